/*
 * Runs the car showroom: a scrollable row of seven car cards, the selected car's stats and price,
 * purchase and upgrade controls, a gold counter and stacked popups, all hung under one rootNode
 * sprite tree that draw2 paints. start() picks the car and the first screen state, builds the top
 * bar, then builds either the detail view through showDetails or the upgrade view through
 * showUpgradeView. stop() advances the scroller, buttons, popups, bars and the delayed upgrade
 * effect each time it is called. Button presses arrive in onEvent, which reads the top of
 * screenStack to decide which action ids go on to the MessageListener. onTouch hands each touch to
 * the first open popup, or to the buttons, upgrade popup and scroller when none is open. Car lock
 * state, gold and guide flags come from the PlayerProfile singleton, and car data comes from
 * LevelManager.
 */
package com.bridero.speed.xui.carshow;

import app.effect.AlphaTo;
import app.effect.AnchoredMove;
import app.effect.EaseOut;
import app.effect.FollowMove;
import app.effect.FrameAnimation;
import app.effect.LinearMove;
import app.effect.MoveTo;
import app.effect.RotateTo;
import app.effect.Sequence;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.ui.BitmapRenderer;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.ScrollTarget;
import app.ui.SwipeScroller;
import app.ui.TouchEvent;
import app.ui.TouchPoint;
import app.view.Renderable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.CarSpec;
import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.core.MessageListener;
import com.bridero.speed.xui.core.TimedEntry;
import com.bridero.speed.xui.popup.AchievementPopup;
import com.bridero.speed.xui.popup.CarUpgradePopup;
import com.bridero.speed.xui.popup.CongratLayer;
import com.bridero.speed.xui.popup.ParcelCarsPopup;
import com.bridero.speed.xui.popup.PopupPurchase;
import com.bridero.speed.xui.popup.PopupUpgrade;
import com.bridero.speed.xui.popup.PurchasePopup;
import com.bridero.speed.xui.popup.ShopPopup;
import com.bridero.speed.xui.widget.CarCard;
import com.bridero.speed.xui.widget.ClipProgressBar;
import com.bridero.speed.xui.widget.LockPanel;
import com.bridero.speed.xui.widget.WanderingSprite;

import java.util.Stack;

public final class CarShowScreen implements Renderable, EventListener, ScrollTarget
{
    /**
     * Created on demand by setUpgradeEffect; while non-null it takes touches ahead of parcelPopup
     * and the base buttons, and hideFeatureHint detaches it.
     */
    private PopupUpgrade            upgradeEffect;
    private ShopPopup               shopPopup;
    /**
     * AchievementPopup shown by showVipHint; a new one replaces any panel already present, and
     * stop() ticks it.
     */
    private AchievementPopup        vipPanel;
    /**
     * Created lazily in refreshPurchaseInfo to post the delayed message that carries
     * purchaseAttempts.
     */
    private ActionHandler           handler;
    /**
     * Pending delayed action checked in stop(); only the "showEffect" entry from
     * setUpgradeEffect(true) is acted on, and it is cleared once it fires.
     */
    private TimedEntry              timerId;
    private MessageListener         listener;
    private Sprite                  titleImage;
    private Sprite                  carImage;
    private ButtonGroup             buttons;
    private Button2                 vipButton;
    private TextScroller            vipPriceLabel;
    private Sprite                  ownedBadge;
    private Sprite                  leftPropertyBg;
    private Sprite                  rightPropertyBg;
    private TextScroller            maxSpeedLabel;
    private TextScroller            nitroLabel;
    private TextScroller            handlingLabel;
    private TextScroller            boostLabel;
    private ClipProgressBar         speedBar;
    private ClipProgressBar         accelBar;
    private ClipProgressBar         gripBar;
    private ClipProgressBar         boostBar;
    private Button2                 purchaseButton;
    private Button2                 upgradeButton;
    private Button2                 nextButton;
    private Sprite                  upgradeLock;
    private Sprite                  purchaseRate;
    private Sprite                  vipLock;
    private Sprite                  vipGuide;
    private Sprite                  upgradeGuide;
    
    private WanderingSprite         leftStar;
    private WanderingSprite         rightStar;
    private WanderingSprite         vipLighting;
    private TextScroller            goldLabel;
    private Sprite                  goldBar;
    private Button2                 goldButton;
    /**
     * Horizontal limits of the car row viewport, set in initCarList to 59 and 743, which makes
     * viewWidth 684.
     */
    private int                     leftEdge;
    private int                     rightEdge;

    private Button2                 leftButton;
    private Button2                 rightButton;
    private TextScroller            hintLabel;
    private SwipeScroller           scroller;
    private Sprite                  clipNode;
    private Sprite                  carRow;
    private Rect                    clipBounds;
    private CarCard[]               cars;
    /**
     * Index into cars, carButtons and carStates. It is -1 until start() reads it from the profile,
     * so every method that indexes with it needs start() to have run.
     */
    private int                     selectedCar;
    private Button2[]               carButtons;
    /**
     * viewWidth is the visible row width; totalWidth is the summed width of all cards, built up in
     * initCarList and compared with viewWidth to set the scroll limit.
     */
    private int                     viewWidth;
    private int                     totalWidth;
    private Sprite                  detailGroup;
    private PurchasePopup           purchaseGuide;
    private PopupPurchase           shopDialog;
    private CarUpgradePopup         upgradePopup;
    private Sprite                  topBar;
    private WanderingSprite         topLighting;
    private FrameAnimation          plusFlash;
    private Button2                 backButton;
    private CongratLayer            congratLayer;
    /**
     * Name of the sound chosen by the last refreshPurchaseInfo call; the next call stops this
     * sound before it chooses another.
     */
    String                          purchaseSfx;
    // Screen states: 1251 car show, 1252 upgrade view, 1253 gold shop
    private Stack                   screenStack;
    private Sprite                  rootNode;
    private CarSpec                 params;
    private Button2                 priceButton;
    private WanderingSprite         goldShine;
    private Sprite                  moneyHint;
    /**
     * Last price computed by getCarPrice.
     */
    private int                     cachedPrice;
    private Sprite 					strokeImage;
    private ParcelCarsPopup         parcelPopup;
    private ButtonGroup carButtonGroup;
    /**
     * Text of the constructor's mode argument; start() recognises "show", "upgrade" and
     * "guideSaleCar7".
     */
    private String                  mode;
    private Sprite logoBarBg;
    private TextScroller            priceLabel;
    
    private Sprite levelBadge;
    
    private LockPanel              zeroPricePanel;
    /**
     * When false, onTouch ignores every touch.
     */
    private boolean                 interactive;
    /**
     * guideActive makes showDetails open the PurchasePopup, guideIndex picks that popup's row in
     * GameTables.GUIDE_CONFIGS, and guideCarId is the car for which refreshPurchaseInfo shows the
     * purchase rate badge.
     */
    private boolean                 guideActive;
    private int                     guideIndex;
    private int                     guideCarId;
    /**
     * Incremented by each refreshPurchaseInfo call and sent in its delayed message, so each
     * message carries a different number.
     */
    int                             purchaseAttempts;

