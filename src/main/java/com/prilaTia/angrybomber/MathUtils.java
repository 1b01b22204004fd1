/*
 * Picks uniformly distributed whole numbers from one shared Random.
 */
package com.prilaTia.angrybomber;

import java.util.Random;

public class MathUtils {
	
	private static final Random random = new Random();
	
	/**
	 * A whole number from min to max, both included: random(0, size - 1) picks a list index.
	 */
	public static int random(int min, int max)
	{
		// The bound is the count of values: for (1, 5), nextInt(5) gives 0 to 4, and adding 1
		// gives 1 to 5. If max is below min the bound is not positive and nextInt throws
		// IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}
}
