package unnamed;

/**
 * The parabola through three equally spaced samples, used to find when a body crosses an
 * altitude.
 */
public final class QuadraticSolver {

	/**
	 * For the parabola through (-1, yMinus), (0, y0) and (1, yPlus).
	 * 
	 * @return {xExtremum, yExtremum, root1, root2, numberOfRoots}; only roots within [-1, 1] are
	 *         counted, root1 is the smaller, and a single root is in root1
	 */
	public static final double[] solve(final double yMinus, final double y0, final double yPlus) {
		final double a = 0.5 * (yPlus + yMinus) - y0;
		final double b = 0.5 * (yPlus - yMinus);
		final double xExtremum = -b / (2.0 * a);
		final double yExtremum = (a * xExtremum + b) * xExtremum + y0;
		double root1 = 0, root2 = 0;
		int roots = 0;
		final double discriminant = b * b - 4.0 * a * y0;
		if (discriminant >= 0) {
			final double dx = 0.5 * Math.sqrt(discriminant) / Math.abs(a);
			root1 = xExtremum - dx;
			root2 = xExtremum + dx;
			if (Math.abs(root1) <= 1.0)
				roots++;
			if (Math.abs(root2) <= 1.0)
				roots++;
			if (root1 < -1.0)
				root1 = root2;
		}
		return new double[] { xExtremum, yExtremum, root1, root2, roots };
	}
}
