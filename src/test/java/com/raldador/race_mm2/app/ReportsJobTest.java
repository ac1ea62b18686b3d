package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bridero.speed.net.ServerSetting;

import server.StandInServer;

/** The usage reports (ActionReporter through HttpSendQueue) reach the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobTest {
	StandInServer server = new StandInServer();
	Phone phone;

	@After
	public void tearDown() {
		phone.end();
		server.stop();
	}

	@Test
	public void theFirstEntryAndTheDailyAwardAreReported() throws Exception {
		server.start(0);
		System.setProperty(ServerSetting.PROPERTY, server.url());
		phone = Phone.start();
		StartJobTest.awaitMenu(phone);
		StartJobTest.tap(phone, 400, 415, "subDialog", "okButton"); // the daily award's GET
		assertTrue(phone.waitUntil(() -> server.reports().size() >= 2, 20000));
		List<String> reports = server.reports();
		// The wait needs at least two reports, but this asserts exactly two, so a third report
		// that has arrived by now fails the test.
		assertEquals(2, reports.size());
		// Shared prefix of both reports: the uid is hex digits and dashes, num may be empty, op is
		// 0 to 3, and dpi is fixed at 480x800.
		String common = "uid=[-0-9a-f]+;num=[^;]*;gid=[^;]+;ver=[^;]+;op=[0-3];dpi=480x800;"; // PlayerProfile.buildRequestParams
		assertTrue(reports.get(0), reports.get(0).matches(common + "type=1;first=1;"));
		assertTrue(reports.get(1), reports.get(1).matches(common + "type=3;act1id=1;act2id=1;actname=领取登陆奖励;pdata=领取第1天奖励;"));
	}
}
