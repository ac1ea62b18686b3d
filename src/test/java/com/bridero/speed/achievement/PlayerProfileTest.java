package com.bridero.speed.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.bridero.speed.callbacks.AppUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setAppContext(activity.getApplicationContext());
        AppUtils.setActivity(activity);
    }

    /** A new PlayerProfile read from the preferences, as after a restart of the game. */
    private static PlayerProfile restart() throws Exception {
        Field instance = PlayerProfile.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PlayerProfile profile = PlayerProfile.getInstance();
        profile.loadProfile();
        return profile;
    }

    @Test
    public void goldCarsAndLevelProgressSurviveARestart() throws Exception {
        PlayerProfile profile = restart();
        assertEquals(0, profile.refreshGoldCheck()); // a new install has no gold
        profile.addGold(25000);
        profile.carStates[2].locked = false; // CarState.locked set means the car is still locked
        profile.levelProgress = 3;
        profile.saveProfile();

        // gold is stored XOR'd with the key, with its +13 offset
        assertEquals(AppUtils.xorWithKey(25000 + 13),
                PreferenceManager.getDefaultSharedPreferences(activity).getInt("profile_gold", 0));
        profile = restart();
        assertEquals(25000, profile.refreshGoldCheck());
        assertFalse(profile.carStates[2].locked);
        assertTrue(profile.carStates[3].locked);
        assertEquals(3, profile.levelProgress);
    }

    @Test
    public void goldChangedBehindItsCheckValueIsNotSaved() throws Exception {
        PlayerProfile profile = restart();
        profile.addGold(1000);
        profile.saveProfile();
        // a memory editor raises the gold field alone, leaving its check value behind
        Field gold = PlayerProfile.class.getDeclaredField("gold");
        gold.setAccessible(true);
        gold.setInt(profile, 9999999);
        profile.saveProfile();

        assertEquals(1000, restart().refreshGoldCheck());
    }
}
