package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.persistence.PersistableObject;

/**
 * A data Option object retrieved from the database or to store in the database.
 * An OptionElement can be used to store various optional items.
 */
public class OptionElement extends PersistableObject {

	/**
	 * The name of the data.
	 */
	private String name;

	/**
	 * The data. Currently, this is just a String.
	 */
	private String data;

	public OptionElement() {
	}

	/**
	 * Splits at the first '='. For example, "GPS_TIME=5000" gives name GPS_TIME and data 5000.
	 * With no '=' after position 0, the whole string is the name and data is empty.
	 */
	public OptionElement(String str) {
		int pos = str.indexOf('=');
		if (pos > 0) {
			name = str.substring(0, pos);
			data = str.substring(pos + 1);
		} else {
			name = str;
			data = "";
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String theName) {
		name = theName;
	}

	public String getData() {
		return data;
	}

	public void setData(String theData) {
		data = theData;
	}

	/**
	 * Identity is the name only, so elements with different data are equal. The name must be
	 * non-null.
	 */
	public int hashCode() {
		return name.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof OptionElement) {
			return name.equals(((OptionElement)obj).name);
		}
		return false;
	}

	/**
	 * Produces the name=data form that the string constructor parses.
	 */
	public String toString() {
		return new StringBuffer().append(name).append("=").append(data)
				.toString();

	}
}
