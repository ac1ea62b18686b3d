/*
 * Builds and holds one shared catalogue of levels: twenty main levels and one bonus level, each
 * given an AI race setup and, for a few, fixed road items, plus seven car specs that optional text
 * files can retune. Static tables alongside it hold per-level text, scripted dialogue and prize
 * and threshold numbers that pass through AppUtils.xorWithKey when the class loads. getInstance
 * creates the catalogue on its first call. The constructor fills the lists in a fixed order:
 * levels, then AI setups, then road items, then cars and their file overrides. Lookups pick the
 * main or bonus list by a batch number of 0 or 1 and return null when the index is out of range.
 * setStoryForLevel and setBonusStory attach event queues to levels when called, and two static
 * helpers pick a random setup and map a progress count to a threshold index.
 */
package com.bridero.speed.achievement;

import android.util.Log;

import com.bridero.speed.callbacks.CarStats;
import com.bridero.speed.callbacks.EventQueue;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.LevelAiConfig;
import com.bridero.speed.callbacks.QueuedEvent;
import com.bridero.speed.components.RoadItemSpec;

import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Final class whose per-instance state is only the three public lists; every table and helper
 * besides those is static and usable without an instance.
 */
public final class LevelManager {
    /**
     * Twenty entries, the same count as the main levels list built in the constructor. It is a
     * plain array, so reads outside 0 to 19 throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] levelBlurbs =
            {"\u8f7b\u98ce\u9996\u6b21\u53c2\u52a0\u8d85\u8dd1\u6b63\u5f0f\u8d5b\uff01",
                    "\u201c\u4e3b\u4eba\uff0c\u8bd5\u8bd5\u6539\u88c5\u540e\u7684\u65b0\u8f66\u5427\uff01\u201d",
                    "\u5982\u679c\u80fd\u4e09\u8fde\u80dc\uff0c\u5973\u4ec6\u4f1a\u7ed9\u4f60\u7279\u6b8a\u5956\u52b1\u54e6\uff01",
                    "\u6311\u6218\u6b27\u6d32\u8d85\u8dd1\u571f\u8c6a\uff0c\u626c\u6211\u4e2d\u534e\u8d5b\u624b\u5a01\u98ce\uff01",
                    "\u201c\u4e3b\u4eba\u80dc\u5229\u7684\u8bdd\uff0c\u6211\u4f1a\u7a7f\u9ed1\u8272\u4e1d\u889c\u7ed9\u4f60\u54e6\uff01\u201d",
                    "\u201c\u4e3b\u4eba\uff0c\u5bf9\u624b\u8d8a\u6765\u8d8a\u5389\u5bb3\u4e86\uff0c\u8bb0\u5f97\u8d2d\u4e70\u66f4\u597d\u7684\u8d5b\u8f66\uff01\u201d",
                    "TG\u7ec8\u4e8e\u8981\u5bf9\u8f7b\u98ce\u4e0b\u624b\u4e86\uff01\u5c0f\u5973\u4ec6\u9762\u4e34\u91cd\u8981\u6289\u62e9\uff01",
                    "\u672c\u573a\u6bd4\u8d5b\u8f7b\u98ce\u5c06\u6b63\u9762\u6311\u6218TG\u8f66\u961f\u9876\u7ea7\u8d5b\u624b\uff01",
                    "\u8f7b\u98ce\u62d2\u7edd\u52a0\u5165TG\uff0c\u5973\u4ec6\u51b3\u5b9a\u8131\u79bb\u7ec4\u7ec7\uff01",
                    "\u5973\u4ec6\u7a81\u7136\u79bb\u53bb\uff0c\u8f7b\u98ce\u8d76\u5feb\u53bb\u628a\u5979\u8ffd\u56de\u6765\uff01",
                    "\u4e8c\u4eba\u4ed3\u7687\u51fa\u9003\uff0c\u4ed6\u4eec\u80fd\u6446\u8131\u8ffd\u6740\u5417\uff1f",
                    "\u5973\u4ec6\u5411\u8f7b\u98ce\u5410\u9732\u771f\u76f8\uff0c\u4e8c\u4eba\u7ee7\u7eed\u9003\u4ea1\u3002",
                    "\u8f7b\u98ce\u6709\u8d85\u80fd\u529b\uff1f\u8fd9\u8fd8\u662f\u8d5b\u8f66\u6e38\u620f\u5417\uff1f",
                    "\u201c\u4e3b\u4eba\u8bb0\u5f97\u6362\u6027\u80fd\u66f4\u597d\u7684\u8d5b\u8f66\u5e26\u6211\u6446\u8131\u8ffd\u6740\uff01\u201d",
                    "\u201c\u4e3b\u4eba\u4e00\u5b9a\u8981\u8bb0\u4f4f\uff1a\u5343\u4e07\u522b\u5410\u69fd\u7f16\u5267\u5927\u5927\uff01\u201d",
                    "\u8f7b\u98ce\u6012\u95efTG\u7ec4\u7ec7\u8001\u5de2\uff0c\u6311\u6218\u6700\u5f3a\u8d5b\u8f66\uff01",
                    "\u201c\u4e3b\u4eba\u4f60\u6b7b\u4e86\u4f1a\u4e0d\u4f1a\u5bc2\u5bde\uff0c\u6211\u6765\u966a\u4f60\uff01\u201d",
                    "\u201c\u54c7\u4e3b\u4eba\u771f\u7684\u6210\u4e3a\u8d85\u7ea7\u4eba\u7c7b\u4e86\u5462\uff01\u201d",
                    "\u6700\u540e\u51b3\u6218\u7684\u65f6\u523b\u5230\u4e86\uff01",
                    "\u201c\u6211\u4eec\u7ed3\u5a5a\u5427\uff01\u201d"};
    /**
     * Twenty entries like levelBlurbs. Every string starts with the same escaped text and only its
     * last few characters vary, so several indexes hold identical strings.
     */
    public static final String[] difficultyLabels =
            {"\u672c\u5173\u96be\u5ea6\uff1a\u4f4e", "\u672c\u5173\u96be\u5ea6\uff1a\u4f4e", "\u672c\u5173\u96be\u5ea6\uff1a\u4e2d",
                    "\u672c\u5173\u96be\u5ea6\uff1a\u4e2d", "\u672c\u5173\u96be\u5ea6\uff1a\u9ad8", "\u672c\u5173\u96be\u5ea6\uff1a\u4e2d", "\u672c\u5173\u96be\u5ea6\uff1a\u4e2d",
                    "\u672c\u5173\u96be\u5ea6\uff1a\u9ad8", "\u672c\u5173\u96be\u5ea6\uff1a\u4e2d", "\u672c\u5173\u96be\u5ea6\uff1a\u9ad8", "\u672c\u5173\u96be\u5ea6\uff1a\u9ad8",
                    "\u672c\u5173\u96be\u5ea6\uff1a\u9ad8", "\u672c\u5173\u96be\u5ea6\uff1a\u4e2d", "\u672c\u5173\u96be\u5ea6\uff1a\u4e2d", "\u672c\u5173\u96be\u5ea6\uff1a\u9ad8",
                    "\u672c\u5173\u96be\u5ea6\uff1a\u9ad8", "\u672c\u5173\u96be\u5ea6\uff1a\u8d85\u9ad8", "\u672c\u5173\u96be\u5ea6\uff1a\u8d85\u9ad8", "\u672c\u5173\u96be\u5ea6\uff1a\u8d85\u9ad8",
                    "\u672c\u5173\u96be\u5ea6\uff1a\u4e2d"};
    /**
     * Four prize tables of seven tiers each, all starting at 0 and rising. Every value passes
     * through AppUtils.xorWithKey when the class loads, so the arrays never hold the plain
     * numbers, and AppUtils must be usable at that point.
     */
    public static final int[] prizeTiers =
            {AppUtils.xorWithKey(0), AppUtils.xorWithKey(1500000),
                    AppUtils.xorWithKey(2000000), AppUtils.xorWithKey(4850000),
                    AppUtils.xorWithKey(5500000), AppUtils.xorWithKey(15000000),
                    AppUtils.xorWithKey(20000000)};
    /**
     * Same seven-slot layout as prizeTiers but with smaller inputs: slot 6 is 17600000 here
     * against 20000000 there.
     */
    public static final int[] prizeTiersB =
            {AppUtils.xorWithKey(0), AppUtils.xorWithKey(1320000),
                    AppUtils.xorWithKey(1760000), AppUtils.xorWithKey(4260000),
                    AppUtils.xorWithKey(4840000), AppUtils.xorWithKey(13200000),
                    AppUtils.xorWithKey(17600000)};
    /**
     * Shares slots 1 and 6 with prizeTiersB (1320000 and 17600000) but has lower inputs in slots 2
     * to 5. For example, slot 3 is 2900000 here against 4260000 in B.
     */
    public static final int[] prizeTiersC =
            {AppUtils.xorWithKey(0), AppUtils.xorWithKey(1320000),
                    AppUtils.xorWithKey(1400000), AppUtils.xorWithKey(2900000),
                    AppUtils.xorWithKey(3850000), AppUtils.xorWithKey(10200000),
                    AppUtils.xorWithKey(17600000)};
    /**
     * Its middle slots fall between B and C: slot 3 is 3880000, above C's 2900000 and below B's
     * 4260000. Slots 1 and 6 match both.
     */
    public static final int[] prizeTiersD =
            {AppUtils.xorWithKey(0), AppUtils.xorWithKey(1320000),
                    AppUtils.xorWithKey(1600000), AppUtils.xorWithKey(3880000),
                    AppUtils.xorWithKey(4400000), AppUtils.xorWithKey(12000000),
                    AppUtils.xorWithKey(17600000)};
    /**
     * Four plain ints, stored without xorWithKey unlike the tables around it, so they read back
     * exactly as written. Four is also the length of rewardThresholds, and indexForProgress
     * returns values from 0 to 3.
     */
    public static final int[] pointsPerLevel = {2, 4, 6, 15};
    /**
     * Encoded limits read by indexForProgress, which scans them from the top down and stops at the
     * first one that is not above the given count. The literals rise in array order, and swapping
     * them would change which index that method returns.
     */
    public static final int[] rewardThresholds =
            {AppUtils.xorWithKey(500000), AppUtils.xorWithKey(1100000),
                    AppUtils.xorWithKey(1800000), AppUtils.xorWithKey(4750000)};
    /**
     * Private and assigned only inside getInstance, so once built, the same catalogue and its
     * tuned car specs serve every later call in the process.
     */
    private static LevelManager instance = null;
    /**
     * Ragged table where each inner array is one scene's lines in display order; scenes range from
     * one line to several. Every string opens with an ASCII digit ahead of the escaped text, and
     * how that prefix is read is left to the code that consumes the table. The final scene holds
     * nothing but the digit itself.
     */
    public static final String[][] prologueDialogues =
            {{"3\u4ea4\u7ed9\u4f60\u4e00\u4e2a\u4efb\u52a1\uff0c\u4f60\u5148\u770b\u4e0b\u8d44\u6599\u3002",
                    "6\u662f\uff01...\u8d5b\u624b\u8d44\u6599...?",
                    "3\u8f7b\u98ce\uff0c\u5929\u624d\u8f66\u624b\uff0cDNA\u5b8c\u5168\u7b26\u5408\u6211\u4eec\u201c\u90a3\u8f86\u8d5b\u8f66\u201d\u7684AI\u82af\u7247\u8bbe\u8ba1\u9700\u8981\uff01",
                    "6\u4ec0\u4e48\uff1f\u4e5f\u5c31\u662f\u8bf4...\u4ed6\u662f\u76ee\u524d\u9996\u4f4d\u7b26\u5408\u201c\u90a3\u8f86\u8d5b\u8f66\u201d\u9a7e\u9a76\u6807\u51c6\u7684\u8d5b\u624b\uff1f\uff01",
                    "3\u662f\u7684\uff0c\u6211\u9700\u8981\u4f60\u53bb\u5e94\u8058\u4ed6\u7684\u5de5\u4f5c\u52a9\u7406\uff0c\u5b8c\u5168\u638c\u63e1\u4ed6\u7684\u4fe1\u606f\uff0c\u5b8c\u5168...\u63a7\u5236\u4f4f\u4ed6\uff01",
                    "6\u662f\uff01"},
                    {"1\u81ea\u6211\u4ecb\u7ecd\u4e0b\uff0c\u6211\u7684\u4ee3\u53f7\u662f\uff1a\u8f7b\u98ce\uff01\u4ec0\u4e48\uff0c\u542c\u8d77\u6765\u5f88\u50cf\u6d17\u53d1\u6c34\uff1f\u6211\u9760\uff01\u4f60\u4eec\u4e0d\u4f1a\u8fd9\u4e48\u6ca1\u6709\u54c1\u4f4d\u5427\uff1f"},
                    {"1\u4f5c\u4e3a\u4e00\u540d\u804c\u4e1a\u8d5b\u624b\uff0c\u6211\u4eca\u5e74\u53d7\u9080\u53c2\u52a0\u4e86\u6311\u6218\u6781\u9650\u7684\u73af\u7403\u9876\u7ea7\u8d85\u8dd1\u5927\u5956\u8d5b\uff0c\u8fd9\u662f\u76ee\u524d\u5168\u4e16\u754c\u6700\u523a\u6fc0\u7684\u6bd4\u8d5b\uff01"},
                    {"1\u7ed9\u5927\u5bb6\u4ecb\u7ecd\u4e0b\u6211\u7684\u52a9\u7406+\u5973\u4ec6\uff0c\u867d\u7136\u5979\uff08wo\uff09\u4e0d\u662f\u6211\uff08ta\uff09\u7684\u83dc\uff0c\u4f46\u6709\u5979\u5728\uff0c\u7e41\u5fd9\u67af\u71e5\u7684\u8d5b\u5b63\u53d8\u5f97\u6109\u5feb\u4e86\u8bb8\u591a..."},
                    {"2\u8f7b\u6d6e\u98ce\u6d41\u7684\u4e3b\u4eba\uff0c\u4f60\u5728\u54ea\u91cc\uff1f\u4e0d\u4f1a\u662f\u53c8\u5728\u5f00\u8f66\u515c\u98ce\u6ce1\u599e\u5462\u5427\uff1f",
                            "1\u6211\u5478\uff0c\u5728\u4f60\u5fc3\u4e2d\u6211\u5c31\u662f\u8fd9\u79cd\u5f62\u8c61\u5417\uff1f\u6211\u6b63\u5728\u573a\u5730\u91cc\u4f53\u9a8c\u8d5b\u9053\u5462\uff01",
                            "2(\u2299o\u2299)\u54e6\uff0c\u90a3\u4f60\u5df2\u7ecf\u5b8c\u5168\u719f\u6089\u73b0\u5728\u8fd9\u8f86\u6539\u88c5\u8d5b\u8f66\u4e86\u5417\uff1f"},
                    {"1\u5f53\u7136\uff0c\u5b83\u4e0d\u4ec5\u662f\u9876\u7ea7\u8d85\u8dd1\uff0c\u540c\u65f6\u8fd8\u52a0\u8f7d\u4e86\u6700\u65b0\u7684\u6b66\u5668\u88c5\u7f6e\uff1a\u7206\u88c2\u98de\u5f39\u548c\u96f7\u9706\u4e07\u51fb\u3002",
                            "1\u5176\u4e2d\u7206\u88c2\u98de\u5f39\u53ef\u4ee5\u76f4\u63a5\u5c06\u524d\u65b9\u5bf9\u624b\u8f70\u98de\uff0c\u96f7\u9706\u4e07\u51fb\u53ef\u4ee5\u5c06\u5468\u56f4\u5bf9\u624b\u77ed\u65f6\u95f4\u9ebb\u75f9\uff01",
                            "2\u4e0d\u9519\u561b\uff0c\u4e86\u89e3\u5f97\u5f88\u591a\u561b\uff01\u8fd8\u6709\u4ec0\u4e48\uff1f",
                            "1\u8d5b\u8f66\u5c3e\u90e8\u5b89\u88c5\u4e86\u6c2e\u6c14\u52a0\u901f\u88c5\u7f6e\uff0c\u53ef\u4ee5\u7206\u53d1\u51fa\u8d85\u9ad8\u901f\u5ea6\uff0c\u5e76\u5c06\u524d\u65b9\u5bf9\u624b\u5168\u90e8\u649e\u98de\uff01"},
                    {"2\u4e0d\u6127\u662f\u4e3b\u4eba\u554a\uff0c\u8fd9\u4e48\u5feb\u5c31\u5df2\u7ecf\u8fd9\u4e48\u4e86\u89e3\u81ea\u5df1\u7684\u7231\u8f66\u4e86\u5462\uff01",
                            "1\u54c8\u54c8\uff0c\u90a3\u662f\uff0c\u660e\u5929\u6bd4\u8d5b\u7684\u51a0\u519b\u2014\u2014\u975e\u6211\u83ab\u5c5e\uff01\uff01\uff01"},
                    {"1......\u8fd9\u662f\u4ec0\u4e48\u8d5b\u8f66\uff1f\uff01\u6211\u4ece\u6ca1\u89c1\u8fc7\uff01\uff01\uff01"},
                    {"1\u6211\u4e0d\u4f1a\u8f93\u7ed9\u4f60\u4eec\uff01\u6211\u8981\u6210\u4e3a\u771f\u6b63\u7684\u8f66\u795e\uff01\uff01"},
                    {"1\u6c2e\u6c14\u88c5\u7f6e\u53d1\u52a8\uff1a\u6781-\u901f-\u98de-\u9a70\uff01\uff01\uff01"}, {"1"}};
    /**
     * Same ragged shape and digit-prefixed strings as prologueDialogues. It has twenty scenes, the
     * same count as the main levels, so index i has an entry for every main level index.
     */
    public static final String[][] preRaceDialogues =
            {{"2\u4e3b\u4eba\uff0c\u8fd9\u91cc\u662f\u5927\u5956\u8d5b\u9996\u7ad9\uff0c\u5fb7\u56fd\u6155\u5c3c\u9ed1\uff0c\u4f46\u662f\u4f60\u8d5b\u524d\u4e0d\u53ef\u4ee5\u559d\u9152\u54e6\uff0c\u4f60\u7b2c\u4e00\u6b21\u53c2\u52a0\u8d85\u8dd1\u6b63\u89c4\u6bd4\u8d5b\uff0c\u4e00\u5b9a\u8981\u52a0\u6cb9\u554a\uff01",
                    "1\u653e\u5fc3\u597d\u4e86\uff0c\u6709\u6211\u7684\u6539\u88c5\u5b9d\u9a6c\u5728\uff0c\u6210\u7ee9\u7edd\u5bf9\u9519\u4e0d\u4e86\uff08\u82b1\u4e86\u6211\u597d\u591a\u94b1\u554aT T\uff09\u3002",
                    "1\u4e0d\u8fc7\u7f8e\u5973\u4eca\u5929\u4f60\u600e\u4e48\u7a7f\u90a3\u4e48\u591a\uff0c\u641e\u5f97\u6211\u5fc3\u60c5\u5f88\u5dee\u554a\u3002",
                    "2\u8ba8\u538c\u5566\uff01"},
                    {"2\u8fd9\u91cc\u662f\u897f\u73ed\u7259\u7684\u5b89\u8fbe\u5362\u897f\u4e9a\uff0c\u6b27\u6d32\u552f\u4e00\u7684\u6c99\u6f20\uff0c\u4e3b\u4eba\u4e4b\u524d\u8dd1\u51fa\u4e86\u975e\u5e38\u51fa\u8272\u7684\u6210\u7ee9\uff0c\u5df2\u7ecf\u6709\u5f88\u591a\u4eba\u770b\u597d\u4f60\u4e86\u54e6\uff01",
                            "1\u54c7\u54c8\u54c8\u54c8\uff0c\u4eca\u5929\u6211\u4e00\u5b9a\u4f1a\u53d6\u5f97\u80dc\u5229\uff01\u4f60\u77e5\u9053\u4e3a\u4ec0\u4e48\u561b\uff1f",
                            "2\u4e3a\u4ec0\u4e48\uff1f", "1\u56e0\u4e3a\u4f60\u7a7f\u5f97\u5f88\u6e05\u51c9\uff01",
                            "2\u4e3b\u4eba\u4f60\u597d\u8272\u554a\uff01"},
                    {"2\u54c7\uff0c\u597d\u7f8e\u7684\u96ea\u5c71\uff0c\u4e3b\u4eba\u4f60\u77e5\u9053\u5417\uff0c\u963f\u5c14\u5351\u65af\u5c71\u8109\u662f\u6b27\u6d32\u6700\u9ad8\u7684\u5c71\u8109\u3002",
                            "2\u8fd9\u91cc\u7684\u7a7a\u6c14\u6e05\u65b0\uff0c\u98ce\u666f\u79c0\u4e3d\uff0c\u6211\u4eec\u6bd4\u8d5b\u5b8c\u8fd8\u53ef\u4ee5\u4e00\u8d77\u53bb\u6ed1\u96ea\uff01",
                            "1@#\u00a5%\u7f8e\u4f60\u4e2a\u5934\uff0c\u4ece\u5934\u5230\u811a\u5305\u88f9\u5f97\u8fd9\u4e48\u4e25\u5b9e\uff0c\u54c7\uff0c\u6211\u7684\u773c\u775b\u554a\uff0c\u6211\u4eca\u5929\u6ca1\u52a8\u529b\u4e86\uff01",
                            "2\u563b\u563b\uff0c\u4e3b\u4eba\u52a0\u6cb9\u54e6\uff0c\u4eca\u5929\u7684\u8ba1\u65f6\u8d5b\u662f\u5f88\u7b80\u5355\u7684\u54e6\uff0c\u800c\u4e14...\u80dc\u5229\u4e86\u6211\u6709\u7279\u6b8a\u5956\u52b1\u7ed9\u4f60\uff01",
                            "1\u7279\u6b8a\u5956\u52b1...\u96be\u9053...\u597d\uff01\u4f60\u7b49\u6211\uff01"},
                    {"2\u4e3b\u4eba\uff0c\u8fd9\u91cc\u662f\u6cd5\u56fd\u6d6a\u6f2b\u4e4b\u90fd\u5df4\u9ece\uff0c\u524d\u9762\u5c31\u662f\u6b27\u6d32\u8d85\u8dd1\u4ff1\u4e50\u90e8\uff0c\u4eca\u5929\u8fd9\u573a\u662f\u6dd8\u6c70\u8d5b\uff0c\u5956\u91d1\u5f88\u591a\u54e6\uff01",
                            "1\u54e6\uff0c\u539f\u6765\u8fd9\u91cc\u5c31\u662f\u4f20\u8bf4\u4e2d\u7684\u4eba\u50bb\u94b1\u591a\u571f\u8c6a\u4ff1\u4e50\u90e8\uff01",
                            "2\u563f\u563f\uff0c\u662f\u7684\u3002", "1\u5b9d\u8d1d\uff0c\u5982\u679c\u6211\u8d62\u4e86...",
                            "2\u624d\u6ca1\u6709\u7279\u6b8a\u5956\u52b1\u5462\uff0c\u4e0d\u8fc7\u7f8e\u5973\u591a\u591a\u94b1\u591a\u591a\uff0c\u4f60\u4e00\u5b9a\u4e0d\u4f1a\u9519\u8fc7\u7684\u3002",
                            "1\u989d..."},
                    {"2\u4e3b\u4eba\u5c0f\u5fc3\u5566\uff0c\u8fd9\u91cc\u9762\u6709\u4e16\u754c\u9876\u7ea7\u8d5b\u624b\uff01",
                            "1\u770b\u6211\u7684\uff01",
                            "2\u4e3b\u4eba\u52a0\u6cb9\uff0c\u8fd9\u6b21\u5982\u679c\u4f60\u8d62\u4e86\uff0c\u6211\u4f1a\u7ed9\u4f60\u7279\u6b8a\u5956\u52b1\u54e6\uff01",
                            "1\u653e\u5fc3\u597d\u4e86\uff01"},
                    {"1\u53c8\u662f\u5728\u96ea\u5c71\uff0c\u54c7\u51b7\u6b7b\u6211\u4e86\uff0c\u800c\u4e14\u5468\u56f4\u4e5f\u6ca1\u6709\u6e05\u51c9\u5236\u670d\u7684\u8d5b\u8f66\u5973\u90ce\uff0c\u5c31\u8fde\u4f60\u90fd\u7a7f\u5f97\u8fd9\u4e48\u4e25\u5b9e\uff01\uff01",
                            "2\u4e3b\u4eba\uff0c\u8fd9\u91cc\u662f\u559c\u9a6c\u62c9\u96c5\u5c71\u8109\uff0c\u4e16\u754c\u4e0a\u6700\u9ad8\u7684\u5730\u65b9\uff0c\u8fd9\u662f\u771f\u6b63\u6311\u6218\u7537\u5b50\u6c49\u610f\u5fd7\u7684\u5730\u65b9\uff01",
                            "2\u800c\u4e14..\u4f26\u5bb6\u6700\u559c\u6b22\u6709\u7537\u5b50\u6c49\u5473\u9053\u7684\u7537\u4eba\u5566\uff01",
                            "1\uff08\u53c8\u7528\u8fd9\u4e00\u5957\u6fc0\u6211\uff09\u563f\u563f\uff0c\u6211\u624d\u4e0d\u4e0a\u5f53\u5462\uff0c\u6211\u8fd8\u8981\u201c\u7279\u6b8a\u5956\u52b1\u201d\uff01",
                            "2\u4e3b\u4eba\u4f60\u53ef\u771f\u8272\u5230\u5bb6\u4e86\uff01\u597d\u6211\u7b54\u5e94\u4f60\u5566\uff01",
                            "1\u5594\u5594\u5594\uff01\uff01\uff01\u6211\u73b0\u5728\u6597\u5fd7\u6602\u626c\uff0c\u517d\u8840...\u4e0d\u662f...\u662f\u70ed\u8840\u6cb8\u817e\u5566\uff01\uff01"},
                    {"2\u4e3b\u4eba\uff0c\u6211\u4eec\u5230\u8fbe\u57c3\u53ca\u4e86\uff0c\u6bd4\u8d5b\u524d\u8fd8\u6709\u4e00\u4e9b\u65f6\u95f4\uff0c\u6211\u4eec\u53bb\u770b\u7eff\u6d32\u548c\u91d1\u5b57\u5854\u5427\uff01",
                            "1\u4ec0\u4e48\u554a\uff0c\u6211\u6ca1\u5174\u8da3\uff01", "2\u8d70\u5566\u8d70\u5566\uff01"},
                    {"2\u4e3b\u3001\u4e3b\u4eba\uff0c\u6709\u4ef6\u4e8b\u60c5\uff0c\u6211\u3001\u6211...",
                            "1\u53c8\u662fTG\u90a3\u5e2e\u5bb6\u4f19\uff0c\u8fd9\u6b21\u6211\u4e00\u5b9a\u8981\u628a\u4ed6\u4eec\u5168\u90fd\u5e72\u7ffb\uff01\u5b9d\u8d1d\u4f60\u60f3\u8bf4\u4ec0\u4e48\u6765\u7740\uff1f",
                            "2\u6ca1\u3001\u6ca1\u4ec0\u4e48\uff01\u4e3b\u4eba\u52a0\u6cb9\uff01", "1\u597d\uff01",
                            "2\uff08\u4e3b\u4eba...\uff09"},
                    {"2\u4e3b\u4eba\uff0c\u4f60\u613f\u610f\u52a0\u5165TG\u8f66\u961f\uff0c\u4e3aTG\u7ec4\u7ec7\u6548\u529b\u5417\uff1f",
                            "1TG\uff0c\u63a7\u5236\u5168\u7403\u4e92\u8054\u7f51\u7684\u90aa\u6076\u7ec4\u7ec7\uff0c\u5168\u7403\u6700\u5927\u7684\u72af\u7f6a\u96c6\u56e2\uff0c\u4e3a\u8fd9\u6837\u7684\u9ed1\u6697\u52bf\u529b\u670d\u52a1\uff0c\u6211\u5b81\u613f\u53bb\u6b7b\uff01",
                            "2...\u4e3b\u4eba\uff0c\u90a3\u60a8\u613f\u610f\u8f93\u6389\u63a5\u4e0b\u6765\u7684\u6bd4\u8d5b\u5462\uff1f",
                            "1\u4e3a\u4ec0\u4e48\uff1f", "2...\u6211\u4e0d\u80fd\u8bf4\u7684\u3002",
                            "1\u597d\u5427\uff0c\u867d\u7136\u4e0d\u77e5\u9053\u662f\u4e3a\u4ec0\u4e48...",
                            "2\u4e0d\uff0c\u4e0d\u8981\uff0c\u4e3b\u4eba\uff0c\u6211\u8981\u4f60\u8d62\u4e0b\u6bd4\u8d5b\uff0c\u8fd9\u624d\u662f\u6211\u5fc3\u4e2d\u7684\u771f\u6b63\u7684\u7537\u4eba\uff01"},
                    {"1\u54a6\uff0c\u8fd9\u91cc\u6709\u4e00\u5c01\u4fe1...",
                            "2\u201c\u4e3b\u4eba\uff0c\u8fd9\u662f\u6211\u4eec\u5728\u4e00\u8d77\u6700\u5feb\u4e50\u7684\u65f6\u5149\uff0c\u5f88\u62b1\u6b49\u6211\u5fc5\u987b\u8981\u79bb\u5f00\u4f60\uff01\u4f60\u5fc5\u987b\u5feb\u70b9\u79bb\u5f00\u5427\uff0c\u627e\u4e2a\u5730\u65b9\u8eb2\u8d77\u6765\uff01\u201d",
                            "1\u6211\u53bb\uff0c\u5df2\u7ecf\u665a\u4e86\uff0c\u4e0d\u8fc7\u6709\u4e00\u70b9\u6211\u975e\u5e38\u6e05\u695a\uff0c\u90a3\u5c31\u662f\u6211\u4e00\u5b9a\u8981\u8ffd\u56de\u8fd9\u4e2a\u5c0f\u50bb\u74dc\uff01",
                            "1\u54ce\uff1f\u524d\u9762\u90a3\u7fa4TG\u7684\u4eba\u6b63\u5728\u8ffd\u6740\u4e00\u8f86\u8dd1\u8f66...\u90a3\u4e0d\u662f\u6211\u4e70\u7ed9\u5c0f\u599e\u7684\u8dd1\u8f66\u561b\uff01\u8ffd\u4e0a\u53bb\uff01"},
                    {"1\u544a\u8bc9\u6211\uff0c\u5230\u5e95\u53d1\u751f\u4e86\u4ec0\u4e48\uff1f",
                            "2\u4e3b\u4eba...\u6211\u4eec\u5148\u6446\u8131\u654c\u4eba\u518d\u8bf4\uff01\u8fd9\u91cc\u5730\u5f62\u9669\u5cfb\uff0c\u6211\u4eec\u5fc5\u987b\u7528\u6700\u5feb\u7684\u65f6\u95f4\u901a\u8fc7\u8fd9\u91cc\uff01"},
                    {"2\u4e3b\u4eba\uff0c\u6709\u4e2a\u79d8\u5bc6\u4e00\u76f4\u90fd\u6ca1\u6709\u544a\u8bc9\u4f60\uff0c\u5176\u5b9e\u6211\u662fTG\u7684\u4eba\uff0c\u6211\u7684\u4ee3\u53f7\u662f\u201c\u9752\u82b1\u201d\u3002",
                            "2\u6211\u5949\u547d\u6765\u76d1\u89c6\u4f60\uff0c\u5e76\u4e14\u5c06\u4f60\u52ab\u6301\u5230\u4ed6\u4eec\u90a3\u91cc\uff0c\u5982\u679c\u4f60\u4e0d\u540c\u610f\u52a0\u5165\u4ed6\u4eec\uff0c\u4ed6\u4eec\u5c31\u4f1a\u6740\u6b7b\u4f60\uff01",
                            "1\u795e\u9a6c\uff1f\u5b9d\u8d1d\uff0c\u8fd9\u4e48\u72d7\u8840\u7684\u5267\u60c5\u4f60\u4e5f\u7f16\u7684\u51fa\u6765\uff1f",
                            "2\u4e3b\u4eba\uff0c\u6ca1\u65f6\u95f4\u4e86\uff0c\u4ed6\u4eec\u9a6c\u4e0a\u5c31\u8981\u8ffd\u6765\u4e86\uff0c\u4f60\u5feb\u8d70\u3002",
                            "1\u8981\u8d70\u4e5f\u8981\u5e26\u7740\u4f60\u8d70\uff0c\u518d\u4e5f\u4e0d\u8ba9\u4f60\u79bb\u5f00\u6211\uff01"},
                    {"2\u5e78\u597d\u4e3b\u4eba\u4f60\u4f24\u52bf\u4e0d\u91cd\uff0c\u6ca1\u6709\u4f24\u5230\u7b4b\u9aa8\uff0c\u6211\u7ed9\u4f60\u5305\u624e\u597d\u4e86\u3002",
                            "1\u8fd9\u5e2e\u6df7\u86cb\uff0c\u7adf\u6562\u5bf9\u8001\u5b50\u5f00\u67aa\uff0c\u4e0b\u6b21\u518d\u8ba9\u8001\u5b50\u78b0\u5230\u4ed6\u4eec\uff0c\u6211\u4e00\u5b9a\u628a\u4ed6\u4eec\u5168\u90fd\u649e\u98de\uff01",
                            "1\u5bf9\u4e86\uff0c\u4ed6\u4eec\u4e3a\u4ec0\u4e48\u8981\u8ffd\u6740\u6211\u4eec\uff1f",
                            "2\u4e3b\u4eba\uff0c\u4f60\u62e5\u6709\u7279\u6b8a\u7684DNA\u548c\u53cd\u5c04\u795e\u7ecf\uff0c\u6839\u636e\u4e4b\u524d\u7684\u6570\u636e\u5206\u6790\uff0c\u5f88\u6709\u53ef\u80fd\u5177\u5907\u201c\u8d85\u7ea7\u4eba\u7c7b\u201d\u7684\u7279\u5f81\u3002",
                            "2\u800c\u8fd9\u6b63\u662fTG\u79d8\u5bc6\u7814\u53d1\u7684\u8d85\u7ea7\u8d5b\u8f66\u6240\u9700\u8981\u7684\u9a7e\u9a76\u5458\uff0cTG\u5bb3\u6015\u4f60\u7684\u80fd\u529b\uff0c\u4f60\u53c8\u4e0d\u613f\u610f\u4e3aTG\u6548\u529b\uff0c\u6240\u4ee5\u4ed6\u4eec\u8981\u8ffd\u6740\u4f60\uff01",
                            "1\u7b49\u7b49\uff0c\u4ec0\u4e48\u662f\u201c\u8d85\u7ea7\u4eba\u7c7b\u201d\uff1f",
                            "2\u6839\u636e\u76ee\u524d\u7edf\u8ba1\u7684\u6570\u636e\u6765\u770b\uff0c\u6240\u8c13\u7684\u201c\u8d85\u7ea7\u4eba\u7c7b\u201d\u5c31\u662fDNA\u6392\u5217\u5f02\u4e8e\u5e38\u4eba\uff0c",
                            "2\u800c\u4e14\u5404\u9879\u751f\u7406\u6570\u636e\u90fd\u8fdc\u9ad8\u4e8e\u666e\u901a\u4eba\u7c7b\uff0c\u660e\u663e\u5c5e\u4e8e\u57fa\u56e0\u53d8\u5f02\u6216\u8005\u8fdb\u5316\u7684\u4eba\u7c7b\u65b0\u79cd@#\u00a5\uff01@#\u00a5",
                            "1\u989d\uff0c\u6211\u600e\u4e48\u4ec0\u4e48\u90fd\u542c\u4e0d\u61c2\u554a\uff1f",
                            "2\u7b80\u5355\u6765\u8bf4\uff0c\u4e3b\u4eba\u4f60\u6709\u53ef\u80fd\u9a7e\u9a6d\u90a3\u8f86\u201c\u6076\u9b54\u8d5b\u8f66\u201d\uff0c\u6216\u8005\u66f4\u795e\u4e00\u4e9b\uff0c\u62e5\u6709\u8d85\u80fd\u529b\uff01",
                            "1\u5657\uff01\uff01\uff01\u6211\u8349\uff0c\u592a\u72d7\u8840\u4e86\u5427\uff0c\u8fd9\u4e0d\u662f\u8d5b\u8f66\u6e38\u620f\u5417\uff0c\u600e\u4e48\u53d8\u6210\u5f02\u80fd\u9898\u6750\u4e86\uff01",
                            "2\u4e0d\u77e5\u9053\u554a\uff0c\u53ef\u80fd\u7f16\u5267\u90a3\u8fb9\u51fa\u4e86\u4ec0\u4e48\u72b6\u51b5\u5427...\u603b\u4e4b\u6211\u4eec\u8fd8\u9700\u8981\u60f3\u529e\u6cd5\uff0c\u8eb2\u5f00\u4ed6\u4eec\uff01"},
                    {"2\u6211\u4eec\u88ab\u53d1\u73b0\u4e86\uff0c\u4e3b\u4eba\uff0c\u6211\u4eec\u5fc5\u987b\u53c2\u52a0\u8fd9\u91cc\u7684\u6bd4\u8d5b\u4f5c\u4e3a\u63a9\u62a4\uff0c\u8d81\u4e71\u9003\u51fa\u53bb\uff01"},
                    {"1\u4f60\u77e5\u9053\u5417\uff0c\u6211\u6700\u6068\u72d7\u8840\u5267\u60c5\u4e86\uff0c\u7f16\u5267\u8111\u6d1e\u5230\u5e95\u5f00\u4e86\u6709\u591a\u5927\u554a\uff0c",
                            "1TMD\u4e00\u4e2a\u8d5b\u8f66\u6e38\u620f\u800c\u5df2\uff0c\u8fd9\u4e48\u591a\u60b2\u6b22\u79bb\u5408\u82e6\u60c5\u620f\uff0c\u4e00\u4f1a\u513f\u4f60\u662f\u5973\u95f4\u8c0d\uff0c\u4e00\u4f1a\u513f\u6211\u88ab\u67aa\u51fb\u4e86\uff0c",
                            "1\u7167\u8fd9\u4e48\u53d1\u5c55\u4e0b\u53bb\uff0c\u6ca1\u51c6\u6211\u4f1a\u53d1\u73b0\u4f60\u662f\u6211\u4eb2\u59b9\u59b9\uff0c\u6216\u8005\u6211\u53c8\u5f97\u4e2a\u7edd\u75c7\u4ec0\u4e48\u7684\uff0c\u6211\u53bb\uff0c\u81f3\u4e8e\u5417\uff1f\uff01",
                            "2\u4e3b\u4eba\uff0c\u4f60\u662f\u5728\u5410\u69fd\u5417\uff0c\u4f60\u4e0d\u6015\u7ed3\u5c40\u54b1\u4fe9\u90fd\u6b7b\u6389\u561b\uff1f",
                            "1\u6211\u4e86\u4e2a\u53bb\uff0c\u5bf9\u554a\uff0c\u6211\u9519\u4e86\uff0c\u6211\u8f7b\u98ce\u5bf9\u5929\u53d1\u8a93\uff1a\u6211\u771f\u7684\u6ca1\u6709\u5410\u69fd\u72d7\u8840\u5267\u60c5\uff01\uff01\uff01\u7f16\u5267\u6cd5\u529b\u65e0\u8fb9\uff0c\u5bff\u4e0e\u5929\u9f50\uff01",
                            "2\u5bf9\u561b\uff0c\u6211\u76f8\u4fe1\u7f16\u5267\u8fd9\u4e48\u5199\u4e5f\u4e00\u5b9a\u662f\u6709\u82e6\u8877\u7684\uff01"},
                    {"4\u4f60\u4eec\u9003\u4e0d\u6389\u4e86\uff0c\u4e24\u53ea\u5c0f\u87d1\u8782\uff01\u6211\u4eec\u5df2\u7ecf\u53d1\u73b0\u4e86\u66f4\u4f18\u79c0\u7684\u8d5b\u624b\uff0c\u8f7b\u98ce\u4f60\u5df2\u7ecf\u6ca1\u6709\u5229\u7528\u4ef7\u503c\u4e86\uff0c",
                            "4\u53ea\u8981\u4f60\u613f\u610f\u81ea\u65ad\u53cc\u624b\uff0c\u6211\u5c31\u653e\u8fc7\u4f60\uff0c\u81f3\u4e8e\u9752\u82b1\u561b\uff0c\u80cc\u53db\u7ec4\u7ec7\uff0c\u5fc5\u987b\u63a5\u53d7\u5904\u7f5a\uff01",
                            "1TG\uff0c\u4f60\u4eec\u6562\u66f4\u4e0d\u8981\u8138\u5417\uff1f\u4f60\u4eec\u771f\u7684\u4ee5\u4e3a\u4f60\u4eec\u53ef\u4ee5\u5728\u8fd9\u4e2a\u4e16\u754c\u4e0a\u4e3a\u6240\u6b32\u4e3a\u4e86\u5417\uff1f",
                            "1\u4f60\uff0c\u8001\u5bb6\u4f19\uff0c\u4f60\u8fd8\u6709\u79cd\u5417\uff1f\u6709\u79cd\u7684\u8bdd\uff0c\u6211\u4eec\u6253\u4e2a\u8d4c\uff0c\u8ba9\u4f60\u4eec\u7ec4\u7ec7\u6700\u5389\u5bb3\u7684\u4eba\u90fd\u51fa\u6765\u8ddf\u6211\u6bd4\u4e00\u573a\uff0c",
                            "1\u5982\u679c\u6211\u8f93\u4e86\uff0c\u4efb\u4f60\u4eec\u5904\u7f6e\uff0c\u5982\u679c\u6211\u8d62\u4e86\uff0c\u4f60\u4eec\u5fc5\u987b\u653e\u8fc7\u9752\u82b1\uff01",
                            "2\u4e3b\u4eba\u4e0d\u8981\u554a\uff0c\u6211\u4e0d\u503c\u5f97\u4f60\u8fd9\u4e48\u505a\uff01",
                            "4\u54c8\u54c8\uff0c\u771f\u6709\u8da3\uff0c\u6211\u7b54\u5e94\u4f60\uff01\u5982\u679c\u4f60\u8d62\uff0c\u4f60\u4eec\u90fd\u4f1a\u81ea\u7531\uff0c\u5982\u679c\u4f60\u8f93\uff0c\u4f60\u5c31\u8981\u4e3a\u7ec4\u7ec7\u5de5\u4f5c\uff01"},
                    {"1\u6df7\u86cb\uff0c\u6211\u7684\u8eab\u4f53\u597d\u51b7...\u6211\u4e0d\u80fd\u6b7b\uff01\u5b9d\u8d1d\uff0c\u7b49\u6211\uff01\u6211\u4e00\u5b9a\u4f1a\u6551\u51fa\u4f60\uff01",
                            "1\u7b49\u7b49\uff0c\u6211\u770b\u5230\u4e86\uff0c\u9752\u82b1\u5c31\u5728\u524d\u9762\u7684\u8f66\u91cc\uff01\u6211\u8981\u8ffd\u4e0a\u4ed6\u4eec\uff01"},
                    {"1TG\u7684\u6df7\u86cb\u4eec\uff0c\u6211\u4e00\u5b9a\u8981\u8ba9\u4f60\u4eec\u4ed8\u51fa\u4ee3\u4ef7\uff01"},
                    {"4\u4ec0\u4e48\uff0c\u6076\u9b54\u8d5b\u8f66\u88ab\u593a\u53d6\u63a7\u5236\u6743\uff1f\u5df2\u7ecf\u5c06\u603b\u90e8\u5b8c\u5168\u70b8\u6bc1\uff1f",
                            "4\u8f7b\u98ce\u548c\u9752\u82b1\u90fd\u8fd8\u6d3b\u7740\uff0c\u5df2\u7ecf\u8ffd\u6740\u8fc7\u6765\u4e86\uff1f\u8fd9\u3001\u8fd9\u4e0d\u53ef\u80fd\uff01\uff01",
                            "1\u8001\u5bb6\u4f19\uff01\u6765\u5427\uff0c\u548c\u6211\u6765\u4e00\u573a\u7537\u4eba\u4e4b\u95f4\u7684\u51b3\u6597\uff01",
                            "4\u6df7\u86cb\uff0c\u6211\u8fd9\u53f0\u6218\u8f66\u88c5\u5907\u4e86\u5168\u7403\u6700\u9876\u5c16\u7684\u79fb\u52a8\u6b66\u5668\u88c5\u5907\uff0c\u6211\u8fd9\u6b21\u4e00\u5b9a\u8981\u628a\u4f60\u70b8\u5f97\u7c89\u8eab\u788e\u9aa8\uff01\uff01"},
                    {"2\u4e3b\u4eba\uff0c\u8ddd\u79bb\u4f60\u5f7b\u5e95\u51fb\u8d25TG\u96c6\u56e2\u5df2\u7ecf\u8fc7\u53bb\u4e86\u6574\u65741\u5e74\uff0c\u5728\u8fd91\u5e74\u91cc\uff0c\u53c8\u51fa\u73b0\u4e86\u5f88\u591a\u4f18\u79c0\u7684\u8d85\u8dd1\u8d5b\u624b\u3002",
                            "2\u4eca\u5929\u662f\u4f60\u9996\u6b21\u590d\u51fa\u53c2\u8d5b\uff0c\u4e00\u5b9a\u4e0d\u8981\u8ba9\u6211\u5931\u671b\u54e6\uff01",
                            "1\u54c8\u54c8\uff0c\u653e\u5fc3\u5427\uff0c\u770b\u6211\u7684\uff0c\u6211\u8f7b\u98ce\u662f\u4e16\u754c\u4e0a\u6700\u4f18\u79c0\u7684\u8d5b\u624b\uff01",
                            "2\u662f\u7684\uff0c\u4e3b\u4eba\uff0c\u5728\u6211\u5fc3\u4e2d\uff0c\u4f60\u6c38\u8fdc\u662f\u6700\u5f3a\u7684\u8f66\u795e\uff01"}};
    /**
     * Twenty scenes in the same digit-prefixed format as preRaceDialogues. Inner arrays vary from
     * two lines to about a dozen, so callers must bound their loops by each inner length.
     */
    public static final String[][] postRaceDialogues =
            {{"2\u4e3b\u4eba\uff0c\u4f60\u6ca1\u4e8b\u5427\uff0c\u4f26\u5bb6\u597d\u62c5\u5fc3...",
                    "1\u6ca1\u4e8b\u6ca1\u4e8b\uff0c\u4f60\u770b\u6211\u8fd8\u62ff\u4e86\u51a0\u519b\u56de\u6765\u5462\uff01",
                    "2\u54c7\uff0c\u4e3b\u4eba\u770b\u4e0d\u51fa\u6765\uff0c\u4f60\u5e73\u65f6\u8272\u8272\u7684\uff0c\u6bd4\u8d5b\u65f6\u597d\u5e05\u6c14\uff01",
                    "1\u563f\u563f\u90a3\u662f\uff0c\u665a\u4e0a\u6211\u53bb\u9152\u5427\u6ce1\u599e\u53bb\uff0c\u4f60\u6765\u4e0d\uff1f",
                    "2\u4e3b\u4eba\u592a\u4e0b\u6d41\u5566\uff01"},
                    {"2\uff08\u7adf\u7136\u8d62\u5f97\u8fd9\u4e48\u8f7b\u677e\uff09\u4e3b\u4eba\u4f60\u4e5f\u592a\u5389\u5bb3\u4e86\u5427\uff1f",
                            "1\u54c8\u54c8\u5c0f\u610f\u601d\uff0c\u5176\u5b9e\u4e5f\u591a\u4e8f\u4e86\u4f60\u6211\u624d\u80fd\u98da\u5f97\u8fd9\u4e48\u5feb\u3002",
                            "2\u6211\uff1f",
                            "1\u4eca\u540e\u4f60\u4e5f\u8981\u7a7f\u5f97\u50cf\u4eca\u5929\u8fd9\u6837\u6e05\u51c9\u554a\uff01",
                            "2\u4e3b\u4eba\u4f60\u597d\u574f\uff01"},
                    {"2\uff08\u4e0d\u662f\u5427\uff0c\u8fd9\u4e48\u96be\u7684\u6bd4\u8d5b\uff0c\u7adf\u7136\u53c8\u8d62\u4e86\uff0c\u8fd9\u79cd\u6210\u7ee9\u5df2\u7ecf\u53ef\u4ee5\u548c\u201c\u90a3\u4e9b\u4eba\u201d\u4e00\u8f83\u9ad8\u4f4e\u4e86\uff09\u4e3b\u3001\u4e3b\u4eba\u4f60\u597d\u5389\u5bb3\uff01",
                            "1\u54c8\u54c8\u54c8\uff0c\u90a3\u662f\uff0c\u4e3a\u4e86\u201c\u7279\u6b8a\u5956\u52b1\u201d\uff0c\u6211\u4f1a\u5e72\u6389\u6240\u6709\u6321\u6211\u7684\u5bf9\u624b\uff01\u597d\u5566\uff0c\u73b0\u5728\u8d76\u7d27\u5151\u73b0\u4f60\u7684\u5956\u52b1\u5427\uff08\u563f\u563f\u8131\u5427\u8131\u5427\uff09\uff01",
                            "2\u54fc\uff0c\u597d\uff0c\u7ed9\u4f60\u201c\u7279\u6b8a\u5956\u52b1\u201d\uff0c\u63a5\u7740\uff01",
                            "1\u6211\u63a5\uff01\u54ce\uff0c\u8fd9\u662f\u4ec0\u4e48\uff1f\u963f\u5c14\u5351\u65af\u786c\u7cd6\uff1f\uff01OH NOOOOO\uff01\uff01\uff01"},
                    {"2\u54c7\uff0c\u4e3b\u4eba\u597d\u5389\u5bb3\uff0c\u4e00\u4e0b\u5b50\u5c31\u628a\u4ed6\u4eec\u90fd\u7529\u6ca1\u5f71\u4e86\uff01",
                            "1\u54c8\u54c8\u54c8\uff0c\u90a3\u662f\uff0c\u6211\u53ef\u662f\u804c\u4e1a\u8d5b\u624b\uff01",
                            "2\u4e3b\u4eba\u4e0d\u597d\u5566\uff0c\u4ed6\u4eec\u6d3e\u51fa\u4e00\u7fa4\u804c\u4e1a\u8f66\u624b\u6765\u627e\u56de\u573a\u5b50...\u554a\u4e0d\uff0c\u662f\u6765\u627e\u4f60\u6311\u6218\u4e86\uff01",
                            "1\u54fc\uff0c\u804c\u4e1a\u8f66\u624b\u6709\u4ec0\u4e48\u4e86\u4e0d\u8d77\u7684\uff0c\u770b\u6211\u7684\uff01"},
                    {"2\uff08\u8fd9\u4e2a\u4eba\u662f\u4e0d\u6298\u4e0d\u6263\u7684\u5929\u624d\uff09\u606d\u559c\u4e3b\u4eba\u83b7\u5f97\u80dc\u5229\uff01",
                            "1\u54c7\u54c8\u54c8\u54c8\uff0c\u7b80\u76f4\u662f\u5c0f\u83dc\u4e00\u789f\u554a\uff0c\u5bf9\u4e86\uff0c\u4f60\u7684\u201c\u7279\u6b8a\u5956\u52b1\u201d\u5728\u54ea\u91cc\uff0c\u8fd9\u6b21\u522b\u60f3\u7528\u4ec0\u4e48\u5976\u7cd6\u6765\u7cca\u5f04\u6211\uff01",
                            "2\u563b\u563b\u653e\u5fc3\u5427\uff0c\u4e3b\u4eba\uff0c\u770b\u5427\uff0c\u8fd9\u662f\u6211\u65b0\u4e70\u7684\u9ed1\u8272\u4e1d\u889c\uff0c\u559c\u6b22\u5417\uff1f",
                            "1\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\uff01\uff01\uff01",
                            "2\u554a\u4e3b\u4eba\u4f60\u6d41\u9f3b\u8840\u4e86\uff01"},
                    {"2\u4e3b\u4eba\uff0c\u6211\u8bf4\u8bdd\u7b97\u8bdd\uff0c\u558f\uff0c\u62ff\u53bb\uff01",
                            "1\u8fd9\u3001\u8fd9\u3001\u8fd9\u662f\u4f60\u7684\u5185\u88e4\uff1f",
                            "2@#\u00a5%\u4e3b\u4eba\u4f60\u4ec0\u4e48\u773c\u795e\u554a\uff1f\uff01\u8fd9\u662f\u6211\u9001\u7ed9\u4f60\u7684\u7231\u9a6c\u4ed5\u65b0\u6b3e\u56f4\u5dfe\uff01",
                            "1(\u2299o\u2299)\u54e6\uff01\u90a3\u4f60\u7528\u8fc7\u5417\uff1f",
                            "2...\u6211\u7528\u8fc7\u7684\uff0c\u6d17\u6fa1\u540e\u64e6\u8fc7\u8eab\u5b50\u7684...",
                            "1\u54c7\u54c8\u54c8\u54c8\uff0c\u6211\u559c\u6b22\uff01",
                            "2...\uff08\u4e3b\u4eba\u7684\u667a\u5546\u6349\u6025\u554a\uff0c\u660e\u660e\u662f\u521a\u4ece\u5305\u88c5\u888b\u91cc\u62ff\u51fa\u6765\u7684\u65b0\u54c1\uff01\uff09"},
                    {"3\u9752\u82b1\uff0c\u62a5\u544a\u60c5\u51b5\uff01",
                            "2\u662f\uff0c\u6211\u5728\u8f7b\u98ce\u8eab\u8fb9\u5367\u5e95\u5df2\u7ecf\u67091\u4e2a\u6708\u4e86\u3002",
                            "3\u8f7b\u98ce\u7684\u5b9e\u529b\u5f88\u5f3a\u5417\uff1f",
                            "2\u662f\u7684\uff0c\u6839\u636e\u6211\u7684\u8bc4\u4f30\uff0c\u8f7b\u98ce\u7684\u4e2a\u4eba\u9a7e\u8f66\u6280\u672f\u5df2\u7ecf\u8fbe\u5230\u4e16\u754c\u9876\u7ea7\u8f66\u795e\u79f0\u53f7\u7ea7\u522b\u3002",
                            "3\u8fd9\u4e48\u503c\u5f97\u57f9\u517b\uff1f\u4f60\u8981\u5168\u529b\u652f\u63f4\u4ed6\uff0c\u76f4\u5230\u4ed6\u771f\u6b63\u6210\u957f\u6210\u4e3a\u4e00\u540d\u4e16\u754c\u51a0\u519b\uff0c\u5230\u65f6\u5019\u63a7\u5236\u4f4f\u4ed6\uff0c\u8ba9\u4ed6\u4e3a\u6211\u4eec\u6548\u529b\uff01",
                            "2\u8fd9...\u8f7b\u98ce\u4ed6\u559c\u6b22\u65e0\u62d8\u65e0\u675f\uff0c\u4ed6\u6050\u6015\u4e0d\u4f1a\u613f\u610f\u88ab\u4eba\u63a7\u5236...",
                            "3\u90a3\u5c31\u6740\u6389\u4ed6\uff0c\u8fd9\u79cd\u4eba\u592a\u96be\u5f97\u4e86\uff0c\u5982\u679c\u4e0d\u80fd\u6210\u4e3a\u6211\u7684\u624b\u4e0b\uff0c\u5c31\u662f\u654c\u4eba\uff01...\u4f60\u4e0d\u4f1a\u662f\u5728\u4ed6\u8eab\u8fb9\u5f85\u5f97\u592a\u4e45\u4e86\uff0c\u7231\u4e0a\u4ed6\u4e86\u5427\uff1f",
                            "2\u5f53\u3001\u5f53\u7136\u6ca1\u6709\uff0c\u6211\u5bf9\u7ec4\u7ec7\u662f\u7edd\u5bf9\u5fe0\u8bda\u7684\uff01",
                            "3\u6ca1\u6709\u5c31\u597d\uff0c\u80cc\u53db\u7ec4\u7ec7\uff0c\u4f60\u77e5\u9053\u662f\u4ec0\u4e48\u4e0b\u573a\uff01",
                            "2...\u662f\uff01"},
                    {"1\u54c8\u54c8\uff0c\u770b\u5230TG\u8f66\u961f\u7684\u90a3\u4e2a\u8001\u5927\u4e86\u5417\uff1f\u8138\u90fd\u5df2\u7ecf\u9ed1\u6210\u9505\u76d6\u5566\uff0c\u54c8\u54c8\u54c8\uff01",
                            "2..."},
                    {"2...\u4e3b\u4eba\u6211\u4eec\u5feb\u70b9\u79bb\u5f00\u8fd9\u91cc\u5427\uff01",
                            "1\u54c8\uff0c\u653e\u5fc3\u5427\u5b9d\u8d1d\uff0c\u8bf4\u5230\u98da\u8f66\u7529\u5c3e\u5df4\uff0c\u8001\u5b50\u5929\u4e0b\u7b2c\u4e00\uff0c\u4f60\u60f9\u5230\u4ec0\u4e48\u5927\u4eba\u7269\u4e86\uff0c\u8bf4\u51fa\u6765\u8ba9\u6211\u5f00\u5fc3\u4e0b\u554a\uff01",
                            "2\u624d\u6ca1\u6709\u5462\uff0c\u4e3b\u4eba\u4f60\u771f\u78e8\u8e6d\uff0c\u5feb\u70b9\u8d70\u554a\uff01"},
                    {"1\u4f60\u4ec0\u4e48\u610f\u601d\uff0c\u7559\u4e0b\u4e00\u5c01\u4fe1\u5c31\u6562\u4e0d\u8f9e\u800c\u522b\uff01\uff01\uff01\u54b1\u4fe9\u6ca1\u5b8c\uff01\u6211\u8fd8\u7b49\u7740\u4f60\u7684\u7279\u6b8a\u5956\u52b1\u5462\uff0c\u6211\u8fd8\u6709\u5f88\u591a\u8981\u8ddf\u4f60\u8bf4\u7684\u8bdd\u5462\uff01",
                            "2\u62b1\u6b49\u6211\u5fc5\u987b\u8981\u79bb\u5f00\uff0c\u4e3a\u4e86\u60a8\u7684\u5b89\u5168\uff01",
                            "1\u5b89\u5168\uff1f\u7b11\u8bdd\uff01\u521a\u624d\u8def\u4e0a\u90a3\u4e48\u591a\u6740\u624b\uff0c\u90fd\u5df2\u7ecf\u88ab\u6211\u7529\u6ca1\u5f71\u5b50\u4e86\uff01\u544a\u8bc9\u6211\uff0c\u90a3\u4e9b\u662f\u4ec0\u4e48\u4eba\uff1f",
                            "2\u6211\u3001\u6211\u4e0d\u80fd\u8bf4\u3002", "1\u6211\u559c\u6b22\u4f60\uff01", "2\u554a\uff01"},
                    {"1\u6ca1\u5173\u7cfb\uff0c\u4f60\u4e0d\u60f3\u8bf4\uff0c\u6211\u4e0d\u52c9\u5f3a\u4f60\u3002",
                            "2...\u4e3b\u4eba\uff0c\u6211\u4e0d\u4f1a\u518d\u9690\u7792\u4e0b\u53bb\u4e86\uff0c\u6211\u4f1a\u544a\u8bc9\u4f60\u771f\u76f8\u3002"},
                    {"2\u4e3b\u4eba\uff0c\u4f60\u4e2d\u67aa\u4e86\uff1f\u4f60\u4e00\u5b9a\u8981\u6d3b\u4e0b\u53bb\u554a\uff01\uff01\uff01",
                            "1\u554a\u554a\u554a\u554a\u554a\u554a\uff01\u75bc\u6b7b\u6211\u5566\uff01\u6211\u8981\u6b7b\u5566\uff01\uff01",
                            "2......\uff08\u770b\u4ed6\u8fd9\u4e48\u5938\u5f20\u6211\u5c31\u77e5\u9053\u4e86\uff0c\u5e94\u8be5\u4f24\u5f97\u4e0d\u91cd......\uff09"},
                    {"2\u73b0\u5728\u6211\u4eec\u6682\u65f6\u5b89\u5168\u4e86\uff0c\u4e3b\u4eba\uff01\u4f46\u6211\u4eec\u5fc5\u987b\u627e\u5230\u4e00\u6761\u8def\u9003\u79bb\u5305\u56f4\u5708\uff01"},
                    {"1\u54c8\u54c8\uff0c\u80dc\u5229\u5927\u9003\u4ea1\uff01",
                            "2\u4e3b\u4eba\uff0c\u5343\u4e07\u4e0d\u8981\u8f7b\u654c\u554a\uff01\u524d\u65b9\u53c8\u53d1\u73b0\u654c\u4eba\uff01"},
                    {"2\u6211\u4eec\u88ab\u5305\u56f4\u4e86\uff0c\u4e3b\u4eba\uff0c\u6211\u8ddf\u4f60\u8bf4\u8fc7\u4e86\uff0c\u522b\u8bf4\u7f16\u5267\u7684\u574f\u8bdd\u554a\uff01",
                            "1\u5509\uff0c\u6ca1\u60f3\u5230\u8fd9\u4e2a\u7f16\u5267\u8fd9\u4e48\u6b79\u6bd2\u554a..."},
                    {"4\u4ec0\u3001\u4ec0\u4e48\uff01\u7adf\u7136\u6218\u80dc\u4e86\u6211\u4eec\u6240\u6709\u7cbe\u82f1\u548c\u8d5b\u8f66\uff0c\u751a\u81f3\u5305\u62ec\u201c\u6076\u9b54\u8d5b\u8f66\u201d\uff01\u8fd9\u4e2a\u4eba\u5b9e\u5728\u592a\u5371\u9669\u4e86\uff01",
                            "2\u4e3b\u4eba\u597d\u68d2\uff0c\u4f60\u6700\u5389\u5bb3\u4e86\uff01",
                            "1\u6309\u7167\u6211\u4eec\u7684\u7ea6\u5b9a\uff0c\u4f60\u4eec\u653e\u4e86\u9752\u82b1\uff01",
                            "4\u5475\u5475\uff0c\u4f60\u8fd8\u662f\u592a\u5ae9\u4e86\uff0c\u4f60\u4ec0\u4e48\u65f6\u5019\u542c\u8bf4\u8fc7TG\u505a\u4e8b\u60c5\u4f1a\u5b88\u89c4\u77e9\uff1f\u5403\u4e0b\u8fd9\u9897\u6bd2\u836f\uff0c\u6211\u624d\u653e\u6389\u9752\u82b1\uff01",
                            "2\u4e0d\u8981\uff01\uff01\uff01",
                            "1\u4f60\u4eec\u8fd9\u7fa4\u6df7\u86cb\uff01\u597d\uff0c\u6211\u5403\uff01\uff01",
                            "4\u54c8\u54c8\uff0c\u7ed9\u4f60\uff01",
                            "1\uff08\u4e00\u53e3\u541e\u4e0b\u6bd2\u836f\uff09\u9752\u82b1\uff0c\u795d\u4f60\u5e78\u798f\uff01",
                            "2\u8f7b\u98ce\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\u4e0d\u8981\uff01\uff01\uff01\uff01\uff01\uff01",
                            "4\u54c8\u54c8\u54c8\uff0c\u4f60\u600e\u4e48\u4f1a\u8fd9\u4e48\u5929\u771f\u5e7c\u7a1a\uff0c\u5c31\u7b97\u4f60\u6b7b\uff0c\u6211\u4e5f\u8fd8\u662f\u4e0d\u4f1a\u653e\u8fc7\u9752\u82b1\u7684\uff0c\u6211\u4eec\u8d70\uff01",
                            "1\u4ec0\u4e48\uff1f\uff01\u4f60\u4eec\u8fd9\u7fa4\u6df7\u86cb\uff01\uff01\uff01"},
                    {"2\u4e3b\u4eba\uff0c\u4f60\u6210\u529f\u4e86\uff0c\u4f60\u628a\u4ed6\u4eec\u90fd\u6253\u8d25\u4e86\uff01\u4e3b\u4eba\uff0c\u4f60\u8981\u575a\u6301\u4f4f\u554a\uff01\u6211\u4e0d\u8981\u4f60\u6b7b\uff01",
                            "1\u5b9d\u8d1d\uff0c\u6211\u4eec\u7f18\u5206\u5c3d\u4e86\uff0c\u5e0c\u671b\u4f60\u80fd\u5feb\u4e50\u5730\u6d3b\u4e0b\u53bb\uff0c\u5443@#\u00a5%\uff08\u505c\u6b62\u547c\u5438\uff09\u3002",
                            "2\u4e3b\u4eba\uff01\u8f7b\u98ce\uff01\u4e0d\u8981\u554a\uff01\uff01\u6211\u60f3\u548c\u4f60\u5728\u4e00\u8d77\uff0c\u5373\u4f7f\u662f\u6b7b\uff01\u6211\u8eab\u4e0a\u4e5f\u6709\u6bd2\u836f\uff0c\u7b49\u7b49\u6211\uff0c\u6211\u9a6c\u4e0a\u5c31\u6765\uff01",
                            "51\u5c0f\u65f6\u4e4b\u540e...",
                            "1\u989d\uff0c\u521a\u624d\u809a\u5b50\u597d\u75db...\u54c8\u54c8\uff0c\u6211\u6ca1\u6b7b\uff01\uff08\u770b\u5230\u8eba\u5728\u5730\u4e0a\u7684\u9752\u82b1...\uff09\u9752\u82b1\uff0c\u9752\u82b1\uff01\uff01\u4f60\u3001\u4f60\u8fd9\u4e2a\u50bb\u74dc\uff0c\u4e3a\u4ec0\u4e48\u4f1a\u8fd9\u6837\uff1f\uff01",
                            "1\u6df7\u86cb\uff0cTG\u6211\u4e0d\u4f1a\u653e\u8fc7\u4f60\u4eec\u7684\uff01\uff08\u62b1\u8d77\u9752\u82b1\uff09\u6211\u4eec\u8d70\uff0c\u53bb\u62a5\u4ec7\uff01\uff01"},
                    {"5\u6bd4\u8d5b\u540e\u9752\u82b1\u56e0\u4e3a\u559d\u5047\u519c\u836f\u53c8\u9192\u4e86\u8fc7\u6765\u3002",
                            "2\u54ce\u5466\uff01\u75bc\u6b7b\u6211\u5566\uff01\uff01",
                            "1\u554a\uff0c\u8bc8\u5c38\u5566\uff01\uff01\u54ce\uff0c\u9752\u82b1\uff0c\u4f60\u6ca1\u6b7b\uff1f\u4f60\u771f\u7684\u8fd8\u6d3b\u7740\uff1f\uff01",
                            "2\u6655\u5566\uff0c\u6211\u559d\u5230\u5047\u519c\u836f\u4e86\uff1f\u4e3b\u4eba\uff0c\u4f60\u4e5f\u6ca1\u6b7b\uff1f\u54c8\u54c8\uff0c\u6211\u5c31\u8bf4\u7f16\u5267\u4e0d\u4f1a\u5c31\u8fd9\u4e48\u8ba9\u54b1\u4eec\u83ab\u540d\u5176\u5999\u5730\u6302\u6389\u561b\uff01",
                            "1\u54c8\u54c8\u54c8\uff01\u5bf9\u4e86\u521a\u624d\u660f\u8ff7\u7684\u65f6\u5019\u6211\u505a\u4e86\u4e00\u4e2a\u68a6\uff0c\u6211\u68a6\u5230\u6211\u548c\u8d5b\u8f66\u878d\u4e3a\u4e00\u4f53\u4e86...",
                            "1\u7136\u540e\uff0c\u5c31\u5728\u521a\u624d\uff0c\u6211\u53d1\u73b0\u6211\u53ef\u4ee5\u611f\u53d7\u5230\u90a3\u8f86\u201c\u6076\u9b54\u8d5b\u8f66\u201d\u7684\u5b58\u5728\uff0c\u6211\u53ef\u4ee5\u5728\u8fd9\u91cc\u8fdc\u7a0b\u64cd\u7eb5\u5b83\uff01",
                            "2\u4e3b\u4eba\uff0c\u4f60\u5df2\u7ecf\u6210\u4e3a\u201c\u8d85\u7ea7\u4eba\u7c7b\u201d\u5566\uff0c\u4f60\u62e5\u6709\u8d85\u80fd\u529b\u4e86\uff01"},
                    {"1\u6211\u5df2\u7ecf\u5c06\u201c\u6076\u9b54\u8d5b\u8f66\u201d\u7684\u6570\u636e\u4e0a\u4f20\u5230\u56fd\u9645\u5211\u8b66\u5b98\u7f51\uff0c\u4f60\u4eec\u7edf\u6cbb\u5730\u7403\u7684\u9634\u8c0b\u5df2\u7ecf\u8d25\u9732\uff0cTG\u4e0d\u4f1a\u518d\u5b58\u5728\u8fd9\u4e16\u4e0a\u4e86\uff01",
                            "4\u6df7\u86cb\uff0c\u6df7\u86cb\uff01\u4f60\u4eec\u53bb\u6b7b\uff01\uff01...\u4ec0\u3001\u4ec0\u4e48\uff0c\u6211\u5931\u53bb\u4e86\u5bf9\u6218\u8f66\u7684\u63a7\u5236\u6743\uff01\uff1f",
                            "1\u662f\u7684\uff0c\u8f7b\u8f7b\u5730\u544a\u8bc9\u4f60\uff0c\u6258\u4f60\u7684\u6bd2\u836f\u7684\u798f\uff0c\u6211\u5df2\u7ecf\u8fdb\u5316\u6210\u4e86\u201c\u8d85\u7ea7\u4eba\u7c7b\u201d\uff0c\u5e76\u4e14\u83b7\u5f97\u4e86\u593a\u53d6\u4efb\u4f55\u8d85\u7ea7\u8d5b\u8f66\u7684\u8d85\u80fd\u529b\uff01",
                            "1\u5f53\u7136\u4e86\uff0c\u6211\u4e0d\u80fd\u8ba9\u522b\u4eba\u77e5\u9053\u8fd9\u4ef6\u4e8b\u60c5\uff0c\u6240\u4ee5...\u518d\u89c1\u4e86\uff01",
                            "4\u4e0d\u3001\u4e0d\u8981\u554a\uff0c\u9976\u547d\u554a\uff01\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\uff01\uff01\uff01",
                            "5\u4e00\u9635\u5267\u70c8\u7684\u7206\u70b8\u4e4b\u540e\uff0c\u4e00\u5207\u5c18\u57c3\u843d\u5b9a\u3002"},
                    {"5\u51e0\u5e74\u4e4b\u540e\uff0c\u79f0\u9738\u8f66\u575b\u7684\u8f7b\u98ce\u51b3\u5b9a\u9000\u51fa\u8f66\u575b\uff0c\u5e76\u6839\u636e\u81ea\u5df1\u7684\u5947\u8469\u7ecf\u5386\uff0c\u548c\u9752\u82b1\u5408\u62cd\u4e86\u7535\u89c6\u5267\u300a\u4e61\u6751\u8d5b\u8f66\u6545\u4e8b\u300b\uff0c\u5927\u53d7\u6b22\u8fce\uff0c\u4fe9\u4eba\u4e5f\u5f00\u59cb\u5546\u91cf\u7b79\u5907\u5a5a\u793c\u3002",
                            "1\u5b9d\u8d1d\uff0c\u4ee5\u540e\u4e0d\u8981\u518d\u53eb\u6211\u4e3b\u4eba\u4e86\uff0c\u53eb\u6211\u4eb2\u7231\u7684\u597d\u4e86\u3002",
                            "2\u4e3b\u4eba...\u4f60\u771f\u597d\uff0c\u4e0d\u8fc7\u6211\u5176\u5b9e\u559c\u6b22\u8fd9\u79cd\u79f0\u547c\u5462\uff0c\u5c31\u8ba9\u6211\u8fd9\u4e48\u4e00\u8f88\u5b50\u53eb\u4e0b\u53bb\u5427\u3002",
                            "1\u989d...",
                            "2\u8981\u4e0d\u6211\u4eec\u6362\u4e00\u79cd\u66f4\u6709\u60c5\u8da3\u7684\u8eab\u4efd\u597d\u4e86\uff01",
                            "1\u60c5\u8da3\uff1f\u54c8\u54c8\u54c8\uff0c\u597d\u554a\uff0c\u6211\u5c31\u559c\u6b22\u8fd9\u4e2a\uff01",
                            "2\u4f60\u540c\u610f\u4e86\uff1f\u90a3\u4ece\u4eca\u5929\u8d77\u54b1\u4fe9\u8eab\u4efd\u4e92\u6362\uff0c\u6211\u5f53\u4e3b\u4eba\uff0c\u6211\u89c9\u5f97\u8fd9\u6837\u66f4\u6709\u611f\u89c9\u4e86\u5462\uff01",
                            "1\u795e\u795e\u795e\u9a6c\uff1f",
                            "2\u95ed\u5634\uff0c\uff08\u62bd\u51fa\u76ae\u97ad\uff09\u4f60\u8fd9\u4e2a\u5974\u96b6\uff0c\u53eb\u6211\u5973\u738b\uff01\uff08\u556a\u556a\u556a\uff01\uff09",
                            "1\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\uff01\u6551\u547d\u554a\uff01\uff01\uff01"}};
    /**
     * Four short scenes in the same digit-prefixed format, separate from the per-level tables
     * above. It is indexed on its own rather than by level number.
     */
    public static final String[][] eventDialogues =
            {{"2\u4e3b\u4eba\u5c0f\u5fc3\uff01\u6709\u8f86\u795e\u79d8\u8dd1\u8f66\u6b63\u5411\u8fd9\u8fb9\u51b2\u6765\uff01",
                    "1\u6211\u770b\u5230\u4e86\uff01"},
                    {"1\u662f\u90a3\u8f86\u8d5b\u8f66\uff01\u5b83\u600e\u4e48\u51b2\u8fdb\u8d5b\u573a\u91cc\u4e86\uff1f",
                            "1\u5230\u5e95\u662f\u8c01\uff1f\u8c01\u5728\u9a7e\u9a76\u8fd9\u8f86\u8d5b\u8f66\uff1f\uff01",
                            "3\u5475\u5475\uff0c\u9ed1\u8272\u6076\u9b54\u6027\u80fd\u6d4b\u8bd5\uff0c\u5f00\u59cb\uff01"},
                    {"3\u5475\u5475\uff0c\u6d4b\u8bd5\u5b8c\u6bd5\uff0c\u8f7b\u98ce\u6211\u4eec\u4ee5\u540e\u8fd8\u4f1a\u89c1\u9762\u7684\u3002"},
                    {"1\u79bb\u5f00\u4e86...\u90a3\u8f86\u8f66\u5b9e\u5728\u662f\u592a\u53ef\u6015\u4e86\uff01\u7b80\u76f4\u50cf\u662f\u6709\u751f\u547d\u4e00\u6837\uff01",
                            "5\u6bd4\u8d5b\u5728\u4e00\u7247\u6df7\u4e71\u4e2d\u8349\u8349\u7ed3\u675f\uff0c\u8f7b\u98ce\u51ed\u501f\u6392\u540d\u83b7\u5f97\u9996\u4e2a\u5206\u7ad9\u51a0\u519b...\u4f46\u795e\u79d8\u8d5b\u8f66\u7684\u9634\u5f71\u7b3c\u7f69\u4e86\u6574\u4e2a\u8d5b\u573a\u3002",
                            "5\u8f7b\u98ce\u80fd\u5426\u6210\u4e3a\u8f66\u795e\uff0c\u62ef\u6551\u4e16\u754c\uff1f\u65b0\u7684\u4f20\u5947\u5373\u5c06\u7531\u4f60\u6765\u4e66\u5199\uff01"}};

