/*
 * Runs one bomber level on a cocos2d layer: a first touch starts a plane that sweeps back and
 * forth over a row of stacked building pieces, dropping lower at each turn, and later touches and
 * the power-up buttons release bombs. levelInit builds the pieces from random column descriptions
 * (BodyUnit), resets the plane and score, and shows a tip. ccTouchesBegan then schedules doStep,
 * which each tick moves the plane or scrolls the world in planeMove and resolves ground hits,
 * piece hits and plane crashes in collitionScan. bombArray, bodyArray and expArray hold the live
 * sprites that backgroundMove scrolls, while realBodyCount, doubleNumber and plane.state steer
 * scoring, level end and which branch each step takes. A level ends by unscheduling doStep and
 * adding a LevelUpdate, BonusLevelUpdate or GameOver layer on top, and onExit tears everything
 * down and evicts the textures from the shared texture cache.
 */
package com.prilaTia.angrybomber;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameLayer extends CCLayer {
	
	/**
	 * Set once the automatic A-bomb in collitionScan has been dropped, so it fires at most once
	 * per level; levelInit clears it.
	 */
	boolean isfallBomb;
	
	/**
	 * Layout constants are given in a base coordinate space and multiplied by the GameConfig scale
	 * factors, so every position and speed below scales with the screen.
	 */
	private float X_PAUSE = 37*GameConfig.kXForIPad;
	private float Y_PAUSE = 297*GameConfig.kYForIPad;
	
	private float X_SOUND = 443*GameConfig.kXForIPad;
	private float Y_SOUND = 297*GameConfig.kYForIPad;
	
	private float X_SCORE = 10*GameConfig.kXForIPad;
	private float Y_SCORE = 250*GameConfig.kYForIPad;
	
	private float X_PLANE_START = 27*GameConfig.kXForIPad;
	private float Y_PLANE_START = 235*GameConfig.kYForIPad;
	
	private float X_POWERUP_MISSILES = 137*GameConfig.kXForIPad;
	private float X_POWERUP_ABOMB = 200*GameConfig.kXForIPad;
	private float X_POWERUP_BUSTER = 260*GameConfig.kXForIPad;
	private float X_POWERUP_CLUSTER = 320*GameConfig.kXForIPad;
	private float Y_POWERUP_MISSILES = 244*GameConfig.kYForIPad;
	
	/**
	 * Height the plane loses at each turn (a 0.5 s CCMoveBy). It is also the unit for the height
	 * bonus in collitionScan.
	 */
	private float FALL_STEP = 15*GameConfig.kYForIPad;
	
	/**
	 * Base speeds in points per second. doStep copies them into the lowercase velocity fields,
	 * scaled by 1.5 when the plane has no bombs left.
	 */
	private float VELOCITY_Plane = 130*GameConfig.kXForIPad;
	private float VELOCITY_Back1 = 5*GameConfig.kXForIPad;
	private float VELOCITY_Back2 = 10*GameConfig.kXForIPad;
	
	 /**
	  * Centres of the four count badges and labels, one for each power-up, drawn just below the
	  * power-up icons.
	  */
	 private float X_BOMB1 = 147*GameConfig.kXForIPad;
	 private float Y_BOMB1  = 235*GameConfig.kYForIPad;
	
	private float X_BOMB2 = 210*GameConfig.kXForIPad;
	private float Y_BOMB2 = 235*GameConfig.kYForIPad;
	
	private float X_BOMB3 = 269*GameConfig.kXForIPad;
	private float Y_BOMB3 = 235*GameConfig.kYForIPad;
	
	private float X_BOMB4 = 331*GameConfig.kXForIPad;
	private float Y_BOMB4 = 235*GameConfig.kYForIPad;

	
	private CCSprite back1 , back2,  upTitleBar, backTop ;
	/**
	 * Bombs currently falling. collitionScan moves them down and removes them on impact, and
	 * backgroundMove shifts them sideways with the world.
	 */
	ArrayList<Bomb> bombArray;
	/**
	 * Every building piece sprite on screen, one entry per stacked piece rather than per column.
	 */
	ArrayList<Body> bodyArray;
	private Plane plane;
	private CCMenuItemImage  pause , itemSoundOn, itemSoundOff , powerup_missile_disable;
	private CCMenuItemImage   powerup_abomb_disable , powerup_buster_disable , powerup_cluster_disable;
	private CCMenu powerUp, menu;
	private CCSprite nowScoreMinuss , bomb1CountBack, bomb2CountBack, bomb3CountBack, bomb4CountBack;
	private CCSprite powerup_missile, powerup_abomb, powerup_buster, powerup_cluster;
	
	/**
	 * Speeds actually used by planeMove and backgroundMove. These starting values apply only on
	 * the first tick, because doStep overwrites them after planeMove has already run.
	 */
	private float velocity_plane = 70;
	private float velocity_back1 = 5;
	private float velocity_back2 = 10;
	
	/**
	 * Score earned in the current level; scoreLabelUpdate shows it added to GameConfig.g_score.
	 * Hospital hits subtract 1000 from it.
	 */
	public int levelScore;
	/**
	 * Number of star columns placed in a bonus level. The bonus is earned only if doubleNumber has
	 * risen by exactly this much.
	 */
	public int bonusLevelScoreCount;
	public int earnedCoins;
	/**
	 * Set when the level completes, from the plane's final height. noMissBonus is always set to
	 * zero there.
	 */
	public int heightBonus;
	public int noMissBonus;
	/**
	 * Goes down by 1000 for each hospital piece hit. levelInit does not reset it.
	 */
	public int hospitalPenalty;
	
	/**
	 * Pieces left that are not hospital pieces; a level other than a bonus level ends when this
	 * reaches zero.
	 */
	int realBodyCount;
	
	private CCSprite levelTip, bonusTip;
	/**
	 * True once the tip sprite has been removed by the first touch, so tipRemove does not remove
	 * it a second time.
	 */
	boolean isTipRemoved;
	/**
	 * Ten hide/show sprite pairs at the same posBombs slots. The hide sprites stay visible, and a
	 * show sprite drawn over one marks a bomb still in the plane.
	 */
	ArrayList<CCSprite> bombHideArray, bombShowArray;
	
	
	/**
	 * Column descriptions for the current level. Its entries are never added to the scene;
	 * addAbatToWindow turns them into Body sprites.
	 */
	ArrayList<BodyUnit> realBodyUnitsArray;
	/**
	 * tap and bonus mean a level is built and waiting for the first touch. real and realBonus mean
	 * the same level is running and touches drop bombs.
	 */
	public enum LevelType {
		levelType_tap,
		levelType_real,
		levelType_bonus,
		levelType_realBonus		
	};
	
	private CCLabel bomb1Count, bomb2Count , bomb3Count , bomb4Count;
	private CCLabelAtlas nowScoreLabel;
	/**
	 * Ten slots of the bomb indicator in base coordinates, two columns of five. bombImagesUpdate
	 * fills them from the end of this array.
	 */
	private float[][] posBombs ={
		{445	,	188},   {445	,	203},	{445	,	218},
		{445	,	233},	{445	,	248},	{464	,	188},
		{464	,	203},	{464	,	218},	{464	,	233},
		{464	,	248}
	};
	public LevelType levelType;
	/**
	 * Explosion sprites still animating. collitionScan deletes each one once its fade-out has
	 * brought the opacity to 0.
	 */
	ArrayList<CCSprite> expArray; 
	public int levelNumber;
	/**
	 * Score multiplier for the level. It starts at 1 and goes up by one for each star piece hit,
	 * so after two stars every normal piece is worth 3 × 50 = 150.
	 */
	private int doubleNumber;
	
	/**
	 * The order of the init calls matters. initPowerup must create the count labels before
	 * initBombImages calls bombImagesUpdate, which reads them, and initPlane must run before it
	 * because it reads plane.bombCount. nowScoreLabel must exist before levelInit calls
	 * scoreLabelUpdate.
	 */
	public GameLayer() {
		this.setIsTouchEnabled(true);
		back1 = GameConfig.mySpriteWithFile("image/gameLayer/gameBackground_01.png");
		// Half the scaled width as x puts the background's left edge at x = 0. levelInit restores
		// this same position at each level.
		back1.setPosition(back1.getContentSize().width * GameConfig.kXForIPad /2 , GameConfig.SCREEN_HEIGHT/2);
		addChild(back1, -1);
		
		back2 = GameConfig.mySpriteWithFile("image/gameLayer/gameBackground_02.png");
		back2.setPosition(back2.getContentSize().width * GameConfig.kXForIPad /2 , GameConfig.SCREEN_HEIGHT/2);
		addChild(back2, 0);
		
		upTitleBar = GameConfig.mySpriteWithFile("upTitleBar.png");
		upTitleBar.setPosition(GameConfig.SCREEN_WIDTH/2, GameConfig.SCREEN_HEIGHT - upTitleBar.getContentSize().height * GameConfig.kYForIPad / 2);
		addChild(upTitleBar, 0);
		
		backTop = GameConfig.mySpriteWithFile("image/gameLayer/background_top.png");
		// backTop starts centred on the right screen edge, and its x later serves as the scroll
		// position. planeMove scrolls until it reaches 0 going right, and back up to SCREEN_WIDTH
		// going left.
		backTop.setPosition(GameConfig.SCREEN_WIDTH , GameConfig.SCREEN_HEIGHT/2);
		addChild(backTop, 2);
		
		bombArray = new ArrayList<Bomb>();
		bodyArray = new ArrayList<Body>();
		bombHideArray = new ArrayList<CCSprite>();
		bombShowArray = new ArrayList<CCSprite>();
		realBodyUnitsArray = new ArrayList<GameLayer.BodyUnit>();
		expArray = new ArrayList<CCSprite>();
		levelType = LevelType.levelType_tap;
		levelNumber = 1;
		doubleNumber = 1;
		initPowerup();
		initPlane();
		initBombImages();
		initMenuButtons();
		
		nowScoreMinuss = GameConfig.mySpriteWithFile("image/gameLayer/yourcoins_yellow_numbers_minus.png");
		nowScoreMinuss.setPosition(X_SCORE - 5*GameConfig.kXForIPad, Y_SCORE+5*GameConfig.kYForIPad);
		addChild(nowScoreMinuss,0);

		nowScoreLabel = GameConfig.GetNumSprite(GameConfig.COLOR_YELLOW, GameConfig.g_score);
		nowScoreLabel.setPosition(X_SCORE, Y_SCORE);
		addChild(nowScoreLabel,0);
		
		
		levelInit();
		
	}
	
	/**
	 * Copies the four power-up stock counts in GameConfig.bombEarn into their labels. Call it
	 * after any change to bombEarn so the labels stay in step.
	 */
	private void updatePowerupNumberLevel(){
		bomb1Count.setString(String.format("%d", GameConfig.bombEarn[0]));
		
		bomb2Count.setString(String.format("%d", GameConfig.bombEarn[1]));
		
		bomb3Count.setString(String.format("%d", GameConfig.bombEarn[2]));
		
		bomb4Count.setString(String.format("%d", GameConfig.bombEarn[3]));
		
		
	}
	/**
	 * Shows the last plane.bombCount slots and hides the rest. For example, bombCount 3 leaves
	 * only slots 7, 8 and 9 visible. It also refreshes the power-up counts.
	 */
	private void bombImagesUpdate(){
		
		for ( int i = 0; i < 10 ; i++)
		{
			CCSprite bombShowImage = bombShowArray.get(i);
			
			// Counts above 10 show all ten slots, and 0 hides them all, leaving only the hide
			// sprites under them.
			if( i >= 10 - plane.bombCount)
				bombShowImage.setVisible(true);
			else
				bombShowImage.setVisible(false);
	
		}
		
		
		updatePowerupNumberLevel();
	}
	/**
	 * Both sprites of a slot share one position, and the show sprite is added second at the same
	 * z-order, so it draws over the hide sprite.
	 */
	private void initBombImages(){
		
		for ( int i = 0; i < 10 ; i++ )
		{
			CCSprite bombHide = GameConfig.mySpriteWithFile("image/gameLayer/paper_bomber/bomb_default_hide.png");
			
			bombHide.setPosition(posBombs[i][0]*GameConfig.kXForIPad,posBombs[i][1]*GameConfig.kYForIPad);
			
			addChild(bombHide, 2);
			bombHideArray.add(bombHide);
			
			CCSprite bombShow = GameConfig.mySpriteWithFile("image/gameLayer/paper_bomber/bomb_default_show.png");
			bombShow.setPosition(posBombs[i][0]*GameConfig.kXForIPad,posBombs[i][1]*GameConfig.kYForIPad);
			
			addChild(bombShow, 2);
			bombShowArray.add(bombShow);
		}
		
		bombImagesUpdate();
	}
	
	/**
	 * Describes one column of pieces: its slot along the row (posNumber), how many pieces are
	 * stacked (bodyNumber) and which image set and special behaviour they use (bodyTypeNumber).
	 */
	public class BodyUnit extends CCNode{
		
		public int posNumber;
		public int bodyNumber;
		public int bodyTypeNumber;
		
		public BodyUnit ()
		{
			posNumber = 1;
			bodyNumber = 1;
			bodyTypeNumber = 3;
		}
		
	}
	
	/**
	 * A draw is made only in the tap state, from MathUtils.random(0, 7) on level 1, (0, 8) on
	 * level 2 and (0, 9) from level 3 on. Any other level type keeps the default 1, so the result
	 * is 2.
	 */
	private int generateBodyTypeNumber(){
		
		int randBodyNumber = 1;
		
		if(levelNumber == 1)
		{
			if( levelType == LevelType.levelType_tap)
				randBodyNumber = MathUtils.random(0, 7);
		}
		else if (levelNumber == 2)
		{
			if( levelType == LevelType.levelType_tap)
				randBodyNumber = MathUtils.random(0, 8);
		}
		else if (levelNumber == 3)
		{
			if( levelType == LevelType.levelType_tap)
				randBodyNumber = MathUtils.random(0, 9);
		}
		else
		{
			if( levelType == LevelType.levelType_tap)
				randBodyNumber = MathUtils.random(0, 9);
		}
		
		
	
		// Forces a non-negative draw before the shift, so the returned type is at least 1.
		if(randBodyNumber < 0)
			randBodyNumber *= -1;
		
		
		// Shifts the draw up by one to form the type number used in the image names. Types 9 and
		// 10 get special handling in addAbatToWindow, so the higher ranges on later levels can
		// produce star or hospital columns.
		randBodyNumber ++ ;
		return randBodyNumber;
	}
	
	/**
	 * Highest column height for the level: 2 on level 1, then one more per level up to 6 from
	 * level 5 on. Levels below 1 fall back to 2.
	 */
	private int levelHighThresold(){
		
		int bodyThresold = 2;
		if(levelNumber == 1)
			bodyThresold = 2;
		else if(levelNumber == 2)
			bodyThresold = 3;
		else if(levelNumber == 3)
			bodyThresold = 4;
		else if(levelNumber == 4)
			bodyThresold = 5;
		else if(levelNumber >= 5)
			bodyThresold = 6;
		
		
		return bodyThresold;
		
	}
	
	/**
	 * Extra pieces on top of the one each BodyUnit starts with. For example, level 3 has a
	 * threshold of 4, so the draw is random(0, 3) and a column is 1 to 4 pieces tall if both
	 * bounds are included.
	 */
	private int generateAddedBodyNumber(){
		
		return MathUtils.random(0, levelHighThresold() - 1);
	}
	
	/**
	 * Turns each BodyUnit into a stack of Body sprites and recomputes realBodyCount from scratch.
	 * Bodies are appended to bodyArray and never cleared here, so removeOldLevelInfo must run
	 * before a new level is built.
	 */
	private void addAbatToWindow(){
		
		int bodyUnitCount = realBodyUnitsArray.size();
		
		// prevY is the running bottom edge of the next piece. 10 units is the same ground line at
		// which collitionScan treats a bomb as landed.
		float prevY = 10 * GameConfig.kYForIPad;
		
		// type 10 bodies are not counted in realBodyCount
		realBodyCount = 0;
		for ( int i = 0; i < bodyUnitCount ; i ++ )
		{
			BodyUnit bodyUnit = realBodyUnitsArray.get(i);
			
			// bodyNumber is added all at once because every piece of a column shares its type.
			if(bodyUnit.bodyTypeNumber != 10)
				realBodyCount += bodyUnit.bodyNumber;
			
			for( int posIndex = 0; posIndex < bodyUnit.bodyNumber ; posIndex ++)
			{
				String file =null;
				
				// The first piece is always the bottom image and restarts the stack at the ground.
				// With bodyNumber 1 that single piece is the bottom image, and the top image is
				// never used.
				if(posIndex == 0)
				{
					file = bodyImageFile(bodyUnit.bodyTypeNumber, Body.PosType.PosType_buttom);
					prevY = 10 * GameConfig.kYForIPad;
				}
				else if(posIndex == bodyUnit.bodyNumber - 1)
					file = bodyImageFile(bodyUnit.bodyTypeNumber, Body.PosType.PosType_top);
				else {
					
					file = bodyImageFile(bodyUnit.bodyTypeNumber, Body.PosType.PosType_middle);
				}
				
				Body body = new Body(file);
				
				// Marks the highest piece of a type 9 column as a star (doubleNumber 1). A
				// one-piece type 9 column gets the mark on its bottom image.
				if(bodyUnit.bodyTypeNumber == 9 && posIndex == bodyUnit.bodyNumber - 1)
					body.doubleNumber = 1;
				
				// Every piece of a type 10 column is a hospital (doubleNumber -1). Hits on it cost
				// points, and the A-bomb spares it.
				if(bodyUnit.bodyTypeNumber == 10)
					body.doubleNumber  = -1;

				// Columns are 32 units apart, starting at 150 with a 16-unit offset to the centre.
				// posNumber 1 lands at 166 and posNumber 22 at 838, well past the right edge until
				// the world scrolls.
				float posX = (150 + ((bodyUnit.posNumber - 1) * 32 + 16 ))* GameConfig.kXForIPad;

				// Centres the piece half its scaled height above prevY, then raises prevY by the
				// full height, so pieces of any height stack without gaps.
				float posY = prevY  + body.getContentSize().height/2 * GameConfig.kYForIPad;
				prevY +=  body.getContentSize().height * GameConfig.kYForIPad;
				
				body.setPosition(posX, posY);
				addChild(body, 4 );

				bodyArray.add(body);	
				
			}
			
			
			
		}

	}
	
	/**
	 * Builds the image path from the type and part of a column. Any other PosType returns null.
	 */
	private String bodyImageFile(int bodyType, Body.PosType posType){
		
		String bodyName = null;

		switch (posType) {
		case PosType_top:
			
			bodyName = String.format("image/gameLayer/abat/abat%d_top.png", bodyType);
			
			
			break;
		case PosType_middle:
			
			bodyName = String.format("image/gameLayer/abat/abat%d_middle.png", bodyType);
		
			break;
		case PosType_buttom:
			
			bodyName = String.format("image/gameLayer/abat/abat%d_buttom.png", bodyType);
			break;
		default:
			break;
		}
		
		return bodyName;
	}

	/**
	 * Builds a normal level. It makes 22 columns, draws deleteBodyUnitCount, then moves random
	 * columns into realBodyUnitsArray until only that many remain, so between 18 and 22 columns
	 * survive at random slots. Their order in the list does not matter, because each keeps its own
	 * posNumber.
	 */
	private void loadBodys()
	{
		
		ArrayList<BodyUnit> tempBodyUnitsArray = new ArrayList<BodyUnit>();
		
		for (int i = 1 ; i <= 22 ; i ++ )
		{
			BodyUnit genedBody = new BodyUnit();
			
			genedBody.posNumber = i;
			genedBody.bodyTypeNumber = generateBodyTypeNumber();
			genedBody.bodyNumber +=  generateAddedBodyNumber();
			
			tempBodyUnitsArray.add(genedBody);
		}
		
		// Number of columns to leave out, giving gaps in the row.
		int deleteBodyUnitCount = MathUtils.random(0, 4);
		
		int extraBodyUnitCount = tempBodyUnitsArray.size();
		
		// Each pass removes one random entry, so the loop ends once the remaining size is at or
		// below deleteBodyUnitCount. A draw of 0 keeps every column.
		while(true)
		{
			if (extraBodyUnitCount <= deleteBodyUnitCount)
				break;
			
			int extractNumber = MathUtils.random(0, extraBodyUnitCount-1);
			
			BodyUnit extractedBodyUnit = tempBodyUnitsArray.get(extractNumber);
			
			realBodyUnitsArray.add(extractedBodyUnit);

			tempBodyUnitsArray.remove(extractNumber);
			
			extraBodyUnitCount = tempBodyUnitsArray.size();

		}
		
		// Drops the leftover columns, which never become sprites.
		tempBodyUnitsArray.removeAll(tempBodyUnitsArray);
		
		addAbatToWindow();	
	}
	
	/**
	 * Builds a bonus level: 22 columns, all hospitals, of random height. Then 3 to 5 of them are
	 * turned into star columns, and the plane gets exactly that many bombs.
	 */
	private void loadBonusBodys(){
		
		for (int i = 1; i <= 22; i ++)
		{
			
			BodyUnit genedBody = new BodyUnit();
			
			genedBody.posNumber = i;
			genedBody.bodyTypeNumber = 10;
			genedBody.bodyNumber +=  generateAddedBodyNumber();
			
			realBodyUnitsArray.add(genedBody);	
		}
		
		int bonusBuildingCount = MathUtils.random(0, 2);
		
		// random(0, 2) + 3 gives the 3 to 5 star columns. levelInit calls planeInit before
		// buildingBodys, so this count replaces planeInit's 10 bombs.
		bonusBuildingCount += 3;
		
		//三到五个炸弹
		plane.bombCount = bonusBuildingCount;

		// Saved for popupBonusLevelComplete. bonusBuildingCount itself is counted down to zero in
		// the loop below.
		bonusLevelScoreCount = bonusBuildingCount;
		
		int extraBodyUnitCount = realBodyUnitsArray.size();

		
		// Draws repeat until enough distinct hospital columns have been converted. A draw that
		// hits an already converted column does not count, so the loop ends because 22 columns is
		// more than 5.
		while(bonusBuildingCount > 0)
		{

			int extractNumber = MathUtils.random(0, extraBodyUnitCount-1);
			BodyUnit extractedBodyUnit = realBodyUnitsArray.get(extractNumber);
			
			if(extractedBodyUnit.bodyTypeNumber == 10)
			{
				extractedBodyUnit.bodyTypeNumber = 9;
				bonusBuildingCount --;
			}
		}
		addAbatToWindow();	

	}
	
	/**
	 * Hides or shows the pause/sound menu together with the score number. The minus sprite is left
	 * alone.
	 */
	public void menuButtonShow(boolean fShow){
		
		menu.setVisible(fShow);	
		nowScoreLabel.setVisible(fShow);
	}
	
	/**
	 * Hides the menu, adds the Pause layer at z-order 5 above all game sprites, and pauses the
	 * shared director, which also stops doStep.
	 */
	public void onPause() {
		
		menuButtonShow(false);
		Pause pauseLabyer = new Pause();
		pauseLabyer.setPosition(0, 0);
		addChild(pauseLabyer, 5);
		
		CCDirector.sharedDirector().pause();

	}
		
	/**
	 * Only flips the mute flag that GameConfig reads. The toggle button switches its own image.
	 */
	public void actionSound()
	{
		GameConfig.g_soundMute = !GameConfig.g_soundMute;
	}
	
	/**
	 * Stops the plane and the doStep tick before adding the LevelUpdate layer. setLabels is called
	 * after addChild.
	 */
	private void popupLevelComplate(){
		
		GameConfig.effectPlay(R.raw.level_complete);
		
		menuButtonShow(false);
		
		plane.stopAnimation();
		
		this.unschedule("doStep");
		
		LevelUpdate levelUp = new LevelUpdate();
		
		levelUp.setPosition(0 , 0);
		
		addChild(levelUp , 5);
		
		levelUp.setLabels();
	}
	
	/**
	 * Picks the result sound and the BonusLevelUpdate variant. doubleNumber starts at 1 and rises
	 * once per star hit, so with 4 star columns all 4 must be hit (doubleNumber 5) to earn the
	 * bonus.
	 */
	private void popupBonusLevelComplete(){
		
		boolean ifBonusEarn;
		
		if( doubleNumber - 1 == bonusLevelScoreCount)
		{
			GameConfig.effectPlay(R.raw.bonus);
			ifBonusEarn = true;
		}
		else
		{				
			GameConfig.effectPlay(R.raw.no_bonus);
			ifBonusEarn = false;
		}
			
		menuButtonShow(false);
		
		plane.stopAnimation();
		this.unschedule("doStep");
		BonusLevelUpdate bonuslevelUp = new BonusLevelUpdate(ifBonusEarn);
		bonuslevelUp.setPosition(0 , 0);
		addChild(bonuslevelUp , 5);
		
		bonuslevelUp.setLabels(ifBonusEarn);
	}
	
	
	/**
	 * Called through CCCallFunc once the crash explosion has finished. doStep was already
	 * unscheduled when the crash was found.
	 */
	public void popupGameOver(){
		
		GameConfig.effectPlay(R.raw.game_over);
		menuButtonShow(false);
	
		
		GameOver gameover = new GameOver();
		gameover.setPosition(0, 0);
		addChild(gameover,5);
		
		gameover.setLabels();
	}
	
	/**
	 * Builds the pause button and the two-state sound toggle, both scaled by the screen factors,
	 * in one menu at the origin so item positions are screen positions.
	 */
	private void initMenuButtons(){
		
		pause =CCMenuItemImage.item("image/gameLayer/pause_button.png", "image/gameLayer/pause_button_over.png", this,"onPause");  
		pause.setScaleX(GameConfig.kXForIPad);
		pause.setScaleY(GameConfig.kYForIPad);
		pause.setPosition(X_PAUSE, Y_PAUSE);
		
		itemSoundOn= CCMenuItemImage.item("image/gameLayer/SoundOn.png", "image/gameLayer/SoundOn.png" );
		itemSoundOff = CCMenuItemImage.item("image/gameLayer/SoundOff.png","image/gameLayer/SoundOff.png");
		
		CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "actionSound" , itemSoundOn, itemSoundOff);
		btnSound.setScaleX(GameConfig.kXForIPad);
		btnSound.setScaleY(GameConfig.kYForIPad);
		btnSound.setPosition(X_SOUND, Y_SOUND);
		
		// Starts the toggle on the image that matches the current mute flag, so its first tap
		// flips both in step.
		if(!GameConfig.g_soundMute)
			btnSound.setSelectedIndex(0);
		else
			btnSound.setSelectedIndex(1);
	
	    menu = CCMenu.menu(pause, btnSound);
	    menu.setPosition(0 ,0);
	    addChild(menu , 0);
	    
	}
	
	
	/**
	 * Creates a fresh plane at the start position with a full load of 10 bombs, in front of the
	 * pieces and bombs.
	 */
	private void initPlane(){
		plane = new Plane("image/gameLayer/paper_bomber/bird_plane1_1.png");
		plane.bombCount = 10;
		plane.setPosition(X_PLANE_START,Y_PLANE_START);
		addChild(plane, 3);
		
	}
	
	/**
	 * Only the waiting states build pieces. Calling levelInit in the real or realBonus state
	 * builds no pieces.
	 */
	private void buildingBodys()
	{		
		if(levelType == LevelType.levelType_tap)
		{

			loadBodys();
		}
		else if(levelType == LevelType.levelType_bonus)
			loadBonusBodys();
	}
	
	/**
	 * Shows each coloured icon only while its stock in GameConfig.bombEarn is above zero. The
	 * disabled-looking menu item underneath stays in place.
	 */
	private void powerupShowUpdate(){
		
		if(GameConfig.bombEarn[0]>0)
			powerup_missile.setVisible(true);
		else 
			powerup_missile.setVisible(false);
		
		if(GameConfig.bombEarn[1] > 0)
			powerup_abomb.setVisible(true);
		else 
			powerup_abomb.setVisible(false); 
		
		if(GameConfig.bombEarn[2] > 0)
			powerup_buster.setVisible(true);
		else
			powerup_buster.setVisible(false);
		
		if(GameConfig.bombEarn[3] > 0)
			powerup_cluster.setVisible(true);
		else
			powerup_cluster.setVisible(false);
	}
	
	/**
	 * Shows or hides the power-up menu, icons, count labels and badges together.
	 */
	private void powerupShow(boolean fShow){
		
		powerup_missile.setVisible(fShow);
		powerup_abomb.setVisible(fShow);
		powerup_buster.setVisible(fShow);
		powerup_cluster.setVisible(fShow);
	
		powerUp.setVisible(fShow);
	
		bomb1Count.setVisible(fShow);
		bomb2Count.setVisible(fShow);
		bomb3Count.setVisible(fShow);
		bomb4Count.setVisible(fShow);
		
		bomb1CountBack.setVisible(fShow);
		bomb2CountBack.setVisible(fShow);
		bomb3CountBack.setVisible(fShow);
		bomb4CountBack.setVisible(fShow);

		// Runs last, so a coloured icon whose stock is above zero ends up visible even when fShow
		// is false.
		powerupShowUpdate();
	
	}
	
	
	/**
	 * Detaches and forgets every bomb, column description, piece and explosion from the previous
	 * level. Explosions go through removeSprite, which also evicts their texture from the cache.
	 */
	private void removeOldLevelInfo(){
		
		int bombCount = bombArray .size();
		
	
		for ( int i = 0; i < bombCount  ; i++ )
		{
			Bomb tempBomb = bombArray.get(i);
			tempBomb.removeFromParentAndCleanup(true);
			
		}
		
		bombArray.removeAll(bombArray);
		
		
		int arrayCount = realBodyUnitsArray.size();
		
		for( int i = 0; i < arrayCount ; i++)
		{
			
			BodyUnit tempBodyUnit = realBodyUnitsArray.get(i);
			tempBodyUnit.removeFromParentAndCleanup(true);
		}
		realBodyUnitsArray.removeAll(realBodyUnitsArray);
		
		int bodyCount  = bodyArray.size();
		for ( int i = 0; i < bodyCount ; i ++  )
		{
			Body body = bodyArray.get(i);
			
			body.removeFromParentAndCleanup(true);
		}
		
		bodyArray.removeAll(bodyArray);
		
		
		int expCount = expArray.size();
		
		for ( int i = 0; i < expCount ; i++ )
		{
			CCSprite tempExp = expArray.get(i);
			removeSprite(tempExp);
		}
		
		
		expArray.removeAll(expArray);
		
	}
	
	/**
	 * Only removes the tip of a level still waiting for its first touch, since the touch already
	 * removed it otherwise. From the constructor levelTip is still null, which removeSprite
	 * ignores.
	 */
	private void tipRemove(){
		if(levelType == LevelType.levelType_tap)
		{
			if( ! isTipRemoved )
				removeSprite(levelTip);
		}
		else if(levelType == LevelType.levelType_bonus)
		{
			if( ! isTipRemoved )
				removeSprite(bonusTip);
		}
		
	}
	
	/**
	 * The score atlas shows only the magnitude, so a negative total is shown as its absolute value
	 * with the separate minus sprite. For example, g_score 500 and levelScore -1000 display as
	 * "500" with the minus sign visible.
	 */
	private void scoreLabelUpdate(){
		int diplayScore = GameConfig.g_score + levelScore;
		if(diplayScore < 0)
		{
			diplayScore *= -1;
			nowScoreMinuss.setVisible(true);
		}
		else
			nowScoreMinuss.setVisible(false);
	
		nowScoreLabel.setString(String.format("%d", diplayScore));
	}
	
	/**
	 * Replaces the plane with a new one rather than resetting it, which also clears any running
	 * actions and turn animation.
	 */
	private void planeInit(){
		plane.stopAnimation();
		plane.removeFromParentAndCleanup(true);
		initPlane();
		
		plane.setPosition(X_PLANE_START, Y_PLANE_START);
		plane.state = Plane.PlaneState.planeState_Right;
		plane.bombCount = 10; 
	}
	
	/**
	 * Resets the layer for the level named by GameConfig.g_levelNumber and the current levelType,
	 * which must be tap or bonus for pieces and a tip to appear. The tip is shown until
	 * ccTouchesBegan starts play.
	 */
	public void levelInit() 
	{
	
		
		tipRemove();
		removeOldLevelInfo();
		
		back1.setPosition(back1.getContentSize().width * GameConfig.kXForIPad /2 , GameConfig.SCREEN_HEIGHT/2);
		back2.setPosition(back2.getContentSize().width * GameConfig.kXForIPad /2, GameConfig.SCREEN_HEIGHT/2);
		backTop.setPosition(GameConfig.SCREEN_WIDTH , GameConfig.SCREEN_HEIGHT/2);
		
		planeInit();
		nowScoreLabel.setVisible(true);
		levelScore = 0;
		scoreLabelUpdate();
		
		// levelNumber is read before buildingBodys because the column height and type generators
		// depend on it.
		levelNumber = GameConfig.g_levelNumber;
		doubleNumber = 1;

		earnedCoins = 0;
		heightBonus = 0;
		noMissBonus = 0;
		
		isfallBomb = false;
		
		buildingBodys();
		
		bombImagesUpdate();
		
		powerupShow(false);
		
		// The tip added below is still on screen, so tipRemove may remove it if levelInit runs
		// again before a touch.
		isTipRemoved  = false;
		
		if (levelType == LevelType.levelType_bonus)
		{
			bonusTip = GameConfig.mySpriteWithFile("image/gameLayer/levelTip/bonus_level_tip.png");
			bonusTip.setPosition(GameConfig.SCREEN_WIDTH/2, GameConfig.SCREEN_HEIGHT/2);
			addChild(bonusTip, 4);
		}
		else if(levelType==LevelType.levelType_tap)
		{
			if(levelNumber == 1)
				levelTip  = GameConfig.mySpriteWithFile("image/gameLayer/levelTip/level_tip_level1.png");
			else if (levelNumber == 2)
				levelTip = GameConfig.mySpriteWithFile("image/gameLayer/levelTip/level_tip_level2.png");
			else if(levelNumber == 3)
				levelTip  = GameConfig.mySpriteWithFile("image/gameLayer/levelTip/level_tip_level3.png");
			else if(levelNumber == 4)
				levelTip  = GameConfig.mySpriteWithFile("image/gameLayer/levelTip/level_tip_level4.png");
			else if(levelNumber >= 5)
				levelTip  = GameConfig.mySpriteWithFile("image/gameLayer/levelTip/level_tip_level5.png");
			
			levelTip.setPosition(GameConfig.SCREEN_WIDTH/2, GameConfig.SCREEN_HEIGHT/2);
			addChild(levelTip, 4);
		}
	}
	
	/**
	 * Each power-up handler spends one unit of stock, then launches a bomb of its kind from the
	 * plane's position. The bomb then falls and collides like any other bomb in bombArray; a plain
	 * touch-dropped bomb would come out of plane.bombCount instead.
	 */
	public void onPowerupMissile(){
		
		if(GameConfig.bombEarn[0] > 0)
		{
			GameConfig.bombEarn[0]--;
			updatePowerupNumberLevel();
			
			powerupShow(true);
			
			Bomb addedBomb = new Bomb("image/gameLayer/paper_bomber/bomb_default.png");
			
			addedBomb.setPosition(plane.getPosition());

			addedBomb.bombType = Bomb.BombType.BombType_missiles;
			
			// A negative x scale means the plane sprite is flipped, so the bomb is flipped to face
			// the same way.
			if(plane.getScaleX()<0)
				addedBomb.setScaleX(-addedBomb.getScaleX());
			
			addChild(addedBomb,1);
			
			addedBomb.startAnimate();
			
			bombArray.add(addedBomb);

		}
	
	}
	
	/**
	 * The A-bomb does not hit a single piece. When it reaches a piece or the ground, collitionScan
	 * runs abombEffect.
	 */
	public void onPowerupAbomb(){
		
		if(GameConfig.bombEarn[1] > 0)
		{
			GameConfig.bombEarn[1]--;
			updatePowerupNumberLevel();
			
			Bomb addedBomb = new Bomb("image/gameLayer/paper_bomber/bomb_default.png");
			
			addedBomb.setPosition(plane.getPosition());
			
		
			addedBomb.bombType = Bomb.BombType.BombType_abomb;
			
			if(plane.getScaleX()<0)
				addedBomb.setScaleX(-addedBomb.getScaleX());
			
			addChild(addedBomb,1);
			
			addedBomb.startAnimate();
			
			bombArray.add(addedBomb);

		}
	
	}
	
	/**
	 * A building buster is not removed when it hits a piece, so it keeps falling and can destroy
	 * one piece per tick down a column.
	 */
	public void onPowerupBuster(){
		
		if(GameConfig.bombEarn[2] > 0)
		{
			GameConfig.bombEarn[2]--;
			updatePowerupNumberLevel();
			
			powerupShow(true);
			
			Bomb addedBomb = new Bomb("image/gameLayer/paper_bomber/bomb_default.png");
			
			addedBomb.setPosition(plane.getPosition());
			
		
			addedBomb.bombType = Bomb.BombType.BombType_buildingBuster;
			
			if(plane.getScaleX()<0)
				addedBomb.setScaleX(-addedBomb.getScaleX());
			
			addChild(addedBomb,1);
			
			addedBomb.startAnimate();
			
			bombArray.add(addedBomb);

		}
	
	}
	
	/**
	 * Releases three cluster bombs for one unit of stock. The first two start at the same point,
	 * and the third starts 30 units ahead.
	 */
	public void onPowerupCluter(){
		
		if(GameConfig.bombEarn[3] > 0)
		{
			GameConfig.bombEarn[3]--;
			updatePowerupNumberLevel();
			
			powerupShow(true);
			
			// The two bombs from this loop start at the same position.
			for (int n = 0; n < 2 ; n ++)
			{
				Bomb addedBomb = new Bomb("image/gameLayer/paper_bomber/bomb_default.png");
				
				addedBomb.setPosition(plane.getPosition());

				addedBomb.bombType = Bomb.BombType.BombType_clusterBombs;
						
				if(plane.getScaleX()<0)
					addedBomb.setScaleX(-addedBomb.getScaleX());
				
				addChild(addedBomb,1);
				
				addedBomb.startAnimate();

				bombArray.add(addedBomb);
			}
			
			// The offset is always +x, whichever way the plane is flying.
			Bomb addedBomb = new Bomb("image/gameLayer/paper_bomber/bomb_default.png");
			addedBomb.setPosition(plane.getPosition().x + 30 * GameConfig.kXForIPad, plane.getPosition().y);

			addedBomb.bombType = Bomb.BombType.BombType_clusterBombs;
						
			if(plane.getScaleX()<0)
				addedBomb.setScaleX(-addedBomb.getScaleX());
			
			addChild(addedBomb,1);
			
			addedBomb.startAnimate();

			bombArray.add(addedBomb);


		}
	
	}
	
	/**
	 * Each power-up is a menu item showing a disabled image that receives taps. Separate coloured
	 * sprites are placed over the items at the same positions and shown only while stock remains,
	 * and count badges with labels sit below them.
	 */
	private void initPowerup(){
		
		powerup_missile_disable = CCMenuItemImage.item("image/gameLayer/powerup_missiles_disable.png", "image/gameLayer/powerup_missiles_disable.png", this, "onPowerupMissile");
		powerup_missile_disable.setScaleX(GameConfig.kXForIPad);
		powerup_missile_disable.setScaleY(GameConfig.kYForIPad);
		powerup_missile_disable.setPosition(X_POWERUP_MISSILES, Y_POWERUP_MISSILES);
	
		powerup_abomb_disable = CCMenuItemImage.item("image/gameLayer/powerup_abomb_disable.png", "image/gameLayer/powerup_abomb_disable.png", this, "onPowerupAbomb");
		powerup_abomb_disable.setScaleX(GameConfig.kXForIPad);
		powerup_abomb_disable.setScaleY(GameConfig.kYForIPad);
		powerup_abomb_disable.setPosition(X_POWERUP_ABOMB, Y_POWERUP_MISSILES);
		
		powerup_buster_disable = CCMenuItemImage.item("image/gameLayer/powerup_buster_disable.png", "image/gameLayer/powerup_buster_disable.png", this, "onPowerupBuster");
		powerup_buster_disable.setScaleX(GameConfig.kXForIPad);
		powerup_buster_disable.setScaleY(GameConfig.kYForIPad);
		powerup_buster_disable.setPosition(X_POWERUP_BUSTER, Y_POWERUP_MISSILES);
	
		powerup_cluster_disable = CCMenuItemImage.item("image/gameLayer/powerup_cluster_disable.png", "image/gameLayer/powerup_cluster_disable.png", this, "onPowerupCluter");
		powerup_cluster_disable.setScaleX(GameConfig.kXForIPad);
		powerup_cluster_disable.setScaleY(GameConfig.kYForIPad);
		powerup_cluster_disable.setPosition(X_POWERUP_CLUSTER, Y_POWERUP_MISSILES);

		
		powerUp = CCMenu.menu(powerup_missile_disable, powerup_abomb_disable, powerup_buster_disable, powerup_cluster_disable);
		powerUp.setPosition(0, 0);
		addChild(powerUp, 2);

		// Added after the menu at the same z-order, so the coloured icon draws over the disabled
		// item.
		powerup_missile = GameConfig.mySpriteWithFile("image/gameLayer/powerup_missles.png");
		powerup_missile.setPosition(X_POWERUP_MISSILES, Y_POWERUP_MISSILES);
		addChild(powerup_missile,2);
		
		powerup_abomb = GameConfig.mySpriteWithFile("image/gameLayer/powerup_abomb.png");
		powerup_abomb.setPosition(X_POWERUP_ABOMB, Y_POWERUP_MISSILES);
		addChild(powerup_abomb,2);
		
		
		powerup_buster = GameConfig.mySpriteWithFile("image/gameLayer/powerup_buster.png");
		powerup_buster.setPosition(X_POWERUP_BUSTER, Y_POWERUP_MISSILES);
		addChild(powerup_buster,2);
		
		powerup_cluster = GameConfig.mySpriteWithFile("image/gameLayer/powerup_cluster.png");
		powerup_cluster.setPosition(X_POWERUP_CLUSTER, Y_POWERUP_MISSILES);
		addChild(powerup_cluster,2);
		
		//bomb quantity
		 bomb1CountBack = GameConfig.mySpriteWithFile("image/gameLayer/bombquantity.png");
		 bomb1CountBack.setPosition(X_BOMB1, Y_BOMB1);
		addChild(bomb1CountBack , 2);
		 
		bomb1Count = CCLabel.makeLabel("0", "Arial",   12*GameConfig.kXForIPad);
		bomb1Count.setPosition(X_BOMB1, Y_BOMB1);
		addChild(bomb1Count,2);
	    
		bomb2CountBack = GameConfig.mySpriteWithFile("image/gameLayer/bombquantity.png");
		bomb2CountBack.setPosition(X_BOMB2, Y_BOMB2);
		addChild(bomb2CountBack,2);
		
		 
		bomb2Count = CCLabel.makeLabel("0", "Arial",   12*GameConfig.kXForIPad);
		bomb2Count.setPosition(X_BOMB2, Y_BOMB2);
		addChild(bomb2Count,2);
		
		bomb3CountBack = GameConfig.mySpriteWithFile("image/gameLayer/bombquantity.png");
		bomb3CountBack.setPosition(X_BOMB3, Y_BOMB3);
		addChild(bomb3CountBack,2);
		 
		bomb3Count = CCLabel.makeLabel("0", "Arial",  12*GameConfig.kXForIPad);
		bomb3Count.setPosition(X_BOMB3, Y_BOMB3);
		addChild(bomb3Count,2);
		
		bomb4CountBack = GameConfig.mySpriteWithFile("image/gameLayer/bombquantity.png");
		bomb4CountBack.setPosition(X_BOMB4, Y_BOMB4);
		addChild(bomb4CountBack,2);
		
		 
		bomb4Count = CCLabel.makeLabel("0", "Arial",   12*GameConfig.kXForIPad);
		bomb4Count.setPosition(X_BOMB4, Y_BOMB4);
		addChild(bomb4Count,2);
		
		updatePowerupNumberLevel();
		
	}
	

	/**
	 * Scrolls the world opposite to the plane's direction. Pieces, bombs, explosions and backTop
	 * move at plane speed while back1 and back2 move slower for a parallax effect, so the plane
	 * appears to advance while staying on screen. During the turn states nothing moves.
	 */
	private void backgroundMove(float delta ){
		
		if(plane.state == Plane.PlaneState.planeState_Right)
		{
			back1.setPosition(CGPoint.ccpAdd(back1.getPosition(), CGPoint.ccp(velocity_back1 * (-1) * delta, 0)));
			back2.setPosition(CGPoint.ccpAdd(back2. getPosition(), CGPoint.ccp(velocity_back2 * (-1) * delta, 0)));
			backTop.setPosition(CGPoint.ccpAdd(backTop.getPosition(), CGPoint.ccp(velocity_plane * (-1) * delta, 0)));
		
			int bombCount =  bombArray.size();
			
			for (int i = 0 ; i< bombCount ; i++ )
			{
				Bomb tempBomb = bombArray.get(i);
				tempBomb.setPosition(CGPoint.ccpAdd(tempBomb.getPosition(), CGPoint.ccp(velocity_plane * (-1)*delta, 0 )));
			}
			
			int bodyCount = bodyArray.size();
			
			for ( int i = 0; i < bodyCount ; i++  )
			{
				Body tempBody = bodyArray.get(i);
				tempBody.setPosition(CGPoint.ccpAdd(tempBody.getPosition(), CGPoint.ccp(velocity_plane * (-1)*delta, 0 )));

			}
			
			
			int expCount = expArray.size();
			
			for ( int i = 0; i < expCount ; i++ )
			{
				CCSprite tempExp = expArray.get(i);
				tempExp.setPosition(CGPoint.ccpAdd(tempExp.getPosition(), CGPoint.ccp(velocity_plane * (-1)*delta, 0 )));

			}
			
		}
		else if(plane.state == Plane.PlaneState.planeState_Left)
		{
			back1.setPosition(CGPoint.ccpAdd(back1.getPosition(), CGPoint.ccp(velocity_back1*delta, 0)));
			back2.setPosition(CGPoint.ccpAdd(back2.getPosition(), CGPoint.ccp(velocity_back2*delta, 0)));
			backTop.setPosition(CGPoint.ccpAdd(backTop.getPosition(), CGPoint.ccp(velocity_plane*delta, 0)));
			
			int bombCount =  bombArray.size();
			
			for (int i = 0 ; i< bombCount ; i++ )
			{
				Bomb tempBomb = bombArray.get(i);
				tempBomb.setPosition(CGPoint.ccpAdd(tempBomb.getPosition(), CGPoint.ccp(velocity_plane*delta, 0 )));
			}
			
			int bodyCount = bodyArray.size();
			
			for ( int i = 0; i < bodyCount ; i++  )
			{
				Body tempBody = bodyArray.get(i);
				tempBody.setPosition(CGPoint.ccpAdd(tempBody.getPosition(), CGPoint.ccp(velocity_plane*delta, 0 )));

			}
			
			
			int expCount = expArray.size();
			
			for ( int i = 0; i < expCount ; i++ )
			{
				CCSprite tempExp = expArray.get(i);
				tempExp.setPosition(CGPoint.ccpAdd(tempExp.getPosition(), CGPoint.ccp(velocity_plane*delta, 0 )));

			}
			
		}
		
		
	}
	
	/**
	 * Called by CCCallFunc when the turn animation ends. It refills the plane's 10 bombs, shows
	 * the power-ups and sets the new direction. The rightward state uses aniFlyLeft and the
	 * leftward state uses aniFlyRight, matching ccTouchesBegan.
	 */
	public void endRotateAction()
	{
		
		plane.bombCount = 10;
		bombImagesUpdate();
		powerupShow(true);
		
		if(plane.state == Plane.PlaneState.planeState_RightRotate)
		{
			plane.state = Plane.PlaneState.planeState_Left;
			plane.runAction(CCRepeatForever.action(GameConfig.aniFlyRight.copy()));
		
		}
		else if (plane.state == Plane.PlaneState.planeState_LeftRotate) 
		{
			plane.runAction(CCRepeatForever.action(GameConfig.aniFlyLeft.copy()));
			plane.state = Plane.PlaneState.planeState_Right;
		}
	}
	
	/**
	 * Each direction has three phases: the plane flies to mid-screen, then the world scrolls until
	 * backTop reaches its limit, then the plane flies on to the outer ninth of the screen and
	 * turns. Once turning, the state is neither Left nor Right, so this does nothing until
	 * endRotateAction.
	 */
	private void planeMove(float delta){
		
		if(plane.state == Plane.PlaneState.planeState_Right)
		{
			//plane已经移动到屏幕的中央
			if(plane.getPosition().x >= GameConfig.SCREEN_WIDTH/2)
			{
				// backTop's x is the scroll position. Going right it runs from SCREEN_WIDTH down
				// to 0, at which point the far end of the row is on screen.
				if(backTop.getPosition().x > 0)
				{
					
					backgroundMove(delta);
				}
				else 
				{
					// Clamps any overshoot from the last scroll step, so the left pass starts from
					// exactly 0.
					backTop.setPosition(0, GameConfig.SCREEN_HEIGHT/2);

					//准备还未到达play Layer的右边界
					if(plane.getPosition().x < (GameConfig.SCREEN_WIDTH *8)/9)
					{
					
						plane.setPosition(CGPoint.ccpAdd(plane.getPosition(), CGPoint.ccp(velocity_plane*delta, 0)));
					}
					else
					{
						// A bonus level never turns. At the edge the plane keeps flying until
						// every bomb has landed, then the bonus result is shown.
						if(levelType == LevelType.levelType_realBonus)
						{
							int bombCount = bombArray.size();
							
						//	let the last bomb fall down;
							if(bombCount == 0)
								popupBonusLevelComplete();
							else
								plane.setPosition(CGPoint.ccpAdd(plane.getPosition(), CGPoint.ccp(velocity_plane*delta, 0)));
						}
						else if(plane.state == Plane.PlaneState.planeState_Right)
						{
							// Switching to a turn state right away keeps later ticks out of this
							// branch while the 0.5 s descent and the turn animation run side by
							// side.
							plane.state = Plane.PlaneState.planeState_RightRotate;
							
							plane.runAction(CCMoveBy.action_3(0.5f, CGPoint.ccp(0, -FALL_STEP)));
		
							plane.runAction(CCSequence.actions(GameConfig.aniTurnLeft.copy(),
										CCCallFunc.action(this, "endRotateAction")));
							
						}
						
	
					}
					
				}			
			}
			else {
				plane.setPosition(CGPoint.ccpAdd(plane.getPosition(), CGPoint.ccp(velocity_plane*delta, 0)));
			}
			
		}

		// A separate if rather than else: the right branch can only move to RightRotate, so at
		// most one of the two branches acts on a tick.
		if(plane.state == Plane.PlaneState.planeState_Left)
		{
			if(plane.getPosition().x >= GameConfig.SCREEN_WIDTH/2)
			{
				plane.setPosition(CGPoint.ccpSub(plane.getPosition(), CGPoint.ccp(velocity_plane*delta,0)));
			}
			else
			{
				// Scrolls back until backTop returns to SCREEN_WIDTH, its position at level start.
				if(backTop.getPosition().x < GameConfig.SCREEN_WIDTH)
				{
					backgroundMove(delta);
				}
				else 
				{
					backTop.setPosition(GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT/2);

					if(plane.getPosition().x > (GameConfig.SCREEN_WIDTH *1)/9)
						plane.setPosition(CGPoint.ccpSub(plane.getPosition(), CGPoint.ccp(velocity_plane*delta, 0)));
					else
					{
						// Mirrors the right-edge turn, descending by FALL_STEP and calling
						// endRotateAction when the turn animation ends.
						plane.state = Plane.PlaneState.planeState_LeftRotate;
						plane.runAction(CCMoveBy.action_3(0.5f,CGPoint.ccp(0, -FALL_STEP)));
						plane.runAction(CCSequence.actions(GameConfig.aniTurnRight.copy(), CCCallFunc.action(this, "endRotateAction")));
					}
				}
			}
		}
		
	}
	
	/**
	 * Destroys every piece except hospital pieces, scoring each in a real level and lowering
	 * realBodyCount. The A-bomb sprite stays in bombArray, and the plane is stopped and hidden.
	 */
	private void abombEffect(){
		
		int bodyCount = bodyArray.size();
		
		GameConfig.effectPlay(R.raw.abomb_explosion);
		
		// Runs backwards so removing the current piece does not shift the ones still to visit.
		for ( int i = bodyCount-1 ; i >= 0 ; i--){
			
			Body body = bodyArray.get(i);
			
			if(body.doubleNumber != -1)
			{
				CCSprite exp = GameConfig.mySpriteWithFile("image/gameLayer/expletion/explosion2_0.png");
				exp.setPosition(body.getPosition());
				expArray.add(exp);
				addChild(exp, 3);
				exp.runAction(CCSequence.actions(GameConfig.aniExp.copy(), CCFadeOut.action_3(0.2f)));
				
				body.removeFromParentAndCleanup(true);
				
				bodyArray.remove(body);
				
				if(levelType == LevelType.levelType_real)
					levelScore += doubleNumber * 50;
				
				scoreLabelUpdate();
				
				realBodyCount --;
			}
		}
		
		plane.stopAnimation();
		plane.setVisible(false);
	}
	/**
	 * The per-tick rules run in this order: the automatic A-bomb drop, the level-end check, the
	 * plane-versus-piece crash test, explosion cleanup, and finally each bomb's ground and piece
	 * hits. Return points inside the bomb loop skip the rest of the bombs for that tick.
	 */
	private void collitionScan(float delta){
		
		int bodyCount = bodyArray.size();
		
		// auto-drop an A-bomb once fewer than 20 bodies remain
		if( realBodyCount < 20 && plane.getPosition().x > GameConfig.SCREEN_WIDTH /9 && plane.getPosition().x < (GameConfig.SCREEN_WIDTH*8) /9 && isfallBomb == false )
		{
			if( levelType == LevelType.levelType_real )
			{
				if( GameConfig.bombEarn[1] > 0)
				{
					isfallBomb = true;
					
					GameConfig.bombEarn[1] --;
					updatePowerupNumberLevel();
					
					powerupShow(true);
					
					Bomb addedBomb = new Bomb("image/gameLayer/paper_bomber/bomb_default.png");
					
					addedBomb.setPosition(plane.getPosition());
					
					addedBomb.bombType = Bomb.BombType.BombType_abomb;
					
					if(plane.getScaleX()<0)
						addedBomb.setScaleX(-addedBomb.getScaleX());
					
					addChild(addedBomb,1);
					
					addedBomb.startAnimate();
					
					bombArray.add(addedBomb);

				}
			}
		}
		
		// The level ends when no pieces remain or no scoring pieces remain. Hospital pieces
		// (doubleNumber -1) never lower realBodyCount, so they can be left standing. A bonus level
		// ends in planeMove instead, once its bombs are gone.
		if((bodyCount == 0 || realBodyCount == 0) && levelType != LevelType.levelType_realBonus)
		{
			// Heights are counted in pairs of FALL_STEP. With a scale of 1, FALL_STEP is 15, so a
			// plane ending at y = 235 gives 235 / 15 = 15, / 2 = 7, for a heightBonus of 7000 and
			// 21 coins. Integer division drops the remainders.
			int endHeight = (int)plane.getPosition().y;
			
			heightBonus = (endHeight / (int)FALL_STEP / 2) * 1000;
			noMissBonus = 0;
			earnedCoins = (endHeight / (int)FALL_STEP / 2 ) * 3;
			menu.setVisible(false);
			nowScoreLabel.setVisible(false);

			popupLevelComplate();
		}
		else 
		{
			int bodyArrayCount = bodyArray.size();
			
			// A crash ends the game but not this tick. The break leaves only the piece loop, and
			// the explosion and bomb passes below still run once.
			for ( int i = bodyArrayCount-1 ; i >= 0 ; i--  )
			{
				
				Body body = bodyArray.get(i);
				
				if(CGRect.intersects(plane.rect(), body.rect()))
				{
					CCSprite exp = GameConfig.mySpriteWithFile("image/gameLayer/expletion/explosion2_0.png");
					exp.setPosition(plane.getPosition());
					expArray.add(exp);
					addChild(exp, 3);
					// The game-over layer appears only after the explosion has finished and faded
					// out.
					exp.runAction(CCSequence.actions(GameConfig.aniExp, CCFadeOut.action_3(0.2f), CCCallFunc.action(this, "popupGameOver")));
				
					plane.stopAnimation();
					plane.setVisible(false);
					
					// Stops the tick at once, so planeMove and collitionScan do not run again
					// while the explosion plays.
					this.unschedule("doStep");
					break;
				}
				
			}	
			
			int expCount = expArray.size();
			
			// A finished fade-out is detected by opacity 0. Iterating backwards keeps removals
			// from skipping entries.
			for ( int i = expCount-1; i>= 0 ; i--)
			{
				CCSprite expSprite = expArray.get(i);
				
				if(expSprite.getOpacity() == 0)
				{
					expSprite.removeFromParentAndCleanup(true);
	
					expArray.remove(expSprite);
				}
			}
			
			int bombCount = bombArray.size();
			
			// Goes backwards so a bomb removed at index i leaves the unvisited lower indices in
			// place.
			for ( int i = bombCount-1 ; i >= 0 ; i--)
			{
				Bomb curBomb = bombArray.get(i);
				
				// Landing is checked before moving, so a bomb below the ground line explodes here
				// on the next tick.
				if(curBomb.getPosition().y < 10 * GameConfig.kYForIPad)
				{
					if(curBomb.bombType == Bomb.BombType.BombType_abomb)
					{
						// An A-bomb clears the level even when it lands on bare ground.
						abombEffect();
						return;
					}
					
					GameConfig.effectPlay(R.raw.bomb_blast);
					
					CCSprite exp = GameConfig.mySpriteWithFile("image/gameLayer/expletion/explosion2_0.png");
					exp.setPosition(curBomb.getPosition());
					addChild(exp, 3);
					expArray.add(exp);
					exp.runAction(CCSequence.actions(GameConfig.aniExp.copy(), CCFadeOut.action_3(0.2f)));
						
					curBomb.stopAllActions();
					curBomb.removeFromParentAndCleanup(true);
					
					bombArray.remove(curBomb);
				}
				else {
					
					//所有的炸弹和所有的body做碰撞检测
					curBomb.setPosition(CGPoint.ccpAdd(curBomb.getPosition(), CGPoint.ccp(0, -100 * GameConfig.kYForIPad*delta)));
					int ArrayCount = bodyArray.size();
					
					
					for ( int j = ArrayCount -1 ; j >= 0 ; j --)
					{
						Body body = bodyArray.get(j);
						
						if(CGRect.intersects(body.rect(), curBomb.rect()))
						{
							if(curBomb.bombType == Bomb.BombType.BombType_abomb)
							{
								abombEffect();
								return;
							}
							
							CCSprite exp = GameConfig.mySpriteWithFile("image/gameLayer/expletion/explosion2_0.png");
							exp.setPosition(curBomb.getPosition());
							expArray.add(exp);
							addChild(exp, 3);
							exp.runAction(CCSequence.actions(GameConfig.aniExp.copy(), CCFadeOut.action_3(0.2f)));

							// Buster bombs survive the hit and keep falling. All other bombs are
							// used up.
							if(curBomb.bombType != Bomb.BombType.BombType_buildingBuster)
							{
								curBomb.stopAllActions();
								curBomb.removeFromParentAndCleanup(true);
								bombArray.remove(curBomb);
							}
							
							
							body.removeFromParentAndCleanup(true);
							bodyArray.remove(body);
							
							// A star piece scores nothing itself; it raises the multiplier for
							// later pieces. The return ends the tick's bomb pass, so any remaining
							// bombs move and collide on the next tick.
							if(body.doubleNumber == 1)
							{
								GameConfig.effectPlay(R.raw.star_explosion);
								doubleNumber ++;
								realBodyCount --;
								
								return;
							}
							else {
								if(body.doubleNumber == -1)
									GameConfig.effectPlay(R.raw.hospital_hit);
								else
								{
									GameConfig.effectPlay(R.raw.bomb_blast);
									realBodyCount --;
								}
										
							}
							
							// Hospital pieces cost 1000 in any running level. Normal pieces earn
							// 50 times the multiplier only in a normal level, so bonus levels
							// score only penalties.
							if(body.doubleNumber == -1)
							{
								levelScore -= 1000;
								hospitalPenalty -= 1000;
							}
							else if(levelType == LevelType.levelType_real)
								levelScore += doubleNumber * 50;
							
							scoreLabelUpdate();
						
							// A bomb resolves at most one piece per tick. A buster that survives
							// tests again next tick, 100 units per second lower.
							break;
						}					
					}
				}			
			}		
		}
	}
	
	/**
	 * Scheduled every 0.01 s, but movement uses delta, so speeds stay per second whatever the
	 * actual frame time. Movement runs before collisions, so hits are tested against this tick's
	 * positions.
	 */
	public void doStep(float delta)
	{
		planeMove(delta);
		collitionScan(delta);
		
		// Speeds are only updated while flying straight, so a turn keeps the speed it started
		// with.
		if(plane.state == Plane.PlaneState.planeState_Left || plane.state == Plane.PlaneState.planeState_Right)
		{
			if( plane.bombCount > 0 )
			{
				velocity_back1 = VELOCITY_Back1;
				velocity_back2 = VELOCITY_Back2;
				velocity_plane = VELOCITY_Plane;
			}
			else
			{
				// An empty plane flies 1.5 times faster. For example, a plane speed of 130 becomes
				// 195, which shortens the pass back to the next refill.
				velocity_back1 = VELOCITY_Back1 * 1.5f;
				velocity_back2 = VELOCITY_Back2 * 1.5f;
				velocity_plane = VELOCITY_Plane * 1.5f;
			}
			
			
		}
	}
	/**
	 * Drops a plain bomb only inside the strip from 83 to 371 base units and only while the plane
	 * still has bombs. The indicator is updated as the count drops.
	 */
	private void fallBomb()
	{
		if(!(plane.getPosition().x < 83 * GameConfig.kXForIPad)&& !(plane.getPosition().x > 371 * GameConfig.kXForIPad) && plane.bombCount > 0)
		{
			plane.bombCount	--;
			bombImagesUpdate();
			
			Bomb addedBomb = new Bomb("image/gameLayer/paper_bomber/bomb_default.png");
			
			addedBomb.setPosition(plane.getPosition());

			addedBomb.bombType = Bomb.BombType.BombType_none;
			
			if(plane.getScaleX()<0)
				addedBomb.setScaleX(-addedBomb.getScaleX());
			
			addChild(addedBomb,1);
			
			addedBomb.startAnimate();
			
			bombArray.add(addedBomb);
		}
	}
	
	/**
	 * The first touch of a level removes the tip, switches the waiting state to its running state,
	 * and starts the flight animation and the doStep tick. Every later touch tries to drop a bomb.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		
		if(levelType == LevelType.levelType_tap)
		{		
			removeSprite(levelTip); 
			isTipRemoved = true;
			levelType = LevelType.levelType_real;
			plane.state = Plane.PlaneState.planeState_Right;
			plane.runAction(CCRepeatForever.action(GameConfig.aniFlyLeft.copy()));
			// Starts the tick that moves the plane.
			this.schedule("doStep",0.01f);
		}
		else if(levelType == LevelType.levelType_bonus)
		{
			removeSprite(bonusTip);	
			bonusTip = null;
			isTipRemoved = true;
			levelType = LevelType.levelType_realBonus;
			plane.state = Plane.PlaneState.planeState_Right;
			plane.runAction(CCRepeatForever.action(GameConfig.aniFlyLeft.copy()));
			this.schedule("doStep",0.01f);
		}
		else
		{	
			// Taps in the running states only drop bombs. The power-up menu items handle their own
			// taps.
			fallBomb();  		
		}
		return true;
	}
	
	/**
	 * Evicts the sprite's texture from the shared cache before detaching it, so the image is
	 * reloaded next time it is used. A null sprite is ignored.
	 */
	private void removeSprite(CCSprite sp) {
		if (sp != null) {
			CCTexture2D tex = sp.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			
			sp.removeFromParentAndCleanup(true);
		}
	}
	
	/**
	 * Same as removeSprite, for the atlas label used for the score.
	 */
	private void removeLabelAtlas(CCLabelAtlas lbl) {
		if (lbl != null) {
			CCTexture2D tex = lbl.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			
			lbl.removeFromParentAndCleanup(true);
		}
	}
		
	/**
	 * Full teardown for when the layer leaves the stage. It detaches the plane, all HUD sprites,
	 * menu item images and the bomb indicators, evicting their textures, and clears the level's
	 * pieces, bombs and explosions through removeOldLevelInfo.
	 */
	private void removeCache() {
	
		plane.removeFromParentAndCleanup(true);
		removeLabelAtlas(nowScoreLabel);
		tipRemove();
		removeSprite(back1);
		removeSprite(back2);
		removeSprite(backTop);
		
		removeSprite(nowScoreMinuss);
		
		removeSprite(bomb1CountBack);
		removeSprite(bomb2CountBack);
		removeSprite(bomb3CountBack);
		removeSprite(bomb4CountBack);

		removeSprite(powerup_missile);
		removeSprite(powerup_abomb);
		removeSprite(powerup_buster);
		removeSprite(powerup_cluster);
		
		removeSprite(upTitleBar);
		
		removeSprite((CCSprite)  powerup_missile_disable.getNormalImage());
		removeSprite((CCSprite)  powerup_missile_disable.getSelectedImage());
		powerup_missile_disable.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)  powerup_buster_disable.getNormalImage());
		removeSprite((CCSprite)  powerup_buster_disable.getSelectedImage());
		powerup_buster_disable.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)  powerup_abomb_disable.getNormalImage());
		removeSprite((CCSprite)  powerup_abomb_disable.getSelectedImage());
		powerup_abomb_disable.removeFromParentAndCleanup(true);
			
		removeSprite((CCSprite)  powerup_cluster_disable.getNormalImage());
		removeSprite((CCSprite)  powerup_cluster_disable.getSelectedImage());
		powerup_cluster_disable.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)  pause.getNormalImage());
		removeSprite((CCSprite)  pause.getSelectedImage());
		pause.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)  itemSoundOn.getNormalImage());
		removeSprite((CCSprite)  itemSoundOn.getSelectedImage());
		itemSoundOn.removeFromParentAndCleanup(true);
		
		removeSprite((CCSprite)  itemSoundOff.getNormalImage());
		removeSprite((CCSprite)  itemSoundOff.getSelectedImage());
		itemSoundOff.removeFromParentAndCleanup(true);

		removeOldLevelInfo();
		int arrayCount = bombShowArray.size();
		for( int i = 0; i < arrayCount; i++ ){

			CCSprite bombShowTemp = bombShowArray.get(i);
			removeSprite(bombShowTemp);
		}
		
		bombShowArray.removeAll(bombShowArray);
		
		 arrayCount = bombHideArray.size();
		for( int i = 0; i < arrayCount; i++ ){

			CCSprite bombHideTemp = bombHideArray.get(i);
			removeSprite(bombHideTemp);
		}
		
		bombHideArray.removeAll(bombHideArray);
	}
	
	/**
	 * Frees the layer's sprites and textures before the base class finishes its own exit handling.
	 */
	@Override
	public void onExit() {
	
		removeCache();
		
		super.onExit();
	}
}
