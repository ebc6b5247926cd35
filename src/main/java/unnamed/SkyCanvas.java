/*
 * Paints a polar sky chart with six concentric rings, eight azimuth spokes, compass labels and the
 * city name, then the moon, the sun and the qibla direction from the shared sky object. The
 * background is black with a gray disc when the sun's zenith value is -10 or lower, otherwise
 * white with a blue disc. All positions go through PolarPoint.toScreen with north up and no
 * mirroring. So sky and cityName must be set before the canvas is first painted.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SkyCanvas extends Canvas implements CommandListener
{

	/** "kabe" imajı */
    private Image icon;
    /** güneş, ay ve kıble bilgileri */
    public QiblaCalc sky;
    /** bulunduğu şehir */
    public String cityName;
    
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	public final void paint(Graphics g)
	{
		synchronized (g)
        {
            // sahnenin merkezini bul ve çizimin yarıçapını hesapla
            int halfWidth = getWidth() / 2;
            int halfHeight = getHeight() / 2;
            int radius = Math.min(halfWidth, halfHeight);

            // yarıçapa göre daireleri belirle
            for (int ring = 6; ring > 0; --ring)
            {
                // Rings are drawn outermost first, so the filled disc of ring 6 lies beneath the
                // inner outlines; with radius 120, ring 3 has radius 60.
                int ringRadius = (radius * ring) / 6;

                if (ring == 6)
                {
                	// The negated comparison also chooses the dark scheme when the zenith is NaN,
                	// while a null sky takes the light scheme.
                	if (sky!=null && !(sky.sunHorizon.zenith>-10.0)) 
                	{
                        g.setColor(0x000000);
                        g.fillRect(0, 0, getWidth(), getHeight());
                        g.setColor(0x808080); // gri renk
                	}
                	else 
                	{
                        g.setColor(0xffffff);
                        g.fillRect(0, 0, getWidth(), getHeight());
                        g.setColor(0x0080ff); // mavi renk
                	}
                    g.fillArc(halfWidth - ringRadius, halfHeight - ringRadius,
                              2 * ringRadius, 2 * ringRadius, 0, 360);
                    // Halving each component gives darker outlines for the rings and spokes, e.g.
                    // blue 0x0080ff becomes 0x00407f and gray 0x808080 becomes 0x404040.
                    g.setColor(g.getRedComponent() / 2, g.getGreenComponent() / 2,
                               g.getBlueComponent() / 2);
                }
                g.drawArc(halfWidth - ringRadius, halfHeight - ringRadius,
                          2 * ringRadius, 2 * ringRadius, 0, 360);
            }

            // noktaların azimütlerini göstermek için çizgileri çek
            PolarPoint point = new PolarPoint(0.0, 0.0);
            // Eight spokes at 45 degree steps; zenith 0 puts each end on the rim.
            for (int azimuth = 0; azimuth < 8; ++azimuth)
            {
                point.azimuth = azimuth * 45;
                ScreenPoint screen = point.toScreen(this, 0, false);
                g.drawLine(halfWidth, halfHeight, screen.x, screen.y);
            }
            
            // yön harflerini ve şehir ismini çiz
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            g.setFont(f);
            // Zenith 10 places the labels at 80/90 of the radius, just inside the rim; the N, E,
            // S, W order matches azimuths i*90.
            point = new PolarPoint(0.0, 10.0);
            String str[] = {
            		Messages.getString("NORTH"),
            		Messages.getString("EAST"),
            		Messages.getString("SOUTH"),
            		Messages.getString("WEST")
            		};
            // Half of the larger of the 'W' width and the font height, so each label box is a
            // square large enough for one letter.
            int r = Math.max(f.charWidth('W'), f.getHeight())/2;
            // Drawn at the top centre in the current outline colour; y is halfHeight/50, e.g. 1 on
            // a 160-pixel-tall canvas.
            g.drawString(Messages.getString("CITY")+" "+cityName, halfWidth, halfHeight/50, Graphics.HCENTER|Graphics.TOP);
            for (int i = 0; i < str.length  ; i++) 
            {
            	point.azimuth = i * 90;
                ScreenPoint screen = point.toScreen(this, 0, false);
                g.setColor(0x008080);
                g.fillRoundRect(screen.x - r, screen.y - r, 2 * r, 2 * r, 8, 8);
                g.setColor(0x000000);
                g.drawString(str[i], screen.x, screen.y - f.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
			}

            // güneş, ay ve kabenin azimütünü göster
            PolarPoint sunPoint = sky.sunHorizon;
            // sky, sky.sunHorizon and sky.moonHorizon are read from here on without a null check,
            // so they must be set before painting. Only qibla may be null.
            PolarPoint moonPoint = sky.moonHorizon;
            double moonIllumination = sky.illumination;
            SunPosition qiblaPoint = sky.qibla;

            // güneş veya ay yoksa bunu belirt
            if (sunPoint.zenith <= -10.0 && moonPoint.zenith <= -5.0)
            {
                g.drawString(Messages.getString("NOSUN"), halfWidth, halfHeight, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(Messages.getString("ORMOON"), halfWidth, halfHeight, Graphics.HCENTER | Graphics.TOP);
            }
            // Body radius is a sixth of the chart radius but at least 8 pixels; br is the
            // diameter.
            int bigR = Math.max(radius / 6, 8);
            int br = bigR*2;
            
            // eğer ayı göstermesi varsa, onun için değişik bir daire çiz
            if (moonPoint.zenith > -5.0)
            {
                // A dotted line runs rim to rim through the centre along the moon's azimuth; the
                // disc is then white on its left half and black on its right half.
                ScreenPoint screen = moonPoint.toScreen(this, 0, false);
                PolarPoint point2 = new PolarPoint(moonPoint.azimuth, 0.0);
                ScreenPoint screen1 = point2.toScreen(this, 0, false);
                point2.azimuth += 180.0;
                ScreenPoint screen2 = point2.toScreen(this, 0, false);
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawLine(screen1.x, screen1.y, screen2.x, screen2.y);
                g.setStrokeStyle(Graphics.SOLID);
                g.setColor(0xffffff); 
                g.fillArc(screen.x - bigR, screen.y - bigR, br, br, 90, 180);
                g.setColor(0x000000);
                g.fillArc(screen.x - bigR, screen.y - bigR, br, br, 270, 180);
                // The phase ellipse is white above illumination 0.5 and black below it. With br
                // 20, illumination 0.75 gives a 10-pixel white ellipse, 1.0 fills the whole disc
                // white, 0.0 fills it black, and 0.5 draws nothing.
                int translation = (int) ((moonIllumination - 0.5) * (2*br));
                g.setColor((translation < 0) ? 0 : 0xffffff);
                g.fillArc(screen.x - Math.abs(translation)/2, screen.y - bigR, Math.abs(translation), br, 0, 360);
                g.setColor(0x000000);
                g.drawArc(screen.x - bigR, screen.y - bigR, br, br, 0, 360);
            }

            // eğer gerekliyse güneşi çiz
            if (sunPoint.zenith > -10.0)
            {
                // The sun is drawn after the moon, so it covers the moon where they overlap; it
                // also gets a dotted axis line through the centre.
                ScreenPoint screen = sunPoint.toScreen(this, 0, false);
                PolarPoint point2 = new PolarPoint(sunPoint.azimuth, 0.0);
                ScreenPoint screen3 = point2.toScreen(this, 0, false);
                point2.azimuth += 180.0;
                ScreenPoint screen4 = point2.toScreen(this, 0, false);
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawLine(screen3.x, screen3.y, screen4.x, screen4.y);
                g.setStrokeStyle(Graphics.SOLID);
                g.setColor(0xFFFF00); // sarı renk
                g.fillArc(screen.x - bigR, screen.y - bigR, br, br, 0, 360);
                g.setColor(0x000000);
                g.drawArc(screen.x - bigR, screen.y - bigR, br, br, 0, 360);
            }
            
            // kıble yönünü ve kabe simgesini çiz
            if (qiblaPoint != null)
        	{
        		// The qibla line is cyan and dotted through the centre; the icon sits at zenith 10
        		// along qiblaPoint.angle, just inside the rim.
        		g.setColor(0x00FFFF);
            	PolarPoint point2 = new PolarPoint(qiblaPoint.angle, 0.0);
            	ScreenPoint screen1 = point2.toScreen(this, 0, false);
            	point2.azimuth += 180.0;
                ScreenPoint screen2 = point2.toScreen(this, 0, false);
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawLine(screen1.x, screen1.y, screen2.x, screen2.y);
                point2.zenith = 10.0;
                point2.azimuth = qiblaPoint.angle;
                screen1 = point2.toScreen(this, 0, false);
                
	            g.setColor(0x000000);
	            try 
	            {
	            	icon = null;
	            	// The image is read from the resource on every paint, and an IOException is
	            	// rethrown as an unchecked exception out of paint.
	            	icon = Image.createImage("/res/icon/kaba.png");
					g.drawImage(icon, screen1.x, screen1.y-f.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
				} 
				catch (IOException ioexcp) 
						    {
						    throw new RuntimeException("Resim Bulunamiyor: "+ioexcp);
						    }
        	}
        }
	}
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command c, Displayable d)
	{
	}
}
