// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves a node by delta over its duration, adding to whatever else moves it meanwhile. */
public class CCMoveBy extends CCAction {
	private final CGPoint delta;
	private float done;

	private CCMoveBy(float duration, CGPoint delta) {
		super(duration);
		this.delta = delta;
	}

	public static CCMoveBy action_3(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		done = 0;
	}

	@Override
	public void update(float t) {
		CGPoint pos = target.getPosition();
		// cocos2d-android instead sets start plus delta times t, which overrides other moves.
		target.setPosition(pos.x + delta.x * (t - done), pos.y + delta.y * (t - done));
		done = t;
	}
}
