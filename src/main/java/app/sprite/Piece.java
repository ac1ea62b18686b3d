/*
 * One placed texture region inside a Sprite, with the position, rotation, flip, scale and alpha
 * that Sprite.draw passes to the renderer; the constructor's defaults are scale 1, alpha 1 and
 * visible.
 */
package app.sprite;

public final class Piece {

	public Piece(int index) {
		this.index = index;
		rotation = 0;
		flipped = false;
		scaleX = 1;
		scaleY = 1;
		visible = true;
		alpha = 1;
	}

	public Region2 region;

	public int x, y;

	public int rotation;

	public boolean flipped;

	public float scaleX, scaleY;

	public int index;

	public boolean visible;

	public float alpha;
	float scale;

}
