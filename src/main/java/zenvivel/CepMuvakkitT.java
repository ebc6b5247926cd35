/*
 * Runs a prayer-times MIDlet. On start it loads the stored settings and calculation parameters,
 * computes the day's six times from the sun for the saved coordinates and time zone, starts a
 * notification scheduler for those times, and shows the prayer canvas. A fixed-rate timer ticks
 * every 30 seconds to refresh the canvas. When the canvas raises its static flag, the timer
 * recomputes the times and rebuilds the scheduler. Every screen is built lazily by a getter and
 * sends its commands to commandAction, which walks the menu and location wizards; on save it
 * stores the values and reruns the stop, calculate, update and start sequence. The calendar, time
 * zone offset, Julian day and coordinates set by calcPrayerTimes are shared with the notifier and
 * with the Kerahat and Qibla screens.
 */
package zenvivel;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.AstroUtil;
import unnamed.CalculationMethod;
import unnamed.Coordinates;
import unnamed.DayCalc;
import unnamed.KerahatCanvas;
import unnamed.KerahatTimes;
import unnamed.LocationData;
import unnamed.Messages;
import unnamed.MoonRiseSet;
import unnamed.NotificationScheduler;
import unnamed.PrayerCanvas;
import unnamed.QiblaCalc;
import unnamed.Settings;
import unnamed.SkyCanvas;
import unnamed.SunTimesCalculator;
import unnamed.WarningSettings;

/**
 * Main MIDlet class for a mobile prayer times calculator application.
 */
public class CepMuvakkitT extends MIDlet implements CommandListener {

    // Application display fields
    private boolean paused = false;
    /**
     * Maps each displayable shown through switchDisplayable to the screen that was current just
     * before it. A later switch to the same target overwrites its entry, so only the most recent
     * predecessor is kept. goBack reads it for the shared help text box, which several screens
     * open.
     */
    private Hashtable previousDisplayables = new Hashtable();
    /**
     * Implicit list of the seven menu entries; seceneklerAction dispatches on the text of the
     * chosen entry, not its position.
     */
    private javax.microedition.lcdui.List settingsList;
    private PrayerCanvas prayerCanvas;
    private SkyCanvas compassCanvas;
    private Form citySelectForm;
    /**
     * Index 0 means the system time zone and any other index means the value typed in timeZoneFld.
     * The index is saved as settings.timeZoneSource, which calcPrayerTimes compares with 0.
     */
    private ChoiceGroup timeZoneSourceGrp;
    private ChoiceGroup fontSizeGrp;
    /**
     * Single-entry multiple-choice group; only flag 0 is read, and it is saved as the
     * daylight-saving switch.
     */
    private ChoiceGroup dstGrp;
    private TextField timeZoneFld;
    private TextField latitudeFld;
    /**
     * Each of the six warning popups offers the same ten shared warning kinds plus one azan entry
     * for its own prayer at index 10. Its selected index is stored as that prayer's warning type
     * byte, and each matching early-warning field is parsed as a byte on save.
     */
    private ChoiceGroup gunesWarnGrp;
    private ChoiceGroup imsakWarnGrp;
    private TextField ogleEWFld;
    private TextField ikindiEWFld;
    private ChoiceGroup ikindiWarnGrp;
    private ChoiceGroup ogleWarnGrp;
    private TextField imsakEWFld;
    private TextField gunesEWFld;
    private ChoiceGroup aksamWarnGrp;
    private TextField yatsiEWFld;
    private ChoiceGroup yatsiWarnGrp;
    private TextField aksamEWFld;
    /**
     * Index 0 or 1 is stored as calcMethod.asrSect; calcPrayerTimes calls asrAt only for 0.
     */
    private ChoiceGroup sectGrp;
    private TextField temkinGunesFld;
    /**
     * Its selected index becomes calcMethod.mode. Modes 0, 5 and 6 change how calcPrayerTimes or
     * the parameter form behave.
     */
    private ChoiceGroup calcMethodGrp;
    private TextField temkinImsakFld;
    /**
     * The town, province and country groups are refilled by LocationData and reassigned from what
     * it returns. Their selected indexes go back to LocationData to look up names, coordinates and
     * time zones.
     */
    private ChoiceGroup townGrp;
    private TextField duskAngleFld;
    private ChoiceGroup cityGrp;
    private TextField dawnAngleFld;
    private ChoiceGroup countryGrp;
    private TextField temkinMagribFld;
    private TextField temkinYatsiFld;
    private TextField temkinOgleFld;
    private TextField temkinAsrFld;
    private TextField altitudeFld;
    private StringItem helpItem;
    private TextField longitudeFld;
    private TextField locationFld;
    /**
     * Interactive gauge with range 0..100; the value is later cast to a byte, and 100 fits below
     * the byte maximum of 127.
     */
    private Gauge volumeGauge;
    private Form warningForm;
    private Form calcParamForm;
    private Form calcMethodForm;
    private Form townForm;
    private Form cityForm;
    private Form countryForm;
    /**
     * One text box serves all help, about and moon-info texts. Its Back command returns through
     * goBack to whichever screen opened it.
     */
    private TextBox defaultTextBox;
    /**
     * Confirmation shown after each save, before the prayer canvas comes back.
     */
    private Alert alert;
    private KerahatCanvas kerahatCanvas;

    // Commands, calculators and data objects
    private Command menuCmd;
    private Command backCmd;
    private Command moonInfoCmd;
    private Command saveCmd;
    private Command hideCmd;
    private Command helpCmd;
    private Command forwardCmd;
    private Command exitCmd;
    /**
     * Rebuilt on every calcPrayerTimes call for the current coordinates and day number; all six
     * times come from it.
     */
    private SunTimesCalculator solarCalc;
    private DayCalc dayCalc;
    /**
     * These six times are passed in the order fajr, sunrise, dhuhr, asr, maghrib, isha both to the
     * canvas's setTimes and to the notifier's array.
     */
    private double fajrTime;
    private double sunriseTime;
    private double dhuhrTime;
    private double asrTime;
    /**
     * Always computed with asrSaniAt, whatever the sect, because the Kerahat screen needs it even
     * when asrTime holds the other asr value.
     */
    private double asrAlternateTime;
    private double maghribTime;
    private double ishaTime;
    private Coordinates coordinates;
    /**
     * Day number of the local date, shifted by the zone. MoonRiseSet, KerahatTimes and DayCalc
     * reuse it, so they refer to the same day as the prayer times.
     */
    private double julianDay;
    /**
     * Zone offset in hours, fractional allowed, for example 5.5; set by calcPrayerTimes either
     * from the manual setting or from the system zone.
     */
    private double timeZoneOffset;
    /**
     * Rebuilt each time the Qibla or Kerahat entry is chosen; the moon-info command reads the one
     * built last.
     */
    private QiblaCalc qiblaCalc;
    /**
     * Loaded once in initSettings. Its city name, font size, coordinates, zone source and dst flag
     * drive the calculation and the initial state of the city form.
     */
    private Settings settings;
    /**
     * Replaced by a freshly loaded instance whenever the calculation-method entry is opened, so
     * edits left unsaved on an earlier visit are gone.
     */
    private CalculationMethod calcMethod;
    /**
     * Assigned only when the warning entry is opened. The warning form is reachable only from
     * there, so this field is set whenever that form's Save runs.
     */
    private WarningSettings warningSettings;
    /**
     * Created when the country group is first built and kept for the rest of the location wizard.
     */
    private LocationData locationData;
    private KerahatTimes kerahatTimes;
    /**
     * Drives the 30-second refresh task; destroyApp cancels it.
     */
    private Timer timer;

    // Time of the last timer tick
    private static long lastTickMillis;

    // Prayer times
    private double[] prayerTimes;

    // Notification scheduler
    private NotificationScheduler notifier;

    // Calendar object for date/time calculations
    private Calendar calendar;

    // Moon info
    private MoonRiseSet moonTimes;

    /**
     * Navigates to the previously visited displayable.
     */
    private void goBack() {
        Displayable current;
        Displayable previous;

        // Finds the screen that was current when the now-current one was shown. If nothing is
        // current or no predecessor was recorded, the call does nothing.
        current = getDisplay().getCurrent();
        if (current != null) {
            previous = (Displayable) previousDisplayables.get(current);
            if (previous != null) {
                // This switch in turn records the current screen as the predecessor of previous,
                // replacing whatever entry previous had.
                switchDisplayable(null, previous);
            }
        }
    }

