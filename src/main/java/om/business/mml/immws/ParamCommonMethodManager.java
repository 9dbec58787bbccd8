package om.business.mml.immws;

import javax.swing.JComboBox;

public class ParamCommonMethodManager {

	/**
	 * 返回传入值在已有列表中的位置
	 * @param sValue String 传入的值
	 * @param myComboBox JComboBox 要做覆盖值判断的组合框，必须是已经填好值
	 * @return int
	 */
	public static int getIndexOfInputVal(String sValue, JComboBox myComboBox) {
		int indexOfValue = -1;
		if (null == sValue || "".equals(sValue)) {
			return indexOfValue;
		}
		int itemCount = myComboBox.getItemCount();
		String sTempItem = null;
		String sTempItemValue = null;
		String sRealValue = null;
		// Matching is case-insensitive and tries the whole item, then the bracket content, then
		// the real value. The first matching index is returned. For example, "Red(1)" matches
		// "red(1)", "1" or "Red".
		for (int i = 0; i < itemCount; i++) {
			sTempItem = myComboBox.getItemAt(i).toString();
			if (null != sTempItem && sTempItem.equalsIgnoreCase(sValue)) {
				return i;
			}
			sTempItemValue = getValueInBracket(sTempItem);
			if (null != sTempItemValue && sTempItemValue.equalsIgnoreCase(sValue)) {
				return i;
			}
			sRealValue = getRealValue(sTempItem);
			if (null != sRealValue && sRealValue.equalsIgnoreCase(sValue)) {
				return i;
			}
		}
		return indexOfValue;
	}
	public static String getValueInBracket(String sItem) {
		if (null == sItem) return null;
		sItem = sItem.trim();
		if ("".equals(sItem)) return null;
		int idx1 = sItem.indexOf("(");
		int idx2 = sItem.lastIndexOf(")");
		// "(" must not be the first character, and the brackets must be non-empty. For example,
		// "A(3)" gives "3", while "(3)" and "A()" give null.
		if (0 < idx1 && idx2 > idx1 + 1) {
			return sItem.substring(idx1 + 1,idx2).trim();
		}
		return null;
	}
	/**
	 * 由ComboBox里的项获得限制值
	 * @param String sItem 要处理的项
	 * @return String 处理后的字符串
	 */
	public static String getRealValue (String sItem){

		if (null == sItem) return null;
		sItem = sItem.trim();
		if ("".equals(sItem)) return null;
		// Text before the first "~" is returned trimmed, e.g. "0~9" gives "0". Otherwise the
		// text before "(" is used, otherwise the whole trimmed item.
		int idx1 = sItem.indexOf("~");
		if (0 < idx1) {
			return sItem.substring(0, idx1).trim();
		}
		
		idx1 = sItem.indexOf("(");
		if (0 < idx1) {
			return sItem.substring(0, idx1).trim();
		}
		return sItem;	
	}
}
