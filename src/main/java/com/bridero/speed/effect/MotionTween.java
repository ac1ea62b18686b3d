package com.bridero.speed.effect;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.SimpleVector;

/*
 * Tweens is a class that can be used to create simple animations. 
 * With the help of the update() method one can tween the values of
 * a SimpleVector to different constant values. The type of the
 * animation can be created via several parameters.
 * 
 */
public final class MotionTween {

	/**
	 * Play modes sit in the high byte (0x100, 0x200, 0x300), so setScaleChannel can pack a repeat
	 * count into the low byte of the same int.
	 */
	public static final int OVER_REWIND = 256;

	public final static int LOOP = 512;

	public final static int PLAY_ONCE = 768;


	/**
	 * Bits of activeMask; a channel is stepped only while its bit is set and its duration is above
	 * zero.
	 */
	private static final int VECTOR_ACTIVE = 1;
	private static final int BEEL_ACTIVE = 4;
	private static final int ZOOMER_ACTIVE = 2;

	
	// Tilt fields
	private float tiltParam;
	private float tiltDelay;
	private float tiltDuration;
	private int tiltEasing;
	private float tiltFrom;
	private int tiltMode;
	private float tiltTo;

	// Vector fields
	private SimpleVector vecFrom,vecTo,vecParam;
	private float vecDuration;
	private int vecEasing,vecMode;
	private float vecDelay;
	// Vector fields
	
	
	// Zoomer fields
	private float scaleParam;
	private float scaleDelay;
	private float scaleDuration;
	private int scaleEasing;
	private float scaleFrom;
	private float scaleTo;
	private int scaleMode;
	private int scaleRepeats;
	// Zoomer fields

	// Current fields
	private SimpleVector position = new SimpleVector();
	private float scale = 1f;
	private float tilt = 0;
	private int tag;
	// Current fields

	// State fields
	private int activeMask = 0;
	/**
	 * An elapsed value of -1 marks a channel as stopped; zero or more means it is running. Every
	 * is...() query and update() rely on this.
	 */
	private float vecElapsed = -1,scaleElapsed = -1,tiltElapsed = -1;
	// State fields

	/**
	 * Creates a Tween object and sets its initial position to origin 
	 */
	public MotionTween() {
		tag = -1;
	}


	// Moving part
	
	/**
	 * Sets a "tick"-parameter for the vector part.
	 * 
	 * @param param animation parameter
	 */
	private void setVectorChannel(SimpleVector from, SimpleVector to, float duration, int easing, int mode,
			SimpleVector param, float delay) {
		this.vecFrom = from;
		this.vecTo = to;
		this.vecDuration = duration;
		this.vecEasing = easing;
		this.vecMode = mode;
		this.vecParam = param;
		this.vecDelay = delay;

		activeMask |= VECTOR_ACTIVE;
		vecElapsed = 0;
		// Jumps to the start value at once, so getPosition() reports the start before the first
		// update().
		position.set(vecFrom);
	}
	
	public final SimpleVector getPosition() {
		return position;
	}
	
	/**
	 * Sets a target for the tilt part.
	 * 
	 * @param to target tilt
	 */
	public final void startTilt(float to) {
		setTiltChannel(0, to, 1.0f, 1, PLAY_ONCE, 0, 0);
	}
	
	/**
	 * Sets a scaling tick.
	 */
	public final void startScale(float to, float duration, int easing,int mode) {
		// Always starts from scale 1, not from the current scale, with no delay and tag -1.
		setScaleChannel(-1, 1, to, duration, easing,mode, 0, 0);
	}
	
	
	
	/**
	 * Sets the scaling part. The high byte of mode selects the play mode,
	 * its low byte the number of remaining repeats.
	 */
	public final void setScaleChannel(int tag, float from, float to, float duration, int easing, int mode, float param,
			float delay) {
		this.tag = tag;
		this.scaleFrom = from;
		this.scaleTo = to;
		this.scaleDuration = duration;
		this.scaleEasing = easing;
		// Example: mode LOOP | 3 = 515 gives scaleMode 512 and 3 repeats. Plain LOOP gives 0
		// repeats and loops forever.
		this.scaleMode = mode & 0x0000ff00;
		this.scaleRepeats = mode & 0x000000ff;
		this.scaleParam = param;
		this.scaleDelay = delay;
		
		activeMask |= ZOOMER_ACTIVE;
		scaleElapsed = 0;
		scale = scaleFrom;
	}
	
