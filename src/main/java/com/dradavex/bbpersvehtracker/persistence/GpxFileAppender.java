/*
 * Adds GPS track points to a GPX file, one point per append call. Each append builds a point line
 * followed by the closing track and gpx tags. It passes them, with the cached header lines and
 * FOOTER_SIZE, to FileAppender.appendStringNL.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.persistence.FileAppender;
import com.dradavex.util.Utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GpxFileAppender extends FileAppender{
	String fileName;
	String title;
	String header[];
	private static final int FOOTER_SIZE = 29;

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * One UTC Calendar shared by every instance; buildAppend resets it to the current time just
     * before formatting a point.
     */
    private static Calendar timestamp = Calendar.getInstance(UTC);

	public GpxFileAppender(String fileName, String title){
		this.fileName = fileName;
		this.title = title;
	}

	public void append(Position position, int altitude){
		String lines[] = buildAppend(position, altitude);
		FileAppender.appendStringNL(fileName, lines, FOOTER_SIZE, getHeader());
	}

	public String[] getHeader(){
		// Built on first use and cached, so the title and fileName seen at that moment stay in the
		// header for this instance.
		if(header==null)
		{
			header = new String[5];
			header[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			header[1] = "<gpx version=\"1.1\" creator=\"Blackberry Personal Vehicle Tracker\">";
			header[2] = "<name>"+title+"</name>";
			header[3] = "    <desc>"+fileName+"</desc>";
			header[4] = "<trk><trkseg>";
		}
		return header;
	}

	public String[] buildAppend(Position position, int altitude){
		timestamp.setTime(new Date());
		String footer[] = new String[3];
		// The point line comes first and the closing tags follow, so each call returns three
		// lines. Latitude and longitude come from the Position, and altitude is written as the ele
		// value.
		footer[0] = "        <trkpt lat=\""+position.getLatitude()+"\" lon=\""+position.getLongitude()+"\"><ele>"+altitude+"</ele><time>"+Utilities.timestampGPX(timestamp)+"</time></trkpt>";
		footer[1] = "    </trkseg></trk>";
		footer[2] = "</gpx>";
		return footer;
	}
}
