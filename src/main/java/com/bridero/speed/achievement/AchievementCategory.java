/*
 * Holds one achievement track: its progress, claimed level, ascending thresholds with matching
 * names and reward rows, and an image path, all built and refreshed by AchievementManager.
 */
package com.bridero.speed.achievement;

public final class AchievementCategory{
	public int progress;
	public int level;
	public int[] thresholds;
	public String[] names;
	public int[][] rewards;
	public String imagePath;
	final AchievementManager owner;
	public AchievementCategory(AchievementManager manager,int progress,int[] thresholds,String[] names,int[][] rewards,int level,String path) {
		this.owner = manager;
		this.progress = progress;
		this.thresholds = thresholds;
		this.names = names;
		this.rewards = rewards;
		this.level = level;
		this.imagePath = path;
	}
}
