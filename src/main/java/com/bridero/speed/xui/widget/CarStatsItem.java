/*
 * Builds one row of the statistics list from an AchievementStat: a label, a divider line and the
 * stat's value followed by a unit. loadShared fills the static label and unit tables. The
 * constructor stores the row index in the static statIndex, and start reads both tables with that
 * index after asking AchievementManager to set up its stats.
 */
package com.bridero.speed.xui.widget;

import app.effect.Sprite;
import app.effect.TextScroller;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.AchievementStat;

/**
 * One stats row: label, divider line and value with unit. The static loadShared must fill the text
 * tables before the first row is built.
 */
public final class CarStatsItem extends Sprite {

	private TextScroller labelText;
	private TextScroller valueText;
	private Sprite lineSprite;
	/**
	 * Static: it holds the index of the latest row, set before start, which uses it for the label,
	 * the unit and the stat lookup.
	 */
	public static int statIndex = 0;
	/**
	 * Both tables have eight entries, so statIndex must stay within 0..7.
	 */
	private static String[] statLabels = new String[8];
	private static String[] statUnits = new String[8];
	private AchievementStat statData;

	public CarStatsItem(int statIndex) {
		CarStatsItem.statIndex = statIndex;
		this.start();
	}

	@Override
	public void step() {
		super.step();
	}

	// Fills the label and unit texts shared by all items
	public static void loadShared() {
		statLabels[0] = "\u6e38\u620f\u65f6\u95f4";
		statLabels[1] = "\u5b8c\u6210\u6bd4\u8d5b";
		statLabels[2] = "\u6bd4\u8d5b\u80dc\u7387";
		statLabels[3] = "\u6253\u7834\u7eaa\u5f55";
		statLabels[4] = "\u83b7\u5f97\u91d1\u5e01";
		statLabels[5] = "\u83b7\u5f97\u8d5b\u8f66";
		statLabels[6] = "\u6539\u88c5\u8d5b\u8f66";
		statLabels[7] = "\u4f7f\u7528\u9053\u5177";
		statUnits[0] = "\u5206\u949f";
		statUnits[1] = "\u573a";
		statUnits[2] = "%";
		statUnits[3] = "\u6b21";
		statUnits[4] = "\u4e07";
		statUnits[5] = "\u8f86";
		statUnits[6] = "\u8f86";
		statUnits[7] = "\u6b21";
	}

	@Override
	public void start() {
		super.start();
		
		// initStats runs for every row that is built, before this row's stat is fetched.
		AchievementManager.getInstance().initStats();
		statData = AchievementManager.getInstance().getStat(statIndex);

		labelText = new TextScroller(statLabels[statIndex], 28, 20);
		labelText.setColor(0xffffffff);
		labelText.setOffsetX(-263);
		labelText.setOffsetY(-11);
		addChild(labelText);

		lineSprite = new Sprite("achieve/careen_item_line.png");
		lineSprite.setPivot(0.0f, 0.5f);
		lineSprite.setOffsetX(-135);
		lineSprite.setOffsetY(0);
		addChild(lineSprite);

		// The value and unit are joined with no space and fixed when the row is built; nothing in
		// this class rewrites the text later.
		valueText = new TextScroller(statData.value + statUnits[statIndex], 25, 20);
		valueText.setColor(0xffffffff);
		valueText.setOffsetX(107);
		valueText.setOffsetY(-11);
		addChild(valueText);
	}

	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);
	}

	@Override
	public int getWidth() {
		// Fixed row size used for layout, independent of the child sprites.
		return 526;
	}

	@Override
	public int getHeight() {
		return 23;
	}
}
