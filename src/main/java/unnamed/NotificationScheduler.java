package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Schedules the stored warning of each coming prayer time, less its early-warning minutes. The
 * warning types are the indexes of the warning form's choice groups.
 */
public final class NotificationScheduler {

	public Timer timer = new Timer();

	private static final String[] PRAYERS = { "IMSAK", "GUNES", "OGLE", "IKINDI", "AKSAM", "YATSI" };

	/** each prayer's own azan, as /res/sound/NAME.wav */
	private static final String[] AZANS = { "fajr", "sunrise", "zuhr", "asr", "magrib", "isha" };

	/** how long a tone, vibration or backlight flash lasts, in milliseconds */
	private static final int DURATION = 2000;

	private final double[] times;
	private final Display display;
	private final int volume;

	/**
	 * @param times imsak ... yatsi in hours after local midnight
	 * @param currentTime the time now, in hours as the times
	 */
	public NotificationScheduler(final double[] times, final double currentTime, final Display display) {
		this.times = times;
		this.display = display;
		final WarningSettings warningSettings = new WarningSettings();
		final byte[] earlyMinutes = warningSettings.getEarlyWarnings();
		final byte[] types = warningSettings.getWarningTypes();
		volume = warningSettings.volume;
		for (int i = 0; i < 6; i++) {
			final double moment = times[i] - earlyMinutes[i] / 60.0;
			if (types[i] != 0 && moment > currentTime) {
				final int prayer = i;
				final int type = types[i];
				timer.schedule(new TimerTask() {
					public void run() {
						warn(prayer, type);
					}
				}, (long) ((moment - currentTime) * 3600000.0));
			}
		}
	}

	final void warn(final int prayer, final int type) {
		final String name = Messages.getString(PRAYERS[prayer]);
		switch (type) {
		case 1: // warning
			show(new Alert(name, name, null, AlertType.ALARM));
			break;
		case 2: // tone
			playTone();
			break;
		case 3: // message
			show(new Alert(name, name + " " + AstroUtil.formatTime(times[prayer]), null, AlertType.INFO));
			break;
		case 4: // bird chirp
			play("bird");
			break;
		case 5: // vibration
			display.vibrate(DURATION);
			break;
		case 6: // backlight
			display.flashBacklight(DURATION);
			break;
		case 7: // azan
			play("azan");
			break;
		case 8: // all
			show(new Alert(name, name, null, AlertType.ALARM));
			playTone();
			display.vibrate(DURATION);
			display.flashBacklight(DURATION);
			break;
		case 9: // special file
			play("special");
			break;
		case 10: // the prayer's own azan
			play(AZANS[prayer]);
			break;
		}
	}

	private void show(final Alert alert) {
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert);
	}

	private void playTone() {
		try {
			Manager.playTone(ToneControl.C4, DURATION, volume);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	private void play(final String sound) {
		try {
			final Player player = Manager.createPlayer(
					getClass().getResourceAsStream("/res/sound/" + sound + ".wav"), "audio/x-wav");
			player.realize();
			final VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
			if (volumeControl != null)
				volumeControl.setLevel(volume);
			player.start();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
