package unnamed;

/**
 * Equatorial coordinates of a body, in radians.
 */
public final class SunCoords {

	public double rightAscension;

	public double declination;

	public SunCoords(final double rightAscension, final double declination) {
		this.rightAscension = rightAscension;
		this.declination = declination;
	}

	/**
	 * Turns an ecliptic longitude and latitude (radians) into equatorial coordinates, with the
	 * obliquity of the ecliptic at T Julian centuries from J2000.0.
	 */
	static final SunCoords fromEcliptic(final double longitude, final double latitude, final double T) {
		final double obliquity = Math.toRadians(23.43929111 - 0.0130042 * T);
		final double x = Math.cos(latitude) * Math.cos(longitude);
		final double y = Math.cos(latitude) * Math.sin(longitude);
		final double z = Math.sin(latitude);
		final double yEquator = Math.cos(obliquity) * y - Math.sin(obliquity) * z;
		final double zEquator = Math.sin(obliquity) * y + Math.cos(obliquity) * z;
		return new SunCoords(MathUtil.atan2(yEquator, x), MathUtil.asin(zEquator));
	}

	/**
	 * @param latitude observer's latitude in radians
	 * @param longitude observer's east longitude in radians
	 * @param mjd Modified Julian Date in universal time
	 * @return azimuth in degrees clockwise from north, and the altitude above the horizon in
	 *         degrees held as zenith (90 at the centre of the chart, 0 on its rim)
	 */
	public final PolarPoint toHorizontal(final double latitude, final double longitude, final double mjd) {
		final double hourAngle = AstroUtil.siderealTime(mjd) + longitude - rightAscension;
		final double sinAltitude = Math.sin(latitude) * Math.sin(declination)
				+ Math.cos(latitude) * Math.cos(declination) * Math.cos(hourAngle);
		final double east = -Math.cos(declination) * Math.sin(hourAngle);
		final double north = Math.cos(latitude) * Math.sin(declination)
				- Math.sin(latitude) * Math.cos(declination) * Math.cos(hourAngle);
		double azimuth = Math.toDegrees(MathUtil.atan2(east, north));
		if (azimuth < 0)
			azimuth += 360.0;
		return new PolarPoint(azimuth, Math.toDegrees(MathUtil.asin(sinAltitude)));
	}
}
