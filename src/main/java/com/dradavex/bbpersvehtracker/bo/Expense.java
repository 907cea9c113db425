/*
 * Expense log entry that adds fuel figures, an expense-type reference and free-text comments to
 * the LogEntry fields. The subtype, one of the ST_ constants, picks the display label. toExport
 * extends the parent's CSV line with the expense fields.
 */
package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.bbpersvehtracker.persistence.DAOFactoryImpl;
import com.dradavex.util.Utilities;

public class Expense extends LogEntry {

	public static final int ST_GAS_PURCHASE = 20;

	public static final int ST_OIL_CHANGE = 21;

	public static final int ST_MAINT_EXPENSE = 22;

	public static final int ST_OTHER_EXPENSE = 23;

	/**
	 * Constructor.
	 */
	public Expense(int subType) {
		super(LogEntry.TP_EXPENSE, subType);
	}

	/**
	 * Record number of an ExpenseType, used for the label only when the subtype is
	 * ST_OTHER_EXPENSE.
	 */
	private int expenseType;

	public int getExpenseType() {
		return expenseType;
	}

	public void setExpenseType(int theType) {
		expenseType = theType;
	}

	private float costPerLitre;

	public float getCostPerLitre() {
		return costPerLitre;
	}

	public void setCostPerLitre(float theCostPerLitre) {
		costPerLitre = theCostPerLitre;
	}

	private float litres;

	public float getLitres() {
		return litres;
	}

	public void setLitres(float theLitres) {
		litres = theLitres;
	}

	private float kms;

	public float getKms() {
		return kms;
	}

	public void setKms(float theKms) {
		kms = theKms;
	}

	private String comments;

	public String getComments() {
		return comments;
	}

	public void setComments(String theComments) {
		comments = theComments;
	}

	public String getColumnOne() {
		switch (getSubType()) {
		case ST_GAS_PURCHASE:
			return "Gas";
		case ST_OIL_CHANGE:
			return "Oil Change";
		case ST_MAINT_EXPENSE:
			return "Maintenance";
		case ST_OTHER_EXPENSE:
			// A non-negative type is resolved through the expense type collection to its name.
			// Since the field starts at 0, an unset type still takes this branch.
			return (expenseType >= 0) ? DAOFactoryImpl.getExpenseTypeData()
					.getById(expenseType).getName() : "Other";
		default:
			return "";
		}
	}

	public String getColumnThree() {
		return new StringBuffer()
				.append(Utilities.formatCurrency(getCost())).append(" - ")
				.append(getLocationName()).toString();
	}

	public String toExport() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toExport());
		buffer.append(',');
		buffer.append(getExpenseType());
		buffer.append(',');
		buffer.append(getKms());
		buffer.append(',');
		buffer.append(getLitres());
		buffer.append(',');
		buffer.append(getCostPerLitre());
		buffer.append(',');
		// Comments are wrapped in double quotes, and any inner double quotes become single quotes
		// so the quoted field cannot end early.
		buffer.append('\"');
		buffer.append(getComments().replace('\"', '\''));
		buffer.append('\"');
		return buffer.toString();
	}
}
