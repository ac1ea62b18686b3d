// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;

/** An object's vertices (each distinct position once) and its triangle count; shared by copies. */
public class Mesh {
	final ArrayList<SimpleVector> vertices = new ArrayList<SimpleVector>();
	private final HashMap<SimpleVector, Integer> index = new HashMap<SimpleVector, Integer>();
	int triangles;

	void addVertex(SimpleVector v) {
		if (!index.containsKey(v)) {
			index.put(new SimpleVector(v), vertices.size());
			vertices.add(new SimpleVector(v));
		}
	}

	/** Frees unused vertex data in the engine; nothing to free here. */
	public void compress() {
	}
}
