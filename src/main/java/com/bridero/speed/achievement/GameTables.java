/*
 * Static constant arrays that are read by index, plus getPresetValues, which picks one of two
 * nine-entry arrays by PlayerProfile.hasFlag32(). The array references are final, but their
 * elements can still be written.
 */
package com.bridero.speed.achievement;

import com.bridero.speed.callbacks.AppUtils;

public final class GameTables {
    /**
     * Eight pairs: the first value climbs 0, 10, then by 20 up to 130, and after the initial 0 the
     * second alternates 0.667 and -0.667.
     */
    public static final float[][] SPEED_POINTS = {
        {0.0f, 0.0f},
        {10.0f, 0.667f},
        {30.0f, -0.667f},
        {50.0f, 0.667f},
        {70.0f, -0.667f},
        {90.0f, 0.667f},
        {110.0f, -0.667f},
        {130.0f, 0.667f}
    };

    /**
     * The first entry is not a literal. It is the result of AppUtils.xorWithKey, computed at
     * class load.
     */
    public static final int[] REWARD_COUNTS = {
        AppUtils.xorWithKey(1000000), 1, 1, 1
    };

    /**
     * Seven rows of four floats; only the fourth row has a non-zero first column, 50000.
     */
    public static final float[][] TRIGGER_VALUES = {
        {0.0f, 3.0f, 3.0f, 3.0f},
        {0.0f, 0.0f, 2.0f, 0.0f},
        {0.0f, 0.0f, 0.0f, 2.0f},
        {50000.0f, 0.0f, 0.0f, 0.0f},
        {0.0f, 2.0f, 0.0f, 0.0f},
        {0.0f, 1.0f, 1.0f, 1.0f},
        {0.0f, 0.2f, 0.5f, 0.3f}
    };

    /**
     * Twenty rows: the first value is 19000 plus 9000 per row, so row 9 holds 100000, and the
     * second value is always 10000.
     */
    public static final int[][] LEVEL_REWARDS = {
        {19000, 10000}, {28000, 10000}, {37000, 10000}, {46000, 10000},
        {55000, 10000}, {64000, 10000}, {73000, 10000}, {82000, 10000},
        {91000, 10000}, {100000, 10000}, {109000, 10000}, {118000, 10000},
        {127000, 10000}, {136000, 10000}, {145000, 10000}, {154000, 10000},
        {163000, 10000}, {172000, 10000}, {181000, 10000}, {190000, 10000}
    };

    public static final String[] TIPS = {
        "提示：落雷击毁所有竞争对手，成就王者风范",
        "提示：发射导弹可以追踪前方的一名对手，给他致命打击",
        "提示：释放氮气，享受激动人心的速度快感",
        "提示：改装赛车，提升极限的能力体验进化的究极形态",
        "提示：不要忘记领取每日登陆奖励"
    };

    public static final float[] DISTANCES = {150.0f, 250.0f, 400.0f};

    /**
     * REWARD_NAMES, LEVEL_MAX, ORDER_IDS, PRODUCT_CODES and both preset arrays each have nine
     * entries, so an index from 0 to 8 is valid in all of them.
     */
    public static final String[] REWARD_NAMES = {
        "激活游戏送大礼", "极速飞驰", "爆裂飞弹", "雷霆万击", "50万金币",
        "106万金币", "165万金币", "427万金币", "赛车强化"
    };

    public static final int[] LEVEL_MAX = {
        0, 6, 10, 8, 0, 0, 0, 0, 0
    };

    public static final String[] ORDER_IDS = {
        "140122023110", "140122023111", "140122023112", "140122023113",
        "140122023114", "140122023115", "140122023116", "140122023117", "140122023118"
    };

    public static final String[] PRODUCT_CODES = {
        "904543362220140122152221871900001", "904543362220140122152221871900002",
        "904543362220140122152221871900003", "904543362220140122152221871900004",
        "904543362220140122152221871900005", "904543362220140122152221871900006",
        "904543362220140122152221871900007", "904543362220140122152221871900008",
        "904543362220140122152221871900009"
    };

    /**
     * Five rows of seven strings; the numeric columns are stored as text and must be parsed, and
     * the last row's first value is -1.
     */
    public static final String[][] GUIDE_CONFIGS = {
        {"6", "3", "110", "1", "PopupGuidePurchase/cost4.png", "PopupGuidePurchase/car_purchase_guide_title_1.png", "485"},
        {"9", "4", "110", "1", "PopupGuidePurchase/cost4.png", "PopupGuidePurchase/car_purchase_guide_title_2.png", "550"},
        {"12", "5", "180", "2", "PopupGuidePurchase/cost6.png", "PopupGuidePurchase/car_purchase_guide_title_3.png", "1500"},
        {"15", "5", "110", "1", "PopupGuidePurchase/cost4.png", "PopupGuidePurchase/car_purchase_guide_title_3.png", "1500"},
        {"-1", "6", "475", "3", "PopupGuidePurchase/cost15.png", "PopupGuidePurchase/car_purchase_guide_title_4.png", "2000"}
    };

    /**
     * Builds a new array on each call, so a caller may change its copy without affecting later
     * calls.
     */
    public static String[] getPresetValues() {
        if (PlayerProfile.hasFlag32()) {
            return new String[]{"0.01", "0.01", "0.01", "0.01", "0.01", "0.01", "0.01", "0.01", "0.01"};
        }
        return new String[]{"4", "2", "2", "2", "2", "4", "6", "15", "2"};
    }
}
