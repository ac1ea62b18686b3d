/*
 * Fades a target's alpha linearly from its value when bound to targetAlpha.
 */
package app.effect;

public final class AlphaTo extends TimedAction {
    float startAlpha;
    float targetAlpha;
    float deltaAlpha;

    public AlphaTo(float duration, float targetAlpha_) {
        super.setDuration(duration);
        targetAlpha = targetAlpha_;
    }


    @Override
    public final void update(float durScale) {
        if (target != null) {
            target.setAlpha(startAlpha + deltaAlpha * durScale);
        }
    }

    @Override
    public final void setTarget(Target target_) {
        super.setTarget(target_);
        // Captured at bind time: from 0.2 to 1.0 the delta is 0.8, so progress 0.5 sets 0.6.
        startAlpha = target.getAlpha();
        deltaAlpha = targetAlpha - startAlpha;
    }
}
