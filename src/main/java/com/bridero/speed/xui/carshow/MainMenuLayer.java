/*
 * Builds the main menu as a tree of sprites and buttons under one root node, and turns their
 * touches into numeric messages for a MessageListener. start() creates the background, animations
 * and buttons; on a first run it then plays a timed logo sequence, and otherwise it shows the menu
 * at once, adding a gold-mode tutorial when the profile asks for it. Two step counters drive the
 * logo and intro sequences, each step arming the next through a named TimedEntry that stop() polls
 * and dispatchTimer routes. Buttons and overlay panels report back through onEvent, which opens or
 * closes panels and forwards action ids to the listener, while onTouch feeds input to the first
 * open overlay or else to the button group. start() must run before the other methods, which use
 * the nodes it creates.
 */
package com.bridero.speed.xui.carshow;

import app.effect.ActionListener;
import app.effect.AlphaTo;
import app.effect.Action;
import app.effect.ClickableSprite;
import app.effect.Delay;
import app.effect.EaseIn;
import app.effect.EaseOut;
import app.effect.FollowMove;
import app.effect.ForwardFlag;
import app.effect.LinearMove;
import app.effect.MoveTo;
import app.effect.ReverseFlag;
import app.effect.RotateTo;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Shake;
import app.effect.SpinMove;
import app.effect.Sprite;
import app.effect.SpriteListener;
import app.effect.Target;
import app.effect.TextScroller;
import app.effect.TiledSprite;
import app.effect.Tween;
import app.sprite.AnimationPlayer;
import app.sprite.SpriteMap;
import app.ui.BitmapRenderer;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchEvent;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.xui.core.MessageListener;
import com.bridero.speed.xui.core.TimedEntry;
import com.bridero.speed.xui.popup.CongratLayer;
import com.bridero.speed.xui.popup.GoldGameEnterPopup;
import com.bridero.speed.xui.popup.InfoPanel;
import com.bridero.speed.xui.popup.SplashView;
import com.bridero.speed.xui.popup.SubDialog;
import com.bridero.speed.xui.popup.TutorialPanel;
import com.raldador.race_mm2.app.MainMenuScreen;

/**
 * Implements the render and listener interfaces so that the buttons, clickable sprites and panels
 * it creates can all report back to this one object.
 */
public final class MainMenuLayer implements Renderable, EventListener, SpriteListener, ActionListener {
   /**
    * Panels opened by actions 1507 and 1508; each is null while closed, and onTouch gives them
    * input ahead of the menu buttons.
    */
   private InfoPanel aboutPanel;
   private InfoPanel helpPanel;
   /**
    * Idle timer of the girl animation, kept apart from logoTimer so it never replaces a pending
    * logo or intro step.
    */
   private TimedEntry girlTimer;
   private Sprite background;
   private Sprite logo1;
   private SceneNode startGroup;
   private Sprite startFrame1;
   private Sprite startFrame2;
   private Sprite startFrame3;
   private Sprite startFrame4;
   private Sprite startFrame5;
   private Sprite startFrame6;
   private ClickableSprite girlAnim;
   private ClickableSprite logoEffectAnim;
   private Button2 startButton;
   private Sprite logo2;
   private TiledSprite coverLayer;
   /**
    * Root node; every sprite, button and overlay is added under it, so draw2 needs only this node.
    */
   private SceneNode scene;
   private MessageListener callback;
   private Button2 soundOffButton;
   private Button2 soundOnButton;
   private Button2 exitButton;
   private Button2 storyButton;
   private ButtonGroup buttonGroup;
   /**
    * Single pending timer shared by the logo and intro sequences; storing a new one discards any
    * that has not fired, and its name tells dispatchTimer which sequence to advance.
    */
   private TimedEntry logoTimer;
   /**
    * Set to 1 when start() shows the gold-mode tutorial; action 2701 only sends 1511 to the
    * callback in that mode.
    */
   private int menuMode;
   private TutorialPanel tutorialPanel;
   private GoldGameEnterPopup menuPanel;
   /**
    * Chooses the logo sequence: 2 shows logo1 then logo2, 1 skips logo2. Only the constructor sets
    * it, to 2.
    */
   private int layoutMode;
   private CongratLayer tipDialog;
   private Button2 moreButton;
   private Button2 helpButton;
   private Button2 aboutButton;
   private TextScroller careerCountText;
   private Sprite careerCountIcon;
   private Button2 storyModeButton;
   private Button2 goldButton;
   private Button2 careerButton;
   /**
    * Next step of advanceEffect, from 1 to 6; once it reaches 7 the method does nothing more.
    */
   private int effectStep;
   /**
    * Next step of advanceLogo, from 1 to 5; once it reaches 6 the method does nothing more.
    */
   private int logoStep;
   private SplashView splashView;
   /**
    * Lock and new-feature sprites exist only when the matching profile condition held in start(),
    * so every use checks for null.
    */
   private Sprite lockGold;
   private Sprite lockCareer;
   private SubDialog subDialog;
   private Sprite newFeatureGold;
   private Sprite newFeatureCareer;

