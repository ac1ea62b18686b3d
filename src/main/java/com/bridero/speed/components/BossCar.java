/*
 * Rival car that keeps hit points and reacts to contact with other cars. create clones the passed
 * meshes, hangs them under a dummy root and wires game, road and AI state before calling reset.
 * onCollide sorts a nearby car into boosted, front, behind or side cases. The boosted case calls
 * damage(2) directly. The front and side cases change speed or lane, call showResults and then
 * updateTransform, which applies timed damage(1).
 */
package com.bridero.speed.components;

import android.util.Log;

import com.bridero.speed.achievement.CarSpec;
import com.bridero.speed.callbacks.BossNpcAi;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.Updatable;
import com.threed.jpct.Object3D;

import java.util.Date;

import speedbase.android.realbotou.com.RoadInfo;

/**
 * boss car
 */
public final class BossCar extends Car implements Updatable {
	
	private BossCar(Object3D dummy)
	{
		super(dummy);
		isRival = true;
	}
	
	public static BossCar create(final CarSpec carSpec,
								   			  final GameView3D game,
								   			  final RoadInfo road,
								   			  Object3D body,
								   			  Object3D frontWheels,
								   			  Object3D rearWheels,
								   			  Object3D cockpit,
								   			  BossNpcAi profile,
								   			  float startPos) {
		// Each boss gets its own Object3D copies, so the addChild calls below attach the copies
		// and not the caller's originals.
		body = body.cloneObject();
		frontWheels = frontWheels.cloneObject();
		rearWheels = rearWheels.cloneObject();
		cockpit = cockpit.cloneObject();
				
		BossCar c = new BossCar(Object3D.createDummyObj());
		c.settings = carSpec;
		c.body = body;
		c.frontWheels = frontWheels;
		c.rearWheels = rearWheels;
		c.cockpit = cockpit;

		c.addChild(c.body);
		c.body.addChild(c.frontWheels);
		c.body.addChild(c.rearWheels);
		c.body.addChild(c.cockpit);
		c.cockpit.translate(0, -0.06f, -0.2f);
		c.isPlayer = false;
		c.game = game;
		c.road = road;
		c.speedZones = game.getLevel().car.curveProfiles;
		c.createEffects();
		// initProfile still sees the caller's profile. Only afterwards is profile replaced by a
		// BossNpcAi built from this car and that profile, and reset runs last, once everything is
		// wired.
		c.initProfile(profile, startPos);
		c.profile = new BossNpcAi(c, profile);
		c.reset();
		
		return c;
	}
	/**
	 * HP里面有多少
	 */
	private float maxHp = 1000;
	/**
	 * hp starts at maxHp, which is 1000. Because lastHitTime starts at 0, the first
	 * updateTransform call always applies damage.
	 */
	private float hp = maxHp;
	private float hitIntervalMs = 1000;
	private long lastHitTime = 0;

	 /**
	  * 打击boss
     */
    private void damage(int x) {
        // Kind 1 costs 3 hp. Kinds 2 to 4 cost 10 hp each and call applyEffect with 1 to 3. Any
        // other value only logs.
        if (x == 1) {
            hp = hp - 3f;
      
        }else if (x == 2){
            hp = hp - 10f;
            applyEffect(1);
    		

        }else if (x == 3){
            hp = hp - 10f;
            applyEffect(2);
    		

        } else if (x == 4){

            hp = hp - 10f;
            applyEffect(3);
    		
    		
        }
        Log.v("aaaBoss", "boss:" + hp);


      
    }
	private void updateTransform() {
		// Wall-clock throttle that runs damage(1) at most once per hitIntervalMs. For example,
		// with the last hit at 4000 ms, a call at 5000 passes and sets lastHitTime to 5000, and a
		// call at 5400 is skipped.
		final long dt = (new Date()).getTime() - lastHitTime;
		if (dt >= hitIntervalMs) {
			lastHitTime = (new Date()).getTime();
            damage(1);

		}
	}
	


	public final void onCollide(final Car otherCar) {
		float collisionWindowLong = 2.5f;
		float collisionWindowLat = 1.5f;
		
		// When anyBitsSet(statusFlags, 2) is true for the other car, the lateral window triples
		// from 1.5 to 4.5.
		final float mul = (AppUtils.anyBitsSet(otherCar.statusFlags, 2)) ? 3f : 1f;
		final float deltaDist = this.roadDistance - otherCar.roadDistance;
		final float deltaLat = this.lateralOffset - otherCar.lateralOffset;

		// Positive deltaDist means the boss is further along the road. The ratio |deltaDist| /
		// |deltaLat| compared with 5/3 separates front or behind from side. A zero deltaLat gives
		// Infinity, which counts as front or behind; if both deltas are zero the ratio is NaN and
		// no branch runs.
		if ((Math.abs(deltaDist) <= collisionWindowLong) && (Math.abs(deltaLat) <= collisionWindowLat * mul)) {
			if (AppUtils.anyBitsSet(otherCar.statusFlags, 2)) {
                damage(2);
                

            } else if (((deltaDist >= 0) && (Math.abs(deltaDist) / Math.abs(deltaLat) >= 5.0f / 3.0f))) { // 前面
            	// Example: boss at 30, other car at 20 and targetSpeed 40. The boss gets max(8,
            	// 25) = 25 and the other car drops to 10.
            	this.speed = Math.max(this.targetSpeed * 0.2f, (otherCar.speed + this.speed) * 0.5f);
				otherCar.speed = otherCar.speed * 0.5f;
				this.game.showResults();

                updateTransform();


            } else if (((deltaDist < 0) && (Math.abs(deltaDist) / Math.abs(deltaLat) >= 5.0f / 3.0f))) { // behind

            } else if (deltaLat <= 0 && (Math.abs(deltaDist) / Math.abs(deltaLat) < 5.0f / 3.0f)) { // 旁边
            	// Example: deltaDist 1 and deltaLat -1 give a ratio of 1, which is below 5/3, so
            	// the other car is moved 1.5 to the higher-offset side of the boss.
            	otherCar.lateralOffset = this.lateralOffset + 1.5f;
				this.game.showResults();
                updateTransform();


            } else if (deltaLat > 0 && (Math.abs(deltaDist) / Math.abs(deltaLat) < 5.0f / 3.0f)) {
            	otherCar.lateralOffset = this.lateralOffset - 1.5f;
				this.game.showResults();
				updateTransform();

			}
		}
	}

}
