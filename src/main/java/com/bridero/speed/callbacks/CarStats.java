/*
 * Holds one car's driving values (speed scale, forward and reverse rates, acceleration, top speed,
 * grip) and optional power-up groups, each guarded by its has* flag. It also holds a progress
 * counter that update raises by forwardSpeed or reverseSpeed times delta. When the counter reaches
 * 100 it fires the Updatable listener once. Package-private constructors build the base specs. The
 * public copy constructor attaches a listener, copies the base values, copies only the enabled
 * power-up groups, and arms the counter. reset re-arms the counter after it has fired.
 */
package com.bridero.speed.callbacks;

public class CarStats {
	/**
	 * May be null, in which case reaching 100 only disarms the counter. Only the copy constructor
	 * sets it.
	 */
	private Updatable listener;
	public int level;
	public float speedScale = 1.0f;
	public float reverseSpeed;
	public float forwardSpeed;
	public boolean steerable = true;
	public float acceleration = 1.2f;
	public float maxSpeed = 3.0f;
	public float gripFactor = 1.0f;
	private float progress;
	/**
	 * While false, update does nothing. It turns false after the counter reaches 100 and back to
	 * true only through reset or one of the arming constructors.
	 */
	private boolean progressActive;
	public boolean hasDamage;
	public boolean hasNitro;
	public float nitroTime;
	public float nitroPower;
	public float nitroDrain;
	public float nitroBoost;
	public boolean hasTurbo;
	public float turboTime;
	public int turboLevel;
	public float turboPower;
	public boolean hasShield;
	public float shieldTime;
	public float shieldPower;
	public float shieldRegen;
	public float shieldMax;
	public boolean hasMagnet;
	public float magnetRange;
	public float magnetPull;
	public float magnetTime;
	public float magnetMax;
	public boolean hasRepair;
	public float repairAmount;
	public float repairTime;
	public float repairMax = 1.0f;
	public boolean hasBumper;
	public float bumperForce;
	public float bumperTime;
	public int bumperLevel;
	public boolean boosting;
	
	/**
	 * This constructor does not set progressActive, so it stays false and update does nothing
	 * until reset is called.
	 */
	CarStats() {
		this.boosting = false;
		this.level = 0;
		this.speedScale = 1.0f;
		this.reverseSpeed = 0.0f;
		this.forwardSpeed = 0.0f;
		this.steerable = true;
		this.acceleration = 1.2f;
		this.maxSpeed = 3.0f;
		this.gripFactor = 1.0f;
		this.hasDamage = false;
		this.hasNitro = false;
		this.nitroTime = 0.0f;
		this.nitroPower = 0.0f;
		this.nitroDrain = 0.0f;
		this.nitroBoost = 0.0f;
		this.hasTurbo = false;
		this.turboTime = 0.0f;
		this.turboLevel = 0;
		this.turboPower = 0.0f;
		this.hasShield = false;
		this.shieldTime = 0.0f;
		this.shieldPower = 0.0f;
		this.shieldRegen = 0.0f;
		this.shieldMax = 0.0f;
		this.hasMagnet = false;
		this.magnetRange = 0.0f;
		this.magnetPull = 0.0f;
		this.magnetTime = 0.0f;
		this.magnetMax = 0.0f;
		this.hasRepair = false;
		this.repairAmount = 0.0f;
		this.repairTime = 0.0f;
		this.repairMax = 1.0f;
		this.hasBumper = false;
		this.bumperForce = 0.0f;
		this.bumperTime = 0.0f;
		this.bumperLevel = 0;
	}
	
	/**
	 * The char argument is ignored; this behaves exactly like the no-argument constructor.
	 */
	CarStats(final char c) {
		this();
	}
	
	/**
	 * Only the speed trio is set. Acceleration, top speed and grip keep their initializer values
	 * (1.2, 3.0 and 1.0), and every power-up group stays off.
	 */
	CarStats(final float speedScale, final float reverseSpeed, final float forwardSpeed) {
		this.level = 0;
		this.speedScale = speedScale;
		this.reverseSpeed = reverseSpeed;
		this.forwardSpeed = forwardSpeed;
		this.steerable = true;
		this.progress = 0.0f;
		this.progressActive = true;
	}
	
