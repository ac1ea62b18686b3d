/*
 * Position accessors through which SwipeScroller reads and moves a scrollable item.
 */
package app.ui;

public interface ScrollTarget {
	public float getY();
	public float getX();
	public void setY(float f);
	public void setX(float f);
}
