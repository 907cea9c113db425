/*
 * Static helpers that store a Position as two doubles, longitude then latitude, in the same order
 * on both read and write. A null Position is written as two zeros. readPosition fills a given
 * Position in place, or creates one when passed null.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;

import java.io.IOException;

public abstract class PositionWriter {
	public static final int posMaxString = 50;

	public static Position readPosition(DataIn is, Position pos)
			throws IOException {
		double longitude = is.readDouble();
		double latitude = is.readDouble();
		if(pos==null)
			return new Position(longitude, latitude);
		else
		{
			pos.setLongitude(longitude);
			pos.setLatitude(latitude);
			return pos;
		}
	}

	public static void writePosition(DataOut os,
			Position pos) throws IOException {
		if(pos==null){
			os.writeDouble( 0 );
			os.writeDouble( 0 );
		}
		else{
			os.writeDouble( pos.getLongitude() );
			os.writeDouble( pos.getLatitude() );
		}
	}

}
