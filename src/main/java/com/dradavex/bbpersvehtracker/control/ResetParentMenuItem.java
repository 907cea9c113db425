/*
 * Menu entry that, when chosen, calls resetParent on the ExpenseDetailsController it was built
 * with, handing the remembered trip to the window.
 */
package com.dradavex.bbpersvehtracker.control;

import net.rim.device.api.ui.MenuItem;

class ResetParentMenuItem extends MenuItem {
   private final ExpenseDetailsController controller;

   ResetParentMenuItem(ExpenseDetailsController controller, String label, int ordinal,
         int priority)
   {
      super(label, ordinal, priority);
      this.controller = controller;
   }

   public void run()
   {
      controller.resetParent();
   }
}
