/*
 * A scoring marker on the road whose size, sinking, point value and pickup radius come from a type
 * index into parallel tables. placeOnRoad sets it on the road. Once markCollected flags it, each
 * follow call pulls it toward the car, and isInRange tests the pickup distance. configure resets
 * every per-use field, so the same marker can be reused with new settings.
 */
package com.bridero.speed.components;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public final class RoadMarker {
	private static final float[] scales = { 1.0F, 2.0F, 3.0F };
	private static final float[] verticalOffsets = { 0.0F, -0.5F, -1.0F };
	private static final int[] scorePointsLarge = { 100, 1000, 10000 };
	private static final int[] scorePointsSmall = { 10, 100, 1000 };
	private static final float[] triggerRadii = { 3.0F, 3.0F, 3.5F };
	private final float initialProgress = 0.2F;
	private final float maxProgress = 0.8F;
	private final float progressStep = 0.15F;
	private float progress = initialProgress;
	boolean collected = false;
	float distance;
	float lateralOffset;
	float verticalOffset;
	float scale;
	private float maxHeight;
	private float baseHeight;
	float points;
	private float triggerRadius;
	Object3D model;
	SimpleVector position = new SimpleVector();
	GoldItemGenerator context;

	RoadMarker(GoldItemGenerator gen, Object3D template, float dist,
			float offset, int typeIndex, int variant) {
		this(gen, template, dist, offset, typeIndex, variant, (byte) 0);
	}

	private RoadMarker(GoldItemGenerator gen, Object3D template, float dist,
			float offset, int typeIndex, int variant, byte flag) {
		this.context = gen;
		this.model = new Object3D(template);
		this.configure(dist, offset, typeIndex, variant);
	}

	final void configure(float dist, float offset, int typeIndex, int variant) {
		distance = dist;
		lateralOffset = offset;
		verticalOffset = verticalOffsets[typeIndex];
		scale = scales[typeIndex];
		maxHeight = scale * 6.0F;
		baseHeight = scale * 1.0F;
		// typeIndex must be 0 to 2; variant 0 takes the smaller table and any other value the
		// larger one, so type 1 is worth 100 or 1000.
		points = variant == 0 ? scorePointsSmall[typeIndex]
				: scorePointsLarge[typeIndex];
		triggerRadius = triggerRadii[typeIndex];
		collected = false;
		progress = initialProgress;
	}

	static void markCollected(RoadMarker marker) {
		marker.collected = true;
	}

	// Places the marker on the road at its distance and lateral offset, facing along the road
	static void placeOnRoad(RoadMarker marker) {
		RoadInfo road = marker.context.game.getRoad();
		float forward = road.getForward(marker.distance);
		WayPoint wp = road.getLastWayPoint(marker.distance);
		marker.model.clearTranslation();
		marker.model.clearRotation();
		marker.model.setScale(marker.scale);
		// The road direction from the waypoint's horizontal angle is turned a quarter turn so the
		// model faces along the road.
		marker.model.rotateY(-wp.angleH + 1.5707964F);
		marker.position.set(wp.posAside(forward, marker.lateralOffset));
		marker.position.y += marker.verticalOffset;
		marker.model.translate(marker.position);
	}

	public final void follow(Car car) {
		if (!collected)
			return;

		// progress starts at 0.2 and grows by 0.15 per call up to 0.8, giving 0.35, 0.5, 0.65,
		// then 0.8 from the fourth call on; each step blends from the marker's current position,
		// not its starting one.
		progress += progressStep;
		progress = Math.min(progress, maxProgress);

		SimpleVector pos = AppUtils.interpolateVector(
				model.getTransformedCenter(),
				car.getTransformedCenter(),
				progress);

		// Height is pinned 0.75 above the car's centre instead of being interpolated.
		pos.y = car.getTransformedCenter().y + 0.75F;

		model.clearTranslation();
		model.setScale(scale);
		model.translate(pos);
	}

	public final boolean isInRange(Car car) {
		SimpleVector markerPos = model.getTransformedCenter();
		SimpleVector carPos = car.getTransformedCenter();
		// Unlike RoadItem.isNear, this uses full 3D distance, including height.
		return markerPos.distance(carPos) <= triggerRadius;
	}
}
