/*
 * Builds one achievement row from an AchievementCategory: a background, a title, a row of stars
 * lit for each threshold the category's progress has reached, and a right-hand area that shows
 * either a progress percentage or the finished reward. loadShared fills the static bitmaps and
 * labels. The constructor stores the row index in the static levelIndex so start can pick the
 * title, lays out the stars and counts the reached thresholds. refresh then picks one of three
 * states, and isCollectable reads the state it leaves in stateFlags.
 */
package com.bridero.speed.xui.widget;

import app.effect.Sprite;
import app.effect.TextScroller;
import app.ui.BitmapRenderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.bridero.speed.achievement.AchievementCategory;
import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.callbacks.AppUtils;

/**
 * One achievement row: title, one star per threshold, and either a progress percent or the
 * completed badge. loadShared must have run first, since the shared bitmaps and labels are
 * loaded there.
 */
public final class AchieveItem extends Sprite {

	private AchievementCategory levelData;
	private Sprite backgroundSprite;
	private TextScroller titleText;
	private Sprite blackboardSprite;
	private TextScroller percentText;
	private TextScroller targetText;
	private Sprite rootSprite;
	/**
	 * Row state kept under mask 0xff00: refresh writes 0x100 while the row is in progress, 0x200
	 * when a reward is ready and 0x300 when every level is done.
	 */
	private int stateFlags = 0;
	/**
	 * Number of thresholds that progress has reached, counted in the constructor; refresh compares
	 * it with levelData.level.
	 */
	private int collectTarget = 0;
	private Sprite[] starSprites;
	private Sprite rewardIcon;
	private Sprite reachSprite;

	private static Bitmap bgBitmap;
	private static Bitmap doneBgBitmap;
	private static Bitmap starBitmap;
	private static Bitmap lightStarBitmap;

	/**
	 * Static, so it holds the index of the item built most recently, not of each item.
	 */
	public static int levelIndex;
	/**
	 * Indexed by levelIndex, so levelIndex must stay within 0..8.
	 */
	private static String[] statLabels = new String[9];
	
	// Loads the label texts and the bitmaps shared by all items
	public static void loadShared() {
		statLabels[0] = "\u6e38\u620f\u65f6\u95f4";
		statLabels[1] = "\u80dc\u5229\u6b21\u6570";
		statLabels[2] = "\u6253\u7834\u7eaa\u5f55";
		statLabels[3] = "\u83b7\u5f97\u91d1\u5e01";
		statLabels[4] = "\u83b7\u5f97\u8d5b\u8f66";
		statLabels[5] = "\u6539\u88c5\u8d5b\u8f66";
		statLabels[6] = "\u4f7f\u7528\u9053\u5177";
		statLabels[7] = "\u6fc0\u6d3b\u6e38\u620f";
		statLabels[8] = "\u9996\u6b21\u5145\u503c";
		bgBitmap = BitmapRenderer.loadBitmap("achieve/achieve_item_bg.png");
		doneBgBitmap = BitmapRenderer.loadBitmap("achieve/achieve_item_bg_done.png");
		starBitmap = BitmapRenderer.loadBitmap("achieve/achieve_star.png");
		lightStarBitmap = BitmapRenderer.loadBitmap("achieve/achieve_star_light.png");
	}

	@Override
	public void start() {
		super.start();

		// The background is created first because every later offset, and getWidth and getHeight,
		// read its size.
		backgroundSprite = new Sprite(bgBitmap);
		backgroundSprite.setOffsetX(0);
		backgroundSprite.setOffsetY(0);
		addChild(backgroundSprite);

		titleText = new TextScroller(statLabels[levelIndex], 28, 20);
		titleText.setColor(0xff303030);
		// Layout numbers are measured from the background's top-left corner, then shifted by half
		// of its getWidth/getHeight to become offsets from the item's centre.
		titleText.setOffsetX(27 - backgroundSprite.getWidth() / 2);
		titleText.setOffsetY(11 - backgroundSprite.getHeight() / 2);
		addChild(titleText);

		blackboardSprite = new Sprite("achieve/achieve_blackboard.png");
		blackboardSprite.setPivot(0, 0);
		blackboardSprite.setOffsetX(402 - backgroundSprite.getWidth() / 2);
		blackboardSprite.setOffsetY(43 - backgroundSprite.getHeight() / 2);
		addChild(blackboardSprite);

		percentText = new TextScroller("0%", 28, 3);
		percentText.setColor(0xff7d7d7d);
		percentText.setOffsetX(455 - backgroundSprite.getWidth() / 2);
		percentText.setOffsetY(66 - backgroundSprite.getHeight() / 2);
		addChild(percentText);

		targetText = new TextScroller("", 21, 24);
		targetText.setColor(0xff303030);
		targetText.setOffsetX(508 - backgroundSprite.getWidth() / 2);
		targetText.setOffsetY(11 - backgroundSprite.getHeight() / 2);
		addChild(targetText);
	}

