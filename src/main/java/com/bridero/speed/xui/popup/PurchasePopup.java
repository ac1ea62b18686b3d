/*
 * Builds a gift-pack purchase popup from one row of GameTables.GUIDE_CONFIGS. It shows a dimmed
 * backdrop, a centred panel with background, title, content image and an animated gift sprite, and
 * Buy/Cancel buttons. Two ScrollNumberViews and two item icons are children of the content image
 * and take their numbers and image paths from that row. start() runs in the constructor. onTouch
 * routes touches through the ButtonGroup to the listener (1228 for buy, 1229 for cancel), and
 * stop() ticks the group.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;

import app.effect.ForwardFlag;
import app.effect.Delay;
import app.effect.FollowMove;
import app.effect.MoveTo;
import app.effect.ScrollNumberView;
import app.effect.Sequence;
import app.effect.SceneNode;
import app.effect.Sprite;
import app.effect.TiledSprite;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.BitmapRenderer;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

import com.bridero.speed.achievement.GameTables;

/**
 * 礼包
 * 
 */
public final class PurchasePopup extends SceneNode implements Renderable {

	private EventListener listener;
	/**
	 * Row index into GUIDE_CONFIGS. The row needs at least seven columns: columns 2 and 6 hold
	 * integer text and columns 4 and 5 hold image paths.
	 */
	private int configIndex;

	private SceneNode panel;
	private Sprite bg;
	private Sprite titleSprite;
	private Sprite contentSprite;
	private ScrollNumberView numberView1;
	private ScrollNumberView numberView2;
	private Sprite itemIconA;
	private Sprite itemIconB;
	private Sprite giftSprite;
	private ButtonGroup buttons;
	private Button2 buyButton;
	private Button2 cancelButton;
	private TiledSprite backdrop;

	public PurchasePopup(EventListener listener, int configIndex) {
		this.listener = listener;
		this.configIndex = configIndex;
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
			this.titleSprite = new Sprite("PopupGuidePurchase/title.png");
			SceneNode titleSprite = this.titleSprite;
			titleSprite.setOffsetX(0);
			titleSprite.setOffsetY(-162);
			this.panel.addChild(titleSprite);
		}

		{
			this.contentSprite = new Sprite("PopupGuidePurchase/content.jpg");
			SceneNode contentSprite = this.contentSprite;
			float x = this.bg.getOffsetX();
			float y = this.bg.getOffsetY() - 14;
			contentSprite.setOffsetX(x);
			contentSprite.setOffsetY(y);
			this.panel.addChild(this.contentSprite);
		}

		// Integer.parseInt throws NumberFormatException if column 2 is not integer text. The
		// figure bitmap is used as loaded here, while numberView2 gets it passed through
		// resizeBitmap.
		this.numberView1 = new ScrollNumberView(Integer.parseInt(GameTables.GUIDE_CONFIGS[this.configIndex][2]),
				BitmapRenderer.loadBitmap("PopupGuidePurchase/figure_all.png"));
		{
			SceneNode numberView1 = this.numberView1;
			// Each position is a constant minus half of contentSprite's getWidth()/getHeight().
			// With a getWidth() of 600, x is 289 - 300 = -11.
			float x = 289 - this.contentSprite.getWidth() / 2;
			float y = 45 - this.contentSprite.getHeight() / 2;
			numberView1.setOffsetX(x);
			numberView1.setOffsetY(y);
		}
		// The view is added to contentSprite rather than the panel, so the offsets computed above
		// are relative to contentSprite.
		this.contentSprite.addChild(this.numberView1);

		this.numberView2 = new ScrollNumberView(Integer.parseInt(GameTables.GUIDE_CONFIGS[this.configIndex][6]),
				BitmapRenderer.resizeBitmap(BitmapRenderer.loadBitmap("PopupGuidePurchase/figure_all.png")));
		{
			SceneNode numberView2 = this.numberView2;
			// With a getHeight() of 400, y is 203 - 200 = 3.
			float x = 458 - this.contentSprite.getWidth() / 2;
			float y = 203 - this.contentSprite.getHeight() / 2;
			numberView2.setOffsetX(x);
			numberView2.setOffsetY(y);
		}
		this.contentSprite.addChild(this.numberView2);

