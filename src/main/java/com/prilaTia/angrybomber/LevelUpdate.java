/*
 * Builds the level-complete popup: panel and boxes art, a title, captions for coins earned, height
 * bonus and total, and two buttons, each in its own menu at the origin. After the owning GameLayer
 * adds it, setLabels reads the parent's figures, banks the coins and bonuses into the global
 * totals and shows three number labels. onNextLevel banks the level points, switches the parent to
 * the bonus level and removes the popup. Its onExit then drops every texture the popup loaded from
 * the shared cache. onHome leaves for a fresh menu instead.
 */
package com.prilaTia.angrybomber;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Result overlay for an ordinary level, the twin of BonusLevelUpdate. It must be added to a
 * GameLayer, because setLabels and onNextLevel cast parent_ to that type.
 */
public class LevelUpdate extends CCLayer 
{
	public CCSprite panel;
	public CCSprite boxes;
	public CCSprite label;
	public CCSprite coinsEarned;
	public CCSprite heightBonus;
	public CCSprite total;
	
	public CCMenuItemImage nextLevel;
	public CCMenuItemImage home;
	
	/**
	 * The layout of BonusLevelUpdate, in 480x320 base units.
	 */
	private float Y_BACKGROUND = 140*GameConfig.kYForIPad;
	private float Y_LEVEL = 250*GameConfig.kYForIPad;
	private float X_COINS_EARNED = 203*GameConfig.kXForIPad;
	private float Y_COINS_EARNED = 210*GameConfig.kYForIPad;
	private float X_COINS_EARNED_LABEL = 266*GameConfig.kXForIPad;
	private float Y_COINS_EARNED_LABEL = 201*GameConfig.kYForIPad;
	private float X_HEIGHT_BONUS = 201*GameConfig.kXForIPad;
	private float Y_HEIGHT_BONUS = 156*GameConfig.kYForIPad;
	private float X_HEIGHT_BONUS_LABEL = 273*GameConfig.kXForIPad;
	private float Y_HEIGHT_BONUS_LABEL = 147*GameConfig.kYForIPad;
	private float X_TOTAL = 213*GameConfig.kXForIPad;
	private float Y_TOTAL = 74*GameConfig.kYForIPad;
	private float X_TOTAL_LABEL = 266*GameConfig.kXForIPad;
	private float Y_TOTAL_LABEL = 65*GameConfig.kYForIPad;
	private float X_NEXT_LEVEL = 242*GameConfig.kXForIPad;
	private float Y_NEXT_LEVEL = 38*GameConfig.kYForIPad;
	private float X_HOME = 37*GameConfig.kXForIPad;
	private float Y_HOME = 297*GameConfig.kYForIPad;
	
	/**
	 * These stay null until setLabels runs, and removeCache dereferences all three without a
	 * check, so setLabels must have run before the layer leaves the stage.
	 */
	public CCLabelAtlas lblcoinsEarned;
	public CCLabelAtlas lblheightBonus;
	public CCLabelAtlas lbltotal;
	
	public LevelUpdate()
	{
		panel = GameConfig.mySpriteWithFile("image/gameLayer/levelup/levelcomplete_panel.png");
		
		panel.setPosition(GameConfig.SCREEN_WIDTH/2, Y_BACKGROUND);
		this.addChild(panel, 0);
		
		boxes = GameConfig.mySpriteWithFile("image/gameLayer/levelup/levelcomplete_boxes.png");
		
		// Boxes share the panel's point and z 0; being added later, they are drawn over it.
		boxes.setPosition(GameConfig.SCREEN_WIDTH/2, Y_BACKGROUND);
		this.addChild(boxes, 0);
		
		label = GameConfig.mySpriteWithFile("image/gameLayer/levelup/levelcomplete.png");
		
		label.setPosition(GameConfig.SCREEN_WIDTH/2, Y_LEVEL);
		this.addChild(label, 1);
		
		coinsEarned = GameConfig.mySpriteWithFile("image/gameLayer/coins_earned.png");
		
		coinsEarned.setPosition(X_COINS_EARNED, Y_COINS_EARNED);
		this.addChild(coinsEarned, 1);
		
		heightBonus = GameConfig.mySpriteWithFile("image/gameLayer/levelup/heightbonus.png");
		
		heightBonus.setPosition(X_HEIGHT_BONUS, Y_HEIGHT_BONUS);
		this.addChild(heightBonus, 1);
		
		total = GameConfig.mySpriteWithFile("image/gameLayer/totalscore.png");
		
		total.setPosition(X_TOTAL, Y_TOTAL);
		this.addChild(total, 1);
		
		// Selector names are resolved by name when tapped.
		nextLevel = CCMenuItemImage.item(
									"image/gameLayer/levelup/nextlevel_button.png",
									"image/gameLayer/levelup/nextlevel_button_over.png",
									this, "onNextLevel");
		// Scaled like the positions so the button art matches the layout on any screen.
		nextLevel.setScaleX(GameConfig.kXForIPad);
		nextLevel.setScaleY(GameConfig.kYForIPad);
		
		nextLevel.setPosition(X_NEXT_LEVEL, Y_NEXT_LEVEL);
		
		// The menus sit at the origin, so item positions act as layer coordinates.
		CCMenu menu = CCMenu.menu(nextLevel);
		menu.setPosition(0, 0);
		this.addChild(menu, 3);
		
		home = CCMenuItemImage.item(
				"image/gameLayer/home_button.png",
				"image/gameLayer/home_button_over.png",
				this, "onHome");
		home.setScaleX(GameConfig.kXForIPad);
		home.setScaleY(GameConfig.kYForIPad);
		
		home.setPosition(X_HOME, Y_HOME);
		
		CCMenu topMenu = CCMenu.menu(home);
		topMenu.setPosition(0, 0);
		// The home button gets a menu of its own, also at the origin and z 3, so both buttons sit
		// above every sprite.
		this.addChild(topMenu, 3);
	}
	
