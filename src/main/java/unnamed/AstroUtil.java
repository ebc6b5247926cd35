package unnamed;

/**
 * Day numbers, sidereal time and the text forms of times and angles used by the calculators.
 */
public final class AstroUtil {

	/**
	 * Modified Julian Date of a Gregorian calendar moment (J2000.0 is 51544.5).
	 */
	public static final double julianDay(int year, int month, final int day, final int hour,
			final int minute, final double second) {
		// January and February count as months 13 and 14 of the year before.
		if (month <= 2) {
			month += 12;
			--year;
		}
		final int leapDays = year / 400 - year / 100 + year / 4;
		final long midnight = 365L * year - 679004L + leapDays + (int) (30.6001 * (month + 1)) + day;
		return midnight + (hour + minute / 60.0 + second / 3600.0) / 24.0;
	}

	/**
	 * Greenwich mean sidereal time in radians for a Modified Julian Date in universal time.
	 */
	public static final double siderealTime(final double mjd) {
		final double degrees = 280.46061837 + 360.98564736629 * (mjd - 51544.5);
		return Math.toRadians(degrees - 360.0 * Math.floor(degrees / 360.0));
	}

	/**
	 * "HH:MM" rounded to the minute, wrapped into 00:00-23:59; 25.5 gives "01:30".
	 */
	public static final String formatTime(final double hours) {
		int minutes = (int) Math.floor(hours * 60.0 + 0.5) % 1440;
		if (minutes < 0)
			minutes += 1440;
		return twoDigits(minutes / 60) + ":" + twoDigits(minutes % 60);
	}

	public static final String formatAngle(final double degrees) {
		return formatNumber(degrees);
	}

	/**
	 * The number with one decimal, e.g. 151.58 gives "151.6" and -0.04 gives "0.0".
	 */
	public static final String formatNumber(final double value) {
		long tenths = (long) Math.floor(value * 10.0 + 0.5);
		final String sign = tenths < 0 ? "-" : "";
		tenths = Math.abs(tenths);
		return sign + tenths / 10 + "." + tenths % 10;
	}

	/** Zero-padded to two digits, as times and dates are shown. */
	static final String twoDigits(final int value) {
		return (value < 10 ? "0" : "") + value;
	}
}
