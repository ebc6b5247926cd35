/*
 * Drives the whole MIDlet through Phone the way its user does, one job per test: the start screen,
 * the menu, choosing a town, the qibla chart, kerahat times, warnings, the calculation method,
 * exits, and saves that fail. Each test opens a screen with choose or a command, fills its fields
 * and groups, and gives Save or Forward. It then checks the screen shown, the MIDlet's fields, the
 * times of the last calculation or the stored records. A new Phone before every test and an exit
 * after it give each test a fresh MIDlet.
 */
package zenvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.CalculationMethod;
import unnamed.Settings;
import unnamed.WarningSettings;

/**
 * One test a job, each on a newly started MIDlet with empty record stores.
 */
public class JobsTest {

	private Phone phone;

	@Before
	public void start() throws Exception {
		phone = new Phone();
	}

	@After
	public void exit() throws Exception {
		// Phone.exit does nothing when the test has already ended the MIDlet, as the exit tests
		// do.
		phone.exit();
	}

	private TextField field(final String getter) throws Exception {
		return (TextField) phone.call(getter);
	}

	private ChoiceGroup group(final String getter) throws Exception {
		return (ChoiceGroup) phone.call(getter);
	}

	/** Help on the screen shows its text, and Back returns to the screen. */
	private void assertHelp(final Displayable screen, final String key) throws Exception {
		// The help text must equal the message for the key, and Back must bring back the very same
		// screen object.
		phone.command("getHelpCommand", screen);
		final TextBox box = (TextBox) phone.current();
		assertEquals(phone.message(key), box.getString());
		phone.command("getBackCommand", box);
		assertSame(screen, phone.current());
	}

	/** Goes through the town lists to the city form of that town. */
	private Form chooseTown(final String country, final String province, final String town) throws Exception {
		// Each list step selects its entry by exact label and moves Forward; a label that is not
		// in the list makes Phone.select throw IllegalArgumentException, so the names must match
		// the loaded lists.
		phone.choose("SELECTCITY");
		Phone.select(group("getCountryGrp"), country);
		phone.command("getForwardCmd", (Displayable) phone.call("getCountryForm"));
		Phone.select(group("getCityGrp"), province);
		phone.command("getForwardCmd", (Displayable) phone.call("getCityForm"));
		Phone.select(group("getTownGrp"), town);
		phone.command("getForwardCmd", (Displayable) phone.call("getTownForm"));
		return (Form) phone.current();
	}

	@Test
	public void startShowsTheTimesOfTheStoredTownAndHides() throws Exception {
		final Displayable canvas = phone.current();
		assertSame(phone.call("getSCanvas"), canvas);
		// With empty record stores the start canvas shows Istanbul.
		assertEquals("Istanbul", Phone.field(canvas, "cityName"));
		final double[] times = phone.times();
		for (int i = 1; i < 6; i++)
			assertTrue(times[i - 1] < times[i]);
		// Istanbul's noon in universal time is 10:04 give or take the equation of time, 16
		// minutes, and ogle is 7 minutes later.
		assertTrue(times[2] > 9.9 && times[2] < 10.5);
		final double left = ((Double) phone.call(canvas, "getHoursLeft", Calendar.getInstance())).doubleValue();
		assertTrue(left > 0 && left < 24);
		// A count of non-black pixels above zero shows that paint drew something.
		assertTrue(Phone.paint(canvas) > 0);
		phone.command("getHideCommand", canvas);
		// Hide keeps the MIDlet running, unlike the exit entries.
		assertTrue(phone.running());

		// A tick late after the phone slept is skipped, and the next one on time is taken again.
		final Field stamp = phone.midlet.getClass().getDeclaredField("lastTickMillis");
		stamp.setAccessible(true);
		stamp.setLong(null, System.currentTimeMillis() - 60000);
		assertFalse(((Boolean) phone.call("updateDate")).booleanValue());
		assertTrue(((Boolean) phone.call("updateDate")).booleanValue());
	}

	@Test
	public void menuListsSevenEntriesAndGoesBack() throws Exception {
		final Displayable canvas = phone.current();
		phone.command("getMenuCommand1", canvas);
		final List menu = (List) phone.current();
		assertEquals(7, menu.size());
		phone.command("getBackCommand", menu);
		assertSame(canvas, phone.current());
	}

