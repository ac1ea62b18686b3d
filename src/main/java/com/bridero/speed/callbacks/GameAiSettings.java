/*
 * Mutable holder of level-wide AI settings: the no-argument constructor keeps the field
 * initialisers for a parser to overwrite, while the array constructor fills a fixed preset.
 */
package com.bridero.speed.callbacks;

import java.util.ArrayList;

public final class GameAiSettings {
	public int initialMode = 0;
	public int playerAttackedByNpc = 0;
	public float gasDurationOnPick = -1;
	public ArrayList curveProfiles;
	public float roadItemPercentage = 0;
	public float[] roadItemTypePercentages = null;
	public int npcCount = -1;
	public int npcAiMapping = 0;
	
	GameAiSettings() {}
	
	/**
	 * Used for LevelAiConfig.defaultSettings; it leaves gasDurationOnPick at -1 and curveProfiles
	 * null.
	 */
	GameAiSettings(float[] roadItemTypePercentages) {
		initialMode = 0;
		playerAttackedByNpc = 2;
		roadItemPercentage = 0.5f;
		this.roadItemTypePercentages = roadItemTypePercentages;
		npcCount = -1;
		npcAiMapping = 0;
	}
	
	
}
