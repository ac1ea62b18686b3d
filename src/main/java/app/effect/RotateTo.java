/*
 * Turns a target to a fixed angle over half a second, choosing the shorter direction.
 */
package app.effect;

public final class RotateTo extends TimedAction {
    float startAngle;
    float targetAngle;
    float deltaAngle;

    public RotateTo(float targetAngle_) {
        super.setDuration(0.5f);
        targetAngle = targetAngle_;  //目标角度
    }

    @Override
    public final void update(float durScale) {
        if (target != null) {
            target.setRotation(startAngle + deltaAngle * durScale);
        }
    }

    @Override
    public final void setTarget(Target target_) {
        super.setTarget(target_);
        this.startAngle = (float) target_.getRotation();
        // The start is reduced into (-360, 360) with its sign kept: 370 becomes 10 and -370
        // becomes -10.
        if (startAngle > 0) {
            startAngle %= 360;
        } else {
            startAngle %= -360;
        }
        deltaAngle = targetAngle - startAngle;
        // Wrapping the delta into [-180, 180] picks the shorter turn: from 350 toward 10 the raw
        // delta -340 becomes 20.
        if (deltaAngle > 180) {
            deltaAngle -= 360;
        }
        if (deltaAngle < -180) {
            deltaAngle += 360;
        }
    }
}
