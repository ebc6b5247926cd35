package unnamed;

/**
 * The kerahat times of one day and place, as "HH:MM".
 */
public final class KerahatTimes {

	/** the sun's altitude in degrees at which isfirar begins */
	private static final double ISFIRAR_ALTITUDE = 10.0;

	private final SunTimesCalculator sunTimes;

	public KerahatTimes(final Coordinates coordinates, final double julianDay) {
		sunTimes = new SunTimesCalculator(coordinates, julianDay);
	}

	/**
	 * @return israk: the morning time at which the sun has climbed to altitude degrees
	 */
	public final String getIsrak(final int altitude) {
		return AstroUtil.formatTime(sunTimes.riseAt(altitude, 0));
	}

	/**
	 * @return istiva: the sun's transit
	 */
	public final String getIstiva() {
		return AstroUtil.formatTime(sunTimes.transitTime(0));
	}

	/**
	 * @return isfirar: the afternoon time at which the sun has sunk back to ten degrees
	 */
	public final String getIsfirar() {
		return AstroUtil.formatTime(sunTimes.setAtAngle(ISFIRAR_ALTITUDE, 0));
	}
}