   /**
    * Only stores the listener and sets the counters; no node exists until start() runs.
    */
   public MainMenuLayer(MessageListener listener) {
      this.menuMode = 0;
      this.layoutMode = 2;
      this.effectStep = 1;
      this.logoStep = 1;
      this.callback = listener;
   }

   /**
    * Refreshes the achievement count and shows the pending-level count only when guideAchievement
    * is false and the count is above zero; a count of 0 or a set guide flag switches text and icon
    * off. With animate the text and icon get a Delay(1.0F) then ForwardFlag sequence instead of
    * setLooping(true) at once.
    */
   private void updateCoinLabel(boolean animate) {
      AchievementManager.getInstance().refreshAchievementCount();
      int pendingCount = AchievementManager.getInstance().getPendingLevelCount();
      if (!PlayerProfile.getInstance().guideAchievement && pendingCount > 0) {
         this.careerCountText.setText(Integer.toString(pendingCount));
         if (animate) {
            Tween[] tweens = new Tween[] {new Delay(1.0F), new ForwardFlag()};
            this.careerCountText.register(new Sequence(tweens));
            Tween[] iconTweens = new Tween[] {new Delay(1.0F), new ForwardFlag()};
            this.careerCountIcon.register(new Sequence(iconTweens));
         } else {
            this.careerCountText.setLooping(true);
            this.careerCountIcon.setLooping(true);
         }
      } else {
         this.careerCountText.setLooping(false);
         this.careerCountIcon.setLooping(false);
      }

   }

   // Timer names are the literals handed to TimedEntry, so identity comparison is enough here
   private void dispatchTimer(String name) {
      if (name == "showEffect") {
         this.advanceEffect();
      } else if (name == "showLogo") {
         this.advanceLogo();
      } else if (name == "girlEffect") {
         // Resumes the girl animation that onSpriteEvent paused and switches it to animation 1.
         this.girlAnim.getPlayer().paused = false;
         this.girlAnim.getPlayer().setAnimation(1);
      }

   }

   // Steps through the logo splash sequence, one step per timer expiry
   private void advanceLogo() {
      // The first call only arms the timer, so logo1, added at full alpha in start(), stays up
      // 1500 ms when layoutMode is above 1, else 2000 ms.
      if (this.logoStep == 1) {
         ++this.logoStep;
         this.logoTimer = new TimedEntry("showLogo", this.layoutMode > 1?1500L:2000L);
      } else if (this.logoStep == 2) {
         // layoutMode 1 jumps straight to the closing step, skipping the logo2 fade in and out.
         if (this.layoutMode == 1) {
            this.logoStep = 5;
         } else if (this.layoutMode == 2) {
            ++this.logoStep;
         }

         // With layoutMode 2 the timers run 1500, 500, 2000 and 500 ms, so the closing step comes
         // about 4500 ms after start(), plus however far apart the stop() calls are.
         this.logo1.register(new AlphaTo(0.3F, 0.0F));
         this.logoTimer = new TimedEntry("showLogo", 500L);
      } else if (this.logoStep == 3) {
         ++this.logoStep;
         this.logo2.register(new AlphaTo(0.3F, 1.0F));
         this.logoTimer = new TimedEntry("showLogo", 2000L);
      } else if (this.logoStep == 4) {
         ++this.logoStep;
         this.logo2.register(new AlphaTo(0.3F, 0.0F));
         this.logoTimer = new TimedEntry("showLogo", 500L);
      } else {
         if (this.logoStep == 5) {
            ++this.logoStep;
            // Switches off the cover and the logos; logo2 is only touched when layoutMode is 2,
            // the only case in which start() created it.
            this.coverLayer.setLooping(false);
            this.logo1.setLooping(false);
            if (this.layoutMode == 2) {
               this.logo2.setLooping(false);
            }

            // Ends the sequence by sending 1506 through onEvent to the callback. logoStep moves
            // past 5 and no new timer is set, so this runs once.
            this.onEvent(new TouchEvent(this, 1506));
         }

      }
   }

