/*
 * Builds an upgrade prompt laid out like the purchase popup, with the gift icon mirrored to +260,
 * but start leaves the shade, content and both buttons switched off. show switches the shade and
 * content on, starts content at scale 0.2 with a MoveTo, and gives each button a Delay before
 * ForwardFlag. The constructor runs start, so a caller creates the popup and then calls show.
 * Button taps reach the listener as 3001 and 3002; touches go through the button group, and stop
 * ticks it.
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
import app.effect.Tween;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

public final class PopupUpgrade extends SceneNode implements Renderable {
	private TiledSprite shade;
	private SceneNode content;
	private Sprite background;
	private Sprite title;
	private Sprite contentImage;
	private Sprite giftIcon;
	
	private ButtonGroup buttonGroup;
	private Button2 upgradeButton;
	private Button2 cancelButton;
  
    private EventListener listener;

  	public PopupUpgrade(EventListener listener) {
  		super();
  		this.listener = listener;
  		start();
  	}

  	@Override
  	public final void start() {
  		super.start();
  	
  		shade = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY, Color.BLACK);
  		shade.setAlpha(0.5f);
  		addChild(shade);
  		// The shade stays off until show, unlike the purchase popup, which leaves it on from the
  		// start.
  		shade.setLooping(false);
  	
  		content = new SceneNode();
  		content.start();
  		addChild(content);
  		content.setOffsetX(TouchTracker.maxX / 2);
  		content.setOffsetY(TouchTracker.maxY / 2);
  		content.setLooping(false);
  	
  		background = new Sprite("PopupShop/bg.png");
  		background.setOffsetX(0);
  		background.setOffsetY(0);
  		content.addChild(background);
  	  
  		title = new Sprite("PopupUpgrade/title.png");
  		title.setOffsetX(0);
  		title.setOffsetY(-162);
  		content.addChild(title);
  	  
  		contentImage = new Sprite("PopupUpgrade/content.jpg");
  		contentImage.setOffsetX(background.getOffsetX());
  		contentImage.setOffsetY(background.getOffsetY() - 14);
  		content.addChild(contentImage);
  	  
  		giftIcon = new Sprite("common/popup_gift.png");
  		// The gift icon sits on the positive-x side, mirroring the purchase popup's -260.
  		giftIcon.setOffsetX(260);
  		giftIcon.setOffsetY(-120);
  		content.addChild(giftIcon);
  	  
  		Tween tween1 = new MoveTo(0.5f, 1.2f);
  		Tween tween2 = new MoveTo(0.5f, 1.0f);
  		giftIcon.register(new FollowMove(new Sequence(tween1, tween2)));
  	  
  		buttonGroup = new ButtonGroup();
  	  
  		upgradeButton = Button2.createFromAsset("PopupUpgrade/btn.png");
  		upgradeButton.centerFrames();
  		// Buttons belong to this node, so their offsets are half the screen plus (+120, +150):
  		// with maxX 800 and maxY 480, upgrade is at (520, 390) and cancel at (280, 390).
  		upgradeButton.setOffsetX(TouchTracker.maxX * 0.5f + 120);
  		upgradeButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
  		// The listener tells this button from cancel (3002) by action id.
  		upgradeButton.setActionId(3001);
  		upgradeButton.setListener(listener);
  		// Both buttons start off here, and show switches them off again before queuing their
  		// delayed ForwardFlag.
  		upgradeButton.setLooping(false);
  		buttonGroup.addButton(upgradeButton);
  		addChild(upgradeButton);
  	  
  		cancelButton = Button2.createFromAsset("PopupMessageBox/btnCancelGray.png");
  		cancelButton.centerFrames();
  		cancelButton.setOffsetX(TouchTracker.maxX * 0.5f - 120);
  		cancelButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
  		cancelButton.setActionId(3002);
  		cancelButton.setListener(listener);
  		cancelButton.setLooping(false);
  		buttonGroup.addButton(cancelButton);
  		addChild(cancelButton);
  	}

  	@Override
  	public final void onTouch(TouchPoint touch) {
  		// Only the button group receives touches.
  		buttonGroup.dispatchTouch(touch);
  	}

  	@Override
  	public final void stop()
  	{
  		// Each call only ticks the two buttons.
  		buttonGroup.tickAll();
  	}
  	
  	public final void show() {
        shade.setLooping(true);
        content.setLooping(true);
        content.setScale(0.2f);
        content.register(new MoveTo(0.2f, 1.0f));
  	  
        // The count 2 matches upgradeButton and cancelButton, the only buttons in the group.
        for (int i = 0; i < 2; i++) {
            Button2 button = buttonGroup.getButton(i);
            button.setLooping(false);
            button.register(new Sequence(new Delay(0.3f), new ForwardFlag()));
        }
  	}

}
