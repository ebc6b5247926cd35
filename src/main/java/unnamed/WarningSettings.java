package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Thirteen byte settings, persisted in order as record 1 of the "warningPrefer" store.
 */
public final class WarningSettings {

	public byte slotA, slotB, slotC, slotD, slotE, slotF; 
	
	public byte slotG, slotH, slotI, slotJ, slotK, slotL, slotM;

	public final void setFirstSlots(byte slotA, byte slotB, byte slotC,  byte slotD, byte slotE, byte slotF) {
		this.slotA = slotA;
		this.slotB = slotB;
		this.slotC = slotC;
		this.slotD = slotD;
		this.slotE = slotE;
		this.slotF = slotF;
	}
	
	public final void setSecondSlots(byte slotG, byte slotH, byte slotI, byte slotJ, byte slotK, byte slotL) {
		this.slotG = slotG;
		this.slotH = slotH;
		this.slotI = slotI;
		this.slotJ = slotJ;
		this.slotK = slotK;
		this.slotL = slotL;
	}
	
	/**
	 * Reloads first, so values passed to setSecondSlots without a save() are replaced by the
	 * stored or default ones.
	 */
	public final byte[] getSecondSlots() {
		load();
		final byte values[] = new byte[]{slotG, slotH, slotI, slotJ, slotK, slotL};
		return values; 
	}
	
	/**
	 * Reloads first, like getSecondSlots.
	 */
	public final byte[] getFirstSlots() {
		load();
		final byte values[] = new byte[]{slotA, slotB, slotC, slotD, slotE, slotF};
		return values; 
	}
	
	/**
	 * Failures are swallowed, so the caller cannot tell whether anything was written.
	 */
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
			// This write order defines the record layout and must match the read order in load().
			dataOutputStream.writeByte(slotA);
			dataOutputStream.writeByte(slotB);
			dataOutputStream.writeByte(slotC);
			dataOutputStream.writeByte(slotD);
			dataOutputStream.writeByte(slotE);
			dataOutputStream.writeByte(slotF);

			dataOutputStream.writeByte(slotG);
			dataOutputStream.writeByte(slotH);
			dataOutputStream.writeByte(slotI);
			dataOutputStream.writeByte(slotJ);
			dataOutputStream.writeByte(slotK);
			dataOutputStream.writeByte(slotL);

			dataOutputStream.writeByte(slotM);

			final byte[] data = byteArrayOutputStream.toByteArray();
			// In a new store the first added record gets id 1, which later saves overwrite.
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
	
	/**
	 * Any failure, including a missing store or a short record, resets every slot to its default,
	 * even slots already read.
	 */
	public final void load() {
		
		RecordStore store = null;
		DataInputStream inputDataStream = null;
		try {
			store = RecordStore.openRecordStore("warningPrefer", false );
		
			final byte[] data = store.getRecord(1);
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( data );
			inputDataStream = new DataInputStream(byteArrayInputStream);
			slotA = inputDataStream.readByte();
			slotB = inputDataStream.readByte();
			slotC = inputDataStream.readByte();
			slotD = inputDataStream.readByte();
			slotE = inputDataStream.readByte();
			slotF = inputDataStream.readByte();
			
			slotG = inputDataStream.readByte();
			slotH = inputDataStream.readByte();
			slotI = inputDataStream.readByte();
			slotJ = inputDataStream.readByte();
			slotK = inputDataStream.readByte();
			slotL = inputDataStream.readByte();
			
			slotM = inputDataStream.readByte();
		
		} catch (Exception e) {
			slotA = 0;
			slotB = 45;
			slotC = 0;
			slotD = 0;
			slotE = 0;
			slotF = 0;

			slotG = 0;
			slotH = 7;
			slotI = 4;
			slotJ = 2;
			slotK = 3;
			slotL = 7;
		
			slotM = 50;
		}
		finally{
			try{
				// Null when opening failed; the resulting exception is swallowed.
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
