/*
 * A sprite scaled by GameConfig's factors when it is created, with a hit box centred on its
 * position.
 */
package com.prilaTia.angrybomber;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Body extends CCSprite {
	
	public static enum PosType{
		PosType_top,
		PosType_middle,
		PosType_buttom
	}
	
	public int doubleNumber;

	public Body(String filepath) {
		super(filepath);
		setScaleX(GameConfig.kXForIPad);
		setScaleY(GameConfig.kYForIPad);
		
	}
	
	/**
	 * The box uses the texture size times the global factors, not the sprite's current scale. For
	 * example, a 40x20 texture with factors of 1.5 placed at (100,50) gives x 70, y 35, a width of
	 * 60 and a height of 30.
	 */
	public CGRect rect() { 
		CGSize s = getTexture().getContentSize();
		return CGRect.make( -s.width*GameConfig.kXForIPad/2 + getPosition().x , -s.height*GameConfig.kYForIPad/2 + getPosition().y, s.width*GameConfig.kXForIPad, s.height*GameConfig.kYForIPad);
	}

}
