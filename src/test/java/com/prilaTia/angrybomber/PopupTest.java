/*
 * Checks the popups a GameLayer raises. Clearing level 1 shows a LevelUpdate whose figures match
 * the banked totals, and its next-level button leads to the bonus level. The bonus level pays
 * 10000 points and 15 coins per star only when every star is hit. A crash shows a single GameOver
 * whose home button starts over at level 1, and the pause overlay freezes play until resume or
 * home.
 */
package com.prilaTia.angrybomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupTest extends Player {

	@Test
	public void clearedLevelShowsItsFiguresAndLeadsToTheBonusLevel() {
		GameLayer layer = play();
		tap(100, 100);
		LevelUpdate popup = clearLevel(layer);
		// Coins come from whole thousands of the height bonus: 2500 gives 2 times 3, that is 6.
		assertTrue(layer.heightBonus > 0);
		assertEquals(layer.heightBonus / 1000 * 3, layer.earnedCoins);
		assertEquals(layer.earnedCoins, GameConfig.g_coinStack);
		// g_score started at 0, so after banking it holds the height bonus alone.
		assertEquals(layer.heightBonus, GameConfig.g_score);
		assertEquals("" + layer.earnedCoins, popup.lblcoinsEarned.getString());
		assertEquals("" + layer.heightBonus, popup.lblheightBonus.getString());
		assertEquals("" + (layer.heightBonus + layer.levelScore), popup.lbltotal.getString());
		float planeX = plane(layer).getPosition().x;
		idle(0.5);
		// While the popup is up the plane does not move.
		assertEquals(planeX, plane(layer).getPosition().x, 0);

		// The total captured here equals the popup's shown total; next level banks the level
		// points to reach it.
		int total = GameConfig.g_score + layer.levelScore;
		tap(popup.nextLevel);
		assertTrue(find(layer, LevelUpdate.class).isEmpty());
		assertEquals(GameLayer.LevelType.levelType_bonus, layer.levelType);
		assertEquals(2, GameConfig.g_levelNumber);
		assertEquals(total, GameConfig.g_score);
		assertTrue(shows(layer, "image/gameLayer/levelTip/bonus_level_tip.png"));
	}

	@Test
	public void bonusLevelPaysForEveryStarOrNothing() {
		GameLayer layer = play();
		tap(100, 100);
		tap(clearLevel(layer).nextLevel);
		// The plane carries exactly one bomb per star, and there are 3 to 5 stars.
		int stars = layer.bonusLevelScoreCount;
		assertTrue(stars >= 3 && stars <= 5);
		assertEquals(stars, plane(layer).bombCount);
		assertEquals(stars, layer.bodyArray.stream().filter(b -> b.doubleNumber == 1).count());
		// As when every star column is one piece high, the last star leaves no scoring piece.
		layer.realBodyCount = stars;
		int score = GameConfig.g_score, coins = GameConfig.g_coinStack;

		tap(100, 100);
		playUntil(layer, b -> b.doubleNumber == 1, () -> !find(layer, BonusLevelUpdate.class).isEmpty());
		BonusLevelUpdate popup = find(layer, BonusLevelUpdate.class).get(0);
		assertTrue(shows(popup, "image/gameLayer/levelup/yougotbonus.png"));
		assertEquals(score + 10000, GameConfig.g_score);
		// Fifteen coins per star: 4 stars would add 60.
		assertEquals(coins + 15 * stars, GameConfig.g_coinStack);

		tap(popup.nextLevel);
		assertEquals(GameLayer.LevelType.levelType_tap, layer.levelType);
		assertTrue(shows(layer, "image/gameLayer/levelTip/level_tip_level2.png"));

		tap(100, 100);
		tap(clearLevel(layer).nextLevel);
		tap(100, 100);
		// The score after the second ordinary level is the baseline the missed bonus must leave
		// unchanged.
		score = GameConfig.g_score;
		// Every bomb goes down left of the first column.
		assertTrue(waitFor(2, () -> plane(layer).getPosition().x > 83 * GameConfig.kXForIPad));
		// Five bombs here, which is at least one short of hitting every star because all of them
		// miss.
		for (int i = 0; i < 5; i++)
			tap(100, 100);
		assertTrue(waitFor(20, () -> !find(layer, BonusLevelUpdate.class).isEmpty()));
		assertTrue(shows(layer, "image/gameLayer/levelup/no_bonus.png"));
		assertEquals(score, GameConfig.g_score);
	}

	@Test
	public void crashEndsTheGameAndHomeStartsANewOne() {
		// The game starts at level 5 with 5000 already banked.
		GameConfig.g_levelNumber = 5;
		GameConfig.g_score = 5000;
		GameLayer layer = play();
		tap(100, 100);
		assertTrue(waitFor(120, () -> !plane(layer).getVisible()));
		assertTrue(find(layer, GameOver.class).isEmpty());
		float backX = layer.bodyArray.get(0).getPosition().x;
		idle(1.5);
		// Once the plane is down the world stops scrolling, and the popup follows after a delay.
		assertEquals(backX, layer.bodyArray.get(0).getPosition().x, 0);
		GameOver popup = find(layer, GameOver.class).get(0);
		// With no level points, the total is the 5000 banked.
		assertEquals("5000", popup.lbltotal.getString());

		tap(popup.home);
		idle(1);
		GameLayer next = play();
		assertEquals(1, next.levelNumber);
		assertEquals("0", scoreLabel(next));
		assertTrue(shows(next, "image/gameLayer/levelTip/level_tip_level1.png"));
	}

	@Test
	public void planeOnTwoPiecesAtOnceShowsOneGameOver() {
		GameConfig.g_levelNumber = 5;
		GameLayer layer = play();
		tap(100, 100);
		// The plane is put where two stacked pieces of one column meet.
		int i = 0;
		while (layer.bodyArray.get(i).getPosition().x != layer.bodyArray.get(i + 1).getPosition().x)
			i++;
		Body low = layer.bodyArray.get(i), high = layer.bodyArray.get(i + 1);
		// Midway between two stacked pieces the plane touches both at once, and the check is that
		// only one GameOver results.
		plane(layer).setPosition(low.getPosition().x, (low.getPosition().y + high.getPosition().y) / 2);
		assertTrue(waitFor(3, () -> !find(layer, GameOver.class).isEmpty()));
		idle(1);
		// Another second passes to make sure no second popup is added late.
		assertEquals(1, find(layer, GameOver.class).size());
	}

	@Test
	public void pauseStopsTheGameUntilResumeAndHomeLeaves() {
		GameLayer layer = play();
		tap(100, 100);
		idle(0.5);
		// Base (37, 297) is the game's pause button, under the overlay's home button.
		tapBase(37, 297);
		Pause pause = find(layer, Pause.class).get(0);
		float x = plane(layer).getPosition().x;
		idle(1);
		assertEquals(x, plane(layer).getPosition().x, 0);

		tap(pause.resume);
		assertTrue(find(layer, Pause.class).isEmpty());
		idle(0.2);
		assertTrue(plane(layer).getPosition().x > x);

		tapBase(37, 297);
		tap(find(layer, Pause.class).get(0).home);
		idle(1);
		assertFalse(onStage(MenuLayer.class).isEmpty());
	}
}
