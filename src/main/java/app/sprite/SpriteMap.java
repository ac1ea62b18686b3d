/*
 * Loads a gzip-compressed binary asset of texture sheets, sprites and animations and hands out
 * animations by index to AnimationPlayer. The file is read in one pass in dependency order, sheets
 * then sprites then animations, so every index in the stream must point at an entry read earlier.
 * All coordinates are multiplied by the scale taken from TouchTracker.scale when the map is
 * created.
 */
package app.sprite;

import app.ui.BitmapRenderer;
import app.ui.TouchTracker;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public final class SpriteMap {

	private Vector sheets;

	private Vector sprites;

	private Vector animations;

	public int backgroundColor;

	public int width;

	public int height;

	public SpriteMap() {
		sheets = new Vector();
		sprites = new Vector();
		animations = new Vector();
		backgroundColor = 0x888888;
		width = 20;
		height = 40;
	}

	public final Animation getAnimation(int index) {
		return (Animation) animations.elementAt(index);
	}

	/**
	 * Read once when the map is constructed; a later change to TouchTracker.scale does not affect
	 * this map.
	 */
	float scale = TouchTracker.scale;

	/**
	 * Clears old content first, so a failed load leaves whatever was read before the exception and
	 * only prints the error.
	 */
	public final void load(String path) {
		sheets.removeAllElements();
		sprites.removeAllElements();
		animations.removeAllElements();
		DataInputStream in = null;
		InputStream is = null;
		GZIPInputStream zis = null;
		try {
			is = BitmapRenderer.getAssets2().open(path);
			zis = new GZIPInputStream(is);
			in = new DataInputStream(zis);
			// leading header int is skipped
			in.readInt();
			// Overwritten only if reading gets this far; otherwise the previous width and height
			// remain.
			width = in.readInt();
			height = in.readInt();
			// Each section starts with a short count; a zero or negative count skips it.
			short sc = in.readShort();
			for (int si = 0; si < sc; ++si) {
				TextureSheet sheet = new TextureSheet(si);
				sheet.scale = scale;
				sheet.load(in);
				sheets.addElement(sheet);
			}
			sc = in.readShort();
			for (int si = 0; si < sc; ++si) {
				Sprite sprite = new Sprite(si);
				sprite.scale = scale;
				sprite.load(in, sheets);
				sprites.addElement(sprite);
			}
			sc = in.readShort();
			for (int ai = 0; ai < sc; ++ai) {
				Animation animation = new Animation(ai);
				animation.load(in, sprites);
				animations.addElement(animation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams close from outermost to innermost, each in its own try, so one failing close
			// does not skip the others.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
