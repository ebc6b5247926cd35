/*
 * Stores prayer-time calculation preferences (a mode, fajr and isha angles, six per-time byte
 * offsets, an altitude and an asr setting) as one record in the "calPrefer" record store. load()
 * reads that record, or installs defaults if anything fails, and save() writes the fields back in
 * the same order. For modes 0 to 5 the angle getters return fixed presets, and for modes 1 to 5
 * the offset getters also return zero.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class CalculationMethod {

	/**
	 * Chooses the presets the getters use; setValues does not touch it.
	 */
	public byte mode;
	
	private double fajrAngle, ishaAngle;
	private byte imsakTemkin, gunesTemkin, ogleTemkin, ikindiTemkin, aksamTemkin, yatsiTemkin;
	
	public short altitude;
	public byte asrSect;

	private RecordStore store;
	private DataOutputStream output;
	private DataInputStream input;
	
	public final void save() {
		
		try {
			store = RecordStore.openRecordStore("calPrefer", true );
		} catch (RecordStoreException e) {
			return;
		}
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		output = new DataOutputStream( byteArrayOutputStream );
		try {
			// Record layout is 26 bytes: six offset bytes, mode, fajr and isha as 8-byte doubles,
			// altitude as a short, then the asr byte. load() reads in exactly this order, so both
			// methods must change together.
			output.writeByte(imsakTemkin);
			output.writeByte(gunesTemkin);
			output.writeByte(ogleTemkin);
			output.writeByte(ikindiTemkin);
			output.writeByte(aksamTemkin);
			output.writeByte(yatsiTemkin);

			output.writeByte(mode);
			output.writeDouble(fajrAngle);
			output.writeDouble(ishaAngle);
			output.writeShort(altitude);
			output.writeByte(asrSect);

			final byte[] data = byteArrayOutputStream.toByteArray();
			// The first record added to an empty store gets id 1, which is the id that setRecord
			// and load() use.
			if( store.getNumRecords() == 0 )
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);

		} catch (Exception e) {
		}
		finally{
			try{
				output.close(); 
				}
				catch( Exception e ) {
					System.out.println(e.getMessage());
				}
				
				try{
					store.closeRecordStore();
					}
					catch( Exception e ) {
						System.out.println(e.getMessage());
					}
		}
	}
	
	public final void load() {
		
		store = null;
		input = null;
		
		try {
			store = RecordStore.openRecordStore("calPrefer", false );
		
			// This fails if the store or record 1 is missing, and a record shorter than 26 bytes
			// makes one of the reads throw; either way the catch applies defaults.
			final byte[] data = store.getRecord(1);
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( data );
			input = new DataInputStream(byteArrayInputStream);
			imsakTemkin = input.readByte();
			gunesTemkin = input.readByte();
			ogleTemkin = input.readByte();
			ikindiTemkin = input.readByte();
			aksamTemkin = input.readByte();
			yatsiTemkin = input.readByte();

			mode = input.readByte();
			fajrAngle = input.readDouble();
			ishaAngle = input.readDouble();
			altitude = input.readShort();
			asrSect = input.readByte();
			
		} catch (Exception e) {
			// Every field is reset here, so a read that failed partway leaves no mix of stored and
			// default values.
			mode = 0;
			
			imsakTemkin = -3;
			gunesTemkin = -6;
			ogleTemkin = 7;
			ikindiTemkin = 4;
			aksamTemkin = 8;
			yatsiTemkin = 1;

			fajrAngle = -18.0;
			ishaAngle = -17.0;
			altitude = 0;
			asrSect = 0;
		}
		finally{
			// input or store may still be null here; those exceptions are caught and printed too.
			try{
				input.close(); 
				}
				catch( Exception e ) {
					System.out.println(e.getMessage());
				}
				
				try{
					store.closeRecordStore();
					}
					catch( Exception e ) {
						System.out.println(e.getMessage());
					}

		}
	
	}
	
	/**
	 * Returns 0 for modes 1 to 5 and the stored offset otherwise; the five getters below follow
	 * the same rule.
	 */
	public final byte getImsakTemkin() {
		if (mode == 1 ||
				mode == 2 ||
				mode == 3 ||
				mode == 4 ||
				mode == 5)
			return 0;
		return imsakTemkin;
	}
	public final byte getGunesTemkin() {
		if (mode == 1 ||
				mode == 2 ||
				mode == 3 ||
				mode == 4 ||
				mode == 5)
			return 0;
		return gunesTemkin;
	}
	public final byte getOgleTemkin() {
		if (mode == 1 ||
				mode == 2 ||
				mode == 3 ||
				mode == 4 ||
				mode == 5)
			return 0;
		return ogleTemkin;
	}
	public final byte getIkindiTemkin() {
		if (mode == 1 ||
				mode == 2 ||
				mode == 3 ||
				mode == 4 ||
				mode == 5)
			return 0;
		return ikindiTemkin;
	}
	
	public final byte getAksamTemkin() {
		if (mode == 1 ||
				mode == 2 ||
				mode == 3 ||
				mode == 4 ||
				mode == 5)
			return 0;
		return aksamTemkin;
	}

	public final byte getYatsiTemkin() {
		if (mode == 1 ||
				mode == 2 ||
				mode == 3 ||
				mode == 4 ||
				mode == 5)
			return 0;
		return yatsiTemkin;
	}
	
	/**
	 * Writes the preset into fajrAngle for modes 0 to 5, so a later save() stores the preset
	 * instead of the value given to setValues; mode 3, for example, gives -19.5. Other modes
	 * return the field unchanged.
	 */
	public final double getFajrAngle() {
		switch (mode) {
		case 0:
			fajrAngle = -18.0;
			break;
		case 1:
			fajrAngle = -15.0;
			break;
		case 2:
			fajrAngle = -18.0;
			break;
		case 3:
			fajrAngle = -19.5;
			break;
		case 4:
			fajrAngle = -18.0;
			break;
		case 5:
			fajrAngle = -19.0;
			break;
		}
		return fajrAngle;
	}

	/**
	 * Follows the same pattern as getFajrAngle: mode 3 gives -17.5 and mode 5 gives 90.0.
	 */
	public final double getIshaAngle() {
		switch (mode) {
		case 0:
			ishaAngle = -17.0;
			break;
		case 1:
			ishaAngle = -15.0;
			break;
		case 2:
			ishaAngle = -17.0;
			break;
		case 3:
			ishaAngle = -17.5;
			break;
		case 4:
			ishaAngle = -18.0;
			break;
		case 5:
			ishaAngle = 90.0;
			break;
		}
		return ishaAngle;
	}
	/**
	 * Sets every preference except mode. Nothing is persisted until save(), and these angles are
	 * returned only while mode is outside 0 to 5.
	 */
	public final void setValues(final byte imsakTemkin, final byte gunesTemkin, final byte ogleTemkin,  final byte ikindiTemkin, final byte aksamTemkin, final byte yatsiTemkin, final double fajrAngle, final double ishaAngle, final short altitude, final byte asrSect) {
		this.imsakTemkin = imsakTemkin;
		this.gunesTemkin = gunesTemkin;
		this.ogleTemkin = ogleTemkin;
		this.ikindiTemkin = ikindiTemkin;
		this.aksamTemkin = aksamTemkin;
		this.yatsiTemkin = yatsiTemkin;
		this.fajrAngle = fajrAngle;
		this.ishaAngle = ishaAngle;
		this.altitude = altitude;
		this.asrSect = asrSect;
	}
	
}
