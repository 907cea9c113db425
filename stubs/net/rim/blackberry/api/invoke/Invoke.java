/* Stand-in for starting one of the handset's applications, such as its maps: prints what it is handed. */
package net.rim.blackberry.api.invoke;

public class Invoke {
    public static void invokeApplication(int application, ApplicationArguments arguments) {
        System.out.println("[application " + application + " invoked] " + arguments);
    }
}
