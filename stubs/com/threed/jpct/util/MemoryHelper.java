// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct.util;

public final class MemoryHelper {
	private MemoryHelper() {
	}

	/** Asks the VM to collect garbage. */
	public static void compact() {
		System.gc();
	}
}
