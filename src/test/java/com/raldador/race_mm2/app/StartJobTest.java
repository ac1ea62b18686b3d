package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.xui.popup.PopupStory;

import app.ui.Button2;

/** The start: loading, the menu, the exit dialog and screen changes, played as a player would. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
	/** MainMenuScreen's message that turns input on and offers the daily award, 3.5 s after loading. */
	static final int AWARD_CHECK = 0x10000000 | 1000;
	Phone phone;

	@After
	public void tearDown() {
		if (phone != null)
			phone.end();
	}

	/** A private field of the xui screen on show, along a path of fields (null if one is null). */
	static Object menu(Phone phone, String... path) {
		return phone.xui(path);
	}

	/** Waits until the button at the path shows (it fades or slides in) with the point in its hit box, then taps. */
	static void tap(Phone phone, int x, int y, String... path) throws Exception {
		assertTrue(String.join(".", path), phone.waitUntil(() -> {
			Button2 button = (Button2) menu(phone, path);
			if (button == null || !button.enabled)
				return false;
			int left = (int) field(button, "drawX") + ((int[]) field(button, "offsetX2"))[0];
			int top = (int) field(button, "drawY") + ((int[]) field(button, "offsetY2"))[0];
			return x >= left && x < left + (int) field(button, "drawWidth") && y >= top && y < top + (int) field(button, "drawHeight");
		}, 20000));
		phone.tap(x, y);
	}

	/** Runs the splash, the loading and the menu's entrance until the daily award check has run. */
	static void awaitMenu(Phone phone) throws Exception {
		MainMenuHandler handler = ((MainMenuScreen) phone.activity).handler;
		assertTrue(phone.waitUntil(() -> handler.hasMessages(AWARD_CHECK), 60000));
		assertTrue(phone.waitUntil(() -> !handler.hasMessages(AWARD_CHECK), 10000));
	}

	@Test
	public void startEndsOnTheMenuWhoseControlsWorkAndTheDailyAwardComesOnceADay() throws Exception {
		phone = Phone.start();
		assertEquals("MainMenuScreen/MainMenuLayer", phone.screen());
		awaitMenu(phone);
		PlayerProfile profile = PlayerProfile.getInstance();
		int gas = profile.refreshGasCheck();
		tap(phone, 400, 415, "subDialog", "okButton"); // the daily award's GET
		assertTrue(phone.waitUntil(() -> profile.dailyRewards == 1, 5000));
		assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())), profile.systemDate);
		assertEquals(gas + 3, profile.refreshGasCheck()); // day one: 3 of each item
		tap(phone, 400, 365, "tipDialog", "okButton");
		assertTrue(phone.waitUntil(() -> menu(phone, "tipDialog") == null, 5000));

		tap(phone, 730, 410, "startButton");
		tap(phone, 50, 350, "soundOnButton");
		assertTrue(phone.waitUntil(() -> !profile.music, 5000));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("sound", true));
		assertTrue(((Button2) menu(phone, "soundOffButton")).enabled);

		for (String panel : new String[] { "helpPanel", "aboutPanel" }) {
			tap(phone, panel.equals("helpPanel") ? 439 : 531, 460, panel.equals("helpPanel") ? "helpButton" : "aboutButton");
			assertTrue(panel, phone.waitUntil(() -> menu(phone, panel) != null, 5000));
			tap(phone, 400, 390, panel, "okButton");
			assertTrue(panel, phone.waitUntil(() -> menu(phone, panel) == null, 5000));
		}

		tap(phone, 335, 460, "moreButton");
		assertTrue(phone.waitUntil(() -> !phone.others.isEmpty(), 5000));
		assertEquals(Intent.ACTION_VIEW, phone.others.get(0).getAction());
		assertEquals("http://wapgame.189.cn", phone.others.get(0).getDataString());

		tap(phone, 50, 430, "exitButton");
		assertTrue(phone.waitUntil(() -> phone.dialog() != null, 5000));
		assertEquals("退出游戏？ 确认现在退出游戏吗？", phone.dialogText());
		phone.button(2); // 取消
		assertNull(phone.dialog());
		assertFalse(phone.activity.isFinishing());
		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals("退出游戏？ 确认现在退出游戏吗？", phone.dialogText());
		phone.button(1); // 确定: its listener ends the game
		assertTrue(phone.activity.isFinishing());

		phone = phone.restart(); // the same day
		awaitMenu(phone);
		assertNull(menu(phone, "subDialog"));
		assertEquals(1, PlayerProfile.getInstance().dailyRewards);
	}

	@Test
	public void eachScreenChangeGoesThroughCleanupToTheNamedScreenWithItsParameter() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit() // award taken today
				.putLong("system_date", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()))).commit();
		phone = Phone.start();
		awaitMenu(phone);
		tap(phone, 730, 410, "startButton");
		tap(phone, 675, 274, "storyModeButton");
		assertTrue(phone.waitFor("CleanupScreen", 5000));
		assertEquals("IntroScreen", phone.activity.getIntent().getStringExtra("next_screen"));
		assertTrue(phone.waitFor("IntroScreen/IntroController", 5000));

		assertTrue(phone.waitUntil(() -> phone.xui("panel") == null && phone.xui("npcPanel") != null // loaded, talking
				&& ((PopupStory) phone.xui("npcPanel")).isVisible() && ((Button2) phone.xui("npcPanel", "jumpButton")).enabled, 30000));
		// Skip: the first time it leads to the showroom. The finger stays down over a second: the screen's
		// thread may still sleep the 990 ms frame of the loading, and a batch keeps only the up of a quick tap.
		phone.touch(45, 28, 40);
		assertTrue(phone.waitFor("CleanupScreen", 5000));
		assertEquals("SelectCarScreen", phone.activity.getIntent().getStringExtra("next_screen"));
		assertEquals("show", phone.activity.getIntent().getStringExtra("next_screen_param"));
		assertTrue(phone.waitFor("SelectCarScreen/CarShowScreen", 5000));
		assertEquals("show", phone.activity.getIntent().getStringExtra("mode"));
	}

	static Object field(Object object, String name) {
		return Phone.field(object, name);
	}
}
