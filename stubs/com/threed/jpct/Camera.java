// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

/**
 * A position and an orientation whose rows are the camera's right, down and viewing direction in
 * world space (jPCT's Y axis points down). It starts at the origin looking along +z.
 */
public class Camera {
	public static final int MOVEIN = 1, MOVEOUT = 2, MOVEDOWN = 3, MOVEUP = 4, MOVERIGHT = 5, MOVELEFT = 6;

	private final SimpleVector position = new SimpleVector();
	private Matrix axes = new Matrix();
	private float fov = 1.25f;

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public void setPosition(SimpleVector pos) {
		position.set(pos);
	}

	public SimpleVector getDirection() {
		return axes.row(2);
	}

	public void setFOV(float fov) {
		this.fov = fov;
	}

	/** Takes the object's rotation (with its parents'), so the camera looks along the object's z axis. */
	public void align(Object3D obj) {
		axes = obj.worldRotation();
	}

	public void moveCamera(int mode, float dist) {
		int axis = mode <= MOVEOUT ? 2 : mode <= MOVEUP ? 1 : 0;
		SimpleVector d = axes.row(axis);
		d.scalarMul(mode == MOVEIN || mode == MOVEDOWN || mode == MOVERIGHT ? dist : -dist);
		position.add(d);
	}

	/** Turns the camera toward target, keeping its down side toward world +y. */
	public void lookAt(SimpleVector target) {
		SimpleVector dir = new SimpleVector(target.x - position.x, target.y - position.y, target.z - position.z).normalize();
		SimpleVector right = cross(new SimpleVector(0, 1, 0), dir).normalize();
		if (right.equals(SimpleVector.ORIGIN)) {
			// Looking straight up or down: keep the current right side.
			right = axes.row(0);
		}
		SimpleVector down = cross(dir, right);
		axes = new Matrix();
		axes.setRow(0, right.x, right.y, right.z, 0);
		axes.setRow(1, down.x, down.y, down.z, 0);
		axes.setRow(2, dir.x, dir.y, dir.z, 0);
	}

	/** Pitch, about the camera's own x axis. */
	public void rotateX(float w) {
		turn(w, 0);
	}

	/** Yaw, about the camera's own y axis. */
	public void rotateY(float w) {
		turn(w, 1);
	}

	/** Roll, about the camera's own z axis. */
	public void rotateZ(float w) {
		turn(w, 2);
	}

	private void turn(float w, int axis) {
		Matrix r = new Matrix();
		if (axis == 0) {
			r.rotateX(w);
		} else if (axis == 1) {
			r.rotateY(w);
		} else {
			r.rotateZ(w);
		}
		r.matMul(axes);
		axes = r;
	}

	private static SimpleVector cross(SimpleVector a, SimpleVector b) {
		return new SimpleVector(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}
}
