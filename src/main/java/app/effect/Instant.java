/*
 * Zero-length tween: each advance applies update(1) and isDone is always true, so the action takes
 * effect and completes in the same queue pass.
 */
package app.effect;

/**
 * 及时
 */
public class Instant extends Tween {
    @Override
    public final void reset() {
        super.reset();
        this.duration = 0;
    }

    public final void advance(float delta) {
        this.update(1.0f);
    }

    @Override
    public final boolean isDone() {
        return true;
    }


}
