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
		assertEquals(-90f, sprite.getRotation(), 0);
		assertEquals(320f, sprite.getContentSize().width, 0);

		idle(GameConfig.START_ACTIVITY_TIME + 0.1);
		assertTrue(onStage(AngryBomberActivity.StartView.class).isEmpty());
		assertEquals(1, onStage(MenuLayer.class).size());
	}
}
