/*
 * Builds and drives an in-race overlay of text labels, animated sprites and widget groups drawn
 * over a jPCT frame buffer. The constructor loads five shared UI textures once and builds every
 * widget from frame bounds looked up in SpriteLayouts. It registers top-level widgets in two
 * lists: one for drawing, in insertion order, and one for per-frame updates. Each frame the caller
 * feeds race state through updateRace and related setters, advances animations and two countdown
 * timers with update, then renders with draw. showResult resets all of this to a per-level
 * starting state, and hitTestButton maps screen taps to button ids through scaled hit boxes.
 */
package com.bridero.speed.components;

import android.util.SparseArray;

import com.bridero.speed.achievement.Bounds;
import com.bridero.speed.achievement.LapTimeFormatter;
import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.achievement.Rect2;
import com.bridero.speed.achievement.SpriteLayouts;
import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

/**
 * Single-use HUD object. It owns all its widgets, while its textures live in the global
 * TextureManager and are shared with any other RaceHud.
 */
public final class RaceHud {
    /**
     * Passed as the final mode argument to startMove and setScaleChannel for the banner and score
     * slides.
     */
    private static final int BANNER_ALIGN_MODE = 5;
    /**
     * Mode argument for the stage-arrow slide-in and the side-panel slide-in.
     */
    private static final int SLIDE_RATE = 1;

    /**
     * Last stage id given to setStage. setStageArrow reads it to pick the frame whose bounds give
     * the arrow's screen position.
     */
    private int stage;
    /**
     * Seconds left before the stage arrow slides out. -1 means no countdown is running, and update
     * skips it.
     */
    private float stageTimer = -1.0F;
    /**
     * Seconds left before the score panel and banner hide. It is set to 1.0 by updateScore when
     * the panel is not requested, and -1 means idle.
     */
    private float resultTimer = -1.0F;
    /**
     * Wall-clock time of the last speed jitter, so updateSpeed perturbs the shown value at most
     * once per 100 ms.
     */
    private long lastSpeedTick = 0L;

    /**
     * Top-level widgets drawn by draw, in the order added. timerText is here but not in
     * updatables, so it is drawn but never updated.
     */
    private ArrayList allWidgets;
    /**
     * Top-level widgets advanced by update each frame. Child widgets are added to their group
     * rather than to either list.
     */
    private ArrayList updatables;
    private WidgetGroup topGroup;
    private WidgetGroup speedGroup;
    private TextLabel lapLabel;
    private TextLabel lapValue;
    private TextLabel rankLabel;
    private TextLabel rankValue;
    private TextLabel speedValue;
    private AnimatedSprite speedIcon;
    private AnimatedSprite speedBar;
    private TextLabel timeValue;
    private AnimatedSprite driftSprite;
    /**
     * Seven digit sprites laid out by setCounterDigits as a zero-padded counter centred near x =
     * 400.
     */
    private AnimatedSprite[] counterDigits;
    private AnimatedSprite firstIcon;
    private AnimatedSprite secondIcon;
    private AnimatedSprite thirdIcon;
    private WidgetGroup leftPanel;
    private WidgetGroup rightPanel;
    private AnimatedSprite leftSignal;
    private AnimatedSprite rightSignal;
    private AnimatedSprite rightBadge;
    private TextLabel countA;
    private AnimatedSprite buttonB;
    private AnimatedSprite buttonA;
    private TextLabel countB;
    private TextLabel countC;
    private WidgetGroup resultPanel;
    private TextLabel resultText;
    private AnimatedSprite placeMarker;
    private AnimatedSprite stageSprite;
    private TextLabel timerText;
    private AnimatedSprite flashTop;
    private AnimatedSprite flashMid;
    private AnimatedSprite flashWin;
    private AnimatedSprite flashLose;
    private WidgetGroup scoreGroup;
    private AnimatedSprite scoreHeader;
    private AnimatedSprite scoreFooter;
    private AnimatedSprite scoreThousands;
    private AnimatedSprite scoreHundreds;
    private AnimatedSprite scoreTens;
    private AnimatedSprite scoreOnes;
    private WidgetGroup bannerGroup;
    private AnimatedSprite bannerText;
    private AnimatedSprite bannerLineLeft;
    private AnimatedSprite bannerLineRight;
    /**
     * Hit rectangles in 800x480 layout coordinates, keyed by the same frame id used to create the
     * matching button sprite. hitTestButton returns that key, and hideLowerButtons and
     * hideUpperButtons delete entries to disable taps.
     */
    private SparseArray hitBoxes;

