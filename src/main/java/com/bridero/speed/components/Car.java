/*
 * Simulates one race car on a waypoint road and keeps its 3D parts in step with that simulation. A
 * car is built by create, which clones the shared meshes under a dummy root, attaches effect
 * sprites and calls reset, and it is added to a World with addToWorld. Each frame update moves the
 * car along the current waypoint by speed and steering angle, wraps waypoints and laps, clamps it
 * between the road walls and rebuilds the transform from position, heading and pitch. For the
 * player it also resolves bumps with AI cars, pickups and voice cues, and for AI cars updateAi
 * sets lane and target speed from the CarStats profile. Items, nitro, boosts and hits change speed
 * through statusFlags, a countdown in effectTimer and speedCap, which update reads on the next
 * frame.
 */
package com.bridero.speed.components;

import com.bridero.speed.achievement.CarSpec;
import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.callbacks.CarStats;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.Updatable;
import com.bridero.speed.effect.SpeedFlowEffect;
import com.bridero.speed.effect.GlowSprite;
import com.bridero.speed.effect.MotionTween;
import com.bridero.speed.effect.TrailEffect;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.Iterator;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.RoadItemData;
import speedbase.android.realbotou.com.RoadItemGroupData;
import speedbase.android.realbotou.com.WayPoint;

/**
 * A racing vehicle - handles movement, steering, wheel physics, lateral collisions,
 * road item interaction, AI behaviour, and visual effects.
 */
public class Car extends Object3D implements Updatable {

	/**
	 * Static, so it is drawn once per class load and every car shares the same swerve interval, a
	 * value in [4, 9).
	 */
	private static final float swerveInterval = (float) Math.random() * 5.0F + 4.0F;

	/**
	 * Each entry is read as a float[3]: start and end road distance, then the speed factor used
	 * while the car is inside that range.
	 */
	protected ArrayList speedZones; // speed modifiers by road position [start, end, factor]

	protected Object3D body;
	protected Object3D frontWheels;
	protected Object3D rearWheels;
	protected Object3D cockpit;

	/**
	 * Null for the player car, so code that reads profile must only run for AI cars.
	 */
	public CarStats profile; // AI behaviour stats (non-player only)
	private boolean accelerating;
	private FlashTimer steering; // acceleration item timer
	private DelayTimer nitro; // tracks nitro duration
	private float pendingSteer; // steering direction pending activation
	public CarSpec settings; // original car specification
	private MotionTween spin; // Y-axis rotation tween (spin-out)

	private GlowSprite goldFxSmall;
	private GlowSprite goldFxLarge;
	private GlowSprite itemFxSmall;
	private GlowSprite itemFxLarge;
	private boolean aiEnabled;
	private float smoothHeading;
	private float smoothPitch;
	private float prevHeading;
	private float prevPitch;
	/**
	 * Replaced, not mutated, by reset, placeAt and update; getPosition hands out this reference.
	 */
	protected SimpleVector position;
	protected float heading;
	protected float pitch;
	/**
	 * Steering angle relative to the current waypoint, kept within plus or minus PI/2 by steer and
	 * by the waypoint-crossing step in update.
	 */
	protected float steerAngle;

	public float speed = 0F;
	protected float baseSpeed = 0F;
	protected float targetSpeed = 0F;
	/**
	 * Speed that update accelerates toward or brakes down to; applyEffect sets it to zero for a
	 * hit.
	 */
	protected float speedCap = 0F;
	protected float acceleration = 0F;
	protected float steerRate = 0F;
	protected boolean onShoulder = false;
	public GameView3D game = null;

	public boolean active = true;
	private SimpleVector scratchTranslation = new SimpleVector(0.0F, 0.0F, 0.0F);

	// status bits
	protected int statusFlags = 0;
	/**
	 * Flags copied into statusFlags when effectTimer runs out; every writer in this class sets it
	 * to zero.
	 */
	protected int pendingFlags = 0;

	/**
	 * A value of -1 means no timed status is running; update only counts down while it is zero or
	 * above.
	 */
	protected float effectTimer = -1F; // seconds remaining for current status
	public int laps = 0;
	public int waypointIndex = 0;
	public float segmentProgress = 0F;
	public float lateralOffset = 0F;
	public boolean isPlayer = false; // true only for the player's car
	public boolean isRival = false; // true for boss chase car
	public boolean finished = false;
	public int rank = 0;
	/**
	 * Rebuilt by updateTransform from laps, the previous waypoint's distance and segmentProgress,
	 * so it grows across laps.
	 */
	public float trackDistance = 0F; // total driven distance (laps * fullDistance + current)
	/**
	 * trackDistance modulo the lap length, used for comparisons between cars on the same lap.
	 */
	public float roadDistance = 0F; // distance within current lap
	public RoadInfo road = null;
	private boolean shoulderWarned = false;

	private boolean beCarefulSaid = false;
	private boolean behindPlayer = false;

	/** When true, the player skips car collisions and pickups. */
	private boolean invulnerable = false;

	private boolean nitroOn = false;

	private float cooldown = 0;
	private GlowSprite bombFx = null;
	private GlowSprite lightningFx = null;
	private TrailEffect trailFx = null;
	private SpeedFlowEffect boostFx = null;

	// --- Steering wheel tracking (player only) ---
	private float wheelAngle = 0.0F; // current visual rotation of the steering wheel
	private float targetWheelAngle = 0.0F; // angle the wheel is easing toward

	private float turnDelay = -1F; // seconds until pending steer takes effect (-1 = inactive)

	private float spinTimer = -1F; // recurring road event interval countdown

	private float blastTimer = -1F; // recurring lightning interval countdown
	private boolean firstTick = true; // snap angles on first frame to prevent blend lag
	private float swerveTimer = 0F; // accumulator for AI random lane swerve

	private float swerveTarget = 0F;

	// --- AI racing behaviour ---
	private float pickTimer = 0F; // accumulator for repair interval
	private int pickCount = 0; // how many times turbo has activated this race

	private float followTarget = 0F; // lateral position to follow (used by turbo)
	private float rushTimer = 0F; // accumulator for bumper rush tracking

	private float pendingSpins = 0F; // number of road events to fire at fixed interval

	private float pendingBlasts = 0F; // number of lightning strikes to fire at fixed interval

	private float turboTimer = 999.0F; // accumulator for turbo interval

	/**
	 * Shortcut for a player car, without AI stats or a speed limit.
	 */
	public static Car create(CarSpec spec, GameView3D game3d, RoadInfo road,
							 Object3D mesh, Object3D wheelFront, Object3D wheelRear, Object3D spoiler) {
		return create(spec, game3d, road, true, mesh, wheelFront, wheelRear, spoiler, null, 0F);
	}

