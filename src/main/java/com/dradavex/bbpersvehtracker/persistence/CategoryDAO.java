/*
 * Supplies Category as the object NamedElementDAO creates on read, so categories use its
 * name-based record layout.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Category;
import com.dradavex.bbpersvehtracker.bo.NamedElement;

public class CategoryDAO extends NamedElementDAO {
	
	protected NamedElement getNewNamedElement() {
		return new Category();
	}

}
