/*
 * Shows the end-of-game popup over a GameLayer: a panel, a game-over title, a total-score caption
 * and a home button. The constructor places only the fixed art. The owner adds the layer and then
 * calls setLabels, which adds the total as a number label. The home button clears the global score
 * and level number, resumes the director and fades to a fresh menu.
 */
package com.prilaTia.angrybomber;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;

/**
 * Game-over popup. It must be added to a GameLayer, because setLabels casts parent_ to that type.
 */
public class GameOver extends CCLayer 
{
	public CCSprite panel;
	public CCSprite label;
	public CCSprite total;
	public CCLabelAtlas lbltotal;
	public CCMenuItemImage home;
	
	/**
	 * Positions are in 480x320 base units, multiplied by the per-axis scale factors so the same
	 * numbers place the art on any screen size.
	 */
	private float Y_BACKGROUND = 140*GameConfig.kYForIPad;
	private float Y_LABEL = 230*GameConfig.kYForIPad;
	private float X_TOTAL = 213*GameConfig.kXForIPad;
	private float Y_TOTAL = 140*GameConfig.kYForIPad;
	private float X_TOTAL_LABEL = 266*GameConfig.kXForIPad;
	private float Y_TOTAL_LABEL = 131*GameConfig.kYForIPad;
	private float X_HOME = 37*GameConfig.kXForIPad;
	private float Y_HOME = 297*GameConfig.kYForIPad;
	
	public GameOver()
	{
		panel = GameConfig.mySpriteWithFile("image/gameLayer/levelup/levelcomplete_panel.png");
		panel.setPosition(GameConfig.SCREEN_WIDTH/2, Y_BACKGROUND);
		this.addChild(panel, 0);
		
		label = GameConfig.mySpriteWithFile("image/gameLayer/gameover.png");
		label.setPosition(GameConfig.SCREEN_WIDTH/2, Y_LABEL);
		this.addChild(label, 1);
		
		total = GameConfig.mySpriteWithFile("image/gameLayer/totalscore.png");
		total.setPosition(X_TOTAL, Y_TOTAL);
		this.addChild(total, 1);
		
		home = CCMenuItemImage.item(
				"image/gameLayer/home_button.png",
				"image/gameLayer/home_button_over.png",
				this, "onHome");
		// The button art is scaled by the same factors as the positions, so its size matches the
		// rest of the layout.
		home.setScaleX(GameConfig.kXForIPad);
		home.setScaleY(GameConfig.kYForIPad);
		
		home.setPosition(X_HOME, Y_HOME);
		
		CCMenu menu = CCMenu.menu(home);
		menu.setPosition(0, 0);
		// The menu is given the highest z of the layer, above the panel (0) and the captions (1),
		// so the button is drawn on top.
		this.addChild(menu, 3);
	}
	
	/**
	 * Call this only after addChild, because it reads parent_.
	 */
	public void setLabels()
	{
		GameLayer parent = (GameLayer)this.parent_;
		
		// The level's points are added for display only and are not banked into g_score. With 5000
		// banked and 0 level points, the label reads "5000".
		lbltotal = GameConfig.GetNumSprite(GameConfig.COLOR_WHITE, GameConfig.g_score + parent.levelScore);
		lbltotal.setPosition(X_TOTAL_LABEL, Y_TOTAL_LABEL);
		this.addChild(lbltotal, 1);
	}
	
	/**
	 * The game is over, so the next play starts a new game at level 1 with no score.
	 */
	public void onHome()
	{
		GameConfig.g_score = 0;
		GameConfig.g_levelNumber = 1;
		
		// The popup is removed first. Resuming before fadeToMenu lets the fade advance, since a
		// paused director does not run it.
		removeFromParentAndCleanup(true);
		CCDirector.sharedDirector().resume();
		
		MenuLayer.fadeToMenu();
	}
}
