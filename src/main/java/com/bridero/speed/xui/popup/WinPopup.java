/*
 * WinPopup builds and plays an animated win screen: a translucent full-screen mask, a content
 * layer centred on the screen holding stars, score and coin rows, a multiplier badge and a lottery
 * panel, and a row of buttons. start() creates every element switched off with setLooping(false),
 * then calls advanceStep(), a state machine keyed on step that switches elements on and attaches
 * tweens one stage at a time. Most stages queue a "showEffect" TimedEntry in pendingEffects, and
 * the per-frame stop() polls these and calls advanceStep() once each has expired. Three stages
 * queue no timer: they wait for an event in onEvent() (2317 from the lottery button, 2308 and 2201
 * from the child panels) before the next stage runs. upgradeMultiplier() can later rearrange the
 * rows, multiply the reward by four and credit the extra gold to PlayerProfile.
 */
package com.bridero.speed.xui.popup;

import app.effect.Tween;
import app.effect.Delay;
import app.effect.EaseIn;
import app.effect.LinearMove;
import app.effect.MoveTo;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Shake;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.effect.TiledSprite;
import app.ui.BitmapRenderer;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchEvent;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

import android.util.Log;

import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.core.TimedEntry;
import com.bridero.speed.xui.widget.AwardPopup;

import java.util.Vector;

public final class WinPopup extends SceneNode implements Renderable,EventListener{
	
	private Sprite backgroundSprite;
	private Sprite starCountSprite;
	private Sprite leftStar;
	/**
	 * rightStar and centerStar stay null unless the star count creates them, and advanceStep
	 * checks for that.
	 */
	private Sprite rightStar;
	private Sprite centerStar;
	private Sprite dividerH;
	private Sprite dividerV;
	private Sprite newRecordBadge;

	private TextScroller scoreTitle;
	private TextScroller scoreValue;
	private TextScroller coinTitle;
	private TextScroller coinValue;
	private Sprite multiplierSprite;

	private ButtonGroup buttonMenu;
	private Button2 replayButton;
	private Button2 continueButton;
	private Button2 vipButton;
	private Button2 lotteryButton;

	private CongratLayer congratLayer;
	private TiledSprite maskLayer;
	private SceneNode contentLayer;

	int baseDelay = 5;
	/**
	 * Current stage of the reveal; advanceStep handles values 1 through 15 and bumps it each time,
	 * so once it reaches 16 further calls do nothing.
	 */
	int step = 1;
	/**
	 * TimedEntry timers that stop() polls; each expired "showEffect" entry triggers exactly one
	 * advanceStep.
	 */
	Vector pendingEffects = new Vector();

	EventListener listener;
	int starCount;
	String score;
	String text;
	int coins;
	int bonus;
	int[] lotteryItems;
	int lotteryType;
	String congratText;
	boolean isNewRecord;
	int mode;
	int multiplier;
	private AwardPopup lotteryPanel;

