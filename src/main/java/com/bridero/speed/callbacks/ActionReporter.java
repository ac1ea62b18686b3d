/*
 * Builds semicolon-separated key=value report strings for game events (login awards, purchases,
 * level entry, pass and fail, activation, first launch) and hands each one to an HttpSendQueue.
 * All reports go through send, which checks a gate, adds the common parameters from
 * PlayerProfile.buildRequestParams for the report's type code, and queues the text for the URL
 * that ServerSetting.resolve returns. The class is a lazily created singleton. The static
 * backendEnabled flag is filled in when getInstance creates that instance. Most messages take the
 * current level from PlayerProfile and add one, so zero-based progress shows as a 1-based level.
 */
package com.bridero.speed.callbacks;

import android.util.Log;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.net.HttpSendQueue;
import com.bridero.speed.net.ServerSetting;

public final class ActionReporter {
	private static ActionReporter instance;
	private final int sendDelay;
	private HttpSendQueue sender;
	/**
	 * Static and set only inside getInstance, when the instance is first created, so network
	 * availability is checked once and later connectivity changes are not seen.
	 */
	private static boolean backendEnabled;
	private String primaryUrl;
	private String fallbackUrl;
	/**
	 * Type codes passed to send and from there to buildRequestParams: 1 is the first-launch
	 * report, 2 is fee or purchase reports, 3 is progress or action reports.
	 */
	private int firstType;
	private int purchaseType;
	private int progressType;
	/**
	 * Fee and action ids are kept as strings and placed as-is after feeid= or act1id= in the
	 * messages.
	 */
	private String vipFeeId;
	private String activateFeeId;
	private String dailyActId;
	private String passActId;
	private String failActId;
	private String purchaseActId;
	private String enterLevelActId;
	
	static {
		ActionReporter.instance = null;
		ActionReporter.backendEnabled = false;
	}
	
	public ActionReporter() {
		this.sendDelay = 500;
		this.primaryUrl = "http://203.0.113.10:8081//logPc.d?a=splitData";
		this.fallbackUrl = "http://log.example:8080/logPc.d?a=splitData";
		this.firstType = 1;
		this.purchaseType = 2;
		this.progressType = 3;
		this.activateFeeId = "400";
		this.vipFeeId = "500";
		this.dailyActId = "1";
		this.passActId = "2";
		this.failActId = "3";
		this.purchaseActId = "6";
		this.enterLevelActId = "7";
	}
	
	public static ActionReporter getInstance() {
		if (ActionReporter.instance == null) {
			ActionReporter.instance = new ActionReporter();
			// This runs only on the branch that creates the instance, so the flag is not refreshed
			// on later calls.
			ActionReporter.backendEnabled = AppUtils.isNetworkAvailable(AppUtils.getAppContext());
		}
		return ActionReporter.instance;
	}
	
	// Prefixes the common request parameters for the given report type and queues the report.
	private void send(final int type, final String data) {
		// Reports are sent when either the profile flag or the network check at creation allows
		// it; otherwise they are only logged and dropped.
		if (PlayerProfile.hasFlag16() || ActionReporter.backendEnabled) {
			// The queue is created on the first permitted send, so no queue exists while reporting
			// stays closed.
			if (this.sender == null) {
				this.sender = new HttpSendQueue();
			}
			// Every report goes to the fallback address after it passes through
			// ServerSetting.resolve.
			final String fallbackUrl = ServerSetting.resolve(this.fallbackUrl);
			PlayerProfile.getInstance();
			// The common prefix comes first and the event text follows it; for example, a first
			// launch with entry count 0 sends the prefix followed by "first=1;".
			final String payload = String.valueOf(PlayerProfile.buildRequestParams(type)) + data;
			this.sender.enqueue(fallbackUrl, payload);
			Log.v("begin", "sent:" + payload + " to: " + fallbackUrl);
		}
		else {
			Log.v("closed", "BackendLog is closed!");
		}
	}
	
	public final void reportDailyAward(final int day) {
		// For example, day 3 gives "act1id=1;act2id=3;" followed by the action name and a pdata
		// text that contains 3.
		final String message = "act1id=" + this.dailyActId + ";" + "act2id=" + day + ";" + "actname=领取登陆奖励;" + "pdata=领取第" + day + "天奖励;";
		this.send(this.progressType, message);
		Log.v("begin", "sendDailyAwardReport");
	}
	
	public final void reportCarPurchase(final int carIndex, final int source) {
		// A source of 0 selects the purchase-through-guide label; any other value selects the
		// direct-purchase label.
		final String channel = (source == 0) ? "消费指引中购买" : "直接购买";
		// carIndex is zero-based and reported 1-based: carIndex 2 gives act2id=3. The level comes
		// from levelProgress + 1.
		final String message = "act1id=" + this.purchaseActId + ";" + "act2id=" + (carIndex + 1) + ";" + "actname=购买" + (carIndex + 1) + "号赛车;" + "pdata=" + "关卡" + (PlayerProfile.getInstance().levelProgress + 1) + "，" + channel + ";";
		this.send(this.progressType, message);
		Log.v("begin", "sendGameBeginReport");
	}
	
