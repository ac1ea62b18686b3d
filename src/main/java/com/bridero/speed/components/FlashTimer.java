package com.bridero.speed.components;

public final class FlashTimer extends Timer {
	public FlashTimer(Car target) {
		super(target);
		// The acceleration pad's boost lasts two seconds: it starts in start and ends in finish.
		setDuration(2.0F);
	}

	@Override
	public final void start() {
		target.startBoost();
		super.start();
	}

	@Override
	public final void finish() {
		target.endBoost();
		super.finish();
	}
}
