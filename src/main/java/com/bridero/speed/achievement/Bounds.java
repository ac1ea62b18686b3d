/*
 * Mutable bundle of integer layout values; each public constructor fills a subset and routes
 * through the private one, which sets the rest to 0, group to -1, alpha to 255 and enabled to
 * false.
 */
package com.bridero.speed.achievement;

public final class Bounds {
    public int offsetX;
    public int offsetY;
    public int extentX;
    public int extentY;
    public int gapX;
    public int gapY;
    public int gapZ;
    public int width;
    public int height;
    public int group;
    public int alpha;
    public boolean enabled;

    public Bounds() {
        // The no-argument form yields a width of 800, a height of 80, and every offset, extent and
        // gap at 0.
        this(0, 0, 0, 0, 0, 0, 0, 800, 80, -1);
    }

    public Bounds(int width, int height, int group) {
        this(0, 0, 0, 0, 0, 0, 0, width, height, group);
    }

    public Bounds(int offsetX, int offsetY, int extentX, int extentY, int width, int height) {
        this(offsetX, offsetY, extentX, extentY, 0, 0, 0, width, height, -1);
    }

    public Bounds(int offsetX, int offsetY, int extentX, int extentY, int gapX, int gapY, int gapZ) {
        // Width and height stay 0 in this form.
        this(offsetX, offsetY, extentX, extentY, gapX, gapY, gapZ, 0, 0, -1);
    }

    private Bounds(int offsetX, int offsetY, int extentX, int extentY, int gapX, int gapY, int gapZ, int width, int height, int group) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.extentX = extentX;
        this.extentY = extentY;
        this.gapX = gapX;
        this.gapY = gapY;
        this.gapZ = gapZ;
        this.width = width;
        this.height = height;
        this.group = group;
        this.alpha = 255;
        this.enabled = false;
    }
}
