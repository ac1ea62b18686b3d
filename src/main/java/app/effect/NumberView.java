/*
 * Draws a non-negative integer as digit cells cut from one horizontal strip bitmap of slotCount
 * equal cells. setValue splits the value into digits lowest first, works out the total pixel size
 * and recomputes the horizontal offset for the alignment. draw then places the digits left to
 * right from originX plus that offset, padding on the left with cell 0 up to minDigits.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import app.ui.BitmapRenderer;

public final class NumberView {
    // 数字的显示起始坐标
    int originX;
    int originY;

    // 数字图片精灵
    Bitmap bitmap;

    // 单个数字的图片的宽度
    float digitWidth;
    // 单个数字的图片的高度
    float digitHeight;

    // 需要显示的各位数字（个位在前）
    byte[] digits = new byte[15];

    // 数字的文本锚点（2 居中，4 右对齐）
    byte align = 2;

    // 数字之间的间距
    int spacing;

    // 数字个数
    int digitCount;
    // 最小显示位数
    int minDigits = 1;

    // 数字帧索引的偏移
    int digitOffset = 0;
    /**
     * Shift applied to every digit so the block is centred on originX (align 2) or ends at it
     * (align 4); other aligns leave it 0.
     */
    private float offsetX;

    // 数字的帧数
    int slotCount = 10;

    // 需要显示的数字内容
    int value;

    // setValue函数调用后更新，实际数字显示的整体宽度（像素）
    int totalWidth;
    // 实际数字显示的整体高度（像素）
    int totalHeight;


    /**
     * 初始化Number（数字精灵），图片为横向排列的数字帧
     *
     * @param value   数字
     * @param bitmap_ 精灵图片
     */
    public NumberView(int value, Bitmap bitmap_) {
        bitmap = bitmap_;
        // 单个数字的图片的宽度
        digitWidth = (bitmap_.getWidth() * 1.0f) / slotCount;
        // 单个数字的图片的高度
        digitHeight = bitmap_.getHeight() * 1.0f;

        // The offset here uses digitCount 0, so it is provisional; setValue recomputes it once the
        // digits are known.
        setAlign(align);
        setValue(value);
    }

    private void setAlign(byte align1) {
        this.align = align1;
        offsetX = 0;
        if (align1 == 2) {
            // Block width is digitWidth per cell plus spacing between cells: 3 cells of 20 with
            // spacing 2 give 64, so the offset is -32.
            offsetX = offsetX - (digitWidth * Math.max(digitCount, minDigits)
                    + spacing * (Math.max(digitCount, minDigits) - 1)) * 1f / 2;

        } else if (align1 == 4) {
            offsetX = offsetX - (digitWidth * Math.max(digitCount, minDigits)
                    + spacing * (Math.max(digitCount, minDigits) - 1));
        }
    }

    /**
     * 设置数字
     *
     * @param value1 数字值
     */
    public final void setValue(int value1) {
        this.value = value1;
        if (bitmap != null) {
            int tmpCount = 0;
            // The loop below yields no digits for 0, so 0 gets one explicit digit; a negative
            // value yields none, and draw shows a single padding cell.
            if (value == 0) {//0要占一位
                digits[0] = 0;
                tmpCount = 1;
            }
            while (value1 > 0) {
                // digits has 15 entries, more than the 10 digits any int can have.
                digits[tmpCount++] = (byte) (value1 % 10);
                value1 = value1 / 10;
            }
            digitCount = tmpCount;
            // digitWidth is truncated to int here; with 3 digits, width 20 and spacing 2 the total
            // is 64.
            totalWidth = (int) (digitWidth) * Math.max(digitCount, minDigits) + (Math.max(digitCount, minDigits) - 1) * spacing;
            totalHeight = (int) digitHeight;
        } else {
            Log.i("Number", "设置数字前必须先设置数字图片");
        }
        // Runs even without a bitmap, so the offset follows the current digitCount and minDigits.
        setAlign(align);
    }

    /**
     * 渲染
     *
     * @param g 渲染笔
     */
    public final void draw(Canvas g) {
        // Draws max(digitCount, minDigits) cells; digits is stored lowest first, so it is read
        // backwards to put the highest digit at i = 0.
        for (int i = 0; i < Math.max(digitCount, minDigits); i++) {
            int tmpIdx = 0;
            if (minDigits > digitCount) {
                if (i < minDigits - digitCount) {
                    tmpIdx = 0;
                } else {
                    // For 42 with minDigits 4, digits is [2, 4]: i 0 and 1 are padding, i 2 reads
                    // digits[1] = 4 and i 3 reads digits[0] = 2, giving 0042.
                    tmpIdx = digits[digitCount - i - 1 + (minDigits - digitCount)] + digitOffset;
                }
            } else {
                tmpIdx = digits[digitCount - i - 1] + digitOffset;
            }
            // tmpIdx picks the cell in the strip, shifted by digitOffset except for padding cells;
            // x advances by digitWidth + spacing per cell.
            BitmapRenderer.drawSpriteFrame(g, bitmap, tmpIdx, (int) digitWidth, (int) digitHeight,
                    (int) (originX + offsetX + (digitWidth + spacing) * i), (int) originY);
        }
    }

}
