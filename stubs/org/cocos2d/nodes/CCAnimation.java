// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation {
	private final ArrayList<CCTexture2D> frames = new ArrayList<CCTexture2D>();

	/**
	 * The name is ignored here; cocos2d-android keeps it.
	 */
	public static CCAnimation animation(String name) {
		return new CCAnimation();
	}

	public void addFrame(String filename) {
		frames.add(CCTextureCache.sharedTextureCache().addImage(filename));
	}

	public ArrayList<CCTexture2D> frames() {
		return frames;
	}
}
