/*
 * Menu entry that, when chosen, calls inviteContact on its EmailController, which shows the
 * contact list and adds the chosen email recipient.
 */
package com.dradavex.bbpersvehtracker.control;

import net.rim.device.api.ui.MenuItem;

class SelectContactsMenuItem extends MenuItem {
   private final EmailController controller;

   SelectContactsMenuItem(EmailController controller, String label, int ordinal,
         int priority)
   {
      super(label, ordinal, priority);
      this.controller = controller;
   }

   public void run()
   {
      controller.inviteContact();
   }
}
