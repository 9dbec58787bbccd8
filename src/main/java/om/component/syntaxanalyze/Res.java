/*
 * Default English resource bundle that ErrorResultUtilities loads under the name
 * om.component.syntaxanalyze.Res. Each key maps either to a message fragment or to a MessageFormat
 * pattern. Standard locale lookup picks Res_zh_CN instead for the Chinese locale.
 */
package om.component.syntaxanalyze;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle 
{
	/**
	 * Patterns with {0} or {1} are filled in by MessageFormat, while fragments such as
	 * ErrorCommand and Period are concatenated around the upper-cased name. A range list is built
	 * as follows: Start comes first, then each pair is rendered as Value or MinMax, pairs are
	 * joined by Comma, and End wraps the last pair. For example, pairs 1-3 and 5-5 give "...range:
	 * 1-3, and 5."
	 */
	private static Object[][] res = new String[][]{
		{"NotEndWithSemicolon",		"The command line does not end with a semicolon."},
		{"NoCommandWord",			"No command character."},
		{"MutiSemicolon",			"An error for multiple semicolons occurred."},
		{"MutiColon",				"An error for multiple colons occurred."},
		
		{"ErrorCommand",            "Command error: "},
		{"SystemCommandError",      " is a system command, and cannot be executed on this computer."},
		{"NoLocalCommandError",     " is not a local command, and cannot be executed on the local maintenance terminal."},
		
		{"MustGiveParamNotGiven",   "The following mandatory parameter is not specified: "},
		{"ParameterError",          "Parameter error: "},
		{"RedundantParameter",      "Unnecessary parameter: "},
		{"DuplicateParameter",      "Repeated parameter: "},
		{"ParamFormatError",        "Parameter format error: "},
		{"OutOfLength",             "The length of the parameter {0} is incorrect. Limited length: {1}."},
		{"LengthArea",              "{0}-{1}"},
		{"Period",                  "."},
		
		{"InvalidValue",            "The value of parameter {0} is invalid."},
		{"DuplicateParamValue",		"A redundant {1} exists in the value of the parameter {0}."},
		{"OutOfValueRangePreffix",  "The value of the parameter {0} is out of range. Valid value range: "},
		{"OutOfValueRangeSuffix",   "{1}\u2013{2}."},
	
		{"Start",                   ""},
		{"MinMax",                  "{0}-{1}"},
		{"Value",                   "{0}"},
		{"Comma",                   ", "},
		{"End",                     "and {0}."}
	};
	
	protected Object[][] getContents() {
		return res;
	}
}