    /**
     * Main levels in play order, filled once by the constructor. It is a raw ArrayList, so every
     * reader here casts elements to LevelInfo, and list positions double as keys for AI profiles
     * and road items.
     */
    public ArrayList levels;
    /**
     * Holds one LevelInfo, reached through batch number 1 in the lookup methods.
     */
    public ArrayList bonusLevels;
    /**
     * Shared CarSpec constants in a fixed order. A car's index in this list is the number in its
     * tuning file name, and the constructor edits these objects in place, so any tuning reaches
     * every other holder of the same constants.
     */
    public ArrayList carParams;

    /**
     * Steps run in dependency order. Both level lists are filled first because applyAiProfile and
     * setupSpawns fetch levels by index from them and would fail on missing positions. Then the
     * car list is built, and then each car's optional file overrides are applied.
     */
    public LevelManager() {
        levels = new ArrayList();
        // Each main level gets a LevelInfo from eleven arguments. The title argument's leading
        // number runs 1 to 20 in list order, and each of the ten map names used here appears at
        // exactly two positions in the list.
        levels.add(new LevelInfo(2, "map603", "1-\u521d\u9732\u950b\u8292", "preview_city.png", "map603_road_preview.png", 3, 0, 0, 3, 0.0F, 1));
        levels.add(new LevelInfo(1, "map607", "2-\u6781\u9650\u72c2\u98d9", "preview_sand.png", "map607_road_preview.png", 3, 0, 0, 3, 0.0F, 2));
        levels.add(new LevelInfo(1, "map601", "3-\u7279\u6b8a\u5956\u52b1", "preview_snow.png", "map601_road_preview.png", 3, 0, 2, 0, 88F, 2));
        levels.add(new LevelInfo(1, "map608", "4-\u5c0f\u8bd5\u725b\u5200", "preview_city.png", "map608_road_preview.png", -1, 0, 1, 1, 0.0F, 2));
        levels.add(new LevelInfo(1, "map602", "5-\u9ed1\u4e1d\u8bf1\u60d1", "preview_green.png", "map602_road_preview.png", -1, 0, 1, 1, 0.0F, 2));
        levels.add(new LevelInfo(1, "map604", "6-\u5b81\u8c27\u96ea\u5c71", "preview_snow.png", "map604_road_preview.png", 4, 0, 0, 3, 0.0F, -1));
        levels.add(new LevelInfo(1, "map605", "7-\u5e55\u540e\u9ed1\u624b", "preview_green.png", "map605_road_preview.png", 3, 0, 2, 0, 81F, -1));
        levels.add(new LevelInfo(1, "map610", "8-\u8c01\u4e0e\u4e89\u950b", "preview_sand.png", "map610_road_preview.png", -1, 0, 1, 1, 0.0F, -1));
        levels.add(new LevelInfo(1, "map609", "9-\u8a93\u4e0d\u4f4e\u5934", "preview_green.png", "map609_road_preview.png", 4, 0, 0, 3, 0.0F, -1));
        levels.add(new LevelInfo(2, "map651", "10-\u4e0d\u8f9e\u800c\u522b", "preview_beach.png", "map651_road_preview.png", -1, 0, 1, 1, 0.0F, -1));
        levels.add(new LevelInfo(1, "map601", "11-\u4ea1\u547d\u9e33\u9e2f", "preview_snow.png", "map601_road_preview.png", 4, 0, 2, 0, 112F, -1));
        levels.add(new LevelInfo(1, "map602", "12-\u771f\u76f8\u5927\u767d", "preview_green.png", "map602_road_preview.png", -1, 0, 1, 1, 0.0F, -1));
        levels.add(new LevelInfo(1, "map607", "13-\u8d85\u7ea7\u4eba\u7c7b", "preview_sand.png", "map607_road_preview.png", 5, 0, 1, 3, 0.0F, -1));
        levels.add(new LevelInfo(1, "map608", "14-\u8eab\u9677\u91cd\u56f4", "preview_city.png", "map608_road_preview.png", 5, 0, 1, 3, 0.0F, -1));
        levels.add(new LevelInfo(2, "map603", "15-\u7a77\u9014\u672b\u8def", "preview_city.png", "map603_road_preview.png", -1, 0, 1, 1, 0.0F, -1));
        levels.add(new LevelInfo(1, "map604", "16-\u751f\u6b7b\u4e00\u640f", "preview_snow.png", "map604_road_preview.png", 5, 0, 1, 3, 0.0F, -1));
        levels.add(new LevelInfo(1, "map605", "17-\u4e3a\u7231\u6b89\u60c5", "preview_green.png", "map605_road_preview.png", -1, 0, 1, 1, 0.0F, -1));
        levels.add(new LevelInfo(1, "map610", "18-\u6539\u53d8\u4e16\u754c", "preview_sand.png", "map610_road_preview.png", 5, 0, 2, 0, 149F, -1));
        levels.add(new LevelInfo(1, "map609", "19-\u7ec8\u6781\u4e4b\u6218", "preview_green.png", "map609_road_preview.png", 6, 0, 1, 3, 0.0F, -1));
        levels.add(new LevelInfo(2, "map651", "20-\u65b0\u7684\u5f81\u7a0b", "preview_beach.png", "map651_road_preview.png", -1, 0, 1, 1, 0.0F, -1));
        // One bonus level on map651. It uses the same map as main indexes 9 and 19 but is its own
        // LevelInfo object, so edits to it do not touch those two.
        bonusLevels = new ArrayList();
        bonusLevels.add(new LevelInfo(2, "map651", "3-\u7279\u6b8a\u5956\u52b1", "preview_beach.png", "map651_road_preview.png", 3, 1, 4, 0, 45F, 0));
        // Main levels get their AI by mode 0 and list index, so LevelAiConfig.load(0, i) supplies
        // the profile for position i. Reordering the levels.add calls above would pair levels with
        // different profiles.
        for (int i = 0; i < levels.size(); i++)
            applyAiProfile(0, i);

        // Mode 1 makes applyAiProfile read from bonusLevels. With one entry, this runs once, for
        // index 0.
        for (int i = 0; i < bonusLevels.size(); i++)
            applyAiProfile(1, i);

        // setupSpawns is called for every index but only assigns entries for main indexes 0 to 4
        // and bonus index 0. All other levels keep whatever entries their LevelInfo already holds.
        for (int i = 0; i < levels.size(); i++)
            setupSpawns(0, i);

        for (int i = 0; i < bonusLevels.size(); i++)
            setupSpawns(1, i);

        // Seven cars whose positions fix their file names: BAOMA at index 0 reads car_param_0.txt,
        // and BATMAN at index 6 reads car_param_6.txt.
        carParams = new ArrayList();
        carParams.add(CarSpec.BAOMA);
        carParams.add(CarSpec.BAOSHIJIE);
        carParams.add(CarSpec.MASHALADI);
        carParams.add(CarSpec.FALALI);
        carParams.add(CarSpec.LANBOJINI);
        carParams.add(CarSpec.BUJIADI);
        carParams.add(CarSpec.BATMAN);
        // Optional per-car tuning overrides in "key=value" lines; missing files are ignored
        for (int c = 0; c < carParams.size(); c++) {
            // Stays null when the file is absent or cannot be read, which leaves that car
            // untouched.
            String[] params = null;
            try {
                // Storage path and name are joined with no separator added here. For index 2 the
                // appended part is car_param_2.txt, so any separator must already be part of the
                // path that getStoragePath returns.
                String fileName = (new StringBuilder(String.valueOf(AppUtils.getStoragePath()))).append("car_param_").append(c).append(".txt").toString();
                // Any exception, including FileNotFoundException from FileInputStream, lands in
                // the empty catch below, so a missing file is not an error.
                params = AppUtils.readLines(new FileInputStream(fileName));
            } catch (Exception ex) {
            }
            // Only cars with a readable file are edited. The others keep the values their CarSpec
            // constants already hold.
            if (params != null) {
                CarSpec cp = (CarSpec) carParams.get(c);
                int n = params.length;
                int i = 0;
                // Manual index loop over every line. It stops once i reaches n, and i advances
                // after each line whether that line was applied, skipped or failed.
                do {
                    if (i >= n)
                        break;
                    String line = params[i];
                    // Empty lines and lines starting with // are skipped; everything else is tried
                    // as key=value. Spaces are not trimmed, so "speed = 120" leaves the key as
                    // "speed " with a trailing space, and it matches nothing.
                    if (line.length() > 0 && !line.startsWith("//")) {
                        // Splitting on = puts the key in slot 0 and the value in slot 1. "speed="
                        // splits to one slot because Java drops trailing empty strings, so reading
                        // pline[1] throws ArrayIndexOutOfBoundsException, the RuntimeException
                        // catch absorbs it, and the line is skipped. In "a=b=c" the value is "b"
                        // and the extra slot is ignored.
                        String pline[] = line.split("=");
                        try {
                        // A separate if, not the head of the else-if chain below, so after a speed
                        // line the chain still tests the same key and finds no match. For example,
                        // speed=180 sets steering to 180 / 3600 = 0.05.
                        if (pline[0].equalsIgnoreCase("speed")) {
                            cp.steering = Float.parseFloat(pline[1]) / 3600F;
                        }
                        // Key matching ignores case, so SPEED_UPGRADE=360 also sets grip, to 360 /
                        // 3600 = 0.1. Non-numeric text makes Float.parseFloat throw
                        // NumberFormatException, which is caught below, and the field keeps its
                        // old value.
                        if (pline[0].equalsIgnoreCase("speed_upgrade")) {
                            cp.grip = Float.parseFloat(pline[1]) / 3600F;
                        } else if (pline[0].equalsIgnoreCase("acceleration")) {
                            // Inverse relation where larger values give smaller mass: 2 gives
                            // 0.278 / 2 = 0.139. A value of 0 raises no exception in float
                            // division and stores Infinity.
                            cp.mass = 0.278F / Float.parseFloat(pline[1]);
                        } else if (pline[0].equalsIgnoreCase("control_turn")) {
                            // This key and the keys below it, except drift_target_angle, copy the
                            // parsed value straight into the named field with no scaling. For
                            // example, drift_timing=1.5 sets weight to 1.5.
                            cp.wheelBase = Float.parseFloat(pline[1]);
                        } else if (pline[0].equalsIgnoreCase("control_offset")) {
                            cp.durability = Float.parseFloat(pline[1]);
                        } else if (pline[0].equalsIgnoreCase("drift_timing")) {
                            cp.weight = Float.parseFloat(pline[1]);
                        } else if (pline[0].equalsIgnoreCase("drift_speed_factor")) {
                            cp.gearRatio = Float.parseFloat(pline[1]);
                        } else if (pline[0].equalsIgnoreCase("drift_target_angle")) {
                            // The value is multiplied by 0.17453294 before it is stored, so 3
                            // gives about 0.5236.
                            cp.nitroBoost = Float.parseFloat(pline[1]) * 0.17453294F;
                        } else if (pline[0].equalsIgnoreCase("gas_factor_player")) {
                            cp.nitroDrain = Float.parseFloat(pline[1]);
                        } else if (pline[0].equalsIgnoreCase("gas_factor_npc")) {
                            cp.turnRate = Float.parseFloat(pline[1]);
                        } else if (pline[0].equalsIgnoreCase("gas_duration_player")) {
                            cp.maxAngle = Float.parseFloat(pline[1]);
                        } else if (pline[0].equalsIgnoreCase("gas_duration_npc")) {
                            cp.maxTilt = Float.parseFloat(pline[1]);
                        }
                        } catch (RuntimeException ex) {
                        }
                    }
                    i++;
                } while (true);
            }
        }
    }

