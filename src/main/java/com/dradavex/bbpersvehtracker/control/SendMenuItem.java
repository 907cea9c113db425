/*
 * Menu entry that, when chosen, calls sendEmail on the EmailController it was built with to build
 * and send the message.
 */
package com.dradavex.bbpersvehtracker.control;

import net.rim.device.api.ui.MenuItem;

class SendMenuItem extends MenuItem {
   private final EmailController controller;

   SendMenuItem(EmailController controller, String label, int ordinal,
         int priority)
   {
      super(label, ordinal, priority);
      this.controller = controller;
   }

   public void run()
   {
      controller.sendEmail();
   }
}
