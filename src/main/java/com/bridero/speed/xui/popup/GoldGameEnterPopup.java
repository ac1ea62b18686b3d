/*
 * Shows a two-button confirm popup: a half-transparent overlay, a centred panel with a fixed
 * title, content and animated gift image, and OK and cancel buttons below it. The constructor
 * stores the listener and calls start(), which builds everything. Touches pass through
 * buttonGroup, and the buttons report to the listener as action 3301 for OK and 3302 for cancel.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;

import app.effect.Delay;
import app.effect.FollowMove;
import app.effect.ForwardFlag;
import app.effect.MoveTo;
import app.effect.Sequence;
import app.effect.SceneNode;
import app.effect.Sprite;
import app.effect.TiledSprite;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

public final class GoldGameEnterPopup extends SceneNode implements Renderable {
	private SceneNode panel;
	private TiledSprite overlay;
	private Sprite background;
	private Sprite titleSprite;
	private Sprite contentSprite;
	private Sprite giftSprite;

	private Button2 okButton;
	private Button2 cancelButton;

	private ButtonGroup buttonGroup;
	private EventListener listener;

	public GoldGameEnterPopup(final EventListener listener) {
		super();
		// Must be set before start(), which hands it to both buttons.
		this.listener = listener;
		start();
	}

	@Override
	public void onTouch(final TouchPoint h) {
		buttonGroup.dispatchTouch(h);
	}

	@Override
	public void start() {
		super.start();

		overlay = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY, Color.BLACK);
		overlay.setAlpha(0.5f);
		addChild(overlay);

		panel = new SceneNode();
		panel.start();
		addChild(panel);
		panel.setOffsetX(TouchTracker.maxX / 2);
		panel.setOffsetY(TouchTracker.maxY / 2);
		panel.setLooping(false);

		background = new Sprite("PopupShop/bg.png");
		background.setOffsetX(0);
		background.setOffsetY(0);
		panel.addChild(background);

		titleSprite = new Sprite("PopupGoldGameEnter/title.png");
		titleSprite.setOffsetX(0);
		// The title sits 162 above the panel centre and the content 14 above it, both relative to
		// the panel placed at the screen centre.
		titleSprite.setOffsetY(-162);
		panel.addChild(titleSprite);

		contentSprite = new Sprite("PopupGoldGameEnter/content.jpg");
		contentSprite.setOffsetX(background.getOffsetX());
		contentSprite.setOffsetY(background.getOffsetY() - 14);
		panel.addChild(contentSprite);

		giftSprite = new Sprite("common/popup_gift.png");
		giftSprite.setOffsetX(-260);
		giftSprite.setOffsetY(-120);
		panel.addChild(giftSprite);
		giftSprite.register(new FollowMove(new Sequence(new MoveTo(0.5f, 1.2f), new MoveTo(0.5f, 1f))));

		buttonGroup = new ButtonGroup();
		
		// Buttons belong to the popup root, not to panel, so they add the screen centre
		// themselves: OK sits 120 right and cancel 120 left, both 150 below.
		okButton = Button2.createFromAsset("PopupMessageBox/btnOk.png");
		okButton.centerFrames();
		okButton.setOffsetX(TouchTracker.maxX * 0.5f + 120);
		okButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
		okButton.setActionId(3301);
		okButton.setListener(listener);
		buttonGroup.addButton(okButton);
		addChild(okButton);

		cancelButton = Button2.createFromAsset("PopupMessageBox/btnCancelGray.png");
		cancelButton.centerFrames();
		cancelButton.setOffsetX(TouchTracker.maxX * 0.5f - 120);
		cancelButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
		cancelButton.setActionId(3302);
		cancelButton.setListener(listener);
		buttonGroup.addButton(cancelButton);
		addChild(cancelButton);

		// The bound 2 matches the two buttons added above, in order; a third button added would
		// miss this Delay(0.3f) then ForwardFlag sequence.
		for (int i = 0; i < 2; i++) {
			Button2 b = buttonGroup.getButton(i);
			b.setLooping(false);
			b.register(new Sequence(new Delay(0.3f), new ForwardFlag()));
		}

		// The panel is switched on at scale 0.2 with MoveTo(0.2f, 1f) registered.
		panel.setLooping(true);
		panel.setScale(0.2f);
		panel.register(new MoveTo(0.2f, 1f));
	}

	@Override
	public void stop() {
		// Each call forwards to buttonGroup.tickAll().
		buttonGroup.tickAll();
	}
}
