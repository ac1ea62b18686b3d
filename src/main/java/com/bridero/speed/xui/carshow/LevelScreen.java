/*
 * Builds and runs a level-selection screen. start() assembles a sprite tree under rootGroup, loads
 * mode, terrain and map-preview bitmaps for 20 level slots, and calls initBars() to lay out a
 * clipped, swipeable strip of level thumbnails with one hit button each. The SwipeScroller moves
 * that strip through the ScrollTarget methods, whose Y axis is mapped onto the strip's horizontal
 * offset. Each stop() call advances the scroller, ticks the buttons and realigns the thumbnail hit
 * areas with the scrolled strip. refreshLevel() sets the detail panel, lock state, stars and
 * start/activate button by comparing selectedIndex with PlayerProfile.levelProgress, and onEvent
 * forwards most action ids to the MessageListener; start() must run before refreshLevel(), the
 * scroll helpers and release().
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
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;

import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.core.MessageListener;
import com.bridero.speed.xui.popup.ActivationPopup;
import com.bridero.speed.xui.popup.CongratLayer;
import com.bridero.speed.xui.popup.PopupStory;
import com.bridero.speed.xui.popup.ShopPopup;
import com.bridero.speed.xui.widget.LevelThumb;
import com.bridero.speed.xui.widget.LockPanel;
import com.bridero.speed.xui.widget.TypewriterText;
import com.raldador.race_mm2.R;

/**
 * Implements Renderable for start, draw2, stop and release, EventListener for button action ids,
 * and ScrollTarget so the SwipeScroller can read and write the thumbnail strip's offset.
 */
