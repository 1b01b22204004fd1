// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** A button of a CCMenu: activating it calls the target's public no-argument method by name. */
public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public void activate() {
		if (target != null)
			perform(target, selector);
	}
}
