/*
 * Stores persistable objects as fixed-size records in one file. A header of three ints (the byte
 * size of an int, the byte size of a record, and the next record number to assign) is followed by
 * the records back to back. The record count is derived from the file size and a record's offset
 * from its number, so every record must serialize to the same length. Subclasses extend readRecord
 * and writeRecord, calling the parent first, while the public methods open the file, parse the
 * header and drive those hooks.
 */
package com.dradavex.persistence;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.IllegalModeException;

public abstract class DataAccessObjectFixed extends DataAccessObject {
	/**
	 * Per instance, makes the directory check run once, before the first write.
	 */
	private boolean dirMade;
	/**
	 * Returns the number of records stored in the file
	 * @param descriptor
	 * @return number of records
	 */
	public int dbSize(DataFileDescriptor descriptor) {
		// The record count is (fileSize - 3*intSize) / recordSize: with 4-byte ints, 40-byte
		// records and a 412-byte file, (412 - 12) / 40 = 10. A missing file gives 0, as does a
		// read failure, which is only printed.
		long numRecords = 0;
		try{
			FileConnection filecon = (FileConnection)Connector.open( descriptor.getFileName(), Connector.READ );
			if(filecon.exists()){
				long fileSize = filecon.fileSize();
				DataInputStream dis = filecon.openDataInputStream();
				long intSize = dis.readInt();
				long recordSize = dis.readInt();
				long nextRecordNum = dis.readInt();
				numRecords = (fileSize - 3*intSize) / recordSize; 
				dis.close();
			}
			filecon.close();
		}catch(IOException e) {
			System.err.println(e.toString());
		}	
		return (int)numRecords;
	}
	
	/**
	 * Reads every record from the start in file order and passes the version to readRecord. A
	 * missing file gives an empty vector; a read error gives the records read so far.
	 */
	public Vector readList(DataFileDescriptor descriptor, String version) {
		Vector data = new Vector();
		try{
			FileConnection filecon = (FileConnection)Connector.open( descriptor.getFileName(), Connector.READ );
			if(filecon.exists()){
				long fileSize = filecon.fileSize();
				DataInputStream dis = filecon.openDataInputStream();
				DataIn dataIn = new DataIn(dis);
				long intSize = dis.readInt();
				long recordSize = dis.readInt();
				long nextRecordNum = dis.readInt();
				long numRecords = (fileSize - 3*intSize) / recordSize; 
				for(long i = 0; i < numRecords; i++){
					PersistableObject obj = readRecord(dataIn, null, version);
					data.addElement(obj);
				}
				dis.close();
			}
			filecon.close();
		}catch(IOException e) {
			System.err.println(e.toString());
		}	
		return data;
	}
	
