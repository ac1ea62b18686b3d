/*
 * Runs two tweens one after the other inside one timed action. Its duration is the sum of theirs,
 * and update maps overall progress onto the child in use, finishing the first before binding the
 * second to the target. The varargs constructor folds more actions into nested pairs. setTarget
 * sets splitPoint and activeIndex, so it must run before update.
 */
package app.effect;

import android.util.Log;

public final class Sequence extends TimedAction {
    Tween[] children;
    float splitPoint;
    int activeIndex;

    public Sequence(Tween action1, Tween action2) {
        children = new Tween[2];
        setChildren(action1, action2);
    }

    private void setChildren(Tween action1, Tween action2) {
        // Bad arguments are only logged; children and duration then stay as they were.
        if ((action1 == null) || (action2 == null)) {
            Log.v("XSequence", "Sequence: arguments must be non-nil");
        } else if ((action1 == children[0]) || (action2 == children[1])) {
            Log.v("XSequence", "Sequence: re-init using the same parameters is not supported");
        } else if ((action1 == children[1]) || (action2 == children[0])) {
            Log.v("XSequence", "Sequence: re-init using the same parameters is not supported");
        } else {
            // TimedAction.setDuration also resets the target, state and timing of this sequence.
            setDuration(action1.getDuration() + action2.getDuration());

            children[0] = action1;
            children[1] = action2;
        }
    }

    public Sequence(Tween... actions) {
        Tween action1 = actions[0];
        for (int i = 1; i < actions.length; i++) {
            // Folds left: (a, b, c) becomes Sequence(Sequence(a, b), c), whose two children this
            // instance then takes over.
            action1 = new Sequence(action1, actions[i]);
        }

        Sequence action2 = (Sequence) action1;

        children = new Tween[2];
        setChildren(action2.children[0], action2.children[1]);
    }

    public final void update(float durScale) {
        float newDurScale = 0.0f;
        int newIndex = 0;

        // With children of 1 s and 3 s, splitPoint is 0.25: overall 0.1 gives the first child 0.4,
        // and overall 0.5 gives the second (0.5 - 0.25) / 0.75, about 0.33.
        if (durScale >= splitPoint) {
            newIndex = 1;
            // A split of exactly 1 or 0 would divide by zero, so the child gets full progress
            // instead.
            if (splitPoint != 1.0f) {
                newDurScale = (durScale - splitPoint) / (1.0f - splitPoint);
            } else {
                newDurScale = 1.0f;
            }
        } else {
            newIndex = 0;
            if (splitPoint != 0.0f) {
                newDurScale = durScale / splitPoint;
            } else {
                newDurScale = 1.0f;
            }
        }

        // If the first update already falls past the split, the first child is bound, run to its
        // end and completed so its effect is not skipped.
        if ((activeIndex == -1) && (newIndex == 1)) {
            children[0].setTarget(target);
            children[0].update(1.0f);
            children[0].complete();
        }

        // On a switch, the outgoing child is finished at 1 and completed before the incoming one
        // is bound to the target.
        if (activeIndex != newIndex) {
            if (activeIndex != -1) {
                children[activeIndex].update(1.0f);
                children[activeIndex].complete();
            }
            children[newIndex].setTarget(target);
        }

        children[newIndex].update(newDurScale);
        activeIndex = newIndex;
    }

    public final void setTarget(Target target_) {
        super.setTarget(target_);
        // Ratio of the first child's time to the summed duration; -1 then marks that no child is
        // bound yet.
        splitPoint = ((float) children[0].getDuration() / duration);
        activeIndex = -1;
    }

    /**
     * Both children's complete runs before the sequence's own.
     */
    public final void complete() {
        children[0].complete();
        children[1].complete();
        super.complete();
    }
}
