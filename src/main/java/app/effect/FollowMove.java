/*
 * Repeats a wrapped TimedAction on the same target and never finishes, because isDone always
 * returns false.
 */
package app.effect;

public final class FollowMove extends Action {
    public TimedAction target2;

    public FollowMove(TimedAction action) {
        super.reset();
        this.target2 = action;
    }

    @Override
    public final void setTarget(Target target) {
        super.setTarget(target);
        this.target2.setTarget(target);
    }

    @Override
    public final void advance(float delta) {
        this.target2.advance(delta);
        if (this.target2.isDone()) {
            // Carry-over is duration plus delta minus elapsed: duration 1.0, delta 0.3 and elapsed
            // 1.2 give 0.1, which is fed to the re-targeted action.
            float excess = this.target2.getDuration() + delta - this.target2.getElapsed();
            this.target2.setTarget(this.target);
            this.target2.advance(excess);
        }
    }

    @Override
    public final boolean isDone() {
        return false;
    }
}