	/** Builds a car clone with all sub-parts extracted from the shared meshes. */
	public static Car create(CarSpec spec, GameView3D game3d, RoadInfo road, boolean isPlayer,
							 Object3D carMesh, Object3D wheelFront, Object3D wheelRear, Object3D spoiler,
							 CarStats carStats, float speedLimit) {
		Object3D body = carMesh.cloneObject();
		Object3D frontW = wheelFront.cloneObject();
		Object3D rearW = wheelRear.cloneObject();
		Object3D spoilerPart = spoiler.cloneObject();

		// The car itself is an empty dummy; the cloned body is its child and wheels and spoiler
		// hang off the body, so turning the body turns them too.
		Car car = new Car(Object3D.createDummyObj());
		car.settings = spec;
		car.body = body;
		car.frontWheels = frontW;
		car.rearWheels = rearW;
		car.cockpit = spoilerPart;
		car.addChild(car.body);
		car.body.addChild(car.frontWheels);
		car.body.addChild(car.rearWheels);
		car.body.addChild(car.cockpit);

		// Same offset that updateTransform reapplies each frame for the player, with shake added
		// on x.
		car.cockpit.translate(0F, -0.06F, -0.2F);
		car.isPlayer = isPlayer;
		car.game = game3d;
		car.road = road;
		car.speedZones = game3d.getLevel().car.curveProfiles;
		// Must run after isPlayer and game are set, because the player-only sprites and effect
		// registration depend on them.
		car.createEffects();

		if (!car.isPlayer) {
			car.initProfile(carStats, speedLimit);
		}

		car.reset();
		return car;
	}

	protected Car(Object3D obj) {
		super(obj);
	}

	/** AI paces itself by its road distance relative to the player. */
	private void adjustSpeedToLeader(ArrayList carList, float dt) {
		if (isPlayer || game.getRaceMs() <= 1000F || !aiEnabled) {
			return;
		}
		Car player = null;
		Iterator iter = carList.iterator();
		while (true) {
			if (!iter.hasNext()) {
				player = null;
				break;
			}
			Car candidate = (Car) iter.next();
			if (candidate.isPlayer) {
				player = candidate;
				break;
			}
		}
		profile.update(dt, roadDistance - player.roadDistance);
	}

	/** Blend between two angles, handling the discontinuity near +-PI. */
	private static float blendAngle(float target, float source) {
		if (Math.abs(target - source) > 3.1415927F) {
			if (target < 0F) {
				target += 6.2831855F;
			}
			if (source < 0F) {
				source += 6.2831855F;
			}
		}
		return F.norm(0.2F * target + 0.8F * source);
	}

	/**
	 * Checks every road item against this car's lap-relative distance and mirrored lane. Only
	 * group id 1 acts: it restarts the steering timer once and sets speed to speedCap.
	 */
	private void collectItemsInternal(float dt) {
		LevelData worldData = game.getLevelData();
		if (worldData == null || worldData.items == null) {
			return;
		}
		if (isPlayer && invulnerable) {
			return;
		}
		float distCar = trackDistance;
		float laneOffset = -lateralOffset;
		// Reduces trackDistance to a distance within the lap so it can be compared with item
		// distances.
		while (distCar > road.fullDistance) {
			distCar -= road.fullDistance;
		}
		Iterator items = worldData.items.iterator();
		while (items.hasNext()) {
			RoadItemData obstacle = (RoadItemData) items.next();
			RoadItemGroupData obstacleGroup = worldData.getGroup(obstacle.gid);
			// The window reaches half the item length plus this frame's travel plus 2.5 ahead,
			// half the length plus 2.5 behind, and half the width plus 1 sideways. With length 4,
			// speed 0.05 and dt 0.02 the forward reach is 2 + 1 + 2.5 = 5.5.
			if (obstacle.distance - distCar > obstacleGroup.length / 2.0F + speed * dt * 1000.0F + 2.5
					|| distCar - obstacle.distance > obstacleGroup.length / 2.0F + 2.5
					|| Math.abs(obstacle.offset - laneOffset) > obstacleGroup.width / 2.0F + 1.0F) {
				continue;
			}
			switch (obstacleGroup.gid) {
				case 1:
					if (!steering.running) {
						steering.restart();
						if (isPlayer) {
							game.playSound("game_item_acc");
						}
					}
					speed = speedCap;
					break;
			}
		}
	}

	/**
	 * Spawns a missile one unit ahead of this car, shifted sideways by direction from its lane.
	 */
	private void notifyRoadEvent(float direction) {
		if (game.missiles != null) {
			game.missiles.spawn(trackDistance + 1.0F, lateralOffset + direction, this);
		}
	}

	/**
	 * For the player, a change from zero to a turned target starts drift handling in the game and
	 * a return to zero stops it; any other change only updates the target.
	 */
	private void setWheelTarget(float target) {
		float previous = targetWheelAngle;
		targetWheelAngle = target;
		if (isPlayer) {
			if (previous == 0F && targetWheelAngle != 0F) {
				game.startDrift(this);
			} else if (previous != 0F && targetWheelAngle == 0F) {
				game.stopDrift();
			}
		}
	}

	/**
	 * The player keeps 99 percent of speed, then the cosine of the steering angle: at 60 degrees
	 * into the wall speed halves, and at the PI/2 clamp it drops to zero. AI speed is left as it
	 * is.
	 */
	private void onWallHit(boolean hitLeft) {
		if (isPlayer) {
			speed *= 0.99F;
			if (Math.abs(steerAngle) < 1.5707964F) {
				speed = (float) (speed * Math.cos(steerAngle));
				if (speed < 0F) {
					speed = 0F;
				}
			} else {
				speed = 0F;
			}
		}
		// only the player triggers camera shake on wall bump
		if (hitLeft) {
			if (isPlayer) {
				game.getEffects().updateEffects(this, 1, 0);
			}
		} else {
			if (isPlayer) {
				game.getEffects().updateEffects(this, 0, 1);
			}
		}
	}

