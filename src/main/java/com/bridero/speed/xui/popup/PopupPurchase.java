/*
 * Builds a modal purchase prompt over a half-transparent black shade: a centered content node
 * holds a background, title, content image and a gift icon with a looping two-step MoveTo
 * sequence, and purchase and cancel buttons send their taps straight to the listener passed in.
 * The constructor runs start, which also clears the profile's guideVip flag and saves it, so
 * creating the popup uses up that flag. onTouch routes touches through the button group, and stop
 * ticks those buttons.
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

import com.bridero.speed.achievement.PlayerProfile;

public final class PopupPurchase extends SceneNode implements Renderable {
	private TiledSprite shade;
	private SceneNode content;
	private Sprite background;
	private Sprite title;
	private Sprite contentImage;
	private Sprite giftIcon;
	
	private ButtonGroup buttonGroup;
	private Button2 purchaseButton;
	private Button2 cancelButton;
  
    private EventListener listener;

  	public PopupPurchase(EventListener listener) {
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
  	
  		content = new SceneNode();
  		content.start();
  		addChild(content);
  		// Children of content are placed relative to this center, so background at (0, 0) sits
  		// mid-screen and the title at (0, -162) above it.
  		content.setOffsetX(TouchTracker.maxX / 2);
  		content.setOffsetY(TouchTracker.maxY / 2);
  		// content is switched off with setLooping(false) while it is filled, and switched back on
  		// near the end of start, just before its scale-up is registered.
  		content.setLooping(false);
  	
  		background = new Sprite("PopupShop/bg.png");
  		background.setOffsetX(0);
  		background.setOffsetY(0);
  		content.addChild(background);
  	  
  		title = new Sprite("PopupFirstPurchase/title.png");
  		title.setOffsetX(0);
  		title.setOffsetY(-162);
  		content.addChild(title);
  	  
  		contentImage = new Sprite("PopupFirstPurchase/content.jpg");
  		contentImage.setOffsetX(background.getOffsetX());
  		contentImage.setOffsetY(background.getOffsetY() - 14);
  		content.addChild(contentImage);
  	  
  		giftIcon = new Sprite("common/popup_gift.png");
  		giftIcon.setOffsetX(-260);
  		giftIcon.setOffsetY(-120);
  		content.addChild(giftIcon);
  	  
  		Tween tween1 = new MoveTo(0.5f, 1.2f);
  		Tween tween2 = new MoveTo(0.5f, 1.0f);
  		// The gift icon gets a FollowMove over two 0.5f MoveTo steps, toward 1.2f and then back to
  		// 1.0f.
  		giftIcon.register(new FollowMove(new Sequence(tween1, tween2)));
  	  
  		buttonGroup = new ButtonGroup();
  	  
  		purchaseButton = Button2.createFromAsset("PopupMessageBox/btnpurchase.png");
  		purchaseButton.centerFrames();
  		// Buttons are children of this node, not of content, so their offsets add to half the
  		// screen: with maxX 800 and maxY 480, purchase sits at (520, 390) and cancel at (280,
  		// 390).
  		purchaseButton.setOffsetX(TouchTracker.maxX * 0.5f + 120);
  		purchaseButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
  		// The listener gets 2901 from this button and 2902 from cancel, and must tell them apart
  		// by action id.
  		purchaseButton.setActionId(2901);
  		purchaseButton.setListener(listener);
  		buttonGroup.addButton(purchaseButton);
  		addChild(purchaseButton);
  	  
  		cancelButton = Button2.createFromAsset("PopupMessageBox/btnCancelGray.png");
  		cancelButton.centerFrames();
  		cancelButton.setOffsetX(TouchTracker.maxX * 0.5f - 120);
  		cancelButton.setOffsetY(TouchTracker.maxY * 0.5f + 150);
  		cancelButton.setActionId(2902);
  		cancelButton.setListener(listener);
  		buttonGroup.addButton(cancelButton);
  		addChild(cancelButton);
  	  
  		// Only the first popup built while guideVip is true changes the profile; later ones find
  		// the flag already false and save nothing.
  		PlayerProfile profile = PlayerProfile.getInstance();
  		if (profile.guideVip) {
  			profile.guideVip = false; 
  			profile.saveGuideFlags(null);
  		}
  	  
        content.setLooping(true);
        content.setScale(0.2f);
        content.register(new MoveTo(0.2f, 1.0f));
  	  
        // The bound 2 covers purchaseButton and cancelButton, the only buttons in the group, so
        // adding a button means changing this count.
        for (int i = 0; i < 2; i++) {
            Button2 button = buttonGroup.getButton(i);
            button.setLooping(false);
            // Each button is switched off and gets a 0.3f Delay before ForwardFlag, a longer wait
            // than the 0.2f MoveTo on content.
            button.register(new Sequence(new Delay(0.3f), new ForwardFlag()));
        }
  	}

  	@Override
  	public final void onTouch(TouchPoint touch) {
  		// Only the button group receives touches, so taps on the shade or content do nothing here.
  		buttonGroup.dispatchTouch(touch);
  	}

  	@Override
  	public final void stop()
  	{
  		// stop does no teardown; each call only ticks the buttons.
  		buttonGroup.tickAll();
  	}
}
