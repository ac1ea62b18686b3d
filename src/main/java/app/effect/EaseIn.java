package app.effect;

/**
 * Ease In<br>
 * 相反的效果{@link EaseOut}
 */
public final class EaseIn extends Ease {
    /**
     * 从慢到快，形成一种由静到动的效果
     * @param action 被包裹的动作
     * @param rate 缓动指数，进度按其次方变化
     */
    public EaseIn(TimedAction action, float rate) {
        this.setup(action, rate);
    }

    public final void update(float durScale) {
        // Progress is raised to power. For example, rate 2 at the halfway point gives 0.25.
        inner.update((float) Math.pow(durScale, power));
    }

}
