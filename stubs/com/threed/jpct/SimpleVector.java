// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

import java.io.Serializable;

/** A 3D vector with value equality. jPCT's Y axis points down. */
public class SimpleVector implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The origin; callers must not change it. */
	public static final SimpleVector ORIGIN = new SimpleVector(0, 0, 0);

	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		set(x, y, z);
	}

	public SimpleVector(SimpleVector v) {
		set(v);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	public void scalarMul(float f) {
		set(x * f, y * f, z * f);
	}

	/** Returns a new vector; this one is unchanged. */
	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public float distance(SimpleVector v) {
		float dx = x - v.x, dy = y - v.y, dz = z - v.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** Returns a new unit vector (a copy when this one has no length). */
	public SimpleVector normalize() {
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		return len == 0 ? new SimpleVector(this) : new SimpleVector(x / len, y / len, z / len);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) {
			return false;
		}
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		// + 0f turns -0 into 0, which equals() treats alike.
		return (Float.hashCode(x + 0f) * 31 + Float.hashCode(y + 0f)) * 31 + Float.hashCode(z + 0f);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
