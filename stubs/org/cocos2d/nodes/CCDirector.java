// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGSize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs the scene: a frame loop on the main looper, about 60 times a second, ticks the running
 * scene with the time that passed, unless paused; touches from the view reach menus and layers.
 */
public class CCDirector {
	private static final long FRAME_MILLIS = 16;
	private static CCDirector shared;

	private View view;
	private Handler handler;
	/**
	 * Frames run here on the main looper, the same thread as touches; cocos2d-android runs its
	 * main loop from the GL thread's onDrawFrame.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (!paused && runningScene != null)
				((CCNode) runningScene).tick(dt);
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};
	private long lastFrame;
	private boolean paused;
	private CCScene runningScene;
	private CCMenuItem pressedItem;

	public static CCDirector sharedDirector() {
		if (shared == null)
			shared = new CCDirector();
		return shared;
	}

	public void attachInView(View view) {
		this.view = view;
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	public CGSize winSize() {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	/** Also acts as replaceScene when a scene is already running. */
	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	public void replaceScene(CCScene scene) {
		if (runningScene != null)
			runningScene.onExit();
		runningScene = scene;
		scene.onEnter();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** Timers and actions stop; touches still arrive. */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void end() {
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	/**
	 * A press and release on a shown menu item activates it. Any other press goes to every
	 * touch-enabled layer of the running scene. Coordinates turn to GL ones, origin bottom left.
	 */
	public void touch(MotionEvent event) {
		if (runningScene == null)
			return;
		int action = event.getActionMasked();
		// Only presses and releases are handled, and layers get only ccTouchesBegan;
		// cocos2d-android also delivers moves and calls ccTouchesMoved and ccTouchesEnded.
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)
			return;
		ArrayList<CCMenuItem> items = new ArrayList<CCMenuItem>();
		ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
		collect(runningScene, 0, 0, true, event.getX(), winSize().height - event.getY(), items, layers);
		CCMenuItem hit = items.isEmpty() ? null : items.get(items.size() - 1);
		if (action == MotionEvent.ACTION_DOWN) {
			pressedItem = hit;
			if (hit == null)
				for (CCLayer layer : layers)
					layer.ccTouchesBegan(event);
		} else {
			if (hit != null && hit == pressedItem)
				hit.activate();
			pressedItem = null;
		}
	}

	/** Gathers, in drawing order, the shown menu items under (x, y) and the touch-enabled layers. */
	private void collect(CCNode node, float originX, float originY, boolean shown, float x, float y,
			ArrayList<CCMenuItem> items, ArrayList<CCLayer> layers) {
		float posX = originX + node.position_.x;
		float posY = originY + node.position_.y;
		shown = shown && node.getVisible();
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
			layers.add((CCLayer) node);
		if (node instanceof CCMenuItem && shown) {
			CGSize size = node.getContentSize();
			if (Math.abs(x - posX) <= size.width * Math.abs(node.getScaleX()) / 2
					&& Math.abs(y - posY) <= size.height * Math.abs(node.getScaleY()) / 2)
				items.add((CCMenuItem) node);
		}
		for (CCNode child : new ArrayList<CCNode>(node.getChildren()))
			collect(child, posX, posY, shown, x, y, items, layers);
	}
}