	public final void startMove(SimpleVector from, SimpleVector to, float duration, int easing ) {
		// Has no delay and plays once. vecParam is ORIGIN, which only easing 8 reads.
		setVectorChannel(from, to, duration, easing, PLAY_ONCE, SimpleVector.ORIGIN, 0);
	}
	
	/**
	 * Returns the current scaling factor
	 * 
	 * @return the current scaling factor
	 */
	public final float getScale() {
		return scale;
	}
	

	/**
	 * Update the Tween.
	 * 
	 * @param millis how much to move (internal time units).
	 */
	public final boolean update(float millis) {

		// Do nothing if not active.
		if ((vecElapsed >= 0) || (scaleElapsed >= 0) || (tiltElapsed >= 0)) {
			// Set the targets to the current values
			// beforehand.
			SimpleVector pos = new SimpleVector(position);
			// Channels work on copies, and only channels that advanced this call write back at the
			// end.
			float sca = scale;
			float bel = tilt;

			boolean bModified=false,bModified2 = false, bModified3 = false;

			if (((activeMask & VECTOR_ACTIVE) == VECTOR_ACTIVE) && (vecDuration > 0)) {
				if(vecDelay>0){
					// While a delay is pending, elapsed does not advance. Time left over when the
					// delay passes zero is dropped.
					vecDelay -= millis;
				} else{
					
					vecElapsed += millis;
					
					// Normalized progress. For example, 1.5 elapsed of a duration of 2 gives 0.75.
					float w = (float) vecElapsed / (float) vecDuration;

					if (w >= 1) {
					
						bModified = true;

						if (vecMode == LOOP) {
							
							pos.set(vecFrom);
							// Restarts at zero elapsed and drops the overshoot. The passed delay
							// is already at or below zero, so later loops have no delay.
							setVectorChannel(vecFrom, vecTo, vecDuration, vecEasing, vecMode, vecParam, vecDelay);

						} else {
							
							if (vecMode == PLAY_ONCE) {
								pos.set(vecTo);
							}

							// Easing 7 overrides the end value and snaps back to the start. In
							// OVER_REWIND mode neither branch runs, so the last interpolated value
							// is kept.
							if (vecEasing == 7){
								pos.set(vecFrom);
							}
							
							vecElapsed = -1; // Stops the Tween
							vecDuration = 0;
						}
						
					} else {
						bModified = true;
						if (vecEasing == 8) {
							// Easing 8 steps from the current position rather than from vecFrom,
							// and ignores w.
							pos = AppUtils.interpolateVector(position, vecTo, vecElapsed * vecParam.x);
						} else {

							// Simple interpolation over time.
							pos.x = AppUtils.lerp(vecFrom.x, vecTo.x, AppUtils.easeValue(w, vecEasing,0));
							pos.y = AppUtils.lerp(vecFrom.y, vecTo.y, AppUtils.easeValue(w, vecEasing,0));
							pos.z = AppUtils.lerp(vecFrom.z, vecTo.z, AppUtils.easeValue(w, vecEasing,0));
						}

					}
				}
			}

			// scale
			if (((activeMask & ZOOMER_ACTIVE) == ZOOMER_ACTIVE) && (scaleDuration > 0)) {
				
				
				if(scaleDelay>0){
					scaleDelay -= millis;
				} else{
					
					scaleElapsed += millis;
					
					float w = (float) scaleElapsed / (float) scaleDuration;
	
					if (w >= 1) {
						
						bModified2 = true;
						
						
						if (scaleMode == LOOP) {
							sca = scaleFrom;
							
							if (scaleRepeats > 0) {
								scaleRepeats--;
								// When the last repeat is used, the mode switches to OVER_REWIND.
								// One more cycle then plays and stops, so LOOP | 2 plays three
								// cycles in all.
								int m = scaleRepeats > 0 ? scaleMode | scaleRepeats : OVER_REWIND;
								setScaleChannel(tag, scaleFrom, scaleTo, scaleDuration, scaleEasing, m, scaleParam,
										scaleDelay);
							} else {
								setScaleChannel(tag, scaleFrom, scaleTo, scaleDuration, scaleEasing, LOOP, scaleParam,
										scaleDelay);
							}
						} else {
							
							
							if (scaleMode == PLAY_ONCE) {
								sca = scaleTo;
							}
							
							if (scaleEasing == 7){
								sca  = scaleFrom;
							}
							
							scaleElapsed = -1; // Stops the Tween
							scaleDuration = 0;
							
						}
						
					} else {
						bModified2 = true;
						sca = AppUtils.lerp(scaleFrom, scaleTo, AppUtils.easeValue(w, scaleEasing, scaleParam));
					}

				}
			}
			
			if (((activeMask & BEEL_ACTIVE) == BEEL_ACTIVE) && (tiltDuration > 0)) {
				
				if(tiltDelay>0){
					tiltDelay -= millis;
				} else{
					
					tiltElapsed += millis;
					
					float w = (float) tiltElapsed / (float) tiltDuration;

					if (w >= 1) {
						bModified3 = true;

						if (tiltMode == LOOP) {
							bel = tiltFrom;
							setTiltChannel(tiltFrom, tiltTo, tiltDuration, tiltEasing, tiltMode, tiltParam, tiltDelay);
							
						} else {
							
							
							if (tiltMode == PLAY_ONCE) {
								bel = tiltTo;
							}
							
							if (tiltEasing == 7){
								bel = tiltFrom;
							}
							
							
							tiltElapsed = -1; // Stops the Tween
							tiltDuration = 0;
						}
						
					} else {
						bModified3 = true;
						bel = AppUtils.lerp(tiltFrom, tiltTo, AppUtils.easeValue(w, tiltEasing, tiltParam));
					}
				}
				
			}

			
			if (bModified) {
				// Set position from the calculated one.
				position.set(pos);
			}
			
			
			
			if (bModified2) {
				// Set scale from the calculated one.
				scale = sca;
			}
			
			if (bModified3) {
				// Set tilt from the calculated one.
				tilt = bel;
			}
			// Stop if animation is over
			if (!((vecElapsed >= 0) || (scaleElapsed >= 0) || (tiltElapsed >= 0))) {
				// Clears the mask and any leftover delays. Current position, scale and tilt keep
				// their last values.
				reset(); // Turn it all off.
			}
			
		}
		
		
		// True while any channel still runs. Callers use false to drop the tween.
		boolean active = (vecElapsed >= 0) || (scaleElapsed >= 0) || (tiltElapsed >= 0);

		return active;
	}

