/*
 * Base for easing wrappers: setup wraps the action and stores the exponent that subclasses apply
 * to progress.
 */
package app.effect;

public class Ease extends ActionWrapper {
    float power = 1.0F;

    public final void setup(TimedAction action1, float power1) {
        super.setInner(action1);
        this.power = power1;
    }
}
