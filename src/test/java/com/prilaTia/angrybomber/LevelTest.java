/*
 * Plays the first level through Player to check the core rules. The level tip holds the plane
 * until the first tap, and a bomb dropped over a piece destroys it for 50 points. The world
 * scrolls while the plane keeps its screen x, and a plane out of bombs turns lower with a fresh
 * stock of 10. The tests also cover the drop zone, the star and hospital pieces, the sound toggle,
 * and how activity pause, resume and destroy reach the director, textures and sound engine.
 */
package com.prilaTia.angrybomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import android.media.SoundPool;

@RunWith(RobolectricTestRunner.class)
public class LevelTest extends Player {

	@Test
	public void tapsDropBombsThatDestroyPiecesAndScore() {
		GameLayer layer = play();
		String tip = "image/gameLayer/levelTip/level_tip_level1.png";
		assertTrue(shows(layer, tip));
		float startX = plane(layer).getPosition().x;
		idle(0.5);
		// Until the tip is dismissed the plane does not move at all.
		assertEquals(startX, plane(layer).getPosition().x, 0);

		// This first tap only dismisses the tip; no bomb falls.
		tap(100, 100);
		assertFalse(shows(layer, tip));
		assertTrue(layer.bombArray.isEmpty());
		idle(0.5);
		assertTrue(plane(layer).getPosition().x > startX);

		int pieces = layer.bodyArray.size();
		dropOn(layer, layer.bodyArray.get(0));
		assertEquals(1, layer.bombArray.size());
		// One of the ten stock icons is hidden per dropped bomb.
		assertEquals(9, visibleCount(layer.bombShowArray));
		waitFor(4, () -> layer.bombArray.isEmpty());
		assertEquals(pieces - 1, layer.bodyArray.size());
		assertEquals(50, layer.levelScore);
		assertEquals("50", scoreLabel(layer));
	}

	@Test
	public void worldScrollsAndThePlaneTurnsLowerWithFreshBombs() {
		GameLayer layer = play();
		tap(100, 100);
		Plane plane = plane(layer);
		float startY = plane.getPosition().y;
		idle(2);
		Body piece = layer.bodyArray.get(0);
		float planeX = plane.getPosition().x, pieceX = piece.getPosition().x;
		idle(0.5);
		// The plane's x stays put, so any movement of the piece is the world scrolling; this is
		// the baseline speed over 0.5 s.
		float scrolled = pieceX - piece.getPosition().x;
		assertEquals(planeX, plane.getPosition().x, 0.01);
		assertTrue(scrolled > 0);

		// Out of bombs, the plane goes half as fast again.
		for (int i = 0; i < 10; i++)
			tap(100, 100);
		assertEquals(0, plane.bombCount);
		// A short wait lets the change of speed take hold before the second measurement.
		idle(0.05);
		pieceX = piece.getPosition().x;
		idle(0.5);
		assertEquals(1.5, (pieceX - piece.getPosition().x) / scrolled, 0.1);

		assertTrue(waitFor(10, () -> plane.state == Plane.PlaneState.planeState_Left));
		// The turn leaves the plane 15 base units lower than where it started, with the stock
		// refilled to 10.
		assertEquals(startY - 15 * GameConfig.kYForIPad, plane.getPosition().y, 0.01);
		assertEquals(10, plane.bombCount);
		assertEquals(10, visibleCount(layer.bombShowArray));
	}

	@Test
	public void outsideTheDropZoneOrWithNoStockNothingDrops() {
		GameLayer layer = play();
		// The first tap dismisses the tip; the second comes before the plane passes base x 83, the
		// start of the drop zone, so the stock stays at 10.
		tap(100, 100);
		tap(100, 100);
		assertTrue(layer.bombArray.isEmpty());
		assertEquals(10, plane(layer).bombCount);

		assertTrue(waitFor(2, () -> plane(layer).getPosition().x > 83 * GameConfig.kXForIPad));
		// Eleven taps against a stock of ten: the last finds no bomb left.
		for (int i = 0; i < 11; i++)
			tap(100, 100);
		assertEquals(10, layer.bombArray.size());
		assertEquals(0, visibleCount(layer.bombShowArray));
	}

