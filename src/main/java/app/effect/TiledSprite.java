package app.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui.BitmapRenderer;

/**
 * Fills a width by height rect at (sheet, frame) = (0, 0) with the colour held in padding, through
 * BitmapRenderer.fillRect.
 */
public final class TiledSprite extends Sprite {

    int sheet;
    int frame;
    int height;
    int width;
    int padding;

    public TiledSprite(int width_, int height_, int padding_) {
        this.sheet = 0;
        this.frame = 0;
        this.width = width_;
        this.height = height_;
        this.padding = padding_;
    }

    @Override
    public final void draw2(Canvas canvas, Paint paint) {
        super.draw2(canvas, paint);
        // The tile is drawn after the base sprite and uses the sprite's alpha, so it fades with
        // it.
        BitmapRenderer.fillRect(canvas, sheet, frame, width, height, padding, alpha);
    }
}
