/*
 * Runs the game's main menu as an Android activity whose GameView draws a MainMenuLayer. Only the
 * first instance created in a process sets up the shared singletons in onCreate: app context,
 * settings, levels, achievements, player profile, sprite layouts, sound and reporting. Loading
 * progress and view messages are not handled directly; they are posted as Messages to
 * MainMenuHandler. Each navigation method stops the achievement timer, clears active, finishes
 * this activity and starts CleanupScreen with the target screen's name as an extra. A purchase
 * moves menuState from 0 to 1, and resetPayState moves it back to 0.
 */
package com.raldador.race_mm2.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.GameSettings;
import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.achievement.SpriteLayouts;
import com.bridero.speed.callbacks.ActionReporter;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.ProgressListener;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.components.DialogBuilder;
import com.bridero.speed.xui.carshow.MainMenuLayer;
import com.bridero.speed.xui.core.GameView;
import com.bridero.speed.xui.core.MessageListener;
import app.flow.CarrierDetector;
import app.platform.pay.PayManager;
import app.ui.BitmapRenderer;

public class MainMenuScreen extends Activity implements ProgressListener,
		MessageListener {

	/**
	 * Parent of gameView; onDestroy removes the view from it.
	 */
	private FrameLayout rootLayout;
	MainMenuHandler handler;
	/** 本实例是否负责首次启动的初始化 **/
	boolean firstRun = false;
	/**
	 * Set only by exitGame; onDestroy kills the process when it is true.
	 */
	boolean exitRequested = false;
	/**
	 * Cleared by every navigation method before finish(), so onPause skips pausing music and
	 * stopping the timer when leaving for another screen.
	 */
	boolean active = true;
	/**
	 * 0 means no payment is pending and 1 means an order was sent; requestPurchase and onPayResult
	 * check it.
	 */
	int menuState = 0;
	GameView gameView;

	/**
	 * Action to apply when a payment succeeds; -1 means none, and only 10 is acted on.
	 */
	int pendingAction = -1;

	/**
	 * 资源加载完成后进入主菜单
	 */
	void onResourcesLoaded() {
		gameView.getRenderThread().setFrameDelay(33);
		((MainMenuLayer) gameView.getRenderThread().getCurrentScreen()).dismissSplash();
		MusicManager.play(1, true);
		if (firstRun) {
			SoundManager.getInstance().playSound("menu_welcome");
		}
		// Only on the first run does this release touch handling and post a message to the handler
		// after 3500 ms.
		if (firstRun) {
			gameView.setTouchConsumed(false);
			Message message = handler.obtainMessage();
			message.what = 268436456;
			handler.sendMessageDelayed(message, Math.round(3500.0F));
		}
	}

	/**
	 * Passes param through unchanged as next_screen_param for SelectCarScreen.
	 */
	void openSelectCar(String param) {
		AchievementManager.getInstance().stopTimer();
		active = false;
		finish();
		Intent intent = new Intent();
		intent.setClass(this, CleanupScreen.class);
		intent.putExtra("next_screen", "SelectCarScreen");
		intent.putExtra("next_screen_param", param);
		startActivity(intent);
	}

	/**
	 * 支付结果回调，仅处理等待中的支付
	 */
	void onPayResult(boolean success) {
		if (menuState == 1 && success) {
			switch (pendingAction) {
				case 10:
					grantPurchaseReward();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 弹出退出对话框
	 */
	final void showExitDialog() {
		new DialogBuilder(this)
				.setTitle("退出游戏？")
				.setMessage("确认现在退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("确定", new MainMenuClickListener(this))
				.setNegativeButton("取消", null)
				.show();
	}

	void openIntro() {
		AchievementManager.getInstance().stopTimer();
		active = false;
		finish();
		Intent intent = new Intent();
		intent.setClass(this, CleanupScreen.class);
		intent.putExtra("next_screen", "IntroScreen");
		startActivity(intent);
	}

	/**
	 * Sets goldgameTickets to 1 rather than adding to it, so repeated purchases leave one ticket;
	 * the gold is added and both profile parts are saved before the panel closes and the tip
	 * appears.
	 */
	final void grantPurchaseReward() {
		PlayerProfile profile = PlayerProfile.getInstance();
		profile.goldgameTickets = 1;
		profile.saveGoldgame(null);
		profile.addGold(500000);
		profile.saveCoreProfile(null);

		SoundManager.getInstance().playSound("purchase_success");
		SoundManager.getInstance().playSound("game_congratulation");
		MainMenuLayer layer = (MainMenuLayer) this.gameView.getRenderThread().getCurrentScreen();
		layer.closeMenuPanel();
		layer.showTip("付费成功，获赠50万金币！", 1513);
	}

	/**
	 * Unlike the other navigation methods this also resets music, and it always passes "1" as the
	 * GameScreen parameter; the gold-mode guide flag is cleared and saved once.
	 */
	void startQuickRace() {
		PlayerProfile profile = PlayerProfile.getInstance();
		if (profile.guideGoldMode) {
			profile.guideGoldMode = false;
			profile.saveGuideFlags(null);
		}
		AchievementManager.getInstance().stopTimer();
		MusicManager.reset();
		active = false;
		finish();
		Intent intent = new Intent();
		intent.setClass(this, CleanupScreen.class);
		intent.putExtra("next_screen", "GameScreen");
		intent.putExtra("next_screen_param", "1");
		startActivity(intent);
	}

	void openAchievements() {
		PlayerProfile profile = PlayerProfile.getInstance();
		// The achievement guide flag is cleared and saved only the first time this is reached.
		if (profile.guideAchievement) {
			profile.guideAchievement = false;
			profile.saveGuideFlags(null);
		}
		AchievementManager.getInstance().stopTimer();
		active = false;
		finish();
		Intent intent = new Intent();
		intent.setClass(this, CleanupScreen.class);
		intent.putExtra("next_screen", "AchievementScreen");
		startActivity(intent);
	}

	/**
	 * 没有进行中的支付时发起支付
	 */
	void requestPurchase() {
		// A new order starts only when none is pending; order id 10 matches the case onPayResult
		// handles.
		if (menuState == 0) {
			pendingAction = 10;
			if (pendingAction >= 0) {
				menuState = 1;
				PayManager.order(10, new MainMenuCallback(this));
			}
		}
	}

	void hideMenuPanel() {
		((MainMenuLayer) gameView.getRenderThread().getCurrentScreen()).closeMenuPanel();
	}

	/**
	 * 当天还未领取时显示每日奖励
	 */
	void checkDailyReward() {
		// The stored dailyRewards count is clamped into the index range of
		// GameTables.TRIGGER_VALUES; with 7 entries, a count of 9 opens dialog 6 and a negative
		// count opens 0.
		PlayerProfile profile = PlayerProfile.getInstance();
		// yyyyMMdd read as a number grows with each calendar day, so greater means a later day
		// than the stored systemDate.
		if (Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime())) > profile.systemDate) {
			((MainMenuLayer) gameView.getRenderThread().getCurrentScreen())
					.openSubDialog(AppUtils.clampInt(0, GameTables.TRIGGER_VALUES.length - 1, profile.dailyRewards));
		}
	}

	/**
	 * Finishes through super.finish(); exitRequested makes onDestroy end the whole process.
	 */
	void exitGame() {
		exitRequested = true;
		super.finish();
	}

	void resetPayState() {
		menuState = 0;
	}

	/**
	 * 资源加载进度监听,每次进度更新都会触发
	 */
	@Override
	public final void onProgress(int progress) {
		// The progress value is boxed into message.obj and posted, not handled on the caller's
		// thread.
		Message message = handler.obtainMessage();
		message.what = 16777223;
		message.obj = new Integer(progress);
		handler.sendMessage(message);
	}

	/**
	 * 是否第一次运行
	 */
	public final boolean isFirstRun() {
		return firstRun;
	}

	/**
	 * Posts message 9999 after 100 ms, but only for the first-run instance.
	 */
	public final void scheduleTick() {
		if (firstRun) {
			handler.sendEmptyMessageDelayed(9999, 100L);
		}
	}

	@Override
	public final void onMessage(int message) {
		Message msg = handler.obtainMessage();
		// Ors bit 0x8000000 into the view's id before posting, so for example 5 is posted as
		// 0x8000005.
		msg.what = 0x8000000 | message;
		handler.sendMessage(msg);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.v("GC", "MainMenuScreen");
	}

	/**
	 * Static, so it stays true only until the first onCreate in the process; later instances keep
	 * firstRun false.
	 */
	static private boolean firstLaunch = true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		if (firstLaunch) {
			this.firstRun = true;
			firstLaunch = false;
		}

		if (firstRun) {
			// 以下只是为了最早能访问Context,该方法调用后就能使用SoundManager.getInstance().init(this);
			AppUtils.setAppContext(getApplicationContext());
			AppUtils.setActivity(this);

			GameSettings.getInstance();
			LevelManager.getInstance();
			AchievementManager.getInstance().loadFromPrefs();

			PlayerProfile profile = PlayerProfile.getInstance();
			profile.loadProfile();
			// playCount is raised in memory only; this method does not save it.
			profile.playCount++;

			// 初始化所有布局相关信息
			SpriteLayouts.initFrames(AppUtils.getScreenWidth(),
					AppUtils.getScreenHeight());

			// SoundManager 初始化
			SoundManager.getInstance().init(this);
			// 数据上报
			ActionReporter.getInstance().reportFirstEntry(
					PlayerProfile.getInstance().dailyRewards);
		}

		// Runs for every instance, so the current activity is registered even when initialization
		// was skipped.
		AppUtils.setActivity(this);

		// keep screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		rootLayout = new FrameLayout(this);
		// The root is laid out at a fixed 800 by 480.
		rootLayout.layout(0, 0, 800, 480);
		setContentView(rootLayout);
		gameView = new GameView(this, 101, this, null);
		gameView.setZOrderOnTop(true);
		rootLayout.addView(gameView);
		BitmapRenderer.init(this, rootLayout);

		handler = new MainMenuHandler(this);

		// A first-run instance starts menu music in onResourcesLoaded instead, after loading ends.
		if (!firstRun) {
			MusicManager.play(1, true);
		}

        // 初始化运营商检测（在创建MainMenuScreen时初始化）
            CarrierDetector.init(this);
            PayManager.init(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.clearActivity(this);
		if (gameView != null) {
			// The render thread is stopped before its current screen is released, and the view is
			// then detached and dropped.
			if (gameView.getRenderThread() != null) {
				gameView.getRenderThread().stop();
				gameView.getRenderThread().getCurrentScreen().release();
			}
			rootLayout.removeView(gameView);
			gameView = null;
		}
		if (exitRequested) {
			// Runs after the activity is destroyed, so the kill happens only once teardown is
			// done.
			android.os.Process.killProcess(android.os.Process.myPid());
			exitRequested = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			PlayerProfile profile = PlayerProfile.getInstance();
			// The sale dialog appears only when all three profile checks pass, and
			// clearFirstClickedExit stops it from showing again; otherwise the normal exit dialog
			// appears. The back key is consumed in both cases.
			if (profile.getFirstClickedExit() && profile.isActivationStage3() && profile.levelProgress >= 2) {

				new DialogBuilder(this)
						.setTitle("特价赛车")
						.setMessage("现在只需15元即可拥有黑色恶魔-蝙蝠，并且赠送475万金币，是否把握机会？")
						.setCancelable(false)
						.setPositiveButton("把握机会", new GuideSaleListener(this))
						.setNegativeButton("取消", null)
						.show();
				PlayerProfile.getInstance().clearFirstClickedExit();
			} else {

				showExitDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Skipped after a navigation method has already stopped the timer on the way out.
		if (active) {
			MusicManager.pause();
			AchievementManager.getInstance().stopTimer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts music and the achievement timer, undoing what onPause did.
		MusicManager.restartMusic();
		AchievementManager.getInstance().startTimer();
	}
}
