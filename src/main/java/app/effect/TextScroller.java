/*
 * Sprite that draws text line by line and can count a numeric text up to a target. setText splits
 * the text on newlines, measures the widest line and the line height, then wraps to wrapWidth or
 * realigns; setAlign sets the vertical offset of the block and draw2 paints each line in the
 * chosen style. startScroll and step rewrite the text each frame with an interpolated number,
 * either by elapsed time or by a fixed step count.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Vector;

import app.ui.TextRenderer;

public class TextScroller extends Sprite {
    private int scrollMode;
    private final int modeFill = 1;
    private final int modeStroke = 2;
    /**
     * Measures and draws every line; it must exist before setText is called.
     */
    protected TextRenderer painter;
    protected String[] lines;
    int wrapWidth;
    protected int lineHeight;//每一行的高度
    protected int fontSize;//字体大小
    protected byte style = 0;
    protected int color = 0xFFFFFFFF;//-1
    protected int shadowColor = 0xFF000000;
    protected int lineSpacing;//行间距
    /**
     * Vertical offset of the first line, set by setAlign from the line count, lineHeight and
     * lineSpacing.
     */
    protected int offsetY3;//行矩阵 上下偏移量
    int maxWidth;//每一行的文字最大宽度
    public byte align = 0;
    String text;
    private int scrollTarget = 0;//滚动终值
    private int scrollSteps = 0;//滚动总步数
    private int stepIndex = 0;//当前滚动到的步数
    private boolean scrolling = false;
    private int scrollStart = 0;//递增之起点
    private long scrollDuration = 0;
    private long scrollStartTime = 0;

    public TextScroller(String text, int fontSize) {
        this(text, fontSize, 20);
    }

    public TextScroller(String text, int fontSize, int fontStyle) {
        scrollMode = modeFill;
        painter = new TextRenderer(fontSize);
        // The third argument, 20 from the two-argument constructor, is stored as fontSize and
        // passed to each draw call, while the second goes to the TextRenderer.
        this.fontSize = fontStyle;
        // setText measures with painter, so painter is created first.
        setText(text);
        setAlign(align);
    }

    /**
     * Text that does not parse as an int reads as 0.
     */
    private int textAsInt() {
        int value = 0;
        try {
            value = Integer.parseInt(text);
        } catch (Exception ign) {
        }
        return value;
    }

    public final void setAlign(byte align) {
        this.align = align;
        // Align 1 puts the first line at the origin, align 0 the middle of the block and align 2
        // the last line; other values leave the offset unchanged.
        if (align == 1) {
            this.offsetY3 = 0;
        } else if (align == 0) {
            // 垂直居中
            this.offsetY3 = (int) (-((lines == null ? 0 : lines.length) - 1) * 1f / 2 * (lineHeight + lineSpacing));
        } else if (align == 2) {
            // 取得对应显示坐标
            this.offsetY3 = -getHeight() + lineHeight;
        }
    }

    public final void setLineSpacing(int lineSpacing1) {
        this.lineSpacing = lineSpacing1;
        // Offsets depend on the spacing, so the alignment is recomputed.
        this.setAlign(this.align);
    }

    /**
     * 文本绘制
     */
    @Override
    public void draw2(Canvas canvas, Paint paint) {
        // Line l is drawn at offsetY3 + l * (lineHeight + lineSpacing); style 0 fills, 2 fills and
        // adds a shadow pass, 1 outlines.
        for (int l = 0; l < lines.length; l++) {
            if (style == 0 || style == 2) {
                // Alpha in 0 to 1 becomes 0 to 255, so 0.5 gives 127.
                painter.drawTextAlpha(canvas, lines[l], 0, offsetY3 + l * (lineHeight + lineSpacing),
                        color, (int) (0xff * this.alpha), fontSize);
            }
            if (style == 2) {
                // The shadow pass uses shadowColor and is shifted by 1 in both position arguments.
                painter.drawTextAlpha(canvas, lines[l], 1, offsetY3 + l * (lineHeight + lineSpacing) + 1,
                        shadowColor, (int) (0xff * alpha), fontSize);
            }
            if (style == 1) {
                painter.drawOutlinedText(canvas, lines[l],
                        this.offsetY3 + l * (lineHeight + lineSpacing), (int) (0xff * alpha), color, shadowColor, fontSize);
            }
        }
    }

    /**
     * 设置字符串
     *
     * @param text_ 字符串文本
     */
    public final void setText(String text_) {
        this.text = text_;
        // Splits on newlines only; String.split drops trailing empty lines.
        this.lines = text.split("\n");
        this.maxWidth = 0;
        for (int j = 0; j < lines.length; j++) {
            if (painter.measureWidth(lines[j]) > maxWidth) {
                this.maxWidth = painter.measureWidth(lines[j]);
            }
        }
        // One height, measured on the whole text, is used for every line.
        this.lineHeight = painter.measureHeight(text_);//获取单行文字之高度
        // A wrap width set earlier is reapplied to the new text; setWrapWidth realigns itself, so
        // only the other branch needs setAlign.
        if (this.wrapWidth > 0) {
            setWrapWidth(this.wrapWidth);
        } else {
            this.setAlign(this.align);
        }
    }

    public final int getWidth() {
        // Width of the widest line, or the wrap width once wrapping has cut lines.
        return this.maxWidth;
    }

    /**
     * 设置自动换行宽度
     * @param wrapWidth1 以像素为单位
     */
    public final void setWrapWidth(int wrapWidth1) {
        this.wrapWidth = wrapWidth1;
        // Only shrinks: if the widest line already fits, lines stay as they are and only the
        // alignment is redone.
        if (this.wrapWidth < this.maxWidth) {
            this.maxWidth = this.wrapWidth;
            //如果文本宽度>wrapwidth需要换行
            Vector tmpLines = new Vector();//动态数组
            String tmpTxt;
            for (int l = 0; l < lines.length; l++) {
                tmpTxt = lines[l];
                if (painter.measureWidth(tmpTxt) > this.wrapWidth) {
                    //逐段截取宽度小于wrapwidth的子串
                    while (tmpTxt.length() > 0) {
                        int i = 0;
                        // Grows the prefix while it measures under wrapWidth: with 10 px
                        // characters and wrap 35, prefixes of 10, 20 and 30 fit, so "abcdef"
                        // splits into "abc" and "def".
                        while (i + 1 <= tmpTxt.length() && painter.measureWidth(tmpTxt.substring(0, i + 1)) < this.wrapWidth) {
                            i++;
                        }
                        if (i == 0) {
                            // 单个字符已超出宽度时至少截取一个字符
                            i = 1;
                        }
                        tmpLines.addElement(tmpTxt.substring(0, i));
                        if (i >= tmpTxt.length()) {
                            tmpTxt = "";
                        } else {
                            tmpTxt = tmpTxt.substring(i, tmpTxt.length());
                        }

                    }
                } else {
                    tmpLines.addElement(tmpTxt);
                }
            }
            // The wrapped pieces replace lines in their original order.
            lines = new String[tmpLines.size()];
            for (int k = 0; k < tmpLines.size(); k++) {
                lines[k] = (String) (tmpLines.elementAt(k));
            }
        }
        this.setAlign(align);
    }

    public final void setColor(int color1) {
        this.color = color1;
    }

    public final int getHeight() {
        // Line heights plus spacing between lines: 3 lines of 20 with spacing 4 give 68, and no
        // lines give 0.
        return lineHeight * (lines == null ? 0 : lines.length) + ((lines == null ? 0 : lines.length) > 0 ? lineSpacing * ((lines == null ? 0 : lines.length) - 1) : 0);
    }

    public final void startScroll(int targetValue) {
        this.scrollTarget = targetValue;
        // The scroll starts from the number now shown, or 0 if the text is not an int.
        this.scrollStart = textAsInt();
        this.scrolling = true;
        // Mode 1 is modeFill, which step treats as a time-based scroll.
        this.scrollMode = 1;
        // In milliseconds, so the count takes two seconds.
        this.scrollDuration = 2000;
        this.scrollStartTime = System.currentTimeMillis();
    }

    /**
     * 基于帧数的api
     */
    @Override
    public final void step() {
        if (!scrolling) {
            return;
        }
        if (scrollMode == modeStroke) {//固定步数的滚动
            // Compared with the shown number, so a target not above it ends scrolling on the next
            // step without changing the text.
            if (scrollTarget > textAsInt()) {
                stepIndex += 1;
                Log.v("scrollCurCount", stepIndex + "");
                if (stepIndex > scrollSteps) {
                    stepIndex = scrollSteps;
                }
                // From 0 toward 100 over 10 steps, step 4 shows 4 / 10 * 100 = 40.
                int curValue = (int) ((float) stepIndex / scrollSteps * (scrollTarget - scrollStart) + scrollStart);
                // setText re-measures and realigns for the new digits on each step.
                setText(String.valueOf(curValue));
            } else {
                scrolling = false;
            }

        } else if (scrollMode == modeFill) {//固定时间的滚动
            if (scrollTarget > textAsInt()) {
                long elapsedTime = System.currentTimeMillis() - scrollStartTime;
                // The clamp holds the fraction at 1, so the value stops at scrollTarget: from 0
                // toward 500, 500 ms shows 125 and 2000 ms or more shows 500.
                if (elapsedTime > scrollDuration) {
                    elapsedTime = scrollDuration;
                }

                int curValue = (int) ((float) elapsedTime / scrollDuration * (scrollTarget - scrollStart)
                        + scrollStart);
                setText(String.valueOf(curValue));
            } else {
                scrolling = false;
            }
        }
    }
}
