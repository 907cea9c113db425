/*
 * Caches Size records loaded through DataCollection and writes default sizes into the store when
 * too few exist. Each add writes the record and then appends it to the cached vector.
 */
package com.dradavex.bbpersvehtracker.bo;

public class SizeData extends DataCollection {
		private static final Size dummy = new Size();
		public static final Size SMALL = new Size("Small",0.0005f, 0.0005f);
		
		/**
		 * Runs only while data is null, and relies on readData leaving data non-null. An empty
		 * store gets four defaults, and since four is still under five it also gets the last two,
		 * giving six. A store with one to four records gets only the last two.
		 */
		public void read() {
				if (data==null) {
					readData(dummy);
					if (data.size()==0) {
						add(SMALL);						
						add(new Size("Medium", 0.001f, 0.001f));
						add(new Size("Large", 0.0015f, 0.0015f));
						add(new Size("Very Large", 0.002f, 0.002f));
					}if (data.size()<5) {
						add(new Size("Extremely Large", 0.003f, 0.003f));
						add(new Size("Huge", 0.006f, 0.006f));
					}
				}
		}
		
		public Size get(int i) {
			read();
			return (Size)data.elementAt(i);
		}
	  
		/**
		 * Returns 0 when no record matches, so getById gives back the first size for an unknown
		 * id.
		 */
		public int getIndexById(int id) {
			read();
			for (int i=0;i<data.size();i++) {
				if (((Size)data.elementAt(i)).getRecordNumber()==id) {
					return i;
				}
			}
			return 0;
		}
		
		public Size getById(int id) {
			int i=getIndexById(id);
			if (i>=0) return (Size)data.elementAt(i);
			else return null;
		}
		
				
		/**
		 * Writes the record before appending it, so the cache only holds objects that have been
		 * written.
		 */
		public Size add(Size object) {
			writeRecord(object);				
			data.addElement(object);
			return object;
		}
		
		public Size update(Size object) {
			writeRecord(object);			
			return object;
		}
		
}