    /**
     * Loads any missing texture, then creates widgets group by group. Each sprite or label takes
     * its source rectangle and placement from SpriteLayouts.getFrame.
     */
    public RaceHud() {
        TextureManager mgr = TextureManager.getInstance();
        // Textures are registered globally by name, so the containsTexture check makes a second
        // RaceHud reuse the loaded texture instead of adding a duplicate name.
        if (!mgr.containsTexture("ui_game.png")) {
            Texture t = new Texture(AppUtils.openRawResource2("ui_game.png"), true);
            t.enable4bpp(true);
            mgr.addTexture("ui_game.png", t);
        }
        if (!mgr.containsTexture("ui_game_text_white.png")) {
            Texture t = new Texture(AppUtils.openRawResource2("ui_game_text_white.png"), true);
            t.enable4bpp(true);
            mgr.addTexture("ui_game_text_white.png", t);
        }
        if (!mgr.containsTexture("ui_game_text_yellow.png")) {
            Texture t = new Texture(AppUtils.openRawResource2("ui_game_text_yellow.png"), true);
            t.enable4bpp(true);
            mgr.addTexture("ui_game_text_yellow.png", t);
        }
        if (!mgr.containsTexture("ui_game_notify.png")) {
            Texture t = new Texture(AppUtils.openRawResource2("ui_game_notify.png"), true);
            t.enable4bpp(true);
            mgr.addTexture("ui_game_notify.png", t);
        }
        if (!mgr.containsTexture("ui_game_drift.png")) {
            Texture t = new Texture(AppUtils.openRawResource2("ui_game_drift.png"), true);
            t.enable4bpp(true);
            mgr.addTexture("ui_game_drift.png", t);
        }
        Texture texUI = mgr.getTexture("ui_game.png");
        Texture texWhite = mgr.getTexture("ui_game_text_white.png");
        Texture texYellow = mgr.getTexture("ui_game_text_yellow.png");
        Texture texNotify = mgr.getTexture("ui_game_notify.png");
        Texture texDrift = mgr.getTexture("ui_game_drift.png");

        // Both lists must exist before any widget is registered below.
        this.allWidgets = new ArrayList();
        this.updatables = new ArrayList();

        // A group is added to both lists, so its children are reached only through it and need no
        // entries of their own.
        this.topGroup = new WidgetGroup();
        this.allWidgets.add(this.topGroup);
        this.updatables.add(this.topGroup);

        this.speedGroup = new WidgetGroup();
        this.allWidgets.add(this.speedGroup);
        this.updatables.add(this.speedGroup);

        // For labels, the bounds' width, height and group fields are passed to the TextLabel
        // constructor along with the shared frame table.
        Bounds b = SpriteLayouts.getFrame(205);
        this.lapLabel = new TextLabel("\u5708\u6570", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.topGroup.addChild(this.lapLabel);
        b = SpriteLayouts.getFrame(206);
        this.lapValue = new TextLabel("", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.topGroup.addChild(this.lapValue);
        b = SpriteLayouts.getFrame(207);
        this.rankLabel = new TextLabel("\u6392\u540d", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.topGroup.addChild(this.rankLabel);
        b = SpriteLayouts.getFrame(208);
        this.rankValue = new TextLabel("", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.topGroup.addChild(this.rankValue);

        b = SpriteLayouts.getFrame(213);
        this.speedGroup.addChild(new TextLabel("kmh", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group));
        b = SpriteLayouts.getFrame(202);
        this.speedValue = new TextLabel("", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.speedGroup.addChild(this.speedValue);

        // Speed icon and speed bar share speedGroup with the speed text, so hiding the group in
        // showResult hides all three.
        this.speedIcon = createSprite(1103, texUI);
        this.speedGroup.addChild(this.speedIcon);
        this.speedBar = createSprite(1104, texUI);
        this.speedGroup.addChild(this.speedBar);

        b = SpriteLayouts.getFrame(204);
        this.timeValue = new TextLabel("", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.topGroup.addChild(this.timeValue);

        this.driftSprite = createSprite(214, texDrift);
        this.topGroup.addChild(this.driftSprite);

        // All seven digits start on frame 702 and are re-framed and positioned on each
        // setCounterDigits call.
        this.counterDigits = new AnimatedSprite[7];
        for (int i = 0; i < this.counterDigits.length; i++) {
            this.counterDigits[i] = createSprite(702, texDrift);
            this.topGroup.addChild(this.counterDigits[i]);
        }

        // These three icons are top-level rather than grouped, so they update and draw
        // independently. Their ids 1108, 1113 and 1114 are also hit-box keys.
        this.firstIcon = createSprite(1108, texUI);
        this.allWidgets.add(this.firstIcon);
        this.updatables.add(this.firstIcon);
        this.secondIcon = createSprite(1113, texUI);
        this.allWidgets.add(this.secondIcon);
        this.updatables.add(this.secondIcon);
        this.thirdIcon = createSprite(1114, texUI);
        this.allWidgets.add(this.thirdIcon);
        this.updatables.add(this.thirdIcon);

        // The left and right panels hold the tappable buttons and their count labels, and
        // slideInPanels slides them in from opposite sides.
        this.leftPanel = new WidgetGroup();
        this.allWidgets.add(this.leftPanel);
        this.updatables.add(this.leftPanel);
        this.rightPanel = new WidgetGroup();
        this.allWidgets.add(this.rightPanel);
        this.updatables.add(this.rightPanel);

        this.leftSignal = createSprite(1102, texUI);
        this.leftPanel.addChild(this.leftSignal);
        this.rightSignal = createSprite(1101, texUI);
        this.rightPanel.addChild(this.rightSignal);

        this.rightBadge = createSprite(1112, texUI);
        this.rightPanel.addChild(this.rightBadge);
        b = SpriteLayouts.getFrame(209);
        this.countA = new TextLabel("", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.rightPanel.addChild(this.countA);

        this.buttonB = createSprite(1106, texUI);
        this.leftPanel.addChild(this.buttonB);
        b = SpriteLayouts.getFrame(210);
        this.countB = new TextLabel("", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.leftPanel.addChild(this.countB);

        this.buttonA = createSprite(1105, texUI);
        this.leftPanel.addChild(this.buttonA);
        b = SpriteLayouts.getFrame(211);
        this.countC = new TextLabel("", b.width, b.height, 201, texWhite, SpriteLayouts.frames, b.group);
        this.leftPanel.addChild(this.countC);

        // The result panel pairs a background sprite with a text label. setResultPanel slides it
        // horizontally as one unit.
        this.resultPanel = new WidgetGroup();
        this.allWidgets.add(this.resultPanel);
        this.updatables.add(this.resultPanel);
        this.resultPanel.addChild(createSprite(302, texNotify));
        b = SpriteLayouts.getFrame(304);
        this.resultText = new TextLabel("", b.width, b.height, 202, texWhite, SpriteLayouts.frames, b.group);
        this.resultPanel.addChild(this.resultText);

        this.placeMarker = createSprite(403, texNotify);
        this.allWidgets.add(this.placeMarker);
        this.updatables.add(this.placeMarker);

        this.stageSprite = createSprite(502, texNotify);
        this.allWidgets.add(this.stageSprite);
        this.updatables.add(this.stageSprite);

        // Unlike the other labels, the timer uses the yellow texture and the glyph frame table,
        // and auto-alignment is turned off.
        b = SpriteLayouts.getFrame(212);
        this.timerText = new TextLabel("00:00:00", b.width, b.height, 202, texYellow, SpriteLayouts.glyphFrames, b.group);
        this.timerText.disableAutoAlign();
        this.allWidgets.add(this.timerText);

        this.flashTop = createSprite(601, texNotify);
        this.allWidgets.add(this.flashTop);
        this.updatables.add(this.flashTop);
        this.flashMid = createSprite(602, texNotify);
        this.allWidgets.add(this.flashMid);
        this.updatables.add(this.flashMid);
        this.flashWin = createSprite(603, texNotify);
        this.allWidgets.add(this.flashWin);
        this.updatables.add(this.flashWin);
        this.flashLose = createSprite(604, texNotify);
        this.allWidgets.add(this.flashLose);
        this.updatables.add(this.flashLose);

        this.scoreGroup = new WidgetGroup();
        this.allWidgets.add(this.scoreGroup);
        this.updatables.add(this.scoreGroup);
        // Header, footer and four digit sprites. updateScore places the digits between header and
        // footer according to the score's magnitude.
        this.scoreHeader = createSprite(700, texDrift);
        this.scoreGroup.addChild(this.scoreHeader);
        this.scoreFooter = createSprite(701, texDrift);
        this.scoreGroup.addChild(this.scoreFooter);
        this.scoreThousands = createSprite(702, texDrift);
        this.scoreGroup.addChild(this.scoreThousands);
        this.scoreHundreds = createSprite(702, texDrift);
        this.scoreGroup.addChild(this.scoreHundreds);
        this.scoreTens = createSprite(702, texDrift);
        this.scoreGroup.addChild(this.scoreTens);
        this.scoreOnes = createSprite(702, texDrift);
        this.scoreGroup.addChild(this.scoreOnes);

        // Banner text between two line sprites. setBanner swaps the text frame and slides the
        // lines in when the banner first appears.
        this.bannerGroup = new WidgetGroup();
        this.allWidgets.add(this.bannerGroup);
        this.updatables.add(this.bannerGroup);
        this.bannerText = createSprite(712, texDrift);
        this.bannerGroup.addChild(this.bannerText);
        this.bannerLineLeft = createSprite(715, texDrift);
        this.bannerGroup.addChild(this.bannerLineLeft);
        this.bannerLineRight = createSprite(716, texDrift);
        this.bannerGroup.addChild(this.bannerLineRight);

        // Rectangles are given as x, y, width, height on the 800x480 layout. The keys match the
        // sprite frame ids used above for each button.
        this.hitBoxes = new SparseArray();
        this.hitBoxes.put(1112, new Rect2(665, 212, 115, 121));
        this.hitBoxes.put(1105, new Rect2(19, 145, 96, 98));
        this.hitBoxes.put(1106, new Rect2(19, 234, 96, 98));
        this.hitBoxes.put(1108, new Rect2(738, 7, 63, 56));
        this.hitBoxes.put(1113, new Rect2(738, 69, 63, 56));
        this.hitBoxes.put(1114, new Rect2(738, 131, 63, 56));
    }

    /**
     * Builds a sprite from a layout frame: offsetX/offsetY/extentX/extentY select the source
     * region, and width/height are passed as the last two size arguments.
     */
    private static AnimatedSprite createSprite(int frameId, Texture tex) {
        Bounds b = SpriteLayouts.getFrame(frameId);
        return new AnimatedSprite(b.offsetX, b.offsetY, b.extentX, b.extentY, b.width, b.height, tex);
    }

    /**
     * Speed is converted with a factor of 3600. For example, 0.05 becomes 180. At most every 100
     * ms the value is nudged by up to ±1% so the readout flickers slightly, and between nudges the
     * raw rounded value is shown.
     */
    private void updateSpeed(float speed, float maxSpeed) {
        int kmh = Math.round(speed * 3600.0F);
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastSpeedTick >= 100L) {
            float jitter = AppUtils.randomFloat(-0.01F, 0.01F);
            // The jittered value is truncated and floored at zero. For example, 180 with jitter
            // 0.005 gives (int) 180.9 = 180.
            kmh = (int) (kmh * jitter + kmh);
            if (kmh <= 0) {
                kmh = 0;
            }
            this.lastSpeedTick = currentTime;
        }
        this.speedValue.setText(Integer.toString(kmh));
        // At zero the bar is hidden and the ratio is never computed. This is why showResult can
        // pass a maxSpeed of 0 without dividing by it.
        if (kmh <= 0) {
            this.speedBar.setVisible(false);
        } else {
            this.speedBar.setVisible(true);
            // The bar scales with speed / maxSpeed clamped to [0, 1]. For example, 0.05 / 0.1
            // gives a half-length bar.
            float ratio = AppUtils.clampFloat(0.0F, 1.0F, speed / maxSpeed);
            this.speedBar.setSizeFactor(ratio);
        }
    }

    /**
     * Shows or hides the banner. A colorIndex of 0 or more selects text frame 712 + colorIndex,
     * for example 2 gives frame 714, and a negative colorIndex keeps the current frame. flash
     * starts a scale pulse on the text.
     */
    private void setBanner(boolean visible, int colorIndex, boolean flash) {
        boolean wasVisible = this.bannerGroup.isVisible();
        this.bannerGroup.setVisible(visible);
        if (colorIndex >= 0) {
            Bounds b = SpriteLayouts.getFrame(colorIndex + 712);
            this.bannerText.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
        }
        // The entry animation runs only on a hidden-to-visible change, so calling this each frame
        // with visible = true does not restart the slide.
        if (visible && !wasVisible) {
            this.bannerText.setZoom(0.75F);
            this.bannerLineLeft.setZoom(0.75F);
            this.bannerLineRight.setZoom(0.75F);
            Bounds lb = SpriteLayouts.getFrame(715);
            int lw = lb.width;
            int lh = lb.height;
            Bounds rb = SpriteLayouts.getFrame(716);
            int rw = rb.width;
            int rh = rb.height;
            this.bannerLineLeft.enableEffect(false).startMove(
                    new SimpleVector(lw + 200, lh, 0.0F),
                    new SimpleVector(lw, lh, 0.0F), 0.5F, BANNER_ALIGN_MODE);
            this.bannerLineRight.enableEffect(false).startMove(
                    new SimpleVector(rw - 200, rh, 0.0F),
                    new SimpleVector(rw, rh, 0.0F), 0.5F, BANNER_ALIGN_MODE);
        }
        if (flash) {
            this.bannerText.enableEffect(false).setScaleChannel(1, 0.1F, 1.0F, 0.3F, BANNER_ALIGN_MODE, 768, 0.0F, 0.0F);
        }
    }

    /**
     * Draws value as seven zero-padded digits at 0.8 zoom, centred horizontally on x = 400 (minus
     * 4) and vertically on y = 37 (minus 6).
     */
    private void setCounterDigits(int value) {
        int digitW = Math.round(this.counterDigits[0].getFrameWidth() * 0.8F);
        int digitH = Math.round(this.counterDigits[0].getFrameHeight() * 0.8F);
        // With a scaled digit width of 20, px starts at 400 - 70 - 4 = 326, so the seven digits
        // span 326 to 466.
        int px = Math.round(400.0F - digitW * 3.5F) - 4;
        int py = Math.round(37.0F - digitH * 0.5F - 6.0F);
        // Clamping to seven digits keeps every digit in 0..9, so 702 + digit stays within the ten
        // digit frames. Negative input shows 0000000.
        int remaining = AppUtils.clampInt(0, 9999999, value);
        int place = 1000000;
        for (int i = 0; i < 7; i++) {
            // The value is decomposed from the millions place down. For example, 1234 gives
            // 0,0,0,1,2,3,4, so leading zeros are always drawn.
            int digit = remaining / place;
            Bounds b = SpriteLayouts.getFrame(702 + digit);
            this.counterDigits[i].setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
            this.counterDigits[i].setVisible(true);
            this.counterDigits[i].setZoom(0.8F);
            this.counterDigits[i].setPosition(px, py);
            remaining %= place;
            place /= 10;
            px += digitW;
        }
    }

    /**
     * Shows or hides the score group. On a hidden-to-visible change it snaps the group to x = -80
     * and slides it to the origin over 0.5 s.
     */
    private void setScorePanel(boolean visible) {
        boolean wasVisible = this.scoreGroup.isVisible();
        this.scoreGroup.setVisible(visible);
        if (visible && !wasVisible) {
            this.scoreGroup.setPosition(-80, 0);
            this.scoreGroup.enableEffect(false).startMove(
                    new SimpleVector(-80.0F, 0.0F, 0.0F),
                    new SimpleVector(0.0F, 0.0F, 0.0F), 0.5F, BANNER_ALIGN_MODE);
        }
    }

    /**
     * Slides the stage sprite horizontally. Its rest x is the frame's width field and the shown x
     * is that minus the frame's extentX. Showing takes 0.3 s; hiding reverses over 0.2 s with
     * enableEffect(true).
     */
    private void setStageArrow(boolean visible) {
        // Stage 119 positions with frame 503, stage 117 with 502, and any other stage with 501.
        // The image frames set in setStage may differ from this position frame.
        int frameId = stage == 119 ? 503 : stage == 117 ? 502 : 501;
        Bounds b = SpriteLayouts.getFrame(frameId);
        int vx = b.width;
        int hx = vx - b.extentX;
        int y = b.height;
        // The sprite stays visible in both directions; hiding only moves it back to its rest x.
        this.stageSprite.setVisible(true);
        if (visible) {
            this.stageSprite.setPosition(vx, y);
            this.stageSprite.enableEffect(false).startMove(
                    new SimpleVector(vx, y, 0.0F),
                    new SimpleVector(hx, y, 0.0F), 0.3F, SLIDE_RATE);
        } else {
            this.stageSprite.setPosition(hx, y);
            this.stageSprite.enableEffect(true).startMove(
                    new SimpleVector(hx, y, 0.0F),
                    new SimpleVector(vx, y, 0.0F), 0.2F, 0);
        }
    }

    /**
     * Returns the key of the first scaled rectangle containing (x, y), or 0 when none matches or
     * all boxes were removed.
     */
    public final int hitTestButton(int x, int y) {
        int hit = 0;
        // hit boxes are laid out for an 800x480 screen
        float scaleX = AppUtils.getScreenWidth() / 800.0F;
        float scaleY = AppUtils.getScreenHeight() / 480.0F;
        // Each rectangle is scaled per axis. On a 1600x960 screen, box 1105 (19,145,96,98) becomes
        // (38,290,192,196). SparseArray iterates in ascending key order, so overlapping boxes
        // resolve to the lower id.
        for (int i = 0; i < this.hitBoxes.size(); i++) {
            Rect2 r = (Rect2) this.hitBoxes.valueAt(i);
            int ax = Math.round(r.x * scaleX);
            int ay = Math.round(r.y * scaleY);
            int aw = Math.round(r.width * scaleX);
            int ah = Math.round(r.height * scaleY);
            if (AppUtils.isInRect(x, y, ax, ay, aw, ah)) {
                hit = this.hitBoxes.keyAt(i);
                break;
            }
        }
        return hit;
    }

    /**
     * Hides both side panels immediately without touching their positions or hit boxes, so taps on
     * their areas still hit.
     */
    public final void hidePanels() {
        this.leftPanel.setVisible(false);
        this.rightPanel.setVisible(false);
    }

    /**
     * Advances both countdowns and then every registered widget by deltaTime seconds.
     */
    public final void update(float deltaTime) {
        // When stageTimer crosses below zero, it is reset to -1 so the slide-out fires exactly
        // once per setStage.
        if (this.stageTimer >= 0.0F) {
            this.stageTimer -= deltaTime;
            if (this.stageTimer < 0.0F) {
                this.stageTimer = -1.0F;
                setStageArrow(false);
            }
        }
        // When resultTimer expires, the score panel and banner hide together; the -1 reset
        // prevents repeating this every frame.
        if (this.resultTimer >= 0.0F) {
            this.resultTimer -= deltaTime;
            if (this.resultTimer < 0.0F) {
                this.resultTimer = -1.0F;
                setScorePanel(false);
                setBanner(false, -1, false);
            }
        }
        // Only widgets in updatables animate. timerText is drawn but never updated.
        for (int i = 0; i < this.updatables.size(); i++) {
            Widget w = (Widget) this.updatables.get(i);
            w.update(deltaTime);
        }
    }

    /**
     * Plays a 1.2x scale pulse over 0.5 s: type 131 on both signals, 132 on the right badge and
     * both buttons, 133 on the third icon. Any other type does nothing.
     */
    public final void playFlash(int type) {
        if (type == 131) {
            this.leftSignal.enableEffect(false).startScale(1.2F, 0.5F, 7, 515);
            this.rightSignal.enableEffect(false).startScale(1.2F, 0.5F, 7, 515);
        } else if (type == 132) {
            this.rightBadge.enableEffect(false).startScale(1.2F, 0.5F, 7, 515);
            this.buttonB.enableEffect(false).startScale(1.2F, 0.5F, 7, 515);
            this.buttonA.enableEffect(false).startScale(1.2F, 0.5F, 7, 515);
        } else if (type == 133) {
            this.thirdIcon.enableEffect(false).startScale(1.2F, 0.5F, 7, 517);
        }
    }

    /**
     * Records the stage, rebuilds the stage sprite's frames, arms stageTimer with timeout seconds,
     * and slides the arrow in. update slides it back out once the timeout runs down.
     */
    public final void setStage(int stage, float timeout) {
        this.stage = stage;
        // Frames from a previous stage, such as the two-frame animation for 119, are cleared first
        // so they do not carry over.
        this.stageSprite.clearFrames();
        Bounds b;
        if (stage == 118) {
            b = SpriteLayouts.getFrame(501);
            this.stageSprite.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
        }
        // Stage 118 sets frame 501 above and then falls through this else without further change.
        // 117 uses 502, and 119 uses 504 as the base plus frames 504 and 505 played as an
        // animation.
        if (stage == 117) {
            b = SpriteLayouts.getFrame(502);
            this.stageSprite.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
        } else {
            if (stage == 119) {
                b = SpriteLayouts.getFrame(504);
                this.stageSprite.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                this.stageSprite.addFrame(b.offsetX, b.offsetY);
                b = SpriteLayouts.getFrame(505);
                this.stageSprite.addFrame(b.offsetX, b.offsetY);
                this.stageSprite.play();
            }
        }
        // A negative timeout leaves the countdown idle, so the arrow stays shown until another
        // setStage or showResult.
        this.stageTimer = timeout;
        setStageArrow(true);
    }

    /**
     * Resets the HUD to its starting state for a level: initial label texts per mode, objective
     * text, and every notification, timer and banner hidden. Despite its name it shows no final
     * result.
     */
    public final void showResult(LevelInfo level, int finalRank) {
        Bounds b;
        // Every mode other than 4 shows speed, lap and rank labels. Passing speed 0 hides the
        // speed bar and shows "0".
        if (level.mode != 4) {
            updateSpeed(0.0F, 0.0F);
            this.driftSprite.setVisible(false);
            for (int i = 0; i < this.counterDigits.length; i++) {
                this.counterDigits[i].setVisible(false);
            }
            // In mode 1 the lap value shows finalRank - 1 and the rank shows finalRank/finalRank.
            // For example, 6 gives 5 and "6/6". The time starts at 20 s to match the 20-second
            // cycle in updateRace.
            if (level.mode == 1) {
                this.lapLabel.setText("对手");
                this.lapValue.setText(String.format("%d\u540d", finalRank - 1));
                this.rankLabel.setText("排名");
                this.rankValue.setText(String.format("%d/%d", finalRank, finalRank));
                this.timeValue.setText(LapTimeFormatter.formatLapTime(20.0F));
            } else if (level.mode == 2) {
                this.lapLabel.setText("圈数");
                this.lapValue.setText(String.format("%d/%d", 1, level.laps));
                this.rankLabel.setText("目标");
                this.rankValue.setText(LapTimeFormatter.formatLapTime(level.timeLimit));
                this.timeValue.setText(LapTimeFormatter.formatLapTime(0.0F));
            } else {
                this.lapLabel.setText("圈数");
                this.lapValue.setText(String.format("%d/%d", 1, level.laps));
                this.rankLabel.setText("排名");
                this.rankValue.setText(String.format("%d/%d", finalRank, finalRank));
                this.timeValue.setText(LapTimeFormatter.formatLapTime(0.0F));
            }
        } else {
            // Mode 4 hides the lap, rank and speed widgets and uses the seven-digit counter,
            // starting at 0000000.
            this.lapLabel.setVisible(false);
            this.lapValue.setVisible(false);
            this.rankLabel.setVisible(false);
            this.rankValue.setVisible(false);
            this.speedGroup.setVisible(false);
            this.setCounterDigits(0);
        }
        // Counts are refreshed from the profile, and the place marker is hidden by passing -1.
        this.updateCounters();
        this.setPlacement(-1);
        if (level.mode == 1) {
            this.resultText.setText("淘汰所有对手");
        } else if (level.mode == 2) {
            this.resultText.setText(LapTimeFormatter.formatLapTime(level.timeLimit) + "秒完成比赛");
        } else if (level.mode == 4) {
            this.resultText.setText(LapTimeFormatter.formatLapTime(level.timeLimit) + "秒完成比赛");
        } else {
            this.resultText.setText("获得前3名");
        }
        // The result panel is parked at its rest position from frame 301 and left hidden, ready
        // for setResultPanel(true) to slide it in.
        b = SpriteLayouts.getFrame(301);
        int x = b.width;
        int y = b.height;
        this.resultPanel.setPosition(x, y);
        this.resultPanel.setVisible(false);
        // Both timers go to -1 so a countdown left from a previous race cannot hide or slide
        // widgets after the reset.
        this.stageTimer = -1.0F;
        this.stageSprite.setVisible(false);
        this.timerText.setVisible(false);
        this.flashTop.setVisible(false);
        this.flashMid.setVisible(false);
        this.flashWin.setVisible(false);
        this.flashLose.setVisible(false);
        this.scoreGroup.setVisible(false);
        this.bannerGroup.setVisible(false);
        this.resultTimer = -1.0F;
    }

    /**
     * Per-frame HUD refresh from race state. raceTime is in milliseconds. timerValue stays -1
     * unless the mode uses the large timer text, and it drives the visibility check at the end.
     */
    public final void updateRace(LevelInfo level, long raceTime, Car playerCar, int totalCars, int driftScore, int speedMultiplier) {
        float timerValue = -1.0F;
        if (level.mode == 4) {
            // Mode 4 counts down from timeLimit × speedMultiplier. For example, 60 × 1 with
            // raceTime 15000 shows 45 s, clamped to between 0 and the full limit.
            float remaining = level.timeLimit * speedMultiplier - raceTime * 0.001F;
            float clamped = AppUtils.clampFloat(0.0F, level.timeLimit * speedMultiplier, remaining);
            this.timeValue.setText(LapTimeFormatter.formatLapTime(clamped));
            this.setCounterDigits(driftScore);
        } else {
            // The speed bar's full length is reached at the car's settings.steering value × 1.2.
            updateSpeed(playerCar.speed, playerCar.settings.steering * 1.2F);
            if (level.mode == 0) {
                // The shown lap is laps + 1 clamped to the total, so a car with 3 of 3 laps done
                // shows "3/3" rather than "4/3".
                this.lapValue.setText(String.format("%d/%d", AppUtils.clampInt(0, level.laps, playerCar.laps + 1), level.laps));
                this.rankValue.setText(String.format("%d/%d", playerCar.rank, totalCars));
                this.timeValue.setText(LapTimeFormatter.formatLapTime(raceTime * 0.001F));
            } else if (level.mode == 2) {
                this.lapValue.setText(String.format("%d/%d", AppUtils.clampInt(0, level.laps, playerCar.laps + 1), level.laps));
                this.rankValue.setText(LapTimeFormatter.formatLapTime(level.timeLimit));
                this.timeValue.setText(LapTimeFormatter.formatLapTime(raceTime * 0.001F));
                // The timer text shows at most the last 10 s. For example, timeLimit 90 at
                // raceTime 82000 gives 8.
                timerValue = AppUtils.clampFloat(0.0F, 10.0F, level.timeLimit - raceTime * 0.001F);
            } else if (level.mode == 1) {
                // Multiplication and % share precedence, so elapsed seconds are taken modulo 20
                // first. For example, raceTime 47000 gives 20 - 7 = 13, a countdown that restarts
                // every 20 s.
                timerValue = 20.0F - raceTime * 0.001F % 20.0F;
                this.timeValue.setText(LapTimeFormatter.formatLapTime(timerValue));
                this.lapValue.setText(String.format("%d名", totalCars - 1));
                this.rankValue.setText(String.format("%d/%d", playerCar.rank, totalCars));
            }
        }
        // Mode 2 shows the timer once elapsed time reaches timeLimit - 10, and mode 1 shows it
        // once the cycle has 5 s or less left. Modes 0 and 4 leave timerValue at -1, so it stays
        // hidden.
        if (timerValue >= 0.0F) {
            if ((level.mode != 2 || raceTime * 0.001F < level.timeLimit - 10.0F) && (level.mode != 1 || timerValue > 5.0F)) {
                this.timerText.setVisible(false);
            } else {
                this.timerText.setVisible(true);
                this.timerText.setText(LapTimeFormatter.formatLapTime(timerValue));
            }
        } else {
            this.timerText.setVisible(false);
        }
    }

    /**
     * Draws top-level widgets in insertion order, so widgets added later in the constructor are
     * drawn after earlier ones.
     */
    public final void draw(FrameBuffer fb) {
        for (int i = 0; i < this.allWidgets.size(); i++) {
            Widget w = (Widget) this.allWidgets.get(i);
            w.draw(fb);
        }
    }

    /**
     * Slides the result panel 650 units left from its rest x over 0.5 s to show it, or back over
     * 0.3 s to hide it. Either way the panel is left visible.
     */
    public final void setResultPanel(boolean show) {
        Bounds b = SpriteLayouts.getFrame(301);
        int h_x = b.width;
        int v_x = h_x - 650;
        int y = b.height;
        this.resultPanel.setVisible(true);
        if (show) {
            this.resultPanel.setPosition(h_x, y);
            this.resultPanel.enableEffect(false).startMove(
                    new SimpleVector(h_x, y, 0.0F),
                    new SimpleVector(v_x, y, 0.0F), 0.5F, 5);
        } else {
            this.resultPanel.setPosition(v_x, y);
            this.resultPanel.enableEffect(true).startMove(
                    new SimpleVector(v_x, y, 0.0F),
                    new SimpleVector(h_x, y, 0.0F), 0.3F, 0);
        }
    }

    /**
     * Lays out the rounded score between header and footer, then manages the panel's visibility
     * and the banner. A negative bannerColor hides the banner; otherwise it is shown with that
     * frame and showBanner triggers the pulse.
     */
    public final void updateScore(boolean panelVisible, float score, int bannerColor, boolean showBanner) {
        int s = Math.round(score);
        // Layout runs only when the group is already visible before this call, so the call that
        // first shows it reuses the previous layout. The header position set by the slide is the
        // anchor.
        if (this.scoreGroup.isVisible()) {
            int baseX = this.scoreHeader.getPositionX();
            int baseY = this.scoreHeader.getPositionY();
            this.scoreHeader.setZoom(0.9F);
            this.scoreFooter.setZoom(0.9F);
            int x;
            int y;
            Bounds b;
            // The leading digit is drawn at 0.9 zoom and aligned to the header's bottom. Each
            // following digit uses 0.54 (0.9 × 0.6) and sits 15 units higher before the 0.9 scale.
            // For example, 1234 uses frames 703, 704, 705, 706.
            if (s >= 1000) {
                this.scoreThousands.setVisible(true);
                this.scoreThousands.setZoom(0.9F);
                this.scoreHundreds.setVisible(true);
                this.scoreHundreds.setZoom(0.54F);
                this.scoreTens.setVisible(true);
                this.scoreTens.setZoom(0.54F);
                this.scoreOnes.setVisible(true);
                this.scoreOnes.setZoom(0.54F);
                b = SpriteLayouts.getFrame(702 + s / 1000);
                this.scoreThousands.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                // The leading digit starts 5 px right of the scaled header. With header width 100
                // at x 0 that is 95. A leading digit of width 40 then moves x by round(32 × 0.9) =
                // 29, overlapping the next digit by the 8-unit trim.
                x = baseX + Math.round(this.scoreHeader.getFrameWidth() * 0.9F) + 5;
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreThousands.getFrameHeight()) * 0.9F);
                this.scoreThousands.setPosition(x, y);
                b = SpriteLayouts.getFrame(702 + s % 1000 / 100);
                this.scoreHundreds.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x += Math.round((this.scoreThousands.getFrameWidth() - 8) * 0.9F);
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreHundreds.getFrameHeight() * 0.6F - 15.0F) * 0.9F);
                this.scoreHundreds.setPosition(x, y);
                b = SpriteLayouts.getFrame(702 + s % 100 / 10);
                this.scoreTens.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x += Math.round(this.scoreHundreds.getFrameWidth() * 0.9F * 0.6F);
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreTens.getFrameHeight() * 0.6F - 15.0F) * 0.9F);
                this.scoreTens.setPosition(x, y);
                b = SpriteLayouts.getFrame(702 + s % 10);
                this.scoreOnes.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x += Math.round(this.scoreTens.getFrameWidth() * 0.9F * 0.6F);
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreOnes.getFrameHeight() * 0.6F - 15.0F) * 0.9F);
                this.scoreOnes.setPosition(x, y);
                x += Math.round((this.scoreOnes.getFrameWidth() * 0.6F + 8.0F) * 0.9F) + 3;
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreFooter.getFrameHeight()) * 0.9F);
                this.scoreFooter.setPosition(x, y);
            } else if (s >= 100) {
                this.scoreThousands.setVisible(false);
                this.scoreHundreds.setVisible(true);
                this.scoreHundreds.setZoom(0.9F);
                this.scoreTens.setVisible(true);
                this.scoreTens.setZoom(0.54F);
                this.scoreOnes.setVisible(true);
                this.scoreOnes.setZoom(0.54F);
                b = SpriteLayouts.getFrame(702 + s / 100);
                this.scoreHundreds.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x = baseX + Math.round(this.scoreHeader.getFrameWidth() * 0.9F) + 5;
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreHundreds.getFrameHeight()) * 0.9F);
                this.scoreHundreds.setPosition(x, y);
                b = SpriteLayouts.getFrame(702 + s % 100 / 10);
                this.scoreTens.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x += Math.round((this.scoreHundreds.getFrameWidth() - 8) * 0.9F);
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreTens.getFrameHeight() * 0.6F - 15.0F) * 0.9F);
                this.scoreTens.setPosition(x, y);
                b = SpriteLayouts.getFrame(702 + s % 10);
                this.scoreOnes.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x += Math.round(this.scoreTens.getFrameWidth() * 0.9F * 0.6F);
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreOnes.getFrameHeight() * 0.6F - 15.0F) * 0.9F);
                this.scoreOnes.setPosition(x, y);
                x += Math.round((this.scoreOnes.getFrameWidth() * 0.6F + 8.0F) * 0.9F) + 3;
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreFooter.getFrameHeight()) * 0.9F);
                this.scoreFooter.setPosition(x, y);
            } else if (s >= 10) {
                this.scoreThousands.setVisible(false);
                this.scoreHundreds.setVisible(false);
                this.scoreTens.setVisible(true);
                this.scoreTens.setZoom(0.9F);
                this.scoreOnes.setVisible(true);
                this.scoreOnes.setZoom(0.54F);
                b = SpriteLayouts.getFrame(702 + s / 10);
                this.scoreTens.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x = baseX + Math.round(this.scoreHeader.getFrameWidth() * 0.9F) + 5;
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreTens.getFrameHeight()) * 0.9F);
                this.scoreTens.setPosition(x, y);
                b = SpriteLayouts.getFrame(702 + s % 10);
                this.scoreOnes.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x += Math.round((this.scoreTens.getFrameWidth() - 8) * 0.9F);
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreOnes.getFrameHeight() * 0.6F - 15.0F) * 0.9F);
                this.scoreOnes.setPosition(x, y);
                x += Math.round((this.scoreOnes.getFrameWidth() * 0.6F + 8.0F) * 0.9F) + 3;
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreFooter.getFrameHeight()) * 0.9F);
                this.scoreFooter.setPosition(x, y);
            } else {
                this.scoreThousands.setVisible(false);
                this.scoreHundreds.setVisible(false);
                this.scoreTens.setVisible(false);
                this.scoreOnes.setVisible(true);
                this.scoreOnes.setZoom(0.9F);
                b = SpriteLayouts.getFrame(702 + s);
                this.scoreOnes.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
                x = baseX + Math.round(this.scoreHeader.getFrameWidth() * 0.9F) + 5;
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreOnes.getFrameHeight()) * 0.9F);
                this.scoreOnes.setPosition(x, y);
                x += Math.round(this.scoreOnes.getFrameWidth() * 0.9F) + 3;
                y = baseY + Math.round((this.scoreHeader.getFrameHeight() - this.scoreFooter.getFrameHeight()) * 0.9F);
                this.scoreFooter.setPosition(x, y);
            }
        }
        // Requesting the panel cancels any pending hide. Otherwise each call restarts a one-second
        // countdown, so the panel and banner hide one second after the last such call.
        if (panelVisible) {
            this.resultTimer = -1.0F;
            this.setScorePanel(true);
        } else {
            this.resultTimer = 1.0F;
        }
        if (bannerColor >= 0) {
            this.setBanner(true, bannerColor, showBanner);
        } else {
            this.setBanner(false, -1, false);
        }
    }

    /**
     * Snaps the left panel 250 units left and the right panel 250 units right, then slides both to
     * the origin over 0.3 s and shows them.
     */
    public final void slideInPanels() {
        this.leftPanel.setPosition(-250, 0);
        this.leftPanel.enableEffect(false).startMove(
                new SimpleVector(-250.0F, 0.0F, 0.0F),
                SimpleVector.ORIGIN, 0.3F, SLIDE_RATE);
        this.leftPanel.setVisible(true);
        this.rightPanel.setPosition(250, 0);
        this.rightPanel.enableEffect(false).startMove(
                new SimpleVector(250.0F, 0.0F, 0.0F),
                SimpleVector.ORIGIN, 0.3F, SLIDE_RATE);
        this.rightPanel.setVisible(true);
    }

    /**
     * Places 0 to 3 select frames 400 to 403; the frame's width and height fields give the
     * marker's screen position. Any other value, such as the -1 used by showResult, hides the
     * marker.
     */
    public final void setPlacement(int place) {
        Bounds b = null;
        if (place == 3) {
            b = SpriteLayouts.getFrame(403);
        } else if (place == 2) {
            b = SpriteLayouts.getFrame(402);
        } else if (place == 1) {
            b = SpriteLayouts.getFrame(401);
        } else if (place == 0) {
            b = SpriteLayouts.getFrame(400);
        }
        if (b != null) {
            this.placeMarker.setPosition(b.width, b.height);
            this.placeMarker.setFrame(b.offsetX, b.offsetY, b.extentX, b.extentY);
            this.placeMarker.setVisible(true);
        } else {
            this.placeMarker.setVisible(false);
        }
    }

    /**
     * Hides the timer, score and banner, then runs scale effects on the two shared flash sprites
     * plus either the win or the lose sprite. The sprite not chosen keeps its current visibility.
     */
    public final void showFinish(boolean win) {
        this.timerText.setVisible(false);
        this.scoreGroup.setVisible(false);
        this.bannerGroup.setVisible(false);
        this.flashTop.setVisible(true);
        // The three effects differ only in duration and the last argument (0.5, 0.6, 1.0).
        this.flashTop.enableEffect(false).setScaleChannel(-1, 0.0F, 1.0F, 0.8F, 3, 768, 0.0F, 0.5F);
        this.flashMid.setVisible(true);
        this.flashMid.enableEffect(false).setScaleChannel(-1, 0.0F, 1.0F, 0.8F, 3, 768, 0.0F, 0.6F);
        if (win) {
            this.flashWin.setVisible(true);
            this.flashWin.enableEffect(false).setScaleChannel(-1, 0.0F, 1.0F, 1.2F, 3, 768, 0.0F, 1.0F);
        } else {
            this.flashLose.setVisible(true);
            this.flashLose.enableEffect(false).setScaleChannel(-1, 0.0F, 1.0F, 1.2F, 3, 768, 0.0F, 1.0F);
        }
    }

    /**
     * Unlike slideInPanels, this cancels any effect running on the panels and snaps both to the
     * origin immediately.
     */
    public final void showPanels() {
        this.leftPanel.setVisible(true);
        this.leftPanel.clearEffect();
        this.leftPanel.setPosition(0, 0);
        this.rightPanel.setVisible(true);
        this.rightPanel.clearEffect();
        this.rightPanel.setPosition(0, 0);
    }

    /**
     * A signal value of 2 hides both signal sprites; every other value shows them.
     */
    public final void setSignal(int signal) {
        if (signal == 2) {
            this.leftSignal.setVisible(false);
            this.rightSignal.setVisible(false);
        } else {
            this.leftSignal.setVisible(true);
            this.rightSignal.setVisible(true);
        }
    }

    /**
     * Toggles the three buttons and two signals together. Count labels and hit boxes are left
     * unchanged, so hitTestButton still reports these ids while they are hidden.
     */
    public final void setButtons(boolean visible) {
        this.rightBadge.setVisible(visible);
        this.buttonB.setVisible(visible);
        this.buttonA.setVisible(visible);
        this.leftSignal.setVisible(visible);
        this.rightSignal.setVisible(visible);
    }

    /**
     * Rereads the three counts from the shared PlayerProfile each call and shows them as "x" plus
     * the number, for example "x3".
     */
    public final void updateCounters() {
        PlayerProfile profile = PlayerProfile.getInstance();
        this.countA.setText("x" + profile.refreshGasCheck());
        this.countB.setText("x" + profile.refreshMissileCheck());
        this.countC.setText("x" + profile.refreshLightningCheck());
    }

    /**
     * Besides hiding buttonA and its count, this deletes its hit box. No method in this class
     * re-adds it, so taps there return 0 for the rest of this instance's life.
     */
    public final void hideLowerButtons() {
        this.buttonA.setVisible(false);
        this.countC.setVisible(false);
        this.hitBoxes.remove(1105);
    }

    /**
     * Same as hideLowerButtons for buttonB: it hides the button and its count and permanently
     * removes hit box 1106.
     */
    public final void hideUpperButtons() {
        this.buttonB.setVisible(false);
        this.countB.setVisible(false);
        this.hitBoxes.remove(1106);
    }

    /**
     * Hides only the three count labels; buttons and hit boxes stay as they are.
     */
    public final void hideCounts() {
        this.countA.setVisible(false);
        this.countB.setVisible(false);
        this.countC.setVisible(false);
    }
}
