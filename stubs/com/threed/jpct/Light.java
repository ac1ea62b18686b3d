// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

/** A light in a World; it lights nothing here. */
public class Light {
	private final World world;
	private final float[] intensity = new float[3];

	public Light(World world) {
		this.world = world;
	}

	public void setIntensity(float r, float g, float b) {
		intensity[0] = r;
		intensity[1] = g;
		intensity[2] = b;
	}
}
