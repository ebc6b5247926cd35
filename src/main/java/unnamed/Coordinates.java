package unnamed;

/**
 * A place on the earth, latitude and longitude in radians (east and north positive).
 */
public final class Coordinates {

	/** mean earth radius in km */
	private static final double EARTH_RADIUS = 6371.0;

	public double latitude;

	public double longitude;

	public Coordinates(final double latitude, final double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * The great circle from this place to the target: its initial bearing and its length.
	 */
	public final SunPosition directionTo(final Coordinates target) {
		final double deltaLongitude = target.longitude - longitude;
		final double y = Math.sin(deltaLongitude) * Math.cos(target.latitude);
		final double x = Math.cos(latitude) * Math.sin(target.latitude)
				- Math.sin(latitude) * Math.cos(target.latitude) * Math.cos(deltaLongitude);
		double bearing = Math.toDegrees(MathUtil.atan2(y, x));
		if (bearing < 0)
			bearing += 360.0;
		// The central angle from the haversine, which stays exact for short distances.
		final double sinHalfLat = Math.sin((target.latitude - latitude) / 2);
		final double sinHalfLon = Math.sin(deltaLongitude / 2);
		final double h = sinHalfLat * sinHalfLat
				+ Math.cos(latitude) * Math.cos(target.latitude) * sinHalfLon * sinHalfLon;
		return new SunPosition(bearing, 2 * EARTH_RADIUS * MathUtil.asin(Math.sqrt(h)));
	}
}
