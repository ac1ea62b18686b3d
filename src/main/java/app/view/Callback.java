package app.view;

/**
 * Marks the object that TouchTracker reports to; it has no methods.
 */
public interface Callback {
}
