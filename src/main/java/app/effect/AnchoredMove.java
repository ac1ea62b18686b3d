package app.effect;

public final class AnchoredMove extends LinearMove {

    /**
     * Fixed duration of 0.5 with a zero horizontal end. The constructor's setup call also stores
     * the end values as the deltas.
     */
    public AnchoredMove(float endY) {
        super(0.5f, 0.0f, endY);
    }

    // The end values are kept as fixed deltas, so the move is relative to the target's position.
    @Override
    public final void setup(float duration, float endX, float endY) {
        super.setup(duration, endX, endY);
        this.deltaX = endX;
        this.deltaY = endY;
    }

    /**
     * LinearMove.setTarget recomputes the deltas from the target's current offset. Saving and
     * restoring them keeps the fixed deltas from setup.
     */
    @Override
    public final void setTarget(Target target) {
        float tempX = this.deltaX;
        float tempY = this.deltaY;
        super.setTarget(target);
        this.deltaX = tempX;
        this.deltaY = tempY;
    }
}
