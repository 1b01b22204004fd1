/*
 * Checks the launch sequence. The splash view shows first with its rotated sprite and gives way to
 * the menu once START_ACTIVITY_TIME has passed. On the menu, the plane flies and drops a bomb that
 * falls, and the play button fades into the game.
 */
package com.prilaTia.angrybomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends Player {

	@Test
	public void splashGivesWayToTheMenu() {
		AngryBomberActivity.StartView splash = onStage(AngryBomberActivity.StartView.class).get(0);
		CCSprite sprite = find(splash, CCSprite.class).get(0);
		// The splash sprite is expected turned a quarter turn and 320 wide.
		assertEquals(-90f, sprite.getRotation(), 0);
		assertEquals(320f, sprite.getContentSize().width, 0);

		// The extra 0.1 s makes sure the splash timer has fired.
		idle(GameConfig.START_ACTIVITY_TIME + 0.1);
		assertTrue(onStage(AngryBomberActivity.StartView.class).isEmpty());
		assertEquals(1, onStage(MenuLayer.class).size());
	}

	@Test
	public void menuPlaneDropsABombAndPlayOpensTheGame() {
		idle(GameConfig.START_ACTIVITY_TIME + 0.1);
		MenuLayer menu = onStage(MenuLayer.class).get(0);
		float startX = menu.plane.getPosition().x;
		assertTrue(find(menu, Bomb.class).isEmpty());

		// The first leg lasts 1.2 to 2 s, then the plane calls back and the menu drops a bomb.
		idle(2.1);
		assertTrue(menu.plane.getPosition().x > startX);
		Bomb bomb = find(menu, Bomb.class).get(0);
		float bombY = bomb.getPosition().y;
		idle(0.5);
		// The bomb's y drops over half a second, so its menu animation is running.
		assertTrue(bomb.getPosition().y < bombY);

		tap(menu.play);
		// Right after the tap the fade has only begun, so the running scene still holds no
		// GameLayer; one second covers the 0.7 s fade.
		assertTrue(onStage(GameLayer.class).isEmpty());
		idle(1);
		assertEquals(1, onStage(GameLayer.class).size());
	}
}
