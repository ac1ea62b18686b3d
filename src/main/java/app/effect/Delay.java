/*
 * Timed action whose update does nothing, so within a Sequence it only takes up its duration.
 */
package app.effect;

public final class Delay extends TimedAction {
    public Delay(float duration) {
        setDuration(duration);
    }
}
