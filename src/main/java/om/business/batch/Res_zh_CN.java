/*
 * Supplies the Simplified Chinese texts for the batch command editor as a ListResourceBundle. The
 * screens covered are its find and replace dialogs, toolbar, settings dialog, timed task table,
 * result saving and syntax check screens. Each private constant holds a lookup key, and the
 * contents table pairs each key with its Chinese text; getContents hands that table to the
 * ResourceBundle machinery, which then finds strings by key. Lookups use the key strings, not the
 * constant names, so callers and other locale bundles must use the same literal, such as
 * "TimeBatchCommand". Some values are fragments meant to be joined with runtime text, and some
 * carry placeholders in three different styles.
 */
package om.business.batch;

import java.util.ListResourceBundle;

/**
 * 中文资源
 *
 */
public  class Res_zh_CN extends ListResourceBundle
{
    /**
     * The string-literal keys are compile-time constants inlined into the table, but this value
     * comes from a System property call, so it is set in textual order during class
     * initialization. It must stay above contents: if declared below, it would still be null when
     * the DiskLowSpace text is built, and that message would contain the word null.
     */
    private final static String LINE_SEPARATOR = System.getProperty("line.separator");
    
    /**
     * Key for the name offered to a new, unsaved document; its value already includes the .txt
     * extension.
     */
    private static final String UntitledFileName = "UntitledFileName";
    /**
     * Key for a lone full-width full stop, for appending to a sentence fragment built at run time.
     */
    private static final String fullStop = "fullStop";

    /* 批命令窗口命令提示符 */
    private static final String ImBatchCommand = "ImBatchCommand"; //下发立即批命令命令提示符
    /**
     * The key is "TimeBatchCommand", not the field name; only the string value matters for lookup.
     */
    private static final String TimBatchCommand = "TimeBatchCommand"; //定时批处理命令命令提示符

    /**
     * These keys are English phrases with spaces, which ResourceBundle accepts as ordinary string
     * keys. Four of the six values from here to the command word entry end with 行：, so a line
     * number is expected to follow them.
     */
    private static final String script_is_null = "Script is null"; //脚本为空。
    private static final String remark_is_error = "Remark is error"; //注释错误。
    private static final String two_semicolon_error = "Two semicolon error"; //多个分号错误。
    /**
     * Unlike its neighbours, this value ends with only a full-width colon and no word for line, so
     * whatever follows it is not labelled as a line.
     */
    private static final String two_colon_error = "Two colon error"; //多个命令字错误。
    private static final String command_not_end_with_semicolon = "Command not end with semicolon"; //命令没有以分号结尾。
    private static final String command_word_not_end_with_colon = "Command word not end with colon"; //没有命令字。

    //菜单资源属性文件
    private static final String CutMenuItem = "CutMenuItem"; //剪切(T)
    /**
     * Each menu value keeps an access letter in parentheses, and the find, replace and save-as
     * entries add a trailing ellipsis, as in 查找(F)....
     */
    private static final String CopyMenuItem = "CopyMenuItem"; //复制(C)
    private static final String PastMenuItem = "PastMenuItem"; //粘贴(P)
    private static final String FindMenuItem = "FindMenuItem"; //查找(F)...
    private static final String ReplaceMenuItem = "ReplaceMenuItem"; //替换(E)...
    private static final String SelectAllMenuItem = "SelectAllMenuItem"; //全选(A)
    private static final String SaveAsMenuItem = "SaveAsMenuItem"; //另存为(S)...
    private static final String ClearBreakPointMenuItem = "ClearBreakPointMenuItem"; //清除所有断点(B)
    private static final String UndoMenuItem = "UndoMenuItem"; //撤销(U)
    private static final String RedoMenuItem = "RedoMenuItem"; //恢复(R)

