/*
 * A flat two-triangle quad that stays hidden until it is shown or pulsed, and is then driven each
 * frame by an optional frame animation and an optional scale tween. update() advances whichever of
 * the two exists and calls hide() once neither is running; hide() stops both. Textures are loaded
 * into the shared TextureManager only the first time a name is seen.
 */
package com.bridero.speed.effect;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public final class GlowSprite extends Object3D {

	private boolean active;
	private MotionTween scaleTween;
	private SpriteAnimation flasher;

	/**
	 * Corners sit at x ±w/2 around 0 and at y ±h/2 shifted by yOff, all at depth z; for example,
	 * w=2, h=1 and yOff=0.5 give x from -1 to 1 and y from 0 to 1.
	 */
	public GlowSprite(final float w, final float h , float yOff, final float z) {
		super(2);
		SimpleVector one = new SimpleVector(0 - 0.5f * w, 0.5f * h + yOff , z);
		SimpleVector two = new SimpleVector(0 - 0.5f * w, -0.5f * h + yOff , z);
		SimpleVector three = new SimpleVector(0 + 0.5f * w, -0.5f * h + yOff, z);
		SimpleVector four = new SimpleVector(0 + 0.5f * w, 0.5f * h + yOff , z);
		// The two triangles share the diagonal from corner one to corner three, and v is 1 along
		// the top edge.
		addTriangle(three, 1, 0, two, 0, 0, one, 0, 1);
		addTriangle(three, 1, 0, one, 0, 1, four, 1, 1);
		setTransparency(255);
		setCulling(false);
		build();
		setVisibility(false);
	}

	public final void show(){
		active = true;
		setVisibility(true);
		if (flasher != null) {
			flasher.start();
		}
	}
	
	
	public final void update(float deltaTime) {
		if (active) {
			boolean flash = false;
			if (flasher != null) {
				flasher.advance(deltaTime);
				flash = flasher.isPlaying();
			}

			boolean zoom = false;
			if (scaleTween != null) {
				scaleTween.update(deltaTime);
				zoom = scaleTween.isAnimating();
				setScale(scaleTween.getScale());
			}

			// If the sprite is active with neither a flasher nor a tween, this hides it on the
			// first update.
			if (!flash && !zoom) {
				hide();
			}
		}
	}

	public final void pulseTo(float scale, float speed) {
		if (scaleTween == null) {
			scaleTween = new MotionTween();
		}
		// The speed argument becomes the tween duration, and the tween runs from scale 1 to the
		// given scale.
		scaleTween.startScale(scale, speed, 0, MotionTween.OVER_REWIND);
		active = true;
		setVisibility(true);
	}

	public final void applyTexture(String texture) {
		TextureManager tm = TextureManager.getInstance();
		if (!tm.containsTexture(texture)) {
			tm.addTexture(texture, new Texture(AppUtils.openRawResource2(texture), true));
		}
		setTexture(texture);
	}

	public final void startFlashing(String texture, int frames, int fps) {
		TextureManager tm = TextureManager.getInstance();
		if (!tm.containsTexture(texture)) {
			tm.addTexture(texture, new Texture(AppUtils.openRawResource2(texture), true));
		}
		setTexture(texture);
		flasher = new SpriteAnimation(frames, fps, 7, 0.08f, false);
		flasher.attach(this);
		// The animation is stopped right after attaching, so frames play only once show() starts
		// them.
		flasher.stop();
	}

	public final void hide() {
		active = false;
		setVisibility(false);
		if (flasher != null) {
			flasher.stop();
		}
		if (scaleTween != null) {
			scaleTween.reset();
		}
	}

}
