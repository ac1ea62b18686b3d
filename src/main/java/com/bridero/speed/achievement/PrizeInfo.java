/*
 * Plain mutable record of one prize; create sets active to true and copies every other field from
 * its arguments except title, which it leaves null.
 */
package com.bridero.speed.achievement;

public final class PrizeInfo {
    public boolean active;
    public String description;
    public String iconPath;
    public int cost;
    public int amount;
    public boolean unlocked;
    public int rank;
    public int duration;
    public String title;

    public static PrizeInfo create(String description, String iconPath, int cost, int amount,
            boolean unlocked, int rank, int duration) {
        PrizeInfo info = new PrizeInfo();
        info.active = true;
        info.description = description;
        info.iconPath = iconPath;
        info.cost = cost;
        info.amount = amount;
        info.unlocked = unlocked;
        info.rank = rank;
        info.duration = duration;
        return info;
    }
}
