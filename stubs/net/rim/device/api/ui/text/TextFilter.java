/* Stand-in for the handset's text filter: decides which typed characters an edit field keeps. */
package net.rim.device.api.ui.text;

public abstract class TextFilter {
    public abstract boolean validate(char character);
}
