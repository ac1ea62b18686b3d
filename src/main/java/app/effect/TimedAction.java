/*
 * Tween that turns accumulated seconds into progress: advance adds delta to elapsed and calls
 * update with elapsed / duration capped at 1, and isDone turns true once elapsed reaches duration.
 * started makes the first advance after setTarget or setDuration count from zero instead of adding
 * its delta.
 */
package app.effect;

public class TimedAction extends Tween {
    protected float elapsed;
    protected boolean started;

    @Override
    public void update(float percentage) {
    }

    @Override
    public void setTarget(Target target) {
        super.setTarget(target);
        this.elapsed = 0;
        this.started = true;
    }

    public final void advance(float delta) {
        // 首次推进时从0开始计时
        if (!started) {
            elapsed += delta;
        } else {
            this.started = false;
            this.elapsed = 0;
        }

        // With duration 2 and elapsed 0.5, update receives 0.25; past 2 it receives 1.
        this.update(Math.min(1, this.elapsed / this.duration));
    }

    public void setDuration(float seconds) {
        // reset also clears the target, so setDuration belongs before binding, as the constructors
        // do.
        super.reset();
        this.duration = seconds;

        if (this.duration == 0) {
            // A zero duration becomes epsilon, so the progress division does not divide by zero.
            this.duration = this.epsilon;
        }
        this.elapsed = 0;
        this.started = true;
    }

    @Override
    public final boolean isDone() {
        return this.elapsed >= this.duration;
    }

    public final float getElapsed() {
        return this.elapsed;
    }

}
