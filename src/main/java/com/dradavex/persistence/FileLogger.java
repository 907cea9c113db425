/*
 * Appends timestamped log lines to one file through FileAppender.
 */
package com.dradavex.persistence;

import com.dradavex.util.Utilities;

import java.util.Calendar;

public class FileLogger  extends FileAppender {

	String fileName;
	
	public FileLogger(String fileName) {
		this.fileName = fileName;
	}
	
	public void log(String text) {
		// trimEnd 0 and no header, so each entry goes after the existing content.
		appendStringNL(fileName, buildAppend(text), 0, null);
	}
	
	public String[] buildAppend(String text) {
		Calendar timestamp = Calendar.getInstance();
		String[] footer = new String[1];
		footer[0] = Utilities.timestamp(timestamp) + ": " + text ;
		return footer;
	}
}
