/*
 * Builds a modal popup of up to three pages over a half-transparent black overlay. Each page swaps
 * the title and content images and sets which buttons are flagged. The constructor stores the type
 * and listener, then calls start(), which builds every node, shows page 0 and staggers that page's
 * buttons. showPage() must run only after start() has created the sprites and buttons. Touches
 * pass through buttonGroup to the buttons, which report to the listener by action id. The host
 * advances pages with nextPage().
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
import app.ui.BitmapRenderer;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;
import com.bridero.speed.callbacks.AppUtils;

public final class ActivationPopup extends SceneNode implements Renderable {
	private SceneNode panel;
	private TiledSprite overlay;
	private Sprite background;
	private Sprite titleSprite;
	private Sprite contentSprite;
	private Sprite giftSprite;

	private Button2 closeButton;
	private Button2 nextButton;
	private Button2 lastButton;
	/**
	 * Buttons in use on the current page, filled by showPage(). Slot 1 is null on pages 0 and 1,
	 * so any reader must skip nulls.
	 */
	private Button2[] visibleButtons = new Button2[2];

	/**
	 * Chooses the asset suffix for pages 0 and 1: 0 picks "a", and any other value picks "b".
	 */
	private int activationType = 0;
	private int page = 0;

	private ButtonGroup buttonGroup;
	private EventListener listener;

	public ActivationPopup(int type, final EventListener listener) {
		super();
		activationType = type;
		// Must be set before start() runs, because start() hands it to each button; setting it
		// later would leave the buttons with a null listener.
		this.listener = listener;
		start();
	}

	@Override
	public void onTouch(final TouchPoint h) {
		buttonGroup.dispatchTouch(h);
	}

	/**
	 * Swaps the two images and sets the looping flag on the gift and each button to match the
	 * page. Pages below 2 build names from the page plus one and the type suffix: page 1 with type
	 * 0 gives title_2a.png and content_2a.jpg. Any page of 2 or more uses the fixed _3 assets.
	 */
	private void showPage(int page) {
		this.page = page;

		if (this.page < 2) {
			String s = activationType == 0 ? "a" : "b";
			
			titleSprite.setBitmap(BitmapRenderer
					.loadBitmap(String.format("PopupActivation/title_%d%s.png", this.page + 1, s)));
			contentSprite.setBitmap(BitmapRenderer
					.loadBitmap(String.format("PopupActivation/content_%d%s.jpg", this.page + 1, s)));

			giftSprite.setLooping(false);
			closeButton.setLooping(false);
			lastButton.setLooping(false);
			nextButton.setLooping(true);

			// Only next is listed; last and close get their flags set but stay out of the list.
			visibleButtons[0] = nextButton;
			visibleButtons[1] = null;
		} else {
			titleSprite.setBitmap(BitmapRenderer
					.loadBitmap("PopupActivation/title_3.png"));
			contentSprite.setBitmap(BitmapRenderer
					.loadBitmap("PopupActivation/content_3.jpg"));

			giftSprite.setLooping(true);
			closeButton.setLooping(true);
			lastButton.setLooping(true);
			nextButton.setLooping(false);

			// The final page lists last and close, and drops next.
			visibleButtons[0] = lastButton;
			visibleButtons[1] = closeButton;
		}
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
		// The panel sits at the screen centre, so its children use offsets around that centre; the
		// background at 0,0 is centred on it.
		panel.setOffsetX(TouchTracker.maxX / 2);
		panel.setOffsetY(TouchTracker.maxY / 2);
		panel.setLooping(false);

		background = new Sprite("PopupShop/bg.png");
		background.setOffsetX(0);
		background.setOffsetY(0);
		panel.addChild(background);

		titleSprite = new Sprite();
		titleSprite.start();
		titleSprite.setOffsetX(0);
		titleSprite.setOffsetY(-162);
		panel.addChild(titleSprite);

		contentSprite = new Sprite();
		contentSprite.start();
		contentSprite.setOffsetX(background.getOffsetX());
		// Puts the content 14 above the background, at 0,-14.
		contentSprite.setOffsetY(background.getOffsetY() - 14);
		panel.addChild(contentSprite);

		giftSprite = new Sprite("common/popup_gift.png");
		giftSprite.setOffsetX(-260);
		giftSprite.setOffsetY(-120);
		panel.addChild(giftSprite);
		// Registers a FollowMove over two MoveTo effects on the gift, to 1.2f and back to 1f, each
		// with 0.5f.
		giftSprite.register(new FollowMove(new Sequence(new MoveTo(0.5f, 1.2f), new MoveTo(0.5f, 1f))));

		buttonGroup = new ButtonGroup();
		
		// Buttons are children of the popup root, not of panel, so they add the screen centre
		// themselves. Next and last share the spot 150 below it; close sits 255 left and 162 up,
		// level with the title.
		nextButton = Button2.createFromAsset("PopupActivation/btn_next.png");
		nextButton.centerFrames();
		nextButton.setOffsetX(TouchTracker.maxX * 0.5f);
		nextButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
		// The listener tells the buttons apart by action id: 2502 next, 2503 last, 2501 close.
		nextButton.setActionId(2502);
		nextButton.setListener(listener);
		buttonGroup.addButton(nextButton);
		addChild(nextButton);
		
		lastButton = Button2.createFromAsset("PopupActivation/btn_last.png");
		lastButton.centerFrames();
		lastButton.setOffsetX(TouchTracker.maxX * 0.5f);
		lastButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
		lastButton.setActionId(2503);
		lastButton.setListener(listener);
		buttonGroup.addButton(lastButton);
		addChild(lastButton);
		
		closeButton = Button2.createFromAsset("PopupActivation/btn_close.png");
		closeButton.centerFrames();
		closeButton.setOffsetX(TouchTracker.maxX * 0.5f - 255);
		closeButton.setOffsetY(TouchTracker.maxY * 0.5f - 162);
		closeButton.setActionId(2501);
		closeButton.setListener(listener);
		buttonGroup.addButton(closeButton);
		addChild(closeButton);

		// Must come after every sprite and button exists, since it writes to them, and before the
		// loop below, which reads visibleButtons.
		showPage(0);

		// After showPage(0) only nextButton is listed. It gets its flag cleared and a Delay(0.3f)
		// then ForwardFlag sequence.
		for (int i = 0; i < visibleButtons.length; i++) {
			Button2 b = visibleButtons[i];
			if (b != null) {
				b.setLooping(false);
				b.register(new Sequence(new Delay(0.3f), new ForwardFlag()));
			}
		}

		// The panel is switched on at scale 0.2 with MoveTo(0.2f, 1f) registered.
		panel.setLooping(true);
		panel.setScale(0.2f);
		panel.register(new MoveTo(0.2f, 1f));
	}

	@Override
	public void stop() {
		// Each call forwards to buttonGroup.tickAll(); nothing else is advanced here.
		buttonGroup.tickAll();
	}

	// Shows the following page, never past the last one.
	public void nextPage() {
		showPage(AppUtils.clampInt(0, 2, page + 1));
	}
}
