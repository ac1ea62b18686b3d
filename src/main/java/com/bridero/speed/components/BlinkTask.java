package com.bridero.speed.components;

import android.view.View;

/**
 * ImageViewBlink's task: until endTime it flips the view between shown and hidden every blinkTime
 * ms, then leaves it shown.
 */
final class BlinkTask implements Runnable {
	final ImageViewBlink view;

	BlinkTask(ImageViewBlink view) {
		this.view = view;
	}

	public final void run() {
		if (System.currentTimeMillis() < view.endTime) {
			view.state = !view.state;
			view.setVisibility(view.state ? View.VISIBLE : View.INVISIBLE);
			view.mHandler.postDelayed(this, view.blinkTime);
		} else {
			view.state = true;
			view.setVisibility(View.VISIBLE);
		}
	}
}
