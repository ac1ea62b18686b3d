/*
 * Builds one selectable tile per level from bitmaps shared by every tile, so twenty levels need
 * only four normal and four clicked images. loadShared() fills per-level tables by matching each
 * level's name against terrain words. start() then takes the pair for its level, adds the name
 * text and, for levels past the player's progress, a lock. draw() picks the normal or clicked
 * bitmap from the selected flag each time it runs.
 */
package com.bridero.speed.xui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.effect.Sprite;
import app.effect.TextScroller;
import app.ui.BitmapRenderer;
import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;

/**
 * A level-select tile: terrain thumbnail, map name below it, and a lock over levels beyond the
 * player's progress. The static loadShared() must run before any tile is built, or the bitmaps
 * looked up in start() are null.
 */
public final class LevelThumb extends Sprite {

	/**
	 * Static, so each new tile overwrites it with its own index. start() reads it right away, and
	 * afterwards it holds the index of the last tile built.
	 */
	public static int levelIndex = 0;

	private static Bitmap lockBitmap;
	private static Bitmap snowBitmap;

	private static Bitmap greenBitmap;

	private static Bitmap sandBitmap;

	private static Bitmap cityBitmap;

	private static Bitmap snowClickedBitmap;

	private static Bitmap greenClickedBitmap;

	private static Bitmap sandClickedBitmap;

	private static Bitmap cityClickedBitmap;

	/**
	 * Indexed by level and sized for the 20 levels loadShared() walks; a tile index outside 0 to
	 * 19 throws in start().
	 */
	private static Bitmap[] thumbBitmaps = new Bitmap[20];
	private static Bitmap[] clickedThumbBitmaps = new Bitmap[20];

	private Sprite thumbSprite;
	private TextScroller levelText;

	private Sprite lockSprite;

	private boolean selected = false;

	private Bitmap currentBitmap;
	private Bitmap currentClickedBitmap = null;

	public LevelThumb(final int levelIndex) {
		super();
		LevelThumb.levelIndex = levelIndex;
		start();
	}

	// Loads the shared thumbnails and picks one per level from the terrain in its name.
	public static void loadShared() {
		lockBitmap = BitmapRenderer.loadBitmap("common/lock.png");

		snowBitmap = BitmapRenderer.loadBitmap("level/level_thumb_snow.png");
		greenBitmap = BitmapRenderer.loadBitmap("level/level_thumb_green.png");
		sandBitmap = BitmapRenderer.loadBitmap("level/level_thumb_sand.png");
		cityBitmap = BitmapRenderer.loadBitmap("level/level_thumb_city.png");
		snowClickedBitmap = BitmapRenderer
				.loadBitmap("level/level_thumb_snow_clicked.png");
		greenClickedBitmap = BitmapRenderer
				.loadBitmap("level/level_thumb_green_clicked.png");
		sandClickedBitmap = BitmapRenderer
				.loadBitmap("level/level_thumb_sand_clicked.png");
		cityClickedBitmap = BitmapRenderer
				.loadBitmap("level/level_thumb_city_clicked.png");

		final LevelManager lm = LevelManager.getInstance();

		for (int i = 0; i < 20; i++) {
			final LevelInfo info = lm.getLevel(i);
			// Checks run in the order city, sand, snow, so a name containing two of these words
			// takes the first match; a name with none gets the green pair. indexOf is
			// case-sensitive, so "Snow" falls through to green.
			if (info.name.indexOf("city") != -1) {
				thumbBitmaps[i] = cityBitmap;
				clickedThumbBitmaps[i] = cityClickedBitmap;
			} else if (info.name.indexOf("sand") != -1) {
				thumbBitmaps[i] = sandBitmap;
				clickedThumbBitmaps[i] = sandClickedBitmap;
			} else if (info.name.indexOf("snow") != -1) {
				thumbBitmaps[i] = snowBitmap;
				clickedThumbBitmaps[i] = snowClickedBitmap;
			} else {
				thumbBitmaps[i] = greenBitmap;
				clickedThumbBitmaps[i] = greenClickedBitmap;
			}
		}
	}

	@Override
	public void draw(final Canvas c, final Paint p) {
		// Resets the bitmap on every draw, so setSelected() takes effect at the next draw without
		// touching the sprite.
		if (selected) {
			thumbSprite.setBitmap(currentClickedBitmap);
		} else {
			thumbSprite.setBitmap(currentBitmap);
		}
		super.draw(c, p);
	}

	@Override
	public void start() {
		super.start();
		currentBitmap = thumbBitmaps[levelIndex];
		currentClickedBitmap = clickedThumbBitmaps[levelIndex];
		thumbSprite = new Sprite(currentBitmap);
		thumbSprite.setOffsetX(0);
		thumbSprite.setOffsetY(0);
		addChild(thumbSprite);

		levelText = new TextScroller(LevelManager.getInstance().getMapName(levelIndex), 18, 17);
		levelText.setColor(Color.WHITE);
		levelText.setOffsetX(0);
		// The name text sits 42 below the thumbnail's offset.
		levelText.setOffsetY(42);
		addChild(levelText);

		// Locks levels whose index exceeds levelProgress: with progress 3, levels 0 to 3 stay open
		// and 4 to 19 show the lock.
		if (levelIndex > PlayerProfile.getInstance().levelProgress) {
			lockSprite = new Sprite(lockBitmap);
			lockSprite.setOffsetX(0);
			lockSprite.setOffsetY(0);
			addChild(lockSprite);
		}
	}

	@Override
	public void step() {
		super.step();
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	@Override
	public int getWidth() {
		// Size comes from the thumbnail alone, so the name text and the lock do not count toward
		// it.
		return thumbSprite.getWidth();
	}

	@Override
	public int getHeight() {
		return thumbSprite.getHeight();
	}

}
