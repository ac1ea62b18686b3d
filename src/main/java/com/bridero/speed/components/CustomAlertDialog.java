/*
 * Alert dialog whose content is built by an AlertController instead of the platform one. The
 * constructor creates the controller with the dialog's own window, every setter forwards to it,
 * and onCreate calls installContent to inflate the layout from the stored values. The older
 * setButton, setButton2 and setButton3 forms map to the positive, negative and neutral codes -1,
 * -2 and -3.
 */
package com.bridero.speed.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.raldador.race_mm2.R;

public final class CustomAlertDialog extends AlertDialog implements DialogInterface {

	/**
	 * The byte argument is ignored; it only gives outside code a non-private constructor.
	 */
	protected CustomAlertDialog(Context context, byte ignored) {
		this(context);
	}

	private CustomAlertDialog(Context context) {
		// The controller is built right after super so getWindow() already returns this dialog's
		// window.
		super(context, R.style.My_Theme_Dialog_Alert);
		controller = new AlertController(context, this, getWindow());
	}

	public final Button getButton(int whichButton) {
		return controller.getButton(whichButton);
	}

	/**
	 * Builds the content when the dialog is first created, so buttons and texts must be set before
	 * that.
	 */
	protected final void onCreate(Bundle bundle) {
		controller.installContent();
	}

	public final void setButton(int whichButton, CharSequence text, android.content.DialogInterface.OnClickListener listener) {
		controller.setButton(whichButton, text, listener, null);
	}

	public final void setButton(int whichButton, CharSequence text, Message message) {
		controller.setButton(whichButton, text, null, message);
	}

	/**
	 * Forms without a code target the positive button (-1).
	 */
	public final void setButton(CharSequence text, android.content.DialogInterface.OnClickListener listener) {
		controller.setButton(-1, text, listener, null);
	}

	public final void setButton(CharSequence text, Message message) {
		controller.setButton(-1, text, null, message);
	}

	/**
	 * setButton2 targets the negative button (-2) and setButton3 the neutral button (-3).
	 */
	public final void setButton2(CharSequence text, android.content.DialogInterface.OnClickListener listener) {
		controller.setButton(-2, text, listener, null);
	}

	public final void setButton2(CharSequence text, Message message) {
		controller.setButton(-2, text, null, message);
	}

	public final void setButton3(CharSequence text, android.content.DialogInterface.OnClickListener listener) {
		controller.setButton(-3, text, listener, null);
	}

	public final void setButton3(CharSequence text, Message message) {
		controller.setButton(-3, text, null, message);
	}

	public final void setCustomTitle(View view) {
		controller.setCustomTitle(view);
	}

	public final void setInverseBackgroundForced(boolean forced) {
		controller.setInverseBackgroundForced(forced);
	}

	public final void setMessage(CharSequence text) {
		controller.setMessage(text);
	}

	/**
	 * Sets the window title and the layout's title view, which the controller updates once it has
	 * been installed.
	 */
	public final void setTitle(CharSequence text) {
		super.setTitle(text);
		controller.setTitle(text);
	}

	public final void setView(View view) {
		controller.setView(view);
	}

	public final void setView(View view, int left, int top, int right, int bottom) {
		controller.setViewWithPadding(view, left, top, right, bottom);
	}

	AlertController controller;
}