	/**
	 * Sets a simple tilt tic.
	 */
	private void setTiltChannel(float from, float to, float duration, int easing, int mode, float param, float delay) {
		this.tiltFrom = from;
		this.tiltTo = to;
		this.tiltDuration = duration;
		this.tiltEasing = easing;
		this.tiltMode = mode;
		this.tiltParam = param;
		this.tiltDelay = delay;

		activeMask |= BEEL_ACTIVE;
		tiltElapsed = 0;
		tilt = tiltFrom;
	}

	public final int getTag() {
		return tag;
	}
	
	public final float getTilt(){
		return tilt;
	}
	
	/**
	 * @return true if Tween is active.
	 */
	public final boolean isAnimating() {
		boolean active = (vecElapsed >= 0) || (scaleElapsed >= 0) || (tiltElapsed >= 0);

		return active;
	}

	/**
	 * @return true if Tween's moving part is active.
	 */
	public final boolean isMoving() {
		return vecElapsed >= 0;
	}

	/**
	 * @return true if Tween's zooming part is active.
	 */
	public final boolean isScaling() {
		return scaleElapsed >= 0;
	}

	public final boolean isTilting() {
		return tiltElapsed >= 0;
	}

	
	/**
	 * Deactivates all animations the Tween has and clears their timers.
	 */
	public final void reset() {
		// Leaves position, scale and tilt where they are; only timers and the mask are cleared.
		activeMask = 0x0;

		// Set the activity status off and reset all count down timers.
		(vecElapsed) = -1;
		vecDuration = 0;
		vecDelay = 0;
		
		scaleElapsed = -1;
		scaleDuration = 0;
		scaleDelay = 0;
		
		tiltElapsed = -1;
		tiltDuration = 0;
		tiltDelay = 0;

	}

}
