// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree. While it is on stage (entered), the director ticks its scheduled
 * selectors and running actions once a frame.
 */
public class CCNode {
	protected CCNode parent_;
	protected CGPoint position_ = CGPoint.ccp(0, 0);

	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final LinkedHashMap<String, float[]> timers = new LinkedHashMap<String, float[]>();
	private int zOrder;
	private boolean visible = true;
	private boolean running;
	private float scaleX = 1, scaleY = 1, rotation;

	/** Children stay ordered by z; among equal z, the later one is drawn on top. */
	public void addChild(CCNode child, int z) {
		int at = 0;
		while (at < children.size() && children.get(at).zOrder <= z)
			at++;
		child.zOrder = z;
		child.parent_ = this;
		children.add(at, child);
		if (running)
			child.onEnter();
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ == null)
			return;
		if (running)
			onExit();
		if (cleanup) {
			// Stops only this node's actions and timers; cocos2d-android also cleans up every
			// child.
			stopAllActions();
			timers.clear();
		}
		parent_.children.remove(this);
		parent_ = null;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void setPosition(float x, float y) {
		position_ = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint pos) {
		setPosition(pos.x, pos.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position_.x, position_.y);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	public CGSize getContentSize() {
		return CGSize.make(0, 0);
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	public void stopAction(CCAction action) {
		actions.remove(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** Calls this node's public method selector(float dt) every interval seconds while on stage. */
	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
	}

	/**
	 * One frame: due timers, then actions, then the children. It walks copies, and stops as soon as
	 * a callback takes this node off stage.
	 */
	void tick(float dt) {
		for (String selector : new ArrayList<String>(timers.keySet())) {
			float[] timer = timers.get(selector);
			if (!running)
				return;
			if (timer == null)
				continue;
			timer[1] += dt;
			if (timer[1] >= timer[0]) {
				float elapsed = timer[1];
				timer[1] = 0;
				perform(this, selector, elapsed);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!running)
				return;
			if (!actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
		for (CCNode child : new ArrayList<CCNode>(children)) {
			if (!running)
				return;
			if (child.parent_ == this)
				child.tick(dt);
		}
	}

	/** Calls the target's public method by name, with a float dt or with no argument. */
	public static void perform(Object target, String selector, Object... args) {
		try {
			Method method = args.length == 0 ? target.getClass().getMethod(selector)
					: target.getClass().getMethod(selector, float.class);
			method.setAccessible(true);
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
