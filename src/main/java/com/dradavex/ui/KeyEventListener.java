/*
 * Callback contract taking a key code and time, returning a boolean.
 */
package com.dradavex.ui;

public interface KeyEventListener {
  public boolean event(int keycode, int time);
}
