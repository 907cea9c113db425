/*
 * Holds a longitude and latitude pair as doubles. It converts to and from a "latitude, longitude"
 * string, and setAsString reads the same latitude-first order that toString writes.
 */
package com.dradavex.bbpersvehtracker.bo;

public class Position {
		private double longitude;
		private double latitude;
		
		public Position() {			
		}
		/**
		 * The constructor takes longitude first, while the string form puts latitude first.
		 */
		public Position(double theLongitude, double theLatitude) {		
				setLatitude(theLatitude);
				setLongitude(theLongitude);
		}
		
		/**
		 * Returns true when either coordinate lies within 1e-13 of zero, not only when both do;
		 * for example, (0.0, 45.2) counts as zero.
		 */
		public boolean isZero() {
			return (longitude>=-0.0000000000001&&longitude<=0.0000000000001)||(latitude>=-0.0000000000001&&latitude<=0.0000000000001); 
		}
		
		/**
		 * @return Returns the longitude.
		 */
		public double getLongitude() {
			return longitude;
		}
		/**
		 * @param theLongitude The longitude to set.
		 */
		public void setLongitude(double theLongitude) {
			this.longitude = theLongitude;
		}
		/**
		 * @return Returns the latitude.
		 */
		public double getLatitude() {
			return latitude;
		}
		/**
		 * @param theLatitude The latitude to set.
		 */
		public void setLatitude(double theLatitude) {
			this.latitude = theLatitude;
		}
		/**
		 * Splits at the first comma and treats the first part as latitude. Nothing changes if
		 * there is no comma, if the comma is at index 0, or if either part fails to parse, because
		 * both fields are assigned only after both parses succeed.
		 */
		public void setAsString(String value) {
				int pos = value.indexOf(',');
				if (pos>0) {
						String part1 = value.substring(0,pos).trim();
						String part2 = value.substring(pos+1).trim();						
						try {
							double lat = Double.parseDouble(part1);
							double lon = Double.parseDouble(part2);
							this.latitude = lat;
							this.longitude = lon;
						} catch (Exception e) {}
				}
		}		
		public String toString() {
			return new StringBuffer().append(latitude).append(", ").append(longitude).toString();
		}
}
