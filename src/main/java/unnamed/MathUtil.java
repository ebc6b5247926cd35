package unnamed;

/** A library of math routines. */
public final class MathUtil {
	/** A trig function that is not in midp, get it yourself.*/
	public static final double acos(double x) {
		double t;
		
		t = asin(x);
		if (t == Double.NaN) return t;
		return Math.PI / 2 - t;
	}

	/**
	 * A trig function that is not in midp, get it yourself.
	 */
	public static final double asin(double x) {

		// asin is undefined outside [-1, 1].
		if (x < -1 || x > 1)
			return Double.NaN;

		// The endpoints are handled here because 1 - x*x is zero there.
		if (x == -1)
			return -Math.PI / 2;

		if (x == 1)
			return Math.PI / 2;
		return atanSeries(x / Math.sqrt(1 - x * x));
	}

	private static final double atanSeries(double x) {
		double result;
		int complement;
		double x2;
		boolean flip, sign;

		flip = false;
		sign = false;
		if (x < 0) {
			x = -x;
			sign = true;
		}
		// Uses atan(x) = pi/2 - atan(1/x) to keep x within [0, 1].
		if (x > 1) {
			x = 1 / x;
			flip = true;
		}
		complement = 0;
		// Each step uses atan(x) = pi/6 + atan((sqrt3*x - 1)/(x + sqrt3)). For x = 1 this gives
		// 0.268, then -0.268, so two steps: -0.262 + 2*pi/6 is about pi/4.
		while (x > 0.2617993877991494) { // about pi / 12
			complement++;
			x = ((Math.sqrt(3) * x) - 1) * (1 / (x + Math.sqrt(3)));
		}
		x2 = x * x;
		/* This is the basic sum */
		result = 0.55913709 / (1.4087812 + x2);
		result += .60310579;
		result -= 0.05160454 * x2;
		result *= x;
		while (complement > 0) {
			result += 0.5235987755982988; // about pi / 6
			complement--;
		}
		if (flip)
			result = Math.PI / 2 - result;
		if (sign)
			result = -result;
		return result;
	}

	public static final double atan2(double y, double x) {
		if (x == 0 && y == 0)
			return 0;
		if (x > 0)
			return atanSeries(y / x);
		// For x < 0 the result is shifted by pi into the left half-plane.
		if (x < 0) {
			if (y < 0)
				return -(Math.PI - atanSeries(y / x));
			return Math.PI - atanSeries(-y / x);
		}
		if (y < 0)
			return -Math.PI / 2;
		return Math.PI / 2;
	}
}
