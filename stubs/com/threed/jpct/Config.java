// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

/** The engine's global settings that the game sets; nothing here reads them. */
public final class Config {
	public static int maxPolysVisible = 4096;
	public static float farPlane = 1000f;
	public static float glTransparencyMul = 0.06f;
	public static float glTransparencyOffset = 0.1f;
	public static boolean useVBO = false;
	public static float collideOffset = 40f;

	private Config() {
	}
}
