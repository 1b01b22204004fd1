// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.menus;

import org.cocos2d.types.CGSize;

/** Shows one of its items; activating it moves to the next item, then calls the selector. */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = items;
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) {
		// Only the index changes; cocos2d-android also swaps the shown item child.
		selectedIndex = index;
	}

	@Override
	public void activate() {
		selectedIndex = (selectedIndex + 1) % items.length;
		super.activate();
	}

	@Override
	public CGSize getContentSize() {
		return items[selectedIndex].getContentSize();
	}
}
