/*
 * Spins a horizontal strip of five award images behind a clipped window and stops it with a chosen
 * item centred. startSpin arms a phase machine that step advances once per frame by wall-clock
 * time. The phases are: accelerate, cruise, keep cruising until the winning item wraps round, then
 * decelerate to an exact stop. When the strip stops, event 2308 goes to the listener. Item offsets
 * wrap across a 1000 px loop, so the strip never runs out.
 */
package com.bridero.speed.xui.widget;

import app.effect.SceneNode;
import app.effect.Sprite;
import app.ui.EventListener;
import app.ui.TouchEvent;

import android.graphics.Rect;

public final class AwardPopup extends SceneNode {

	/**
	 * Five items 200 px apart make a 1000 px loop; phase holds one of the STATE_ values.
	 */
	int itemCount, itemSpacing, loopLength, phase;
	
	int winIndex;
	private Sprite[] itemSprites;
	private Sprite awardBg;
	private Sprite maskSprite;
	private EventListener listener;
	/**
	 * Needs at least itemCount entries; item i loads the image award_item<itemIds[i]>.png.
	 */
	int[] itemIds;

	public AwardPopup(EventListener listener, int[] items, int awardIdx) {	
		this.itemCount = 5;
		this.itemSpacing = 200;
		this.loopLength = 5 * 200;
		this.phase = 0;                            	
		this.maxSpeed = 1500.0f;		
		this.accelTime = 1.0f;
		this.slowTime = 0.5f;
		this.decelTime = 2.0f;
		
		this.listener = listener;
		this.winIndex = awardIdx;
		this.itemIds = items;
		this.start();
	}

	@Override
	public void start() {
		super.start();

		itemSprites = new Sprite[itemCount];

		awardBg = new Sprite("PopupWin/award_bg.png");
		awardBg.setOffsetX(0);
		awardBg.setOffsetY(0);
		addChild(awardBg);

		awardBg.setClipRect(new Rect(-300, -94, 300, 94));

		for (int i = 0; i < itemCount; ++i) {
			Sprite s = new Sprite("PopupWin/award_item" + itemIds[i] + ".png");
			// Items start at x -200, 0, 200, 400 and 600.
			s.setOffsetX(-itemSpacing + itemSpacing * i);
			s.setOffsetY(10.0f);
			awardBg.addChild(s);

			itemSprites[i] = s;
		}

		maskSprite = new Sprite("PopupWin/award_mask.png");
		maskSprite.setOffsetX(awardBg.getOffsetX());
		maskSprite.setOffsetY(awardBg.getOffsetY());
		addChild(maskSprite);

	}

	long lastFrameTime;
	float travelled1, travelled2, travelled3;
	float decel, decelStartSpeed;
	private final int STATE_IDLE = 0;
	private final int STATE_ACCEL = 1;
	private final int STATE_CRUISE = 2;
	private final int STATE_SLOW = 3;
	private final int STATE_DECEL = 4;
	private final int STATE_DONE = 5;
	float maxSpeed, accelTime, slowTime, decelTime;

	public void startSpin() {
		// Ignored while a spin is running.
		if (phase == STATE_IDLE || phase == STATE_DONE) {
			lastFrameTime = System.currentTimeMillis();
			travelled1 = 0.0f;
			phase = STATE_ACCEL;
		}
	}

	public void step() {
		if (phase > 0 && phase < STATE_DONE) {
			long time = System.currentTimeMillis();
			float dt = (time - lastFrameTime) / 1000.0f;
			lastFrameTime = time;

			float delta = 0.0f;
			if (phase == STATE_ACCEL) {
				// Accelerates at maxSpeed px/s² for accelTime seconds. dt is cut so that
				// travelled1 ends exactly at accelTime, and delta is the change in ½·a·t². With
				// the constructor's values the strip covers 750 px in this phase and ends at 1500
				// px/s.
				if (travelled1 + dt >= accelTime) {
					dt = accelTime - travelled1;
					phase = STATE_CRUISE;
				}
				delta = maxSpeed * 0.5f * (travelled1 + dt) * (travelled1 + dt)
						- maxSpeed * 0.5f * travelled1 * travelled1;
				travelled1 += dt;

			} else if (phase == STATE_CRUISE) {
				if (travelled2 + dt >= slowTime) {
					dt = slowTime - travelled2;
					phase = STATE_SLOW;
				}
				delta = maxSpeed * accelTime * dt;
				travelled2 += dt;

			} else if (phase == STATE_SLOW) {
				// Keeps the cruise speed with no time limit; this phase ends only when the winning
				// item wraps below.
				delta = maxSpeed * accelTime * dt;

			} else if (phase == STATE_DECEL) {
				if (travelled3 + dt >= decelTime) {
					dt = decelTime - travelled3;
					phase = STATE_DONE;
				}
				delta = decelStartSpeed * (travelled3 + dt) - decel * 0.5f
						* (travelled3 + dt) * (travelled3 + dt)
						- (decelStartSpeed * travelled3 - decel * 0.5f
								* travelled3 * travelled3);
				travelled3 += dt;
			}

			for (int i = 0; i < itemCount; ++i) {
				float x = itemSprites[i].getOffsetX() - delta;

				// Moving past -401 sends an item to the far end of the loop, so offsets stay in
				// (-401, 599].
				while (x <= -(itemSpacing * 2 + 1)) {
					x += loopLength;

					// Once the winning item wraps around, decelerate so it stops in the centre
					if (phase == STATE_SLOW && i == winIndex) {
						phase = STATE_DECEL;
						lastFrameTime = System.currentTimeMillis();
						// Sets the deceleration so that the remaining travel is loopLength + x,
						// which brings this item to 0 after one more wrap. Example: x = 580 gives
						// decel = 2*1580/4 = 790 and a start speed of 1580. Over 2 s the strip
						// moves 1580*2 - 395*4 = 1580 px, so the item ends at 580 - 1580 + 1000 =
						// 0.
						decel = 2.0f * (((loopLength * 1) + 0.0f) + x)
								/ (decelTime * decelTime);
						decelStartSpeed = decel * decelTime;
						travelled3 = 0.0f;
					}
				}
				itemSprites[i].setOffsetX(x);
			}

			// step does nothing once phase is STATE_DONE, so the event is sent once per spin.
			if (phase == STATE_DONE) {
				listener.onEvent(new TouchEvent(this, 2308));
			}
		}
	}
}
