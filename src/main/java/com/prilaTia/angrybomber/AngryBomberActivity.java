/*
 * Runs the game's Android activity. It shows a full-screen OpenGL view driven by the shared
 * cocos2d director, fills in GameConfig's screen size and scale factors, and opens on a splash
 * layer. StartView shows the splash image for GameConfig.START_ACTIVITY_TIME seconds and then
 * swaps in a MenuLayer scene. On pause and destroy it releases sound effects and cached textures,
 * and it pauses, resumes or ends the director to match the activity's state.
 */
package com.prilaTia.angrybomber;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;

public class AngryBomberActivity extends Activity {

	/**
	 * Public and static so other classes can reach the view the director draws into; each onCreate
	 * replaces it.
	 */
	public static CCGLSurfaceView mGLSurfaceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		 
		// Order matters here. game_initialize sets the screen size from the director's winSize,
		// and getScaledCoordinate then overwrites it with the display's pixel size and derives the
		// scale factors. Scaled sprites read those factors, so both calls must run before
		// StartView is built.
		GameConfig.game_initialize();
		getScaledCoordinate();
		
		CCScene scene = CCScene.node_2();
		
		StartView startLayer = new StartView();
		scene.addChild(startLayer, 1);

		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	public void onPause() {
		super.onPause();
		GameConfig.g_soundEngine.realesAllEffects();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GameConfig.g_soundEngine.realesAllEffects();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCDirector.sharedDirector().end();
	}
	
	//calculate coordinate
	private void getScaledCoordinate()
	{
		DisplayMetrics  dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		GameConfig.SCREEN_WIDTH = dm.widthPixels;
		GameConfig.SCREEN_HEIGHT = dm.heightPixels;
		// The factors are measured against a 480x320 layout. SCREEN_WIDTH is a float, so an
		// 800x480 display gives kXForIPad = 800/480 ≈ 1.67 and kYForIPad = 480/320 = 1.5.
		GameConfig.kXForIPad = GameConfig.SCREEN_WIDTH/480;
		GameConfig.kYForIPad = GameConfig.SCREEN_HEIGHT/320;
	}
	
	static class StartView extends CCLayer
	{
		static CCSprite spStart;
		public StartView()
		{
			spStart = GameConfig.mySpriteWithFile("default.png");
			spStart.setRotation(-90.0f);
			spStart.setScaleX(GameConfig.kXForIPad);
			spStart.setScaleY(GameConfig.kXForIPad);

			spStart.setPosition(GameConfig.SCREEN_WIDTH/2, GameConfig.SCREEN_HEIGHT/2);
			addChild(spStart, 0);

			CCDelayTime delay = CCDelayTime.action_3(GameConfig.START_ACTIVITY_TIME);
			// "startMenu" is looked up by name, so that method must stay public and keep its name.
			CCCallFunc callFunc = CCCallFunc.action(this, "startMenu");
			CCSequence seq = CCSequence.actions(delay, callFunc);
			this.runAction(seq);
		}
		
		public void startMenu()
		{
			CCScene scene = CCScene.node_2();
			MenuLayer menu = new MenuLayer();
			scene.addChild(menu, 1);
			CCDirector.sharedDirector().replaceScene(scene);
			
		}

	}
	
}
