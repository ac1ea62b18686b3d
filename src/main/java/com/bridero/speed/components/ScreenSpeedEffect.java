/*
 * Plays a two-frame full-screen overlay. start resets it and shows the first texture, render swaps
 * the frame every 0.05 seconds of accumulated time and blits it, and stop hides it. Both textures
 * are loaded into the shared TextureManager once, so later instances reuse them.
 */
package com.bridero.speed.components;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public final class ScreenSpeedEffect {

	private boolean active = false;
	private float elapsed = 0.0F;
	private int frame = 0;
	private String[] frameNames;
	private Texture texture;
	private int offsetX, offsetY;
	private int width, height;

	public ScreenSpeedEffect() {
		// Preload textures if needed
		frameNames = new String[2];
		frameNames[0] = "SCREEN_SPEED_01";
		frameNames[1] = "SCREEN_SPEED_02";

		TextureManager texMgr = TextureManager.getInstance();

		if (!texMgr.containsTexture(frameNames[0])) {
			Texture tex1 = new Texture(AppUtils.openRawResource2("effect_speed_01.png"), true);
			tex1.enable4bpp(true);
			texMgr.addTexture(frameNames[0], tex1);
		}

		if (!texMgr.containsTexture(frameNames[1])) {
			Texture tex2 = new Texture(AppUtils.openRawResource2("effect_speed_02.png"), true);
			tex2.enable4bpp(true);
			texMgr.addTexture(frameNames[1], tex2);
		}

		// Compute scaling and position
		float scaleX = (float) AppUtils.getScreenWidth() / 800.0F;
		float scaleY = (float) AppUtils.getScreenHeight() / 480.0F;
		 
		offsetX = Math.round(0.0F * scaleX);
		offsetY = Math.round(0.0F * scaleY);
		// 256 times 3.125 is 800 and 128 times 3.75 is 480, so the 256 by 128 source is stretched
		// to the full screen width and height.
		width = Math.round(256.0F * 3.125F * scaleX);
		height = Math.round(128.0F * 3.75F * scaleY);
	}

	public final void start() {
		this.active = true;
		this.elapsed = 0.0F;
		this.frame = 0;
		this.texture = TextureManager.getInstance().getTexture(
				this.frameNames[this.frame % 2]);
	}

	public final void render(FrameBuffer g2d, float dt) {
		if (!active)
			return;

		elapsed += dt;

		// Time left over beyond 0.05 is dropped, and at most one frame advances per call even
		// after a long dt.
		if (elapsed >= 0.05F) {
			elapsed = 0.0F;
			frame++;
			texture = TextureManager.getInstance().getTexture(
					frameNames[frame % 2]);
		}

		g2d.blit(texture, 0, 0, offsetX, offsetY, 256, 128, width, height, 255,
				false);
	}

	public final void stop() {
		active = false;
	}
}
