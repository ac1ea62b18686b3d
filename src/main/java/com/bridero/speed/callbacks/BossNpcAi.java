/*
 * CarStats subclass whose package-private constructor turns boosting on for boss entries.
 */
package com.bridero.speed.callbacks;

public final class BossNpcAi extends CarStats {
	BossNpcAi() {
		super('\0');
		boosting = true;
	}
	public BossNpcAi(Updatable updatable, BossNpcAi createNpc) {
		super(updatable, createNpc);
	}	
	
}
