/*
 * Callback contract handing an arbitrary data object to save.
 */
package com.dradavex.ui;

public interface SaveListener {
  public void save(Object data);
}
