/*
 * Supplies the English display text for an MML command console as a Java resource bundle, covering
 * menus, dialogs, search options, parameter-setting limits, disk-space warnings and
 * operation-record table columns. A ResourceBundle lookup calls getContents, which returns one
 * static key/value table. ListResourceBundle turns that table into a map the first time it is
 * used, and after that it answers getString or getObject by exact key. The class keeps no other
 * state and needs no call order beyond normal bundle loading.
 */
package om.business.mml;

import java.util.ListResourceBundle;

/**
 * Because the class extends ListResourceBundle, getContents is the only method it has to supply;
 * the base class provides lookup, key enumeration and fallback to a parent bundle. Keys are
 * matched exactly and case-sensitively, so pairs such as "Cancel" and "cancel", "Clear" and
 * "clear", or "SAVE" and "Save" are separate entries. Renaming either one breaks callers that use
 * that spelling. A key absent here makes getString throw MissingResourceException unless a parent
 * bundle in the same family defines it.
 */
public class Res extends ListResourceBundle
{
	/**
	 * ListResourceBundle reads this table when it first builds its lookup map, and it rejects a
	 * null key or value with NullPointerException. Every row must therefore be exactly two
	 * non-null strings.
	 */
	public Object[][] getContents()
	{
		// Every call returns the same static array, not a copy, so a caller writing into it
		// changes the table seen by anyone who reads the array directly.
		return contents;
	}
	/**
	 * Each inner array is a {key, value} row. The array is created as String[][], so storing a
	 * non-String element into it later throws ArrayStoreException even though the field is typed
	 * Object[][]. The trailing commas in rows such as "ellipsis" are legal and still give
	 * two-element rows. Some values are fragments meant to be joined around other text.
	 * "ErrorFile" ends with a space and "ErrorHalt" begins with one, leaving room for a file name
	 * between them. "system command" and "local command" start with a space so they can follow a
	 * command name. "Separate" holds the closing-quote text and "Not Find" holds the lone quote,
	 * so rely on the values rather than the key names.
	 */
	private static final Object[][] contents = new String[][]
    {
        {
            "update_predictive_para","Update Predictive Parameter"
        },
        {
            "obtaining_data","Obtaining the data..."
        },
		{"MMLCOMMAND","MML Commands"}, 
		{"NavigateTree","Navigation Tree"}, 
	 	{"ResultDlgOKButton","OK"}, 
		{"Search","Search"}, 
		{"Keyword","Keyword:"}, 
		{"SearchOpt","Option:"}, 
		{"CmdKey","Command Name&Description"}, 
		{"ParaKey","Parameter Name&ID"}, 
		{"historycommand","History Command:"}, 
		{"commandinput","Command Input (F5):"}, 
		{"maintenance","Common Maintenance"}, 
		{"history Command","Operation Record"}, 
		{"help Information","Help Information"}, 
		{"help_Information_offline","Help Information"}, 
		{"ClearHistory","Clear History Command"}, 
		{"Command Error","Command Error!"},
			{"Beyond Max","The number of commands exceeds 20. Please use the batch tool or run the commands in batch."},
			{"Beyond Max Offline","The number of commands exceeds 20. They cannot be saved!"},
			{"CmdTooLong","The size of the commands exceeds 4 MB. Please delete part of the commands or parameters before saving them. "},
		{"Syntax Error","Command syntax error!"},
		{"no colon","No \":\" in the command."}, 
			{"begin colon percent","The first character in the command string cannot be \":\" or \"%\"."}, 
			{"double percent signs","\"%%\" cannot be contained in the command."}, 
		{"end semicolon","The command should end with a \";\"."},       
		{"system command"," is a system command, and cannot be executed on this computer."}, 
		{"local command"," is not a local command, and cannot be executed on the local maintenance terminal."},
		{"hint","Hint"}, 
		{"Copy","Copy"}, 
		{"Undo","Undo"}, 
		{"Paste","Paste"}, 
		{"Prompt","Prompt"},
		{"Select_All","Select All"}, 
		{"ClearReport","Clear Report"}, 
		{"Save","Save As..."}, 
		{"Rediraction","Redirection..."}, 
		{"autoscroll","AutoScroll"},
		{"ParamSetting","Parameter Setting..."},
		{"FindMenuItem","Find..."},
		{"ErrorFile","Failed to save the "}, 
		{"ErrorHalt" ," file. Please check the file and the disk status."},
		{"Help" ,"Help"},
		{"Sort" ,"Sort"},
		{"clear" ,"Clear"},
		{"constructParaPanel" ,"Set Up Parameter Panel"},
		{"not connected" ,"The client is not connected to the server. Please try after login."},
		{"paramsettingtitle" ,"Parameter Setting"},
		{"maxHistoryCommands" ,"Max. Operation Records:"},
		{"maxOutputLines" ,"Max. Output Lines:"},
		{"maxReportSize" ,"Max. Redirection File Size (KB):"},
		{"reportScroll" ,"ReportScroll :"},
		{"commandSorting" ,"Command Sorting"},
		{"yes" ,"Yes"},
		{"no" ,"No"},
		{"outputWindowScroll" ,"Common Maintenance Window Scrolling"},
		{"ok" ,"OK"},
		{"cancel" ,"Cancel"},
		{"default" ,"Default"},
		{"maxHistoryCommandsMessage" ,"The value must be an integer from 100 to 1000."},
		{"maxOutputLinesMessage" ,"The value must be an integer from 100 to 10000."},
		{"maxReportSizeMessage" ,"The value must be an integer from 64 to 5120."},
		{"pre command","Previous Command (F7)"},
		{"next command","Next Command (F8)"},
		{"generate Input","Generate Input Interface"},
		{"excute","Execute (F9)"},
		{"savecmd","Save(F9)"},
		{"ConfirmationTitle","Confirm"},
		{"OverwriteAppendSelect","The file already exists. Do you want to overwrite or append it?"},
		{"OverWriteSave","Overwirte"},
		{"AppendSave","Append"},
		{"CancelSave","Cancel"},
		{"SaveCmdFaild","Illegal file path or insufficient authority. Failed to save the command. Do you want to change the save path?"},
		{"LowSpaceToSaveResult500M","The free space on the disk is less than 500 MB. Please release some space on the disk."},
		{"LowSpaceToSaveResult300M","The free space on the disk is less than 300 MB. The command cannot be saved. Do you want to change the save path?"},
		{"LowSpaceToExportResult10M","The free space on the disk is less than 10 MB. Please release some space on the disk or choose another disk to export the file."},
		{"LowSpaceToImportResult10M","The free space on the disk is less than 10 MB. The import cannot be executed. Please release some space on the disk."},
		{"LowSpaceToSaveResult10M","The free space on the disk is less than 10 MB. Please release some space on the disk or choose another disk to save the file."},
		{"LowSpaceToSaveHisCMD10M","The free space on the disk is less than 10 MB. The history command cannot be saved to the operation record window. Please release some space on the disk."},
		{"Error","Error"},
		{"Must Give","Please specify the mandatory parameters: %s."},
		{"IPError","Invalid IP Address."},
        {"right_and_log_fail","No authority to run this command."},
        {"Confire title","Confirm"},
        {"isContine","Contine?"},
		{"Execute error message","Execution failed. Continue?"},
		{"ConfirmParam_first","The command is modifying "},
		{"ConfirmParam_second",", which may exert a great impact on the system. Are you sure to continue? For details about these parameters, please refer to the Help system."},
        {"ellipsis","..",},
        {"More>>","More>>", },
        {"More<<","More<<",},
        {"DetailRight","Details>>"},
        {"DetailLeft","Details<<"},
        {"Text Files","Text Files"},
		{"FindDialogTitle","Find"},

		{"supportCommonParam","Enable the parameter hiding option"},

		{"Import_ComParaCfg","Import Common Parameter Configuration..."},
		{"Export_ComParaCfg","Export Common Parameter Configuration..."},
		{"ComParaCfgDlgTitle","Common Parameter Configuration"},
		{"ComOptionCfg","Common Option Configuration"},
		{"Options","Option Name"},
		{"SelectAll","Select All"},
		{"EraseAll","Clear All"},
		{"Para_name"," Parameter Name"},
		{"Display","Display"},
		{"Option_Config","Option Config"},
		{"more parameters","More Parameter"},
		{"SwitchValue","value"},
		{"select_one_para_atLeast","Please select one common parameter at least."},
		{"select_one_opt_atLeast","Please select one common option at least."},
		{"Select_version","Select a version:"},
		{"Select_file","Select a configuration file:"},
		{"Imp_ComPara_CFG","Import Common Parameter Configuration"},
		{"Info Files","Common Parameter Configuration Files"},
		{"not_select_Version","Please select a version."},
		{"not_select_CFGFile","Please select a configuration file."},
		{"Invaild_Cfg_File","Invaild configuration file."},
		{"ImportPrgDlgTitle","Import"},
		{"Import_ComParaData_Wait","Importing configuration data, please wait..."},
		{"Confirm","Confirm"},
		{"IMPORT_CFM_INFO","There is no common parameters configuration data in the current version. Do you want to import one?"},
		{"DO_NOT_SHOW","Do not show this again"},
		{"yes1","Yes"},
		{"no1","No"},
		{"SAVE_CFM_INFO","Do you want to save the common parameter configuration of the command?"},
		{"SAVE_BEFORE_SWITCH_CMD","Always save configuration berfore switching commands"},
		{"SAVE_BEFORE_SWITCH_PANEL","Always save configuration before switching panels"},
		{"Para_Input","Parameter Input"},
		{"SAVE","Save Configuration"},
		{"DEFAULT","Default"},
		{"Common parameters","Common Parameter"},

		{"ImportFailed","Failed to import configuration data."},
		{"ExportFailed","Failed to export configuration data."},

		{"ImportSuccess", "Succeeded to import configuration data."},

		{"ImportCompleted", "Importing configuration data completed./r/nSuccess: %0 command(s)/r/nFailure: %1 command(s)"},
		{"FailedCMDLST", " Failed command list: "},
		{"Comma", ","},

		{"RaplaceConfirm","The current verion already contains the configuration data. Do you want to overwrite the exsiting one?"},

		{"Generate_CFG","Generate Configuration Interface"},

		{"DisplayParam","Display Parameter ID"},

		{"password_error","Wrong password."},

		{"Title_Message","Error"},

		{"PrintHelp","Print..."},

		{"BackItem","Back"},
		{"ForwardItem","Forward"},
		{"BackButtonTip","Back"},
		{"ForwardButtonTip","Forward"},
		{"TopButtonTip","Top"},
		{"command","Command"},
		{"send_time","Send Time"},
		{"status","Status"},
		{"result","Result"},
		{"waiting","Waiting"},
		{"processing","Processing"},
		{"completed","Completed"},
		{"uncompleted","Failed"},
		{"success","Success"},
		{"failure","Failure"},
		{"SaveSelected","Save Selected Commands..."},
		{"SaveAll","Save All Commands..."},
		{"CopySelected","Copy Selected Commands"},
		{"CopyAll","Copy All Commands"},
		{"Clear","Clear"},
		{"Find","Find..."},
		{"Find_title","Find"},
		{"LockRow","Lock Seleted Rows"},
		{"LockOperationRecordWindow","Operation Record Window Locking"},
		{"FindLable","Find What:"},
		{"Match_Whole","Full Match"},
		{"Match_Case","Match Case"},
		{"Up","Up"},
		{"Down","Down"},
		{"Direction","Direction"},
		{"FindNext","Find Next"},
		{"Cancel","Cancel"},
		{"AllField","All Fields"},
		{"Find_Type","Find in:"},
		{"Search_Finished","Searching is completed."},
		{"Separate","\" is not found."},
		{"Not Find","\""}
	};
}
