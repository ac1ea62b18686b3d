/*
 * A purchase-offer popup: it covers the screen with a half-transparent black layer and puts a
 * scaled panel in the middle holding the background, title, content picture and a pulsing gift
 * icon. start() builds all of this and the constructor calls it. The buy and cancel buttons send
 * their action ids to the supplied listener. onTouch() passes touches to the button group, and
 * stop() ticks it. The buttons hang on the popup root rather than on the panel, so they keep their
 * own absolute placement while the panel scales.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;
import app.effect.Delay;
import app.effect.FollowMove;
import app.effect.ForwardFlag;
import app.effect.MoveTo;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Sprite;
import app.effect.TiledSprite;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

public final class ParcelCarsPopup extends SceneNode implements Renderable {

	private SceneNode panel;
	private ButtonGroup buttons;
	private Sprite bgSprite;
	private Sprite titleSprite;
	private Sprite contentSprite;
	private Sprite giftSprite;
	private Button2 buyButton;
	private Button2 cancelButton;
	/**
	 * Receives the button actions; it is stored before start() runs because start() hands it to
	 * both buttons.
	 */
	private EventListener listener;
	private TiledSprite dimmer;

	public ParcelCarsPopup(EventListener listener) {
		this.listener = listener;
		start();
	}

	@Override
	public void start() {
		super.start();

		// The dimmer spans the full TouchTracker area, so it covers everything drawn beneath the
		// popup.
		dimmer = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY,
				Color.BLACK);
		dimmer.setAlpha(0.5f);
		addChild(dimmer);

		panel = new SceneNode();
		panel.start();
		addChild(panel);
		// Children of the panel are placed relative to this centre point, which is why the
		// background sits at 0,0.
		panel.setOffsetX(TouchTracker.maxX / 2);
		panel.setOffsetY(TouchTracker.maxY / 2);
		panel.setLooping(false);

		bgSprite = new Sprite("PopupShop/bg.png");
		bgSprite.setOffsetX(0);
		bgSprite.setOffsetY(0);
		panel.addChild(bgSprite);

		titleSprite = new Sprite("PopupParcelCars/title.png");
		titleSprite.setOffsetX(0);
		titleSprite.setOffsetY(-162);
		panel.addChild(titleSprite);

		contentSprite = new Sprite("PopupParcelCars/content.jpg");
		// The content sits 14 units above the background's centre, because it copies the
		// background's offsets.
		contentSprite.setOffsetX(bgSprite.getOffsetX());
		contentSprite.setOffsetY(bgSprite.getOffsetY() - 14);
		panel.addChild(contentSprite);

		giftSprite = new Sprite("common/popup_gift.png");
		giftSprite.setOffsetX(-260);
		giftSprite.setOffsetY(-140);
		panel.addChild(giftSprite);
		// The gift icon gets a repeating two-step sequence of MoveTo(0.5f, 1.2f) then MoveTo(0.5f,
		// 1f).
		giftSprite.register(new FollowMove(new Sequence(new MoveTo(
				0.5f, 1.2f), new MoveTo(0.5f, 1f))));

		// 按钮
		buttons = new ButtonGroup();

		buyButton = Button2.createFromAsset("PopupMessageBox/btnBuy.png");
		buyButton.centerFrames();
		// Buttons use absolute screen coordinates, so they are offset from the screen centre. Buy
		// sits 120 to the right and cancel 120 to the left, both 150 below the centre.
		buyButton.setOffsetX(TouchTracker.maxX * 0.5f + 120);
		buyButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
		// The listener tells buy (3501) and cancel (3502) apart by these action ids.
		buyButton.setActionId(3501);
		buyButton.setListener(listener);
		buttons.addButton(buyButton);
		addChild(buyButton);

		cancelButton = Button2.createFromAsset("PopupMessageBox/btnCancelGray.png");
		cancelButton.centerFrames();
		cancelButton.setOffsetX(TouchTracker.maxX * 0.5f - 120);
		cancelButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
		cancelButton.setActionId(3502);
		cancelButton.setListener(listener);
		buttons.addButton(cancelButton);
		addChild(cancelButton);

		// The panel starts at a fifth of its size and gets a MoveTo(0.2f, 1f) effect.
		panel.setLooping(true);
		panel.setScale(0.2f);
		panel.register(new MoveTo(0.2f, 1f));

		// The count of 2 matches the two buttons added above. Each button is set non-looping and
		// gets a ForwardFlag that runs after a 0.3 s Delay.
		for (int i = 0; i < 2; i++) {
			Button2 button = buttons.getButton(i);
			button.setLooping(false);
			button.register(new Sequence(new Delay(0.3f),new ForwardFlag()));
		}
	}

	@Override
	public void onTouch(TouchPoint touch) {
		// Only the buttons react to touch, so taps on the dimmer or panel do nothing.
		buttons.dispatchTouch(touch);
	}

	@Override
	public void stop() {
		buttons.tickAll();
	}


}
