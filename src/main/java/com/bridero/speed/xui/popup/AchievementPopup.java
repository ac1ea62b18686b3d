package com.bridero.speed.xui.popup;

import app.effect.AlphaTo;
import app.effect.MoveTo;
import app.effect.SceneNode;
import app.effect.Sequence;
import app.effect.Sprite;
import app.ui.TouchPoint;
import app.view.Renderable;

import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.core.TimedEntry;

/**
 * 成就信息
 * 
 */
public final class AchievementPopup extends SceneNode implements Renderable {

	private Sprite newBadge;
	private TimedEntry timer;
	/**
	 * stage 1 shows the badge, stage 2 fades it, and from 3 on nextStage does nothing.
	 */
	int stage = 1;

	public AchievementPopup() {
		start();
	}

	@Override
	public final void start() {
		super.start();
		this.newBadge = new Sprite("achieve/newAchieve.png");
		addChild(this.newBadge);
		this.newBadge.setLooping(false);
	}

	@Override
	public final void onTouch(TouchPoint event) {
	}

	@Override
	public final void stop() {
		// stop() polls the timer. Once more than 2000 ms have passed, it clears the timer before
		// calling nextStage, so the fade step fires once.
		if ((this.timer != null)
				&& (System.currentTimeMillis() - this.timer.startTime > this.timer.durationMs)) {
			String name = this.timer.name;
			this.timer = null;
			if (name == "showEffect")
				nextStage();
		}
	}

	// first call shows the badge, the second one fades it out
	public final void nextStage() {
		if (stage == 1) {
			stage++;

			SoundManager.getInstance().stop("achievement_new");
			SoundManager.getInstance().playSound("achievement_new");

			this.newBadge.setLooping(true);
			// The badge starts invisible at scale 0.1. It fades in over 0.3 while scaling to 1.2
			// and settling at 1.0 after another 0.1.
			this.newBadge.setAlpha(0.0f);
			this.newBadge.setScale(0.1f);
			this.newBadge.register(new AlphaTo(0.3f, 1.0f));
			this.newBadge.register(new Sequence(
					new MoveTo(0.3f, 1.2f), new MoveTo(0.1f, 1.0f)));

			// This timer drives the fade-out 2000 ms later through stop().
			this.timer = new TimedEntry("showEffect", 2000L);
		} else if (stage == 2) {
			stage++;
			this.newBadge.register(new AlphaTo(0.5f, 0));
		}
	}
}
