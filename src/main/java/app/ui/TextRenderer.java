/*
 * Draws text with one antialiased Paint (flag 1) whose size, metrics and line height are fixed at
 * construction. drawText turns an align bit mask into a baseline shift and a Paint alignment.
 * drawMultiline splits on newlines and calls drawText for each line, and the alpha and outline
 * variants recolor before calling drawMultiline. Color and alignment are set again on every draw
 * because the Paint is shared across calls.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class TextRenderer {
    private Paint paint;
    private Paint.FontMetricsInt metrics;
    private int lineHeight;
    private int textSize;
    private int lineSpacing;

    public TextRenderer(int size) {
        this.paint = new Paint(1);
        this.lineSpacing = 0;
        this.textSize = size;
        this.paint.setTextSize(this.textSize);
        this.metrics = this.paint.getFontMetricsInt();
        // top is negative, so this spans from the highest to the lowest glyph extent.
        this.lineHeight = this.metrics.bottom - this.metrics.top;
    }

    private void drawMultiline(Canvas canvas, String text, int x, int y, int color, int flags) {
        int i;
        String[] lines;
        Rect bounds = new Rect();
        int yOffset = 0;
        // split drops trailing empty strings, so a final newline adds no line.
        lines = text.split("\n");
        this.paint.setColor(color);
        i = 0;
        while (i < lines.length) {
            if (this.paint.measureText(lines[i]) > (float)0x7FFFFFFF) {
                int charsFit = 0;
                // Greedy wrap: grows a prefix while its width stays under the limit, draws it, and
                // continues with the rest.
                while (lines[i].length() > 0) {
                    charsFit = 0;
                    while (charsFit + 1 <= lines[i].length() && this.paint.measureText(lines[i].substring(0, charsFit + 1)) < (float)0x7FFFFFFF) {
                        ++charsFit;
                    }
                    this.drawText(canvas, lines[i].substring(0, charsFit), x, y + yOffset, color, flags);
                    this.paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
                    yOffset += bounds.height() + this.lineSpacing;
                    if (charsFit >= lines[i].length()) {
                        lines[i] = "";
                        continue;
                    }
                    lines[i] = lines[i].substring(charsFit, lines[i].length());
                }
            } else {
                this.drawText(canvas, lines[i], x, y + yOffset, color, flags);
                this.paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
                // Each line advances by its own ink height plus lineSpacing, not by lineHeight, so
                // spacing varies with the glyphs on the line.
                yOffset += bounds.height() + this.lineSpacing;
            }
            ++i;
        }
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Vertical bits: 16 puts the text top at y, 32 puts the descent line there, 2 the middle.
     * Horizontal bits: 1 centers, 8 right-aligns, otherwise left. With ascent -20 and descent 5,
     * align 3 moves y down by 7, since (-20 + 5) / 2 truncates to -7.
     */
    public final void drawText(Canvas canvas, String text, int x, int y, int color, int align) {
        if (align == 0) {
            // 0 means top-left (16 | 4); bit 4 itself is never tested.
            align = 20;
        }
        if ((align & 16) != 0) {
            y -= this.metrics.ascent;
        } else if ((align & 32) != 0) {
            y -= this.metrics.descent;
        } else if ((align & 2) != 0) {
            y -= (this.metrics.ascent + this.metrics.descent) / 2;
        }
        if ((align & 1) != 0) {
            this.paint.setTextAlign(Paint.Align.CENTER);
        } else if ((align & 8) != 0) {
            this.paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            this.paint.setTextAlign(Paint.Align.LEFT);
        }
        this.paint.setColor(color);
        canvas.drawText(text, (float)x, (float)y, this.paint);
    }

    public final void drawTextAlpha(Canvas canvas, String text, int x, int y, int color, int alpha, int align) {
        // Keeps the color's RGB and replaces its alpha.
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        this.drawMultiline(canvas, text, x, y, color, align);
    }

    public final int measureWidth(String text) {
        return (int)this.paint.measureText(text);
    }

    /**
     * Draws the outline color at the eight one-pixel neighbours of (0, y), then the body last so
     * it covers them. x stays near 0, so horizontal placement comes from the canvas transform and
     * align.
     */
    public final void drawOutlinedText(Canvas canvas, String text, int y, int alpha, int bodyColor, int outlineColor, int align) {
        bodyColor = Color.argb(alpha, Color.red(bodyColor), Color.green(bodyColor), Color.blue(bodyColor));
        outlineColor = Color.argb(alpha, Color.red(outlineColor), Color.green(outlineColor), Color.blue(outlineColor));
        this.drawMultiline(canvas, text, -1, y - 1, outlineColor, align);
        this.drawMultiline(canvas, text, -1, y, outlineColor, align);
        this.drawMultiline(canvas, text, -1, y + 1, outlineColor, align);
        this.drawMultiline(canvas, text, 0, y - 1, outlineColor, align);
        this.drawMultiline(canvas, text, 0, y + 1, outlineColor, align);
        this.drawMultiline(canvas, text, 1, y - 1, outlineColor, align);
        this.drawMultiline(canvas, text, 1, y, outlineColor, align);
        this.drawMultiline(canvas, text, 1, y + 1, outlineColor, align);
        this.drawMultiline(canvas, text, 0, y, bodyColor, align);
    }

    public final int measureHeight(String text) {
        // Returns the ink height of the glyph bounds rather than the font's lineHeight.
        Rect bounds = new Rect();
        this.paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
