/*
 * Persists a Vehicle as the record number written by the fixed-record base class, followed by its
 * name, year, make and model. readRecord must read the fields in the same order that writeRecord
 * writes them.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.persistence.DataAccessObjectFixed;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;
import com.dradavex.persistence.PersistableObject;

import java.io.IOException;

public class VehicleDAO extends DataAccessObjectFixed {

	/**
	 * Length cap passed to writeString for each string field. The base class measures the record
	 * size from one record and assumes it for all, so each field must take the same byte count in
	 * every record.
	 */
	public final static int maxString = 50;
	
	public VehicleDAO() {
		super();
	}

	protected PersistableObject readRecord(DataIn is, PersistableObject object, String version) throws IOException {
		if(object == null) object = new Vehicle();
		super.readRecord(is, object, version);
		String name = is.readString();
		int year = is.readInt();
		String make = is.readString();
		String model = is.readString();
		Vehicle veh = (Vehicle)object;
		veh.setName(name);
		veh.setYear(year);
		veh.setMake(make);
		veh.setModel(model);
		return veh;
	}
	
	
	protected void writeRecord(DataOut os, PersistableObject object) throws IOException {
		Vehicle veh = (Vehicle)object;
		super.writeRecord(os, object);
		os.writeString(veh.getName(),maxString);
		os.writeInt(veh.getYear());
		os.writeString(veh.getMake(),maxString);
		os.writeString(veh.getModel(),maxString);
	}

}
