/*
 * Keeps per-time early-warning values, per-time warning types and a volume, stored as one record
 * in the "warningPrefer" record store. The setters only change fields. save() writes all thirteen
 * bytes, and load() reads them back or installs defaults if the store or record is missing or
 * short. Both array getters call load() first, so they report the stored values or the defaults.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class WarningSettings {

	/**
	 * Each getter's array uses the order imsak, gunes, ogle, ikindi, aksam, yatsi.
	 */
	public byte imsakEarly, gunesEarly, ogleEarly, ikindiEarly, aksamEarly, yatsiEarly; 
	
	/**
	 * volume has no setter here; it is public and is saved and loaded with the other fields.
	 */
	public byte imsakWarning, gunesWarning, ogleWarning, ikindiWarning, aksamWarning, yatsiWarning, volume;

	public final void setEarlyWarnings(byte imsakEarly, byte gunesEarly, byte ogleEarly,  byte ikindiEarly, byte aksamEarly, byte yatsiEarly) {
		this.imsakEarly = imsakEarly;
		this.gunesEarly = gunesEarly;
		this.ogleEarly = ogleEarly;
		this.ikindiEarly = ikindiEarly;
		this.aksamEarly = aksamEarly;
		this.yatsiEarly = yatsiEarly;
	}
	
	public final void setWarningTypes(byte imsakWarning, byte gunesWarning, byte ogleWarning, byte ikindiWarning, byte aksamWarning, byte yatsiWarning) {
		this.imsakWarning = imsakWarning;
		this.gunesWarning = gunesWarning;
		this.ogleWarning = ogleWarning;
		this.ikindiWarning = ikindiWarning;
		this.aksamWarning = aksamWarning;
		this.yatsiWarning = yatsiWarning;
	}
	
	/**
	 * Reloads first, so values passed to setWarningTypes without a save() are replaced by the
	 * stored or default ones.
	 */
	public final byte[] getWarningTypes() {
		load();
		// A new array is built on each call, so changing it does not change the fields.
		final byte values[] = new byte[]{imsakWarning, gunesWarning, ogleWarning, ikindiWarning, aksamWarning, yatsiWarning};
		return values; 
	}
	
	/**
	 * Reloads first, like getWarningTypes.
	 */
	public final byte[] getEarlyWarnings() {
		load();
		final byte values[] = new byte[]{imsakEarly, gunesEarly, ogleEarly, ikindiEarly, aksamEarly, yatsiEarly};
		return values; 
	}
	
	public final void save() {
		
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("warningPrefer", true );
		} catch (RecordStoreException e) {
			return;
		}
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream( byteArrayOutputStream );
		try {
			// Record layout is 13 bytes: six early values, six warning types, then volume. load()
			// reads in exactly this order.
			dataOutputStream.writeByte(imsakEarly);
			dataOutputStream.writeByte(gunesEarly);
			dataOutputStream.writeByte(ogleEarly);
			dataOutputStream.writeByte(ikindiEarly);
			dataOutputStream.writeByte(aksamEarly);
			dataOutputStream.writeByte(yatsiEarly);

			dataOutputStream.writeByte(imsakWarning);
			dataOutputStream.writeByte(gunesWarning);
			dataOutputStream.writeByte(ogleWarning);
			dataOutputStream.writeByte(ikindiWarning);
			dataOutputStream.writeByte(aksamWarning);
			dataOutputStream.writeByte(yatsiWarning);

			dataOutputStream.writeByte(volume);

			final byte[] data = byteArrayOutputStream.toByteArray();
			// An empty store gives the record id 1, and later saves overwrite that same id.
			if( store.getNumRecords() == 0 )
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);

		} catch (Exception e) {
		}
		finally{
			try{
				dataOutputStream.close(); 
			}
			catch( Exception e ){
			}	
			try{
				store.closeRecordStore();
			}
			catch( Exception e ){
			}		
		}
	}
	
	public final void load() {
		
		RecordStore store = null;
		DataInputStream inputDataStream = null;
		try {
			store = RecordStore.openRecordStore("warningPrefer", false );
		
			// getRecord fails if the store or record 1 is missing, and a read throws at end of
			// data if the record is shorter than 13 bytes; both cases go to the catch.
			final byte[] data = store.getRecord(1);
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( data );
			inputDataStream = new DataInputStream(byteArrayInputStream);
			imsakEarly = inputDataStream.readByte();
			gunesEarly = inputDataStream.readByte();
			ogleEarly = inputDataStream.readByte();
			ikindiEarly = inputDataStream.readByte();
			aksamEarly = inputDataStream.readByte();
			yatsiEarly = inputDataStream.readByte();
			
			imsakWarning = inputDataStream.readByte();
			gunesWarning = inputDataStream.readByte();
			ogleWarning = inputDataStream.readByte();
			ikindiWarning = inputDataStream.readByte();
			aksamWarning = inputDataStream.readByte();
			yatsiWarning = inputDataStream.readByte();
			
			volume = inputDataStream.readByte();
		
		} catch (Exception e) {
			// Defaults replace all thirteen fields, including any that were read before a failure.
			imsakEarly = 0;
			gunesEarly = 45;
			ogleEarly = 0;
			ikindiEarly = 0;
			aksamEarly = 0;
			yatsiEarly = 0;

			imsakWarning = 0;
			gunesWarning = 7;
			ogleWarning = 4;
			ikindiWarning = 2;
			aksamWarning = 3;
			yatsiWarning = 7;
		
			volume = 50;
		}
		finally{
			// Either handle may still be null here; any exception from closing is ignored.
			try{
				inputDataStream.close();
			}
			catch( Exception e ){
			}
			try{
				store.closeRecordStore();
			}
			catch( Exception e ){
			}

		}
	
	}

}
