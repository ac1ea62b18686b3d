// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

import java.util.LinkedHashSet;

/** The objects to draw, the camera and the ambient light. Rendering does nothing. */
public class World {
	private final LinkedHashSet<Object3D> objects = new LinkedHashSet<Object3D>();
	private final Camera camera = new Camera();
	private final int[] ambient = new int[3];

	/** Adds obj once (adding it again changes nothing) and returns its id. */
	public int addObject(Object3D obj) {
		objects.add(obj);
		return obj.id;
	}

	public void removeObject(Object3D obj) {
		objects.remove(obj);
	}

	public void removeAll() {
		objects.clear();
	}

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	public void compileAllObjects() {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