		// Columns 4 and 5 go straight to Sprite as asset paths.
		this.itemIconA = new Sprite(GameTables.GUIDE_CONFIGS[this.configIndex][4]);
		{
			SceneNode itemIconA = this.itemIconA;
			float x = 509 - this.contentSprite.getWidth() / 2;
			float y = 69 - this.contentSprite.getHeight() / 2;
			itemIconA.setOffsetX(x);
			itemIconA.setOffsetY(y);
		}
		this.contentSprite.addChild(this.itemIconA);

		this.itemIconB = new Sprite(GameTables.GUIDE_CONFIGS[this.configIndex][5]);
		{
			SceneNode itemIconB = this.itemIconB;
			float x = 328 - this.contentSprite.getWidth() / 2;
			float y = 120 - this.contentSprite.getHeight() / 2;
			itemIconB.setOffsetX(x);
			itemIconB.setOffsetY(y);
		}
		this.contentSprite.addChild(this.itemIconB);

		this.giftSprite = new Sprite("PopupGuidePurchase/gift.png");
		{
			SceneNode giftSprite = this.giftSprite;
			giftSprite.setOffsetX(-260);
			giftSprite.setOffsetY(-120);
			this.panel.addChild(giftSprite);
		}
		// FollowMove wraps a MoveTo to 1.2 followed by a MoveTo back to 1.0, each lasting 0.5.
		this.giftSprite.register(new FollowMove(new Sequence(new MoveTo(0.5f, 1.2f), new MoveTo(0.5f, 1.0f))));

		{
			this.buttons = new ButtonGroup();
			// Both buttons are children of this node, placed in screen coordinates 120 to either
			// side of centre and 150 below it.
			Button2 buyButton = this.buyButton = Button2.createFromAsset("PopupMessageBox/btnBuy.png");
			this.buyButton.centerFrames();
			{
				SceneNode buyButton2 = this.buyButton;
				float x = TouchTracker.maxX * 0.5f + 120;
				float y = TouchTracker.maxY * 0.5f + 150;
				buyButton2.setOffsetX(x);
				buyButton2.setOffsetY(y);
			}
			this.buyButton.setActionId(1228);
			this.buyButton.setListener(this.listener);
			this.buttons.addButton(buyButton);
			addChild(this.buyButton);

			Button2 cancelButton = this.cancelButton = Button2.createFromAsset("PopupMessageBox/btnCancelGray.png");
			this.cancelButton.centerFrames();
			{
				SceneNode cancelButton2 = this.cancelButton;
				float x = TouchTracker.maxX * 0.5f - 120;
				float y = TouchTracker.maxY * 0.5f + 150;
				cancelButton2.setOffsetX(x);
				cancelButton2.setOffsetY(y);
			}
			this.cancelButton.setActionId(1229);
			this.cancelButton.setListener(this.listener);
			this.buttons.addButton(cancelButton);
			addChild(this.cancelButton);
		}

		// The panel starts at scale 0.2 with MoveTo(0.2f, 1.0f) registered on it.
		this.panel.setLooping(true);
		this.panel.setScale(0.2f);
		this.panel.register(new MoveTo(0.2f, 1.0f));
		// The loop relies on the group holding exactly two buttons, buy at index 0 and cancel at
		// index 1, in the order they were added above. Each one is made non-looping and given a
		// 0.3 delay before ForwardFlag.
		for (int i = 0; i < 2; i++) {
			Button2 btn = this.buttons.getButton(i);
			btn.setLooping(false);
			btn.register(new Sequence(new Delay(0.3f), new ForwardFlag()));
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
