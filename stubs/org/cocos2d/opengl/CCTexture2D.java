// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.opengl;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

import android.graphics.BitmapFactory;

/** A texture read from the app's assets; the stand-in keeps only the PNG's pixel size. */
public class CCTexture2D {
	private final CGSize size;

	public CCTexture2D(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new IllegalArgumentException("no texture at " + path, e);
		}
		size = CGSize.make(bounds.outWidth, bounds.outHeight);
	}

	public CGSize getContentSize() {
		return size;
	}
}
