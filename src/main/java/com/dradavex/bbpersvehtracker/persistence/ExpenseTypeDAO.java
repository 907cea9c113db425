/*
 * Makes ExpenseType the object NamedElementDAO creates when reading, so expense types use the
 * name-based record layout.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.ExpenseType;
import com.dradavex.bbpersvehtracker.bo.NamedElement;

public class ExpenseTypeDAO extends NamedElementDAO {
	
	protected NamedElement getNewNamedElement() {
		return new ExpenseType();
	}
}
