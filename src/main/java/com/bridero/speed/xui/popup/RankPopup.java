/*
 * A ranking popup that plays its opening animation in stages. The constructor stores the listener
 * and the ranking rows, then start() builds the dimmer, panel, a clipped list of six RankItem
 * rows, a "defeat" badge with a percentage label, and a close button. start() ends by calling
 * nextPhase() for the first stage. Each stage from 1 to 4 stores a TimedEntry. stop() ticks the
 * buttons and, once that timer's duration has passed, clears it and calls nextPhase() again, so
 * the stages run in order without any outside scheduling.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;
import android.graphics.Rect;
import app.effect.AlphaTo;
import app.effect.Delay;
import app.effect.EaseIn;
import app.effect.ForwardFlag;
import app.effect.LinearMove;
import app.effect.MoveTo;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Shake;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.effect.TiledSprite;
import app.ui.Button2;
import app.ui.ButtonGroup;
import app.ui.EventListener;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Renderable;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.xui.core.TimedEntry;
import com.bridero.speed.xui.widget.RankItem;
import java.util.ArrayList;

/**
 * Rank popup that reveals itself in timed phases driven by nextPhase() and stop().
 */
public final class RankPopup extends SceneNode implements Renderable 
{
	private SceneNode panel;
	private ButtonGroup buttons;
	private Sprite bgSprite;
	private Sprite defeatSprite;
	private RankItem[] entries;
	private Button2 closeButton;
	private EventListener listener;
	/**
	 * Row 0 is the player's own row and needs at least four fields, with fields 0 and 3 holding
	 * integers. The other rows need three fields. The list must not be empty, because start()
	 * reads row 0 unconditionally.
	 */
	private ArrayList<String[]> rankings;
	private TiledSprite dimmer;
	private TextScroller percentLabel;
	private SceneNode listPanel;
	/**
	 * Holds the pending stage delay; it is null while no delay is running.
	 */
	private TimedEntry timer;
	/**
	 * The phase runs from 1 to 5, and each nextPhase() call advances it by one. Phases 1 to 4 each
	 * set a timer, and 6 is final.
	 */
	int phase =  1;
	
	public RankPopup(EventListener listener, ArrayList<String[]> rankings)
	{
		this.listener = listener;
		this.rankings = rankings;
		this.start();
	}

	@Override
	public void start() {
		super.start();

		// dimmer
		dimmer = new TiledSprite(TouchTracker.maxX, TouchTracker.maxY,
				Color.BLACK);
		dimmer.setAlpha(0.5f);
		addChild(dimmer);
		// panel
		panel = new SceneNode();
		panel.start();
		addChild(panel);
		panel.setOffsetX(TouchTracker.maxX / 2);
		panel.setOffsetY(TouchTracker.maxY / 2);
		panel.setLooping(false);

		bgSprite = new Sprite("PopupRank/bg.png");
		bgSprite.setOffsetX(0);
		bgSprite.setOffsetY(0);
		panel.addChild(bgSprite);
		
		listPanel = new SceneNode();
		listPanel.start();
		listPanel.setOffsetX(0);
		listPanel.setOffsetY(0);
		panel.addChild(listPanel);
		// The clip rectangle is 560 by 360 around the panel centre, so rows that slide in from
		// outside it stay hidden until they enter.
		listPanel.setClipRect(new Rect(-280, -180, 280, 180));
		
		RankItem.loadShared();
		entries = new RankItem[6];
		// The first five rows show rankings[1] onward. With three ranking rows, entries 0 and 1
		// get data and entries 2 to 4 stay blank.
		for(int i = 0; i < entries.length - 1; i++)
		{
			if(i < rankings.size() - 1)
			{
				String[] strings = rankings.get(i + 1);
				entries[i] = new RankItem(i, strings[0], strings[1], strings[2], true);
			}
			else
			{
				entries[i] = new RankItem(i, "", "", "", true);
			}
			entries[i].setOffsetX(0);
			// The rows are spaced 53 apart from -150, so entry 4 lands at y 62, above the player's
			// own row at 122.
			entries[i].setOffsetY(i * 53 - 150);
			entries[i].setLooping(false);
			listPanel.addChild(entries[i]);
		}

		String[] strings = rankings.get(0);
		entries[entries.length - 1] = new RankItem(entries.length - 1, strings[0], strings[1], strings[2], false);
		entries[entries.length - 1].setOffsetX(0);
		entries[entries.length - 1].setOffsetY(122);
		entries[entries.length - 1].setLooping(false);
		listPanel.addChild(entries[entries.length - 1]);
		
		defeatSprite = new Sprite("PopupRank/defeat.png");
		defeatSprite.setOffsetX(220);
		defeatSprite.setOffsetY(122);
		panel.addChild(defeatSprite);
		defeatSprite.setLooping(false);
		
		float value = 0;
		int rank = Integer.parseInt(strings[0]);
		int count = Integer.parseInt(strings[3]);
		if (count <= 1)
		{
			value = 1;
		}
		else
		{
			// The result is the share of players ranked below this one. For example, with count 11
			// and rank 3 it is (11-3)/10 = 0.8, shown as 80%. The count <= 1 branch avoids
			// dividing by zero.
			value = 1f * (count - AppUtils.clampInt(1, count, rank)) / (count - 1);
		}
		
		percentLabel = new TextScroller(Integer.toString(Math.round(value * 100)) + "%的玩家", 34, 6);
		percentLabel.setOffsetX(-32);
		percentLabel.setOffsetY(33);
		percentLabel.setRotation(-19);
		defeatSprite.addChild(percentLabel);
		
		// 按钮
		buttons = new ButtonGroup();

		// 关闭按钮
		closeButton = Button2.createFromAsset("PopupShop/btn_close.png");
		closeButton.centerFrames();
		// The close button is added to the root, not the panel, so it is placed in screen
		// coordinates 195 below the centre.
		closeButton.setPosition(TouchTracker.maxX / 2, TouchTracker.maxY / 2 + 195);
		closeButton.setActionId(3101);
		closeButton.setListener(listener);
		closeButton.setLooping(false);
		buttons.addButton(closeButton);
		addChild(closeButton);

		// Starts stage 1 at once; every later stage comes from stop().
		nextPhase();
	}

