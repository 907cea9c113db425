/* Stand-in for the handset's bitmap: accepted and otherwise ignored. */
package net.rim.device.api.system;

public class Bitmap {
    public Bitmap(int width, int height) {
    }
}
