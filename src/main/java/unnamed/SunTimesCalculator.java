package unnamed;

/**
 * Güneş'in batış ve doğuşunu, en yüksek seviyesinde ve çeşitli aydınlatma
 * seviyelerini belirler.
 * 
 */

public final class SunTimesCalculator
{
	private SolarEventCalc riseCalc;

	private SolarEventCalc setCalc;

	private SolarEventCalc asrSaniCalc;

	private SolarEventCalc asrCalc;

	private SolarEventCalc setAngleCalc;

	private SolarEventCalc setDepressionCalc;

	public double transit;

	private double julianDay;

	// enlemin ve boylamın sayısal değeri
	private double latitude;

	private double longitude;

	// güneşin öğle yüksekliği ve cotangent'i
	private double noonAltitude;

	private double noonAltitudeRad;

	private double cotangent;

	// ikindiyi, asr-ı evvel ve asr-ı sani olarak hesaplamak için güneşin açısı
	private double asrAngle;

	private double asrSaniAngle;

	/**
	 * Yapıcı metod.
	 * 
	 * @param coords
	 *            Tuple of longitude and latitude.
	 * @param julianDay
	 *            Julian date of calculation.
	 */
	public SunTimesCalculator(Coordinates coords, double julianDay)
	{
		latitude = coords.latitude;
		longitude = coords.longitude;
		this.julianDay = julianDay;

		// -0.8333 degrees is 50 arcminutes below the horizon. This setCalc also feeds transitTime
		// until setAt replaces it.
		setCalc = new SolarEventCalc(-0.8333333333333334, julianDay, latitude, longitude);
		noonAltitude = Math.toDegrees(MathUtil.asin(setCalc.noonAltitude()));
		// The sun's noon altitude, in degrees.
		noonAltitudeRad = Math.toRadians(noonAltitude);
		// A noon altitude of 0 makes the cotangent Infinity; the double division does not throw.
		cotangent = 1 / Math.tan(noonAltitudeRad);
		// Both angles are the altitude whose cotangent is k + cotangent, with k 1 and 2. At
		// noon altitude 45 degrees: asr about 26.57 degrees, asr-i sani about 18.43 degrees.
		asrAngle = Math.toDegrees(Math.PI/2d - MathUtil.atan2(1.0d + cotangent, 1.0d));
		asrSaniAngle = Math.toDegrees(Math.PI/2d -  MathUtil.atan2(2.0d + cotangent, 1.0d));
	}

	/**
	 * Belirttiğimiz yükseklikte gündoğumu zamanını hesaplamak için bu metodu kullan.
	 * 
	 * @param altitude
	 *            Yüksekliğini veririz (hesaplanan açı)
	 *            derece değeri.
	 * @param offsetMinutes
	 *            sonuca eklenecek dakika.
	 * @return hesaplanan zaman (saat).
	 */
	public final double riseAt(double altitude, int offsetMinutes)
	{
		// calculate the rise at this altitude
		riseCalc = new SolarEventCalc(altitude, julianDay, latitude, longitude);

		// offsetMinutes becomes hours: 30 gives 0.5 and -15 gives -0.25.
		return ((riseCalc.getRise())+(offsetMinutes/60.0));
		
	}

	/**
	 * Belirtiğimiz yükseklikte gün batımı zamanını hesaplamak için bu metodu kullan.
	 * 
	 * @param altitude
	 *            Yüksekliğini veririz (hesaplanan açı)
	 *            derece değeri.
	 * @param offsetMinutes
	 *            sonuca eklenecek dakika.
	 * @return hesaplanan zaman (saat).
	 */ 
	public final double setAt(double altitude, int offsetMinutes) 
	{
		//  calculate the set time at this altitude
		setCalc = new SolarEventCalc(altitude, julianDay, latitude, longitude);
		// Replaces setCalc, which changes what transitTime reads next.
		return ((setCalc.getRise())+(offsetMinutes/60.0));
		
	}

	/**
	 * Midpoint of setCalc's two times, e.g. 6.0 and 18.5 give 12.25. It is stored in transit
	 * without the offset.
	 */
	public final double transitTime(int offsetMinutes)
	{
		// the transit time is the mean of the rise and set times
		transit = ((setCalc.getRise())+(setCalc.getSet()))/2;

		return transit+(offsetMinutes/60.0);
		
	}

	/**
	 * Asr-ı evvel açısındaki ikindi zamanını hesaplar.
	 * 
	 * @param offsetMinutes
	 *            sonuca eklenecek dakika.
	 * @return hesaplanan zaman (saat).
	 */
	public final double asrAt(int offsetMinutes)
	{
		// Builds a fresh calculator at the constructor's asrAngle on every call.
		asrCalc = new SolarEventCalc(asrAngle, julianDay, latitude, longitude);
		return (asrCalc.getSet()+(offsetMinutes/60.0));
		

	}

	public final double asrSaniAt(int offsetMinutes)
	{
		asrSaniCalc = new SolarEventCalc(asrSaniAngle, julianDay, latitude, longitude);
		return (asrSaniCalc.getSet()+(offsetMinutes/60.0));
		
	}


	// /set hesaplamaları/////////////////////////////////////////////////////
	// bir açıda

	/**
	 * Metod belirtilen bir açıda gün batımını hesaplar.
	 */	
	public final double setAtAngle(double altitude, int offsetMinutes)
	{
		// Each call builds a new calculator and reads only its set time.
		setAngleCalc = new SolarEventCalc(altitude, julianDay, latitude, longitude);
		return ((setAngleCalc.getSet())+(offsetMinutes/60.0));
		
	}

	/**
	 * Metod belirtilen derecelik alacakaranlıkta gün batımını hesaplar.
	 */
	public final double setAtDepression(double altitude, int offsetMinutes)
	{
		setDepressionCalc = new SolarEventCalc(altitude, julianDay, latitude, longitude);
		return (setDepressionCalc.getSet()+(offsetMinutes/60.0));
		
	}

}
