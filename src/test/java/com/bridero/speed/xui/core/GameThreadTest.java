/*
 * Checks that GameThread maps each screen id to its xui screen class and rejects an unknown id.
 * setUp builds a MainMenuScreen with READ_PHONE_STATE granted. It then loads the shared state the
 * screens read: the AppUtils context and activity, achievements, the profile, sprite frames,
 * sounds and TouchTracker bounds. attach wires a GameView into a new GameThread, stops it, waits
 * for its private loop thread through reflection, then releases the screen. Each check therefore
 * leaves the screen released, and the loop thread stopped unless the 2 s wait ran out.
 */
package com.bridero.speed.xui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import app.ui.TouchTracker;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.achievement.SpriteLayouts;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.carshow.AchieveScreen;
import com.bridero.speed.xui.carshow.CarShowScreen;
import com.bridero.speed.xui.carshow.IntroController;
import com.bridero.speed.xui.carshow.LevelScreen;
import com.bridero.speed.xui.carshow.MainMenuLayer;
import com.bridero.speed.xui.carshow.SceneController;
import com.raldador.race_mm2.app.MainMenuScreen;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameThreadTest {

    private MainMenuScreen activity;
    /**
     * Screens are built with a listener, and this one ignores every message.
     */
    private final MessageListener listener = new MessageListener() {
        public void onMessage(int messageId) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // The permission is granted on the application before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // MainMenuLayer asks the current activity, a MainMenuScreen, whether this is the first run
        activity = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        // what the first MainMenuScreen of a process loads, which every screen reads
        AppUtils.setAppContext(activity.getApplicationContext());
        AppUtils.setActivity(activity);
        AchievementManager.getInstance().loadFromPrefs();
        PlayerProfile.getInstance().loadProfile();
        // Sprite frames are sized to the screen size AppUtils reports.
        SpriteLayouts.initFrames(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
        SoundManager.getInstance().init(activity);
        // TouchTracker's bounds are static, so they are set to the 800x480 logical screen for
        // every screen built here.
        TouchTracker.maxX = 800;
        TouchTracker.maxY = 480;
    }

    /** Attaches a GameThread for the screen id, as GameView.surfaceCreated does, and stops it again. */
    private GameThread attach(int screenId, Object extra) throws Exception {
        GameThread thread = new GameThread(screenId);
        // attach builds the screen for the id, so a bad id fails here.
        thread.attach(new GameView(activity, screenId, listener, extra));
        thread.stop();
        // The loop thread is held in the private field "thread"; joining it with a 2 s limit waits
        // for stop to take effect without hanging the test.
        Field loop = GameThread.class.getDeclaredField("thread");
        loop.setAccessible(true);
        ((Thread) loop.get(thread)).join(2000);
        // Releasing the screen after each check keeps screens from piling up across the six
        // attaches.
        thread.getCurrentScreen().release();
        return thread;
    }

    @Test
    public void eachScreenIdOpensItsScreen() throws Exception {
        // Ids 101 to 106 open one screen each; 103 is given the extra "show".
        assertEquals(MainMenuLayer.class, attach(101, null).getCurrentScreen().getClass());
        assertEquals(IntroController.class, attach(102, null).getCurrentScreen().getClass());
        assertEquals(CarShowScreen.class, attach(103, "show").getCurrentScreen().getClass());
        assertEquals(LevelScreen.class, attach(104, null).getCurrentScreen().getClass());
        assertEquals(SceneController.class, attach(105, null).getCurrentScreen().getClass());
        assertEquals(AchieveScreen.class, attach(106, null).getCurrentScreen().getClass());
    }

    @Test
    public void anUnknownScreenIdIsRejected() {
        // 107 is past the known ids.
        GameThread thread = new GameThread(107);
        try {
            thread.attach(new GameView(activity, 107, listener, null));
            fail("screen 107 was opened");
        } catch (IllegalArgumentException e) {
            // attach throws IllegalArgumentException with this message, and no screen is set.
            assertEquals("Invalid Screen!", e.getMessage());
        }
        assertNull(thread.getCurrentScreen());
    }
}
