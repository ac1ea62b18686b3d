/*
 * Holds one loaded car's 3D objects (body, front wheel, rear wheel and a flat shadow).
 * CarModelLoader fills in these package-private fields.
 */
package com.bridero.speed.callbacks;

import com.threed.jpct.Object3D;

public final class CarModel {
	Object3D shadow;
	Object3D frontWheel;
	Object3D rearWheel;
	Object3D body;
	
	public final Object3D getBody() {
		return this.body;
	}
	
	public final Object3D getFrontWheel() {
		return this.frontWheel;
	}
	
	public final Object3D getRearWheel() {
		return this.rearWheel;
	}
	
	public final Object3D getShadow() {
		return this.shadow;
	}
}