	private void nextPhase() {
		if(phase == 1)
		{
			++phase;
			panel.setLooping(true);
			panel.setScale(0.2f);
			// Stage 1 starts the panel at scale 0.2 with a MoveTo(0.2f, 1f) effect and waits 300
			// ms.
			panel.register(new MoveTo(0.2f, 1f));
			timer = new TimedEntry("showEffect", 300L);
		} 
		else if(phase == 2){
			++phase;
			for (int i = 0; i < entries.length; i++) {
				float x = entries[i].getOffsetX();
				float y = entries[i].getOffsetY();
				// Each row starts further right the lower it is in the list. Row 0 starts at 150
				// and takes 0.15 s, row 5 starts at 750 and takes 0.75 s, so all rows ease back to
				// their laid-out x at the same speed.
				float expX = (150 + x) + i * 120;
				float expDuration = expX / 1000f;
				entries[i].setLooping(true);
				entries[i].setOffsetX(expX);
				entries[i].register(new EaseIn(new LinearMove(expDuration,  x, y), 1.5f));
			}
			timer = new TimedEntry("showEffect", 1000L);
		}
		else if(phase == 3)
		{
			++phase;
			defeatSprite.setLooping(true);
			// The badge starts at scale 3 and fully transparent, then eases toward scale 1 and
			// full alpha over 0.3 s.
			defeatSprite.setScale(3);
			defeatSprite.setAlpha(0);
			defeatSprite.register(new EaseIn(new MoveTo(0.3f, 1f), 2f));
			defeatSprite.register(new EaseIn(new AlphaTo(0.3f, 1f), 1f));
			timer = new TimedEntry("showEffect", 250L);
		}
		else if(phase == 4)
		{
			++phase;
			panel.register(new Shake((byte)0));
			timer = new TimedEntry("showEffect", 450L);
		}
		else if(phase == 5)
		{
			++phase;
			// The loop bound of 1 covers only the close button, the single button in the group.
			for (int i = 0; i < 1; i++) {
				Button2 button = buttons.getButton(i);
				button.setLooping(false);
				button.register(new Sequence(new Delay(0.3f),new ForwardFlag()));
			}
		}
	}

	@Override
	public void onTouch(TouchPoint touch) {
		buttons.dispatchTouch(touch);
	}

	@Override
	public void stop() {
		// Buttons are ticked on every call, whether or not a stage is pending.
		buttons.tickAll();
		
		// The timer is cleared before nextPhase() so the new timer it sets is kept.
		if (timer != null && System.currentTimeMillis() - timer.startTime > timer.durationMs) {
			String name = timer.name;
			timer = null;
			if (name == "showEffect") {
				nextPhase();
			} 
		}
	}

}