	/**
	 * Rebuilds the dummy's transform from scratch each frame: cancels the current translation,
	 * clears rotation, applies pitch, then yaw offset by PI/2, then moves to position.
	 */
	private void updateTransform() {
		// Copying the raw angles on the first frame keeps blendAngle from easing in from stale
		// values after reset.
		if (firstTick) {
			prevPitch = pitch;
			prevHeading = heading;
			firstTick = false;
		}

		smoothPitch = blendAngle(pitch, prevPitch);
		smoothHeading = blendAngle(heading, prevHeading);
		getTranslation(scratchTranslation);
		scratchTranslation.scalarMul(-1.0F);
		translate(scratchTranslation);
		clearRotation();

		rotateX(smoothPitch);
		rotateY(-smoothHeading + 1.5707964F);
		translate(position.x, position.y, position.z);

		if (isPlayer) {
			cockpit.clearTranslation();
			float shakeX = accelerating ? AppUtils.randomFloat(-0.2F, 0.2F) : 0F;
			cockpit.translate(shakeX, -0.06F, -0.2F);
		}

		prevPitch = smoothPitch;
		prevHeading = smoothHeading;
		// Example: lap length 1000, laps 1, previous waypoint distance 300 and segmentProgress 20
		// give trackDistance 1320 and roadDistance 320.
		float distance = waypointIndex > 0 ? ((WayPoint) road.get(waypointIndex - 1)).distance : 0F;
		trackDistance = laps * road.fullDistance + distance + segmentProgress;
		roadDistance = trackDistance % road.fullDistance;
	}

	/**
	 * AI cars spin out with effect 3; the player just stops. The sprite and sound play either way.
	 */
	private void onLightningHit() {
		if (!isPlayer) {
			applyEffect(3);
		} else {
			speed = 0.0F;
		}
		lightningFx.show();
		game.playSound("game_hit_lightning");
	}

	/**
	 * Puts the car back at road.start on waypoint 0 with zero speed, clears all flags, timers and
	 * effects, and for AI cars sets targetSpeed back to baseSpeed.
	 */
	public final void reset() {
		body.clearTranslation();
		body.clearRotation();
		active = true;
		position = new SimpleVector(road.start);
		firstTick = true;

		// initial heading and pitch from the first way point
		WayPoint start = (WayPoint) road.get(0);
		// With a zero first argument atan2 gives 0 for positive cosV and PI for negative, so
		// heading is angleH, turned round when the waypoint's cosine is negative.
		heading = (float) Math.atan2(0D, start.cosV) + start.angleH;
		pitch = (float) Math.asin(start.sinV);

		steerAngle = 0F;
		laps = 0;
		waypointIndex = 0;
		segmentProgress = 0F;
		lateralOffset = 0F;
		speed = 0F;
		// Initial cap taken from the spec; update replaces it on the first accelerating frame.
		speedCap = settings.steering;
		acceleration = 0F;
		accelerating = false;
		// Lateral gain used by steer: durability 10 gives 1.5.
		steerRate = 1.0F + settings.durability / 20.0F;
		shoulderWarned = false;
		beCarefulSaid = false;
		behindPlayer = false;
		invulnerable = false;
		nitroOn = false;
		statusFlags = 0;
		pendingFlags = 0;
		effectTimer = -1F;

		// New timers each reset, so any running timer from the last race is dropped.
		steering = new FlashTimer(this);
		nitro = new DelayTimer(this);
		cooldown = 0F;
		if (lightningFx != null) {
			lightningFx.hide();
		}
		if (bombFx != null) {
			bombFx.hide();
		}
		if (trailFx != null) {
			trailFx.stop();
		}
		if (boostFx != null) {
			boostFx.hide();
		}
		game.getEffects().updateEffects(this, -1, -1);

		targetWheelAngle = 0F;
		wheelAngle = 0F;
		turnDelay = -1F;
		spin = null;
		if (goldFxSmall != null) {
			goldFxSmall.hide();
		}
		if (goldFxLarge != null) {
			goldFxLarge.hide();
		}
		if (itemFxSmall != null) {
			itemFxSmall.hide();
		}
		if (itemFxLarge != null) {
			itemFxLarge.hide();
		}
		if (!isPlayer) {
			pickTimer = 0F;
			pickCount = 0;
			followTarget = 0F;
			rushTimer = 0F;
			swerveTimer = 0F;
			swerveTarget = 0F;
			turboTimer = 999.0F;
			targetSpeed = baseSpeed;
		}
		spinTimer = -1F;
		blastTimer = -1F;
	}

	/**
	 * Only while racing. settings.nitroBoost scales the angle change, clamped to plus or minus
	 * PI/2, while steerRate times 4 scales the sideways shift.
	 */
	public final void steer(float dist) {
		if (game.isRacing()) {
			steerAngle += settings.nitroBoost * dist;
			if (steerAngle > 1.5707964F) {
				steerAngle = 1.5707964F;
			}
			if (steerAngle < -1.5707964F) {
				steerAngle = -1.5707964F;
			}

			lateralOffset += steerRate * dist * 4.0F;
		}
	}

	/**
	 * Places the car by distance from the current waypoint, walking forward and wrapping waypoints
	 * until the distance fits in a segment, then sets the pose with zero steering angle.
	 */
	public final void placeAt(float distance, float offset) {
		segmentProgress = distance;
		lateralOffset = offset;
		steerAngle = 0F;
		// Negative distances are first raised by whole laps so the walk below only moves forward.
		while (segmentProgress < 0F) {
			segmentProgress += road.fullDistance;
		}

		WayPoint segment = null;
		do {
			segment = (WayPoint) road.get(waypointIndex);
			if (segmentProgress > segment.length) {
				segmentProgress -= segment.length;
				waypointIndex++;
				if (waypointIndex >= road.wpCount) {
					waypointIndex = 0;
				}
			} else {
				position = segment.posAside(segmentProgress, -offset);
				// cos(0) is 1 and sin(0) is 0, so the pose follows the waypoint direction exactly,
				// the same as reset.
				float rangeH = (float) Math.cos(0.0);
				heading = F.norm((float) Math.atan2((float) Math.sin(0.0), segment.cosV * rangeH) + segment.angleH);
				pitch = F.norm((float) Math.asin(segment.sinV * rangeH));
				updateTransform();
				return;
			}
		} while (true);
	}

	/**
	 * Only the player honours the shoulder speed; AI cars always use the normal one.
	 */
	public final void setTargetSpeed(float normalSpeed, float shoulderSpeed, boolean onShoulder) {
		if (isPlayer) {
			this.onShoulder = onShoulder;
			if (this.onShoulder) {
				targetSpeed = shoulderSpeed;
			} else {
				targetSpeed = normalSpeed;
			}
		} else {
			targetSpeed = normalSpeed;
		}
	}

