package app.ui;

/**
 * Receives the action id of a widget that fired (a button tap, an animation end).
 */
public interface EventListener {
    public abstract void onEvent(TouchEvent e);
}
