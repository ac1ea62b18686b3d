/*
 * Plays one animation from a SpriteMap tick by tick. update moves to the next frame once the
 * current frame's duration in ticks has passed, and adds per-frame motion into offsetX and
 * offsetY. draw renders the current frame's sprite with the shared bitmaps. setAnimation must pick
 * an animation before anything plays. At the end of the frames a set listener takes over;
 * otherwise the player wraps around or, when not looping, drops its animation.
 */
package app.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.effect.Target;

public final class AnimationPlayer implements Target {

	public Animation animation;
	public int animIndex;
	public int frameIndex;
	public Frame frame;
	public int tick;

	private SpriteMap sprites;

	private Bitmap[] bitmaps;

	private boolean looping, finished;

	public boolean paused = false;

	public boolean visible = true;

	private AnimationListener listener = null;

	public AnimationPlayer(SpriteMap sprites, Bitmap[] bitmaps) {
		this.sprites = sprites;
		this.bitmaps = bitmaps;
	}

	public float offsetX, offsetY, scaleX, scaleY, speedX, speedY;

	/**
	 * With no frames only frame is cleared and tick and motion stay as they were; otherwise
	 * playback restarts at frame 0 with motion zeroed.
	 */
	private void reset() {
		if (animation.getFrameCount() <= 0) {
			frame = null;
		} else {
			frameIndex = 0;
			tick = 0;
			frame = animation.getFrame(frameIndex);
			offsetX = offsetY = speedX = speedY = 0;
		}
	}

	public final void update() {
		// A hidden, paused or unset player does not advance, so tick keeps its value.
		if (!visible || paused || sprites == null || animation == null) {
			return;
		}
		int frameCount = animation.getFrameCount();
		if (frameCount <= 0) {
			frame = null;
			tick = 0;
			return;
		}
		// A null frame with frames available restarts from frame 0, and that restart takes up this
		// whole tick.
		if (frame == null) {
			reset();
			return;
		}
		if (frameCount > 0) {
			// Each frame stays current for duration updates, e.g. duration 3: the update that
			// switches to it (tick 0 then 1) plus two motion updates, after which tick is 3 and
			// the next update switches.
			if (tick >= frame.duration) {
				frameIndex++;
				if (frameIndex >= frameCount) {
					// frameIndex stays past the end and tick is not reset, so with a listener
					// every later update increments frameIndex and calls the listener again until
					// the animation changes.
					if (listener != null) {
						// Finish play
						listener.onAnimationEnd(this);
						return;
					} else if (!looping) {
						// hide
						finished = true;
						animation = null;
						frame = null;
						return;
					}
					// Wraps the index, e.g. 5 with 5 frames becomes 0, which also zeroes the
					// offsets below.
					frameIndex %= frameCount;
				}

				frame = animation.getFrame(frameIndex);
				// A set flipX loads the frame's offsetX as the new horizontal speed; otherwise the
				// previous speed carries over, and the same goes for flipY and offsetY.
				if (frame.flipX) {
					speedX = frame.offsetX;
				}
				if (frame.flipY) {
					speedY = frame.offsetY;
				}

				tick = 0;

				// Offsets restart only when playback wraps to frame 0, so motion builds up across
				// the frames of one cycle.
				if (frameIndex == 0) {
					offsetX = 0;
					offsetY = 0;
				}
			} else {
				// Offset grows by speed, then speed by the frame's scale values, e.g. speed 1 and
				// scaleX 0.5 give offsets 1, 2.5 and 4.5 over three ticks.
				offsetX += speedX;
				offsetY += speedY;
				speedX += frame.scaleX;
				speedY += frame.scaleY;
			}
			++tick;
		}
	}

	/**
	 * Without a SpriteMap nothing can be looked up; an id out of range throws from getAnimation.
	 */
	public final void setAnimation(int id) {
		if (sprites == null) {
			animation = null;
			return;
		}
		animIndex = id;
		this.animation = sprites.getAnimation(id);

		reset();
		finished = false;
		looping = true;
	}

	public final void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public final void draw(Canvas canvas, float x, float y, float alpha) {
		// Only the caller's x and y place the sprite; hidden, finished or frameless players draw
		// nothing.
		if (visible && !finished && frame != null) {
			SpriteMap sprites = this.sprites;
			Bitmap[] materials = bitmaps;

			Sprite sprite = frame.getLayer();
			sprite.draw(canvas, materials, x, y, alpha);
		}
	}

	@Override
	public final void setLooping(boolean looping) {
		visible = looping;
	}

	@Override
	public final void setX(float x) {
	}

	@Override
	public final void setOffsetX(float offsetX) {
		this.scaleX = offsetX;
	}

	@Override
	public final float getX() {
		return 0;
	}

	@Override
	public final float getOffsetX() {
		return scaleX;
	}

	@Override
	public final void setY(float y) {
	}

	@Override
	public final void setOffsetY(float offsetY) {
		this.scaleY = offsetY;
	}

	@Override
	public final float getY() {
		return 0;
	}

	@Override
	public final float getOffsetY() {
		return scaleY;
	}

	@Override
	public final void setRotation(float degree) {
	}

	@Override
	public final float getRotation() {
		return 0;
	}

	@Override
	public final void setAlpha(float alpha) {
	}

	@Override
	public final float getAlpha() {
		return 0;
	}

}