	/**
	 * A record number of -1 means append: the object gets the header's next number and the header
	 * count is raised. Any other number overwrites that slot in place. A missing file is created
	 * with this object as record 0.
	 */
	public void writeRecord(DataFileDescriptor descriptor, PersistableObject object) {
		try{
			if(!dirMade) {
				makeDirForFile(descriptor.getFileName());
				dirMade = true;
			}
			FileConnection filecon = (FileConnection)Connector.open( descriptor.getFileName(), Connector.READ_WRITE );
			long intSize = 0;
			long fileSize = 0;
			long recordSize = 0;
			OutputStream os = null;
			DataOutputStream dos;
			DataOut dataOut;
			// For a new file, the int size is measured by writing a placeholder int, and the
			// record size by writing this first record. Each stream reopens at offset 0. The
			// header then overwrites the start, and the record is written after it.
			if(!filecon.exists()) {
				object.setRecordNumber(0);
				filecon.create();
				dos = filecon.openDataOutputStream();
				dataOut = new DataOut(dos);
				dataOut.writeInt(1);
				dos.close();
				intSize = filecon.fileSize();
				dos = filecon.openDataOutputStream();
				dataOut.setOutputStream(dos);
				writeRecord(dataOut, object);
				dos.close();
				recordSize = filecon.fileSize();
				dos = filecon.openDataOutputStream();
				dataOut.setOutputStream(dos);
				dataOut.writeInt((int)intSize);
				dataOut.writeInt((int)recordSize);
				// After the first record, the next number to assign is 1. The record itself is
				// written after this header by the common call below.
				dataOut.writeInt(1);
			}else{
				fileSize = filecon.fileSize();
				DataInputStream dis = filecon.openDataInputStream();
				intSize = dis.readInt();
				recordSize = dis.readInt();
				int nextRecordNum = dis.readInt();
				dis.close();
				// Appending rewrites only the third header int, at offset 2*intSize, then opens
				// the file at its old end to write the record.
				if(object.getRecordNumber() == -1) {
					object.setRecordNumber(nextRecordNum);
					nextRecordNum++;
					os = filecon.openOutputStream(2*intSize);
					dos = new DataOutputStream(os);
					dataOut = new DataOut(dos);
					dos.writeInt(nextRecordNum);
					dos.close();
					os.close();
					os = filecon.openOutputStream(fileSize);
					dos = new DataOutputStream(os);
					dataOut = new DataOut(dos);
				}else{
					// Slot n starts after the header at 3*intSize + n*recordSize: record 3, with
					// 4-byte ints and 40-byte records, starts at 12 + 120 = 132.
					os = filecon.openOutputStream(3*intSize + (recordSize*object.getRecordNumber()));
					dos = new DataOutputStream(os);
					dataOut = new DataOut(dos);
				}
			}
			writeRecord(dataOut,object);
			dos.close();
			if(os != null) os.close();
			filecon.close();
		}catch(IOException e) {
			System.err.println(e.toString());
		}	
	}

	/**
	 * Scans from the first record and returns the first match. It returns null when nothing
	 * matches, the file is missing or a read fails.
	 */
	public PersistableObject findRecord(DataFileDescriptor descriptor, RecordFinder finder) {
		PersistableObject obj = null;
		try{
			FileConnection filecon = (FileConnection)Connector.open( descriptor.getFileName(), Connector.READ );
			if(filecon.exists()){
				long fileSize = filecon.fileSize();
				DataInputStream dis = filecon.openDataInputStream();
				DataIn dataIn = new DataIn(dis);
				long intSize = dis.readInt();
				long recordSize = dis.readInt();
				long nextRecordNum = dis.readInt();
				long numRecords = (fileSize - 3*intSize) / recordSize; 
				for(long i = 0; i < numRecords; i++){
					obj = readRecord(dataIn, null, null);
					if(finder.isMatch(obj)) {
						break;
					} else {
						obj = null;
					}
				}
				dis.close();
			}
			filecon.close();
		}catch(IOException e) {
			System.err.println(e.toString());
		}	
		return obj;
	}
	
