/*
 * Draws a bar as stacked sprites and shows part of the top sprite by clipping its width, filling
 * from the right when reversed. The constructor stores the three image paths and two ratios, then
 * calls start. start builds the base, an optional track clipped to endRatio, and the bar clipped
 * to startRatio. animateTo arms a linear animation, and step, called once per frame, plays it by
 * wall-clock time from startRatio to the target.
 */
package com.bridero.speed.xui.widget;

import app.effect.SceneNode;
import app.effect.Sprite;

import android.graphics.Rect;

public final class ClipProgressBar extends SceneNode {

	private Sprite barSprite;
	private Sprite trackSprite;
	private Sprite fillSprite;
	private String baseImage;
	private String trackImage;
	private String fillImage;
	/**
	 * Both ratios are capped at 1 but not floored; startRatio is the fraction shown whenever no
	 * animation is running.
	 */
	private float startRatio;
	private float endRatio;

	private int stateAnimating = 2;
	private int stateIdle = 1;
	private int state = stateIdle;
	private long animStartTime;
	private long animDuration;
	private float animTarget;
	private boolean reversed;

	public ClipProgressBar(String fillImagePath, String trackImagePath,
			String baseImagePath, float startRatio, float endRatio,
			boolean reversed) {
		fillImage = fillImagePath;
		trackImage = trackImagePath;
		baseImage = baseImagePath;
		this.reversed = reversed;

		this.startRatio = Math.min(startRatio, 1.0f);
		this.endRatio = Math.min(endRatio, 1.0f);
		this.start();
	}

	@Override
	public void start() {
		super.start();

		/*** Base ***/

		fillSprite = new Sprite(baseImage);
		fillSprite.setPivot(0.0f, 0.0f);
		addChild(fillSprite);
		
		/*** Track ***/
		if (trackImage != null && trackImage != "") {
			trackSprite = new Sprite(trackImage);
			trackSprite.setPivot(0.0f, 0.0f);
			addChild(trackSprite);

			if (reversed) {
				// Reversed bars keep the right-hand part. For width 200 and endRatio 0.25 the clip
				// spans x 150..200; otherwise it spans 0..50.
				trackSprite
						.setClipRect(new Rect((int) ((trackSprite.getWidth())
								* (1.0f - endRatio)), 0, trackSprite
								.getWidth(), trackSprite.getHeight()));
			} else {
				trackSprite.setClipRect(new Rect(0, 0, (int) ((trackSprite
						.getWidth())
						* endRatio), trackSprite.getHeight()));
			}

			if (reversed) {
				trackSprite.setX(-1.0f);
			}
		}

		/*** Bar ***/

		barSprite = new Sprite(fillImage);
		barSprite.setPivot(0.0f, 0.0f);
		addChild(barSprite);

		if (reversed) {
			barSprite.setClipRect(new Rect(
					(int) ((barSprite.getWidth()) * (1.0f - startRatio)), 0,
					barSprite.getWidth(), barSprite.getHeight()));
		} else {
			barSprite.setClipRect(new Rect(0, 0, (int) ((barSprite
					.getWidth()) * startRatio), barSprite.getHeight()));
		}

		if (reversed) {
			barSprite.setX(-1.0f);
		}
	}

	public void step() {
		if (this.state == stateAnimating) {
			long timeElapsed = System.currentTimeMillis() - animStartTime;

			if (timeElapsed < animDuration) {
				// Linear blend. Example: going from 0.2 to 0.8 over 1000 ms, at 500 ms the ratio
				// is 0.2 + 0.5*0.6 = 0.5.
				float ratio = startRatio + ((float) timeElapsed / (float) animDuration)
						* (animTarget - startRatio);
				if (reversed) {
					barSprite.setClipRect(new Rect(
							(int) (barSprite.getWidth() * (1.0f - ratio)), 0, barSprite
									.getWidth(), barSprite.getHeight()));
				} else {
					barSprite.setClipRect(new Rect(0, 0,
							(int) (barSprite.getWidth() * ratio), barSprite
									.getHeight()));
				}
			} else {
				// At or past the duration the exact target is drawn, so a zero duration jumps
				// straight there.
				if (reversed) {
					barSprite.setClipRect(new Rect((int) ((barSprite
							.getWidth())
							* (1.0f - animTarget)), 0, barSprite.getWidth(),
							barSprite.getHeight()));
				} else {
					barSprite.setClipRect(new Rect(0, 0, (int) ((barSprite
							.getWidth())
							* animTarget), barSprite.getHeight()));
				}
				state = stateIdle;
				// Makes the target the starting point of the next animation.
				startRatio = animTarget;
			}
		}
	}

	public void animateTo(long duration, float target) {
		// A call made during an animation restarts from startRatio, the last finished value, not
		// from the fraction currently on screen.
		state = stateAnimating;
		animStartTime = System.currentTimeMillis();
		animDuration = duration;
		animTarget = target;
	}
}
