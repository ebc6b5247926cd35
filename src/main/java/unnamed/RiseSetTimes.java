package unnamed;

/**
 * A time is meaningful only when its flag is true.
 */
public final class RiseSetTimes
{
	/** doğuş zamanı */
	public double riseTime;

	/** batış zamanı */
	public double setTime;

	/** doğuşun varlığı veya yokluğu */
	public boolean hasRise;

	/** batışın varlığı veya yokluğu */
	public boolean hasSet;
}