	/**
	 * All arguments are stored before start() runs, because start() reads them to choose assets,
	 * positions and which optional elements exist.
	 */
	public WinPopup(EventListener listener, int starCount, String score, String text, int coins, int bonus, int[] lotteryItems, int lotteryType, String congratText, boolean isNewRecord, int mode, int multiplier){
		this.listener = listener;
		this.starCount = starCount;
		this.score = score;
		this.text = text;
		this.coins = coins;
		this.bonus = bonus;
		this.lotteryItems = lotteryItems;
		this.lotteryType = lotteryType;
		this.congratText = congratText;
		this.isNewRecord = isNewRecord;
		this.mode = mode;
		this.multiplier = multiplier;
		
		start();
	}
	/**
	 * 逐步展授画面效果
	 */
	private void advanceStep(){
		if(step == 1){	
			step+=1;
			
			this.backgroundSprite.setLooping(true);
			// After 250 ms, stop() sees this entry as expired and runs stage 2.
			TimedEntry t = new TimedEntry("showEffect", 250);
			this.pendingEffects.addElement(t);
		}else if(step == 2){
			step+=1;
			
			this.starCountSprite.setLooping(true);
			// The sprite starts at scale 5 and the eased MoveTo tween brings it to 1.0 over 0.3;
			// the content layer shakes after a 0.25 delay, so the shake follows the drop.
			this.starCountSprite.setScale(5.0F);
			
			Tween t1 = new EaseIn(new MoveTo(0.3F, 1.0F),1.0F);
			this.starCountSprite.register(t1);
			Tween[] t2 = { new Delay(0.25F), new Shake((byte)0)};
			Sequence t3 = new Sequence(t2);
			this.contentLayer.register(t3);
			
			TimedEntry t4 = new TimedEntry("showEffect", 600);
			this.pendingEffects.addElement(t4);
		}else if(step == 3){
			step+=1;
			
			// With one star the three small stars are drawn at 0.7 to fit side by side; otherwise
			// the target is 1.
			float scale = starCount == 1? 0.7f :1;
			this.leftStar.setLooping(true);
			this.leftStar.setScale(5.0F);
			
			Tween t1 = new EaseIn(new MoveTo(0.3F, scale),1.0F);
			this.leftStar.register(t1);
			Tween[] t2 = { new Delay(0.25F), new Shake((byte)0)};
			Sequence t3 = new Sequence(t2);
			this.contentLayer.register(t3);
			
			TimedEntry t4 = new TimedEntry("showEffect", 600);
			this.pendingEffects.addElement(t4);
		}else if(step == 4){
			step+=1;
			
			// When rightStar is null, the zero-length timer lets the next stage run on a later
			// stop() poll without a pause.
			long duration = 0;
			if(this.rightStar != null){
				duration = 600;
				float scale = starCount == 1? 0.7f :1;
				this.rightStar.setLooping(true);
				this.rightStar.setScale(5.0F);
				
				Tween t1 = new EaseIn(new MoveTo(0.3F, scale),1.0F);
				this.rightStar.register(t1);
				Tween[] t2 = { new Delay(0.25F), new Shake((byte)0)};
				Sequence t3 = new Sequence(t2);
				this.contentLayer.register(t3);
			}
			TimedEntry t4 = new TimedEntry("showEffect", duration);
			this.pendingEffects.addElement(t4);
		}else if(step == 5){
			step+=1;
			
			long duration = 0;
			if(this.centerStar != null){
				duration = 600;
				this.centerStar.setLooping(true);
				this.centerStar.setScale(5.0F);
				
				Tween t1 = new EaseIn(new MoveTo(0.3F, 1),1.0F);
				this.centerStar.register(t1);
				Tween[] t2 = { new Delay(0.25F), new Shake((byte)0)};
				Sequence t3 = new Sequence(t2);
				this.contentLayer.register(t3);
			}
			TimedEntry t4 = new TimedEntry("showEffect", duration);
			this.pendingEffects.addElement(t4);
		}else if(step == 6){
			step+=1;
			
			// The horizontal divider is shown only when there is no VIP button.
			if(this.vipButton != null)
				this.dividerH.setLooping(false);
			else
				this.dividerH.setLooping(true);
			
			if(this.dividerV != null)
				this.dividerV.setLooping(true);
			
			float scoreX = this.scoreValue.getOffsetX();
			float scoreY = this.scoreValue.getOffsetY();
			float titleX = this.scoreTitle.getOffsetX();
			float titleY = this.scoreTitle.getOffsetY();
			this.scoreValue.setLooping(true);
			// The row starts shifted right by half the screen width and slides back to its
			// laid-out offset over 0.2.
			this.scoreValue.setOffsetX(scoreX + TouchTracker.maxX/2);
			this.scoreValue.register(new LinearMove(0.2F, scoreX ,scoreY));
			this.scoreTitle.setLooping(true);
			this.scoreTitle.setOffsetX(titleX + TouchTracker.maxX/2);
			this.scoreTitle.register(new LinearMove(0.2F, titleX ,titleY));
			TimedEntry t1 = new TimedEntry("showEffect", 100);
			this.pendingEffects.addElement(t1);
		}else if(step == 7){
			step+=1;
			
			float coinsX = this.coinValue.getOffsetX();
			float coinsY = this.coinValue.getOffsetY();
			float titleX = this.coinTitle.getOffsetX();
			float titleY = this.coinTitle.getOffsetY();
			this.coinValue.setLooping(true);
			this.coinValue.setOffsetX(coinsX + TouchTracker.maxX/2);
			this.coinValue.register(new LinearMove(0.2F, coinsX ,coinsY));
			this.coinTitle.setLooping(true);
			this.coinTitle.setOffsetX(titleX + TouchTracker.maxX/2);
			this.coinTitle.register(new LinearMove(0.2F, titleX ,titleY));
			TimedEntry t1 = new TimedEntry("showEffect", 200);
			this.pendingEffects.addElement(t1);
		}else if(step == 8){
			step+=1;
			
			if(this.newRecordBadge != null){
				
				this.newRecordBadge.setLooping(true);
				this.newRecordBadge.setScale(0.1F);
				Tween[] t1 = { new EaseIn(new MoveTo(0.3F, 1.2F), 1.0F), new MoveTo(0.15F, 1F)};
				Sequence t2 = new Sequence(t1);
				this.newRecordBadge.register(t2);
			}
			
			// The coin counter, created showing "0", scrolls up to coins; the 2500 ms timer gives
			// it time before the next stage.
			this.coinValue.startScroll(coins);
			TimedEntry t3 = new TimedEntry("showEffect", 2500);
			this.pendingEffects.addElement(t3);
		}else if(step == 9){
			step+=1;
			
			long duration = 0;
			// The multiplier badge is animated only for a multiplier above 1; otherwise the stage
			// passes through with a zero-length timer.
			if(this.multiplier > 1){
				duration = 800;
				
				this.multiplierSprite.setLooping(true);
				this.multiplierSprite.setScale(5.0F);
				
				Tween t1 = new EaseIn(new MoveTo(0.3F, 1),1.0F);
				this.multiplierSprite.register(t1);
				Tween[] t2 = { new Delay(0.25F), new Shake((byte)0)};
				Sequence t3 = new Sequence(t2);
				this.contentLayer.register(t3);
			}
			
			TimedEntry t4 = new TimedEntry("showEffect", duration);
			this.pendingEffects.addElement(t4);
		}else if(step == 10){
			// No timer is queued here; the sequence pauses until the lottery button sends action
			// 2317 to onEvent.
			step+=1;
			
			if(this.vipButton != null)
				this.vipButton.setLooping(true);
			
			this.lotteryButton.setLooping(true);
		}else if(step == 11){
			step+=1;
			
			if(this.vipButton != null)
				this.vipButton.setLooping(false);
			
			float lotteryX = this.lotteryPanel.getOffsetX();
			float lotteryY = this.lotteryPanel.getOffsetY();
			this.lotteryPanel.setLooping(true);
			// The lottery panel enters from half a screen height below its place.
			this.lotteryPanel.setOffsetY(lotteryY + TouchTracker.maxY/2);
			this.lotteryPanel.register(new LinearMove(0.2F, lotteryX ,lotteryY));
			
			TimedEntry t1 = new TimedEntry("showEffect", 300);
			this.pendingEffects.addElement(t1);
		}else if(step == 12){
			step+=1;
			// No timer again; the next stage waits for action 2308 to reach onEvent.
			this.lotteryPanel.startSpin();
		}else if(step == 13){
			step+=1;
			// The congratulation layer stays up until onEvent receives action 2201, which also
			// removes it.
			this.congratLayer = new CongratLayer(this, this.congratText,(byte)0);
			addChild(this.congratLayer);
			SoundManager.getInstance().playSound("game_congratulation");
		}else if(step == 14){
			step+=1;
			
			// The panel slides back down by half a screen height, the reverse of its stage-11
			// entry.
			this.lotteryPanel.register(new LinearMove(0.2F, lotteryPanel.getOffsetX() ,lotteryPanel.getOffsetY() + TouchTracker.maxY/2));
			
			TimedEntry t1 = new TimedEntry("showEffect", 300);
			this.pendingEffects.addElement(t1);
		}else if(step == 15){
			step+=1;
			
			if(this.vipButton != null)
				this.vipButton.setLooping(true);
			
			// In mode 1 the replay button is never shown, and start() has already centred the
			// continue button.
			if(this.mode != 1)
				this.replayButton.setLooping(true);
			
			this.continueButton.setLooping(true);
		}
	}
	

