package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.raldador.race_mm2.R;


/** Story mode: from the menu's story button the intro's dialogues advance with taps and lead to the showroom. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobTest {
	Phone phone;

	@After
	public void tearDown() {
		if (phone != null)
			phone.end();
	}

	@Test
	public void theIntroDialoguesAdvanceOneByOneWithTapsAndTheirEndOpensTheShowroom() throws Exception {
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		saved.edit().putLong("system_date", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()))).commit();
		phone = Phone.start(); // a first game, whose daily award was taken today
		StartJobTest.awaitMenu(phone);
		StartJobTest.tap(phone, 730, 410, "startButton");
		StartJobTest.tap(phone, 675, 274, "storyModeButton");
		assertTrue(phone.waitFor("IntroScreen/IntroController", 10000));

		Object intro = ((IntroScreen) phone.activity).gameView.getRenderThread().getCurrentScreen();
		List<Integer> shown = new ArrayList<>(), all = new ArrayList<>();
		for (int i = 0; i < LevelManager.prologueDialogues.length; i++)
			all.add(i);
		for (long end = System.currentTimeMillis() + 120000; phone.screen().startsWith("IntroScreen")
				&& System.currentTimeMillis() < end;) {
			int index = (int) StartJobTest.field(intro, "npcIndex");
			if (all.contains(index) && !shown.contains(index))
				shown.add(index);
			phone.tap(735, 428); // NEXT: shows the whole line, then the next line or dialogue
		}
		assertEquals(all, shown); // every dialogue in turn, none skipped
		assertTrue(phone.waitFor("SelectCarScreen/CarShowScreen", 10000));
		assertEquals("show", phone.activity.getIntent().getStringExtra("mode"));
		assertTrue(PlayerProfile.getInstance().openingStory); // the next story button goes to the showroom
		assertTrue(saved.getBoolean("opening_story", false));
		int notices = ShadowToast.shownToastCount();
		for (long end = System.currentTimeMillis() + 20000; ShadowToast.shownToastCount() == notices
				&& System.currentTimeMillis() < end;)
			phone.tap(145, 443); // the owned car's UPGRADE stays locked before the paid activation
		TextView notice = ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext);
		assertEquals("第2关开启", notice.getText().toString());
	}
}
