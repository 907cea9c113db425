/*
 * A persistable, named size with separate float extents for longitude and latitude. Its name is
 * also its display text through toString.
 */
package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.persistence.PersistableObject;

public class Size extends PersistableObject {		
		private String name;
		private float longitudeSize;
		private float latitudeSize;
		
		public Size() {			
		}
		/**
		 * The longitude size comes before the latitude size in the parameter list.
		 */
		public Size(String pName, float pLongSize, float pLatSize) {
				setName(pName);
				setLatitudeSize(pLatSize);
				setLongitudeSize(pLongSize);
		}
		
		
		public String getName() {
				return name;
		}


		
		public void setName(String theName) {
				this.name = theName;
		}


		
		public float getLongitudeSize() {
				return longitudeSize;
		}


		
		public void setLongitudeSize(float theLongitudeSize) {
				this.longitudeSize = theLongitudeSize;
		}


	
		public float getLatitudeSize() {
				return latitudeSize;
		}


		
		public void setLatitudeSize(float theLatitudeSize) {
				this.latitudeSize = theLatitudeSize;
		}

		/**
		 * Returns only the name, which is null for an instance made with the no-argument
		 * constructor.
		 */
		public String toString() {
				return name;
		}
		
		
		
}