	@Override
	public final void start() {
		super.start();
		
		//蒙板层
		this.maskLayer = new TiledSprite(TouchTracker.maxX,TouchTracker.maxY,-16777216);
		this.maskLayer.setAlpha(0.85f);
		addChild(this.maskLayer);
		
		//内容层
		this.contentLayer = new SceneNode();
		this.contentLayer.start();
		addChild(this.contentLayer);
		// Putting the content layer's origin at the screen centre makes every child offset below
		// relative to the centre.
		this.contentLayer.setOffsetX(TouchTracker.maxX/2);
		this.contentLayer.setOffsetY(TouchTracker.maxY/2);
		
		//背景图片
		this.backgroundSprite = new Sprite("PopupWin/bg.png");
		this.backgroundSprite.setOffsetX(0);
		this.backgroundSprite.setOffsetY(0);
		this.contentLayer.addChild(this.backgroundSprite);
		this.backgroundSprite.setLooping(false);
		
		//显示星级
		this.starCountSprite = new Sprite("PopupWin/" + this.starCount +".png");
		this.starCountSprite.setOffsetX(0);
		this.starCountSprite.setOffsetY(-62);
		this.contentLayer.addChild(this.starCountSprite);
		this.starCountSprite.setLooping(false);
		
		//星是关卡获得的星级决定
		if(starCount == 1){
			this.leftStar = new Sprite("PopupWin/win_star.png");
			this.leftStar.setOffsetX(-85);
			this.leftStar.setOffsetY(-2);
			this.contentLayer.addChild(this.leftStar);
			this.leftStar.setLooping(false);

			this.rightStar = new Sprite("PopupWin/win_star.png");
			this.rightStar.setOffsetX(85);
			this.rightStar.setOffsetY(-2);
			this.contentLayer.addChild(this.rightStar);
			this.rightStar.setLooping(false);
			
			this.centerStar = new Sprite("PopupWin/win_star.png");
			this.centerStar.setOffsetX(0);
			this.centerStar.setOffsetY(-2);
			this.contentLayer.addChild(this.centerStar);
			this.centerStar.setLooping(false);
			
		}else if(starCount == 2){
			this.leftStar = new Sprite("PopupWin/win_star.png");
			this.leftStar.setOffsetX(-50);
			this.leftStar.setOffsetY(-2);
			this.contentLayer.addChild(this.leftStar);
			this.leftStar.setLooping(false);

			this.rightStar = new Sprite("PopupWin/win_star.png");
			this.rightStar.setOffsetX(50);
			this.rightStar.setOffsetY(-2);
			this.contentLayer.addChild(this.rightStar);
			this.rightStar.setLooping(false);
		}else if(starCount == 3){
			this.leftStar = new Sprite("PopupWin/win_star.png");
			this.leftStar.setOffsetX(0);
			this.leftStar.setOffsetY(-2);
			this.contentLayer.addChild(this.leftStar);
			this.leftStar.setLooping(false);

		}
		
		//分隔线
		this.dividerH = new Sprite("PopupWin/lineH.png");
		this.dividerH.setOffsetX(0);
		this.dividerH.setOffsetY(110);
		this.contentLayer.addChild(this.dividerH);
		this.dividerH.setLooping(false);
		
		
		// The VIP offer appears only if the VIP pack has not been bought and activation stage 3
		// has been reached.
		boolean showVip = !PlayerProfile.getInstance().getPurchaseVipPack() && PlayerProfile.getInstance().isActivationStage3();
		int leftX = showVip?-133 :-133;
		int rightX = showVip?270 :117;
		if(showVip){	
			this.dividerV = new Sprite("PopupWin/lineV.png");
			this.dividerV.setOffsetX(0);
			this.dividerV.setOffsetY(this.dividerH.getOffsetY());
			this.contentLayer.addChild(this.dividerV);
			this.dividerV.setLooping(false);
			
			// With the VIP column, titles move to x 20 and values to x 270; without it they sit at
			// −133 and 117, the layout that upgradeMultiplier restores.
			leftX = 20;
			rightX = 270;
		}

		//当前成绩
		this.scoreTitle = new TextScroller("当前成绩",28,6);
		this.scoreTitle.setOffsetX(leftX);
		this.scoreTitle.setOffsetY(85);
		this.contentLayer.addChild(this.scoreTitle);
		this.scoreTitle.setLooping(false);
		this.scoreValue = new TextScroller(score,28,10);
		this.scoreValue.setOffsetX(rightX);
		this.scoreValue.setOffsetY(85);
		this.contentLayer.addChild(this.scoreValue);
		this.scoreValue.setLooping(false);
		
		//所获金币
		this.coinTitle = new TextScroller("所得金币",28,6);
		this.coinTitle.setOffsetX(leftX);
		this.coinTitle.setOffsetY(138);
		this.contentLayer.addChild(this.coinTitle);
		this.coinTitle.setLooping(false);
		this.coinValue = new TextScroller("0",28,10);
		this.coinValue.setOffsetX(rightX);
		this.coinValue.setOffsetY(138);
		this.contentLayer.addChild(this.coinValue);
		this.coinValue.setLooping(false);
		
		this.multiplierSprite = new Sprite("PopupWin/mult_" + Math.max(multiplier, 4) +".png");
		this.multiplierSprite.setPivot(0, 0.5f);
		this.multiplierSprite.setOffsetX(rightX + 10);
		this.multiplierSprite.setOffsetY(133);
		this.contentLayer.addChild(this.multiplierSprite);
		this.multiplierSprite.setLooping(false);
		
		//是否纪录
		if(this.isNewRecord){
			this.newRecordBadge = new Sprite("PopupWin/newRecordImg.png");
			this.newRecordBadge.setOffsetX(180);
			this.newRecordBadge.setOffsetY(-51);
			this.contentLayer.addChild(this.newRecordBadge);
			this.newRecordBadge.setLooping(false);
		}
		
		this.buttonMenu = new ButtonGroup();
		
		//重玩按钮
		this.replayButton = Button2.createFromAsset("common/game_end_replay.png");
		this.replayButton.centerFrames();
		this.replayButton.setListener(this.listener);
		// Replay, continue and VIP actions go straight to the outer listener; only the lottery
		// button reports to this popup.
		this.replayButton.setActionId(2301);
		this.replayButton.setPosition(TouchTracker.maxX/2 - 130, TouchTracker.maxY/2 + 211);
		this.replayButton.setBounds(-10, -5, 155, 53);
		addChild(this.replayButton);
		this.buttonMenu.addButton(this.replayButton);
		this.replayButton.setLooping(false);
		
		//继续按钮
		this.continueButton = Button2.createFromAsset("common/game_end_continue.png");
		this.continueButton.centerFrames();
		this.continueButton.setListener(this.listener);
		this.continueButton.setActionId(2303);
		this.continueButton.setOffsetX(TouchTracker.maxX/2 + 130);
		this.continueButton.setOffsetY(this.replayButton.getOffsetY());
		this.continueButton.setBounds(-10, -5, 155, 53);
		addChild(this.continueButton);
		this.buttonMenu.addButton(this.continueButton);
		this.continueButton.setLooping(false);
		
		// Mode 1 centres the continue button horizontally, since no replay button will appear
		// beside it.
		if(this.mode == 1){
			this.continueButton.setOffsetX(TouchTracker.maxX/2);
			this.continueButton.setOffsetY(this.replayButton.getOffsetY());
		}

		if(showVip){
			this.vipButton = Button2.createFromAsset("PopupWin/win_btn_vip.png");
			this.vipButton.centerFrames();
			this.vipButton.setListener(this.listener);
			this.vipButton.setActionId(2316);
			this.vipButton.setPosition(248, 351);
			addChild(this.vipButton);
			this.buttonMenu.addButton(this.vipButton);
			this.vipButton.setLooping(false);
		}
		
		//彩票按钮
		this.lotteryButton = Button2.createFromAsset("PopupWin/win_btn_Lottery.png");
		this.lotteryButton.centerFrames();
		// The popup listens to the lottery button itself so that action 2317 can advance the
		// reveal.
		this.lotteryButton.setListener(this);
		this.lotteryButton.setActionId(2317);
		this.lotteryButton.setPosition(TouchTracker.maxX/2, TouchTracker.maxY/2 + 215);
		addChild(this.lotteryButton);
		this.buttonMenu.addButton(this.lotteryButton);
		this.lotteryButton.setLooping(false);
		
		//彩票
		this.lotteryPanel = new AwardPopup(this, this.lotteryItems, this.lotteryType);
		this.lotteryPanel.setOffsetX(0);
		this.lotteryPanel.setOffsetY(142);
		this.contentLayer.addChild(this.lotteryPanel);
		this.lotteryPanel.setLooping(false);
		
		//开始播放动画
		advanceStep();
	}
	@Override
	public final void onEvent(TouchEvent event){
		int actionId = event.getActionId();
		Log.v("win","win:" + actionId);
		// Action 2201 moves from stage 13 to 14, then tears down the congratulation layer and
		// tells the outer listener with action 2307.
		if(actionId == 2201){
			
			advanceStep();
			
			if(this.congratLayer != null){
				removeChild(this.congratLayer);
				this.congratLayer.release();
				this.congratLayer = null;
			}
			
			if(this.listener != null)
				this.listener.onEvent(new TouchEvent(this, 2307));
		}else if(actionId == 2308){
			advanceStep();
		}else if(actionId == 2317){
			
			//不再接受触摸事件
			this.lotteryButton.setLooping(false);	
			advanceStep();
		}
	}
	