    /**
     * Builds the scrollable car row inside detailGroup, so showDetails must create detailGroup
     * first. The cards sit in carRow under clipNode. clipNode's clip rect is the card strip
     * widened by 3 px on the left, 2 px on the right and 4 px above and below. The scroller moves
     * carRow horizontally through setY.
     */
    private void initCarList()
    {
    	leftEdge = 56 + 3;
    	rightEdge = 800 - 57;
    	
    	scroller = new SwipeScroller(this, (byte) 0);
    	scroller.setAxis(1);
    	scroller.setBounds(leftEdge, 55, rightEdge, 129);
    	scroller.clearMaxY();
    	scroller.setMinY(0);
        
    	clipNode = new Sprite();
    	clipNode.setOffsetX(0);
    	clipNode.setOffsetY(0);
    	
    	carRow = new Sprite();
    	carRow.setOffsetX(0);
    	carRow.setOffsetY(0);
    	
    	clipBounds =new Rect(leftEdge - 3, 51, rightEdge + 2, 133);
    	clipNode.setClipRect(clipBounds);
    	clipNode.addChild(carRow);
    	
    	viewWidth = rightEdge - leftEdge;
    	
    	detailGroup.addChild(clipNode);
    	cars = new CarCard[7];
    	for (int i = 0; i < cars.length; i++)
        {
    		cars[i] = new CarCard(i);
    		// The offset is leftEdge plus half a card width plus i widths. With 100-px cards, card
    		// 2 gets 59 + 50 + 200 = 309, while its hit button in carButtons starts at the
    		// unshifted 259.
    		cars[i].setOffsetX(leftEdge + cars[i].getWidth() / 2 + i * cars[i].getWidth());
        	cars[i].setOffsetY(55 + cars[i].getHeight() / 2);
        	
        	carRow.addChild(cars[i]);
        	
	        totalWidth += cars[i].getWidth();
        }
    	
    	// Requires selectedCar to be 0 to 6; start() sets it before showDetails reaches this
    	// point.
    	cars[this.selectedCar].setSelected(true);
    	
    	scroller.setMinY(cars[0].getWidth());
    	// The row may scroll left only by the amount that overflows the viewport. Seven 120-px
    	// cards give a totalWidth of 840, so the lower limit is -(840 - 684) = -156. If the cards
    	// fit inside the viewport, the limit is 0.
    	if (totalWidth > viewWidth)
    	{
    		scroller.setMinY(- (totalWidth - viewWidth));
    	}
    	else
    	{
    		scroller.setMinY(0);
    	}
    	
    	carButtonGroup = new ButtonGroup();
    	carButtons = new Button2[cars.length];
        for (int i = 0; i < carButtons.length; i++)
        {
        	// The car buttons are invisible hit areas with ids 1200 to 1206, one per card. stop()
        	// moves them on every call to follow carRow's scroll offset.
        	carButtons[i] = new Button2(0, 0, 0, 0);
        	carButtons[i].setActionId(1200 + i);
        	carButtons[i].setListener(this);
        	carButtons[i].setPosition(leftEdge + cars[i].getWidth() * i, 55);
        	carButtons[i].setBounds(0, 0, cars[i].getWidth(), cars[i].getHeight());
        	carButtonGroup.addButton(carButtons[i]);
        	
        }
        
        // carButtonGroup is never added to buttons, so it reaches touches only through the
        // scroller it is given to here.
        scroller.setListener(carButtonGroup);
        
    }
    
    /**
     * Switches moneyHint's looping flag on only when the selected car is still locked and the gold
     * from refreshGoldCheck covers getCarPrice(); an owned car or too little gold switches it off.
     * With a price of 5,000, gold of 5,000 switches it on and gold of 4,999 switches it off.
     */
    private void refreshPurchaseState()
    {
        if (!PlayerProfile.getInstance().carStates[this.selectedCar].locked)
        {
            this.moneyHint.setLooping(false);
        }
        else if (PlayerProfile.getInstance().refreshGoldCheck() >= this.getCarPrice())
        {
            this.moneyHint.setLooping(true);
        }
        else
        {
            this.moneyHint.setLooping(false);
        }
    }
    
    /**
     * With seven cards, selectedCar < 1 holds only for car 0. The row then shifts one card width
     * right only while its offset is negative; with 120-px cards, an offset of -156 becomes -36.
     */
    public final void scrollRowRight()
    {
    	if (selectedCar < cars.length - 6 && carRow.getOffsetX() < - selectedCar * cars[selectedCar].getWidth())
    	{
    		carRow.setOffsetX(carRow.getOffsetX() + cars[selectedCar].getWidth());
    	}
    }
    
    /**
     * This mirrors scrollRowRight. selectedCar + 1 > 6 holds only for car 6, and the row shifts
     * one card width left only while its offset is above -(7 - 6) * width. With 120-px cards, an
     * offset of 0 becomes -120, and the next call does nothing.
     */
    public final void scrollRowLeft()
    {
    	if (selectedCar + 1 > 6 && carRow.getOffsetX() >  - (cars.length - selectedCar) * cars[selectedCar].getWidth())
    	{
    	   carRow.setOffsetX(carRow.getOffsetX() - cars[selectedCar].getWidth());
    	}
    }

    /**
     * Only stores the listener and the mode; nothing is built until start(). mode.toString() runs
     * at once, so a null mode throws NullPointerException here.
     */
    public CarShowScreen(MessageListener listener, Object mode)
    {
        this.selectedCar = -1;
        this.screenStack = new Stack();
        this.interactive = true;
        this.purchaseSfx = null;
        this.guideActive = false;
        this.guideIndex = -1;
        this.guideCarId = -1;
        this.purchaseAttempts = 0;
        this.listener = listener;
        this.mode = mode.toString();
    }


