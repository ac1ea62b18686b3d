/*
 * Contract for objects that are started and stopped, fed TouchPoints, drawn onto a Canvas with a
 * given Paint, and released.
 */
package app.view;

import app.ui.TouchPoint;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract interface Renderable {
    public abstract void start();
    public abstract void stop();
    public abstract void onTouch(TouchPoint touchAction);
    public abstract void draw2(Canvas canvas, Paint paint);
    public abstract void release();
}
