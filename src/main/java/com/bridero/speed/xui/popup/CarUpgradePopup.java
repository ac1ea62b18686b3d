/*
 * Shows a stats panel of four rows, each a text label over a ClipProgressBar, plus three upgrade
 * buttons. Each button sits on a line sprite beside a matching finished sprite. Each stat arrives
 * as a float array: element 2 is the divisor, element 1 the value after upgrading and element 0
 * the value before, so every array needs at least three elements. The upgraded flag chooses the
 * starting fill and which member of each button/finished pair is flagged. showUpgraded() later
 * moves the popup into that upgraded state. Touches go through buttonGroup, and stop() ticks the
 * buttons and steps the four bars.
 */
package com.bridero.speed.xui.popup;

import app.effect.SceneNode;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchEvent;
import app.ui.TouchPoint;
import app.view.Renderable;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.xui.widget.ClipProgressBar;

public final class CarUpgradePopup extends SceneNode implements Renderable, EventListener {
	private SceneNode content;
	private Sprite panelBackground;

	private TextScroller topSpeedText;
	private ClipProgressBar topSpeedBar;

	private TextScroller accelText;
	private ClipProgressBar accelBar;

	private TextScroller handlingText;
	private ClipProgressBar handlingBar;

	private TextScroller boostText;
	private ClipProgressBar boostBar;

	private float[] topSpeedValues;
	private float[] accelValues;
	private float[] handlingValues;
	private float[] boostValues;

	private ButtonGroup buttonGroup;
	private Button2 engineButton;
	private Button2 tireButton;
	private Button2 nosButton;

	private Sprite engineLine;
	private Sprite tireLine;
	private Sprite nosLine;

	private Sprite engineFinishedSprite;
	private Sprite tireFinishedSprite;
	private Sprite nosFinishedSprite;

	/**
	 * Set by the constructor and set true by showUpgraded(); start() reads it for the starting
	 * fill and the flags.
	 */
	private boolean upgraded = false;

	private EventListener listener;

	public CarUpgradePopup(EventListener listener, float[] topSpeedValues,
			float[] accelValues, float[] handlingValues, float[] boostValues, boolean upgraded) {
		super();

		this.listener = listener;

		this.topSpeedValues = topSpeedValues;
		this.accelValues = accelValues;
		this.handlingValues = handlingValues;
		this.boostValues = boostValues;

		// The arrays and the flag must be stored before start(), which reads them while building
		// the bars.
		this.upgraded = upgraded;

		start();
	}

	@Override
	public void onTouch(final TouchPoint h) {
		buttonGroup.dispatchTouch(h);
	}

