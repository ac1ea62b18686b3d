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
	 * Only bit 16 is set and nothing in this class changes it, so hasFlag16 returns true and the
	 * other flag tests return false.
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
	public float[] bestTimes = new float[20];
	public int[] bestRanks = new int[20];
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
	 * The default matches the value that isActivationStage1 accepts.
	 */
	public int activation = 4096;
	/**
	 * Each xxxCheck holds its counter minus 13. The add methods move both together, and the save
	 * methods skip any counter whose check has drifted from that.
	 */
	private int goldCheck;
	private int gasCheck;
	private int missileCheck;
	private int lightningCheck;
	public int spareCount = 0;
	private static String[] bestTimeKeys = new String[20];
	static {
		// These keys run best00..best19 and are shared by save and load, so changing the format
		// strands the stored times.
		for (int i = 0; i < 20; ++i)
			bestTimeKeys[i] = String.format("best%02d", i);
	}
	private static String bestRankKeys[] = new String[20];
	static {
		// These keys run bestrank00..bestrank19 and are shared by save and load in the same way.
		for (int i = 0; i < 20; ++i)
			bestRankKeys[i] = String.format("bestrank%02d", i);
	}
	public boolean purchaseVipPack;
	public boolean purchaseCarsParcel;
	private static PlayerProfile instance = null;

	private PlayerProfile() {
		// A value of -1 in bestTimes and bestRanks means the level has no record yet.
		for (int i = 0; i < 20; ++i) {
			this.bestTimes[i] = -1f;
			this.bestRanks[i] = -1;
			this.levelStates[i] = new LevelState(this);
		}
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
	 * The first result is persisted under "UUID", so later calls return the same id even if the
	 * device sources change.
	 */
	private static String getUuid() {
		// 获取用户标识uuid
		SharedPreferences localSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity());
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		String str = localSharedPreferences.getString("UUID", null);
		if (str == null) {
			str = Settings.Secure.getString(AppUtils.getAppContext()
					.getContentResolver(), "android_id");
			// A missing android_id, and the one specific value listed here, both fall through to
			// the telephony device id, and then to a random UUID.
			if ((str == null) || ("9774d56d682e549c".equals(str))) {
				str = ((TelephonyManager) AppUtils.getAppContext()
						.getSystemService("phone")).getDeviceId();
				if (str == null)
					str = UUID.randomUUID().toString();
			}
			localEditor.putString("UUID", str);
			localEditor.commit();
		}
		return str;
	}

	private static String getVersionCode() {
		// 获取用户版本号
		String str = "";
		try {
			PackageInfo localPackageInfo = AppUtils.getAppContext()
					.getPackageManager().getPackageInfo(
							AppUtils.getAppContext().getPackageName(),
							16384);
			str = Integer.toString(localPackageInfo.versionCode);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return str;
	}

	/*
	 * 获取排行信息
	 */
	public static Map buildRankRequest(String score) {
		// This returns null if building the JSON fails. The map holds "data" (the JSON text) and
		// "sign".
		Map localMap = new HashMap();
		if (instance == null)
			instance = new PlayerProfile();
		String str2 = getUuid();
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("type", Integer.valueOf(2));
			localJSONObject.put("uid", str2);
			String str3;
			if (AchievementManager.getInstance().getName() == "") {
				if (instance == null)
					instance = new PlayerProfile();
				str3 = getUuid();
			} else {
				str3 = AchievementManager.getInstance().getName();
			}
			localJSONObject.put("nick", str3);
			localJSONObject.put("score", score);
			localJSONObject.put("appid", "APP_ID_PLACEHOLDER");
			localJSONObject.put("top_type", Integer.valueOf(1));
			// updateFlag is added only when the stored rank is 0. Otherwise the key is absent
			// rather than 0.
			if (AchievementManager.getInstance().getRank() == 0)
				localJSONObject.put("updateFlag", Integer.valueOf(1));
			String str1 = localJSONObject.toString();
			localMap.put("data", str1);
			// The sign is the MD5 hex of the exact data string plus a suffix, so any change to the
			// JSON after this line would make the pair disagree.
			localMap.put("sign", md5Hex(str1 + "SIGN_SECRET_PLACEHOLDER"));
			return localMap;
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.v("getRankMapError", localException.toString());
			return null;
		}
	}

	public static boolean hasFlag1() {
		boolean bool = false;
		if ((flags & 0x1) == 1)
			bool = true;
		return bool;
	}

	/**
	 * The first entry is [rank, nick, score, totalCount] taken from downnine[0]. Each later entry
	 * is [position, nick, score] from topten, with positions counting from 1.
	 */
	public static ArrayList parseRankList(String json) {
		ArrayList localArrayList = new ArrayList(5);
		try {
			JSONObject localJSONObject = new JSONObject(json);
			long totalCount = localJSONObject.getLong("totalCount");
			JSONObject selfEntry = localJSONObject.getJSONArray("downnine")
					.getJSONObject(0);
			localArrayList.add(new String[] { selfEntry.getString("rank"),
					selfEntry.getString("nick"), selfEntry.getString("score"),
					String.valueOf(totalCount) });
			JSONArray topArray = localJSONObject.getJSONArray("topten");
			for (int i = 0; i < topArray.length(); ++i) {
				JSONObject topEntry = topArray.getJSONObject(i);
				localArrayList.add(new String[] { String.valueOf(i + 1),
						topEntry.getString("nick"), topEntry.getString("score") });
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			Log.v("getTopFiveFromJsonstr", localJSONException.toString());
		} catch (Throwable localThrowable) {
			// any other failure returns the entries parsed so far
		}
		return localArrayList;
	}

	public static boolean hasFlag4() {
		boolean bool = false;
		if ((flags & 0x4) == 4)
			bool = true;
		return bool;
	}

	private static String md5Hex(String paramString) {
		try {
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			byte[] arrayOfByte1 = paramString.getBytes("UTF-8");
			byte[] arrayOfByte2 = localMessageDigest.digest(arrayOfByte1);
			StringBuilder localStringBuilder = new StringBuilder(
					arrayOfByte2.length * 2);
			int i = arrayOfByte2.length;
			for (int j = 0;; ++j) {
				if (j >= i)
					return localStringBuilder.toString();
				byte b = arrayOfByte2[j];
				// This pads each byte to two hex digits, so 0x0a gives "0a" rather than "a" and
				// the result is always 32 characters.
				if ((b & 0xFF) < 16)
					localStringBuilder.append("0");
				localStringBuilder.append(Integer.toHexString(b & 0xFF));
			}
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
			throw new RuntimeException("Huh, MD5 should be supported?",
					localNoSuchAlgorithmException);
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			throw new RuntimeException("Huh, UTF-8 should be supported?",
					localUnsupportedEncodingException);
		}
	}

	public static boolean hasFlag16() {
		boolean bool = false;
		if ((flags & 0x10) == 16)
			bool = true;
		return bool;
	}

	public static boolean hasFlag32() {
		boolean bool = false;
		if ((flags & 0x20) == 32)
			bool = true;
		return bool;
	}

	public static boolean hasFlag64() {
		boolean bool = false;
		if ((flags & 0x40) == 64)
			bool = true;
		return bool;
	}

	public static PlayerProfile getInstance() {
		if (instance == null)
			instance = new PlayerProfile();
		return instance;
	}

	/**
	 * This builds key=value pairs, each ended by ';' including the last one.
	 */
	public static String buildRequestParams(int type) {
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append("uid").append('=');
		String str10 = getUuid();
		localStringBuffer.append(str10).append(';');
		localStringBuffer.append("num").append('=');
		String str9 = ((TelephonyManager) AppUtils.getAppContext()
				.getSystemService("phone")).getLine1Number();
		// A null phone number is appended as the text "null" by StringBuffer.
		localStringBuffer.append(str9).append(';');
		localStringBuffer.append("gid").append('=');
		localStringBuffer.append("GAME_ID_PLACEHOLDER").append(';');
		localStringBuffer.append("ver").append('=');
		String str8 = getVersionCode();
		localStringBuffer.append(str8).append(';');
		localStringBuffer.append("op").append('=');
		String str7 = getOperatorCode();
		localStringBuffer.append(str7).append(';');
		localStringBuffer.append("dpi").append('=');
		int i = AppUtils.getAppContext().getResources().getDisplayMetrics().widthPixels;
		int j = AppUtils.getAppContext().getResources().getDisplayMetrics().heightPixels;
		// The smaller side always comes first, so 1280x720 and 720x1280 both give "720x1280".
		if (i <= j) {
			int k = i;
			i = j;
			j = k;
		}
		String str6 = j + "x" + i;
		localStringBuffer.append(str6).append(';');
		localStringBuffer.append("type").append('=');
		localStringBuffer.append(Integer.valueOf(type)).append(';');
		return localStringBuffer.toString();
	}

	/**
	 * This maps the subscriber id prefix to a code: 46000 or 46002 give "0", 46001 gives "1",
	 * 46003 gives "2", and anything else, including null, gives "3".
	 */
	public static String getOperatorCode() {
		String str2 = ((TelephonyManager) AppUtils.getAppContext()
				.getSystemService("phone")).getSubscriberId();
		String str1 = "3";
		if (str2 != null)
			if ((str2.startsWith("46000")) || (str2.startsWith("46002")))
				str1 = "0";
			else if (str2.startsWith("46001"))
				str1 = "1";
			else if (str2.startsWith("46003"))
				str1 = "2";
		return str1;
	}

	/**
	 * This returns carIndex unless that car is locked. In that case it returns the
	 * highest index whose flag is clear, or carIndex if none is clear.
	 */
	public final int findLastUnlockedCar() {
		int i = this.carIndex;
		if (this.carStates[this.carIndex].locked)
			for (int j = 6; j >= 0; --j) {
				if (!this.carStates[j].locked)
					return j;
			}
		return i;
	}

	public final int getBestRank(int i) {
		return this.bestRanks[i];
	}

	/**
	 * With a null editor this creates and commits its own. Given one, it leaves the commit to the
	 * caller.
	 */
	public final void saveCoreProfile(SharedPreferences.Editor paramEditor) {
		SharedPreferences.Editor localEditor = paramEditor;
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		localEditor.putInt("profile_playcount", playCount);
		// Gold is written only if goldCheck still equals gold minus 13. Otherwise the stored value
		// is left as it was.
		if (this.goldCheck == this.gold - 13) {
			int paramInt = AppUtils.xorWithKey(this.gold);
			localEditor.putInt("profile_gold", paramInt);
		}
		localEditor.putInt("profile_activation", activation);
		localEditor.putBoolean("purchase_vip_pack", purchaseVipPack);
		localEditor.putBoolean("purchase_cars_parcel", purchaseCarsParcel);
		localEditor.putBoolean("opening_story", openingStory);
		if (paramEditor == null)
			localEditor.commit();
	}

	public final void setLastPlayedResult(boolean bool) {
		this.lastPlayedResult = bool;
	}

	/**
	 * A negative amount counts as using an item, and zero changes nothing.
	 */
	public final void addGas(int paramInt) {
		gas += paramInt;
		gasCheck += paramInt;
		if (paramInt < 0)
			AchievementManager.getInstance().incrementUsedItem();
	}

	public final void saveBestTimes(SharedPreferences.Editor paramEditor) {
		SharedPreferences.Editor localEditor = paramEditor;
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		localEditor.putInt("level_progress", levelProgress);
		localEditor.putInt("last_played", lastPlayed);
		localEditor.putBoolean("last_played_result", lastPlayedResult);
		for (int i = 0; i < 20; ++i) {
			localEditor.putFloat(bestTimeKeys[i], bestTimes[i]);
			localEditor.putInt(bestRankKeys[i], bestRanks[i]);
			LevelState localLevelState = levelStates[i];
			localEditor.putBoolean(String.format("level%02d", i),
					localLevelState.locked);
		}
		if (paramEditor == null)
			localEditor.commit();
	}

	public final void saveCars(SharedPreferences.Editor paramEditor) {
		SharedPreferences.Editor localEditor = paramEditor;
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		for (int i = 0;; ++i) {
			if (i >= 7) {
				localEditor.putInt("car_index", carIndex);
				if (paramEditor == null)
					localEditor.commit();
				return;
			}
			CarState localCarState = carStates[i];
			// This is stored as "locked,upgraded", for example "true,false", and loadProfile
			// expects exactly that shape.
			String str = Boolean.toString(localCarState.locked) + ","
					+ Boolean.toString(localCarState.upgraded);
			localEditor.putString(String.format("car%02d", new Object[] { Integer
					.valueOf(i) }), str);
		}
	}

	public final void addMissile(int i) {
		missile += i;
		missileCheck += i;
		if (i < 0)
			AchievementManager.getInstance().incrementUsedItem();
	}

	public final void saveSettings(SharedPreferences.Editor paramEditor) {
		SharedPreferences.Editor localEditor = paramEditor;
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		localEditor.putBoolean("music", music);
		localEditor.putBoolean("sound", sound);
		localEditor.putBoolean("control", control);
		if (paramEditor == null)
			localEditor.commit();
	}

	public final void addLightning(int i) {
		lightning += i;
		lightningCheck += i;
		if (i < 0)
			AchievementManager.getInstance().incrementUsedItem();
	}

	public final void saveGoldgame(SharedPreferences.Editor paramEditor) {
		SharedPreferences.Editor localEditor = paramEditor;
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		localEditor.putInt("goldgame_tickets", goldgameTickets);
		if (paramEditor == null)
			localEditor.commit();
	}

	/**
	 * Only positive amounts count toward accumulated gold. Spending does not reduce it.
	 */
	public final void addGold(int i) {
		gold += i;
		goldCheck += i;
		if (i > 0)
			AchievementManager.getInstance().addAccumulateGold(i);
	}

	public final void savePowerItems(SharedPreferences.Editor paramEditor) {
		SharedPreferences.Editor localEditor = paramEditor;
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		// Each item is saved independently, so a drifted check skips only that item.
		if (this.missileCheck == this.missile - 13) {
			int paramInt2 = AppUtils.xorWithKey(this.missile);
			localEditor.putInt("power_item_missile", paramInt2);
		}
		if (this.lightningCheck == this.lightning - 13) {
			int i = AppUtils.xorWithKey(this.lightning);
			localEditor.putInt("power_item_lightning", i);
		}
		if (this.gasCheck == this.gas - 13) {
			int j = AppUtils.xorWithKey(this.gas);
			localEditor.putInt("power_item_gas", j);
		}
		if (paramEditor == null)
			localEditor.commit();
	}

	public final void saveGuideFlags(SharedPreferences.Editor paramEditor) {
		SharedPreferences.Editor localEditor = paramEditor;
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		localEditor.putBoolean("guide_feature_gold_mode", guideGoldMode);
		localEditor.putBoolean("guide_feature_car_upgrade", guideCarUpgrade);
		localEditor.putBoolean("guide_feature_vip", guideVip);
		localEditor.putBoolean("guide_feature_achievement", guideAchievement);
		if (paramEditor == null)
			localEditor.commit();
	}

	public final boolean getPurchaseCarsParcel() {
		return this.purchaseCarsParcel;
	}

	public final void setPurchaseCarsParcel() {
		this.purchaseCarsParcel = true;
	}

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
		SharedPreferences localSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity());
		this.playCount = localSharedPreferences.getInt("profile_playcount", 0);
		this.gold = localSharedPreferences.getInt("profile_gold", 19880723);
		// The check has to be derived after this conversion, not from the raw stored int.
		this.gold = AppUtils.xorWithKeyCopy(this.gold);
		this.goldCheck = (this.gold - 13);
		// A decoded gold below 13 gets 13 added to both values. For example, 5 becomes 18 with a
		// check of 5, and the 13 is also credited as accumulated gold.
		if (this.goldCheck < 0) {
			this.gold += 13;
			this.goldCheck += 13;
			AchievementManager.getInstance().addAccumulateGold(13);
		}
		this.activation = localSharedPreferences.getInt("profile_activation",
				4096);
		this.levelProgress = localSharedPreferences.getInt("level_progress", 0);
		this.lastPlayed = localSharedPreferences.getInt("last_played", 0);
		for (int i = 0; i < 7; ++i) {
			CarState localCarState = this.carStates[i];
			String str = localSharedPreferences.getString(String.format(
					"car%02d", new Object[] { Integer.valueOf(i) }), null);
			if (str != null) {
				// This needs two comma-separated parts. A value without a comma throws here.
				String[] arrayOfString = str.split(",");
				localCarState.locked = Boolean.parseBoolean(arrayOfString[0]);
				localCarState.upgraded = Boolean.parseBoolean(arrayOfString[1]);
			}
		}
		this.music = localSharedPreferences.getBoolean("music", true);
		this.sound = localSharedPreferences.getBoolean("sound", true);
		this.control = localSharedPreferences.getBoolean("control", true);
		this.systemDate = localSharedPreferences.getLong("system_date", 0);
		this.dailyRewards = localSharedPreferences.getInt("daily_rewards", 0);
		this.goldgameDate = localSharedPreferences
				.getLong("goldgame_date", 0);
		this.goldgameTickets = localSharedPreferences.getInt(
				"goldgame_tickets", 0);
		this.carIndex = localSharedPreferences.getInt("car_index", 0);
		this.missile = localSharedPreferences.getInt("power_item_missile",
				19880723);
		this.lightning = localSharedPreferences.getInt("power_item_lightning",
				19880723);
		this.gas = localSharedPreferences.getInt("power_item_gas", 19880723);
		this.gas = AppUtils.xorWithKeyCopy(this.gas);
		this.gasCheck = (this.gas - 13);
		// Items below 13 are raised the same way as gold, but without any achievement credit.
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
		this.guideGoldMode = localSharedPreferences.getBoolean(
				"guide_feature_gold_mode", false);
		this.guideCarUpgrade = localSharedPreferences.getBoolean(
				"guide_feature_car_upgrade", false);
		this.guideVip = localSharedPreferences.getBoolean("guide_feature_vip",
				false);
		this.guideAchievement = localSharedPreferences.getBoolean(
				"guide_feature_achievement", false);
		this.purchaseVipPack = localSharedPreferences.getBoolean(
				"purchase_vip_pack", false);
		this.purchaseCarsParcel = localSharedPreferences.getBoolean(
				"purchase_cars_parcel", false);
		this.firstClickedExit = localSharedPreferences.getBoolean(
				"first_clicked_exit", true);
		this.firstPurchaseGold = localSharedPreferences.getBoolean(
				"first_purchase_gold", false);
		this.openingStory = localSharedPreferences.getBoolean(
				"opening_story", false);
		this.lastPlayedResult = localSharedPreferences.getBoolean(
				"last_played_result", false);
		for (int j = 0; j < 20; ++j) {
			float f = localSharedPreferences.getFloat(bestTimeKeys[j], -1f);
			this.bestTimes[j] = f;
			bestRanks[j] = localSharedPreferences.getInt(bestRankKeys[j], -1);
			levelStates[j].locked = localSharedPreferences.getBoolean(
					String.format("level%02d", new Object[] { Integer
							.valueOf(j) }), true);
		}
		// This overrides whatever was stored for level 0.
		this.levelStates[0].locked = false;
		// With flags at 16, neither this block nor the next one runs.
		if ((flags & 0x8) == 8) {
			this.missile = 50;
			this.lightning = 50;
			this.gas = 50;
		}
		if ((flags & 0x2) == 2) {
			int k = LevelManager.getInstance().levels.size();
			this.levelProgress = k;
		}
	}

	/**
	 * All sections go into one editor, committed once at the end, so every key lands together.
	 * first_clicked_exit and first_purchase_gold are not written here. Their setters commit them
	 * right away.
	 */
	public final void saveProfile() {
		SharedPreferences.Editor localEditor = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity()).edit();
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		localEditor.putInt("version", 1);
		if (localEditor == null)
			localEditor.commit();
		// These calls receive a non-null editor, so none of them commits on its own.
		saveCoreProfile(localEditor);
		saveBestTimes(localEditor);
		saveCars(localEditor);
		saveSettings(localEditor);
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		localEditor.putLong("system_date", this.systemDate);
		localEditor.putInt("daily_rewards", this.dailyRewards);
		if (localEditor == null)
			localEditor.commit();
		if (localEditor == null)
			localEditor = PreferenceManager.getDefaultSharedPreferences(
					AppUtils.getActivity()).edit();
		localEditor.putLong("goldgame_date", this.goldgameDate);
		if (localEditor == null)
			localEditor.commit();
		saveGoldgame(localEditor);
		savePowerItems(localEditor);
		saveGuideFlags(localEditor);
		localEditor.commit();
	}

	public final boolean getLastPlayedResult() {
		return this.lastPlayedResult;
	}

	/**
	 * This runs at most once. Once activation matches 12288 under the mask, later calls return at
	 * once.
	 */
	public final void applyStartBonus() {
		if (AppUtils.maskEquals(this.activation, 12288, 65280))
			return;
		this.activation = 12288;
		// Only the gold reward passes through xorWithKeyCopy. The item rewards are added as stored
		// in the table.
		int l = AppUtils.xorWithKeyCopy(GameTables.REWARD_COUNTS[0]);
		this.gold += l;
		this.goldCheck += l;
		if (l > 0)
			AchievementManager.getInstance().addAccumulateGold(l);
		int i1 = GameTables.REWARD_COUNTS[1];
		this.gas += i1;
		this.gasCheck += i1;
		if (i1 < 0)
			AchievementManager.getInstance().incrementUsedItem();
		int i2 = GameTables.REWARD_COUNTS[2];
		this.missile += i2;
		this.missileCheck += i2;
		if (i2 < 0)
			AchievementManager.getInstance().incrementUsedItem();
		int i3 = GameTables.REWARD_COUNTS[3];
		this.lightning += i3;
		this.lightningCheck += i3;
		if (i3 < 0)
			AchievementManager.getInstance().incrementUsedItem();
		this.guideAchievement = true;
		this.guideCarUpgrade = true;
		this.guideVip = true;
		this.carStates[1].locked = false;
		// The profile is saved before the achievement counters are incremented.
		saveProfile();
		AchievementManager.getInstance().incrementOwnCar();
		AchievementManager.getInstance().incrementActivation();
	}

	/**
	 * The three stage checks use the same mask, 65280, against 4096, 8192 and 12288.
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
	 * This returns true unless gas, missile and lightning are each 15 or more. For example, gas at
	 * 14 gives a check of 1 and a result of true. It overwrites the checks it reaches, stopping at
	 * the first one that fails.
	 */
	public final boolean hasTamperedCounters() {
		boolean bool = true;
		this.gasCheck = (this.gas - 13);
		if (this.gasCheck > 1) {
			this.missileCheck = (this.missile - 13);
			if (this.missileCheck > 1) {
				this.lightningCheck = (this.lightning - 13);
				if (this.lightningCheck > 1)
					bool = false;
			}
		}
		return bool;
	}

	public final boolean getFirstClickedExit() {
		return this.firstClickedExit;
	}

	/**
	 * This commits immediately, because saveProfile never writes this key.
	 */
	public final void clearFirstClickedExit() {
		this.firstClickedExit = false;
		SharedPreferences.Editor localEditor = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity()).edit();
		localEditor.putBoolean("first_clicked_exit", this.firstClickedExit);
		localEditor.commit();
	}

	public final boolean getFirstPurchaseGold() {
		return this.firstPurchaseGold;
	}

	/**
	 * This commits immediately, because saveProfile never writes this key.
	 */
	public final void setFirstPurchaseGold() {
		this.firstPurchaseGold = true;
		SharedPreferences.Editor localEditor = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.getActivity()).edit();
		localEditor.putBoolean("first_purchase_gold", this.firstPurchaseGold);
		localEditor.commit();
	}

	public final boolean getPurchaseVipPack() {
		return this.purchaseVipPack;
	}
}
