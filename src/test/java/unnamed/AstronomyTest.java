/*
 * Checks the calculators against reference values: sun times for Istanbul and London, the qibla
 * and sky positions, moon rise and set, and the parabola solver. Each case builds a place from
 * degrees with place() and a start moment with day(), the universal-time MJD of local midnight, so
 * expected times are hours after local midnight. The tolerance is two minutes for the sun and five
 * for the moon.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The expected values come from independent calculations (the npm packages suncalc and adhan).
 */
public class AstronomyTest {

	/** two minutes, in hours */
	private static final double MINUTES_2 = 2 / 60.0;

	private static Coordinates place(final double latitude, final double longitude) {
		return new Coordinates(Math.toRadians(latitude), Math.toRadians(longitude));
	}

	private static double day(final int year, final int month, final int day, final double zone) {
		// Subtracting zone/24 turns local midnight into universal time; Istanbul's zone 3 moves it
		// back by 0.125 days.
		return AstroUtil.julianDay(year, month, day, 0, 0, 0) - zone / 24.0;
	}

	@Test
	public void sunTimesAgreeWithIndependentValues() {
		final SunTimesCalculator istanbul = new SunTimesCalculator(place(41.0082, 28.9784), day(2026, 12, 18, 3));
		assertEquals(6.7404, istanbul.riseAt(-18, 0), MINUTES_2);
		assertEquals(8.3955, istanbul.setAt(-0.8333333333333334, 0), MINUTES_2);
		assertEquals(13.0107, istanbul.transitTime(0), MINUTES_2);
		assertEquals(15.3306, istanbul.asrAt(0), MINUTES_2);
		assertEquals(15.9442, istanbul.asrSaniAt(0), MINUTES_2);
		assertEquals(17.6251, istanbul.setAtDepression(-0.8333333333333334, 0), MINUTES_2);
		assertEquals(19.1883, istanbul.setAtAngle(-17, 0), MINUTES_2);
		// The second argument adds minutes: 30 gives the same time half an hour later.
		assertEquals(19.1883 + 0.5, istanbul.setAtAngle(-17, 30), MINUTES_2);

		final SunTimesCalculator london = new SunTimesCalculator(place(51.5074, -0.1278), day(2026, 6, 21, 0));
		assertEquals(3.7184, london.setAt(-0.8333333333333334, 0), MINUTES_2);
		assertEquals(12.0392, london.transitTime(0), MINUTES_2);
		assertEquals(16.4203, london.asrAt(0), MINUTES_2);
		assertEquals(17.6656, london.asrSaniAt(0), MINUTES_2);
		assertEquals(20.3599, london.setAtDepression(-0.8333333333333334, 0), MINUTES_2);
	}

	@Test
	public void skyOfQiblaCalcAgreesWithIndependentValues() {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// A UTC calendar at nine o'clock; the expected angles are for that instant.
		calendar.set(2026, Calendar.DECEMBER, 18, 9, 0, 0);
		final QiblaCalc sky = new QiblaCalc(place(41.0082, 28.9784), calendar, 0);
		assertEquals(151.6, sky.qibla.angle, 0.1);
		assertEquals(2405, sky.qibla.distance(), 2);
		assertEquals(164.76, sky.sunHorizon.azimuth, 0.5);
		assertEquals(24.12, sky.sunHorizon.zenith, 0.5);
		assertEquals(66.23, sky.moonHorizon.azimuth, 2);
		// Negative: the moon is below the horizon at that instant.
		assertEquals(-14.99, sky.moonHorizon.zenith, 2);
		assertEquals(0.618, sky.illumination, 0.01);
	}

	@Test
	public void moonRiseAndSetAgreeWithIndependentValues() {
		final MoonRiseSet moon = new MoonRiseSet(place(51.5074, -0.1278), day(2026, 6, 21, 0));
		assertEquals(11.6744, moon.riseTime(), 5 / 60.0);
		assertEquals(23.7659, moon.setTime(), 5 / 60.0);
	}

	@Test
	public void quadraticSolverCountsTheRootsWithinTheInterval() {
		// Here a = 1 and b = 0, so the vertex is (0, 1) and the discriminant -4 is negative,
		// giving no roots.
		double[] result = QuadraticSolver.solve(2, 1, 2);
		assertEquals(0, result[4], 0);
		assertEquals(0, result[0], 1e-9);
		assertEquals(1, result[1], 1e-9);

		// Here a = -0.45, b = 0.75 and the discriminant is 0.9225, so dx is about 1.0672 around
		// the vertex 0.8333; root2 near 1.90 lies outside [-1, 1], so only root1 counts.
		result = QuadraticSolver.solve(-1, 0.2, 0.5);
		assertEquals(1, result[4], 0);
		assertEquals(-0.23386, result[2], 1e-5);

		// Here a = 2 and b = 0, so both roots, ±sqrt(0.5), lie inside the interval.
		result = QuadraticSolver.solve(1, -1, 1);
		assertEquals(2, result[4], 0);
		assertEquals(-Math.sqrt(0.5), result[2], 1e-9);
		assertEquals(Math.sqrt(0.5), result[3], 1e-9);
	}
}
