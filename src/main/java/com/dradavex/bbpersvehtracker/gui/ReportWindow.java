/*
 * Screen that lists report lines as two-column rows in a smaller font; callers call clearData,
 * then addReport once per line.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.ui.TextListField;
import com.dradavex.ui.TwoColumnListElement;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.container.MainScreen;

/**
 * This class extends the MainScreen class.
 * 
 */
public class ReportWindow extends MainScreen {

	TextListField list = new TextListField();

	/**
	 * Gui for displaying report info
	 */
	public ReportWindow() {
		Font font = Font.getDefault();
		// Shrinks the default font to seven eighths of its height, for example 16 pixels becomes
		// 14, so more rows fit.
		font = font.derive(font.getStyle(), (font.getHeight() * 7) / 8);
		list.setFont(font);

		add(list);
	}

	public void clearData() {
		list.removeAll();
	}

	public void addReport(int columnOneSize, int columnTwoSize,
			String reportEntry1, String reportEntry2) {
		// Both column sizes come from the caller for each row, so rows may differ in layout.
		TwoColumnListElement element = new TwoColumnListElement(columnOneSize,
				columnTwoSize, reportEntry1, reportEntry2);
		list.add(element);
	}

}
