/*
 * Scene node that draws a bitmap, or one cell of it, into a rectangle placed around the pivot.
 * setBitmap computes the scaled size, the source rect for the current frame and, through
 * buildDstRect, the destination rect; setPivot and the pivot setters rebuild the destination rect.
 * The absolute-scale updates multiply the parent's scale down the tree, refresh the scaled size
 * and set the dirty and invalidated flags.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Vector;

import app.ui.BitmapRenderer;

/**
 * 图像精灵
 */
public class Sprite extends SceneNode {
    private Bitmap bitmap;
    /**
     * 单帧宽度（像素）
     */
    private int columns;
    /**
     * 单帧高度（像素）
     */
    private int rows;
    public int layer2;
    /**
     * 帧图片
     */
    public Rect srcRect;
    /**
     * 图片至canvas
     */
    public RectF dstRect;
    /**
     * -1 means the whole bitmap is the frame; 0 and above pick a cell in row-major order.
     */
    private int frameIndex;

    public Sprite() {
        layer2 = 0;
        frameIndex = -1;
        this.start();//开始，alpha
    }

    public Sprite(Bitmap bitmapToCopy) {
        layer2 = 0;
        frameIndex = -1;
        this.start();//开始，alpha
        this.setBitmap(bitmapToCopy);
    }

    public Sprite(String bitmapName) {
        this(BitmapRenderer.loadBitmap(bitmapName));
    }

    private void buildDstRect() {
        // Needs srcRect, which setBitmap sets before calling here; without a bitmap the old rect
        // is kept.
        if (this.bitmap == null) {
            return;
        }
        // 以锚点为原点，图片对应的矩形范围
        float pivotX_ = this.pivotX * Math.abs(this.srcRect.right - this.srcRect.left);
        // Pivot is a fraction of the frame size: pivot 0.5 on a 100 by 40 frame gives the rect
        // (-50, -20, 50, 20).
        float pivotY_ = this.pivotY * Math.abs(this.srcRect.bottom - this.srcRect.top);
        this.dstRect = new RectF(-pivotX_, -pivotY_,
                -pivotX_ + Math.abs(this.srcRect.right - this.srcRect.left), -pivotY_ + Math.abs(this.srcRect.bottom - this.srcRect.top));
    }

    @Override
    public void start() {
        super.start();
        // Set after super.start, so sprites begin fully opaque.
        this.alpha = 1;
    }

    /**
     * 设置图片锚点
     */
    @Override
    public final void setPivot(float x, float y) {
        super.setPivotX(x);
        super.setPivotY(y);
        this.buildDstRect();
    }

    public final void setBitmap(Bitmap bm) {
        this.bitmap = bm;
        if (this.bitmap != null) {
            // scaledWidth and scaledHeight hold the scaled bitmap size, truncated to int. For
            // example, a 100 px width at absolute scale 1.5 gives 150.
            this.scaledWidth = (int) (this.bitmap.getWidth() * this.absoluteScaleX);
            this.scaledHeight = (int) (this.bitmap.getHeight() * this.absoluteScaleY);
        } else {
            this.scaledWidth = 0;
            this.scaledHeight = 0;
        }
        //拆分基图得到一帧图片
        if (this.bitmap != null) {
            if (this.frameIndex < 0) {//默认状态frameIndex=-1
                this.srcRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            } else if (this.columns <= 0 || this.rows <= 0) {
                this.srcRect = new Rect(0, 0, 0, 0);
            } else {
                // file_width is the number of cells per row: a 200 px bitmap with 50 px cells has
                // 4, so frame 6 is column 2, row 1, at x 100 and y 1 * rows.
                int file_width = this.bitmap.getWidth() / columns;
                if (file_width <= 0) {
                    // A cell wider than the bitmap leaves no cells per row; returning here keeps
                    // the old source and destination rects.
                    return;
                }
                int tile_x = (this.frameIndex % file_width) * columns;
                int tile_y = (this.frameIndex / file_width) * rows;
                this.srcRect = new Rect(tile_x, tile_y, tile_x + columns, tile_y + rows);
            }
        }
        this.buildDstRect();
    }

    @Override
    public void draw2(Canvas canvas, Paint paint) {
        if (this.bitmap != null) {
            // Canvas changes made between save and restore, including any by the base draw2, are
            // undone afterwards.
            canvas.save();
            super.draw2(canvas, paint);
            BitmapRenderer.drawBitmapInRect(canvas, this.bitmap, this.srcRect, this.dstRect, this.alpha);
            canvas.restore();
        }
    }


    /**
     * Per-frame hook; empty here and overridden by the animated sprites.
     */
    public void step() {
    }

    @Override
    public final void setPivotX(float x) {
        super.setPivotX(x);
        this.buildDstRect();
    }

    @Override
    public final void setPivotY(float y) {
        super.setPivotY(y);
        this.buildDstRect();
    }

    @Override
    public final void updateAbsoluteScaleX() {
        if (this.parent != null) {
            // Absolute scale is the product down the tree: parent 2 and own 0.5 give 1.
            this.absoluteScaleX = this.parent.absoluteScaleX * this.scaleX;
        } else {
            this.absoluteScaleX = this.scaleX;
        }

        if (this.bitmap != null) {
            this.scaledWidth = ((int) (this.bitmap.getWidth() * this.absoluteScaleX));
        } else {
            this.scaledWidth = 0;
        }

        // Children are updated after this node, so they multiply its new value.
        for (SceneNode vg : (Vector<SceneNode>) this.children) {
            vg.updateAbsoluteScaleX();
        }

        this.dirty = true;
        this.invalidated = true;
    }

    @Override
    public final void updateAbsoluteScaleY() {
        if (this.parent != null) {
            this.absoluteScaleY = this.parent.absoluteScaleY * this.scaleY;
        } else {
            this.absoluteScaleY = this.scaleY;
        }

        if (this.bitmap != null) {
            this.scaledHeight = ((int) (this.bitmap.getHeight() * this.absoluteScaleY));
        } else {
            this.scaledHeight = 0;
        }

        for (SceneNode vg : (Vector<SceneNode>) this.children) {
            vg.updateAbsoluteScaleY();
        }
        this.dirty = true;
        this.invalidated = true;
    }
}
