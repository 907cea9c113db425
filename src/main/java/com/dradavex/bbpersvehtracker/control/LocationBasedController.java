/*
 * Base controller that keeps a LocationListenerImpl for subclasses such as EmailController, which
 * reads the current position from it; the setter can replace it later.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.util.LocationListenerImpl;
import com.dradavex.ui.BaseController;

import net.rim.device.api.ui.UiApplication;

public class LocationBasedController
      extends BaseController
{
   private LocationListenerImpl locationListener;
   
   public LocationBasedController(UiApplication theApplication,
                                  LocationListenerImpl theLocationListener)
   {
      super(theApplication);
      
      locationListener = theLocationListener;
   }
   
   public LocationListenerImpl getLocationListener()
   {
      return locationListener;
   }
   
   public void setLocationListener(LocationListenerImpl theLocationListener)
   {
      locationListener = theLocationListener;
   }
}
