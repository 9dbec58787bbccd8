/*
 * English default bundle of labels, tips and error texts for the parameter controls. getContents
 * returns the shared static table. Lookups use these exact keys, including those with spaces.
 */
package om.business.mml.immws;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

	/**
	 * NUM_RANG_TIP_FIRST and NUM_RANG_TIP_LAST are the text placed before and after a range.
	 */
	final static Object[][] contents = new String[][] { 
		{"DEFAULT_VALUE_STRING", "Default Value:"},
  		{"ALLOW_LENGTH_STRING", "Limited Length:"},
  		{"AREA_VALUE_STRING", "Value Range:"},
  		{"SELECT ALL", "SELECT ALL"},
  		{"CLEAR ALL", "CLEAR ALL"},
  		{"GRAY ALL", "GRAY ALL"},
  		{"PARAMETER","Parameter:"},
  		{"TIP", "Tip:"},
  		{"NUM_RANG_TIP_FIRST","Please enter the integers within the range "},
  		{"NUM_RANG_TIP_LAST","."},
  		{"RANG_TIP","Please enter the integers within the range -2^63-1～2^63-1."},
  		{"VALUE_OUTOF_RANG","The value is out of range or the format is incorrect."},
  		{"ellipsis",".."},
  		{"MORE_OPTION","More Option"}  		
	};

	public Object[][] getContents() {
		return contents;
	}
}
