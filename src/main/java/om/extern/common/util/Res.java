/*
 * Supplies English display strings for a command-input and maintenance console as a Java resource
 * bundle, keyed by short identifiers. The only data is one static two-column table of key and text
 * pairs, which the inherited ListResourceBundle machinery reads through getContents. Callers do
 * not touch the table directly. They ask ResourceBundle for a key, and the first such lookup makes
 * the base class call getContents once and index the pairs by key. Some texts are whole sentences,
 * while others are fragments with leading or trailing spaces meant to be placed next to other
 * text.
 */
package om.extern.common.util;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden, so all lookup behaviour comes from ListResourceBundle. That
 * includes getString, getKeys, handleGetObject and falling back to a parent bundle for keys
 * missing here. Under the standard getBundle naming scheme this class is the base-name bundle for
 * om.extern.common.util.Res. Classes named with a locale suffix, such as Res_xx, would be tried
 * before it, and this one serves as the final fallback.
 */
public class Res extends ListResourceBundle {
    /**
     * Each inner array holds exactly two elements: the lookup key first and the display text
     * second. Keys are case-sensitive. So "Save" yields "Save As..." while "SAVE" yields "Save
     * Configuration", and "default" and "DEFAULT" are likewise separate entries. When the base
     * class loads the pairs into its map, a later pair with the same key replaces an earlier one,
     * so a repeated key silently keeps only its last text. The array is created as String[][]
     * although the field is typed Object[][]. Because Java arrays are covariant, storing a
     * non-String value into it would throw ArrayStoreException at runtime. Values such as
     * "ErrorFile" ending in a space and "ErrorHalt" starting with one are fragments. Joined around
     * a name like report.txt they read "Failed to save the report.txt file. Please check the file
     * and the disk status." The limits quoted in texts such as "maxReportSizeMessage" are wording
     * only; nothing in this class checks any number against them.
     */
    private static final Object[][] contents = new String[][] {{
                "singalFileLocked",
                "The file is being edited. Please save the document using a different file name."
        }, {
                "fileSeriesLocked",
                "The file series is being edited. Please save the document using a different file name."
        }, {
                "checkingFileException",
                "An error occurred when reading the file. Please save the file as another name."
        }, {
                "MMLCOMMAND",
                "MML Commands"
        }, {
                "NavigateTree", "Navigation Tree"
        }, {
                "Search", "Search"
        }, {
                "Keyword", "Keyword:"
        }, {
                "historycommand", "History Command:"
        }, {
                "commandinput", "Command Input (F5):"
        }, {
                "maintenance", "Common Maintenance"
        }, {
                "history Command", "Operation Record"
        }, {
                "help Information", "Help Information"
        }, {
                "help_Information_offline", "Help Information"
        }, {
                "ClearHistory", "Clear History Command"
        }, {
                "Command Error", "Command Error!"
        }, {
                "Beyond Max", "The number of commands exceeds 20. Please use the batch command!"
        }, {
                "Beyond Max Offline",
                "The number of commands exceeds 20. They cannot be saved!"
        }, {
                "CmdTooLong",
                "The size of the commands exceeds 4 MB. Please delete part of the commands or parameters before saving them. "
        }, {
                "Syntax Error", "Command syntax error!"
        }, {
                "no colon", "No \":\" in the command."
        }, {
                "begin colon percent",
                "The first character in the command string cannot be \":\" or \"%\"."
        }, {
                "double percent signs", "\"%%\" cannot be contained in the command."
        }, {
                "end semicolon", "The command should end with a \";\"."
        }, {
                "system command", " is a system command, and cannot be executed on this computer."
        }, {
                "local command",
                " is not a local command, and cannot be executed on the local maintenance terminal."
        }, {
                "hint", "Hint"
        }, {
                "Copy", "Copy"
        }, {
                "Undo", "Undo"
        }, {
                "Paste", "Paste"
        }, {
                "Prompt", "Prompt"
        }, {
                "Select_All", "Select All"
        }, {
                "ClearReport", "Clear Report"
        }, {
                "Save", "Save As..."
        }, {
                "Rediraction", "Redirection..."
        }, {
                "autoscroll", "AutoScroll"
        }, {
                "ParamSetting", "Parameter Setting..."
        }, {
                "FindMenuItem", "Find..."
        }, {
                "ErrorFile", "Failed to save the "
        }, {
                "ErrorHalt", " file. Please check the file and the disk status."
        }, {
                "Help", "Help"
        }, {
                "Sort", "Sort"
        }, {
                "clear", "Clear"
        }, {
                "not connected", "The client is not connected to the server. Please try after login."
        }, {
                "paramsettingtitle", "Parameter Setting"
        }, {
                "maxHistoryCommands", "Max. Operation Records:"
        }, {
                "maxOutputLines", "Max. Output Lines:"
        }, {
                "maxReportSize", "Max. Redirection File Size (KB):"
        }, {
                "reportScroll", "ReportScroll :"
        }, {
                "commandSorting", "Command Sorting"
        }, {
                "yes", "Yes"
        }, {
                "no", "No"
        }, {
                "outputWindowScroll", "Common Maintenance Window Scroll"
        }, {
                "ok", "OK"
        }, {
                "cancel", "Cancel"
        }, {
                "default", "Default"
        }, {
                "maxHistoryCommandsMessage", "The value must be an integer from 100 to 1000."
        }, {
                "maxOutputLinesMessage", "The value must be an integer from 100 to 10000."
        }, {
                "maxReportSizeMessage", "The value must be an integer from 64 to 5120."
        }, {
                "pre command", "Previous Command (F7)"
        }, {
                "next command", "Next Command (F8)"
        }, {
                "generate Input", "Generate Input Interface"
        }, {
                "excute", "Execute (F9)"
        }, {
                "savecmd", "Save(F9)"
        }, {
                "ConfirmationTitle", "Confirm"
        }, {
                "OverwriteAppendSelect", "The file already exists. Do you want to overwrite or append it?"
        }, {
                "OverWriteSave", "Overwirte"
        }, {
                "AppendSave", "Append"
        }, {
                "CancelSave", "Cancel"
        }, {
                "SaveCmdFaild",
                "Illegal file path or insufficient authority. Failed to save the command. Do you want to change the save path?"
        }, {
                "LowSpaceToSaveResult500M",
                "The free space on the disk is less than 500 MB. Please release some space on the disk."
        }, {
                "LowSpaceToSaveResult300M",
                "The free space on the disk is less than 300 MB. The command cannot be saved. Do you want to change the save path?"
        }, {
                "LowSpaceToExportResult10M",
                "The free space on the disk is less than 10 MB. Please release some space on the disk or choose another disk to export the file."
        }, {
                "LowSpaceToImportResult10M",
                "The free space on the disk is less than 10 MB. The import cannot be executed. Please release some space on the disk."
        }, {
                "Error", "Error"
        }, {
                "Must Give", "Please specify the mandatory parameters."
        }, {
                "IPError", "Invalid IP Address."
        }, {
                "right_and_log_fail", "No authority to run this command."
        }, {
                "Confire title", "Confirm"
        }, {
                "isContine", "Contine?"
        }, {
                "Execute error message", "Execution failed. Continue?"
        }, {
                "ellipsis", ".."
        }, {
                "More>>", "More>>"
        }, {
                "More<<", "More<<"
        }, {
                "DetailRight", "Details>>"
        }, {
                "DetailLeft", "Details<<"
        }, {
                "Text Files", "Text Files"
        }, {
                "FindDialogTitle", "Find"
        }, {
                "Import_ComParaCfg", "Import Common Parameter Configuration..."
        }, {
                "Export_ComParaCfg", "Export Common Parameter Configuration..."
        }, {
                "ComParaCfgDlgTitle", "Common Parameter Configuration"
        }, {
                "ComOptionCfg", "Common Option Configuration"
        }, {
                "Options", "Option Name"
        }, {
                "SelectAll", "Select All"
        }, {
                "EraseAll", "Clear All"
        }, {
                "Para_name", " Parameter Name"
        }, {
                "Display", "Display"
        }, {
                "Option_Config", "Option Config"
        }, {
                "more parameters", "More Parameter"
        }, {
                "SwitchValue", "value"
        }, {
                "select_one_para_atLeast", "Please select one common parameter at least."
        }, {
                "select_one_opt_atLeast", "Please select one common option at least."
        }, {
                "Select_version", "Select a version:"
        }, {
                "Select_file", "Select a configuration file:"
        }, {
                "Imp_ComPara_CFG", "Import Common Parameter Configuration"
        }, {
                "Info Files", "Common Parameter Configuration Files"
        }, {
                "not_select_Version", "Please select a version."
        }, {
                "not_select_CFGFile", "Please select a configuration file."
        }, {
                "Invaild_Cfg_File", "Invaild configuration file."
        }, {
                "ImportPrgDlgTitle", "Import"
        }, {
                "Import_ComParaData_Wait", "Importing configuration data, please wait..."
        }, {
                "Confirm", "Confirm"
        }, {
                "IMPORT_CFM_INFO",
                "There is no common parameters configuration data in the current version. Do you want to import one?"
        }, {
                "DO_NOT_SHOW", "Do not show this again"
        }, {
                "yes1", "Yes"
        }, {
                "no1", "No"
        }, {
                "SAVE_CFM_INFO", "Do you want to save the common parameter configuration of the command?"
        }, {
                "SAVE_BEFORE_SWITCH_CMD", "Always save configuration berfore switching commands"
        }, {
                "SAVE_BEFORE_SWITCH_PANEL", "Always save configuration before switching panels"
        }, {
                "Para_Input", "Parameter Input"
        }, {
                "SAVE", "Save Configuration"
        }, {
                "DEFAULT", "Default"
        }, {
                "Common parameters", "Common Parameter"
        }, {
                "ImportFailed", "Failed to import configuration data."
        }, {
                "ExportFailed", "Failed to export configuration data."
        }, {
                "ImportSuccess", "Succeeded to import configuration data."
        }, {
                "ImportCompleted",
                "Importing configuration data completed./r/nSuccess: %0 command(s)/r/nFailure: %1 command(s)"
        }, {
                "FailedCMDLST", " Failed command list: "
        }, {
                "Comma", ","
        }, {
                "RaplaceConfirm",
                "The current verion already contains the configuration data. Do you want to override the exsiting one?"
        }, {
                "Generate_CFG", "Generate Configuration Interface"
        }, {
                "DisplayParam", "Display Parameter ID"
        }, {
                "password_error", "Wrong password."
        }, {
                "Title_Message", "Error"
        }, {
                "PrintHelp", "Print..."
        }, {
                "BackItem", "Back"
        }, {
                "ForwardItem", "Forward"
        }, {
                "BackButtonTip", "Back"
        }, {
                "ForwardButtonTip", "Forward"
        }, {
                "TopButtonTip", "Top"
        }
    };

    /**
     * ResourceBundle.getBundle creates bundle classes reflectively through a public no-argument
     * constructor, so this constructor must stay public and parameterless. Changing it would make
     * getBundle fail to load this class. The constructor does no work, because all state lives in
     * the static table that is shared by every instance.
     */
    public Res() {
    }

    /**
     * ListResourceBundle calls this method lazily, on the first key lookup or key enumeration, and
     * then keeps its own map built from the result. Edits made to the table after that first load
     * therefore do not show up in an already-loaded bundle instance. Every returned element must
     * be a two-element array with a non-null String key and a non-null value. The base class
     * rejects a null key or value with NullPointerException when it builds the map.
     */
    @Override
    public Object[][] getContents() {
        // The same static array object is returned on every call rather than a fresh copy. Any
        // instance of this class, and any caller holding the result, therefore sees one shared
        // table.
        return contents;
    }

}
