/* Stand-in for the arguments handed to one of the handset's applications. */
package net.rim.blackberry.api.invoke;

public class ApplicationArguments {
}
