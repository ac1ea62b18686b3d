/*
 * Handles the exit dialog's confirm button by stopping the render thread of SpeedActivity's static
 * game view, leaving the activity open.
 */
package com.bridero.speed.xui.core;

import android.content.DialogInterface;

/**
 * 点击"确定"时执行
 */
final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final SpeedActivity activity;

	ConfirmClickListener(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SpeedActivity.gameView.getRenderThread().stop();
	}
}
