/* Stand-in for the handset's horizontal layout: the console lists its fields in turn. */
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Manager;

public class HorizontalFieldManager extends Manager {
    public HorizontalFieldManager() {
        super(0L);
    }
}
