/*
 * Handles the dialog's cancel button with an empty onClick, so pressing it only lets the dialog
 * close.
 */
package com.bridero.speed.xui.core;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final SpeedActivity activity;
	
	CancelClickListener(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1){
	}
}