	@Override
	public final void onTouch(TouchPoint point){
		// Touches go to the button group first and then to the congratulation layer while it
		// exists.
		this.buttonMenu.dispatchTouch(point);
		if(this.congratLayer != null)
			this.congratLayer.onTouch(point);
	}
	
	@Override
	public final void stop(){
		// Per-frame update: ticks the buttons, the coin counter, the congratulation layer and the
		// lottery panel, then checks the timers.
		buttonMenu.tickAll();
		this.coinValue.step();
		
		if(this.congratLayer != null)
			this.congratLayer.stop();
		
		this.lotteryPanel.step();
		
		// Iterating from the end lets expired entries be removed inside the loop without skipping
		// the next one.
		for(int i = this.pendingEffects.size()-1; i>=0; i--){
			TimedEntry entry = (TimedEntry)this.pendingEffects.elementAt(i);
			// An entry expires once more than durationMs has passed since startTime; a zero
			// duration expires on the first poll at least 1 ms later.
			boolean isDone = (System.currentTimeMillis() - entry.startTime) > entry.durationMs;
			if(isDone){
				if(entry.name == "showEffect")
					advanceStep();
				
				this.pendingEffects.remove(entry);
			}
		}
	}
	/**
	 * 升级倍率
	 */
	public final void upgradeMultiplier(){
		//移除VIP按钮
		this.vipButton.removeFromParent();
		this.vipButton = null;
		
		//更新UI排列
		if(this.dividerV != null)
			this.dividerV.setLooping(false);
		
		this.dividerH.setLooping(true);
		this.dividerV.setLooping(false);
		// Rows return to the non-VIP layout: titles at x −133, values at x 117.
		this.scoreTitle.setOffsetX(-133);
		this.scoreTitle.setOffsetY(85);
		this.scoreValue.setOffsetX(117);
		this.scoreValue.setOffsetY(85);
		this.coinTitle.setOffsetX(-133);
		this.coinTitle.setOffsetY(138);
		this.coinValue.setOffsetX(117);
		this.coinValue.setOffsetY(138);
		
		//升级倍率
		int oldGold = this.coins * this.multiplier;
		// Worked example: coins 100 and multiplier 1 give oldGold 100; the multiplier becomes 4,
		// gold 400, and 300 is credited.
		this.multiplier = this.multiplier * 4;
		// The badge image is reloaded for the new multiplier, e.g. "PopupWin/mult_4.png", and
		// replayed from scale 5.
		this.multiplierSprite.setBitmap(BitmapRenderer.loadBitmap("PopupWin/mult_" + multiplier +".png"));
		this.multiplierSprite.setOffsetX(127);
		this.multiplierSprite.setOffsetY(this.multiplierSprite.getOffsetY());
		this.multiplierSprite.setLooping(true);
		this.multiplierSprite.setScale(5.0F);
		
		//显示升级的动画效果
		Tween t1 = new EaseIn(new MoveTo(0.3F, 1),1.0F);
		this.multiplierSprite.register(t1);
		
		//保存升级后的数额
		int gold = this.coins * this.multiplier;
		// Only the difference is added, since the amount at the old multiplier is not added here,
		// and the profile is saved at once.
		PlayerProfile.getInstance().addGold(gold - oldGold);
		PlayerProfile.getInstance().saveProfile();		
		
		Tween[] t2 = { new Delay(0.25F), new Shake((byte)0)};
		Sequence t3 = new Sequence(t2);
		this.contentLayer.register(t3);
	}
}
