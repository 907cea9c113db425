/*
 * Named element used as a category record; both constructors delegate to NamedElement.
 */
package com.dradavex.bbpersvehtracker.bo;

public class Category extends NamedElement {

	public Category() {
		super();
	}

	public Category(String name) {
		super(name);
	}
}
