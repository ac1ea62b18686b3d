/*
 * Dispatches a click on any of the dialog's buttons. The button's stored message is copied with
 * Message.obtain, so the template stays reusable for later clicks, and the copy is sent to its
 * target. After every click, even on a button without a message, a message with code 1 and the
 * dialog goes to the controller's handler.
 */
package com.bridero.speed.components;

import android.os.Message;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final AlertController alertController;

	ButtonClickListener(AlertController alertController) {
		this.alertController = alertController;
	}

	public final void onClick(View view) {
		Message message = null;
		if (view == alertController.positiveButton && alertController.positiveMessage != null)
			message = Message.obtain(alertController.positiveMessage);
		else if (view == alertController.negativeButton && alertController.negativeMessage != null)
			message = Message.obtain(alertController.negativeMessage);
		else if (view == alertController.neutralButton && alertController.neutralMessage != null)
			message = Message.obtain(alertController.neutralMessage);
		if (message != null)
			message.sendToTarget();
		alertController.handler.obtainMessage(1, alertController.dialog).sendToTarget();
	}
}