	/**
	 * Call this only after addChild, because it reads parent_. The coins and the height bonus are
	 * banked here; the level's own points are banked by onNextLevel.
	 */
	public void setLabels()
	{
		GameLayer parent = (GameLayer)this.parent_;
		
		// The coin and height-bonus labels show the parent's values as they are, before any
		// banking.
		lblcoinsEarned = GameConfig.GetNumSprite(GameConfig.COLOR_WHITE, parent.earnedCoins);
		lblcoinsEarned.setPosition(X_COINS_EARNED_LABEL, Y_COINS_EARNED_LABEL);
		this.addChild(lblcoinsEarned, 1);
		
		lblheightBonus = GameConfig.GetNumSprite(GameConfig.COLOR_WHITE, parent.heightBonus);
		lblheightBonus.setPosition(X_HEIGHT_BONUS_LABEL, Y_HEIGHT_BONUS_LABEL);
		this.addChild(lblheightBonus, 1);
		
		// Banking happens before the total label is built, so the total includes the bonuses. Each
		// call banks again, so setLabels must run once per popup. For example, with g_score 0, a
		// height bonus of 2000, no no-miss bonus and 500 level points, g_score becomes 2000 and
		// the label reads 2500.
		GameConfig.g_coinStack += parent.earnedCoins;
		GameConfig.g_score += parent.heightBonus + parent.noMissBonus;
		
		// The level's points are still only added for display here; onNextLevel banks them. In the
		// example, g_score then becomes 2500, matching the shown total.
		lbltotal = GameConfig.GetNumSprite(GameConfig.COLOR_WHITE, GameConfig.g_score + parent.levelScore);
		lbltotal.setPosition(X_TOTAL_LABEL, Y_TOTAL_LABEL);
		this.addChild(lbltotal, 1);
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
	
	/**
	 * Every level is followed by a bonus level. The popup is removed last, which triggers onExit
	 * and its texture cleanup.
	 */
	public void onNextLevel()
	{
		GameLayer parent = (GameLayer)this.parent_;
		
		// The level number advances now, so the bonus level and the ordinary level after it both
		// run under the new number (2 after level 1).
		GameConfig.g_score += parent.levelScore;
		GameConfig.g_levelNumber ++;
		// The type is set before levelInit is called, so the level built there is the bonus one,
		// as the bonus tip that shows next bears out.
		parent.levelType = GameLayer.LevelType.levelType_bonus;
		parent.menuButtonShow(true);
		
		parent.levelInit();
		
		removeFromParentAndCleanup(true);
	}
	
	/**
	 * Null sprites are skipped. The texture is dropped from the shared cache before the sprite is
	 * detached.
	 */
	private void removeSprite(CCSprite sp)
	{
		if(sp != null)
		{
			CCTexture2D tex = sp.getTexture();
			// Removing the texture from the shared cache makes the next sprite made from that file
			// load it again rather than reuse this one.
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sp.removeFromParentAndCleanup(true);
		}
	}
	/**
	 * Frees the three labels, the sprites, and both images of every menu item.
	 */
	private void removeCache()
	{
		CCTexture2D tex = lblcoinsEarned.getTexture();
		CCTextureCache.sharedTextureCache().removeTexture(tex);
		lblcoinsEarned.removeFromParentAndCleanup(true);
		
		tex = lblheightBonus.getTexture();
		CCTextureCache.sharedTextureCache().removeTexture(tex);
		lblheightBonus.removeFromParentAndCleanup(true);
		
		tex = lbltotal.getTexture();
		CCTextureCache.sharedTextureCache().removeTexture(tex);
		lbltotal.removeFromParentAndCleanup(true);
		
		removeSprite(panel);
		removeSprite(boxes);
		removeSprite(label);
		removeSprite(coinsEarned);
		removeSprite(heightBonus);
		removeSprite(total);
		
		// The images given to CCMenuItemImage.item are sprites, so each state image is cast back
		// and freed like any other sprite before its item is detached.
		removeSprite((CCSprite)nextLevel.getNormalImage());
		removeSprite((CCSprite)nextLevel.getSelectedImage());
		nextLevel.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)home.getNormalImage());
		removeSprite((CCSprite)home.getSelectedImage());
		home.removeFromParentAndCleanup(true);
	}
	
	/**
	 * Cleanup runs before super.onExit, so children are still reachable when their textures are
	 * removed.
	 */
	@Override
	public void onExit()
	{
		removeCache();
		
		super.onExit();
	}
}
