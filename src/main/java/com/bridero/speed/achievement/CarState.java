package com.bridero.speed.achievement;

public final class CarState {
	public boolean unlocked;
	public boolean upgraded;
	final PlayerProfile owner;

	/**
	 * Every car starts with unlocked set and upgraded clear. The owner is fixed.
	 */
	public CarState(PlayerProfile paramPlayerProfile) {
		this.unlocked = true;
		this.upgraded = false;
		this.owner = paramPlayerProfile;
	}
}
