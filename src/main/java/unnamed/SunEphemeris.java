package unnamed;

/**
 * The moon's place from the main periodic terms of its longitude and latitude, good to a few
 * arc-minutes.
 */
public final class SunEphemeris {

	/** ecliptic longitude of the moon in radians, set by position */
	public static double eclipticLongitude;

	private static final double ARCSECONDS = 206264.8062;

	/**
	 * @param T Julian centuries from J2000.0
	 */
	public static final SunCoords position(final double T) {
		// Mean longitude in revolutions, then the moon's and the sun's mean anomalies, the mean
		// elongation and the distance from the ascending node, in radians.
		final double meanLongitude = fraction(0.606433 + 1336.855225 * T);
		final double moonAnomaly = 2 * Math.PI * fraction(0.374897 + 1325.552410 * T);
		final double sunAnomaly = 2 * Math.PI * fraction(0.993133 + 99.997361 * T);
		final double elongation = 2 * Math.PI * fraction(0.827361 + 1236.853086 * T);
		final double node = 2 * Math.PI * fraction(0.259086 + 1342.227825 * T);

		// Perturbations in longitude, arc-seconds.
		final double dL = 22640 * Math.sin(moonAnomaly)
				- 4586 * Math.sin(moonAnomaly - 2 * elongation)
				+ 2370 * Math.sin(2 * elongation)
				+ 769 * Math.sin(2 * moonAnomaly)
				- 668 * Math.sin(sunAnomaly)
				- 412 * Math.sin(2 * node)
				- 212 * Math.sin(2 * moonAnomaly - 2 * elongation)
				- 206 * Math.sin(moonAnomaly + sunAnomaly - 2 * elongation)
				+ 192 * Math.sin(moonAnomaly + 2 * elongation)
				- 165 * Math.sin(sunAnomaly - 2 * elongation)
				- 125 * Math.sin(elongation)
				- 110 * Math.sin(moonAnomaly + sunAnomaly)
				+ 148 * Math.sin(moonAnomaly - sunAnomaly)
				- 55 * Math.sin(2 * node - 2 * elongation);

		// Latitude from the argument of latitude and its main perturbations.
		final double argument = node + (dL + 412 * Math.sin(2 * node) + 541 * Math.sin(sunAnomaly)) / ARCSECONDS;
		final double h = node - 2 * elongation;
		final double dB = -526 * Math.sin(h)
				+ 44 * Math.sin(moonAnomaly + h)
				- 31 * Math.sin(-moonAnomaly + h)
				- 23 * Math.sin(sunAnomaly + h)
				+ 11 * Math.sin(-sunAnomaly + h)
				- 25 * Math.sin(-2 * moonAnomaly + node)
				+ 21 * Math.sin(-moonAnomaly + node);

		eclipticLongitude = 2 * Math.PI * fraction(meanLongitude + dL / 1296000.0);
		final double latitude = (18520.0 * Math.sin(argument) + dB) / ARCSECONDS;
		return SunCoords.fromEcliptic(eclipticLongitude, latitude, T);
	}

	private static double fraction(final double x) {
		return x - Math.floor(x);
	}
}
