package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The chosen town and the display settings, stored as record 1 of "cityPrefer": the city name,
 * latitude and longitude in degrees, the time zone source, the manual time zone in hours, the
 * DST flag and the font size.
 */
public final class Settings {

	public String cityName;

	public float latitude, longitude;

	/** 0 system time zone, 1 manual */
	public int timeZoneSource;

	private float timeZone;

	public boolean dst;

	/** 0 small, 1 medium, 2 large */
	public byte fontSize;

	/**
	 * Takes the values of the city form; apply() stores them.
	 */
	public final void save(final String cityName, final float latitude, final float longitude,
			final int timeZoneSource, final float timeZone, final boolean dst, final byte fontSize) {
		this.cityName = cityName;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeZoneSource = timeZoneSource;
		this.timeZone = timeZone;
		this.dst = dst;
		this.fontSize = fontSize;
	}

	/**
	 * @return the stored manual time zone in hours
	 */
	public final float manualTimeZone() {
		return timeZone;
	}

	/**
	 * Writes the values as record 1; failures are printed and nothing is stored.
	 */
	public final void apply() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("cityPrefer", true);
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			final DataOutputStream output = new DataOutputStream(byteArrayOutputStream);
			// The field order here must match the read order in load().
			output.writeUTF(cityName);
			output.writeFloat(latitude);
			output.writeFloat(longitude);
			output.writeInt(timeZoneSource);
			output.writeFloat(timeZone);
			output.writeBoolean(dst);
			output.writeByte(fontSize);
			output.close();

			final byte[] data = byteArrayOutputStream.toByteArray();
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads record 1; a missing store or an unreadable record gives the defaults: Istanbul,
	 * system time zone, manual zone 3, no DST, medium font.
	 */
	public final void load() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("cityPrefer", false);
			final DataInputStream input = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			cityName = input.readUTF();
			latitude = input.readFloat();
			longitude = input.readFloat();
			timeZoneSource = input.readInt();
			timeZone = input.readFloat();
			dst = input.readBoolean();
			fontSize = input.readByte();
		} catch (Exception e) {
			cityName = "Istanbul";
			latitude = 41.0082f;
			longitude = 28.9784f;
			timeZoneSource = 0;
			timeZone = 3.0f;
			dst = false;
			fontSize = 1;
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
}
