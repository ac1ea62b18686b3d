// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/** A box of six textures around the camera; drawing it does nothing. */
public class SkyBox {
	private final String[] textures;
	private final float size;

	public SkyBox(String left, String front, String right, String back, String up, String down, float size) {
		textures = new String[] { left, front, right, back, up, down };
		this.size = size;
	}

	public void render(World world, FrameBuffer buffer) {
	}
}
