package com.prilaTia.angrybomber;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Plays the game as a player does: starts the activity, taps the GL view and lets time pass on
 * the main looper.
 */
public abstract class Player {
	protected ActivityController<AngryBomberActivity> controller;

	@Before
	public void startGame() {
		GameConfig.g_score = 0;
		GameConfig.g_levelNumber = 1;
		GameConfig.g_soundMute = false;
		GameConfig.bombEarn = new int[] { 0, 0, 0, 0 };
		controller = Robolectric.buildActivity(AngryBomberActivity.class).setup();
	}

	@After
	public void endGame() {
		controller.pause().stop().destroy();
	}

	protected static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A press and release at a point in GL coordinates (origin bottom left). */
	protected static void tap(float x, float y) {
		float screenY = GameConfig.SCREEN_HEIGHT - y;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, screenY, 0);
			AngryBomberActivity.mGLSurfaceView.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Taps a node at its place on screen, through its parents' positions. */
	protected static void tap(CCNode node) {
		CGPoint pos = node.getPosition();
		for (CCNode n = parent(node); n != null; n = parent(n)) {
			pos = CGPoint.ccpAdd(pos, n.getPosition());
		}
		tap(pos.x, pos.y);
	}

	private static CCNode parent(CCNode node) {
		return find(CCDirector.sharedDirector().getRunningScene(), CCNode.class).stream()
				.filter(n -> n.getChildren().contains(node)).findFirst().orElse(null);
	}

	/** Every node of a type in the tree under root, in drawing order. */
	protected static <T> List<T> find(CCNode root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (root == null)
			return found;
		if (type.isInstance(root))
			found.add(type.cast(root));
		for (CCNode child : root.getChildren())
			found.addAll(find(child, type));
		return found;
	}

	protected static <T> List<T> onStage(Class<T> type) {
		return find(CCDirector.sharedDirector().getRunningScene(), type);
	}

	/** From the menu, past the splash: a tap on play, then time for the fade. */
	protected static GameLayer play() {
		idle(GameConfig.START_ACTIVITY_TIME + 0.1);
		tap(onStage(MenuLayer.class).get(0).play);
		idle(1);
		return onStage(GameLayer.class).get(0);
	}
}
