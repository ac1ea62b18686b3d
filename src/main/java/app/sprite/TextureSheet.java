/*
 * A named texture atlas holding scaled rectangular regions that sprites refer to by index. Its id
 * is both its position in SpriteMap and the index into the bitmap array used when drawing.
 */
package app.sprite;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class TextureSheet {

	private Vector regions;

	private String name;

	private boolean tiled;

	private int id;
	float scale;
	private TextureSheet self;

	public TextureSheet(int id) {
		this.id = id;
		regions = new Vector();
		self = this;
	}
	
	public final int getId() {
		return id;
	}

	public final Region2 getRegion(int index) {
		return (Region2) regions.elementAt(index);
	}

	/**
	 * Reads a modified-UTF-8 name, a tiled flag, a short region count, then four shorts per
	 * region. scale must be set first, since each value is multiplied by it and rounded, e.g.
	 * width 33 at scale 0.5 gives 16.5 and rounds to 17.
	 */
	public final void load(DataInputStream in) throws IOException {
		name = in.readUTF();
		tiled = in.readBoolean();
		short rc = in.readShort();
		for (int ri = 0; ri < rc; ++ri) {			
			// self is this sheet, so every region points back to the sheet that owns it.
			Region2 regionObj = new Region2(self, ri);
			regionObj.scale = scale;
			regionObj.x = Math.round(in.readShort()*regionObj.scale);
			regionObj.y = Math.round(in.readShort()*regionObj.scale );
			regionObj.width = Math.round(in.readShort()*regionObj.scale);
			regionObj.height = Math.round(in.readShort()*regionObj.scale);
			regions.addElement(regionObj);
		}
	}
}
