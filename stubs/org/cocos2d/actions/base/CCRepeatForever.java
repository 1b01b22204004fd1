// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction action;

	private CCRepeatForever(CCAction action) {
		super(0);
		this.action = action;
	}

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		action.start(target);
	}

	@Override
	public void step(float dt) {
		action.step(dt);
		// Overflow time is dropped here; cocos2d-android steps the restarted action with it.
		if (action.isDone())
			action.start(target);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
