package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The start screen: the city name, the six prayer times with the next one marked, the time now
 * and the time left to the next prayer.
 */
public final class PrayerCanvas extends Canvas {

	/** Set once the date has changed since the times were set; the timer task recalculates. */
	public static boolean recalcPending;

	public String cityName;

	/** imsak, gunes, ogle, ikindi, aksam, yatsi in hours after local midnight */
	private double[] times = new double[6];
	private int timesDay;
	private Calendar now;
	private int nextPrayer;
	private double hoursLeft;
	private int fontSize = Font.SIZE_MEDIUM;

	public final void setTimes(final double fajr, final double sunrise, final double dhuhr,
			final double asr, final double maghrib, final double isha) {
		times = new double[] { fajr, sunrise, dhuhr, asr, maghrib, isha };
		tick();
		timesDay = dayOf(now);
		updateDisplay();
	}

	/** Takes the current time. */
	public final void tick() {
		now = Calendar.getInstance();
	}

	/** Works out the next prayer and the time left from the last tick. */
	public final void updateDisplay() {
		nextPrayer = nextPrayer(hoursOf(now)) % 6;
		hoursLeft = getHoursLeft(now);
		if (dayOf(now) != timesDay)
			recalcPending = true;
	}

	/**
	 * @return hours from that moment to the next prayer; after yatsi, to the next day's imsak
	 */
	public final double getHoursLeft(final Calendar calendar) {
		final double hours = hoursOf(calendar);
		final int next = nextPrayer(hours);
		if (next == 6)
			return 24.0 - hours + times[0];
		return times[next] - hours;
	}

	/** @return the index of the first time after hours, 6 when yatsi has passed */
	private int nextPrayer(final double hours) {
		int next = 0;
		while (next < 6 && times[next] <= hours)
			next++;
		return next;
	}

	private static double hoursOf(final Calendar calendar) {
		return calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0;
	}

	private static int dayOf(final Calendar calendar) {
		return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
	}

	public final void paint(final Graphics graphics) {
		final int canvasWidth = getWidth();
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, canvasWidth, getHeight());
		final Font font = Font.getFont(0, 0, fontSize);
		graphics.setFont(font);
		final int hFont = font.getHeight();

		graphics.setColor(205, 0, 0);
		graphics.drawString(cityName, canvasWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

		final String[] names = { Messages.getString("IMSAK"), Messages.getString("GUNES"),
				Messages.getString("OGLE"), Messages.getString("IKINDI"),
				Messages.getString("AKSAM"), Messages.getString("YATSI") };
		// The rows are drawn on their baseline, so row 1 stays empty below the title.
		for (int u = 0; u < 6; ++u) {
			graphics.setColor(65, 105, 225); // Royal blue
			if (u == nextPrayer)
				graphics.setColor(255, 215, 0); // Gold marks the next prayer
			drawRow(graphics, (u + 2) * hFont, names[u], AstroUtil.formatTime(times[u]));
		}
		graphics.setColor(0, 230, 0);
		drawRow(graphics, 9 * hFont, Messages.getString("NOW"),
				AstroUtil.formatTime(hoursOf(now)));
		drawRow(graphics, 10 * hFont, Messages.getString("TIMELEFT"),
				AstroUtil.formatTime(hoursLeft));
	}

	private void drawRow(final Graphics graphics, final int y, final String label, final String value) {
		final int canvasWidth = getWidth();
		graphics.drawString(label, canvasWidth / 7, y, Graphics.BASELINE | Graphics.LEFT);
		graphics.drawString(":", canvasWidth / 2, y, Graphics.HCENTER | Graphics.BASELINE);
		graphics.drawString(value, 3 * canvasWidth / 4, y, Graphics.BASELINE | Graphics.HCENTER);
	}

	/** 0 small, 1 medium, 2 large, as KerahatCanvas takes it. */
	public final void setFontSize(final int fontInt) {
		fontSize = new int[] { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE }[fontInt];
	}
}
