/* Stand-in for JSR-179 qualified coordinates. */
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
    /**
     * Takes no accuracy arguments, unlike the five-argument JSR-179 constructor.
     */
    public QualifiedCoordinates(double latitude, double longitude, float altitude) {
        super(latitude, longitude, altitude);
    }
}