    //查找对话框资源属性文件
    private static final String FindLable = "FindLable"; //查找内容(T):
    /**
     * The key is "Match Whole", which differs from the field name, as do several find and replace
     * keys below.
     */
    private static final String Wholly = "Match Whole";//全字匹配(M)
    private static final String CaseSensitive = "Match Case"; //区分大小写(C)
    /**
     * The key "UseWildcards" has no space, unlike "Match Case" above it; lookups must match the
     * exact spelling.
     */
    private static final String Wildcards = "UseWildcards";//使用通配符(S)
    private static final String Up = "Up"; //向上(U)
    private static final String Down = "Down"; //向下(D)
    private static final String Direction = "Direction"; //方向 
    private static final String FindNextButton = "FindNext"; //查找下一处(F)
    /**
     * This field is named CancelButton but its key is "Cancel", while the field CANCEL_BUTTON
     * further down uses the key "CancelButton". These are two distinct entries with different
     * texts.
     */
    private static final String CancelButton = "Cancel"; //取消
    private static final String FindDialogTitle = "FindDialogTitle"; //查找

    //查找完成提示
    private static final String Search_finished = "Search Finished";//已经完成搜索。
    //支持通配符提示
    private static final String WildcardsTooltip = "WildcardsTooltip";
    //替换对话框资源属性文件
    private static final String ReplaceWithLabel = "Replace With"; //替换为(P):
    /**
     * The key is "Replace Button" with a space, while the neighbouring keys "Replace All" and
     * "Replace In" drop the word Button.
     */
    private static final String ReplaceButton = "Replace Button"; //替换(R)
    private static final String ReplaceAllButton = "Replace All"; //全部替换(A)
    private static final String ReplaceInLable = "Replace In"; //替换范围 
    private static final String SelectionButton = "Selection"; //选中部分(S)
    private static final String RangeButton = "Whole file"; //整个文件(W)
    private static final String ReplaceDialogTitle = "ReplaceDialogTitle"; //替换

    //查找替换完成提示
    private static final String Search_string_not_find = "Search string not find";//未找到要查找的项
    /**
     * The key has two spaces between string and finished. A lookup spelled with one space finds no
     * entry, and ResourceBundle.getString then throws MissingResourceException; the same holds for
     * the selected-string key below.
     */
    private static final String Search_string_finished = "Search string  finished";//已完成对全部内容的搜索。
    private static final String Replace_string_finished = "Replace string finished";//替换完成。
    private static final String Search_selected_string_finished = "Search selected string  finished";//已完成对所选内容的搜索。
    private static final String Replace_selected_string_finished = "Replace selected string finished";//已完成对所选内容的替换。

    //查找完成提示
    private static final String replace_Search_finished = "Search finished";//找不到“
    /**
     * Together with separate, these values wrap the search text in quotes: 找不到“ + abc + ”。 reads
     * 找不到“abc”。. The middle variant limits the message to text below the cursor. The key "Search
     * finished" differs only in case from the earlier "Search Finished", and lookups are case
     * sensitive, so both entries exist.
     */
    private static final String replace_Search_finished_middle = "replace_Search_finished";//在当前光标以下位置找不到“
    /**
     * separate and replace_separate hold the same closing quote and full stop under two keys, so
     * each message family can be changed on its own.
     */
    private static final String separate = "separate";//”。
    private static final String replace_separate = "replace_separate";//”。

    //工具栏提示信息
    private static final String Open = "Open";
    /**
     * The Open value ends with an ellipsis, while New and Save do not.
     */
    private static final String New = "New";
    private static final String Save = "Save";
    private static final String Analyze = "Analyze";
    private static final String AnalyzeLine = "AnalyzeLine";
    /**
     * The key "Analyze File" contains a space, while the neighbouring key "AnalyzeLine" does not.
     */
    private static final String AnalyzeFile = "Analyze File";
    private static final String Go = "Go";
    private static final String Pause = "Pause";
    private static final String Stop = "Stop";
    private static final String Setting = "Setting";

