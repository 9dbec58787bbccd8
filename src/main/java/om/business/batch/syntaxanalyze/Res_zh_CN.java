/*
 * Simplified Chinese counterpart of Res with the same keys, chosen by ResourceBundle for the zh_CN
 * locale, with Res as fallback for any missing key. Its separator entries use full-width
 * punctuation, and SaveFileFail keeps the {0} placeholder.
 */
package om.business.batch.syntaxanalyze;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
  private static Object[][] contents = {
	  { "Error",  "错误" },
	  { "Warning", "警告" },
	  { "Line", "行号"},
	  { "Error Type", "类型" },
	  { "Error Reason", "错误原因"},
	  { "Save as",    "另存为(S)..."},
	  { "Close",    "关闭"},
      { "Syntax analyze result",    "结果信息"},
      { "FileFilterTextFile",    "文本文件"},
      { "BatchFile",    "批命令文件："},
      { "None",    "无"},
      { "ResultTipComma",    "，"},
      { "ResultTipColon",    "："},
      { "SaveFileFail",    "文件{0}保存失败，请查看文件和磁盘状态。"},
  };

  /**
   * Returns the contents of this ResourceBundle.
   *
   * @return the contents of this ResourceBundle.
   */
  protected Object[][] getContents() {
    return contents;
  }
}
