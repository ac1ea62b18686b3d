/*
 * Instant action that, once bound to a non-null target, turns the target's looping on.
 */
package app.effect;

public final class ForwardFlag extends Instant {
    @Override
    public final void setTarget(Target target) {
        if (target != null) {
            super.setTarget(target);
            this.target.setLooping(true);
        }
    }
}