	@Test
	public void selectCityFillsTheFormAndSaveRecalculates() throws Exception {
		final double fajr = phone.times()[0];
		final Form form = chooseTown("Germany", "Bavaria", "Munich");
		assertSame(phone.call("getCitySelectForm"), form);
		assertEquals("Munich", field("getLocationTxtFld").getString());
		assertEquals("48.1351", field("getLatitudeTxtFld").getString());
		assertEquals("11.5820", field("getLongTxtFld").getString());
		assertEquals("1.0", field("getTimeZoneTxtFld").getString());
		assertHelp(form, "CUSTOMTXT");
		// Index 1 of the zone source group takes the zone from the text field; it is stored below
		// as source 1 with 1.0 hours.
		group("getTimeZoneSrcGrp").setSelectedIndex(1, true);

		phone.command("getSaveCmd", form);
		assertEquals(phone.message("SAVEDMESSAGE"), ((Alert) phone.current()).getString());
		assertEquals("Munich", Phone.field(phone.call("getSCanvas"), "cityName"));
		// Moving from Istanbul to Munich must shift fajr by more than 0.1 hour, that is six
		// minutes.
		assertTrue(Math.abs(fajr - phone.times()[0]) > 0.1);
		final Settings stored = new Settings();
		stored.load();
		assertEquals("Munich", stored.cityName);
		assertEquals(48.1351f, stored.latitude, 1e-4);
		assertEquals(1, stored.timeZoneSource);
		assertEquals(1.0f, stored.manualTimeZone(), 0);

		// The phone's own zone in summer time gives the times of a manual zone of its offset.
		final TimeZone utc = TimeZone.getDefault();
		// Takes London if it is in summer time now, otherwise Sydney, whose summer falls in the
		// other half of the year.
		TimeZone summer = TimeZone.getTimeZone("Europe/London");
		if (!summer.inDaylightTime(new Date()))
			summer = TimeZone.getTimeZone("Australia/Sydney");
		TimeZone.setDefault(summer);
		try {
			// The zone's present offset in hours, typed in as the manual zone: 3600000 ms gives
			// "1.0".
			field("getTimeZoneTxtFld").setString(String.valueOf(summer.getOffset(System.currentTimeMillis()) / 3600000.0));
			phone.command("getSaveCmd", form);
			final double manual = phone.times()[0];
			group("getTimeZoneSrcGrp").setSelectedIndex(0, true);
			phone.command("getSaveCmd", form);
			// Switching to index 0, the phone's own zone, must reproduce those times within 1e-6
			// hours, so the phone-zone path includes the daylight hour.
			assertEquals(manual, phone.times()[0], 1e-6);
		} finally {
			// Restores the default zone so that later tests run in it.
			TimeZone.setDefault(utc);
		}
	}

	@Test
	public void qiblaChartAndMoonInfo() throws Exception {
		phone.choose("QIBLADIRECTION");
		final Displayable chart = phone.current();
		assertSame(phone.call("getCompassCanvas"), chart);
		assertTrue(Phone.paint(chart) > 0);
		phone.command("getMoonInfoCommand", chart);
		final String info = ((TextBox) phone.current()).getString();
		// Only the start of each number is checked, so later digits of the angle and distance may
		// differ.
		assertTrue(info, info.startsWith(phone.message("QIBLANGLE") + " : 151.6"));
		assertTrue(info, info.indexOf(phone.message("QIBLADISTANCE") + " : 2405.") >= 0);
		assertTrue(info, info.indexOf(phone.message("MOONRISE")) >= 0);
		phone.command("getBackCommand", phone.current());
		assertSame(chart, phone.current());
		assertHelp(chart, "QIBLELOCTXT");
		phone.command("getBackCommand", chart);
		// Back from the chart goes to the start canvas, not to the menu it was opened from.
		assertSame(phone.call("getSCanvas"), phone.current());
	}

