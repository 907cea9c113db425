/* Stand-in for a JSR-179 location fix. */
package javax.microedition.location;

public class Location {
    private final boolean valid;
    private final QualifiedCoordinates coordinates;
    private final float speed;
    private final long timestamp;

    /**
     * Package-private here, whereas the JSR-179 constructor is protected and takes no arguments.
     */
    Location(boolean valid, QualifiedCoordinates coordinates, float speed) {
        this.valid = valid;
        this.coordinates = coordinates;
        this.speed = speed;
        this.timestamp = System.currentTimeMillis();
    }

    public boolean isValid() {
        return valid;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    /** Metres per second. */
    public float getSpeed() {
        return speed;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
