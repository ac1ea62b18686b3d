/*
 * Callback that EventQueue invokes with each event it fires.
 */
package com.bridero.speed.callbacks;

public interface EventListener {
	void onEvent(final QueuedEvent event);
}
