package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.ui.KeyEventListener;
import com.dradavex.ui.TextListField;

import net.rim.device.api.system.KeyListener;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.container.MainScreen;

/**
 * prints the log entries
 * 
 */
public class LogDisplayWindow extends MainScreen {

	TextListField list = new TextListField();

	/**
	 * Set by setDisplaying and cleared in onClose.
	 */
	private boolean displaying;

	private KeyEventListener listener;

	/**
	 * constructor
	 */
	public LogDisplayWindow(KeyEventListener listener) {
		this.listener = listener;
		Font font = Font.getDefault();
		// Shrinks the default font to seven eighths of its height, rounded down. For example, 16
		// becomes 14.
		font = font.derive(font.getStyle(), (font.getHeight() * 7) / 8);
		list.setFont(font);

		// Key presses go to the supplied listener. Its return value tells the framework whether
		// the key was consumed.
		this.addKeyListener(new LogKeyListener());
		add(list);
	}

	public void clearEntries() {
		list.removeAll();

	}

	public boolean isDisplaying() {
		return displaying;
	}
	
	public void setDisplaying() {
		displaying = true;
	}

	/**
	 * adds a logentry to the internal textlistfield list display
	 * 
	 * @param logEntry
	 */
	public void addLogEntry(LogEntry logEntry) {
		// create element
		LogEntryElement logElement = new LogEntryElement(logEntry);

		// add to list
		list.add(logElement);
	}

	/**
	 * gets the currently selected logentry
	 * 
	 * @return the selected logentry, null if there is no current
	 *         entry.
	 */
	public LogEntry getSelectedLogEntry() {
		// The cast holds because addLogEntry only adds LogEntryElement items. No selection gives
		// null.
		LogEntryElement logElement = (LogEntryElement) list.getSelected();
		if (logElement == null) {
			return null;
		}
		return logElement.getLogEntry();
	}
	
	/**
	 * determines if the index is in the range of the current elements. 
	 * @param index
	 * @return true if the index is valid, false if index is out of range 
	 * (index is out of range if it is smaller then the minimum or greater than the total elements)
	 */
	public boolean indexInRange(int index) {
		return list.indexInRange(index);
	}
	
	/**
	 * 	gets the logentry for the index value passed in, null if there is none
	 */
	public LogEntry getLogEntry(int index) {
		// An index with no element gives null rather than an exception from the cast.
		LogEntryElement logElement = (LogEntryElement) list.getAtIndex(index);
		if (logElement != null){
			return logElement.getLogEntry();
		}
		return null;
	}
	
	/**
	 * gets the selected index of the log entry
	 * @return the index of the selected entry
	 */
	public int getSelectedLogEntryIndex() {
		return list.getSelectedIndex();
	}
	
	/**
	 * sets the selected log entry to be index
	 * @param index
	 */
	public void setSelectedLogEntryIndex(int index) {
		list.setSelectedIndex(index);		
	}

	/**
	 * Only keyDown is forwarded. The other callbacks return false, so the screen handles those
	 * keys as usual.
	 */
	class LogKeyListener implements KeyListener {

		public boolean keyDown(int keycode, int time) {
			return listener.event(keycode, time);
		}

		public boolean keyUp(int keycode, int time) {
			return false;
		}

		public boolean keyRepeat(int keycode, int time) {
			return false;
		}

		public boolean keyStatus(int keycode, int time) {
			return false;
		}

		public boolean keyChar(char key, int status, int time) {
			return false;
		}

	}

	public boolean onClose() {
		// The flag is cleared before MainScreen closes the screen, so isDisplaying reports false
		// from here on.
		this.displaying = false;
		return super.onClose();
	}
}
