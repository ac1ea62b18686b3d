/*
 * Builds and runs the achievements screen: a header with gold, a back button and two tabs, a
 * player panel with name, score and rank, and two clipped, swipe-scrolled lists. One list has
 * eight CarStatsItem rows and the other nine AchieveItem rows, each with its own collect button.
 * start must run before the other methods, since it creates the nodes they use. The high byte of
 * tabFlags picks the active list, and stop, onTouch and the ScrollTarget getters and setters test
 * it to decide which scroller runs and which content moves. Button taps arrive in onEvent and most
 * are forwarded as the same id to the MessageListener, whose owner answers through the public
 * refresh and show methods.
 */
package com.bridero.speed.xui.carshow;

import app.effect.FrameAnimation;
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

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.core.MessageListener;
import com.bridero.speed.xui.popup.CongratLayer;
import com.bridero.speed.xui.popup.RankPopup;
import com.bridero.speed.xui.widget.AchieveItem;
import com.bridero.speed.xui.widget.CarStatsItem;

import java.util.ArrayList;

public final class AchieveScreen implements Renderable, EventListener, ScrollTarget
{
	/**
	 * Tested under mask 0xff00: 0x0200 makes targetScroll and targetContent active, and 0x0100
	 * makes collectScroll, listContent and the collect reordering in stop active.
	 */
	private int tabFlags = 0;
	private MessageListener listener;
	
	public AchieveScreen(MessageListener listener){
		this.listener = listener;
	}
	
	private Sprite rootNode;
	private Sprite bgSprite;
	private Sprite titleSprite;
	private Sprite achieveTitleSprite;
	private Sprite goldBar;
	private TextScroller goldText;
	private Button2 goldFlashButton;
	
	private Button2 careerTabButton;
	private Button2 targetTabButton;
	private Sprite careerTabOnSprite;
	private Sprite targetTabOnSprite;
	
	private ButtonGroup touchGroup;
	private Button2 backButton;
	
	// 成就
	private RankPopup listDialog;
	private CongratLayer textDialog;
	private Button2[] collectButtons;
	private ButtonGroup collectGroup;
	private Sprite listContent;
	private AchieveItem[] achieveItems;
	/**
	 * Gap between collect rows, used in row layout, button layout, snap step and scroll limit
	 * alike, so changing it moves rows and buttons together.
	 */
	private int collectSpacing = 8;
	/**
	 * Reassigned in initCollectList, so after start it holds the collect rectangle, while
	 * targetNode keeps the first Rect object.
	 */
	private Rect clipRect;
	private SwipeScroller collectScroll;
	private Sprite collectNode;
	// 任务
	private SwipeScroller targetScroll;
	private CarStatsItem[] targetItems;
	private Sprite targetNode;
	private Sprite targetContent;
	private int targetSpacing = 18;
	// 玩家信息
	private Sprite qingfengSprite;
	private Sprite nameBgSprite;
	private TextScroller nameText;
	private TextScroller scoreLabel;
	private TextScroller scoreText;
	private TextScroller rankLabel;
	private TextScroller rankText;
	private Button2 rankButton;
	private Button2 nameInputButton;
	
