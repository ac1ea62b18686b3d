/*
 * Builds two road effects for one track: tire-trail strips laid on the road surface, and clash
 * sprites shown beside a car just past either road edge. registerCar must run for a car before
 * updateEffects does anything for it; it adds two hidden sprite quads to the world and stores them
 * with their animations in clashEffects under the car's hashCode, appending the key to
 * clashCarIds. update is called per frame: it advances each registered clash animation and, while
 * tireMarkActive holds, adds a trail segment every frameInterval calls. updateEffects shows, moves
 * or hides each side from the sign of its count.
 */
package com.bridero.speed.effect;

import android.util.Log;
import android.util.SparseArray;

import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.components.Car;
import com.bridero.speed.components.GameView3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * 道路特效
 * 
 */
public final class RoadEffects {
	/**
	 * Tire-trail texture name; the constructor loads it only when it is non-null and not yet in
	 * the TextureManager, and update assigns it to every trail it builds.
	 */
	private static final String effectTexture = null;

	/**
	 * Gates the trail-building branch of update; while it is false, update only advances clash
	 * animations.
	 */
	private boolean tireMarkActive = false;

	// 刹车轨迹起始坐标
	private SimpleVector tireStart = new SimpleVector();

	// 刹车轨迹结束坐标
	private SimpleVector tireEnd = new SimpleVector();

	// 帧计数
	private int frameCounter = 0;

	/**
	 * Number of update calls per trail segment: with 5, every fifth call closes a segment from
	 * tireStart to the car's current position.
	 */
	private int frameInterval = 5;

	// 当前运行赛道
	private GameView3D track;

	// 产生轮胎轨迹的车辆
	private Car car;

	/**
	 * 轮胎轨迹列表，每隔frameInterval帧添加一个Object3D
	 */
	private ArrayList tireMarks;

	public RoadEffects(GameView3D track) {
		this.track = track;

		// Shared jPCT texture registry, so a texture added here is found by name by later
		// instances and not loaded again.
		TextureManager texManager = TextureManager.getInstance();
		if (effectTexture != null && !texManager.containsTexture(effectTexture)) {
			Texture texture = new Texture(
					AppUtils.openRawResource2(effectTexture), true);
			texture.enable4bpp(true);
			texManager.addTexture(effectTexture, texture);
		}

		tireMarks = new ArrayList();
		// clashCarIds and clashEffects are declared further down; both must exist before
		// registerCar or update runs.
		clashCarIds = new ArrayList();

		clashEffects = new SparseArray();
	}

