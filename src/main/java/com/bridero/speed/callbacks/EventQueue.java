/*
 * Keeps QueuedEvents in insertion order and checks only the head. tryFire fires the head when its
 * type matches and its trigger value is met, then notifies the listener, marks the event fired and
 * removes it. Events behind the head wait, even when they would already qualify.
 */
package com.bridero.speed.callbacks;

import java.util.ArrayList;

public final class EventQueue {
	private ArrayList queue;
	private EventListener listener;
	public String tag;
	public String label;
	public boolean paused;
	public int lastType;
	public int counter;
	public boolean active;
	
	public EventQueue() {
		this.tag = null;
		this.label = null;
		this.lastType = -1;
		this.counter = 0;
		this.active = false;
		this.queue = new ArrayList();
	}
	
	// Fires the head of the queue when its type matches and its trigger value is reached.
	public final void tryFire(final int type, final float value) {
		if (this.queue.size() > 0) {
			final QueuedEvent queuedEvent = (QueuedEvent) this.queue.get(0);
			QueuedEvent queuedEvent2;
			// Types 0, 1 and 3 fire when the value reaches time or passes it; type 2 needs an
			// exact float match. A head of type 3 with time 5.0 fires at 5.0 but not at 4.9. A
			// head with any other type never fires and keeps the rest of the queue waiting.
			if (queuedEvent.type == type && ((type == 0 && value >= queuedEvent.time) || (type == 1 && value >= queuedEvent.time) || (type == 2 && value == queuedEvent.time) || (type == 3 && value >= queuedEvent.time))) {
				queuedEvent2 = queuedEvent;
			}
			else {
				queuedEvent2 = null;
			}
			if (queuedEvent2 != null) {
				if (this.listener != null) {
					this.listener.onEvent(queuedEvent2);
				}
				queuedEvent2.fired = true;
				this.queue.remove(queuedEvent2);
			}
		}
	}
	
	public final void setListener(final EventListener listener) {
		this.listener = listener;
	}
	
	public final void enqueue(final QueuedEvent queuedEvent) {
		this.queue.add(queuedEvent);
	}
}