    //批命令窗面板标签
    private static final String SelectFile = "Select File";
    /**
     * The value starts with a space, and the two prompt labels below start with two spaces; the
     * padding is part of the text.
     */
    private static final String ManualRun = "Manual Run";
    private static final String AutoRun = "Auto Run";
    private static final String ErrorPromptLable = "ErrorPromptLabel";
    /**
     * The field name is spelled Asynchronizel, but the key is "AsynchronizeLabel".
     */
    private static final String AsynchronizelLable = "AsynchronizeLabel";
    /**
     * The value contains escaped double quotes around the quick-config name. It warns that only
     * configuration commands or USE ME may use quick configuration, since other command types are
     * not kept in order.
     */
    private static final String quickAdapterConfirm = "quickAdapterConfirm";

    //设置对话框
    private static final String TITLE_RUNNING_MODEL = "Run Model Title";
    /**
     * The key is spelled "Excute Type Title", and lookups must use that spelling.
     */
    private static final String PARAMETER_EXECUTE_TYPE = "Excute Type Title";

    private static final String RESULT = "Results";
    private static final String PARAMETER_ALL = "Execute All";
    private static final String PARAMETER_STEP = "Execute Step by Step";
    private static final String PARAMETER_BPOINT = "Execute with Break Point";
    private static final String EXECUTE_RANGE = "Execute Range";
    private static final String FROM = "From";
    private static final String TO = "To";

    /**
     * The value ends with (秒):, so the interval is entered in seconds.
     */
    private static final String INTERVALS = "Intervals";
    private static final String INTERVALS_LABEL = "IntervalsLabel";
    private static final String SETTINGS_TITLE = "SettingTitle";

    /**
     * The key is "Failed", though the value is the label for saving failed commands, padded with a
     * space on each side.
     */
    private static final String UNSAVE_FAILED_CMD = "Failed";
    
    /**
     * These result labels end with a colon and a space so that a count or time can follow
     * directly.
     */
    private static final String Total_result = "Total result";
    private static final String Current_result = "Current result";
    private static final String Cursor_position = "Cursor position";
    private static final String Time_used = "TimeUsed";
    private static final String No_intervals = "No intervals";
    private static final String No_valid_command = "No valid command";
    private static final String Have_finished = "Have finished";
    private static final String No_FDN = "No FDN error";
    private static final String Range_error = "Range error";
    private static final String Range_out_scope = "Range out scope";
    private static final String Range_have_no_command = "Range have no command";
    private static final String Range_Null = "Range null";
    private static final String Range_zero = "Range zero";

    private static final String Line_position = "Line Position";
    private static final String Column_position = "Column position";
    /**
     * Total_success and TOTAL_FAIL join in the same way, so 8 successes and 2 failures read 成功 8，
     * 失败 2.
     */
    private static final String Total_success = "Total success";
    private static final String TOTAL_FAIL = "Total fail";
    /**
     * EXCUTE_FAILURE has no full stop and EXCUTE_FAILUREMSG has one, so each suits a different
     * position in the text.
     */
    private static final String EXCUTE_FAILURE = "Execute failure";
    private static final String EXCUTE_FAILUREMSG = "Execute failureMsg";
    private static final String EXECUTE_SUCCESS = "Execute success";
    private static final String Execute_error_message = "Execute error message";

    /**
     * Confirm and Confire_title both hold 确认 under separate keys.
     */
    private static final String Confirm = "Confirm";
    private static final String Exit_with_batch_running = "Batch_Is_Running";
    /**
     * The value is a row of dashes beginning with //, so it reads as a comment-style divider line.
     */
    private static final String End_line = "End line";
    private static final String Confire_title = "Confire title";
    private static final String Save_file = "Save file";

    //时间任务表中表头信息
    private static final String Specify_Batch_File = "Specify Batch File";
    /**
     * The value starts with a space and ends with a colon and a space, for use as a field label.
     */
    private static final String TIME = "Time";
    private static final String AddTemeTask = "Add";//增加...
    private static final String TITLE_ADD_TIME_TASK = "AddTimeTaskTitle";
    private static final String DeleteTemeTask = "Delete";
    private static final String ModifyTemeTask = "Modify";//修改...
    private static final String TITLE_MODIFY_TIME_TASK = "ModifyTimeTaskTitle";
    /**
     * The key "Invalid File:" includes the colon. Invalid_File_Start and Invalid_File_End are the
     * same message split in two, and the End part is only a full-width colon.
     */
    private static final String Invalid_File = "Invalid File:";
    private static final String Invalid_File_Start = "Invalid File Start";
    private static final String Invalid_File_End = "Invalid File End";
    private static final String Specify_File = "Specify File";
    private static final String Specify_Correct_Time = "Specify Correct Time";
    private static final String Modify_RunningFile = "Modify Running File";
    private static final String Modify_Finished_File = "Modify Finished File";

