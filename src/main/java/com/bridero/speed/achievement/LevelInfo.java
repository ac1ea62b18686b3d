/*
 * Describes one level on top of MapInfo. The constructor stores its identity, lap, player and goal
 * settings, setupRace later attaches car settings and rivals, and getDescription turns mode plus
 * targetRank or timeLimit into display text.
 */
package com.bridero.speed.achievement;

import java.util.ArrayList;

import com.bridero.speed.callbacks.CarStats;
import com.bridero.speed.callbacks.EventQueue;
import com.bridero.speed.callbacks.GameAiSettings;

import speedbase.android.realbotou.com.MapInfo;

public final class LevelInfo extends MapInfo {
    public int id;
    public String name;
    public String code;
    public int laps;
    public int maxPlayers;
    public int mode;
    public int targetRank;
    public float timeLimit;
    public ArrayList entries;
    public GameAiSettings car;
    public CarStats[] rivals;
    public EventQueue reward;
    public int startRank;

    public LevelInfo(int id, String mapName, String resource, String levelName, String levelCode,
            int laps, int maxPlayers, int mode, int targetRank, float timeLimit, int startRank) {
        super(mapName, resource);
        // These defaults are overwritten by the parameters below, except reward, which stays null.
        this.id = 0;
        this.name = "";
        this.code = "";
        this.reward = null;
        this.startRank = -1;
        this.id = id;
        this.name = levelName;
        this.code = levelCode;
        this.laps = laps;
        this.maxPlayers = maxPlayers;
        this.mode = mode;
        this.targetRank = targetRank;
        this.timeLimit = timeLimit;
        this.startRank = startRank;
    }

    public final int getCarValue() {
        // Reads car, so setupRace must run first; car is null until then.
        return this.car.npcCount;
    }

    public final void setupRace(GameAiSettings car, CarStats[] rivals) {
        this.car = car;
        this.rivals = rivals;
    }

    public final String getDescription() {
        // Mode 0 formats targetRank, so 3 gives 获得前3名; modes 2 and 3 prefix LapTimeFormatter's
        // text for timeLimit; any other mode returns an empty string.
        switch (this.mode) {
            case 0:
                return String.format("获得前%d名", this.targetRank);
            case 1:
                return "淘汰所有对手";
            case 2:
                return LapTimeFormatter.formatLapTime(this.timeLimit) + "秒完成比赛";
            case 3:
                return LapTimeFormatter.formatLapTime(this.timeLimit) + "秒击败BOSS";
            default:
                return "";
        }
    }
}
