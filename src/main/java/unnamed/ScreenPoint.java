package unnamed;

/**
 * A pixel position on a canvas, as PolarPoint.toScreen gives it.
 */
public final class ScreenPoint
{
	public int x;

	public int y;
}
