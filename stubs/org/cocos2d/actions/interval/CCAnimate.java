// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Shows a sprite the frames of an animation in turn over its duration, and the first frame again
 * at the end when asked.
 */
public class CCAnimate extends CCAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;

	private CCAnimate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		super(duration);
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation, restoreOriginalFrame);
	}

	public CCAnimate copy() {
		return new CCAnimate(duration, animation, restoreOriginalFrame);
	}

	@Override
	public void update(float t) {
		ArrayList<CCTexture2D> frames = animation.frames();
		// Restoring shows the animation's first frame here; cocos2d-android restores the frame the
		// sprite had before the animation.
		int frame = t >= 1 && restoreOriginalFrame ? 0 : Math.min(frames.size() - 1, (int) (t * frames.size()));
		((CCSprite) target).setTexture(frames.get(frame));
	}
}