	@Override
	public void start() {
		touchGroup = new ButtonGroup();
		rootNode = new Sprite();
		rootNode.setLeft(0).setTop(0);
		
		bgSprite = new Sprite("achieve/achieve_bg.jpg");
		bgSprite.setLeft(400).setTop(240);
		rootNode.addChild(bgSprite);
		
		titleSprite = new Sprite("common/title.png");
		titleSprite.setLeft(335).setTop(29);
		rootNode.addChild(titleSprite);
		
		achieveTitleSprite = new Sprite("achieve/achieve_title.png");
		achieveTitleSprite.setLeft(335).setTop(29);
		rootNode.addChild(achieveTitleSprite);	
		
		goldBar = new Sprite("common/gold_bar.png");
		goldBar.setLeft(687).setTop(29);
		rootNode.addChild(goldBar);
		
		FrameAnimation goldflash = new FrameAnimation("common/goldFlash/goldFlash", this, 1221);
		goldFlashButton = Button2.createFromViews(goldflash);
		goldFlashButton.setPosition(600, 29);
		rootNode.addChild(goldFlashButton);
		goldFlashButton.setActionId(1326);
		goldFlashButton.setListener(this);
		touchGroup.addButton(goldFlashButton);	
		goldFlashButton.setBounds(-20, -20, 220, 38);
		
		// Read once here; refreshGold must be called for the figure to change later.
		goldText = new TextScroller(String.format("%,d", PlayerProfile.getInstance().refreshGoldCheck()), 25, 10); 
		goldText.setColor(Color.YELLOW);
		goldText.setLeft(goldBar.getLeft() + 80).setTop(goldBar.getTop());
		rootNode.addChild(goldText);
		
		backButton = Button2.createFromAsset("common/back.png");
		backButton.setPosition(7, 10);
		backButton.setActionId(1721);
		backButton.setBounds(-10, -8, 97, 61 - 8);
		backButton.setListener(this);
		touchGroup.addButton(backButton);
		rootNode.addChild(backButton);
		
		careerTabButton = Button2.createFromAsset("achieve/career_uncilck.png");
		careerTabButton.setPosition(227, 61);
		careerTabButton.setActionId(1722);
		careerTabButton.setListener(this);
		touchGroup.addButton(careerTabButton);
		rootNode.addChild(careerTabButton);
		
		targetTabButton = Button2.createFromAsset("achieve/target_uncilck.png");
		targetTabButton.setPosition(511, 61);
		targetTabButton.setActionId(1723);
		targetTabButton.setListener(this);
		touchGroup.addButton(targetTabButton);
		rootNode.addChild(targetTabButton);
		
		careerTabOnSprite = new Sprite("achieve/career_cilcked.png");
		careerTabOnSprite.setPivot(0, 0);
		careerTabOnSprite.setLeft(227).setTop(61);
		rootNode.addChild(careerTabOnSprite);
		
		targetTabOnSprite = new Sprite("achieve/target_cilcked.png");
		targetTabOnSprite.setPivot(0, 0);
		targetTabOnSprite.setLeft(511).setTop(61);		
		rootNode.addChild(targetTabOnSprite);		
		
		// Created here because refreshCollectCount, called at the end of start, needs both the
		// icon and its text.
		collectCountIcon = new Sprite("car/career_collect_count.png");
		collectCountIcon.setLeft(766).setTop(74);
		rootNode.addChild(collectCountIcon);
		
		collectCountText = new TextScroller("", 20, 3); 
		collectCountText.setColor(Color.WHITE);
		collectCountText.setLeft(collectCountIcon.getLeft()).setTop(collectCountIcon.getTop() - 2);
		rootNode.addChild(collectCountText);		
		
		// Starts in the mode the career tab (1722) selects, 0x0200, with targetTabOnSprite off;
		// initCollectList reads this mode, so it must be set first.
		targetTabOnSprite.setLooping(false);
		tabFlags = AppUtils.mergeMasked(tabFlags, 0x0200, 0xff00);
		targetScroll = new SwipeScroller(this, (byte) 0);
		targetScroll.setAxis(0);
		targetScroll.setBounds(248, 120, 774, 450);
		targetScroll.setMinX(0);
		targetScroll.clearMaxX();
		// Called before any CarStatsItem is built; AchieveItem.loadShared plays the same part for
		// the collect rows.
		CarStatsItem.loadShared();
		targetNode = new Sprite();
		targetNode.setLeft(0).setTop(0);		
		// This field is reassigned in initCollectList, so after start it holds the collect list's
		// content; targetContent keeps the target list's content for setX, setY, getX and getY.
		listContent = new Sprite();
		listContent.setLeft(0).setTop(0);
		clipRect = new Rect(248, 120, 774, 450);
		// Uses the same rectangle as targetScroll's bounds, so the scroll area and the clipped
		// area match.
		targetNode.setClipRect(clipRect);
		targetNode.addChild(listContent);
		targetContent = listContent;
		rootNode.addChild(targetNode);
		
		targetItems = new CarStatsItem[8];
		// Sums each row's height plus gap, then drops the last gap after the loop, giving 8h +
		// 7*18; for 60-px rows that is 606.
		int totalSpacing = 0;
		for(int i = 0; i < targetItems.length; ++i)
		{
			targetItems[i] = new CarStatsItem(i);
			// Row i is offset by half the item's size plus i strides of height+18; for 60-px rows,
			// row 2 gets top 120+30+156=306.
			targetItems[i].setLeft(248 + targetItems[i].getWidth() / 2).setTop(120 + targetItems[i].getHeight() / 2 + (targetItems[i].getHeight() + targetSpacing) * i);
			listContent.addChild(targetItems[i]);
			totalSpacing += targetItems[i].getHeight() + targetSpacing;
		}
		totalSpacing -= targetSpacing;
		// The snap step is one row stride taken from row 0, so every row is treated as that
		// height.
		targetScroll.setSnapMode(targetItems[0].getHeight() + targetSpacing);
		// With a total of 606 the limit becomes -(606-304) = -302; content at or under 304 gets a
		// limit of 0.
		if(totalSpacing > 304)
		{
			targetScroll.setMinX(-(totalSpacing - 304));
		}
		else
		{
			targetScroll.setMinX(0);
		}
		
		// Needs rootNode and tabFlags already set, and replaces listContent and clipRect with the
		// collect list's own.
		initCollectList();
		
		qingfengSprite = new Sprite("achieve/qingfeng.png");
		qingfengSprite.setPivot(0.5f, 1f);
		qingfengSprite.setLeft(105).setTop(213);
		rootNode.addChild(qingfengSprite);
		
		nameBgSprite = new Sprite("achieve/name_bg.png");
		nameBgSprite.setPivot(0.5f, 1f);
		nameBgSprite.setLeft(105).setTop(213);
		rootNode.addChild(nameBgSprite);
		
		// 姓名
		nameText = new TextScroller((!"".equals(AchievementManager.getInstance().getName()))?AchievementManager.getInstance().getName():"(点击输入姓名)", 25, 3); 
		nameText.setLeft(105).setTop(213 - 15);
		rootNode.addChild(nameText);
		// Held only in touchGroup, not in rootNode, so rootNode's draw and release skip it;
		// touchGroup.disposeAll in release covers it.
		nameInputButton = Button2.create(7, 61, 190 + 6, 213 - 61);
		nameInputButton.start();
		nameInputButton.setActionId(1726);
		nameInputButton.setListener(this);
		touchGroup.addButton(nameInputButton);
		
		scoreLabel = new TextScroller("你的积分:", 25, 6); 
		scoreLabel.setColor(Color.WHITE);
		scoreLabel.setLeft(18).setTop(265);
		rootNode.addChild(scoreLabel);
		
		scoreText = new TextScroller("0", 25, 10); 
		scoreText.setColor(Color.WHITE);
		scoreText.setLeft(188).setTop(299);
		rootNode.addChild(scoreText);
		// Overwrites the "0" placeholder straight away; refreshScore repeats this step later.
		scoreText.setText(new StringBuilder().append(AchievementManager.getInstance().getTotalScore()).toString());
		
		rankLabel = new TextScroller("你的排名:", 25, 6); 
		rankLabel.setColor(Color.WHITE);
		rankLabel.setLeft(18).setTop(335);
		rootNode.addChild(rankLabel);
		
		rankText = new TextScroller(new StringBuilder().append(AchievementManager.getInstance().getRank()).toString(), 25, 10); 
		rankText.setColor(Color.WHITE);
		rankText.setLeft(188).setTop(370);
		rootNode.addChild(rankText);
		
		rankButton = Button2.createFromAsset("achieve/btn_rank.png");
		rankButton.setListener(this);
		rankButton.setActionId(1724);
		rankButton.setPosition(35, 400);
		rootNode.addChild(rankButton);
		touchGroup.addButton(rankButton);
		rankButton.setBounds(-10, -10, 180 - 20, 80 - 20);
		
		refreshCollectCount();
	}
	
