// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

/** Keeps its size; clearing, blitting and display do nothing. */
public class FrameBuffer {
	private final int width, height;

	public FrameBuffer(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void clear(RGBColor color) {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
