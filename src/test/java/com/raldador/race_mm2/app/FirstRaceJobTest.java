package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridero.speed.achievement.PlayerProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The race: a new game's first race, guided to its win and the activation offer. */
@RunWith(RobolectricTestRunner.class)
public class FirstRaceJobTest extends RaceDriver {
	/**
	 * A new game's first race is guided and has no result of its own: the guides show each item, and at 8200 units
	 * the dialogues and the showcase car lead to the win, which opens the other levels for activation.
	 */
	@Test
	public void firstRaceOfANewGameGuidedToItsWin() throws Exception {
		PlayerProfile profile = toRace(0, 5, true); // a new game, in the upgraded Bugatti
		toRacing();
		drive(() -> shows("raceHud"), 200000);
		assertTrue(game.hasWon());
		assertEquals(1, profile.levelProgress);
		assertEquals(8193, profile.activation);
		assertTrue(profile.guideGoldMode);
		assertEquals(1, Phone.field(game, "missilesUsed")); // the guide's missile was fired
		// after the lottery and the congratulation the activation is offered: two pages, then closed
		phone.tapButton("raceHud", "lotteryButton");
		phone.tapButton("raceHud", "congratLayer", "okButton");
		phone.tapButton("dialogPanel", "nextButton");
		phone.tapButton("dialogPanel", "nextButton");
		phone.tapButton("dialogPanel", "closeButton");
		until(() -> phone.dialog() != null, 20000);
		assertEquals("提示 主人，赏金模式已开启！", phone.dialogText());
		assertEquals(8194, profile.activation); // declined once: the gold game opens, and its OK goes to the menu
		phone.button(1);
		assertTrue(phone.waitFor("MainMenuLayer", 20000));
	}
}