    /**
     * These are the column headers of the timed task table; note the key spelling "Excute Time".
     */
    private static final String Colum_Batch_File = "Batch File";
    private static final String Colum_Create_Time = "Create Time";
    private static final String Colum_Excute_Time = "Excute Time";
    private static final String Colum_Finished_Time = "Finished Time";
    private static final String Colum_Interrupted_Time = "Interrupted Time";//中断时间
    private static final String Colum_Send_Device = "Send Device";
    private static final String Colum_Status = "Status";
    /**
     * The key is "Same Task", not the field name.
     */
    private static final String Same_Name_File = "Same Task"; //已有相同的批命令任务

    private static final String REFRESH = "Refresh";
    /**
     * These are the task status texts; the keys "Finish" and "Interrupt" are shorter than their
     * field names.
     */
    private static final String Finished = "Finish";
    private static final String Interrupted = "Interrupt"; //中断
    private static final String Running = "Running"; //正在执行
    private static final String Wait = "Wait"; //等待执行
    private static final String Default = "Default";
    private static final String DeleteTask = "DeleteTask";
    /**
     * Each Start and End pair wraps a file name, for example 不能找到下面的批命令文件：a.txt。; the pairs
     * further down work the same way.
     */
    private static final String FileNotFound = "FileNotFound";
    private static final String FileNotFoundEnd = "FileNotFoundEnd";
    private static final String FileException = "FileException";
    private static final String FileExceptionEnd = "FileExceptionEnd";
    private static final String AddNullCommand = "AddNullCommand";//不能增加没有任何可执行命令的批处理任务。
    /**
     * ExcuteNullCmdStart and ExcuteNullCmdEnd surround the file name to form one sentence.
     */
    private static final String ExcuteNullCmdStart = "ExcuteNullCmdStart";//批命令文件
    private static final String ExcuteNullCmdEnd = "ExcuteNullCmdEnd";//不存在或该文件中没有任何可执行命令或该文件正在使用，请选择其他批命令文件。
    /**
     * The value is assembled in the table with a StringBuffer, so the message is split over two
     * lines by the platform line separator taken from LINE_SEPARATOR.
     */
    private static final String DiskLowSpace = "DiskLowSpace";//磁盘空间不足，不能保存批处理命令到文件，请修改批处理输出文件路径。
    private static final String ForbidDelete = "ForbidDelete";//任务正在运行，不能删除。
    /**
     * The key is "refreshTip", in lower case and singular.
     */
    private static final String RefreshTips = "refreshTip";//刷新任务列表，删除已运行完成的任务。
    private static final String NoPrivilege = "NoPrivilege"; //"没有权限执行这条命令。"
    private static final String ContinueTips = "Continue"; //是否继续
    /**
     * The value states a 4 MB limit as plain text; nothing in this bundle applies that limit.
     */
    private static final String BeyondMaxSize = "BeyondMaxSize";//批处理文件超过4 MB，请分批执行。
    private static final String Error = "Error";
    /**
     * The key is the lower-case "ok".
     */
    private static final String OK = "ok";

