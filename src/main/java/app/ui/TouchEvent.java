/*
 * Carries a click's source object and action id; neither changes after construction.
 */
package app.ui;

public final class TouchEvent {
    private int actionId;
    private Object source;
    public final int getActionId() {
        return actionId;
    }
    public TouchEvent(Object src, int id) {
        this.source = src;
        this.actionId = id;
    }
}
