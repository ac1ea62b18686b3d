/*
 * Turns touch events into scrolling along one axis of a ScrollTarget: a drag eases the target
 * toward the finger, a release flings it with constant deceleration, and a target left past its
 * limits springs back. onTouchEvent only plans motion by setting state, targetPos, step and
 * duration; animate must then be called once per 33 ms frame to apply it. STATE_ANIMATING moves
 * the target by a fixed step per frame, STATE_FLINGING moves it by a decaying velocity, and
 * STATE_TOUCHED leaves it still. Touches inside the bounds rectangle are also forwarded to the
 * listener.
 */
package app.ui;

import android.view.MotionEvent;

public final class SwipeScroller {
	private SwipeScroller(app.ui.ScrollTarget v) {
		this.scrollable = v;
		this.minX = -Float.MAX_VALUE;
		this.maxX = Float.MAX_VALUE;
		this.minY = -Float.MAX_VALUE;
		this.maxY = Float.MAX_VALUE;
	}
	
	/**
	 * The byte argument is ignored. The chain ends in the private constructor, which leaves the
	 * scroll limits unbounded until the setters narrow them.
	 */
	public SwipeScroller(app.ui.ScrollTarget v, byte unused) {
		this(v, '\0');
	}
	
	private SwipeScroller(app.ui.ScrollTarget v, char unused) {
		this(v);
	}
	
	/**
	 * Sets the largest position to 0, so after setMinX(-500) the target can scroll from -500 to 0.
	 */
	public final void clearMaxX() {
		this.maxX = 0f;
	}
	
	public final void setMinX(float f) {
		this.minX = f;
	}
	
	/**
	 * These values set the screen area in which touches count, not the scroll limits; a touch must
	 * lie strictly inside this area.
	 */
	public final void setBounds(float minX, float minY, float maxX, float maxY) {
		this.boundLeft = minX;
		this.boundTop = minY;
		this.boundRight = maxX;
		this.boundBottom = maxY;
	}
	
	public final void setAxis(int v) {
		this.axis = v;
	}
	
	public final void setListener(ButtonGroup dr) {
		this.listener = dr;
	}
	
