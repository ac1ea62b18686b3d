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

public final class LevelScreen
  implements Renderable, EventListener, ScrollTarget
{
  private Button2 activateButton;
  private ActivationPopup activateDialog;
  private Button2[] barButtons;
  private ButtonGroup barGroup;
  private int barIndex = 0;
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
  private LevelThumb[] bars;
  private Rect bounds;
  private TextScroller goldRewardText;
  private Button2 goldFlash;
  private boolean interactive = true;
  private TextScroller levelNameText;
  /**
   * Per-level preview bitmaps, one slot for each of the 20 levels.
   */
  private Bitmap mapBitmaps[] = new Bitmap[20];
  private Sprite mapPreview;
  private Sprite modeIcon;
  private Bitmap modeBitmaps[] = new Bitmap[20];
  private ButtonGroup scene;
  private SwipeScroller scroller;
  private Button2 rightButton;
  private Sprite star1;
  private Sprite star2;
  private Sprite star3;
  private Sprite starBg;
  private Button2 startButton;
  private PopupStory startDialog;
  private boolean startClicked = false;
  private Bitmap snowBg;
  private Bitmap standardModeIcon;
  private Bitmap survivalModeIcon;
  /**
   * -1 until start() reads levelProgress. Every array lookup here uses it as an index.
   */
  private int selectedIndex = -1;
  /**
   * Number of thumbs the 600 px strip shows at once; both the initial strip shift and the
   * scrollBarsForward/scrollBarsBack steps depend on it.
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
   * The listener may be null; every forward in onEvent checks it first.
   */
  public LevelScreen(MessageListener paramMessageListener)
  {
    this.listener = paramMessageListener;
  }

  public final void setBarIndex(int paramInt)
  {
    this.barIndex = paramInt;
  }

  private void initBars()
  {
    this.barLeft = 100;
    this.barRight = 700;
    this.scroller = new SwipeScroller(this, (byte)0);
    this.scroller.setAxis(1);
    this.scroller.setBounds(100.0F, 58.0F, 680.0F, 173.0F);
    this.scroller.clearMaxY();
    this.scroller.setMinY(0.0F);
    LevelThumb.onAttach();
    this.barClip = new Sprite();
    Sprite localSprite1 = this.barClip;
    localSprite1.setOffsetX(0.0F);
    localSprite1.setOffsetY(0.0F);
    this.barContainer = new Sprite();
    Sprite localSprite2 = this.barContainer;
    localSprite2.setOffsetX(0.0F);
    localSprite2.setOffsetY(0.0F);
    // The clip rect limits the drawn strip to x 100..700, y 58..173. Thumbs shifted outside it are
    // not painted.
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
      LevelThumb localLevelThumb1 = this.bars[i];
      int j = this.barLeft;
      LevelThumb localLevelThumb2 = this.bars[i];
      int k = localLevelThumb2.getMirrorX() / 2;
      LevelThumb localLevelThumb3 = this.bars[i];
      int m = localLevelThumb3.getMirrorX();
      // Thumb i is placed by its centre: barLeft + width/2 + i*width. With width 150, thumb 0 sits
      // at 175 and thumb 3 at 625. The value from getMirrorX is treated as both slot width and
      // spacing.
      int n = j + k + i * m;
      LevelThumb localLevelThumb4 = this.bars[i];
      int i1 = localLevelThumb4.getMirrorY() / 2;
      int i2 = 55 + i1;
      localLevelThumb1.setOffsetX(n);
      localLevelThumb1.setOffsetY(i2);
      this.barContainer.addChild(this.bars[i]);
      LevelThumb[] arrayOfLevelThumb = this.bars;
      int i3 = arrayOfLevelThumb[i].getMirrorX();
      this.barTotal += i3;
      i++;
    }
    LevelThumb[] arrayOfLevelThumb2 = this.bars;
    int i4 = this.selectedIndex;
    arrayOfLevelThumb2[i4].setSelected(true);
    SwipeScroller localScrollFeel1 = this.scroller;
    LevelThumb localLevelThumb5 = this.bars[0];
    float f1 = localLevelThumb5.getMirrorX();
    localScrollFeel1.setMinY(f1);
    // Scroll range: the strip can move left until its last thumb reaches barRight. With 20 thumbs
    // of 150 the total is 3000 against a span of 600, so the limit is -2400. If the thumbs fit,
    // the strip cannot move.
    int i5 = this.barTotal;
    int i6 = this.barSpan;
    if (i5 > i6)
    {
      float f2 = -(this.barTotal - this.barSpan);
      this.scroller.setMinY(f2);
    }
    else
    {
      this.scroller.setMinY(0.0F);
    }
    // Shift the bar strip so the selected level is in view
    if (this.selectedIndex < this.bars.length - this.visibleCount)
    {
      Sprite localSprite3 = this.barContainer;
      LevelThumb localLevelThumb7 = this.bars[0];
      float f6 = -this.selectedIndex * localLevelThumb7.getMirrorX();
      localSprite3.setOffsetX(f6);
      this.barIndex = 0;
    }
    else
    {
      Sprite localSprite4 = this.barContainer;
      int i18 = this.bars.length - this.visibleCount;
      LevelThumb localLevelThumb8 = this.bars[0];
      float f7 = -localLevelThumb8.getMirrorX() * i18;
      localSprite4.setOffsetX(f7);
      this.barIndex = (this.selectedIndex - (this.bars.length - this.visibleCount));
    }
    this.barGroup = new ButtonGroup();
    this.barButtons = new Button2[this.bars.length];
    int i14 = 0;
    while (true)
    {
      Button2[] arrayOfButton21 = this.barButtons;
      if (i14 >= arrayOfButton21.length)
        break;
      this.barButtons[i14] = new Button2(0, 0, 0, 0);
      Button2 localButton21 = this.barButtons[i14];
      // Bar buttons carry action ids 1300 + i, so with 20 bars they span 1300..1319. onEvent's
      // range test has to change if the bar count does.
      int i15 = i14 + 1300;
      localButton21.setActionId(i15);
      this.barButtons[i14].setListener(this);
      Button2 localButton22 = this.barButtons[i14];
      int i16 = 100;
      int i17 = i16 + this.bars[i14].getMirrorX() * i14;
      localButton22.setPosition(i17, 55);
      this.barButtons[i14].setBounds(0, 0, this.bars[i14].getMirrorX(), this.bars[i14].getMirrorY());
      this.barGroup.addButton(this.barButtons[i14]);
      i14++;
    }
    // Bar buttons are not in scene; they are wired to the scroller instead. onTouch only reaches
    // them through scroller.onTouchEvent.
    this.scroller.setListener(this.barGroup);
  }

  @Override
  public final void start()
  {
    Object localObject1 = PlayerProfile.getInstance();
    this.selectedIndex = ((PlayerProfile)localObject1).levelProgress;
    LevelManager localLevelManager = LevelManager.getInstance();
    // selectedIndex is clamped to the last level. The 20-slot arrays and bars also require it to
    // stay within 0..19.
    int i = LevelManager.getInstance().levels.size() - 1;
    int j = this.selectedIndex;
    if (j > i)
    {
      int i1 = LevelManager.getInstance().levels.size() - 1;
      this.selectedIndex = i1;
    }
    this.scene = new ButtonGroup();
    this.rootGroup = new Sprite();
    Sprite localSprite1 = this.rootGroup;
    localSprite1.setOffsetX(0.0F);
    localSprite1.setOffsetY(0.0F);
    this.levelBg = new Sprite("level/level_bg.jpg");
    Sprite localSprite2 = this.levelBg;
    localSprite2.setOffsetX(400.0F);
    localSprite2.setOffsetY(240.0F);
    this.rootGroup.addChild(this.levelBg);
    this.title = new Sprite("common/title.png");
    Sprite localSprite3 = this.title;
    localSprite3.setOffsetX(335.0F);
    localSprite3.setOffsetY(29.0F);
    this.rootGroup.addChild(this.title);
    this.levelTitle = new Sprite("level/level_title.png");
    Sprite localSprite4 = this.levelTitle;
    localSprite4.setOffsetX(335.0F);
    localSprite4.setOffsetY(29.0F);
    this.rootGroup.addChild(this.levelTitle);
    this.goldBar = new Sprite("common/gold_bar.png");
    Sprite localSprite5 = this.goldBar;
    localSprite5.setOffsetX(687.0F);
    localSprite5.setOffsetY(29.0F);
    this.rootGroup.addChild(this.goldBar);
    FrameAnimation localFrameAnimation1 = new FrameAnimation("common/goldFlash/goldFlash", this, 1221);
    Button2 localButton1 = Button2.createFromViews(localFrameAnimation1);
    this.goldFlash = localButton1;
    this.goldFlash.setPosition(600, 29);
    this.rootGroup.addChild(this.goldFlash);
    Button2 localButton2 = this.goldFlash;
    localButton2.setActionId(1326);
    this.goldFlash.setListener(this);
    ButtonGroup localButtonGroup1 = this.scene;
    Button2 localButton3 = this.goldFlash;
    localButtonGroup1.addButton(localButton3);
    this.goldFlash.setBounds(-20, -20, 220, 38);
    // "%,d" uses the default locale's grouping, so in an English locale 12345 shows as 12,345.
    TextScroller localTextScroller1 = new TextScroller(String.format("%,d", new Object[] { Integer.valueOf(PlayerProfile.getInstance().refreshGoldCheck()) }), 25, 10);
    this.goldText = localTextScroller1;
    // -256 is the ARGB int 0xFFFFFF00, which is opaque yellow. -1 is opaque white.
    this.goldText.setColor(-256);
    TextScroller localTextScroller2 = this.goldText;
    // The gold text sits 80 px right of the bar: 687 + 80 = 767.
    float f1 = this.goldBar.getOffsetX() + 80.0F;
    localTextScroller2.setOffsetX(f1);
    TextScroller localTextScroller3 = this.goldText;
    float f2 = this.goldBar.getOffsetY();
    localTextScroller3.setOffsetY(f2);
    this.rootGroup.addChild(this.goldText);
    Button2 localButton4 = Button2.createFromAsset("common/back.png");
    this.backButton = localButton4;
    this.backButton.setPosition(7, 10);
    Button2 localButton5 = this.backButton;
    localButton5.setActionId(1321);
    this.backButton.setBounds(-10, -8, 97, 53);
    this.backButton.setListener(this);
    ButtonGroup localButtonGroup2 = this.scene;
    Button2 localButton6 = this.backButton;
    localButtonGroup2.addButton(localButton6);
    Sprite localSprite6 = this.rootGroup;
    Button2 localButton7 = this.backButton;
    localSprite6.addChild(localButton7);
    Button2 localButton8 = Button2.createFromAsset("level/level_btn_start.png");
    this.startButton = localButton8;
    this.startButton.setPosition(596, 406);
    Button2 localButton9 = this.startButton;
    localButton9.setActionId(1322);
    this.startButton.setListener(this);
    ButtonGroup localButtonGroup3 = this.scene;
    Button2 localButton10 = this.startButton;
    localButtonGroup3.addButton(localButton10);
    Sprite localSprite7 = this.rootGroup;
    Button2 localButton11 = this.startButton;
    localSprite7.addChild(localButton11);
    Button2 localButton12 = Button2.createFromAsset("level/level_btn_activation.png");
    this.activateButton = localButton12;
    // Same position as the start button; refreshLevel shows only one of the two.
    this.activateButton.setPosition(596, 406);
    Button2 localButton13 = this.activateButton;
    localButton13.setActionId(1327);
    this.activateButton.setListener(this);
    ButtonGroup localButtonGroup4 = this.scene;
    Button2 localButton14 = this.activateButton;
    localButtonGroup4.addButton(localButton14);
    Sprite localSprite8 = this.rootGroup;
    Button2 localButton15 = this.activateButton;
    localSprite8.addChild(localButton15);
    // setLooping is used in this class as the show/hide switch, as setLeftArrowVisible shows.
    this.activateButton.setLooping(false);
    Button2 localButton16 = Button2.createFromAsset("level/level_left.png");
    this.leftButton = localButton16;
    this.leftButton.setPosition(20, 76);
    Button2 localButton17 = this.leftButton;
    localButton17.setActionId(1323);
    this.leftButton.setBounds(-10, -10, 72, 81);
    this.leftButton.setListener(this);
    ButtonGroup localButtonGroup5 = this.scene;
    Button2 localButton18 = this.leftButton;
    localButtonGroup5.addButton(localButton18);
    Sprite localSprite9 = this.rootGroup;
    Button2 localButton19 = this.leftButton;
    localSprite9.addChild(localButton19);
    Button2 localButton20 = Button2.createFromAsset("level/level_right.png");
    this.rightButton = localButton20;
    this.rightButton.setPosition(728, 76);
    Button2 localButton21 = this.rightButton;
    localButton21.setActionId(1324);
    this.rightButton.setBounds(-10, -10, 72, 81);
    this.rightButton.setListener(this);
    ButtonGroup localButtonGroup6 = this.scene;
    Button2 localButton22 = this.rightButton;
    localButtonGroup6.addButton(localButton22);
    Sprite localSprite10 = this.rootGroup;
    Button2 localButton23 = this.rightButton;
    localSprite10.addChild(localButton23);
    // No left arrow on the first level and no right arrow on level 19.
    if (this.selectedIndex == 0)
      this.leftButton.setLooping(false);
    if (this.selectedIndex == 19)
      this.rightButton.setLooping(false);
    Bitmap localBitmap1 = BitmapRenderer.loadBitmap("level/level_mode_standard.png");
    this.standardModeIcon = localBitmap1;
    Bitmap localBitmap2 = BitmapRenderer.loadBitmap("level/level_mode_time.png");
    this.timeModeIcon = localBitmap2;
    Bitmap localBitmap3 = BitmapRenderer.loadBitmap("level/level_mode_survival.png");
    this.survivalModeIcon = localBitmap3;
    Bitmap localBitmap4 = BitmapRenderer.loadBitmap("level/level_snow.jpg");
    this.snowBg = localBitmap4;
    Bitmap localBitmap5 = BitmapRenderer.loadBitmap("level/level_green.jpg");
    this.greenBg = localBitmap5;
    Bitmap localBitmap6 = BitmapRenderer.loadBitmap("level/level_sand.jpg");
    this.sandBg = localBitmap6;
    Bitmap localBitmap7 = BitmapRenderer.loadBitmap("level/level_city.jpg");
    this.cityBg = localBitmap7;
    Bitmap localBitmap8 = AppUtils.loadBitmap(R.raw.map601_road_preview);
    Bitmap localBitmap9 = BitmapRenderer.scaleBitmap(localBitmap8, 1.5F);
    Bitmap localBitmap10 = AppUtils.loadBitmap(R.raw.map602_road_preview);
    Bitmap localBitmap11 = BitmapRenderer.scaleBitmap(localBitmap10, 1.5F);
    Bitmap localBitmap12 = AppUtils.loadBitmap(R.raw.map603_road_preview);
    Bitmap localBitmap13 = BitmapRenderer.scaleBitmap(localBitmap12, 1.5F);
    Bitmap localBitmap14 = AppUtils.loadBitmap(R.raw.map604_road_preview);
    Bitmap localBitmap15 = BitmapRenderer.scaleBitmap(localBitmap14, 1.5F);
    Bitmap localBitmap16 = AppUtils.loadBitmap(R.raw.map605_road_preview);
    Bitmap localBitmap17 = BitmapRenderer.scaleBitmap(localBitmap16, 1.5F);
    Bitmap localBitmap18 = AppUtils.loadBitmap(R.raw.map607_road_preview);
    Bitmap localBitmap19 = BitmapRenderer.scaleBitmap(localBitmap18, 1.5F);
    Bitmap localBitmap20 = AppUtils.loadBitmap(R.raw.map608_road_preview);
    Bitmap localBitmap21 = BitmapRenderer.scaleBitmap(localBitmap20, 1.5F);
    Bitmap localBitmap22 = AppUtils.loadBitmap(R.raw.map610_road_preview);
    Bitmap localBitmap23 = BitmapRenderer.scaleBitmap(localBitmap22, 1.5F);
    Bitmap localBitmap24 = AppUtils.loadBitmap(R.raw.map609_road_preview);
    Bitmap localBitmap25 = BitmapRenderer.scaleBitmap(localBitmap24, 1.5F);
    Bitmap localBitmap26 = AppUtils.loadBitmap(R.raw.map651_road_preview);
    Bitmap localBitmap27 = BitmapRenderer.scaleBitmap(localBitmap26, 1.5F);
    int i2 = 0;
    // Levels 0..19 are read, so LevelManager must hold at least 20 levels.
    while (i2 < 20)
    {
      LevelInfo localLevelInfo = localLevelManager.getLevel(i2);
      // Mode 2 uses the time icon and mode 1 the survival icon. Every other value falls back to
      // the standard icon.
      if (localLevelInfo.mode == 2)
        this.modeBitmaps[i2] = this.timeModeIcon;
      else if (localLevelInfo.mode == 1)
        this.modeBitmaps[i2] = this.survivalModeIcon;
      else
        this.modeBitmaps[i2] = this.standardModeIcon;
      // Terrain is picked by a substring of the level name. The first match wins in the order
      // city, sand, snow, and anything else gets green.
      if (localLevelInfo.name.indexOf("city") != -1)
        this.terrainBitmaps[i2] = this.cityBg;
      else if (localLevelInfo.name.indexOf("sand") != -1)
        this.terrainBitmaps[i2] = this.sandBg;
      else if (localLevelInfo.name.indexOf("snow") != -1)
        this.terrainBitmaps[i2] = this.snowBg;
      else
        this.terrainBitmaps[i2] = this.greenBg;
      // A mapID not listed here leaves that slot's preview null. The match ignores case.
      if (localLevelInfo.mapID.equalsIgnoreCase("map601"))
        this.mapBitmaps[i2] = localBitmap9;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map602"))
        this.mapBitmaps[i2] = localBitmap11;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map603"))
        this.mapBitmaps[i2] = localBitmap13;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map604"))
        this.mapBitmaps[i2] = localBitmap15;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map605"))
        this.mapBitmaps[i2] = localBitmap17;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map607"))
        this.mapBitmaps[i2] = localBitmap19;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map608"))
        this.mapBitmaps[i2] = localBitmap21;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map609"))
        this.mapBitmaps[i2] = localBitmap25;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map610"))
        this.mapBitmaps[i2] = localBitmap23;
      else if (localLevelInfo.mapID.equalsIgnoreCase("map651"))
        this.mapBitmaps[i2] = localBitmap27;
      i2++;
    }
    Bitmap localBitmap45 = this.terrainBitmaps[this.selectedIndex];
    Sprite localSprite11 = new Sprite(localBitmap45);
    this.terrainBg = localSprite11;
    Sprite localSprite12 = this.terrainBg;
    localSprite12.setOffsetX(198.0F);
    localSprite12.setOffsetY(325.0F);
    this.rootGroup.addChild(this.terrainBg);
    Bitmap localBitmap46 = this.mapBitmaps[this.selectedIndex];
    Sprite localSprite13 = new Sprite(localBitmap46);
    this.mapPreview = localSprite13;
    Sprite localSprite14 = this.mapPreview;
    localSprite14.setOffsetX(198.0F);
    localSprite14.setOffsetY(315.0F);
    this.rootGroup.addChild(this.mapPreview);
    Sprite localSprite15 = new Sprite("level/level_introducebg.png");
    this.introBg = localSprite15;
    Sprite localSprite16 = this.introBg;
    localSprite16.setOffsetX(198.0F);
    localSprite16.setOffsetY(429.0F);
    this.rootGroup.addChild(this.introBg);
    String str1 = LevelManager.levelBlurbs[this.selectedIndex];
    byte b = 20;
    TypewriterText localTypewriterText1 = new TypewriterText(str1, b);
    this.descriptionView = localTypewriterText1;
    this.descriptionView.setWrapWidth(350);
    this.descriptionView.setLineSpacing(8);
    this.descriptionView.setAlign((byte)1);
    this.descriptionView.onAttach();
    this.descriptionView.setColor(-1);
    TypewriterText localTypewriterText2 = this.descriptionView;
    localTypewriterText2.setOffsetX(27.0F);
    localTypewriterText2.setOffsetY(405.0F);
    this.rootGroup.addChild(this.descriptionView);
    this.targetText = new TextScroller(LevelManager.difficultyLabels[this.selectedIndex], 20, 24);
    TextScroller localTextScroller4 = this.targetText;
    localTextScroller4.setOffsetX(368.0F);
    localTextScroller4.setOffsetY(432.0F);
    this.rootGroup.addChild(this.targetText);
    this.targetIcon = new Sprite("level/level_target.png");
    Sprite localSprite17 = this.targetIcon;
    localSprite17.setOffsetX(497.0F);
    localSprite17.setOffsetY(211.0F);
    this.rootGroup.addChild(this.targetIcon);
    this.awardIcon = new Sprite("level/level_award.png");
    Sprite localSprite18 = this.awardIcon;
    localSprite18.setOffsetX(497.0F);
    localSprite18.setOffsetY(320.0F);
    this.rootGroup.addChild(this.awardIcon);
    this.levelNameText = new TextScroller(LevelManager.getInstance().getLevel(this.selectedIndex).getDescription(), 29, 24);
    this.levelNameText.setColor(-1);
    TextScroller localTextScroller5 = this.levelNameText;
    localTextScroller5.setOffsetX(762.0F);
    localTextScroller5.setOffsetY(249.0F);
    this.rootGroup.addChild(this.levelNameText);
    // The reward text is a fixed prefix followed by the level's first reward column.
    this.goldRewardText = new TextScroller("\u91d1\u5e01" + GameTables.LEVEL_REWARDS[this.selectedIndex][0], 29, 24);
    this.goldRewardText.setColor(-1);
    TextScroller localTextScroller6 = this.goldRewardText;
    localTextScroller6.setOffsetX(762.0F);
    localTextScroller6.setOffsetY(356.0F);
    this.rootGroup.addChild(this.goldRewardText);
    this.modeIcon = new Sprite(this.modeBitmaps[this.selectedIndex]);
    Sprite localSprite19 = this.modeIcon;
    localSprite19.setOffsetX(725.0F);
    localSprite19.setOffsetY(218.0F);
    this.rootGroup.addChild(this.modeIcon);
    this.starBg = new Sprite("level/level_star_bg.png");
    Sprite localSprite20 = this.starBg;
    localSprite20.setOffsetX(198.0F);
    localSprite20.setOffsetY(209.0F);
    this.starBg.setLooping(false);
    this.rootGroup.addChild(this.starBg);
    this.star1 = new Sprite("level/level_star.png");
    Sprite localSprite21 = this.star1;
    localSprite21.setOffsetX(357.0F);
    localSprite21.setOffsetY(209.0F);
    this.star1.setLooping(false);
    this.rootGroup.addChild(this.star1);
    this.star2 = new Sprite("level/level_star.png");
    Sprite localSprite22 = this.star2;
    localSprite22.setOffsetX(320.0F);
    localSprite22.setOffsetY(209.0F);
    this.star2.setLooping(false);
    this.rootGroup.addChild(this.star2);
    this.star3 = new Sprite("level/level_star.png");
    Sprite localSprite23 = this.star3;
    localSprite23.setOffsetX(283.0F);
    localSprite23.setOffsetY(209.0F);
    this.star3.setLooping(false);
    this.rootGroup.addChild(this.star3);
    this.unlockButton = new LockPanel(this);
    LockPanel localLockPanel1 = this.unlockButton;
    localLockPanel1.setOffsetX(198.0F);
    localLockPanel1.setOffsetY(315.0F);
    this.rootGroup.addChild(this.unlockButton);
    // initBars needs rootGroup and a valid selectedIndex, so it must run after both are set in
    // start().
    initBars();
    this.popup = new ShopPopup(this, 1);
    ShopPopup localShopPopup1 = this.popup;
    localShopPopup1.setOffsetX(0.0F);
    localShopPopup1.setOffsetY(0.0F);
    this.rootGroup.addChild(this.popup);
    this.popup.setLooping(false);
    // refreshLevel needs every sprite built above, so it runs last.
    refreshLevel();
  }

  @Override
  public final void setY(float paramFloat)
  {
    this.barContainer.setOffsetX(paramFloat);
  }

  public final void setSelectedIndex(int paramInt)
  {
    this.selectedIndex = paramInt;
  }

  public final void setBarSelected(int paramInt, boolean paramBoolean)
  {
    this.bars[paramInt].setSelected(paramBoolean);
  }

  @Override
  public final void onEvent(TouchEvent paramTouchEvent)
  {
    int i = 0;
    int j = paramTouchEvent.getActionId();
    // 1224 is forwarded without an else, so it is checked again below, but it matches none of the
    // later branches.
    if ((j == 1224) && (this.listener != null))
    {
      MessageListener localMessageListener1 = this.listener;
      localMessageListener1.onMessage(1224);
    }
    if (j == 1321)
    {
      if (this.listener != null)
      {
        MessageListener localMessageListener7 = this.listener;
        int i1 = 1321;
        localMessageListener7.onMessage(i1);
      }
    }
    else if (j == 1322)
    {
      if (this.listener != null)
      {
        // In activation stage 1 the start button always targets level 0, whatever is selected.
        if (PlayerProfile.getInstance().isActivationStage1())
          this.selectedIndex = 0;
        // Starting the current level first opens the story popup. Its 2803 event sends 1322 later.
        // Any other level sends 1322 at once.
        if (this.selectedIndex == PlayerProfile.getInstance().levelProgress)
        {
          int i18 = this.selectedIndex;
          String[] str = LevelManager.preRaceDialogues[i18];
          PopupStory localPopupStory1 = new PopupStory(this, str);
          this.startDialog = localPopupStory1;
          this.startDialog.enableAutoAdvance();
          Sprite localSprite1 = this.rootGroup;
          PopupStory localPopupStory2 = this.startDialog;
          localSprite1.addChild(localPopupStory2);
          this.startDialog.showCurrentLine();
        }
        else
        {
          MessageListener localMessageListener2 = this.listener;
          int i19 = 1322;
          localMessageListener2.onMessage(i19);
        }
      }
    }
    else if (j == 1323)
    {
      if (this.listener != null)
      {
        MessageListener localMessageListener3 = this.listener;
        int i2 = 1323;
        localMessageListener3.onMessage(i2);
      }
    }
    else if (j == 1324)
    {
      if (this.listener != null)
      {
        MessageListener localMessageListener4 = this.listener;
        int i3 = 1324;
        localMessageListener4.onMessage(i3);
      }
    }
    else if ((j >= 1300) && (j <= 1319))
    {
      LevelThumb[] arrayOfLevelThumb1 = this.bars;
      while (i < arrayOfLevelThumb1.length)
      {
        int i5 = i + 1300;
        if ((j == i5) && (this.listener != null))
        {
          MessageListener localMessageListener8 = this.listener;
          int i6 = i + 1300;
          localMessageListener8.onMessage(i6);
        }
        i += 1;
      }
    }
    else if (j == 1327)
    {
      if (this.listener != null)
      {
        MessageListener localMessageListener9 = this.listener;
        localMessageListener9.onMessage(j);
      }
    }
    else if ((j != 2901) && (j != 2902))
    {
      if (j == 2803)
      {
        // startClicked is never reset in this class, so 2803 can send 1322 at most once per screen
        // instance.
        if ((this.listener != null) && (!this.startClicked))
        {
          this.startClicked = true;
          MessageListener localMessageListener14 = this.listener;
          localMessageListener14.onMessage(1322);
        }
      }
      else if ((j != 2503) && (j != 2501))
      {
        if (j == 2502)
        {
          // 2502 only acts while the activation popup is open.
          if (this.activateDialog != null)
          {
            SoundManager.getInstance().playClick();
            ActivationPopup localActivationPopup = this.activateDialog;
            localActivationPopup.onAttach();
          }
        }
        else if (j == 2201)
        {
          // The dialog is dropped before 2201 is forwarded, so onTouch falls back to the next
          // receiver.
          if (this.messageDialog != null)
          {
            Sprite localSprite2 = this.rootGroup;
            CongratLayer localCongratLayer2 = this.messageDialog;
            localSprite2.detachChild(localCongratLayer2);
            this.messageDialog = null;
          }
          if (this.listener != null)
          {
            MessageListener localMessageListener16 = this.listener;
            localMessageListener16.onMessage(j);
          }
        }
      }
      else if (this.listener != null)
      {
        MessageListener localMessageListener15 = this.listener;
        localMessageListener15.onMessage(j);
      }
    }
    else if (this.listener != null)
    {
      MessageListener localMessageListener10 = this.listener;
      localMessageListener10.onMessage(j);
    }
  }

  @Override
  public final void onTouch(TouchPoint paramTouchPoint)
  {
    // Touches go to exactly one receiver, in this priority: story popup, activation popup, message
    // dialog, then the scene buttons plus the scroller. With interactive false all touches are
    // dropped.
    if (this.interactive)
    {
      if (this.startDialog != null)
      {
        PopupStory localPopupStory = this.startDialog;
        localPopupStory.onTouch(paramTouchPoint);
      }
      else if (this.activateDialog != null)
      {
        ActivationPopup localActivationPopup = this.activateDialog;
        localActivationPopup.onTouch(paramTouchPoint);
      }
      else if (this.messageDialog != null)
      {
        CongratLayer localCongratLayer = this.messageDialog;
        localCongratLayer.onTouch(paramTouchPoint);
      }
      else
      {
        ButtonGroup localButtonGroup = this.scene;
        localButtonGroup.dispatchTouch(paramTouchPoint);
        if (this.scroller != null)
        {
          SwipeScroller localSwipeScroller = this.scroller;
          localSwipeScroller.onTouchEvent(paramTouchPoint);
        }
      }
    }
  }

  @Override
  public final void draw2(Canvas paramCanvas, Paint paramPaint)
  {
    // The CLEAR mode sets every pixel to fully transparent before the tree is drawn, whatever was
    // on the canvas before.
    PorterDuff.Mode localMode = PorterDuff.Mode.CLEAR;
    paramCanvas.drawColor(0, localMode);
    this.rootGroup.draw(paramCanvas, paramPaint);
  }

  public final void showMessage(String paramString)
  {
    // Only one message dialog exists at a time; a new message replaces the old dialog. Closing it
    // raises 2201, which onEvent handles.
    if (this.messageDialog != null)
    {
      Sprite localSprite = this.rootGroup;
      CongratLayer localCongratLayer1 = this.messageDialog;
      localSprite.detachChild(localCongratLayer1);
      this.messageDialog = null;
    }
    CongratLayer localCongratLayer2 = new CongratLayer(this, paramString, (byte)0);
    this.messageDialog = localCongratLayer2;
    this.messageDialog.setOkActionId(2201);
    Sprite localSprite2 = this.rootGroup;
    CongratLayer localCongratLayer3 = this.messageDialog;
    localSprite2.addChild(localCongratLayer3);
  }

  public final void setLeftArrowVisible(boolean paramBoolean)
  {
    this.leftButton.setLooping(paramBoolean);
  }

  @Override
  public final void stop()
  {
    if (this.scroller != null)
      this.scroller.animate();
    ButtonGroup localButtonGroup1 = this.scene;
    if (localButtonGroup1 != null)
      this.scene.tickAll();
    if (this.barGroup != null)
    {
      this.barGroup.tickAll();
      int i = 0;
      while (true)
      {
        Button2[] arrayOfButton1 = this.barButtons;
        if (i >= arrayOfButton1.length)
          break;
        Button2 localButton = this.barButtons[i];
        int i1 = this.barLeft;
        int i2 = this.bars[i].getMirrorX();
        int i3 = i2 * i + i1;
        // Bar hit areas sit outside the clipped strip, so they are moved here to follow the
        // scroll. Slot i's left edge is barLeft + width*i + strip offset; with width 150, i = 2
        // and offset -300 that gives 100 + 300 - 300 = 100, the left edge of the strip.
        int i5 = (int)(i3 + this.barContainer.getOffsetX());
        localButton.setPosition(i5, 55);
        Button2[] arrayOfButton2 = this.barButtons;
        int i6 = this.bars[i].getMirrorX();
        int i7 = this.bars[i].getMirrorY();
        arrayOfButton2[i].setBounds(0, 0, i6, i7);
        i += 1;
      }
    }
    LockPanel localLockPanel1 = this.unlockButton;
    if (localLockPanel1 != null)
      this.unlockButton.onAttach();
    ShopPopup localShopPopup = this.popup;
    if (localShopPopup != null)
      this.popup.stop();
    PopupStory localPopupStory = this.startDialog;
    if (localPopupStory != null)
      this.startDialog.stop();
    ActivationPopup localActivationPopup = this.activateDialog;
    if (localActivationPopup != null)
      this.activateDialog.stop();
    CongratLayer localCongratLayer = this.messageDialog;
    if (localCongratLayer != null)
      this.messageDialog.stop();
  }

  @Override
  public final void setX(float paramFloat)
  {
  }

  public final void setRightArrowVisible(boolean paramBoolean)
  {
    this.rightButton.setLooping(paramBoolean);
  }

  @Override
  public final void release()
  {
    // Both groups and rootGroup are created in start(), so release must not run before it.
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
    return this.barContainer.getOffsetX();
  }

  @Override
  public final float getX()
  {
    return this.barContainer.getOffsetY();
  }

  public final void refreshLevel()
  {
    Bitmap localBitmap1 = this.terrainBitmaps[this.selectedIndex];
    this.terrainBg.setBitmap(localBitmap1);
    Bitmap localBitmap2 = this.mapBitmaps[this.selectedIndex];
    this.mapPreview.setBitmap(localBitmap2);
    String str1 = LevelManager.levelBlurbs[this.selectedIndex];
    this.descriptionView.setText(str1);
    this.descriptionView.onAttach();
    String str2 = LevelManager.difficultyLabels[this.selectedIndex];
    this.targetText.setText(str2);
    String str3 = LevelManager.getInstance().getLevel(this.selectedIndex).getDescription();
    this.levelNameText.setText(str3);
    // Already finished levels show the second reward column
    int i = this.selectedIndex >= PlayerProfile.getInstance().levelProgress ? 0 : 1;
    String str4 = new StringBuilder("\u91d1\u5e01").append(GameTables.LEVEL_REWARDS[this.selectedIndex][i]).toString();
    this.goldRewardText.setText(str4);
    Bitmap localBitmap3 = this.modeBitmaps[this.selectedIndex];
    this.modeIcon.setBitmap(localBitmap3);
    int j = this.selectedIndex;
    int k = PlayerProfile.getInstance().levelProgress;
    // A level is in one of three states against levelProgress: equal means current, less means
    // finished, greater means locked. Only locked levels hide the map, description, target and
    // intro panel.
    if (j == k)
    {
      // The pending flag is cleared before message 1222 is sent, so the unlock notice fires only
      // once per level. Later refreshes take the else branch.
      if (PlayerProfile.getInstance().levelStates[this.selectedIndex].locked)
      {
        PlayerProfile.getInstance().levelStates[this.selectedIndex].locked = false;
        this.unlockButton.onDetach();
        if (this.listener != null)
        {
          MessageListener localMessageListener = this.listener;
          int i3 = 1222;
          localMessageListener.onMessage(i3);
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
      this.unlockButton.setLooping(false);
      this.mapPreview.setLooping(true);
      this.descriptionView.setLooping(true);
      this.targetText.setLooping(true);
      this.introBg.setLooping(true);
    }
    else
    {
      this.unlockButton.setLooping(true);
      // The lock animation is only started when it isn't running, so repeated refreshes don't
      // restart it.
      if (!this.unlockButton.updateAbsoluteX())
        this.unlockButton.updateAbsoluteY();
      this.mapPreview.setLooping(false);
      this.descriptionView.setLooping(false);
      this.targetText.setLooping(false);
      this.introBg.setLooping(false);
    }
    // Stars are shown only for finished levels.
    if (this.selectedIndex >= PlayerProfile.getInstance().levelProgress)
    {
      Sprite localSprite2 = this.starBg;
      localSprite2.setLooping(false);
      Sprite localSprite3 = this.star1;
      localSprite3.setLooping(false);
      Sprite localSprite4 = this.star2;
      localSprite4.setLooping(false);
      Sprite localSprite5 = this.star3;
      localSprite5.setLooping(false);
    }
    else
    {
      Sprite localSprite6 = this.starBg;
      localSprite6.setLooping(true);
      LevelManager localLevelManager = LevelManager.getInstance();
      int i4 = this.selectedIndex;
      LevelInfo localLevelInfo = localLevelManager.getLevel(i4);
      if (localLevelInfo.mode == 0)
      {
        PlayerProfile localPlayerProfile = PlayerProfile.getInstance();
        int i7 = this.selectedIndex;
        int i9 = localPlayerProfile.getBestRank(i7);
        // For mode-0 levels a best rank of 3 shows one star and 2 shows two. Any other rank shows
        // all three. Other modes always show three.
        if (i9 == 3)
        {
          this.star1.setLooping(true);
          this.star2.setLooping(false);
          this.star3.setLooping(false);
        }
        else if (i9 == 2)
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
        this.star1.setLooping(true);
        this.star2.setLooping(true);
        this.star3.setLooping(true);
      }
    }
    // For any level up to the current one, the activate button takes the start button's place at
    // the same position while activation is required. Locked levels keep the start button.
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

  public final int getBarWidth()
  {
    return this.bars[0].getMirrorX();
  }

  public final void refreshGold()
  {
    String str1 = "%,d";
    Object[] arrayOfObject = new Object[1];
    int i = PlayerProfile.getInstance().refreshGoldCheck();
    Integer localInteger = Integer.valueOf(i);
    arrayOfObject[0] = localInteger;
    String str2 = String.format(str1, arrayOfObject);
    this.goldText.setText(str2);
  }

  public final void scrollBarsBack()
  {
    int i = this.barIndex;
    if (i < 0)
      return;
    i = this.barIndex - 1;
    this.barIndex = i;
    String str1 = "barIndex";
    String str2 = "barIndex:" + this.barIndex;
    Log.v(str1, str2);
    // Stepping past the first visible slot moves the strip one thumb width to the right.
    if (this.barIndex == -1)
    {
      if (this.barIndex == -1)
      {
        Sprite localSprite1 = this.barContainer;
        Sprite localSprite2 = this.barContainer;
        float f1 = localSprite2.getOffsetX();
        LevelThumb localLevelThumb = this.bars[this.selectedIndex];
        float f2 = localLevelThumb.getMirrorX() + f1;
        localSprite1.setOffsetX(f2);
        String str4 = "barIndex";
        String str5 = "inner barIndex:" + this.barIndex;
        Log.v(str4, str5);
      }
      int k = this.barIndex + 1;
      this.barIndex = k;
    }
  }

  public final void scrollBarsForward()
  {
    int i = this.barIndex;
    int j = this.visibleCount;
    if (i >= j)
      return;
    i = this.barIndex + 1;
    this.barIndex = i;
    String str1 = "barIndex";
    String str2 = "barIndex:" + this.barIndex;
    Log.v(str1, str2);
    int m = this.barIndex;
    int n = this.visibleCount;
    // Stepping past the last visible slot moves the strip one thumb width left and puts barIndex
    // back to the last slot. For example, with width 150 the offset goes from -300 to -450 and
    // barIndex stays 3. At visibleCount or more the method does nothing.
    if (m == n)
    {
      int i1 = this.barIndex;
      int i2 = this.visibleCount;
      if (i1 == i2)
      {
        Sprite localSprite1 = this.barContainer;
        Sprite localSprite2 = this.barContainer;
        float f1 = localSprite2.getOffsetX();
        LevelThumb localLevelThumb = this.bars[this.selectedIndex];
        float f2 = f1 - localLevelThumb.getMirrorX();
        localSprite1.setOffsetX(f2);
        String str4 = "barIndex";
        String str5 = "inner barIndex:" + this.barIndex;
        Log.v(str4, str5);
      }
      int i3 = this.barIndex - 1;
      this.barIndex = i3;
    }
  }

  public final void showActivateDialog()
  {
    // Only one activation popup at a time. The prompt sound plays only when the popup is created.
    if (this.activateDialog == null)
    {
      ActivationPopup localActivationPopup = new ActivationPopup(0, this);
      this.activateDialog = localActivationPopup;
      Sprite localSprite = this.rootGroup;
      ActivationPopup localActivationPopup2 = this.activateDialog;
      localSprite.addChild(localActivationPopup2);
      SoundManager localSoundManager = SoundManager.getInstance();
      String str = "please_activate";
      localSoundManager.playSound(str);
    }
  }

  public final void hideActivateDialog()
  {
    // Clearing the field returns touches to the next receiver in onTouch.
    if (this.activateDialog != null)
    {
      Sprite localSprite = this.rootGroup;
      ActivationPopup localActivationPopup = this.activateDialog;
      localSprite.detachChild(localActivationPopup);
      this.activateDialog = null;
    }
  }
}