	/**
	 * 更新轮胎轨迹和碰撞特效
	 */
	public final void update(float delta) {

		if (tireMarkActive) {
			frameCounter++;
			// Counting calls rather than time, so segments come at a fixed call rate whatever
			// delta is.
			if (frameCounter >= frameInterval) {
				frameCounter = 0;

				// Road coordinates, not world coordinates: x holds distance along the road, y the
				// car height, z its lateral offset; RoadInfo converts them below.
				tireEnd.set(car.roadDistance, car.getPosition().y,
						car.lateralOffset);

				SimpleVector trailStart = tireStart;
				SimpleVector trailEnd = tireEnd;

				Log.v("ROAD EFFECT", "Tire Mark, From: "
						+ trailStart.toString() + ", To: "
						+ trailEnd.toString());

				RoadInfo info = track.getRoad();

				// Each end gets its own heading and preceding waypoint, so a segment crossing a
				// waypoint follows the road at both ends.
				float fwdStart = info.getForward(trailStart.x);
				WayPoint lwpStart = info.getLastWayPoint(trailStart.x);

				float fwdEnd = info.getForward(trailEnd.x);
				WayPoint lwpEnd = info.getLastWayPoint(trailEnd.x);

				// Each strip is 0.5 wide, centred one unit to one side of the negated lateral
				// offset; for lateralOffset 2 this first strip spans -3.25 to -2.75. Every corner
				// is shifted -0.5 on y.
				SimpleVector a1 = lwpStart.posAside(fwdStart, -trailStart.z
						- 1.0F - 0.25F);
				a1.y += -0.5F;

				SimpleVector b1 = lwpStart.posAside(fwdStart, -trailStart.z
						- 1.0F + 0.25F);
				b1.y += -0.5F;

				SimpleVector c1 = lwpEnd.posAside(fwdEnd, -trailEnd.z - 1.0F
						- 0.25F);
				c1.y += -0.5F;

				SimpleVector d1 = lwpEnd.posAside(fwdEnd, -trailEnd.z - 1.0F
						+ 0.25F);
				d1.y += -0.5F;

				// Second strip, centred one unit to the other side: for lateralOffset 2 it spans
				// -1.25 to -0.75.
				SimpleVector a2 = lwpStart.posAside(fwdStart, -trailStart.z
						+ 1.0F - 0.25F);
				a2.y += -0.5F;

				SimpleVector b2 = lwpStart.posAside(fwdStart, -trailStart.z
						+ 1.0F + 0.25F);
				b2.y += -0.5F;

				SimpleVector c2 = lwpEnd.posAside(fwdEnd, -trailEnd.z + 1.0F
						- 0.25F);
				c2.y += -0.5F;

				SimpleVector d2 = lwpEnd.posAside(fwdEnd, -trailEnd.z + 1.0F
						+ 0.25F);
				d2.y += -0.5F;

				// 两条轮胎轨迹，每条由两个三角形组成
				Object3D trail = new Object3D(4);
				trail.addTriangle(d1, 1.0f, 0, b1, 0, 0, a1, 0, 1.0f);
				trail.addTriangle(d1, 1.0f, 0, a1, 0, 1.0f, c1, 1.0f, 1.0f);

				trail.addTriangle(d2, 1.0f, 0, b2, 0, 0, a2, 0, 1.0f);
				trail.addTriangle(d2, 1.0f, 0, a2, 0, 1.0f, c2, 1.0f, 1.0f);

				// 设置渲染参数
				trail.setCulling(false); /* disable back-face culling */
				trail.setTransparency(255);
				trail.getMesh().compress(); /* get rid off unused vertexes */
				trail.build();
				trail.setTexture(effectTexture);

				// 添加到世界
				track.getWorld().addObject(trail);
				tireMarks.add(trail); /* keep track of it */

				// The next segment starts where this one ended, so consecutive strips join without
				// gaps.
				tireStart.set(tireEnd);
			}
		}

		// Slots 1 and 3 of each stored array are the two animations; advance changes nothing for
		// one that is not playing.
		int numCars = clashCarIds.size();
		for (int i = 0; i < numCars; i++) {
			int carId = (Integer) clashCarIds.get(i);
			Object[] effect = (Object[]) clashEffects.get(carId);
			((SpriteAnimation) effect[1]).advance(delta);
			((SpriteAnimation) effect[3]).advance(delta);
		}
	}

	public final void registerCar(Car car) {
		TextureManager texManager = TextureManager.getInstance();
		String clashTexture = "effect_clash_fense.png";

		if (!texManager.containsTexture(clashTexture)) {
			texManager
					.addTexture(clashTexture, new Texture(AppUtils
							.openRawResource2(clashTexture), true));
		}

		// Cars are keyed by hashCode, so registering the same car twice is skipped and adds no
		// second pair of objects to the world.
		int carId = car.hashCode();
		if (clashEffects.indexOfKey(carId) < 0) {
			clashCarIds.add(carId);

			Object[] rightSideClashEffect = createClashEffect(track.getWorld());
			Object[] leftSideClashEffect = createClashEffect(track.getWorld());

			// Slots 0 and 1 are the ones placeEffectOnSide and hideEffect use for the left side,
			// slots 2 and 3 for the right.
			clashEffects.put(carId, new Object[] { rightSideClashEffect[0],
					rightSideClashEffect[1], leftSideClashEffect[0],
					leftSideClashEffect[1] });
		}
	}

	/**
	 * 做两侧特效
	 */
	private SparseArray clashEffects;

	/**
	 * Keys of clashEffects in registration order, giving update a plain index loop over registered
	 * cars.
	 */
	private ArrayList clashCarIds;

