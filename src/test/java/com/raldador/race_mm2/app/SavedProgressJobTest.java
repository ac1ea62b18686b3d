package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.PlayerProfile;

import app.ui.Button2;

/** What the player has won and chosen survives the end of the game's process. */
@RunWith(RobolectricTestRunner.class)
public class SavedProgressJobTest {
	Phone phone;

	@After
	public void tearDown() {
		phone.end();
	}

	/** Gold, items, car states and car, level progress, sound, story seen, daily award, achievement counts. */
	static String progress() {
		PlayerProfile p = PlayerProfile.getInstance();
		AchievementManager a = AchievementManager.getInstance();
		StringBuilder cars = new StringBuilder();
		for (int i = 0; i < p.carStates.length; i++)
			cars.append(p.carStates[i].locked ? 'L' : 'O').append(p.carStates[i].upgraded ? 'U' : '-');
		return "gold=" + p.refreshGoldCheck() + " items=" + p.refreshGasCheck() + "," + p.refreshMissileCheck() + ","
				+ p.refreshLightningCheck() + " cars=" + cars + " car=" + p.carIndex + " level=" + p.levelProgress
				+ " rank0=" + p.getBestRank(0) + " music=" + p.music + " sound=" + p.sound + " story=" + p.openingStory
				+ " daily=" + p.dailyRewards + "/" + p.systemDate + " played=" + a.getCategory(0).progress + " owncars="
				+ a.getCategory(4).progress + " claimed=" + a.getCategory(4).level;
	}

	@Test
	public void goldCarsLevelsSettingsAndAchievementsSurviveARestart() throws Exception {
		phone = Phone.start();
		StartJobTest.awaitMenu(phone);
		StartJobTest.tap(phone, 400, 415, "subDialog", "okButton"); // the daily award: items
		PlayerProfile profile = PlayerProfile.getInstance();
		assertTrue(phone.waitUntil(() -> profile.dailyRewards == 1, 5000));
		StartJobTest.tap(phone, 400, 365, "tipDialog", "okButton");
		StartJobTest.tap(phone, 50, 350, "soundOnButton"); // sound off
		assertTrue(phone.waitUntil(() -> !profile.music, 5000));
		// What a won race and the showroom store, as they store it: gold, a bought and upgraded car, the next
		// level with its rank, and the achievement counts of a car owned and claimed.
		profile.addGold(250000);
		profile.carStates[2].locked = false;
		profile.carStates[2].upgraded = true;
		profile.carIndex = 2;
		profile.levelProgress = 1;
		profile.bestRanks[0] = 1;
		profile.openingStory = true;
		profile.saveProfile();
		AchievementManager.getInstance().incrementOwnCar();
		AchievementManager.getInstance().incrementCountOwnCar();
		AchievementManager.getInstance().syncCategories();

		StartJobTest.tap(phone, 50, 430, "exitButton"); // the player leaves the game: the time played is kept
		assertTrue(phone.waitUntil(() -> phone.dialog() != null, 5000));
		phone.button(1);
		assertTrue(phone.activity.isFinishing());
		AchievementManager.getInstance().syncCategories();
		String before = progress();
		assertTrue(before, AchievementManager.getInstance().getCategory(0).progress > 0);

		phone = phone.restart();
		StartJobTest.awaitMenu(phone);
		assertEquals(before, progress());
		assertNull(phone.xui("lockCareer")); // a level is won: the career is open
		// the menu's entrance shows the sound button as the player left it
		assertTrue(phone.waitUntil(() -> ((Button2) phone.xui("exitButton")).enabled, 10000));
		assertTrue(((Button2) phone.xui("soundOffButton")).enabled);
		assertFalse(((Button2) phone.xui("soundOnButton")).enabled);
	}
}
