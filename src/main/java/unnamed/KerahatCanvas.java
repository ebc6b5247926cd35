/*
 * Draws one screen on a black background: a centered title, four rows of time labels with their
 * values, a blank row, then four rows of direction and sun data. The times come from setValues,
 * the title from header and the data rows from info. All are read on each paint, so header and
 * info must be assigned before the canvas is shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class KerahatCanvas extends Canvas{

	private String firstValue, secondValue, thirdValue, fourthValue;
	public DayCalc header;
	public QiblaCalc info;
	/**
	 * Holds a Font size constant; until setFontSize is called it is 0, which Font.getFont reads as
	 * SIZE_MEDIUM.
	 */
	private int fontSize;
	private int canvasHeight;
	private int canvasWidth;
	private Font font;

	public final void paint(final Graphics graphics) {

	/* Taking height and width and setting paint to black */
		final String[] kerahatNames = { firstValue, secondValue, thirdValue, fourthValue };
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		graphics.setColor(0, 0 ,0);
		graphics.fillRect(0, 0, canvasWidth, canvasHeight);

	/* Getting font size */
		font = Font.getFont(0, 0, fontSize);
		graphics.setFont(font);
		final int hFont = font.getHeight();
		// Row counter; each row is drawn at sMenu times the font height. The title uses row 0 with
		// a TOP anchor, time rows use 2 to 5 and data rows 7 to 10, all with BASELINE anchors.
		int sMenu = 0;

		graphics.setColor(0, 0, 139);	

	/* Prayer Times.. */
		final String[] prayerTimes = {
		Messages.getString("ISRAK"),  //$NON-NLS-1$
		Messages.getString("ISTIVA"),  //$NON-NLS-1$
		Messages.getString("ASRISANI"),  //$NON-NLS-1$
		Messages.getString("ISFIRAR") }; //$NON-NLS-1$
	/* Title.. */
		graphics.setColor( 205, 0, 0 );
		graphics.drawString( 
		header.getTitle(),canvasWidth / 2, (sMenu+0) * hFont, Graphics.HCENTER | Graphics.TOP);
		graphics.setFont(font);
		sMenu++;

	/* Printing and painting starts below */
		for (int u = 1; u <= 4; ++u) {
			sMenu++;
			final int y = sMenu * hFont;
			graphics.setColor( 65, 105, 225 ); // Royal blue
			// Rows 1 and 3 use the lighter blue for both label and value, so adjacent rows
			// alternate.
			if( u == 1 || u == 3 )
					graphics.setColor(135,206,250 ); // Light sky blue
				graphics.drawString(prayerTimes[u - 1],
			canvasWidth / 7, y, Graphics.BASELINE | Graphics.LEFT);
			graphics.drawString(":",
					canvasWidth / 2, y, Graphics.HCENTER | Graphics.BASELINE);
			graphics.setColor( 65, 105, 225 ); // Royal blue
			if( u == 1 || u == 3 )
				graphics.setColor(135,206,250 ); // Light sky blue
			graphics.drawString(kerahatNames[u - 1], 3 * canvasWidth
					/ 4, y, Graphics.BASELINE | Graphics.HCENTER);
		}

		final String[] data = { Messages.getString("QIBLANGLE"), //$NON-NLS-1$
					Messages.getString("QIBLADISTANCE"), //$NON-NLS-1$
					Messages.getString("SUNAZIMUTH"), //$NON-NLS-1$
					Messages.getString("ALTITUDE")  }; //$NON-NLS-1$

		// Angles are formatted and given a degree sign; the int cast truncates the distance to
		// whole kilometres.
		final String[] rhs = {
				(AstroUtil.formatAngle(info.qibla.angle) + "\u00ba"), //$NON-NLS-1$
				((int) info.qibla.distance() + "km"), //$NON-NLS-1$
				(AstroUtil.formatAngle(info.sunHorizon.azimuth) + "\u00ba"), //$NON-NLS-1$
				(AstroUtil.formatAngle(info.sunHorizon.zenith) + "\u00ba")}; //$NON-NLS-1$

		sMenu++;

		for (int u = 0; u <= 3; ++u) {

			sMenu++;
			final int y = sMenu * hFont;
			graphics.setColor(255, 111, 0);
			if( u == 0 || u == 1 )
					graphics.setColor( 0, 230, 0 );
			graphics.drawString(data[u], canvasWidth / 7, y, Graphics.BASELINE
					| Graphics.LEFT);
			graphics.drawString(":", canvasWidth / 2, y, Graphics.HCENTER
					| Graphics.BASELINE);
			graphics.setColor( 255, 215, 0 );
			if( u == 0 || u == 1 )
					graphics.setColor( 144, 238, 144 );
			// These values are right-aligned at four fifths of the width, unlike the centered
			// values in the time rows.
			graphics.drawString(rhs[u], 4 * canvasWidth / 5, y,
					Graphics.BASELINE | Graphics.RIGHT);
		}

	}


	/**
	 * Fills the rows in order first to fourth: israk, istiva, asr-i sani (formatted), isfirar.
	 */
	public final void setValues(final String  israk, final String istiva, final String isfirar, final double asrSani) {
		firstValue = israk;
		secondValue = istiva;
		fourthValue = isfirar;
		// Only the third value arrives as a number and is formatted here; the other three are
		// shown as passed.
		thirdValue = AstroUtil.formatTime(asrSani);
	}

	/**
	 * Maps 0, 1 and 2 to small, medium and large; any other value keeps the current size.
	 */
	public final void setFontSize(final int fontInt) {

		switch (fontInt) {
		case 0:
			fontSize = Font.SIZE_SMALL;
			break;
		case 1:
			fontSize = Font.SIZE_MEDIUM;
			break;
		case 2:
			fontSize = Font.SIZE_LARGE;
		}
	}
}
