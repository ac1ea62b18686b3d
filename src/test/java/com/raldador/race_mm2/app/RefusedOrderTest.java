package com.raldador.race_mm2.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.net.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The activation order that billing refuses, through PayManager, MmPayProvider and PurchaseListener. */
@RunWith(RobolectricTestRunner.class)
public class RefusedOrderTest {

    StandInServer server;
    final String setting = System.getProperty(ServerSetting.PROPERTY);

    @Before
    public void setUp() throws Exception {
        // The first run's usage reports go to the stand-in server, not to the code's fixed address.
        server = new StandInServer();
        server.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        if (setting == null) {
            System.clearProperty(ServerSetting.PROPERTY);
        } else {
            System.setProperty(ServerSetting.PROPERTY, setting);
        }
        server.stop();
    }

    static boolean[] cars(PlayerProfile profile) {
        boolean[] cars = new boolean[profile.carStates.length];
        for (int i = 0; i < cars.length; i++) {
            cars[i] = profile.carStates[i].unlocked;
        }
        return cars;
    }

    @Test
    public void refusedActivationLeavesGoldCarsAndActivationAsTheyWere() {
        Robolectric.buildActivity(MainMenuScreen.class).setup(); // the first run loads the profile
        SelectLevelScreen screen = Robolectric.buildActivity(SelectLevelScreen.class).setup().get();
        PlayerProfile profile = PlayerProfile.getInstance();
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
            profile.loadProfile();
        }
    }
}
