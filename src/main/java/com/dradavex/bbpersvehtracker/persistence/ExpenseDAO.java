/*
 * Reads and writes Expense records by extending the log-entry layout with expense fields.
 * readRecord lets LogEntryDAO consume the shared fields first, then reads expense type, litres,
 * kms, cost per litre and comments. writeRecord emits them in that same order. Both sequences must
 * change together, or every later field reads misaligned.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;
import com.dradavex.persistence.PersistableObject;

import java.io.IOException;

public class ExpenseDAO extends LogEntryDAO {

	protected PersistableObject readRecord(DataIn is, PersistableObject object, String futureFunctionalityIgnored)
	throws IOException {
		// A fresh Expense is made when none is passed, because LogEntryDAO casts the object it
		// receives to LogEntry and does not create one.
		if(object==null)
			object = new Expense(0);
		super.readRecord(is, object, futureFunctionalityIgnored);
		int expType = is.readInt();
		float litres = is.readFloat();
		float kms = is.readFloat();
		float costPerLitre = is.readFloat();
		String comments = is.readString();

		Expense expense = (Expense) object;
		expense.setExpenseType(expType);
		expense.setLitres(litres);
		expense.setKms(kms);
		expense.setCostPerLitre(costPerLitre);
		expense.setComments(comments);
		return expense;
	}

	protected void writeRecord(DataOut os, PersistableObject object) throws IOException {
		super.writeRecord(os, object);
		Expense expense = (Expense) object;
	    os.writeInt(expense.getExpenseType());
	    os.writeFloat(expense.getLitres());
	    os.writeFloat(expense.getKms());
	    os.writeFloat(expense.getCostPerLitre());
	    // Comments are written with the inherited maxString of 50 as the limit.
	    os.writeString(expense.getComments(), maxString);
	}

}