	public Vector findRecords(DataFileDescriptor descriptor, RecordFinder finder) {
		Vector ret = new Vector();
		PersistableObject obj = null;
		try{
			FileConnection filecon = (FileConnection)Connector.open( descriptor.getFileName(), Connector.READ );
			if(filecon.exists()){
				long fileSize = filecon.fileSize();
				DataInputStream dis = filecon.openDataInputStream();
				DataIn dataIn = new DataIn(dis);
				long intSize = dis.readInt();
				long recordSize = dis.readInt();
				long nextRecordNum = dis.readInt();
				long headerSize = 3*intSize;
				long numRecords = (fileSize - headerSize) / recordSize; 

				// A RecordNumberFinder selects records by position rather than by content, and its
				// isMatch is not consulted in this branch.
				if(finder instanceof RecordNumberFinder) {
					RecordNumberFinder rnf = (RecordNumberFinder) finder;
					long skipBytes = 0;
					long recordPosition = 0;
					if(rnf.fromStart) {
						recordPosition = rnf.startRecord;
						skipBytes = (long) rnf.startRecord * recordSize;
					}else{
						// Counts back from the end: with 30 records, 10 wanted and an offset of 5,
						// reading starts at record 15 and covers records 15 to 24.
						recordPosition = numRecords - rnf.numberOfRecords - rnf.startRecord;
						// When fewer records exist than requested, the window is clipped to the
						// start and the finder's numberOfRecords is reduced in place: 8 records
						// with 10 wanted gives -2, so 8 records are read from 0.
						if(recordPosition < 0) {
							rnf.numberOfRecords += recordPosition;
							recordPosition = 0;
						}
						skipBytes = (long) recordPosition * recordSize;
					}
					dis.skip(skipBytes);

					for(long i = recordPosition, count=0; i < numRecords && count < rnf.numberOfRecords; count++, i++){
						obj = readRecord(dataIn, null, null);
						ret.addElement(obj);
					}
					
				}else{
					for(long i = 0; i < numRecords; i++){
						obj = readRecord(dataIn, null, null);
						if(finder.isMatch(obj)) ret.addElement(obj);
					}
				}
				dis.close();
			}
			filecon.close();
		}catch(IOException e) {
			System.err.println(e.toString());
		}	
		return ret;
	}



	/**
	 * Cleared after the first IOException from the fast search, so this instance uses the full
	 * scan from then on.
	 */
	boolean markSupported = true;
	public PersistableObject findRecordBottomUp(DataFileDescriptor descriptor, RecordFinder finder) {
		if(!markSupported ) return findRecordBottomUpSlow(descriptor, finder);
		try {
			return findRecordBottomUpFast(descriptor, finder);
		} catch (IOException ioe) {
			// Any IOException from the fast path lands here, not only a lack of mark support.
			markSupported = false;
		}
		return findRecordBottomUpSlow(descriptor, finder);
	}
	
	public PersistableObject findRecordBottomUpFast(DataFileDescriptor descriptor, RecordFinder finder) throws IOException {
		PersistableObject ret = null;
		FileConnection filecon = (FileConnection)Connector.open( descriptor.getFileName(), Connector.READ );
		if(filecon.exists()){
			long fileSize = filecon.fileSize();
			DataInputStream dis = filecon.openDataInputStream();
			DataIn dataIn = new DataIn(dis);
			long intSize = dis.readInt();
			long recordSize = dis.readInt();
			long nextRecordNum = dis.readInt();
			if(!dis.markSupported()) {
				dis.close();
				filecon.close();
				throw new IOException("Mark not supported");
			}
			// The mark sits just after the header, so each reset returns there and page offsets
			// count from record 0. A read limit of the whole file size keeps the mark valid across
			// a page.
			dis.mark((int)fileSize);
			long numRecords = (fileSize - 3*intSize) / recordSize;
			final long PAGE_SIZE = 100;
			// Pages of 100 are scanned from the last page backwards: with 250 records the pages
			// start at 150, 50 and then 0. An empty file gives a negative start, so the loop is
			// skipped and null is returned.
			long startRecord = numRecords - PAGE_SIZE;
			if(numRecords > 0 && startRecord < 0) {
				startRecord = 0;
			}
			// scan pages of records backwards from the end of the file
			while(ret == null && startRecord >= 0) {
				if(startRecord > 0) {
					long skipBytes = startRecord * recordSize; 
					dis.skip(skipBytes);
				}
				// Every record in a page is checked and the last match is kept, so the
				// last-positioned match in the newest page that has one wins.
				for(long i = 0; i < PAGE_SIZE && startRecord + i < numRecords; i++){
					PersistableObject obj = readRecord(dataIn, null, null);
					if(finder.isMatch(obj)) {
						ret = obj;
					}
				}
				if(ret == null) {
					if(startRecord == 0) {
						startRecord = -1;
					}else{
						startRecord -= PAGE_SIZE;
						// Clamping to 0 makes the final page overlap the one before it. The
						// overlap was already checked without a match, so the result is unchanged.
						if(startRecord < 0) startRecord = 0;
						
					    dis.reset();
					    dis.mark((int)fileSize);
					}
				}
			}
			dis.close();
		}
		filecon.close();
		return ret;
	}
	
