package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bridero.speed.achievement.GameSettings;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.components.Car;
import com.bridero.speed.components.GameView3D;
import com.bridero.speed.net.ServerSetting;
import com.bridero.speed.xui.core.GameView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import server.StandInServer;

/**
 * Job 5, the race, from the main menu through the level list: the HUD's buttons, touch and tilt steering, the
 * pause and Back dialogs, a race lost to its popup, whose buttons are pressed, and a race won to its popup and the
 * next level. The race runs on real time: the loss is taken on the elimination level, where the last car drops out
 * after 20 s, the win on a three-lap level (3 laps of 3196 units) in the fastest car.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceJobTest {
	StandInServer server;
	Phone phone;
	GameView3D game;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(); // the usage reports go to the stand-in server
		server.start(0);
		System.setProperty(ServerSetting.PROPERTY, server.url());
	}

	@After
	public void tearDown() {
		if (phone != null)
			phone.end();
		server.stop();
	}

	/** The named field of the xui screen on show (e.g. a popup of the race's overlay, SceneController). */
	private Object field(String name) {
		try {
			Object screen = Phone.find(phone.activity.getWindow().getDecorView(), GameView.class).getRenderThread().getCurrentScreen();
			Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean shows(String popup) {
		return field(popup) != null;
	}

	/** Taps a button of the popup once it shows and its buttons have come in. */
	private void tapOn(String popup, float x, float y) throws Exception {
		until(() -> shows(popup), 20000);
		phone.run(800);
		phone.tap(x, y);
	}

	private void until(BooleanSupplier condition, int millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			phone.frame();
		}
	}

	/** The level's goal shows before the countdown; its OK lets the countdown run to the start. */
	private void toRacing() throws Exception {
		tapOn("resultPanel", 400, 365);
		until(() -> game.isRacing(), 20000);
	}

	/**
	 * From the main menu to the race of the first level not yet won, as saved by a player who has seen the story,
	 * won the given number of levels and drives the given car, and whose game is not activated: the daily award
	 * and its note, start, story mode, the showroom's next, the level's activation, which billing pays once for
	 * this test, its gifts, start and the story before the level; the race then waits for its countdown.
	 */
	private PlayerProfile toRace(int levelProgress, int car, boolean upgraded) throws Exception {
		phone = Phone.start();
		assertTrue(phone.waitFor("MainMenuLayer", 20000));
		PlayerProfile profile = PlayerProfile.getInstance();
		profile.openingStory = true;
		profile.levelProgress = levelProgress;
		profile.activation = 8193;
		profile.carIndex = car;
		profile.carStates[car].unlocked = false;
		profile.carStates[car].upgraded = upgraded;
		profile.saveProfile();
		tapOn("subDialog", 400, 415);
		tapOn("tipDialog", 400, 365);
		phone.play("tap 645 325; wait 1500; tap 675 274");
		assertTrue(phone.waitFor("CarShowScreen", 20000));
		for (int i = 0; i < 40 && phone.screen().contains("CarShowScreen"); i++)
			phone.play("wait 500; tap 687 443");
		// the level list opens on that level, which waits for activation: two pages, then the activation order
		assertTrue(phone.waitFor("LevelScreen", 20000));
		until(() -> Boolean.TRUE.equals(field("interactive")), 20000);
		assertEquals(levelProgress, field("selectedIndex"));
		phone.tap(692, 438);
		tapOn("activateDialog", 400, 390);
		phone.play("wait 800; tap 400 390; wait 800");
		Purchase.payNextOrderForTest();
		phone.tap(400, 390);
		tapOn("messageDialog", 400, 365);
		assertTrue(profile.isActivationStage3());
		phone.tap(692, 438);
		for (int i = 0; i < 60 && phone.screen().contains("LevelScreen"); i++)
			phone.play("wait 300; tap 400 340"); // the story before the level
		assertTrue(phone.waitFor("GameScreen", 20000));
		game = Phone.find(phone.activity.getWindow().getDecorView(), GameView3D.class);
		return profile;
	}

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
		tapOn("resultPanel", 400, 365);
		tapOn("garagePanel", 400, 390); // the item shop shows while an item runs low; closed
		until(() -> game.isRacing(), 20000);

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
		float held = 0;
		for (long end = System.currentTimeMillis() + 150000; !game.isFinished(); phone.frame()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			float offset = game.getPlayer().lateralOffset, side = offset > 1 ? 600 : offset < -1 ? 200 : 0;
			long now = SystemClock.uptimeMillis();
			if (side != held && held != 0)
				phone.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, held, 400, 0));
			if (side != held && side != 0)
				phone.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, side, 400, 0));
			held = side;
		}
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
		assertEquals(2, field("selectedIndex"));
	}
}