	/**
	 * Runs the AI lane and speed rules in a fixed order: item dodge, then turbo follow, then
	 * random swerve decide the lane, each only if the one before did not act. After that magnet,
	 * shield, nitro, repair and bumper rules change targetSpeed. other is the car compared against
	 * for lead.
	 */
	public final void updateAi(float dist, Car other) {
		// AI cars do not steer by angle
		steerAngle = 0F;
		boolean handled = false;
		if (profile.hasDamage) {
			LevelData level = game.getLevelData();
			if (level != null && level.items != null) {
				float distFromCar = trackDistance;
				while (distFromCar > road.fullDistance) {
					distFromCar -= road.fullDistance;
				}
				RoadItemData nearest = null;
				float minDist = Float.MAX_VALUE;
				// Picks the closest item still ahead on this lap; items behind or at the same
				// distance are ignored.
				for (RoadItemData item : (ArrayList<RoadItemData>) level.items) {
					if (item.distance - distFromCar > 0F && item.distance - distFromCar < minDist) {
						minDist = item.distance - distFromCar;
						nearest = item;
					}
				}
				// Within 200 units, nudges lateralOffset by width/40 per call toward
				// -nearest.offset while the gap exceeds half the group width. Width 8 gives a step
				// of 0.2.
				if (nearest != null && nearest.distance - distFromCar < 200F) {
					RoadItemGroupData group = level.getGroup(nearest.gid);
					float step = group.width / 40F;
					if (-nearest.offset - lateralOffset > group.width / 2F) {
						lateralOffset += step;
					} else if (-nearest.offset - lateralOffset < -group.width / 2F) {
						lateralOffset -= step;
					}
					handled = true;
				}
			}
		}

		// Applies only while ahead of other by less than turboTime and under turboLevel
		// activations. turboTimer starts at 999, so the first qualifying call locks a new follow
		// target at once.
		if (!handled && profile.hasTurbo && game.getRaceMs() > 0F && trackDistance - other.trackDistance > 0F
				&& trackDistance - other.trackDistance < profile.turboTime && pickCount < profile.turboLevel) {
			turboTimer += dist;
			if (turboTimer >= profile.turboPower) {
				turboTimer = 0F;
				pickCount++;
				followTarget = other.lateralOffset;
			}
			// Moves 20 percent of the way to followTarget each call: from 0 toward 2 it goes to
			// 0.4, then 0.72.
			lateralOffset = lateralOffset * 0.8F + followTarget * 0.19999999F;
			handled = true;
		}
		if (!handled) {
			swerveTimer += dist;
			if (swerveTimer > swerveInterval) {
				swerveTimer = 0F;
				swerveTarget = AppUtils.randomFloat(-0.9F, 0.9F) * road.roadHalfWidth;
			}
			// Keeps 99 percent of the current lane in the first 5000 ms and 95 percent later, so
			// the drift toward swerveTarget is slower at the start.
			float easing = game.getRaceMs() < 5000F ? 0.99F : 0.95F;
			float kept = lateralOffset * easing;
			lateralOffset = (1F - easing) * swerveTarget + kept;
		}

		boolean magnetHandled = false;
		if (profile.hasMagnet) {
			// Distance left to the end of the final lap; magnetTime is checked before magnetRange,
			// so it takes priority when both match.
			float distToCenter = road.fullDistance * game.getLevel().laps - trackDistance;
			if (distToCenter < profile.magnetTime) {
				targetSpeed = profile.magnetMax * baseSpeed;
				magnetHandled = true;
			} else if (distToCenter < profile.magnetRange) {
				targetSpeed = profile.magnetPull * baseSpeed;
				magnetHandled = true;
			}
		}
		// Once a shield profile exists this branch always sets magnetHandled, so the nitro rule
		// never runs for such cars.
		if (!magnetHandled && profile.hasShield) {
			if (trackDistance - other.trackDistance < profile.shieldTime) {
				targetSpeed = profile.shieldPower * baseSpeed;
				magnetHandled = true;
			} else {
				if (trackDistance - other.trackDistance > profile.shieldRegen) {
					targetSpeed = profile.shieldMax * baseSpeed;
				}
				magnetHandled = true;
			}
		}
		if (!magnetHandled && profile.hasNitro) {
			if (trackDistance - other.trackDistance > profile.nitroTime) {
				targetSpeed = profile.nitroPower * baseSpeed;
			} else if (trackDistance - other.trackDistance < profile.nitroDrain) {
				targetSpeed = profile.nitroBoost * baseSpeed;
			}
		}
		// Runs every call regardless of the rules above and can override their targetSpeed once
		// per repairTime of accumulated dist.
		if (profile.hasRepair) {
			pickTimer += dist;
			if (pickTimer >= profile.repairTime) {
				pickTimer = 0F;
				targetSpeed = AppUtils.randomFloat(profile.repairAmount, profile.repairMax) * baseSpeed;
			}
		}
		// The counter only cycles; it changes no other state here.
		if (profile.hasBumper && game.getRaceMs() > 3000F
				&& other.trackDistance - trackDistance > profile.bumperTime) {
			rushTimer += dist;
			if (rushTimer >= profile.bumperForce) {
				rushTimer = 0F;
			}
		}
	}

