// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** A number label drawn from a strip of glyphs; the stand-in keeps its string and its atlas. */
public class CCLabelAtlas extends CCNode {
	private String string;
	private final CCTexture2D texture;

	private CCLabelAtlas(String string, CCTexture2D texture) {
		this.string = string;
		this.texture = texture;
	}

	/**
	 * itemWidth, itemHeight and startChar are ignored; cocos2d-android slices the atlas with them.
	 */
	public static CCLabelAtlas label(String string, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(string, CCTextureCache.sharedTextureCache().addImage(charMapFile));
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
