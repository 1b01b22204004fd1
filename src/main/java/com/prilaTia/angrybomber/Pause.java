/*
 * Pause overlay with a PAUSED text label, a centered resume button and a top-left home button,
 * both in one menu at the origin. Resume restarts the director, shows the parent's menu button
 * again and removes the overlay. Home removes it and fades to a new menu.
 */
package com.prilaTia.angrybomber;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;

/**
 * Pause overlay. It must be added to a GameLayer, because onResume casts parent_ to that type.
 * GameLayer.onPause pauses the director after adding it; touches still reach its menu.
 */
public class Pause extends CCLayer 
{
	public CCLabel label;
	public CCMenuItemImage resume;
	public CCMenuItemImage home;
	
	private float Y_LABEL = 200*GameConfig.kYForIPad;
	private float Y_RESUME = 140*GameConfig.kYForIPad;
	private float X_HOME = 37*GameConfig.kXForIPad;
	/**
	 * The same base point the game's own pause button is tapped at, so the home button takes that
	 * corner while paused.
	 */
	private float Y_HOME = 297*GameConfig.kYForIPad;
	
	public Pause()
	{
		// The font size is scaled by the horizontal factor only, from 32 base units.
		label = CCLabel.makeLabel("PAUSED", "Arial", 32*GameConfig.kXForIPad);
		label.setPosition(GameConfig.SCREEN_WIDTH/2, Y_LABEL);
		this.addChild(label, 1);
		
		resume = CCMenuItemImage.item(
								"image/gameLayer/resume_button.png",
								"image/gameLayer/resume_button_over.png",
								this, "onResume");
		resume.setScaleX(GameConfig.kXForIPad);
		resume.setScaleY(GameConfig.kYForIPad);
		
		resume.setPosition(GameConfig.SCREEN_WIDTH/2, Y_RESUME);
		
		home = CCMenuItemImage.item(
				"image/gameLayer/home_button.png",
				"image/gameLayer/home_button_over.png",
				this, "onHome");
		home.setScaleX(GameConfig.kXForIPad);
		home.setScaleY(GameConfig.kYForIPad);
		
		home.setPosition(X_HOME, Y_HOME);
		
		CCMenu menu = CCMenu.menu(resume, home);
		menu.setPosition(0, 0);
		this.addChild(menu, 3);
	}
	
	public void onResume()
	{
		// The parent is captured while the overlay is still attached, because the overlay removes
		// itself at the end of this method.
		GameLayer parent = (GameLayer)this.parent_;
		
		CCDirector.sharedDirector().resume();
		parent.menuButtonShow(true);
		
		removeFromParentAndCleanup(true);
	}
	
	/**
	 * Resumes the director so the fade transition runs.
	 */
	public void onHome()
	{
		removeFromParentAndCleanup(true);
		CCDirector.sharedDirector().resume();
		
		MenuLayer.fadeToMenu();
	}
}
