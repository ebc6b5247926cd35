/*
 * Exercises the MIDlet's storage and data classes directly, without going through its screens. It
 * covers the calculation method presets, the round trip of settings, method and warning records
 * through record stores, and the country, province and town lists loaded into choice groups. It
 * also checks the hours left to the next prayer. The headless host started once before the tests
 * gives all of them the same in-memory record stores, so a test that needs the defaults first
 * deletes what another test may have saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stored settings, the town lists and the next prayer, with the classes as the MIDlet uses
 * them; the headless host gives them its record stores and screens.
 */
public class StoresTest {

	@BeforeClass
	public static void startHost() {
		// Started once for the whole class; with the memory option the record stores last only as
		// long as this JVM.
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "zenvivel.CepMuvakkitT" });
	}

	@Test
	public void calculationMethodPresetsAndDefaults() throws Exception {
		try {
			// Removes any stored method, so that load() below falls back to the defaults even if
			// recordsSurviveSaveAndLoad ran first and saved mode 6; the exception for a missing
			// store is ignored.
			RecordStore.deleteRecordStore("calPrefer");
		} catch (Exception nothingStored) {
		}
		final CalculationMethod method = new CalculationMethod();
		method.load();
		assertEquals(0, method.mode);
		assertEquals(-18.0, method.getFajrAngle(), 0);
		assertEquals(-17.0, method.getIshaAngle(), 0);
		assertEquals(-3, method.getImsakTemkin());
		assertEquals(1, method.getYatsiTemkin());

		// Expected presets for modes 1 to 5, indexed by mode - 1: mode 3, for example, gives -19.5
		// and -17.5.
		final double[] fajr = { -15, -18, -19.5, -18, -19 };
		final double[] isha = { -15, -17, -17.5, -18, 90 };
		for (byte mode = 1; mode <= 5; mode++) {
			method.mode = mode;
			assertEquals(fajr[mode - 1], method.getFajrAngle(), 0);
			assertEquals(isha[mode - 1], method.getIshaAngle(), 0);
			assertEquals(0, method.getImsakTemkin() + method.getIkindiTemkin() + method.getYatsiTemkin());
		}
		method.mode = 6;
		// Mode 6 takes its values from setValues: the seventh argument comes back as the fajr
		// angle and the sixth byte as the yatsi temkin.
		method.setValues((byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, -16.5, -14, (short) 0, (byte) 1);
		assertEquals(-16.5, method.getFajrAngle(), 0);
		assertEquals(6, method.getYatsiTemkin());
	}

	@Test
	public void recordsSurviveSaveAndLoad() {
		final Settings settings = new Settings();
		settings.save("Kassel", 51.3127f, 9.4797f, 1, 1.5f, true, (byte) 2);
		settings.apply();
		final Settings settingsLoaded = new Settings();
		settingsLoaded.load();
		assertEquals("Kassel", settingsLoaded.cityName);
		assertEquals(9.4797f, settingsLoaded.longitude, 0);
		assertEquals(1.5f, settingsLoaded.manualTimeZone(), 0);
		assertTrue(settingsLoaded.dst);
		assertEquals(2, settingsLoaded.fontSize);

		final CalculationMethod method = new CalculationMethod();
		method.mode = 6;
		// A negative temkin of -6 and an altitude of 120 check that the sign and the short survive
		// the round trip.
		method.setValues((byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) -6, -16.5, -14, (short) 120, (byte) 1);
		method.save();
		final CalculationMethod methodLoaded = new CalculationMethod();
		methodLoaded.load();
		assertEquals(6, methodLoaded.mode);
		assertEquals(-6, methodLoaded.getYatsiTemkin());
		assertEquals(-14, methodLoaded.getIshaAngle(), 0);
		assertEquals(120, methodLoaded.altitude);
		assertEquals(1, methodLoaded.asrSect);

		final WarningSettings warnings = new WarningSettings();
		warnings.setEarlyWarnings((byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6);
		warnings.setWarningTypes((byte) 10, (byte) 9, (byte) 8, (byte) 7, (byte) 6, (byte) 5);
		warnings.volume = 70;
		warnings.save();
		final WarningSettings warningsLoaded = new WarningSettings();
		// The new instance is read without calling load(), so this relies on the WarningSettings
		// constructor reading the saved record.
		assertEquals(6, warningsLoaded.getEarlyWarnings()[5]);
		assertEquals(10, warningsLoaded.getWarningTypes()[0]);
		assertEquals(70, warningsLoaded.volume);
	}

	@Test
	public void locationListsReplaceEachOther() {
		final LocationData data = new LocationData();
		final ChoiceGroup countries = new ChoiceGroup("", Choice.EXCLUSIVE);
		assertSame(countries, data.loadCountries("countries.csv", countries));
		assertEquals("Germany", data.getCountry(3));
		assertEquals("1.0", data.getTimeZone(3));

		final ChoiceGroup provinces = new ChoiceGroup("", Choice.EXCLUSIVE);
		// Turkey is loaded first so that loading Germany into the same group must replace its
		// entries; a size of 3 shows none of Turkey's were kept.
		data.loadProvinces("Turkey", provinces);
		assertSame(provinces, data.loadProvinces("Germany", provinces));
		assertEquals(3, provinces.size());
		assertEquals("Bavaria", provinces.getString(1));
		assertEquals("Bavaria", data.getProvince(1));

		final ChoiceGroup towns = new ChoiceGroup("", Choice.EXCLUSIVE);
		data.loadTowns("Germany", "Bavaria", towns);
		assertEquals(2, towns.size());
		assertEquals("Nuremberg", data.getTownName(1));
		assertEquals("49.4521", data.getLatitude(1));
		assertEquals("11.0767", data.getLongitude(1));
	}

	/**
	 * Today with the given hour and minute; the seconds stay at the present ones, so the
	 * exact-hour results below expect getHoursLeft to count only hours and minutes.
	 */
	private static Calendar at(final int hour, final int minute) {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar;
	}

	@Test
	public void hoursLeftToTheNextPrayer() {
		final PrayerCanvas canvas = new PrayerCanvas();
		canvas.setTimes(5, 7, 12, 15, 17.5, 19);
		// With times 5 to 19, 4:00 is 1 hour before 5, and 12:00, the noon time itself, counts to
		// the next time at 15, giving 3.
		assertEquals(1.0, canvas.getHoursLeft(at(4, 0)), 1e-9);
		assertEquals(1.5, canvas.getHoursLeft(at(13, 30)), 1e-9);
		assertEquals(3.0, canvas.getHoursLeft(at(12, 0)), 1e-9);
		// After the last time, 19, the count runs to the first time of the next day: 24 - 20 + 5 =
		// 9.
		assertEquals(9.0, canvas.getHoursLeft(at(20, 0)), 1e-9);
	}
}
