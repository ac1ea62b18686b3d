/*
 * Holds a named duration in ms and stamps its start time when created.
 */
package com.bridero.speed.xui.core;

public final class TimedEntry {
	public String name;
	public long durationMs;
	public long startTime;

	public TimedEntry(String name, long durationMs) {
		this.name = name;
		this.durationMs = durationMs;
		startTime = System.currentTimeMillis();
	}
}