	/**
	 * Mirrors the target list with nine rows, an 8-px gap, a 321 threshold and the clip
	 * (242,124)-(782,446), then adds one collect button per row.
	 */
	private void initCollectList() {
		collectScroll = new SwipeScroller(this, (byte) 0);
		collectScroll.setAxis(0);
		collectScroll.setBounds(242, 124, 782, 446);
		collectScroll.setMinX(0);
		collectScroll.clearMaxX();
		AchieveItem.loadShared();
		collectNode = new Sprite();
		collectNode.setLeft(0).setTop(0);		
		listContent = new Sprite();
		listContent.setLeft(0).setTop(0);
		clipRect = new Rect(242, 124, 782, 446);
		collectNode.setClipRect(clipRect);
		collectNode.addChild(listContent);
		rootNode.addChild(collectNode);
		achieveItems = new AchieveItem[9];
		// 计算列表内容的总高度
		int totalSpacing = 0;
		for(int i = 0; i < achieveItems.length; ++i)
		{
			achieveItems[i] = new AchieveItem(i);
			achieveItems[i].setLeft(242 + achieveItems[i].getWidth() / 2).setTop(124 + achieveItems[i].getHeight() / 2 + (achieveItems[i].getHeight() + collectSpacing) * i);
			listContent.addChild(achieveItems[i]);
			totalSpacing += achieveItems[i].getHeight() + collectSpacing;
		}
		// The total is 9h + 8*8; for 40-px rows that is 424, which is over 321, so the limit
		// becomes -103.
		totalSpacing -= collectSpacing;
		collectScroll.setSnapMode(achieveItems[0].getHeight() + collectSpacing);
		if(totalSpacing > 321)
		{
			collectScroll.setMinX(-(totalSpacing - 321));
		}
		else
		{
			collectScroll.setMinX(0);
		}
		// Loaded once and shared by all nine buttons.
		Bitmap scoreBtnBmp = BitmapRenderer.loadBitmap("achieve/achieve_collect.png");
		collectGroup = new ButtonGroup();
		collectButtons = new Button2[achieveItems.length];
		for(int i = 0; i < collectButtons.length; ++i)
		{
			collectButtons[i] = Button2.createFromBitmap(scoreBtnBmp);
			collectButtons[i].setListener(this);
			// Ids 1700 to 1708 map back to the row index in onEvent.
			collectButtons[i].setActionId(1700 + i);
			// The buttons belong to collectNode, not listContent, so they don't follow the scroll;
			// stop adds listContent.getTop() to their tops. For 40-px rows, row 3 starts at
			// 166+144=310.
			collectButtons[i].setPosition(644, 166 + (achieveItems[i].getHeight() + collectSpacing) * i);
			// Touch bounds take the whole row's size, although the button sits at x 644.
			collectButtons[i].setBounds(0, 0, achieveItems[i].getWidth(), achieveItems[i].getHeight());
			collectNode.addChild(collectButtons[i]);
			collectGroup.addButton(collectButtons[i]);
			// refreshCollectItem applies the same looping rule later.
			if(achieveItems[i].isCollectable())
			{
				collectButtons[i].setLooping(true);
			}
			else
			{
				collectButtons[i].setLooping(false);
			}
		}
		// onTouch never dispatches to collectGroup directly; it is reached only as collectScroll's
		// listener.
		collectScroll.setListener(collectGroup);
		// True after start's setup, so collectNode begins with setLooping(false), the same as in
		// the 1722 branch.
		if(AppUtils.maskEquals(tabFlags, 0x0200, 0xff00))
		{
			collectNode.setLooping(false);
		}
	}

