// Stand-in for the cocos2d-android engine, written for this project from its own calls: it draws nothing.
package org.cocos2d.sound;

import java.util.HashMap;

import android.content.Context;
import android.media.SoundPool;

/** Sound effects from raw resources, handed on to Android's SoundPool. */
public class SoundEngine {
	private static SoundEngine shared;
	private final SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
	private final HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();

	public static SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	public static void purgeSharedEngine() {
		shared = null;
	}

	public void preloadEffect(Context context, int resId) {
		if (!effects.containsKey(resId))
			effects.put(resId, pool.load(context, resId, 1));
	}

	public void playEffect(Context context, int resId) {
		preloadEffect(context, resId);
		pool.play(effects.get(resId), 1, 1, 0, 0, 1);
	}

	public void realesAllEffects() {
		for (int soundId : effects.values())
			pool.unload(soundId);
		effects.clear();
	}
}
