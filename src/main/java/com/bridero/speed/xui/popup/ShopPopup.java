/*
 * A shop popup whose contents depend on type. Type 1 shows four gold packs with value labels, plus
 * present badges on the first three. Type 2 shows three item buttons. Any other type shows only
 * the close button. For gold, PlayerProfile's first-purchase flag decides the labels. When the
 * flag is set, start() shows plain values. Otherwise it shows each value shrunk beside a "double"
 * badge and adds a pulsing gift, and showPlainValues() can later swap these back to plain values.
 * All buttons report to the listener through action ids 2601 to 2608.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;
import app.effect.FollowMove;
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
import com.bridero.speed.achievement.PlayerProfile;

public final class ShopPopup extends SceneNode implements Renderable {

	private TiledSprite dimmer;
	private SceneNode panel;
	private ButtonGroup buttons;
	private Sprite bgSprite;
	private Sprite titleSprite;
	private Button2 closeButton;
	private EventListener listener;
	/**
	 * 1 selects the gold layout and 2 the item layout; the title picks the gold image only for 1.
	 */
	private int type;
	private Button2[] goldButtons;
	/**
	 * Each slot holds the parent sprite that groups the shrunk value with its "double" badge. It
	 * stays null when the first-purchase flag was set at start().
	 */
	private Sprite[] goldDoubleSprites;
	private Sprite[] goldValueSprites;
	/**
	 * These are absolute screen positions rather than offsets from the centre. The four gold
	 * labels sit at x 194, 330, 466 and 602, all at y 294.
	 */
	private int valueX = 194;
	private int valueY = 294;
	private int valueSpacing = 136;
	private Sprite giftSprite;

	public ShopPopup(EventListener listener, int type) {
		this.listener = listener;
		this.type = type;
		this.start();
	}

	@Override
	public void start() {
		super.start();

		// dimmer
		dimmer = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY,
				Color.BLACK);
		dimmer.setAlpha(0.5f);
		addChild(dimmer);
		// panel
		panel = new SceneNode();
		panel.start();
		addChild(panel);
		panel.setOffsetX(TouchTracker.maxX / 2);
		panel.setOffsetY(TouchTracker.maxY / 2);

		bgSprite = new Sprite("PopupShop/bg.png");
		bgSprite.setOffsetX(0);
		bgSprite.setOffsetY(0);
		panel.addChild(bgSprite);
		
		// 标题
		titleSprite = new Sprite(type == 1 ? "PopupShop/title_gold.png" : "PopupShop/title_item.png");
		titleSprite.setOffsetX(0);
		titleSprite.setOffsetY(-162);
		panel.addChild(titleSprite);

		// 按钮
		buttons = new ButtonGroup();

		// 关闭按钮
		closeButton = Button2.createFromAsset("PopupShop/btn_close.png");
		closeButton.centerFrames();
		// The close button uses 2601, and the shop buttons continue from 2602.
		closeButton.setActionId(2601);
		closeButton.setListener(listener);
		buttons.addButton(closeButton);
		addChild(closeButton);
		
		closeButton.setPosition(TouchTracker.maxX / 2, TouchTracker.maxY / 2 + 150);

		if (type == 1) {
			goldButtons = new Button2[4];
			goldValueSprites = new Sprite[4];
			goldDoubleSprites = new Sprite[4];
			for (int i = 0; i < 4; i++) {
				Button2 button = Button2.createFromAsset("PopupShop/gold_" + (i + 1) + ".png") ;
				button.centerFrames();
				button.setListener(listener);
				button.setActionId(2602 + i);
				// (i * 2 - 3) * 68 places the four gold buttons at -204, -68, 68 and 204 around
				// the screen centre, 136 apart, which matches valueSpacing.
				button.setPosition(TouchTracker.maxX / 2 + (i * 2 - 3) * 68, TouchTracker.maxY / 2 - 12);
				addChild(button);
				buttons.addButton(button);
				goldButtons[i] = button;
				
				// When the flag is set, only goldValueSprites is filled. Otherwise only
				// goldDoubleSprites is filled and goldValueSprites stays null until
				// showPlainValues().
				if(PlayerProfile.getInstance().getFirstPurchaseGold())
				{
					Sprite sprite = new Sprite("PopupShop/gold_value_" + (i + 1) + ".png");
					sprite.setOffsetX(valueX + valueSpacing * i);
					sprite.setOffsetY(valueY);
					addChild(sprite);
					goldValueSprites[i] = sprite;
				}
				else
				{
					Sprite root = new Sprite();
					root.setOffsetX(valueX + valueSpacing * i);
					root.setOffsetY(valueY);
					
					Sprite sprite = new Sprite("PopupShop/gold_value_" + (i + 1) + ".png");
					root.addChild(sprite);
					sprite.setScale(0.7f);
					sprite.setOffsetX(-21);
					sprite.setOffsetY(3);
					
					sprite = new Sprite("PopupShop/gold_double.png");
					root.addChild(sprite);
					sprite.setOffsetX(33);
					sprite.setOffsetY(1);
					
					addChild(root);
					goldDoubleSprites[i] = root;
				}
			}

			// Only the first three gold packs get a present badge, set 34 right of and 75 above
			// each button's centre.
			for (int i = 0; i < 3; i++) {
				Sprite sprite = new Sprite("PopupShop/present_" + (i + 1) + ".png");
				sprite.setOffsetX(goldButtons[i].getOffsetX() + 34);
				sprite.setOffsetY(goldButtons[i].getOffsetY() - 75);
				addChild(sprite);
			}
			
			if(!PlayerProfile.getInstance().getFirstPurchaseGold())
			{
				giftSprite = new Sprite("PopupShop/gift.png");
				giftSprite.setOffsetX(656);
				giftSprite.setOffsetY(102);
				addChild(giftSprite);
				
				giftSprite.register(new FollowMove(new Sequence(
						new MoveTo(0.5f, 1.2f), new MoveTo(0.5f, 1f))));
			}

		} else if (type == 2) {
			for (int i = 0; i < 3; i++) {
				Button2 button = Button2.createFromAsset("PopupShop/item_" + (i + 1) + ".png") ;
				button.centerFrames();
				button.setListener(listener);
				button.setActionId(2606 + i);
				// (i - 1) * 170 spreads the three items at -170, 0 and 170 around the centre; they
				// use ids 2606 to 2608.
				button.setPosition(TouchTracker.maxX / 2 + (i - 1) * 170, TouchTracker.maxY / 2 - 12);
				addChild(button);
				buttons.addButton(button);
			}
		}
	}

	@Override
	public void onTouch(TouchPoint touch) {
		buttons.dispatchTouch(touch);
	}

	@Override
	public void stop() {
		buttons.tickAll();
	}

	/**
	 * This must only run on a type 1 popup built while getFirstPurchaseGold() was false. In any
	 * other case giftSprite or the goldDoubleSprites slots are null and this throws. It turns off
	 * looping on the gift and each doubled group, adds plain value sprites at the same positions,
	 * and fills goldValueSprites.
	 */
	public void showPlainValues() {
		giftSprite.setLooping(false);
		for (int i = 0; i < goldDoubleSprites.length; i++) {
			goldDoubleSprites[i].setLooping(false);
			
			Sprite sprite = new Sprite("PopupShop/gold_value_" + (i + 1) + ".png");
			sprite.setOffsetX(valueX + valueSpacing * i);
			sprite.setOffsetY(valueY);
			addChild(sprite);
			goldValueSprites[i] = sprite;
		}
	}

}
