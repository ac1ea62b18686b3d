// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A mesh with its own rotation (about the rotation pivot), scale and translation. A child's
 * transforms are followed by those of its parent chain, whether or not the parents are in a World.
 */
public class Object3D {
	private static final AtomicInteger nextId = new AtomicInteger();

	final int id = nextId.getAndIncrement();
	/** Unique like jPCT's: objects that are given no name are called "object" + id. */
	String name = "object" + id;
	private Mesh mesh;
	private Matrix rotation = new Matrix();
	private final SimpleVector translation = new SimpleVector();
	private float scale = 1;
	private SimpleVector center = new SimpleVector();
	private SimpleVector pivot = new SimpleVector();
	private Object3D parent;
	private boolean visible = true;
	private String texture;
	private int transparency = -1;

	public Object3D(int maxTriangles) {
		mesh = new Mesh();
	}

	/** Shares obj's mesh, texture, center and pivot; the transforms start fresh. */
	public Object3D(Object3D obj) {
		mesh = obj.mesh;
		center = new SimpleVector(obj.center);
		pivot = new SimpleVector(obj.pivot);
		texture = obj.texture;
		transparency = obj.transparency;
	}

	public static Object3D createDummyObj() {
		return new Object3D(0);
	}

	/** One object holding the meshes of all (in object space, transforms ignored). */
	public static Object3D mergeAll(Object3D[] objs) {
		Object3D merged = new Object3D(0);
		for (Object3D o : objs) {
			for (SimpleVector v : o.mesh.vertices) {
				merged.mesh.addVertex(v);
			}
			merged.mesh.triangles += o.mesh.triangles;
		}
		merged.texture = objs.length > 0 ? objs[0].texture : null;
		return merged;
	}

	/** A copy sharing the mesh, with this object's transforms. */
	public Object3D cloneObject() {
		Object3D c = new Object3D(this);
		c.rotation = new Matrix(rotation);
		c.translation.set(translation);
		c.scale = scale;
		return c;
	}

	/** Adds a triangle (texture coordinates are not kept) and returns its index. */
	public int addTriangle(SimpleVector v1, float u1, float w1, SimpleVector v2, float u2, float w2,
			SimpleVector v3, float u3, float w3) {
		mesh.addVertex(v1);
		mesh.addVertex(v2);
		mesh.addVertex(v3);
		return mesh.triangles++;
	}

	/** The center (and rotation pivot) becomes the average of the vertices. */
	public void build() {
		center = new SimpleVector();
		for (SimpleVector v : mesh.vertices) {
			center.add(v);
		}
		if (!mesh.vertices.isEmpty()) {
			center.scalarMul(1f / mesh.vertices.size());
		}
		pivot = new SimpleVector(center);
	}

	public void compile() {
	}

	public void strip() {
	}

	public Mesh getMesh() {
		return mesh;
	}

	public String getName() {
		return name;
	}

	public void setTexture(String name) {
		texture = name;
	}

	public void setTextureMatrix(Matrix m) {
	}

	public void setTransparency(int trans) {
		transparency = trans;
	}

	public void setCulling(boolean mode) {
	}

	public void setCollisionMode(int mode) {
	}

	public void setVisibility(boolean mode) {
		visible = mode;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void addChild(Object3D child) {
		child.parent = this;
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void translate(float x, float y, float z) {
		translation.add(new SimpleVector(x, y, z));
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	/** Fills out with the translation (the parents' not included) and returns it. */
	public SimpleVector getTranslation(SimpleVector out) {
		out.set(translation);
		return out;
	}

	public void rotateX(float w) {
		rotation.rotateX(w);
	}

	public void rotateY(float w) {
		rotation.rotateY(w);
	}

	public void clearRotation() {
		rotation.setIdentity();
	}

	public void setScale(float s) {
		scale = s;
	}

	public SimpleVector getRotationPivot() {
		return new SimpleVector(pivot);
	}

	public void setRotationPivot(SimpleVector p) {
		pivot = new SimpleVector(p);
	}

	/** A new vector: the center from build() through this object's and its parents' transforms. */
	public SimpleVector getTransformedCenter() {
		SimpleVector c = new SimpleVector(center);
		for (Object3D o = this; o != null; o = o.parent) {
			c.set(c.x - o.pivot.x, c.y - o.pivot.y, c.z - o.pivot.z);
			o.rotation.transform(c);
			c.scalarMul(o.scale);
			c.add(o.pivot);
			c.add(o.translation);
		}
		return c;
	}

	/** The rotation of this object followed by its parents'. */
	Matrix worldRotation() {
		Matrix m = new Matrix(rotation);
		for (Object3D o = parent; o != null; o = o.parent) {
			m.matMul(o.rotation);
		}
		return m;
	}
}
