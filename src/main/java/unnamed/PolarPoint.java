/*
 * Holds a sky position as an azimuth and a zenith value in degrees and maps it onto a circular
 * canvas chart.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * bir polar noktayı hesaplamak ve işlemek için kullandığım class
 */
public final class PolarPoint
{
	/** zenith açı */
	public double zenith;

	/** azimuth açı (derece) */
	public double azimuth;

	public PolarPoint()
	{
	}

	public PolarPoint(double azimuth, double zenith)
	{
		this.zenith = zenith;
		this.azimuth = azimuth;
	}

	public final ScreenPoint toScreen(Canvas canvas, int northAngle, boolean flipIt)
	{
		int cx = canvas.getWidth() / 2;
		int cy = canvas.getHeight() / 2;
		int radius = Math.min(cx, cy);
		ScreenPoint point = new ScreenPoint();
		// A zenith value of 90 lands on the centre and 0 on the rim: with radius 100, zenith 45
		// gives pos 50. Azimuth 0 points up and 90 right, and flipIt mirrors x.
		double posfactor = ((90.0d - zenith) / 90.0d);
		double pos = posfactor * ((double) radius);
		double radAzimuth = Math.toRadians(azimuth - northAngle);
		
		point.x = (int) (Math.sin(radAzimuth) * pos) * (flipIt ? -1 : 1) + cx;
		point.y = (int) (-Math.cos(radAzimuth) * pos) + cy;
		
		return point;
	}
}