	/**
	 * 含伪正交的对象和动画
	 */
	private static Object[] createClashEffect(World world) {
		// A quad 5 wide along z (-2.5 to 2.5) and 2 tall along y (-2 to 0), lying in the x=0
		// plane; placeEffectOnSide orients it with rotateY.
		SimpleVector bottomLeft = new SimpleVector(0.0F, -2.0F, 2.5F);
		SimpleVector topLeft = new SimpleVector(0.0F, 0.0F, 2.5F);
		SimpleVector topRight = new SimpleVector(0.0F, 0.0F, -2.5F);
		SimpleVector bottomRight = new SimpleVector(0.0F, -2.0F, -2.5F);

		Object3D texCar = new Object3D(2);
		texCar.addTriangle(bottomRight, 1.0F, 0, bottomLeft, 0, 0, topLeft, 0,
				1.0F);
		texCar.addTriangle(bottomRight, 1.0F, 0, topLeft, 0, 1.0F, topRight,
				1.0F, 1.0F);

		texCar.setCulling(false); /* disable back-face culling */
		texCar.setTransparency(255);
		texCar.getMesh().compress(); /* get rid off unused vertexes */
		texCar.build();
		texCar.setTexture("effect_clash_fense.png");

		// 2x2 atlas with three of its cells used, each frame held 0.03 time units, looping until
		// stopped.
		SpriteAnimation anim = new SpriteAnimation(2, 2, 3, 0.03F, true);
		anim.attach(texCar);
		// Starts hidden; only placeEffectOnSide makes it visible.
		texCar.setVisibility(false);

		world.addObject(texCar);
		return new Object[] { texCar, anim };
	}

	/**
	 * A positive count shows and places that side, a negative count hides it, and zero leaves it
	 * as it is; an unregistered car is ignored.
	 */
	public final void updateEffects(Car car, int leftByteCount,
			int rightByteCount) {
		int carId = car.hashCode();
		Object[] effects = (Object[]) clashEffects.get(carId);
		if (effects != null) {
			if (leftByteCount > 0)
				placeEffectOnSide(car, true, effects);
			else if (leftByteCount < 0) {
				hideEffect(true, effects);
			}
			if (rightByteCount > 0)
				placeEffectOnSide(car, false, effects);
			else if (rightByteCount < 0) {
				hideEffect(false, effects);
			}
		}
	}

	private void placeEffectOnSide(Car car, boolean leftSided, Object[] effects) {
		RoadInfo info = track.getRoad();
		// Just outside the road edge: with roadHalfWidth 6 the sprite sits at 6.8 for the left
		// side, or -6.8 for the right.
		float distance = info.roadHalfWidth + 0.8F;

		if (!leftSided)
			distance *= -1.0F;

		WayPoint lwp = info.getLastWayPoint(car.roadDistance);
		SimpleVector sidePoint = lwp
				.posAside(info.getForward(car.roadDistance), distance);
		Object3D obj = null;
		SpriteAnimation anim = null;
		if (leftSided) {
			obj = (Object3D) effects[0];
			anim = (SpriteAnimation) effects[1];
		} else {
			obj = (Object3D) effects[2];
			anim = (SpriteAnimation) effects[3];
		}
		obj.setVisibility(true);
		// Clearing first makes each call set an absolute pose, so calling this every frame does
		// not pile up rotations or offsets.
		obj.clearTranslation();
		obj.clearRotation();
		// Quarter turn (π/2) added to the negated waypoint heading.
		obj.rotateY(-lwp.angleH + 1.5707964F);

		obj.translate(sidePoint.x, sidePoint.y, sidePoint.z);
		// Starting only when idle keeps repeated calls from resetting the animation to frame 0.
		if (!anim.isPlaying())
			anim.start();
	}

	private static void hideEffect(boolean leftSided, Object[] effects) {
		Object3D obj = null;
		SpriteAnimation anim = null;
		if (leftSided) {
			obj = (Object3D) effects[0];
			anim = (SpriteAnimation) effects[1];
		} else {
			obj = (Object3D) effects[2];
			anim = (SpriteAnimation) effects[3];
		}
		obj.setVisibility(false);
		// stop also shows frame 0, so a later start begins from the first cell.
		anim.stop();
	}
}
