/*
 * A layer shown over a GameLayer after a bonus level. The constructor lays out a results panel.
 * setLabels, which must be called once the layer is a child of a GameLayer, credits coins and an
 * optional 10000-point bonus to GameConfig's totals and shows the figures. The buttons call back
 * into this layer by method name: Next Level adds the parent's levelScore to the score and
 * restarts the parent's level, while Home returns to a new MenuLayer. On exit the layer removes
 * its sprites and their textures from the shared texture cache.
 */
package com.prilaTia.angrybomber;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;

public class BonusLevelUpdate extends CCLayer 
{
	
	public CCSprite panel;
	public CCSprite boxes;
	public CCSprite label;
	public CCSprite coinsEarned;
	public CCSprite bonusPoints;
	public CCSprite total;
	
	public CCMenuItemImage nextLevel;
    public CCMenuItemImage glidershop;
	public CCMenuItemImage bombshop;
	public CCMenuItemImage home;
	public CCMenuItemImage leaderboard;
	public CCMenu topMenu;
	
	/**
	 * Positions come from a 480x320 design and are multiplied by the scale factors when each
	 * instance is built, so they use whatever factors were set before construction. For example,
	 * with kYForIPad at 1.5, Y_BACKGROUND is 210.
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
    private float Y_GLINERSHOP = 65*GameConfig.kYForIPad;
    private float X_GLINERSHOP = 65*GameConfig.kXForIPad;
    private float Y_BOMBSHOP = 70*GameConfig.kYForIPad;
    private float X_BOMBSHOP = 420*GameConfig.kXForIPad;
    private float X_HOME = 37*GameConfig.kXForIPad;
    private float Y_HOME = 297*GameConfig.kYForIPad;
    private float X_LEADERBOARD = 443*GameConfig.kXForIPad;
    private float Y_LEADERBOARD = 297*GameConfig.kYForIPad;

	public CCLabelAtlas lblcoinsEarned;
	public CCLabelAtlas lblbonusPoints;
	public CCLabelAtlas lbltotal;

	
	/**
	 * isEarn only chooses between the bonus and no-bonus headline images; the bonus's effect on
	 * the score is applied later, in setLabels.
	 */
	public BonusLevelUpdate(boolean isEarn)
	{
		setIsTouchEnabled(true);
		
		panel = GameConfig.mySpriteWithFile("image/gameLayer/levelup/levelcomplete_panel.png");
		
		panel.setPosition(GameConfig.SCREEN_WIDTH/2, Y_BACKGROUND);
		this.addChild(panel, 0);
		
		boxes = GameConfig.mySpriteWithFile("image/gameLayer/levelup/levelcomplete_boxes.png");
		
		// The box overlay shares the panel's centre and z 0, and it is added afterwards, so it
		// draws on top of the panel.
		boxes.setPosition(GameConfig.SCREEN_WIDTH/2, Y_BACKGROUND);
		this.addChild(boxes, 0);
		
		if(isEarn)
		{
			label = GameConfig.mySpriteWithFile("image/gameLayer/levelup/yougotbonus.png");
		}
		else
		{
			label = GameConfig.mySpriteWithFile("image/gameLayer/levelup/no_bonus.png");
		}
		
		label.setPosition(GameConfig.SCREEN_WIDTH/2, Y_LEVEL);
		this.addChild(label, 1);
		
		coinsEarned = GameConfig.mySpriteWithFile("image/gameLayer/coins_earned.png");
		
		coinsEarned.setPosition(X_COINS_EARNED, Y_COINS_EARNED);
		this.addChild(coinsEarned, 1);
		
		bonusPoints = GameConfig.mySpriteWithFile("image/gameLayer/levelup/bonuspints.png");
		
		bonusPoints.setPosition(X_HEIGHT_BONUS, Y_HEIGHT_BONUS);
		this.addChild(bonusPoints, 1);
		
		total = GameConfig.mySpriteWithFile("image/gameLayer/totalscore.png");
		
		total.setPosition(X_TOTAL, Y_TOTAL);
		this.addChild(total, 1);
		
		// The selector string is resolved by name on this layer, so each on... handler must stay
		// public and keep its name.
		nextLevel = CCMenuItemImage.item(
									"image/gameLayer/levelup/nextlevel_button.png",
									"image/gameLayer/levelup/nextlevel_button_over.png",
									this, "onNextLevel");
		nextLevel.setScaleX(GameConfig.kXForIPad);
		nextLevel.setScaleY(GameConfig.kYForIPad);
		
		nextLevel.setPosition(X_NEXT_LEVEL, Y_NEXT_LEVEL);
		
		glidershop = CCMenuItemImage.item(
								"image/mainmenu/glidershop/store_popup_coinaccount.png",
								"image/mainmenu/glidershop/store_popup_coinstack.png",
								this, "onGlidershop");
		glidershop.setScaleX(GameConfig.kXForIPad);
		glidershop.setScaleY(GameConfig.kYForIPad);
		
		glidershop.setPosition(X_GLINERSHOP, Y_GLINERSHOP);
		
		bombshop = CCMenuItemImage.item(
				"image/mainmenu/bombshop/bombshop_button.png",
				"image/mainmenu/bombshop/bombshop_button_over.png",
				this, "onBombshop");
		bombshop.setScaleX(GameConfig.kXForIPad);
		bombshop.setScaleY(GameConfig.kYForIPad);
		
		bombshop.setPosition(X_BOMBSHOP, Y_BOMBSHOP);

        // Only nextLevel goes into this menu. Because the menu sits at (0,0), item positions act
        // as layer coordinates.
        CCMenu menu  = CCMenu.menu(nextLevel);
        menu.setPosition(0, 0);
        this.addChild(menu, 3);
        
        home = CCMenuItemImage.item(
                "image/gameLayer/home_button.png",
                "image/gameLayer/home_button_over.png",
                this, "onHome");
        home.setScaleX(GameConfig.kXForIPad);
        home.setScaleY(GameConfig.kYForIPad);
        
        home.setPosition(X_HOME, Y_HOME);
        
        leaderboard = CCMenuItemImage.item(
                                     "image/mainmenu/leaderboards_button.png",
                                     "image/mainmenu/leaderboards_button_over.png",
                                     this, "onLeaderboards");
		
        leaderboard.setScaleX(GameConfig.kXForIPad);
        leaderboard.setScaleY(GameConfig.kYForIPad);
        
        leaderboard.setPosition(X_LEADERBOARD, Y_LEADERBOARD);
        
        // Home sits in its own topMenu, so showButtons can toggle it separately from Next Level.
        topMenu = CCMenu.menu(home);
        topMenu.setPosition(0, 0);
        this.addChild(topMenu, 3);
	}
	
