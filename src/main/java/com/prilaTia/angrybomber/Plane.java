/*
 * Menu-screen bomber sprite, scaled by the GameConfig factors, that reports its own hit box and
 * animates itself. The menu flight moves it down and then up in two timed legs, with a callback
 * between them that restarts the flying loop and asks the parent MenuLayer to drop a bomb.
 * currentAction holds the looping turn animation until it is stopped.
 */
package com.prilaTia.angrybomber;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Plane extends CCSprite 
{
	public static enum PlaneState
	{
		planeState_Right,
		planeState_RightRotate,
		planeState_Left,
		planeState_LeftRotate,
	};
	
	public int bombCount;
	public PlaneState state;
	public CCAction startAnimateInMenu ;
	public CCAction currentAction;

	
	public Plane(String file) 
	{
		super(file);
		this.setScaleX(GameConfig.kXForIPad);
		this.setScaleY(GameConfig.kYForIPad);
	}

	public CGRect rect(){
		CGSize s = getTexture().getContentSize();
		// The box is centred on the position using scaled texture size; a 100x50 texture at scale
		// 1 at (200,300) gives (150,275,100,50).
		return CGRect.make(-s.width*GameConfig.kXForIPad/2+ getPosition().x, -s.height*GameConfig.kYForIPad/2+getPosition().y, s.width*GameConfig.kXForIPad , s.height*GameConfig.kYForIPad);
	}
	
	public void startAnimationInMenu(){
		// Both legs share a 4-second budget: a random 2 gives time 1.5, so the second leg lasts
		// 2.5.
		float time = 1 + (1.0f / (MathUtils.random(1,5)));
		int startPosRand = MathUtils.random(1, 10);
		// With startPosRand 2 the height is SCREEN_HEIGHT/4*(0.5*2+1), half the screen.
		setPosition(0 , GameConfig.SCREEN_HEIGHT / 4 * ((1.0f / (startPosRand) * 2.0f) + 1));
		startAnimateInMenu = runAction(CCRepeatForever.action(GameConfig.aniFlyLeft.copy()));
		// Fly down for the first part, drop a bomb, then climb out past the right edge
		CCMoveBy moveLine1 = CCMoveBy.action_3(time, CGPoint.ccp( GameConfig.SCREEN_WIDTH * time / 4,(-GameConfig.SCREEN_HEIGHT / 4) * GameConfig.kYForIPad * time / 4));
		CCCallFunc action = CCCallFunc.action(this ,"activeSecondAnimateInMenu");
		CCMoveBy moveLine2 = CCMoveBy.action_3(4 - time, CGPoint.ccp((GameConfig.SCREEN_WIDTH +70 * GameConfig.kXForIPad) * (4 - time) / 4,(GameConfig.SCREEN_HEIGHT / 4) * (4 - time) / 4));
		runAction(CCSequence.actions(moveLine1 , action , moveLine2));
	}
	
	public void activeSecondAnimateInMenu(){
		stopAction(startAnimateInMenu);
		runAction(CCRepeatForever.action(GameConfig.aniFlyLeft.copy()));
		// The cast needs the plane's parent to be a MenuLayer.
		MenuLayer parentlayer = (MenuLayer) this.parent_;
		parentlayer.addBomb(this.position_);
	}
	
	public void rotateAnimateInRight(){
		currentAction = runAction(CCRepeatForever.action(GameConfig.aniTurnLeft.copy()));
	}
	
	public void endRotateAction(){
		stopAction(currentAction);
		currentAction = null;
	}
	
	/**
	 * The null check lets this run when no turn animation is active.
	 */
	public void stopAnimation() {
		if (currentAction != null) {
			stopAction(currentAction);
			currentAction = null;
		}
	}
	
	public void onExit()
	{
		super.onExit();
	}
}
