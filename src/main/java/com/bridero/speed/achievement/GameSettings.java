/*
 * Lazily created singleton holding race settings; the constructor starts mode at -1, difficulty at
 * 2 and lap count at 1, and score and lap count are the only values with both a setter and a
 * getter.
 */
package com.bridero.speed.achievement;

public final class GameSettings {
    private static GameSettings instance = null;
    private int mode;
    private int lastMode;
    private int score;
    private int count;
    private int difficulty;
    private int lapCount;

    private GameSettings() {
        this.mode = -1;
        this.score = 0;
        this.count = 0;
        this.difficulty = 2;
        this.lapCount = 1;
    }

    public static GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
        }
        return instance;
    }

    public final void setScore(int score) {
        this.score = score;
    }
    
    /**
     * The only write to mode after construction, moving it from -1 to 2; this class has no reader
     * for it.
     */
    public final void activateMode() {
        this.mode = 2;
    }
    
    public final void setLapCount(int lapCount) {
        this.lapCount = lapCount;
    }
    
    public final int getScore() {
        return this.score;
    }
    
    public final int getLapCount() {
        return this.lapCount;
    }
}
