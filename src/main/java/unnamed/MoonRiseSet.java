package unnamed;

/**
 * Scans the day in two-hour windows, fitting a parabola through the samples at t-1, t and t+1.
 * Times are hours after julianDate. A missing event keeps its flag false and its time 0.0.
 */
public final class MoonRiseSet
{
    private RiseSetTimes result;
    private double cosLat;
    private double julianDate;
    private double sinLat;
    private double longitude;

    /**
     * The moon's rise and set for a place on the day that starts at julianDay, taken when its
     * upper limb, with refraction and parallax, is on the horizon (+0.133 degrees).
     */
    public MoonRiseSet(Coordinates coordinates, double julianDay)
    {
        this(0.133, julianDay, coordinates.longitude, coordinates.latitude);
    }

    /**
     * @param altitude the moon's altitude at the events, in degrees; longitude and latitude of
     *            the observer in radians
     */
    public MoonRiseSet(double altitude, double julianDate, double longitude, double latitude)
    {
        this.julianDate = julianDate;
        this.longitude = longitude;

        double sphi = Math.sin(Math.toRadians(altitude));

        result = new RiseSetTimes();
		
        cosLat = Math.cos(latitude);
		sinLat = Math.sin(latitude);

        double yesterday = altitudeAt(0.0) - sphi;

        result.hasRise = false;
        result.hasSet = false;
        
        // t runs 1, 3, ..., 23: twelve windows covering hours 0 to 24.
        for (double t = 1.0; true; t += 2.0)
        {
            double today	  = altitudeAt(t) - sphi;
            double tomorrow = altitudeAt(t + 1.0) - sphi;
            
            double[] roots = QuadraticSolver.solve(yesterday, today, tomorrow);
            double x1 = roots[1];
            double z1 = roots[2];
            double z2 = roots[3];
            int n = (int) roots[4];

            if (n == 1)
            {
                // One crossing: it is a rise if the window starts below the threshold, otherwise a
                // set.
                if (yesterday < 0.0)
                {
                    result.riseTime = t + z1;
                    result.hasRise  = true;
                }
                else
                {
                    result.setTime = t + z1;
                    result.hasSet = true;
                }
            }

            if (n == 2)
            {
                // Two crossings: the sign of x1 decides which root is the rise.
                if (x1 < 0.0)
                {
                    result.riseTime = t + z2;
                    result.setTime  = t + z1;
                }
                else
                {
                    result.riseTime = t + z1;
                    result.setTime  = t + z2;
                }

                result.hasRise = true;
                result.hasSet = true;
            }
            
            // The t+1 sample becomes the next window's first sample, so the day needs only 25
            // evaluations.
            yesterday = tomorrow;

            // the last window starts at hour 23
            if ((t + 2.0 == 25.0) || (result.hasRise && result.hasSet))
            {
            	// Windows after the one where both events are found are not examined.
            	break;
            }
        }
    }

    private double altitudeAt(double hour)
    {
        double t = julianDate + (hour / 24.0);
        // Julian centuries since MJD 51544.5, e.g. julianDate 51544.5 at hour 12 gives T of about
        // 1.37e-5.
        double T = (t - 51544.5) / 36525.0;
        SunCoords sunCoords = SunEphemeris.position(T);
        double tau = AstroUtil.siderealTime(t) + longitude - sunCoords.rightAscension;

        // Sine of the moon's altitude: sinLat*sin(dec) + cosLat*cos(dec)*cos(hour angle).
        return sinLat * Math.sin(sunCoords.declination) + cosLat * Math.cos(sunCoords.declination) * Math.cos(tau);
    }

    public final double riseTime()
    {
    	return result.riseTime;
    }

    public final double setTime()
    {
        return result.setTime;
    }

}