	public void setLabels(boolean isEarn)
	{
		// The cast requires this layer to be a child of a GameLayer at the time of the call.
		GameLayer parent = (GameLayer)this.parent_;
		// Coins earned are 15 per bonusLevelScoreCount. A count of 4 shows 60 here and adds 60 to
		// g_coinStack further down.
		lblcoinsEarned = GameConfig.GetNumSprite(GameConfig.COLOR_WHITE, 15*parent.bonusLevelScoreCount);
		lblcoinsEarned.setPosition(X_COINS_EARNED_LABEL, Y_COINS_EARNED_LABEL);
		this.addChild(lblcoinsEarned, 1);
		
		// The bonus is added to the global score before the total label is built, so the total
		// shown includes it. Each call credits the totals again, so call this only once per layer.
		if(isEarn){
			lblbonusPoints = GameConfig.GetNumSprite(GameConfig.COLOR_WHITE, 10000);
			GameConfig.g_score += 10000;
		}
		else{
			lblbonusPoints = GameConfig.GetNumSprite(GameConfig.COLOR_WHITE, 0);
	
			GameConfig.g_score += 0;
		}
		lblbonusPoints.setPosition(X_HEIGHT_BONUS_LABEL, Y_HEIGHT_BONUS_LABEL);
		this.addChild(lblbonusPoints, 1);
			
		GameConfig.g_coinStack += (15*parent.bonusLevelScoreCount);
		lbltotal = GameConfig.GetNumSprite(GameConfig.COLOR_WHITE, GameConfig.g_score);
		lbltotal.setPosition(X_TOTAL_LABEL, Y_TOTAL_LABEL);
		this.addChild(lbltotal, 1);
	}
	