	public final void onTouchEvent(TouchPoint touch) {
		if (this.scrollable != null) {
			float x = touch.getX();
			float y = touch.getY();
			TouchPoint cancelTouch = new TouchPoint(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0), touch.getTime());
			cancelTouch.cancel();
			this.touched = (
				x > this.boundLeft && x < this.boundRight &&
				y > this.boundTop && y < this.boundBottom
				);
			if (this.touched && this.listener != null) {
				this.listener.dispatchTouch(touch);
			}
			// A touch outside the bounds is handled like a release. A target past a limit on the
			// active axis snaps back over 165 ms, which is five frames; from x = -120 with minX =
			// -100 the step is 20 / 5 = 4 pixels per frame. Once a snap is planned, the rest of
			// the event, including any fling, is skipped.
			if (!this.touched || touch.getAction() == MotionEvent.ACTION_UP) {
				this.elapsed = 0;
				this.duration = -1f;
				if (this.axis == AXIS_X) {
					float minMax;
					if (this.scrollable.getX() < this.minX || this.scrollable.getX() > this.maxX) {
						this.state = STATE_ANIMATING;
						this.duration = SNAP_OVER_PX_PER_SECOND;
						if (this.scrollable.getX() < this.minX) {
							minMax = this.minX;
						} else {
							minMax = this.maxX;
						}
						this.targetPos = minMax;
						this.step = (minMax - this.scrollable.getX()) / (this.duration / 33f);
					}
				}
				if (this.axis == AXIS_Y) {
					float minMax;
					if (this.scrollable.getY() < this.minY || this.scrollable.getY() > this.maxY) {
						this.state = STATE_ANIMATING;
						this.duration = SNAP_OVER_PX_PER_SECOND;
						if (this.scrollable.getY() < this.minY) {
							minMax = this.minY;
						} else {
							minMax = this.maxY;
						}
						this.targetPos = minMax;
						this.step = (minMax - this.scrollable.getY()) / (this.duration / 33f);
					}
				}
				if (this.duration > 0f) {
					return;
				}
			}
			if (this.touched) {
				if (touch.getAction() == MotionEvent.ACTION_DOWN) {
					this.state = STATE_TOUCHED;
					this.pointerAction = touch.getAction();
					// A press stores the time, the target's position and the touch point as both
					// the drag start and the first sample.
					this.prevTime = this.lastTime = this.downTime = System.currentTimeMillis();
					this.prevY = this.currentY = this.startY = this.scrollable.getY();
					this.prevX = this.currentX = this.startX = this.scrollable.getX();
					this.trailX = this.lastX = this.downX = x;
					this.trailY = this.lastY = this.downY = y;
				} else if (touch.getAction() == MotionEvent.ACTION_MOVE) {
					this.pointerAction = touch.getAction();
					this.prevTime = this.lastTime;
					this.prevY = this.currentY;
					this.prevX = this.currentX;
					this.lastTime = System.currentTimeMillis();
					this.currentY = this.scrollable.getY();
					this.currentX = this.scrollable.getX();
					// the X axis follows the touch's y coordinate, the Y axis its x coordinate
					if ((this.axis == AXIS_X && Math.abs(this.lastY - y) >= 20f) || 
						(this.axis == AXIS_Y && Math.abs(this.lastX - x) >= 20f)) {
						// Only a move of 20 pixels or more since the previous sample retargets the
						// drag. The target then heads for its start position plus the finger's
						// travel, over 99 ms, which is three frames.
						this.state = STATE_ANIMATING;
						this.elapsed = 0;
						this.duration = SNAP_FOR_PX_PER_SECOND;
						if (this.axis == AXIS_X) {
							this.targetPos = this.startX + y - this.downY;
						} else {
							this.targetPos = this.startY + x - this.downX;
						}
						// Past a limit, the overshoot is damped by coeff = 1 − overshoot / (1.5 ×
						// TouchTracker.maxY, or maxX on the Y axis), clamped to [0, 1]. With that
						// value at 400 and an overshoot of 60, coeff is 0.9 and the target ends 54
						// pixels past the limit.
						if ((this.axis == AXIS_X && (this.targetPos < this.minX || this.targetPos > this.maxX)) ||
							(this.axis == AXIS_Y && (this.targetPos < this.minY || this.targetPos > this.maxY))) {
							float coeff;
							float delta;
							float dx;
							if (this.axis == AXIS_X) {
								if (this.targetPos < this.minX) {
									delta = Math.abs(this.targetPos - this.minX);
								} else {
									delta = Math.abs(this.maxX - this.targetPos);
								}
								coeff = 1f - delta / (1.5f * TouchTracker.maxY);
							} else {
								if (this.targetPos < this.minY) {
									delta = Math.abs(this.targetPos - this.minY);
								} else {
									delta = Math.abs(this.maxY - this.targetPos);
								}
								coeff = 1f - delta / (1.5f * TouchTracker.maxX);
							}
							if (coeff > 1f) {
								coeff = 1f;
							} else if (coeff < 0f) {
								coeff = 0f;
							}
							dx = delta * coeff;
							if (this.axis == AXIS_X) {
								if (this.targetPos < this.minX) {
									this.targetPos = this.minX - dx;
								} else {
									this.targetPos = this.maxX + dx;
								}
							} else {
								if (this.targetPos < this.minY) {
									this.targetPos = this.minY - dx;
								} else {
									this.targetPos = this.maxY + dx;
								}
							}
						}
						if (this.axis == AXIS_X) {
							this.step = (this.targetPos - this.scrollable.getX()) / (this.duration / 33f);
						} else {
							this.step = (this.targetPos - this.scrollable.getY()) / (this.duration / 33f);
						}
					}
					// trail and last hold the two most recent touch points, from which a release
					// measures velocity.
					this.trailX = this.lastX;
					this.trailY = this.lastY;
					this.lastX = x;
					this.lastY = y;
				} else if (touch.getAction() == MotionEvent.ACTION_UP) {
					this.state = STATE_FLINGING;
					// If the release lands exactly on the last move sample, the sample before it
					// is used instead, so the velocity is not measured over zero distance.
					if (this.pointerAction == MotionEvent.ACTION_MOVE && BitmapRenderer.approxEqual(x, this.lastX) && BitmapRenderer.approxEqual(y, this.lastY)) {
						this.refX = this.trailX;
						this.refY = this.trailY;
						this.refPosY = this.prevY;
						this.refPosX = this.prevX;
						this.refTime = this.prevTime;
					} else {
						this.refX = this.lastX;
						this.refY = this.lastY;
						this.refPosY = this.currentY;
						this.refPosX = this.currentX;
						this.refTime = this.lastTime;
					}
					// A release within one pixel of both the press point and the reference point
					// counts as a tap, and no fling starts.
					if (BitmapRenderer.roughlyEqual(this.downX, x) && BitmapRenderer.roughlyEqual(this.downY, y) &&
						BitmapRenderer.roughlyEqual(this.refX, x) && BitmapRenderer.roughlyEqual(this.refY, y)) {
						this.state = STATE_TOUCHED;
					} else {
						// Elapsed time is at least one 33 ms frame so a quick release cannot
						// inflate the speed; the speed is then capped at 1500 pixels per second.
						float time = ((float) (System.currentTimeMillis() - this.refTime)) / 1000f;
						if (time < 33f / 1000f) {
							time = 33f / 1000f;
						}
						if (this.axis == AXIS_X) {
							this.velocity = (y - this.refY) / time;
						} else {
							this.velocity = (x - this.refX) / time;
						}
						this.movingForward = this.velocity > 0f;
						if (Math.abs(this.velocity) > 1500f) {
							this.velocity = 1500f * (this.movingForward ? 1f : -1f);
						}
						this.elapsed = 0;
						// maxVelocity serves as a deceleration, so the fling lasts |v| /
						// maxVelocity seconds and travels v × t / 2. At 900 pixels per second that
						// is 0.9 s and 405 pixels, with the duration then stored as 900 ms.
						this.duration = Math.abs(this.velocity / this.maxVelocity);
						this.offset = this.velocity * this.duration / 2f;
						this.duration *= 1000f;
						if (this.axis == AXIS_X) {
							this.targetPos = this.refPosX + this.offset;
						} else {
							this.targetPos = this.refPosY + this.offset;
						}
						// The fling may pass a limit by half its projected excess, up to 50
						// pixels: an excess of 80 gives 40, and 150 gives 50.
						this.overscroll = 0f;
						if (this.axis == AXIS_X && (this.targetPos < this.minX || this.targetPos > this.maxX)) {
							float dx;
							if (this.targetPos < this.minX) {
								dx = Math.abs(this.minX - this.targetPos);
							} else {
								dx = Math.abs(this.targetPos - this.maxX);
							}
							if (dx > MAX_OVERSCROLL) {
								this.overscroll = MAX_OVERSCROLL;
							} else {
								this.overscroll = dx / 2f;
							}
						}
						if (this.axis == AXIS_Y && (this.targetPos < this.minY || this.targetPos > this.maxY)) {
							float dx;
							if (this.targetPos < this.minY) {
								dx = Math.abs(this.minY - this.targetPos);
							} else {
								dx = Math.abs(this.targetPos - this.maxY);
							}
							if (dx > MAX_OVERSCROLL) {
								this.overscroll = MAX_OVERSCROLL;
							} else {
								this.overscroll = dx / 2f;
							}
						}
					}
				}
			}
		}
	}
	
	public final void clearMaxY() {
		this.maxY = 0f;
	}
	
	public final void setMinY(float f) {
		this.minY = f;
	}
	
	public final void setSnapMode(int v) {
		this.snapMode = v;
	}
	
	public final void animate() {
		if (this.scrollable != null) {
			if (this.state == STATE_ANIMATING) {
				// A planned move ends when its duration has run out or the target is within one
				// pixel of targetPos.
				if (this.elapsed >= this.duration ||
					(this.axis == AXIS_X && Math.abs(this.scrollable.getX() - this.targetPos) < 1f) ||
					(this.axis == AXIS_Y && Math.abs(this.scrollable.getY() - this.targetPos) < 1f)) {
					this.state = STATE_TOUCHED;
				} else {
					this.elapsed += 33;
					if (this.axis == AXIS_X) {
						this.scrollable.setX(this.scrollable.getX() + this.step);
					} else {
						this.scrollable.setY(this.scrollable.getY() + this.step);
					}
				}
			} else if (this.state == STATE_FLINGING) {
				if (this.elapsed >= this.duration) {
					this.state = STATE_TOUCHED;
				} else {
					this.elapsed += 33;
					// Once the fling has carried the target overscroll pixels past a limit, it
					// turns into a spring back to that limit.
					if ((this.overscroll > 0f && this.axis == AXIS_X && (
								this.scrollable.getX() <= this.minX - this.overscroll ||
								this.scrollable.getX() >= this.maxX + this.overscroll
							)) || 
						(this.overscroll > 0f && this.axis == AXIS_Y && (
								this.scrollable.getY() <= this.minY - this.overscroll ||
								this.scrollable.getY() >= this.maxY + this.overscroll
							))
					) {
						this.state = STATE_ANIMATING;
						this.elapsed = 0;
						// Faster flings spring back sooner: 500 × (1 − |v| / 1500) ms, rounded
						// down to whole frames and at least 165 ms. A velocity of 900 gives 200,
						// rounded down to 198 ms, which is six frames.
						this.duration = Math.abs(500f * (1f - Math.abs(this.velocity / 1500f)));
						// round down to whole 33 ms frames
						this.duration = (long) (this.duration / 33f) * 33L;
						if (this.duration < 165f) {
							this.duration = 165f;
						}
						if (this.axis == AXIS_X) {
							if (this.scrollable.getX() <= this.minX - this.overscroll) {
								this.targetPos = this.minX;
							} else {
								this.targetPos = this.maxX;
							}
						} else {
							if (this.scrollable.getY() <= this.minY - this.overscroll) {
								this.targetPos = this.minY;
							} else {
								this.targetPos = this.maxY;
							}
						}
						if (this.axis == AXIS_X) {
							this.step = (this.targetPos - this.scrollable.getX()) / (this.duration / 33f);
						} else {
							this.step = (this.targetPos - this.scrollable.getY()) / (this.duration / 33f);
						}
					} else {
						float velocity = this.velocity;
						// Each frame removes friction from the speed, stopping at zero rather than
						// reversing direction.
						if ((this.movingForward && this.velocity > 0f) ||
							(!this.movingForward && this.velocity < 0f)) {
							if (Math.abs(this.velocity) < this.friction) {
								this.velocity = 0f;
							} else {
								this.velocity = Math.abs(this.velocity);
								this.velocity -= this.friction;
								this.velocity *= this.movingForward ? 1f : -1f;
							}
						} else {
							this.velocity = 0f;
						}
						// Moves by the average of the speeds before and after this frame, times
						// 0.033 s; 900 falling to 867 gives 883.5 × 0.033 ≈ 29.2 pixels.
						this.step = ((velocity + this.velocity) / 2f) * 33f / 1000f;
						if (this.axis == AXIS_X) {
							this.scrollable.setX(this.scrollable.getX() + this.step);
						} else {
							this.scrollable.setY(this.scrollable.getY() + this.step);
						}
					}
				}
			}
		}
	}
	
	public static final int AXIS_X = 0, AXIS_Y = 1;
	
	/**
	 * Used as the fling deceleration, in pixels per second squared.
	 */
	float maxVelocity = 1000f;
	/**
	 * About 33 pixels per second are lost each 33 ms frame, which matches maxVelocity's
	 * deceleration of 1000 per second squared.
	 */
	float friction = this.maxVelocity / 30.30303f;
	public ScrollTarget scrollable;
	private int axis = AXIS_X;
	final static int STATE_TOUCHED = 0;
	final static int STATE_ANIMATING = 1;
	final static int STATE_FLINGING = 2;
	final static float MAX_OVERSCROLL = 50f;
	float boundLeft = Float.MIN_VALUE, boundRight = Float.MAX_VALUE, boundTop = Float.MIN_VALUE, boundBottom = Float.MAX_VALUE;
	float minX, maxX, minY, maxY;
	int state = STATE_TOUCHED;
	int snapMode;
	float targetPos, duration, step;
	long lastTime, refTime;
	float maxSpeed = 10000f;
	int elapsed;
	long prevTime;
	float lastX, lastY, downX, downY, startX, startY, refX, refY, refPosY, refPosX;
	float trailX, trailY, prevY, prevX;
	long downTime;
	float velocity, offset;
	float currentY, currentX, overscroll;
	boolean touched;
	int pointerAction;
	boolean movingForward;
	app.ui.ButtonGroup listener;
	/**
	 * Both snap constants are used as durations in milliseconds: 99 is three frames and 165 is
	 * five.
	 */
	private static final float SNAP_FOR_PX_PER_SECOND = 99f;
	private static final float SNAP_OVER_PX_PER_SECOND = 165f;
}
