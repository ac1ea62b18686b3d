package app.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

/**
 * Sprite that draws a NumberView at its own origin and can count it upward over a number of steps.
 */
public final class ScrollNumberView extends Sprite {
    private NumberView numberView;
    private int limit = 0;//滚动目标值
    private int steps = 0;//滚动总步数
    private int stepCount = 0;//当前计数
    private boolean scrolling = false;
    private int startValue = 0;//滚动起始值

    public ScrollNumberView(int value, Bitmap bitmap) {
        this(new NumberView(value, bitmap));
    }

    private ScrollNumberView(NumberView number) {
        this.numberView = number;
    }

    public final void draw2(Canvas canvas, Paint paint) {
        if (!this.isVisible()) {
            return;
        }
        super.draw2(canvas, paint);
        if (this.numberView != null) {
            this.numberView.draw(canvas);
        }
    }

    /**
     * Reports the size computed by the last NumberView.setValue.
     */
    public final int getWidth() {
        return this.numberView != null ? numberView.totalWidth : 0;
    }

    public final int getHeight() {
        return this.numberView != null ? numberView.totalHeight : 0;
    }

    /**
     * Starts counting from the shown value up to target, one step per call of step.
     */
    public final void scrollTo(int target, int stepTotal) {
        startValue = numberView.value;
        limit = target;
        steps = stepTotal;
        stepCount = 0;
        scrolling = true;
    }

    public final void step() {
        if (!scrolling) {
            return;
        }
        // Counts upward only. Scrolling stops as soon as the shown value reaches or passes limit.
        if (limit > numberView.value) {
            stepCount += 1;
            Log.v("scrollCurCount", stepCount + "");
            if (stepCount > steps) {
                stepCount = steps;
            }
            // Linear between startValue and limit. For example, 0 to 100 over 10 steps shows 30 at
            // step 3.
            int curr = (int) ((float) stepCount / steps * (limit - startValue) + startValue);
            numberView.setValue(curr);
        } else {//已达到目标值，停止滚动
            scrolling = false;
        }

    }
}
