package unnamed;

/**
 * The great circle from one place to another: the initial bearing and the distance.
 */
public final class SunPosition {

	/** initial bearing in degrees clockwise from north, 0-360 */
	public double angle;

	private double distance;

	public SunPosition(final double angle, final double distance) {
		this.angle = angle;
		this.distance = distance;
	}

	/**
	 * @return the great-circle distance in km
	 */
	public final double distance() {
		return distance;
	}
}
