/*
 * A missile fired along the road: a dummy parent object carrying a missile mesh and a shadow mesh.
 * start places it at a road distance and lane and marks it active; each update then tests every
 * car but the shooter for a hit, moves it forward, steers it sideways toward the car ranked just
 * ahead of the shooter, and re-places it on the road. It becomes inactive on a hit or after 800
 * units of travel.
 */
package com.bridero.speed.components;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Iterator;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public final class MissileItem extends Object3D {
	private float distance;
	private float speed;
	private float startDistance;
	private float length;
	private float width;
	private float heightOffset;
	private float laneOffset;
	private Object3D missileMesh;
	private Object3D shadowMesh;
	private GameView3D gameView;
	/**
	 * The car that fired; it is never hit and is the reference for picking the target.
	 */
	private Car segment;
	private boolean active;
	SimpleVector tempVector = new SimpleVector();
	/**
	 * start sets 2, and update does nothing unless state is above 1.
	 */
	private int state;

	public MissileItem(Object3D missileTemplate, Object3D shadowTemplate, GameView3D gameView) {
		super(Object3D.createDummyObj());
		active = false;
		heightOffset = 0.0F;
		state = 0;
		this.gameView = gameView;
		missileMesh = new Object3D(missileTemplate);
		shadowMesh = new Object3D(shadowTemplate);
		addChild(missileMesh);
		addChild(shadowMesh);
		length = 1.0F;
		width = 1.0F;
		speed = 0.2F;
		heightOffset = -1.2F;
	}

	public final void update(float deltaTime) {
		if (active && state > 1) {
			// Distance covered this frame: speed 0.2 and a 0.016 s frame give 0.2 × 0.016 × 1000 =
			// 3.2 units.
			float travel = speed * deltaTime * 1000F;
			if (gameView != null && gameView.cars != null) {
				for (Iterator iterator = gameView.cars.iterator(); iterator.hasNext();) {
					Car car = (Car) iterator.next();
					if (segment != null && car.equals(segment))
						continue;
					// Wraps the missile's total distance into one lap so it compares with the
					// car's position on the track.
					float carDistR = distance % car.road.fullDistance;
					// A car is passed over when the missile is ahead by more than half its length
					// plus the car's own travel this frame plus 2.5, behind by more than half its
					// length plus 2.5 (3 with length 1), or off to the side by more than width/2 +
					// 4 (4.5 with width 1).
					boolean frontOverlap = carDistR - car.roadDistance > length / 2.0F
							+ (car.speed * deltaTime * 1000F) + 2.5F;
					boolean backOverlap = car.roadDistance - carDistR > length / 2.0F + 2.5F;
					boolean timeOverlap = frontOverlap | backOverlap;
					boolean spaceOverlap = Math.abs(laneOffset - car.lateralOffset) > width / 2.0F + 4F;
					if (timeOverlap | spaceOverlap)
						continue;
					// A hit hides both meshes, tells the car, and stops checking other cars.
					active = false;
					missileMesh.setVisibility(false);
					shadowMesh.setVisibility(false);
					car.onMissileHit();
					break;
				}

			}
			if (speed > 0.0F) {
				distance += travel;
				float laneCurrentPos = 0;
				if (gameView != null && gameView.cars != null && segment != null) {
					// Steer sideways toward the car ranked just ahead of the shooter.
					for (Iterator iterator = gameView.cars.iterator(); iterator.hasNext();) {
						Car car = (Car) iterator.next();
						if (car.rank == segment.rank - 1) {
							float dLaneDistance = laneOffset - car.lateralOffset;
							float dLaneTimeDistance = car.trackDistance - distance;
							// Sideways step per frame is the lateral gap divided by the frames
							// needed to close the distance gap: a gap of 4 with 32 units ahead
							// closing at 1.6 per frame takes 20 frames, so 0.2 per frame. If
							// several cars share that rank, the last one in the list decides.
							laneCurrentPos = dLaneDistance / (dLaneTimeDistance / ((speed - car.speed) * deltaTime * 1000F));
						}
					}

				}
				laneOffset -= laneCurrentPos;
				RoadInfo roadinfo = gameView.getRoad();
				float relativeYpos = roadinfo.getForward(distance);
				WayPoint waypoint = roadinfo.getLastWayPoint(distance);
				// Moves the object back to the origin, since translate is relative, before
				// rotating it to the waypoint heading and placing it beside the road.
				getTranslation(tempVector);
				tempVector.scalarMul(-1F);
				translate(tempVector);
				clearRotation();
				rotateX(waypoint.angleV);
				// The quarter-turn offset of 1.5707964 radians turns the heading angle into the
				// model's facing.
				rotateY(-waypoint.angleH + 1.5707964F);
				tempVector.set(waypoint.posAside(relativeYpos, -laneOffset));
				translate(tempVector);
			}
			float distanceTraveled = distance - startDistance;
			// Range limit: 800 units past the start position ends the flight.
			if (distanceTraveled > 800F) {
				active = false;
				missileMesh.setVisibility(false);
				shadowMesh.setVisibility(false);
				return;
			}
		}
	}

	public final void start(float position, float lane, Car car) {
		segment = car;
		distance = position;
		laneOffset = lane;
		gameView.getWorld().addObject(missileMesh);
		gameView.getWorld().addObject(shadowMesh);
		missileMesh.clearTranslation();
		shadowMesh.clearTranslation();
		// Scale and downward offset apply to the missile mesh only; the shadow keeps its template
		// size and height.
		missileMesh.setScale(2.0F);
		missileMesh.translate(0.0F, heightOffset, 0.0F);
		active = true;
		startDistance = position;
		missileMesh.setVisibility(true);
		shadowMesh.setVisibility(true);
		state = 2;
	}

	public final boolean isActive() {
		return active;
	}
}
