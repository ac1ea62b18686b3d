/*
 * Car card sprite that swaps between a normal and a clicked bitmap, picked on every draw from the
 * selected flag.
 */
package com.bridero.speed.xui.widget;

import app.effect.Sprite;
import app.ui.BitmapRenderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class CarCard extends Sprite {

	boolean selected = false;
	/**
	 * Static and set by the constructor before start, which reads it to load both bitmaps; after
	 * that each card keeps its own loaded bitmaps.
	 */
	public static int carIndex = 0;
	Bitmap clickedBitmap = null;
	Bitmap cardBitmap;
	Sprite cardSprite;

	public CarCard(int index) {
		carIndex = index;
		start();
	}

	@Override
	public void start() {
		super.start();

		clickedBitmap = BitmapRenderer.loadBitmap("car/clicked" + CarCard.carIndex + ".png");

		cardBitmap = BitmapRenderer.loadBitmap("car/carcard" + carIndex + ".png");
		cardSprite = new Sprite(cardBitmap);
		cardSprite.setOffsetX(0);
		cardSprite.setOffsetY(0);
		addChild(cardSprite);
	}

	@Override
	public void step() {
		super.step();

	}

	@Override
	public void draw(Canvas g, Paint p) {

		// Because the bitmap is chosen here, setSelected takes effect on the next draw.
		if (selected) {
			cardSprite.setBitmap(clickedBitmap);
		} else {
			cardSprite.setBitmap(cardBitmap);
		}
		super.draw(g, p);
	}

	@Override
	public int getWidth() {
		// The size always comes from the normal bitmap, whichever bitmap is shown.
		return cardBitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return cardBitmap.getHeight();
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