	@Override
	public void stop() {
		// Each call advances whichever scroller matches the mode, ticks the header buttons, lays
		// out collect rows and buttons again in mode 0x0100, then calls stop on any open dialog.
		if(collectScroll != null && AppUtils.maskEquals(tabFlags, 0x0100, 0xff00))
		{
			collectScroll.animate();
		}
		if(targetScroll != null && AppUtils.maskEquals(tabFlags, 0x0200, 0xff00))
		{
			targetScroll.animate();
		}
		if(touchGroup != null)
		{
			touchGroup.tickAll();
		}
		
		// Rows whose isCollectable is true come first, in index order, and the rest follow. For
		// example, if rows 2 and 5 are false, the order is 0, 1, 3, 4, 6, 7, 8, 2, 5.
		if(listContent != null && AppUtils.maskEquals(tabFlags, 0x0100, 0xff00))
		{
			listContent.step();
		
			// Counts the collectable rows placed so far; the second loop puts the other rows in
			// the slots after them.
			int spacing = 0;
			// 重新排列显示顺序
			for(int i = 0; i < achieveItems.length; ++i)
			{
				if(achieveItems[i].isCollectable())
				{
					achieveItems[i].setLeft(242 + achieveItems[i].getWidth() / 2).setTop(124 + achieveItems[i].getHeight() / 2 + (achieveItems[i].getHeight() + collectSpacing) * spacing);
					++spacing;
				}
			}
			int hiddenCount = 0;
			for(int i = 0; i < achieveItems.length; ++i)
			{
				if(!achieveItems[i].isCollectable())
				{
					// The hidden row found in slot k goes to slot spacing+k; with seven
					// collectable rows and 40-px rows, the first one gets top 124+20+7*48=480.
					achieveItems[i].setLeft(242 + achieveItems[i].getWidth() / 2).setTop(124 + achieveItems[i].getHeight() / 2 + (hiddenCount + spacing) * (achieveItems[i].getHeight() + collectSpacing));
					++hiddenCount;
				}
			}		
		}
		
		if(collectGroup != null && AppUtils.maskEquals(tabFlags, 0x0100, 0xff00))
		{
			collectGroup.tickAll();
		
			int spacing = 0;
			// 重新排列显示顺序
			for(int i = 0; i < achieveItems.length; ++i)
			{
				if(achieveItems[i].isCollectable())
				{
					// Follows the row order above, plus listContent.getTop() because the buttons
					// live in collectNode; scrolled to -50 with 40-px rows, slot 1 gets
					// 48+166-50=164.
					collectButtons[i].setLeft(644).setTop((achieveItems[i].getHeight() + collectSpacing) * spacing + 166 + listContent.getTop());
					// Bounds are set again each call to follow the row's current size.
					collectButtons[i].setBounds(0, 0, achieveItems[i].getWidth(), achieveItems[i].getHeight());
					++spacing;
				}
			}
			int hiddenCount = 0;
			for(int i = 0; i < achieveItems.length; ++i)
			{
				if(!achieveItems[i].isCollectable())
				{
					collectButtons[i].setLeft(644).setTop((hiddenCount + spacing) * (achieveItems[i].getHeight() + collectSpacing) + 166 + listContent.getTop());
					collectButtons[i].setBounds(0, 0, achieveItems[i].getWidth(), achieveItems[i].getHeight());
					++hiddenCount;
				}
			}	
		}
		
		// Dialogs get stop even while the screen isn't interactive.
		if(listDialog != null)
		{
			listDialog.stop();
		}
		
		if(textDialog != null)
		{
			textDialog.stop();
		}
	}

