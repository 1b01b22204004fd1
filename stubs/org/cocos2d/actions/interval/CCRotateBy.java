// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Turns a node by angle degrees over its duration. */
public class CCRotateBy extends CCAction {
	private final float angle;
	private float done;

	private CCRotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static CCRotateBy action(float duration, float angle) {
		return new CCRotateBy(duration, angle);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		done = 0;
	}

	@Override
	public void update(float t) {
		// cocos2d-android sets the start angle plus angle times t instead of adding.
		target.setRotation(target.getRotation() + angle * (t - done));
		done = t;
	}
}
