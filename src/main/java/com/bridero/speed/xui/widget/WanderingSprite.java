/*
 * Makes an image pop up at random places inside a rectangle after random pauses. start(Rect,
 * float) arms the timer, and step advances it by a fixed amount on each call. When a pause ends,
 * step moves the node to a random point in the rectangle, calls pulse and picks the next pause.
 * pulse shows the sprite and registers a scale-up-and-back effect and a spin.
 */
package com.bridero.speed.xui.widget;

import app.effect.FollowMove;
import app.effect.MoveTo;
import app.effect.ReverseFlag;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.SpinMove;
import app.effect.Sprite;

import android.graphics.Rect;

import com.bridero.speed.callbacks.AppUtils;

public final class WanderingSprite extends SceneNode {

	private float startScale, endScale;
	private float rotation2;
	private float duration;
	private boolean pingPong;
	private Sprite sprite;
	private float timeLeft;
	private float minDelay;
	private float maxDelay;
	private Rect bounds;
	/**
	 * A negative value keeps step inactive until start(Rect, float) is called.
	 */
	private float elapsed = -1.0f;
	private String imagePath;

	public WanderingSprite(String imagePath, float rotation) {
		this.imagePath = imagePath;
		startScale = 0.3f;
		endScale = 0.6f;
		rotation2 = rotation;
		// The scale goes from 0.3 to 0.6 and back, taking 0.2 s each way.
		duration = 0.4f;
		pingPong = false;

		this.start();
	}

	@Override
	public void start() {
		super.start();
		sprite = new Sprite(imagePath);
		addChild(sprite);
		// The sprite stays off until the first pulse turns it on with setLooping(true).
		sprite.setLooping(false);
	}

	public void start(Rect _bounds, float _maxDelay) {
		bounds = _bounds;
		minDelay = 1;
		maxDelay = _maxDelay;

		elapsed = 0.0f;
		{
			// The first pause is between 1 and maxDelay; minDelay is fixed at 1 for every later
			// pause.
			timeLeft = AppUtils.randomFloat(1, _maxDelay);
		}
	}

	public void step() {
		if (elapsed >= 0) {
			// Time advances by 0.033 per call rather than by the clock, so a pause of 3 lasts 91
			// calls.
			elapsed += 0.033f;
			if (elapsed >= timeLeft) {
				// The position is relative to the parent. bounds must be set, and start(Rect,
				// float) sets it before elapsed becomes non-negative.
				float rx = AppUtils.randomFloat(bounds.left, bounds.right);
				float ry = AppUtils.randomFloat(bounds.top, bounds.bottom);
				setOffsetX(rx);
				setOffsetY(ry);
				pulse();
				elapsed = 0;
				{
					timeLeft = AppUtils.randomFloat(minDelay, maxDelay);
				}
			}
		}
	}

	// Shows the sprite and plays one scale pulse and spin
	public void pulse() {
		sprite.setLooping(true);
		sprite.setScale(startScale);

		// pingPong is set only in the constructor, to false, so the second branch is the one that
		// runs.
		if (pingPong) {
			if (startScale != endScale) {
				sprite.register(new FollowMove(new Sequence(new MoveTo(
						(float) (duration * 0.5f), endScale), new MoveTo(
						(float) (duration * 0.5f), startScale))));
			}
			if (rotation2 != 0) {
				sprite.register(new FollowMove(new SpinMove(
						(float) (duration), rotation2)));
			}
		} else {
			if (startScale != endScale) {
				Sequence seq = new Sequence(new MoveTo(
						(float) (duration * 0.5f), endScale), new MoveTo(
						(float) (duration * 0.5f), startScale), new ReverseFlag());
				sprite.register(seq);
			}
			if (rotation2 != 0) {
				sprite.register(new SpinMove((float) (duration), rotation2));
			}
		}
	}
}
