/* Stand-in for JSR-179 criteria: accepted and otherwise ignored, as the stand-in has one receiver. */
package javax.microedition.location;

public class Criteria {
    public static final int POWER_USAGE_HIGH = 3;

    public void setAltitudeRequired(boolean required) {
    }

    public void setCostAllowed(boolean allowed) {
    }

    public void setHorizontalAccuracy(int metres) {
    }

    public void setSpeedAndCourseRequired(boolean required) {
    }

    public void setVerticalAccuracy(int metres) {
    }

    public void setPreferredPowerConsumption(int level) {
    }

    public void setPreferredResponseTime(int ms) {
    }
}
