/*
 * Draws the loading screen: a centred background, a progress bar made of back and front images at
 * the same spot, a moving light marking the bar's filled end, and one random tip. setProgress
 * clips the front image to a percentage of its width and moves the light to the clip edge. start()
 * finishes by calling it with 0, so the front bar begins fully clipped.
 */
package com.bridero.speed.xui.popup;

import android.graphics.Color;
import android.graphics.Rect;

import app.effect.FollowMove;
import app.effect.MoveTo;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Sprite;
import app.effect.TextScroller;
import app.ui.TouchTracker;

import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.callbacks.AppUtils;

/**
 * 加载界面
 * 
 */
public final class SplashView extends SceneNode {

	private Sprite background;
	private Sprite barBack;
	private Sprite barFront;
	private Sprite barLight;
	private TextScroller tipText;

	public SplashView() {
		start();
	}

	@Override
	public final void start() {
		super.start();
		{
			this.background = new Sprite("PopupLoading/bg.jpg");
			SceneNode background = this.background;
			float x = TouchTracker.maxX * 0.5f;
			float y = TouchTracker.maxY * 0.5f;
			background.setOffsetX(x);
			background.setOffsetY(y);
			addChild(this.background);
		}

		this.barBack = new Sprite("PopupLoading/bar_back.png");
		// With a top-left pivot, offset (218, 414) is the bar's left edge. setProgress relies on
		// the front bar sharing this x of 218.
		this.barBack.setPivot(0, 0);
		{
			SceneNode barBack = this.barBack;
			float x = 218;
			float y = 414;
			barBack.setOffsetX(x);
			barBack.setOffsetY(y);
		}
		addChild(this.barBack);

		this.barFront = new Sprite("PopupLoading/bar_front.png");
		this.barFront.setPivot(0, 0);
		{
			SceneNode barFront = this.barFront;
			float x = 218;
			float y = 414;
			barFront.setOffsetX(x);
			barFront.setOffsetY(y);
		}
		addChild(this.barFront);

		this.barLight = new Sprite("PopupLoading/bar_light.png");
		SceneNode barLight = this.barLight;
		{
			float x = 218;
			float y = 418;
			barLight.setOffsetX(x);
			barLight.setOffsetY(y);
		}
		addChild(barLight);
		barLight.register(new FollowMove(new Sequence(new MoveTo(0.5f, 0.8f), new MoveTo(0.5f, 1.0f))));

		// AppUtils.randomInt(0, TIPS.length) picks the tip index. The tip is drawn as white
		// size-18 text at (400, 445), below the bar.
		this.tipText = new TextScroller(GameTables.TIPS[AppUtils.randomInt(0, GameTables.TIPS.length)], 18, 19);
		{
			SceneNode tipText = this.tipText;
			float x = 400;
			float y = 445;
			tipText.setOffsetX(x);
			tipText.setOffsetY(y);
		}

		this.tipText.setColor(Color.WHITE);
		addChild(this.tipText);

		setProgress(0);
	}

	/**
	 * With percent 45 and a getWidth() of 360, barWidth is round(360 * 45 * 0.01) = 162 and the
	 * light moves to x 380. Values outside 0..100 go through clampInt first.
	 */
	public final void setProgress(int percent) {
		int barWidth = Math.round(barFront.getWidth()
				* AppUtils.clampInt(0, 100, percent) * 0.01f);
		barFront.setClipRect(new Rect(0, 0, barWidth, barFront
				.getHeight()));
		// Only x changes. y is read back and set again so the light stays on its row at 418.
		SceneNode barLight = this.barLight;
		float y = this.barLight.getOffsetY();
		barLight.setOffsetX(barWidth + 218.0f);
		barLight.setOffsetY(y);
	}
}