	public final void reportUpgradePurchase(final int feeId, final int coins, final int price, final boolean guided) {
		final String channel = guided ? "，通过指引购买" : "，正常购买";
		PlayerProfile.getInstance();
		// The fee id, coin count and price come from the caller. paytype is the operator code from
		// the profile. Unlike most reports here, the level comes from levelProgress rather than
		// lastPlayed.
		final String message = "feeid=" + feeId + ";" + "feename=购买" + coins + "金币;" + "price=" + price + ";" + "activate=0;" + "success=1;" + "paytype=" + PlayerProfile.getOperatorCode() + ";" + "pdata=" + "关卡" + (PlayerProfile.getInstance().levelProgress + 1) + channel + ";";
		this.send(this.purchaseType, message);
		Log.v("begin", "sendUpgradeReport");
	}
	
	public final void reportLevelPassed(final int rank, final String detail) {
		final String message = "act1id=" + this.passActId + ";" + "act2id=" + rank + ";" + "actname=通关成功;" + "pdata=获得第" + rank + "名，" + "在关卡" + (PlayerProfile.getInstance().lastPlayed + 1) + "，" + detail + ";";
		this.send(this.progressType, message);
		Log.v("begin", "sendGameBeginReport");
	}
	
	public final void reportPowerItemPurchased(final int feeId, final String itemName, final String level) {
		PlayerProfile.getInstance();
		// The price is fixed at 2, and the level string is passed through as given, with no +1
		// added.
		final String message = "feeid=" + feeId + ";" + "feename=" + itemName + ";" + "price=2;" + "activate=0;" + "success=1;" + "paytype=" + PlayerProfile.getOperatorCode() + ";" + "pdata=" + "关卡" + level + ";";
		this.send(this.purchaseType, message);
		Log.v("begin", "sendPowerItemPurchasedReport");
	}
	
	public final void reportActivate(final String detail) {
		final String activateFeeId = this.activateFeeId;
		PlayerProfile.getInstance();
		// Activation is the fee report with activate=1, the fixed fee id from activateFeeId and
		// price 4.
		final String message = "feeid=" + activateFeeId + ";" + "feename=激活游戏;" + "price=4;" + "activate=1;" + "success=1;" + "paytype=" + PlayerProfile.getOperatorCode() + ";" + "pdata=" + detail + ";";
		this.send(this.purchaseType, message);
		Log.v("begin", "sendDoActivateReport");
	}
	
	public final void reportLevelEntered() {
		// The same 1-based lastPlayed level is used both as act2id and in the pdata text.
		final String message = "act1id=" + this.enterLevelActId + ";" + "act2id=" + (PlayerProfile.getInstance().lastPlayed + 1) + ";" + "actname=进入关卡;" + "pdata=进入关卡" + (PlayerProfile.getInstance().lastPlayed + 1) + ";";
		this.send(this.progressType, message);
		Log.v("begin", "sendGameBeginReport");
	}
	
	public final void reportCarUpgrade(final int carIndex) {
		PlayerProfile.getInstance();
		// The fee id is derived from the car slot: carIndex 0 gives feeid=301, and carIndex 4
		// gives feeid=305.
		final String message = "feeid=" + (carIndex + 1 + 300) + ";" + "feename=改装" + (carIndex + 1) + "号赛车;" + "price=2;" + "activate=0;" + "success=1;" + "paytype=" + PlayerProfile.getOperatorCode() + ";" + "pdata=" + "关卡" + (PlayerProfile.getInstance().lastPlayed + 1) + ";";
		this.send(this.purchaseType, message);
		Log.v("begin", "sendUpgradeReport");
	}
	
	public final void reportLevelFailed(final int rank, final String detail) {
		final String message = "act1id=" + this.failActId + ";" + "act2id=" + rank + ";" + "actname=通关失败;" + "pdata=获得第" + rank + "名，" + "在关卡" + (PlayerProfile.getInstance().lastPlayed + 1) + "，" + detail + ";";
		this.send(this.progressType, message);
		Log.v("begin", "sendGameBeginReport");
	}
	
	public final void reportVipPurchase(final String detail) {
		final String vipFeeId = this.vipFeeId;
		PlayerProfile.getInstance();
		// The VIP report uses vipFeeId, price 1 and activate=1, and adds the 1-based lastPlayed
		// level after the caller's detail.
		final String message = "feeid=" + vipFeeId + ";" + "feename=购买VIP;" + "price=1;" + "activate=1;" + "success=1;" + "paytype=" + PlayerProfile.getOperatorCode() + ";" + "pdata=" + detail + "，" + "关卡" + (PlayerProfile.getInstance().lastPlayed + 1) + ";";
		this.send(this.purchaseType, message);
		Log.v("begin", "sendPurchaseVipReport");
	}
	
	public final void reportFirstEntry(final int entryCount) {
		String message;
		// Only an entry count of exactly 0 counts as a first entry; any other value, negative ones
		// included, sends first=0.
		if (entryCount == 0) {
			message = "first=1;";
		}
		else {
			message = "first=0;";
		}
		this.send(this.firstType, message);
		Log.v("begin", "sendFirstEntryReport");
	}
}