	/**
	 * Runs one frame. While accelerating it sets speedCap and speed, moves the car, crosses
	 * waypoints and laps, clamps to the walls, handles player contacts and pickups and poses the
	 * car. After that block every car updates timers, AI pacing, wheel spin, effects and the
	 * queued lightning, road-event and status timeouts.
	 */
	public final void update(float dt, ArrayList carList) {
		if (accelerating) {
			// While a hit status (the 512 group set by applyEffect) is active, the cap is not
			// recomputed, so it stays at zero and the car slows down.
			if (!AppUtils.maskEquals(statusFlags, 512, 65280)) {
				float speedMult = 1F;
				float accelMult = 1F;
				// Bit 1 (boost) gives 1.2 times; bit 2 (nitro) then multiplies by the player's
				// spec value or the AI's profile.maxSpeed, so both together stack.
				if (AppUtils.maskEquals(statusFlags, 256, 65280)) {
					if (AppUtils.anyBitsSet(statusFlags, 1)) {
						speedMult = 1.2F;
						accelMult = 1.2F;
					}
					if (AppUtils.anyBitsSet(statusFlags, 2)) {
						speedMult = (isPlayer ? settings.nitroDrain : profile.maxSpeed) * speedMult;
						accelMult *= isPlayer ? settings.nitroDrain : profile.maxSpeed;
					}
				}
				float speedScale = 1F;
				if (!isPlayer && speedZones != null) {
					speedScale = 1F;
					// Later zones overwrite earlier ones, so where ranges overlap the last
					// matching entry wins.
					for (int i = 0; i < speedZones.size(); i++) {
						float[] zone = (float[]) speedZones.get(i);
						if (roadDistance >= zone[0] && roadDistance <= zone[1]) {
							speedScale = zone[2];
						}
					}
				}
				// A steering wheel turned at least 0.0873 rad (5 degrees) applies
				// settings.gearRatio to the cap.
				float frictionMult = Math.abs(wheelAngle) >= 0.08726647F ? settings.gearRatio : 1.0F;
				speedCap = frictionMult * (speedMult * targetSpeed) * speedScale;
				acceleration = settings.mass * accelMult;
			}
			if (speed < speedCap) {
				speed += acceleration * dt;
			}
			if (speed > speedCap) {
				// 1 when the low byte tested under mask 255 is 7, 10 for other hit states, 2
				// otherwise. Speed 1.2, cap 1.0, dt 0.02 and factor 2 lose 0.008 this frame.
				float brakeFactor = AppUtils.maskEquals(statusFlags, 512, 65280)
						? AppUtils.maskEquals(statusFlags, 7, 255) ? 1.0F : 10.0F : 2.0F;
				speed -= brakeFactor * ((speed - speedCap) * dt);
			}
			WayPoint waypoint = (WayPoint) road.get(waypointIndex);
			float hCos = (float) Math.cos(steerAngle);
			float hSin = (float) Math.sin(steerAngle);
			// speed is scaled by 1000 per second: 0.05 at dt 0.016 covers 0.8 units, split by the
			// steering angle into forward and sideways parts.
			float speedPx = 1000.0F * (speed * dt);
			float hPx = speedPx * hCos;
			float vPx = speedPx * hSin;
			// Backward motion is dropped, so the car never moves backward along the road.
			segmentProgress = (hPx < 0F ? 0F : hPx) + segmentProgress;

			while (segmentProgress < 0F) {
				segmentProgress += road.fullDistance;
			}

			// Segment length depends on lateral offset, so inner and outer lanes see different
			// lengths on curves.
			float availSpace = waypoint.getLengthByOffset(-lateralOffset, road.roadHalfWidth);
			while (segmentProgress > availSpace) {
				segmentProgress -= availSpace;
				waypointIndex++;
				if (waypointIndex >= road.wpCount) {
					// Passing the last waypoint wraps to 0 and counts a lap; for the player in
					// modes 0 and 2 it plays the final-lap or praise cue.
					laps++;
					waypointIndex = 0;
					if (isPlayer) {
						LevelInfo level = game.getLevel();
						if (level.mode == 0 || level.mode == 2) {
							if (laps == level.laps - 1) {
								game.sendEvent(117, null);
								game.playSound("game_last_round");
							} else if (laps < level.laps - 1) {
								game.playSound(AppUtils.randomInt(0, 2) == 0 ? "game_appraise_1" : "game_appraise_2");
							}
						}

						// In mode 0 this runs on every lap wrap; checkRaceEnd ends the race once the laps are done.
						if (level.mode == 0) {
							game.checkRaceEnd();
						}
					}
				}
				float previousAngle = waypoint.angleH;
				waypoint = (WayPoint) road.get(waypointIndex);
				// The road turns under the car, so the steering angle is reduced by the heading
				// change to keep the car's world heading.
				float deltaAngle = waypoint.angleH - previousAngle;
				steerAngle -= deltaAngle;
				steerAngle = F.norm(steerAngle);
				// Out of range after normalising means the turn wrapped past PI/2; the sign of the
				// road's turn decides which limit to use.
				if (steerAngle > 1.5707964F) {
					if (deltaAngle > 0F) {
						steerAngle = 1.5707964F;
					} else {
						steerAngle = -1.5707964F;
					}
				}
				if (steerAngle < -1.5707964F) {
					if (deltaAngle < 0F) {
						steerAngle = -1.5707964F;
					} else {
						steerAngle = 1.5707964F;
					}
				}
				// Any leftover distance in the new segment is applied with the updated angle for
				// the sideways step.
				hPx = segmentProgress;
				hCos = (float) Math.cos(steerAngle);
				hSin = (float) Math.sin(steerAngle);
				availSpace = waypoint.getLengthByOffset(-lateralOffset, road.roadHalfWidth);
				vPx = hPx * hSin;
			}
			lateralOffset += vPx;
			// Each wall sits 0.1 inside the half width; touching it clamps the lane and calls
			// onWallHit for that side.
			if (lateralOffset < -road.roadHalfWidth + 0.1F) {
				lateralOffset = -road.roadHalfWidth + 0.1F;
				onWallHit(true);
			} else if (isPlayer) {
				game.getEffects().updateEffects(this, -1, 0);
			}
			if (lateralOffset > road.roadHalfWidth - 0.1F) {
				lateralOffset = road.roadHalfWidth - 0.1F;
				onWallHit(false);
			} else if (isPlayer) {
				game.getEffects().updateEffects(this, 0, -1);
			}

			if (isPlayer && game.isRacing()) {
				if (isPlayer && !invulnerable) {
					// Under nitro the sideways hit range triples, from 1.5 to 4.5.
					float hitWidth = AppUtils.anyBitsSet(statusFlags, 2) ? 3.0F : 1.0F;
					for (Car other : (ArrayList<Car>) carList) {
						// Skips itself, other players, cars whose profile is not steerable and
						// cars already in a hit state; the boss car handles contact through its
						// own onCollide.
						if (other == this || other.isPlayer || !other.profile.steerable
								|| AppUtils.maskEquals(other.statusFlags, 512, 65280)) {
							continue;
						}
						if (other.isRival) {
							BossCar rival = (BossCar) other;
							rival.onCollide(this);
							continue;
						}
						float dz = other.roadDistance - roadDistance;
						float dx = other.lateralOffset - lateralOffset;
						if (Math.abs(dz) <= 2.5F && Math.abs(dx) <= 1.5F * hitWidth) {
							if (!AppUtils.anyBitsSet(statusFlags, 2) && !nitroOn) {
								// Contact ratio against 2.5/1.5 = 1.667: dz 2 and dx 1 give 2, a
								// rear-end hit. dx of zero gives infinity, so it also counts as
								// front or rear.
								float rear = Math.abs(dz) / Math.abs(dx);
								// Other car ahead: it is pushed to the mean of both speeds, at
								// least 20 percent of its target, and the player loses half its
								// speed.
								if (dz >= 0F && rear >= 1.6666666F) {
									other.speed = Math.max(other.targetSpeed * 0.2F, (speed + other.speed) * 0.5F);
									speed *= 0.5F;
									game.showResults();
									break;
								}
								// Other car behind: no change; the loop stops.
								if (dz < 0F && rear >= 1.6666666F) {
									break;
								}
								// Side contact: the player is moved 1.5 to the side away from the
								// other car.
								if (dx <= 0.0F && rear < 1.6666666F) {
									lateralOffset = other.lateralOffset + 1.5F;
									game.showResults();
									break;
								}
								if (dx > 0F && rear < 1.6666666F) {
									lateralOffset = other.lateralOffset - 1.5F;
									game.showResults();
								}
								break;
							}
							// Reached only while the player has nitro or boost on; the other car
							// spins out instead of the player being slowed.
							other.applyEffect(1);
						}
					}
				}

				if (isPlayer) {
					Iterator cars = carList.iterator();
					do {
						if (!cars.hasNext()) {
							break;
						}
						Car other = (Car) cars.next();
						if (other != this) {
							// Warns once for each AI car that is behind but no more than 10 units
							// back and at least 5 percent faster. Cars ahead are marked as warned
							// so they stay quiet until they are slower than the player.
							other.behindPlayer = other.roadDistance < roadDistance;
							if (other.behindPlayer) {
								if (other.speed >= speed * 1.05F) {
									if (!other.beCarefulSaid && other.roadDistance >= roadDistance - 10.0F) {
										other.beCarefulSaid = true;
										int clip = AppUtils.randomInt(1, 4);
										game.playSound("game_be_careful_" + clip);
									}
								} else {
									other.beCarefulSaid = false;
								}
							} else {
								other.beCarefulSaid = true;
							}
						}
					} while (true);
				}

				// After a pickup, item checks pause for 0.5 s of frame time.
				if (cooldown <= 0F) {
					if (isPlayer && !invulnerable) {
						RoadItemManager roll = game.getRoadItems();
						if (roll != null) {
							int itemType = roll.findNearIndex(this);
							if (itemType > 0) {
								if (itemFxSmall != null) {
									itemFxSmall.pulseTo(4F, 0.45F);
								}
								if (itemFxLarge != null) {
									itemFxLarge.pulseTo(4F, 0.3F);
								}
								game.useFreeItem(itemType, true);
								cooldown = 0.5F;
							}
						}
					}
				} else {
					cooldown -= dt;
				}

				if (isPlayer && !invulnerable) {
					GoldItemGenerator weather = game.getGoldItems();
					if (weather != null) {
						int bonusGain = weather.collectGold(this);
						if (bonusGain > 0) {
							if (goldFxSmall != null) {
								goldFxSmall.pulseTo(2F, 0.3F);
							}
							if (goldFxLarge != null) {
								goldFxLarge.pulseTo(2F, 0.2F);
							}
							game.addBonusGold(bonusGain);
						}
					}
				}
			}
			position = waypoint.posAside(segmentProgress, -lateralOffset);
			// Steering in the waypoint's frame: the sine sets the yaw away from the road, and the
			// cosine scales the road's slope into pitch.
			heading = F.norm((float) Math.atan2(hSin, waypoint.cosV * hCos) + waypoint.angleH);
			pitch = F.norm((float) Math.asin(waypoint.sinV * hCos));
			updateTransform();

			// only animate the steering wheel for the player car
			if (isPlayer) {
				// A delayed turn from turnWheel takes effect when its countdown passes zero.
				if (turnDelay > 0F) {
					turnDelay -= dt;
					if (turnDelay <= 0F) {
						turnDelay = -1F;
						setWheelTarget(pendingSteer);
					}
				}
				// ease the visual wheel toward its target angle
				if (wheelAngle != targetWheelAngle) {
					// Eases by 4*dt of the remaining gap each frame and snaps once within 0.01 so
					// the angle settles exactly.
					wheelAngle = AppUtils.lerpClamped(wheelAngle, targetWheelAngle, 4.0F * dt);
					if (Math.abs(targetWheelAngle - wheelAngle) <= 0.01F) {
						wheelAngle = targetWheelAngle;
					}
				}
				// turn the body by the wheel angle
				body.clearRotation();
				body.rotateY(wheelAngle);
				if (targetWheelAngle != 0.0F) {
					game.updateDrift(this);
				}
			}
			// spin-out rotation for non-player cars
			if (!isPlayer && spin != null) {
				boolean tweening = spin.update(dt);
				if (spin.isTilting()) {
					float deltaHeading = spin.getTilt();
					body.clearRotation();
					body.rotateY(deltaHeading);
				}
				if (!tweening) {
					spin = null;
				}
			}
		}

		// Runs even when not accelerating, so items, timers and effects still update before the
		// start and after the finish.
		collectItemsInternal(dt); // check road items for pickup
		steering.update(dt);
		nitro.update(dt);
		adjustSpeedToLeader(carList, dt);
		// Wheels spin by the same distance the car covers this frame, read as radians.
		float radians = speed * 1000.0F * dt;
		frontWheels.rotateX(radians);
		rearWheels.rotateX(radians);

		lightningFx.update(dt);
		bombFx.update(dt);
		trailFx.update(dt);
		if (boostFx != null) {
			boostFx.scroll();
		}
		if (goldFxSmall != null) {
			goldFxSmall.update(dt);
		}
		if (goldFxLarge != null) {
			goldFxLarge.update(dt);
		}
		if (itemFxSmall != null) {
			itemFxSmall.update(dt);
		}
		if (itemFxLarge != null) {
			itemFxLarge.update(dt);
		}

		// lightning strike repeats every 0.5s while strikes are pending
		if (blastTimer > 0F) {
			blastTimer -= dt;
			if (blastTimer <= 0F && pendingBlasts > 0F) {
				pendingBlasts -= 1F;
				strikeLightning();
				blastTimer = 0.5F;
			}
		}

		// road event repeats every 0.5s while events are pending (alternating side)
		if (spinTimer > 0F) {
			spinTimer -= dt;
			if (spinTimer <= 0F && pendingSpins > 0F) {
				pendingSpins -= 1F;
				// After emitRoadEvents fires in the lane, pendingSpins 1 gives side +2 and then 0
				// gives side -2.
				notifyRoadEvent(pendingSpins % 2F == 0F ? -2.0F : 2.0F);
				spinTimer = 0.5F;
			}
		}
		// When the hit timer expires, statusFlags takes pendingFlags, zero in all writers here,
		// and AI cars lose any spin pose.
		if (effectTimer >= 0F) {
			effectTimer -= dt;
			if (effectTimer <= 0F) {
				statusFlags = pendingFlags;
				pendingFlags = 0;
				effectTimer = -1F;
				// reset AI spin rotation when crash effect ends
				if (!isPlayer) {
					spin = null;
					body.clearTranslation();
					body.clearRotation();
				}
			}
		}
	}

