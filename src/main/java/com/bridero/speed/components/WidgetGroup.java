/*
 * A container widget that updates and draws its children in insertion order, so later children are
 * blitted over earlier ones. Hiding the group skips every child.
 */
package com.bridero.speed.components;

import com.threed.jpct.FrameBuffer;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class WidgetGroup extends Widget {
	protected ArrayList children = null;

	@SuppressWarnings("unchecked")
	public WidgetGroup() {
		super(0, 0);
		this.children = new ArrayList();
	}

	@Override
	public final void draw(FrameBuffer g2d) {
		if (!visible)
			return;

		for (int i = 0; i < this.children.size(); ++i) {
			Widget child = (Widget) this.children.get(i);
			child.draw(g2d);
		}
	}

	@Override
	public final boolean update(float dt) {
		if (!visible)
			return false;

		boolean anyEffect = false;
		
		// Update this group's own animation/effect
		if (super.update(dt)) {
			anyEffect = true;
		}

		// Update all children
		for (int i = 0; i < this.children.size(); ++i) {
			Widget child = (Widget) this.children.get(i);
			if (child.update(dt)) {
				anyEffect = true;
			}
		}

		return anyEffect;
	}

	@SuppressWarnings("unchecked")
	public final void addChild(Widget child) {
		this.children.add(child);
		// Setting the parent makes the child's absolute position relative to this group.
		child.setParent(this);
	}
}
