/*
 * The package together with the class name forms the bundle base name om.business.batch.Res, the
 * name ResourceBundle.getBundle looks up. A locale-specific variant would be a class in this same
 * package whose name adds a locale suffix to Res, with this class serving as the parent it falls
 * back to. Moving the class to another package changes that base name, so every lookup that passes
 * the old name would then fail with a MissingResourceException.
 */
package om.business.batch;

import java.util.ListResourceBundle;

/**
 * Supplies the English user-interface texts for the batch command features: editor menus, find and
 * replace dialogs, run settings, timed task lists, file and disk-space errors, and syntax analysis
 * results. ListResourceBundle does the lookup. On the first request it calls getContents, copies
 * each key and value pair into a map and answers getString from that map from then on. Keys are
 * matched exactly and case-sensitively, spaces included, so "Search finished" and "Search
 * Finished" are two separate entries. Asking for a key that is not listed throws
 * MissingResourceException rather than returning null.
 */
public class Res extends ListResourceBundle{
    /**
     * Read from the JVM system properties once, when the class is initialized. Only the
     * DiskLowSpace message uses it, to split that message into two lines using the platform's own
     * line ending. This declaration must stay above contents. Static fields are initialized in the
     * order they are written, and this value is not a compile-time constant, so placing it after
     * the array would make the concatenation insert the text "null" instead of a line break.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    static private final Object[][] contents = new String[][]{
            {"UntitledFileName", "Untitled.txt"},
            {"fullStop", "."},
            {"ImBatchCommand", "Immediate Batch Command"},                      // 命令执行标签
            {"TimeBatchCommand", "Timing Batch Command"},                       // 命令执行标签
            {"Script is null", "The command script is null."},                  //命令脚本为空
            {"Remark is error", "An error occurred on line: "},                 // 行注释错误
            {"Two semicolon error", "An error for multiple semicolons occurred on line: "},  // 出现多余分号
            {"Two colon error", "An error for multiple command characters occurs on line: "},        // 出现多余命令字符
            {"Command not end with semicolon", "The command line does not end with a semicolon on line: "},        // 命令行未以分号结束
            {"Command word not end with colon", "No command character on line: "},        // 没有命令字标志
            {"CutMenuItem", "Cut"},
            {"CopyMenuItem", "Copy"},
            {"PastMenuItem", "Paste"},
            {"FindMenuItem", "Find..."},
            {"ReplaceMenuItem", "Replace..."},
            {"SelectAllMenuItem", "Select All"},
            {"SaveAsMenuItem", "Save As..."},
            {"ClearBreakPointMenuItem", "Clear Breakpoint"},//清除断点 
            {"UndoMenuItem", "Undo"},//撤销 
            {"RedoMenuItem", "Redo"},//重做 
            {"FindLable", "Find What:"},
            {"Match Whole", "Match Whole Word Only"},
            {"Match Case", "Match Case"},
            {"UseWildcards", "Use Wildcards"},
            {"Up", "Up"},
            {"Down", "Down"},
            {"Direction", "Direction"},
            {"FindNext", "Find Next"},//查找下一个 
            {"Cancel", "Cancel"},
            {"FindDialogTitle", "Find"},                                        // 查找对话框标题
            {"Search Finished", "Searching is completed."},
            {"WildcardsTooltip", "Use ? to represent any single character, and * to represent any series characters."},
            {"Replace With", "Replace with:"},//替换为 
            {"Replace Button", "Replace"},//替换 
            {"Replace All", "Replace All"},// 全部替换
            {"Replace In", "Replace in"},
            {"Selection", "Selected text"},
            {"Whole file", "Whole file"},
            {"ReplaceDialogTitle", "Replace"},                                    // 替换对话框标题
            {"Search string not find", "Character string is not found."},
            {"Search string  finished", "Finished searching the whole text."},
            {"Replace string finished", "The replacement is completed."},//替换完成
            {"Search selected string  finished", "Finished searching the selected text."},
            {"Replace selected string finished", "Replacement in the selected text completed."},
            {"separate", "\" is not found."},
            {"replace_separate", "\" is not found at the current cursor position and below."},
            {"Search finished", "\""},
            {"replace_Search_finished", "\""},
            {"Open", "Open..."},
            {"New", "New"},
            {"Save", "Save"},
            {"Analyze", "Analyze Syntax"},
            {"AnalyzeLine", "Analyze Current Line"},
            {"Analyze File", "Analyze Syntax"},
            {"Go", "Go"},
            {"Pause", "Pause"},
            {"Stop", "Stop"},
            {"Setting", "Set..."},
            {"Select File", " Select File:"},
            {"Manual Run", "Manual Mode"},
            {"Auto Run", "Auto Mode"},
            {"ErrorPromptLabel", " Prompt when Error Occurs"},
            {"AsynchronizeLabel", "  Quick configuration"},// 命令执行方式设置
            {"quickAdapterConfirm", "Quick configuration is applicable only to configuration "
                    + "commands or USE ME commands. For other commands, the execution"
                    + " sequence may be incorrect."},
            {"Run Model Title", "Running Mode"},                                     // 运行方式
            {"Excute Type Title", "Execution Type"},                              // 执行方式
            {"Results", "Results"},                                              // 结果
            {"Execute All", "All"},                                      // 全部
            {"Execute Step by Step", "Step by Step"},                             // 单步
            {"Execute with Break Point", "Breakpoint"},                          // 断点
            {"Execute Range", "Range:"},                                      // 范围
            {"From", "From Line"},                                           //第 12 行
            {"To", "To"},                                                //   至 第12行
            {"Intervals", " Sending Commands Interval(s):"},                                      //间隔
            {"IntervalsLabel", "Time Interval"},                                  //间隔
            {"SettingTitle", "Set"},                                           //设定
            {"Failed", " Save Failed Commands:"},                  // 将失败命令保存
            {"Total result", "Total Results: "},                  // 共 0 行,成功 0 行,失败 0 行
            {"Current result", "Current Result:"},                  // 当前行
            {"Cursor position", "Cursor Position:"},                  // 光标行
            {"TimeUsed", "Time Used:"},                  // 用时
            {"No intervals", "Sending Commands Interval cannot be null."},                  // 间隔时间为空
            {"CmdSave", " Save Commands"},           //保存当前脚本
            {"No valid command", "No valid command in this file."},     //文件中无有效命令
            {"Have finished", "Command execution completed."},           // 命令执行完毕
            {"No FDN error", "FDN error."},            //    号码悬挂.
            {"Range error", "The start line number is greater than the end line number."},           //    开始行比结束行要大
            {"Range out scope", "The range specified cannot be greater than the total number of lines."},           //    指定范围超过总
// 行数
            {"Range have no command", "No command in the range."},    //   该范围中无命令
            {"Range null", "No range is specified."},           //   未指定范围
            {"Range zero", "The start line number or the end line number in the execution range cannot be 0."},
            {"Line Position", "Line "},                                          // 第   行
            {"Column position", ", Column "},                                    //   第   列
            {"Total success", "success "},                                          //   成功
            {"Total fail", ", failure "},                                          //    失败
            {"Execute failure", "execution failed"},    // 执行失败
            {"Execute failureMsg", "Execution failed."},    // 执行中发生错误，请确认后
// 再继续！
            {"Execute success", "execution succeeded"},    // 执行成功
            {"Execute error message", "Execution failed. Continue?"},    // 执行中发生错误，是否继续？
            {"Confirm", "Confirm"},    // 确认
            {"Batch_Is_Running", "The batch command is running. Do you want to stop it and close the window?"}, // 批命令正在执行中，是否停止执行命令后再退出？
            {"End line", "//----------------------------------------------------------------"},//用於執行結果的分隔線
            {"Confire title", "Confirm"},    // 确认
            {"Save file", "Do you want to save the changes to the file?"},    // 文件已修改，是否需要保存为文件？

            {"Specify Batch File", " Batch File:"},    // 指定批命令文件
            {"Time", " Execution Time:"},    // 执行时刻
            {"Add", "Add..."},    // 添加
            {"AddTimeTaskTitle", "Add Batch Task"},    // 添加批命令任务
            {"Delete", "Delete"},  // 删除
            {"Modify", "Modify..."},    // 修改
            {"ModifyTimeTaskTitle", "Modify Batch Task"},    // 修改批命令任务
            {"Invalid File:", "Invalid file."},    //文件  无效。
            {"Invalid File Start", "Invalid file"},    //文件  无效。
            {"Invalid File End", ":"},    //文件  无效。
            {"Specify File", "Please select the batch command file you want to execute."},    //请选择需要执行的批命令文件。
            {"Specify Correct Time", "Please specify proper time to execute the batch command file."}, //请指定正确的执行时间。
            {"Modify Running File", "The task is running and cannot be modified."},   //任务正在执行中，不能修改。
            {"Modify Finished File", "An executed task can not be modified."},  //任务已执行，不能修改。

            {"Batch File", "Batch File"},                                        // 批命令文件
            {"Create Time", "Creation Time"},                                    // 创建时刻
            {"Excute Time", "Execution Time"},                                   // 执行时刻
            {"Finished Time", "Completed Time"},                               // 完成时刻
            {"Interrupted Time", "Interrupted Time"},                             // 中断时刻
            {"Send Device", "Send Device"},
            {"Status", "Status"},
            {"Same Task", "The batch command task already exists."},            //命令已存在。
            {"Refresh", "Refresh"},                                          // 刷新
            {"Finish", "Completed "},                                        // 完成
            {"Interrupt", "Interrupted "},                                       // 中断
            {"Running", "Running"},                                          // 执行中
            {"Wait", "Waiting"},                                         // 等待执行

            {"Default", "Default device"},
            {"DeleteTask", "Are you sure to delete the selected task?"},    //确定删除已选任务？
            {"FileNotFound", "The(%)file is not found "},
            {"FileNotFoundEnd", " file does not exist."},
            {"FileException", "Check the status of the "},
            {"FileExceptionEnd", " file."},
            {"AddNullCommand", "A batch task without any executable command cannot be added."},
            {"ExcuteNullCmdStart", "The "},
            {"ExcuteNullCmdEnd", " file does not exist or contain any executable command or is being used. Please select another batch command file."},
            {"DiskLowSpace", "The free space on the disk is insufficient to save the batch command file." + LINE_SEPARATOR + "Please change the file path."},
            {"ForbidDelete", "The task is running and cannot be deleted."},
            {"refreshTip", "Please refresh the task list and delete the executed tasks."},
            {"NoPrivilege", "No authority to run this command."}, //当前用户没有相关命令操作权限，请确认后重试。
            {"Continue", "Continue?"},
            {"BeyondMaxSize", "The batch command file exceeds 4 MB. Please divide it into several batches."}, //文件大小超过4MB，请分割为多个批命令再添加。

//批处理命令执行结果描述信息
            {"Error", "Error"},
            {"ok", "OK"},
            {"DetailRight", "Details>>"},
            {"DetailLeft", "Details<<"},
            {"Text Files", "Text Files"},
            {"saveas", " Save As:"},
            {"issave", "Save Failed Commands"},
            {"saveCmdResult", "Save Results"},
            {"successfulResult", "Save Successful Results"},
            {"failedResult", "Save Failed Results"},
            {"TotalNum", "Total number: "},
            {"outputfile", "Output File"},
            {"excuteresult", "(%0 command(s) succeeded and %1 failed)"},
            {"ErrorFile", "Failed to save the "},
            {"ErrorHalt", " file. Please check the file and the disk status."},

            {"diskSpaceLessThan", "The free space on {0} is less than {1} MB. The system will stop saving the failed commands."},

            {"strFileIsNotExist", "The path \"%s\" does not exist. Create it?"},
            {"strCreateDirectoryFailed", "Creating the %s directory failed."},
            {"Failed To Save Cmd Result", "The free space on %s is less than 300 MB. The system will stop saving the command results."},
            {"LowSpaceToSaveResult", "The free space on the disk is less than 500 MB. Please release some space on the disk."},
            {"LowSpaceToSaveCmd", "The free space on the disk is less than {0} MB. Please release some space on the disk."},
            {"OpenFaild", "Insufficient authority or the file is being used. Failed to open the file. "},
            {"CreateStreamError", "Failed to generate the file. Please select another path."},
            {"SetFileNameFirst", "Please set the file name of the output file first. "},
            {"AllButton", "Yes to All"},
            {"TimeTaskPause", "Pause"},
            {"TimeTaskContinue", "Continue"},
            {"FileInvalid", "Please type a file and path."},
            // 文件语法分析
            {"ProgressTitle", "Analyzing Syntax"},
            {"ProgressLable", "Analyzing the syntax. Please wait..."},
            {"ProgressCancelBtn", "Cancel"},
            {"Check Confirm Result", "Result Information"},                                               //结果信息
            {"LineNo", "Line No."},                                                // 行号
            {"Cmd Text", "Command"},                                         //命令文本信息
            {"Confirm Info", "Confirm Information"},                                             //告警确认信息
            {"ConfirmButton", "Ignore All"},
            {"CancelButton", "Cancel"},
            {"Command Is Right", "Analyzing the syntax is complete. No syntactical error exists."},
            {"Prompt Title", "Prompt"},
            {"FileNotExist", "The batch file %s does not exist or cannot be opened. Please select another batch file."},
            {"FileHasNoCmd", "No command in this file."},
            {"ResultTipComma", ", "},
            {"ResultTipLine", "Line"},
            {"ResultTipColon", ": "},
            {"ErrorsParanormal", "There are %d lines of syntactical errors. The syntax check will stop."}
    };

    /**
     * The method that ListResourceBundle calls to obtain the key and value table. The base class
     * keeps the map it builds from the result, so in normal use this method runs only once for
     * each bundle instance. Any entry added to the array later would not be seen by a bundle that
     * has already loaded its lookup map. If the same key appeared twice, the later row would
     * replace the earlier one when the map is filled.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy, so every bundle instance of this
        // class reads the same rows. Nothing in this class writes to the array after static
        // initialization, so repeated calls return identical content.
        return contents;
    }
}