	public void onHome()
	{
		// The layer detaches itself first, and the director is resumed before the new MenuLayer
		// scene fades in over 0.7 s.
		removeFromParentAndCleanup(true);
		CCDirector.sharedDirector().resume();
		
		CCScene newGame = CCScene.node_2();
		MenuLayer menuLayer = new MenuLayer();
		newGame.addChild(menuLayer, 1);

		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, newGame));
    	
	}
	public void onLeaderboards()
	{
		// Plays the select effect unless sound is muted.
		GameConfig.effectPlay(R.raw.select);
		
	
	}
	
	private void hideButtons()
	{
		topMenu.setVisible(false);
		// Besides hiding the top menu, this shifts the whole layer one screen width to the left,
		// off the screen.
		setPosition(-GameConfig.SCREEN_WIDTH, 0);
	}
	
	public void showButtons()
	{
		topMenu.setVisible(true);
	}
	
	public void onGlidershop()
	{
	    GameConfig.effectPlay(R.raw.select);
	}
    public void onBombshop()
    {
        GameConfig.effectPlay(R.raw.select);
    }

	public void onNextLevel()
	{
		// parent_ is read before removeFromParentAndCleanup detaches the layer. The level score is
		// then banked, and the parent switches to the tap level type, shows its menu button and
		// reinitialises the level.
		GameLayer parent = (GameLayer)this.parent_;
		
		GameConfig.g_score += parent.levelScore;
		parent.levelType = GameLayer.LevelType.levelType_tap;
		parent.menuButtonShow(true);
		
		parent.levelInit();
		
		// Removing the layer triggers onExit, which frees this layer's textures.
		removeFromParentAndCleanup(true);
	}

	private void removeSprite(CCSprite sp)
	{
		// Null sprites are skipped. Otherwise the texture leaves the shared cache before the node
		// itself is removed and cleaned up.
		if(sp != null)
		{
			CCTexture2D tex = sp.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sp.removeFromParentAndCleanup(true);
		}
	}
	/**
	 * The three number labels exist only after setLabels has run, so this cleanup relies on it
	 * having been called. For each menu item, the normal and selected images are freed before the
	 * item itself is removed.
	 */
	private void removeCache()
	{

		CCTexture2D tex = lblcoinsEarned.getTexture();
		CCTextureCache.sharedTextureCache().removeTexture(tex);
		lblcoinsEarned.removeFromParentAndCleanup(true);
		
		tex = lblbonusPoints.getTexture();
		CCTextureCache.sharedTextureCache().removeTexture(tex);
		lblbonusPoints.removeFromParentAndCleanup(true);
		
		tex = lbltotal.getTexture();
		CCTextureCache.sharedTextureCache().removeTexture(tex);
		lbltotal.removeFromParentAndCleanup(true);
		
		removeSprite(panel);
		removeSprite(boxes);
		removeSprite(coinsEarned);
		removeSprite(label);
		removeSprite(bonusPoints);
		removeSprite(total);
		
		removeSprite((CCSprite)nextLevel.getNormalImage());
		removeSprite((CCSprite)nextLevel.getSelectedImage());
		nextLevel.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)glidershop.getNormalImage());
		removeSprite((CCSprite)glidershop.getSelectedImage());
		glidershop.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)bombshop.getNormalImage());
		removeSprite((CCSprite)bombshop.getSelectedImage());
		bombshop.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)home.getNormalImage());
		removeSprite((CCSprite)home.getSelectedImage());
		home.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)leaderboard.getNormalImage());
		removeSprite((CCSprite)leaderboard.getSelectedImage());
		leaderboard.removeFromParentAndCleanup(true);
		
	}

	@Override
	public void onExit()
	{
		// Frees the textures before the layer's own exit handling runs.
		removeCache();
		
		super.onExit();
	}
}
