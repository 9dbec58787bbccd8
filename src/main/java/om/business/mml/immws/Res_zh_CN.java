/*
 * Simplified Chinese bundle picked for the zh_CN locale. It has the same keys as Res, and
 * ResourceBundle falls back to Res for any key missing here.
 */
package om.business.mml.immws;

import java.util.ListResourceBundle;

public class Res_zh_CN extends  ListResourceBundle {
	
	/**
	 * The Chinese first and last tips also surround a range, matching the English pair.
	 */
	final static Object[][] contents = new String[][] { 
		{"DEFAULT_VALUE_STRING", "缺省值:"},
  		{"ALLOW_LENGTH_STRING", "允许长度:"},
  		{"AREA_VALUE_STRING", "取值范围:"},
  		{"SELECT ALL", "全部选中"},
  		{"CLEAR ALL", "全部清空"},
  		{"GRAY ALL", "全部灰化"},
  		{"PARAMETER","参数:"},
  		{"TIP", "提示:"},
  		{"NUM_RANG_TIP_FIRST","请输入范围在"},
  		{"NUM_RANG_TIP_LAST","之间的整数值。"},
  		{"RANG_TIP","请输入范围在-2^63-1～2^63-1之间的整数值。"},
  		{"VALUE_OUTOF_RANG","输入值超出范围或输入格式有误。"},
  		{"ellipsis",".."},
  		{"MORE_OPTION","更多选项"}  		
	};

	public Object[][] getContents() {
		return contents;
	}
}
