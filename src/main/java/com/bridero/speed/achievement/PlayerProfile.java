/*
 * Keeps one shared player profile in memory and moves it to and from the app's default
 * SharedPreferences, and also builds the request strings and signed maps used for the online
 * leaderboard. Gold and the three power items each have a shadow counter that must equal the count
 * minus 13; the add, refresh and load methods keep that pair in step, and the save methods write a
 * count only while the pair agrees. The load method reads every key and fills in defaults. The
 * save methods take an optional editor, so the full save can batch all writes into a single
 * commit.
 */
package com.bridero.speed.achievement;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bridero.speed.callbacks.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerProfile {
	/**
	 * This is private and nothing in this class assigns it after this line, so it stays 16. As a
	 * result hasFlag16 returns true, the other hasFlag methods return false, and the bit 8 and bit
	 * 2 overrides in loadProfile do not run.
	 */
	private static int flags = 16;
	public int playCount = 0;
	private int gold = 0;
	public long systemDate = 0;
	public int dailyRewards = 0;
	public long goldgameDate = 0;
	public int goldgameTickets = 0;
	public int levelProgress = 0;
	public int lastPlayed = 0;
	/**
	 * A value of -1 marks a level with no recorded time or rank. The constructor and loadProfile
	 * both use that default.
	 */
	public float[] bestTimes = new float[20];
	public int[] bestRanks = new int[20];
	/**
	 * There are seven cars and twenty levels. Every loop over these arrays uses those literal
	 * counts, so a change in size must also be made in the constructor, the save methods and
	 * loadProfile.
	 */
	public CarState[] carStates = new CarState[7];
	public LevelState[] levelStates = new LevelState[20];
	public int carIndex = 0;
	private int missile = 0;
	private int lightning = 0;
	private int gas = 0;
	public boolean music = true;
	public boolean sound = true;
	public boolean control = true;
	public boolean guideGoldMode = false;
	public boolean guideCarUpgrade = false;
	public boolean guideVip = false;
	public boolean guideAchievement = false;
	public boolean firstClickedExit = true;
	public boolean firstPurchaseGold = false;
	public boolean openingStory = false;
	public boolean lastPlayedResult = false;
	/**
	 * Activation holds the bonus stage. The default 4096 is the value that isActivationStage1
	 * tests for, and applyStartBonus moves it to 12288.
	 */
	public int activation = 4096;
	/**
	 * Each of these four counters must equal its count minus 13. For example, gold 100 needs
	 * goldCheck 87. If a counter drifts, the save methods skip that count and the previously
	 * stored value stays in place.
	 */
	private int goldCheck;
	private int gasCheck;
	private int missileCheck;
	private int lightningCheck;
	public int spareCount = 0;
	/**
	 * These key tables are built once per class load. For example, index 7 gives "best07" here and
	 * "bestrank07" in the next table, which keeps saveBestTimes and loadProfile on identical keys.
	 */
	private static String[] bestTimeKeys = new String[20];
	static {
		for (int i = 0; i < 20; ++i)
			bestTimeKeys[i] = String.format("best%02d", i);
	}
	private static String bestRankKeys[] = new String[20];
	static {
		for (int i = 0; i < 20; ++i)
			bestRankKeys[i] = String.format("bestrank%02d", i);
	}
	public boolean purchaseVipPack;
	public boolean purchaseCarsParcel;
	/**
	 * The single instance is created lazily by getInstance and by buildRankRequest. There is no
	 * locking, so creation assumes a single calling thread.
	 */
	private static PlayerProfile instance = null;

	/**
	 * All arrays are filled here so that later code can index any slot without a null check. Every
	 * level and car starts locked except level 1 and car 0.
	 */
	private PlayerProfile() {
		for (int i = 0; i < 20; ++i) {
			this.bestTimes[i] = -1f;
			this.bestRanks[i] = -1;
			this.levelStates[i] = new LevelState(this);
		}
		// loadProfile later overwrites every level's flag with its stored value, which defaults to
		// locked, and then unlocks level 0. So this unlock lasts only until the first load.
		this.levelStates[1].locked = false;
		this.carStates[0] = new CarState(this);
		this.carStates[1] = new CarState(this);
		this.carStates[2] = new CarState(this);
		this.carStates[3] = new CarState(this);
		this.carStates[4] = new CarState(this);
		this.carStates[5] = new CarState(this);
		this.carStates[6] = new CarState(this);
		this.carStates[0].locked = false;
	}

	/**
	 * Returns the stored "UUID" preference once one exists, so the identifier is computed only on
	 * first use. It tries the secure Android ID first, then the telephony device ID, then a random
	 * UUID, and commits whichever it picks.
	 */
	private static String getUuid() {
		// 获取用户标识uuid
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		String uuid = prefs.getString("UUID", null);
		if (uuid == null) {
			uuid = Settings.Secure.getString(AppUtils.getAppContext()
					.getContentResolver(), "android_id");
			// A null Android ID, or one equal to this particular fixed value, is treated as
			// unusable and sends the code on to the device ID.
			if ((uuid == null) || ("9774d56d682e549c".equals(uuid))) {
				uuid = ((TelephonyManager) AppUtils.getAppContext()
						.getSystemService("phone")).getDeviceId();
				if (uuid == null)
					uuid = UUID.randomUUID().toString();
			}
			editor.putString("UUID", uuid);
			editor.commit();
		}
		return uuid;
	}

	/**
	 * Returns the app's versionCode as a decimal string. Any failure is printed and gives an empty
	 * string, which then appears as "ver=;" in buildRequestParams.
	 */
	private static String getVersionCode() {
		// 获取用户版本号
		String version = "";
		try {
			PackageInfo packageInfo = AppUtils.getAppContext()
					.getPackageManager().getPackageInfo(
							AppUtils.getAppContext().getPackageName(),
							16384);
			version = Integer.toString(packageInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/*
	 * 获取排行信息
	 */
	public static Map buildRankRequest(String score) {
		// Builds a map with two entries: "data" holds a JSON string with the uid, nick, score and
		// fixed ids, and "sign" holds the MD5 hex of that string followed by a fixed suffix. It
		// returns null if any step throws.
		Map request = new HashMap();
		if (instance == null)
			instance = new PlayerProfile();
		String uid = getUuid();
		try {
			JSONObject json = new JSONObject();
			json.put("type", Integer.valueOf(2));
			json.put("uid", uid);
			String nick;
			// When the achievement name is found empty, the device identifier from getUuid is sent
			// as the nick.
			if (AchievementManager.getInstance().getName() == "") {
				if (instance == null)
					instance = new PlayerProfile();
				nick = getUuid();
			} else {
				nick = AchievementManager.getInstance().getName();
			}
			json.put("nick", nick);
			json.put("score", score);
			json.put("appid", "APP_ID_PLACEHOLDER");
			json.put("top_type", Integer.valueOf(1));
			// The updateFlag key is included only when the stored rank is 0. Otherwise it is left
			// out of the JSON entirely.
			if (AchievementManager.getInstance().getRank() == 0)
				json.put("updateFlag", Integer.valueOf(1));
			String data = json.toString();
			request.put("data", data);
			// The signature covers the exact JSON text placed under "data", so that string must
			// not be rebuilt or reordered after this point.
			request.put("sign", md5Hex(data + "SIGN_SECRET_PLACEHOLDER"));
			return request;
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("getRankMapError", e.toString());
			return null;
		}
	}

	/**
	 * Each hasFlag method tests one bit of the static flags field. Because flags is 16, only
	 * hasFlag16 returns true.
	 */
	public static boolean hasFlag1() {
		boolean result = false;
		if ((flags & 0x1) == 1)
			result = true;
		return result;
	}

	/**
	 * Returns a list of String arrays. The first holds rank, nick, score and the total count taken
	 * from the first "downnine" entry. Each "topten" entry follows as a three-element array
	 * numbered from 1. A JSON error stops parsing and returns whatever was added so far, which may
	 * be an empty list.
	 */
	public static ArrayList parseRankList(String json) {
		ArrayList entries = new ArrayList(5);
		try {
			JSONObject root = new JSONObject(json);
			long totalCount = root.getLong("totalCount");
			// If "downnine" is missing or empty, an exception is thrown before any entry is added,
			// so no top-ten rows are returned either.
			JSONObject selfEntry = root.getJSONArray("downnine")
					.getJSONObject(0);
			entries.add(new String[] { selfEntry.getString("rank"),
					selfEntry.getString("nick"), selfEntry.getString("score"),
					String.valueOf(totalCount) });
			JSONArray topArray = root.getJSONArray("topten");
			for (int i = 0; i < topArray.length(); ++i) {
				JSONObject topEntry = topArray.getJSONObject(i);
				// The position comes from the array order, not from a rank field. For example, the
				// third object becomes rank "3".
				entries.add(new String[] { String.valueOf(i + 1),
						topEntry.getString("nick"), topEntry.getString("score") });
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.v("getTopFiveFromJsonstr", e.toString());
		} catch (Throwable t) {
			// any other failure returns the entries parsed so far
		}
		return entries;
	}

	public static boolean hasFlag4() {
		boolean result = false;
		if ((flags & 0x4) == 4)
			result = true;
		return result;
	}

	/**
	 * Hashes the UTF-8 bytes of the input with MD5 and returns 32 lowercase hex digits. The loop
	 * ends through the return inside it once every byte is written.
	 */
	private static String md5Hex(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = input.getBytes("UTF-8");
			byte[] digest = md.digest(bytes);
			StringBuilder hex = new StringBuilder(
					digest.length * 2);
			for (int j = 0;; ++j) {
				if (j >= digest.length)
					return hex.toString();
				byte b = digest[j];
				// Integer.toHexString drops leading zeros, so a byte such as 0x0A would come out
				// as "a". Adding a "0" first keeps it as "0a", giving two digits per byte.
				if ((b & 0xFF) < 16)
					hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));
			}
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?",
					e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?",
					e);
		}
	}

	public static boolean hasFlag16() {
		boolean result = false;
		if ((flags & 0x10) == 16)
			result = true;
		return result;
	}

	public static boolean hasFlag32() {
		boolean result = false;
		if ((flags & 0x20) == 32)
			result = true;
		return result;
	}

	public static boolean hasFlag64() {
		boolean result = false;
		if ((flags & 0x40) == 64)
			result = true;
		return result;
	}

	/**
	 * This returns the shared instance and builds it on the first call. It does not load saved
	 * data, so callers must call loadProfile before reading stored values.
	 */
	public static PlayerProfile getInstance() {
		if (instance == null)
			instance = new PlayerProfile();
		return instance;
	}

	/**
	 * Builds a string of key=value pairs, each ending in ';', for uid, num, gid, ver, op, dpi and
	 * type. A null phone number is appended as the text "null".
	 */
	public static String buildRequestParams(int type) {
		StringBuffer params = new StringBuffer();
		params.append("uid").append('=');
		String uid = getUuid();
		params.append(uid).append(';');
		params.append("num").append('=');
		String phoneNumber = ((TelephonyManager) AppUtils.getAppContext()
				.getSystemService("phone")).getLine1Number();
		params.append(phoneNumber).append(';');
		params.append("gid").append('=');
		params.append("GAME_ID_PLACEHOLDER").append(';');
		params.append("ver").append('=');
		String version = getVersionCode();
		params.append(version).append(';');
		params.append("op").append('=');
		String operator = getOperatorCode();
		params.append(operator).append(';');
		params.append("dpi").append('=');
		int width = AppUtils.getAppContext().getResources().getDisplayMetrics().widthPixels;
		int height = AppUtils.getAppContext().getResources().getDisplayMetrics().heightPixels;
		// The values are swapped so that width is always the longer side, which makes the
		// resolution text the same in either orientation. A 720x1280 portrait screen and a
		// 1280x720 landscape screen both produce "720x1280".
		if (width <= height) {
			int temp = width;
			width = height;
			height = temp;
		}
		String resolution = height + "x" + width;
		params.append(resolution).append(';');
		params.append("type").append('=');
		params.append(Integer.valueOf(type)).append(';');
		return params.toString();
	}

	/**
	 * Maps the subscriber ID prefix to a code from "0" to "2". The code is "3" when the ID is null
	 * or no listed prefix matches.
	 */
	public static String getOperatorCode() {
		String subscriberId = ((TelephonyManager) AppUtils.getAppContext()
				.getSystemService("phone")).getSubscriberId();
		String code = "3";
		if (subscriberId != null)
			if ((subscriberId.startsWith("46000")) || (subscriberId.startsWith("46002")))
				code = "0";
			else if (subscriberId.startsWith("46001"))
				code = "1";
			else if (subscriberId.startsWith("46003"))
				code = "2";
		return code;
	}

	/**
	 * This returns carIndex unless that car is locked. In that case it returns the
	 * highest index whose flag is clear, or carIndex if none is clear.
	 */
	public final int findLastUnlockedCar() {
		if (this.carStates[this.carIndex].locked)
			for (int j = 6; j >= 0; --j) {
				if (!this.carStates[j].locked)
					return j;
			}
		return this.carIndex;
	}

	/**
	 * Returns -1 for a level that has no rank. An index outside 0 to 19 throws.
	 */
	public final int getBestRank(int level) {
		return this.bestRanks[level];
	}

	/**
	 * Every save method follows this rule: with a null editor it opens its own and commits it, and
	 * with an editor passed in it only writes, so the caller must commit.
	 */
	public final void saveCoreProfile(SharedPreferences.Editor callerEditor) {
		SharedPreferences.Editor editor = callerEditor;
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		editor.putInt("profile_playcount", playCount);
		// Gold is written, encoded with AppUtils.xorWithKey, only while goldCheck still equals
		// gold minus 13. Otherwise the previously stored value is kept.
		if (this.goldCheck == this.gold - 13) {
			int encodedGold = AppUtils.xorWithKey(this.gold);
			editor.putInt("profile_gold", encodedGold);
		}
		editor.putInt("profile_activation", activation);
		editor.putBoolean("purchase_vip_pack", purchaseVipPack);
		editor.putBoolean("purchase_cars_parcel", purchaseCarsParcel);
		editor.putBoolean("opening_story", openingStory);
		if (callerEditor == null)
			editor.commit();
	}

	public final void setLastPlayedResult(boolean result) {
		this.lastPlayedResult = result;
	}

	/**
	 * The count and its check counter move by the same amount, which keeps the minus-13 rule that
	 * savePowerItems needs. Only a negative amount, meaning a spend, is reported to
	 * AchievementManager. addMissile and addLightning work the same way.
	 */
	public final void addGas(int amount) {
		gas += amount;
		gasCheck += amount;
		if (amount < 0)
			AchievementManager.getInstance().incrementUsedItem();
	}

	public final void saveBestTimes(SharedPreferences.Editor callerEditor) {
		SharedPreferences.Editor editor = callerEditor;
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		editor.putInt("level_progress", levelProgress);
		editor.putInt("last_played", lastPlayed);
		editor.putBoolean("last_played_result", lastPlayedResult);
		for (int i = 0; i < 20; ++i) {
			editor.putFloat(bestTimeKeys[i], bestTimes[i]);
			editor.putInt(bestRankKeys[i], bestRanks[i]);
			editor.putBoolean(String.format("level%02d", i),
					levelStates[i].locked);
		}
		if (callerEditor == null)
			editor.commit();
	}

	public final void saveCars(SharedPreferences.Editor callerEditor) {
		SharedPreferences.Editor editor = callerEditor;
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		// Each car is stored as "carNN" in the shape that loadProfile splits on a comma. After the
		// last car, car_index is written and the method returns.
		for (int i = 0;; ++i) {
			if (i >= 7) {
				editor.putInt("car_index", carIndex);
				if (callerEditor == null)
					editor.commit();
				return;
			}
			CarState carState = carStates[i];
			// This is stored as "locked,upgraded", for example "true,false", and loadProfile
			// expects exactly that shape.
			String value = Boolean.toString(carState.locked) + ","
					+ Boolean.toString(carState.upgraded);
			editor.putString(String.format("car%02d", new Object[] { Integer
					.valueOf(i) }), value);
		}
	}

	public final void addMissile(int amount) {
		missile += amount;
		missileCheck += amount;
		if (amount < 0)
			AchievementManager.getInstance().incrementUsedItem();
	}

	public final void saveSettings(SharedPreferences.Editor callerEditor) {
		SharedPreferences.Editor editor = callerEditor;
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		editor.putBoolean("music", music);
		editor.putBoolean("sound", sound);
		editor.putBoolean("control", control);
		if (callerEditor == null)
			editor.commit();
	}

	public final void addLightning(int amount) {
		lightning += amount;
		lightningCheck += amount;
		if (amount < 0)
			AchievementManager.getInstance().incrementUsedItem();
	}

	public final void saveGoldgame(SharedPreferences.Editor callerEditor) {
		SharedPreferences.Editor editor = callerEditor;
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		editor.putInt("goldgame_tickets", goldgameTickets);
		if (callerEditor == null)
			editor.commit();
	}

	/**
	 * A positive amount is added to the achievement total of accumulated gold. A spend only lowers
	 * gold and goldCheck together.
	 */
	public final void addGold(int amount) {
		gold += amount;
		goldCheck += amount;
		if (amount > 0)
			AchievementManager.getInstance().addAccumulateGold(amount);
	}

	public final void savePowerItems(SharedPreferences.Editor callerEditor) {
		SharedPreferences.Editor editor = callerEditor;
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		// Each item is checked and written on its own, so a mismatch in one item does not stop the
		// other two from being saved.
		if (this.missileCheck == this.missile - 13) {
			int encodedMissile = AppUtils.xorWithKey(this.missile);
			editor.putInt("power_item_missile", encodedMissile);
		}
		if (this.lightningCheck == this.lightning - 13) {
			int encodedLightning = AppUtils.xorWithKey(this.lightning);
			editor.putInt("power_item_lightning", encodedLightning);
		}
		if (this.gasCheck == this.gas - 13) {
			int encodedGas = AppUtils.xorWithKey(this.gas);
			editor.putInt("power_item_gas", encodedGas);
		}
		if (callerEditor == null)
			editor.commit();
	}

	public final void saveGuideFlags(SharedPreferences.Editor callerEditor) {
		SharedPreferences.Editor editor = callerEditor;
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		editor.putBoolean("guide_feature_gold_mode", guideGoldMode);
		editor.putBoolean("guide_feature_car_upgrade", guideCarUpgrade);
		editor.putBoolean("guide_feature_vip", guideVip);
		editor.putBoolean("guide_feature_achievement", guideAchievement);
		if (callerEditor == null)
			editor.commit();
	}

	public final boolean getPurchaseCarsParcel() {
		return this.purchaseCarsParcel;
	}

	public final void setPurchaseCarsParcel() {
		this.purchaseCarsParcel = true;
	}

	/**
	 * The refresh methods reset a check counter from its current count. This re-establishes the
	 * minus-13 rule after the count has been changed directly.
	 */
	public final int refreshGoldCheck() {
		this.goldCheck = this.gold - 13;
		return this.goldCheck;
	}

	public final int refreshGasCheck() {
		this.gasCheck = this.gas - 13;
		return this.gasCheck;
	}

	public final int refreshMissileCheck() {
		this.missileCheck = this.missile - 13;
		return this.missileCheck;
	}

	public final int refreshLightningCheck() {
		this.lightningCheck = this.lightning - 13;
		return this.lightningCheck;
	}

	/**
	 * Missing keys fall back to defaults. Levels default to locked and cars keep their
	 * constructor state.
	 */
	public final void loadProfile() {
		// Loads every field from preferences and falls back to a default for each missing key. Car
		// strings that are missing leave the car's current flags unchanged.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity());
		this.playCount = prefs.getInt("profile_playcount", 0);
		// The stored value is decoded with AppUtils.xorWithKeyCopy. Missing keys start from the
		// same fixed default as the three item counts.
		this.gold = prefs.getInt("profile_gold", 19880723);
		this.gold = AppUtils.xorWithKeyCopy(this.gold);
		this.goldCheck = (this.gold - 13);
		// If the decoded gold is below 13, the check would be negative, so 13 is added to both.
		// For example, decoded 5 gives a check of -8, which is raised to gold 18 and check 5, and
		// the 13 is also counted as accumulated gold. The items below use the same raise but do
		// not report to AchievementManager.
		if (this.goldCheck < 0) {
			this.gold += 13;
			this.goldCheck += 13;
			AchievementManager.getInstance().addAccumulateGold(13);
		}
		this.activation = prefs.getInt("profile_activation",
				4096);
		this.levelProgress = prefs.getInt("level_progress", 0);
		this.lastPlayed = prefs.getInt("last_played", 0);
		for (int i = 0; i < 7; ++i) {
			CarState carState = this.carStates[i];
			String value = prefs.getString(String.format(
					"car%02d", new Object[] { Integer.valueOf(i) }), null);
			if (value != null) {
				// This expects exactly two comma-separated parts. A stored string without a comma
				// would throw on fields[1].
				String[] fields = value.split(",");
				carState.locked = Boolean.parseBoolean(fields[0]);
				carState.upgraded = Boolean.parseBoolean(fields[1]);
			}
		}
		this.music = prefs.getBoolean("music", true);
		this.sound = prefs.getBoolean("sound", true);
		this.control = prefs.getBoolean("control", true);
		this.systemDate = prefs.getLong("system_date", 0);
		this.dailyRewards = prefs.getInt("daily_rewards", 0);
		this.goldgameDate = prefs
				.getLong("goldgame_date", 0);
		this.goldgameTickets = prefs.getInt(
				"goldgame_tickets", 0);
		this.carIndex = prefs.getInt("car_index", 0);
		this.missile = prefs.getInt("power_item_missile",
				19880723);
		this.lightning = prefs.getInt("power_item_lightning",
				19880723);
		this.gas = prefs.getInt("power_item_gas", 19880723);
		this.gas = AppUtils.xorWithKeyCopy(this.gas);
		this.gasCheck = (this.gas - 13);
		if (this.gasCheck < 0) {
			this.gas += 13;
			this.gasCheck += 13;
		}
		this.missile = AppUtils.xorWithKeyCopy(this.missile);
		this.missileCheck = (this.missile - 13);
		if (this.missileCheck < 0) {
			this.missile += 13;
			this.missileCheck += 13;
		}
		this.lightning = AppUtils.xorWithKeyCopy(this.lightning);
		this.lightningCheck = (this.lightning - 13);
		if (this.lightningCheck < 0) {
			this.lightning += 13;
			this.lightningCheck += 13;
		}
		this.guideGoldMode = prefs.getBoolean(
				"guide_feature_gold_mode", false);
		this.guideCarUpgrade = prefs.getBoolean(
				"guide_feature_car_upgrade", false);
		this.guideVip = prefs.getBoolean("guide_feature_vip",
				false);
		this.guideAchievement = prefs.getBoolean(
				"guide_feature_achievement", false);
		this.purchaseVipPack = prefs.getBoolean(
				"purchase_vip_pack", false);
		this.purchaseCarsParcel = prefs.getBoolean(
				"purchase_cars_parcel", false);
		this.firstClickedExit = prefs.getBoolean(
				"first_clicked_exit", true);
		this.firstPurchaseGold = prefs.getBoolean(
				"first_purchase_gold", false);
		this.openingStory = prefs.getBoolean(
				"opening_story", false);
		this.lastPlayedResult = prefs.getBoolean(
				"last_played_result", false);
		// Each level is read with locked as the default, so a level never saved stays locked.
		for (int j = 0; j < 20; ++j) {
			float bestTime = prefs.getFloat(bestTimeKeys[j], -1f);
			this.bestTimes[j] = bestTime;
			bestRanks[j] = prefs.getInt(bestRankKeys[j], -1);
			levelStates[j].locked = prefs.getBoolean(
					String.format("level%02d", new Object[] { Integer
							.valueOf(j) }), true);
		}
		// Level 0 is forced open after the loop, so it is playable whatever its stored flag says.
		this.levelStates[0].locked = false;
		// When bit 8 is set, each item is set to 50 without updating its check counter. That
		// breaks the minus-13 rule until the next refresh or isAnyItemLow call.
		if ((flags & 0x8) == 8) {
			this.missile = 50;
			this.lightning = 50;
			this.gas = 50;
		}
		// When bit 2 is set, levelProgress is raised to the number of levels held by LevelManager.
		if ((flags & 0x2) == 2) {
			int levelCount = LevelManager.getInstance().levels.size();
			this.levelProgress = levelCount;
		}
	}

	public final void saveProfile() {
		// All writes go into this single editor. The partial save methods receive it and therefore
		// do not commit on their own.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity()).edit();
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		editor.putInt("version", 1);
		if (editor == null)
			editor.commit();
		// Because the editor is not null here, each of these calls only adds writes. Nothing is
		// saved until the commit at the end of this method.
		saveCoreProfile(editor);
		saveBestTimes(editor);
		saveCars(editor);
		saveSettings(editor);
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		editor.putLong("system_date", this.systemDate);
		editor.putInt("daily_rewards", this.dailyRewards);
		if (editor == null)
			editor.commit();
		if (editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		editor.putLong("goldgame_date", this.goldgameDate);
		if (editor == null)
			editor.commit();
		saveGoldgame(editor);
		savePowerItems(editor);
		saveGuideFlags(editor);
		// This single commit writes every key at once, including system_date, daily_rewards and
		// goldgame_date, which have no separate save method.
		editor.commit();
	}

	public final boolean getLastPlayedResult() {
		return this.lastPlayedResult;
	}

	public final void applyStartBonus() {
		// The method returns at once if the activation already matches stage 3, so the bonus is
		// granted at most once per stored activation state.
		if (AppUtils.maskEquals(this.activation, 12288, 65280))
			return;
		this.activation = 12288;
		// Only the gold reward is decoded with xorWithKeyCopy. The item rewards are read from the
		// table as they are. Each reward is added to both the count and its check counter so that
		// the save inside this method keeps them.
		int goldReward = AppUtils.xorWithKeyCopy(GameTables.REWARD_COUNTS[0]);
		this.gold += goldReward;
		this.goldCheck += goldReward;
		if (goldReward > 0)
			AchievementManager.getInstance().addAccumulateGold(goldReward);
		int gasReward = GameTables.REWARD_COUNTS[1];
		this.gas += gasReward;
		this.gasCheck += gasReward;
		if (gasReward < 0)
			AchievementManager.getInstance().incrementUsedItem();
		int missileReward = GameTables.REWARD_COUNTS[2];
		this.missile += missileReward;
		this.missileCheck += missileReward;
		if (missileReward < 0)
			AchievementManager.getInstance().incrementUsedItem();
		int lightningReward = GameTables.REWARD_COUNTS[3];
		this.lightning += lightningReward;
		this.lightningCheck += lightningReward;
		if (lightningReward < 0)
			AchievementManager.getInstance().incrementUsedItem();
		this.guideAchievement = true;
		this.guideCarUpgrade = true;
		this.guideVip = true;
		// The bonus unlocks car 1 and saves the whole profile before the achievement counters are
		// incremented.
		this.carStates[1].locked = false;
		saveProfile();
		AchievementManager.getInstance().incrementOwnCar();
		AchievementManager.getInstance().incrementActivation();
	}

	/**
	 * All three stage tests compare activation under the same mask, 65280, and differ only in the
	 * value: 4096, 8192 or 12288.
	 */
	public final boolean isActivationStage1() {
		if (AppUtils.maskEquals(this.activation, 4096, 65280))
			return true;
		return false;
	}

	public final boolean isActivationStage2() {
		if (AppUtils.maskEquals(this.activation, 8192, 65280))
			return true;
		return false;
	}

	public final boolean isActivationStage3() {
		if (AppUtils.maskEquals(this.activation, 12288, 65280))
			return true;
		return false;
	}

	/**
	 * Recomputes each check counter from its count, which resyncs them as a side effect. It
	 * reports low as soon as one item has 14 or fewer. For example, gas 14 gives a check of 1,
	 * which is not above 1, so it returns true without checking the others.
	 */
	public final boolean isAnyItemLow() {
		boolean low = true;
		this.gasCheck = (this.gas - 13);
		if (this.gasCheck > 1) {
			this.missileCheck = (this.missile - 13);
			if (this.missileCheck > 1) {
				this.lightningCheck = (this.lightning - 13);
				if (this.lightningCheck > 1)
					low = false;
			}
		}
		return low;
	}

	public final boolean getFirstClickedExit() {
		return this.firstClickedExit;
	}

	/**
	 * The cleared flag is committed at once in its own editor rather than waiting for saveProfile.
	 */
	public final void clearFirstClickedExit() {
		this.firstClickedExit = false;
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity()).edit();
		editor.putBoolean("first_clicked_exit", this.firstClickedExit);
		editor.commit();
	}

	public final boolean getFirstPurchaseGold() {
		return this.firstPurchaseGold;
	}

	/**
	 * The flag is committed immediately, and loadProfile reads it back under the same key.
	 */
	public final void setFirstPurchaseGold() {
		this.firstPurchaseGold = true;
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity()).edit();
		editor.putBoolean("first_purchase_gold", this.firstPurchaseGold);
		editor.commit();
	}

	public final boolean getPurchaseVipPack() {
		return this.purchaseVipPack;
	}
}
