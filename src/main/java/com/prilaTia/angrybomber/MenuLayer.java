/*
 * Builds the main menu: a full-screen background, a play button and a plane flying its menu
 * animation. When the plane's first leg ends, it calls back into this layer, and the menu drops a
 * bomb through addBomb, which places a bomb and starts its own menu animation. onPlay plays the
 * select sound and fades into a new scene holding a fresh GameLayer. The static fadeToMenu is the
 * way back that the popups use.
 */
package com.prilaTia.angrybomber;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

/**
 * Main menu: a background, the play button, and a plane that flies across and drops a bomb.
 */
public class MenuLayer extends CCLayer 
{
	public CCSprite background;
	public CCMenuItemImage play;
	public Plane plane;
	
	/**
	 * 240 is half the 480-unit base width, so the button is centered horizontally near the bottom.
	 */
	private float X_PLAY = 240*GameConfig.kXForIPad;
	private float Y_PLAY = 100*GameConfig.kYForIPad;
	
	public MenuLayer()
	{
		background = GameConfig.mySpriteWithFile("image/mainmenu/mainmenu_background.png");
		background.setPosition(GameConfig.SCREEN_WIDTH/2, GameConfig.SCREEN_HEIGHT/2);
		this.addChild(background, 0);
		
		// "onPlay" is resolved by name when tapped.
		play = CCMenuItemImage.item(
								"image/mainmenu/play_button.png",
								"image/mainmenu/play_button_over.png",
								this, "onPlay");
		play.setScaleX(GameConfig.kXForIPad);
		play.setScaleY(GameConfig.kYForIPad);
		
		play.setPosition(X_PLAY, Y_PLAY);
		
		CCMenu menu = CCMenu.menu(play);
		menu.setPosition(0, 0);
		this.addChild(menu, 3);
		
		// The plane calls back activeSecondAnimateInMenu, which casts its parent to MenuLayer.
		plane = new Plane("image/gameLayer/paper_bomber/bird_plane1_1.png");
		// At z 2 the plane flies above bombs (z 1) and below the menu (z 3), so it never covers
		// the play button.
		this.addChild(plane, 2);
		plane.startAnimationInMenu();
	}
	
	public void onPlay()
	{
		GameConfig.effectPlay(R.raw.select);
		
		CCScene scene = CCScene.node_2();
		GameLayer gameLayer = new GameLayer();
		scene.addChild(gameLayer, 1);
		
		// The fade lasts 0.7 s, and the GameLayer is not on the running scene until it ends; the
		// tests wait a full second after tapping play.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, scene));
	}
	
	public void addBomb(CGPoint pos)
	{
		Bomb bomb = new Bomb("image/gameLayer/paper_bomber/bomb_default.png");
		bomb.setPosition(pos);
		// At z 1 a new bomb is drawn beneath the plane it leaves.
		this.addChild(bomb, 1);
		
		bomb.startAnimationInMenu();
	}
	
	/**
	 * Fades from the running scene to a new scene holding a new menu, as the popups' home buttons
	 * do.
	 */
	public static void fadeToMenu()
	{
		CCScene newGame = CCScene.node_2();
		MenuLayer menuLayer = new MenuLayer();
		newGame.addChild(menuLayer, 1);

		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, newGame));
	}
}
