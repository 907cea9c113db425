/*
 * Reads typed values and lines from a DataInputStream for record parsers. When no stream is set,
 * the numeric readers return -1, readBoolean returns false and readString returns an empty string,
 * while readLine throws EOFException. readString expects the fixed-width form that
 * DataOut.writeString produces: readUTF text whose first three digits give the real length.
 */
package com.dradavex.persistence;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class DataIn {

	private DataInputStream is;

	public DataIn(DataInputStream theIs) {
		is = theIs;
	}

	public void setInputStream(DataInputStream theIs) {
		is = theIs;
	}

	public String readString() throws IOException {
		if (is != null) {
			return fromUTFFixed(is.readUTF());
		} else {
			return "";
		}
	}
	
	public int readInt() throws IOException {
		if (is != null) {
			return is.readInt();
		} else {
			return -1;
		}
	}
	
	public long readLong() throws IOException {
		if (is != null) {
			return is.readLong();
		} else {
			return -1L;
		}
	}
	
	public boolean readBoolean() throws IOException {
		if (is != null) {
			return is.readBoolean();
		} else {
			return false;
		}
	}
	
	public float readFloat() throws IOException {
		if (is != null) {
			return is.readFloat();
		} else {
			return -1;
		}
	}
	
	public double readDouble() throws IOException {
		if (is != null) {
			return is.readDouble();
		} else {
			return -1;
		}
	}
	
	public String fromUTFFixed(String str) {
		// Example: "003abc00" gives len 3 and returns "abc", dropping the zero padding.
		int len = Integer.parseInt(str.substring(0, 3));
		return str.substring(3, len+3);
	}
	
	public String readLine() throws IOException {
		
		if (is != null) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try {
				int ch = is.read();
				// A stream already at its end throws with an empty buffer, which callers treat as
				// end of file; an empty line "\r\n" instead returns "".
				if (ch == -1) throw new EOFException();
				// A line feed (10) ends the line and carriage returns (13) are dropped, so LF and
				// CRLF files read alike. The bytes are decoded as DataOut.writeLine encoded them.
				while(ch != 10) {
					// last line without a line feed
					if (ch == -1) throw new EOFException();
					if (ch != 13) buffer.write(ch);
					ch = is.read();
				}
				return new String(buffer.toByteArray());
			} catch (EOFException ex) {
				if (buffer.size() > 0) {
					return new String(buffer.toByteArray());
				} else {
					throw ex;
				}
			}
		} else {
			throw new EOFException("File Not Open");
		}
	}
}
