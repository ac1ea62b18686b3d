/*
 * Moves a target linearly from its position when bound to a destination.
 */
package app.effect;

public final class MoveTo extends TimedAction {
    float startX;
    float startY;
    float targetX;
    float targetY;
    float deltaX;
    float deltaY;

    public MoveTo(float duration, float targetXY) {
        super.setDuration(duration);
        // The single argument sets both coordinates; for example 50 moves toward (50, 50).
        targetX = targetXY;
        targetY = targetXY;
    }

    public final void update(float durScale) {
        if (target != null) {

            target.setX(startX + deltaX * durScale);
            target.setY(startY + deltaY * durScale);
        }
    }

    public final void setTarget(Target target_) {
        super.setTarget(target_);
        // Deltas come from the position when bound: from (10, 90) toward 50 they are (40, -40), so
        // progress 0.5 lands at (30, 70).
        startX = target_.getX();
        startY = target_.getY();
        deltaX = targetX - startX;
        deltaY = targetY - startY;
    }
}
