/*
 * Holds a route as a Vector. The getter returns the stored vector itself, which is null until
 * setRoute is called.
 */
package com.dradavex.bbpersvehtracker.bo;

import java.util.Vector;

public class TripLog {
		private Vector route;

		
		public Vector getRoute() {
				return route;
		}

		public void setRoute(Vector theRoute) {
				this.route = theRoute;
		}

}