public final class LevelScreen
  implements Renderable, EventListener, ScrollTarget
{
  private Button2 activateButton;
  private ActivationPopup activateDialog;
  private Button2[] barButtons;
  private ButtonGroup barGroup;
  /**
   * Cursor slot of the selection within the visible window of visibleCount thumbnails; the scroll
   * helpers keep it between 0 and visibleCount - 1, and initBars derives it from selectedIndex.
   */
  private int barIndex = 0;
  /**
   * Left edge of the thumbnail strip (100 after initBars). barRight is the right edge, barSpan
   * their difference and barTotal the summed width of all thumbnails; barSpan and barTotal
   * together give the scroller's limit.
   */
  private int barLeft;
  private int barRight;
  private int barSpan;
  private int barTotal;
  private Button2 backButton;
  private Bitmap cityBg;
  private TypewriterText descriptionView;
  private Bitmap greenBg;
  private Button2 leftButton;
  private MessageListener listener;
  private Sprite barClip;
  private Sprite barContainer;
  /**
   * Twenty thumbnails indexed by level. barButtons holds one hit button per thumbnail, with action
   * id 1300 + index.
   */
  private LevelThumb[] bars;
  private Rect bounds;
  private TextScroller goldRewardText;
  private Button2 goldFlash;
  /**
   * When false, onTouch drops every touch, including touches for open dialogs.
   */
  private boolean interactive = true;
  private TextScroller levelNameText;
  /**
   * Per-level bitmaps filled in start(), indexed like bars. Several slots share one Bitmap object,
   * and a map slot whose mapID matches none of the known ids stays null.
   */
  private Bitmap mapBitmaps[] = new Bitmap[20];
  private Sprite mapPreview;
  private Sprite modeIcon;
  private Bitmap modeBitmaps[] = new Bitmap[20];
  /**
   * Holds the fixed screen buttons. Thumbnail buttons live separately in barGroup, which is
   * reached through the scroller's listener.
   */
  private ButtonGroup scene;
  private SwipeScroller scroller;
  private Button2 rightButton;
  private Sprite star1;
  private Sprite star2;
  private Sprite star3;
  private Sprite starBg;
  private Button2 startButton;
  private PopupStory startDialog;
  /**
   * Set on the first 2803 event, so the start message 1322 is forwarded at most once from that
   * path; nothing in this class clears it.
   */
  private boolean startClicked = false;
  private Bitmap snowBg;
  private Bitmap standardModeIcon;
  private Bitmap survivalModeIcon;
  /**
   * Level shown in the detail panel. It is -1 until start() reads the profile, and initBars,
   * refreshLevel and the scroll helpers index arrays with it, so they need it in 0..19.
   */
  private int selectedIndex = -1;
  /**
   * Number of thumbnails that fit in the strip window at once. It bounds barIndex and the initial
   * strip offset.
   */
  private int visibleCount = 4;
  private Sprite introBg;
  private Bitmap sandBg;
  private Sprite rootGroup;
  private Sprite levelBg;
  private Sprite levelTitle;
  private Sprite title;
  private Sprite goldBar;
  private TextScroller goldText;
  private CongratLayer messageDialog;
  private Bitmap timeModeIcon;
  private Sprite targetIcon;
  private Sprite awardIcon;
  private TextScroller targetText;
  private Sprite terrainBg;
  private Bitmap terrainBitmaps[] = new Bitmap[20];
  private LockPanel unlockButton;
  private ShopPopup popup;

  /**
   * Only stores the listener; every widget is built in start().
   */
  public LevelScreen(MessageListener paramMessageListener)
  {
    this.listener = paramMessageListener;
  }

  public final void setBarIndex(int paramInt)
  {
    this.barIndex = paramInt;
  }

  /**
   * Builds the clipped thumbnail strip and its hit buttons. It needs rootGroup to exist and
   * selectedIndex to be valid, so start() calls it after setting both.
   */
  private void initBars()
  {
    this.barLeft = 100;
    this.barRight = 700;
    this.scroller = new SwipeScroller(this, (byte)0);
    // Axis 1 goes with the Y limits set below. The scroller writes its Y value through setY, which
    // this class applies to the strip's horizontal offset.
    this.scroller.setAxis(1);
    this.scroller.setBounds(100.0F, 58.0F, 680.0F, 173.0F);
    this.scroller.clearMaxY();
    this.scroller.setMinY(0.0F);
    LevelThumb.loadShared();
    this.barClip = new Sprite();
    this.barClip.setOffsetX(0.0F);
    this.barClip.setOffsetY(0.0F);
    this.barContainer = new Sprite();
    this.barContainer.setOffsetX(0.0F);
    this.barContainer.setOffsetY(0.0F);
    // barClip clips barContainer to this rectangle, so only thumbnails between x 100 and 700 and y
    // 58 to 173 are drawn while the container slides.
    this.bounds = new Rect(this.barLeft, 58, this.barRight, 173);
    this.barClip.setClipRect(this.bounds);
    this.barClip.addChild(this.barContainer);
    this.barSpan = (this.barRight - this.barLeft);
    this.rootGroup.addChild(this.barClip);
    this.bars = new LevelThumb[20];
    int i = 0;
    while (i < this.bars.length)
    {
      this.bars[i] = new LevelThumb(i);
      LevelThumb thumb = this.bars[i];
      // Thumb i is placed by its centre: barLeft + width/2 + i*width. With width 150, thumb 0 sits
      // at 175 and thumb 3 at 625. The value from getWidth is treated as both slot width and
      // spacing.
      int x = this.barLeft + thumb.getWidth() / 2 + i * thumb.getWidth();
      int y = 55 + thumb.getHeight() / 2;
      thumb.setOffsetX(x);
      thumb.setOffsetY(y);
      this.barContainer.addChild(this.bars[i]);
      // Sums the widths of all 20 thumbnails; with width 150 the total reaches 3000.
      this.barTotal += this.bars[i].getWidth();
      i++;
    }
    this.bars[this.selectedIndex].setSelected(true);
    this.scroller.setMinY(this.bars[0].getWidth());
    // When the strip is wider than its 600-pixel window, the scroll limit is the negative
    // overflow: a 3000 total minus 600 gives a minimum of -2400, which brings the last thumbnail
    // to the right edge.
    if (this.barTotal > this.barSpan)
    {
      this.scroller.setMinY(-(this.barTotal - this.barSpan));
    }
    else
    {
      this.scroller.setMinY(0.0F);
    }
    // Shift the bar strip so the selected level is in view
    if (this.selectedIndex < this.bars.length - this.visibleCount)
    {
      // For the first 16 levels, the selected thumbnail is scrolled to the left edge and the
      // cursor is slot 0. For example, selection 5 with width 150 gives an offset of -750.
      this.barContainer.setOffsetX(-this.selectedIndex * this.bars[0].getWidth());
      this.barIndex = 0;
    }
    else
    {
      // Near the end, the strip stops at its last full window and the cursor moves instead.
      // Selection 18 gives an offset of -16 widths and barIndex 2.
      this.barContainer.setOffsetX(-this.bars[0].getWidth() * (this.bars.length - this.visibleCount));
      this.barIndex = (this.selectedIndex - (this.bars.length - this.visibleCount));
    }
    this.barGroup = new ButtonGroup();
    this.barButtons = new Button2[this.bars.length];
    int i14 = 0;
    while (true)
    {
      if (i14 >= this.barButtons.length)
        break;
      this.barButtons[i14] = new Button2(0, 0, 0, 0);
      // Action ids 1300 to 1319 map one-to-one to level indexes; onEvent checks this same range.
      this.barButtons[i14].setActionId(i14 + 1300);
      this.barButtons[i14].setListener(this);
      // Initial hit position at the unscrolled slot. stop() recomputes it on each call with the
      // strip offset added.
      this.barButtons[i14].setPosition(100 + this.bars[i14].getWidth() * i14, 55);
      this.barButtons[i14].setBounds(0, 0, this.bars[i14].getWidth(), this.bars[i14].getHeight());
      this.barGroup.addButton(this.barButtons[i14]);
      i14++;
    }
    // Thumbnail buttons get touches only through the scroller, since onTouch dispatches to scene
    // and the scroller but not to barGroup.
    this.scroller.setListener(this.barGroup);
  }

  @Override
  public final void start()
  {
    // The default selection is the player's progress level. It is clamped to the last configured
    // level when progress runs past the end.
    this.selectedIndex = PlayerProfile.getInstance().levelProgress;
    LevelManager localLevelManager = LevelManager.getInstance();
    if (this.selectedIndex > LevelManager.getInstance().levels.size() - 1)
    {
      this.selectedIndex = LevelManager.getInstance().levels.size() - 1;
    }
    this.scene = new ButtonGroup();
    this.rootGroup = new Sprite();
    this.rootGroup.setOffsetX(0.0F);
    this.rootGroup.setOffsetY(0.0F);
    this.levelBg = new Sprite("level/level_bg.jpg");
    this.levelBg.setOffsetX(400.0F);
    this.levelBg.setOffsetY(240.0F);
    this.rootGroup.addChild(this.levelBg);
    this.title = new Sprite("common/title.png");
    this.title.setOffsetX(335.0F);
    this.title.setOffsetY(29.0F);
    this.rootGroup.addChild(this.title);
    this.levelTitle = new Sprite("level/level_title.png");
    this.levelTitle.setOffsetX(335.0F);
    this.levelTitle.setOffsetY(29.0F);
    this.rootGroup.addChild(this.levelTitle);
    this.goldBar = new Sprite("common/gold_bar.png");
    this.goldBar.setOffsetX(687.0F);
    this.goldBar.setOffsetY(29.0F);
    this.rootGroup.addChild(this.goldBar);
    this.goldFlash = Button2.createFromViews(new FrameAnimation("common/goldFlash/goldFlash", this, 1221));
    this.goldFlash.setPosition(600, 29);
    this.rootGroup.addChild(this.goldFlash);
    this.goldFlash.setActionId(1326);
    this.goldFlash.setListener(this);
    this.scene.addButton(this.goldFlash);
    this.goldFlash.setBounds(-20, -20, 220, 38);
    // %,d adds grouping separators, so 12345 becomes 12,345 in an English locale; refreshGold()
    // builds the same string.
    this.goldText = new TextScroller(String.format("%,d", new Object[] { Integer.valueOf(PlayerProfile.getInstance().refreshGoldCheck()) }), 25, 10);
    // -256 is the packed ARGB value 0xFFFFFF00, opaque yellow; -1, used further down, is opaque
    // white.
    this.goldText.setColor(-256);
    this.goldText.setOffsetX(this.goldBar.getOffsetX() + 80.0F);
    this.goldText.setOffsetY(this.goldBar.getOffsetY());
    this.rootGroup.addChild(this.goldText);
    this.backButton = Button2.createFromAsset("common/back.png");
    this.backButton.setPosition(7, 10);
    this.backButton.setActionId(1321);
    this.backButton.setBounds(-10, -8, 97, 53);
    this.backButton.setListener(this);
    this.scene.addButton(this.backButton);
    this.rootGroup.addChild(this.backButton);
    this.startButton = Button2.createFromAsset("level/level_btn_start.png");
    this.startButton.setPosition(596, 406);
    this.startButton.setActionId(1322);
    this.startButton.setListener(this);
    this.scene.addButton(this.startButton);
    this.rootGroup.addChild(this.startButton);
    // Start and activate share one position. Activate starts with setLooping(false), and
    // refreshLevel decides which of the two is on.
    this.activateButton = Button2.createFromAsset("level/level_btn_activation.png");
    this.activateButton.setPosition(596, 406);
    this.activateButton.setActionId(1327);
    this.activateButton.setListener(this);
    this.scene.addButton(this.activateButton);
    this.rootGroup.addChild(this.activateButton);
    this.activateButton.setLooping(false);
    this.leftButton = Button2.createFromAsset("level/level_left.png");
    this.leftButton.setPosition(20, 76);
    this.leftButton.setActionId(1323);
    this.leftButton.setBounds(-10, -10, 72, 81);
    this.leftButton.setListener(this);
    this.scene.addButton(this.leftButton);
    this.rootGroup.addChild(this.leftButton);
    this.rightButton = Button2.createFromAsset("level/level_right.png");
    this.rightButton.setPosition(728, 76);
    this.rightButton.setActionId(1324);
    this.rightButton.setBounds(-10, -10, 72, 81);
    this.rightButton.setListener(this);
    this.scene.addButton(this.rightButton);
    this.rootGroup.addChild(this.rightButton);
    // Arrows are switched off at the ends: index 0 turns off the left arrow and 19 the right one.
    if (this.selectedIndex == 0)
      this.leftButton.setLooping(false);
    if (this.selectedIndex == 19)
      this.rightButton.setLooping(false);
    this.standardModeIcon = BitmapRenderer.loadBitmap("level/level_mode_standard.png");
    this.timeModeIcon = BitmapRenderer.loadBitmap("level/level_mode_time.png");
    this.survivalModeIcon = BitmapRenderer.loadBitmap("level/level_mode_survival.png");
    this.snowBg = BitmapRenderer.loadBitmap("level/level_snow.jpg");
    this.greenBg = BitmapRenderer.loadBitmap("level/level_green.jpg");
    this.sandBg = BitmapRenderer.loadBitmap("level/level_sand.jpg");
    this.cityBg = BitmapRenderer.loadBitmap("level/level_city.jpg");
    // Each preview is scaled by 1.5 once here and then shared by every level slot that uses that
    // map.
    Bitmap map601Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map601_road_preview), 1.5F);
    Bitmap map602Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map602_road_preview), 1.5F);
    Bitmap map603Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map603_road_preview), 1.5F);
    Bitmap map604Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map604_road_preview), 1.5F);
    Bitmap map605Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map605_road_preview), 1.5F);
    Bitmap map607Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map607_road_preview), 1.5F);
    Bitmap map608Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map608_road_preview), 1.5F);
    Bitmap map610Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map610_road_preview), 1.5F);
    Bitmap map609Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map609_road_preview), 1.5F);
    Bitmap map651Preview = BitmapRenderer.scaleBitmap(AppUtils.loadBitmap(R.raw.map651_road_preview), 1.5F);
    int i2 = 0;
    while (i2 < 20)
    {
      // Fills all 20 slots, calling getLevel for each index 0..19.
      LevelInfo localLevelInfo = localLevelManager.getLevel(i2);
      // Mode 2 gets the time icon, mode 1 the survival icon, and any other value the standard
      // icon.
      if (localLevelInfo.mode == 2)
        this.modeBitmaps[i2] = this.timeModeIcon;
      else if (localLevelInfo.mode == 1)
        this.modeBitmaps[i2] = this.survivalModeIcon;
      else
        this.modeBitmaps[i2] = this.standardModeIcon;
      // Terrain is chosen by substring of the level name, checked in the order city, sand, snow,
      // with green as the fallback. A name containing both city and snow gets city.
      if (localLevelInfo.name.indexOf("city") != -1)
        this.terrainBitmaps[i2] = this.cityBg;
      else if (localLevelInfo.name.indexOf("sand") != -1)
        this.terrainBitmaps[i2] = this.sandBg;
      else if (localLevelInfo.name.indexOf("snow") != -1)
        this.terrainBitmaps[i2] = this.snowBg;
      else
        this.terrainBitmaps[i2] = this.greenBg;
      // mapID is compared ignoring case. An id outside these ten leaves the slot at its array
      // default of null.
      if (localLevelInfo.mapID.equalsIgnoreCase("map601"))
        this.mapBitmaps[i2] = map601Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map602"))
        this.mapBitmaps[i2] = map602Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map603"))
        this.mapBitmaps[i2] = map603Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map604"))
        this.mapBitmaps[i2] = map604Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map605"))
        this.mapBitmaps[i2] = map605Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map607"))
        this.mapBitmaps[i2] = map607Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map608"))
        this.mapBitmaps[i2] = map608Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map609"))
        this.mapBitmaps[i2] = map609Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map610"))
        this.mapBitmaps[i2] = map610Preview;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map651"))
        this.mapBitmaps[i2] = map651Preview;
      i2++;
    }
    // These detail widgets start with the selected level's data. refreshLevel at the end sets them
    // again and applies lock and star state.
    this.terrainBg = new Sprite(this.terrainBitmaps[this.selectedIndex]);
    this.terrainBg.setOffsetX(198.0F);
    this.terrainBg.setOffsetY(325.0F);
    this.rootGroup.addChild(this.terrainBg);
    this.mapPreview = new Sprite(this.mapBitmaps[this.selectedIndex]);
    this.mapPreview.setOffsetX(198.0F);
    this.mapPreview.setOffsetY(315.0F);
    this.rootGroup.addChild(this.mapPreview);
    this.introBg = new Sprite("level/level_introducebg.png");
    this.introBg.setOffsetX(198.0F);
    this.introBg.setOffsetY(429.0F);
    this.rootGroup.addChild(this.introBg);
    this.descriptionView = new TypewriterText(LevelManager.levelBlurbs[this.selectedIndex], 20);
    this.descriptionView.setWrapWidth(350);
    this.descriptionView.setLineSpacing(8);
    this.descriptionView.setAlign((byte)1);
    this.descriptionView.startTyping();
    this.descriptionView.setColor(-1);
    this.descriptionView.setOffsetX(27.0F);
    this.descriptionView.setOffsetY(405.0F);
    this.rootGroup.addChild(this.descriptionView);
    this.targetText = new TextScroller(LevelManager.difficultyLabels[this.selectedIndex], 20, 24);
    this.targetText.setOffsetX(368.0F);
    this.targetText.setOffsetY(432.0F);
    this.rootGroup.addChild(this.targetText);
    this.targetIcon = new Sprite("level/level_target.png");
    this.targetIcon.setOffsetX(497.0F);
    this.targetIcon.setOffsetY(211.0F);
    this.rootGroup.addChild(this.targetIcon);
    this.awardIcon = new Sprite("level/level_award.png");
    this.awardIcon.setOffsetX(497.0F);
    this.awardIcon.setOffsetY(320.0F);
    this.rootGroup.addChild(this.awardIcon);
    this.levelNameText = new TextScroller(LevelManager.getInstance().getLevel(this.selectedIndex).getDescription(), 29, 24);
    this.levelNameText.setColor(-1);
    this.levelNameText.setOffsetX(762.0F);
    this.levelNameText.setOffsetY(249.0F);
    this.rootGroup.addChild(this.levelNameText);
    // The reward here always uses column 0; refreshLevel switches to column 1 for finished levels.
    this.goldRewardText = new TextScroller("\u91d1\u5e01" + GameTables.LEVEL_REWARDS[this.selectedIndex][0], 29, 24);
    this.goldRewardText.setColor(-1);
    this.goldRewardText.setOffsetX(762.0F);
    this.goldRewardText.setOffsetY(356.0F);
    this.rootGroup.addChild(this.goldRewardText);
    this.modeIcon = new Sprite(this.modeBitmaps[this.selectedIndex]);
    this.modeIcon.setOffsetX(725.0F);
    this.modeIcon.setOffsetY(218.0F);
    this.rootGroup.addChild(this.modeIcon);
    this.starBg = new Sprite("level/level_star_bg.png");
    this.starBg.setOffsetX(198.0F);
    this.starBg.setOffsetY(209.0F);
    this.starBg.setLooping(false);
    this.rootGroup.addChild(this.starBg);
    // Stars are placed right to left: star1 at x 357, star2 at 320 and star3 at 283. All start off
    // until refreshLevel decides.
    this.star1 = new Sprite("level/level_star.png");
    this.star1.setOffsetX(357.0F);
    this.star1.setOffsetY(209.0F);
    this.star1.setLooping(false);
    this.rootGroup.addChild(this.star1);
    this.star2 = new Sprite("level/level_star.png");
    this.star2.setOffsetX(320.0F);
    this.star2.setOffsetY(209.0F);
    this.star2.setLooping(false);
    this.rootGroup.addChild(this.star2);
    this.star3 = new Sprite("level/level_star.png");
    this.star3.setOffsetX(283.0F);
    this.star3.setOffsetY(209.0F);
    this.star3.setLooping(false);
    this.rootGroup.addChild(this.star3);
    this.unlockButton = new LockPanel(this);
    this.unlockButton.setOffsetX(198.0F);
    this.unlockButton.setOffsetY(315.0F);
    this.rootGroup.addChild(this.unlockButton);
    // Runs after rootGroup and selectedIndex are ready and before the popup, so the popup is added
    // to rootGroup after the strip.
    initBars();
    this.popup = new ShopPopup(this, 1);
    this.popup.setOffsetX(0.0F);
    this.popup.setOffsetY(0.0F);
    this.rootGroup.addChild(this.popup);
    this.popup.setLooping(false);
    // Final pass that applies the lock, star and button state the constructors above leave unset.
    refreshLevel();
  }

  @Override
  public final void setY(float paramFloat)
  {
    // ScrollTarget writes go to the strip's horizontal offset. With axis 1, the scroller's Y value
    // is what moves the thumbnails sideways.
    this.barContainer.setOffsetX(paramFloat);
  }

  /**
   * Only stores the index. The panel changes only when refreshLevel runs, and the highlight only
   * through setBarSelected.
   */
  public final void setSelectedIndex(int paramInt)
  {
    this.selectedIndex = paramInt;
  }

  public final void setBarSelected(int paramInt, boolean paramBoolean)
  {
    this.bars[paramInt].setSelected(paramBoolean);
  }

  /**
   * Routes action ids. Most are forwarded unchanged when a listener is set, and a few are handled
   * here first. 1224 is forwarded and then passes through the rest of the chain without matching
   * anything else.
   */
  @Override
  public final void onEvent(TouchEvent paramTouchEvent)
  {
    int i = 0;
    int j = paramTouchEvent.getActionId();
    if ((j == 1224) && (this.listener != null))
    {
      this.listener.onMessage(1224);
    }
    if (j == 1321)
    {
      if (this.listener != null)
      {
        this.listener.onMessage(1321);
      }
    }
    else if (j == 1322)
    {
      if (this.listener != null)
      {
        // While activation stage 1 is active, start always targets level 0, whatever the
        // selection.
        if (PlayerProfile.getInstance().isActivationStage1())
          this.selectedIndex = 0;
        // Starting the level equal to the player's progress first shows its pre-race dialogue
        // instead of forwarding 1322. Any earlier level starts directly.
        if (this.selectedIndex == PlayerProfile.getInstance().levelProgress)
        {
          this.startDialog = new PopupStory(this, LevelManager.preRaceDialogues[this.selectedIndex]);
          this.startDialog.enableAutoAdvance();
          this.rootGroup.addChild(this.startDialog);
          this.startDialog.showCurrentLine();
        }
        else
        {
          this.listener.onMessage(1322);
        }
      }
    }
    else if (j == 1323)
    {
      if (this.listener != null)
      {
        this.listener.onMessage(1323);
      }
    }
    else if (j == 1324)
    {
      if (this.listener != null)
      {
        this.listener.onMessage(1324);
      }
    }
    else if ((j >= 1300) && (j <= 1319))
    {
      // Forwards the matching bar id unchanged. Only 1300 + i with i below 20 can match, which the
      // range check already ensures.
      while (i < this.bars.length)
      {
        if ((j == i + 1300) && (this.listener != null))
        {
          this.listener.onMessage(i + 1300);
        }
        i += 1;
      }
    }
    else if (j == 1327)
    {
      if (this.listener != null)
      {
        this.listener.onMessage(j);
      }
    }
    else if ((j != 2901) && (j != 2902))
    {
      if (j == 2803)
      {
        // 2803 sends the start message 1322 only the first time, guarded by startClicked.
        if ((this.listener != null) && (!this.startClicked))
        {
          this.startClicked = true;
          this.listener.onMessage(1322);
        }
      }
      else if ((j != 2503) && (j != 2501))
      {
        // 2501 and 2503 skipped the check above and are forwarded by the branch below. 2502 plays
        // a click and turns the activation dialog to its next page.
        if (j == 2502)
        {
          if (this.activateDialog != null)
          {
            SoundManager.getInstance().playClick();
            this.activateDialog.nextPage();
          }
        }
        else if (j == 2201)
        {
          // 2201 is the OK id set in showMessage. The message dialog is removed before the id is
          // forwarded, so touches return to the main screen.
          if (this.messageDialog != null)
          {
            this.rootGroup.detachChild(this.messageDialog);
            this.messageDialog = null;
          }
          if (this.listener != null)
          {
            this.listener.onMessage(j);
          }
        }
      }
      else if (this.listener != null)
      {
        this.listener.onMessage(j);
      }
    }
    else if (this.listener != null)
    {
      this.listener.onMessage(j);
    }
  }

  /**
   * Only the topmost open layer gets the touch, in the order startDialog, activateDialog,
   * messageDialog. The fixed buttons and the scroller get it only when none of these is open.
   */
  @Override
  public final void onTouch(TouchPoint paramTouchPoint)
  {
    if (this.interactive)
    {
      if (this.startDialog != null)
      {
        this.startDialog.onTouch(paramTouchPoint);
      }
      else if (this.activateDialog != null)
      {
        this.activateDialog.onTouch(paramTouchPoint);
      }
      else if (this.messageDialog != null)
      {
        this.messageDialog.onTouch(paramTouchPoint);
      }
      else
      {
        // scene handles the fixed buttons first, then the scroller handles swipes and feeds
        // barGroup.
        this.scene.dispatchTouch(paramTouchPoint);
        if (this.scroller != null)
        {
          this.scroller.onTouchEvent(paramTouchPoint);
        }
      }
    }
  }

  @Override
  public final void draw2(Canvas paramCanvas, Paint paramPaint)
  {
    // Clears the canvas to transparent with CLEAR mode before drawing, so nothing from the
    // previous draw remains.
    paramCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
    this.rootGroup.draw(paramCanvas, paramPaint);
  }

  /**
   * Replaces any open message dialog rather than stacking a second one. Its OK button sends 2201,
   * which onEvent uses to close it.
   */
  public final void showMessage(String paramString)
  {
    if (this.messageDialog != null)
    {
      this.rootGroup.detachChild(this.messageDialog);
      this.messageDialog = null;
    }
    this.messageDialog = new CongratLayer(this, paramString, (byte)0);
    this.messageDialog.setOkActionId(2201);
    this.rootGroup.addChild(this.messageDialog);
  }

  public final void setLeftArrowVisible(boolean paramBoolean)
  {
    this.leftButton.setLooping(paramBoolean);
  }

  /**
   * Update pass: advances the scroller, ticks both button groups, realigns thumbnail hit areas and
   * advances any open popup or dialog. Every object is null-checked, so a call before start() does
   * nothing.
   */
  @Override
  public final void stop()
  {
    if (this.scroller != null)
      this.scroller.animate();
    if (this.scene != null)
      this.scene.tickAll();
    if (this.barGroup != null)
    {
      this.barGroup.tickAll();
      int i = 0;
      while (true)
      {
        if (i >= this.barButtons.length)
          break;
        // Hit x = barLeft + width * i + strip offset, so the buttons track the scrolled
        // thumbnails. With width 150 and offset -300, button 2 sits at x 100. Thumbnails are
        // positioned by centre, while buttons use the slot's left edge.
        this.barButtons[i].setPosition((int)(this.barLeft + this.bars[i].getWidth() * i + this.barContainer.getOffsetX()), 55);
        this.barButtons[i].setBounds(0, 0, this.bars[i].getWidth(), this.bars[i].getHeight());
        i += 1;
      }
    }
    if (this.unlockButton != null)
      this.unlockButton.animate();
    if (this.popup != null)
      this.popup.stop();
    if (this.startDialog != null)
      this.startDialog.stop();
    if (this.activateDialog != null)
      this.activateDialog.stop();
    if (this.messageDialog != null)
      this.messageDialog.stop();
  }

  /**
   * Only one scroll axis is driven here, so X writes are ignored.
   */
  @Override
  public final void setX(float paramFloat)
  {
  }

  public final void setRightArrowVisible(boolean paramBoolean)
  {
    this.rightButton.setLooping(paramBoolean);
  }

  /**
   * Disposes both button groups and the sprite tree. It assumes start() has run, since barGroup
   * and scene are not null-checked.
   */
  @Override
  public final void release()
  {
    this.barGroup.disposeAll();
    this.scene.disposeAll();
    this.rootGroup.release();
  }

  public final void setInteractive(boolean paramBoolean)
  {
    this.interactive = paramBoolean;
  }

  @Override
  public final float getY()
  {
    // Reads back the offset setY writes, so the scroller sees offsets set directly by initBars and
    // the scroll helpers too.
    return this.barContainer.getOffsetX();
  }

  @Override
  public final float getX()
  {
    // Returns the strip's vertical offset, which initBars sets to 0 and nothing in this class
    // changes.
    return this.barContainer.getOffsetY();
  }

  /**
   * Sets the detail panel for selectedIndex by comparing it with PlayerProfile.levelProgress: a
   * lower index is finished, an equal one is the current level, and a higher one is locked.
   */
  public final void refreshLevel()
  {
    this.terrainBg.setBitmap(this.terrainBitmaps[this.selectedIndex]);
    this.mapPreview.setBitmap(this.mapBitmaps[this.selectedIndex]);
    this.descriptionView.setText(LevelManager.levelBlurbs[this.selectedIndex]);
    this.descriptionView.startTyping();
    this.targetText.setText(LevelManager.difficultyLabels[this.selectedIndex]);
    this.levelNameText.setText(LevelManager.getInstance().getLevel(this.selectedIndex).getDescription());
    // Already finished levels show the second reward column
    int i = this.selectedIndex >= PlayerProfile.getInstance().levelProgress ? 0 : 1;
    // Example: with progress 5, selection 3 reads column 1, while selection 5 or 7 reads column 0.
    this.goldRewardText.setText(new StringBuilder("\u91d1\u5e01").append(GameTables.LEVEL_REWARDS[this.selectedIndex][i]).toString());
    this.modeIcon.setBitmap(this.modeBitmaps[this.selectedIndex]);
    int j = this.selectedIndex;
    int k = PlayerProfile.getInstance().levelProgress;
    // Current level: the first refresh after it becomes reachable clears the profile's locked
    // flag, shakes the lock panel and sends 1222. Later refreshes find it unlocked and switch the
    // panel off.
    if (j == k)
    {
      if (PlayerProfile.getInstance().levelStates[this.selectedIndex].locked)
      {
        PlayerProfile.getInstance().levelStates[this.selectedIndex].locked = false;
        this.unlockButton.startShake();
        if (this.listener != null)
        {
          this.listener.onMessage(1222);
        }
      }
      else
      {
        this.unlockButton.setLooping(false);
      }
      this.mapPreview.setLooping(true);
      this.descriptionView.setLooping(true);
      this.targetText.setLooping(true);
      this.introBg.setLooping(true);
    }
    else if (j < k)
    {
      // Finished level: the lock panel is off and the details are on.
      this.unlockButton.setLooping(false);
      this.mapPreview.setLooping(true);
      this.descriptionView.setLooping(true);
      this.targetText.setLooping(true);
      this.introBg.setLooping(true);
    }
    else
    {
      // Locked level: the lock panel is on and is relocked if an earlier selection unlocked it;
      // the details are off.
      this.unlockButton.setLooping(true);
      if (!this.unlockButton.isLocked())
        this.unlockButton.relock();
      this.mapPreview.setLooping(false);
      this.descriptionView.setLooping(false);
      this.targetText.setLooping(false);
      this.introBg.setLooping(false);
    }
    // Stars appear only for finished levels.
    if (this.selectedIndex >= PlayerProfile.getInstance().levelProgress)
    {
      this.starBg.setLooping(false);
      this.star1.setLooping(false);
      this.star2.setLooping(false);
      this.star3.setLooping(false);
    }
    else
    {
      this.starBg.setLooping(true);
      if (LevelManager.getInstance().getLevel(this.selectedIndex).mode == 0)
      {
        // For mode 0 levels the stars follow the best rank: rank 3 turns on star1 only, rank 2
        // turns on star1 and star2, and any other rank turns on all three.
        int bestRank = PlayerProfile.getInstance().getBestRank(this.selectedIndex);
        if (bestRank == 3)
        {
          this.star1.setLooping(true);
          this.star2.setLooping(false);
          this.star3.setLooping(false);
        }
        else if (bestRank == 2)
        {
          this.star1.setLooping(true);
          this.star2.setLooping(true);
          this.star3.setLooping(false);
        }
        else
        {
          this.star1.setLooping(true);
          this.star2.setLooping(true);
          this.star3.setLooping(true);
        }
      }
      else
      {
        // Finished levels of any other mode always get all three stars.
        this.star1.setLooping(true);
        this.star2.setLooping(true);
        this.star3.setLooping(true);
      }
    }
    // In activation stage 2, any reachable level shows the activate button instead of start;
    // locked levels keep the start button.
    if ((PlayerProfile.getInstance().isActivationStage2()) && (this.selectedIndex <= PlayerProfile.getInstance().levelProgress))
    {
      this.startButton.setLooping(false);
      this.activateButton.setLooping(true);
    }
    else
    {
      this.startButton.setLooping(true);
      this.activateButton.setLooping(false);
    }
  }

  public final int getSelectedIndex()
  {
    return this.selectedIndex;
  }

  public final void showStartButton()
  {
    this.startButton.setLooping(true);
    this.activateButton.setLooping(false);
  }

  /**
   * Uses thumbnail 0 as the width of every slot. It is valid only after initBars.
   */
  public final int getBarWidth()
  {
    return this.bars[0].getWidth();
  }

  public final void refreshGold()
  {
    this.goldText.setText(String.format("%,d", new Object[] { Integer.valueOf(PlayerProfile.getInstance().refreshGoldCheck()) }));
  }

  /**
   * Moves the cursor one slot left. Stepping past slot 0 instead shifts the strip right by one
   * thumbnail width and keeps the cursor at 0: barIndex 0 becomes -1, the offset gains one width,
   * and barIndex returns to 0. The width comes from bars[selectedIndex], so the selection must be
   * valid.
   */
  public final void scrollBarsBack()
  {
    if (this.barIndex < 0)
      return;
    this.barIndex = this.barIndex - 1;
    Log.v("barIndex", "barIndex:" + this.barIndex);
    if (this.barIndex == -1)
    {
      this.barContainer.setOffsetX(this.barContainer.getOffsetX() + this.bars[this.selectedIndex].getWidth());
      Log.v("barIndex", "inner barIndex:" + this.barIndex);
      this.barIndex = this.barIndex + 1;
    }
  }

  /**
   * Mirror of scrollBarsBack. Stepping past slot visibleCount - 1 shifts the strip left by one
   * width and keeps the cursor there: barIndex 3 becomes 4, the offset loses one width, and
   * barIndex returns to 3.
   */
  public final void scrollBarsForward()
  {
    if (this.barIndex >= this.visibleCount)
      return;
    this.barIndex = this.barIndex + 1;
    Log.v("barIndex", "barIndex:" + this.barIndex);
    if (this.barIndex == this.visibleCount)
    {
      this.barContainer.setOffsetX(this.barContainer.getOffsetX() - this.bars[this.selectedIndex].getWidth());
      Log.v("barIndex", "inner barIndex:" + this.barIndex);
      this.barIndex = this.barIndex - 1;
    }
  }

  /**
   * Creates the activation dialog only when none is open, so repeated calls neither stack dialogs
   * nor replay the sound.
   */
  public final void showActivateDialog()
  {
    if (this.activateDialog == null)
    {
      this.activateDialog = new ActivationPopup(0, this);
      this.rootGroup.addChild(this.activateDialog);
      SoundManager.getInstance().playSound("please_activate");
    }
  }

  /**
   * Detaching the dialog and clearing the field lets onTouch fall through to the next layer and
   * lets showActivateDialog create a fresh dialog later.
   */
  public final void hideActivateDialog()
  {
    if (this.activateDialog != null)
    {
      this.rootGroup.detachChild(this.activateDialog);
      this.activateDialog = null;
    }
  }
}
