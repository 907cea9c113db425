/*
 * Two-column row whose narrow and wide layouts share the same two width percentages and the same
 * text.
 */
package com.dradavex.ui;

public class TwoColumnListElement extends MultiColumnListElement {
  String column1;
  String column2;

  public TwoColumnListElement(int columnOneSize, int columnTwoSize, String column1, String column2) {
    super(new int[] {columnOneSize, columnTwoSize}, new int[] {columnOneSize, columnTwoSize});
    this.column1 = column1;
    this.column2 = column2;
  }

  public String getColumn(int number) {
    switch(number) {
    case 0: return column1;
    case 1: return column2;
    }
    // Any index other than 0 or 1 yields an empty string.
    return "";
  }

  public String getColumnWide(int number) {
    return getColumn(number);
  }
}
