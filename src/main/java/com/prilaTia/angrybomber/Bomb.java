/*
 * A bomb sprite tagged with a BombType. It reports a hit box centred on its position the same way
 * Body does, and it starts its own fall or flight actions, with the direction taken from the sign
 * of its x scale.
 */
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
	
	public CGRect rect() { 
		CGSize s = getTexture().getContentSize(); 	
		return CGRect.make( -s.width*GameConfig.kXForIPad/2 + getPosition().x , -s.height*GameConfig.kYForIPad/2 + getPosition().y, s.width*GameConfig.kXForIPad, s.height*GameConfig.kYForIPad);
	}
	
	public void startAnimationInMenu(){
		runAction(CCRotateBy.action(2, 90));
		
		// These two actions run at the same time. The bomb turns 90° over 2 s while it drifts 50
		// scaled units right and one full screen height down over 4 s.
		runAction(CCMoveBy.action_3(4, CGPoint.ccp(50*GameConfig.kXForIPad, -GameConfig.SCREEN_HEIGHT)));
	}
	
	public void startAnimate(){
		// Missiles fly straight for 1.5 screen widths over 2 s. They go right when scaleX is
		// positive and left when it is negative (a flipped sprite); with a width of 800 the move
		// is 1200.
		if (bombType == BombType.BombType_missiles){
			if (getScaleX() > 0){
				runAction(CCMoveBy.action_3(2, CGPoint.ccp(GameConfig.SCREEN_WIDTH*3/2, 0)));
			}
			else{
				runAction(CCMoveBy.action_3(2, CGPoint.ccp(-GameConfig.SCREEN_WIDTH*3/2, 0)));
			}
			return ;
		}
		// Other types only rotate 90° over 2 s, with the sign of the rotation following the
		// facing.
		if (getScaleX() > 0){
			runAction(CCRotateBy.action(2, 90));
		}
		else{
			runAction(CCRotateBy.action(2, -90));
		}
	}
}
