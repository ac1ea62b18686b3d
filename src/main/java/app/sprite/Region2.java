/*
 * A rectangle within a TextureSheet, in pixels already multiplied by scale when the sheet loads;
 * the sheet's id picks the bitmap at draw time.
 */
package app.sprite;

public final class Region2 {

	public Region2(TextureSheet sheet, int index) {
		this.sheet = sheet;
		this.index = index;
	}

	public TextureSheet sheet;

	public int x, y;

	public int width, height;

	public int index;

	float scale;
}
