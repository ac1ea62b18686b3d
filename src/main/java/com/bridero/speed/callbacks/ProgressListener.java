/*
 * Receives loading progress as an integer percentage, ending at 100.
 */
package com.bridero.speed.callbacks;

public interface ProgressListener {
	void onProgress(final int percent);
}