	@Test
	public void kerahatShowsTodaysTimesInOrder() throws Exception {
		// A zone east of Greenwich puts local midnight on the day before in universal time.
		final Form city = chooseTown("Turkey", "Izmir", "Izmir");
		group("getTimeZoneSrcGrp").setSelectedIndex(1, true);
		// Saves Izmir with the manual zone taken from its form, an offset east of Greenwich.
		phone.command("getSaveCmd", city);
		phone.choose("KERAHAT");
		final Displayable canvas = phone.current();
		assertSame(phone.call("getKerahatCanvas"), canvas);
		final Calendar today = Calendar.getInstance();
		// The expected title is dd.MM.yyyy with zero padding; Calendar.MONTH counts from 0, so
		// month index 2 is printed as 03.
		final String date = (today.get(Calendar.DATE) < 10 ? "0" : "") + today.get(Calendar.DATE) + "."
				+ (today.get(Calendar.MONTH) < 9 ? "0" : "") + (today.get(Calendar.MONTH) + 1) + "."
				+ today.get(Calendar.YEAR);
		assertEquals(date, phone.call(Phone.field(canvas, "header"), "getTitle"));
		final String[] rows = { "firstValue", "secondValue", "thirdValue", "fourthValue" };
		for (int i = 1; i < 4; i++)
			assertTrue(((String) Phone.field(canvas, rows[i - 1])).compareTo((String) Phone.field(canvas, rows[i])) < 0);
		assertTrue(Phone.paint(canvas) > 0);
		assertHelp(canvas, "KERAHATTXT");
	}

	@Test
	public void warningSettingsLoadAndSave() throws Exception {
		phone.choose("WARNINGTYPE");
		final Form form = (Form) phone.current();
		// Defaults on empty stores: 45 for the gunes early warning, entry 7 of its group, and
		// volume 50.
		assertEquals("45", field("getGunesEWTxtFld").getString());
		assertEquals(7, group("getGunesWarnGrp").getSelectedIndex());
		assertEquals(50, ((Gauge) phone.call("getVolumeGauge")).getValue());
		assertHelp(form, "PLAYAZAN");
		// Kept to show that Save puts a new notifier in place.
		final Object notifier = phone.field("notifier");

		group("getImsakWarnGrp").setSelectedIndex(3, true);
		field("getYatsiEWTxtFld").setString("12");
		((Gauge) phone.call("getVolumeGauge")).setValue(80);
		phone.command("getSaveCmd", form);
		assertTrue(phone.current() instanceof Alert);
		assertNotSame(notifier, phone.field("notifier"));
		final WarningSettings stored = new WarningSettings();
		assertEquals(12, stored.getEarlyWarnings()[5]);
		// From the choices above, imsak's type is the first of the stored types and yatsi's early
		// warning is the sixth.
		assertEquals(3, stored.getWarningTypes()[0]);
		assertEquals(80, stored.volume);
	}

