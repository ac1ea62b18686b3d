package com.bridero.speed.components;

/**
 * Times the nitro. No duration is set here, so unless setDuration is called the default 0 ends the
 * nitro on the first update.
 */
public final class DelayTimer extends Timer {
	public DelayTimer(Car target) {
		super(target);
	}

	@Override
	public final void start() {
		super.start();
	}

	@Override
	public final void finish() {
		this.target.endNitro();
		super.finish();
	}
}
