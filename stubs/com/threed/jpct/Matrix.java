// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

/**
 * A 4x4 float matrix applied to row vectors (v * M), so the translation sits in row 3 and
 * a.matMul(b) applies a first, then b.
 */
public class Matrix {
	private float[][] m = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	Matrix(Matrix src) {
		for (int i = 0; i < 4; i++) {
			m[i] = src.m[i].clone();
		}
	}

	public void setIdentity() {
		m = new float[4][4];
		for (int i = 0; i < 4; i++) {
			m[i][i] = 1;
		}
	}

	public void set(int row, int col, float value) {
		m[row][col] = value;
	}

	public void setRow(int row, float a, float b, float c, float d) {
		m[row] = new float[] { a, b, c, d };
	}

	public void translate(float x, float y, float z) {
		m[3][0] += x;
		m[3][1] += y;
		m[3][2] += z;
	}

	/** this = this * other. */
	public void matMul(Matrix other) {
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) {
					r[i][j] += m[i][k] * other.m[k][j];
				}
			}
		}
		m = r;
	}

	public void rotateX(float w) {
		rotate(1, 2, w);
	}

	public void rotateY(float w) {
		rotate(2, 0, w);
	}

	public void rotateZ(float w) {
		rotate(0, 1, w);
	}

	/** Appends a rotation by w that turns axis a toward axis b. */
	private void rotate(int a, int b, float w) {
		Matrix r = new Matrix();
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		r.m[a][a] = c;
		r.m[a][b] = s;
		r.m[b][a] = -s;
		r.m[b][b] = c;
		matMul(r);
	}

	/** Transforms v in place as a point (with the translation row). */
	void transform(SimpleVector v) {
		v.set(v.x * m[0][0] + v.y * m[1][0] + v.z * m[2][0] + m[3][0],
				v.x * m[0][1] + v.y * m[1][1] + v.z * m[2][1] + m[3][1],
				v.x * m[0][2] + v.y * m[1][2] + v.z * m[2][2] + m[3][2]);
	}

	/** Row i (0..2) as a new vector. */
	SimpleVector row(int i) {
		return new SimpleVector(m[i][0], m[i][1], m[i][2]);
	}
}
