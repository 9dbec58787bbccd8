/*
 * Supplies the Simplified Chinese (zh_CN) text for an MML command console UI as key/value pairs,
 * served through Java's ListResourceBundle lookup. ResourceBundle.getBundle resolves this class
 * when the zh_CN locale is requested for the bundle family named Res in this package. getContents
 * hands over the table, and the base class reads it once and indexes it by key. Keys are matched
 * exactly, including case and embedded spaces, and a key missing here falls back to the parent
 * bundle chain, then to MissingResourceException.
 */
package om.extern.common.util;

import java.util.ListResourceBundle;

/**
 * The class must stay public with its implicit no-arg constructor, because ResourceBundle
 * instantiates it reflectively.
 */
public class Res_zh_CN extends ListResourceBundle {

	/**
	 * Each row is {key, text}. The array is created as String[][], so storing a non-String value
	 * in it would raise ArrayStoreException. A null key or value makes ListResourceBundle throw
	 * NullPointerException when it loads the rows. Texts are returned verbatim, so the %0 and %1
	 * markers and \r\n breaks in "ImportCompleted" are left for the caller to handle. The numeric
	 * ranges in the *Message texts are only wording; nothing here checks them. Keys that differ
	 * only by case, such as "default" and "DEFAULT", are separate entries.
	 */
	private final static Object[][] contents = new String[][] { 
			{ "singalFileLocked", "该文件正在使用，请以其他文件名保存文件。" },
			{ "fileSeriesLocked", "该文件系列正在使用，请以其他文件名保存文件。" },
			{ "checkingFileException", "读取文件发生未知错误，请尝试以其他文件名保存文件。" },
			{ "MMLCOMMAND", "MML 命令" },
			{ "NavigateTree", "导航树" }, { "Search", "搜索" },
			{ "Keyword", "关键字:" }, { "historycommand", "历史命令:" },
			{ "commandinput", "命令输入 (F5):" }, { "maintenance", "通用维护(C)" }, 
			{ "history Command", "操作记录(R)" },
			{ "help Information", "帮助信息(N)" },
			{ "help_Information_offline", "帮助信息" },
			{ "ClearHistory", "清除历史记录" },
			{ "Command Error", "命令错误！" },
			{ "Beyond Max", "命令条数超过20条，请使用批处理命令！" },
			{ "Beyond Max Offline", "命令条数超过20条，不能保存！" },
			{ "Syntax Error", "命令语法错误！" },
			{ "no colon", "命令中没有包含\":\"。" },
			{ "begin colon percent", "命令字符串中的第一个字符不能为\":\"或\"%\"。" },
			{ "double percent signs", "命令中不能包含\"%%\"。" },
			{ "end semicolon", "命令没有以分号\";\"结尾。" },
			{ "system command", "是系统命令，不能在普通维护台执行。" },
			{ "local command", "是非本地命令，不能在本地维护终端执行。" }, 
			{ "Prompt", "提示" },
			{ "Copy", "拷贝(C)" },
			{ "Undo", "撤消(U)" },
			{ "Paste", "粘贴(P)" },
			{ "Select_All", "全选(A)" },
			{ "ClearReport", "清除报告(R)" },
			{ "Save", "另存为(V)..." },
			{ "Rediraction", "重定向(E)..." },
			{ "autoscroll", "自动滚动(T)" },
			{ "ParamSetting", "参数设置(S)..." },
			{"FindMenuItem", "查找(F)..." },
			{ "ErrorFile", "文件" },
			{ "ErrorHalt", "保存失败，请查看文件和磁盘状态。" },
			{ "Help", "帮助(H)" },
			{ "Sort", "排序(O)" },
			{ "clear", "清除(R)" },
			{"not connected","本客户端没有与服务器连接，请登录后再试。"},

			/* 参数设置对话框 */
			{ "paramsettingtitle", "参数设置" },
			{ "maxHistoryCommands", "最大操作记录条数:" },
			{ "maxOutputLines", "最大报告输出行数:" },
			{ "maxReportSize", "最大重定向文件大小(KB):" }, 
			{ "reportScroll", "ReportScroll :" }, 
			{ "commandSorting", "命令排序" },
			{ "yes", "是" }, { "no", "否" },
			{ "outputWindowScroll", "通用维护窗口滚动" }, { "ok", "确定" },
			{ "cancel", "取消" }, { "default", "默认" },
			{ "maxHistoryCommandsMessage", "输入值必须为100到1000间的整数值。" },
			{ "maxOutputLinesMessage", "输入值必须为100到10000之间的整数值。" },
			{ "maxReportSizeMessage", "输入值必须为64到5120之间的整数值。" },

			{ "pre command", "前一条命令(F7)" }, 
			{ "next command", "后一条命令(F8)" }, 
			{ "generate Input", "产生输入界面" },
			{ "excute", "执行(F9)" }, 
			
			{ "ConfirmationTitle","确认"}, 
			{"OverwriteAppendSelect","文件已存在，请选择是覆盖还是追加保存文件。"},
			{ "savecmd", "保存(F9)" }, 
			{ "OverWriteSave", "覆盖" },
			{ "AppendSave", "追加" },
			{ "CancelSave", "取消" },
			{ "SaveCmdFaild","文件路径非法或权限不足，保存命令失败。是否更改保存路径？" },
			{ "LowSpaceToSaveResult500M", "磁盘空间小于500MB，请释放部分空间或选择其它磁盘保存。" },
			{ "LowSpaceToSaveResult300M","磁盘空间小于300MB，不能保存。是否更改保存路径?"},
			{ "LowSpaceToExportResult10M", "磁盘空间小于10MB，请释放部分空间或选择其它磁盘导出。" },
			{ "LowSpaceToImportResult10M", "磁盘空间小于10MB，无法导入。请释放部分空间。" },
			{ "CmdTooLong", "命令大小超过4MB，不能保存。请删除部分命令或参数后再保存。" },
			
			{ "Error", "错误" },
			{ "Must Give", "请输入必选参数。" },
			{ "IPError", "无效的IP地址。" },
			{ "right_and_log_fail", "没有权限执行这条命令。" },
			{ "Confire title", "确认" },
			{ "isContine", "是否继续？" },
			{ "Execute error message", "执行失败，是否继续？" }, 
			{ "ellipsis",".."}, 
			{ "More>>", "更多>>" },
			{ "More<<", "更多<<" },
			{ "DetailRight", "详细信息>>" },
			{ "DetailLeft", "详细信息<<" },
			{ "Text Files", "文本文件" },
			{ "FindDialogTitle", "查找" },
			{ "ComParaCfg", "常用参数配置(A)..." },
			{ "Import_ComParaCfg", "导入常用参数配置(I)..." },
			{ "Export_ComParaCfg", "导出常用参数配置(E)..." },
			{ "ComParaCfgDlgTitle", "常用参数配置" },
			{ "Enable_ComPara", "显示常用参数" },
			{ "Para_name", "参数名称" },
			{ "Display", "显示" },
			{ "Option_Config", "选项配置" },
			{ "Options", "选项名称" },
			{ "ComOptionCfg", "常用选项配置" },
			{ "SelectAll", "全部选中" },
			{ "EraseAll", "全部清空" },
			{ "defaultSelect", "默认选中" },
			{ "more parameters", "更多参数" },
			{ "SwitchValue", "值" },
			{ "select_one_para_atLeast", "请至少选择一个常用参数。" },
			{ "select_one_opt_atLeast", "请至少选择一个常用选项。" },
			{ "Select_version", "选择一个版本:" },
			{ "Select_file", "选择一个配置文件:" },
			{ "Imp_ComPara_CFG", "导入常用参数配置" },
			{ "Info Files", "常用参数配置文件" },
			{ "not_select_versionorFile", "请选择一个版本或者配置文件。" },
			{ "not_select_Version", "请选择一个版本。" },
			{ "not_select_CFGFile", "请选择一个配置文件。" },
			{ "Invaild_Cfg_File", "无效的配置文件。" },
			{ "ImportPrgDlgTitle", "导入" },
			{ "Import_ComParaData_Wait", "正在导入配置数据，请稍候..." },
			{ "Confirm", "确认" },
			{ "IMPORT_CFM_INFO", "当前版本中无常用参数配置数据，是否导入一个？" },
			{ "DO_NOT_SHOW", "不再提示(D)" },
			{ "yes1", "是(Y)" },
			{ "no1", "否(N)" },
			{ "SAVE_CFM_INFO", "是否保存当前命令的常用参数配置？" },
			{ "SAVE_BEFORE_SWITCH_CMD", "切换命令前总是保存配置(C)" },
			{ "SAVE_BEFORE_SWITCH_PANEL", "切换面板前总是保存配置(C)" },
			{ "Para_Input", "参数输入" },
			{ "SAVE", "保存配置" },
			{ "DEFAULT", "默认" },
			{ "Common parameters", "常用参数" },
			{ "ImportFailed", "配置数据导入失败。"},
			{ "ExportFailed", "配置数据导出失败。"},
			{ "ImportSuccess", "配置数据导入成功。"},
			{ "ImportCompleted", "配置数据导入完成。\r\n成功： %0 条命令\r\n失败： %1 条命令"},
			{ "FailedCMDLST", " 失败的命令清单： "},
			{ "Comma", "，"},
			{ "RaplaceConfirm", "当前版本已经存在配置数据，是否要覆盖？"},
			{ "Generate_CFG", "产生配置界面" },
			{ "DisplayParam", "显示参数标识(D)" },
			{ "Title_Message", "错误" },
			{ "password_error", "密码错误。" },
			{ "BackItem", "后退(B)" },
			{ "ForwardItem", "前进(F)" },
			{ "BackButtonTip", "后退" },
			{ "ForwardButtonTip", "前进" },
			{ "TopButtonTip", "返回页首" },
			{ "PrintHelp", "打印(P)..." }
	};
	
	/**
	 * Returns the shared array itself rather than a copy. ListResourceBundle calls this when the
	 * bundle is first queried and builds its lookup map from the rows, so changes made to the
	 * array after that load are not seen. If a key were listed twice, the later row would win in
	 * that map.
	 */
	public Object[][] getContents() {
		return contents;
	}
	
}
