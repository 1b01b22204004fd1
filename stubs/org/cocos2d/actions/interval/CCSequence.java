// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another, each over its own share of the whole duration. */
public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;
	private float offset;
	private boolean started;

	private CCSequence(CCAction[] actions, float duration) {
		super(duration);
		this.actions = actions;
	}

	public static CCSequence actions(CCAction... actions) {
		float duration = 0;
		for (CCAction action : actions)
			duration += action.getDuration();
		return new CCSequence(actions, duration);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		current = 0;
		offset = 0;
		started = false;
	}

	@Override
	public void update(float t) {
		float time = t * duration;
		while (current < actions.length) {
			CCAction action = actions[current];
			if (!started) {
				action.start(target);
				started = true;
			}
			if (time < offset + action.getDuration()) {
				action.update((time - offset) / action.getDuration());
				return;
			}
			action.update(1);
			offset += action.getDuration();
			current++;
			started = false;
		}
	}
}
