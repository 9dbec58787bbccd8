/*
 * Handles the batch command editor's toolbar and menu commands. actionPerformed maps each action
 * command string to clipboard, find or replace, select-all, save, breakpoint clearing or
 * single-line syntax analysis. The find and replace dialogs are created together on first use and
 * then reused, each searching the same text area. Saving goes through doSaveAction, which asks for
 * a path and calls saveFile; saveFile reports its outcome in the saveSucceeded field, and on a
 * locked file or a write error it prompts again by calling doSaveAction itself. Opening loads a
 * file of at most 4 MiB and then resets the caret, marks and undo history. One-line analysis reads
 * the script's commands in order inside a SyncCommand, storing qualifying earlier commands in the
 * analyzer before checking the caret's line and marking it if an error results.
 */
package om.business.batch.process;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.OpenFileChooser;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.SaveFileChooser;
import com.huawei.iview.util.SyncCommand;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.syntaxanalyze.Mark;
import om.business.batch.ui.BatchCmdConstant;
import om.business.batch.ui.CmdEditorPane;
import om.business.batch.ui.FindDialog;
import om.business.batch.ui.ReplaceDialog;
import om.business.macro.MacroFactory;
import om.business.macro.MacroResult;
import om.business.macro.parse.Cmmlset;
import om.component.syntaxanalyze.AnalyzeResult;
import om.component.syntaxanalyze.SyntaxAnalyzer;
import om.extern.business.batch.CommandLineInfo;
import om.extern.business.batch.ISyntaxAnalyze;
import om.extern.business.batch.MacroHandler;
import om.extern.business.batch.SyntaxAnalyzeHandler;
import om.extern.common.util.FileStateChecker;

import textComponent.buffer.DefaultMarkManager;
import textComponent.buffer.MarkInfo;
import textComponent.component.Editor;
import textComponent.search.EditorSearchImp;
import textComponent.util.SafeUtil;

/**
 * 处理编辑器关于工具栏和菜单的动作
 */

public class EditorProcessImp implements ActionListener {
   /**
    * 资源文件
    */
   private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");

   /**
    * 标准字符常量
    */
   private BatchCmdConstant panelConstants = null;

   /**
    * 编辑器
    */
   private CmdEditorPane commandEditorPane = null;

   /**
    * 查找对话框
    */
   private FindDialog findDialog = null;

   /**
    * 替换对话框
    */
   private ReplaceDialog replaceDialog = null;

   /**
    * 父模态框
    */
   private Window parentWindow = null;

   /**
    * 行文本信息
    */
   private String lineText = null;

