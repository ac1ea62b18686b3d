/*
 * A pickup placed on the road: it copies a shared template model and places it at a distance along
 * the road and a sideways offset. It can then be spun over time and tested for whether a point
 * lies close to it horizontally. The owning RoadItemManager supplies the world and road it is
 * placed in.
 */
package com.bridero.speed.components;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public final class RoadItem {
	private RoadItemManager manager;
	private Object3D model;
	int wayPointIndex;
	private float distance;
	private float lateralOffset;
	private float radius;
	private SimpleVector position;

	public RoadItem(RoadItemManager manager, Object3D template,
			int wayPointIndex, float distance, float lateralOffset) {
		this.position = new SimpleVector();
		this.manager = manager;
		this.model = new Object3D(template);
		this.wayPointIndex = wayPointIndex;
		this.distance = distance;
		this.lateralOffset = lateralOffset;
		this.radius = 1.0F;
	}

	public final void place() {
		RoadInfo road = this.manager.world.getRoad();

		float forward = road.getForward(this.distance);
		WayPoint wp = road.getLastWayPoint(this.distance);

		this.position.set(wp.posAside(forward, this.lateralOffset));

		this.model.clearTranslation();
		this.model.clearRotation();
		this.model.translate(this.position);

		this.manager.world.getWorld().addObject(this.model);
	}

	public final void spin(float dt) {
		// The angle is proportional to dt, so the spin rate does not depend on frame rate.
		this.model.rotateY(4.1887903F * dt);
	}

	public final boolean isNear(SimpleVector point) {
		SimpleVector itemCenter = this.model.getTransformedCenter();

		SimpleVector centerFlat = new SimpleVector(itemCenter.x, 0.0F,
				itemCenter.z);
		SimpleVector pointFlat = new SimpleVector(point.x, 0.0F, point.z);

		// Height is ignored; with radius 1, a point within 3 units in the x-z plane counts as
		// near, even if it is 2.9 units away sideways and 10 units above.
		float dist = centerFlat.distance(pointFlat);
		return (dist < 2.0F + this.radius);
	}
}
