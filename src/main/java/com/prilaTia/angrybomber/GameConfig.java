/*
 * Holds the game's shared static state: screen size and scale factors, score, coins, level, the
 * sound engine, unlocked planes and bombs, and the plane and explosion animations. It also
 * supplies helpers that build scaled sprites and number labels. game_initialize must run once the
 * director is attached to an activity, because it reads the window size, builds the animations and
 * loads the sound engine. effectPlay, GetNumSprite and mySpriteWithFile all rely on that setup.
 */
package com.prilaTia.angrybomber;

import com.revmob.RevMob;

import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;

public class GameConfig
{
	public final static float START_ACTIVITY_TIME = 1.0f;
	
	public static class GameInfo
	{
		public boolean isShowBanner;
	}
		

	public static RevMob revmob;
	public static String APPLICATION_ID = "YOUR_REVMOB_APP_ID";
	
	public static GameInfo g_gameInfo;

	public static CCAnimate aniFlyLeft;
	public static CCAnimate aniTurnLeft;
	public static CCAnimate aniFlyRight;
	public static CCAnimate aniTurnRight;
	public static CCAnimate aniExp;

	public static int g_coinStack = 0;
	public static int g_score = 0;

	public static int g_levelNumber = 1;
	public static int g_currentCountry = 0;

	/**
	 * The factor of 1 and the 320x480 size hold until the activity measures the display, and any
	 * sprite built before then uses these values.
	 */
	public static float kXForIPad = 1;
	public static float kYForIPad = 1;
	public static float SCREEN_WIDTH = 320;
	public static float SCREEN_HEIGHT = 480;

	public static boolean g_soundMute = false;
	
	public static SoundEngine g_soundEngine;
	public static final int COLOR_RED = 0;
	public static final int COLOR_WHITE = 1;
	public static final int COLOR_YELLOW = 2;
	
	/**
	 * Twelve plane slots, of which only the first is unlocked at the start.
	 */
	public static boolean[] planeEarn = {
										true,false,false,
										false,false,false,
										false,false,false,
										false,false,false};
	
	public static int[] bombEarn = {0,0,0,0};
	
	public static String FILE_GAMEINFO = "./gameinfo.dat";
	public static void readGameInfo() {}
	public static void writeGameInfo() {}

	public static boolean loadSounds()
	{
		// The shared engine is purged and the select effect is preloaded against the application
		// context, so the first button sound does not have to wait for a load.
		g_soundEngine = SoundEngine.sharedEngine();
		g_soundEngine.purgeSharedEngine();
		
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.select);
		
		return true;
	}

	public static boolean initAnimation()
	{
		// FLY LEFT
		CCAnimation flyLeft = CCAnimation.animation("FlyLeft");
		int i;
		// Frame paths are numbered from 1. The fly animations use frames 1 to 4 and the turns use
		// frames 1 to 5, each played over 0.5 s, so one fly frame lasts 0.125 s.
		for (i = 1; i <= 4; i++) {
			flyLeft.addFrame(String.format("image/gameLayer/paper_bomber/bird_plane1_%d.png", i));
		}
		aniFlyLeft = CCAnimate.action(0.5f, flyLeft, true);
		
		// TURN LEFT
		CCAnimation turnLeft = CCAnimation.animation("TurnLeft");
		for (i = 1; i <= 5; i++) {
			turnLeft.addFrame(String.format("image/gameLayer/paper_bomber/bird_plane2_%d.png", i));
		}
		aniTurnLeft = CCAnimate.action(0.5f, turnLeft, false);
		
		// FLY RIGHT
		CCAnimation flyRight = CCAnimation.animation("FlyRight");
		for (i = 1; i <= 4; i++) {
			flyRight.addFrame(String.format("image/gameLayer/paper_bomber/bird_plane3_%d.png", i));
		}
		aniFlyRight = CCAnimate.action(0.5f, flyRight, false);
		
		// TURN RIGHT
		CCAnimation turnRight = CCAnimation.animation("TurnRight");
		for (i = 1; i <= 5; i++) {
			turnRight.addFrame(String.format("image/gameLayer/paper_bomber/bird_plane4_%d.png", i));
		}
		aniTurnRight = CCAnimate.action(0.5f, turnRight, false);
		
		// EXPLOSE
		CCAnimation explose = CCAnimation.animation("Explose");
		// Explosion frames run from 0 to 10, so eleven images play over 0.1 s.
		for (i = 0; i <= 10; i++) {
			explose.addFrame(String.format("image/gameLayer/expletion/explosion2_%d.png", i));
		}
		aniExp = CCAnimate.action(0.1f, explose, false);
		
		return true;
	}
	

	public static boolean game_initialize()
	{
		// The screen size comes from the director's window size here; the activity then overwrites
		// it with display metrics.
		CGSize winSize = CCDirector.sharedDirector().winSize();
		SCREEN_WIDTH = winSize.width;
		SCREEN_HEIGHT = winSize.height;
		
		// Returns false as soon as one step fails, leaving the later steps undone.
		if (!initAnimation()) {
			return false;
		}
		
		if (!loadSounds()) {
			return false;
		}
		

		return true;
	}

	public static boolean game_release()
	{
		return true;
	}

	public static void effectPlay(int id)
	{
		// The effect is preloaded on every call and then played through the activity only when
		// g_soundMute is false, so muting still loads the sound.
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), id);		
		if(!g_soundMute)
		{
			g_soundEngine.playEffect(CCDirector.sharedDirector().getActivity(), id);
		}
	}
	
	public static CCLabelAtlas GetNumSprite(int nColor, int nNum)
	{
		   CCLabelAtlas spNum = null;
		   
		   // Each colour maps to a digit atlas of 15x16 cells starting at '0'. Any other nColor
		   // leaves spNum null, and the next line then throws NullPointerException.
		   if (nColor == COLOR_RED){
			   spNum = CCLabelAtlas.label("0123456789", "image/store_popup_numbers_red.png", 15, 16, '0');
		   }
		   else if (nColor == COLOR_WHITE){
			   spNum = CCLabelAtlas.label("0123456789", "image/yourcoins_white_numbers.png", 15, 16, '0');
		   }
		   else if (nColor == COLOR_YELLOW){
			   spNum = CCLabelAtlas.label("0123456789", "image/yourcoins_yellow_numbers.png", 15, 16, '0');
		   }
		   spNum.setScaleX(GameConfig.kXForIPad);
		   spNum.setScaleY(GameConfig.kYForIPad);
		   spNum.setString(String.format("%d", nNum));
		   
		   return spNum;
	}
	
	public static CCSprite mySpriteWithFile(String filename)
	{
		// The sprite is scaled with the factors current at the time of the call, so call this only
		// after those factors are set.
		CCSprite mySprite = CCSprite.sprite(filename);
		mySprite.setScaleX(kXForIPad);
		mySprite.setScaleY(kYForIPad);
		return mySprite;
	}
	
}
