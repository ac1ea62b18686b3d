/*
 * Base for positioned 2D screen elements with an optional parent and an optional MotionTween.
 * update advances the tween and copies its position into the widget, and subclasses read its scale
 * in draw through getEffectScale and getEffectFrame. A finished tween is dropped, and the widget
 * is also hidden when enableEffect asked for that.
 */
package com.bridero.speed.components;

import com.bridero.speed.effect.MotionTween;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

public class Widget {
	protected Widget parent;
	protected boolean visible;
	private int positionX;
	private int positionY;
	private MotionTween effect;
	private boolean hideWhenDone;

	protected Widget(int px, int py) {
		this.visible = true;
		this.effect = null;
		this.hideWhenDone = false;

		positionX = px;
		positionY = py;
	}

	public final int getPositionX() {
		return positionX;
	}

	public final void setPosition(int x, int y) {
		positionX = x;
		positionY = y;
	}

	public final void setParent(Widget p) {
		parent = p;
	}

	protected void draw(FrameBuffer fb) {
		if (!visible)
			return;
		// To be implemented by subclasses
	}

	public final void setVisible(boolean v) {
		visible = v;
	}

	protected boolean update(float dt) {
		if (!visible)
			return false;

		boolean hasEffect = effect != null;

		if (hasEffect) {
			boolean wasMoving = effect.isMoving();
			boolean finished = !effect.update(dt);

			// Checking movement both before and after the step copies the final position in the
			// update where movement stops.
			if (wasMoving || effect.isMoving()) {
				SimpleVector pos = effect.getPosition();
				positionX = Math.round(pos.x);
				positionY = Math.round(pos.y);
			}

			if (finished) {
				effect = null;
				if (hideWhenDone) {
					visible = false;
				}
			}
		}

		// Reports whether a tween was present at the start of this update, including one that just
		// finished.
		return hasEffect;
	}

	public final int getPositionY() {
		return positionY;
	}

	public final MotionTween enableEffect(boolean hideOnFinish) {
		hideWhenDone = hideOnFinish;
		if (effect == null) {
			effect = new MotionTween();
		}
		return effect;
	}

	/**
	 * Only the direct parent's offset is added, not that of the parent's own parent.
	 */
	public final int getAbsoluteX() {
		if (parent != null) {
			Widget parentWidget = parent;
			return parentWidget.positionX + positionX;
		}
		return positionX;
	}

	public final int getAbsoluteY() {
		if (parent != null) {
			Widget parentWidget = parent;
			return parentWidget.positionY + positionY;
		}
		return positionY;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void clearEffect() {
		effect = null;
	}

	protected final float getEffectScale() {
		return (effect != null && effect.isScaling()) ? effect.getScale() : 1.0F;
	}

	protected final int getEffectFrame() {
		return (effect != null && effect.isScaling()) ? effect.getTag() : -1;
	}
}
