/*
 * Strips block comments from command text by deleting each span from an opening marker to the next
 * closing marker.
 */
package om.business.mml;

public class CommentProcessUtil {

	/**
	 * 移除注释
	 * @param StrCommentText
	 * @return 去除多行注释后的文本
	 */
	public static String removeComments(String StrCommentText) {
		// 实现功能 去除多行注释
		StringBuffer command = new StringBuffer(StrCommentText);
		removeMultiCommends(command);
		String strCommand = command.toString();
		return strCommand;
	}

	/**
	 * 移除多行注释
	 * @param command
	 */
	private static void removeMultiCommends(StringBuffer command) {
		int i = -1;
		while (-1 != (i = command.indexOf("/*"))) {
			int j = command.indexOf("*/", i + 2);
			if (-1 == j)
				break;
			command.delete(i, j + 2);
		}
	}

}
