/*
 * Activity that shows a full-window GameView on main-menu screen 101 and publishes itself, its
 * files path and the view through static fields. Back asks for confirmation with a dialog whose
 * confirm button stops the render thread. Pause and resume are forwarded to that thread once it
 * exists.
 */
package com.bridero.speed.xui.core;

import app.ui.BitmapRenderer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bridero.speed.callbacks.AppUtils;

public class SpeedActivity extends Activity {
    /**
     * Set in the constructor, so it holds the most recently created instance.
     */
    public static SpeedActivity instance;
	public static String filesDirPath;
    /**
     * Static so that ConfirmClickListener can reach the render thread.
     */
    static GameView gameView;
    private static FrameLayout frameLayout;

    public SpeedActivity() {
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filesDirPath = getFilesDir().getAbsolutePath();

        requestWindowFeature(1);
        getWindow().addFlags(1024);
        getWindow().addFlags(128);

        frameLayout = new FrameLayout(this);
        setContentView(frameLayout);

        // No listener or extra is passed; the thread is created later, in surfaceCreated.
        gameView = new GameView(this, 101, null, null);
        frameLayout.addView(gameView);
        setVolumeControlStream(3);
        
        BitmapRenderer.init(instance, frameLayout);
        AppUtils.setActivity(this);
		AppUtils.setAppContext(getApplicationContext());
        
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret=false;
		// The thread exists only after the surface is created, so before that every key, Back
		// included, is reported as not handled.
		if (gameView.getRenderThread() == null) {
			ret = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("亲~");
			builder.setMessage("确定要离开游戏么~？");
			builder.setNegativeButton("取消", new CancelClickListener(this));
			builder.setPositiveButton("确定", new ConfirmClickListener(this));
			builder.show();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

    @Override
    protected void onPause() {
        super.onPause();
        if (gameView.getRenderThread() != null) gameView.getRenderThread().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gameView.getRenderThread() != null) gameView.getRenderThread().resume();
    }
}
