/*
 * Supplies Chinese labels for the same five keys as Res, and ResourceBundle selects it for the
 * zh_CN locale.
 */
package om.business.macro.parse;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle
{

	private final static Object[][] contents =
	{
		
		{"PARAMETER","参数:"},
		{"DEFAULT_VALUE_STRING","缺省值:"},
		{"TIP","提示:"},
		{"ALLOW_LENGTH_STRING","允许长度:"},
		{"AREA_VALUE_STRING","取值范围:"},
	};

	public Object[][] getContents()
	{
		return contents;
	}

}