	/**
	 * Both scrollers pass this screen as their target, so setX, setY, getX and getY all go through
	 * here and move the active list; X maps to left and Y to top.
	 */
	private Sprite scrollContent()
	{
		return AppUtils.maskEquals(tabFlags, 0x0200, 0xff00) ? targetContent : listContent;
	}

	@Override
	public void setX(float x)
	{
		scrollContent().setLeft(x);
	}

	@Override
	public void setY(float y)
	{
		scrollContent().setTop(y);		
	}

	@Override
	public float getX()
	{
		return scrollContent().getLeft();
	}

	@Override
	public float getY()
	{
		return scrollContent().getTop();
	}

	/**
	 * index must be 0 to 8; the new order only shows after the next stop call in mode 0x0100.
	 */
	public void refreshCollectItem(int index) 
	{
		achieveItems[index].refresh();
		if(achieveItems[index].isCollectable())
		{
			collectButtons[index].setLooping(true);
		}
		else
		{
			collectButtons[index].setLooping(false);
		}
	}

	@Override
	public void onEvent(TouchEvent event) 
	{
		int actiondId = event.getActionId();
		if(actiondId == 1721)
		{
			if(listener != null)
			{
				listener.onMessage(1721);
			}
		}
		else if(actiondId == 1722)
		{
			// Career tab: sets mode 0x0200, making targetScroll and targetContent active, sets
			// targetNode looping and clears looping on collectNode.
			SoundManager.getInstance().playClick();
			
			careerTabOnSprite.setLooping(true);
			targetTabOnSprite.setLooping(false);
			
			tabFlags = AppUtils.mergeMasked(tabFlags, 0x0200, 0xff00);
			collectNode.setLooping(false);
			targetNode.setLooping(true);
		}
		else if(actiondId == 1723)
		{
			// Target tab, the mirror case: mode 0x0100 makes collectScroll, listContent and the
			// reordering in stop active.
			SoundManager.getInstance().playClick();
			
			careerTabOnSprite.setLooping(false);
			targetTabOnSprite.setLooping(true);
			
			tabFlags = AppUtils.mergeMasked(tabFlags, 0x0100, 0xff00);
			collectNode.setLooping(true);
			targetNode.setLooping(false);
		}		
		else if(actiondId >= 1700 && actiondId <= 1700 + achieveItems.length - 1)
		{
			// Finds the i with 1700+i equal to the id and forwards that same id.
			for(int i = 0; i < achieveItems.length; ++i)
			{
				if(actiondId == 1700 + i)
				{
					if(listener != null)
					{
						listener.onMessage(1700 + i);
					}
				}
			}
		}
		else if(actiondId == 1724)
		{
			if(listener != null)
			{
				listener.onMessage(1724);
			}
		}	
		else if(actiondId == 3101)
		{
			// 删除对话框
			if(listDialog != null)
			{
				rootNode.detachChild(listDialog);
				listDialog = null;
			}
			
			if(listener != null)
			{
				listener.onMessage(3101);
			}
		}		
		else if(actiondId == 1726)
		{
			if(listener != null)
			{
				listener.onMessage(1726);
			}
		}
		else if(actiondId == 2201)
		{
			// 删除对话框
			if(textDialog != null)
			{
				rootNode.detachChild(textDialog);
				textDialog = null;
			}
			if(listener != null)
			{
				listener.onMessage(actiondId);
			}
		}
	}

