/*
 * Renders a string as a row of glyphs blitted from one texture, looking up each glyph's source
 * rectangle and spacing by character in a SparseArray of Bounds. Coordinates and glyph sizes are
 * scaled from an 800 by 480 layout to the screen, and by a percentage size. Alignment codes 202
 * and 203 shift the text left by half or all of its measured width, so its anchor becomes the
 * centre or the right edge.
 */
package com.bridero.speed.components;

import android.util.Log;
import android.util.SparseArray;

import com.bridero.speed.achievement.Bounds;
import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public final class TextLabel extends Widget {
	
	private String text;
	private Texture glyphTexture;
	private SparseArray glyphs;
	private float textScale;
	private boolean autoAlign;
	private float scaleX;
	private float scaleY;
	private int alignment;
	private int alignOffset;

	public TextLabel(String content, int x, int y, int alignMode, 
			Texture texture, SparseArray glyphMap, int scalePercent) {
		super(x, y);
		
		this.autoAlign = true;
		this.scaleX = -1.0F;
		this.scaleY = -1.0F;
		
		this.text = content;
		this.glyphTexture = texture;
		this.glyphs = glyphMap;
		this.textScale = scalePercent * 0.01F;
		this.alignment = alignMode;
		
		float width = AppUtils.getScreenWidth();
		float height = AppUtils.getScreenHeight();
		
		this.scaleX = width / 800.0F;
		this.scaleY = height / 480.0F;
		
		// layout runs after the screen scale is set, so the first align offset is measured in
		// scaled pixels.
		layout();
	}

	private void layout() {
		if (this.alignment == 202) {
			int w = measureWidth();
			this.alignOffset = -Math.round((float)w * 0.5F);
		} else if (this.alignment == 203) {
			int w = measureWidth();
			this.alignOffset = -w;
		} else {
			this.alignOffset = 0;
		}
	}

	private int measureWidth() {
		int width = 0;
		
		// Each glyph adds its advance, except the last, which adds its full width instead: glyph A
		// with advance 10 followed by glyph B with width 8 gives 18, or 36 at scaleX 2 and 100
		// percent.
		for (int i = 0; i < this.text.length(); ++i) {
			Character ch = Character.valueOf(this.text.charAt(i));
			Bounds b = (Bounds) this.glyphs.get(ch.charValue());
			if (b == null) {
				continue;
			}
			width += b.gapZ;
			if (i == this.text.length() - 1) {
				width -= b.gapZ;
				width += b.extentX;
			}
		}
		
		// The measured width already includes screen and size scaling, matching the scaled
		// positions that draw uses.
		return this.scaleX > 0.0F ? Math.round((float)width * this.scaleX * this.textScale)
				: width;
	}

	@Override
	public final void draw(FrameBuffer g2d) {
		if(!visible)
			return;
		
		int absX = super.getAbsoluteX();		
		int absY = super.getAbsoluteY();
		
		if (this.scaleX > 0.0F) {
			absX = Math.round((float) absX * this.scaleX);
		}
		
		if (this.scaleY > 0.0F) {
			absY = Math.round((float) absY * this.scaleY);
		}
		
		int curX = absX + this.alignOffset;
		
		for (int i = 0; i < this.text.length(); ++i) {
			Character ch = Character.valueOf(this.text.charAt(i));
			Bounds b = (Bounds) this.glyphs.get(ch.charValue());
			
			if (b != null) {
				int dstW = this.scaleX > 0.0F ? Math.round((float)b.extentX * this.scaleX * this.textScale) : b.extentX;
				int dstH = this.scaleY > 0.0F ? Math.round((float)b.extentY * this.scaleY * this.textScale) : b.extentY;
				int dx = this.scaleX > 0.0F ? Math.round((float)b.gapX * this.scaleX * this.textScale) : b.gapX;
				int dy = this.scaleY > 0.0F ? Math.round((float)b.gapY * this.scaleY * this.textScale) : b.gapY;
				int advance = this.scaleX > 0.0F ? Math.round((float)b.gapZ * this.scaleX * this.textScale) : b.gapZ;
				
				g2d.blit(this.glyphTexture, b.offsetX, b.offsetY, curX + dx, absY + dy, b.extentX,
						b.extentY, dstW, dstH, 255, false);
				curX += advance;
			} else {
				Log.e("SAnimLabel", "Character missing: " + ch,
						new IllegalArgumentException());
			}
		}
	}

	public final void setText(String t) {
		this.text = t;
		// With code 201 or after disableAutoAlign, the offset from construction is kept, so new
		// text of a different width is not re-anchored.
		if (!this.autoAlign || this.alignment == 201) {
			return;
		}
		this.layout();
	}

	public final void disableAutoAlign() {
		this.autoAlign = false;
	}
}
