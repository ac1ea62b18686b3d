package com.bridero.speed.xui.popup;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.effect.ActionManager;
import app.effect.AnchoredMove;
import app.effect.FollowMove;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.ui.BitmapRenderer;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchEvent;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;

import com.bridero.speed.xui.widget.TypewriterText;

import java.util.Date;

/**
 * 对白面板
 * 
 * 使用说明：
 * 
 * 构造PopupStory(listener, lines)，对白内容使用数组，数组单字符串为文字内容。
 * 特定状态代号，以 标号＋实际内容 表示，具体表示如下：
 * 1表示轻风，2表示青花，3表示神秘人，4表示TG老板，5表示无角色头像的文字，6表示神秘女子
 *
 */
public final class PopupStory extends SceneNode implements Renderable, EventListener {	
	private final int panelWidth = 580;
	private final int panelHeight = 640;
	private Sprite bgSprite;
	
	private Sprite lineSprite;
	private Sprite titleSprite;
	private TextScroller titleLabel;
	private Sprite nameSprite;
	private TextScroller nameLabel;
	private TypewriterText textBox;
	private Sprite continueSprite;
	
	private Bitmap texture1;
	private Bitmap texture2;
	private Bitmap texture3;
	private Bitmap texture4;
	private ButtonGroup buttonGroup;
	private Button2 continueButton;
	private Button2 jumpButton;
	
	private EventListener listener;
	/**
	 * Each entry must be non-null and is read as one prefix character followed by the text.
	 */
	private String[] lines;
	/**
	 * Index of the line on screen; it keeps counting past lines.length when 2801 arrives after the
	 * end.
	 */
	private int lineIndex;
	/**
	 * Set by showCurrentLine and cleared only by a 2802 event.
	 */
	private boolean waiting;
	/**
	 * Milliseconds summed from Date timestamps in stop and compared against delay * 1000.
	 */
	private float elapsed;
	/**
	 * Auto-advance delay in seconds; at 0 the timer never runs, and enableAutoAdvance is the only
	 * place that sets it, to 5.
	 */
	private float delay;
	private long lastTime;
	private boolean timing;
	private SceneNode root;
	
	public PopupStory(EventListener listener, String[] lines) {
		super();
		elapsed = 0.0F;
		delay = 0.0F;
		lastTime = 0L;
		timing = false;
		this.listener = listener;
		this.lines = lines;
		this.lineIndex = 0;
		this.waiting = false;
		start();
	}