    @Override
    public final void start()
    {
        // The profile's current car is the default; the guide checks below may replace it with a
        // locked car for the purchase guide to target.
        this.selectedCar = PlayerProfile.getInstance().carIndex;
        boolean enterUpgradeMode = false;
        // Each recognised mode pushes the first screen state. Any other mode pushes nothing, and
        // the peek at the end of start() then throws EmptyStackException.
        if (this.mode.equals("show"))
        {
            this.screenStack.push(new Integer(1251));
        }
        else if (this.mode.equals("upgrade"))
        {
            this.screenStack.push(new Integer(1252));
        }
        else if (this.mode.equals("guideSaleCar7"))
        {
            // guideSaleCar7 opens the car show state but asks the block below to guide the player
            // to car 6.
            enterUpgradeMode = true;
            this.screenStack.push(new Integer(1251));
        }
        // Guide selection runs only at activation stage 3 with the cars parcel already purchased.
        if (PlayerProfile.getInstance().isActivationStage3() && PlayerProfile.getInstance().getPurchaseCarsParcel())
        {
            // Car 6 is chosen only while it is still locked, and it uses the last GUIDE_CONFIGS
            // row.
            if (enterUpgradeMode && PlayerProfile.getInstance().carStates[6].locked)
            {
                this.selectedCar = 6;
                this.guideCarId = 6;
                this.guideActive = true;
                this.guideIndex = GameTables.GUIDE_CONFIGS.length - 1;
            }
            else if (PlayerProfile.getInstance().getLastPlayedResult())
            {
                // After a played result the next car is the candidate: cars 0 to 2 jump to 3, and
                // higher cars step up by one. For example, car 1 gives 3 and car 4 gives 5.
                int val1 = this.selectedCar;
                if (val1 <= 2)
                {
                	val1 = 3;
                }
                else
                {
                	val1 += 1;
                }
                Log.v("carindex", new StringBuilder(String.valueOf(val1)).toString());
                // The candidate must exist and be locked, or the selected car stays unchanged.
                // guideIndex is searched only in the first three GUIDE_CONFIGS rows, so it stays
                // -1 when none of them names this car.
                if (val1 < PlayerProfile.getInstance().carStates.length && PlayerProfile.getInstance().carStates[val1].locked)
                {
                    this.selectedCar = val1;
                    this.guideCarId = val1;
                    this.guideActive = true;
                    int i = 0;
                    while (i < 3)
                    {
                        if (this.selectedCar == Integer.parseInt(GameTables.GUIDE_CONFIGS[i][1]))
                        {
                            this.guideIndex = i;
                        }
                        i = i + 1;
                    }
                }
                // The result flag is cleared whether or not a car was picked, so this branch acts
                // once per result.
                PlayerProfile.getInstance().setLastPlayedResult(false);
            }
            else
            {
                // Every row whose level column equals levelProgress and whose car is locked is
                // taken. The loop does not stop at the first match, so the last matching row wins.
                for (int i = 0; i < GameTables.GUIDE_CONFIGS.length; ++i)
                {
                    if ((PlayerProfile.getInstance().levelProgress == Integer.parseInt(GameTables.GUIDE_CONFIGS[i][0]) && PlayerProfile.getInstance().carStates[Integer.parseInt(GameTables.GUIDE_CONFIGS[i][1])].locked))
                    {
                        this.guideActive = true;
                        this.selectedCar = (int)Integer.parseInt(GameTables.GUIDE_CONFIGS[i][1]);
                        this.guideIndex = i;
                        this.guideCarId = Integer.parseInt(GameTables.GUIDE_CONFIGS[i][1]);
                        Log.v("guidePurchase", "purchase");
                    }
                }
            }
        }
        // params must be read after the final selectedCar choice; the header, the bars and the
        // upgrade popup all read it.
        this.params = (CarSpec) LevelManager.getInstance().carParams.get(this.selectedCar);
        this.buttons = new ButtonGroup();
        this.rootNode = new Sprite();
        this.rootNode.setOffsetX(0);
        this.rootNode.setOffsetY(0);
        
        topBar = new Sprite();
        topBar.setOffsetX(0);
        topBar.setOffsetY(0);
        rootNode.addChild(topBar);
        
        this.titleImage = new Sprite("common/title.png");
        this.titleImage.setOffsetX(335);
        this.titleImage.setOffsetY(29);
        topBar.addChild(this.titleImage);
        
        // The badge image name is built from the car's tier; tier 3 loads car/carlevel3.png.
        this.levelBadge = new Sprite("car/carlevel" + this.params.tier + ".png");
        this.levelBadge.setPivot(0, 0.5f);
        this.levelBadge.setOffsetX(160);
        this.levelBadge.setOffsetY(27);
        topBar.addChild(this.levelBadge);
        
        this.carImage = new Sprite(this.params.iconPath);
        this.carImage.setOffsetX(370);
        this.carImage.setOffsetY(29);
        topBar.addChild(this.carImage);
        
        this.leftStar = new WanderingSprite("common/shine/star.png", 0.0f);
        this.leftStar.setOffsetX(160);
        this.leftStar.setOffsetY(27);
        this.leftStar.start(new Rect(160, 4, 234, 50), 2.5f);
        topBar.addChild(this.leftStar);
        
        this.rightStar = new WanderingSprite("common/shine/star.png", 0.0f);
        this.rightStar.setOffsetX(370);
        this.rightStar.setOffsetY(30);
        this.rightStar.start(new Rect(274, 14, 466, 46), 2.5f);
        topBar.addChild(this.rightStar);
        
        this.goldBar = new Sprite("common/gold_bar.png");
        this.goldBar.setOffsetX(687);
        this.goldBar.setOffsetY(29);
        topBar.addChild(this.goldBar);
        
        this.plusFlash = new FrameAnimation("common/plusFlash/plusFlash");
        this.plusFlash.setOffsetX(777);
        this.plusFlash.setOffsetY(31);
        topBar.addChild(plusFlash);
        
        this.topLighting = new WanderingSprite("common/shine/lighting.png", 30f);
        this.topLighting.setOffsetX(778);
        this.topLighting.setOffsetY(30);
        this.topLighting.start(new Rect(763, 15, 793, 45), 2.0f);
        topBar.addChild(this.topLighting);
        
        // %,d adds grouping separators from the default locale, so 12345 shows as 12,345 in an
        // English locale.
        this.goldLabel = new TextScroller(String.format("%,d", new Object[] { PlayerProfile.getInstance().refreshGoldCheck() }), 25, 10);
        this.goldLabel.setColor(-256);
        this.goldLabel.setOffsetX(goldBar.getOffsetX() + 65);
        this.goldLabel.setOffsetY(goldBar.getOffsetY());
        topBar.addChild(this.goldLabel);

        // The id 1221 given to the gold flash animation matches the 0x4C5 case in onEvent, which
        // pulses goldShine.
        this.goldButton = Button2.createFromViews(new FrameAnimation("common/goldFlash/goldFlash", this, 1221));
        this.goldButton.setPosition(600, 29);
        topBar.addChild(this.goldButton);
        this.goldButton.setActionId(1220);
        this.goldButton.setListener(this);
        this.buttons.addButton(this.goldButton);
        this.goldButton.setBounds(-20, -20, 220, 38);
        
        this.goldShine = new WanderingSprite("common/shine/star.png", 0.0f);
        this.goldShine.setOffsetX(615);
        this.goldShine.setOffsetY(45);
        topBar.addChild(this.goldShine);

        this.backButton = Button2.createFromAsset("common/back.png");
        this.backButton.setPosition(7, 10);
        this.backButton.setActionId(1233);
        this.backButton.setBounds(-10, -8, 97, 53);
        this.backButton.setListener(this);
        this.buttons.addButton(this.backButton);
        this.rootNode.addChild(this.backButton);

        // The hint starts at y 400 below the details; setSlideMode moves it to y 30 and back with
        // a different text.
        this.hintLabel = new TextScroller("\u70b9\u51fb\u8d5b\u8f66\u89c2\u8d4f", 18, 3);
        this.hintLabel.setColor(-1);
        this.hintLabel.setOffsetX(400);
        this.hintLabel.setOffsetY(400);
        
        this.hintLabel.register(new FollowMove(new Sequence(new AlphaTo(1.0f, 0), new AlphaTo(1.0f, 1))));
        this.rootNode.addChild(this.hintLabel);
        
        
        // On the first start, speedBar, priceLabel and vipPriceLabel are still null, so only the
        // badge and the car image are refreshed.
        this.updateCarInfo(false);
        // Builds the view for whichever state was pushed above; both checks read the same top, so
        // at most one of them runs.
        if (((Integer) this.screenStack.peek()).equals(new Integer(1251)))
        {
            this.showDetails(true);
        }
        if (((Integer) this.screenStack.peek()).equals(new Integer(1252)))
        {
            this.showUpgradeView();
        }
    }

    /**
     * The ScrollTarget axes are crossed here. The scroller's Y value moves carRow horizontally,
     * and getY and getX read back carRow's X and Y offsets in the same crossed way.
     */
    @Override
    public final void setY(float posY)
    {
        this.carRow.setOffsetX(posY);
    }

    public final void setSelectedCar(int index)
    {
        this.selectedCar = index;
    }

    /**
     * index must be 0 to 6.
     */
    public final void setCarSelected(int index, boolean selected)
    {
        this.cars[index].setSelected(selected);
    }

