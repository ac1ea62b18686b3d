/*
 * Loads bitmaps from the app's assets, optionally rescaled, and draws rectangles, whole bitmaps
 * and sprite-sheet frames onto a Canvas with one shared Paint. init must run first: it captures
 * the AssetManager that every load reads through getAssets2, and it sets the global alpha factor
 * to 1, without which every draw call is skipped. Bitmap drawing goes through drawSprite, which
 * stacks translation, rotation, scaling and mirroring inside save/restore pairs so that no
 * transform or clip outlives a call.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.ViewGroup;

import java.io.InputStream;
import java.util.Random;

public abstract class BitmapRenderer {
	/**
	 * Global multiplier applied by toAlpha; it is 0 until init sets it to 1.
	 */
	private static float scale;
	/**
	 * Converts an opacity to a 0–255 alpha scaled by scale. Non-positive values give 0, and
	 * products of 0.98 or more snap to 255. With scale 1, an opacity of 0.5 gives round(127.5) =
	 * 128.
	 */
	private static int toAlpha(float f) {
		int alpha;
		float castAlpha;
		if (scale <= 0f) {
			alpha = 0;
		} else if (f <= 0f) {
			alpha = 0;
		} else if ((castAlpha = scale*f) >= .98f) {
			alpha = 255;
		} else {
			alpha = Math.round(255f*castAlpha);
		}
		return alpha;
	}
	private static Activity activity;
	private static Resources resources;
	private static AssetManager assets;
	private static Handler handler;
	public static AssetManager getAssets2() {
		return assets;
	}
	/**
	 * Stretches any bitmap to exactly 270 by 36 pixels with separate x and y factors; a 540 by 72
	 * source gets factors 0.5 and 0.5.
	 */
	public static Bitmap resizeBitmap(Bitmap b) {
		int width = b.getWidth();
		int height = b.getHeight();
		Matrix m = new Matrix();
		m.postScale(270f/width, 36f/height);
		return Bitmap.createBitmap(b, 0, 0, width, height, m, true);
	}
	public static Bitmap scaleBitmap(Bitmap b, float factor) {
		int width = b.getWidth();
		int height = b.getHeight();
		Matrix m = new Matrix();
		m.postScale(factor, factor);
		return Bitmap.createBitmap(b, 0, 0, width, height, m, true);
	}
	public static Bitmap loadBitmap(String resource) {
		return loadBitmapScaled(resource, TouchTracker.scale);
	}
	/**
	 * A scale within 0.05 (20/400) of 1 loads the bitmap unscaled, so 1.04 skips the resize while
	 * 1.5 decodes and then scales by 1.5. The parameter hides the static alpha field of the same
	 * name. Any failure, including an open before init while assets is still null, is printed and
	 * yields null.
	 */
	private static Bitmap loadBitmapScaled(String resource, float scale) {
		Bitmap result = null;
		if (Math.abs(scale - 1f) < (20f/400f)) {
			result = loadBitmapRaw(resource);
		} else {
			InputStream isResource = null;
			try {
				BitmapFactory.Options options = null;
				// JPEG files decode as RGB_565, at two bytes per pixel and with no alpha channel;
				// other files use the decoder's defaults.
				if (resource.endsWith(".jpg")) {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
		            options.inInputShareable = true;
		        } 
				isResource = BitmapRenderer.getAssets2().open(resource);
				Bitmap bitmap = null;
				if (options == null) {
					bitmap = BitmapFactory.decodeStream(isResource);
				} else {
					bitmap = BitmapFactory.decodeStream(isResource, null, options);
				}
				if (bitmap != null) {
					result = scaleBitmap(bitmap, scale);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (isResource != null) {
					try {
						isResource.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	private static int processId;
	private static int[] pidArray;
	private static ActivityManager activityManager;
	private static ViewGroup rootView;
	/**
	 * Must run before any load or draw call; pidArray wraps this process's id in a one-element
	 * array.
	 */
	public static void init(Activity main, ViewGroup layoutListener) {
		processId = android.os.Process.myPid();
		pidArray = new int[1];
		pidArray[0] = processId;
		activity = main;
		rootView = layoutListener; 
		resources = activity.getResources();
		assets = resources.getAssets();
		activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		handler = new Handler();
		scale = 1f;
	}
	/**
	 * Every draw method shares this Paint, so color and alpha set by one call carry into the next;
	 * each method sets what it relies on before drawing.
	 */
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
	/**
	 * Once installed with Canvas.setDrawFilter, it adds anti-aliasing and bitmap filtering to
	 * every paint drawn through that canvas.
	 */
	static final public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	public static void fillRect(Canvas c, float x, float y, float w, float h, int color, float opacity) {
		int alpha = toAlpha(opacity);
		if (alpha > 0) {
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(alpha);
			c.drawRect(x, y, x + w, y + h, paint);
		}
	}
	/**
	 * The clip limits drawing to the bitmap's own footprint at (x, y), and save/restore keeps that
	 * clip from affecting later draws.
	 */
	public static void drawBitmap(Canvas c, Bitmap image, float x, float y) {
		int alpha = toAlpha(1f);
		if (alpha > 0) {
			paint.setAlpha(alpha);
			c.save();
			float l = x;
			float t = y;
			float r = l + image.getWidth();
			float b = t + image.getHeight();
			c.clipRect(l, t, r, b);
			c.drawBitmap(image, x, y, paint);
			c.restore();
		}
	}
	public static void drawBitmapFlipped(Canvas c, Bitmap image, float x, float y, boolean flipped) {
		float l = 0f;
		float t = 0f;
		float w = image.getWidth();
		float h = image.getHeight();
		float scaleX = 1f;
		float scaleY = 1f;
		float rotate = 0f;
		float alpha = 1f;
		drawSprite(c, image, (int)l, (int)t, (int)w, (int)h, x, y, scaleX, scaleY, rotate, flipped, alpha);
	}
	public static void drawSpriteFrame(Canvas c, Bitmap spriteSheet, int frame, int w, int h, float x, float y) {
		drawSpriteFrameFlipped(c, spriteSheet, frame, w, h, x, y, false);
	}
	/**
	 * Frames are laid out row by row, with as many per row as fit across the sheet. A
	 * 256-pixel-wide sheet with 64-pixel frames holds 4 per row, so frame 6 starts at x 128, one
	 * frame height down. A non-positive width, or a sheet narrower than one frame, draws nothing.
	 */
	public static void drawSpriteFrameFlipped(Canvas c, Bitmap spriteSheet, int frame, int w, int h, float x, float y, boolean flipped) {
		int l, t, width, height;
		width = w;
		height = h;
		if (width > 0) {
			int maxFrames = spriteSheet.getWidth() / width;
			if (maxFrames > 0) {
				l = frame % maxFrames * width;
				t = frame / maxFrames * height;
				drawSprite(c, spriteSheet, l, t, width, height, x, y, 1f, 1f, 0f, flipped, 1f);
			}
		}
	}
	/**
	 * Draws the w by h region at (l, t) of the image with its top-left at (x, y), rotated in
	 * degrees, scaled and optionally mirrored. The outer save undoes the transforms and the inner
	 * one undoes the clip.
	 */
	public static void drawSprite(Canvas c, Bitmap image, int l, int t, int w, int h, float x, float y, float scaleX, float scaleY, float rotate, boolean flipped, float alpha) {
		int iAlpha = toAlpha(alpha);
		if (iAlpha > 0) {
			c.save();
			c.translate(x, y);
			if (rotate != 0f) {
				c.rotate(rotate);
			}
			c.scale(scaleX, scaleY);
			if (flipped) {
				// Mirroring about x = 0 moves the frame to [-w, 0]; translating by -w in mirrored
				// space puts it back in [0, w], so flipped and unflipped sprites fill the same
				// box.
				c.scale(-1f, 1f);
				c.translate(-w, 0f);
			}
			paint.setAlpha(iAlpha);
			c.save();
			// the canvas is already translated to (x, y)
			c.clipRect(0f, 0f, 0f + w, 0f + h);
			// Offsetting by (-l, -t) brings the wanted region to the origin, where the clip
			// exposes only that region.
			c.drawBitmap(image, 0f - l, 0f - t, paint);
			c.restore();
			c.restore();
		}
	}
	
	/**
	 * Each scale factor is the destination size over the source size, so a 32 by 32 source drawn
	 * into a 64 by 48 rectangle gives 2 and 1.5. The float alpha is passed on and converted again
	 * inside drawSprite.
	 */
	public static void drawBitmapInRect(Canvas canvas, Bitmap bitmap, Rect src, RectF dest, float alpha) {
		int iAlpha = toAlpha(alpha);
		if (iAlpha > 0) {
			int l, t, w, h;
			float scaleX, scaleY;
			float x, y;
			l = src.left;
			t = src.top;
			w = src.right - src.left;
			h = src.bottom - src.top;
			x = dest.left;
			y = dest.top;
			scaleX = (dest.right - dest.left)/w;
			scaleY = (dest.bottom - dest.top)/h;
			float rotate = 0f;
			boolean flipped = false;
			drawSprite(canvas, bitmap, l, t, w, h, x, y, scaleX, scaleY, rotate, flipped, alpha);
		}
	}
	public static Paint getPaint() {
		return paint;
	}
	
	/**
	 * Absolute tolerance of 0.001. SwipeScroller uses it to match a release to the last move
	 * sample, and uses roughlyEqual's tolerance of under one pixel to tell a tap from a drag.
	 */
	public static boolean approxEqual(float f1, float f2) {
		return Math.abs(f1 - f2) < .001f;
	}
	
	public static boolean roughlyEqual(float f1, float f2) {
		return Math.abs(f1 - f2) < 1f;
	}
	
	public static boolean rectsIntersect(float x2, float y2, float w2, float h2, float x, float y) {
		boolean intersect = true;
		if (h2 + y < y2) {
			intersect = false;
		} else if (h2 > y2) {
			intersect = false;
		} else if (w2 + x < x2) {
			intersect = false;
		} else if (w2 > x2) {
			intersect = false;
		}
		return intersect;
	}
	
	private static Random random = new Random(System.currentTimeMillis());
	public final static char[] whitespace = {' ', '\n'};
	/**
	 * Same decoding as loadBitmapScaled without the resize, returning null on any failure.
	 */
	private static Bitmap loadBitmapRaw(String resource) {
		Bitmap result = null;
		InputStream isResource = null;
		try {
			BitmapFactory.Options options = null;
			if (resource.endsWith(".jpg")) {
		        options = new BitmapFactory.Options();
		        options.inPreferredConfig = Bitmap.Config.RGB_565;
		        options.inPurgeable = true;
		        options.inInputShareable = true;
		    } 
			isResource = BitmapRenderer.getAssets2().open(resource);
			if (options == null) {
				result = BitmapFactory.decodeStream(isResource);
			} else {
				result = BitmapFactory.decodeStream(isResource, null, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (isResource != null) {
				try {
					isResource.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
