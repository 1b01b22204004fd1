/*
 * Base class for the Robolectric game tests. Before each test it resets GameConfig's global score,
 * coins, level, mute flag and bombEarn, then builds and starts the activity. After each test it
 * tears the activity down unless the test already destroyed it. Helpers turn game coordinates into
 * touch events on the GL view, advance the main looper's clock and search the running scene's node
 * tree. Others drive play loops that tap whenever the plane is over a wanted piece.
 */
package com.prilaTia.angrybomber;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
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
		// These statics outlive a test within one JVM, so each test starts from the same totals.
		GameConfig.g_score = 0;
		GameConfig.g_coinStack = 0;
		GameConfig.g_levelNumber = 1;
		GameConfig.g_soundMute = false;
		GameConfig.bombEarn = new int[] { 0, 0, 0, 0 };
		controller = Robolectric.buildActivity(AngryBomberActivity.class).setup();
	}

	@After
	public void endGame() {
		// A test may already have destroyed the activity itself, as the activity lifecycle test
		// does.
		if (!controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	protected static void idle(double seconds) {
		// Advancing the looper clock runs the frames scheduled in that time. Seconds become whole
		// milliseconds, truncated: 0.05 gives 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A press and release at a point in GL coordinates (origin bottom left). */
	protected static void tap(float x, float y) {
		// Touch y grows downward, GL y upward: with SCREEN_HEIGHT 320, a GL y of 100 becomes a
		// touch y of 220.
		float screenY = GameConfig.SCREEN_HEIGHT - y;
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and point, so the view sees a single tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, screenY, 0);
			AngryBomberActivity.mGLSurfaceView.dispatchTouchEvent(event);
			// Each obtained event is recycled back to MotionEvent's pool once dispatched.
			event.recycle();
		}
	}

	/** Taps a point given in the game's 480x320 base units. */
	protected static void tapBase(float x, float y) {
		tap(x * GameConfig.kXForIPad, y * GameConfig.kYForIPad);
	}

	/** Taps a node at its place on screen, through its parents' positions. */
	protected static void tap(CCNode node) {
		CGPoint pos = node.getPosition();
		// Positions are summed up the chain of parents until the scene root, which has no parent.
		for (CCNode n = parent(node); n != null; n = parent(n)) {
			pos = CGPoint.ccpAdd(pos, n.getPosition());
		}
		tap(pos.x, pos.y);
	}

	/**
	 * The parent is found by searching the running scene for the node whose children contain this
	 * one; the result is null for the root or for a node off stage.
	 */
	private static CCNode parent(CCNode node) {
		return find(CCDirector.sharedDirector().getRunningScene(), CCNode.class).stream()
				.filter(n -> n.getChildren().contains(node)).findFirst().orElse(null);
	}

	/** Every node of a type in the tree under root, in drawing order. */
	protected static <T> List<T> find(CCNode root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// With no running scene the search yields an empty list.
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

	/** Whether a shown sprite of the tree under root has the texture of that file. */
	protected static boolean shows(CCNode root, String file) {
		// The file is loaded through the shared texture cache, so its texture is the same object
		// that sprites from that file hold, and identity comparison finds them.
		CCTexture2D texture = CCSprite.sprite(file).getTexture();
		return find(root, CCSprite.class).stream().anyMatch(s -> s.getTexture() == texture && s.getVisible());
	}

	protected static int visibleCount(List<? extends CCNode> nodes) {
		return (int) nodes.stream().filter(CCNode::getVisible).count();
	}

	protected static Plane plane(GameLayer layer) {
		return find(layer, Plane.class).get(0);
	}

	protected static String scoreLabel(GameLayer layer) {
		// The first CCLabelAtlas in the layer's tree is taken as the score label.
		return find(layer, CCLabelAtlas.class).get(0).getString();
	}

	/** Lets time pass in frames until the condition holds, at most the given seconds. */
	protected static boolean waitFor(double seconds, BooleanSupplier condition) {
		// A frame is 0.02 s, 50 per second, and the condition is checked before each frame:
		// waitFor(4, ...) runs at most 200 frames. The final check gives the result, so a timeout
		// returns false.
		for (int frame = 0; frame < seconds * 50 && !condition.getAsBoolean(); frame++)
			idle(0.02);
		return condition.getAsBoolean();
	}

	/** Taps once the plane is right over the piece. */
	protected static void dropOn(GameLayer layer, Body piece) {
		// Within 6 pixels of the piece's x counts as over it; if that never happens within 10 s
		// the test fails.
		assertTrue(waitFor(10, () -> Math.abs(piece.getPosition().x - plane(layer).getPosition().x) < 6));
		tap(100, 100);
	}

	/**
	 * Plays on, dropping a bomb whenever the plane is over a wanted piece that no falling bomb is
	 * aimed at, until the condition holds.
	 */
	protected static void playUntil(GameLayer layer, Predicate<Body> wanted, BooleanSupplier done) {
		assertTrue(waitFor(120, () -> {
			float x = plane(layer).getPosition().x;
			// The 30-pixel check keeps a second bomb from being dropped on a piece a falling bomb
			// is already aimed at; an 8-pixel window counts as over a wanted piece.
			if (layer.bodyArray.stream().anyMatch(b -> wanted.test(b) && Math.abs(b.getPosition().x - x) < 8)
					&& layer.bombArray.stream().noneMatch(b -> Math.abs(b.getPosition().x - x) < 30))
				tap(100, 100);
			return done.getAsBoolean();
		}));
	}

	/** Bombs every piece of a started level until its popup shows. */
	protected static LevelUpdate clearLevel(GameLayer layer) {
		playUntil(layer, b -> true, () -> !find(layer, LevelUpdate.class).isEmpty());
		return find(layer, LevelUpdate.class).get(0);
	}

	protected static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own runtime class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** From the menu, past the splash: a tap on play, then time for the fade. */
	protected static GameLayer play() {
		// The wait passes the splash, and the second covers the 0.7 s fade into the game.
		idle(GameConfig.START_ACTIVITY_TIME + 0.1);
		tap(onStage(MenuLayer.class).get(0).play);
		idle(1);
		return onStage(GameLayer.class).get(0);
	}
}
