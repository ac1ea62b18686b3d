package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.effect.SceneNode;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.net.ServerSetting;
import com.bridero.speed.xui.core.GameView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Achievements from the main menu: claim, tabs, name entry, rank query and its failure notice. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsJobTest {
	StandInServer server;
	Phone phone;

	@After
	public void tearDown() {
		System.clearProperty(ServerSetting.PROPERTY);
		if (server != null)
			server.stop();
	}

	/** A field of the object, found up its class chain. */
	static Object get(Object from, String name) throws Exception {
		for (Class<?> type = from.getClass(); type != null; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.getName().equals(name)) {
					field.setAccessible(true);
					return field.get(from);
				}
		throw new NoSuchFieldException(name);
	}

	/** A field of the xui screen on show. */
	Object ui(String name) throws Exception {
		return get(gameView(phone.activity.getWindow().getDecorView()).getRenderThread().getCurrentScreen(), name);
	}

	static GameView gameView(View view) {
		if (view instanceof GameView)
			return (GameView) view;
		GameView found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = gameView(((ViewGroup) view).getChildAt(i));
		return found;
	}

	/** Runs frames until the check holds, at most 30 s. */
	void until(Callable<Boolean> check) throws Exception {
		for (long end = SystemClock.uptimeMillis() + 30000; !check.call(); phone.frame())
			assertTrue("timed out", SystemClock.uptimeMillis() < end);
	}

	/** Taps until the check holds, again when the game has not taken a tap within half a second. */
	void tapUntil(float x, float y, Callable<Boolean> check) throws Exception {
		for (long end = SystemClock.uptimeMillis() + 30000;;) {
			phone.tap(x, y);
			for (long wait = SystemClock.uptimeMillis() + 500; SystemClock.uptimeMillis() < wait; phone.frame())
				if (check.call())
					return;
			assertTrue("timed out", SystemClock.uptimeMillis() < end);
		}
	}

	/** A player with a higher score than ours, as another phone's query would leave it on the server. */
	static void rival(String url) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(url + "/rank/rank.d").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("data=" + URLEncoder.encode("{\"uid\":\"rival\",\"nick\":\"Rival\",\"score\":99999999}", "UTF-8")).getBytes());
		post.getInputStream().close();
	}

	/** Types the name into the dialog's field, then replaces its last character as a user who selects it would. */
	String replaceLast(String name, String replacement) throws Exception {
		phone.type(name);
		Editable text = Phone.find(phone.dialog().getWindow().getDecorView(), EditText.class).getText();
		text.replace(text.length() - 1, text.length(), replacement);
		return text.toString();
	}

	@Test
	public void claimTabsNameAndRankThenTheFailureNotice() throws Exception {
		// Past level 1 (the career button opens), two cars owned and ten items used: two achievements to claim.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("level_progress", 1).putInt("own_car", 2).putInt("used_item", 10).commit();
		server = new StandInServer();
		server.start(0);
		rival(server.url());
		System.setProperty(ServerSetting.PROPERTY, server.url());
		phone = Phone.start();
		assertTrue(phone.waitFor("MainMenuLayer", 30000));
		until(() -> ui("subDialog") != null); // the daily award: get it, close its notice
		tapUntil(400, 415, () -> ui("tipDialog") != null);
		tapUntil(400, 365, () -> ui("tipDialog") == null);
		tapUntil(645, 325, () -> ((SceneNode) ui("careerButton")).isVisible()); // start: the menu buttons come in
		tapUntil(675, 436, () -> !phone.screen().startsWith("MainMenu")); // career
		assertTrue(phone.waitFor("AchievementScreen/AchieveScreen", 30000));
		AchievementScreen screen = (AchievementScreen) phone.activity;
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(screen);

		// Claim "获得赛车达2辆" on the achievements tab; the career tab has no collect buttons.
		AchievementManager achievements = AchievementManager.getInstance();
		PlayerProfile profile = PlayerProfile.getInstance();
		int gold = profile.refreshGoldCheck();
		int score = Integer.parseInt((String) get(ui("scoreText"), "text"));
		assertEquals(2, achievements.getPendingLevelCount());
		tapUntil(631, 85, () -> ((SceneNode) ui("collectNode")).isVisible());
		tapUntil(700, 200, () -> ui("textDialog") != null); // the first row's collect button
		assertEquals(gold + 100000, profile.refreshGoldCheck());
		assertEquals(1, achievements.getPendingLevelCount());
		assertEquals(1, saved.getInt("count_own_car", 0));
		assertEquals(String.valueOf(score + 100 + 10), get(ui("scoreText"), "text")); // 100 points, and 10 for 100000 gold
		tapUntil(400, 365, () -> ui("textDialog") == null);
		tapUntil(347, 85, () -> ((SceneNode) ui("targetNode")).isVisible());
		phone.tap(700, 200);
		phone.run(500);
		assertEquals(1, achievements.getPendingLevelCount());
		assertEquals(gold + 100000, profile.refreshGoldCheck());

		// Rank with no name yet: a name is asked for; one past 16 bytes is refused, the query goes out.
		tapUntil(90, 420, () -> phone.dialogText().startsWith("主人"));
		assertEquals("赛车手赛车手赛王", replaceLast("赛车手赛车手赛车", "王")); // a 16-byte name's last character replaced
		phone.type("赛车手赛车手赛车手"); // 18 bytes in GB18030
		phone.button(2); // 确定
		until(() -> ui("listDialog") != null); // RankPopup
		assertFalse(screen.progressDialog.isShowing());
		assertEquals("", achievements.getName());
		assertEquals(2, achievements.getRank()); // the rival is ahead
		assertEquals(2, saved.getInt("rank", 0));
		assertEquals("2", get(ui("rankText"), "text"));
		tapUntil(400, 435, () -> ui("listDialog") == null); // its close button, once it has come in

		// The name area: a name of 16 bytes is taken, an empty one refused.
		tapUntil(100, 130, () -> phone.dialogText().equals("请输入您的大名"));
		assertEquals("赛车手赛车手赛车", replaceLast("赛车手赛车手赛王", "车"));
		phone.button(1);
		tapUntil(100, 130, () -> phone.dialogText().equals("请输入您的大名"));
		phone.type("");
		phone.button(1);
		assertEquals("赛车手赛车手赛车", achievements.getName());
		assertEquals("赛车手赛车手赛车", saved.getString("name", null));
		assertEquals("赛车手赛车手赛车", get(ui("nameText"), "text"));

		// The server down: the failure notice.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		tapUntil(90, 420, () -> screen.progressDialog.isShowing() || phone.dialog() != null);
		until(() -> phone.dialogText().equals("提示 网络请求失败, 请重试。"));
		assertFalse(screen.progressDialog.isShowing());
		assertEquals(2, achievements.getRank());
		phone.button(1);
		assertNull(phone.dialog());
		profile.loadProfile(); // as after a restart: the claimed gold was saved
		assertEquals(gold + 100000, profile.refreshGoldCheck());
	}
}
