/*
 * Activity for achievements, hosting a GameView on screen 106 whose render thread draws
 * AchieveScreen, with this activity as the listener. Messages from the screen pass through
 * onMessage into AchievementHandler. The static helpers build the notice, rank-name and rename
 * dialogs and send the rank query, which is handed the same handler. Leaving goes through
 * CleanupScreen to the main menu. Music and the achievement timer follow onPause and onResume
 * unless an exit has begun.
 */
package com.raldador.race_mm2.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Map;

import app.ui.BitmapRenderer;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.GameSettings;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.components.DialogBuilder;
import com.bridero.speed.net.RankRequestTask;
import com.bridero.speed.xui.core.GameView;
import com.bridero.speed.xui.core.MessageListener;

/**
 * 成就屏幕
 */
public class AchievementScreen extends Activity implements MessageListener {
	/** 根布局 */
	private FrameLayout rootLayout;
	
	/**
	 * Non-cancellable spinner built in onCreate and shown by queryScore before the rank request
	 * starts.
	 */
	ProgressDialog progressDialog;
	
	GameView gameView;
	
	/**
	 * -1 means not chosen yet; onCreate then sets it from the player's level progress.
	 */
	private int selectedIndex;
	
	/**
	 * Cleared by exitToMenu so that the onPause following finish leaves music playing and does not
	 * stop the timer a second time.
	 */
	private boolean shouldReleaseOnPause;
	
	protected void finalize() throws Throwable {
		super.finalize();
		Log.v("GC", "AchievementScreen");
	}
	
	private boolean killOnDestroy;

	public AchievementScreen() {
		super();
		killOnDestroy = false;
		shouldReleaseOnPause = true;
		selectedIndex = -1;
	}
	
	/**
	 * Stops the timer itself, then routes through CleanupScreen with next_screen set to
	 * MainMenuScreen.
	 */
	final void exitToMenu() {
		AchievementManager.getInstance().stopTimer();
		shouldReleaseOnPause = false;
		finish();
		Intent intent = new Intent();
		intent.setClass(this, CleanupScreen.class);
		intent.putExtra("next_screen", "MainMenuScreen");
		startActivity(intent);
	}
	
	/**
	 * Created in onCreate; onMessage and queryScore read it, so they need onCreate to have run.
	 */
	AchievementHandler handler; 
	
	/** 显示提示对话框 */
	static void showNotice(AchievementScreen screen, String message) {
		new DialogBuilder(screen).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogDismissListener(screen)).show();
	}
	
	/** 提示在排行榜上留下名字 */
	static void showRankNameDialog(AchievementScreen screen) {
		// The entry is single-line, starts with the stored name and is limited by
		// ByteLengthFilter. Back cannot dismiss the dialog, so one of its two buttons must be
		// pressed.
		EditText text = new EditText(screen);
		ByteLengthFilter filter = new ByteLengthFilter(screen);
		text.setMaxLines(1);
		text.setFilters(new InputFilter[]{filter});
		text.setText(AchievementManager.getInstance().getName());
		new AlertDialog.Builder(screen)
				.setTitle("主人，你的成绩不错哦，在排行榜上留下你响当当的名字吧！")
				.setView(text).setCancelable(false).setPositiveButton("稍后再说", new AchievementDismissListener(screen))
				.setNegativeButton("确定", new AchievementNameSaveListener(screen, text)).show();
	}
	
	/** 查询排行榜成绩 */
	static void queryScore(AchievementScreen screen) {
		// Shown first so the spinner is up for the whole request.
		screen.progressDialog.show();
		// The uid parameter is built from the total score returned here.
		int userId = AchievementManager.getInstance().getTotalScore();
		PlayerProfile.getInstance();
		String uid = String.valueOf(userId);
		Map params = PlayerProfile.buildRankRequest(new StringBuilder(uid).toString());
		PlayerProfile.getInstance();
		// The server is chosen by PlayerProfile.hasFlag64 (the test server); the speed.server setting
		// replaces the scheme, host and port.
		String url = com.bridero.speed.net.ServerSetting.resolve(PlayerProfile.hasFlag64() ? "http://203.0.113.10:8085/rank/rank.d?a=getScoreByUid"
				: "http://rank.example/rank/rank.d?a=getScoreByUid");
		// The task is given this activity's handler along with the URL and parameters.
		AchievementHandler handler = screen.handler;
		new RankRequestTask(url, handler).execute(params);
	}
	
	/** 修改名字 */
	static void showRenameDialog(AchievementScreen screen) {
		// Same single-line entry as the rank dialog, but with NameLengthFilter; Cancel has no
		// listener, so it only closes the dialog.
		EditText text = new EditText(screen);
		NameLengthFilter filter = new NameLengthFilter(screen);
		text.setMaxLines(1);
		text.setFilters(new InputFilter[]{filter});
		text.setText(AchievementManager.getInstance().getName());
		new AlertDialog.Builder(screen).setTitle("请输入您的大名").setView(text)
				.setCancelable(false).setPositiveButton("确定", new AchievementNameDialogListener(screen, text))
				.setNegativeButton("取消", null).show();
	}
	
	/** 发送消息 */
	public final void onMessage(int messageId) {
		// ORs the id with 0x8000000 before queueing, so id 3 arrives as 0x8000003; the work runs
		// from the handler, not on the caller's thread.
		Message msg = handler.obtainMessage();
		msg.what = 0x8000000 | messageId;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setActivity(this);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.rootLayout = new FrameLayout(this);
		// Lays out the root at the 800x480 logical size that GameView uses.
		this.rootLayout.layout(0, 0, 800, 480);
		setContentView(this.rootLayout);
		
		gameView = new GameView(this, 106, this, null);
		// Places the surface above the window, so the game surface draws on top of the layout.
		gameView.setZOrderOnTop(true);
		rootLayout.addView(gameView);
		BitmapRenderer.init(this, this.rootLayout);
		
		handler = new AchievementHandler(this);
		MusicManager.play(1, true);
		SoundManager.getInstance().playSound("achievement_guide");
		// Fills the index only the first time; a progress past the last level is clamped, so
		// progress 12 with 10 levels gives 9.
		if (selectedIndex == -1) {
			selectedIndex = PlayerProfile.getInstance().levelProgress;
			
			if (selectedIndex > LevelManager.getInstance().levels.size() - 1) {
				selectedIndex = LevelManager.getInstance().levels.size() - 1;
			}
		}
		GameSettings.getInstance().activateMode();
		
		progressDialog = new ProgressDialog(AchievementScreen.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("查询中，请稍候...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.clearActivity(this);
		// Stops the loop and releases its current screen before removing the view.
		if (gameView != null) {
			if (gameView.getRenderThread() != null) {
				gameView.getRenderThread().stop();
				gameView.getRenderThread().getCurrentScreen().release();
			}
			this.rootLayout.removeView(gameView);
			gameView = null;
		}
		if (this.killOnDestroy) {
			android.os.Process.killProcess(android.os.Process.myPid());
			this.killOnDestroy = false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToMenu();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	
		// Skipped after exitToMenu, which has already stopped the timer.
		if (shouldReleaseOnPause) {
			MusicManager.pause();
			AchievementManager.getInstance().stopTimer();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first after onCreate, restarting music and the
		// timer.
		MusicManager.restartMusic();
		AchievementManager.getInstance().startTimer();
	}
}
