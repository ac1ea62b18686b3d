/*
 * One animation step: which sprite to show, for how many update ticks, and the motion values
 * AnimationPlayer uses while it is current, all read by load.
 */
package app.sprite;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Frame {

	public Frame(int index) {
		this.index = index;

		flipX = false;
		flipY = false;
		offsetX = 0;
		offsetY = 0;
		scaleX = 0;
		scaleY = 0;
		visible = false;
	}

	public boolean flipX;

	public boolean flipY;

	public float offsetX, offsetY, scaleX, scaleY;

	public int duration;

	public boolean visible;

	private Sprite layer;

	public final Sprite getLayer() {
		return layer;
	}

	int index;

	/**
	 * Fixed read order: short sprite index, short duration, two booleans, four floats, boolean.
	 * The sprite index must be valid in the list passed in, which SpriteMap fills before reading
	 * animations.
	 */
	public final void load(DataInputStream in, Vector sprites) throws IOException {
		layer = (Sprite) sprites.elementAt(in.readShort());
		duration = in.readShort();

		flipX = in.readBoolean();
		flipY = in.readBoolean();
		offsetX = in.readFloat();
		offsetY = in.readFloat();
		scaleX = in.readFloat();
		scaleY = in.readFloat();

		visible = in.readBoolean();
	}

}