	/**
	 * Effects 2, 3 and 1 set 517, 518 and 519: each has 512 under mask 65280 and 5, 6 or 7 under
	 * mask 255, which the brake step in update tests for 7. Reads profile, so it must only target
	 * AI cars.
	 */
	protected final void applyEffect(int effect) {
		float direction = 1F;
		if (effect == 2) {
			speedCap = 0F;
			statusFlags = 517;
			pendingFlags = 0;
			// Lasts profile.acceleration plus one second.
			effectTimer = profile.acceleration + 1F;
			spin = new MotionTween();
			// Random spin of 180 to 540 degrees, converted to radians, in either direction.
			spin.startTilt((AppUtils.randomInt(0, 2) != 0 ? -1F : direction) * 0.017453292F
					* AppUtils.randomFloat(180F, 540F));
		} else if (effect == 3) {
			speedCap = 0F;
			statusFlags = 518;
			pendingFlags = 0;
			effectTimer = profile.acceleration + 1F;
			spin = new MotionTween();
			spin.startTilt((AppUtils.randomInt(0, 2) != 0 ? -1F : direction) * 0.017453292F
					* AppUtils.randomFloat(180F, 540F));
		} else if (effect == 1) {
			if (!game.isNearFinish()) {
				// The gas hit launches the car to 1.8 to 2.5 times its target speed unless the
				// race is near its finish; speedCap 0 then pulls it back down.
				speed = targetSpeed * AppUtils.randomFloat(1.8F, 2.5F);
			}
			speedCap = 0F;
			statusFlags = 519;
			pendingFlags = 0;
			effectTimer = profile.acceleration + 1F;
			spin = new MotionTween();
			spin.startTilt((AppUtils.randomInt(0, 2) != 0 ? -1F : direction) * 0.017453292F
					* AppUtils.randomFloat(180F, 540F));
			game.playSound("game_hit_gas");
		}
	}

