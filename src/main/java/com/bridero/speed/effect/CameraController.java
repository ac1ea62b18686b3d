package com.bridero.speed.effect;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * Positions and aims the world's camera. Its position and its target can be
 * animated smoothly from one point to another.
 */
public final class CameraController {

	private Camera camera;
	private SimpleVector target;
	private MotionTween lookTrack;
	private MotionTween moveTrack;

	public CameraController(World w) {
		this.camera = w.getCamera();
		this.target = new SimpleVector();
	}
	
	public final void animatePosition(SimpleVector from,SimpleVector to){
		moveTrack = new MotionTween();	
		// The duration is in the units passed to update(), so a move takes 2 of them with easing
		// 0.
		moveTrack.startMove(from,to,2,0);
	}
	
	
	/**
	 * Updates the controller's state. Changes
	 * during this call are made visible to the actual camera.
	 * 
	 * @return true if the position or the target was animated.
	 */
	public final boolean update(float elapsedTimeSeconds) {

		SimpleVector pos = camera.getPosition();
		// A channel without a track keeps the current camera position or the last target.
		SimpleVector target = this.target;
		
		boolean activity = false;

		if (moveTrack != null) {
			
			// The position is still read on the finishing call, so the camera lands on the end
			// point before the track is dropped.
			boolean flag = !moveTrack.update(elapsedTimeSeconds);
			pos = moveTrack.getPosition();
			if (flag) {
				moveTrack = null;
			}
			activity = true;
		}
		
		
		if (lookTrack != null) {
			boolean flag = !lookTrack.update(elapsedTimeSeconds);
			target = lookTrack.getPosition();
			if (flag) {
				lookTrack = null;
			}
			activity = true;
		}

		
		// The camera is touched only on frames where a track ran. lookAt comes after setPosition
		// because aiming depends on the position.
		if (activity){
			camera.setPosition(pos);
			// Copies into the own target, since getPosition() returns the tween's vector.
			this.target.set(target);
			camera.lookAt(this.target);	
		}

		return activity;
	}

	
	public final void setCameraPosition(final SimpleVector pos) {
		camera.setPosition(pos);
	}

	public final Camera getCamera() {
		return camera;
	}

	
	public final void lookAt(final SimpleVector point) {
		this.target.set(point);
		camera.lookAt(this.target);
	}

	public final void animateTarget(SimpleVector from, SimpleVector to) {
		lookTrack = new MotionTween();
		lookTrack.startMove(from, to, 0.5f, 0);
	}

	public final boolean isLookAnimating() {
		return lookTrack != null && lookTrack.isAnimating();
	}

}
