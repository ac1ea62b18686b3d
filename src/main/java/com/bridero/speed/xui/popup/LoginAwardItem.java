/*
 * Builds one day slot of the login award grid from a state and a day index: a background, an award
 * icon and a day label, plus a got mark and a mask for collected days. SubDialog creates seven of
 * these and positions them.
 */
package com.bridero.speed.xui.popup;

import app.effect.SceneNode;
import app.effect.Sprite;
import app.effect.TextScroller;

/**
 * One day's entry in the login award popup.
 *
 */
final class LoginAwardItem extends SceneNode {

	final SubDialog dialog;
	/**
	 * 1 marks a past day and adds the got icon and the mask. 2 marks the current day and uses the
	 * highlighted background. Any other value gives a plain background.
	 */
	private int state;
	private Sprite bgSprite;
	private Sprite awardIcon;
	private TextScroller dayLabel;
	private Sprite gotIcon;
	private Sprite maskSprite;
	/**
	 * dayNames has seven entries, so index must be 0..6 or the label lookup throws
	 * ArrayIndexOutOfBoundsException. For example, index 2 loads award_3.png and the third label.
	 */
	private int index;
	private String[] dayNames = { "第一天", "第二天", "第三天", "第四天", "第五天",
			"第六天", "以后每天"};

	public LoginAwardItem(SubDialog dialog, int state, int index) {
		this.dialog = dialog;
		this.state = state;
		this.index = index;
		start();
	}

	@Override
	public final void start() {
		super.start();

		if (state != 2) {
			this.bgSprite = new Sprite("PopupLoginAward/awardBg.png");
		} else {
			this.bgSprite = new Sprite("PopupLoginAward/awardBg_cur.png");
		}
		addChild(this.bgSprite);

		{
			this.awardIcon = new Sprite("PopupLoginAward/award_" + (index + 1) + ".png");
			SceneNode awardIcon = this.awardIcon;
			float i = this.bgSprite.getOffsetX();
			float j = this.bgSprite.getOffsetY();
			awardIcon.setOffsetX(i);
			awardIcon.setOffsetY(j);
			addChild(awardIcon);
		}

		{
			this.dayLabel = new TextScroller(this.dayNames[this.index], 20, 3);
			SceneNode dayLabel = this.dayLabel;
			float i = this.bgSprite.getOffsetX();
			float j = this.bgSprite.getOffsetY() + 45;
			dayLabel.setOffsetX(i);
			dayLabel.setOffsetY(j);
			addChild(dayLabel);
		}

		if (this.state == 1) {
			this.gotIcon = new Sprite("PopupLoginAward/award_got.png");
			SceneNode gotIcon = this.gotIcon;
			float i = this.bgSprite.getOffsetX();
			// The got mark sits 30 above the slot centre. The mask is added last, after the icon,
			// label and mark.
			float j = this.bgSprite.getOffsetY() - 30;
			gotIcon.setOffsetX(i);
			gotIcon.setOffsetY(j);
			addChild(gotIcon);
		}

		if (this.state == 1) {
			this.maskSprite = new Sprite("PopupLoginAward/awardBg_mask.png");
			addChild(this.maskSprite);
		}
	}
}