    //保存执行失败命令
    private static final String DetailRight = "DetailRight";
    /**
     * DetailRight and DetailLeft differ only in the arrow direction, >> versus <<.
     */
    private static final String DetailLeft = "DetailLeft";
    private static final String TextFiles = "Text Files"; //文本文件
    /**
     * The key is the lower-case "saveas", and the value starts with a space.
     */
    private static final String SaveAs = "saveas"; //保存到
    private static final String Issave = "issave"; //保存执行失败的命令
    private static final String SaveCmdResult = "saveCmdResult"; //保存命令执行结果
    private static final String SuccessfulResult = "successfulResult"; //保存成功结果
    private static final String FailedResult = "failedResult"; //保存失败结果
    private static final String TotalNum = "TotalNum";//命令总数
    private static final String OutputFile = "outputfile";//输出文件
    /**
     * The value marks the success count with %0 and the failure count with %1. This marker style
     * differs from the {n} and %s styles used elsewhere, so the caller must fill the value the way
     * these markers expect.
     */
    private static final String Excuteresult = "excuteresult";//（成功%0条，失败%1条）
    private static final String ERROR_FILE = "ErrorFile";

    /**
     * The value uses {0} for the location and {1} for a size in MB, in java.text.MessageFormat
     * argument syntax; shown unformatted, the braces appear literally.
     */
    private static final String diskSpaceLessThan = "diskSpaceLessThan"; //磁盘空间小于{1}，将停止保存失败命令。

    /**
     * This value and the directory message below hold one %s each, in java.util.Formatter syntax,
     * for a path.
     */
    private static final String strFileIsNotExist = "strFileIsNotExist";//文件不存在
    private static final String strCreateDirectoryFailed = "strCreateDirectoryFailed";//创建目录
    /**
     * The 300MB figure is fixed in the text, and the single %s holds the location.
     */
    private static final String Failed_Save_Cmd_Result = "Failed To Save Cmd Result";//磁盘空间小于300MB，将停止保存执行结果。
    /**
     * LowSpaceToSaveResult fixes 500MB in its text, while LowSpaceToSaveCmd takes the size through
     * {0}.
     */
    private static final String LowSpaceToSaveResult="LowSpaceToSaveResult";
    private static final String LowSpaceToSaveCmd="LowSpaceToSaveCmd";
    /**
     * The key is spelled "OpenFaild".
     */
    private static final String NetworkOpenFailed="OpenFaild";// 打开文件失败
    private static final String errorHalt="ErrorHalt";   
    private static final String createstreamerror="CreateStreamError";   
	// 获取文件输出流失败
    private static final String settingfilename="SetFileNameFirst";
	//请先设置输出文件名。
    
    //所有按钮类。
    private static final String AllButton="AllButton";
    //暂停定时任务。
    private static final String TimeTaskPause="TimeTaskPause";
    //继续定时任务。
    private static final String TimeTaskContinue="TimeTaskContinue";
    
    //文件校验非法
    private static final String fileInvalid= "FileInvalid";
    
    //进度条提示信息 	
    private static final String PROGRESS_TITLE="ProgressTitle";
    /**
     * These are the progress dialog texts shown during syntax checking; the cancel text 取消 repeats
     * the CancelButton value under its own key.
     */
    private static final String PROGRESS_LABLE="ProgressLable";
    private static final String PROGRESS_CANCEL_BUTTON_TEXT="ProgressCancelBtn";
    
    //校验结果面板
    private static final String RESULT_DIALOG_TITLE = "Check Confirm Result";
    private static final String RESULT_INFO_LABEL = "Confirm Info";
    
    //结果表格
    private static final String LINE_NO = "LineNo";
    /**
     * LINE_NO and CMD_TEXT are the two column headers of the check result table.
     */
    private static final String CMD_TEXT = "Cmd Text";
    
    //结果面板按钮
    private static final String CONFIRM_BUTTON="ConfirmButton";
    /**
     * The key "CancelButton" is distinct from the key "Cancel" used by the CancelButton field. The
     * confirm button's value means ignore all, and this one means cancel the run.
     */
    private static final String CANCEL_BUTTON="CancelButton";
    
    //校验结果
    private static final String CMD_IS_RIGHT="Command Is Right";
    
    //弹出结果详细信息界面提示
    private static final String RESULT_PROMPT_TITLE="Prompt Title";
    /**
     * The file path goes in place of the %s inside the sentence.
     */
    private static final String FILE_NOT_EXIST ="FileNotExist";
    private static final String FILE_HAS_NO_CMD="FileHasNoCmd";
    