	CarStats(final int level, final float speedScale, final float reverseSpeed, final float forwardSpeed, final boolean steerable, final float acceleration, final float maxSpeed, final float gripFactor) {
		this.level = level;
		this.speedScale = speedScale;
		this.reverseSpeed = reverseSpeed;
		this.forwardSpeed = forwardSpeed;
		this.steerable = steerable;
		this.acceleration = acceleration;
		this.maxSpeed = maxSpeed;
		this.gripFactor = gripFactor;
		this.progress = 0.0f;
		this.progressActive = true;
	}
	
	/**
	 * stats must not be null. For any group whose flag is off in the source, this object keeps its
	 * initial values: zeros and false, except repairMax, which stays at 1.0 from its initializer.
	 */
	public CarStats(final Updatable listener, final CarStats stats) {
		this.listener = listener;
		this.level = stats.level;
		this.speedScale = stats.speedScale;
		this.reverseSpeed = stats.reverseSpeed;
		this.forwardSpeed = stats.forwardSpeed;
		this.steerable = stats.steerable;
		this.acceleration = stats.acceleration;
		this.maxSpeed = stats.maxSpeed;
		this.gripFactor = stats.gripFactor;
		this.progress = 0.0f;
		this.progressActive = true;
		this.boosting = false;
		if (stats.hasDamage) {
			this.hasDamage = true;
		}
		if (stats.hasNitro) {
			final float nitroTime = stats.nitroTime;
			final float nitroPower = stats.nitroPower;
			final float nitroDrain = stats.nitroDrain;
			final float nitroBoost = stats.nitroBoost;
			this.hasNitro = true;
			this.nitroTime = nitroTime;
			this.nitroPower = nitroPower;
			this.nitroDrain = nitroDrain;
			this.nitroBoost = nitroBoost;
		}
		if (stats.hasTurbo) {
			final float turboTime = stats.turboTime;
			final int turboLevel = stats.turboLevel;
			final float turboPower = stats.turboPower;
			this.hasTurbo = true;
			this.turboTime = turboTime;
			this.turboLevel = turboLevel;
			this.turboPower = turboPower;
		}
		if (stats.hasShield) {
			final float shieldTime = stats.shieldTime;
			final float shieldPower = stats.shieldPower;
			final float shieldRegen = stats.shieldRegen;
			final float shieldMax = stats.shieldMax;
			this.hasShield = true;
			this.shieldTime = shieldTime;
			this.shieldPower = shieldPower;
			this.shieldRegen = shieldRegen;
			this.shieldMax = shieldMax;
		}
		if (stats.hasMagnet) {
			final float magnetRange = stats.magnetRange;
			final float magnetPull = stats.magnetPull;
			final float magnetTime = stats.magnetTime;
			final float magnetMax = stats.magnetMax;
			this.hasMagnet = true;
			this.magnetRange = magnetRange;
			this.magnetPull = magnetPull;
			this.magnetTime = magnetTime;
			this.magnetMax = magnetMax;
		}
		if (stats.hasRepair) {
			final float repairAmount = stats.repairAmount;
			final float repairTime = stats.repairTime;
			final float repairMax = stats.repairMax;
			this.hasRepair = true;
			this.repairAmount = repairAmount;
			this.repairTime = repairTime;
			this.repairMax = repairMax;
		}
		if (stats.hasBumper) {
			final float bumperForce = stats.bumperForce;
			final float bumperTime = stats.bumperTime;
			final int bumperLevel = stats.bumperLevel;
			this.hasBumper = true;
			this.bumperForce = bumperForce;
			this.bumperTime = bumperTime;
			this.bumperLevel = bumperLevel;
		}
	}
	
	/**
	 * Re-arms the counter from 0, so the listener can fire again on a later run.
	 */
	public final void reset() {
		this.progressActive = true;
		this.progress = 0.0f;
	}
	
	// Accumulates progress until it reaches 100, then notifies the listener once.
	public final void update(final float delta, final float velocity) {
		if (this.progressActive) {
			// A velocity of exactly 0 counts as forward. With forwardSpeed 20 and delta 1, the
			// fifth call reaches 100 and fires the listener.
			if (velocity >= 0.0f) {
				this.progress += this.forwardSpeed * delta;
			}
			else {
				this.progress += this.reverseSpeed * delta;
			}
			// Any overshoot past 100 is not kept. Disarming before the callback means further
			// updates, including any made from inside the listener, add nothing.
			if (this.progress >= 100.0f) {
				this.progressActive = false;
				if (this.listener != null) {
					this.listener.update();
				}
			}
		}
	}
}
