/*
 * Jitters a target's offset around its offset when bound for 0.3 s, then restores that offset in
 * complete. Each update picks a magnitude between minJitter and maxJitter and signs from step % 4,
 * so successive updates push toward different corners.
 */
package app.effect;

/**
 * 抖动
 */
public final class Shake extends TimedAction {
    private float baseX;
    private float baseY;
    private float maxJitter = 3;
    private float minJitter = 3;
    private int step = 0;
    private long lastTime = System.currentTimeMillis();
    /**
     * -1 turns the time throttle off, so every update moves the target.
     */
    private long interval = -1L;

    private Shake() {
        super.setDuration(0.3f);
    }

    public Shake(byte type) {
        this();
    }

    @Override
    public final void update(float duration) {
        if ((target == null || (interval != -1) && (System.currentTimeMillis() - lastTime < interval))) {
            return;
        }
        step++;
        // With both bounds at 3 the magnitude is always 3.
        float offX = (float) (Math.random() * (maxJitter - minJitter) + minJitter);
        // Signs for x and y by step: 1 gives (+, +), 2 gives (-, -), 3 gives (+, -), 4 gives (-,
        // +), then the pattern repeats.
        int offX2 = ((step % 4) % 2 == 0) ? -1 : 1;
        float offsetX = offX * offX2;
        float offY = (float) (Math.random() * (maxJitter - minJitter) + minJitter);
        int offY2 = (step % 4 >= 2) ? -1 : 1;
        float offsetY = offY * offY2;
        target.setOffsetX((offsetX + baseX));
        target.setOffsetY((offsetY + baseY));
        lastTime = System.currentTimeMillis();
    }

    @Override
    public final void setTarget(Target target_) {
        super.setTarget(target_);
        baseX = target_.getOffsetX();
        baseY = target_.getOffsetY();
    }

    @Override
    public final void complete() {
        // Runs before super.complete clears target, so the bind-time offset can still be written
        // back.
        target.setOffsetX(baseX);
        target.setOffsetY(baseY);
        super.complete();
    }

    @Override
    public final void setDuration(float dur) {
        super.setDuration(dur);
    }
}