    /**
     * Forwards button action ids to the listener. Ids 1224, 1221, 1233, 1220, 2201, 1231 and 1232
     * are handled in every state. All other ids are filtered by the state on top of screenStack,
     * and ids not listed for that state are dropped. Nothing is forwarded while listener is null.
     */
    @Override
    public final void onEvent(TouchEvent touchEvent)
    {
        int actionId = touchEvent.getActionId();
        if (actionId == 1224)
        {
            if (this.listener != null)
            {
                this.listener.onMessage(1224);
            }
        }
        else if (actionId == 0x4C5)
        {
            // 0x4C5 is 1221, the id given to the gold flash animation in start().
            goldShine.pulse();
        }
        else if (actionId == 1233)
        {
            // In the car show state, Back leaves through the listener. In the upgrade state it
            // sends 1215 and swaps the top state back to 1251, but only when a listener exists. In
            // the shop state it does nothing.
            if (((Integer) this.screenStack.peek()).equals(new Integer(1251)))
            {
                if (this.listener != null)
                {
                    this.listener.onMessage(1233);
                }
            }
            else
            {
            	if (((Integer) this.screenStack.peek()).equals(new Integer(1252)))
                {
                    if (this.listener != null)
                    {
                        this.listener.onMessage(1215);
                        this.screenStack.pop();
                        this.screenStack.push(new Integer(1251));
                    }
                }
            }
        }
        else if (actionId == 1220)
        {
            if (this.listener != null)
            {
                this.listener.onMessage(1220);
            }
        }
        else if (actionId == 2201)
        {
            // The congratulation layer is removed before forwarding, so a repeated 2201 finds
            // congratLayer already null.
            if (this.congratLayer != null)
            {
                this.rootNode.detachChild(this.congratLayer);
                this.congratLayer = null;
            }
            if (this.listener != null)
            {
                this.listener.onMessage(actionId);
            }
        }
        else
        {
        	// 1231 and 1232 skip the state filter and get the same handling as 2201 in the else
        	// branch below.
        	if (actionId != 1231 && actionId != 1232)
        	{
        		if (((Integer) this.screenStack.peek()).equals(new Integer(1251)))
                {
                    if (actionId == 1234)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(1234);
                        }
                    }
                    else if (actionId == 1227)
                    {
                        // Before 1227 is forwarded, the stored achievement count is set to the
                        // reached-level count.
                        AchievementManager.getInstance().setAchievementCount(AchievementManager.getInstance().getReachedLevelCount());
                        if (this.listener != null)
                        {
                            this.listener.onMessage(1227);
                        }
                    }
                    else if (actionId == 1226)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(1226);
                        }
                    }
                    else if (actionId == 1209)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(1209);
                        }
                    }
                    else if (actionId == 1210)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(1210);
                        }
                    }
                    else if (actionId == 1211)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(1211);
                        }
                    }
                    else if (actionId == 1212)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(1212);
                        }
                    }
                    else if (actionId < 1200 || actionId > 1206)
                    {
                        if (actionId == 1225)
                        {
                            if (this.listener != null)
                            {
                                this.listener.onMessage(1225);
                            }
                        }
                        else if (actionId == 2901 || actionId == 2902)
                        {
                            if (this.listener != null)
                            {
                                this.listener.onMessage(actionId);
                            }
                        }
                        else if (actionId == 1228 || actionId == 1229)
                        {
                            if (this.listener != null)
                            {
                                this.listener.onMessage(actionId);
                            }
                        }
                        else if (actionId == 3501 || actionId == 3502) {
                        	if (this.listener != null) {
                               this.listener.onMessage(actionId);
                           }
                        }
                    }
                    else
                    {
                        // Ids 1200 to 1206 come from the car buttons and are forwarded unchanged;
                        // tapping the fourth card sends 1203.
                        for (int i = 0; i < this.cars.length; ++i)
                        {
                            if (actionId == i + 1200 && this.listener != null)
                            {
                                this.listener.onMessage(1200 + i);
                            }
                        }
                    }
                }
                else if (((Integer) this.screenStack.peek()).equals(new Integer(1252)))
                {
                    // The upgrade state accepts only 1218, 3001 and 3002.
                    if (actionId == 1218)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(1218);
                        }
                    }
                    else if (actionId == 3001 || actionId == 3002)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(actionId);
                        }
                    }
                }
                else if (((Integer) this.screenStack.peek()).equals(new Integer(1253)))
                {
                    // The gold shop state accepts only 2601 to 2605.
                    if (actionId == 2602)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(2602);
                        }
                    }
                    else if (actionId == 2603)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(2603);
                        }
                    }
                    else if (actionId == 2604)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(2604);
                        }
                    }
                    else if (actionId == 2605)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(2605);
                        }
                    }
                    else if (actionId == 2601)
                    {
                        if (this.listener != null)
                        {
                            this.listener.onMessage(2601);
                        }
                    }
                }
        	}
            else
            {
                // 1231 and 1232 close any congratulation layer, as 2201 does, and are then
                // forwarded.
                if (this.congratLayer != null)
                {
                    this.rootNode.detachChild(this.congratLayer);
                    this.congratLayer = null;
                }
                if (this.listener != null)
                {
                    this.listener.onMessage(actionId);
                }
            }
        }
    }

    /**
     * Each touch goes to one modal layer, checked in this order: the congratulation layer, a
     * visible shop, shopDialog, purchaseGuide, upgradeEffect, parcelPopup. Only when none of these
     * is open do the main buttons, the upgrade popup and the car row scroller all see the touch. A
     * shop that exists but is not visible does not block touches.
     */
    @Override
    public final void onTouch(TouchPoint touchPoint)
    {
    	if (this.interactive)
        {
            if (this.congratLayer != null)
            {
                this.congratLayer.onTouch(touchPoint);
            }
            else if (this.shopPopup != null && this.shopPopup.isVisible())
            {
                this.shopPopup.onTouch(touchPoint);
            }
            else if (this.shopDialog != null)
            {
                this.shopDialog.onTouch(touchPoint);
            }
            else if (this.purchaseGuide != null)
            {
                this.purchaseGuide.onTouch(touchPoint);
            }
            else if (this.upgradeEffect != null)
            {
                this.upgradeEffect.onTouch(touchPoint);
            }
            else if (this.parcelPopup != null)
            {
                this.parcelPopup.onTouch(touchPoint);
            }
            else
            {
                this.buttons.dispatchTouch(touchPoint);
                if (this.upgradePopup != null)
                {
                    this.upgradePopup.onTouch(touchPoint);
                }
                if (this.scroller != null)
                {
                    this.scroller.onTouchEvent(touchPoint);
                }
            }
        }
    }

    @Override
    public final void draw2(Canvas canvas, Paint paint)
    {
        // Clearing with PorterDuff CLEAR leaves the canvas transparent before the whole tree under
        // rootNode is drawn.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.rootNode.draw(canvas, paint);
    }

    /**
     * The default OK id 2201 is one of the ids for which onEvent removes the layer.
     */
    public final void showCongrat(String text)
    {
        this.showCongrat(text, 2201);
    }

    /**
     * Only one congratulation layer exists at a time, because any existing one is detached first.
     * spriteId becomes the layer's OK action id; onEvent clears the layer for 2201, 1231 and 1232.
     */
    public final void showCongrat(String text, int spriteId)
    {
    	if (this.congratLayer != null)
        {
            this.rootNode.detachChild(this.congratLayer);
            this.congratLayer = null;
        }
        this.congratLayer = new CongratLayer(this, text, (byte) 0);
        this.congratLayer.setOkActionId(spriteId);
        this.rootNode.addChild(this.congratLayer);
    }

    /**
     * Reloads params for selectedCar and refreshes the header, stat bars and price labels. Each
     * part is skipped while its widget is still null, so it can run before showDetails has built
     * them. levelBadge and carImage must already exist from start().
     */
    public final void updateCarInfo(boolean animated)
    {
        this.params = (CarSpec) LevelManager.getInstance().carParams.get(this.selectedCar);
        this.levelBadge.setBitmap(BitmapRenderer.loadBitmap("car/carlevel" + this.params.tier + ".png"));
        this.carImage.setBitmap(BitmapRenderer.loadBitmap(this.params.iconPath));
        if (animated)
        {
            // The animated path starts the badge 40 px left of its resting x of 160 and the car
            // image 40 px right of its resting x of 370, both transparent. It then eases both back
            // while fading them in, using 0.4 as the duration argument.
            this.levelBadge.setOffsetX(120);
            this.levelBadge.setAlpha(0);
            this.levelBadge.register(new EaseOut(new LinearMove(0.4f, 160, this.levelBadge.getOffsetY()), 5));
            this.levelBadge.register(new AlphaTo(0.4f, 1));
            
            this.carImage.setOffsetX(410);
            this.carImage.setAlpha(0);
            this.carImage.register(new EaseOut(new LinearMove(0.4f, 370, this.carImage.getOffsetY()), 5));
            this.carImage.register(new AlphaTo(0.4f, 1));
        }
        
        if(speedBar != null)
        {
        	// The bars take normalised values with duration 300. Steering is divided by 0.1388889,
        	// the third value in the steering triple given to CarUpgradePopup. The next bar uses
        	// (10 - topSpeed) / 10, and the last two use drag / 100 and brakeForce / 100. For
        	// example, a topSpeed of 6.5 gives (10 - 6.5) / 10 = 0.35.
        	speedBar.animateTo(300, params.steering / 0.1388889f);
        	accelBar.animateTo(300,  (10 - this.params.topSpeed) / 10f);
        	gripBar.animateTo(300, this.params.drag / 100f);
        	boostBar.animateTo(300, (float)this.params.brakeForce / 100f);
        }
        if (this.priceLabel != null) {
        	// Car 6 shows a fixed text instead of a price; every other car shows the value that
        	// AppUtils.xorWithKeyCopy returns for its prizeTiers entry.
        	if (selectedCar == 6) {
        			this.priceLabel.setText("\u5b8c\u6210\u5267\u60c5\u6a21\u5f0f\u540e\u83b7\u5f97");
        	}  
        	else {
        		 this.priceLabel.setText("\u89e3\u9501\u91d1\u989d:" + String.format("%,d", new Object[] { AppUtils.xorWithKeyCopy(LevelManager.prizeTiers[this.selectedCar]) }));
        	}
        }
        // The VIP label always uses prizeTiersB, car 6 included.
        if (this.vipPriceLabel != null)
        {
            this.vipPriceLabel.setText("VIP\u4ef7\u683c:" + String.format("%,d", new Object[] { AppUtils.xorWithKeyCopy(LevelManager.prizeTiersB[this.selectedCar]) }));
        }
    }

    /**
     * On each call this advances the scroller, both button groups, each open popup, the shine and
     * flash sprites and the four stat bars, then fires the delayed upgrade effect when its time
     * has come. Each member is null-checked except cars, carButtons and carRow, which initCarList
     * builds together with carButtonGroup.
     */
    @Override
    public final void stop()
    {
        boolean bool1 = true;
        if (this.scroller != null)
        {
            this.scroller.animate();
        }
        if (this.buttons != null)
        {
            this.buttons.tickAll();
        }
        if (this.carButtonGroup != null)
        {
            this.carButtonGroup.tickAll();
            // The car hit buttons are not children of carRow, so their x is recomputed here as
            // leftEdge + width * i + offset. With 120-px cards at offset -156, card 1 goes to 59 +
            // 120 - 156 = 23.
            for (int i = 0; i < this.carButtons.length; i++)
            {
            	carButtons[i].setPosition((int) (leftEdge + cars[i].getWidth() * i + carRow.getOffsetX()), 55);
            	carButtons[i].setBounds(0, 0, cars[i].getWidth(), cars[i].getHeight());
            }
        }
        
        if (this.upgradePopup != null)
        {
            this.upgradePopup.stop();
        }
        if (this.upgradeEffect != null)
        {
            this.upgradeEffect.stop();
        }
        
        if (this.shopPopup != null)
        {
            this.shopPopup.stop();
        }
        if (this.parcelPopup != null)
        {
            this.parcelPopup.stop();
        }
        if (this.zeroPricePanel != null)
        {
            this.zeroPricePanel.animate();
        }
        if (this.shopDialog != null)
        {
            this.shopDialog.stop();
        }
        if (this.purchaseGuide != null)
        {
            this.purchaseGuide.stop();
        }
        if(topLighting != null)
        {
        	topLighting.step();
        }
        if(this.vipLighting != null)
        {
        	vipLighting.step();
        }
        if(this.leftStar != null)
        {
        	leftStar.step();
        }
        if(this.rightStar != null)
        {
        	rightStar.step();
        }
        if(this.plusFlash != null)
        {
        	plusFlash.step();
        }
        if(speedBar != null)
        {
        	speedBar.step();
        }
        if(accelBar != null)
        {
        	accelBar.step();
        }
        if(gripBar != null)
        {
        	gripBar.step();
        }
        if(boostBar != null)
        {
        	boostBar.step();
        }
        if (this.timerId != null)
        {
            // The entry fires on the first call after more than durationMs has passed since
            // startTime. For the 600 ms upgrade entry, a call at exactly 600 ms still waits.
            if (System.currentTimeMillis() - this.timerId.startTime <= this.timerId.durationMs)
            {
            	bool1 = false;
            }
            if (bool1)
            {
                String eventName = this.timerId.name;
                // timerId is cleared before the action, so the effect fires once; an entry with
                // any other name is dropped without action.
                this.timerId = null;
                if (eventName == "showEffect")
                {
                	if(this.upgradeEffect != null)
                    {
                        this.upgradeEffect.show();
                    }
                }
            }
        }
        if(vipPanel != null)
        {
        	vipPanel.stop();
        }
        if (this.congratLayer != null)
        {
            this.congratLayer.stop();
        }
        
    }

    /**
     * Nothing happens for X; only setY moves the row.
     */
    @Override
    public final void setX(float posX)
    {
    }

    /**
     * Toggles leftButton's looping flag; leftButton exists only after showDetails has built the
     * detail view.
     */
    public final void setLeftEnabled(boolean enabled)
    {
    	this.leftButton.setLooping(enabled);
    }

    @Override
    public final void release()
    {
    	// buttons must exist, so this expects start() to have run. carButtonGroup exists only
    	// once the car list has been built.
    	if (carButtonGroup != null)
    	{
    		carButtonGroup.disposeAll();
    	}
    	this.buttons.disposeAll();
    	this.rootNode.release();
    }

    /**
     * Like setLeftEnabled, this needs the detail view to be built.
     */
    public final void setRightEnabled(boolean enabled)
    {
    	this.rightButton.setLooping(enabled);
    }

    @Override
    public final float getY()
    {
        return carRow.getOffsetX();
    }
    
    /**
     * Slide mode switches off the top bar and the detail view and moves the hint to y 30 with the
     * slide text; leaving slide mode restores both and returns the hint to y 400. showDetails also
     * sets the hint's flag, and the true set afterwards leaves the hint on in both modes.
     */
    public final void setSlideMode(boolean isSlideMode)
    {
        this.topBar.setLooping(!isSlideMode);
        this.showDetails(!isSlideMode);
        this.hintLabel.setLooping(true);
        if (isSlideMode)
        {
            this.hintLabel.setText("\u6ed1\u52a8\u5c4f\u5e55\u5168\u666f\u89c2\u770b");
            this.hintLabel.setOffsetX(400);
            this.hintLabel.setOffsetY(30);
        }
        else
        {
            this.hintLabel.setText("\u70b9\u51fb\u8d5b\u8f66\u89c2\u8d4f");
            this.hintLabel.setOffsetX(400);
            this.hintLabel.setOffsetY(400);
        }
    }

    @Override
    public final float getX()
    {
        return carRow.getOffsetY();
    }

    /**
     * Builds the detail view on the first call only; every call then switches detailGroup and the
     * hint on or off. Build order matters: the labels, badges, buttons, zeroPricePanel and
     * moneyHint must exist before refreshPurchaseInfo, and detailGroup must exist before
     * initCarList adds the car row to it.
     */
    public final void showDetails(boolean showDetails)
    {
        if (this.detailGroup == null)
        {
            // This runs while the bars and labels are still null, so only the header changes.
            this.updateCarInfo(false);
            this.detailGroup = new Sprite();
            this.detailGroup.setOffsetX(0);
            this.detailGroup.setOffsetY(0);
            this.rootNode.addChild(this.detailGroup);
            // Both price labels start from prizeTiers and prizeTiersB through
            // AppUtils.xorWithKeyCopy; updateCarInfo rewrites them whenever the car changes.
            priceLabel = new TextScroller("解锁金额：" + String.format("%,d", new Object[] { AppUtils.xorWithKeyCopy(LevelManager.prizeTiers[this.selectedCar]) }), 20, 17);
            priceLabel.setColor(-1);
            priceLabel.setOffsetX(400);
            priceLabel.setOffsetY(140);
            this.detailGroup.addChild(this.priceLabel);
            this.vipPriceLabel = new TextScroller("VIP价格：" + String.format("%,d", new Object[] { AppUtils.xorWithKeyCopy(LevelManager.prizeTiersB[this.selectedCar]) }), 20, 17);
            this.vipPriceLabel.setColor(-18431);
            this.vipPriceLabel.setOffsetX(400);
            this.vipPriceLabel.setOffsetY(167);
            this.detailGroup.addChild(this.vipPriceLabel);
            
            this.strokeImage = new Sprite("car/car_stroke.png");
            this.strokeImage.setOffsetX(400);
            this.strokeImage.setOffsetY(152);
            this.detailGroup.addChild(this.strokeImage);
            
            this.ownedBadge = new Sprite("car/car_owned.png");
            this.ownedBadge.setOffsetX(400);
            this.ownedBadge.setOffsetY(155);
            this.detailGroup.addChild(this.ownedBadge);
            
            // Locked cars show both price labels and hide the owned badge. The stroke image
            // appears only with the VIP pack and never for car 6. Owned cars get the reverse.
            // refreshPurchaseInfo applies the same rules again further down.
            if (PlayerProfile.getInstance().carStates[this.selectedCar].locked)
            {
            	this.priceLabel.setLooping(true);
                this.vipPriceLabel.setLooping(true);
                if (PlayerProfile.getInstance().purchaseVipPack && this.selectedCar != 6)
                {
                	strokeImage.setLooping(true);
                }
                this.ownedBadge.setLooping(false);
            }
            else
            {
            	this.priceLabel.setLooping(false);
                this.vipPriceLabel.setLooping(false);
                strokeImage.setLooping(false);
                this.ownedBadge.setLooping(true);
            }
            // Without the VIP pack, the stroke image stays off whatever the lock state, and the
            // VIP button with its lighting is added instead.
            if (!PlayerProfile.getInstance().purchaseVipPack) {
            	strokeImage.setLooping(false);
            }
            if (!PlayerProfile.getInstance().purchaseVipPack)
            {
            	vipButton = Button2.createFromAsset("car/btn_vip.png");
                vipButton.setPosition(305, 415);
                vipButton.setActionId(1225);
                vipButton.setListener(this);
                this.buttons.addButton(vipButton);
                this.detailGroup.addChild(vipButton);
                vipLighting = new WanderingSprite("common/shine/lighting.png", 30f);
                vipLighting.setOffsetX(305);
                vipLighting.setOffsetY(415);
                vipLighting.pulse();
                vipLighting.start(new Rect(305, 415, 305 + 189, 415 + 58), 2f);
                detailGroup.addChild(vipLighting);
                // Before activation stage 3, a lock sprite rocking between -5 and 5 sits on the
                // VIP button, offset by 179 and 28 from the button's position.
                if (!PlayerProfile.getInstance().isActivationStage3())
                {
                	this.vipLock = new Sprite("common/lockForBtn.png");
                    this.detailGroup.addChild(this.vipLock);
                    this.vipLock.setOffsetX(this.vipButton.getOffsetX() + 179);
                    this.vipLock.setOffsetY(this.vipButton.getOffsetY() + 28);
                    this.vipLock.setPivot(0.25f, 0.176f);
                    this.vipLock.setRotation(5);
                    this.vipLock.register(new FollowMove(new Sequence(new RotateTo(-5), new RotateTo(5))));
                }
                // The guideVip flag adds the new-feature marker beside the VIP button, animated
                // between 1.1 and 1.0.
                if (PlayerProfile.getInstance().guideVip)
                {
                	this.vipGuide = new Sprite("common/guide_new_feature.png");
                    this.vipGuide.setOffsetX(this.vipButton.getOffsetX() + 180);
                    this.vipGuide.setOffsetY(this.vipButton.getOffsetY() + 2);
                    this.detailGroup.addChild(this.vipGuide);
                    this.vipGuide.register(new FollowMove(new Sequence(new MoveTo(0.5f, 1.1f), new MoveTo(0.5f, 1.0f))));
                }
            }
            logoBarBg = new Sprite("car/logobarbg.png");
            logoBarBg.setOffsetX(400);
            logoBarBg.setOffsetY(91);
            this.detailGroup.addChild(this.logoBarBg);
  
            leftPropertyBg = new Sprite("car/car_property_bg.png");
            leftPropertyBg.setOffsetX(140);
            leftPropertyBg.setOffsetY(172);
            detailGroup.addChild(leftPropertyBg);
            
            rightPropertyBg = new Sprite("car/car_property_bg.png");
            rightPropertyBg.setOffsetX(661);
            rightPropertyBg.setOffsetY(172);
            detailGroup.addChild(rightPropertyBg);
            
            // Each bar gets the base value and 1.2 times that value, divided by the same divisors
            // as in updateCarInfo; showUpgradeView uses the same 1.2 factor for the second value
            // of each triple. The left bars pass false as the last argument, and the right bars
            // pass true.
            speedBar = new ClipProgressBar("car/car_property_value_left.png", "", "car/car_property_frame.png", params.steering / 0.1388889f, (float)(params.steering * 1.2) / 0.1388889f, false);
            speedBar.setOffsetX(65);
            speedBar.setOffsetY(161);
            detailGroup.addChild(speedBar);
            
            accelBar = new ClipProgressBar("car/car_property_value_left.png", "", "car/car_property_frame.png", (10f - this.params.topSpeed) / 10f, (float) ((10f - this.params.topSpeed) * 1.2) / 10f, false);
            accelBar.setOffsetX(65);
            accelBar.setOffsetY(193);
            detailGroup.addChild(accelBar);
            
            gripBar = new ClipProgressBar("car/car_property_value_left.png", "", "car/car_property_frame.png", this.params.drag / 100f, (float)(this.params.drag * 1.2)/100f, true);
            gripBar.setOffsetX(583);
            gripBar.setOffsetY(161);
            detailGroup.addChild(gripBar);
            
            boostBar = new ClipProgressBar("car/car_property_value_left.png", "", "car/car_property_frame.png", this.params.brakeForce / 100f, (float) (this.params.brakeForce * 1.2) / 100f, true);
            boostBar.setOffsetX(583);
            boostBar.setOffsetY(193);
            detailGroup.addChild(boostBar);
            
            maxSpeedLabel = new TextScroller("\u6700 \u9ad8 \u65f6 \u901f", 16);
            maxSpeedLabel.setColor(-1);
            maxSpeedLabel.setOffsetX(66);
            maxSpeedLabel.setOffsetY(142);
            this.detailGroup.addChild(maxSpeedLabel);
            
            nitroLabel = new TextScroller("\u767e \u91cc \u52a0 \u901f", 16);
            nitroLabel.setColor(-1);
            nitroLabel.setOffsetX(66);
            nitroLabel.setOffsetY(173);
            this.detailGroup.addChild(nitroLabel);
            
            handlingLabel = new TextScroller("\u64cd \u63a7 \u6307 \u6570", 16, 24);
            handlingLabel.setColor(-1);
            handlingLabel.setPivotX(1);
            handlingLabel.setOffsetX(734);
            handlingLabel.setOffsetY(142);
            this.detailGroup.addChild(handlingLabel);
            
            boostLabel = new TextScroller("\u6c2e \u6c14 \u589e \u538b", 16, 24);
            boostLabel.setColor(-1);
            boostLabel.setPivotX(1);
            boostLabel.setOffsetX(734);
            boostLabel.setOffsetY(173);
            this.detailGroup.addChild(boostLabel);

            nextButton = Button2.createFromAsset("common/next.png");
            nextButton.setPosition(597, 415);
            nextButton.setActionId(1234);
            nextButton.setListener(this);
            buttons.addButton(nextButton);
            detailGroup.addChild(nextButton);
            
            leftButton = Button2.createFromAsset("car/car_left.png");
            leftButton.setPosition(25, 245);
            leftButton.setActionId(1209);
            leftButton.setBounds(-10, -10, 66, 74);
            leftButton.setListener(this);
            buttons.addButton(leftButton);
            detailGroup.addChild(leftButton);
            // The arrows are switched off at the ends of the seven-car list: left at car 0, right
            // at car 6.
            if (this.selectedCar == 0)
            {
                leftButton.setLooping(false);
            }
            
            rightButton = Button2.createFromAsset("car/car_right.png");
            rightButton.setPosition(728, 245);
            rightButton.setActionId(1210);
            rightButton.setBounds(-10, -10, 66, 74);
            rightButton.setListener(this);
            buttons.addButton(rightButton);
            detailGroup.addChild(rightButton);
            if (this.selectedCar == 6)
            {
                rightButton.setLooping(false);
            }
            
            // refreshPurchaseInfo switches zeroPricePanel on for locked cars and relocks it
            // whenever it finds it unlocked.
            zeroPricePanel = new LockPanel(this);
            zeroPricePanel.setOffsetX(400);
            zeroPricePanel.setOffsetY(270);
            detailGroup.addChild(zeroPricePanel);
            
            // The purchase and upgrade buttons share the spot at 16, 415. refreshPurchaseInfo
            // shows the purchase button for locked cars and the upgrade button for owned ones.
            // purchaseRate starts off, and only the guide car switches it on.
            purchaseButton = Button2.createFromAsset("car/car_purchase.png");
            purchaseButton.setPosition(16, 415);
            purchaseButton.setActionId(1211);
            purchaseButton.setListener(this);
            buttons.addButton(purchaseButton);
            detailGroup.addChild(purchaseButton);
            
            purchaseRate = new Sprite("PopupGuidePurchase/rate.png");
            purchaseRate.setOffsetX(192);
            purchaseRate.setOffsetY(407);
            detailGroup.addChild(purchaseRate);
            purchaseRate.register(new FollowMove(new Sequence(new MoveTo(0.5f, 1.2f), new MoveTo(0.5f, 1.0f))));
            purchaseRate.setLooping(false);
            
            upgradeButton = Button2.createFromAsset("car/car_upgrade.png");
            upgradeButton.setPosition(16, 415);
            upgradeButton.setActionId(1212);
            upgradeButton.setListener(this);
            buttons.addButton(upgradeButton);
            detailGroup.addChild(upgradeButton);
            upgradeButton.setLooping(false);
            
            

            // The upgrade lock is placed from purchaseButton's position, which is also where
            // upgradeButton sits.
            if (!PlayerProfile.getInstance().isActivationStage3())
            {
                this.upgradeLock = new Sprite("common/lockForBtn.png");
                this.detailGroup.addChild(this.upgradeLock);
                this.upgradeLock.setOffsetX(this.purchaseButton.getOffsetX() + 179);
                this.upgradeLock.setOffsetY(this.purchaseButton.getOffsetY() + 28);
                this.upgradeLock.setPivot(0.25f, 0.176f);
                this.upgradeLock.setRotation(5);
                this.upgradeLock.register(new FollowMove(new Sequence(new RotateTo(-5), new RotateTo(5))));
            }
            
            // moneyHint moves by +10 and then -10; refreshPurchaseState decides when it is on.
            moneyHint = new Sprite("car/moneyEnough.png");
            moneyHint.setOffsetX(60);
            moneyHint.setOffsetY(380);
            this.detailGroup.addChild(moneyHint);
            moneyHint.register(new FollowMove(new Sequence(new AnchoredMove(10), new AnchoredMove(-10))));
            if (PlayerProfile.getInstance().guideCarUpgrade)
            {
            	this.upgradeGuide = new Sprite("common/guide_new_feature.png");
                this.upgradeGuide.setOffsetX(this.upgradeButton.getOffsetX() + 180);
                this.upgradeGuide.setOffsetY(this.upgradeButton.getOffsetY() + 2);
                this.detailGroup.addChild(this.upgradeGuide);
                this.upgradeGuide.register(new FollowMove(new Sequence(new MoveTo(0.5f, 1.1f), new MoveTo(0.5f, 1.0f))));
            }
            // This needs every widget built above; initCarList then needs detailGroup, which
            // exists by this point.
            this.refreshPurchaseInfo();
            this.initCarList();
            // This tap area sends 1226, which onEvent forwards only in the car show state.
            priceButton = Button2.create(100, 200, 600, 280);
            priceButton.start();
            buttons.addButton(priceButton);
            priceButton.setListener(this);
            priceButton.setActionId(1226);
            detailGroup.addChild(priceButton);
            
            
            // A true result from refreshAchievementCount shows the AchievementPopup. The same
            // check after the build can show it again, and showVipHint replaces any panel that is
            // already present.
            if (AchievementManager.getInstance().refreshAchievementCount()) {
               this.showVipHint();
            }
            if (guideActive)
            {
                this.showPurchaseGuideDialog();
            }
            PlayerProfile profile = PlayerProfile.getInstance();
            // The parcel offer appears only when the parcel has not been bought, at activation
            // stage 3, and at a levelProgress of 2 or more. onTouch then sends touches to it ahead
            // of the buttons.
            if (!profile.getPurchaseCarsParcel() && PlayerProfile.getInstance().isActivationStage3() && profile.levelProgress >= 2)
            {
            	this.parcelPopup = new ParcelCarsPopup(this);
                this.rootNode.addChild(this.parcelPopup);
            }
            
        }
        this.detailGroup.setLooping(showDetails);
        this.hintLabel.setLooping(showDetails);
        if (showDetails && AchievementManager.getInstance().refreshAchievementCount())
        {
            this.showVipHint();
        }
    }

    public final int getCarIndex()
    {
        return this.selectedCar;
    }

    /**
     * Opening creates the shop once, pushes the 1253 state so that onEvent accepts shop ids, and
     * plays the shop sound every time. Closing pops whatever state is on top, so each close must
     * follow an open; a close on an empty stack throws EmptyStackException.
     */
    public final void setShopOpen(boolean openShop)
    {
        if (openShop)
        {
            if (this.shopPopup == null)
            {
                this.shopPopup = new ShopPopup(this, 1);
                this.shopPopup.setOffsetX(0);
                this.shopPopup.setOffsetY(0);
                this.rootNode.addChild(this.shopPopup);
            }
            this.screenStack.push(new Integer(1253));
            SoundManager.getInstance().playSound("shop_gold");
        }
        else
        {
            this.screenStack.pop();
            if (this.shopPopup != null)
            {
                this.rootNode.removeChild(this.shopPopup);
                this.shopPopup = null;
            }
        }
    }
    
    /**
     * Switches off the VIP button and its lighting, lock and guide marker. Any of them may be
     * null, because showDetails adds them only without the VIP pack and under their own flags.
     */
    public final void hideButtons()
    {
        if (this.vipButton != null)
        {
            this.vipButton.setLooping(false);
        }
        if (this.vipLighting != null)
        {
            this.vipLighting.setLooping(false);
        }
        if (this.vipLock != null)
        {
            this.vipLock.setLooping(false);
        }
        if (this.vipGuide != null)
        {
            this.vipGuide.setLooping(false);
        }
    }
    
    /**
     * The popup is added once and reused. true delays show() by 600 ms through timerId, which
     * stop() checks; false shows the popup at once. A second true before the first entry fires
     * replaces the pending entry.
     */
    public final void setUpgradeEffect(boolean isUpgrade)
    {
    	if (this.upgradeEffect == null)
        {
            this.upgradeEffect = new PopupUpgrade(this);
            this.upgradeEffect.setOffsetX(0);
            this.upgradeEffect.setOffsetY(0);
            this.rootNode.addChild(this.upgradeEffect);
        }
        if (isUpgrade)
        {
        	this.timerId = new TimedEntry("showEffect", 600L);
        }
        else
        {
        	this.upgradeEffect.show();
        }
    }
    
    /**
     * purchaseRate exists only after showDetails has built the detail view.
     */
    public final void hideRateBar()
    {
        this.purchaseRate.setLooping(false);
    }

    public final void setInteractive(boolean interactive)
    {
        this.interactive = interactive;
    }

    public final void stopPurchaseAnim()
    {
        if (this.shopPopup != null)
        {
        	this.shopPopup.showPlainValues();
        }
    }

    /**
     * selectedCar must be 0 to 6.
     */
    public final void setSelectedHighlight(boolean highlight)
    {
        this.cars[this.selectedCar].setSelected(highlight);
    }

    /**
     * Needs the popup built by showUpgradeView; hideUpgradeView sets it back to null.
     */
    public final void updateUpgradeBar()
    {
    		upgradePopup.showUpgraded();
    }

    
    /**
     * Releases and removes the parcel offer popup if there is one; vipPanel is left as it is.
     */
    public final void hideVipHint()
    {
        if (this.parcelPopup != null)
        {
        	this.parcelPopup.release();
            this.rootNode.removeChild(this.parcelPopup);
            this.parcelPopup = null;
        }
    }
    
    /**
     * Creates the upgrade popup once from the current params, giving each stat as {base, base *
     * 1.2, maximum}. Each call then switches the popup on and pushes the 1252 state so that
     * onEvent routes upgrade ids. A car not yet upgraded also gets the upgrade effect 600 ms
     * later. The popup keeps the params and upgraded flag of the car that was selected when it was
     * first built.
     */
    public final void showUpgradeView()
    {
    	SoundManager.getInstance().playSound("car_show_upgrade");
        if (this.upgradePopup == null)
        {
            this.upgradePopup = new CarUpgradePopup(this, new float[] { this.params.steering, (float) (this.params.steering * 1.2), 0.1388889f },
            								 new float[] { 10f - this.params.topSpeed, (float) ((10f - this.params.topSpeed) * 1.2), 10f },
            								 new float[] { this.params.drag, (float)(this.params.drag * 1.2), 100f },
            								 new float[] { this.params.brakeForce, (float)(this.params.brakeForce * 1.2), 100f},
            								 PlayerProfile.getInstance().carStates[this.selectedCar].upgraded);
            this.rootNode.addChild(this.upgradePopup);
             upgradePopup.setLooping(false);
        }

        this.upgradePopup.setLooping(true);
        this.screenStack.push(new Integer(1252));
        if (!PlayerProfile.getInstance().carStates[this.selectedCar].upgraded)
        {
            setUpgradeEffect(true);
        }
    }

    /**
     * Detaches the upgrade effect popup. A pending showEffect entry then fires without action,
     * because stop() checks upgradeEffect for null.
     */
    public final void hideFeatureHint()
    {
        if (this.upgradeEffect != null)
        {
            this.rootNode.detachChild(this.upgradeEffect);
            this.upgradeEffect = null;
        }
    }

    /**
     * Replaces any existing AchievementPopup with a new one at 400, 80 and advances it with
     * nextStage.
     */
    public final void showVipHint()
    {
    	if (this.vipPanel != null) {
			this.vipPanel.removeFromParent();
			vipPanel = null;
		}
		vipPanel = new AchievementPopup();
		this.vipPanel.setOffsetX(400);
		this.vipPanel.setOffsetY(80);
		this.rootNode.addChild(this.vipPanel);
		this.vipPanel.nextStage();
    }

    /**
     * Rereads the gold for the label and rechecks the money hint, so the hint follows the new
     * balance.
     */
    public final void refreshMoneyLabel()
    {
        this.goldLabel.setText(String.format("%,d", new Object[] { PlayerProfile.getInstance().refreshGoldCheck() }));
        this.refreshPurchaseState();
    }

    /**
     * Sets the detail widgets for the selected car's lock state, picks the matching sound name and
     * posts a numbered delayed message. It needs the detail view built, because priceLabel,
     * purchaseButton, zeroPricePanel and the other widgets are used without null checks.
     */
    public final void refreshPurchaseInfo()
    {
        
        // The previous car's sound is stopped before a new name is chosen.
        if (this.purchaseSfx != null)
        {
            SoundManager.getInstance().stop(this.purchaseSfx);
        }
        this.refreshPurchaseState();
        if (PlayerProfile.getInstance().carStates[this.selectedCar].locked)
        {
        	this.priceLabel.setLooping(true);
            this.vipPriceLabel.setLooping(true);
            if (PlayerProfile.getInstance().purchaseVipPack && this.selectedCar != 6)
            {
            	strokeImage.setLooping(true);
            }
            this.ownedBadge.setLooping(false);
            this.purchaseButton.setLooping(true);
            if (this.selectedCar == this.guideCarId)
            {
                this.purchaseRate.setLooping(true);
            }
            else
            {
                this.purchaseRate.setLooping(false);
            }
            this.upgradeButton.setLooping(false);
            if (this.upgradeGuide != null)
            {
            	this.upgradeGuide.setLooping(false);
            }
            zeroPricePanel.setLooping(true);
            if (!zeroPricePanel.isLocked())
            {
            	zeroPricePanel.relock();
            }
            // Car 6 uses its own sound name and hides the VIP price and the stroke image even
            // while locked.
            if (this.selectedCar == 6)
            {
                this.purchaseSfx = "car_secret";
                vipPriceLabel.setLooping(false);
                strokeImage.setLooping(false);
            }
            else
            {
                // Other locked cars get car_seduce followed by the number from randomInt(0, 3);
                // owned cars below get car_purchase_show followed by randomInt(0, 2).
                this.purchaseSfx = "car_seduce" + AppUtils.randomInt(0, 3);
            }
        }
        else
        {
        	this.priceLabel.setLooping(false);
            this.vipPriceLabel.setLooping(false);
            strokeImage.setLooping(false);
            this.ownedBadge.setLooping(true);
            this.purchaseButton.setLooping(false);
            if (this.purchaseRate != null)
            {
            	this.purchaseRate.setLooping(false);
            }
            this.upgradeButton.setLooping(true);
            if (this.upgradeGuide != null)
            {
            	this.upgradeGuide.setLooping(true);
            }
            zeroPricePanel.setLooping(false);
            this.purchaseSfx= "car_purchase_show" + AppUtils.randomInt(0, 2);
        }
        // Each call increments purchaseAttempts and posts its value to ActionHandler after 1000
        // ms, so quick successive refreshes post increasing numbers; two calls post 1 and then 2.
        this.purchaseAttempts++;
        int temp = this.purchaseAttempts;
        if (this.handler == null)
        {
            this.handler = new ActionHandler(this);
        }
        Message message = this.handler.obtainMessage();
        message.obj = new Integer(temp);
        this.handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * With the VIP pack the price comes from prizeTiersB, and otherwise from prizeTiers, each
     * passed through AppUtils.xorWithKeyCopy; the result is also kept in cachedPrice.
     */
    public final int getCarPrice()
    {
    	if (PlayerProfile.getInstance().purchaseVipPack)
        {
    		this.cachedPrice = AppUtils.xorWithKeyCopy(LevelManager.prizeTiersB[this.selectedCar]);
        }
        else
        {
        	this.cachedPrice = AppUtils.xorWithKeyCopy(LevelManager.prizeTiers[this.selectedCar]);
        }
        return this.cachedPrice;
    }

    /**
     * Switches the detail widgets to the owned layout, as the unlocked branch of
     * refreshPurchaseInfo does, but leaves purchaseRate, zeroPricePanel, the sound name and the
     * delayed message alone.
     */
    public final void resetPurchaseState()
    {
    	this.priceLabel.setLooping(false);
        this.vipPriceLabel.setLooping(false);
        strokeImage.setLooping(false);
        this.ownedBadge.setLooping(true);
        this.purchaseButton.setLooping(false);
        this.upgradeButton.setLooping(true);
        if (this.upgradeGuide != null)
        {
        	this.upgradeGuide.setLooping(true);
        }
    }

    /**
     * Shakes the zero-price panel and reports 1222 to the listener.
     */
    public final void onFreeCarClaimed()
    {
    	zeroPricePanel.startShake();
        if (this.listener != null)
        {
            this.listener.onMessage(1222);
        }
    }

    /**
     * Adds the PopupPurchase only without the VIP pack and only if none is present; while it is
     * present, it takes touches ahead of purchaseGuide.
     */
    public final void showPurchaseGuide()
    {
        if (!PlayerProfile.getInstance().purchaseVipPack && this.shopDialog == null)
        {
        	shopDialog = new PopupPurchase(this);
            this.rootNode.addChild(this.shopDialog);
        }
    }

 
    /**
     * Removes and releases the PopupPurchase from showPurchaseGuide, so a later showPurchaseGuide
     * call can create a new one.
     */
    public final void hideUpgradeDialog()
    {
    	if (this.shopDialog != null)
        {
        	this.rootNode.removeChild(this.shopDialog);
        	this.shopDialog.release();
            this.shopDialog = null;
        }
    }

    /**
     * Points the guide at car 6 with the last GUIDE_CONFIGS row, as start() does for
     * guideSaleCar7, but changes neither the selected car nor any popup.
     */
    public final void unlockSecretCar()
    {
        this.guideCarId = 6;
        this.guideActive = true;
        this.guideIndex = GameTables.GUIDE_CONFIGS.length - 1;
    }

    /**
     * guideIndex picks the guide row and is -1 when start() found no matching row. A guide dialog
     * that is already present is kept.
     */
    public final void showPurchaseGuideDialog()
    {
        if (this.purchaseGuide == null)
        {
            this.purchaseGuide = new PurchasePopup(this, this.guideIndex);
            this.rootNode.addChild(this.purchaseGuide);
            SoundManager.getInstance().playSound("purchase_guide");
        }
    }

    /**
     * Setting the field back to null lets showPurchaseGuideDialog create a fresh dialog later and
     * stops onTouch from routing to it.
     */
    public final void hidePurchaseGuideDialog()
    {
        if (this.purchaseGuide != null)
        {
            this.rootNode.removeChild(this.purchaseGuide);
            this.purchaseGuide.release();
            this.purchaseGuide = null;
        }
    }

    public final boolean isPurchaseGuideShown()
    {
        return this.purchaseGuide != null;
    }

    /**
     * Removes and releases the upgrade popup. screenStack is left as it is, so the top still reads
     * 1252 until something pops it.
     */
    public final void hideUpgradeView()
    {
        if (this.upgradePopup != null)
        {
            this.rootNode.removeChild(this.upgradePopup);
             this.upgradePopup.release();
            this.upgradePopup = null;
        }
    }
}