   // Steps through the menu intro animation, one step per timer expiry
   private void advanceEffect() {
      // Started by dismissSplash. With delays of 500, 500, 250, 450 and 1500 ms, step 6 runs about
      // 3200 ms after that first call.
      if (this.effectStep == 1) {
         ++this.effectStep;
         this.logoTimer = new TimedEntry("showEffect", 500L);
      } else if (this.effectStep == 2) {
         ++this.effectStep;
         // Resumes the girl animation that start() left paused on animation 0.
         this.girlAnim.getPlayer().paused = false;
         this.logoTimer = new TimedEntry("showEffect", 500L);
      } else if (this.effectStep == 3) {
         ++this.effectStep;
         // The listener lets onSpriteEvent switch this animation from 0 to 1 once animation 0
         // reports an event; the sprite starts paused at scale 3 and alpha 0 and eases in over 0.3
         // s.
         this.logoEffectAnim.setListener(this);
         this.logoEffectAnim.getPlayer().setAnimation(0);
         this.logoEffectAnim.getPlayer().paused = true;
         this.logoEffectAnim.setScale(3.0F);
         this.logoEffectAnim.setAlpha(0.0F);
         this.logoEffectAnim.register(new EaseIn(new MoveTo(0.3F, 1.0F), 2.0F));
         this.logoEffectAnim.register(new EaseIn(new AlphaTo(0.3F, 1.0F), 1.0F));
         this.logoTimer = new TimedEntry("showEffect", 250L);
      } else if (this.effectStep == 4) {
         ++this.effectStep;
         // Registered on the root node, so it acts on the whole scene rather than on one sprite.
         this.scene.register(new Shake((byte)0));
         this.logoTimer = new TimedEntry("showEffect", 450L);
      } else if (this.effectStep == 5) {
         ++this.effectStep;
         // Unpauses animation 0 of the logo effect after it has eased in and the shake has been
         // registered.
         this.logoEffectAnim.getPlayer().paused = false;
         this.logoTimer = new TimedEntry("showEffect", 1500L);
      } else if (this.effectStep == 6) {
         ++this.effectStep;
         // Last step: switches on the start group and the side and bottom buttons and slides them
         // in; effectStep becomes 7 and no timer is armed, so the sequence ends here.
         this.startGroup.setLooping(true);
         this.startButton.setLooping(true);
         // The two frames spin in opposite directions, -180 and 180 over 4 s, wrapped in
         // FollowMove as start() does for the lock and badge tweens.
         this.startFrame2.register(new FollowMove(new SpinMove(4.0F, -180.0F)));
         this.startFrame4.register(new FollowMove(new SpinMove(4.0F, 180.0F)));
         float startOffset = (float)this.startFrame1.getWidth();
         // The start group is moved 730 plus getWidth() to the right of its offset of 730 and
         // eases back to 730.
         this.startGroup.setOffsetX(startOffset + 730.0F);
         this.startGroup.register(new EaseOut(new LinearMove(0.3F, 730.0F, this.startGroup.getOffsetY()), 10.0F));
         this.exitButton.setLooping(true);
         // Only the sound button matching the profile's music flag is switched on, so just one of
         // the two buttons at (50, 350) shows.
         this.soundOnButton.setLooping(PlayerProfile.getInstance().music);
         this.soundOffButton.setLooping(!PlayerProfile.getInstance().music);
         if(this.storyButton != null) {
            this.storyButton.setLooping(true);
         }

         float sideOffset = (float)(this.exitButton.getWidth() + 60);

         for(int index = 0; index < 3; ++index) {
            // Index 0 is the exit button, 1 the sound button matching the music flag, 2 the story
            // button, which is null when openingStory was false in start().
            Button2 sideButton = index == 0?this.exitButton:(index == 1?(PlayerProfile.getInstance().music?this.soundOnButton:this.soundOffButton):this.storyButton);
            if(sideButton != null) {
               // Each side button starts to the left of x 50 by the exit button's getWidth()
               // plus 60 and eases back to 50. For example, if getWidth() returns 40, the start
               // is x -50.
               sideButton.setOffsetX(50.0F - sideOffset);
               sideButton.register(new EaseOut(new LinearMove(0.3F, 50.0F, sideButton.getOffsetY()), 10.0F));
            }
         }

         for(int index = 0; index < 3; ++index) {
            Button2 bottomButton = null;
            if(index == 0) {
               bottomButton = this.helpButton;
            } else if(index == 1) {
               bottomButton = this.aboutButton;
            } else {
               bottomButton = this.moreButton;
            }

            if(bottomButton != null) {
               bottomButton.setLooping(true);
               // Bottom buttons start at y 500, 56 below their row at 444, and ease up into place
               // keeping their x.
               bottomButton.setOffsetY(500.0F);
               bottomButton.register(new EaseOut(new LinearMove(0.3F, bottomButton.getOffsetX(), 444.0F), 10.0F));
            }
         }
      }

   }

   private void showMenuButtons() {
      // Shows the full menu at once, with no timers or slide-in tweens: both animations go to 1,
      // side, bottom and mode buttons switch on, and the start group and start button switch off.
      this.girlAnim.getPlayer().setAnimation(1);
      this.logoEffectAnim.getPlayer().setAnimation(1);
      this.exitButton.setLooping(true);
      this.soundOnButton.setLooping(PlayerProfile.getInstance().music);
      this.soundOffButton.setLooping(!PlayerProfile.getInstance().music);
      if(this.storyButton != null) {
         this.storyButton.setLooping(true);
      }

      this.helpButton.setLooping(true);
      this.aboutButton.setLooping(true);
      this.moreButton.setLooping(true);
      this.startGroup.setLooping(false);
      this.startButton.setLooping(false);
      this.storyModeButton.setLooping(true);
      this.goldButton.setLooping(true);
      this.careerButton.setLooping(true);
      if(this.lockGold != null) {
         this.lockGold.setLooping(true);
      }

      if(this.lockCareer != null) {
         this.lockCareer.setLooping(true);
      }

      if(this.newFeatureGold != null) {
         this.newFeatureGold.setLooping(true);
      }

      // The pending-count label is only refreshed when no career badge exists; passing false
      // switches it on at once instead of after a delay.
      if(this.newFeatureCareer != null) {
         this.newFeatureCareer.setLooping(true);
      } else {
         this.updateCoinLabel(false);
      }

   }

