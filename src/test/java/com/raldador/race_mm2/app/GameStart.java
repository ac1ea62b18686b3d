package com.raldador.race_mm2.app;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The start: `mvn -q test -Dtest=GameStart -Dinput="STEPS"` launches the game under Robolectric with the
 * stand-in server on the port that -Dspeed.server names, plays the steps (see Phone.play) and prints each
 * screen and dialog as it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer();
		server.start(URI.create(System.getProperty("speed.server")).getPort());
		try {
			Phone phone = Phone.start();
			phone.play(System.getProperty("input", "wait 3000"));
		} finally {
			server.stop();
		}
	}
}
