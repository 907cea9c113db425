/*
 * Writes typed values and text lines to a DataOutputStream, mirroring DataIn. writeString stores a
 * fixed-width field: a three-digit length prefix, then the text cut or zero-padded to maxLength,
 * all passed through writeUTF; a null string is stored as empty. writeLine writes the string's
 * bytes followed by CR LF.
 */
package com.dradavex.persistence;

import java.io.DataOutputStream;
import java.io.IOException;

public class DataOut {

	private DataOutputStream os;

	public DataOut(DataOutputStream theOs) {
		os = theOs;
	}

	public void setOutputStream(DataOutputStream theOs) {
		os = theOs;
	}

	public void writeString(String s, int maxLength) throws IOException {
		if (s == null) {
			s = "";
		}
		if (os != null) {
			os.writeUTF(toUTFFixed(s, maxLength));
		}
	}
	
	public void writeInt(int i) throws IOException {
		if (os != null) {
			os.writeInt(i);
		}
	}
	
	public void writeLong(long i) throws IOException {
		if (os != null) {
			os.writeLong(i);
		}
	}
	
	public void writeBoolean(boolean b) throws IOException {
		if (os != null) {
			os.writeBoolean(b);
		}
	}
	
	public void writeFloat(float f) throws IOException {
		if (os != null) {
			os.writeFloat(f);
		}
	}
	
	public void writeDouble(double f) throws IOException {
		if (os != null) {
			os.writeDouble(f);
		}
	}
	
	public String toUTFFixed(String str, int length) {
		if (str.length() >= length) {
			// the prefix holds the stored (truncated) length
			return zeroFill(length,3) + str.substring(0, length);
		} else {
			// Example: toUTFFixed("abc", 5) gives "003" + "abc" + "00" = "003abc00";
			// toUTFFixed("abcdef", 4) gives "004abcd".
			return zeroFill(str.length(),3) + str + filler(length-str.length());
		}
	}
	
	public String zeroFill(int num, int len)	{
		String ret = String.valueOf(num);
		// Left-pads with zeros, so zeroFill(7, 3) is "007".
		return filler(len - ret.length()) + ret;
	}
	
	public String filler(int num) {
		StringBuffer ret = new StringBuffer(num);
		for(int i = 0; i < num; i++) {
			ret.append("0");
		}
		return ret.toString();
	}
	
	public void writeLine(String data) throws IOException {
		if (data != null && os != null) {
			os.write(data.getBytes());
		}
		os.write(new byte[] {0x0d, 0x0a});
	}

}
