package com.bridero.speed.achievement;

public final class LevelState {
	public boolean unlocked;
	final PlayerProfile owner;

	/**
	 * Every level starts with unlocked set. The owner is fixed at construction.
	 */
	public LevelState(PlayerProfile paramPlayerProfile) {
		unlocked = true;
		owner = paramPlayerProfile;
	}
}
