/*
 * Named element used as an expense type; both constructors delegate to NamedElement.
 */
package com.dradavex.bbpersvehtracker.bo;

public class ExpenseType extends NamedElement {

	public ExpenseType() {
		super();
	}

	public ExpenseType(String name) {
		super(name);
	}
}
