/*
 * Activity for the intro. An IntroPanel sits beneath a GameView on screen 102, whose render thread
 * runs IntroController with this activity as listener and does not consume touches. Four senders
 * tag messages with different high bits before queueing them on IntroMessageHandler. Back returns
 * to the main menu and openCarShow goes to car selection, both through CleanupScreen. Music and
 * the achievement timer follow pause and resume unless an exit has begun.
 */
package com.raldador.race_mm2.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.ui.BitmapRenderer;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.components.IntroPanel;
import com.bridero.speed.xui.core.GameView;
import com.bridero.speed.xui.core.MessageListener;

/**
 * 开场动画屏幕
 */
public class IntroScreen extends Activity implements MessageListener {
	/** 根布局 */
	private FrameLayout rootLayout;
	
	GameView gameView;
	
	IntroPanel panel;

	protected void finalize() throws Throwable {
		super.finalize();
		Log.v("GC", "IntroScreen");
	}
	
	private boolean killOnDestroy;

	/**
	 * Cleared by both exit paths, so the onPause after finish leaves music and the timer alone.
	 */
	boolean shouldReleaseOnPause;

	public IntroScreen() {
		super();
		killOnDestroy = false;
		shouldReleaseOnPause = true;
	}
	
	final void exitToMenu() {
		AchievementManager.getInstance().stopTimer();
		shouldReleaseOnPause = false;
		finish();
		Intent intent = new Intent();
		intent.setClass(this, CleanupScreen.class);
		intent.putExtra("next_screen", "MainMenuScreen");
		startActivity(intent);
	}
	
	/** 跳转到选车屏幕 */
	static void openCarShow(IntroScreen screen) {
		// Same steps as exitToMenu, but CleanupScreen then opens SelectCarScreen with mode "show".
		AchievementManager.getInstance().stopTimer();
		screen.shouldReleaseOnPause = false;
		screen.finish();
		Intent intent = new Intent();
		intent.setClass(screen, CleanupScreen.class);
		intent.putExtra("next_screen", "SelectCarScreen");
		intent.putExtra("next_screen_param", "show");
		screen.startActivity(intent);
	}
	
	private IntroMessageHandler handler;
	
	/** 发送对象消息 */
	public final void sendObjectMessage(int messageId, Object payload) {
		Message msg = handler.obtainMessage();
		// The tag 0x1000000 is ORed with the id and the payload travels in obj, so id 2 gives
		// 0x1000002.
		msg.what = 0x1000000 | messageId;
		msg.obj = payload;
		handler.sendMessage(msg);
	}

	/** 发送载荷消息 */
	public final void sendPayloadMessage(String payload) {
		Message msg = handler.obtainMessage();
		// A fixed tag 0x2000000 with no id bits; the string goes in obj.
		msg.what = 0x2000000;
		msg.obj = payload;
		handler.sendMessage(msg);
	}

	/** 发送消息 */
	public final void onMessage(int messageId) {
		Message msg = handler.obtainMessage();
		msg.what = 0x8000000 | messageId;
		handler.sendMessage(msg);
	}

	/** 发送通知消息 */
	public final void sendNoticeMessage(String payload) {
		Message msg = handler.obtainMessage();
		// A fixed tag 0x4000000; it differs from sendPayloadMessage only in the tag.
		msg.what = 0x4000000;
		msg.obj = payload;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setActivity(this);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.rootLayout = new FrameLayout(this);
		this.rootLayout.layout(0, 0, 800, 480);
		setContentView(this.rootLayout);
		// Added before the game view, so it lies beneath it in the FrameLayout.
		panel = new IntroPanel(this);
		rootLayout.addView(panel);
		
		// With touchConsumed false, GameView declines each gesture after recording its ACTION_DOWN
		// in TouchTracker, so the touch can reach the views beneath.
		gameView = new GameView(this, 102, false, this, null);
		gameView.setZOrderOnTop(true);
		rootLayout.addView(gameView);
		BitmapRenderer.init(this, this.rootLayout);
		
		handler = new IntroMessageHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.clearActivity(this);
		
		// The panel is dismissed before it is removed and dropped.
		if (panel != null) {
			panel.dismiss();
			this.rootLayout.removeView(panel);
			panel = null;
		}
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
	
		// Skipped once an exit has begun.
		if (shouldReleaseOnPause) {
			MusicManager.pause();
			AchievementManager.getInstance().stopTimer();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MusicManager.restartMusic();
		AchievementManager.getInstance().startTimer();
	}
}
