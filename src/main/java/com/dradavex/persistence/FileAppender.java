/*
 * Appends CR LF terminated lines to files through FileConnection and creates the file when it is
 * missing. Both appendStringNL forms open the connection read-write. They write from the start of
 * a new file or from near the end of an existing one, then close the stream and the connection. An
 * IOException is printed and swallowed.
 */
package com.dradavex.persistence;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public abstract class FileAppender {

	/**
	 * A null string still writes CR LF, giving an empty line.
	 */
	private static void writeStringNL(OutputStream os, String data) throws IOException {
		if (data != null) {
			os.write(data.getBytes());
		}
		os.write(new byte[] {0x0d, 0x0a});
	}

	protected static void appendStringNL(String fileName, String line) {
		try {
			FileConnection fconn = (FileConnection)Connector.open(fileName, Connector.READ_WRITE);
			long fileSize = 0;
			OutputStream os = null;
			if(!fconn.exists()) {
				fconn.create();
				os = fconn.openOutputStream();
				writeStringNL(os, line);
			} else {
				fileSize = fconn.fileSize();
				os = fconn.openOutputStream(fileSize);
				writeStringNL(os, line);
			}
			os.close();
			fconn.close();
		} catch (IOException e) {
			System.err.println(e.toString());
		}
	}
	
	protected static void appendStringNL(String fileName, String[] lines, long trimEnd, String[] header) {
		try {
			FileConnection fconn = (FileConnection)Connector.open(fileName, Connector.READ_WRITE);
			long fileSize = 0;
			OutputStream os = null;
			if(!fconn.exists()) {
				fconn.create();
				os = fconn.openOutputStream();
				// The header is written only when this call creates the file, so it appears once
				// at the top.
				if (header != null) {
					for (int i = 0; i < header.length; i++) {
						writeStringNL(os, header[i]);
					}
				}
				if (lines != null) {
					for (int i = 0; i < lines.length; i++) {
						writeStringNL(os, lines[i]);
					}
				}
			} else {
				fileSize = fconn.fileSize();
				// Writing starts trimEnd bytes before the end and overwrites them; for a 120-byte
				// file and trimEnd 10 the lines start at offset 100.
				os = fconn.openOutputStream(fileSize - trimEnd);
				if (lines != null) {
					for (int i = 0; i < lines.length; i++) {
						writeStringNL(os, lines[i]);
					}
				}
			}
			os.close();
			fconn.close();
		} catch (IOException e) {
			System.err.println(e.toString());
		}
	}


}
