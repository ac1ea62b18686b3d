package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.bridero.speed.achievement.GameSettings;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.components.Car;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The race, from the main menu through the level list: the HUD's buttons, touch and tilt steering, the
 * pause and Back dialogs, a race lost to its popup, whose buttons are pressed, and a race won to its popup and the
 * next level (a new game's guided first race: FirstRaceJobTest). The race runs on real time: the loss is taken on
 * the elimination level, where the last car drops out after 20 s, the win (3 laps of 3196 units) in the fastest car.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceJobTest extends RaceDriver {
	@Test
	public void eliminationRaceFromTheLevelListToItsLosePopup() throws Exception {
		PlayerProfile profile = toRace(3, 0, false); // level 4, elimination
		toRacing();
		Car player = game.getPlayer();
		assertEquals(5, game.cars.size()); // the player and four opponents

		// the pause button: "继续游戏" goes on racing
		phone.tap(769, 35);
		assertEquals("游戏暂停 游戏暂停中，是否继续比赛？", phone.dialogText());
		assertTrue(game.isPaused());
		phone.button(2);
		assertFalse(game.isPaused());
		// Back: "继续" goes on racing
		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals("结束比赛 是否结束本次比赛？", phone.dialogText());
		phone.button(2);
		assertFalse(game.isPaused());
		// touch on the left half steers left
		float lateral = player.lateralOffset;
		phone.touch(200, 400, 10);
		assertTrue(player.lateralOffset > lateral);
		// the camera button switches the view
		int camera = GameSettings.getInstance().getScore();
		phone.tap(769, 97);
		assertEquals(1 - camera, GameSettings.getInstance().getScore());
		// the missile button fires one; the lightning button strikes until none is left, then offers to buy more
		int missiles = profile.refreshMissileCheck();
		phone.tap(67, 283);
		assertEquals(missiles - 1, profile.refreshMissileCheck());
		for (int left = profile.refreshLightningCheck(); left > 0; left--) {
			phone.tap(67, 194);
			assertEquals(left - 1, profile.refreshLightningCheck());
		}
		int gold = profile.refreshGoldCheck();
		phone.tap(67, 194);
		assertEquals("购买道具 购买8个雷霆万击需要2元", phone.dialogText());
		phone.button(1); // billing refuses: nothing changes and the race goes on
		assertEquals(0, profile.refreshLightningCheck());
		assertEquals(gold, profile.refreshGoldCheck());
		assertFalse(game.isPaused());

		// the pause dialog's "重新开始" starts the race again from the countdown
		phone.tap(769, 35);
		phone.button(3);
		assertFalse(game.isRacing());
		assertEquals(0, game.getRaceMs());
		toRacing();

		// tilt mode: the control button asks, then the accelerometer steers; tilted left, the car scrapes the wall
		SensorManager sensors = (SensorManager) phone.activity.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		phone.tap(769, 159);
		assertEquals("提示 是否切换到（重力操作）模式？", phone.dialogText());
		phone.button(1);
		assertEquals(2, GameSettings.getInstance().getLapCount());
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0f, -4f, 0f }).build());
		phone.run(3000);
		assertEquals(game.getRoad().roadHalfWidth - 0.1f, player.lateralOffset, 0.01f);
		for (Car car : game.cars)
			assertTrue(car.trackDistance > 0f);

		// still last after 20 s: eliminated, and after the finish camera the lose popup shows
		until(() -> game.isFinished(), 40000);
		assertFalse(game.hasWon());
		// "choose car" offers the car parcel; billing refuses it, so the loss and the offer leave gold and cars
		// as they were; cancel closes it
		tapOn("pausePanel", 550, 349);
		tapOn("shopPanel", 520, 390);
		assertEquals(gold, profile.refreshGoldCheck());
		assertFalse(profile.getPurchaseCarsParcel());
		phone.tap(280, 390);
		assertFalse(shows("shopPanel"));
		// "replay" starts the race again
		phone.tap(270, 451);
		assertFalse(shows("pausePanel"));
		assertFalse(game.isFinished());
		assertFalse(game.isRacing());
		// and the pause dialog's "结束比赛" leaves for the showroom
		phone.tap(769, 35);
		phone.button(1);
		assertTrue(phone.waitFor("SelectCarScreen", 20000));
	}

	/**
	 * Level 2, three laps, driven as a player would: the half of the screen that steers back toward the middle of
	 * the road is held while the car is off it. The fully upgraded Bugatti finishes in about 85 s.
	 */
	@Test
	public void lapsRaceWonToItsPopupThenTheNextLevel() throws Exception {
		PlayerProfile profile = toRace(1, 5, true);
		int gold = profile.refreshGoldCheck();
		toRacing();
		drive(() -> game.isFinished(), 150000);
		// three laps in the first three: won, the next level open, the reward paid and the rank kept
		assertTrue(game.hasWon());
		assertEquals(3, game.getPlayer().laps);
		assertEquals(2, profile.levelProgress);
		assertTrue(profile.getBestRank(1) <= 3);
		assertTrue(profile.refreshGoldCheck() > gold);
		// the win popup: its stars and gold, the lottery, the congratulation, then continue
		phone.tapButton("raceHud", "lotteryButton");
		phone.tapButton("raceHud", "congratLayer", "okButton");
		phone.tapButton("raceHud", "continueButton");
		// the story after the race, one line a tap, then the showroom, where the car parcel offered to an
		// activated game is closed, and its next opens the level list on the next level
		until(() -> shows("carPanel"), 20000);
		for (int i = 0; i < 60 && phone.screen().contains("GameScreen"); i++)
			phone.play("wait 300; tap 400 340");
		assertTrue(phone.waitFor("CarShowScreen", 20000));
		assertEquals(2, profile.lastPlayed);
		phone.tapButton("parcelPopup", "cancelButton");
		phone.tapButton("nextButton");
		assertTrue(phone.waitFor("LevelScreen", 20000));
		assertEquals(2, phone.xui("selectedIndex"));
	}
}