	@Override
	public final void start() {
		super.start();
	    // The four portrait bitmaps are loaded once; showCurrentLine only swaps them onto
	    // nameSprite or titleSprite.
	    texture1 = BitmapRenderer.loadBitmap("PopupStory/1.png");
	    texture2 = BitmapRenderer.loadBitmap("PopupStory/2.png");
	    texture3 = BitmapRenderer.loadBitmap("PopupStory/3.png");
	    texture4 = BitmapRenderer.loadBitmap("PopupStory/4.png");
	    
		root = new SceneNode();
		root.start();
		addChild(root);
		root.setOffsetX(TouchTracker.maxX / 2);
		root.setOffsetY(TouchTracker.maxY / 2);
		
	    bgSprite = new Sprite("PopupStory/bg.png");
	    root.addChild(bgSprite);
	    bgSprite.setOffsetX(0);
	    // With root at the screen center, the background sits 150 below it, and the labels and
	    // text are placed from this offset: 150 - 46 = 104 for the name labels.
	    bgSprite.setOffsetY(150);
		
	    lineSprite = new Sprite("PopupStory/line.png");
	    root.addChild(lineSprite);
		
		// Portrait slot on the positive-x side (+340), used by prefixes 2 and 6; nameSprite
		// mirrors it at -320 for prefixes 1, 3 and 4.
		titleSprite = new Sprite();
		root.addChild(titleSprite);
		titleSprite.setPivot(0.5f, 1.0f);
		titleSprite.setOffsetX(bgSprite.getOffsetX() + 340);
		titleSprite.setOffsetY(TouchTracker.maxY / 2);
		
		titleLabel = new TextScroller("", 22, 24);
		root.addChild(titleLabel);
		titleLabel.setOffsetX(bgSprite.getOffsetX() + 220);
		titleLabel.setOffsetY(bgSprite.getOffsetY() - 46);
		titleLabel.setColor(Color.rgb(0xd5, 0x8c, 0x0f));
		
		nameSprite = new Sprite();
		root.addChild(nameSprite);
		nameSprite.setPivot(0.5f, 1.0f);
		nameSprite.setOffsetX(bgSprite.getOffsetX() - 320);
		nameSprite.setOffsetY(TouchTracker.maxY / 2);
		
		nameLabel = new TextScroller("", 22, 20);
		root.addChild(nameLabel);
		nameLabel.setOffsetX(bgSprite.getOffsetX() - 210);
		nameLabel.setOffsetY(bgSprite.getOffsetY() - 46);
		nameLabel.setColor(Color.rgb(0xd5, 0x8c, 0x0f));
		
		textBox = new TypewriterText("", 22);
		root.addChild(textBox);
		textBox.setWrapWidth(580);
		textBox.setLineSpacing(6);
		textBox.setAlign((byte) 1);
		// The text box reports to this panel rather than to listener, so its events land in
		// onEvent's switch.
		textBox.setListener(this);
		textBox.enableFinishEvent();
		
	    continueSprite = new Sprite("PopupStory/btnContinue.png");
	    root.addChild(continueSprite);
		
		buttonGroup = new ButtonGroup();
	    
		// root's offset is added because this button is added to the panel itself rather than to
		// root: with maxY 480, the second argument is 240 + 150 - 50 = 340.
		continueButton = Button2.create(30, (int)(root.getOffsetY() + bgSprite.getOffsetY() - 50), 740, 100);
		
	    continueButton.start();
		addChild(continueButton);
		buttonGroup.addButton(continueButton);
		continueButton.setListener(this);
		continueButton.setActionId(2801);
		
		jumpButton = Button2.createFromAsset("PopupStory/btnJump.png");
		jumpButton.setPosition(7, 10);
		jumpButton.setListener(this);
		jumpButton.setBounds(-10, -8, 97, 53);
		jumpButton.setActionId(2804);
		addChild(jumpButton);
		buttonGroup.addButton(jumpButton);

	    // Switched off until showCurrentLine runs.
	    setLooping(false);
	}

	@Override
	public final void onEvent(TouchEvent event) {
		int actionId = event.getActionId();
		switch (actionId) {
		// While waiting is set, a tap calls textBox.showAll() instead of advancing. Past
		// the last line, every further 2801 sends 2803 to listener again. An empty array sends
		// 2803 on the first tap.
		case 2801: {
			if (waiting) {
				textBox.showAll();
			}
			else {
				lineIndex++;
				// For a three-line array, the tap on line index 2 makes lineIndex 3, which fails 3
				// < 3 and sends 2803.
				if (lineIndex < lines.length) {
					showCurrentLine();
				}
				else {
					listener.onEvent(new TouchEvent(this, 2803));
				}
			}
			break;
		}
		case 2802: {
			// Ending waiting here is what lets the next 2801 advance instead of calling showAll.
			continueSprite.setLooping(true);
			waiting = false;
			break;
		}
		case 2804: {
			// Jump is only passed on as 2804 with this panel as source; the panel itself does not
			// stop or reset.
			listener.onEvent(new TouchEvent(this, 2804));
			break;
		}
		}
	}

	@Override
	public final void onTouch(TouchPoint touch) {
		buttonGroup.dispatchTouch(touch);
	}

	@Override
	public final void stop() {
		// Each call ticks the buttons, steps the arrow and runs the auto-advance timer.
		buttonGroup.tickAll();
		continueSprite.step();
		// With delay 5, elapsed must reach 5000 ms: calls 16 ms apart fire on the 313th (313 * 16
		// = 5008). timing is cleared first, so the timer fires once per line. If waiting is still
		// true then, that 2801 only calls showAll and the line then waits for a tap.
		if (delay > 0.0F && timing) {
			long current = new Date().getTime();
			elapsed += (float)(current - lastTime);
			lastTime = current;
			if (elapsed >= delay * 1000.0F) {
				timing = false;
				onEvent(new TouchEvent(this, 2801));
			}
		}
	}
	
