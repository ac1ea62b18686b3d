package com.bridero.speed.achievement;

/**
 * A layout rect given at 800x480 with its edge margins, font size and aspect flag, which
 * SpriteLayouts scales to the screen.
 */
public class ScaledBounds extends Rect2 {
    public int rightMargin;
    public int bottomMargin;
    public int size;
    public boolean keepAspect;

    public ScaledBounds(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