	@Test
	public void starRaisesTheMultiplierAndHospitalCostsAThousand() {
		GameLayer layer = play();
		tap(100, 100);
		// The top piece of every column, left to right; three of them, far apart, are made a star
		// piece, an ordinary piece and a hospital piece, as addAbatToWindow makes them.
		List<Body> tops = layer.bodyArray.stream()
				.collect(Collectors.toMap(b -> b.getPosition().x, b -> b, (a, b) -> a.getPosition().y > b.getPosition().y ? a : b))
				.values().stream().sorted(Comparator.comparing(b -> b.getPosition().x)).collect(Collectors.toList());
		Body star = tops.get(0), ordinary = tops.get(4), hospital = tops.get(8);
		star.doubleNumber = 1;
		hospital.doubleNumber = -1;
		// The count is lowered by one for the hospital piece, as addAbatToWindow does when it
		// makes one.
		layer.realBodyCount--;
		assertFalse(shows(layer, "image/gameLayer/yourcoins_yellow_numbers_minus.png"));

		for (Body piece : new Body[] { star, ordinary, hospital })
			dropOn(layer, piece);
		waitFor(4, () -> layer.bombArray.isEmpty());
		assertFalse(layer.bodyArray.contains(hospital));
		// The score is -900 in all. The label shows the magnitude "900", and the minus sprite
		// marks it negative.
		assertEquals(2 * 50 - 1000, layer.levelScore);
		assertEquals("900", scoreLabel(layer));
		assertTrue(shows(layer, "image/gameLayer/yourcoins_yellow_numbers_minus.png"));
	}

	@Test
	public void soundButtonMutesTheEffects() throws ReflectiveOperationException {
		GameLayer layer = play();
		// The sound engine's private SoundPool is read through reflection so the shadow can report
		// which resources were played.
		ShadowSoundPool pool = shadowOf((SoundPool) field(GameConfig.g_soundEngine, "pool"));
		// Tapping play sounded the select effect.
		assertTrue(pool.wasResourcePlayed(R.raw.select));
		tap(100, 100);
		assertTrue(waitFor(2, () -> plane(layer).getPosition().x > 83 * GameConfig.kXForIPad));

		// A bomb dropped left of the first column falls to the ground and blasts.
		tapBase(443, 297);
		assertTrue(GameConfig.g_soundMute);
		tap(100, 100);
		assertTrue(waitFor(4, () -> layer.bombArray.isEmpty()));
		// While muted, the blast is never passed to the pool.
		assertFalse(pool.wasResourcePlayed(R.raw.bomb_blast));

		tapBase(443, 297);
		assertFalse(GameConfig.g_soundMute);
		tap(100, 100);
		assertTrue(waitFor(4, () -> layer.bombArray.isEmpty()));
		assertTrue(pool.wasResourcePlayed(R.raw.bomb_blast));
	}

	@Test
	public void activityPauseReleasesAndStopsResumeGoesOnDestroyEnds() throws ReflectiveOperationException {
		GameLayer layer = play();
		tap(100, 100);
		idle(0.5);
		// The sprite is made through the shared texture cache, so the same texture object comes
		// back while the cache holds it.
		CCTexture2D texture = CCSprite.sprite("upTitleBar.png").getTexture();

		controller.pause();
		// A different texture after pause shows the cache was emptied.
		assertNotSame(texture, CCSprite.sprite("upTitleBar.png").getTexture());
		assertTrue(((Map<?, ?>) field(GameConfig.g_soundEngine, "effects")).isEmpty());
		float x = plane(layer).getPosition().x;
		idle(1);
		// With the activity paused, the plane does not move for a whole second.
		assertEquals(x, plane(layer).getPosition().x, 0);

		controller.resume();
		idle(0.2);
		assertTrue(plane(layer).getPosition().x > x);

		controller.pause().stop().destroy();
		// Destroying the activity leaves the director with no running scene.
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}
}