   @Override
   public final void start() {
      // Every button is added both to the scene, which draw2 draws, and to buttonGroup, which
      // receives touches and is ticked by stop().
      this.scene = new SceneNode();
      this.scene.start();
      this.background = new Sprite("MainMenu/bg.jpg");
      // Integer division happens before the float cast, so an odd maxX of 801 gives 400, not
      // 400.5.
      this.background.setOffsetX((float) (TouchTracker.maxX / 2));
      this.background.setOffsetY((float) (TouchTracker.maxY / 2));
      this.scene.addChild(this.background);
      SpriteMap girlMap = new SpriteMap();
      girlMap.load("anim/meinv/meinv.am");
      Bitmap[] girlBitmaps = new Bitmap[]{BitmapRenderer.loadBitmap("anim/meinv/meinv.png")};
      AnimationPlayer girlPlayer = new AnimationPlayer(girlMap, girlBitmaps);
      this.girlAnim = new ClickableSprite(girlPlayer);
      this.girlAnim.setListener(this);
      this.girlAnim.setOffsetX(160.0F);
      this.girlAnim.setOffsetY(280.0F);
      this.scene.addChild(this.girlAnim);
      // The girl stays paused on animation 0 until step 2 of advanceEffect unpauses it or
      // showMenuButtons switches it to animation 1.
      this.girlAnim.getPlayer().setAnimation(0);
      this.girlAnim.getPlayer().paused = true;
      SpriteMap logoMap = new SpriteMap();
      logoMap.load("anim/logo/logo_effect.am");
      Bitmap[] logoBitmaps = new Bitmap[]{BitmapRenderer.loadBitmap("anim/logo/logo_effect.png")};
      AnimationPlayer logoPlayer = new AnimationPlayer(logoMap, logoBitmaps);
      this.logoEffectAnim = new ClickableSprite(logoPlayer);
      this.logoEffectAnim.setOffsetX(600.0F);
      this.logoEffectAnim.setOffsetY(150.0F);
      this.scene.addChild(this.logoEffectAnim);
      this.buttonGroup = new ButtonGroup();
      // The start button is a plain 170 by 170 area at (645, 325) with no image asset, created off
      // and switched on by step 6 of advanceEffect.
      this.startButton = Button2.create(645, 325, 170, 170);
      this.startButton.start();
      this.startButton.setListener(this);
      this.startButton.setActionId(1501);
      this.scene.addChild(this.startButton);
      this.buttonGroup.addButton(this.startButton);
      this.startButton.setLooping(false);
      // The three mode buttons share x 575 and are 81 apart in y; playEntrance slides them back to
      // that same x.
      this.storyModeButton = Button2.createFromAsset("MainMenu/btn_story_mode.png");
      this.storyModeButton.setPosition(575, 238);
      this.storyModeButton.setListener(this);
      this.storyModeButton.setActionId(1510);
      this.scene.addChild(this.storyModeButton);
      this.buttonGroup.addButton(this.storyModeButton);
      this.storyModeButton.setLooping(false);
      this.goldButton = Button2.createFromAsset("MainMenu/btn_gold.png");
      this.goldButton.setPosition(575, 319);
      this.goldButton.setListener(this);
      this.goldButton.setActionId(1511);
      this.scene.addChild(this.goldButton);
      this.buttonGroup.addButton(this.goldButton);
      this.goldButton.setLooping(false);
      this.careerButton = Button2.createFromAsset("MainMenu/btn_career.png");
      this.careerButton.setPosition(575, 400);
      this.careerButton.setListener(this);
      this.careerButton.setActionId(1512);
      this.scene.addChild(this.careerButton);
      this.buttonGroup.addButton(this.careerButton);
      this.careerButton.setLooping(false);
      // The pending-count icon sits 200 right and 13 down from the career button's offset, and the
      // text 2 above the icon; updateCoinLabel decides whether they show.
      this.careerCountIcon = new Sprite("car/career_collect_count.png");
      this.careerCountIcon.setOffsetX(this.careerButton.getOffsetX() + 200.0F);
      this.careerCountIcon.setOffsetY(this.careerButton.getOffsetY() + 13.0F);
      this.scene.addChild(this.careerCountIcon);
      this.careerCountIcon.setLooping(false);
      this.careerCountText = new TextScroller("", 20, 3);
      this.careerCountText.setColor(-1);
      this.careerCountText.setOffsetX(this.careerCountIcon.getOffsetX());
      this.careerCountText.setOffsetY(this.careerCountIcon.getOffsetY() - 2.0F);
      this.scene.addChild(this.careerCountText);
      this.careerCountText.setLooping(false);
      // The gold lock exists only while isActivationStage1() holds; it rocks between -5 and 5
      // degrees around pivot (0.25, 0.176).
      if(PlayerProfile.getInstance().isActivationStage1()) {
         this.lockGold = new Sprite("common/lockForBtn.png");
         this.scene.addChild(this.lockGold);
         this.lockGold.setOffsetX(this.goldButton.getOffsetX() + 200.0F);
         this.lockGold.setOffsetY(this.goldButton.getOffsetY() + 40.0F);
         this.lockGold.setLooping(false);
         this.lockGold.setPivot(0.25F, 0.176F);
         this.lockGold.setRotation(5.0F);
         this.lockGold.register(new FollowMove(new Sequence(new RotateTo(-5.0F), new RotateTo(5.0F))));
      }

      // The career lock is created for a levelProgress of zero or below, so any progress above
      // zero leaves it null.
      if(PlayerProfile.getInstance().levelProgress <= 0) {
         this.lockCareer = new Sprite("common/lockForBtn.png");
         this.scene.addChild(this.lockCareer);
         this.lockCareer.setOffsetX(this.careerButton.getOffsetX() + 200.0F);
         this.lockCareer.setOffsetY(this.careerButton.getOffsetY() + 40.0F);
         this.lockCareer.setLooping(false);
         this.lockCareer.setPivot(0.25F, 0.176F);
         this.lockCareer.setRotation(5.0F);
         this.lockCareer.register(new FollowMove(new Sequence(new RotateTo(-5.0F), new RotateTo(5.0F))));
      }

      // Both badges use the same image and alternate between MoveTo(0.5F, 1.1F) and MoveTo(0.5F,
      // 1.0F) under FollowMove.
      if(PlayerProfile.getInstance().guideGoldMode) {
         this.newFeatureGold = new Sprite("common/guide_new_feature.png");
         this.newFeatureGold.setOffsetX(this.goldButton.getOffsetX() + 200.0F);
         this.newFeatureGold.setOffsetY(this.goldButton.getOffsetY() + 13.0F);
         this.scene.addChild(this.newFeatureGold);
         this.newFeatureGold.setLooping(false);
         this.newFeatureGold.register(new FollowMove(new Sequence(new MoveTo(0.5F, 1.1F), new MoveTo(0.5F, 1.0F))));
      }

      // With guideAchievement set, this badge takes the place of the pending-count label, which
      // showMenuButtons and playEntrance then leave alone.
      if(PlayerProfile.getInstance().guideAchievement) {
         this.newFeatureCareer = new Sprite("common/guide_new_feature.png");
         this.newFeatureCareer.setOffsetX(this.careerButton.getOffsetX() + 200.0F);
         this.newFeatureCareer.setOffsetY(this.careerButton.getOffsetY() + 13.0F);
         this.scene.addChild(this.newFeatureCareer);
         this.newFeatureCareer.setLooping(false);
         this.newFeatureCareer.register(new FollowMove(new Sequence(new MoveTo(0.5F, 1.1F), new MoveTo(0.5F, 1.0F))));
      }

      // The six frame sprites are children of this group, not of the root; step 6 of advanceEffect
      // switches the group on and slides it in.
      this.startGroup = new SceneNode();
      this.startGroup.start();
      this.startGroup.setOffsetX(730.0F);
      this.startGroup.setOffsetY(410.0F);
      this.scene.addChild(this.startGroup);
      this.startGroup.setLooping(false);
      this.startFrame1 = new Sprite("MainMenu/start_1.png");
      this.startGroup.addChild(this.startFrame1);
      this.startFrame2 = new Sprite("MainMenu/start_2.png");
      this.startGroup.addChild(this.startFrame2);
      this.startFrame3 = new Sprite("MainMenu/start_3.png");
      this.startGroup.addChild(this.startFrame3);
      this.startFrame4 = new Sprite("MainMenu/start_4.png");
      this.startGroup.addChild(this.startFrame4);
      this.startFrame5 = new Sprite("MainMenu/start_5.png");
      this.startGroup.addChild(this.startFrame5);
      this.startFrame6 = new Sprite("MainMenu/start_6.png");
      this.startGroup.addChild(this.startFrame6);
      this.exitButton = Button2.createFromAsset("MainMenu/btn_exit.png");
      this.exitButton.centerFrames();
      this.exitButton.setListener(this);
      this.exitButton.setActionId(1502);
      this.exitButton.setPosition(50, 430);
      this.scene.addChild(this.exitButton);
      this.buttonGroup.addButton(this.exitButton);
      this.exitButton.setLooping(false);
      this.soundOnButton = Button2.createFromAsset("MainMenu/btn_soundOn.png");
      this.soundOnButton.centerFrames();
      this.soundOnButton.setListener(this);
      this.soundOnButton.setActionId(1503);
      // Both sound buttons share the position (50, 350). onEvent and the intro switch one on and
      // the other off, so they appear as one toggle.
      this.soundOnButton.setPosition(50, 350);
      this.scene.addChild(this.soundOnButton);
      this.buttonGroup.addButton(this.soundOnButton);
      this.soundOnButton.setLooping(false);
      this.soundOffButton = Button2.createFromAsset("MainMenu/btn_soundOff.png");
      this.soundOffButton.centerFrames();
      this.soundOffButton.setListener(this);
      this.soundOffButton.setActionId(1504);
      this.soundOffButton.setPosition(50, 350);
      this.scene.addChild(this.soundOffButton);
      this.buttonGroup.addButton(this.soundOffButton);
      this.soundOffButton.setLooping(false);
      // The story button is only built when openingStory is set; otherwise it stays null and every
      // later use skips it.
      if(PlayerProfile.getInstance().openingStory) {
         this.storyButton = Button2.createFromAsset("MainMenu/btn_story.png");
         this.storyButton.centerFrames();
         this.storyButton.setListener(this);
         this.storyButton.setActionId(1505);
         this.storyButton.setPosition(50, 270);
         this.scene.addChild(this.storyButton);
         this.buttonGroup.addButton(this.storyButton);
         this.storyButton.setLooping(false);
      }

      this.moreButton = Button2.createFromAsset("MainMenu/btn_more.png");
      this.moreButton.setListener(this);
      this.moreButton.setActionId(1509);
      // The bottom row is laid out left to right from moreButton: help sits 102 + 16 after more,
      // and about 76 + 16 after help. If moreButton.getOffsetX() returns 285, help is at 403 and
      // about at 495.
      this.moreButton.setPosition(285, 444);
      this.scene.addChild(this.moreButton);
      this.buttonGroup.addButton(this.moreButton);
      this.moreButton.setLooping(false);
      this.helpButton = Button2.createFromAsset("MainMenu/btn_help.png");
      this.helpButton.setListener(this);
      this.helpButton.setActionId(1508);
      this.helpButton.setOffsetX(this.moreButton.getOffsetX() + 102.0F + 16.0F);
      this.helpButton.setOffsetY(444.0F);
      this.scene.addChild(this.helpButton);
      this.buttonGroup.addButton(this.helpButton);
      this.helpButton.setLooping(false);
      this.aboutButton = Button2.createFromAsset("MainMenu/btn_about.png");
      this.aboutButton.setListener(this);
      this.aboutButton.setActionId(1507);
      this.aboutButton.setOffsetX(this.helpButton.getOffsetX() + 76.0F + 16.0F);
      this.aboutButton.setOffsetY(444.0F);
      this.scene.addChild(this.aboutButton);
      this.buttonGroup.addButton(this.aboutButton);
      this.aboutButton.setLooping(false);
      // First run: the splash, a screen-sized TiledSprite cover and logo1 are added after the menu
      // nodes, and advanceLogo starts the logo sequence. Nothing in this branch switches the menu
      // buttons on.
      if(((MainMenuScreen)AppUtils.getActivity()).isFirstRun()) {
         this.splashView = new SplashView();
         this.scene.addChild(this.splashView);
         this.coverLayer = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY, -1);
         this.scene.addChild(this.coverLayer);
         this.logo1 = new Sprite("MainMenu/logo1.jpg");
         this.logo1.setOffsetX((float)(TouchTracker.maxX / 2));
         this.logo1.setOffsetY((float)(TouchTracker.maxY / 2));
         this.scene.addChild(this.logo1);
         if(this.layoutMode == 2) {
            this.logo2 = new Sprite("MainMenu/logo2.jpg");
            this.logo2.setOffsetX((float)(TouchTracker.maxX / 2));
            this.logo2.setOffsetY((float)(TouchTracker.maxY / 2));
            this.scene.addChild(this.logo2);
            this.logo2.setAlpha(0.0F);
         }

         this.advanceLogo();
      } else if(PlayerProfile.getInstance().guideGoldMode) {
         this.showMenuButtons();
         this.menuMode = 1;
         if(this.menuMode == 1) {
            // The tutorial is placed over the gold button at (575, 319). Its action 2701 is
            // handled in onEvent.
            this.tutorialPanel = new TutorialPanel(this, 575, 319, 223, 80, 2701);
         }

         this.scene.addChild(this.tutorialPanel);
      } else {
         // Plain later visit: the menu shows at once with no logo or intro sequence.
         this.showMenuButtons();
      }

   }

   /**
    * Passes the progress to the splash view; does nothing once dismissSplash has removed it or
    * when start() created none.
    */
   public final void setSplashProgress(int progress) {
      if(this.splashView != null) {
         this.splashView.setProgress(progress);
      }

   }

   @Override
   public final void onEvent(TouchEvent event) {
      // Routes each action id from the buttons and panels, which were created with this layer as
      // their listener. Ids 1510 to 1512, 3301 and 3302 go to the callback unchanged, and ids not
      // listed here are dropped. Each forward checks callback for null, so a null listener only
      // silences messages while the panel handling still runs.
      int actionId = event.getActionId();
      if(actionId == 1501) {
         if(this.callback != null) {
            this.callback.onMessage(1501);
         }
      } else if(actionId != 1510 && actionId != 1511 && actionId != 1512) {
         if(actionId == 1502) {
            if(this.callback != null) {
               this.callback.onMessage(1502);
            }
         } else if(actionId == 1503) {
            if(this.callback != null) {
               this.callback.onMessage(1503);
            }

            // The sound buttons swap after the message: 1503 leaves only the off button on, 1504
            // only the on button.
            this.soundOnButton.setLooping(false);
            this.soundOffButton.setLooping(true);
         } else if(actionId == 1504) {
            if(this.callback != null) {
               this.callback.onMessage(1504);
            }

            this.soundOnButton.setLooping(true);
            this.soundOffButton.setLooping(false);
         } else if(actionId == 1505) {
            if(this.callback != null) {
               this.callback.onMessage(1505);
            }
         } else if(actionId == 2101) {
            if(this.callback != null) {
               this.callback.onMessage(2101);
            }
         } else if(actionId != 3301 && actionId != 3302) {
            if(actionId == 1506) {
               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }
            } else if(actionId == 1507) {
               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }

               // Guarded by the null check, so a second 1507 while the about panel is open only
               // repeats the message.
               if(this.aboutPanel == null) {
                  this.aboutPanel = new InfoPanel(this, false);
                  this.scene.addChild(this.aboutPanel);
               }
            } else if(actionId == 1508) {
               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }

               if(this.helpPanel == null) {
                  this.helpPanel = new InfoPanel(this, true);
                  this.scene.addChild(this.helpPanel);
               }
            } else if(actionId == 1509) {
               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }
            } else if(actionId == 3201) {
               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }

               // 3201 closes the help panel and 3202 the about panel; when the panel is already
               // closed only the message is sent.
               if(this.helpPanel != null) {
                  this.scene.detachChild(this.helpPanel);
                  this.helpPanel = null;
               }
            } else if(actionId == 3202) {
               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }

               if(this.aboutPanel != null) {
                  this.scene.detachChild(this.aboutPanel);
                  this.aboutPanel = null;
               }
            } else if(actionId == 2701) {
               // 2701 removes the tutorial and calls its release(); in menuMode 1 it also switches
               // off the gold badge and sends 1511, the id the gold button forwards.
               if(this.tutorialPanel != null) {
                  this.scene.detachChild(this.tutorialPanel);
                  this.tutorialPanel.release();
                  this.tutorialPanel = null;
               }

               if(this.menuMode == 1) {
                  if(this.newFeatureGold != null) {
                     this.newFeatureGold.setLooping(false);
                  }

                  if(this.callback != null) {
                     this.callback.onMessage(1511);
                  }
               }
            } else if(actionId == 2201) {
               // 2201 and 1513 both close the tip dialog before forwarding, so the listener sees
               // it already gone.
               if(this.tipDialog != null) {
                  this.scene.detachChild(this.tipDialog);
                  this.tipDialog = null;
               }

               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }
            } else if(actionId == 1513) {
               if(this.tipDialog != null) {
                  this.scene.detachChild(this.tipDialog);
                  this.tipDialog = null;
               }

               if(this.callback != null) {
                  this.callback.onMessage(actionId);
               }
            }
         } else if(this.callback != null) {
            this.callback.onMessage(actionId);
         }
      } else if(this.callback != null) {
         this.callback.onMessage(actionId);
      }

   }

   // Touches go to the topmost open dialog, otherwise to the menu buttons
   @Override
   public final void onTouch(TouchPoint point) {
      // The order sets priority: a sub dialog shadows every other panel and tipDialog comes last,
      // so a tip opened while the help panel is open gets no touches until help closes.
      if(this.subDialog != null) {
         this.subDialog.onTouch(point);
      } else if(this.aboutPanel != null) {
         this.aboutPanel.onTouch(point);
      } else if(this.helpPanel != null) {
         this.helpPanel.onTouch(point);
      } else if(this.menuPanel != null) {
         this.menuPanel.onTouch(point);
      } else if(this.tutorialPanel != null) {
         this.tutorialPanel.onTouch(point);
      } else if(this.tipDialog != null) {
         this.tipDialog.onTouch(point);
      } else {
         this.buttonGroup.dispatchTouch(point);
      }

   }

   @Override
   public final void onSpriteEvent(ClickableSprite sprite) {
      if(sprite == this.girlAnim) {
         this.girlAnim.getPlayer().paused = true;
         // The girl animation pauses on each sprite event and is resumed with animation 1 by the
         // "girlEffect" timer after a random delay from AppUtils.randomInt(1000, 3000) ms.
         this.girlTimer = new TimedEntry("girlEffect", AppUtils.randomInt(1000, 3000));
      } else if(sprite == this.logoEffectAnim && this.logoEffectAnim.getPlayer().animIndex == 0) {
         this.logoEffectAnim.clearListener();
         this.logoEffectAnim.getPlayer().setAnimation(1);
      }

   }

   @Override
   public final void onActionComplete(Action action, Target target) {}

   @Override
   public final void draw2(Canvas canvas, Paint paint) {
      // Open panels are children of the root node too, so this one call draws the whole layer.
      this.scene.draw(canvas, paint);
   }

   /**
    * Tip dialogs opened this way close through action 2201, which onEvent handles by detaching the
    * dialog before forwarding.
    */
   public final void showTip(String text) {
      this.showTip(text, 2201);
   }

   /**
    * Replaces any open tip instead of stacking; actionId becomes the OK action, and onEvent
    * detaches the dialog only for 2201 and 1513.
    */
   public final void showTip(String text, int actionId) {
      if(this.tipDialog != null) {
         this.scene.detachChild(this.tipDialog);
         this.tipDialog = null;
      }

      this.tipDialog = new CongratLayer(this, text, (byte) 0);
      this.tipDialog.setOkActionId(actionId);
      this.scene.addChild(this.tipDialog);
   }

   @Override
   public final void stop() {
      // Run once per frame: steps both animations, fires expired timers, then ticks open overlays
      // and the buttons. A timer fires on the first call after more than its duration has passed,
      // so a 500 ms timer fires at 501 ms or later.
      this.girlAnim.step();
      this.logoEffectAnim.step();
      if(this.logoTimer != null) {
         TimedEntry timer = this.logoTimer;
         if(System.currentTimeMillis() - timer.startTime > timer.durationMs) {
            String name = this.logoTimer.name;
            // The field is cleared before dispatching so the step being run can store its next
            // timer here without having it wiped.
            this.logoTimer = null;
            this.dispatchTimer(name);
         }
      }

      if(this.girlTimer != null) {
         TimedEntry timer = this.girlTimer;
         if(System.currentTimeMillis() - timer.startTime > timer.durationMs) {
            String name = this.girlTimer.name;
            this.girlTimer = null;
            this.dispatchTimer(name);
         }
      }

      // Each open overlay is ticked, whether or not it is the one receiving touches.
      if(this.subDialog != null) {
         this.subDialog.stop();
      }

      if(this.aboutPanel != null) {
         this.aboutPanel.stop();
      }

      if(this.helpPanel != null) {
         this.helpPanel.stop();
      }

      if(this.menuPanel != null) {
         this.menuPanel.stop();
      }

      if(this.tutorialPanel != null) {
         this.tutorialPanel.tick();
      }

      if(this.tipDialog != null) {
         this.tipDialog.stop();
      }

      if(this.buttonGroup != null) {
         this.buttonGroup.tickAll();
      }

   }

   /**
    * At most one sub dialog: while one is open, further calls are ignored even with another type,
    * until closeSubDialog.
    */
   public final void openSubDialog(int type) {
      if(this.subDialog == null) {
         this.subDialog = new SubDialog(type, this);
         this.scene.addChild(this.subDialog);
      }

   }

   @Override
   public final void release() {
      // Needs start() to have run, since both fields are only set there.
      this.scene.release();
      this.buttonGroup.disposeAll();
   }

   public final void playEntrance() {
      // Hands over from the start button to the mode buttons: the start button switches off, the
      // start group gets MoveTo(0.2F, 0.0F) then ReverseFlag, and the mode buttons slide in.
      this.startButton.setLooping(false);
      Tween[] tweens = new Tween[]{new MoveTo(0.2F, 0.0F), new ReverseFlag()};
      this.startGroup.register(new Sequence(tweens));
      Button2[] modeButtons = new Button2[]{this.storyModeButton, this.goldButton, this.careerButton};

      // Mode buttons slide in from the right one after another
      for(int index = 0; index < modeButtons.length; ++index) {
         modeButtons[index].setLooping(true);
         modeButtons[index].setOffsetX(800.0F);
         // Delays are 0.4, 0.53 and 0.66 s, each followed by a 0.2 s move from x 800 to 575, so
         // the career button arrives about 0.86 s after the call.
         Tween[] slideIn = new Tween[]{new Delay(0.4F + (float)index * 0.13F), new LinearMove(0.2F, 575.0F, modeButtons[index].getOffsetY())};
         modeButtons[index].register(new Sequence(slideIn));
      }

      if(this.lockGold != null) {
         // The one-second delays on locks and badges run past the 0.86 s the mode buttons need to
         // arrive.
         tweens = new Tween[]{new Delay(1.0F), new ForwardFlag()};
         this.lockGold.register(new Sequence(tweens));
      }

      if(this.lockCareer != null) {
         tweens = new Tween[]{new Delay(1.0F), new ForwardFlag()};
         this.lockCareer.register(new Sequence(tweens));
      }

      if(this.newFeatureGold != null) {
         tweens = new Tween[]{new Delay(1.0F), new ForwardFlag()};
         this.newFeatureGold.register(new Sequence(tweens));
      }

      // As in showMenuButtons, the pending-count label is only used without a career badge, here
      // with animate set so it too waits 1 s.
      if(this.newFeatureCareer != null) {
         tweens = new Tween[]{new Delay(1.0F), new ForwardFlag()};
         this.newFeatureCareer.register(new Sequence(tweens));
      } else {
         this.updateCoinLabel(true);
      }

   }

   /**
    * Removes the splash if present and advances the intro one step: the first call arms the 500 ms
    * timer of step 1, a call mid-sequence runs the next step at once and replaces the pending
    * timer, and a call after step 6 does nothing.
    */
   public final void dismissSplash() {
      if(this.splashView != null) {
         this.scene.detachChild(this.splashView);
         this.splashView = null;
      }

      this.advanceEffect();
   }

   /**
    * Detaches the sub dialog so touches fall through to the next open panel or the buttons again.
    */
   public final void closeSubDialog() {
      if(this.subDialog != null) {
         this.scene.detachChild(this.subDialog);
         this.subDialog = null;
      }

   }

   /**
    * Opens the gold game entry popup once; repeated calls while it is open do nothing, and onTouch
    * gives it input ahead of the tutorial and the tip.
    */
   public final void showMenuPanel() {
      if(this.menuPanel == null) {
         this.menuPanel = new GoldGameEnterPopup(this);
         this.scene.addChild(this.menuPanel);
      }

   }

   /**
    * Removes the popup so touches reach the next open overlay or the buttons again.
    */
   public final void closeMenuPanel() {
      if(this.menuPanel != null) {
         this.scene.detachChild(this.menuPanel);
         this.menuPanel = null;
      }

   }
}
