/*
 * Writes text to a new file across several calls. open deletes any existing file and creates it,
 * writeString writes to the stream that open opened, and close closes the stream and the
 * connection. writeString and close need a successful open first; IOExceptions are printed, not
 * thrown.
 */
package com.dradavex.persistence;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class FileWriter {

	FileConnection fconn;
	OutputStream os;

	public void writeString(String data, boolean newline) {
		try {
			if (data != null) {
				os.write(data.getBytes());
			}
			if (newline) os.write(new byte[] {0x0d, 0x0a});
		} catch (IOException e) {
			System.err.println(e.toString());
		}
	}

	public boolean open(String fileName) {
		try {
			fconn = (FileConnection)Connector.open(fileName, Connector.READ_WRITE);
			if(fconn.exists()) fconn.delete();
			fconn.create();
			os = fconn.openOutputStream();
			return true;
		} catch (IOException e) {
			System.err.println(e.toString());
			return false;
		}
	}

	public void close() {
		try {
			os.close();
			fconn.close();
		} catch (IOException e) {
			System.err.println(e.toString());
		}
	}
}
