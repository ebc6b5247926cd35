package unnamed;

/**
 * The sun's place from a low-precision theory, good to about an arc-minute.
 */
public final class SunModel {

	/** ecliptic longitude in radians, set by position */
	public static double eclipticLongitude;

	/**
	 * @param T Julian centuries from J2000.0
	 */
	public static final SunCoords position(final double T) {
		final double meanAnomaly = Math.toRadians(357.52911 + 35999.05029 * T);
		final double meanLongitude = 280.46646 + 36000.76983 * T;
		eclipticLongitude = Math.toRadians(meanLongitude
				+ (1.914602 - 0.004817 * T) * Math.sin(meanAnomaly)
				+ 0.019993 * Math.sin(2 * meanAnomaly));
		return SunCoords.fromEcliptic(eclipticLongitude, 0.0, T);
	}
}
