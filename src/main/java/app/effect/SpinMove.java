/*
 * Turns a target from the rotation it has when attached by angularSpeed times progress; base 10,
 * speed 360 and progress 0.5 give 190.
 */
package app.effect;

public final class SpinMove extends TimedAction {
    float baseAngle;
    float angularSpeed;
    
    public SpinMove(float duration, float angularSpeed) {
        super.setDuration(duration);
        this.angularSpeed = angularSpeed;
    }

    @Override
    public final void update(float progress) {
        if (this.target != null) {
            this.target.setRotation(this.baseAngle + (this.angularSpeed * progress));
        }
    }

    @Override
    public final void setTarget(Target target) {
        super.setTarget(target);
        this.baseAngle = target.getRotation();
    }
}