    //提示信息标签位置
	private static final String RESULT_TIP_COMMA="ResultTipComma";
	/**
	 * RESULT_TIP_COMMA, RESULT_TIP_LINE and RESULT_TIP_COLON are single-piece fragments: a comma,
	 * the word for line and a full-width colon, to be joined around numbers.
	 */
	private static final String RESULT_TIP_LINE="ResultTipLine";	
	private static final String RESULT_TIP_COLON="ResultTipColon";
    
	//错误检查达到一定值，将进行程序终止。
	private static final String STR_ERROR_NOW ="ErrorsParanormal";
	
    /**
     * Gives ListResourceBundle its key/value table, from which it builds its lookup. That loading
     * rejects a null key or value with NullPointerException, so every row must have both.
     */
    public Object[][] getContents()
    {
        // Returns the shared array itself, not a copy, so a caller that writes into it changes the
        // table.
        return contents;
    }

    /**
     * The table is declared Object[][] but created as String[][], so by Java array covariance
     * storing any non-String value into it would throw ArrayStoreException. Each row is {key,
     * value}. The value under STR_ERROR_NOW has a %d, which in Formatter syntax needs an integer
     * argument, such as 50, giving 语法错误达到50行.
     */
    private static final Object[][] contents = new String[][]
    {
    		{UntitledFileName,"未命名.txt"},
    		{fullStop,"。"},
            {ImBatchCommand,"立即批处理"},
            {TimBatchCommand,"定时批处理"},
            {script_is_null,"命令脚本为空。"},
            {remark_is_error,"注释错误，行："},
            {two_semicolon_error,"多个分号错误，行："},
            {two_colon_error,"多个命令字错误："},
            {command_not_end_with_semicolon,"命令行没有以分号结尾，行："},
            {command_word_not_end_with_colon,"没有命令字，行："},
            {CutMenuItem,"剪切(T)"},
            {CopyMenuItem,"复制(C)"},
            {PastMenuItem,"粘贴(P)"},
            {FindMenuItem,"查找(F)..."},
            {ReplaceMenuItem,"替换(E)..."},
            {SelectAllMenuItem,"全选(A)"},
            {SaveAsMenuItem,"另存为(S)..."},
            {ClearBreakPointMenuItem,"清除所有断点(B)"},
            {UndoMenuItem,"撤销(U)"},
            {RedoMenuItem,"恢复(R)"},
            {FindLable,"查找内容(T):"},
            {Wholly,"全字匹配(M)"},
            {CaseSensitive,"区分大小写(C)"},
            {Wildcards,"使用通配符(S)"},
            {Up,"向上(U)"},
            {Down,"向下(D)"},
            {Direction,"方向"},
            {FindNextButton,"查找下一处(F)"},
            {CancelButton,"取消"},
            {FindDialogTitle,"查找"},
            {Search_finished,"已经完成搜索。"},
            {WildcardsTooltip,"可以用 ? 代表单个字符，用 * 代表任意多个字符。"},
            {ReplaceWithLabel,"替换为(P):"},
            {ReplaceButton,"替换(R)"},
            {ReplaceAllButton,"全部替换(A)"},
            {ReplaceInLable,"替换范围"},
            {SelectionButton,"选中部分(S)"},
            {RangeButton,"整个文件(W)"},
            {ReplaceDialogTitle,"替换"},
            {Search_string_not_find,"未找到要查找的项。"},
            {Search_string_finished,"已完成对全部内容的搜索。"},
            {Replace_string_finished,"替换完成。"},
            {Search_selected_string_finished,"已完成对所选内容的搜索。"},
            {Replace_selected_string_finished,"已完成对所选内容的替换。"},
            {replace_Search_finished,"找不到“"},
            {replace_Search_finished_middle,"在当前光标以下位置找不到“"},
            {separate,"”。"},
            {replace_separate,"”。"},
            {Open,"打开..."},
            {New,"新建"},
            {Save,"保存"},
            {Analyze,"语法检查"},
            {AnalyzeLine,"检查当前行(N)"},
            {AnalyzeFile,"语法检查(A)"},
            {Go,"执行"},
            {Pause,"暂停"},
            {Stop,"停止"},
            {Setting,"设置..."},
            {SelectFile," 选择文件:"},
            {ManualRun,"手工执行"},
            {AutoRun,"自动执行"},
            {ErrorPromptLable,"  出错时提示"},
            {AsynchronizelLable,"  快速配置"},
            
            {quickAdapterConfirm,"  \"快速配置\"只能是配置命令或USE ME，其它类型命令不能保证按顺序执行。"},
            {TITLE_RUNNING_MODEL,"运行模式"},
            {PARAMETER_EXECUTE_TYPE,"执行模式"},
            {RESULT,"结果"},
            {PARAMETER_ALL,"全部执行"},
            {PARAMETER_STEP,"单步执行"},
            {PARAMETER_BPOINT,"断点执行"},
            {EXECUTE_RANGE,"范围执行:"},
            {FROM,"从行"},
            {TO,"到"},
            {INTERVALS," 发送间隔(秒):"},
            {INTERVALS_LABEL,"时间间隔"},
            {SETTINGS_TITLE,"设置"},

            {UNSAVE_FAILED_CMD," 保存执行失败的命令 "},

            {Total_result,"总结果: "},
            {Current_result,"当前结果: "},
            {Cursor_position,"光标位置: "},
            {Time_used,"执行用时: "},
            {No_intervals,"发送间隔不能为空。"},
            {No_valid_command,"文件中没有合法的命令。"},
            {Have_finished,"命令执行完毕。"},
            {No_FDN,"没有指定的下发设备。"},
            {Range_error,"执行范围起始行位置大于终止行位置。"},
            {Range_out_scope,"范围不能大于总行数。"},
            {Range_have_no_command,"范围内没有可执行命令。"},
            {Range_Null,"没有指定执行范围。"},
            {Range_zero,"执行范围起始行和终止行位置不能为零。"},

            {Line_position,"行 "},
            {Column_position,"， 列 "},
            {Total_success,"成功 "},
            {TOTAL_FAIL,"， 失败 "},
            {EXCUTE_FAILURE,"执行失败"},
            {EXCUTE_FAILUREMSG,"执行失败。"},
            {EXECUTE_SUCCESS,"执行成功"},
            {Execute_error_message,"执行失败，是否继续？"},
            {Confirm,"确认"},
            {Exit_with_batch_running,"批处理命令正在执行，是否停止执行并关闭窗口？"},
            {End_line,"//--------------------------------------------------------"},
            {Confire_title,"确认"},
            {Save_file,"是否保存对文本的修改？"},
            
            {Specify_Batch_File," 批命令文件: "},
            {TIME," 执行时间:"},
            {AddTemeTask,"增加..."},
            {TITLE_ADD_TIME_TASK,"增加批处理任务"},
            {DeleteTemeTask,"删除"},
            {ModifyTemeTask,"修改..."},
            {TITLE_MODIFY_TIME_TASK,"修改批处理任务"},
            {Invalid_File,"无效文件："},
            {Invalid_File_Start,"无效文件"},
            {Invalid_File_End,"："},
            {Specify_File,"请选择要执行的批命令文件。"},
            {Specify_Correct_Time,"请选择合适的执行批命令文件时间。"},
            {Modify_RunningFile,"不能修改正在执行的任务。"},
            {Modify_Finished_File,"不能修改执行完成的任务。"},
            {Colum_Batch_File,"批命令文件"},
            {Colum_Create_Time,"创建时间"},
            {Colum_Excute_Time,"执行时间"},
            {Colum_Finished_Time,"完成时间"},
            {Colum_Interrupted_Time,"中断时间"},
            {Colum_Send_Device,"下发设备"},
            {Colum_Status,"状态"},
            {Same_Name_File,"已有相同的批命令任务。"},
            {REFRESH,"刷新"},
            {Finished,"完成"},
            {Interrupted,"中断执行"},
            {Running,"正在执行"},
            {Wait,"等待执行"},
            {Default,"默认设备"},
            {DeleteTask,"确实要删除所选择的任务吗？"},
            {FileNotFound,"不能找到下面的批命令文件："},
            {FileNotFoundEnd,"。"},
            {FileException,"请检查下面批命令文件的状态："},
            {FileExceptionEnd,"。"},
            {AddNullCommand,"不能增加没有任何可执行命令的批处理任务。"},
            {ExcuteNullCmdStart,"批命令文件"},
            {ExcuteNullCmdEnd,"不存在或该文件中没有任何可执行命令或该文件正在使用，请选择其他批命令文件。"},

            {DiskLowSpace, new StringBuffer().append("磁盘空间不足， 不能保存批处理命令到文件， ")
                                             .append(LINE_SEPARATOR).append("请修改批处理输出文件路径。").toString()},
            {ForbidDelete,"任务正在运行，不能删除。"},
            {RefreshTips,"刷新任务列表，删除已运行完成的任务。"},
            {NoPrivilege,"没有权限执行这条命令。"},
            {ContinueTips,"是否继续？"},
            {BeyondMaxSize,"批处理文件超过4 MB，请分批执行。"},
            {Error,"错误"},
            {OK,"确定"},
            
            {DetailRight,"详细信息(D)>>"},
            {DetailLeft,"详细信息(D)<<"},
            {TextFiles, "文本文件"},  
            {SaveAs, " 保存到:"},   
            {Issave,"保存执行失败的命令"},
            {SaveCmdResult,"保存命令执行结果"},
            {SuccessfulResult,"保存成功结果"},
            {FailedResult,"保存失败结果"},
            {TotalNum,"命令总数："},   
            {OutputFile,"输出文件"},
            {Excuteresult,"（成功%0条，失败%1条）"},
            {ERROR_FILE,"文件"},                        
                    
            {diskSpaceLessThan, "位于 {0} 的磁盘空间小于{1}MB，将停止保存失败命令。"},
                                          
            {strFileIsNotExist,"路径“%s”不存在，是否创建？"},
            {strCreateDirectoryFailed,"创建目录 %s 失败！"},   
            {Failed_Save_Cmd_Result, "位于 %s 的磁盘空间小于300MB，将停止保存执行结果。"},
            {LowSpaceToSaveResult,"磁盘空间小于500MB，请释放部分空间或选择其它磁盘保存。"},
            {LowSpaceToSaveCmd, "磁盘空间小于{0}MB，请释放部分空间或选择其它磁盘保存。"},
            
           	{NetworkOpenFailed, "权限不足或文件正在被使用，打开文件失败。"},               		
			{errorHalt,"保存失败，请查看文件和磁盘状态。"},
			{createstreamerror, "生成文件失败，请重新选择路径。"},
			{settingfilename, "请先设置输出文件名。"},
			{AllButton, "全部"},
			{TimeTaskPause, "暂停"},
			{TimeTaskContinue, "继续"},
			{fileInvalid,"请输入正确的文件名及路径。"},
			{PROGRESS_TITLE, "语法检查"},
			{PROGRESS_LABLE, "正在进行语法检查，请等待..."},
			{PROGRESS_CANCEL_BUTTON_TEXT, "取消"},	
			{RESULT_DIALOG_TITLE,"结果信息"},
			{RESULT_INFO_LABEL,"命令确认信息"},
			{LINE_NO, "行号"},
			{CMD_TEXT,"命令"},
			{CONFIRM_BUTTON,"全部忽略"},
			{CANCEL_BUTTON,"取消执行"},
			{CMD_IS_RIGHT,"语法检查完毕，命令无语法错误。"},
			{RESULT_PROMPT_TITLE,"提示"},
			{FILE_NOT_EXIST,"批命令文件%s不存在或者不能打开，请选择其他批命令文件。"},
			{FILE_HAS_NO_CMD,"文件中没有命令。"},
			{RESULT_TIP_COMMA,"，"},
			{RESULT_TIP_LINE,"行"},
			{RESULT_TIP_COLON,"："},
			{STR_ERROR_NOW,"语法错误达到%d行，将终止语法检查。"},
    };

}
