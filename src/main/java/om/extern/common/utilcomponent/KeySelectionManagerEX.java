/*
 * Chooses which combo box item to select for each typed key, so keys typed in quick succession
 * build a search string. selectionForKey records the key time, then updates the shared keyString
 * and blFullSearch state. It then tries a case-insensitive prefix match on the whole string,
 * followed by a first-letter match. Both searches start near the current selection and wrap
 * around.
 */
package om.extern.common.utilcomponent;

import java.io.Serializable;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Key selection manager that selects combo box items by the typed prefix.
 * Keys typed within a short interval are combined into one search string.
 */
public class KeySelectionManagerEX implements JComboBox.KeySelectionManager, Serializable {

	/**
	 * A gap longer than 1500 ms starts a new search string; a gap of exactly 1500 ms still extends
	 * it.
	 */
	private static final int SPACH_TIME = 1500; // in millisecond

	long beginTime = 0;

	/**
	 * Starts at 0, so the first key ever typed sees a huge gap and always starts a fresh string.
	 */
	long nextTime = 0;

	StringBuffer keyString = new StringBuffer();

	boolean blFullSearch = false;

	JComboBox comboBox = null; // the combo box that registers the KeySelectionManagerEX

	public KeySelectionManagerEX(JComboBox comboBox) {
		this.comboBox = comboBox;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComboBox.KeySelectionManager#selectionForKey(char,
	 *      javax.swing.ComboBoxModel)
	 */

	public int selectionForKey(char inputChart, ComboBoxModel aModel) {
		// Shifts the previous key time into beginTime before stamping the new one; the gap between
		// them decides whether keys are joined.
		beginTime = nextTime; // nextTime means the last occurr time
		nextTime = System.currentTimeMillis(); // the current occurr time

		if (!Character.isDefined(inputChart))
			return -1;

		if (SPACH_TIME < (nextTime - beginTime)) {
			keyString.delete(0, keyString.length());
			keyString.append(inputChart);
			blFullSearch = false;
		} else {
			if (0 == keyString.length()) {
				keyString.append(inputChart);
				blFullSearch = false;
			} else {
				// A key that differs from the first one (e.g. "a" then "b") asks for a prefix
				// search on "ab". Repeating the first key (e.g. "a" then "a") clears the flag, so
				// each press moves to the next item starting with "a".
				if (keyString.charAt(0) != inputChart) {
					keyString.append(inputChart);
					blFullSearch = true;
				} else {
					if (1 != keyString.length()) {
						keyString.append(inputChart);
					} else {
						keyString.append(inputChart);
						blFullSearch = false;
					}
				}
			}
		}

		int currentSelection = comboBox.getSelectedIndex();
		int i = 0;
		int iModelSize = 0;
		String strTempItem = null;

		// full search
		if (blFullSearch && (1 < keyString.toString().length())) {
			int modelsize = aModel.getSize();
			Object elem = null;
			// Starts at the current selection itself, so the current item stays selected if it
			// still matches the longer prefix.
			for (i = currentSelection; i < modelsize; i++) {
				elem = aModel.getElementAt(i);
				if ((null == elem) || (null == elem.toString()))
					continue;

				strTempItem = elem.toString().toLowerCase();
				if (0 < strTempItem.length()) {
					if (strTempItem.startsWith(keyString.toString().toLowerCase())) {
						return i;
					}
				}
			}

			for (i = 0; i < currentSelection; i++) {
				elem = aModel.getElementAt(i);
				if ((null == elem) || (null == elem.toString()))
					continue;

				strTempItem = elem.toString().toLowerCase();
				if (0 < strTempItem.length()) {
					if (strTempItem.startsWith(keyString.toString().toLowerCase())) {
						return i;
					}
				}
			}

			// when there is no valid retun value, treat it as
			// the single input
			keyString.delete(0, keyString.length());
			keyString.append(inputChart);
		}

		// The first-letter search starts one past the current item, so pressing the same key again
		// moves on.
		currentSelection++;

		// single search
		Object elem = null;
		for (i = currentSelection, iModelSize = aModel.getSize(); i < iModelSize; i++) {
			elem = aModel.getElementAt(i);
			if ((null == elem) || (null == elem.toString()))
				continue;

			strTempItem = elem.toString().toLowerCase();

			if (0 < strTempItem.length()) {
				if (strTempItem.charAt(0) == Character.toLowerCase(inputChart)) {
					return i;
				}
			}
		}
		Object elem1 = null;
		for (i = 0; i < currentSelection; i++) {
			elem1 = aModel.getElementAt(i);
			if ((null == elem1) || (null == elem1.toString()))
				continue;

			strTempItem = elem1.toString().toLowerCase();
			if (0 < strTempItem.length()) {
				if (strTempItem.charAt(0) == Character.toLowerCase(inputChart)) {
					return i;
				}
			}
		}

		// On no match the typed string is cleared and -1 is returned.
		keyString.delete(0, keyString.length());
		return -1;
	}

}
