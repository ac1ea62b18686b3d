/*
 * Builds a modal message popup: a half-transparent black full-screen backdrop, a panel centred on
 * the screen holding a background, a character sprite and the message, and OK/Cancel buttons
 * attached directly to this node. The constructor runs start() itself, so every field is set once
 * construction returns. Touches go through onTouch to the ButtonGroup, which reports clicks to the
 * listener with action id 2201 or 2202. Each stop() call ticks every grouped button.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;

import app.effect.Delay;
import app.effect.ForwardFlag;
import app.effect.MoveTo;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.effect.TiledSprite;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

/**
 * 弹出的信息窗口
 * 
 */
public final class CongratLayer extends SceneNode implements Renderable {

	private SceneNode panel;
	private Sprite bg;
	private TextScroller textBox;
	private Sprite girl;
	private ButtonGroup buttons;
	private Button2 okButton;
	private Button2 cancelButton;
	private EventListener listener;
	/**
	 * 1 places only the OK button. 2 puts OK right of centre and Cancel left of it, and also gives
	 * Cancel the delayed sequence.
	 */
	private int buttonMode;
	/**
	 * 1 shows the message in a TextScroller; 2 adds contentNode in its place at the same spot.
	 */
	private int contentMode;
	private TiledSprite backdrop;
	private SceneNode contentNode;
	private String message;
	private int textSize;
	private int textColor;
	private int textWidth;
	private int lineSpacing;

	/**
	 * Sets the defaults before start() reads them: black size-24 text wrapped at 340 with line
	 * spacing 5, one-button layout, and text content.
	 */
	private CongratLayer(EventListener listener, String message) {
		this.textColor = Color.BLACK;
		this.textWidth = 340;
		this.lineSpacing = 5;
		this.listener = listener;
		this.message = message;
		this.buttonMode = 1;
		this.textSize = 24;
		this.contentMode = 1;
		start();
	}

	public CongratLayer(EventListener listener, String message,
			byte flag) {
		this(listener, message);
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
			this.bg = new Sprite("PopupMessageBox/bg.png");
			SceneNode bg = this.bg;
			bg.setOffsetX(0);
			bg.setOffsetY(0);
			this.panel.addChild(bg);
		}

		{
			this.girl = new Sprite("PopupMessageBox/girl.png");
			SceneNode girl = this.girl;
			girl.setOffsetX(-285);
			girl.setOffsetY(-24);
			this.panel.addChild(girl);
		}

		// The text sits at the background's offset minus 30. Since bg is at (0, 0), that is (0,
		// -30) from the panel centre.
		if (this.contentMode == 1) {
			this.textBox = new TextScroller(this.message, this.textSize, 3);
			this.textBox.setColor(this.textColor);
			{
				SceneNode textBox = this.textBox;
				float x = this.bg.getOffsetX();
				float y = this.bg.getOffsetY() - 30;
				textBox.setOffsetX(x);
				textBox.setOffsetY(y);
			}
			this.textBox.setWrapWidth(this.textWidth);
			this.textBox.setLineSpacing(lineSpacing);
			this.panel.addChild(this.textBox);
		} else if (this.contentMode == 2) {
			this.contentNode.setPivot(0.5f, 0.5f);
			{
				SceneNode contentNode = this.contentNode;
				float x = this.bg.getOffsetX();
				float y = this.bg.getOffsetY() - 30;
				contentNode.setOffsetX(x);
				contentNode.setOffsetY(y);
			}
			this.panel.addChild(this.contentNode);
		}

		// Both buttons are created, grouped and added as children whatever buttonMode is.
		// buttonMode only decides their positions and which ones get the delayed sequence.
		this.buttons = new ButtonGroup();
		this.okButton = Button2.createFromAsset("PopupMessageBox/btnOk.png");
		this.okButton.centerFrames();
		this.okButton.setActionId(2201);
		this.okButton.setListener(this.listener);
		this.okButton.enlargeHitBox();
		this.buttons.addButton(this.okButton);
		addChild(this.okButton);
		this.okButton.setLooping(false);

		this.cancelButton = Button2.createFromAsset("PopupMessageBox/btnCancel.png");
		this.cancelButton.centerFrames();
		this.cancelButton.setActionId(2202);
		this.cancelButton.setListener(this.listener);
		this.cancelButton.enlargeHitBox();
		this.buttons.addButton(this.cancelButton);
		addChild(this.cancelButton);
		this.cancelButton.setLooping(false);

		if (this.buttonMode == 1) {
			// These are screen coordinates, because the buttons are children of this node and not
			// of the panel. The extra 125 puts them below the screen centre.
			this.okButton.setPosition(TouchTracker.maxX / 2, TouchTracker.maxY / 2 + 125);
		} else if (this.buttonMode == 2) {
			this.okButton.setPosition(TouchTracker.maxX / 2 + 120, TouchTracker.maxY / 2 + 125);
			this.cancelButton.setPosition(TouchTracker.maxX / 2 - 120, TouchTracker.maxY / 2 + 125);
		}

		// The panel starts at scale 0.2 with MoveTo(0.2f, 1.0f) registered on it. The buttons'
		// sequence opens with Delay(0.3f), which is longer than the panel effect's 0.2.
		this.panel.setLooping(true);
		this.panel.setScale(0.2f);
		this.panel.register(new MoveTo(0.2f, 1.0f));
		Sequence t4 = new Sequence(new Delay(0.3f), new ForwardFlag());
		{
			Sequence t = t4;
			this.okButton.register(t);
		}
		if (this.buttonMode == 2) {
			t4 = new Sequence(new Delay(0.3f), new ForwardFlag());
			{
				Sequence t = t4;
				this.cancelButton.register(t);
			}
		}
	}

	/**
	 * Replaces the OK button's default id of 2201 with the id the listener will receive. Call it
	 * only after construction, because okButton is created in start().
	 */
	public final void setOkActionId(int actionId) {
		this.okButton.setActionId(actionId);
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
