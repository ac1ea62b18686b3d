package app.ui;

import app.effect.SceneNode;
import app.effect.Sprite;
import app.ui.sound.SoundPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Three-frame button. Its look comes from bitmaps, a vertical strip image or sprites, with an
 * optional text, bitmap or sprite label. States are 0 idle, 1 pressed, 2 released inside (click
 * pending) and 3 (ignores touches; draws the overlay if one is set).
 */
public final class Button2
extends SceneNode {
    // Frame index used for each button state
    public int[] stateToFrame;
    private EventListener listener;
    public int actionId;
    public Bitmap image;
    private Bitmap[] bitmaps;
    private Sprite[] views;
    private Bitmap[] bitmapFrames;
    private Sprite[] childWidgets;
    private static final TextRenderer textRenderer = new TextRenderer(24);
    private int sliceCount;
    private int[] frameWidths;
    private int[] frameHeights;
    private int[] offsetX2;
    private int[] offsetY2;
    private int[] fallbackWidths;
    private int[] fallbackHeights;
    public int textColor;
    public int textOffsetX;
    public int textOffsetY;
    String text;
    private byte state;
    public boolean enabled;
    public boolean highlighted;
    public boolean pressed;
    private int baseX;
    private int baseY;
    private int overrideX;
    private int overrideY;
    int marginX;
    int marginY;
    private int fixedWidth;
    private int fixedHeight;
    private float scale;
    public static SoundPlayer sfxPlayer;
    private Bitmap overlayBitmap;
    int drawX;
    int drawY;
    int drawWidth;
    int drawHeight;

    public Button2(int x, int y, int width, int height) {
        // State 2 shows frame 0, so the button looks idle while its click waits for
        // tick.
        this.stateToFrame = new int[]{0, 1, 0, 2};
        this.offsetX2 = new int[3];
        this.offsetY2 = new int[3];
        this.frameWidths = new int[3];
        this.frameHeights = new int[3];
        this.sliceCount = 3;
        this.fallbackWidths = new int[3];
        this.fallbackHeights = new int[3];
        this.text = null;
        this.highlighted = false;
        this.pressed = false;
        this.baseX = 0;
        this.baseY = 0;
        // MIN_VALUE means no override. Position overrides apply only when both axes are above it.
        this.overrideX = Integer.MIN_VALUE;
        this.overrideY = Integer.MIN_VALUE;
        this.scale = 1.0f;
        this.baseX = x;
        this.baseY = y;
        int scaleIndex = 0;
        while (scaleIndex < 3) {
            this.frameWidths[scaleIndex] = width;
            this.frameHeights[scaleIndex] = height;
            ++scaleIndex;
        }
        this.marginX = 0;
        this.marginY = 0;
        this.fixedWidth = width;
        this.fixedHeight = height;
        this.updateAbsoluteY();
        this.enabled = true;
        this.state = 0;
    }

    /**
     * Frame sizes come from each sprite. With fewer than three slices, or null slices, sizes stay
     * 0 and the hit box falls back as updateAbsoluteY describes.
     */
    private Button2(Sprite[] slices) {
        this.stateToFrame = new int[]{0, 1, 0, 2};
        this.offsetX2 = new int[3];
        this.offsetY2 = new int[3];
        this.frameWidths = new int[3];
        this.frameHeights = new int[3];
        this.sliceCount = 3;
        this.fallbackWidths = new int[3];
        this.fallbackHeights = new int[3];
        this.text = null;
        this.baseX = 0;
        this.baseY = 0;
        this.overrideX = Integer.MIN_VALUE;
        this.overrideY = Integer.MIN_VALUE;
        this.scale = 1.0f;
        this.highlighted = false;
        this.pressed = false;
        this.views = slices;
        if (this.views != null && this.views.length >= 3) {
            for (int i = 0; i < 3; ++i) {
                Sprite frame = slices[i];
                this.frameWidths[i] = frame != null ? frame.getWidth() : 0;
                this.frameHeights[i] = frame != null ? frame.getHeight() : 0;
            }
        }
        super.start();
        this.enabled = true;
        this.state = 0;
        this.updateAbsoluteY();
    }

    private Button2(Bitmap[] bitmaps) {
        this.stateToFrame = new int[]{0, 1, 0, 2};
        this.offsetX2 = new int[3];
        this.offsetY2 = new int[3];
        this.frameWidths = new int[3];
        this.frameHeights = new int[3];
        this.sliceCount = 3;
        this.fallbackWidths = new int[3];
        this.fallbackHeights = new int[3];
        this.text = null;
        this.baseX = 0;
        this.baseY = 0;
        this.overrideX = Integer.MIN_VALUE;
        this.overrideY = Integer.MIN_VALUE;
        this.scale = 1.0f;
        this.highlighted = false;
        this.pressed = false;
        this.bitmaps = bitmaps;
        if (bitmaps != null && bitmaps.length >= 3) {
            for (int i = 0; i < 3; ++i) {
                Bitmap frame = bitmaps[i];
                this.frameWidths[i] = frame != null ? frame.getWidth() : 0;
                this.frameHeights[i] = frame != null ? frame.getHeight() : 0;
            }
        }
        super.start();
        this.enabled = true;
        this.state = 0;
        this.updateAbsoluteY();
    }

    public static Button2 create(int x, int y, int width, int height) {
        return new Button2(x, y, width, height);
    }

    /**
     * One sprite fills all three slots, so release() calls release on it three times.
     */
    public static Button2 createFromViews(Sprite slice) {
        Sprite[] views = new Sprite[3];
        int i = 0;
        while (i < views.length) {
            views[i] = slice;
            ++i;
        }
        return new Button2(views);
    }

    public static Button2 createFromBitmap(Bitmap bitmap) {
        Bitmap[] bitmaps = new Bitmap[3];
        int i = 0;
        while (i < bitmaps.length) {
            bitmaps[i] = bitmap;
            ++i;
        }
        return new Button2(bitmaps);
    }

    /**
     * If the loaded bitmap is null, every frame size stays 0 and the hit box becomes 100x100.
     */
    public static Button2 createFromAsset(String assetPath) {
        Bitmap bitmap = BitmapRenderer.loadBitmap(assetPath);
        Bitmap[] bitmaps = new Bitmap[3];
        int i = 0;
        while (i < bitmaps.length) {
            bitmaps[i] = bitmap;
            ++i;
        }
        return new Button2(bitmaps);
    }

    /**
     * Recomputes the hit box. Position is the override, or else base plus margin: base (40,60) and
     * margin (5,5) give (45,65). Size is the fixed size, else the current frame, else the
     * fallback, else 100x100. It runs only on start and on position or bounds changes, not on
     * state changes.
     */
    private void updateAbsoluteY() {
        if (this.overrideX > Integer.MIN_VALUE && this.overrideY > Integer.MIN_VALUE) {
            this.drawX = this.overrideX;
            this.drawY = this.overrideY;
        } else {
            this.drawX = this.baseX + this.marginX;
            this.drawY = this.baseY + this.marginY;
        }
        if (this.fixedWidth > 0 && this.fixedHeight > 0) {
            this.drawWidth = this.fixedWidth;
            this.drawHeight = this.fixedHeight;
        } else if (this.frameWidths[this.stateToFrame[this.state]] > 0 && this.frameHeights[this.stateToFrame[this.state]] > 0) {
            this.drawWidth = this.frameWidths[this.stateToFrame[this.state]];
            this.drawHeight = this.frameHeights[this.stateToFrame[this.state]];
        } else if (this.fallbackWidths[this.stateToFrame[this.state]] > 0 && this.fallbackHeights[this.stateToFrame[this.state]] > 0) {
            this.drawWidth = this.fallbackWidths[this.stateToFrame[this.state]];
            this.drawHeight = this.fallbackHeights[this.stateToFrame[this.state]];
        } else {
            this.drawWidth = 100;
            this.drawHeight = 100;
        }
    }

    @Override
    public final void start() {
        super.start();
        this.enabled = true;
        this.state = 0;
        this.updateAbsoluteY();
    }

    /**
     * Fraction is truncated.
     */
    @Override
    public final void setOffsetX(float value) {
        this.baseX = (int)value;
        this.updateAbsoluteY();
    }

    public final void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public final void setPosition(int x, int y) {
        this.baseX = x;
        this.baseY = y;
        this.updateAbsoluteY();
    }

    public final void setListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void draw2(Canvas canvas, Paint paint) {
        if (!this.enabled) {
            return;
        }
        int centeredX = 0;
        int centeredY = 0;
        int textCenteredX = 0;
        int textCenteredY = 0;
        int frame = this.stateToFrame[this.state];
        // Shift binds looser than minus, so this is (w0 - w) >> 1. Frame 0 width 80 and pressed
        // width 70 shift right by 5; negative differences round down.
        centeredX = this.frameWidths[0] - this.frameWidths[frame] >> 1;
        centeredY = this.frameHeights[0] - this.frameHeights[frame] >> 1;
        textCenteredX = this.frameWidths[0] - this.fallbackWidths[frame] >> 1;
        textCenteredY = this.frameHeights[0] - this.fallbackHeights[frame] >> 1;
        canvas.save();
        // Drawing uses baseX/baseY. Margins and overrides move only the hit box.
        canvas.translate(this.baseX + this.offsetX2[frame], this.baseY + this.offsetY2[frame]);
        if (this.state == 3 && this.overlayBitmap != null) {
            centeredX = this.frameWidths[0] - this.overlayBitmap.getWidth() >> 1;
            centeredY = this.frameHeights[0] - this.overlayBitmap.getHeight() >> 1;
            BitmapRenderer.drawBitmap(canvas, this.overlayBitmap, centeredX, centeredY);
            textCenteredX = this.frameWidths[0] - this.fallbackWidths[frame] >> 1;
            textCenteredY = this.frameHeights[0] - this.fallbackHeights[frame] >> 1;
        } else if (this.bitmaps != null) {
            BitmapRenderer.drawBitmapFlipped(canvas, this.bitmaps[frame], centeredX, centeredY, this.highlighted);
        } else if (this.image != null) {
            // Treats image as a vertical strip of sliceCount equal rows and draws row frame.
            BitmapRenderer.drawSpriteFrameFlipped(canvas, this.image, frame, this.image.getWidth(), this.image.getHeight() / this.sliceCount, centeredX, centeredY, this.highlighted);
        } else if (this.views != null && this.views[frame] != null) {
            this.views[frame].draw(canvas, paint);
        }
        if (this.text != null) {
            // Align 3 centres the label both horizontally and vertically.
            this.textRenderer.drawText(canvas, this.text, textCenteredX + this.textOffsetX, textCenteredY + this.textOffsetY, this.textColor, 3);
        } else if (this.bitmapFrames != null) {
            BitmapRenderer.drawBitmapFlipped(canvas, this.bitmapFrames[frame], textCenteredX + this.textOffsetX, textCenteredY + this.textOffsetY, this.pressed);
        } else if (this.childWidgets != null && this.childWidgets[frame] != null) {
            this.childWidgets[frame].draw(canvas, paint);
        }
        canvas.restore();
    }

    /**
     * Disabling stops drawing, touch handling and click dispatch.
     */
    @Override
    public final void setLooping(boolean looping) {
        this.enabled = looping;
    }

    /**
     * Idle plus a down inside gives pressed. Pressed plus an up inside gives click pending. Any
     * touch outside returns to idle. Only position offsets and size are scaled: drawX 100, offset
     * -40 and scale 1.5 give origin 40 and width 1.5 times drawWidth.
     */
    public final boolean handleTouch(TouchPoint tp) {
        boolean consumed = false;
        if (!this.enabled || this.state == 3 || this.state == 2) {
            return false;
        }
        float px = tp.getX();
        float py = tp.getY();
        if (BitmapRenderer.rectsIntersect((int)px, (int)py, this.drawX + this.offsetX2[this.stateToFrame[this.state]] * this.scale, this.drawY + this.offsetY2[this.stateToFrame[this.state]] * this.scale, this.drawWidth * this.scale, this.drawHeight * this.scale)) {
            if (this.state == 0) {
                if (tp.getAction() == 0) {
                    this.state = 1;
                    consumed = true;
                }
            } else if (this.state == 1 && tp.getAction() == 1) {
                // The click is held until the next tick.
                this.state = 2;
                consumed = true;
            }
        } else {
            this.state = 0;
        }
        return consumed;
    }

    /**
     * Width of the frame for the current state.
     */
    @Override
    public final int getWidth() {
        return this.frameWidths[this.stateToFrame[this.state]];
    }

    @Override
    public final void setOffsetY(float value) {
        this.baseY = (int)value;
        this.updateAbsoluteY();
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.marginX = x;
        this.marginY = y;
        this.fixedWidth = width;
        this.fixedHeight = height;
        this.updateAbsoluteY();
    }

    /**
     * Makes (baseX, baseY) the frame centre; width 81 gives offset -40, since division truncates
     * toward zero.
     */
    public final void centerFrames() {
        int i = 0;
        while (i < 3) {
            this.offsetX2[i] = -this.frameWidths[i] / 2;
            this.offsetY2[i] = -this.frameHeights[i] / 2;
            ++i;
        }
    }

    /**
     * Releases sprites only; bitmaps are left to their owner.
     */
    @Override
    public final void release() {
        int i = 0;
        if (this.views != null && this.views.length > 0) {
            i = 0;
            while (i < this.views.length) {
                if (this.views[i] != null) {
                    this.views[i].release();
                }
                ++i;
            }
        }
        if (this.childWidgets != null && this.childWidgets.length > 0) {
            i = 0;
            while (i < this.childWidgets.length) {
                if (this.childWidgets[i] != null) {
                    this.childWidgets[i].release();
                }
                ++i;
            }
        }
    }

    @Override
    public final int getHeight() {
        return this.frameHeights[this.stateToFrame[this.state]];
    }

    /**
     * Enlarges the hit box 1.5 times without changing what is drawn.
     */
    public final void enlargeHitBox() {
        this.scale = 1.5f;
    }

    /**
     * ButtonGroup reads 2 as a pending click.
     */
    public final byte getState() {
        return this.state;
    }

    /**
     * Per-tick step. A pending click is cleared first and then reported. With no listener the
     * click is dropped and no sound plays.
     */
    public final void tick() {
        if (!this.enabled) {
            return;
        }
        if (this.views != null && this.views.length > 0 && this.views[0] != null) {
            this.views[0].step();
        }
        if (this.state == 2) {
            this.state = 0;
            if (this.listener != null) {
                if (sfxPlayer != null) {
                    sfxPlayer.play();
                }
                this.listener.onEvent(new TouchEvent(this, this.actionId));
            }
        }
    }

    @Override
    public final float getOffsetX() {
        return this.baseX;
    }

    @Override
    public final float getOffsetY() {
        return this.baseY;
    }

    @Override
    public final boolean isVisible() {
        return this.enabled;
    }
}
