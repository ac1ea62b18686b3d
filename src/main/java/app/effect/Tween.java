/*
 * Action with a duration in seconds; TimedAction uses epsilon in place of a zero duration.
 */
package app.effect;

public class Tween extends Action {
    protected float duration;
    public float epsilon = 1.1920929e-07F;

    public final float getDuration() {
        return duration;
    }
}
