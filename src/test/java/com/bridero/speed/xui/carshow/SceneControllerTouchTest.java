/*
 * Feeds taps to SceneController through TouchTracker and checks which message ids reach its
 * MessageListener. setUp gives AppUtils an activity, sets up BitmapRenderer and fixes
 * TouchTracker's static scale and offsets to an unscaled 800x480 screen. Touch coordinates
 * therefore equal logical screen coordinates. Each frame adds one MotionEvent, processes it,
 * passes the active touch to the screen and clears it, so a tap is a down frame then an up frame.
 */
package com.bridero.speed.xui.carshow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ui.BitmapRenderer;
import app.ui.TouchTracker;

import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.xui.core.MessageListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Taps on the race overlay's lose popup, fed frame by frame as GameThread feeds them. */
@RunWith(RobolectricTestRunner.class)
public class SceneControllerTouchTest {

    /**
     * The ids in the order the listener got them.
     */
    private final ArrayList<Integer> received = new ArrayList<Integer>();
    private SceneController screen;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setAppContext(activity.getApplicationContext());
        AppUtils.setActivity(activity);
        BitmapRenderer.init(activity, new FrameLayout(activity));
        // the 800x480 logical screen, shown unscaled
        TouchTracker.maxX = 800;
        TouchTracker.maxY = 480;
        TouchTracker.scaleX = 1f;
        TouchTracker.scaleY = 1f;
        TouchTracker.scale = 1f;
        TouchTracker.offsetX = 0;
        TouchTracker.offsetY = 0;
        // TouchTracker's state is static, so a touch left by an earlier test is cleared before
        // this one starts.
        TouchTracker.clearActiveTouch();
        screen = new SceneController(new MessageListener() {
            public void onMessage(int messageId) {
                received.add(messageId);
            }
        });
        screen.start();
    }

    /** One GameThread frame: the frame's touches reach the screen, then the screen ticks. */
    private void frame(int action, float x, float y) {
        // obtain(downTime 0, eventTime 0, action, x, y, metaState 0).
        TouchTracker.addTouch(MotionEvent.obtain(0, 0, action, x, y, 0), System.currentTimeMillis());
        TouchTracker.processTouches();
        screen.onTouch(TouchTracker.getActiveTouch());
        // Cleared so the same touch is not handed to the screen again next frame.
        TouchTracker.clearActiveTouch();
        screen.stop();
    }

    private void tap(float x, float y) {
        frame(MotionEvent.ACTION_DOWN, x, y);
        frame(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void aTapOnTheLosePopupSendsTheButtonsIdToTheScreensListener() {
        screen.showNotice("lost"); // replay 2301 left, continue 2302 right, 211 below centre
        // (540, 448) lies right of centre near the bottom, on the continue button.
        tap(540, 448);
        assertEquals(Arrays.asList(2302), received);

        screen.showNotice("lost");
        // Ids accumulate in order: the left button's 2301 follows the earlier 2302.
        tap(270, 448);
        assertEquals(Arrays.asList(2302, 2301), received);
    }
}
