/*
 * Plain holder for four integer edges, with no behavior or checks.
 */
package app.ui;

public final class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
