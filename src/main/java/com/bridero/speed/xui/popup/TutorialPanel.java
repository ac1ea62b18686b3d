/*
 * Highlights one screen rectangle for the tutorial. draw2 dims everything outside it, a click-me
 * sprite bobs above it, and a Button2 built from the same rectangle sends actionId to the
 * listener. onTouch and tick forward straight to that button.
 */
package com.bridero.speed.xui.popup;

import app.effect.AnchoredMove;
import app.effect.FollowMove;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Sprite;
import app.ui.Button2;
import app.ui.EventListener;
import app.ui.BitmapRenderer;
import app.ui.TouchPoint;
import app.ui.TouchTracker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;

/**
 *
 * @description 引导面板
 * 
 */
public final class TutorialPanel extends SceneNode {

	private int left;
	private int top;
	private int width;
	private int height;
	private int actionId;
	private Sprite guide;
	private Button2 button;
	private EventListener listener;

	public TutorialPanel(EventListener listener, int left, int top, int width,
			int height, int actionId) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.actionId = actionId;
		start();
	}

	@Override
	public final void start() {
		super.start();

		this.guide = new Sprite("PopupGuide/clickMe.png");
		{
			SceneNode guide = this.guide;
			// width / 2 is integer division, so a width of 101 puts the sprite at left + 50. The
			// sprite sits 100 above the rectangle's top.
			float x = this.left + width / 2;
			float y = this.top - 100;
			guide.setOffsetX(x);
			guide.setOffsetY(y);
		}
		addChild(this.guide);
		// The FollowMove repeats AnchoredMove(20) then AnchoredMove(-20) on the sprite.
		guide.register(new FollowMove(new Sequence(new AnchoredMove(20), new AnchoredMove(-20))));

		// The button covers exactly the highlighted rectangle, so touches inside it raise
		// actionId.
		this.button = new Button2(left, top, width, height);
		this.button.start();
		this.button.setListener(listener);
		this.button.setActionId(actionId);
		addChild(button);
	}

	public final void onTouch(TouchPoint event) {
		button.handleTouch(event);
	}

	@Override
	public final void draw2(Canvas canvas, Paint paint) {
		// save/restore keeps the clip from carrying over to anything drawn after this panel.
		canvas.save();
		// darken everything outside the highlighted area (DIFFERENCE: XOR clips throw from API 28)
		canvas.clipRect(left, top, left + width, top + height,
				Region.Op.DIFFERENCE);
		BitmapRenderer.fillRect(canvas, 0, 0, TouchTracker.maxX,
				TouchTracker.maxY, Color.BLACK, 0.5f);
		canvas.restore();
	}

	public final void tick() {
		button.tick();
	}
}
