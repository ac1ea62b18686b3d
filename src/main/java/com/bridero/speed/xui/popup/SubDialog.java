/*
 * Shows the daily login award popup: a dimmed backdrop, a centred panel with background and title,
 * seven LoginAwardItem slots whose states come from currentDay, and a claim button that reports
 * 2101 to the listener. There is a single button and no ButtonGroup, so onTouch and stop() call
 * that button directly.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;

import app.effect.MoveTo;
import app.effect.Sequence;
import app.effect.Sprite;
import app.effect.SceneNode;
import app.effect.TiledSprite;
import app.effect.Delay;
import app.effect.ForwardFlag;
import app.ui.Button2;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

/**
 * Daily login award popup.
 * 
 */
public final class SubDialog extends SceneNode implements Renderable {

	private EventListener listener;
	/**
	 * Zero-based index of the day being claimed. Slots below it get state 1, the slot equal to it
	 * gets state 2, and later slots get state 3. A value of 7 or more marks all seven slots as
	 * collected.
	 */
	private int currentDay;
	private SceneNode panel;
	private Sprite bg;
	private Button2 okButton;
	private TiledSprite backdrop;
	private Sprite titleSprite;

	public SubDialog(int currentDay, EventListener listener) {
		this.listener = listener;
		this.currentDay = currentDay;
		start();
	}

	@Override
	public final void start() {
		super.start();
		
		this.backdrop = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY, Color.BLACK);
		this.backdrop.setAlpha(0.5f);
		addChild(this.backdrop);

		this.panel = new SceneNode();
		this.panel.start();
		addChild(this.panel);
		{
			SceneNode panel = this.panel;
			float x = TouchTracker.maxX / 2;
			float y = TouchTracker.maxY / 2;
			panel.setOffsetX(x);
			panel.setOffsetY(y);
		}

		{
			this.bg = new Sprite("PopupLoginAward/bg.png");
			SceneNode bg = this.bg;
			bg.setOffsetX(0);
			bg.setOffsetY(0);
			this.panel.addChild(this.bg);
		}

		{
			this.titleSprite = new Sprite("PopupLoginAward/title.png");
			SceneNode titleSprite = this.titleSprite;
			titleSprite.setOffsetX(0);
			titleSprite.setOffsetY(-203);
			this.panel.addChild(titleSprite);
		}

		// seven day entries: four in the upper row, three in the lower row
		for (int i = 0; i < 7; i++) {
			LoginAwardItem awardItem = new LoginAwardItem(this, i < this.currentDay ? 1
					: (i == this.currentDay ? 2 : 3), i);
			this.panel.addChild(awardItem);
			float x;
			float y;
			float off = 72;
			// i / 4 is 0 for i 0..3 (upper row) and 1 for 4..6 (lower row). The upper row gets x =
			// -180, -60, 60, 180 and y = -30 - 72 = -102. The lower row gets x = -120, 0, 120,
			// centred under the four, and y = -30 + 72 = 42. All values are relative to the panel,
			// with bg at (0, 0).
			if (i / 4 == 0) {
				y = this.bg.getOffsetY() - 30;
				x = (float) (-180.0 + i * 120);
				y -= off;
			} else {
				y = this.bg.getOffsetY() - 30;
				x = i % 4 * 120 - 120;
				y += off;
			}
			{
				x += this.bg.getOffsetX();
				SceneNode awardItem2 = awardItem;
				// Offsets are truncated to whole numbers before they are applied. With bg at (0,
				// 0) they are already whole.
				y = (int) y;
				x = (int) x;
				awardItem2.setOffsetX(x);
				awardItem2.setOffsetY(y);
			}
		}

		this.okButton = Button2.createFromAsset("PopupLoginAward/btn_get.png");
		this.okButton.centerFrames();
		// 175 below the screen centre in screen coordinates, because the button is a child of this
		// node.
		this.okButton.setPosition(TouchTracker.maxX / 2, TouchTracker.maxY / 2 + 175);
		this.okButton.setActionId(2101);
		this.okButton.setListener(this.listener);
		this.okButton.enlargeHitBox();
		addChild(this.okButton);
		this.okButton.setLooping(false);

		this.panel.setScale(0.2f);
		this.panel.register(new MoveTo(0.2f, 1.0f));
		Sequence t4 = new Sequence(new Delay(0.3f), new ForwardFlag());
		{
			Sequence t = t4;
			this.okButton.register(t);
		}
	}

	@Override
	public final void onTouch(TouchPoint event) {
		this.okButton.handleTouch(event);
	}

	@Override
	public final void stop() {
		this.okButton.tick();
	}
}
