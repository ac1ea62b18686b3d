/*
 * Cycles a sprite through five bitmaps loaded with the suffixes _1.png to _5.png, moving on one
 * frame every third step call while running. Each time the fifth frame is reached, the listener,
 * if any, receives a TouchEvent carrying eventId.
 */
package app.effect;

import android.graphics.Bitmap;

import app.ui.BitmapRenderer;
import app.ui.EventListener;
import app.ui.TouchEvent;

/**
 * Five-frame animation loaded from prefix_1.png to prefix_5.png. It advances once per step
 * call.
 */
public final class FrameAnimation extends Sprite {

    private int loops;
    private int frameCount;
    /**
     * Step calls per frame advance; tick counts up to it and then resets.
     */
    private int framesPerTick;
    private int tick;
    private Bitmap[] frames;
    private int frameIndex2;
    private int eventId;
    // 回调
    private EventListener listener;
    private boolean running;

    /**
     * 无回调的序列帧动画
     * @param bitmapName 图片名称前缀
     */
    public FrameAnimation(String bitmapName) {
        this(bitmapName, null, 0);
    }

    /**
     * 序列帧动画<br>
     * 序列帧命名后缀_1.png~_5.png
     * @param bitmapName 图片名称前缀
     * @param listener 播放到最后一帧时的通知
     * @param eventId 事件id
     */
    public FrameAnimation(String bitmapName, EventListener listener, int eventId) {
        frames = new Bitmap[5];
        for (int i = 0; i < 5; ++i) {
            String suffix = "_" + (i + 1) + ".png";
            frames[i] = BitmapRenderer.loadBitmap(bitmapName + suffix);
        }
        running = true;
        frameCount = 5;
        // loops is not a repeat count: it is where frameIndex2 wraps, at loops - 1.
        loops = 20;
        framesPerTick = 3;
        tick = 0;
        frameIndex2 = 0;
        this.listener = listener;
        this.eventId = eventId;
        // start comes before the first bitmap is set; Sprite.start makes the sprite fully opaque.
        this.start();
        this.setBitmap(frames[frameIndex2]);
    }

    @Override
    public final void step() {
        if (!this.running) {
            return;
        }
        this.tick += 1;
        if (this.tick >= framesPerTick) {
            this.tick = 0;
            this.frameIndex2 += 1;
            if (this.frameIndex2 < this.frameCount) {
                this.setBitmap(frames[frameIndex2]);
            }
            // Fires once per cycle, on the advance that shows the fifth frame.
            if (this.frameIndex2 == this.frameCount -1) {
                if (listener != null) {
                    listener.onEvent(new TouchEvent(this, eventId));
                }
            }
            // The index keeps counting past the last frame, which stays on screen, until it
            // reaches 19 and returns to 0; the next advance shows frame 1. A cycle is therefore 19
            // advances, or 57 step calls.
            if (this.frameIndex2 >= this.loops - 1) {
                this.frameIndex2 = 0;
            }
        }
    }
}
