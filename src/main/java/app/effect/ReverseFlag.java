/*
 * Instant action that, once bound to a non-null target, turns the target's looping off.
 */
package app.effect;

public final class ReverseFlag extends Instant {
    @Override
    public final void setTarget(Target target) {
        if (target != null) {
            super.setTarget(target);
            this.target.setLooping(false);
        }
    }


}
