// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private int opacity = 255;

	public CCSprite(String filepath) {
		texture = CCTextureCache.sharedTextureCache().addImage(filepath);
	}

	public static CCSprite sprite(String filepath) {
		return new CCSprite(filepath);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	@Override
	public CGSize getContentSize() {
		return texture.getContentSize();
	}
}
