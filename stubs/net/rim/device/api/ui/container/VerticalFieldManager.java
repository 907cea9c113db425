/* Stand-in for the handset's vertical layout: the console lists its fields in turn. */
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Manager;

public class VerticalFieldManager extends Manager {
    public VerticalFieldManager() {
        super(0L);
    }
}
