/*
 * Computes, for one place and moment, the horizontal positions of the sun and of the SunEphemeris
 * body, the direction and distance to a fixed point, and an illumination fraction from the two
 * ecliptic longitudes.
 */
package unnamed;

import java.util.Calendar;

public final class QiblaCalc {

	public PolarPoint sunHorizon;
	public PolarPoint moonHorizon;
	public SunPosition qibla;
	private double julianDay, julianCenturies, julianTime, timeZone;
	public double illumination;

	public QiblaCalc(final Coordinates coordinates,
			final Calendar calendar, final double timeZone) {
		final double latitude = coordinates.latitude;
		final double longitude = coordinates.longitude;

		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int min = calendar.get(Calendar.MINUTE);
		final int sec = calendar.get(Calendar.SECOND);

		// Subtracts the time-zone offset in days from the calendar's clock time; timeZone 2, for
		// example, subtracts 2/24.
		julianDay = AstroUtil.julianDay(year, month, day, hour, min, sec)
				- timeZone / 24;
		julianTime = julianDay + this.timeZone / 24;
		julianCenturies = (julianTime - 51544.5) / 36525;
		moonHorizon = SunEphemeris.position(julianCenturies).toHorizontal(latitude, longitude,
				julianTime); 
		sunHorizon = SunModel.position(julianCenturies).toHorizontal(latitude,
				longitude, julianTime);
		final double phaseAngle = SunModel.eclipticLongitude
				- SunEphemeris.eclipticLongitude;
		// Fixed target of the qibla direction, given as latitude then longitude in radians.
		qibla = coordinates.directionTo(new Coordinates(
				Math.toRadians(21.416666667), Math.toRadians(39.816666)));
		// (1 + cos(pi - phaseAngle)) / 2 is 0 when the two longitudes match and 1 when they differ
		// by pi radians.
		illumination = (1 + Math.cos(Math.PI - phaseAngle)) / 2;
	}

}
