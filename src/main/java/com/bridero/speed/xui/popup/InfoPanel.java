/*
 * Shows the Help or About popup, chosen by isHelp. It has a dimmed full-screen backdrop and a
 * centred panel holding a background, the matching title and content images, and a character
 * sprite, plus one OK button. start() runs from the constructor. The OK button reports 3201 for
 * help or 3202 for about to the listener. onTouch forwards touches to the button group and stop()
 * ticks it.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;

import app.effect.Delay;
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

/**
 * About & Help
 * 
 */
public final class InfoPanel extends SceneNode implements Renderable {

	private EventListener listener;
	/**
	 * true selects help_title/help_content and action id 3201; false selects the about images and
	 * id 3202.
	 */
	private boolean isHelp;

	private SceneNode panel;
	private Sprite bg;
	private ButtonGroup buttons;
	private Button2 okButton;
	private TiledSprite backdrop;
	private Sprite titleSprite;
	private Sprite contentSprite;
	private Sprite girlSprite;

	public InfoPanel(EventListener listener, boolean isHelp) {
		this.listener = listener;
		this.isHelp = isHelp;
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

		this.panel.setLooping(false);
		{
			this.bg = new Sprite("PopupShop/bg.png");
			SceneNode bg = this.bg;
			bg.setOffsetX(0);
			bg.setOffsetY(0);
			this.panel.addChild(this.bg);
		}

		{
			this.titleSprite = new Sprite("MainMenu/" + (this.isHelp ? "help_title.png" : "about_title.png"));
			SceneNode titleSprite = this.titleSprite;
			titleSprite.setOffsetX(0);
			titleSprite.setOffsetY(-162);
			this.panel.addChild(titleSprite);
		}

		{
			// The pivot is set to the centre, so the content image is centred 15 above the
			// background's centre, at (0, -15) in panel space.
			this.contentSprite = new Sprite("MainMenu/" + (this.isHelp ? "help_content.png" : "about_content.png"));
			Sprite contentSprite = this.contentSprite;
			contentSprite.setPivot(0.5f, 0.5f);
			{
				SceneNode contentSprite2 = contentSprite;
				float x = this.bg.getOffsetX();
				float y = this.bg.getOffsetY() - 15;
				contentSprite2.setOffsetX(x);
				contentSprite2.setOffsetY(y);
			}
			this.panel.addChild(contentSprite);
		}

		// Offsets (-310, -14) are relative to the panel centre, which puts the character on the
		// left side of the background.
		this.girlSprite = new Sprite("PopupMessageBox/girl.png");
		{
			SceneNode girlSprite = this.girlSprite;
			girlSprite.setOffsetX(-310);
			girlSprite.setOffsetY(-14);
			this.panel.addChild(girlSprite);
		}

		this.buttons = new ButtonGroup();
		{
			this.okButton = Button2.createFromAsset("PopupMessageBox/btnOk.png");
			this.okButton.centerFrames();
			// The position is in screen coordinates, 150 below the screen centre, because the
			// button is a child of this node and not of the panel.
			this.okButton.setPosition(TouchTracker.maxX / 2, TouchTracker.maxY / 2 + 150);
			this.okButton.setActionId(this.isHelp ? 3201 : 3202);
			this.okButton.setListener(this.listener);
			this.okButton.enlargeHitBox();
			this.buttons.addButton(this.okButton);
			addChild(this.okButton);
			this.okButton.setLooping(false);
		}

		// The panel starts at scale 0.2 with MoveTo(0.2f, 1.0f) registered. The OK button's
		// sequence waits 0.3 before ForwardFlag.
		this.panel.setLooping(true);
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
		this.buttons.dispatchTouch(event);
	}

	@Override
	public final void stop() {
		this.buttons.tickAll();
	}
}
