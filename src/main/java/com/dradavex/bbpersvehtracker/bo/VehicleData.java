/*
 * Caches Vehicle records loaded through DataCollection. add and update write through to the store.
 */
package com.dradavex.bbpersvehtracker.bo;

public class VehicleData extends DataCollection {
		private static final Vehicle dummy = new Vehicle();
		
		/**
		 * Reloads whenever the cache is null or empty, so with no stored vehicles every call reads
		 * the store again.
		 */
		public void read() {
				if (data==null || data.size()==0) {
					readData(dummy);
				}
		}
		
		public Vehicle get(int i) {
			read();
			return (Vehicle)data.elementAt(i);
		}
	  
		/**
		 * Returns 0 when no vehicle matches, so getById gives the first vehicle. If the cache is
		 * empty, elementAt(0) throws.
		 */
		public int getIndexById(int id) {
			read();
			for (int i=0;i<data.size();i++) {
				if (((Vehicle)data.elementAt(i)).getRecordNumber()==id) {
					return i;
				}
			}
			return 0;
		}
		
		public Vehicle getById(int id) {
			int i=getIndexById(id);
			if (i>=0) return (Vehicle)data.elementAt(i);
			else return null;
		}
		
				
		/**
		 * Writes the vehicle before appending it to the cache.
		 */
		public Vehicle add(Vehicle object) {
			writeRecord(object);				
			data.addElement(object);
			return object;
		}
		
		public Vehicle update(Vehicle object) {
			writeRecord(object);			
			return object;
		}
		
}
