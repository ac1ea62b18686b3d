/*
 * Drives level select through Phone in two runs of the game. toLevels writes a saved game to
 * SharedPreferences, starts or restarts the game and taps from the main menu to the level list.
 * The selected, reward and shown helpers read fields of the xui screen on show. The first run,
 * with progress 0 and activation 4096, pages right and back, then plays level 0. The second, with
 * progress 1 and activation 8194, sends an activation order that billing refuses and checks that
 * nothing changed.
 */
package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.Button2;

import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Level select: pages, a level's info, the story before the race, the race; the activation billing refuses. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectJobTest {
	/**
	 * Null until the first toLevels; tearDown ends it only if it was started.
	 */
	Phone phone;

	@After
	public void tearDown() {
		if (phone != null)
			phone.end();
	}

	/** Starts the game on a saved game (story seen, today's award taken) and goes from the menu to the level list. */
	void toLevels(int progress, int activation) throws Exception {
		// Written and committed before the launch, so the new process reads this saved game on its
		// first load.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("opening_story", true)
				.putLong("system_date", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())))
				.putInt("level_progress", progress).putInt("profile_activation", activation).commit();
		// The second call restarts, which destroys the Activity on show and resets the singletons,
		// so the profile is read again from these preferences.
		phone = phone == null ? Phone.start() : phone.restart();
		MainMenuHandler handler = ((MainMenuScreen) phone.activity).handler;
		// Waits first for the message to be queued, then for it to be gone, so no tap arrives
		// before the menu takes input.
		assertTrue(phone.waitUntil(() -> handler.hasMessages(0x10000000 | 1000), 60000)); // loaded; input follows
		assertTrue(phone.waitUntil(() -> !handler.hasMessages(0x10000000 | 1000), 10000));
		phone.tapButton("startButton");
		phone.tapButton("storyModeButton");
		assertTrue(phone.waitFor("SelectCarScreen/CarShowScreen", 20000));
		phone.tapButton("nextButton");
		assertTrue(phone.waitFor("SelectLevelScreen/LevelScreen", 20000));
		assertTrue(phone.waitUntil(() -> (Boolean) phone.xui("interactive"), 10000)); // after a level's unlock animation
	}

	/**
	 * Throws if the screen on show has no selectedIndex or it is null, so call it only on the
	 * level screen.
	 */
	int selected() {
		return (Integer) phone.xui("selectedIndex");
	}

	String reward() {
		return (String) Phone.field(phone.xui("goldRewardText"), "text");
	}

	/**
	 * Reads the button's enabled flag, which stands for whether it is offered.
	 */
	boolean shown(String button) {
		return ((Button2) phone.xui(button)).enabled;
	}

	@Test
	public void pagesInfoStoryAndRaceThenTheActivationStaysLockedWhileBillingRefuses() throws Exception {

		toLevels(0, 4096); // a new game: the first level is free to play
		assertEquals(0, selected());
		assertEquals("金币19000", reward());
		assertTrue(shown("startButton"));
		assertFalse(shown("activateButton"));
		// Each tap waits for the selection to reach its index before the next one. next is copied
		// because the lambda needs an effectively final value.
		for (int level = 1; level <= 4; level++) {
			phone.tapButton("rightButton");
			int next = level;
			assertTrue(phone.waitUntil(() -> selected() == next, 5000));
		}
		assertEquals(-150f, (Float) Phone.field(phone.xui("barContainer"), "offsetX"), 0.01f); // the strip turned a page
		assertEquals("金币55000", reward()); // level 5's info, locked
		for (int level = 3; level >= 0; level--) {
			phone.tapButton("leftButton");
			int next = level;
			assertTrue(phone.waitUntil(() -> selected() == next, 5000));
		}
		phone.tapButton("startButton");
		assertTrue(phone.waitUntil(() -> phone.xui("startDialog") != null, 5000)); // the story before the race
		// Taps continue through each story page until the race Activity replaces the level screen.
		while (phone.screen().equals("SelectLevelScreen/LevelScreen"))
			phone.tapButton("startDialog", "continueButton");
		assertTrue(phone.waitFor("GameScreen/SceneController", 20000));
		assertEquals(0, PlayerProfile.getInstance().lastPlayed);
		GameScreen game = (GameScreen) phone.activity;
		assertTrue(phone.waitUntil(() -> game.gameView3D.getLevel() != null, 20000));
		assertEquals(LevelManager.getInstance().getLevel(0), game.gameView3D.getLevel());

		toLevels(1, 8194); // the first level won, activation declined once: the others wait for activation
		PlayerProfile profile = PlayerProfile.getInstance();
		// Taken before the order, to show at the end that the refused billing left this value as
		// it was.
		int gold = profile.refreshGoldCheck();
		assertEquals(1, selected());
		assertFalse(shown("startButton"));
		phone.tapButton("activateButton");
		assertTrue(phone.waitUntil(() -> phone.xui("activateDialog") != null, 5000));
		phone.tapButton("activateDialog", "nextButton");
		phone.tapButton("activateDialog", "nextButton");
		phone.tapButton("activateDialog", "lastButton"); // activate: the order goes to billing
		assertTrue(phone.waitUntil(() -> "支付失败（请确认移动卡有效，或已放入卡槽1中）".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNotNull(phone.xui("activateDialog"));
		phone.tapButton("activateDialog", "closeButton");
		assertTrue(phone.waitUntil(() -> phone.dialogText().equals("提示 主人，激活游戏后我才能继续陪伴你哦！"), 5000));
		phone.button(2); // 离开
		assertTrue(phone.waitUntil(() -> phone.xui("activateDialog") == null, 5000));
		assertTrue(shown("activateButton"));
		assertFalse(shown("startButton"));
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Both the in-memory profile and the saved preference must still hold the value toLevels
		// wrote.
		assertEquals(8194, profile.activation);
		assertEquals(8194, saved.getInt("profile_activation", 0));
		assertEquals(gold, profile.refreshGoldCheck());
		assertEquals("SelectLevelScreen/LevelScreen", phone.screen());
	}
}
