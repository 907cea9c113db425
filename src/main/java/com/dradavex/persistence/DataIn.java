package com.dradavex.persistence;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * The stream may be null. In that case the typed reads return fixed defaults and readLine throws
 * EOFException.
 */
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
			return -1L;
		}
	}
	
	public double readDouble() throws IOException {
		if (is != null) {
			return is.readDouble();
		} else {
			return -1L;
		}
	}
	
	/**
	 * Reverses DataOut.toUTFFixed: three length digits, the text, then '0' padding. Example:
	 * "005hello00000" gives "hello".
	 */
	public String fromUTFFixed(String str) {
		int len = Integer.parseInt(str.substring(0, 3));
		return str.substring(3, len+3);
	}
	
	public String readLine() throws IOException {
		
		if (is != null) {
			StringBuffer buffer = new StringBuffer();
			try {
				int ch = is.read();
				if (ch == -1) throw new EOFException();
				// A line feed (10) ends the line and carriage returns (13) are dropped, so LF and
				// CRLF files read alike. Each byte becomes one char.
				while(ch != 10) {
					// last line without a line feed
					if (ch == -1) throw new EOFException();
					if (ch != 13) buffer.append((char)ch);
					ch = is.read();
				}
				return buffer.toString();
			} catch (EOFException ex) {
				if (buffer.length() > 0) {
					return buffer.toString();
				} else {
					throw ex;
				}
			}
		} else {
			throw new EOFException("File Not Open");
		}
	}
}
