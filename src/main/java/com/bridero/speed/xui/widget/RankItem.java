/*
 * Builds one leaderboard row from a shared background and three black text columns for name, score
 * and detail. loadShared() loads the two backgrounds once. The constructor stores the strings and
 * the flag, then calls start(), which picks a background and places the columns from its size.
 */
package com.bridero.speed.xui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.effect.SceneNode;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.ui.BitmapRenderer;

/**
 * One leaderboard row. The static loadShared() must load the backgrounds before any row is built.
 */
public final class RankItem extends SceneNode {
	public static int rankIndex = 0;

	private static Bitmap itemBitmap;
	private static Bitmap userItemBitmap;

	private Sprite background;
	private TextScroller nameText;
	private TextScroller scoreText;
	private TextScroller detailText;

	private String name = "";
	private String score = "";
	private String detail = "";

	private boolean isOtherPlayer = true;

	public RankItem(int rankIndex, String name, String score, String detail, boolean isOtherPlayer) {
		super();
		RankItem.rankIndex = rankIndex;

		// All four fields must be set before start(), which reads them.
		this.name = name;
		this.score = score;
		this.detail = detail;
		this.isOtherPlayer = isOtherPlayer;

		start();
	}

	public static void loadShared() {
		itemBitmap = BitmapRenderer.loadBitmap("PopupRank/item_bg.png");
		userItemBitmap = BitmapRenderer.loadBitmap("PopupRank/item_bg_user.png");
	}

	@Override
	public void draw(final Canvas c, final Paint p) {
		super.draw(c, p);
	}

	@Override
	public void start() {
		super.start();

		// isOtherPlayer false selects the item_bg_user.png background and true the plain one.
		// Before loadShared() has run, both static fields are still null.
		Bitmap bmp = isOtherPlayer ? itemBitmap : userItemBitmap;
		
		background = new Sprite(bmp);
		background.setOffsetX(0);
		background.setOffsetY(0);
		addChild(background);

		nameText = new TextScroller(name, 27, 20);
		nameText.setColor(Color.BLACK);
		// Columns sit at x 46, 250 and 400, each shifted left by half of background.getWidth().
		// With 600 that puts the name at -254. All three share y 10 minus half of getHeight().
		nameText.setOffsetX(46 - background.getWidth()/2);
		nameText.setOffsetY(10 - background.getHeight()/2);
		addChild(nameText);
		
		scoreText = new TextScroller(score, 27, 19);
		scoreText.setColor(Color.BLACK);
		scoreText.setOffsetX(250 - background.getWidth()/2);
		scoreText.setOffsetY(10 - background.getHeight()/2);
		addChild(scoreText);
		
		detailText = new TextScroller(detail, 27, 20);
		detailText.setColor(Color.BLACK);
		detailText.setOffsetX(400 - background.getWidth()/2);
		detailText.setOffsetY(10 - background.getHeight()/2);
		addChild(detailText);
		
	}

	@Override
	public int getWidth() {
		// Size is the background's, so text reaching past its edge is not counted.
		return background.getWidth();
	}

	@Override
	public int getHeight() {
		return background.getHeight();
	}
}
