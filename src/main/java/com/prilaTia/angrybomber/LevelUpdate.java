package com.prilaTia.angrybomber;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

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
	
	public CCLabelAtlas lblcoinsEarned;
	public CCLabelAtlas lblheightBonus;
	public CCLabelAtlas lbltotal;
	
	public LevelUpdate()
	{
		panel = addSprite("image/gameLayer/levelup/levelcomplete_panel.png", GameConfig.SCREEN_WIDTH/2, Y_BACKGROUND, 0);
		boxes = addSprite("image/gameLayer/levelup/levelcomplete_boxes.png", GameConfig.SCREEN_WIDTH/2, Y_BACKGROUND, 0);
		label = addSprite("image/gameLayer/levelup/levelcomplete.png", GameConfig.SCREEN_WIDTH/2, Y_LEVEL, 1);
		coinsEarned = addSprite("image/gameLayer/coins_earned.png", X_COINS_EARNED, Y_COINS_EARNED, 1);
		heightBonus = addSprite("image/gameLayer/levelup/heightbonus.png", X_HEIGHT_BONUS, Y_HEIGHT_BONUS, 1);
		total = addSprite("image/gameLayer/totalscore.png", X_TOTAL, Y_TOTAL, 1);
		
		// Selector names are resolved by name when tapped.
		nextLevel = addItem("image/gameLayer/levelup/nextlevel_button.png",
							"image/gameLayer/levelup/nextlevel_button_over.png", "onNextLevel", X_NEXT_LEVEL, Y_NEXT_LEVEL);
		home = addItem("image/gameLayer/home_button.png",
						"image/gameLayer/home_button_over.png", "onHome", X_HOME, Y_HOME);
	}
	
	private CCSprite addSprite(String file, float x, float y, int z)
	{
		CCSprite sp = GameConfig.mySpriteWithFile(file);
		sp.setPosition(x, y);
		this.addChild(sp, z);
		return sp;
	}
	
	/**
	 * Each item gets a menu of its own at the origin, so item positions act as layer coordinates.
	 */
	private CCMenuItemImage addItem(String normal, String selected, String selector, float x, float y)
	{
		CCMenuItemImage item = CCMenuItemImage.item(normal, selected, this, selector);
		item.setScaleX(GameConfig.kXForIPad);
		item.setScaleY(GameConfig.kYForIPad);
		item.setPosition(x, y);
		
		CCMenu menu = CCMenu.menu(item);
		menu.setPosition(0, 0);
		this.addChild(menu, 3);
		return item;
	}
	
	private CCLabelAtlas addLabel(int number, float x, float y)
	{
		CCLabelAtlas lbl = GameConfig.GetNumSprite(1, number);
		lbl.setPosition(x, y);
		this.addChild(lbl, 1);
		return lbl;
	}
	
	/**
	 * Call this only after addChild, because it reads parent_. The coins and the height bonus are
	 * banked here; the level's own points are banked by onNextLevel.
	 */
	public void setLabels()
	{
		GameLayer parent = (GameLayer)this.parent_;
		
		lblcoinsEarned = addLabel(parent.earnedCoins, X_COINS_EARNED_LABEL, Y_COINS_EARNED_LABEL);
		lblheightBonus = addLabel(parent.heightBonus, X_HEIGHT_BONUS_LABEL, Y_HEIGHT_BONUS_LABEL);
		
		GameConfig.g_coinStack += parent.earnedCoins;
		GameConfig.g_score += parent.heightBonus + parent.noMissBonus;
		
		lbltotal = addLabel(GameConfig.g_score + parent.levelScore, X_TOTAL_LABEL, Y_TOTAL_LABEL);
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
		
		GameConfig.g_score += parent.levelScore;
		GameConfig.g_levelNumber ++;
		parent.levelType = GameLayer.LevelType.levelType_bonus;
		parent.menuButtonShow(true);
		
		parent.levelInit();
		
		removeFromParentAndCleanup(true);
	}
	
	/**
	 * Null nodes are skipped. The texture is dropped from the shared cache before the node is
	 * detached.
	 */
	private void removeNode(CCNode node)
	{
		if(node instanceof CCSprite)
			CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)node).getTexture());
		else if(node instanceof CCLabelAtlas)
			CCTextureCache.sharedTextureCache().removeTexture(((CCLabelAtlas)node).getTexture());
		
		if(node != null)
			node.removeFromParentAndCleanup(true);
	}
	
	@Override
	public void onExit()
	{
		CCNode[] nodes = { lblcoinsEarned, lblheightBonus, lbltotal, panel, boxes, label, coinsEarned, heightBonus, total,
				nextLevel.getNormalImage(), nextLevel.getSelectedImage(), nextLevel,
				home.getNormalImage(), home.getSelectedImage(), home };
		for (CCNode node : nodes)
			removeNode(node);
		
		super.onExit();
	}
}
