/*
 * Holds one vehicle's short name, year, make and model as plain fields with getters and setters,
 * while PersistableObject carries the persistence; no setter checks or trims its value.
 */
package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.persistence.PersistableObject;

/**
 * A vehicle of the driver: a short name, with its year, make and model.
 */
public class Vehicle extends PersistableObject {
		private String name;
		/**
		 * An int, so a year that was never set reads as 0.
		 */
		private int year;
		private String make;
		private String model;

		public Vehicle() {
		}

		public String getName() {
				return name;
		}

		public void setName(String theName) {
				this.name = theName;
		}

		public int getYear() {
				return year;
		}

		public void setYear(int theYear) {
				this.year = theYear;
		}

		public String getMake() {
				return make;
		}

		public void setMake(String theMake) {
				this.make = theMake;
		}

		public String getModel() {
				return model;
		}

		public void setModel(String theModel) {
				this.model = theModel;
		}
}
