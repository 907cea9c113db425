/*
 * Menu entry that, when chosen, asks the EmailController it was built with to empty the email
 * recipient list.
 */
package com.dradavex.bbpersvehtracker.control;

import net.rim.device.api.ui.MenuItem;

class ClearToMenuItem extends MenuItem {
   private final EmailController controller;

   ClearToMenuItem(EmailController controller, String label, int ordinal,
         int priority)
   {
      super(label, ordinal, priority);
      this.controller = controller;
   }

   public void run()
   {
      controller.clearTo();
   }
}
