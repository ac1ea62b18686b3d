package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.components.GameView3D;
import com.bridero.speed.net.ServerSetting;
import com.bridero.speed.xui.core.GameView;

import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;

import server.StandInServer;

/**
 * The race jobs' driver: it starts the game, goes to a level's race and drives it as a player would. Each race test
 * class runs in its own JVM, since the game keeps its state in statics that a new process would not have.
 */
abstract class RaceDriver {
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

	boolean shows(String popup) {
		return phone.xui(popup) != null;
	}

	/** Taps a button of the popup once it shows and its buttons have come in. */
	void tapOn(String popup, float x, float y) throws Exception {
		until(() -> shows(popup), 20000);
		phone.run(800);
		phone.tap(x, y);
	}

	void until(BooleanSupplier condition, int millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			phone.frame();
		}
	}

	/**
	 * Drives as a player would until the condition holds: holds the half of the screen that steers back toward
	 * the middle of the road while the car is off it, taps the item that a guide points at, the screen when the
	 * overlay waits for a tap, and each line of a dialogue.
	 */
	void drive(BooleanSupplier condition, int millis) throws Exception {
		float held = 0;
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); phone.frame()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			boolean prompt = shows("countdownPanel") || shows("carPanel") || (Boolean) Phone.field(Phone.find(
					phone.activity.getWindow().getDecorView(), GameView.class).getRenderThread(), "paused");
			float offset = game.getPlayer().lateralOffset, side = prompt ? 0 : offset > 1 ? 600 : offset < -1 ? 200 : 0;
			long now = SystemClock.uptimeMillis();
			if (side != held && held != 0)
				phone.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, held, 400, 0));
			if (side != held && side != 0)
				phone.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, side, 400, 0));
			held = side;
			if (prompt) {
				if (shows("countdownPanel"))
					phone.tapButton("countdownPanel", "button");
				else
					phone.tap(400, 340);
			}
		}
	}

	/**
	 * The level's goal shows before the countdown, and the item shop while an item runs low: the goal's OK and the
	 * shop's close let the countdown run to the start.
	 */
	void toRacing() throws Exception {
		for (long end = System.currentTimeMillis() + 40000; !game.isRacing(); phone.frame()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (shows("garagePanel"))
				phone.tapButton("garagePanel", "closeButton");
			else if (shows("resultPanel"))
				tapOn("resultPanel", 400, 365);
		}
	}

	/**
	 * From the main menu to the race of the first level not yet won, as saved by a player who has seen the story,
	 * won the given number of levels and drives the given car: the daily award and its note, start, story mode,
	 * the showroom's next, the level list; after the first level the game waits for activation, which billing
	 * pays once for this test (its gifts follow); then start and the story before the level. The race then waits
	 * for its countdown.
	 */
	PlayerProfile toRace(int levelProgress, int car, boolean upgraded) throws Exception {
		phone = Phone.start();
		assertTrue(phone.waitFor("MainMenuLayer", 20000));
		PlayerProfile profile = PlayerProfile.getInstance();
		profile.openingStory = true;
		profile.levelProgress = levelProgress;
		profile.activation = levelProgress == 0 ? 4096 : 8193;
		profile.carIndex = car;
		profile.carStates[car].locked = false;
		profile.carStates[car].upgraded = upgraded;
		profile.saveProfile();
		tapOn("subDialog", 400, 415);
		tapOn("tipDialog", 400, 365);
		phone.play("tap 645 325; wait 1500; tap 675 274");
		assertTrue(phone.waitFor("CarShowScreen", 20000));
		for (int i = 0; i < 40 && phone.screen().contains("CarShowScreen"); i++)
			phone.play("wait 500; tap 687 443");
		assertTrue(phone.waitFor("LevelScreen", 20000));
		until(() -> Boolean.TRUE.equals(phone.xui("interactive")), 20000);
		assertEquals(levelProgress, phone.xui("selectedIndex"));
		if (levelProgress > 0) { // the activation order, after two pages
			phone.tap(692, 438);
			tapOn("activateDialog", 400, 390);
			phone.play("wait 800; tap 400 390; wait 800");
			Purchase.payNextOrderForTest();
			phone.tap(400, 390);
			tapOn("messageDialog", 400, 365);
			assertTrue(profile.isActivationStage3());
		}
		phone.tap(692, 438);
		for (int i = 0; i < 60 && phone.screen().contains("LevelScreen"); i++)
			phone.play("wait 300; tap 400 340"); // the story before the level
		assertTrue(phone.waitFor("GameScreen", 20000));
		game = Phone.find(phone.activity.getWindow().getDecorView(), GameView3D.class);
		return profile;
	}

}
