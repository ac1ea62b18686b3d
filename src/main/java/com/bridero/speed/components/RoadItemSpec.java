/*
 * Plain data for one road item; lateralRatio is a fraction of road width.
 */
package com.bridero.speed.components;

public final class RoadItemSpec {
	public int wayPointIndex;
	public float distance;
	public float lateralRatio;

	public RoadItemSpec(int wayIndex, float dist, float lateralRatio) {
		this.wayPointIndex = wayIndex;
		this.distance = dist;
		this.lateralRatio = lateralRatio;
	}
}
