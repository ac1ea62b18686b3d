/*
 * Snapshot of one MotionEvent: its action code, its position converted to game space through
 * TouchTracker's scale and offset at construction, and a caller-supplied time. The position can be
 * rewritten later, as TouchTracker does when snapping, and cancel sets the action to 3,
 * MotionEvent's cancel code.
 */
package app.ui;

import android.view.MotionEvent;

public final class TouchPoint {
    private int action;
    private float x;
    private float y;
    private long time;

    public final int getAction() {
        return this.action;
    }
    public final void setX(float value) {
        this.x = value;
    }
    public final void cancel() {
        this.action = 3;
    }
    public final void setY(float value) {
        this.y = value;
    }
    public final float getX() {
        return this.x;
    }
    public final float getY() {
        return this.y;
    }
    public final long getTime() {
        return this.time;
    }
    public TouchPoint(MotionEvent motionEvent, long t) {
        this.action = motionEvent.getAction();
        this.x = TouchTracker.toLocalX(motionEvent.getX());
        this.y = TouchTracker.toLocalY(motionEvent.getY());
        this.time = t;
    }
}