	/**
	 * Timing only starts inside showCurrentLine, so a line already shown is not timed by this
	 * call.
	 */
	public final void enableAutoAdvance() {
		delay = 5.0F;
	}

	/**
	 * Only switches jumpButton off; it stays in buttonGroup.
	 */
	public final void hideJumpButton() {
		jumpButton.setLooping(false);
	}

	public final void showCurrentLine() {
		// Does nothing once lineIndex is past the end.
		if (lineIndex < lines.length) {
			waiting = true;
			setLooping(true);
			// The timer restarts from the current time for every line shown.
			if (delay > 0.0F) {
				elapsed = 0.0F;
				lastTime = new Date().getTime();
				timing = true;
			}
			// Only the first character is checked: "12abc" takes the prefix-1 branch and types
			// "2abc".
			String l = lines[lineIndex];
			if (l.startsWith("1")) {
				String text = l.substring(1);
				// Prefixes 1, 3 and 4 share this layout: lineSprite pivoted at its left edge at x
				// -220 with setX(-1), portrait in nameSprite, text from x -210, arrow at x +335.
				lineSprite.setLooping(true);
				lineSprite.setPivot(0.0f, 0.0f);
				lineSprite.setOffsetX(bgSprite.getOffsetX() - 220);
				lineSprite.setOffsetY(bgSprite.getOffsetY() - 20);
				lineSprite.setX(-1.0f);
				
				titleSprite.setLooping(false);
				titleLabel.setLooping(false);
				nameSprite.setBitmap(texture1);
				nameSprite.setLooping(true);
				nameLabel.setText("轻 风");
				nameLabel.setLooping(true);
				nameLabel.setOffsetX(bgSprite.getOffsetX() - 210);
				nameLabel.setOffsetY(bgSprite.getOffsetY() - 46);
				
				textBox.setWrapWidth(580);
				textBox.setText(text);
				textBox.setOffsetX(bgSprite.getOffsetX() - 210);
				textBox.setOffsetY(bgSprite.getOffsetY() - 10);
				textBox.startTyping();
				
				continueSprite.setOffsetX(bgSprite.getOffsetX() + 335);
				continueSprite.setOffsetY(bgSprite.getOffsetY() + 30);
				// cancel comes before each registration because a new FollowMove is registered for
				// every line shown.
				ActionManager.getInstance().cancel(continueSprite);
				continueSprite.register(new FollowMove(new Sequence(
				new AnchoredMove(10.0f),
				new AnchoredMove(-10.0f))));
				// The arrow stays off until a 2802 event.
				continueSprite.setLooping(false);
			}
			else if (l.startsWith("2")) {
				String text = l.substring(1);
				lineSprite.setLooping(true);
				// Prefixes 2 and 6 mirror the other layout: right-edge pivot at x +230 with
				// setX(1), portrait in titleSprite, text from x -350, arrow at x +205.
				lineSprite.setPivot(1.0f, 0.0f);
				lineSprite.setOffsetX(bgSprite.getOffsetX() + 230);
				lineSprite.setOffsetY(bgSprite.getOffsetY() - 20);
				lineSprite.setX(1.0f);
				
				titleSprite.setBitmap(texture2);
				titleSprite.setLooping(true);
				titleLabel.setText("青 花");
				titleLabel.setLooping(true);
				nameSprite.setLooping(false);
				nameLabel.setLooping(false);
				
				textBox.setWrapWidth(580);
				textBox.setText(text);
				textBox.setOffsetX(bgSprite.getOffsetX() - 350);
				textBox.setOffsetY(bgSprite.getOffsetY() - 10);
				textBox.startTyping();
				
				continueSprite.setOffsetX(bgSprite.getOffsetX() + 205);
				continueSprite.setOffsetY(bgSprite.getOffsetY() + 30);
				ActionManager.getInstance().cancel(continueSprite);
				continueSprite.register(new FollowMove(new Sequence(
				new AnchoredMove(10.0f),
				new AnchoredMove(-10.0f))));
				continueSprite.setLooping(false);
			}
			else if (l.startsWith("3") || l.startsWith("4")) {
				// Prefixes 3 and 4 differ only in the name text chosen here.
				boolean obo = l.startsWith("3");
				String text = l.substring(1);
				lineSprite.setLooping(true);
				lineSprite.setPivot(0.0f, 0.0f);
				lineSprite.setOffsetX(bgSprite.getOffsetX() - 220);
				lineSprite.setOffsetY(bgSprite.getOffsetY() - 20);
				lineSprite.setX(-1.0f);
				
				titleSprite.setLooping(false);
				titleLabel.setLooping(false);
				nameSprite.setBitmap(texture3);
				nameSprite.setLooping(true);
				nameLabel.setText(obo ? "神秘人" : "TG老板");
				nameLabel.setLooping(true);
				nameLabel.setOffsetX(bgSprite.getOffsetX() - 210);
				nameLabel.setOffsetY(bgSprite.getOffsetY() - 46);
				
				textBox.setWrapWidth(580);
				textBox.setText(text);
				textBox.setOffsetX(bgSprite.getOffsetX() - 210);
				textBox.setOffsetY(bgSprite.getOffsetY() - 10);
				textBox.startTyping();
				
				continueSprite.setOffsetX(bgSprite.getOffsetX() + 335);
				continueSprite.setOffsetY(bgSprite.getOffsetY() + 30);
				ActionManager.getInstance().cancel(continueSprite);
				continueSprite.register(new FollowMove(new Sequence(
				new AnchoredMove(10.0f),
				new AnchoredMove(-10.0f))));
				continueSprite.setLooping(false);
			}
			else if (l.startsWith("5")) {
				String text = l.substring(1);
				// Prefix 5 switches off the line and both portrait slots with their labels. It
				// widens the wrap from 580 to 640 and starts the text at x -320, 35 above the
				// background instead of 10.
				lineSprite.setLooping(false);
				titleSprite.setLooping(false);
				titleLabel.setLooping(false);
				nameSprite.setLooping(false);
				nameLabel.setLooping(false);
				
				textBox.setWrapWidth(640);
				textBox.setText(text);
				textBox.setOffsetX(bgSprite.getOffsetX() - 320);
				textBox.setOffsetY(bgSprite.getOffsetY() - 35);
				textBox.startTyping();
				
				continueSprite.setOffsetX(bgSprite.getOffsetX() + 300);
				continueSprite.setOffsetY(bgSprite.getOffsetY() + 30);
				ActionManager.getInstance().cancel(continueSprite);
				continueSprite.register(new FollowMove(new Sequence(
				new AnchoredMove(10.0f),
				new AnchoredMove(-10.0f))));
				continueSprite.setLooping(false);
			}
			else if (l.startsWith("6")) {
				String text = l.substring(1);
				lineSprite.setLooping(true);
				lineSprite.setPivot(1.0f, 0.0f);
				lineSprite.setOffsetX(bgSprite.getOffsetX() + 230);
				lineSprite.setOffsetY(bgSprite.getOffsetY() - 20);
				lineSprite.setX(1.0f);
				
				titleSprite.setBitmap(texture4);
				titleSprite.setLooping(true);
				titleLabel.setText("神秘女子");
				titleLabel.setLooping(true);
				nameSprite.setLooping(false);
				nameLabel.setLooping(false);
				
				textBox.setWrapWidth(580);
				textBox.setText(text);
				textBox.setOffsetX(bgSprite.getOffsetX() - 350);
				textBox.setOffsetY(bgSprite.getOffsetY() - 10);
				textBox.startTyping();
				
				continueSprite.setOffsetX(bgSprite.getOffsetX() + 205);
				continueSprite.setOffsetY(bgSprite.getOffsetY() + 30);
				ActionManager.getInstance().cancel(continueSprite);
				continueSprite.register(new FollowMove(new Sequence(
				new AnchoredMove(10.0f),
				new AnchoredMove(-10.0f))));
				continueSprite.setLooping(false);
			}
		}
	}
}
