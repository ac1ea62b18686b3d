/*
 * Implements the GL surface renderer for the 3D game view. The constructor sets global jPCT engine
 * settings, so they apply to the whole engine and not only to this renderer. Surface callbacks
 * recreate the frame buffer and reset the frame clock, while startTransition and reset, called
 * from outside, control the time scale used by each frame.
 */
package com.bridero.speed.components;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the frame loop: measures real time, applies slow-motion scaling, steps the game, then draws
 * sky, scene and overlay in that order, then steps the road effects.
 */
final class GameRenderer implements GLSurfaceView.Renderer {
	private long startTime;
	private long lastFrameTime;
	private int frameCount;
	private FrameBuffer frameBuffer;
	private RGBColor clearColor;
	/**
	 * Frames counted in the current two-second FPS log window and the time that window began.
	 */
	private long fpsFrames;
	private long fpsWindowStart;
	final GameView3D gameView;
	private boolean slowMotion;
	/**
	 * Lerp fields hold -1 when no time-scale transition is running.
	 */
	private float lerpElapsed;
	private float lerpTime;
	private float timeScale;
	private float lerpTimeScale;

	public GameRenderer(GameView3D gameView) {
		this.gameView = gameView;
		startTime = System.currentTimeMillis();
		lastFrameTime = startTime;
		frameCount = 0;
		frameBuffer = null;
		clearColor = new RGBColor(0, 0, 0);
		fpsFrames = 0L;
		fpsWindowStart = lastFrameTime;
		slowMotion = false;
		lerpElapsed = -1F;
		lerpTime = -1F;
		timeScale = 1.0F;
		lerpTimeScale = -1F;
		Config.maxPolysVisible = 5000;
		Config.farPlane = 2000F;
		Config.glTransparencyMul = 0.1F;
		Config.glTransparencyOffset = 0.1F;
		Config.useVBO = true;
		Config.collideOffset = 100F;
		Texture.defaultToMipmapping(false);
		Texture.defaultTo4bpp(false);
	}

	public final void reset() {
		slowMotion = false;
		lerpElapsed = -1F;
		lerpTime = -1F;
		timeScale = 1.0F;
		lerpTimeScale = -1F;
	}

	/**
	 * With fTime above 0 the scale changes gradually: entering slow motion moves from 1 to fScale,
	 * leaving moves from fScale back to 1. With fTime 0 or less the final scale is applied at
	 * once.
	 */
	public final void startTransition(boolean enable, float fScale, float fTime) {
		slowMotion = enable;
		lerpTimeScale = fScale;
		if (fTime > 0.0F) {
			lerpElapsed = 0.0F;
			lerpTime = fTime;
		} else {
			lerpElapsed = -1F;
			lerpTime = -1F;
			timeScale = slowMotion ? lerpTimeScale : 1.0F;
		}
	}

	public final void onDrawFrame(GL10 gl) {
		if (gameView.active) {
			long currentTime = System.currentTimeMillis();
			float deltaTime = (float) (currentTime - lastFrameTime) * 0.001F;
			if (slowMotion || lerpTime > 0.0F) {
				if (lerpTime > 0.0F) {
					// Elapsed time grows by real, unscaled time because scaling happens below;
					// with lerpTime 0.5, after 0.25 s t is 0.5, halfway.
					lerpElapsed += deltaTime;
					float t = lerpElapsed / lerpTime;
					if (slowMotion)
						timeScale = AppUtils.lerpClamped(1.0F, lerpTimeScale, t);
					else
						timeScale = AppUtils.lerpClamped(lerpTimeScale, 1.0F, t);
					if (lerpElapsed >= lerpTime)
						lerpTime = -1F;
				}
				// Scaling applies only in slow motion or during a transition; otherwise deltaTime
				// stays real time whatever timeScale holds.
				deltaTime *= timeScale;
			}
			if (!gameView.isPaused() && gameView.mActivity.isSteering()) {
				float tilt = gameView.mActivity.getSteerValue();
				// Steering is scaled by frame time, so a constant tilt turns the same amount per
				// second at any frame rate.
				gameView.steer(tilt * deltaTime * 50F);
			}
			if (!gameView.isPaused())
				GameView3D.updateFrame(gameView, frameBuffer, deltaTime);
			frameBuffer.clear(clearColor);
			if (gameView.skyBox != null)
				gameView.skyBox.render(gameView.world, frameBuffer);
			if (gameView.world != null) {
				gameView.world.renderScene(frameBuffer);
				gameView.world.draw(frameBuffer);
			}
			if (!gameView.isPaused())
				GameView3D.drawOverlays(gameView, frameBuffer, deltaTime);
			if (gameView.effects != null && gameView.loaded)
				gameView.effects.update(deltaTime);
			frameBuffer.display();
			lastFrameTime = currentTime;
			if (PlayerProfile.hasFlag1()) {
				fpsFrames++;
				// Frames are divided by 2 for a two-second window: 120 frames logs 60.
				if (currentTime - fpsWindowStart >= 2000L) {
					Log.v("FPS", "Game View: " + (float) fpsFrames / 2.0F);
					fpsFrames = 0L;
					fpsWindowStart = currentTime;
				}
			}
		}
	}

	/**
	 * A size change disposes the old frame buffer before creating one of the new size, so only one
	 * is held at a time.
	 */
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		if (frameBuffer != null)
			frameBuffer.dispose();
		frameBuffer = new FrameBuffer(gl, width, height);
	}

	public final void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
		// A surface made anew after the app comes back restarts the frame clock, so the first
		// frame does not see the whole time away as deltaTime.
		lastFrameTime = System.currentTimeMillis();
	}
}
