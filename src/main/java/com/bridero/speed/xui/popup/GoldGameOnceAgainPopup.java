/*
 * Shows a two-button popup asking whether to play again. It has a dimmed overlay, a centred panel
 * holding its own title and content images and the animated gift, and OK and cancel buttons below
 * it. start() runs from the constructor and builds the whole tree. Touches pass through
 * buttonGroup, and the buttons report to the listener as action 3401 for OK and 3402 for cancel.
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

public final class GoldGameOnceAgainPopup extends SceneNode implements Renderable {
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

	public GoldGameOnceAgainPopup(final EventListener listener) {
		super();
		// Stored before start(), because start() gives it to each button.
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

		titleSprite = new Sprite("PopupGoldGameOnceAgain/title.png");
		titleSprite.setOffsetX(0);
		// Title and content offsets are relative to the centred panel: 162 up and 14 up.
		titleSprite.setOffsetY(-162);
		panel.addChild(titleSprite);

		contentSprite = new Sprite("PopupGoldGameOnceAgain/content.jpg");
		contentSprite.setOffsetX(background.getOffsetX());
		contentSprite.setOffsetY(background.getOffsetY() - 14);
		panel.addChild(contentSprite);

		giftSprite = new Sprite("common/popup_gift.png");
		giftSprite.setOffsetX(-260);
		giftSprite.setOffsetY(-120);
		panel.addChild(giftSprite);
		giftSprite.register(new FollowMove(new Sequence(new MoveTo(0.5f, 1.2f), new MoveTo(0.5f, 1f))));

		buttonGroup = new ButtonGroup();
		
		// The root holds the buttons directly, outside panel, so their positions add the screen
		// centre: OK at +120, cancel at -120, both 150 below.
		okButton = Button2.createFromAsset("PopupMessageBox/btnOk.png");
		okButton.centerFrames();
		okButton.setOffsetX(TouchTracker.maxX * 0.5f + 120);
		okButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
		okButton.setActionId(3401);
		okButton.setListener(listener);
		buttonGroup.addButton(okButton);
		addChild(okButton);

		cancelButton = Button2.createFromAsset("PopupMessageBox/btnCancelGray.png");
		cancelButton.centerFrames();
		cancelButton.setOffsetX(TouchTracker.maxX * 0.5f - 120);
		cancelButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
		cancelButton.setActionId(3402);
		cancelButton.setListener(listener);
		buttonGroup.addButton(cancelButton);
		addChild(cancelButton);

		// Walks indices 0 and 1 of the group, which are OK and cancel in the order they were
		// added, and gives each a Delay(0.3f) then ForwardFlag sequence.
		for (int i = 0; i < 2; i++) {
			Button2 b = buttonGroup.getButton(i);
			b.setLooping(false);
			b.register(new Sequence(new Delay(0.3f), new ForwardFlag()));
		}

		// The panel starts at scale 0.2 with MoveTo(0.2f, 1f) registered once it is switched on.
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
