/*
 * Shows a lock over a background with a spinning border, and plays an unlock. startShake arms a
 * shake that animate, called once per frame, builds up. The shake ends by moving and fading the
 * lock and background, playing a sound and sending the unlock event. isLocked reports the state
 * and relock resets it.
 */
package com.bridero.speed.xui.widget;

import app.effect.AlphaTo;
import app.effect.MoveTo;
import app.effect.SceneNode;
import app.effect.Sprite;
import app.ui.EventListener;
import app.ui.TouchEvent;

import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.SoundManager;

/**
 * Lock overlay whose border always spins. startShake starts a shake that ends by fading the lock and
 * sending unlock event 1224.
 */
public final class LockPanel extends SceneNode {

	private Sprite bgSprite;
	private Sprite borderSprite;
	private Sprite lockSprite;

	private EventListener listener;
	private int unlockEvent;

	private float swayVelocity = 0.0f;
	private float shakeAmount = 0.0f;
	/**
	 * Number of frames of shaking before the unlock, counted in shakeTime.
	 */
	private float shakeLimit = 60;
	private float shakeTime = 0.0f;
	private float swayAngle = 0.0f;
	private boolean locked = true;

	public LockPanel(EventListener listener) {
		// start runs before the listener is stored and does not use it.
		this.start();
		this.listener = listener;
		unlockEvent = 1224;
	}

	@Override
	public void start() {
		super.start();

		bgSprite = new Sprite("common/lock/bg.png");
		addChild(bgSprite);

		borderSprite = new Sprite("common/lock/border.png");
		addChild(borderSprite);

		lockSprite = new Sprite("common/lock/lock.png");
		addChild(lockSprite);

		swayVelocity = 5.0f;
		shakeAmount = 0.0f;
	}

	public void animate() {
		if (shakeAmount != 0.0f) {
			// locked becomes false as soon as shaking starts, and isLocked reports it.
			locked = false;

			// swayVelocity rises by shakeAmount each frame, up to 30. Starting from 5 at 0.8 per
			// frame, it reaches 25 after 25 frames, which is when the lock starts to jitter.
			swayVelocity = AppUtils.clampFloat(0.0f, 30.0f, swayVelocity
					+ shakeAmount);
			if (swayVelocity >= 25.0f) {
				float k = 1.0f;
				// dx is up to 3 px either way, with its sign flipped between even and odd frames.
				float dx = k
						* (float) (Math.random() * 6.0f - 3.0f)
						* ((shakeTime % 4.0f % 2.0f) == 0.0f ? -1.0f
								: 1.0f);
				float dy = k
						* (float) (Math.random() * 6.0f - 3.0f)
						* ((shakeTime % 4.0f < 0.0f) ? 1.0f
								: -1.0f);
				lockSprite.setOffsetX(dx);
				lockSprite.setOffsetY(dy);
			}
			shakeTime += 1.0f;
			// With shakeLimit 60, the unlock happens on the 61st frame after startShake.
			if (shakeTime > shakeLimit) {
				// Clearing shakeAmount stops this branch, so the sound and event happen once per
				// startShake; swayVelocity keeps its raised value until relock.
				shakeAmount = 0.0f;
				borderSprite.setLooping(false);

				lockSprite.setOffsetX(0);
				lockSprite.setOffsetY(0);
				lockSprite.register(new MoveTo(1.0f, 4.0f));
				lockSprite.register(new AlphaTo(1.0f, 0.0f));

				bgSprite.register(new MoveTo(1.0f, 4.0f));
				bgSprite.register(new AlphaTo(1.0f, 0.0f));

				SoundManager.getInstance().playSound("car_unlock");
				listener.onEvent(new TouchEvent(this, unlockEvent));
			}
		}
		swayAngle += swayVelocity;
		borderSprite.setRotation(swayAngle);
	}

	public void startShake() {
		// Shaking starts on the next animate call, and locked changes only there.
		shakeAmount = 1.0f * 0.8f; 
		shakeTime = 0.0f; 
	}

	public boolean isLocked() {
		return locked;
	}

	public void relock() {
		locked = true;
		borderSprite.setLooping(true);

		lockSprite.setOffsetX(0);
		lockSprite.setOffsetY(0);
		lockSprite.setScale(1.0f);
		lockSprite.setAlpha(1.0f);

		bgSprite.setScale(1.0f);
		bgSprite.setAlpha(1.0f);

		// Back to the starting spin speed, the same value start sets.
		swayVelocity = 5.0f;
		shakeAmount = 0.0f;
	}
}