	@Override
	public void start() {
		super.start();

		content = new SceneNode();
		content.start();
		addChild(content);
		content.setOffsetX(30);
		// Stat rows go inside content, offset 30,260 from the popup origin; the panel background's
		// 0,0 pivot puts its top-left corner there.
		content.setOffsetY(260);

		panelBackground = new Sprite("PopupCarUpgrade/panel.png");
		panelBackground.setPivot(0, 0);
		content.addChild(panelBackground);

		// Rows step 45 down: labels at y 16, 61, 106 and 151, with each bar 30 below its label.
		topSpeedText = new TextScroller("最高时速", 24, 20);
		topSpeedText.setOffsetX(17);
		topSpeedText.setOffsetY(16);
		content.addChild(topSpeedText);

		// The first fill is the current or upgraded value over element 2; the second is the
		// upgraded value over element 2. With values 180, 200, 250 and not upgraded, that gives
		// 0.72 and 0.8; when upgraded, both are 0.8. A zero in element 2 yields Infinity or NaN
		// under float division, not an exception.
		topSpeedBar = new ClipProgressBar("PopupCarUpgrade/bar.png",
				"PopupCarUpgrade/barBottom.png", "PopupCarUpgrade/barBg.png",
				topSpeedValues[upgraded ? 1 : 0] / topSpeedValues[2],
				topSpeedValues[1] / topSpeedValues[2],
				false);
		topSpeedBar.setOffsetX(17);
		topSpeedBar.setOffsetY(46);
		content.addChild(topSpeedBar);

		accelText = new TextScroller("百里加速", 24, 20);
		accelText.setOffsetX(17);
		accelText.setOffsetY(61);
		content.addChild(accelText);

		accelBar = new ClipProgressBar("PopupCarUpgrade/bar.png",
				"PopupCarUpgrade/barBottom.png", "PopupCarUpgrade/barBg.png",
				accelValues[upgraded ? 1 : 0] / accelValues[2],
				accelValues[1] / accelValues[2], false);
		accelBar.setOffsetX(17);
		accelBar.setOffsetY(91);
		content.addChild(accelBar);

		handlingText = new TextScroller("操控指数", 24, 20);
		handlingText.setOffsetX(17);
		handlingText.setOffsetY(106);
		content.addChild(handlingText);

		handlingBar = new ClipProgressBar("PopupCarUpgrade/bar.png",
				"PopupCarUpgrade/barBottom.png", "PopupCarUpgrade/barBg.png",
				handlingValues[upgraded ? 1 : 0] / handlingValues[2],
				handlingValues[1] / handlingValues[2], false);
		handlingBar.setOffsetX(17);
		handlingBar.setOffsetY(136);
		content.addChild(handlingBar);

		boostText = new TextScroller("氮气增压", 24, 20);
		boostText.setOffsetX(17);
		boostText.setOffsetY(151);
		content.addChild(boostText);

		boostBar = new ClipProgressBar("PopupCarUpgrade/bar.png",
				"PopupCarUpgrade/barBottom.png", "PopupCarUpgrade/barBg.png",
				boostValues[upgraded ? 1 : 0] / boostValues[2],
				boostValues[1] / boostValues[2], false);
		boostBar.setOffsetX(17);
		boostBar.setOffsetY(181);
		content.addChild(boostBar);
		
		// Each group below places a line sprite with pivot 0,0, then puts the button and its
		// finished sprite at the line's offsets, so moving a line moves its pair too.
		buttonGroup = new ButtonGroup();

		engineLine = new Sprite("PopupCarUpgrade/line_2.png");
		addChild(engineLine);
		engineLine.setPivot(0, 0);
		engineLine.setOffsetX(200);
		engineLine.setOffsetY(180);
		engineButton = Button2.createFromAsset("PopupCarUpgrade/btn_engine.png");
		addChild(engineButton);
		engineButton.setOffsetX(engineLine.getOffsetX());
		engineButton.setOffsetY(engineLine.getOffsetY());
		engineButton.centerFrames();
		// The buttons report to the listener passed in, not to this popup, so onEvent() here gets
		// nothing from them.
		engineButton.setListener(listener);
		// All three buttons send action id 1218, so the id alone does not tell the listener which
		// one was pressed.
		engineButton.setActionId(1218);
		buttonGroup.addButton(engineButton);
		engineFinishedSprite = new Sprite("PopupCarUpgrade/btn_engine_finish.png");
		addChild(engineFinishedSprite);
		engineFinishedSprite.setOffsetX(engineLine.getOffsetX());
		engineFinishedSprite.setOffsetY(engineLine.getOffsetY());

		tireLine = new Sprite("PopupCarUpgrade/line_1.png");
		addChild(tireLine);
		tireLine.setPivot(0, 0);
		tireLine.setOffsetX(380);
		tireLine.setOffsetY(400);
		tireButton = Button2.createFromAsset("PopupCarUpgrade/btn_tire.png");
		addChild(tireButton);
		tireButton.setOffsetX(tireLine.getOffsetX());
		tireButton.setOffsetY(tireLine.getOffsetY());
		tireButton.centerFrames();
		tireButton.setListener(listener);
		tireButton.setActionId(1218);
		buttonGroup.addButton(tireButton);
		tireFinishedSprite = new Sprite("PopupCarUpgrade/btn_tire_finish.png");
		addChild(tireFinishedSprite);
		tireFinishedSprite.setOffsetX(tireLine.getOffsetX());
		tireFinishedSprite.setOffsetY(tireLine.getOffsetY());

		nosLine = new Sprite("PopupCarUpgrade/line_2.png");
		addChild(nosLine);
		nosLine.setPivot(0, 0);
		nosLine.setOffsetX(460);
		nosLine.setOffsetY(100);
		nosButton = Button2.createFromAsset("PopupCarUpgrade/btn_nos.png");
		addChild(nosButton);
		nosButton.setOffsetX(nosLine.getOffsetX());
		nosButton.setOffsetY(nosLine.getOffsetY());
		nosButton.centerFrames();
		nosButton.setListener(listener);
		nosButton.setActionId(1218);
		buttonGroup.addButton(nosButton);
		nosFinishedSprite = new Sprite("PopupCarUpgrade/btn_nos_finish.png");
		addChild(nosFinishedSprite);
		nosFinishedSprite.setOffsetX(nosLine.getOffsetX());
		nosFinishedSprite.setOffsetY(nosLine.getOffsetY());
		
		// The button and the finished sprite in each pair always get opposite flags, here and in
		// showUpgraded().
		if (upgraded) {
			engineFinishedSprite.setLooping(true);
			tireFinishedSprite.setLooping(true);
			nosFinishedSprite.setLooping(true);

			engineButton.setLooping(false);
			tireButton.setLooping(false);
			nosButton.setLooping(false);
		} else {
			engineFinishedSprite.setLooping(false);
			tireFinishedSprite.setLooping(false);
			nosFinishedSprite.setLooping(false);

			engineButton.setLooping(true);
			tireButton.setLooping(true);
			nosButton.setLooping(true);
		}
		
		// Clears the car-upgrade guide flag the first time the popup opens and saves it; later
		// openings find it false and skip the save.
		PlayerProfile pp = PlayerProfile.getInstance();
		if (pp.guideCarUpgrade) {
			pp.guideCarUpgrade = false;
			pp.saveGuideFlags(null);
		}
	}

	@Override
	public void stop() {
		// Each call ticks the buttons and steps all four bars.
		buttonGroup.tickAll();

		topSpeedBar.step();
		accelBar.step();
		handlingBar.step();
		boostBar.step();
	}

	/**
	 * Left empty; the shown buttons send their events to the outside listener, not here.
	 */
	@Override
	public void onEvent(final TouchEvent e) {
	}

	// Switches to the upgraded state and animates the bars to their new values.
	public void showUpgraded() {
		// Sets the same flags as the upgraded branch of start() and animates each bar toward
		// element 1 over element 2, with 500 as the first argument. If the popup was built already
		// upgraded, the target equals the fill it started with.
		upgraded = true;

		engineFinishedSprite.setLooping(true);
		tireFinishedSprite.setLooping(true);
		nosFinishedSprite.setLooping(true);

		engineButton.setLooping(false);
		tireButton.setLooping(false);
		nosButton.setLooping(false);

		topSpeedBar.animateTo(500, topSpeedValues[1] / topSpeedValues[2]);
		accelBar.animateTo(500, accelValues[1] / accelValues[2]);
		handlingBar.animateTo(500, handlingValues[1] / handlingValues[2]);
		boostBar.animateTo(500, boostValues[1] / boostValues[2]);
	}
}
