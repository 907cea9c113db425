/*
 * Row model for TextListField: holds per-column width percentages for a narrow and a wide layout,
 * and subclasses supply each column's text for either layout.
 */
package com.dradavex.ui;

public abstract class MultiColumnListElement {
  int[] columnSizes;
  int[] columnSizesWide;

  public MultiColumnListElement(int[] columnSizesPercent, int[] columnSizesPercentWide) {
    columnSizes = columnSizesPercent;
    columnSizesWide = columnSizesPercentWide;
  }

  public int getNumColumns() {
    return columnSizes.length;
  }

  public int getNumColumnsWide() {
    return columnSizesWide.length;
  }

  /**
   * An index past the array gives width 0; a negative one throws.
   */
  public int getColumnSize(int number) {
    if (number >= columnSizes.length) return 0;
    return columnSizes[number];
  }

  public int getColumnSizeWide(int number) {
    if (number >= columnSizesWide.length) return 0;
    return columnSizesWide[number];
  }

  public abstract String getColumn(int number);
  public abstract String getColumnWide(int number);
}
