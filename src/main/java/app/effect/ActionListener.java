/*
 * Callback that Action.complete calls with the finished action and its target.
 */
package app.effect;

public abstract interface ActionListener {
    void onActionComplete(Action action, Target target);
}
