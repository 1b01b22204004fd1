// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/** A scene that, once running, gives its place to the next scene after its duration. */
public class CCFadeTransition extends CCScene {
	private final float duration;
	private final CCScene scene;

	private CCFadeTransition(float duration, CCScene scene) {
		this.duration = duration;
		this.scene = scene;
	}

	public static CCFadeTransition transition_2(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// The next scene enters only after the duration; cocos2d-android enters it at the start.
		schedule("finish", duration);
	}

	public void finish(float dt) {
		unschedule("finish");
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
