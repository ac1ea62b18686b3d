/*
 * Base step for ActionQueue: setTarget binds the target, the queue calls advance on each update,
 * and once isDone holds, complete tells the listener and drops the target. Here advance and update
 * do nothing and isDone is always true, so a plain Action completes on its first pass.
 */
package app.effect;

/**
 * 动作，被{@link ActionQueue} 遍历执行
 */
public class Action {
    public int state;//默认-1
    public Target target;
    public Target initialTarget;
    protected ActionListener listener;

    public Action() {
        state = -1;
    }

    public void update(float percentage) {
    }

    public final void setListener(ActionListener listener_) {
        this.listener = listener_;
    }

    public void setTarget(Target target) {
        this.initialTarget = target;
        this.target = target;
    }

    public void reset() {
        state = -1;
        initialTarget = null;
        target = null;
    }

    public void advance(float delta) {

    }

    public void complete() {
        if (this.listener != null) {
            this.listener.onActionComplete(this, target);
        }
        if (target != null) {
            target = null;
        }
    }

    /**
     * 是否完成
     */
    public boolean isDone() {
        return true;
    }
}
