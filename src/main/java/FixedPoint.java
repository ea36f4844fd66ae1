/**
 * 16.16 fixed point arithmetic (ONE = 65536). Products and quotients are worked out in long, so
 * field values up to MAX (just under 16.0) do not overflow on the way.
 */
public class FixedPoint
{
	private static final int SHIFT = 16;
	private static final int ONE = 1 << SHIFT;
	// PI, PI / 2 and 2 * PI in 16.16 fixed point
	public static final int PI = 205887;
	public static final int HALF_PI = 102944;
	public static final int TWO_PI = 411774;

	public static int mult(int a, int b)
	{
		// Widened to long first; e.g. 1.5 * 2.0 is 98304 * 131072 = 12884901888, which shifts down
		// to 196608, 3.0.
		return (int)(((long)a * b) >> SHIFT);
	}

	/**
	 * A quotient past the int range is held at its end instead of wrapping round.
	 */
	public static int div(int a, int b)
	{
		// The dividend is shifted in long so the quotient keeps 16 fraction bits; a zero divisor
		// throws ArithmeticException.
		long q = ((long)a << SHIFT) / b;
		if (q > Integer.MAX_VALUE)
			return Integer.MAX_VALUE;
		if (q < Integer.MIN_VALUE)
			return Integer.MIN_VALUE;
		return (int)q;
	}

	/**
	 * Square root, bit by bit on the value shifted up by SHIFT; a negative value gives 0.
	 */
	public static int sqrt(int a)
	{
		if (a <= 0)
			return 0;
		long n = (long)a << SHIFT;
		long root = 0;
		// sqrt(a << 16) equals sqrt(a / 65536) * 65536, so the integer root is already 16.16; 4.0
		// gives 2.0.
		long bit = 1L << 62;
		while (bit > n)
			bit >>= 2;
		while (bit != 0)
		{
			if (n >= root + bit)
			{
				n -= root + bit;
				root = (root >> 1) + bit;
			}
			else
				root >>= 1;
			bit >>= 2;
		}
		return (int)root;
	}

	/**
	 * Sine of an angle in 16.16 radians: the angle is folded into 0..PI/2 and the Taylor series
	 * is taken to the x^11 term.
	 */
	public static int sin(int a)
	{
		// Java's % keeps the sign of the dividend, so a negative angle is brought up into
		// 0..TWO_PI.
		a %= TWO_PI;
		if (a < 0)
			a += TWO_PI;
		int sign = 1;
		if (a > PI)
		{
			a -= PI;
			sign = -1;
		}
		// sin(PI - a) equals sin(a).
		if (a > HALF_PI)
			a = PI - a;
		int x2 = mult(a, a);
		// Nested form; each divisor is n(n-1) for the next odd power, 72 = 8 * 9 the deepest.
		int series = ONE - x2 / 72;
		series = ONE - mult(x2, series) / 42;
		series = ONE - mult(x2, series) / 20;
		series = ONE - mult(x2, series) / 6;
		return sign * mult(a, series);
	}

	public static int cos(int a)
	{
		return sin(a + HALF_PI);
	}
}
