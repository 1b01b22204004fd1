package com.prilaTia.angrybomber;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Bomb extends CCSprite {
	
	public static enum BombType
	{
		BombType_none,
		BombType_missiles,
		BombType_abomb,
		BombType_buildingBuster,
		BombType_clusterBombs
		
	};
	
	public BombType bombType;
	
	public Bomb(String filePath) {
		super(filePath);
		setScaleX(GameConfig.kXForIPad);
		setScaleY(GameConfig.kYForIPad);
	}
	
	/**
	 * Uses the global scales rather than getScaleX, so a left-facing bomb with negative scaleX
	 * still gets a positive width.
	 */
	public CGRect rect() { 
		CGSize s = getTexture().getContentSize(); 	
		CGRect rt = CGRect.make( -s.width*GameConfig.kXForIPad/2 + getPosition().x , -s.height*GameConfig.kYForIPad/2 + getPosition().y, s.width*GameConfig.kXForIPad, s.height*GameConfig.kYForIPad);
		return rt; 
	}
	
	/**
	 * The rotation and the fall run at the same time. The fall covers a full screen height in 4 s.
	 */
	public void startAnimationInMenu(){
		CCRotateBy rotateBy = CCRotateBy.action(2, 90);
		runAction(rotateBy);
		
		CCMoveBy mb = CCMoveBy.action_3(4, CGPoint.ccp(50*GameConfig.kXForIPad, -GameConfig.SCREEN_HEIGHT));
		runAction(mb);
	}
	
	public void startAnimate(){
		// Negative scaleX means facing left. Missiles fly 1.5 screen widths, e.g. 1200 px on an
		// 800 px screen. Other bombs tip 90 degrees toward their side.
		if (bombType == BombType.BombType_missiles){
			if (getScaleX() > 0){
				CCMoveBy mb_right = CCMoveBy.action_3(2, CGPoint.ccp(GameConfig.SCREEN_WIDTH*3/2, 0));
				runAction(mb_right);
			}
			else{
				CCMoveBy mb_left = CCMoveBy.action_3(2, CGPoint.ccp(-GameConfig.SCREEN_WIDTH*3/2, 0));
				runAction(mb_left);
			}
			return ;
		}
		if (getScaleX() > 0){
			CCRotateBy rotateBy = CCRotateBy.action(2, 90);
			runAction(rotateBy);
		}
		else{
			CCRotateBy rotateBy = CCRotateBy.action(2, -90);
			runAction(rotateBy);
		}
	}
}
