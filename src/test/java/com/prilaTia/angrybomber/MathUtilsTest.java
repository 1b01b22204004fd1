/*
 * Draws 1000 values from MathUtils.random(1, 5) and checks that every value from 1 to 5 turns up
 * and nothing else does.
 */
package com.prilaTia.angrybomber;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class MathUtilsTest {

	@Test
	public void randomCoversItsRangeWithBothEnds() {
		Set<Integer> seen = new TreeSet<Integer>();
		for (int i = 0; i < 1000; i++)
			seen.add(MathUtils.random(1, 5));
		assertEquals(Set.of(1, 2, 3, 4, 5), seen);
	}
}