    /**
     * Starts the MIDlet and initializes all essential systems.
     */
    public void startMIDlet() {
        // Order matters here. calcPrayerTimes reads settings and calcMethod. startNotifier reads
        // the times and the calendar that calcPrayerTimes sets. getSCanvas copies the times and
        // settings into the canvas when it first builds it.
        initSettings();
        calcPrayerTimes();
        startNotifier();
        switchDisplayable(null, getSCanvas());
        // Seeds the tick stamp so that the first timer run, 30 s later, passes the under-35 s test
        // in updateDate.
        lastTickMillis = System.currentTimeMillis();

        // One Timer thread runs the task outside the UI thread. That is why its recalculation
        // locks the MIDlet, the same monitor the synchronized commandAction holds.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            // Holds the enclosing MIDlet for the static accessor calls made in run.
            private final CepMuvakkitT owner;

            {
                this.owner = CepMuvakkitT.this;
            }

            public void run() {
                // A late tick, for example after the device slept for minutes, is skipped
                // entirely. Nothing is drawn until the next on-time tick.
                if (CepMuvakkitT.updateDate()) {
                    // tick and updateDisplay run before recalcPending is checked, so if either
                    // call sets the flag, the recalculation happens in this same run.
                    CepMuvakkitT.getPrayerCanvasOf(owner).tick();
                    CepMuvakkitT.getPrayerCanvasOf(owner).updateDisplay();
                    if (PrayerCanvas.recalcPending) {
                        // The old scheduler is cancelled before the times change, and a new one is
                        // built from the new times afterwards, so at most one notifier timer runs.
                        // The static flag is cleared only after the rebuild. The lock keeps a save
                        // in commandAction from running the same sequence at the same time.
                        synchronized (owner) {
                            CepMuvakkitT.stopNotifierOf(owner);
                            CepMuvakkitT.calcPrayerTimesOf(owner);
                            CepMuvakkitT.updateCanvasOf(owner);
                            CepMuvakkitT.startNotifierOf(owner);
                            PrayerCanvas.recalcPending = false;
                        }
                    }
                    // Repaint comes last so that, after a recalculation, the canvas draws the
                    // times just set by updateCanvas.
                    CepMuvakkitT.getPrayerCanvasOf(owner).repaint();
                }
            }
        }, 30000, 30000);
    }

    /**
     * Resumes the MIDlet when an interruption ends.
     */
    public void resumeMIDlet() {
    }

    /**
     * Switches between displayables, allowing for alerts.
     */
    public void switchDisplayable(Alert alert, Displayable displayable) {
        Display display;
        Displayable current;

        // Nothing is recorded when no screen is current yet, as on first start, or when the target
        // is null.
        display = getDisplay();
        current = display.getCurrent();
        if (current != null && displayable != null) {
            previousDisplayables.put(displayable, current);
        }

        // Under MIDP, a null displayable with no alert asks the platform to move the MIDlet to the
        // background. The Hide command and exitMIDlet both use this.
        if (alert == null) {
            display.setCurrent(displayable);
        } else {
            // The alert is shown first, and the target appears once the alert is dismissed.
            display.setCurrent(alert, displayable);
        }
    }

    /**
     * Handles commands for all screens.
     */
    public synchronized void commandAction(Command command, Displayable displayable) {
        // Dispatch first matches the source screen by identity, then the command by identity.
        // Commands are shared objects across screens, so the same backCmd leads to different
        // places depending on the screen. A command with no match on its screen falls through and
        // does nothing.
        if (displayable == calcMethodForm) {
            // Calculation Method Form
            if (command == backCmd) {
                switchDisplayable(null, getSecenekler());
                return;
            }

            if (command == forwardCmd) {
                // The parameter form is shown first because getSetCalcParam builds the text fields
                // and the sect group that the next lines write into. On a first visit they would
                // still be null.
                switchDisplayable(null, getSetCalcParam());
                // The mode is stored before calcMethod's values are read back below. Any getter
                // that depends on mode therefore reports for the new choice.
                calcMethod.mode = (byte) calcMethodGrp.getSelectedIndex();

                // Initialize form fields with calculation method values
                temkinImsakFld.setString(calcMethod.getImsakTemkin() + "");
                temkinGunesFld.setString(calcMethod.getGunesTemkin() + "");
                temkinOgleFld.setString(calcMethod.getOgleTemkin() + "");
                temkinAsrFld.setString(calcMethod.getIkindiTemkin() + "");
                temkinMagribFld.setString(calcMethod.getAksamTemkin() + "");
                temkinYatsiFld.setString(calcMethod.getYatsiTemkin() + "");
                duskAngleFld.setString(calcMethod.getIshaAngle() + "");
                dawnAngleFld.setString(calcMethod.getFajrAngle() + "");
                altitudeFld.setString(calcMethod.altitude + "");
                // asrSect must be 0 or 1, the only indexes sectGrp has; setSelectedIndex throws
                // IndexOutOfBoundsException for anything else.
                sectGrp.setSelectedIndex(calcMethod.asrSect, true);

                // Mode 6 is the seventh calcMethodGrp entry, appended under the CUSTOM key.
                // Setting plain DECIMAL drops the UNEDITABLE flag the angle fields are built with,
                // so they become editable.
                if (calcMethod.mode == 6) {
                    dawnAngleFld.setConstraints(TextField.DECIMAL);
                    duskAngleFld.setConstraints(TextField.DECIMAL);
                }
                return;
            }
        } else if (displayable == cityForm) {
            // Province Selection Form
            if (command == backCmd) {
                switchDisplayable(null, getCountryForm());
                return;
            }

            if (command == forwardCmd) {
                // Calling getTownForm here also creates townGrp on first use, so the group exists
                // before it is passed to loadTowns.
                switchDisplayable(null, getTownForm());
                System.out.println(locationData.getProvince(cityGrp.getSelectedIndex()));
                System.out.println(locationData.getCountry(countryGrp.getSelectedIndex()));
                // The country and province are looked up from the selected indexes, and
                // LocationData's returned group replaces the field.
                townGrp = locationData.loadTowns(
                    locationData.getCountry(countryGrp.getSelectedIndex()),
                    locationData.getProvince(cityGrp.getSelectedIndex()), townGrp);
                return;
            }
        } else if (displayable == citySelectForm) {
            // City Selection Form
            if (command == backCmd) {
                switchDisplayable(null, getSecenekler());
                return;
            }

            if (command == helpCmd) {
                switchDisplayable(null, getDefaultTextBox());
                getDefaultTextBox().setString(Messages.getString("CITYSELECT"));
                getDefaultTextBox().setString(Messages.getString("CUSTOMTXT"));
                return;
            }

            // Float.parseFloat throws NumberFormatException on an empty or malformed latitude,
            // longitude or time zone entry. The throw happens before settings.save runs, so
            // nothing is stored.
            if (command == saveCmd) {
                System.out.println("timeZoneTxtFld.getString()" + timeZoneFld.getString());
                // Stores the location name, coordinates, zone source index, manual zone, flag 0 of
                // the dst group and the font size index together. apply runs before the
                // recalculation below reads settings.
                settings.save(locationFld.getString(),
                    Float.parseFloat(latitudeFld.getString()),
                    Float.parseFloat(longitudeFld.getString()),
                    timeZoneSourceGrp.getSelectedIndex(),
                    Float.parseFloat(timeZoneFld.getString()),
                    dstGrp.isSelected(0),
                    (byte) fontSizeGrp.getSelectedIndex());

                settings.apply();

                // The font change reaches the canvas at once; fontSize is the index 0 to 2 from
                // the exclusive group.
                prayerCanvas.setFontSize(settings.fontSize);
                // Same sequence as the timer's recalculation: the old notifier is cancelled first,
                // then the times, the canvas and a new notifier follow from the saved values.
                // commandAction is synchronized, so this cannot interleave with the timer's locked
                // block.
                stopNotifier();
                calcPrayerTimes();
                updateCanvas();
                startNotifier();
                // The confirmation waits for dismissal, then the prayer canvas shows the new
                // times.
                switchDisplayable(getAlert(), getSCanvas());
                return;
            }
        } else if (displayable == compassCanvas) {
            // Compass Canvas
            if (command == backCmd) {
                switchDisplayable(null, getSCanvas());
                return;
            }

            if (command == helpCmd) {
                switchDisplayable(null, getDefaultTextBox());
                getDefaultTextBox().setString(Messages.getString("QIBLELOCTXT"));
                return;
            }

            if (command == moonInfoCmd) {
                // Moon rise and set use the same coordinates and day number as the prayer times.
                // qiblaCalc is the one built when the Qibla entry opened the compass, so its
                // angles are not refreshed here.
                moonTimes = new MoonRiseSet(coordinates, julianDay);

                // illumination is a fraction scaled to percent; for example, 0.25 becomes 25%. The
                // whole text must stay within the text box's 1000-character limit, or setString
                // throws.
                String info = Messages.getString("QIBLANGLE") + " : " +
                    AstroUtil.formatNumber(qiblaCalc.qibla.angle) + "º\n" +
                    Messages.getString("QIBLADISTANCE") + " : " +
                    qiblaCalc.qibla.distance() + "km\n" +
                    Messages.getString("MOONPHASE") + " : " +
                    AstroUtil.formatNumber(qiblaCalc.illumination * 100.0) + "%\n" +
                    Messages.getString("MOONAZIMUTH") + " : " +
                    AstroUtil.formatNumber(qiblaCalc.moonHorizon.azimuth) + "º\n" +
                    Messages.getString("ALTITUDE") + " : " +
                    AstroUtil.formatNumber(qiblaCalc.moonHorizon.zenith) + "º\n" +
                    Messages.getString("MOONRISE") + " : " +
                    AstroUtil.formatTime(moonTimes.riseTime()) + "\n" +
                    Messages.getString("MOONSET") + " : " +
                    AstroUtil.formatTime(moonTimes.setTime());

                // The text is set before the box is shown: MicroEmulator does not repaint a shown
                // TextBox for setString.
                getDefaultTextBox();
                defaultTextBox.setString(info);
                switchDisplayable(null, getDefaultTextBox());
                return;
            }
        } else if (displayable == countryForm) {
            // Country Selection Form
            if (command == backCmd) {
                switchDisplayable(null, getSecenekler());
                return;
            }

            if (command == forwardCmd) {
                // getCityForm builds cityGrp on first use, so the group handed to loadProvinces
                // exists. It is refilled for the selected country on every forward.
                switchDisplayable(null, getCityForm());
                cityGrp = locationData.loadProvinces(
                    locationData.getCountry(countryGrp.getSelectedIndex()), cityGrp);
                return;
            }
        } else if (displayable == defaultTextBox) {
            // Default Text Box
            if (command == backCmd) {
                // The text box is opened from several screens, so Back uses the recorded
                // predecessor rather than a fixed target.
                goBack();
                return;
            }
        } else if (displayable == kerahatCanvas) {
            // Kerahat (Forbidden Times) Canvas
            if (command == backCmd) {
                switchDisplayable(null, getSCanvas());
                return;
            }

            if (command == helpCmd) {
                switchDisplayable(null, getDefaultTextBox());
                getDefaultTextBox().setString(Messages.getString("KERAHATTXT"));
                return;
            }
        } else if (displayable == prayerCanvas) {
            // Prayer Times Canvas
            if (command == hideCmd) {
                // The MIDlet only goes to the background; the refresh timer and the notifier keep
                // running.
                switchDisplayable(null, null);
                return;
            }

            if (command == menuCmd) {
                switchDisplayable(null, getSecenekler());
                return;
            }
        } else if (displayable == settingsList) {
            // Settings List
            if (command == List.SELECT_COMMAND) {
                seceneklerAction();
                return;
            }

            if (command == backCmd) {
                switchDisplayable(null, getSCanvas());
                return;
            }

            if (command == exitCmd) {
                exitMIDlet();
                return;
            }
        } else if (displayable == calcParamForm) {
            // Calculation Parameters
            if (command == backCmd) {
                switchDisplayable(null, getSecenekler());
                return;
            }

            if (command == helpCmd) {
                switchDisplayable(null, getDefaultTextBox());
                getDefaultTextBox().setString(Messages.getString("CALCULATIONTXT"));
                return;
            }

            if (command == saveCmd) {
                // Every argument is parsed before setValues is called. Byte.parseByte throws
                // NumberFormatException for an empty field or for a value outside -128..127, such
                // as a temkin of 200. Short.parseShort does the same for altitude outside
                // -32768..32767. In each case calcMethod stays unchanged.
                calcMethod.setValues(
                    Byte.parseByte(getTemkinImsakTxtFld().getString()),
                    Byte.parseByte(getTemkinGunesTxtFld().getString()),
                    Byte.parseByte(getTemkinOgleTxtFld().getString()),
                    Byte.parseByte(getTemkinAsrTxtFld().getString()),
                    Byte.parseByte(getTemkinMagribTxtFld().getString()),
                    Byte.parseByte(getTemkinYatsiTxtFld().getString()),
                    Double.parseDouble(getDawnAngleTxtFld().getString()),
                    Double.parseDouble(getDuskAngleTxtFld().getString()),
                    Short.parseShort(getAltitudeTxtFld().getString()),
                    (byte) getSectChoiceGrp().getSelectedIndex()
                );

                // save stores the values; the recalculation that follows uses the in-memory
                // calcMethod that setValues just filled.
                calcMethod.save();
                stopNotifier();
                calcPrayerTimes();
                updateCanvas();
                startNotifier();
                switchDisplayable(getAlert(), getSCanvas());
                return;
            }
        } else if (displayable == townForm) {
            // Town Selection Form
            if (command == backCmd) {
                switchDisplayable(null, getCityForm());
                return;
            }

            if (command == forwardCmd) {
                // getCitySelectForm builds the location, latitude, longitude and time zone fields
                // on first use, so they exist before the setString calls below.
                switchDisplayable(null, getCitySelectForm());
                locationFld.setString(locationData.getTownName(townGrp.getSelectedIndex()));

                latitudeFld.setString(locationData.getLatitude(townGrp.getSelectedIndex()) + "");
                longitudeFld.setString(locationData.getLongitude(townGrp.getSelectedIndex()) + "");
                // The zone comes from the country row, found by the country index, while the name
                // and coordinates come from the town row.
                timeZoneFld.setString(locationData.getTimeZone(countryGrp.getSelectedIndex()) + "");
                return;
            }
        } else if (displayable == warningForm) {
            // Warning Settings Form
            if (command == backCmd) {
                switchDisplayable(null, getSecenekler());
                return;
            }

            if (command == helpCmd) {
                switchDisplayable(null, getDefaultTextBox());
                getDefaultTextBox().setString(Messages.getString("PLAYAZAN"));
                return;
            }

            if (command == saveCmd) {
                // All six parses run before setEarlyWarnings. A blank or out-of-range field throws
                // NumberFormatException, and nothing is stored.
                warningSettings.setEarlyWarnings(
                    Byte.parseByte(imsakEWFld.getString()),
                    Byte.parseByte(gunesEWFld.getString()),
                    Byte.parseByte(ogleEWFld.getString()),
                    Byte.parseByte(ikindiEWFld.getString()),
                    Byte.parseByte(aksamEWFld.getString()),
                    Byte.parseByte(yatsiEWFld.getString())
                );

                // Each popup index from 0 to 10 is stored as that prayer's warning type.
                warningSettings.setWarningTypes(
                    (byte) imsakWarnGrp.getSelectedIndex(),
                    (byte) gunesWarnGrp.getSelectedIndex(),
                    (byte) ogleWarnGrp.getSelectedIndex(),
                    (byte) ikindiWarnGrp.getSelectedIndex(),
                    (byte) aksamWarnGrp.getSelectedIndex(),
                    (byte) yatsiWarnGrp.getSelectedIndex()
                );

                // The gauge value of 0..100 fits a byte unchanged; save then stores all three
                // groups of values.
                warningSettings.volume = (byte) volumeGauge.getValue();
                warningSettings.save();
                stopNotifier();
                calcPrayerTimes();
                updateCanvas();
                startNotifier();
                switchDisplayable(getAlert(), getSCanvas());
                return;
            }
        }
    }

    /**
     * Returns the settings list.
     */
    public javax.microedition.lcdui.List getSecenekler() {
        // Built once. Entries are appended in the same order that seceneklerAction checks them,
        // although dispatch there goes by text.
        if (settingsList == null) {
            settingsList = new javax.microedition.lcdui.List(Messages.getString("PROPERTIES"), javax.microedition.lcdui.Choice.IMPLICIT);
            settingsList.append(Messages.getString("SELECTCITY"), null);
            settingsList.append(Messages.getString("QIBLADIRECTION"), null);
            settingsList.append(Messages.getString("KERAHAT"), null);
            settingsList.append(Messages.getString("WARNINGTYPE"), null);
            settingsList.append(Messages.getString("CALCULATIONMETHOD"), null);
            settingsList.append(Messages.getString("EXITWAUTO"), null);
            settingsList.append(Messages.getString("ABOUT"), null);
            settingsList.addCommand(getBackCommand());
            settingsList.addCommand(getExitCommand());
            settingsList.setCommandListener(this);
            // The array has exactly seven flags, one per entry. MIDP selects the first entry of an
            // implicit list when no flag is true.
            settingsList.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false});
        }
        return settingsList;
    }

    /**
     * Handles selection from the settings list.
     */
    public void seceneklerAction() {
        String selected;

        // Dispatch compares the entry's text with the same Messages keys used to build the list.
        // If two keys gave the same text, the earlier branch below would always win.
        selected = getSecenekler().getString(getSecenekler().getSelectedIndex());

        if (selected != null) {
            if (selected.equals(Messages.getString("SELECTCITY"))) {
                switchDisplayable(null, getCountryForm());
                return;
            }

            if (selected.equals(Messages.getString("QIBLADIRECTION"))) {
                // A new QiblaCalc takes the current clock, so each visit shows positions as of
                // now. The canvas only reads qiblaCalc when first built, hence the sky assignment
                // after the switch.
                qiblaCalc = new QiblaCalc(coordinates, Calendar.getInstance(), timeZoneOffset);
                switchDisplayable(null, getCompassCanvas());
                compassCanvas.sky = qiblaCalc;
                compassCanvas.cityName = settings.cityName;
                return;
            }

            if (selected.equals(Messages.getString("KERAHAT"))) {
                // Kerahat times, the day header and sky info are rebuilt from the coordinates and
                // day number of the last calcPrayerTimes, so they belong to the same day as the
                // shown prayer times.
                kerahatTimes = new KerahatTimes(coordinates, julianDay);
                dayCalc = new DayCalc(julianDay);
                qiblaCalc = new QiblaCalc(coordinates, Calendar.getInstance(), timeZoneOffset);
                switchDisplayable(null, getKerahatCanvas());
                // The fourth value is asrAlternateTime whatever asr sect is chosen.
                kerahatCanvas.setValues(
                    kerahatTimes.getIsrak(10),
                    kerahatTimes.getIstiva(),
                    kerahatTimes.getIsfirar(),
                    asrAlternateTime
                );
                kerahatCanvas.info = qiblaCalc;
                kerahatCanvas.setFontSize(settings.fontSize);
                kerahatCanvas.header = dayCalc;
                return;
            }

            if (selected.equals(Messages.getString("WARNINGTYPE"))) {
                // The form is shown first because getWarningForm creates the fields and groups
                // written below. A fresh WarningSettings is loaded on each visit, so the form
                // shows the stored values.
                switchDisplayable(null, getWarningForm());
                warningSettings = new WarningSettings();
                warningSettings.load();
                getImsakEWTxtFld().setString(warningSettings.imsakEarly + "");
                getGunesEWTxtFld().setString(warningSettings.gunesEarly + "");
                getOgleEWTxtFld().setString(warningSettings.ogleEarly + "");
                getIkindiEWTxtFld().setString(warningSettings.ikindiEarly + "");
                getAksamEWTxtFld().setString(warningSettings.aksamEarly + "");
                getYatsiEWTxtFld().setString(warningSettings.yatsiEarly + "");

                // Each stored warning type must be an index from 0 to 10; setSelectedIndex throws
                // IndexOutOfBoundsException otherwise.
                getImsakWarnGrp().setSelectedIndex(warningSettings.imsakWarning, true);
                getGunesWarnGrp().setSelectedIndex(warningSettings.gunesWarning, true);
                getOgleWarnGrp().setSelectedIndex(warningSettings.ogleWarning, true);
                getIkindiWarnGrp().setSelectedIndex(warningSettings.ikindiWarning, true);
                getAksamWarnGrp().setSelectedIndex(warningSettings.aksamWarning, true);
                getYatsiWarnGrp().setSelectedIndex(warningSettings.yatsiWarning, true);

                // Gauge.setValue clamps a stored volume outside 0..100 into that range.
                getVolumeGauge().setValue(warningSettings.volume);
                return;
            }

            if (selected.equals(Messages.getString("CALCULATIONMETHOD"))) {
                // Reloaded from storage on each visit. The choice group is created by
                // getCalculationMethod inside the switch before its index is set.
                calcMethod = new CalculationMethod();
                calcMethod.load();
                switchDisplayable(null, getCalculationMethod());
                // mode must lie in 0..6 to match the seven entries of the group.
                calcMethodGrp.setSelectedIndex(calcMethod.mode, true);
                return;
            }

            if (selected.equals(Messages.getString("EXITWAUTO"))) {
                // registerAlarm asks the MIDP push registry to launch this MIDlet class again at
                // the given time. Both checked exceptions are only printed, and the MIDlet exits
                // either way.
                try {
                    long alarmTime = System.currentTimeMillis() +
                        (long) (prayerCanvas.getHoursLeft(Calendar.getInstance()) * 59.0 * 60.0 * 1000.0);
                    PushRegistry.registerAlarm(getClass().getName(), alarmTime);
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                exitMIDlet();
                return;
            }

            if (selected.equals(Messages.getString("ABOUT"))) {
                // The text box is shown first and filled afterwards.
                switchDisplayable(null, getDefaultTextBox());
                getDefaultTextBox().setString(Messages.getString("ABOUTTXT"));
                getDefaultTextBox().setTitle(Messages.getString("HELPELEMENT"));
            }
        }
    }

    /**
     * Returns the compass canvas for Qibla direction.
     */
    public SkyCanvas getCompassCanvas() {
        if (compassCanvas == null) {
            compassCanvas = new SkyCanvas();
            compassCanvas.setTitle(Messages.getString("QIBLADIRECTION"));
            compassCanvas.addCommand(getBackCommand());
            compassCanvas.addCommand(getMoonInfoCommand());
            compassCanvas.addCommand(getHelpCommand());
            compassCanvas.setCommandListener(this);
            // At creation sky is whatever qiblaCalc holds at that moment; seceneklerAction assigns
            // it again on every visit.
            compassCanvas.sky = qiblaCalc;
        }
        return compassCanvas;
    }

    /**
     * Returns the main prayer times canvas.
     */
    public PrayerCanvas getSCanvas() {
        if (prayerCanvas == null) {
            prayerCanvas = new PrayerCanvas();
            prayerCanvas.setTitle(Messages.getString("PRAYERTIMES"));
            prayerCanvas.addCommand(getMenuCommand1());
            prayerCanvas.addCommand(getHideCommand());
            prayerCanvas.setCommandListener(this);
            // The canvas takes the times only here at construction. Later changes go through
            // updateCanvas, which needs this canvas to exist already.
            prayerCanvas.setTimes(fajrTime, sunriseTime, dhuhrTime, asrTime, maghribTime, ishaTime);
            prayerCanvas.cityName = settings.cityName;
            prayerCanvas.setFontSize(settings.fontSize);
        }
        return prayerCanvas;
    }

    /**
     * Returns the menu command.
     */
    public Command getMenuCommand1() {
        if (menuCmd == null) {
            // Each command is created once and shared by every screen that adds it.
            menuCmd = new Command(Messages.getString("MENU"), Command.SCREEN, 0);
        }
        return menuCmd;
    }

    /**
     * Returns the back command.
     */
    public Command getBackCommand() {
        if (backCmd == null) {
            // Because backCmd is one shared object, commandAction must check the source screen to
            // decide where Back leads.
            backCmd = new Command(Messages.getString("BACKCOMMAND2"), Command.BACK, 0);
        }
        return backCmd;
    }

    /**
     * Returns the city selection form.
     */
    public Form getCitySelectForm() {
        if (citySelectForm == null) {
            // Building the items calls the group getters that read settings, so settings must be
            // loaded before this form is first requested.
            citySelectForm = new Form(Messages.getString("SELECTCITY"), new Item[]{
                getLocationTxtFld(),
                getLatitudeTxtFld(),
                getLongTxtFld(),
                getTimeZoneTxtFld(),
                getTimeZoneSrcGrp(),
                getDayLightSavingGrp(),
                getFontSizeGrp(),
                getStringItem()
            });
            citySelectForm.addCommand(getSaveCmd());
            citySelectForm.addCommand(getBackCommand());
            citySelectForm.addCommand(getHelpCommand());
            citySelectForm.setCommandListener(this);
        }
        return citySelectForm;
    }

    /**
     * Returns the warning settings form.
     */
    public Form getWarningForm() {
        if (warningForm == null) {
            // Items alternate each prayer's warning type and its early-warning field, in
            // fajr-to-isha order, with the volume gauge last.
            warningForm = new Form(Messages.getString("WARNINGSETTING"), new Item[]{
                getImsakWarnGrp(),
                getImsakEWTxtFld(),
                getGunesWarnGrp(),
                getGunesEWTxtFld(),
                getOgleWarnGrp(),
                getOgleEWTxtFld(),
                getIkindiWarnGrp(),
                getIkindiEWTxtFld(),
                getAksamWarnGrp(),
                getAksamEWTxtFld(),
                getYatsiWarnGrp(),
                getYatsiEWTxtFld(),
                getVolumeGauge()
            });
            warningForm.addCommand(getBackCommand());
            warningForm.addCommand(getSaveCmd());
            warningForm.addCommand(getHelpCommand());
            warningForm.setCommandListener(this);
        }
        return warningForm;
    }

    /**
     * Returns the calculation parameters form.
     */
    public Form getSetCalcParam() {
        if (calcParamForm == null) {
            // The angle fields come first, then altitude and sect, then the six temkin fields in
            // prayer order.
            calcParamForm = new Form(Messages.getString("CALCULATION"), new Item[]{
                getDawnAngleTxtFld(),
                getDuskAngleTxtFld(),
                getAltitudeTxtFld(),
                getSectChoiceGrp(),
                getTemkinImsakTxtFld(),
                getTemkinGunesTxtFld(),
                getTemkinOgleTxtFld(),
                getTemkinAsrTxtFld(),
                getTemkinMagribTxtFld(),
                getTemkinYatsiTxtFld()
            });
            calcParamForm.addCommand(getBackCommand());
            calcParamForm.addCommand(getSaveCmd());
            calcParamForm.addCommand(getHelpCommand());
            calcParamForm.setCommandListener(this);
        }
        return calcParamForm;
    }

    /**
     * Returns the dawn angle text field.
     */
    public TextField getDawnAngleTxtFld() {
        if (dawnAngleFld == null) {
            // Angle fields start uneditable with placeholder text. The forward command overwrites
            // them from calcMethod, and mode 6 makes them editable.
            dawnAngleFld = new TextField(Messages.getString("DAWNANGLE"), "-17", 32, TextField.DECIMAL | TextField.UNEDITABLE);
        }
        return dawnAngleFld;
    }

    /**
     * Returns the dusk angle text field.
     */
    public TextField getDuskAngleTxtFld() {
        if (duskAngleFld == null) {
            duskAngleFld = new TextField(Messages.getString("DUSKANGLE"), "-18", 32, TextField.DECIMAL | TextField.UNEDITABLE);
        }
        return duskAngleFld;
    }

    /**
     * Returns the Asr calculation method selection.
     */
    public ChoiceGroup getSectChoiceGrp() {
        if (sectGrp == null) {
            // Index 0, the first entry, is saved as asrSect 0, the only value for which
            // calcPrayerTimes uses asrAt.
            sectGrp = new ChoiceGroup(Messages.getString("SECTFORASR"), Choice.POPUP);
            sectGrp.append(Messages.getString("SAFIMETHOD"), null);
            sectGrp.append(Messages.getString("HANEFIMETHOD"), null);
            // With no flag set, MIDP selects the first element of a popup group.
            sectGrp.setSelectedFlags(new boolean[]{false, false});
            sectGrp.setFont(0, Font.getDefaultFont());
            sectGrp.setFont(1, Font.getDefaultFont());
        }
        return sectGrp;
    }

    /**
     * Returns the Fajr temkin text field.
     */
    public TextField getTemkinImsakTxtFld() {
        if (temkinImsakFld == null) {
            // NUMERIC still accepts a leading minus sign, so negative temkins such as the -2
            // default can be typed. On save, the value must fit a byte.
            temkinImsakFld = new TextField(Messages.getString("FAJRTEMKIN"), "-2", 32, TextField.NUMERIC);
        }
        return temkinImsakFld;
    }

    /**
     * Returns the Sunrise temkin text field.
     */
    public TextField getTemkinGunesTxtFld() {
        if (temkinGunesFld == null) {
            // Starts empty; the forward command fills it from calcMethod when the form opens.
            temkinGunesFld = new TextField(Messages.getString("SUNRISETEMKIN"), null, 32, TextField.NUMERIC);
        }
        return temkinGunesFld;
    }

    /**
     * Returns the Zuhr (Dhuhr) temkin text field.
     */
    public TextField getTemkinOgleTxtFld() {
        if (temkinOgleFld == null) {
            temkinOgleFld = new TextField(Messages.getString("ZUHRTEMKIN"), null, 32, TextField.NUMERIC);
        }
        return temkinOgleFld;
    }

    /**
     * Returns the Asr temkin text field.
     */
    public TextField getTemkinAsrTxtFld() {
        if (temkinAsrFld == null) {
            temkinAsrFld = new TextField(Messages.getString("ASRTEMKIN"), null, 32, TextField.NUMERIC);
        }
        return temkinAsrFld;
    }

    /**
     * Returns the Maghrib temkin text field.
     */
    public TextField getTemkinMagribTxtFld() {
        if (temkinMagribFld == null) {
            temkinMagribFld = new TextField(Messages.getString("MAGRIBTEMKIN"), null, 32, TextField.NUMERIC);
        }
        return temkinMagribFld;
    }

    /**
     * Returns the Isha temkin text field.
     */
    public TextField getTemkinYatsiTxtFld() {
        if (temkinYatsiFld == null) {
            temkinYatsiFld = new TextField(Messages.getString("ISHATEMKIN"), null, 32, TextField.NUMERIC);
        }
        return temkinYatsiFld;
    }

    /**
     * Returns the Fajr warning type choice group.
     */
    public ChoiceGroup getImsakWarnGrp() {
        if (imsakWarnGrp == null) {
            // Eleven entries, indexes 0 to 10, match the eleven-element flags array and the eleven
            // setFont calls. setSelectedFlags throws IllegalArgumentException if the array is
            // shorter than the entry count, so adding an entry needs the array extended too.
            imsakWarnGrp = new ChoiceGroup(Messages.getString("IMSAK"), Choice.POPUP);
            imsakWarnGrp.append(Messages.getString("NONE"), null);
            imsakWarnGrp.append(Messages.getString("WARNING"), null);
            imsakWarnGrp.append(Messages.getString("TONE"), null);
            imsakWarnGrp.append(Messages.getString("MESSAGE"), null);
            imsakWarnGrp.append(Messages.getString("BIRDCHIRP"), null);
            imsakWarnGrp.append(Messages.getString("VIBRATION"), null);
            imsakWarnGrp.append(Messages.getString("FLASHLIGHT"), null);
            imsakWarnGrp.append(Messages.getString("AZAN"), null);
            imsakWarnGrp.append(Messages.getString("WARNALL"), null);
            imsakWarnGrp.append(Messages.getString("SPECIALFILE"), null);
            imsakWarnGrp.append(Messages.getString("FAJRAZAN"), null);
            imsakWarnGrp.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false, false, false, false});
            imsakWarnGrp.setFont(0, Font.getDefaultFont());
            imsakWarnGrp.setFont(1, Font.getDefaultFont());
            imsakWarnGrp.setFont(2, Font.getDefaultFont());
            imsakWarnGrp.setFont(3, Font.getDefaultFont());
            imsakWarnGrp.setFont(4, Font.getDefaultFont());
            imsakWarnGrp.setFont(5, Font.getDefaultFont());
            imsakWarnGrp.setFont(6, Font.getDefaultFont());
            imsakWarnGrp.setFont(7, Font.getDefaultFont());
            imsakWarnGrp.setFont(8, Font.getDefaultFont());
            imsakWarnGrp.setFont(9, Font.getDefaultFont());
            imsakWarnGrp.setFont(10, Font.getDefaultFont());
        }
        return imsakWarnGrp;
    }

    /**
     * Returns the Sunrise warning type choice group.
     */
    public ChoiceGroup getGunesWarnGrp() {
        if (gunesWarnGrp == null) {
            // Same layout as the fajr group, with the sunrise azan entry at index 10.
            gunesWarnGrp = new ChoiceGroup(Messages.getString("GUNES"), Choice.POPUP);
            gunesWarnGrp.append(Messages.getString("NONE"), null);
            gunesWarnGrp.append(Messages.getString("WARNING"), null);
            gunesWarnGrp.append(Messages.getString("TONE"), null);
            gunesWarnGrp.append(Messages.getString("MESSAGE"), null);
            gunesWarnGrp.append(Messages.getString("BIRDCHIRP"), null);
            gunesWarnGrp.append(Messages.getString("VIBRATION"), null);
            gunesWarnGrp.append(Messages.getString("FLASHLIGHT"), null);
            gunesWarnGrp.append(Messages.getString("AZAN"), null);
            gunesWarnGrp.append(Messages.getString("WARNALL"), null);
            gunesWarnGrp.append(Messages.getString("SPECIALFILE"), null);
            gunesWarnGrp.append(Messages.getString("SUNRISEAZAN"), null);
            gunesWarnGrp.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false, false, false, false});
            gunesWarnGrp.setFont(0, Font.getDefaultFont());
            gunesWarnGrp.setFont(1, Font.getDefaultFont());
            gunesWarnGrp.setFont(2, Font.getDefaultFont());
            gunesWarnGrp.setFont(3, Font.getDefaultFont());
            gunesWarnGrp.setFont(4, Font.getDefaultFont());
            gunesWarnGrp.setFont(5, Font.getDefaultFont());
            gunesWarnGrp.setFont(6, Font.getDefaultFont());
            gunesWarnGrp.setFont(7, Font.getDefaultFont());
            gunesWarnGrp.setFont(8, Font.getDefaultFont());
            gunesWarnGrp.setFont(9, Font.getDefaultFont());
            gunesWarnGrp.setFont(10, Font.getDefaultFont());
        }
        return gunesWarnGrp;
    }

    /**
     * Returns the Dhuhr warning type choice group.
     */
    public ChoiceGroup getOgleWarnGrp() {
        if (ogleWarnGrp == null) {
            // Same layout as the fajr group, with the dhuhr azan entry at index 10.
            ogleWarnGrp = new ChoiceGroup(Messages.getString("OGLE"), Choice.POPUP);
            ogleWarnGrp.append(Messages.getString("NONE"), null);
            ogleWarnGrp.append(Messages.getString("WARNING"), null);
            ogleWarnGrp.append(Messages.getString("TONE"), null);
            ogleWarnGrp.append(Messages.getString("MESSAGE"), null);
            ogleWarnGrp.append(Messages.getString("BIRDCHIRP"), null);
            ogleWarnGrp.append(Messages.getString("VIBRATION"), null);
            ogleWarnGrp.append(Messages.getString("FLASHLIGHT"), null);
            ogleWarnGrp.append(Messages.getString("AZAN"), null);
            ogleWarnGrp.append(Messages.getString("WARNALL"), null);
            ogleWarnGrp.append(Messages.getString("SPECIALFILE"), null);
            ogleWarnGrp.append(Messages.getString("ZUHRAZAN"), null);
            ogleWarnGrp.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false, false, false, false});
            ogleWarnGrp.setFont(0, Font.getDefaultFont());
            ogleWarnGrp.setFont(1, Font.getDefaultFont());
            ogleWarnGrp.setFont(2, Font.getDefaultFont());
            ogleWarnGrp.setFont(3, Font.getDefaultFont());
            ogleWarnGrp.setFont(4, Font.getDefaultFont());
            ogleWarnGrp.setFont(5, Font.getDefaultFont());
            ogleWarnGrp.setFont(6, Font.getDefaultFont());
            ogleWarnGrp.setFont(7, Font.getDefaultFont());
            ogleWarnGrp.setFont(8, Font.getDefaultFont());
            ogleWarnGrp.setFont(9, Font.getDefaultFont());
            ogleWarnGrp.setFont(10, Font.getDefaultFont());
        }
        return ogleWarnGrp;
    }

    /**
     * Returns the Asr warning type choice group.
     */
    public ChoiceGroup getIkindiWarnGrp() {
        if (ikindiWarnGrp == null) {
            // Same layout as the fajr group, with the asr azan entry at index 10.
            ikindiWarnGrp = new ChoiceGroup(Messages.getString("IKINDI"), Choice.POPUP);
            ikindiWarnGrp.append(Messages.getString("NONE"), null);
            ikindiWarnGrp.append(Messages.getString("WARNING"), null);
            ikindiWarnGrp.append(Messages.getString("TONE"), null);
            ikindiWarnGrp.append(Messages.getString("MESSAGE"), null);
            ikindiWarnGrp.append(Messages.getString("BIRDCHIRP"), null);
            ikindiWarnGrp.append(Messages.getString("VIBRATION"), null);
            ikindiWarnGrp.append(Messages.getString("FLASHLIGHT"), null);
            ikindiWarnGrp.append(Messages.getString("AZAN"), null);
            ikindiWarnGrp.append(Messages.getString("WARNALL"), null);
            ikindiWarnGrp.append(Messages.getString("SPECIALFILE"), null);
            ikindiWarnGrp.append(Messages.getString("ASRAZAN"), null);
            ikindiWarnGrp.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false, false, false, false});
            ikindiWarnGrp.setFont(0, Font.getDefaultFont());
            ikindiWarnGrp.setFont(1, Font.getDefaultFont());
            ikindiWarnGrp.setFont(2, Font.getDefaultFont());
            ikindiWarnGrp.setFont(3, Font.getDefaultFont());
            ikindiWarnGrp.setFont(4, Font.getDefaultFont());
            ikindiWarnGrp.setFont(5, Font.getDefaultFont());
            ikindiWarnGrp.setFont(6, Font.getDefaultFont());
            ikindiWarnGrp.setFont(7, Font.getDefaultFont());
            ikindiWarnGrp.setFont(8, Font.getDefaultFont());
            ikindiWarnGrp.setFont(9, Font.getDefaultFont());
            ikindiWarnGrp.setFont(10, Font.getDefaultFont());
        }
        return ikindiWarnGrp;
    }

    /**
     * Returns the Fajr early warning text field.
     */
    public TextField getImsakEWTxtFld() {
        if (imsakEWFld == null) {
            // The label joins the prayer name and the early-warning text. The default of 0 is
            // replaced by the stored value before the form is seen.
            imsakEWFld = new TextField(Messages.getString("IMSAK") + Messages.getString("EARLYWARNING"), "0", 32, TextField.NUMERIC);
        }
        return imsakEWFld;
    }

    /**
     * Returns the Sunrise early warning text field.
     */
    public TextField getGunesEWTxtFld() {
        if (gunesEWFld == null) {
            // Defaults to 45 while the other early-warning fields start at 0 or empty.
            // seceneklerAction overwrites all six with stored values.
            gunesEWFld = new TextField(Messages.getString("GUNES") + Messages.getString("EARLYWARNING"), "45", 32, TextField.NUMERIC);
        }
        return gunesEWFld;
    }

    /**
     * Returns the Dhuhr early warning text field.
     */
    public TextField getOgleEWTxtFld() {
        if (ogleEWFld == null) {
            ogleEWFld = new TextField(Messages.getString("OGLE") + Messages.getString("EARLYWARNING"), "0", 32, TextField.NUMERIC);
        }
        return ogleEWFld;
    }

    /**
     * Returns the Asr early warning text field.
     */
    public TextField getIkindiEWTxtFld() {
        if (ikindiEWFld == null) {
            ikindiEWFld = new TextField(Messages.getString("IKINDI") + Messages.getString("EARLYWARNING"), null, 32, TextField.NUMERIC);
        }
        return ikindiEWFld;
    }

    /**
     * Returns the Maghrib early warning text field.
     */
    public TextField getAksamEWTxtFld() {
        if (aksamEWFld == null) {
            aksamEWFld = new TextField(Messages.getString("AKSAM") + Messages.getString("EARLYWARNING"), null, 32, TextField.NUMERIC);
        }
        return aksamEWFld;
    }

    /**
     * Returns the Isha early warning text field.
     */
    public TextField getYatsiEWTxtFld() {
        if (yatsiEWFld == null) {
            yatsiEWFld = new TextField(Messages.getString("YATSI") + Messages.getString("EARLYWARNING"), null, 32, TextField.NUMERIC);
        }
        return yatsiEWFld;
    }

    /**
     * Returns the time zone source selection choice group.
     */
    public ChoiceGroup getTimeZoneSrcGrp() {
        if (timeZoneSourceGrp == null) {
            // The system entry is the default, and a non-zero stored source switches to the manual
            // entry. The stored value is read only here, once.
            timeZoneSourceGrp = new ChoiceGroup(Messages.getString("TIMEZONESOURCE"), Choice.EXCLUSIVE);
            timeZoneSourceGrp.append(Messages.getString("SYSTEMELEMENT"), null);
            timeZoneSourceGrp.append(Messages.getString("MANUALELEMENT"), null);
            timeZoneSourceGrp.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
            timeZoneSourceGrp.setSelectedFlags(new boolean[]{true, false});
            timeZoneSourceGrp.setFont(0, Font.getDefaultFont());
            timeZoneSourceGrp.setFont(1, Font.getDefaultFont());

            if (settings.timeZoneSource != 0) {
                timeZoneSourceGrp.setSelectedFlags(new boolean[]{false, true});
            }
        }
        return timeZoneSourceGrp;
    }

    /**
     * Returns the default text box for displaying help and information.
     */
    public TextBox getDefaultTextBox() {
        if (defaultTextBox == null) {
            // Capacity is 1000 characters; setString with longer text throws
            // IllegalArgumentException.
            defaultTextBox = new TextBox(Messages.getString("HELPELEMENT"), "", 1000, TextField.ANY);
            defaultTextBox.addCommand(getBackCommand());
            defaultTextBox.setCommandListener(this);
        }
        return defaultTextBox;
    }

    /**
     * Returns the moon info command.
     */
    public Command getMoonInfoCommand() {
        if (moonInfoCmd == null) {
            // Offered only on the compass canvas, where commandAction builds the moon and Qibla
            // text.
            moonInfoCmd = new Command(Messages.getString("MOONINFO"), Command.ITEM, 0);
        }
        return moonInfoCmd;
    }

    /**
     * Returns the Maghrib warning type choice group.
     */
    public ChoiceGroup getAksamWarnGrp() {
        if (aksamWarnGrp == null) {
            aksamWarnGrp = new ChoiceGroup(Messages.getString("AKSAM"), Choice.POPUP);
            aksamWarnGrp.append(Messages.getString("NONE"), null);
            aksamWarnGrp.append(Messages.getString("WARNING"), null);
            aksamWarnGrp.append(Messages.getString("TONE"), null);
            aksamWarnGrp.append(Messages.getString("MESSAGE"), null);
            aksamWarnGrp.append(Messages.getString("BIRDCHIRP"), null);
            aksamWarnGrp.append(Messages.getString("VIBRATION"), null);
            aksamWarnGrp.append(Messages.getString("FLASHLIGHT"), null);
            aksamWarnGrp.append(Messages.getString("AZAN"), null);
            aksamWarnGrp.append(Messages.getString("WARNALL"), null);
            aksamWarnGrp.append(Messages.getString("SPECIALFILE"), null);
            aksamWarnGrp.append(Messages.getString("MAGRIBAZAN"), null);
            aksamWarnGrp.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false, false, false, false});
            aksamWarnGrp.setFont(0, Font.getDefaultFont());
            aksamWarnGrp.setFont(1, Font.getDefaultFont());
            aksamWarnGrp.setFont(2, Font.getDefaultFont());
            aksamWarnGrp.setFont(3, Font.getDefaultFont());
            aksamWarnGrp.setFont(4, Font.getDefaultFont());
            aksamWarnGrp.setFont(5, Font.getDefaultFont());
            aksamWarnGrp.setFont(6, Font.getDefaultFont());
            aksamWarnGrp.setFont(7, Font.getDefaultFont());
            aksamWarnGrp.setFont(8, Font.getDefaultFont());
            aksamWarnGrp.setFont(9, Font.getDefaultFont());
            aksamWarnGrp.setFont(10, Font.getDefaultFont());
        }
        return aksamWarnGrp;
    }

    /**
     * Returns the Isha warning type choice group.
     */
    public ChoiceGroup getYatsiWarnGrp() {
        if (yatsiWarnGrp == null) {
            yatsiWarnGrp = new ChoiceGroup(Messages.getString("YATSI"), Choice.POPUP);
            yatsiWarnGrp.append(Messages.getString("NONE"), null);
            yatsiWarnGrp.append(Messages.getString("WARNING"), null);
            yatsiWarnGrp.append(Messages.getString("TONE"), null);
            yatsiWarnGrp.append(Messages.getString("MESSAGE"), null);
            yatsiWarnGrp.append(Messages.getString("BIRDCHIRP"), null);
            yatsiWarnGrp.append(Messages.getString("VIBRATION"), null);
            yatsiWarnGrp.append(Messages.getString("FLASHLIGHT"), null);
            yatsiWarnGrp.append(Messages.getString("AZAN"), null);
            yatsiWarnGrp.append(Messages.getString("WARNALL"), null);
            yatsiWarnGrp.append(Messages.getString("SPECIALFILE"), null);
            yatsiWarnGrp.append(Messages.getString("ISHAAZAN"), null);
            yatsiWarnGrp.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false, false, false, false});
            yatsiWarnGrp.setFont(0, Font.getDefaultFont());
            yatsiWarnGrp.setFont(1, Font.getDefaultFont());
            yatsiWarnGrp.setFont(2, Font.getDefaultFont());
            yatsiWarnGrp.setFont(3, Font.getDefaultFont());
            yatsiWarnGrp.setFont(4, Font.getDefaultFont());
            yatsiWarnGrp.setFont(5, Font.getDefaultFont());
            yatsiWarnGrp.setFont(6, Font.getDefaultFont());
            yatsiWarnGrp.setFont(7, Font.getDefaultFont());
            yatsiWarnGrp.setFont(8, Font.getDefaultFont());
            yatsiWarnGrp.setFont(9, Font.getDefaultFont());
            yatsiWarnGrp.setFont(10, Font.getDefaultFont());
        }
        return yatsiWarnGrp;
    }

    /**
     * Returns the save command.
     */
    public Command getSaveCmd() {
        if (saveCmd == null) {
            // The same Save command serves the city, warning and parameter forms; commandAction
            // tells them apart by source screen.
            saveCmd = new Command(Messages.getString("SAVECOMMAND1"), Command.ITEM, 0);
        }
        return saveCmd;
    }

    /**
     * Returns the alert.
     */
    public Alert getAlert() {
        if (alert == null) {
            // FOREVER keeps the alert up until the user dismisses it, and then the screen passed
            // with it appears.
            alert = new Alert("alert", Messages.getString("SAVEDMESSAGE"), null, AlertType.CONFIRMATION);
            alert.setTimeout(Alert.FOREVER);
        }
        return alert;
    }

    /**
     * Returns the exit (hide) command.
     */
    public Command getHideCommand() {
        if (hideCmd == null) {
            // Despite its EXIT type, commandAction only backgrounds the MIDlet for this command.
            // The settings list's exitCmd is the one that ends it.
            hideCmd = new Command(Messages.getString("HIDE"), Command.EXIT, 0);
        }
        return hideCmd;
    }

    /**
     * Returns the Kerahat (Forbidden times) canvas.
     */
    public KerahatCanvas getKerahatCanvas() {
        if (kerahatCanvas == null) {
            // Its values, font size, sky info and header are set by seceneklerAction after each
            // switch, not here.
            kerahatCanvas = new KerahatCanvas();
            kerahatCanvas.setTitle(Messages.getString("KERAHAT"));
            kerahatCanvas.addCommand(getBackCommand());
            kerahatCanvas.addCommand(getHelpCommand());
            kerahatCanvas.setCommandListener(this);
        }
        return kerahatCanvas;
    }

    /**
     * Returns the altitude text field.
     */
    public TextField getAltitudeTxtFld() {
        if (altitudeFld == null) {
            // Parsed with Short.parseShort on save. calcPrayerTimes takes its square root for the
            // sunrise and maghrib angles.
            altitudeFld = new TextField(Messages.getString("ALTITUDE"), null, 32, TextField.NUMERIC);
        }
        return altitudeFld;
    }

    /**
     * Returns the volume gauge.
     */
    public Gauge getVolumeGauge() {
        if (volumeGauge == null) {
            // Interactive gauge: maximum 100, starting at 50 until seceneklerAction sets the
            // stored volume.
            volumeGauge = new Gauge(Messages.getString("VOLUMELEVEL"), true, 100, 50);
        }
        return volumeGauge;
    }

    /**
     * Returns the day light saving time choice group.
     */
    public ChoiceGroup getDayLightSavingGrp() {
        if (dstGrp == null) {
            // One entry. The all-false flags are immediately replaced by the stored dst flag,
            // which is read only once, at construction.
            dstGrp = new ChoiceGroup(Messages.getString("DAYLIGHTSAVING"), Choice.MULTIPLE);
            dstGrp.append(Messages.getString("DSTON"), null);
            dstGrp.setSelectedFlags(new boolean[]{false});
            dstGrp.setFont(0, Font.getDefaultFont());
            dstGrp.setSelectedFlags(new boolean[]{settings.dst});
        }
        return dstGrp;
    }

    /**
     * Returns the font size choice group.
     */
    public ChoiceGroup getFontSizeGrp() {
        if (fontSizeGrp == null) {
            // Indexes 0 to 2 match the stored fontSize. setSelectedIndex throws
            // IndexOutOfBoundsException for a stored value outside that range.
            fontSizeGrp = new ChoiceGroup(Messages.getString("FONTSIZE"), Choice.EXCLUSIVE);
            fontSizeGrp.append(Messages.getString("SMALL"), null);
            fontSizeGrp.append(Messages.getString("MEDIUM"), null);
            fontSizeGrp.append(Messages.getString("LARGE"), null);
            fontSizeGrp.setSelectedFlags(new boolean[]{false, false, false});
            fontSizeGrp.setFont(0, Font.getDefaultFont());
            fontSizeGrp.setFont(1, Font.getDefaultFont());
            fontSizeGrp.setFont(2, Font.getDefaultFont());
            fontSizeGrp.setSelectedIndex(settings.fontSize, true);
        }
        return fontSizeGrp;
    }

    /**
     * Returns the string item for the help text.
     */
    public StringItem getStringItem() {
        if (helpItem == null) {
            // A label-less item that shows help text for the time zone source choice below the
            // fields.
            helpItem = new StringItem("", Messages.getString("HLPTZSRC"));
        }
        return helpItem;
    }

    /**
     * Returns the help command.
     */
    public Command getHelpCommand() {
        if (helpCmd == null) {
            helpCmd = new Command(Messages.getString("HELPELEMENT"), Command.HELP, 0);
        }
        return helpCmd;
    }

    /**
     * Returns the exit MIDlet command.
     */
    public Command getExitCommand() {
        if (exitCmd == null) {
            // Only the settings list carries this command, and it leads to exitMIDlet.
            exitCmd = new Command(Messages.getString("EXITCOMMAND1"), Command.EXIT, 0);
        }
        return exitCmd;
    }

    /**
     * Returns the calculation method form.
     */
    public Form getCalculationMethod() {
        if (calcMethodForm == null) {
            // Holds only the method group; forward leads to the parameter form.
            calcMethodForm = new Form(Messages.getString("CALCULATION"), new Item[]{
                getCalculationMethodGrp()
            });
            calcMethodForm.addCommand(getBackCommand());
            calcMethodForm.addCommand(getForwardCmd());
            calcMethodForm.setCommandListener(this);
        }
        return calcMethodForm;
    }

    /**
     * Returns the forward command.
     */
    public Command getForwardCmd() {
        if (forwardCmd == null) {
            forwardCmd = new Command(Messages.getString("GO"), Command.SCREEN, 0);
        }
        return forwardCmd;
    }

    /**
     * Returns the calculation method choice group.
     */
    public ChoiceGroup getCalculationMethodGrp() {
        if (calcMethodGrp == null) {
            // Indexes are the mode values: 0 is the first entry, 5 the entry under UMMUL and 6 the
            // entry under CUSTOM. calcPrayerTimes and the forward command test exactly 0, 5 and 6.
            calcMethodGrp = new ChoiceGroup(Messages.getString("CALCULATIONMETHOD"), Choice.EXCLUSIVE);
            calcMethodGrp.append(Messages.getString("DIYANET"), null);
            calcMethodGrp.append(Messages.getString("ISNA"), null);
            calcMethodGrp.append(Messages.getString("MWL"), null);
            calcMethodGrp.append(Messages.getString("EGAS"), null);
            calcMethodGrp.append(Messages.getString("KARACHI"), null);
            calcMethodGrp.append(Messages.getString("UMMUL"), null);
            calcMethodGrp.append(Messages.getString("CUSTOM"), null);
            calcMethodGrp.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false});
            calcMethodGrp.setFont(0, Font.getDefaultFont());
            calcMethodGrp.setFont(1, Font.getDefaultFont());
            calcMethodGrp.setFont(2, Font.getDefaultFont());
            calcMethodGrp.setFont(3, Font.getDefaultFont());
            calcMethodGrp.setFont(4, Font.getDefaultFont());
            calcMethodGrp.setFont(5, Font.getDefaultFont());
            calcMethodGrp.setFont(6, Font.getDefaultFont());
        }
        return calcMethodGrp;
    }

    /**
     * Returns the country selection form.
     */
    public Form getCountryForm() {
        if (countryForm == null) {
            countryForm = new Form(Messages.getString("COUNTRYGRP"), new Item[]{
                getCountryGrp()
            });
            countryForm.addCommand(getForwardCmd());
            countryForm.addCommand(getBackCommand());
            countryForm.setCommandListener(this);
        }
        return countryForm;
    }

    /**
     * Returns the country choice group.
     */
    public ChoiceGroup getCountryGrp() {
        if (countryGrp == null) {
            countryGrp = new ChoiceGroup(Messages.getString("COUNTRYGRP"), Choice.EXCLUSIVE);
            // LocationData is created here, so the country form must be built before the province
            // and town steps use locationData; the wizard order guarantees that.
            locationData = new LocationData();
            // Countries are read from the countries.csv resource into the group, and the returned
            // group replaces the field.
            countryGrp = locationData.loadCountries("countries.csv", countryGrp);
        }
        return countryGrp;
    }

    /**
     * Returns the province selection form.
     */
    public Form getCityForm() {
        if (cityForm == null) {
            cityForm = new Form(Messages.getString("PROVINCEGRP"), new Item[]{
                getCityGrp()
            });
            cityForm.addCommand(getForwardCmd());
            cityForm.addCommand(getBackCommand());
            cityForm.setCommandListener(this);
        }
        return cityForm;
    }

    /**
     * Returns the province choice group.
     */
    public ChoiceGroup getCityGrp() {
        if (cityGrp == null) {
            // Empty until the country step's forward fills it through loadProvinces.
            cityGrp = new ChoiceGroup(Messages.getString("PROVINCEGRP"), Choice.EXCLUSIVE);
        }
        return cityGrp;
    }

    /**
     * Returns the town selection form.
     */
    public Form getTownForm() {
        if (townForm == null) {
            townForm = new Form(Messages.getString("TOWNS"), new Item[]{
                getTownGrp()
            });
            townForm.addCommand(getForwardCmd());
            townForm.addCommand(getBackCommand());
            townForm.setCommandListener(this);
        }
        return townForm;
    }

    /**
     * Returns the town choice group.
     */
    public ChoiceGroup getTownGrp() {
        if (townGrp == null) {
            townGrp = new ChoiceGroup(Messages.getString("TOWNS"), Choice.EXCLUSIVE);
            // An empty flags array is accepted because the group has no elements yet.
            townGrp.setSelectedFlags(new boolean[0]);
        }
        return townGrp;
    }

    /**
     * Returns the location text field.
     */
    public TextField getLocationTxtFld() {
        if (locationFld == null) {
            // INITIAL_CAPS_WORD is an input hint for capitalising each word of the place name.
            locationFld = new TextField(Messages.getString("LOCATION"), null, 32, TextField.INITIAL_CAPS_WORD);
        }
        return locationFld;
    }

    /**
     * Returns the longitude text field.
     */
    public TextField getLongTxtFld() {
        if (longitudeFld == null) {
            // DECIMAL allows a minus sign and a decimal point, so western longitudes and
            // fractional degrees can be typed.
            longitudeFld = new TextField(Messages.getString("LONGITUDE"), null, 32, TextField.DECIMAL);
        }
        return longitudeFld;
    }

    /**
     * Returns the latitude text field.
     */
    public TextField getLatitudeTxtFld() {
        if (latitudeFld == null) {
            // DECIMAL allows a minus sign and a decimal point, so southern latitudes and
            // fractional degrees can be typed.
            latitudeFld = new TextField(Messages.getString("LATITUDE"), null, 32, TextField.DECIMAL);
        }
        return latitudeFld;
    }

    /**
     * Returns the time zone text field.
     */
    public TextField getTimeZoneTxtFld() {
        if (timeZoneFld == null) {
            // DECIMAL lets fractional zones such as 5.5 be entered; the text is parsed as a float
            // on save.
            timeZoneFld = new TextField(Messages.getString("TIMEZONE"), null, 32, TextField.DECIMAL);
        }
        return timeZoneFld;
    }

    /**
     * Returns the display for this MIDlet.
     */
    public Display getDisplay() {
        // Display.getDisplay returns the same Display object for this MIDlet on every call.
        return Display.getDisplay(this);
    }

    /**
     * Exits the MIDlet.
     */
    public void exitMIDlet() {
        // Hides the display before destroyApp cancels the timers. notifyDestroyed then ends the
        // MIDlet.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Starts the MIDlet.
     */
    public void startApp() {
        // On the first call paused is false, so the full start sequence runs. After a pauseApp,
        // the empty resumeMIDlet runs instead and no second timer or notifier is created.
        if (paused) {
            resumeMIDlet();
        } else {
            startMIDlet();
        }
        paused = false;
    }

    /**
     * Pauses the MIDlet.
     */
    public void pauseApp() {
        // Only the flag changes; the refresh timer and the notifier keep running while paused.
        paused = true;
    }

    /**
     * Destroys the MIDlet.
     */
    public void destroyApp(boolean unconditional) {
        // Both timers are expected to exist, since startMIDlet created them before any exit path
        // can be reached.
        timer.cancel();
        notifier.timer.cancel();
    }

    /**
     * Initializes all settings from persistent storage.
     */
    private void initSettings() {
        // Loads both objects from storage before any calculation; startMIDlet calls this first.
        settings = new Settings();
        calcMethod = new CalculationMethod();
        settings.load();
        calcMethod.load();
    }

    /**
     * Calculates prayer times based on current settings and location.
     */
    private void calcPrayerTimes() {
        // A fresh Calendar fixes the date and hour for this run. startNotifier later reads this
        // same instance, so both agree on the current time.
        calendar = Calendar.getInstance();

        // Calculate time zone offset
        if (settings.timeZoneSource != 0) {
            // Use manual time zone with daylight saving time check
            timeZoneOffset = settings.manualTimeZone();
            // The DST checkbox adds one hour only for a manual zone. The system branch takes the
            // zone's offset at this hour, daylight saving included.
            if (settings.dst) {
                timeZoneOffset = timeZoneOffset + 1;
            }
        } else {
            // Use system default time zone
            timeZoneOffset = calendar.getTimeZone().getOffset(1, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.HOUR_OF_DAY) * 3600000)
                / 3600000.0;
        }

        // Settings hold degrees and Coordinates receives radians; for example, 41.0 degrees
        // becomes about 0.7156.
        coordinates = new Coordinates(
            Math.toRadians(settings.latitude),
            Math.toRadians(settings.longitude)
        );

        // Prints the offset used, whether taken from the manual setting or from the system zone.
        System.out.println("calculateSalatTimes() timeZone" + timeZoneOffset);

        // Calendar.MONTH is zero-based, hence the +1. The date with zero hour, minute and second
        // is moved back by the zone in days; an offset of 3 hours subtracts 3 / 24 = 0.125.
        julianDay = AstroUtil.julianDay(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DATE),
            0, 0, 0.0
        ) - timeZoneOffset / 24.0;

        // All six times come from this one calculator. Each call receives that prayer's temkin
        // from calcMethod, and most also receive an angle.
        solarCalc = new SunTimesCalculator(coordinates, julianDay);

        // Calculate Fajr time
        fajrTime = solarCalc.riseAt(calcMethod.getFajrAngle(), calcMethod.getImsakTemkin());

        // Calculate sunrise time
        sunriseTime = solarCalc.setAt(
            -0.8333333333333334 - 0.0347 * Math.sqrt(calcMethod.altitude),
            calcMethod.getGunesTemkin()
        );

        // Calculate Dhuhr time
        dhuhrTime = solarCalc.transitTime(calcMethod.getOgleTemkin());

        // Calculate Asr time
        asrAlternateTime = solarCalc.asrSaniAt(calcMethod.getIkindiTemkin());

        // asrSect 0 is the first sect entry (SAFIMETHOD). Any other value takes the alternate
        // time.
        if (calcMethod.asrSect == 0) {
            asrTime = solarCalc.asrAt(calcMethod.getIkindiTemkin());
        } else {
            // Any non-zero asrSect makes asrTime equal to asrAlternateTime, so the two fields then
            // hold the same value.
            asrTime = asrAlternateTime;
        }

        // Calculate Maghrib time
        if (calcMethod.mode == 0) {
            // Mode 0, the first calcMethodGrp entry, uses a fixed -1.0 for maghrib whatever the
            // altitude.
            maghribTime = solarCalc.setAtDepression(-1.0, calcMethod.getAksamTemkin());
        } else {
            // Other modes use the same altitude-dependent angle as sunrise. At altitude 0 it is
            // -0.8333. At altitude 100 it is -0.8333 - 0.0347 × 10 = -1.1803.
            maghribTime = solarCalc.setAtDepression(
                -0.8333333333333334 - 0.0347 * Math.sqrt(calcMethod.altitude),
                calcMethod.getAksamTemkin()
            );
        }

        // Calculate Isha time
        ishaTime = solarCalc.setAtAngle(calcMethod.getIshaAngle(), calcMethod.getYatsiTemkin());

        // Mode 5 is the entry appended under UMMUL; for it the angle-based isha value is
        // discarded.
        if (calcMethod.mode == 5) {
            // Isha becomes maghrib plus 1.5 on the scale that startNotifier uses for the current
            // time, which is hours. Maghrib at 19.25 therefore gives isha at 20.75.
            ishaTime = maghribTime + 1.5;
        }
    }

    /**
     * Updates the prayer canvas with new prayer times.
     */
    private void updateCanvas() {
        // prayerCanvas must already exist; startMIDlet builds it before the timer or any save can
        // reach this method.
        prayerCanvas.setTimes(fajrTime, sunriseTime, dhuhrTime, asrTime, maghribTime, ishaTime);
        prayerCanvas.cityName = settings.cityName;
    }

    /**
     * Stops the notification scheduler.
     */
    private void stopNotifier() {
        // Needs a started notifier. The field is then cleared, so only startNotifier provides the
        // next one.
        notifier.timer.cancel();
        notifier = null;
    }

    /**
     * Starts the notification scheduler.
     */
    private void startNotifier() {
        // The array keeps the same order as setTimes: fajr, sunrise, dhuhr, asr, maghrib, isha.
        prayerTimes = new double[]{
            fajrTime, sunriseTime, dhuhrTime, asrTime, maghribTime, ishaTime
        };

        // The current time in fractional hours from the calendar set by calcPrayerTimes; 14:30
        // gives 14 + 30 / 60 = 14.5, and seconds are dropped.
        double currentTime = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0;
        // The scheduler gets the new times, the current hour and the display to show its warnings
        // on.
        notifier = new NotificationScheduler(prayerTimes, currentTime, Display.getDisplay(this));
    }

    /**
     * Records the current tick time.
     * @return true if the previous tick was less than 35 seconds ago
     */
    public static boolean updateDate() {
        // Ticks at 0 s and 30 s differ by 30000 ms and pass. A tick 90000 ms after the previous
        // one fails and only moves the stamp forward.
        long currentTime = System.currentTimeMillis();
        // Accepts a tick only when the previous tick was under 35 s ago. With the 30 s timer
        // period, that leaves 5 s of slack. Math.abs also lets through a clock stepped back by
        // less than 35 s. The stamp moves on every call, so after a rejected late tick the next
        // one on time is accepted again.
        if (Math.abs(currentTime - lastTickMillis) < 35000L) {
            lastTickMillis = currentTime;
            return true;
        } else {
            lastTickMillis = currentTime;
            return false;
        }
    }

    // Static accessor methods for inner class
    public static PrayerCanvas getPrayerCanvasOf(CepMuvakkitT midlet) {
        // These static accessors let the timer task reach private members of the MIDlet; each one
        // only forwards to the instance.
        return midlet.prayerCanvas;
    }

    public static void stopNotifierOf(CepMuvakkitT midlet) {
        // Cancels and drops the current notifier; the timer calls this inside its lock, just
        // before recalculating.
        midlet.stopNotifier();
    }

    public static void calcPrayerTimesOf(CepMuvakkitT midlet) {
        // Recomputes every time, the offset and the shared calendar for the given MIDlet.
        midlet.calcPrayerTimes();
    }

    public static void updateCanvasOf(CepMuvakkitT midlet) {
        // Pushes the recomputed times and the city name into the existing canvas.
        midlet.updateCanvas();
    }

    public static void startNotifierOf(CepMuvakkitT midlet) {
        // Builds a new scheduler from the times just computed; it must follow calcPrayerTimesOf.
        midlet.startNotifier();
    }
}
