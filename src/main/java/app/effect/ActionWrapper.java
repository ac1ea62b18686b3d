/*
 * Passes progress, target binding and completion through to an inner TimedAction and takes its
 * duration from it in setInner, which must run before setTarget or update.
 */
package app.effect;

/**
 * 包裹层
 */
public class ActionWrapper extends TimedAction {
    TimedAction inner;

    public ActionWrapper() {
    }

    public void update(float percentage) {
        inner.update(percentage);
    }

    public final void setInner(TimedAction action) {
        super.setDuration(action.getDuration());
        this.inner = action;
    }

    public final void setTarget(Target target_) {
        super.setTarget(target_);
        this.inner.setTarget(target_);
    }

    public final void complete() {
        this.inner.complete();
        super.complete();
    }
}
