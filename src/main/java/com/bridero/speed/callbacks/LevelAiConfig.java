/*
 * Builds the AI setup for one level: load reads a level text file from app storage, or a built-in
 * table of the same lines when no file can be read, and passes each line to parseLine. parseLine
 * fills one GameAiSettings object and an array of CarStats, one per NPC, both held by the fresh
 * LevelAiConfig that load returns. Lines are key=value pairs; the gameAI_npcAIMapping line creates
 * the NPC array, and later npcAI_ lines fill it by number. Optional #-separated sections on an NPC
 * line add features such as nitro, shield or magnet. Four static CarStats presets act as templates
 * for short NPC lines.
 */
package com.bridero.speed.callbacks;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public final class LevelAiConfig {
	/**
	 * Templates that npcAI_ lines pick by letter: S gives presetExpert, A presetHard, B
	 * presetNormal, and any other letter presetEasy. parseLine only reads them and builds a new
	 * CarStats per NPC.
	 */
	public static final CarStats presetEasy;
	public static final CarStats presetNormal;
	public static final CarStats presetHard;
	public static final CarStats presetExpert;
	
	static {
		presetEasy = new CarStats(0.9f, 15.0f, 0.0f);
		presetNormal = new CarStats(1.0f, 10.0f, 2.0f);
		presetHard = new CarStats(1.1f, 15.0f, 6.7f);
		presetExpert = new CarStats(1.2f, 20.0f, 10.0f);
	}

	/**
	 * Built by the array constructor, so it holds playerAttackedByNpc 2, roadItemPercentage 0.5
	 * and item-type shares 0.5, 0.3, 0.2.
	 */
	public static final GameAiSettings defaultSettings;
	
	static {
		defaultSettings = new GameAiSettings(new float[] { 0.5f, 0.3f, 0.2f });
	}
	
	private GameAiSettings settings;
	/**
	 * Indexed by NPC number minus one; stays null until a gameAI_npcAIMapping line is parsed, and
	 * slots with no npcAI_ line stay null.
	 */
	private CarStats[] npcAis;
	
	public final GameAiSettings getSettings() {
		return settings;
	}
	/**
	 * Returns the array itself, so callers share its entries with this config.
	 */
	public final CarStats[] getNpcAis() {
		return npcAis;
	}	
	
	
	/**
	 * levelNo is zero-based while file names are one-based. Returns null when neither a file nor a
	 * built-in table supplies lines for this mode and level.
	 */
	public static LevelAiConfig load(int gameMode, int levelNo) {
		LevelAiConfig config = null;
		String[] lines = null;
		// Any failure in this block, such as a missing file, is swallowed and leaves lines null,
		// which selects the built-in tables below.
		try {
			// read from file (AI)
			String fileName = "";
			// A gameMode other than 0 or 1 leaves the prefix empty, so level index 2 reads just
			// "3.txt" and has no built-in fallback.
			if (gameMode == 0) {
				fileName = "level";
			} else if (gameMode == 1) {
				fileName = "goldLevel";
			}
			// For example gameMode 1 and levelNo 0 give the storage path followed by
			// "goldLevel1.txt".
			fileName = AppUtils.getStoragePath() + fileName + (levelNo+1) + ".txt";
			InputStream inputStream = new FileInputStream(fileName);
			lines = AppUtils.readLines(inputStream);
		} catch (Exception e) {
			
		}	
		// fall back to the built-in tables when no file could be read
		if (lines == null) {		
			// The table is indexed directly by the zero-based levelNo, so builtInLevels[2] stands
			// in for the file level3.txt; indexes past the end of a table get no fallback.
			if (gameMode == 0 && levelNo < builtInLevels.length) {
				lines = builtInLevels[levelNo];
			} else if (gameMode == 1 && levelNo < builtInGoldLevels.length) {
				lines = builtInGoldLevels[levelNo];
			}
		}
		
		if (lines != null) {
			// Each load starts from a new no-argument GameAiSettings, not from defaultSettings, so
			// a field that no line sets keeps its initialiser, e.g. npcCount -1 and
			// roadItemTypePercentages null.
			config   = new LevelAiConfig();
			config.settings = new GameAiSettings();
			config.npcAis = null;
			// Lines apply in order, so a repeated key overwrites the earlier value; a failing line
			// is contained in parseLine and the loop goes on.
			for (int i = 0; i < lines.length; i++) {
				parseLine(lines[i], config);
			}
		} 
		return config;
	}
	
	
	/**
	 * Applies one key=value line to config. Any exception aborts only the rest of this line:
	 * fields already assigned from it stay set, and the caller continues with the next line.
	 */
	private static void parseLine(String line, LevelAiConfig config) {
		try {
			// set settings
			if (line.length() <= 0 || line.startsWith("//")) {
				// Only a line whose very first characters are // counts as a comment; one indented
				// by spaces falls through every branch as an unknown key.
				return;
			}
			// "gameAI_npcCount=5" gives ["gameAI_npcCount", "5"]; a line with no "=" has one
			// element, and reading keyValue[1] throws into the catch below.
			String[] keyValue = line.split("=");
			// Setting keys compare case-insensitively; a key matching no branch is ignored without
			// error.
			if (keyValue[0].equalsIgnoreCase("gameAI_playerAttackedByNPC")) {
				config.settings.playerAttackedByNpc = Integer.parseInt(keyValue[1]);
			} else if (keyValue[0].equalsIgnoreCase("gameAI_playerGasDurationOnPick")) {
				config.settings.gasDurationOnPick = Float.parseFloat(keyValue[1]);
			} else if (keyValue[0].equalsIgnoreCase("gameAI_roadCurveProfile")) {
				// Profiles are separated by ";" and each holds three comma values: curviness, skew
				// and length. "0.5,0.0,100;1.0,0.2,50" yields two float[3] entries.
				String[] keys = keyValue[1].split(";");
				// A new list replaces any from an earlier profile line instead of adding to it.
				config.settings.curveProfiles = new ArrayList();
				for (int k = 0; k < keys.length; k++) {
					String[] values = keys[k].split(",");
					float txtCurviness = Float.parseFloat(values[0]);
					float txtSkew = Float.parseFloat(values[1]);
					float txtLegnth = Float.parseFloat(values[2]);
					config.settings.curveProfiles.add(new float[] {txtCurviness, txtSkew, txtLegnth});			
				}			
			} else if (keyValue[0].equalsIgnoreCase("gameAI_roadItemPercentage")) {
				config.settings.roadItemPercentage = Float.parseFloat(keyValue[1]) ;
			} else if (keyValue[0].equalsIgnoreCase("gameAI_roadItemTypePercentage")) {
				String[] values = keyValue[1].split(",");
				// The array length follows the number of values, so "0.4,0.4,0.2" gives three
				// entries; the shares are neither checked nor normalised.
				config.settings.roadItemTypePercentages = new float[values.length];
				for (int i = 0; i < values.length; i++) {
					config.settings.roadItemTypePercentages[i] = Float.parseFloat(values[i]);
				}
			} else if (keyValue[0].equalsIgnoreCase("gameAI_npcCount")) {
				config.settings.npcCount = Integer.parseInt(keyValue[1]);
			} else if (keyValue[0].equalsIgnoreCase("gameAI_npcAIMapping")) {
				// Two numbers: mapping mode, then NPC array size. "1,5" sets npcAiMapping 1 and
				// allocates five empty slots. npcAI_ lines index this array, so this line has to
				// come before them, and npcCount is not compared with this size.
				String[] values = keyValue[1].split(",");
				config.settings.npcAiMapping = Integer.parseInt(values[0]);
				config.npcAis = new CarStats[Integer.parseInt(values[1])];
			} else if (keyValue[0].startsWith("npcAI_")) { // set npc ai
				// "npcAI_3" yields index 2; a number outside the array allocated by the mapping
				// line throws and drops the line.
				int npcNo = Integer.parseInt(keyValue[0].substring(6)) - 1;
				// The first #-section holds base stats; every later one is an extra feature
				// section handled by the loop below.
				String[] npcSettings = keyValue[1].split("#");
				String[] values = npcSettings[0].split(",");
				if (values.length == 2) { // preset
					// In "2,B" the first value is the NPC level and the second the preset letter.
					int level = Integer.parseInt(values[0]);
					String preset = values[1];
					CarStats npc;
					if (preset.equalsIgnoreCase("S")) {
						npc = LevelAiConfig.presetExpert;
					} else if (preset.equalsIgnoreCase("A")) {
						npc = LevelAiConfig.presetHard;
					} else if (preset.equalsIgnoreCase("B")) {
						npc = LevelAiConfig.presetNormal;
					} else {
						// The tables' "C" entries land here and get presetEasy.
						npc = LevelAiConfig.presetEasy;
					}
					// A new CarStats is built from the preset's fields plus this level, so the
					// extra sections below change only this NPC and never the shared preset.
					config.npcAis[npcNo] = new CarStats(level, npc.speedScale, npc.reverseSpeed, npc.forwardSpeed, npc.steerable, npc.acceleration, npc.maxSpeed, npc.gripFactor);		
				} else if (values.length == 5) {
					// Five values set level, speedScale, reverseSpeed, forwardSpeed and steerable;
					// acceleration, maxSpeed and gripFactor keep whatever the no-argument CarStats
					// gives. Boolean.parseBoolean returns true only for "true", ignoring case.
					CarStats npc = new CarStats();
					npc.level = Integer.parseInt(values[0]);
					npc.speedScale = Float.parseFloat(values[1]);
					npc.reverseSpeed = Float.parseFloat(values[2]);
					npc.forwardSpeed = Float.parseFloat(values[3]);
					npc.steerable = Boolean.parseBoolean(values[4]);
					config.npcAis[npcNo] = npc;
				} else if (values.length == 8) {
					// Eight values add acceleration, maxSpeed and gripFactor to the five-value
					// form, in that order.
					CarStats npc = new CarStats();
					npc.level = Integer.parseInt(values[0]);
					npc.speedScale = Float.parseFloat(values[1]);
					npc.reverseSpeed = Float.parseFloat(values[2]);
					npc.forwardSpeed = Float.parseFloat(values[3]);
					npc.steerable = Boolean.parseBoolean(values[4]);
					npc.acceleration = Float.parseFloat(values[5]);
					npc.maxSpeed = Float.parseFloat(values[6]);
					npc.gripFactor = Float.parseFloat(values[7]);
					config.npcAis[npcNo] = npc;
				} else if (values.length == 9 && values[0].equals("boss")) {
					// The package-private constructor sets boosting, which marks this NPC apart
					// from ordinary entries.
					BossNpcAi npc = new BossNpcAi();
					npc.level = Integer.parseInt(values[1]);
					npc.speedScale = Float.parseFloat(values[2]);
					npc.reverseSpeed = Float.parseFloat(values[3]);
					npc.forwardSpeed = Float.parseFloat(values[4]);
					npc.steerable = Boolean.parseBoolean(values[5]);
					npc.acceleration = Float.parseFloat(values[6]);
					npc.maxSpeed = Float.parseFloat(values[7]);
					npc.gripFactor = Float.parseFloat(values[8]);
					config.npcAis[npcNo] = npc;
				}
				// optional extra sections, each starting with its type number
				for (int i = 1; i < npcSettings.length; i++) {
					values = npcSettings[i].split(",");
					// A section with at most one value, such as an empty one after a trailing #,
					// is skipped.
					if (values.length <= 1) continue;
					if (Integer.parseInt(values[0]) == 1) {
						// Type 1 enables damage only when its flag is exactly 1; "1,1" turns it
						// on, "1,0" leaves it as it was.
						if (Integer.parseInt(values[1]) == 1) {
							config.npcAis[npcNo].hasDamage = true;
						}
					} else if (Integer.parseInt(values[0]) == 2) {
						// Each feature section parses all its values into locals before setting
						// the flag, so a short or malformed section throws before the NPC is
						// marked as having the feature.
						float nitroTime = Float.parseFloat(values[1]);
						float nitroPower = Float.parseFloat(values[2]);
						float nitroDrain = Float.parseFloat(values[3]);
						float nitroBoost = Float.parseFloat(values[4]);
						config.npcAis[npcNo].hasNitro = true;
						config.npcAis[npcNo].nitroTime = nitroTime;
						config.npcAis[npcNo].nitroPower = nitroPower;
						config.npcAis[npcNo].nitroDrain = nitroDrain;
						config.npcAis[npcNo].nitroBoost = nitroBoost;
					} else if (Integer.parseInt(values[0]) == 3) {
						// Type 3 reads turboLevel as an integer, so "3,2.0,1.5,0.8" throws and
						// sets nothing from that section.
						float turboTime = Float.parseFloat(values[1]);
						int turboLevel = Integer.parseInt(values[2]);
						float turboPower = Float.parseFloat(values[3]);
						config.npcAis[npcNo].hasTurbo = true;
						config.npcAis[npcNo].turboTime = turboTime;
						config.npcAis[npcNo].turboLevel = turboLevel;
						config.npcAis[npcNo].turboPower = turboPower;
					} else if (Integer.parseInt(values[0]) == 4) {
						// "4,100,0.8,-100,1.2" gives shieldTime 100, shieldPower 0.8, shieldRegen
						// -100 and shieldMax 1.2; negative values are taken as they are.
						float shieldTime = Float.parseFloat(values[1]);
						float shieldPower = Float.parseFloat(values[2]);
						float shieldRegen = Float.parseFloat(values[3]);
						float shieldMax = Float.parseFloat(values[4]);
						config.npcAis[npcNo].hasShield = true;
						config.npcAis[npcNo].shieldTime = shieldTime;
						config.npcAis[npcNo].shieldPower = shieldPower;
						config.npcAis[npcNo].shieldRegen = shieldRegen;
						config.npcAis[npcNo].shieldMax =shieldMax;
					} else if (Integer.parseInt(values[0]) == 5) {
						// "5,3000,1.2,1500,0.9" gives magnetRange 3000, magnetPull 1.2, magnetTime
						// 1500 and magnetMax 0.9.
						float magnetRange = Float.parseFloat(values[1]);
						float magnetPull = Float.parseFloat(values[2]);
						float magnetTime = Float.parseFloat(values[3]);
						float magnetMax = Float.parseFloat(values[4]);
						config.npcAis[npcNo].hasMagnet = true;
						config.npcAis[npcNo].magnetRange = magnetRange;
						config.npcAis[npcNo].magnetPull = magnetPull;
						config.npcAis[npcNo].magnetTime = magnetTime;
						config.npcAis[npcNo].magnetMax = magnetMax;
					} else if (Integer.parseInt(values[0]) == 6) {
						// "6,5,0.9,1.1" gives repairAmount 5, repairTime 0.9 and repairMax 1.1.
						float repairAmount = Float.parseFloat(values[1]);
						float repairTime = Float.parseFloat(values[2]);
						float repairMax = Float.parseFloat(values[3]);
						config.npcAis[npcNo].hasRepair = true;
						config.npcAis[npcNo].repairAmount = repairAmount;
						config.npcAis[npcNo].repairTime = repairTime;
						config.npcAis[npcNo].repairMax = repairMax;
					} else if (Integer.parseInt(values[0]) == 7) {
						// Bumper order is force, time, then an integer level; a type number from 8
						// up matches no branch and is ignored.
						float bumperForce = Float.parseFloat(values[1]);
						float bumperTime = Float.parseFloat(values[2]);
						int bumperLevel = Integer.parseInt(values[3]);
						config.npcAis[npcNo].hasBumper = true;
						config.npcAis[npcNo].bumperForce = bumperForce;
						config.npcAis[npcNo].bumperTime = bumperTime;
						config.npcAis[npcNo].bumperLevel = bumperLevel;
					}
				}
			}
		} catch (Exception e) {
			// Errors are only printed, so a bad line leaves the config partly filled rather than
			// stopping load.
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Fallback line sets for gameMode 0, indexed by zero-based level and written in the same
	 * key=value format as level files, so they go through the same parseLine path.
	 */
	private static final String[][] builtInLevels = {
		{
			"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.4,0.4,0.2",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=2,0.9,15.0,0.0,true,1.3,3.0,0.0#4,-50,0.9,-100,1.3#5,2500,1.1,2300,0.9",
			"npcAI_2=3,0.8,15.0,10.0,true,1.2,2.0,0.0#4,100,0.8,-100,1.2#6,5,0.9,1.1",
			"npcAI_3=4,0.7,15.0,5.0,true,1.1,1.0,0.0#4,100,0.7,-100,1.2#5,3000,0.9,2000,0.8",
			"npcAI_4=5,0.7,15.0,5.0,true,1.1,2.0,0.0#4,200,0.7,-100,1.2#5,3000,1.0,2800,0.75",
			"npcAI_5=6,0.7,15.0,5.0,true,1.1,2.0,0.0#4,200,0.7,0,1.2#5,3000,0.8,2500,0.7",
		},
		{
			"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=2,0.875,15.0,5.0,true,1.3,3.0,0.0#4,-50,0.9,-100,1.3#5,3000,1.2,1300,1.1",
			"npcAI_2=2,B#4,100,0.8,-100,1.2#6,5,0.9,1.2",
			"npcAI_3=3,0.9,15.0,3.0,true,1.1,1.0,0.0#4,100,0.75,-100,1.2",
			"npcAI_4=4,0.95,20.0,0.0,true,1.1,2.0,0.0#4,150,0.75,-100,1.2#5,2000,1.05,1000,0.9",
			"npcAI_5=3,0.9,20.0,0.0,true,1.2,2.0,0.0#4,150,0.8,-100,1.2#5,2000,1.1,1500,1.0",
		},
		{
			"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=1.0,0.0,0.0",
			"gameAI_npcCount=1",
			"gameAI_npcAIMapping=1,1",
			"npcAI_1=3,1.0,0,0,false#1,1",
		},
		{
			"gameAI_playerAttackedByNPC=1",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
			"gameAI_npcCount=4",
			"gameAI_npcAIMapping=1,4",
			"npcAI_1=1,B#4,-50,0.9,-100,1.3#5,3000,1.2,1500,0.9",
			"npcAI_2=2,B#4,100,0.8,-100,1.2#6,5,0.9,1.1",
			"npcAI_3=3,0.88,15.0,5.0,true,1.1,1.0,0.0#4,100,0.7,-100,1.2",
			"npcAI_4=4,0.95,20.0,0.0,true,1.1,2.0,0.0#4,200,0.7,-100,1.2#5,2000,1.0,1500,0.75",
		},
		{
			"gameAI_playerAttackedByNPC=2",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=1,0.88,15.0,5.0,true,1.3,3.0,0.0#4,-50,0.9,-100,1.3#5,3000,1.2,1500,0.9",
			"npcAI_2=2,0.83,20.0,0.0,true,1.2,2.0,0.0#4,100,0.8,-100,1.2#6,5,0.9,1.1",
			"npcAI_3=3,B#4,100,0.7,-100,1.2",
			"npcAI_4=4,0.88,15.0,5.0,true,1.1,2.0,0.0#4,200,0.7,-100,1.2#5,2000,1.0,1500,0.75",
			"npcAI_5=5,0.95,20.0,0.0,true,1.1,2.0,0.0#4,200,0.7,0,1.2#5,3000,1.1,1200,0.7",
		},
		{
			"gameAI_playerAttackedByNPC=2",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6",
			"npcAI_1=1,A",
			"npcAI_2=2,C",
			"npcAI_3=2,B",
			"npcAI_4=2,1.02,10.0,2.0,true",
			"npcAI_5=3,0.92,15.0,5.0,true",
			"npcAI_6=3,0.97,20.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=1.0,0.0,0.0",
			"gameAI_npcCount=1",
			"gameAI_npcAIMapping=1,1",
			"npcAI_1=3,1.0,0,0,false#1,1",
		},
		{
			"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=2,1.06,15.0,5.0,true",
			"npcAI_2=2,A",
			"npcAI_3=3,B",
			"npcAI_4=3,B",
			"npcAI_5=3,A",
		},
		{
			"gameAI_playerAttackedByNPC=4",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6",
			"npcAI_1=2,A",
			"npcAI_2=2,1.15,20.0,5.0,true",
			"npcAI_3=2,1.06,15.0,6.7,true",
			"npcAI_4=3,C",
			"npcAI_5=3,1.02,15.0,4.0,true",
			"npcAI_6=4,1.03,20.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=4",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=2,B",
			"npcAI_2=3,B",
			"npcAI_3=3,B",
			"npcAI_4=4,1.08,5.0,0.0,true",
			"npcAI_5=4,1.06,20.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=1.0,0.0,0.0",
			"gameAI_npcCount=1",
			"gameAI_npcAIMapping=1,1",
			"npcAI_1=4,1.0,0,0,false#1,1",
		},
		{
			"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=2,C",
			"npcAI_2=3,B",
			"npcAI_3=3,A",
			"npcAI_4=4,A",
			"npcAI_5=4,1.05,20.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=4",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.0,0.5,0.5",
			"gameAI_npcCount=7",
			"gameAI_npcAIMapping=1,7",
			"npcAI_1=2,C",
			"npcAI_2=3,B",
			"npcAI_3=3,B",
			"npcAI_4=3,A",
			"npcAI_5=4,B",
			"npcAI_6=4,1.05,15.0,4.0,true",
			"npcAI_7=5,0.97,20.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6",
			"npcAI_1=3,C",
			"npcAI_2=3,B",
			"npcAI_3=4,B",
			"npcAI_4=4,1.03,15.0,5.0,true",
			"npcAI_5=5,B",
			"npcAI_6=5,1.02,20.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=4",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=3,C",
			"npcAI_2=4,B",
			"npcAI_3=4,B",
			"npcAI_4=5,B",
			"npcAI_5=6,0.87,15.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=4,B",
			"npcAI_2=4,1.05,15.0,2.0,true",
			"npcAI_3=5,1.0,15.0,2.0,true",
			"npcAI_4=5,0.98,20.0,0.0,true",
			"npcAI_5=6,0.88,18.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=4",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=4,B",
			"npcAI_2=5,B",
			"npcAI_3=6,1.05,5.0,0.0,true",
			"npcAI_4=5,B",
			"npcAI_5=6,1.02,20.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.0,0.0,0.0",
			"gameAI_npcCount=1",
			"gameAI_npcAIMapping=1,1",
			"npcAI_1=6,1.0,0,0,false#1,1",
		},
		{
			"gameAI_playerAttackedByNPC=4",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.0,0.0,0.0",
			"gameAI_npcCount=6",
			"gameAI_npcAIMapping=1,6",
			"npcAI_1=5,B",
			"npcAI_2=5,B",
			"npcAI_3=5,A",
			"npcAI_4=6,B",
			"npcAI_5=6,1.15,10.0,0.0,true",
			"npcAI_6=6,1.12,20.0,0.0,true",
		},
		{
			"gameAI_playerAttackedByNPC=3",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.0,0.0,0.0",
			"gameAI_npcCount=5",
			"gameAI_npcAIMapping=1,5",
			"npcAI_1=4,1.34,20.0,5.0,true",
			"npcAI_2=5,1.27,17.0,3.0,true",
			"npcAI_3=6,1.10,18.0,0.0,true",
			"npcAI_4=6,1.12,25.0,10.0,true",
			"npcAI_5=6,1.14,30.0,15.0,true",
		},
	};
	
	/**
	 * Only gold level index 0 has a fallback; its mapping "0,0" allocates an empty NPC array, and
	 * it is the only built-in entry that sets gasDurationOnPick.
	 */
	private static final String[][] builtInGoldLevels = {
		{
			"gameAI_playerAttackedByNPC=0",
			"gameAI_playerGasDurationOnPick=1.0",
			"gameAI_roadItemPercentage=0.0",
			"gameAI_roadItemTypePercentage=0.4,0.4,0.2",
			"gameAI_npcCount=0",
			"gameAI_npcAIMapping=0,0",
		}
	};
}
