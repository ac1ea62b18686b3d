/*
 * Plays a frame sequence on one Object3D, either by shifting a texture matrix across a
 * columns-by-rows atlas (mode 1, which the only constructor sets) or by swapping textures named by
 * index (mode 0). attach must come before start, advance or stop, since each of them calls
 * showFrame, which writes to the target or its matrix. A negative elapsed marks the animation as
 * stopped.
 */
package com.bridero.speed.effect;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

/**
 * 精灵图动画，通过纹理矩阵在图集中切换帧
 * 
 */
public final class SpriteAnimation {
	/**
	 * 帧数量，对于Atlas形式
	 */
	private int frameCount;

	/**
	 * 帧持续时间
	 */
	private float frameDuration;

	/**
	 * 是否循环
	 */
	private boolean loop;

	private int columns;

	private int rows;

	private int textureMode = 0;

	private String texturePrefix;

	private Object3D target;

	private Matrix textureMatrix;

	/**
	 * -1 means stopped; isPlaying and advance both test for a non-negative value.
	 */
	private float elapsed = -1.0F;

	private int frame;

	/**
	 * 
	 * @param frameDuration
	 *            帧持续时间
	 * @param loop
	 *            是否循环
	 */
	public SpriteAnimation(int columns, int rows, int frameCount, float frameDuration, boolean loop) {
		// Every frame needs its own atlas cell.
		if (frameCount > columns * rows)
			throw new IllegalArgumentException();
		textureMode = 1;
		this.columns = columns;
		this.rows = rows;
		this.frameCount = frameCount;
		this.frameDuration = frameDuration;
		this.loop = loop;
	}

	private void showFrame(int frameNumber) {
		// Out-of-range indices are clamped to the first or last frame.
		frameNumber = AppUtils.clampInt(0, frameCount - 1, frameNumber);
		if (textureMode == 0) {
			String texName = AppUtils.withIndexSuffix(texturePrefix, frameNumber);
			target.setTexture(texName);
		} else {
			// Row-major cell lookup: with 2 columns and 2 rows, frame 2 gives column 0, row 1 and
			// a UV offset of (0, 0.5).
			int i = frameNumber % columns;
			int j = frameNumber / columns;

			float x = i * 1.0F / columns;
			float y = j * 1.0F / rows;
			textureMatrix.setRow(3, x, y, 0.0F, 1.0F);
		}
	}

	public void start() {
		elapsed = 0.0F;
		frame = 0;
		showFrame(frame);
	}

	public void advance(float delta) {
		boolean finished = false;
		if (elapsed >= 0.0F) {
			elapsed += delta;
			// elapsed is reset rather than reduced, so at most one frame is stepped per call and
			// surplus time is dropped.
			if (elapsed >= frameDuration) {
				elapsed = 0.0F;
				frame++;
				if (loop) {
					frame %= frameCount;
				} else if (frame >= frameCount) {
					finished = true;
				}
				showFrame(frame);
			}
		}
		if (finished) {
			elapsed = -1.0F;
			frame = 0;
			showFrame(frame);
		}
	}

	public void attach(Object3D target) {
		this.target = target;
		if (textureMode == 0) {
			target.setTextureMatrix(null);
		} else {
			textureMatrix = new Matrix();
			target.setTextureMatrix(textureMatrix);
			// Scaling by 1/columns and 1/rows shrinks the 0..1 UV range to one cell; showFrame
			// then only moves the offset held in row 3.
			textureMatrix.set(0, 0, 1.0F / this.columns);
			textureMatrix.set(1, 1, 1.0F / this.rows);
		}
		elapsed = -1.0F;
		frame = 0;
		showFrame(frame);
	}

	public void stop() {
		elapsed = -1.0F;
		frame = 0;
		showFrame(frame);
	}

	public boolean isPlaying() {
		return elapsed >= 0.0F;
	}
}
