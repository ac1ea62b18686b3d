/*
 * Swing state for one mesh. SceneLoader.animateLights moves angle by speed times direction and
 * flips direction outside minAngle to maxAngle.
 */
package com.bridero.speed.components;

import com.threed.jpct.Object3D;

final class LightRotor {
	Object3D mesh = null;
	float speed;
	float minAngle;
	float maxAngle;
	float direction;
	float angle;

	LightRotor(Object3D mesh, float speed, float minAngle, float maxAngle) {
		this.mesh = mesh;
		this.speed = speed;
		this.minAngle = minAngle;
		this.maxAngle = maxAngle;
		direction = 1;
		angle = 0;
	}

}
