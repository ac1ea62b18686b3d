/*
 * Ordered list of frames read from a binary stream. Each frame refers to a sprite by index into
 * the list passed to load, and load adds up the frame durations into totalTicks.
 */
package app.sprite;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Animation {

	public int flags;

	private Vector frames;
	public int index;

	private int totalTicks;

	public Animation(int index) {
		this.index = index;
		frames = new Vector();
	}

	public final int getFrameCount() {
		return frames.size();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside 0 to count-1.
	 */
	public final Frame getFrame(int index) {
		return (Frame) frames.elementAt(index);
	}

	/**
	 * Stream layout is short flags, short frame count, then the frames. Frames are appended, so a
	 * second load keeps the old frames while totalTicks restarts at zero.
	 */
	public final void load(DataInputStream in, Vector sprites) throws IOException {
		flags = in.readShort();

		totalTicks = 0;
		int fc = in.readShort();
		for (int fi = 0; fi < fc; ++fi) {
			Frame frame = new Frame(fi);
			frame.load(in, sprites);
			frames.addElement(frame);
			totalTicks += frame.duration;
		}
	}

}
