/*
 * Short transition activity. onCreate reads next_screen and next_screen_param from its intent,
 * shows a plain layout, requests a GC and posts message 1 to CleanupHandler after 500 ms.
 * openNextScreen finishes this screen and starts the activity that matches the stored name.
 */
package com.raldador.race_mm2.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.bridero.speed.callbacks.AppUtils;
import com.raldador.race_mm2.R;

/**
 * 系统清理屏幕
 */
public class CleanupScreen extends Activity {
	/** 下一屏幕 */
	String nextScreen;
	
	/** 下一屏幕参数 */
	String nextScreenParam;
	
	private CleanupHandler handler;
	
	/** 跳转到下一屏幕 */
	static void openNextScreen(CleanupScreen screen) {
		// Names match case-insensitively; a null or unknown name just finishes this screen without
		// opening anything.
		boolean found = true;
		screen.finish();
		Intent intent = new Intent();
		if (screen.nextScreen != null) {
			if (screen.nextScreen.equalsIgnoreCase("MainMenuScreen")) {
				intent.setClass(screen, MainMenuScreen.class);
			} else if (screen.nextScreen.equalsIgnoreCase("SelectCarScreen")) {
				intent.setClass(screen, SelectCarScreen.class);
				// The parameter travels under different keys: mode for SelectCarScreen and
				// game_mode for GameScreen. IntroScreen sends "show" here.
				intent.putExtra("mode", screen.nextScreenParam);
			} else if (screen.nextScreen.equalsIgnoreCase("SelectLevelScreen")) {
				intent.setClass(screen, SelectLevelScreen.class);
			} else if (screen.nextScreen.equalsIgnoreCase("GameScreen")) {
				intent.setClass(screen, GameScreen.class);
				intent.putExtra("game_mode", screen.nextScreenParam);
			} else if (screen.nextScreen.equalsIgnoreCase("IntroScreen")) {
				intent.setClass(screen, IntroScreen.class);
			} else if (screen.nextScreen.equalsIgnoreCase("AchievementScreen")) {
				intent.setClass(screen, AchievementScreen.class);
			} else {
				found = false;
			}
		} else {
			found = false;
		}
		if (found) {
			screen.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.handler = new CleanupHandler(this);
		AppUtils.setActivity(this);
		// Expects the intent to carry extras; a missing next_screen_param is read as null.
		Bundle extras = getIntent().getExtras();
		this.nextScreen = extras.getString("next_screen");
		this.nextScreenParam = extras.getString("next_screen_param");
		RelativeLayout root = (RelativeLayout)getLayoutInflater().inflate(R.layout.screen_cleanup, null);
		setContentView(root);
		Message msg = this.handler.obtainMessage();
		msg.what = 1;
		// The 500 ms delay keeps this layout on screen before the handler acts on message 1.
		this.handler.sendMessageDelayed(msg, 500);
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.clearActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Ignore, Do not process
		return true;
	}
}
