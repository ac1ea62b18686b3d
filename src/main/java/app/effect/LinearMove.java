/*
 * Moves a target's offset in a straight line, from where it stands when attached to a fixed
 * destination; setTarget captures the start and the distance, and update interpolates between
 * them.
 */
package app.effect;

public class LinearMove extends TimedAction {
    float originX;
    float originY;
    float destX;
    float destY;
    float deltaX;
    float deltaY;
    
    public LinearMove(float delay, float endX, float endY) {
        setup(delay, endX, endY);
    }

    @Override
    public final void update(float delta) {
        if (this.target != null) {
            // Origin 10 and destination 30 give deltaX 20, so progress 0.5 places the target at 20
            // and progress 1 at the destination.
            this.target.setOffsetX(this.originX + (this.deltaX * delta));
            this.target.setOffsetY(this.originY + (this.deltaY * delta));
        }
    }

    public void setup(float endTime, float endX, float endY) {
        super.setDuration(endTime);
        this.destX = endX;
        this.destY = endY;
    }

    @Override
    public void setTarget(Target target) {
        super.setTarget(target);
        this.originX = this.target.getOffsetX();
        this.originY = this.target.getOffsetY();
        this.deltaX = this.destX - this.originX;
        this.deltaY = this.destY - this.originY;
    }
}
