/*
 * A ListField that is its own callback and draws rows from MultiColumnListElement objects held in
 * a Vector. add, remove and removeAll change the Vector and then reset the row count, so the list
 * repaints to match. drawListRow picks the narrow or wide column set by the preferred width and
 * splits that width by each element's percentages.
 */
package com.dradavex.ui;

import java.util.Vector;

import net.rim.device.api.system.Display;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.ListField;
import net.rim.device.api.ui.component.ListFieldCallback;

public final class TextListField extends ListField  implements ListFieldCallback {
  private Vector _elements = new Vector();
  public static final int GUTTER = 5;
  private Font font;
  /**
   * Defaults to the display width; setPreferredWidth changes it, and with it which column layout
   * drawListRow uses.
   */
  private int preferredWidth = Display.getWidth();

  public TextListField() {
    setCallback(this);
  }

  public void add(MultiColumnListElement element) {
    _elements.addElement(element);
    setSize(getSize());
  }
  public void drawListRow(ListField listField, Graphics graphics, int index, int y, int width) {
    if (index < this.getSize()) {
      MultiColumnListElement element = (MultiColumnListElement)_elements.elementAt(index);
      int startX = 0;
      int totalWidth = getPreferredWidth();
      int wid = 0;
      // Below 300 the narrow column set is used. Example: width 240 with 60/40 percent gives
      // columns of 144 and 96, with text clipped to 139 and 91 and the second column starting at x
      // 144.
      if (totalWidth < 300) {
        for (int i = 0; i < element.getNumColumns(); i++) {
          wid = totalWidth * element.getColumnSize(i) / 100;
          graphics.drawText(element.getColumn(i), startX, y, 6, wid - GUTTER);
          startX += wid;
        }
      } else {
        // wide layout
        for (int i = 0; i < element.getNumColumnsWide(); i++) {
          wid = totalWidth * element.getColumnSizeWide(i) / 100;
          graphics.drawText(element.getColumnWide(i), startX, y, 6, wid - GUTTER);
          startX += wid;
        }
      }
    }
  }

  private Font getMyFont() {
    font = Font.getDefault();
    font = font.derive(font.getStyle(), (7 * font.getHeight()) / 8);
    return font;
  }

  public Object get(ListField listField, int index) {
    if (indexInRange(index))
      return _elements.elementAt(index);
    return null;
  }

  /**
   * getSelectedIndex can be -1 when nothing is selected; the range check turns that into null.
   */
  public Object getSelected() {
    int index = getSelectedIndex();
    if (indexInRange(index))
      return _elements.elementAt(index);
    return null;
  }

  public boolean indexInRange(int index) {
    return (index >= 0 && index < getSize());
  }

  public Object getAtIndex(int index) {
    if (indexInRange(index))
      return _elements.elementAt(index);
    return null;
  }

  public int getPreferredWidth(ListField list) {
    return preferredWidth;
  }

  public int getPreferredWidth() {
    return preferredWidth;
  }

  public void setPreferredWidth(int newWidth) {
    preferredWidth = newWidth;
  }

  public int indexOfList(ListField listField, String prefix, int start) {
    return listField.indexOfList(prefix, start);
  }

  /**
   * Space on a non-empty list is consumed and handed to the screen's scroll; other keys go to
   * ListField.
   */
  public boolean keyChar(char key, int status, int time) {
    if (getSize() > 0 && key == ' ') {
      this.getScreen().scroll(512);
      return true;
    } else
      return super.keyChar(key, status, time);
  }

  public int getSize() {
    return _elements != null ? _elements.size() : 0;
  }

  public void remove(int index) {
    _elements.removeElementAt(index);
    setSize(getSize());
  }
  
  public void removeAll() {
	_elements.removeAllElements();
	setSize(0);
  }
}
