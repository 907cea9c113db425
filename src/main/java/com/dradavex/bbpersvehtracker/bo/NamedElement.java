package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.persistence.PersistableObject;

/**
 * A persisted element known by its name alone, such as a category or an expense type.
 */
public class NamedElement extends PersistableObject {

	private String name;

	public NamedElement() {
	}

	public NamedElement(String name) {
		setName(name);
	}

	public String getName() {
		return name;
	}

	public void setName(String theName) {
		name = theName;
	}
}
