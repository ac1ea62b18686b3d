package com.bridero.speed.components;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * AlertController's button handler. what -1, -2 and -3 call the button's listener carried in obj
 * with that button id; what 1 dismisses the dialog carried in obj.
 */
final class DialogHandler extends Handler {
	private final DialogInterface dialog;

	DialogHandler(DialogInterface dialog) {
		this.dialog = dialog;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
		case -2:
		case -3:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			return;

		case 1:
			((DialogInterface) msg.obj).dismiss();
		}
	}
}