	public PersistableObject findRecordBottomUpSlow(DataFileDescriptor descriptor, RecordFinder finder) {
		PersistableObject ret = null;
		try{
			FileConnection filecon = (FileConnection)Connector.open( descriptor.getFileName(), Connector.READ );
			if(filecon.exists()){
				long fileSize = filecon.fileSize();
				DataInputStream dis = filecon.openDataInputStream();
				DataIn dataIn = new DataIn(dis);
				long intSize = dis.readInt();
				long recordSize = dis.readInt();
				long nextRecordNum = dis.readInt();
				long numRecords = (fileSize - 3*intSize) / recordSize;
				// Reads every record and keeps the last match, giving the same result as the paged
				// scan at the cost of a full pass.
				for(long i = 0; i < numRecords; i++){
					PersistableObject obj = readRecord(dataIn, null, null);
					if(finder.isMatch(obj)) {
						ret = obj;
					}
				}
				dis.close();
			}
			filecon.close();
		}catch(IOException e) {
			System.err.println(e.toString());
		}	
		return ret;
	}
	
	
	/**
	 * The record number is the first field of every record. With a null object nothing is read, so
	 * subclasses create their object before calling this.
	 */
	protected PersistableObject readRecord(DataIn is, PersistableObject object, String version) throws IOException {
		if(object != null) object.setRecordNumber(is.readInt());
		return object;
	}
	
	protected void writeRecord(DataOut os, PersistableObject object) throws IOException {
		if(object != null) os.writeInt(object.getRecordNumber());
	}

	/**
	 * Replaces the whole file with the given records in vector order, with data.size() written as
	 * the next record number. An empty vector makes elementAt(0) throw an exception that is not an
	 * IOException, so it is not caught here.
	 */
	public void writeRecords(DataFileDescriptor descriptor, Vector data) {
		try{
			if(!dirMade) {
				makeDirForFile(descriptor.getFileName());
				dirMade = true;
			}
			FileConnection filecon = (FileConnection)Connector.open( descriptor.getFileName(), Connector.READ_WRITE );
			long intSize = 0;
			long recordSize = 0;
			if(filecon.exists()) filecon.delete();
			// The first element is written once only to measure the record size; the final stream
			// rewrites the file from offset 0, header first.
			PersistableObject object = (PersistableObject)data.elementAt(0);
			filecon.create();
			DataOutputStream dos = filecon.openDataOutputStream();
			DataOut dataOut = new DataOut(dos);
			dataOut.writeInt(1);
			dos.close();
			intSize = filecon.fileSize();
			dos = filecon.openDataOutputStream();
			dataOut.setOutputStream(dos);
			writeRecord(dataOut, object);
			dos.close();
			recordSize = filecon.fileSize();
			dos = filecon.openDataOutputStream();
			dataOut.setOutputStream(dos);
			dataOut.writeInt((int)intSize);
			dataOut.writeInt((int)recordSize);
			dataOut.writeInt(data.size());
			for(int i = 0; i < data.size(); ++i) {
				object = (PersistableObject)data.elementAt(i);
				writeRecord(dataOut,object);
			}
			dos.close();
			filecon.close();
		}catch(IOException e) {
			System.err.println(e.toString());
		}	
	}

	/* (non-Javadoc)
	 * @see com.dradavex.persistence.DataAccessObject#convertRecords(java.util.Vector, java.lang.String)
	 */
	public Vector convertRecords(Vector entries, String version) {
		// Conversion is not supported by this class: every call throws.
		throw new IllegalModeException("writeRecord not implemented for " + this.getClass().getName());
		
	}
}
