/*
 * A one-shot EventQueue trigger of type 3. It fires once the checked value reaches time, and then
 * fired is set.
 */
package com.bridero.speed.callbacks;

public final class QueuedEvent {
	public int type;
	public float time;
	boolean fired;
	public String label;
	public int value;
	
	public QueuedEvent(final float time, final int value) {
		this.type = 3;
		this.time = time;
		this.label = null;
		this.value = value;
		this.fired = false;
	}
}
