// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.types;

public class CGRect {
	/**
	 * Private plain fields here, whereas cocos2d-android's CGRect exposes public origin and size
	 * fields.
	 */
	private final float x, y, width, height;

	private CGRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static CGRect make(float x, float y, float width, float height) {
		return new CGRect(x, y, width, height);
	}

	/** True when the two rectangles overlap; rectangles that only touch do not. */
	public static boolean intersects(CGRect a, CGRect b) {
		return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
	}
}