	@Override
	public void onTouch(TouchPoint event) 
	{
		// While not interactive, the header buttons and scrollers get no touches but dialogs still
		// do, and listDialog takes priority over textDialog.
		if(interactive)
		{
			if(event == null) return;
			touchGroup.dispatchTouch(event);
			if(collectScroll != null && AppUtils.maskEquals(tabFlags, 0x0100, 0xff00))
			{
				collectScroll.onTouchEvent(event);
			}
			if(targetScroll != null && AppUtils.maskEquals(tabFlags, 0x0200, 0xff00))
			{
				targetScroll.onTouchEvent(event);
			}				
		}
		if(listDialog != null)
		{
			listDialog.onTouch(event);
		}
		else if(textDialog != null)
		{
			textDialog.onTouch(event);
		}
	}

	@Override
	public void draw2(Canvas canvas, Paint paint) 
	{		
		// 清除画布
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		rootNode.draw(canvas, paint);
	}

	@Override
	public void release() 
	{
		// Disposes both button groups, then releases rootNode's tree and any list dialog.
		collectGroup.disposeAll();
		touchGroup.disposeAll();
		rootNode.release();
		if(listDialog != null)
		{
			listDialog.release();
		}
	}
	
	public void refreshScore()
	{
		scoreText.setText(new StringBuilder().append(AchievementManager.getInstance().getTotalScore()).toString());
	}
	
	public void refreshRank()
	{
		rankText.setText(new StringBuilder().append(AchievementManager.getInstance().getRank()).toString());
	}
	
	public void setPlayerName(String name)
	{
		// Shows the name read back from AchievementManager after storing it, so the label matches
		// what the manager keeps.
		AchievementManager.getInstance().setName(name);
		nameText.setText(AchievementManager.getInstance().getName());
	}
	
	public void showListDialog(ArrayList infos)
	{
		// The popup gets this screen as its listener and is added to rootNode; from then on it
		// receives touches ahead of textDialog.
		listDialog = new RankPopup(this, infos);
		rootNode.addChild(listDialog);
	}
	
	/**
	 * Defaults to true, so touches reach the buttons and scrollers until setInteractive(false) is
	 * called.
	 */
	private boolean interactive = true;
	public void setInteractive(boolean interactive) 
	{
		this.interactive = interactive;
	}
	
	private Sprite collectCountIcon;
	private TextScroller collectCountText;
	public void refreshCollectCount() 
	{
		int pendingCount = AchievementManager.getInstance().getPendingLevelCount();
		// At zero or below, both are set non-looping and the text keeps its last value.
		if(pendingCount > 0)
		{
			collectCountText.setLooping(true);
			collectCountIcon.setLooping(true);
			collectCountText.setText(Integer.toString(pendingCount));
		}
		else
		{
			collectCountText.setLooping(false);
			collectCountIcon.setLooping(false);
		}
	}
	
	// 金币同步
	public void refreshGold() {
		// %,d groups digits using the default locale, so 1234567 becomes 1,234,567 under an
		// English locale.
		goldText.setText(String.format("%,d", PlayerProfile.getInstance().refreshGoldCheck()));
	}
	
	public void showTextDialog(String content)
	{
		// 有另一个在进行
		if(textDialog != null)
		{
			rootNode.detachChild(textDialog);
			textDialog = null;
		}
		// OK id 2201 brings the dialog's confirm back to onEvent, which detaches it and tells the
		// listener.
		textDialog = new CongratLayer(this, content, (byte) 0);
		textDialog.setOkActionId(2201);
		rootNode.addChild(textDialog);
	}
}