	public AchieveItem(int levelIndex) {
		levelData = AchievementManager.getInstance().getCategory(levelIndex);
		// Must be set before start, which reads statLabels[levelIndex] for the title.
		AchieveItem.levelIndex = levelIndex;
	
		this.start();
		
		AchievementManager.getInstance().syncCategories();
		
		// Container for the stars, placed at (27, 48) from the background's top-left corner; each
		// star sits 44 px to the right of the one before.
		rootSprite = new Sprite();
		rootSprite.setPivot(0, 0);
		rootSprite.setOffsetX(27 - backgroundSprite.getWidth() / 2);
		rootSprite.setOffsetY(48 - backgroundSprite.getHeight() / 2);
		addChild(rootSprite);

		starSprites = new Sprite[levelData.thresholds.length];
		for (int i = 0; i < levelData.thresholds.length; ++i) {
			starSprites[i] = new Sprite(starBitmap);
			starSprites[i].setPivot(0, 0);
			starSprites[i].setOffsetX(i * 44);
			starSprites[i].setOffsetY(0);
			rootSprite.addChild(starSprites[i]);
		}
		AchievementManager.getInstance().syncCategories();
		// Stops at the first threshold that progress has not reached, so collectTarget ends as the
		// count of reached thresholds. Example: thresholds {10, 50, 100} with progress 60 light
		// stars 0 and 1 and give collectTarget 2, while progress 100 lights all three and gives 3.
		// With no thresholds the loop does nothing and collectTarget stays 0.
		for (int i = 0; i < levelData.thresholds.length; ++i) {
			if (levelData.progress < levelData.thresholds[i]) {
				starSprites[i].setBitmap(starBitmap);
				collectTarget = i;
				break;
			} else {
				starSprites[i].setBitmap(lightStarBitmap);
				if (i == levelData.thresholds.length - 1) {
					collectTarget = levelData.thresholds.length;
				}
			}
		}

		refresh();
	}

	public void refresh() {
		AchievementManager.getInstance().syncCategories();

		Log.v("data", "levelCount: " + levelData.level
				+ ", shouldCollectCount: " + collectTarget);

		// Once level has passed the last threshold there is no next name, so the last one is
		// shown.
		if (levelData.level >= levelData.thresholds.length) {
			int i = levelData.thresholds.length - 1;
			targetText.setText(levelData.names[i]);
		} else {
			int currentAchievingLevel = levelData.level;
			targetText.setText(levelData.names[currentAchievingLevel]);
		}

		// The reached star count is ahead of level. State 0x200 marks a reward ready to collect,
		// and isCollectable reports it.
		if (levelData.level < collectTarget) {
			blackboardSprite.setLooping(false);
			percentText.setLooping(false);
			stateFlags = AppUtils.mergeMasked(stateFlags, 0x200, 0xff00);
		} else {
			// Done state: level has passed every threshold and no reward is waiting, so the row
			// switches to the done background, red text, the reward image and the reach badge.
			if (levelData.level >= levelData.thresholds.length) {
				blackboardSprite.setLooping(false);
				percentText.setLooping(false);

				rewardIcon = new Sprite(levelData.imagePath);
				rewardIcon.setPivot(0, 0);
				rewardIcon.setOffsetX(356 - backgroundSprite.getWidth() / 2);
				rewardIcon.setOffsetY(38 - backgroundSprite.getHeight() / 2);
				addChild(rewardIcon);

				reachSprite = new Sprite("achieve/achieve_reach.png");
				reachSprite.setPivot(0, 0);
				reachSprite.setOffsetX(212 - backgroundSprite.getWidth() / 2);
				reachSprite.setOffsetY(-1 - backgroundSprite.getHeight() / 2);
				addChild(reachSprite);

				backgroundSprite.setBitmap(doneBgBitmap);

				titleText.setColor(0xffb90000);
				targetText.setColor(0xffb90000);

				stateFlags = AppUtils.mergeMasked(stateFlags, 0x300, 0xff00);
			} else {
				// Integer percent of the current level's threshold, rounded down. Example:
				// progress 30 against threshold 50 gives 30*100/50 = 60, shown as "60%".
				String progressText = levelData.progress * 100 / levelData.thresholds[levelData.level] + "%";

				blackboardSprite.setLooping(true);
				percentText.setLooping(true);
				percentText.setText(progressText);

				stateFlags = AppUtils.mergeMasked(stateFlags, 0x100, 0xff00);
			}
		}
	}

	@Override
	public void step() {
		super.step();
	}

	public boolean isCollectable() {
		// True only when refresh last took the reward-ready branch.
		return AppUtils.maskEquals(stateFlags, 0x200, 0xff00);
	}

	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);
	}

	@Override
	public int getWidth() {
		// The item's size is the background's size, so start must have run first; the constructor
		// makes sure of that.
		return backgroundSprite.getWidth();
	}

	@Override
	public int getHeight() {
		return backgroundSprite.getHeight();
	}
}
