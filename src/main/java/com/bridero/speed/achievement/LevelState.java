package com.bridero.speed.achievement;

public final class LevelState {
	public boolean locked;
	final PlayerProfile owner;

	/**
	 * Every level starts with locked set. The owner is fixed at construction.
	 */
	public LevelState(PlayerProfile paramPlayerProfile) {
		locked = true;
		owner = paramPlayerProfile;
	}
}
