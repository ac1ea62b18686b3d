/*
 * Counts elapsed seconds in update while running and calls finish once they reach duration, and
 * subclasses hook start and finish. Only restart clears the elapsed time; start alone keeps it.
 */
package com.bridero.speed.components;

public abstract class Timer {
	protected Car target;
	protected float duration = 0.0F;
	protected boolean running;
	private float elapsed = 0.0F;

	public Timer(Car target) {
		this.target = target;
	}

	public final void restart() {
		elapsed = 0.0F;
		start();
	}

	public final void setDuration(float secs) {
		duration = secs;
	}

	public void start() {
		running = true;
	}

	public final void update(float dt) {
		if (!running)
			return;

		elapsed += dt;
		if (elapsed >= duration) {
			finish();
		}
	}

	public void finish() {
		running = false;
	}
}
