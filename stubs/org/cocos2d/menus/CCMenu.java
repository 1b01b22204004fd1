// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		// Not centred here, unlike cocos2d-android.
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item, 0);
		return menu;
	}
}
