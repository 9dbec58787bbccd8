/*
 * English base resource bundle that maps the keys used by the syntax analysis result display to
 * their texts; ResourceBundle falls back to it when a locale-specific bundle lacks a key. The
 * SaveFileFail text holds a {0} placeholder for the file name, meant for MessageFormat-style
 * substitution.
 */
package om.business.batch.syntaxanalyze;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
  private static Object[][] contents = {
      { "Error",  "Error" },
      { "Warning", "Warning" },
      { "Line", "Line No."},
      { "Error Type", "Type" },
      { "Error Reason", "Reason"},
      { "Save as",    "Save As..."},
      { "Close",    "Close"},
      { "Syntax analyze result",    "Result Information"},
      { "FileFilterTextFile",    "Text Files"},
      { "BatchFile",    "Batch File: "},
      { "None",    "None"},
      { "ResultTipComma",    ", "},
      { "ResultTipColon",    ": "},
      { "SaveFileFail",    "Failed to save the {0} file. Please check the file and the disk status."},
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
