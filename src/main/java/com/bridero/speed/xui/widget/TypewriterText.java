/*
 * Text that appears one character at a time. startTyping records the start time and arms a single
 * finish event. Each draw2 works out how many characters the elapsed time allows, draws whole
 * lines up to that count and the first partial line with a trailing cursor. Once no line is cut
 * off, draw2 sends the event to the listener.
 */
package com.bridero.speed.xui.widget;

import app.effect.TextScroller;
import app.ui.EventListener;
import app.ui.TouchEvent;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Reveals text one character every charIntervalMs from startTyping, then sends finishEventId once all
 * of it shows.
 */
public final class TypewriterText extends TextScroller {

	private boolean showCursor = true;
	private long charIntervalMs = 50;
	private boolean finishPending;
	private EventListener listener;
	private int finishEventId;
	private long startTime;

	public void setListener(EventListener listener) {
		this.listener = listener;
	}

	public TypewriterText(String text, int textSize) {
		super(text, textSize);
		setLooping(false);
	}

	@Override
	public void draw2(Canvas g, Paint p) {
		int visible = 0;
		long now = System.currentTimeMillis();
		long showTextCount = 0;
		boolean truncated = false;
		long elpased = (long) (now - startTime);
		
		// Example: at 50 ms per character, 230 ms gives 4 characters, so lines "abc" and "de" draw
		// as "abc" and "d_".
		showTextCount = elpased / charIntervalMs;
		
		for (int i = 0; i < lines.length; ++i) {
			String _t;
			if (lines[i].length() + visible <= showTextCount) {
				_t = lines[i];
				visible += lines[i].length();
			} else {
				_t = lines[i].substring(0, (int) (showTextCount - visible))
						+ (showCursor ? "_" : "");
				truncated = true;
			}

			// Style 0 draws plain text, style 2 adds a second pass one pixel right and down in
			// shadowColor, and style 1 draws outlined text.
			if (style == 0 || style == 2) {
				painter.drawTextAlpha(g, _t, 0, offsetY3 + (lineHeight + lineSpacing)
						* i, color, (int) (255 * alpha), fontSize);
			}
			if (style == 2) {
				painter.drawTextAlpha(g, _t, 1, offsetY3 + (lineHeight + lineSpacing)
						* i + 1, shadowColor, (int) (255 * alpha), fontSize);
			}
			if (style == 1) {
				painter.drawOutlinedText(g, _t, offsetY3 + (lineHeight + lineSpacing)
						* i, (int) (255 * alpha), color, shadowColor, fontSize);
			}

			if (truncated)
				break;
		}

		// Sent once per startTyping. finishEventId stays 0 unless enableFinishEvent was called.
		if (finishPending && !truncated) {
			finishPending = false;
			// With no listener the event is dropped, but it still counts as sent.
			if (listener != null) {
				listener
						.onEvent(new TouchEvent(this, finishEventId));
			}
		}
	}

	public void enableFinishEvent() {
		finishEventId = 2802;
	}

	public void showAll() {
		// A start time of 0 makes the elapsed time equal to the current clock value, far past any
		// text length, so the next draw shows everything and sends any pending event.
		startTime = 0L;
	}

	public void startTyping() {
		setLooping(true);
		startTime = System.currentTimeMillis();
		finishPending = true;
	}
}
