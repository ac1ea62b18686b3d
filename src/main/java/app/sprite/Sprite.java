/*
 * A drawable made of pieces, each a texture region with its own placement, plus bounds and pivot
 * rectangles. load reads the pieces and finds each region through the sheets loaded before it,
 * scaling positions and rectangles by scale, which has to be set first. draw renders every piece
 * at the given position through BitmapRenderer, multiplying the sprite alpha by each piece's
 * alpha.
 */
package app.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.ui.BitmapRenderer;
import app.ui.Bounds;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Sprite {

	private Vector pieces;

	public Bounds bounds;

	public Bounds pivot;

	public int index;

	public Sprite(int index) {
		this.index = index;
		pieces = new Vector();
		bounds = new Bounds();
		pivot = new Bounds();
	}

	public final void draw(Canvas canvas, Bitmap[] materials, float x, float y, float alpha) {
		// Zero or negative alpha draws nothing and leaves the canvas untouched.
		if (alpha <= 0) {
			return;
		}
		// save and restore keep the translation from carrying over to later drawing on the same
		// canvas.
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(1, 1);
		for(int piece_index=0;piece_index<pieces.size();piece_index++)
		{
			Piece piece = (Piece) pieces.elementAt(piece_index);
			Region2 region = piece.region;
			// The sheet id indexes materials, so materials must hold one bitmap per sheet, in
			// sheet order.
			Bitmap bitmap = materials[region.sheet.getId()];
			int right = region.width;
			int bottom = region.height;
			float sx = 0 + piece.x;
			float sy = 0 + piece.y;
			float scaleX = piece.scaleX;
			float scaleY = piece.scaleY;
			int degreeFlag = piece.rotation;
			boolean transformFlag = piece.flipped;
			// e.g. sprite alpha 0.5 and piece alpha 0.8 draw at 0.4.
			float alphaPiece = alpha * piece.alpha;

			BitmapRenderer.drawSprite(canvas, bitmap, region.x, region.y, right, bottom, sx, sy, scaleX, scaleY, degreeFlag, transformFlag, alphaPiece);
		}
		canvas.restore();
	}

	/**
	 * Factor set by SpriteMap before load; it scales every stored coordinate, and its default of 0
	 * would round every position to 0.
	 */
	float scale;


	/**
	 * Layout: short piece count, then for each piece sheet index, region index, x, y, rotation,
	 * flipped, scaleX, scaleY, visible and alpha, then four shorts each for bounds and pivot.
	 */
	public final void load(DataInputStream in, Vector sheets) throws IOException {
		short pc = in.readShort();
		for (int pi = 0; pi < pc; ++pi) {
			Piece piece = new Piece(pi);
			piece.scale = scale;
			short sheetIndex = in.readShort();
			short regionIndex = in.readShort();
			piece.region = ((TextureSheet) sheets.elementAt(sheetIndex)).getRegion(regionIndex);
			// Positions are scaled and rounded, e.g. x 15 at scale 1.5 gives 22.5 and rounds to
			// 23; the piece's own scaleX and scaleY are not changed by scale.
			piece.x = Math.round(in.readShort()*piece.scale);
			piece.y = Math.round(in.readShort()*piece.scale);
			piece.rotation = in.readShort();
			piece.flipped = in.readBoolean();
			piece.scaleX = in.readFloat();
			piece.scaleY = in.readFloat();
			piece.visible = in.readBoolean();
			piece.alpha = in.readFloat();
			pieces.addElement(piece);
		}
		bounds.left = Math.round(in.readShort()*scale);
		bounds.top = Math.round(in.readShort()*scale);
		bounds.right = Math.round(in.readShort()*scale);
		bounds.bottom = Math.round(in.readShort()*scale);

		pivot.left = Math.round(in.readShort()*scale);
		pivot.top = Math.round(in.readShort()*scale);
		pivot.right = Math.round(in.readShort()*scale);
		pivot.bottom = Math.round(in.readShort()*scale);

	}

}