   /**
    * 等待时的鼠标形状
    */
   private static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);

   /**
    * 文档最大长度
    */
   private static final int MAX_FILE_SIZE = 4 * 1024 * 1024;

   /**
    * 最近一次saveFile是否写入了所给文件
    */
   private boolean saveSucceeded = false;

   /**
    * 查找动作
    */
   public Action findAction = new AbstractAction() {
      // Delegates to doFindAction, so this Action and the FIND command show the same lazily
      // created find dialog.
      public void actionPerformed(ActionEvent e) {
         doFindAction();
      }
   };

   /**
    * 构造函数
    *
    * @param _editorPane 编辑器面板控件
    */
   public EditorProcessImp(CmdEditorPane _editorPane) {
      panelConstants = new BatchCmdConstant();
      commandEditorPane = _editorPane;
      // The main frame owns every dialog opened here; initDialog casts it to JFrame, so it must be
      // one.
      parentWindow = FrameworkUtilities.getMainFrame();
   }

   /**
    * 初始化查找和替换对话框.
    */
   private void initDialog() {
      // Both dialogs are built on the first call, whichever of find, replace or find-next triggers
      // it. Each gets its own EditorSearchImp over the same text area, and later calls reuse them.
      findDialog = new FindDialog((JFrame) parentWindow, res.getString("FindDialogTitle"), true, new EditorSearchImp(commandEditorPane.getTextArea()));
      replaceDialog = new ReplaceDialog( (JFrame) parentWindow, res.getString("ReplaceDialogTitle"), true, new EditorSearchImp(commandEditorPane.getTextArea()));
   }

   /**
    * 针对按钮事件的处理.
    *
    * @param _event 按钮事件
    */
   public void actionPerformed(ActionEvent _event) {
      // 获取按钮命令字符串
      String command = _event.getActionCommand();
      Editor textArea = commandEditorPane.getTextArea();

      // Command strings are compared exactly, including the spelling PAST for paste; an unknown
      // command matches no branch and does nothing.
      if ("CUT".equals(command)) {
         SafeUtil.cut(textArea);
      }

      else if ("COPY".equals(command)) {
         SafeUtil.copy(textArea);
      }

      else if ("PAST".equals(command)) {
         SafeUtil.paste(textArea);
      }

      else if ("FIND".equals(command)) {
         doFindAction();
      }

      else if ("REPLACE".equals(command)) {
         doReplaceAction();
      }

      else if ("SELECTALL".equals(command)) {
         textArea.selectAll();
      }

      else if ("SAVE".equals(command)) {
         // doSaveAction returns the written path, or null on cancel or failure. Only a non-blank
         // path updates the execute panel's selected file and clears the unsaved flag, which
         // saveFile has already done on success.
         String fileName = doSaveAction();
         if (null != fileName && 0 < fileName.trim().length()) {
            commandEditorPane.getImBatCmdPanel().getExcutePanel().setSelectFileName(fileName);
            commandEditorPane.setNeedSave(false);
         }
      }

      else if ("CLEARBREAKPOINT".equals(command)) {
         doClearBreakPointAction();
      }

      else if ("LINE_ANALYZE".equals(command)) {
         doAnalyzeOneLine();
      }

   }

   /**
    * 查找操作
    */
   public void doFindAction() {
      if (null == findDialog) {
         initDialog();
      }

      findDialog.setVisible(true);
   }

   /**
    * 替换操作
    */
   public void doReplaceAction() {
      if (null == replaceDialog) {
         initDialog();
      }

      int selectionStart = commandEditorPane.getTextArea().getSelectionStart();
      int selectionEnd = commandEditorPane.getTextArea().getSelectionEnd();

      // A non-empty selection, e.g. start 5 and end 12, passes true to setReplaceScope; a bare
      // caret gives equal positions and passes false.
      if (selectionStart < selectionEnd) {
         replaceDialog.setReplaceScope(true);
      }
      else {
         replaceDialog.setReplaceScope(false);
      }

      replaceDialog.setVisible(true);
   }

   /**
    * 另存处理
    */
   public String doSaveAction() {

      // Returns the path actually written, or null when the user cancels, when no parent directory
      // can be derived, or when saveFile reports failure.
      String fileName = null; // 文件名
      File currentFile = null;
      String strTempFileName = null;
      // 创建保存文件对话框
      SaveFileChooser fileChooser = new SaveFileChooser();

      // 上次保存文件的路径
      String strLastPath = commandEditorPane.getImBatCmdPanel().getExcutePanel().getLastFilePath();
      //：文件父目录
      File parent = null;

      // The suggested file is the last path joined directly to the title file name, so the path
      // must already end with a separator: "/scripts/" plus "a.txt" gives "/scripts/a.txt".
      if (null != strLastPath && !"".equals(strLastPath)) {
         //真实路径
         strTempFileName = strLastPath
             + commandEditorPane.getImBatCmdPanel().getExcutePanel().getTitileFileName();
         currentFile = new File(strTempFileName);
         if (null == currentFile) {
            DebugTracer.trace(3, "EditorProcessImp", "doSaveAction()"
                              , "create File with " + strTempFileName + " error.");
            return null;
         }
         //父目录
         parent = currentFile.getParentFile();
         if (null == parent) {
            DebugTracer.trace(3, "EditorProcessImp", "doSaveAction()"
                              , "create File with " + strTempFileName + " error.");
            return null;
         }
         // Missing parent directories are created so the chooser can open in them; the result of
         // mkdirs is not checked.
         if (!parent.exists()) {
            parent.mkdirs();
         }
         //文件名和目录
         fileChooser.setCurrentDirectory(parent);
      }
      else {
         String strDefaultSaveFileName = commandEditorPane.getImBatCmdPanel().getExcutePanel().
             getDefaultNewFileName();
         // Without a remembered path, the default script directory (created if absent) is combined
         // with the panel's default new file name.
         currentFile = new File(getDefaultScriptFilePath().getPath(),
                                strDefaultSaveFileName);
         fileChooser.setCurrentDirectory(currentFile);
      }

      // Only the txt filter is offered, so the filter read back below is this FileChooserFilter
      // and the cast matches it.
      fileChooser.setAcceptAllFileFilterUsed(false);
      FileChooserFilter txt_FileChooserFilter;
      // 保存操作只添加.txt文件后缀
      txt_FileChooserFilter = new FileChooserFilter("txt",
          res.getString("Text Files"));
      fileChooser.addChoosableFileFilter(txt_FileChooserFilter);
      fileChooser.setSelectedFile(currentFile);

      // 显示保存对话框
      int returnVal = fileChooser.showSaveDialog(parentWindow);
      // Any nonzero return from the dialog is treated as cancellation and returns null.
      if (0 != returnVal) {
         return fileName;
      }
      // 取得所要保存的文件名
      fileName = fileChooser.getSelectedFile().getPath();

      if (null != fileName && 0 != fileName.length()) {
         //查找是否加上默认后缀名
         FileChooserFilter fileChooserFilter = (FileChooserFilter) fileChooser.getFileFilter();
         // Builds the extension from the first entry of the chosen filter, which gives ".txt" for
         // the filter added above.
         String usedFilter = (new StringBuffer()).append('.').append( ( (String) (fileChooserFilter.getAllFilters()).get(0))). toString();

            // The check is case-insensitive, but the name keeps its case: "run.TXT" is kept as is,
            // while "run" becomes "run.txt".
            if (!fileName.toLowerCase().endsWith(usedFilter)) {
                fileName += usedFilter;
            }
           //保存
            saveSucceeded = false;
            saveFile(fileName);

            // saveFile may reopen the dialog itself, but it forces saveSucceeded to false on that
            // path. So only a direct, successful write of this fileName makes the method return
            // it.
            return saveSucceeded ? fileName : null;
      }
      DebugTracer.trace(0, "EditorProcessImp", "doSaveAction",
                        "fileName is null");
      return null;
   }

   /**
    * 保存要保存的文件
    * 利用FileStateChecker的isFileLocked()的方法判断文件是否能被保存
    * @param filename 要保存的文件的完整路径名
    */
    public void saveFile(String filename){
        // A null path is only traced, leaving saveSucceeded as doSaveAction set it, false.
        if (null == filename) {
           DebugTracer.trace(0, "EditorProcessImp", "saveFile", "_filename is null");
           return;
        }
        FileStateChecker fileStateChecker = new FileStateChecker();
        File file = new File( filename );
        try {
            // An existing file that the checker reports as locked is not written; a file that does
            // not exist skips the lock check.
            if (file.exists() && fileStateChecker.isFileLocked(FrameworkUtilities.getMainFrame(), file)) {
                // Marks the editor dirty and asks for another path. A path chosen there is applied
                // to the panel here, but saveSucceeded is then forced false, so the outer
                // doSaveAction returns null.
                commandEditorPane.setNeedSave(true);
                String fileName = doSaveAction();
                if (null != fileName && 0 < fileName.trim().length()) {
                    commandEditorPane.getImBatCmdPanel().getExcutePanel().setSelectFileName(fileName);
                    commandEditorPane.setNeedSave(false);
                }
                saveSucceeded = false;
                return;
            }
            // 保存文件
            commandEditorPane.getTextArea().saveFile(filename);
            saveSucceeded = true;
            commandEditorPane.getImBatCmdPanel().getExcutePanel().setSelectFileName(filename);
            commandEditorPane.setNeedSave(false);
        }
        catch (IOException ex) {
            // A write failure keeps the editor dirty, reports the path, then reopens the save
            // dialog. The path from that retry is discarded, and saveSucceeded ends false.
            commandEditorPane.setNeedSave(true);
            showSaveErrorDialog(filename);
            DebugTracer.trace(ex);
            doSaveAction();
            saveSucceeded = false;
        }
    }


   /**
    * Builds one message from the ErrorFile text, the path and the ErrorHalt text, splits it into
    * lines with OptionPane.separateStringWith using a newline, and shows it over the main frame.
    */
   final synchronized void showSaveErrorDialog(String fileName) {
      StringBuffer result = OptionPane.separateStringWith(new StringBuffer(res.
          getString("ErrorFile")).
          append(fileName).append(res.getString("ErrorHalt")).toString(),
          String.valueOf('\n'));
      OptionPane.showErrorDialog(parentWindow, result);
   }

   /**
    * @return String
    */
   public String doOpenFile() { // 打开一批处理文件
      // Returns the path of the loaded file, or null when the dialog is cancelled, the file is too
      // large or missing, or loading fails.
      OpenFileChooser fileChooser = null;
      fileChooser = new OpenFileChooser();

      // 以前保存过的文件
      String batch_file_open = commandEditorPane.getImBatCmdPanel().getExcutePanel().getLastFilePath();
      // Without a remembered path, the chooser starts in the default script directory; a
      // remembered path that no longer exists is created as a directory first.
      if (null == batch_file_open) {  // 以前没有保存过的文件
         fileChooser.setCurrentDirectory(getDefaultScriptFilePath());
      }
      else {
         File file = new File(batch_file_open);
         if (!file.exists()) { //目录不存在
            file.mkdirs();
         }
         fileChooser.setCurrentDirectory(file);
      }
      fileChooser.setAcceptAllFileFilterUsed(false);
      // 设置只有*.txt文件是打开操作可选的
      /* 批处理文件filer */
      FileChooserFilter txt_FileChooserFilter;
      txt_FileChooserFilter= new FileChooserFilter("txt",
          res.getString("Text Files"));
      fileChooser.addChoosableFileFilter(txt_FileChooserFilter);

      int returnVal = fileChooser.showOpenDialog(parentWindow);
      String fileName = null;

      if (0 != returnVal) {
         return fileName;
      }
      // 取得所要打开的文件名
      final File file = fileChooser.getSelectedFile();
      if (null != file && file.exists()) {
         // Files longer than MAX_FILE_SIZE, 4 * 1024 * 1024 = 4,194,304 bytes, are refused with a
         // message instead of being loaded.
         if (MAX_FILE_SIZE < file.length()) {
            OptionPane.showMessageDialog(parentWindow, res.getString("BeyondMaxSize"));

            return null;
         }
         else {
            fileName = file.getPath();
            final String returnFileName = fileName;
            final File selectedFile = file;
            // Loading runs inside a SyncCommand; the value its call produces, the path or null, is
            // read back with getResult right after startCall and returned.
            SyncCommand syncCmd = new SyncCommand() {
              public Object call() {
                 try {
                    // A -1 return from SafeUtil.loadFile counts as failure. The Runnable handed to
                    // loadFile wraps doAfterOpenFile, which resets the editor state for the new
                    // text.
                    if (-1 == SafeUtil.loadFile(commandEditorPane.getTextArea()
                                         , new Runnable() {
                       public void run() {
                          doAfterOpenFile();
                       }
                    }
                                         , selectedFile.getAbsolutePath())) {
                       return null;
                    }
                    else {
                       return returnFileName;
                    }
                 }
                 catch (IOException e) {
                    // An IOException is traced, and the open yields null.
                    DebugTracer.trace(e);
                    return null;
                 }
              }
            };
            syncCmd.startCall();
            return (String) syncCmd.getResult();
         }
      }

       return fileName;
   }

   /**
    * 清除所有断点
    */
   final void doClearBreakPointAction() {

      // Only breakpoint marks are cleared here; setMenuItemEnable then refreshes the menu items.
      DefaultMarkManager mgr = commandEditorPane.getMarkMgr();

      // 断点标记类型
      mgr.clearMarks((short) 2);

      commandEditorPane.setMenuItemEnable();
   }

   /**
    * 清除所有书签
    */
   final void doClearBookMarker() {

      // clearAllMarks removes every mark in the manager, breakpoints included, unlike the typed
      // clear in doClearBreakPointAction.
      DefaultMarkManager mgr = commandEditorPane.getMarkMgr();

      mgr.clearAllMarks();
   }

   /**
    * 查找下一个匹配字符串
    */
   public void findNextMatchString() {
      // Calls findNext on the find dialog without making it visible, after creating both dialogs
      // if needed.
      if (null == findDialog) {
         initDialog();
      }

      findDialog.findNext();
   }

   /**
    * 获得工程下部的Script目录
    */
   private File getDefaultScriptFilePath() {

      // Creates the script directory if it is absent, so the choosers can open in it; the mkdirs
      // result is not checked.
      String outPath = commandEditorPane.getDefaultScriptFilePath();

      File file = new File(outPath);
      if (!file.exists()) {
         file.mkdirs();
      }
      return file;
   }

   /**
    * 打开文件后的的必要操作
    */
   public void doAfterOpenFile() {
      //定位到开始.
      commandEditorPane.setCaretPosition(0);

      // A freshly loaded file matches its disk copy, so it starts clean. The error markers,
      // breakpoints and bookmarks cleared next belonged to the previous text.
      commandEditorPane.setNeedSave(false);

      // 删除所有错误书签
      commandEditorPane.getKeyListenerImplement().removeAllErrorMarkerLabel();

      //清除所有断点.
      commandEditorPane.getEditorProcessImp().doClearBreakPointAction();

      //清除所有书签.
      commandEditorPane.getEditorProcessImp().doClearBookMarker();

      // Clearing undo last keeps the loaded text from being undone back into the previous
      // document.
      commandEditorPane.getTextArea().clearUndo();
   }

   /**
    * 对一行做语法分析. <br>
    * 前面几行在做语法分析的时候，没有进行前置关联宏脚本语句分析。
    */
   public void doAnalyzeOneLine() {

      // 当前行号为整个文件行号，从0开始
      int currentLine = commandEditorPane.getTextArea().getCaretLine();
      // getCaretLine is zero-based; a negative value leaves no line to analyze and is only traced.
      if (currentLine < 0) {
         DebugTracer.trace(4,
             "EditorProcessImp", "doAnalyzeOneLine",
             "currentLine is " + currentLine);
         return;
      }
      lineText = commandEditorPane.getTextArea().getBuffer().getLineText(
          currentLine);

      // 删除旧标记
      commandEditorPane.getCollectionMgr().removeMark(currentLine);
      // Old marks for the line are removed before the empty check, so analyzing a blanked line
      // still clears its earlier error marks.
      commandEditorPane.getKeyListenerImplement().removeCheckMarkerLabel(
          currentLine);

      // After trimming, a line of only spaces or tabs counts as empty and is not analyzed.
      lineText = lineText.trim();
      // 判空
      if (0 == lineText.length()) {
         DebugTracer.trace(1, "EditorProcessImp", "doAnalyzeOneLine()", "lineText is 0 length.");
         return;
      }

      DebugTracer.trace(1
                        , "EditorProcessImp"
                        , "doAnalyzeOneLine"
                        ,"line = " + (currentLine + 1));

      // Every exit path of call returns null, so the analysis reports its outcome only through the
      // marks added below.
      SyncCommand analyzeCommand = new SyncCommand() {
         public Object call() throws Exception {

            ImBatchScriptMgr scriptMgr = null;
            try {

               // A new script manager reads commands from the editor text; the finally block
               // clears it on every exit path.
               scriptMgr = new ImBatchScriptMgr(new LmtEditReader(
                   commandEditorPane.getTextArea()), commandEditorPane.
                   getImBatCmdPanel().getFacadeID());

               //取得语法分析器
               long facadeID = commandEditorPane.getImBatCmdPanel().getFacadeID();
               // A facade without a syntax analyze handler or analyzer ends the analysis with only
               // a trace.
               SyntaxAnalyzeHandler handler = BatchFacadeDataMgr.getSyntaxAnalyzeHandler(facadeID);
               if (handler == null) {
                  DebugTracer.trace(4
                                    , "CmdExcuteImp"
                                    , "doAnalyzeEditorAction.actionPerformed(ActionEvent)"
                                    , "handler is null.");

                  return null;
               }
               ISyntaxAnalyze syntaxAnalyze = BatchFacadeDataMgr.
                   getSyntaxAnalyzeHandler(facadeID).createSyntaxAnalyzer();
               if (syntaxAnalyze == null) {
                  DebugTracer.trace(4, "CmdExcuteImp",
                                    "doAnalyzeEditorAction.actionPerformed(ActionEvent)",
                                    "syntaxAnalyze is null.");

                  return null;
               }
               syntaxAnalyze.reset();

               String cmdLine = null;
               int cmdLineNumber = 0;
               CommandLineInfo cmdInfo = null;
               AnalyzeResult result = null;
               // Walks the commands in order: earlier ones may be stored as context, the one on
               // the caret line is analyzed, and reaching a later line ends the loop.
               while (true) {
                  cmdLine = scriptMgr.getNextCommand();
                  if (cmdLine == null) {
                     break;
                  }
                  cmdLineNumber = scriptMgr
                      .getCurrentLineNumber();
                  // Compares the manager's line number, one less than the reader's, against the
                  // zero-based caret line.
                  if (cmdLineNumber == currentLine) {
                     //如果是当前行，需要进行语法分析，如果不成功，提示
                     cmdInfo = new CommandLineInfo(cmdLine
                                                   , cmdLineNumber);
                     /**
                      * 在分析前加上一句判断
                      */
                     if (syntaxAnalyze.isNeedAnalyze(cmdInfo)) {
                        //取得命令所关联的宏文件路径
                        String macroFilePath = syntaxAnalyze.getMacroFilePath(cmdInfo);
                        // If a command needs analysis but has no macro file, handler, config map,
                        // macro result or macro set, the analysis ends with no mark.
                        if ( (macroFilePath == null) || (macroFilePath.length() == 0)) {
                           DebugTracer.trace(4,
                                             "EditorProcessImp",
                                             "doAnalyzeOneLine()",
                                             "macroFilePath is null or 0 length.");
                           return null;
                        }
                        //获取命令文件关联的宏满足条件的配置文件map
                        MacroHandler macroHandler = BatchFacadeDataMgr.
                            getMacroHandler(facadeID);
                        if (macroHandler == null) {
                           DebugTracer.trace(4, "EditorProcessImp",
                                             "doAnalyzeOneLine()", "macroHandler is null.");
                           return null;
                        }
                        Map configMap = macroHandler.getMacroRelateCfg(macroFilePath);
                        if (configMap == null) {
                           DebugTracer.trace(4, "EditorProcessImp",
                                             "doAnalyzeOneLine()", "configMap is null.");
                           return null;
                        }
                        //生成宏处理结果
                        MacroResult macroResult = MacroFactory.generateMacroResult(
                            configMap);
                        if (macroResult == null) {
                           DebugTracer.trace(4, "EditorProcessImp",
                                             "doAnalyzeOneLine()", "macroResult is null.");
                           return null;
                        }
                        //：取得宏集
                        Cmmlset mmlset = macroResult.getCmmlSet();
                        if (mmlset == null) {
                           DebugTracer.trace(4, "EditorProcessImp",
                                             "doAnalyzeOneLine()", "mmlset is null.");
                           return null;
                        }
                        // The run environment picks the analyzer mode: "EMS" gives 2, and any
                        // other value, null included, gives 1.
                        int runTimeEnv = 0;
                        String runEnv = BatchFacadeDataMgr.getRunEnv(facadeID);
                        if ("EMS".equals(runEnv)) {
                           runTimeEnv = 2;
                        }
                        else {
                           runTimeEnv = 1;
                        }
                        //语法分析启用高级语法分析功能
                        SyntaxAnalyzer syntaxAnalyzer = new SyntaxAnalyzer(
                            mmlset, 50, runTimeEnv);
                        result = syntaxAnalyzer.seniorAnalyze(cmdLine);
                     }
                     else {
                        /**
                         * 无需分析时,若关键字分析结果不成功则生成错误结果
                         */
                        if (cmdInfo.getSyntaxAnalyzeResult() != 0) {
                           // When the keyword check has already failed, its code and error text
                           // are wrapped in an AnalyzeResult so the line is marked like an
                           // analyzer error. A zero code leaves result null, and no mark is added.
                           String errorInfo = cmdInfo.getErrorInfo();
                           result = new AnalyzeResult(cmdInfo.
                               getSyntaxAnalyzeResult()) {
                              public String getErrorReason() {
                                 return errorInfo;
                              }
                           };
                        }
                     }

                     // Two marks are kept for the line. The Mark holds the full result, and the
                     // MarkInfo carries the left-side mark type that AnalyzeUtil maps from the
                     // error type.
                     if (result != null) {
                        //语法分析返回错误
                        commandEditorPane.getCollectionMgr().addMark(
                            new Mark(result, currentLine), true);

                        MarkInfo markInfo = new MarkInfo(currentLine,
                            AnalyzeUtil.getLeftMarkTypeFromRight(result.
                            getErrorType()));

                        commandEditorPane.getMarkMgr().addMark(markInfo,
                            false);

                     }
                     return null;
                  }
                  else if (cmdLineNumber < currentLine) {
                     //如果没到当前行,该命令无需语法分析且结果成功,则需要存储该命令
                     cmdInfo = new CommandLineInfo(cmdLine
                                                   , cmdLineNumber);
                     // Earlier commands are stored only when they need no analysis and their
                     // keyword check succeeded (result 0); no other earlier command is passed to
                     // the analyzer.
                     if (!syntaxAnalyze.isNeedAnalyze(cmdInfo)
                         && (cmdInfo.getSyntaxAnalyzeResult() == 0)) {
                        syntaxAnalyze.storeLine(cmdInfo);
                     }
                     continue;
                  }
                  else {
                     // A command beyond the caret line means the caret line held no command, so
                     // the analysis ends without marks.
                     return null;
                  }
               }

               return null;
            }

            catch (Exception e) {
               DebugTracer.trace(e);
               return null;
            }
            finally {
               // Runs on success, early return and exception alike, clearing the script manager
               // and closing its readers.
               if (scriptMgr != null) {
                  scriptMgr.clear();
               }
            }
         }
      };
      // Only the marks carry the outcome; the command's result is never read.
      analyzeCommand.startCall(FrameworkUtilities.getMainFrame(), true);
   }

}