    /**
     * The first call runs the whole constructor, including up to seven file reads. Every later
     * call returns that same object without rebuilding.
     */
    public static LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }
        return instance;
    }

    /**
     * Returns a two-slot array: slot 0 is the chosen type index, and slot 1 is an amount whose set
     * of choices depends on that type. Both picks come from AppUtils random helpers, so results
     * vary from call to call.
     */
    public static int[] pickRandomSetup() {
        int[] config = new int[2];
        // Five weights that sum to 1.0. The first two types carry 0.35 each, 70 percent of the
        // weight between them.
        float[] weights = {0.35F, 0.35F, 0.11F, 0.11F, 0.08F};
        // The chosen index becomes config[0] and also decides which branch below fills config[1].
        // v is drawn once and used by whichever branch runs.
        int typeIdx = AppUtils.pickWeightedIndex(weights);
        config[0] = typeIdx;
        float v = AppUtils.randomFloat(0.0F, 1.0F);
        // Type 0 splits v into near-thirds: v = 0.5 gives 2000, and v = 0.7 gives 4000 because 0.7
        // is not below 0.667.
        if (typeIdx == 0) {
            if (v < 0.333F)
                config[1] = 1000;
            else
            if (v < 0.667F)
                config[1] = 2000;
            else
                config[1] = 4000;
        } else
        if (typeIdx == 1) {
            // Type 1 uses the same cut points with larger amounts, so v = 0.2 gives 10000. Every
            // other type index falls to the uneven split below, where v under 0.5 gives 1, v under
            // 0.75 gives 2, and the rest gives 3; v = 0.8 yields 3.
            if (v < 0.333F)
                config[1] = 10000;
            else
            if (v < 0.667F)
                config[1] = 15000;
            else
                config[1] = 20000;
        } else
        if (v < 0.5F)
            config[1] = 1;
        else
        if (v < 0.75F)
            config[1] = 2;
        else
            config[1] = 3;
        return config;
    }

    /**
     * Looks up one level by mode (0 for the main list, 1 for the bonus list) and index, then hands
     * it a race setup. Callers here pass only 0 or 1, because for any other mode li is still null
     * when setupRace is reached.
     */
    private void applyAiProfile(int levelMode, int levelIdx) {
        LevelInfo li = null;
        if (levelMode == 0)
            li = (LevelInfo) levels.get(levelIdx);
        else
        if (levelMode == 1)
            li = (LevelInfo) bonusLevels.get(levelIdx);
        // load receives the same mode and index, so profiles are keyed by list position, not by
        // map name.
        LevelAiConfig cfg = LevelAiConfig.load(levelMode, levelIdx);
        if (cfg != null)
            li.setupRace(cfg.getSettings(), cfg.getNpcAis());
        else {
            // The logged number is 1-based, so index 4 logs 5. The level still gets a setup on the
            // next line, so a missing profile leads to a fallback rather than an exception here.
            Log.e("AI", (new StringBuilder("Level AI profile missing: ")).append(levelIdx + 1).toString());
            // Fallback uses LevelAiConfig.defaultSettings plus a one-element CarStats array that
            // holds presetEasy.
            li.setupRace(LevelAiConfig.defaultSettings, new CarStats[] {
                LevelAiConfig.presetEasy
            });
        }
    }

    /**
     * Returns 0 to 3. It scans rewardThresholds from the last entry down, and at the first entry
     * whose xorWithKeyCopy value is at or below nStars it returns the next index, capped at the
     * last one. Writing those four values as t0 < t1 < t2 < t3: nStars below t0 gives 0, from t0
     * gives 1, from t1 gives 2, and both from t2 and from t3 give 3.
     */
    public static int indexForProgress(int nStars) {
        // This starting value is always replaced, because the loop either finds a match or reaches
        // i == 0 and sets 0.
        int rt = rewardThresholds.length - 1;
        int i = rewardThresholds.length - 1;
        do {
            if (i < 0)
                break;
            if (AppUtils.xorWithKeyCopy(rewardThresholds[i]) <= nStars) {
                // min keeps a match at the top entry from returning 4, one past the end of the
                // array.
                rt = Math.min(i + 1, rewardThresholds.length - 1);
                break;
            }
            // Only reached when index 0 did not match, since a match breaks out first, so this
            // covers counts below every threshold.
            if (i == 0)
                rt = 0;
            i--;
        } while (true);
        return rt;
    }

    /**
     * Assigns fixed road items to a few levels only; any level not listed keeps its existing
     * entries. whichBatch 1 selects the bonus list and any other value selects the main list. Each
     * RoadItemSpec takes an int code and two floats, and the second float here always lies between
     * -0.375 and 0.375, symmetric around 0.
     */
    private void setupSpawns(int whichBatch, int levelNum) {
        if (whichBatch == 1) {
            LevelInfo l = (LevelInfo) bonusLevels.get(levelNum);
            if (levelNum == 0) {
                l.entries = new ArrayList();
                // Eight items of code 4097: four at 2300 and four at 3300. Each row sits at
                // -0.375, -0.125, 0.125 and 0.375, spaced 0.25 apart.
                l.entries.add(new RoadItemSpec(4097, 2300F, -0.375F));
                l.entries.add(new RoadItemSpec(4097, 2300F, -0.125F));
                l.entries.add(new RoadItemSpec(4097, 2300F, 0.125F));
                l.entries.add(new RoadItemSpec(4097, 2300F, 0.375F));
                l.entries.add(new RoadItemSpec(4097, 3300F, -0.375F));
                l.entries.add(new RoadItemSpec(4097, 3300F, -0.125F));
                l.entries.add(new RoadItemSpec(4097, 3300F, 0.125F));
                l.entries.add(new RoadItemSpec(4097, 3300F, 0.375F));
            }
        } else {
            LevelInfo l = (LevelInfo) levels.get(levelNum);
            if (levelNum == 0) {
                l.entries = new ArrayList();
                // Main level 0 first gets a row of four code-4098 items at 100, using the same
                // four evenly spaced offsets as the bonus rows.
                l.entries.add(new RoadItemSpec(4098, 100F, -0.375F));
                l.entries.add(new RoadItemSpec(4098, 100F, -0.125F));
                l.entries.add(new RoadItemSpec(4098, 100F, 0.125F));
                l.entries.add(new RoadItemSpec(4098, 100F, 0.375F));
                // Then three code-4099 items at 1780, at -0.3, 0 and 0.3.
                l.entries.add(new RoadItemSpec(4099, 1780F, -0.3F));
                l.entries.add(new RoadItemSpec(4099, 1780F, 0.0F));
                l.entries.add(new RoadItemSpec(4099, 1780F, 0.3F));
            } else if (levelNum == 2) {
                l.entries = new ArrayList();
                // Main level 2 gets three code-4097 items at 1000, at offsets -0.25, 0 and 0.25.
                l.entries.add(new RoadItemSpec(4097, 1000F, -0.25F));
                l.entries.add(new RoadItemSpec(4097, 1000F, 0.0F));
                l.entries.add(new RoadItemSpec(4097, 1000F, 0.25F));
            } else if (levelNum == 1 || levelNum == 3 || levelNum == 4) {
                l.entries = new ArrayList();
                // Levels 1, 3 and 4 share this layout with code 5095. Each gets its own new list,
                // so later changes to one level's entries leave the others alone.
                l.entries.add(new RoadItemSpec(5095, 1000F, -0.25F));
                l.entries.add(new RoadItemSpec(5095, 1000F, 0.0F));
                l.entries.add(new RoadItemSpec(5095, 1000F, 0.25F));
            }
        }
    }

    /**
     * Reads only the main list and returns null for negative or too-large indexes instead of
     * throwing.
     */
    public final String getMapName(int mapN) {
        String s = null;
        if (mapN >= 0 && mapN < levels.size())
            s = ((LevelInfo) levels.get(mapN)).mapName;
        return s;
    }

    /**
     * Returns the LevelInfo code field from the main list for batch 0 or the bonus list for batch
     * 1, or null when mapN is out of range. With any other batch value poss stays null before its
     * size is read, so callers pass only 0 or 1.
     */
    public final String getLevelDescription(int mapN, int whichBatch) {
        String s = null;
        ArrayList poss = null;
        if (whichBatch == 0)
            poss = levels;
        else
        if (whichBatch == 1)
            poss = bonusLevels;
        if (mapN >= 0 && mapN < poss.size())
            s = ((LevelInfo) poss.get(mapN)).code;
        return s;
    }

    /**
     * Main-list shortcut with the same null-on-range rule as getLevelAt.
     */
    public final LevelInfo getLevel(int mapN) {
        return getLevelAt(mapN, 0);
    }

    /**
     * Fixed to main index 9, the tenth level, and returns that level's mapFile.
     */
    public final String getDefaultMapFile() {
        return getMapFile(9, 0);
    }

    /**
     * Same batch and range rules as getLevelDescription, but reads mapFile instead of code.
     */
    public final String getMapFile(int mapN, int whichBatch) {
        String s = null;
        ArrayList poss = null;
        if (whichBatch == 0)
            poss = levels;
        else
        if (whichBatch == 1)
            poss = bonusLevels;
        if (mapN >= 0 && mapN < poss.size())
            s = ((LevelInfo) poss.get(mapN)).mapFile;
        return s;
    }

    /**
     * Returns the LevelInfo object itself, so callers can read or change its fields directly.
     * Returns null when the index is out of range.
     */
    public final LevelInfo getLevelAt(int mapN, int whichBatch) {
        LevelInfo s = null;
        ArrayList poss = null;
        if (whichBatch == 0)
            poss = levels;
        else
        if (whichBatch == 1)
            poss = bonusLevels;
        if (mapN >= 0 && mapN < poss.size())
            s = (LevelInfo) poss.get(mapN);
        return s;
    }

    /**
     * Builds a fresh EventQueue and stores it as the level's reward, replacing any earlier one.
     * Levels 0 to 4 get queues and every other index gets null. levelN must be a valid main index,
     * because ArrayList.get throws IndexOutOfBoundsException otherwise.
     */
    public final void setStoryForLevel(int levelN) {
        LevelInfo l = (LevelInfo) levels.get(levelN);
        if (levelN == 0) {
            EventQueue q = new EventQueue();
            // The tag text ends with three comma-separated numbers, 2.5, 5.0 and 8.0, appended
            // after the escaped text.
            q.tag = "\u4e3b\u4eba\u521d\u6b21\u4e0a\u9635\uff0c\u8bf7\u5148\u719f\u6089\u64cd\u4f5c\uff1a\u5de6\u53f3\u952e\u63a7\u5236\u65b9\u5411\uff0c\u5c4f\u5e55\u4e0b\u65b9\u662f\u6b66\u5668\u7cfb\u7edf\uff0c\u70b9\u51fb\u5373\u53ef\u53d1\u52a8\uff01\n\n\uff08\u53f3\u4e0a\u89d2\u53ef\u4ee5\u5207\u6362\u91cd\u529b\u64cd\u4f5c\u54e6\uff09,2.5,5.0,8.0";
            q.label = "game_story_1";
            // Events are enqueued in rising order of their first argument: 1300, 2910, 5850, and
            // then 8200 and 13000 when the extra pair is added.
            q.enqueue(new QueuedEvent(1300F, 5));
            q.enqueue(new QueuedEvent(2910F, 6));
            q.enqueue(new QueuedEvent(5850F, 4));
            // Checked when this method runs: the two extra events and active = true appear only if
            // the profile reports stage 1 at that moment. A later change in the profile shows up
            // only after another call. Without stage 1, active keeps whatever default EventQueue
            // gives it.
            if (PlayerProfile.getInstance().isActivationStage1()) {
                q.active = true;
                q.enqueue(new QueuedEvent(8200F, 7));
                q.enqueue(new QueuedEvent(13000F, 8));
            }
            l.reward = q;
        } else if (levelN == 1) {
            // Level 1's queue carries only tag text. Its label is explicitly null, while levels 0,
            // 2, 3 and 4 use game_story_ names.
            EventQueue q = new EventQueue();
            q.tag = "\u4e3b\u4eba\u8fd9\u91cc\u597d\u70ed\uff01\u4eba\u5bb6\u8981\u6362\u4e0b\u8863\u670d\uff0c\u4e0d\u8bb8\u5077\u770b\u54e6\uff01";
            q.label = null;
            l.reward = q;
        } else if (levelN == 2) {
            EventQueue q = new EventQueue();
            q.tag = "\u4e3b\u4eba\uff01\u672c\u5173\u9700\u8981\u6311\u6218\u5e7d\u7075\u8d5b\u8f66\u7684\u6700\u77ed\u65f6\u95f4\u7eaa\u5f55\uff01";
            q.label = "game_story_3";
            l.reward = q;
        } else if (levelN == 3) {
            EventQueue q = new EventQueue();
            q.tag = "\u4e3b\u4eba\uff01\u672c\u5173\u9700\u8981\u6dd8\u6c70\u6240\u6709\u5bf9\u624b\uff01\u6bcf20\u79d2\u6dd8\u6c70\u6700\u540e\u4e00\u540d\uff01";
            q.label = "game_story_4";
            l.reward = q;
        } else if (levelN == 4) {
            EventQueue q = new EventQueue();
            q.tag = "\u4e3b\u4eba\u52a0\u6cb9\uff01\u6253\u8d25\u6240\u6709\u5bf9\u624b\u6211\u4f1a\u7ed9\u4f60\u7279\u6b8a\u5956\u52b1\u54e6\uff01";
            q.label = "game_story_5";
            l.reward = q;
        } else
            l.reward = null;
    }

    /**
     * Bonus counterpart of setStoryForLevel: index 0 gets a new queue and every other index gets
     * null. levelN must be valid for bonusLevels, which holds a single entry.
     */
    public final void setBonusStory(int levelN) {
        LevelInfo l = (LevelInfo) bonusLevels.get(levelN);
        if (levelN == 0) {
            EventQueue q = new EventQueue();
            q.tag = "\u4e3b\u4eba\uff0c\u8d4f\u91d1\u6a21\u5f0f\u6bcf\u65e5\u53ef\u514d\u8d39\u6311\u62181\u6b21\uff0c\u5c06\u91d1\u5e01\u5403\u5149\u5149\u5427~";
            // The label is set to an empty string rather than null, so a null check on label
            // passes for this level, unlike main level 1.
            q.label = "";
            l.reward = q;
        } else
            l.reward = null;
    }

}
