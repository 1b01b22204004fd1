/*
 * Robolectric tests that power-ups launch bombs only while the static GameConfig.bombEarn holds
 * stock, spending one unit per use. Each test starts a level, sets the stock, presses a button
 * through tapPowerup and checks layer.bombArray, layer.bodyArray and the stock, letting the game
 * run with waitFor.
 */
package com.prilaTia.angrybomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2d.menus.CCMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Nothing in the game fills GameConfig.bombEarn, so these tests set the stock as a caller may.
 * The buttons stand at base x 137 (missiles), 200 (A-bomb), 260 (buster) and 320 (cluster).
 */
@RunWith(RobolectricTestRunner.class)
public class PowerupTest extends Player {

	private static void tapPowerup(int x) {
		tapBase(x, 244);
	}

	/** Starts a level and flies it to its first turn, where the power-up buttons show. */
	private GameLayer firstTurn() {
		GameLayer layer = play();
		// The power-up menu is the one with exactly four children.
		CCMenu powerups = find(layer, CCMenu.class).stream().filter(m -> m.getChildren().size() == 4).findFirst().get();
		tap(100, 100);
		assertFalse(powerups.getVisible());
		assertTrue(waitFor(10, () -> plane(layer).state == Plane.PlaneState.planeState_Left));
		assertTrue(powerups.getVisible());
		return layer;
	}

	@Test
	public void powerupsFireOnlyWithStock() {
		GameLayer layer = firstTurn();
		for (int x : new int[] { 137, 200, 260, 320 })
			tapPowerup(x);
		assertTrue(layer.bombArray.isEmpty());

		// Index 3 is the cluster button at 320, and index 1 is the A-bomb at 200.
		GameConfig.bombEarn = new int[] { 1, 0, 1, 1 };
		tapPowerup(320);
		// One cluster press yields three bombs and spends its one unit.
		assertEquals(3, layer.bombArray.size());
		assertEquals(0, GameConfig.bombEarn[3]);

		tapPowerup(137);
		Bomb missile = layer.bombArray.get(3);
		assertEquals(Bomb.BombType.BombType_missiles, missile.bombType);
		float missileX = missile.getPosition().x;
		idle(0.3);
		// Over idle(0.3) the missile must gain more than an eighth of the screen width in x, for
		// example more than 100 for a width of 800.
		assertTrue(missile.getPosition().x - missileX > GameConfig.SCREEN_WIDTH / 8);

		// The buster goes on through every piece of the column below it.
		assertTrue(waitFor(5, () -> layer.bombArray.isEmpty()));
		// top is the nearest piece more than 20 to the left of the plane; the pieces that share
		// its exact x form its column.
		Body top = layer.bodyArray.stream().filter(b -> b.getPosition().x < plane(layer).getPosition().x - 20)
				.max((a, b) -> Float.compare(a.getPosition().x, b.getPosition().x)).get();
		long column = layer.bodyArray.stream().filter(b -> b.getPosition().x == top.getPosition().x).count();
		int pieces = layer.bodyArray.size();
		assertTrue(waitFor(3, () -> Math.abs(top.getPosition().x - plane(layer).getPosition().x) < 6));
		// The buster is pressed once the plane is within 6 of that column.
		tapPowerup(260);
		assertTrue(waitFor(5, () -> layer.bombArray.isEmpty()));
		assertEquals(pieces - column, layer.bodyArray.size());
	}

	@Test
	public void abombClearsAllButHospitalPieces() {
		GameLayer layer = firstTurn();
		Body hospital = layer.bodyArray.get(0);
		// Marks the first body with doubleNumber -1 and takes it out of realBodyCount, so the
		// A-bomb must spare it.
		hospital.doubleNumber = -1;
		layer.realBodyCount--;
		GameConfig.bombEarn[1] = 1;
		tapPowerup(200);
		assertEquals(Bomb.BombType.BombType_abomb, layer.bombArray.get(0).bombType);
		assertTrue(waitFor(5, () -> !find(layer, LevelUpdate.class).isEmpty()));
		assertEquals(1, layer.bodyArray.size());
		assertTrue(layer.bodyArray.contains(hospital));
	}

	@Test
	public void abombDropsByItselfOnceUnderTwentyPieces() {
		GameConfig.bombEarn[1] = 2;
		GameLayer layer = play();
		tap(100, 100);
		playUntil(layer, b -> layer.realBodyCount >= 20, () -> layer.realBodyCount < 20);
		assertTrue(waitFor(1, () -> layer.bombArray.stream().anyMatch(b -> b.bombType == Bomb.BombType.BombType_abomb)));
		// Only one of the two units is spent, and that still holds at the level's end.
		assertEquals(1, GameConfig.bombEarn[1]);
		assertTrue(waitFor(5, () -> !find(layer, LevelUpdate.class).isEmpty()));
		assertEquals(1, GameConfig.bombEarn[1]);
	}
}
