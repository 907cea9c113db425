/*
 * Wraps one named element as a one-column list row, so a single list type can show categories,
 * expense types or anything else that has a name.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.NamedElement;
import com.dradavex.ui.MultiColumnListElement;

/**
 * This class extends the MultiColumnListElement class.
 */
public class NamedElementElement extends MultiColumnListElement {
	NamedElement namedElement;

	/**
	 * @param theNamedElement
	 */
	public NamedElementElement(NamedElement theNamedElement) {
		super(new int[] {100}, new int[] {100});
		namedElement = theNamedElement;
	}

	public NamedElement getNamedElement() {
		return namedElement;
	}

	/**
	 * compact version of column
	 */
	public String getColumn(int number) {
		// Only column 0 has content, the name; any other index returns an empty string instead of
		// failing.
		switch (number) {
		case 0:
			return namedElement.getName();
		default:
			return "";
		}
	}

	/**
	 * wide version of column
	 */
	public String getColumnWide(int number) {
		switch (number) {
		case 0:
			return namedElement.getName();
		default:
			return "";
		}
	}

}
