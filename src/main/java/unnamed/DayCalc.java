package unnamed;

/**
 * The calendar date of a calculation day, for the kerahat screen's title row.
 */
public final class DayCalc {

	private final int day, month, year;

	/**
	 * @param julianDay local midnight in universal time (the MJD less zone/24), so the day is
	 *            the nearest whole MJD
	 */
	public DayCalc(final double julianDay) {
		// Gregorian date from the Julian day number of that noon.
		int l = (int) Math.floor(julianDay + 0.5) + 2400001 + 68569;
		final int n = 4 * l / 146097;
		l -= (146097 * n + 3) / 4;
		final int i = 4000 * (l + 1) / 1461001;
		l = l - 1461 * i / 4 + 31;
		final int j = 80 * l / 2447;
		day = l - 2447 * j / 80;
		l = j / 11;
		month = j + 2 - 12 * l;
		year = 100 * (n - 49) + i + l;
	}

	/**
	 * @return the date as "18.12.2026"
	 */
	public final String getTitle() {
		return AstroUtil.twoDigits(day) + "." + AstroUtil.twoDigits(month) + "." + year;
	}
}
