// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads OBJ text: "o name" (or "g name") starts an object, "v x y z" adds a vertex, "f a b c ..."
 * (1-based, "a/t/n" forms allowed, polygons split into triangles) adds faces; other lines are
 * skipped. Objects keep the names written. The stand-in's serialized meshes (.ser) are the same
 * text.
 */
public class Loader {
	private Loader() {
	}

	/** One Object3D per o/g block that has faces; vertices are multiplied by scale. The mtl is not read. */
	public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
		return read(obj, scale, false);
	}

	/** The whole file as one object, built, named by its first o/g line. */
	public static Object3D loadSerializedObject(InputStream is) {
		return read(is, 1, true)[0];
	}

	/** One built object per o/g block. */
	public static Object3D[] loadSerializedObjectArray(InputStream is) {
		Object3D[] objs = read(is, 1, false);
		for (Object3D o : objs) {
			o.build();
		}
		return objs;
	}

	private static Object3D[] read(InputStream is, float scale, boolean one) {
		if (is == null) {
			throw new RuntimeException("Loader: no stream to read");
		}
		ArrayList<SimpleVector> verts = new ArrayList<SimpleVector>();
		ArrayList<Object3D> objs = new ArrayList<Object3D>();
		Object3D cur = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				String[] t = line.trim().split("\\s+");
				if ((t[0].equals("o") || t[0].equals("g")) && !(one && cur != null)) {
					cur = new Object3D(0);
					if (t.length > 1) {
						cur.name = line.trim().substring(2).trim();
					}
					objs.add(cur);
				} else if (t[0].equals("v")) {
					verts.add(new SimpleVector(Float.parseFloat(t[1]) * scale, Float.parseFloat(t[2]) * scale,
							Float.parseFloat(t[3]) * scale));
				} else if (t[0].equals("f")) {
					if (cur == null) {
						cur = new Object3D(0);
						objs.add(cur);
					}
					SimpleVector first = vertex(verts, t[1]);
					for (int i = 3; i < t.length; i++) {
						cur.addTriangle(first, 0, 0, vertex(verts, t[i - 1]), 0, 0, vertex(verts, t[i]), 0, 0);
					}
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Loader: can't read the stream", e);
		}
		ArrayList<Object3D> built = new ArrayList<Object3D>();
		for (Object3D o : objs) {
			if (o.getMesh().triangles > 0) {
				if (one) {
					o.build();
				}
				built.add(o);
			}
		}
		if (one && built.isEmpty()) {
			throw new RuntimeException("Loader: the file holds no faces");
		}
		return built.toArray(new Object3D[0]);
	}

	/** The vertex of a face entry such as "3", "3/1" or "3/1/2"; negative counts from the end. */
	private static SimpleVector vertex(ArrayList<SimpleVector> verts, String entry) {
		int i = Integer.parseInt(entry.split("/")[0]);
		return verts.get(i < 0 ? verts.size() + i : i - 1);
	}
}