	/**
	 * Only for AI cars: baseSpeed is the spec value times the stats' speedScale times speedLimit,
	 * and targetSpeed starts there.
	 */
	public final void initProfile(CarStats carStats, float speedLimit) {
		if (!isPlayer) {
			profile = new CarStats(this, carStats);
			aiEnabled = true;
			targetSpeed = baseSpeed = settings.steering * carStats.speedScale * speedLimit;
		}
	}

	/**
	 * The body, wheels, spoiler and effect sprites are added one by one, besides being children of
	 * the car.
	 */
	public final void addToWorld(World world) {
		world.addObject(body);
		world.addObject(frontWheels);
		world.addObject(rearWheels);
		world.addObject(cockpit);
		if (lightningFx != null) {
			world.addObject(lightningFx);
		}
		if (bombFx != null) {
			world.addObject(bombFx);
		}
		if (trailFx != null) {
			world.addObject(trailFx);
		}
		if (boostFx != null) {
			boostFx.addToWorld(world);
		}
		if (goldFxSmall != null) {
			world.addObject(goldFxSmall);
		}
		if (goldFxLarge != null) {
			world.addObject(goldFxLarge);
		}
		if (itemFxSmall != null) {
			world.addObject(itemFxSmall);
		}
		if (itemFxLarge != null) {
			world.addObject(itemFxLarge);
		}
	}

	public final void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	/**
	 * Zeroes speed so each drive starts from rest.
	 */
	public final void startDriving() {
		speed = 0F;
		accelerating = true;
	}

	public final void updateTrail(float dist) {
		trailFx.update(dist);
	}

	public final void showBoost(int itemType) {
		if (isPlayer) {
			boostFx.setActive(itemType);
		}
	}

	public final void setBoost(boolean boost) {
		nitroOn = boost;
		if (nitroOn) {
			startBoost();
		} else {
			endBoost();
		}
	}

	public final void stopDriving() {
		accelerating = false;
	}

	/**
	 * Effect sprites can only stay visible or be hidden here; an effect that is already hidden is
	 * not shown.
	 */
	public final void setVisible(boolean visible) {
		body.setVisibility(visible);
		frontWheels.setVisibility(visible);
		rearWheels.setVisibility(visible);
		cockpit.setVisibility(visible);
		if (lightningFx != null) {
			lightningFx.setVisibility(visible && lightningFx.getVisibility());
		}
		if (bombFx != null) {
			bombFx.setVisibility(visible && bombFx.getVisibility());
		}
		if (trailFx != null) {
			trailFx.setVisibility(visible && trailFx.getVisibility());
		}
	}

	public final SimpleVector getPosition() {
		return position;
	}

	/**
	 * Cancels any timed hit state, puts the 256 group in place and adds bit 2 (nitro). AI cars
	 * also drop any spin pose at once.
	 */
	public final void startNitro(boolean muteVoice) {
		pendingFlags = 0;
		effectTimer = -1F;
		statusFlags = AppUtils.mergeMasked(statusFlags, 256, 65280) | 2;
		trailFx.start();
		if (isPlayer) {
			game.setBoostView(true);
			game.setSpeedEffectVisible(true);
			if (!muteVoice) {
				game.sendEvent(119, Boolean.valueOf(true));
			}
		} else {
			spin = null;
			body.clearTranslation();
			body.clearRotation();
		}
	}

	/**
	 * Invulnerable cars are kept 0.5 from each edge with steering halved. Otherwise it warns once
	 * on the shoulder, decays steering by 1/1.05 each call and, after 5000 ms, may drop a hazard.
	 */
	public final void checkHazards() {
		if (invulnerable) {
			lateralOffset = AppUtils.clampFloat(-road.roadHalfWidth + 0.5F, road.roadHalfWidth - 0.5F, lateralOffset);
			steerAngle *= 0.5F;
		} else {
			if (onShoulder && !shoulderWarned) {
				shoulderWarned = true;
				game.useFreeItem(1, false);
			}

			steerAngle /= 1.05F;
			if (game.getRaceMs() >= 5000F && game.shouldDropItem(trackDistance)) {
				game.nextItemDrop();
				int flashType = AppUtils.randomInt(2, 4);
				if (flashType == 2) {
					if (game.missiles != null) {
						// Type 2 spawns a missile 60 units behind with no owner.
						game.missiles.spawn(trackDistance - 60.0F, lateralOffset, null);
					}
				} else if (flashType == 3) {
					// Type 3 hits every car, this one included, from 20 behind to 100 ahead by
					// trackDistance.
					for (Car car : (ArrayList<Car>) game.cars) {
						if (car.trackDistance > trackDistance - 20.0F
								&& car.trackDistance < trackDistance + 100.0F) {
							car.onLightningHit();
						}
					}
				}
			}
		}
	}

	public final void setTrail(boolean on) {
		if (on) {
			trailFx.start();
		} else {
			trailFx.stop();
		}
	}

