import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fixed point rules that the table's ball and flipper motion rest on.
 */
public class PhysicsTest
{
	/**
	 * FixedPoint keeps ONE private, so the test holds its own copy.
	 */
	private static final int ONE = 65536;
	private static final int PI = 205887;

	@BeforeClass
	public static void host() throws Exception
	{
		// Ball and Flipper load their sprites through the running MIDlet's resources.
		Emulator.start();
	}

	@Test
	public void fixedPointArithmeticMatchesRealValues()
	{
		assertEquals(3 * ONE, FixedPoint.mult(3 * ONE / 2, 2 * ONE));
		assertEquals(-ONE / 2, FixedPoint.mult(-ONE, ONE / 2));
		// The field's largest values keep their product instead of overflowing
		assertEquals((long) EngineScreen.MAX * EngineScreen.MAX >> 16,
				FixedPoint.mult(EngineScreen.MAX, EngineScreen.MAX));
		assertEquals(ONE / 4, FixedPoint.div(ONE, 4 * ONE));
		assertEquals(-3 * ONE, FixedPoint.div(3 * ONE, -ONE));
		// div(MAX, ONE) is MAX itself, so MAX is 16 * ONE - 1, 1048575.
		assertEquals(16 * ONE - 1, FixedPoint.div(EngineScreen.MAX, ONE));
		assertEquals(2 * ONE, FixedPoint.sqrt(4 * ONE));
		// A delta of 1 allows for the truncated last bit.
		assertEquals(Math.sqrt(2) * ONE, FixedPoint.sqrt(2 * ONE), 1);
		assertEquals(Math.sqrt(200) * ONE, FixedPoint.sqrt(200 * ONE), 1);
		assertEquals(0, FixedPoint.sqrt(-ONE));
	}

	@Test
	public void sineAndCosineOverTheFlipperRange()
	{
		// Angles past 2 PI and below 0 check the folding; 40 in 65536 is about 0.0006.
		int[] angles = { 0, PI / 6, PI / 2, 2 * PI / 3, PI, 4 * PI / 3, 2 * PI, 2 * PI + 20000,
				-PI / 3, PI + PI / 3 };
		for (int a : angles)
		{
			double radians = a / (double) ONE;
			assertEquals("sin " + a, Math.sin(radians) * ONE, FixedPoint.sin(a), 40);
			assertEquals("cos " + a, Math.cos(radians) * ONE, FixedPoint.cos(a), 40);
		}
	}

	@Test
	public void circleOffsetsAtTheQuarterTurns()
	{
		// Trigo takes whole degrees; -90 gives the same point as 270.
		int[] angles = { 0, 90, 180, 270, -90 };
		int[] xs = { 50, 0, -50, 0, 0 };
		int[] ys = { 0, 50, 0, -50, -50 };
		for (int i = 0; i < angles.length; i++)
		{
			assertEquals("x at " + angles[i], xs[i], Trigo.circlex(50, angles[i]));
			assertEquals("y at " + angles[i], ys[i], Trigo.circley(50, angles[i]));
		}
	}

	@Test
	public void quadraticRootsAscendingOneNoneAndLinear()
	{
		// s[0] is the number of roots, s[1] and s[2] the roots.
		int[] s = new int[3];
		// -x^2 + 3x - 2: roots 1 and 2, in ascending order although a is negative
		Solver.solveQuadratic(s, -ONE, 3 * ONE, -2 * ONE);
		assertEquals(2, s[0]);
		assertEquals(ONE, s[1]);
		assertEquals(2 * ONE, s[2]);
		// x^2 - 2x + 1: the double root 1
		Solver.solveQuadratic(s, ONE, -2 * ONE, ONE);
		assertEquals(1, s[0]);
		assertEquals(ONE, s[1]);
		// x^2 + 1: no real root
		Solver.solveQuadratic(s, ONE, 0, ONE);
		assertEquals(0, s[0]);
		// 2x - 1: the linear case
		Solver.solveQuadratic(s, 0, 2 * ONE, -ONE);
		assertEquals(1, s[0]);
		assertEquals(ONE / 2, s[1]);
		// 0x + 1 has no root, so the count is 0.
		Solver.solveQuadratic(s, 0, 0, ONE);
		assertEquals(0, s[0]);
	}

	@Test
	public void ballHitsWithWallBallAndMovingSegment()
	{
		// The hit is a share of the step, ONE / 2 being half; -1 means no hit within it.
		Ball ball = moving(5 * ONE, 0, 4 * ONE, 0);
		// Its edge reaches the wall at 8 after 2 of its 4 units
		assertEquals(ONE / 2, ball.intersectLeftRight(0, 8 * ONE));
		assertEquals(-1, ball.intersectLeftRight(0, 20 * ONE));

		Ball a = moving(0, 0, 4 * ONE, 0);
		Ball b = moving(5 * ONE, 0, 0, 0);
		// The centres close from 5 to 2 (the two radii) after 3 of a's 4 units
		assertEquals(3 * ONE / 4, Ball.intersect(a, b));
		// Both balls stand still and never close.
		assertEquals(-1, Ball.intersect(b, moving(0, 5 * ONE, 0, 0)));

		Ball falling = moving(2 * ONE, 0, 0, 4 * ONE);
		// The segment rises from y 3 to y 1 over the step; the ball's lower edge, from 1 to 5,
		// meets it a third of the way through the step, at the middle of the segment. The hit
		// is reported by that place along the segment, which game() takes as the step's share.
		int[] a0 = { 0, 3 * ONE }, b0 = { 4 * ONE, 3 * ONE };
		int[] a1 = { 0, ONE }, b1 = { 4 * ONE, ONE };
		assertEquals(ONE / 2, falling.intersect(a0, b0, a1, b1));
		int[] far0 = { 10 * ONE, 3 * ONE }, far1 = { 14 * ONE, 3 * ONE };
		assertEquals(-1, falling.intersect(far0, far1, far0, far1));
	}

	@Test
	public void flipperSwingLeavesRestAndComesBackIdle()
	{
		Flipper flipper = new Flipper();
		flipper.hinge.setPosition(349525, 1034211);
		flipper.init(1025274, 131071, 13981, EngineScreen.MAX - 13981 - 32000, 240, 320, 0xff, 0xff00,
				false, new Ball());
		assertEquals(0, flipper.angle);
		flipper.swing();
		int widest = 0;
		for (int i = 0; i < 40; i++)
		{
			// Forty quarter-unit steps; the swing out and back must finish within them.
			flipper.calcFuture(16384);
			flipper.swapState();
			widest = Math.max(widest, Math.abs(flipper.angle));
		}
		assertTrue("swing reached " + widest, widest > PI / 4);
		// Back at rest, angle 0 and mode 0.
		assertEquals(0, flipper.angle);
		assertEquals(0, flipper.mode);
	}

	private static Ball moving(int x, int y, int vx, int vy)
	{
		Ball ball = new Ball();
		// Radius ONE, so two such balls touch at 2 units.
		ball.init(ONE, 240, 320);
		ball.setPosition(x, y);
		ball.setVelocity(vx, vy);
		// One whole unit step; intersect results are shares of it.
		ball.calcFuture(ONE);
		return ball;
	}
}
