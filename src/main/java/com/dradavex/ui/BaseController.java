/*
 * Keeps the given UiApplication in a protected field for subclasses.
 */
package com.dradavex.ui;

import net.rim.device.api.ui.UiApplication;

public class BaseController {

  protected UiApplication application;

  public BaseController(UiApplication theApplication) {
    application = theApplication;
  }
}