	/**
	 * Lightning and bomb sprites sit on the dummy; the trail sits on the body so it turns with it;
	 * gold and item pulse sprites and the speed flow exist only for the player.
	 */
	protected final void createEffects() {
		lightningFx = new GlowSprite(8.0F, 16.56F, -6.78F, 0F);
		lightningFx.startFlashing("effect_lightning.png", 4, 2);
		addChild(lightningFx);
		bombFx = new GlowSprite(12.0F, 9.0F, -2.5F, -1.0F);
		bombFx.startFlashing("effect_bomb.png", 2, 4);
		addChild(bombFx);
		// local-space so the trail moves with the car body, not the world
		trailFx = new TrailEffect(settings.id);
		body.addChild(trailFx);
		if (isPlayer) {
			game.getEffects().registerCar(this);
			boostFx = new SpeedFlowEffect();
			boostFx.attachTo(this);

			goldFxSmall = new GlowSprite(2F, 2F, -0.5F, 1F);
			goldFxSmall.applyTexture("effect_pick_gold_a.png");
			addChild(goldFxSmall);

			goldFxLarge = new GlowSprite(4F, 4F, -0.5F, 1.01F);
			goldFxLarge.applyTexture("effect_pick_gold_b.png");
			addChild(goldFxLarge);

			itemFxSmall = new GlowSprite(2F, 2F, -0.5F, 1F);
			itemFxSmall.applyTexture("effect_pick_item_a.png");
			addChild(itemFxSmall);

			itemFxLarge = new GlowSprite(4F, 4F, -0.5F, 1.01F);
			itemFxLarge.applyTexture("effect_pick_item_b.png");
			addChild(itemFxLarge);
		}
	}

	public final void setBoostFx(boolean on) {
		if (isPlayer && boostFx != null) {
			if (on) {
				boostFx.show();
			} else {
				boostFx.hide();
			}
		}
	}

	/**
	 * AI cars spin out with effect 2; the player just stops.
	 */
	public final void onMissileHit() {
		if (!isPlayer) {
			applyEffect(2);
		} else {
			speed = 0F;
		}
		bombFx.show();
		game.playSound("game_hit_missile");
	}

	/**
	 * The duration comes from the level's pickup setting for scripted player pickups when it is
	 * positive, settings.maxAngle for other player uses and settings.maxTilt for AI cars. The
	 * scripted flag also mutes the voice event and the voice line.
	 */
	public final void useNitro(boolean scriptedItem) {
		if (isPlayer) {
			if (scriptedItem && game.getLevel().car.gasDurationOnPick > 0F) {
				nitro.setDuration(game.getLevel().car.gasDurationOnPick);
			} else {
				nitro.setDuration(settings.maxAngle);
			}
		} else {
			nitro.setDuration(settings.maxTilt);
		}
		nitro.restart();

		startNitro(scriptedItem);
		if (isPlayer) {
			game.playSound("game_nos");
			if (!scriptedItem) {
				game.playSound("game_item_gas_voice");
			}
		}
	}

	@Override
	public SimpleVector getTransformedCenter() {
		return body.getTransformedCenter();
	}

	/**
	 * Unlike checkHazards, skips this car and uses roadDistance with a window from 20 behind to
	 * 200 ahead.
	 */
	public final void strikeLightning() {
		Iterator targets = game.cars.iterator();
		while (targets.hasNext()) {
			Car car = (Car) targets.next();
			if (car != this && car.roadDistance > roadDistance - 20.0F && car.roadDistance < roadDistance + 200.0F) {
				car.onLightningHit();
			}
		}
	}

	public final void setAiEnabled(boolean enabled) {
		if (!isPlayer) {
			aiEnabled = enabled;
		}
	}

	public final void startLightningStorm() {
		strikeLightning();
		blastTimer = 0.5F;
		pendingBlasts = 2.0F;
	}

	/**
	 * A positive weight is a delay in seconds: with nitroBoost 0.4, a wheel already at 0.1 or more
	 * switches at once, a straighter one waits weight seconds. Zero turns at once; negative keeps
	 * the wheel straight.
	 */
	public final void turnWheel(boolean left) {
		if (settings.weight > 0.0F) {
			// a wheel already turned far enough switches at once, otherwise the turn is delayed
			if (Math.abs(wheelAngle) >= settings.nitroBoost * 0.25F) {
				turnDelay = -1F;
				setWheelTarget(left ? -settings.nitroBoost : settings.nitroBoost);
			} else {
				turnDelay = settings.weight;
				pendingSteer = left ? -settings.nitroBoost : settings.nitroBoost;
			}
		} else if (settings.weight == 0.0F) {
			// instant turn: straight to target angle
			turnDelay = -1F;
			setWheelTarget(left ? -settings.nitroBoost : settings.nitroBoost);
		} else if (settings.weight < 0.0F) {
			// negative delay: wheels never turn
			turnDelay = -1F;
			targetWheelAngle = 0F;
			wheelAngle = 0F;
		}
	}

	public final void emitRoadEvent() {
		notifyRoadEvent(0F);
	}

	/**
	 * First event in the lane now, then two more 0.5 s apart, driven by update.
	 */
	public final void emitRoadEvents() {
		notifyRoadEvent(0F);
		spinTimer = 0.5F;
		pendingSpins = 2.0F;
	}

	/**
	 * Clears bit 2; the trail and speed effect stay on while bit 1 (boost) remains. AI cars reset
	 * their profile.
	 */
	public final void endNitro() {
		statusFlags = AppUtils.clearBits(statusFlags, 2);
		if (!AppUtils.anyBitsSet(statusFlags, 1)) {
			trailFx.stop();
		}

		if (isPlayer) {
			game.setBoostView(false);
			if (!AppUtils.anyBitsSet(statusFlags, 1)) {
				game.setSpeedEffectVisible(false);
			}
		} else {
			profile.reset();
		}
	}

	/**
	 * Same as startNitro but adds bit 1 (boost).
	 */
	public final void startBoost() {
		pendingFlags = 0;
		effectTimer = -1F;
		statusFlags = AppUtils.mergeMasked(statusFlags, 256, 65280) | 1;
		trailFx.start();

		if (isPlayer) {
			game.setSpeedEffectVisible(true);
		} else {
			spin = null;
			body.clearTranslation();
			body.clearRotation();
		}
	}

	/**
	 * For the player, ignored while setBoost(true) holds nitroOn, so the boost bit stays until
	 * setBoost(false).
	 */
	public final void endBoost() {
		if (isPlayer && nitroOn) {
			return;
		}
		statusFlags = AppUtils.clearBits(statusFlags, 1);
		if (!AppUtils.anyBitsSet(statusFlags, 2)) {
			trailFx.stop();
		}
		if (isPlayer && !AppUtils.anyBitsSet(statusFlags, 2)) {
			game.setSpeedEffectVisible(false);
		}
	}

	public final boolean isNitroActive() {
		return nitro.running;
	}

	@Override
	public final void update() {
		useNitro(false);
	}

	public final void resetWheel() {
		turnDelay = -1F;
		setWheelTarget(0.0F);
	}

	public final void centerLane() {
		lateralOffset = 0.0F;
	}

}
