/*
 * Static touch queue: addTouch converts and stores each MotionEvent, and processTouches reduces
 * the batch to one activeTouch and empties the queue. An up wins over a down and a down over a
 * sampled move, and within each kind the last point wins; the chosen point also becomes the anchor
 * for snapping later moves. Consumers read getActiveTouch and clear it with clearActiveTouch.
 * scaleX, scaleY, offsetX and offsetY must be set before addTouch, because conversion happens when
 * each point is created.
 */
package app.ui;

import app.view.Callback;

import android.view.MotionEvent;

import java.util.Vector;

public abstract class TouchTracker {
    public static float scaleX;
    public static float scaleY;
    public static int minX;
    public static int minY;
    public static int maxX;
    public static int maxY;
    public static int offsetX;
    public static int offsetY;
    private static Callback listener;
    private static Vector touchPoints;
    private static TouchPoint activeTouch;
    private static float anchorX;
    private static float anchorY;
    private static long lastSampleTime;
    public static float scale;

    /**
     * Example: screenX 960, scaleX 1.5 and offsetX 40 give 640 - 40 = 600.
     */
    public static float toLocalX(float screenX) {
        return screenX / scaleX - offsetX;
    }
    public static void processTouches() {
        if (!touchPoints.isEmpty()) {
            TouchPoint upTouch = null;
            TouchPoint downTouch = null;
            TouchPoint moveTouch = null;
            for (int i = 0; i < touchPoints.size(); i++) {
                TouchPoint tp = (TouchPoint)touchPoints.elementAt(i);
                if (tp.getAction() == 1) {
                    upTouch = tp;
                } else if (tp.getAction() == 0) {
                    downTouch = tp;
                    // A down restarts the sampling clock, so moves within 50 ms after it are
                    // dropped.
                    lastSampleTime = tp.getTime();
                } else if (tp.getAction() == 2 && tp.getTime() - lastSampleTime >= 50) {
                    // Moves are sampled at most every 50 ms and snapped to the anchor within 5 px
                    lastSampleTime = tp.getTime();
                    float sx = tp.getX();
                    float sy = tp.getY();
                    // Snap example: anchorX 100 and a move at x 103 give 100; x 106 stays.
                    if (Math.abs(sx - anchorX) < 5) {
                        sx = anchorX;
                    }
                    if (Math.abs(sy - anchorY) < 5) {
                        sy = anchorY;
                    }
                    tp.setX(sx);
                    tp.setY(sy);
                    moveTouch = tp;
                }
            }

            if (upTouch != null) {
                if (upTouch != null) {
                    activeTouch = upTouch;
                    anchorX = upTouch.getX();
                    anchorY = activeTouch.getY();
                }
            } else if (downTouch != null) {
                if (downTouch != null) {
                    activeTouch = downTouch;
                    anchorX = downTouch.getX();
                    anchorY = activeTouch.getY();
                }
            } else if (moveTouch != null) {
                activeTouch = moveTouch;
                anchorX = moveTouch.getX();
                anchorY = activeTouch.getY();
            }

            // Points that were not chosen are discarded with the queue.
            touchPoints.removeAllElements();
        }
    }
    public static void setListener(Callback l) {
        listener = l;
    }
    public static void addTouch(MotionEvent motionEvent, long t) {
        TouchPoint tp = new TouchPoint(motionEvent, t);
        touchPoints.addElement(tp);
    }
    public static float toLocalY(float screenY) {
        return screenY / scaleY - offsetY;
    }
    public static TouchPoint getActiveTouch() {
        return activeTouch;
    }
    public static void clearActiveTouch() {
        activeTouch = null;
    }

    static {
        // A scale of 1 and an offset of 0 make conversion the identity until configured.
        scaleX = 1.0f;
        scaleY = 1.0f;
        scale = 1.0f;
        touchPoints = new Vector();
    }
}
