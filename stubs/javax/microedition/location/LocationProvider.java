/*
 * Stand-in for the handset's GPS receiver (JSR-179). The console's gps command makes it report a
 * fix to the listener that was last set.
 */
package javax.microedition.location;

public class LocationProvider {
    public static final int AVAILABLE = 1;

    private static LocationProvider active;
    private LocationListener listener;

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        return new LocationProvider();
    }

    public void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
        this.listener = listener;
        if (listener != null) {
            active = this;
        } else if (active == this) {
            active = null;
        }
    }

    public void reset() {
    }

    /** The receiver reports a fix, valid or not; speed in m/s, altitude in metres. */
    public static void report(boolean valid, double latitude, double longitude, float speed, float altitude) {
        if (active == null) {
            System.out.println("[the GPS is not connected]");
            return;
        }
        active.listener.locationUpdated(active,
                new Location(valid, valid ? new QualifiedCoordinates(latitude, longitude, altitude) : null, speed));
    }
}
