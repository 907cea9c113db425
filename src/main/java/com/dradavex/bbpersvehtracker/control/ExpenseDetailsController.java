/*
 * Opens one shared expense details window for adding or editing an expense, and writes the result
 * to ExpenseData when the window saves. currentExpenseDetails doubles as the mode flag.
 * addExpenseDetails clears it, so save creates a new Expense linked to the current trip, while
 * editExpenseDetails sets it, so save updates that expense in place. The Set Parent menu item is
 * shown only when editing with a trip and is removed after use or on the next open. After each
 * save the application's expensesUpdated is called.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.BbPersonalVehicleTracker;
import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.ExpenseData;
import com.dradavex.bbpersvehtracker.bo.ExpenseTypeData;
import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.LocationData;
import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.TripData;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.bbpersvehtracker.bo.VehicleData;
import com.dradavex.bbpersvehtracker.gui.ExpenseDetailsWindow;
import com.dradavex.ui.BaseController;
import com.dradavex.ui.SaveListener;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;

public class ExpenseDetailsController
       extends BaseController
       implements SaveListener
{
   private ExpenseDetailsWindow expenseDetailsWindow;
   private CategoryData categories;
   private Expense currentExpenseDetails;
   private ExpenseTypeData expenseTypes;
   private VehicleData vehicles;
   private LocationData locations;
   private ExpenseData expenses;
   private Trip currentTrip;
   private TripData trips;
   /**
    * Built together with the window; this one instance is removed and re-added as the mode
    * requires.
    */
   private MenuItem resetParent;

   public ExpenseDetailsController(UiApplication theApplication,
                                   ExpenseData expenses,
                                   ExpenseTypeData expenseTypes,
                                   VehicleData vehicles,
                                   LocationData locations,
                                   CategoryData categories,
                                   TripData trips)
   {
      super(theApplication);
      
      this.expenseTypes = expenseTypes;
      this.vehicles = vehicles;
      this.locations = locations;
      this.expenses = expenses;
      this.categories = categories;
      this.trips = trips;
   } 
   
   ExpenseDetailsWindow getExpenseDetailsWindow()
   {
      if (expenseDetailsWindow == null) {
         expenseDetailsWindow = 
            new ExpenseDetailsWindow(this, 
                                     expenseTypes,
                                     vehicles,
                                     locations,
                                     categories,
                                     trips);
         resetParent = 
            new ResetParentMenuItem(this, "Set Parent", 111, 10);
      }
      return expenseDetailsWindow;
   }
   
   /**
    * Hands the remembered trip to the window with true, then drops the menu item; the getter call
    * ensures the field used next is set.
    */
   public void resetParent()
   {
      getExpenseDetailsWindow().setData(currentTrip, true);
      expenseDetailsWindow.removeMenuItem(resetParent);
   }
   
   public void addExpenseDetails(Vehicle vehicle,      
                                 Location location,         
                                 Position position,
                                 Trip trip,
                                 float vehicleKms)
   {
      expenseDetailsWindow = getExpenseDetailsWindow();
      currentTrip = trip;
      // Null marks add mode for save.
      currentExpenseDetails = null;
      expenseDetailsWindow.clearData(trip,
                                     vehicle,
                                     location, 
                                     position, 
                                     vehicleKms);
      expenseDetailsWindow.removeMenuItem(resetParent);
      application.pushScreen(expenseDetailsWindow);
   }
   
   public void editExpenseDetails(Expense expense, Trip trip)
   {
      expenseDetailsWindow = getExpenseDetailsWindow();
      currentTrip = trip;
      currentExpenseDetails = expense;
      expenseDetailsWindow.setData(currentExpenseDetails);
      // Removed first so an item left from an earlier edit does not remain when this expense has
      // no trip.
      expenseDetailsWindow.removeMenuItem(resetParent);
      if (trip != null) {
         expenseDetailsWindow.addMenuItem(resetParent);
      }
      application.pushScreen(expenseDetailsWindow);
   }
   
   /**
    * Reads expenseDetailsWindow directly, so the window must have been opened through add or edit
    * beforehand.
    */
   public void save(Object obj)
   {
      if (currentExpenseDetails == null) {
         // getData sets the new expense's subtype. A parent trip is set only here, when adding.
         currentExpenseDetails = new Expense(0);
         expenseDetailsWindow.getData(currentExpenseDetails);
         if (currentTrip != null) {
            currentExpenseDetails.setParentTrip(
               currentTrip.getRecordNumber());               
         }
         expenses.add(currentExpenseDetails);
      }
      else {
         expenseDetailsWindow.getData(currentExpenseDetails);
         expenses.update(currentExpenseDetails);
      }
      
      // Drop reference
      currentTrip = null;
      
      // Refresh screen
      ((BbPersonalVehicleTracker)application).expensesUpdated();
   }
}
