/*
 * Checks that an activation order refused by billing tells the player so and leaves gold, the
 * activation stage and every car's lock as they were, both in memory and after reloading. setUp
 * grants READ_PHONE_STATE before each test. The test first runs the main menu so the profile is
 * loaded, then opens the level screen and requests activation from it.
 */
package com.raldador.race_mm2.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.bridero.speed.achievement.PlayerProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The activation order that billing refuses, through PayManager, MmPayProvider and PurchaseListener. */
@RunWith(RobolectricTestRunner.class)
public class RefusedOrderTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Copies each car's locked flag into a new array, so the baseline keeps its values even if the
     * profile's car states change later.
     */
    static boolean[] cars(PlayerProfile profile) {
        boolean[] cars = new boolean[profile.carStates.length];
        for (int i = 0; i < cars.length; i++) {
            cars[i] = profile.carStates[i].locked;
        }
        return cars;
    }

    @Test
    public void refusedActivationLeavesGoldCarsAndActivationAsTheyWere() {
        Robolectric.buildActivity(MainMenuScreen.class).setup(); // the first run loads the profile
        SelectLevelScreen screen = Robolectric.buildActivity(SelectLevelScreen.class).setup().get();
        PlayerProfile profile = PlayerProfile.getInstance();
        // Gold, activation and locks are captured before the request, as the baseline the loop
        // compares against.
        int gold = profile.refreshGoldCheck();
        int activation = profile.activation;
        boolean[] cars = cars(profile);

        SelectLevelScreen.requestActivation(screen);
        shadowOf(Looper.getMainLooper()).idle(); // the order task, then the billing stand-in's answer

        assertEquals("支付失败（请确认移动卡有效，或已放入卡槽1中）", ShadowToast.getTextOfLatestToast());
        for (int pass = 0; pass < 2; pass++) { // as held, then as saved
            assertEquals(gold, profile.refreshGoldCheck());
            assertEquals(activation, profile.activation);
            assertArrayEquals(cars, cars(profile));
            // At the end of the first pass this replaces the fields with the stored values, so the
            // second pass checks what was saved.
            profile.loadProfile();
        }
    }
}
