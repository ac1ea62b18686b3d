package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * The gold game (GameScreen mode 1): the day's ticket lets the player in, the time limit ends it with the
 * once-again popup, and without a ticket the entry payment that billing refuses lets nobody in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldGameJobTest {
	Phone phone;

	@After
	public void tearDown() {
		if (phone != null)
			phone.end();
	}

	@Test
	public void theDaysTicketEntersTimeUpShowsTheOnceAgainPopupAndARefusedPaymentDoesNotEnter() throws Exception {
		// An activated saved game whose last gold game was days ago; today's award taken.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("profile_activation", 12288)
				.putLong("system_date", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()))).commit();
		phone = Phone.start();
		MainMenuHandler handler = ((MainMenuScreen) phone.activity).handler;
		assertTrue(phone.waitUntil(() -> handler.hasMessages(0x10000000 | 1000), 60000)); // loaded; input follows
		assertTrue(phone.waitUntil(() -> !handler.hasMessages(0x10000000 | 1000), 10000));
		PlayerProfile profile = PlayerProfile.getInstance();
		phone.tapButton("startButton");
		phone.tapButton("goldButton");
		assertTrue(phone.waitFor("GameScreen/SceneController", 20000));
		assertEquals("1", phone.activity.getIntent().getStringExtra("game_mode"));
		assertEquals(1, profile.goldgameTickets); // the new day's ticket

		phone.tapButton("resultPanel", "okButton"); // "赏金模式每日可免费挑战1次"
		phone.tapButton("garagePanel", "closeButton"); // the item shop before the start
		GameScreen game = (GameScreen) phone.activity;
		assertTrue(phone.waitUntil(() -> phone.xui("infoPanel") != null, 120000)); // the 45 s limit runs out
		assertTrue(game.gameView3D.isPaused());
		assertTrue((Float) Phone.field(game.gameView3D, "timedElapsed") >= 45f);
		for (int i = 0; i < 10 && (Boolean) Phone.field(game.xuiView.getRenderThread(), "paused"); i++)
			phone.tap(400, 240); // the overlay waits for a tap ("点击屏幕继续") before it shows the popup
		phone.tapButton("infoPanel", "cancelButton"); // no more time: the race ends
		assertTrue(phone.waitUntil(() -> phone.xui("raceHud") != null, 10000));
		assertTrue(game.gameView3D.isFinished());
		assertEquals(0, profile.goldgameTickets);
		assertEquals(0, AppUtils.daysBetween(profile.goldgameDate, new Date().getTime()));

		phone.tapButton("raceHud", "lotteryButton");
		phone.tapButton("raceHud", "congratLayer", "okButton");
		phone.tapButton("raceHud", "continueButton");
		assertTrue(phone.waitFor("MainMenuScreen/MainMenuLayer", 20000));
		int gold = profile.refreshGoldCheck();
		phone.tapButton("goldButton"); // no ticket left today: the entry offer
		assertTrue(phone.waitUntil(() -> phone.xui("menuPanel") != null, 5000));
		phone.tapButton("menuPanel", "okButton"); // pay to enter
		assertTrue(phone.waitUntil(() -> "支付失败（请确认移动卡有效，或已放入卡槽1中）".equals(ShadowToast.getTextOfLatestToast()), 10000));
		phone.run(1000);
		assertEquals("MainMenuScreen/MainMenuLayer", phone.screen());
		assertNotNull(phone.xui("menuPanel"));
		assertEquals(0, profile.goldgameTickets);
		assertEquals(gold, profile.refreshGoldCheck());
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("goldgame_tickets", -1));
	}
}
