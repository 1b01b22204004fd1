// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.nodes;

/** A text label; the stand-in keeps its string and draws nothing, so the font is not read. */
public class CCLabel extends CCNode {
	private String string;

	private CCLabel(String string) {
		this.string = string;
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string);
	}

	public void setString(String string) {
		this.string = string;
	}
}
