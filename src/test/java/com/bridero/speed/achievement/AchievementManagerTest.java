/*
 * Checks that used items count toward an achievement level, that the reached level is shown and
 * claimed once, and that the claim survives a restart. setUp gives AppUtils an activity and its
 * context before any manager reads the preferences. restart drops the singleton by reflection, so
 * getInstance builds a fresh manager that loadFromPrefs fills from what was saved.
 */
package com.bridero.speed.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bridero.speed.callbacks.AppUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setAppContext(activity.getApplicationContext());
        AppUtils.setActivity(activity);
    }

    /** A new AchievementManager read from the preferences, as after a restart of the game. */
    private static AchievementManager restart() throws Exception {
        Field instance = AchievementManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so both the receiver and the new value are null; this clears the
        // old singleton.
        instance.set(null, null);
        AchievementManager manager = AchievementManager.getInstance();
        manager.loadFromPrefs();
        return manager;
    }

    @Test
    public void usedItemsReachALevelThatIsClaimedOnce() throws Exception {
        AchievementManager manager = restart();
        assertEquals(0, manager.getPendingLevelCount());
        for (int i = 0; i < 10; i++) {
            PlayerProfile.getInstance().addMissile(-1); // each item used is counted
        }
        assertEquals(1, manager.getPendingLevelCount()); // "使用道具达10次" is reached
        // refreshAchievementCount returns true the first time it sees the new level and false
        // after that.
        assertTrue(manager.refreshAchievementCount()); // the new-achievement badge shows once
        assertFalse(manager.refreshAchievementCount());

        manager.incrementCountUsedItem(); // its collect button, 1706
        assertEquals(0, manager.getPendingLevelCount());
        // After a restart the claimed level stays claimed: nothing is pending, and category 6
        // keeps progress 10 at level 1.
        manager = restart();
        assertEquals(0, manager.getPendingLevelCount());
        assertEquals(10, manager.getCategory(6).progress);
        assertEquals(1, manager.getCategory(6).level);
    }
}
