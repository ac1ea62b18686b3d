package com.bridero.speed.components;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a CustomAlertDialog (layout and buttons from AlertController) in one chain. Positive,
 * negative and neutral are the button ids -1, -2 and -3; a null listener makes the button only
 * close the dialog. A lone button is centred by AlertController.
 */
public final class DialogBuilder {
	private final CustomAlertDialog dialog;

	public DialogBuilder(Context context) {
		dialog = new CustomAlertDialog(context, (byte) 0);
	}

	public final DialogBuilder setTitle(String title) {
		dialog.setTitle(title);
		return this;
	}

	public final DialogBuilder setMessage(String message) {
		dialog.setMessage(message);
		return this;
	}

	/** false keeps Back and outside touches from closing the dialog, so a button must be chosen. */
	public final DialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public final DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
		return this;
	}

	public final DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
		return this;
	}

	public final DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
		return this;
	}

	public final CustomAlertDialog show() {
		dialog.show();
		return dialog;
	}
}
