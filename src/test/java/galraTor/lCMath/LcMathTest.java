/*
 * Checks the LcMath helpers against hand-worked values: directions in degrees with y growing
 * downward, projection of a length along a direction, distance, snapping to a grid, and whether a
 * segment meets a circle.
 */
package galraTor.lCMath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LcMathTest {

	@Test
	public void directionsDistancesSnapsAndTheSunLine() {
		assertEquals(0, LcMath.pointDirection(0, 0, 10, 0), 1e-9);
		// Up on screen is negative y, so (0, -10) lies at 90 degrees and (10, 10), down and right,
		// at 315.
		assertEquals(90, LcMath.pointDirection(0, 0, 0, -10), 1e-9);
		assertEquals(180, LcMath.pointDirection(0, 0, -5, 0), 1e-9);
		assertEquals(270, LcMath.pointDirection(0, 0, 0, 10), 1e-9);
		assertEquals(315, LcMath.pointDirection(0, 0, 10, 10), 1e-9);
		assertEquals(-7, LcMath.lengthdirY(7, 90), 1e-9);
		assertEquals(-7, LcMath.lengthdirX(7, 180), 1e-9);

		// A 3-4-5 triangle: dx is 3 and dy is 4.
		assertEquals(5, LcMath.pointDistance(4, 1, 1, 5), 1e-9);

		// A value halfway between two multiples goes up: 25 snaps to 30, and -25 snaps to -20.
		assertEquals(30, LcMath.snap(10, 25));
		assertEquals(20, LcMath.snap(10, 24.9));
		assertEquals(-20, LcMath.snap(10, -25));

		// At y 320 to 330 the segment runs through the circle of radius 50 at (320, 320) whichever
		// end comes first; at y 200 to 210 it passes more than 100 units above the circle.
		assertTrue(LcMath.lineIntersectCircle(100, 320, 540, 330, 320, 320, 50, 1));
		assertTrue(LcMath.lineIntersectCircle(540, 330, 100, 320, 320, 320, 50, 1));
		assertFalse(LcMath.lineIntersectCircle(100, 200, 540, 210, 320, 320, 50, 1));
		// A line that ends before the circle does not reach it.
		assertFalse(LcMath.lineIntersectCircle(100, 320, 250, 320, 320, 320, 50, 1));
	}
}
