/*
 * Lets the user edit the application's options and add new categories and expense types.
 * displayWindow fills the window from the shared CategoryData and ExpenseTypeData lists and from
 * the OptionData singleton, then pushes it. Add Category and Add Expense Type menu items both read
 * the window's new-entry field. save, called through SaveListener, writes changed option values
 * back to OptionData. The window is created lazily on first use and reused afterwards, so its
 * entries are cleared and reloaded on each display.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.bo.Category;
import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.ExpenseType;
import com.dradavex.bbpersvehtracker.bo.ExpenseTypeData;
import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.OptionElement;
import com.dradavex.bbpersvehtracker.gui.OptionsWindow;
import com.dradavex.ui.BaseController;
import com.dradavex.ui.SaveListener;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;

public class OptionsController extends BaseController implements SaveListener
{
	private OptionsWindow optionsWindow;
	private CategoryData categories;
	private ExpenseTypeData expenseTypes;
	private boolean dirty;

	public OptionsController(final UiApplication theApplication,
							 final CategoryData categories,
							 final ExpenseTypeData expenseTypes)
	{
		super(theApplication);
		this.categories = categories;
		this.expenseTypes = expenseTypes;
	}

	/**
	 * Clears the window's lists and rebuilds them from the shared data each time, so items added
	 * since the last display appear without duplicates. getOptionsWindow() must run before the
	 * direct optionsWindow field use below, because that call is what creates the window.
	 */
	public void displayWindow()
	{
		getOptionsWindow().clearEntries();
		for(int i = 0; i < categories.size(); ++i)
		{
			getOptionsWindow().addCategory(categories.get(i));
		}
		for(int i = 0; i < expenseTypes.size(); ++i)
		{
			getOptionsWindow().addExpenseType(expenseTypes.get(i));
		}
		// The backlight option is stored as an int, and only the value 1 counts as on. Drive-by,
		// log-size and GPS values use the defaulted getter, so options that were never stored
		// still show a value.
		optionsWindow.setData(OptionData.getInstance().getElementAsInt(OptionData.UNITS_OF_MEASURE),
							  (OptionData.getInstance().getElementAsInt(OptionData.BACKLIGHT_ON)==1),
							  OptionData.getInstance().getElementAsIntDefaulted(OptionData.DRIVE_BY_TIME),
							  OptionData.getInstance().getElementAsIntDefaulted(OptionData.NUM_LOG_ENTRIES),
							  OptionData.getInstance().getElementAsIntDefaulted(OptionData.GPS_TIME));
		dirty = false;
		application.pushScreen(getOptionsWindow());
	}

	/**
	 * Builds the window once and attaches both add menu items to it; later calls return the same
	 * instance with its menu already in place.
	 */
	OptionsWindow getOptionsWindow()
	{
		if(optionsWindow == null)
		{
			optionsWindow = new OptionsWindow(this);
			optionsWindow.addMenuItem(
				new MenuItem("Add Category", 110, 10){public void run(){addCategory();}});
			optionsWindow.addMenuItem(
				new MenuItem("Add Expense Type", 110, 10){public void run(){addExpenseType();}});
		}
		return optionsWindow;
	}
	/**
	 * Null or empty input is ignored. Otherwise the new Category goes into the shared list and the
	 * visible list together, and the entry field is cleared so the same text isn't added twice.
	 * addExpenseType below follows the same steps.
	 */
	public void addCategory()
	{
		String newValue = getOptionsWindow().getNewEntry();
		if(newValue != null && newValue.length() > 0)
		{
			Category cat = new Category(newValue);
			categories.add(cat);
			getOptionsWindow().addCategory(cat);
			getOptionsWindow().setNewEntry("");
		}
	}
	public void addExpenseType()
	{
		String newValue = getOptionsWindow().getNewEntry();
		if(newValue != null && newValue.length() > 0)
		{
			ExpenseType exp = new ExpenseType(newValue);
			expenseTypes.add(exp);
			getOptionsWindow().addExpenseType(exp);
			getOptionsWindow().setNewEntry("");
		}
	}
	public boolean isDirty()
	{
		return false;
	}

	/**
	 * Compares each stored option with the window's value and stages only the ones that differ
	 * with updateOptionNoWrite. The data is then written once, and only if something changed, so
	 * saving an unchanged form causes no write.
	 */
	public void save(Object obj)
	{
		OptionData data = OptionData.getInstance();
		boolean write = false;
		int oldUnits = data.getElementAsInt(OptionData.UNITS_OF_MEASURE);
		int newUnits = getOptionsWindow().getUnitsOfMeasure();
		if(oldUnits != newUnits)
		{
			OptionElement element = data.getByNameAndCreate(OptionData.UNITS_OF_MEASURE);
			element.setData(String.valueOf(newUnits));
			data.updateOptionNoWrite(OptionData.UNITS_OF_MEASURE, newUnits + "");
			write = true;
		}

		boolean oldBacklight = data.getElementAsInt(OptionData.BACKLIGHT_ON)==1;
		// optionsWindow is already non-null here because getOptionsWindow() ran above.
		if(oldBacklight != optionsWindow.getBacklight())
		{
			data.updateOptionNoWrite(OptionData.BACKLIGHT_ON, (optionsWindow.getBacklight())?"1":"0");
			write = true;
		}

		int oldDrive = data.getElementAsInt(OptionData.DRIVE_BY_TIME);
		int newDrive = getOptionsWindow().getDriveBy();
		if(oldDrive != newDrive)
		{
			OptionElement element = data.getByNameAndCreate(OptionData.DRIVE_BY_TIME);
			element.setData(String.valueOf(newDrive));
			data.updateOptionNoWrite(OptionData.DRIVE_BY_TIME, newDrive + "");
			write = true;
		}

		int oldLogNum = data.getElementAsInt(OptionData.NUM_LOG_ENTRIES);
		int newLogNum = getOptionsWindow().getLogEntrySize();
		if(oldLogNum != newLogNum)
		{
			OptionElement element = data.getByNameAndCreate(OptionData.NUM_LOG_ENTRIES);
			element.setData(String.valueOf(newLogNum));
			data.updateOptionNoWrite(OptionData.NUM_LOG_ENTRIES, newLogNum + "");
			write = true;
		}

		// GPS time is compared against the defaulted value, which is the same value the window was
		// loaded with in displayWindow.
		int oldGpsTime = data.getElementAsIntDefaulted(OptionData.GPS_TIME);
		int newGpsTime = getOptionsWindow().getGpsTime();
		if(oldGpsTime != newGpsTime)
		{
			OptionElement element = data.getByNameAndCreate(OptionData.GPS_TIME);
			element.setData(String.valueOf(newGpsTime));
			data.updateOptionNoWrite(OptionData.GPS_TIME, newGpsTime + "");
			write = true;
		}

		// A single write covers every staged change.
		if(write) data.writeData();
	}
}
