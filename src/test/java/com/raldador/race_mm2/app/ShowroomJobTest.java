package com.raldador.race_mm2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;

import app.ui.Button2;
import mm.purchasesdk.Purchase;

/**
 * The car showroom: browse, unlock a car with gold (owned after a restart), not enough gold, an upgrade,
 * the all-cars parcel, the VIP pack and the purchase guide, whose orders billing refuses and which change nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowroomJobTest {
	Phone phone;

	@After
	public void tearDown() {
		if (phone != null)
			phone.end();
	}

	/** A field of the showroom's xui screen, along a path of fields (null if one is null). */
	Object show(String... path) {
		Object value = ((SelectCarScreen) phone.activity).xuiView.getRenderThread().getCurrentScreen();
		for (String name : path)
			value = value == null ? null : StartJobTest.field(value, name);
		return value;
	}

	/** Waits until the screen takes touches and the button at the path is on (popups turn theirs on late), then taps. */
	void tap(int x, int y, String... path) throws Exception {
		assertTrue(String.join(".", path), phone.waitUntil(() -> (boolean) show("interactive") && show(path) != null
				&& ((Button2) show(path)).enabled, 20000));
		phone.tap(x, y);
	}

	/** Taps the button at the path and waits until the popup (its path's first field) closes. */
	void close(int x, int y, String... path) throws Exception {
		tap(x, y, path);
		assertTrue(path[0], phone.waitUntil(() -> show(path[0]) == null, 5000));
	}

	/** Taps a button that orders through billing, which refuses: the player is told so. */
	void refused(int x, int y, String... path) throws Exception {
		int notices = ShadowToast.shownToastCount();
		tap(x, y, path);
		assertTrue(phone.waitUntil(() -> ShadowToast.shownToastCount() > notices, 10000));
		assertEquals("支付失败（请确认移动卡有效，或已放入卡槽1中）", ShadowToast.getTextOfLatestToast());
	}

	/** Steps to the next car with an arrow. */
	void step(int x, int delta) throws Exception {
		int car = (int) show("selectedCar") + delta;
		tap(x, 275, delta > 0 ? "rightButton" : "leftButton");
		assertTrue(phone.waitUntil(() -> (int) show("selectedCar") == car, 5000));
	}

	void dialog(String text, int button) throws Exception {
		assertTrue(phone.waitUntil(() -> phone.dialog() != null, 5000));
		assertEquals(text, phone.dialogText());
		phone.button(button);
	}

	/**
	 * A saved game past the paid activation (stage 3) at level 2, story seen, award taken today; the caller adds the
	 * rest and commits.
	 */
	static SharedPreferences.Editor savedGame() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("system_date", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())))
				.putBoolean("opening_story", true).putInt("profile_activation", 12288).putInt("level_progress", 2);
	}

	/** From the menu: start, then story mode, which goes straight to the showroom once the story was seen. */
	void toShowroom() throws Exception {
		StartJobTest.awaitMenu(phone);
		StartJobTest.tap(phone, 730, 410, "startButton");
		StartJobTest.tap(phone, 675, 274, "storyModeButton");
		assertTrue(phone.waitFor("SelectCarScreen/CarShowScreen", 10000));
	}

	@Test
	public void browseUnlockWithGoldAndTheOffersThatBillingRefusesChangeNothing() throws Exception {
		// 1,600,000 gold, stored as the profile stores it.
		savedGame().putInt("profile_gold", AppUtils.xorWithKey(1600000 + 13)).commit();
		phone = Phone.start();
		toShowroom();

		refused(520, 390, "parcelPopup", "buyButton"); // the all-cars parcel offered from level 2
		close(280, 390, "parcelPopup", "cancelButton");
		tap(385, 443, "vipButton");
		refused(520, 390, "shopDialog", "purchaseButton");
		tap(280, 390, "shopDialog", "cancelButton");
		dialog("提示 主人，该礼包只在今日有效哦！", 1); // 取消 closes the VIP offer
		tap(600, 29, "goldButton"); // the gold shop
		refused(197, 225, "shopPopup", "closeButton"); // its first gold pack (the popup's buttons show together)
		close(400, 390, "shopPopup", "closeButton");
		tap(145, 443, "upgradeButton"); // car 0 is owned: the upgrade view, which offers the upgrade at once
		close(280, 390, "upgradeEffect", "cancelButton");
		tap(200, 180, "upgradePopup", "engineButton"); // a part: the offer again
		refused(520, 390, "upgradeEffect", "upgradeButton");
		close(280, 390, "upgradeEffect", "cancelButton");
		tap(50, 30, "backButton"); // back to the cars
		assertTrue(phone.waitUntil(() -> show("upgradePopup") == null, 5000));

		for (int car = 0; car < 6; car++)
			step(760, 1);
		tap(145, 443, "purchaseButton"); // car 6 is sold only through the purchase guide
		refused(520, 390, "purchaseGuide", "buyButton");
		tap(280, 390, "purchaseGuide", "cancelButton");
		dialog("提示 主人，该特价只在本次有效哦！", 1);
		for (int car = 6; car > 1; car--)
			step(40, -1);
		PlayerProfile profile = PlayerProfile.getInstance();
		assertEquals(1600000, profile.refreshGoldCheck());
		tap(145, 443, "purchaseButton");
		dialog("解锁赛车 解锁保时捷－沙暴需要150万金币", 1); // 解锁
		assertEquals(100000, profile.refreshGoldCheck()); // the car's own price, though the guide's order was refused
		assertFalse(profile.carStates[1].locked);
		tap(400, 365, "congratLayer", "okButton");
		assertTrue(phone.waitUntil(() -> !(boolean) show("interactive"), 5000)); // the lock's shake, then touch again
		step(760, 1);
		tap(145, 443, "purchaseButton");
		int notices = ShadowToast.shownToastCount();
		dialog("补充金币 抱歉，解锁玛莎拉蒂－朱雀需要200万金币，当前金币不足，请补充！", 1); // 购买: gold through billing
		assertTrue(phone.waitUntil(() -> ShadowToast.shownToastCount() > notices, 10000));

		phone = phone.restart();
		profile = PlayerProfile.getInstance();
		assertEquals(100000, profile.refreshGoldCheck());
		for (int car = 0; car < 7; car++)
			assertEquals("car " + car, car > 1, profile.carStates[car].locked);
		assertFalse(profile.carStates[0].upgraded);
		assertFalse(profile.purchaseVipPack);
		assertFalse(profile.getPurchaseCarsParcel());
		assertEquals(12288, profile.activation);
	}

	/** The showroom after a race won in the last car, with the all-cars parcel bought (billing pays this order). */
	@Test
	public void theLastCarAfterARaceWonWithTheParcelBought() throws Exception {
		savedGame().putBoolean("last_played_result", true).putInt("car_index", 6).putString("car06", "false,false").commit();
		for (int visit = 0; visit < 2; visit++) {
			phone = visit == 0 ? Phone.start() : phone.restart();
			toShowroom();
			assertTrue(phone.waitUntil(() -> (boolean) show("interactive"), 10000));
			assertEquals(6, show("selectedCar"));
			if (visit == 0) {
				Purchase.payNextOrderForTest();
				tap(520, 390, "parcelPopup", "buyButton");
				assertTrue(phone.waitUntil(() -> PlayerProfile.getInstance().getPurchaseCarsParcel(), 10000));
			}
		}
	}
}
