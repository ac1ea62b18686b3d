/*
 * Holds one displayed statistic value, built as a snapshot by AchievementManager.initStats.
 */
package com.bridero.speed.achievement;

public final class AchievementStat{
	public int value;
	final AchievementManager owner;
	public AchievementStat(AchievementManager manager,int theValue) {
		this.owner = manager;
		this.value = theValue;
	}
	
}
