// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads its image stream fully (no decoding); the size is known for PNG files only. */
public class Texture {
	private int width, height;

	public Texture(InputStream is) {
		this(is, false);
	}

	public Texture(InputStream is, boolean useAlpha) {
		if (is == null) {
			throw new RuntimeException("Texture: no image stream");
		}
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			is.close();
			data = out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Texture: can't read the image", e);
		}
		// A PNG's IHDR holds the width and height at bytes 16 and 20.
		if (data.length >= 24 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
			width = readInt(data, 16);
			height = readInt(data, 20);
		}
	}

	private static int readInt(byte[] d, int at) {
		return (d[at] & 0xff) << 24 | (d[at + 1] & 0xff) << 16 | (d[at + 2] & 0xff) << 8 | (d[at + 3] & 0xff);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void enable4bpp(boolean enabled) {
	}

	public static void defaultToMipmapping(boolean mipmap) {
	}

	public static void defaultTo4bpp(boolean use4bpp) {
	}
}
