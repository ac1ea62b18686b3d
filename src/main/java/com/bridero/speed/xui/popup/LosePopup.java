/*
 * Shows the lose screen: a dimmed backdrop, a centred panel with a background and the message
 * text, and three buttons that report to the listener (choose 2304, replay 2301, continue 2302).
 * Unlike the other popups in this package it registers no entry effects. Its buttons are children
 * of this node and are positioned in screen coordinates. onTouch forwards touches to the button
 * group and stop() ticks it.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;

import app.effect.SceneNode;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.effect.TiledSprite;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

public final class LosePopup extends SceneNode implements Renderable {

	private EventListener listener;
	private String message;
	private SceneNode panel;
	private Sprite bg;
	/**
	 * Picks the choose button's layout: 1 centres it, 4 moves it 150 right of centre. The
	 * constructor sets 4.
	 */
	private int mode = 4;
	private ButtonGroup buttons;
	private Button2 replayButton;
	private Button2 chooseButton;
	private Button2 continueButton;
	private TextScroller messageText;
	private TiledSprite backdrop;

	public LosePopup(EventListener listener, String message) {
		this.listener = listener;
		this.message = message;
		this.mode = 4;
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
			this.bg = new Sprite("PopupLose/bg.png");
			SceneNode bg = this.bg;
			bg.setOffsetX(0);
			bg.setOffsetY(-31);
			this.panel.addChild(this.bg);
		}

		// Black size-32 text at (0, -1), just above the panel centre. The background is offset to
		// (0, -31).
		this.messageText = new TextScroller(message, 32, 3);
		this.messageText.setColor(Color.BLACK);
		{
			SceneNode messageText = this.messageText;
			messageText.setOffsetX(0);
			messageText.setOffsetY(-1);
			this.panel.addChild(messageText);
		}

		this.buttons = new ButtonGroup();

		this.chooseButton = Button2.createFromAsset("PopupLose/btn_choose.png");
		this.chooseButton.centerFrames();
		this.chooseButton.setListener(this.listener);
		this.chooseButton.setActionId(2304);
		// The button is first made non-looping. Each recognised mode turns looping back on when it
		// positions the button, so any other mode leaves it non-looping and unplaced.
		this.chooseButton.setLooping(false);
		addChild(this.chooseButton);
		this.buttons.addButton(this.chooseButton);
		if (this.mode == 1) {
			this.chooseButton.setLooping(true);
			this.chooseButton.setPosition(TouchTracker.maxX / 2, TouchTracker.maxY / 2 + 109);
		} else if (this.mode == 4) {
			this.chooseButton.setLooping(true);
			this.chooseButton.setPosition(TouchTracker.maxX / 2 + 150, TouchTracker.maxY / 2 + 109);
		}

		this.replayButton = Button2.createFromAsset("common/game_end_replay.png");
		this.replayButton.centerFrames();
		this.replayButton.setListener(this.listener);
		this.replayButton.setActionId(2301);
		this.replayButton.setPosition(TouchTracker.maxX / 2 - 130, TouchTracker.maxY / 2 + 211);
		// Replay sits 130 left of centre and 211 below it. Its bounds are set to (-10, -5, 155,
		// 53), the same values continue gets.
		this.replayButton.setBounds(-10, -5, 155, 53);
		addChild(this.replayButton);
		this.buttons.addButton(this.replayButton);

		this.continueButton = Button2.createFromAsset("common/game_end_continue.png");
		this.continueButton.centerFrames();
		this.continueButton.setListener(this.listener);
		this.continueButton.setActionId(2302);
		{
			SceneNode choose = this.continueButton;
			float x = TouchTracker.maxX / 2 + 130;
			// Continue reads replay's y so that both sit on the same row. This only works because
			// replay was positioned first, at maxY / 2 + 211.
			float y = this.replayButton.getOffsetY();
			choose.setOffsetX(x);
			choose.setOffsetY(y);
		}
		this.continueButton.setBounds(-10, -5, 155, 53);

		addChild(this.continueButton);
		this.buttons.addButton(this.continueButton);
	}

	@Override
	public final void onTouch(TouchPoint event) {
		this.buttons.dispatchTouch(event);
	}

	public final void stop() {
		this.buttons.tickAll();
	}
}
