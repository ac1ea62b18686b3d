/*
 * Draws one rectangle of a texture as a 2D sprite, optionally cycling through a list of source
 * rectangles. Positions and sizes are given for an 800 by 480 layout and scaled by the screen size
 * read at construction, and the Widget tween can further move and scale it. Callers add frames
 * with addFrame and start cycling with play. update must then run each frame for the frame index
 * to advance, and draw reads that index.
 */
package com.bridero.speed.components;

import com.bridero.speed.achievement.Rect2;
import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

import java.util.ArrayList;

public final class AnimatedSprite extends Widget {
	private int sourceX;
	private int sourceY;
	private int frameWidth;
	private int frameHeight;
	private int loopMode;
	@SuppressWarnings("rawtypes")
	private ArrayList frames = null;
	private float frameDuration;
	/**
	 * A negative value means no animation is running, and update only advances frames while it is
	 * zero or more.
	 */
	private float frameTimer = -1.0F;
	private int frameIndex = -1;
	private Texture texture;
	private float scaleX = -1.0F;
	private float scaleY = -1.0F;
	private float zoom = 1.0F;
	/**
	 * A negative value disables it; otherwise draw multiplies only the widths.
	 */
	private float sizeFactor = -1.0F;
	private int drawWidth;
	private int drawHeight;

	public AnimatedSprite(int srcX, int srcY, int frameW, int frameH, 
			int x, int y, Texture tex) {
		super(x, y);
		this.sourceX = srcX;
		this.sourceY = srcY;
		this.frameWidth = frameW;
		this.frameHeight = frameH;
		this.drawWidth = frameW;
		this.drawHeight = frameH;
		this.texture = tex;
		
		float screenW = AppUtils.getScreenWidth();
		float screenH = AppUtils.getScreenHeight();
		// Example: a 1600 by 960 screen gives scaleX and scaleY of 2, so a 64 by 32 frame is drawn
		// 128 by 64.
		this.scaleX = screenW / 800.0F;
		this.scaleY = screenH / 480.0F;
		
		this.drawWidth = Math.round((float) this.frameWidth * this.scaleX);
		this.drawHeight = Math.round((float) this.frameHeight * this.scaleY);
	}

	public final void setFrame(int srcX, int srcY, int frameW, int frameH) {
		this.sourceX = srcX;
		this.sourceY = srcY;
		this.frameWidth = frameW;
		this.frameHeight = frameH;
		this.drawWidth = Math.round((float) frameW * this.scaleX);
		this.drawHeight = Math.round((float) frameH * this.scaleY);
	}

	@Override
	public final void draw(FrameBuffer g2d) {
		if (!this.visible)
			return;

		int srcX = this.sourceX;
		int srcY = this.sourceY;
		int frameW = this.frameWidth;
		int frameH = this.frameHeight;
		
		// A frame supplies only its source origin; the source size stays frameWidth by frameHeight
		// whatever size was stored with the frame.
		if (this.frameIndex >= 0) {
			Rect2 r = (Rect2) this.frames.get(this.frameIndex);
			srcX = r.x;
			srcY = r.y;
		}
		// Scaling both this source width and the destination width below keeps the image
		// unstretched and shows only its left part: with sizeFactor 0.5, a 100 pixel frame samples
		// 50 pixels and draws them 50 times scaleX wide.
		if (this.sizeFactor >= 0.0F) {
			frameW = Math.round((float) frameW * this.sizeFactor);
		}

		int x = super.getAbsoluteX();
		int y = super.getAbsoluteY();
		
		if (this.scaleX > 0.0F) {
			x = Math.round((float) x * this.scaleX);
		}
		if (this.scaleY > 0.0F) {
			y = Math.round((float) y * this.scaleY);
		}

		int drawW = this.drawWidth;
		int drawH = this.drawHeight;
		if (this.sizeFactor >= 0.0F) {
			drawW = Math.round((float) drawW * this.sizeFactor);
		}
		// Zoom is applied before the tween scale, so the two multiply; a zoom of exactly 1 skips
		// building the extra rectangle.
		if (this.zoom != 1.0F) {
			Rect2 scaled = AppUtils.createScaledRect(x, y,
					drawW, drawH, this.zoom, -1);
			x = scaled.x;
			y = scaled.y;
			drawW = scaled.width;
			drawH = scaled.height;
		}
		
		float effectScale = super.getEffectScale();
		int effectMode = super.getEffectFrame();
		
		if (effectScale != 1.0F) {
			Rect2 effect = AppUtils.createScaledRect(x, y, 
					drawW, drawH, effectScale, effectMode);
			x = effect.x;
			y = effect.y;
			drawW = effect.width;
			drawH = effect.height;
		}

		g2d.blit(this.texture, srcX, srcY, x, y, 
				frameW, frameH, drawW, drawH, 255, false);
	}

	@Override
	public final boolean update(float dt) {
		if (!this.visible)
			return false;

		boolean anyEffect = super.update(dt);
		boolean finished = false;

		// While an animation runs, the method returns true even without a tween, so the caller
		// knows the sprite is still changing.
		if (this.frameTimer >= 0.0F) {
			this.frameTimer += dt;
			if (this.frameTimer >= this.frameDuration) {
				this.frameTimer = 0.0F;
				this.frameIndex++;
				// Mode 512, set by play, wraps around: with 4 frames, index 3 advances to 4 and
				// becomes 0.
				if (this.loopMode == 512) {
					this.frameIndex %= this.frames.size();
				} else {
					this.frameIndex = AppUtils.clampInt(0,
							this.frames.size() - 1, this.frameIndex);
					if (this.frameIndex >= this.frames.size()) {
						finished = true;
					}
				}
			}
			anyEffect = true;
		}

		if (finished) {
			this.frameTimer = -1.0F;
			this.frameIndex = -1;
		}

		return anyEffect;
	}

	public final void setZoom(float scale) {
		this.zoom = scale;
	}

	@SuppressWarnings("unchecked")
	public final void addFrame(int frameX, int frameY) {
		if (this.frames == null) {
			this.frames = new ArrayList();
		}
		Rect2 frame = new Rect2(frameX, frameY, this.frameWidth,
				this.frameHeight);
		this.frames.add(frame);
	}

	public final void setSizeFactor(float factor) {
		this.sizeFactor = factor;
	}

	public final void clearFrames() {
		this.frames = null;
		this.frameTimer = -1.0F;
		this.frameIndex = -1;
	}

	public final void play() {
		this.frameDuration = 0.05F;
		this.loopMode = 512;
		this.frameTimer = 0.0F;
		this.frameIndex = 0;
	}

	public final int getFrameWidth() {
		return this.frameWidth;
	}

	public final int getFrameHeight() {
		return this.frameHeight;
	}
}
