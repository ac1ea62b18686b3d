package app.effect;

/**
 * Ease Out<br>
 * 相反的效果{@link EaseIn}
 */
public final class EaseOut extends Ease {
    /**
     * 从快到慢，形成一种由动到静的效果
     * @param action 被包裹的动作
     * @param rate 缓动指数，进度按其倒数次方变化
     */
    public EaseOut(TimedAction action, float rate) {
        this.setup(action, rate);
    }

    public final void update(float durScale) {
        // Uses 1 / power. For example, rate 2 at the halfway point gives about 0.707.
        inner.update((float) Math.pow(durScale, 1F / power));
    }
}