	@Test
	public void messageWarningAppearsAtThePrayerTime() throws Exception {
		phone.choose("WARNINGTYPE");
		group("getImsakWarnGrp").setSelectedIndex(3, true);
		// Type 3 for imsak, saved first, is the choice under which the wait below expects a
		// message alert.
		phone.command("getSaveCmd", phone.current());

		// Moves imsak, through a manual time zone, to a few seconds after the minute now.
		final Form form = chooseTown("Turkey", "Istanbul", "Istanbul");
		group("getTimeZoneSrcGrp").setSelectedIndex(1, true);
		// From second 45 on, the minute could end before the three saves are done; waiting 16
		// seconds lets them start early in the next minute.
		if (Calendar.getInstance().get(Calendar.SECOND) > 45)
			Thread.sleep(16000);
		final Calendar now = Calendar.getInstance();
		// The target in hours is 0.1 minute after the start of the present minute: 14:30 gives 14
		// + 30.1 / 60, about 14.5017.
		final double target = now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) + 0.1) / 60.0;
		double zone = 0;
		// Each round saves the zone, reads the new imsak and adds the gap to the zone, so the next
		// save moves imsak toward the target and later rounds take up what remains; imsak at 3.2
		// with zone 0 and a target of 14.5 gives a zone of 11.3.
		for (int i = 0; i < 3; i++) {
			// Five decimals in plain notation keep small zones from turning into exponent strings
			// such as 1.0E-5.
			field("getTimeZoneTxtFld").setString(BigDecimal.valueOf(zone).setScale(5, BigDecimal.ROUND_HALF_UP).toPlainString());
			phone.command("getSaveCmd", form);
			zone += target - phone.times()[0];
		}
		// Passes once an alert starting with "Imsak " is shown within 20 seconds.
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return phone.current() instanceof Alert && ((Alert) phone.current()).getString().startsWith("Imsak ");
			}
		}, 20000));
	}

	@Test
	public void calculationMethodShowsItsParametersAndSaveRecalculates() throws Exception {
		final double[] times = phone.times();
		phone.choose("CALCULATIONMETHOD");
		final Displayable methods = phone.current();
		// The list opens at the stored method, which is index 0 on empty stores.
		assertEquals(0, group("getCalculationMethodGrp").getSelectedIndex());
		group("getCalculationMethodGrp").setSelectedIndex(3, true);
		phone.command("getForwardCmd", methods);
		final Form form = (Form) phone.current();
		// Preset 3 shows its angles, -19.5 and -17.5, and a zero temkin in fields that cannot be
		// edited; entry 6 below makes them editable.
		assertEquals("-19.5", field("getDawnAngleTxtFld").getString());
		assertEquals("-17.5", field("getDuskAngleTxtFld").getString());
		assertEquals("0", field("getTemkinImsakTxtFld").getString());
		assertTrue((field("getDawnAngleTxtFld").getConstraints() & TextField.UNEDITABLE) != 0);
		assertHelp(form, "CALCULATIONTXT");

		group("getSectChoiceGrp").setSelectedIndex(1, true);
		phone.command("getSaveCmd", form);
		assertTrue(phone.current() instanceof Alert);
		// Mode 3's fajr angle of -19.5 is deeper than the default -18, so imsak comes earlier.
		assertTrue(phone.times()[0] < times[0]);
		// Hanefi ikindi, the shadow twice its length, comes at least half an hour later.
		assertTrue(phone.times()[3] > times[3] + 0.4);
		final CalculationMethod stored = new CalculationMethod();
		stored.load();
		assertEquals(3, stored.mode);

		phone.choose("CALCULATIONMETHOD");
		assertEquals(3, group("getCalculationMethodGrp").getSelectedIndex());
		group("getCalculationMethodGrp").setSelectedIndex(6, true);
		phone.command("getForwardCmd", phone.current());
		assertEquals(0, field("getDawnAngleTxtFld").getConstraints() & TextField.UNEDITABLE);
	}

	@Test
	public void exitWithAutoStartExits() throws Exception {
		phone.choose("EXITWAUTO");
		assertFalse(phone.running());
	}

	@Test
	public void aboutAndExit() throws Exception {
		phone.choose("ABOUT");
		final TextBox about = (TextBox) phone.current();
		assertEquals(phone.message("ABOUTTXT"), about.getString());
		phone.command("getBackCommand", about);
		final Displayable menu = phone.current();
		// Back from About leads to the settings list, whose Exit command ends the MIDlet.
		assertSame(phone.call("getSecenekler"), menu);
		phone.command("getExitCommand", menu);
		assertFalse(phone.running());
	}

	@Test
	public void emptyFieldOnASaveFormStoresNothing() throws Exception {
		final Form city = chooseTown("Egypt", "Cairo", "Cairo");
		// An empty latitude cannot be parsed, so Save must throw and the stored town stays
		// Istanbul.
		field("getLatitudeTxtFld").setString("");
		assertSaveFails(city);
		final Settings settings = new Settings();
		settings.load();
		assertEquals("Istanbul", settings.cityName);

		phone.choose("WARNINGTYPE");
		field("getImsakEWTxtFld").setString("");
		assertSaveFails(phone.current());
		assertEquals(45, new WarningSettings().getEarlyWarnings()[1]);

		phone.choose("CALCULATIONMETHOD");
		group("getCalculationMethodGrp").setSelectedIndex(1, true);
		phone.command("getForwardCmd", phone.current());
		field("getTemkinAsrTxtFld").setString("");
		assertSaveFails(phone.current());
		final CalculationMethod method = new CalculationMethod();
		method.load();
		assertEquals(0, method.mode);
		// None of the failed saves recalculated anything: the canvas still shows Istanbul.
		assertEquals("Istanbul", Phone.field(phone.call("getSCanvas"), "cityName"));
	}

	/**
	 * Passes only if Save throws NumberFormatException, which Phone.call unwraps from the
	 * reflective call, and the form stays on the display; Phone.command runs settle in its finally
	 * block either way.
	 */
	private void assertSaveFails(final Displayable form) throws Exception {
		try {
			phone.command("getSaveCmd", form);
			fail("saved");
		} catch (NumberFormatException expected) {
		}
		assertSame(form, phone.current());
	}
}
