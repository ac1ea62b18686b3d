package com.bridero.speed.achievement;

public final class CarState {
	public boolean locked;
	public boolean upgraded;
	final PlayerProfile owner;

	/**
	 * Every car starts with locked set and upgraded clear. The owner is fixed.
	 */
	public CarState(PlayerProfile paramPlayerProfile) {
		this.locked = true;
		this.upgraded = false;
		this.owner = paramPlayerProfile;
	}
}
