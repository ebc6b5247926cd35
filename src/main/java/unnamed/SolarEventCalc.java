package unnamed;

/**
 * Finds the first sunrise and sunset of one day by sampling the sun every hour and fitting a
 * parabola through each three consecutive samples.
 */
public final class SolarEventCalc {

	private double jdStart;
	private double cosLat;
	private double sinLat;
	private double longitude;

	/* result */
	private RiseSetTimes tt;

	/**
	 * @param altitude altitude of the sun at the event, in degrees
	 * @param jdstart Julian day number at start of day
	 * @param latitude latitude of the observer in radians
	 * @param longitude longitude in radians
	 */
	public SolarEventCalc(double altitude, double jdstart, double latitude, double longitude) {
		double sinAltitude;	
		
		jdStart = jdstart;
		this.longitude = longitude;

		final double Deg2Rad = Math.PI / 180.0;
		// Events are the zero crossings of sin(altitude) minus this value.
		sinAltitude = Math.sin(Deg2Rad * altitude);

		tt = new RiseSetTimes();

		cosLat = Math.cos(latitude);
		sinLat = Math.sin(latitude);

		/*
		 * Sample values of altitude every hour through the day, and do a
		 * curve fit for each set of 3 points
		 */
		double y0 = sunAltitude(0.0) - sinAltitude;

		tt.hasRise = false;
		tt.hasSet = false;

		double x;
		// Each pass fits hours x-1, x and x+1. x takes the values 1, 3, ..., 23 to cover hours
		// 0-24, so it must stay odd, or the != 25 test never stops the loop.
		for (x = 1; x != 25; x += 2) {	
			double y1 = sunAltitude(x) - sinAltitude;
			double y2 = sunAltitude(x+1.0) - sinAltitude;
			
			final double[] equation = QuadraticSolver.solve(y0, y1, y2);
			final double ye = equation[1]; // value at extremum
			
			final double z1 = equation[2];
			final double z2 = equation[3];
			final int nZeros = (int) equation[4]; // number of zeros
			
			if (nZeros == 1) {
				if (y0 < 0) {
					// With one root, a negative start value means the curve crosses upward, which
					// is a rise.
					tt.riseTime = x + z1;
					tt.hasRise = true;
				} else {
					tt.setTime = x + z1;
					tt.hasSet = true;
				}
			}
			if (nZeros == 2) {
				// A minimum below zero means the curve is above the threshold at both ends, so the
				// first root is the set and the second the rise.
				if (ye < 0) {
					tt.riseTime = x + z2;
					tt.setTime = x + z1;
				} else {
					tt.riseTime = x + z1;
					tt.setTime = x + z2;
				}
				tt.hasRise = true;
				tt.hasSet = true;
			}
			
			// The last sample starts the next triple, so each hour is evaluated only once.
			y0 = y2;
			if (tt.hasRise && tt.hasSet)
				break;
		}

	}

	/**
	 * @param hours since start of day
	 * @return the sine of the altitude of sun at that time
	 */
	private double sunAltitude(double hours) {
		double jd = jdStart + (hours / 24.0);
		// 51544.5 is J2000.0 as a modified Julian day, so jdStart must be on that scale.
		double jc = (jd - 51544.5) / 36525.0; // Julian centuries from J2000.0
		final SunCoords sunCoords = SunModel.position(jc);

		double hourAngle = AstroUtil.siderealTime(jd) + longitude - sunCoords.rightAscension;
		return (cosLat * Math.cos(sunCoords.declination) * Math.cos(hourAngle) + sinLat
				* Math.sin(sunCoords.declination));
	}

	/**
	 * @return the rise time
	 */
	public final double getRise() {
		// Hours since start of day, returned even when hasRise is false.
		return tt.riseTime;
	}

	/**
	 * @return the set time
	 */
	public final double getSet() {
		return tt.setTime;
	}

	/**
	 * Samples the midpoint of rise and set (rise 6, set 18 gives hour 12) and returns the sine of
	 * the altitude.
	 */
	public final double noonAltitude() {
		return sunAltitude((tt.riseTime + tt.setTime) / 2.0);
	}

}
