/*
 * Imports, refreshes and exports the common-parameter configuration of MML commands, which lives
 * as CommonParaConf.info under the handler's configuration path. An import reads attribute sets
 * from either a plain configuration file or a macro.ini file. It checks each command section
 * against the command set given to the constructor and writes the sections that pass into a
 * temporary .cpi file, which then replaces the live file. doImport resets the failed-name list and
 * the success count, the importers fill them, and importCfg and updateCfg read them afterwards to
 * decide the outcome. An export copies the active data source, or rebuilds its sections from a
 * parsed macro.ini, into a .info file the user chooses. The disk handler, help handler, path-key
 * prefix, macro path and face id come in through setters; without a disk handler the free-space
 * checks are skipped.
 */
package om.business.mml.command.commparam;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.SaveFileChooser;
import com.huawei.iview.util.SyncCommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import om.business.macro.parse.CAttribset;
import om.business.macro.parse.Cmml;
import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.CommParamInfo;
import om.business.macro.parse.Global;
import om.business.macro.parse.MMLParamUtility;
import om.business.mml.Constant;
import om.business.mml.MMLFacadeDataMgr;
import om.business.mml.immws.MMLSetHelper;
import om.extern.business.mml.CommParamHandler;
import om.extern.common.DiskHandler;
import om.extern.common.help.HelpHandler;
import om.extern.common.util.MsgTool;
import om.extern.common.utilcomponent.ChkMessageDlg;
import om.extern.common.utilcomponent.DetailMessageDlg;
import om.extern.common.utilcomponent.FileChooserDecorator;
import om.extern.common.utilcomponent.HistoryFileManager;

/**
 * Messages are looked up through res, which the class gets by implementing Constant.
 */
public class CommParamCfgDock implements Constant {

    /**
     * Command set that every imported section is checked against; the constructor sets it, and
     * both import paths look commands up in it by name.
     */
    private Cmmlset mmlSet = null;

    /**
     * Names of the command sections rejected by the latest doImport. It is cleared when doImport
     * starts, so it only describes one run. A name is added once per failing section, so a
     * repeated section can list it twice.
     */
    private List failedMML = new ArrayList();

    /**
     * Number of sections written by the latest import. importFromCfgFile and importFromMacro reset
     * it to zero, and importCfg and updateCfg read it to decide whether the temporary file may
     * replace the live one.
     */
    private int successCount;

    /**
     * Whether guideImport may still offer the import prompt; it becomes false once the user ticks
     * the do-not-show box.
     */
    private boolean bImportTip = true;

    /**
     * When true, getCommParamDataSource also considers macro.ini before falling back to the
     * default configuration file.
     */
    private boolean isCommParamInMacro = false;

    /**
     * Minimum free space, 10 * 1024 * 1024 = 10,485,760 bytes, required at the target folder
     * before an import or export starts.
     */
    private static final long LOWEST_DISK_SPACE_LIMIT = 10 * 1024 * 1024;

    /**
     * Guard for selectSaveFile: it is 1 while the chooser is open, so a second call during that
     * time returns null without opening another dialog.
     */
    private int iDisplay = 0;

    /**
     * A null handler is only traced, not rejected, and is stored anyway; the import, update and
     * export paths all call methods on it.
     */
    public CommParamCfgDock(CommParamHandler _paramHandler, Cmmlset _mmlSet) {
        this.mmlSet = _mmlSet;
        if (null == _paramHandler) {
            DebugTracer.trace(3, "CommParamCfgDock", "CommParamCfgDock", "paramHandler is null.");
        }
        paramHandler = _paramHandler;
    }
    
    /**
     * Face id handed to the import dialog and used by selectSaveFile to look up the export history
     * key and the history file id; it stays -1 until set.
     */
    public void setMMLFaceId(long mmlFaceId){
        this.faceId = mmlFaceId;
    }

    /**
     * Runs an interactive import in five steps: confirm replacing an existing file, check disk
     * space, let the user pick a source, convert it into a temporary file, then install the result
     * and report. The live file is touched only when doImport succeeded and at least one section
     * passed, so a rejected import leaves the old configuration unchanged.
     */
    public void importCfg() {

        String mmlPath = paramHandler.getCfgFilePath();
        final File cfgFile = new File(mmlPath, "CommonParaConf." + INFO_EXT_NAME);

        // Answer 0 is taken as consent; any other answer cancels before any file is opened.
        if (cfgFile.exists()) {
            int ret = OptionPane.showQuestionDialog(FrameworkUtilities.getMainFrame(), res
                    .getString("RaplaceConfirm"));
            if (ret != 0) {
                return;
            }
        }
        
        // Without a disk handler the free-space check is skipped rather than failing.
        if (null != diskHandler){
            if (!diskHandler.isEnoughSpace(mmlPath, LOWEST_DISK_SPACE_LIMIT)) {
                OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("LowSpaceToImportResult10M"));
                return;
            }
        }

        // The dialog's path key goes through getPathKey, so a prefix set by setPathKeyPrefix keeps
        // a separate remembered folder for each caller.
        final CommParamCfgImportDlg importDlg = new CommParamCfgImportDlg(res.getString("Imp_ComPara_CFG"), helpHandler, paramHandler);
        importDlg.setPathKey(getPathKey("MML_COMMPARAM_IMPORT"));
        importDlg.setMMLFaceId(faceId);
        final File importFile = importDlg.showDialog();
        importDlg.dispose();
        // A null file means the user left the dialog without choosing; nothing has been written
        // yet.
        if (null == importFile) {
            return;
        }
        
        DebugTracer.trace(0, "CommParamCfgMgr", "importCfg", new StringBuffer().append(
                "import Cfg file ").append(importFile.getAbsolutePath()).toString());

        // Output goes to bufferdata.cpi beside the live file, so a failed or empty import never
        // overwrites CommonParaConf.info.
        final File tmpCfgFile = new File(new StringBuffer().append(mmlPath).append(File.separator).append("bufferdata")
                .append('.').append("cpi").toString());

        // doImport runs inside the SyncCommand, and its boolean is boxed because call returns
        // Object. The result is read right after startCall, relying on it being available by then.
        final SyncCommand sync = new SyncCommand() {
            public Object call() {
                final boolean ret = doImport(importFile, tmpCfgFile);
                return ret ? Boolean.TRUE : Boolean.FALSE;
            }
        };
        sync.startCall();
        boolean ret = ((Boolean) sync.getResult()).booleanValue();

        // Example: three sections with two passing gives ret true and successCount 2, so the file
        // is installed and the partial-success dialog lists one failed name. If all three fail,
        // successCount is 0 and the else branch reports the import as failed.
        if (ret && 0 != successCount) {

            // The old file is deleted first so that renameTo has a free target name.
            if (cfgFile.exists()) {
                cfgFile.delete();
            }
            tmpCfgFile.renameTo(cfgFile);

            if (0 == failedMML.size()) {
                OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), res
                        .getString("ImportSuccess"));
            } else {

                // %0 is replaced by the success count and %1 by the failure count; any literal
                // /r/n text in the message becomes the platform line break.
                String simpleTip = res.getString("ImportCompleted").replaceFirst("%0",
                        String.valueOf(successCount)).replaceFirst("%1",
                        String.valueOf(failedMML.size())).replaceAll("/r/n", Global.NEW_LINE);

                StringBuffer sb = new StringBuffer();
                sb.setLength(0);
                sb.append(res.getString("FailedCMDLST")).append(Global.NEW_LINE);

                int size = failedMML.size();
                // Builds a list such as [A], [B], placing the localized comma only between entries
                // and never after the last one.
                for (int i = 0; i < size; i++) {
                    sb.append('[').append(failedMML.get(i)).append(']');
                    if (i != failedMML.size() - 1) {
                        sb.append(res.getString("Comma"));
                    }
                }
                String detailMessage = MsgTool.wrapMsg(sb.toString());

                DetailMessageDlg detailDlg = new DetailMessageDlg(FrameworkUtilities
                        .getMainFrame(), res.getString("Prompt"), simpleTip, detailMessage);
                detailDlg.setMessageType(1);
                detailDlg.setOptionType(0);

                detailDlg.setButtons(0, res.getString("ResultDlgOKButton"), null);
                detailDlg.showMessageDlg();
            }
        } else {
            // Reached both when doImport failed and when it succeeded with zero passing sections;
            // the temporary file is discarded in either case.
            tmpCfgFile.delete();
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res
                    .getString("ImportFailed"));
        }
    }

    /**
     * Revalidates an existing configuration file against the current command set. It uses
     * CommonParaConf_default.info when isDefaultCfg is true and CommonParaConf.info otherwise, and
     * silently skips a missing file. Unlike importCfg it shows no dialogs, and it uses its own
     * temporary file, updatebuffer.cpi.
     */
    public void updateCfg(boolean isDefaultCfg) {

        String mmlPath = new StringBuffer().append(paramHandler.getCfgFilePath()).append(
                File.separator).toString();

        File cfgFile = null;
        if (isDefaultCfg) {
            cfgFile = new File(new StringBuffer().append(mmlPath).append("CommonParaConf_default")
                    .append('.').append(INFO_EXT_NAME).toString());
        } else {
            cfgFile = new File(new StringBuffer().append(mmlPath).append("CommonParaConf").append(
                    '.').append(INFO_EXT_NAME).toString());
        }

        if (cfgFile.exists()) {
            File tmpCfgFile = new File(new StringBuffer().append(mmlPath).append("updatebuffer")
                    .append('.').append("cpi").toString());
            updateCfg(cfgFile, tmpCfgFile);
        }
    }

    /**
     * Re-imports cfgFile into tmpCfgFile, then decides from doImport's result and the shared
     * counters. After an exception the original stays. When no section passes, the original is
     * deleted too. Otherwise the original is replaced by the filtered copy, which drops the
     * sections that no longer match.
     */
    private void updateCfg(File cfgFile, File tmpCfgFile) {
        boolean ret = doImport(cfgFile, tmpCfgFile);

        String cfgFileName = cfgFile.getName();
        if (!ret) {
            if (tmpCfgFile.exists()) {
                tmpCfgFile.delete();
            }
            DebugTracer.trace(1, "CommParamDock", "updateCfg()", new StringBuffer()
                    .append("failed to update common configuraion file :").append(cfgFileName)
                    .toString());
            return;
        }

        // Zero successes means no section of the file fits the current commands. Both files are
        // removed, so getCommParamDataSource falls through to its next candidate source.
        if (0 == successCount) {
            if (tmpCfgFile.exists()) {
                tmpCfgFile.delete();
            }

            if (cfgFile.exists()) {
                cfgFile.delete();
            }

            DebugTracer.trace(1, "CommParamDock", "updateCfg()", new StringBuffer()
                    .append("All common configuraion data is disabled,delete file :").append(
                            cfgFileName).toString());
            return;
        }

        // The two outcomes differ only in the log text; the replacement below happens either way.
        if (0 == failedMML.size()) {
            DebugTracer.trace(1, "CommParamDock", "updateCfg()", new StringBuffer()
                    .append(cfgFileName).append("\u3000\uff1aUpdating configuraion file is successed.")
                    .toString());

        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(cfgFileName).append(" : ").append("Updating configuration data completed.")
                    .append(Global.NEW_LINE).append("Success: ").append(successCount).append(
                            "commands").append(Global.NEW_LINE).append("Failure: ").append(
                            failedMML.size()).append(" commands");
            DebugTracer.trace(1, "CommParamDock", "updateCfg()", sb.toString());
        }

        // Deleting first frees the name for renameTo; until the rename completes, the data exists
        // only in tmpCfgFile.
        cfgFile.delete();
        tmpCfgFile.renameTo(cfgFile);
    }

    /**
     * Offers an import only while prompts are enabled and no configuration source exists at all.
     * Choosing option 0 runs importCfg. The checkbox is read afterwards whatever the answer, so
     * ticking it after a refusal also suppresses later prompts on this instance.
     */
    public void guideImport() {
        if (bImportTip && (null == getCommParamDataSource())) {
            ChkMessageDlg checkedMsgDlg = new ChkMessageDlg(res.getString("IMPORT_CFM_INFO"),
                    2, res.getString("DO_NOT_SHOW"), 'D');
            int ret = checkedMsgDlg.show(FrameworkUtilities.getMainFrame());
            if (0 == ret) {
                importCfg();
            }
            bImportTip = !checkedMsgDlg.isChecked();
        }
    }

    /**
     * Exports the current data source to a .info file the user chooses. The free-space check needs
     * the disk handler; without it the export proceeds unchecked. The copy runs inside a
     * SyncCommand whose result is not used, and errors are traced and reported in an error dialog.
     */
    public void exportCfg() {

        final String savePath = selectSaveFile();
        if (null == savePath) {
            return;
        }
        if(null == diskHandler){
            DebugTracer.trace(3, "CommParamCfgDock", "exportCfg", "diskHandler is null");
        }
        if (null != diskHandler){
            if (!diskHandler.isEnoughSpace(savePath, LOWEST_DISK_SPACE_LIMIT)) {
                OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("LowSpaceToExportResult10M"));
                return;
            }
        }

        SyncCommand sync = new SyncCommand() {

            public Object call() {
                // The source is whichever file getCommParamDataSource picks at this moment: the
                // live file, macro.ini or the default file.
                File source = getCommParamDataSource();

                BufferedWriter writer = null;
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(source));
                    writer = new BufferedWriter(new FileWriter(savePath));

                    // For a macro.ini source the reader opened above supplies no data; the file is
                    // parsed again into a command set and exported from that. Any other source is
                    // copied line by line.
                    if ("macro.ini".equalsIgnoreCase(source.getName())) {
                        MMLSetHelper mmlsetHelper = new MMLSetHelper(paramHandler);
                        Cmmlset sMMLSet = mmlsetHelper.initMMLSet(source.getPath());
                        exportFromMacro(writer, sMMLSet);
                    } else {
                        exportFromCfgFile(reader, writer);
                    }
                } catch (Exception ex) {
                    DebugTracer.trace(4, "CommParamCfgDock", "exportCfg",
                            "failed to export common configuration data.");
                    DebugTracer.trace(ex);
                    OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("ExportFailed"));
                } finally {
                    try {
                        if (null != reader) {
                            reader.close();
                        }

                        if (null != writer) {
                            writer.close();
                        }
                    } catch (Exception ex) {
                        DebugTracer.trace(4, "CommParamCfgDock", "exportCfg()",
                                "close file error.");
                    }
                }
                return null;
            }
        };
        sync.startCall();
    }

    /**
     * Writes the Product header and a blank line, then one section for each command that has
     * default common settings, formatted by CommParamCfgSource. A null destination, a null set or
     * an empty set returns after a trace without writing anything. The parsed commands are changed
     * in place: their common info and common options are set to the macro defaults before
     * formatting.
     */
    private void exportFromMacro(BufferedWriter destination, Cmmlset sMMLSet) throws Exception {
        if (null == destination) {
            DebugTracer.trace(1, "CommParamCfgDock", "exportFromMacro()",
                    "export destination is null");
            return;
        }
        if (null == sMMLSet) {
            DebugTracer.trace(1, "CommParamCfgDock", "exportFromMacro()",
                    "mmlset is null");
            return;

        }
        Cmml[] mml = sMMLSet.getAllCmml();
        if ((null == mml) || (0 == mml.length)) {
            DebugTracer.trace(1, "CommParamCfgDock", "exportFromMacro()",
                    "mmlset is empty");
            return;
        }

        destination.write(new StringBuffer().append("Product").append(" = ").append(
                paramHandler.getProductName()).append(Global.NEW_LINE).toString());
        destination.newLine();

        CommParamCfgSource dataSource = new CommParamCfgSource(paramHandler.getCfgFilePath(),
                paramHandler.getProductName());
        ArrayList list = null;
        boolean hasCommOpt = false;

        // Each command first gets its default common info copied into its current common info, so
        // createInfo sees the macro defaults.
        for (int i = 0; i < mml.length; i++) {

            ((Cmml) mml[i]).setCommParaInfo(((Cmml) mml[i]).getDefaultCommParaInfo());

            // Commands with no parameters are skipped even if they carry default common info.
            Object[] values = mml[i].getValues();
            if ((null == values || 0 == values.length)) {
                continue;
            }

            CmmlParam param = null;
            // Reset for each command; records whether at least one parameter received a default
            // common option list.
            hasCommOpt = false;
            for (int j = 0; j < values.length; j++) {
                param = ((CmmlParam) values[j]);

                // only parameters of input types 3, 4 and 6 carry common options
                if ((3 == param.getnInputType())
                        || (4 == param.getnInputType())
                        || (6 == param.getnInputType())) {
                    if (null != param.getDefaultCommOpt()) {
                        param.setCommOpt(param.getDefaultCommOpt());
                        hasCommOpt = true;
                    }

                }
            }

            // A command is written only if it has default common info or at least one parameter
            // with default options.
            if ((null == ((Cmml) mml[i]).getCommParaInfo()) && (!hasCommOpt)) {
                continue;
            }
            list = dataSource.createInfo(((Cmml) mml[i]));
            dataSource.writeInfo(list, destination);
            destination.newLine();
        }
        destination.flush();
    }

    /**
     * Copies the source text unchanged, except that newLine rewrites each line ending with the
     * platform separator; an empty source gives an empty file.
     */
    private void exportFromCfgFile(BufferedReader source, BufferedWriter destination)
            throws Exception {
        String tmpLine = null;

        while (true) {
            tmpLine = source.readLine();
            if (null == tmpLine) {
                break;
            }
            destination.write(tmpLine);
            destination.newLine();
        }
        destination.flush();
    }

    /**
     * Converts cfgSourceFile into cfgFile and returns true only when the whole conversion ran
     * without an exception. A true result can still mean zero passing sections, so callers also
     * read successCount and failedMML. The file name macro.ini, in any letter case, selects the
     * macro importer; any other name is read as a configuration file.
     */
    private boolean doImport(File cfgSourceFile, File cfgFile) {
        boolean ret = false;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        failedMML.clear();
        try {
            reader = new BufferedReader(new FileReader(cfgSourceFile));
            // Opening the writer creates or truncates cfgFile before any input is read, so a
            // failed run can leave a partial or empty file, which the callers delete.
            writer = new BufferedWriter(new FileWriter(cfgFile));

            if ("macro.ini".equalsIgnoreCase(cfgSourceFile.getName())) {
                MMLSetHelper mmlsetHelper = new MMLSetHelper(paramHandler);
                // The macro file is parsed into its own command set here and is also read again,
                // section by section, through reader in importFromMacro.
                Cmmlset sMMLSet = mmlsetHelper.initMMLSet(cfgSourceFile.getPath());
                importFromMacro(reader, writer, sMMLSet);
            } else {
                importFromCfgFile(reader, writer);
            }
            ret = true;
        } catch (Exception ex) {
            DebugTracer.trace(4, "CommParamCfgDock", "doImport",
                    "Importing common configuration data exception.");
            ret = false;
            DebugTracer.trace(ex);
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }

                if (null != writer) {
                    writer.close();
                }
            } catch (Exception ex) {
                DebugTracer.trace(4, "CommParamCfgMgr", "doImport",
                        "close file error.");
            }
        }
        return ret;
    }

    /**
     * Reads attribute sets until getAttribset returns null and copies each passing section
     * verbatim, with all its attributes in order, under a [name] header. The checks run in this
     * order: the command exists in mmlSet, basic info, display_common, maindisplay_common, branch
     * lists, then option lists. The first failure records the name and skips the section.
     */
    private void importFromCfgFile(BufferedReader source, BufferedWriter destination)
            throws Exception {
        boolean bProductInfo = false;

        String mmlName = null;
        // The same one-element array goes to every getAttribset call, so whatever that method
        // stores in it carries over between sections.
        String[] buffer = new String[1];
        Cmml mml = null;
        String tmpInfo = null;
        CAttribset attriSet = null;

        successCount = 0;

        StringBuffer sBuf = new StringBuffer();
        while (true) {

            attriSet = MMLParamUtility.getAttribset(source, null, buffer, false);
            if (null == attriSet) {
                break;
            }

            mmlName = attriSet.getAttribSetName();
            sBuf.setLength(0);
            sBuf.append("begining verify CMD : [").append(mmlName).append(']');
            DebugTracer.trace(1, "CommParamDock", "doImportFromCfgFile()", sBuf
                    .toString());

            mml = mmlSet.findCmmlByName(mmlName);
            if (null == mml) {
                failedMML.add(mmlName);
                sBuf.setLength(0);
                sBuf.append("failed to verify CMD : [").append(mmlName).append("] doesn't exist.");
                DebugTracer.trace(0, "CommParamDock", "doImportFromCfgFile()", sBuf
                        .toString());
                continue;
            }

            if (!verifyBasicInfo(attriSet, mml, null)) {
                failedMML.add(mmlName);
                continue;
            }

            // This compareParamIdxAndName does not catch parse errors, so a malformed index here
            // ends the whole import through doImport's catch instead of failing only this section.
            tmpInfo = attriSet.getAttribValue("display_common");
            if (!compareParamIdxAndName(tmpInfo, mml)) {
                failedMML.add(mmlName);
                sBuf.setLength(0);
                sBuf.append("failed to verify CMD : [").append(mmlName).append(
                        "] display common parameters isn't consistent.");
                DebugTracer.trace(0, "CommParamDock", "doImportFromCfgFile()", sBuf
                        .toString());
                continue;
            }

            tmpInfo = attriSet.getAttribValue("maindisplay_common");
            if (!compareParamIdxAndName(tmpInfo, mml)) {
                failedMML.add(mmlName);
                sBuf.setLength(0);
                sBuf.append("failed to verify CMD : [").append(mmlName).append(
                        "] maindisplay common parameters isn't consistent.");
                DebugTracer.trace(0, "CommParamDock", "doImportFromCfgFile()", sBuf
                        .toString());
                continue;
            }

            if (!verifyBranch(attriSet, mml)) {
                failedMML.add(mmlName);
                sBuf.setLength(0);
                sBuf.append("failed to verify CMD : [").append(mmlName).append(
                        "] branch parameters isn't consistent.");
                DebugTracer.trace(0, "CommParamDock", "doImportFromCfgFile()", sBuf
                        .toString());
                continue;
            }

            if (!verifyOptions(mml, attriSet)) {
                failedMML.add(mmlName);
                sBuf.setLength(0);
                sBuf.append("failed to verify CMD : [").append(mmlName).append(
                        "] parameter or options isn't consistent.");
                DebugTracer.trace(0, "CommParamDock", "doImportFromCfgFile()", sBuf
                        .toString());
                continue;
            }

            sBuf.setLength(0);
            sBuf.append("successed to verify CMD : [").append(mmlName).append(']');
            DebugTracer.trace(1, "CommParamDock", "doImportFromCfgFile()", sBuf
                    .toString());

            // The Product header goes out just before the first accepted section, so a file with
            // no passing sections stays empty.
            if (!bProductInfo) {
                destination.write(new StringBuffer().append("Product").append(" = ").append(
                        paramHandler.getProductName()).append(Global.NEW_LINE).toString());
                destination.newLine();
                bProductInfo = true;
            }

            destination.write(new StringBuffer().append('[').append(mmlName).append(']').append(
                    Global.NEW_LINE).toString());

            int size = attriSet.getAttribCount();
            for (int i = 0; i < size; i++) {

                destination.write(new StringBuffer().append(attriSet.getAttribName(i)).append(" = ")
                        .append(attriSet.getAttribValue(i)).append(Global.NEW_LINE).toString());
            }
            destination.newLine();
            // Counts only the sections actually written.
            successCount++;
        }
        destination.flush();
    }

    /**
     * Reads sections from macro.ini and, for those that mention common settings, rebuilds a
     * normalized section from the macro's parsed defaults rather than copying the text. mmlSet
     * supplies the current command definitions and sMMLSet those parsed from the same macro file.
     * Each section is checked against both, and parameter names must agree by index.
     */
    private void importFromMacro(BufferedReader source, BufferedWriter destination, Cmmlset sMMLSet)
            throws Exception {
        successCount = 0;
        boolean bProductInfo = false;

        String[] buffer = new String[1];
        String mmlName = null;
        String tmpValue = null;
        CAttribset attriSet = null;
        Cmml mml = null;
        Cmml smml = null;

        // tmpInfo holds the common-setting lines of one section and headInfo its header lines;
        // both are cleared for each section, and headInfo is finally inserted in front of tmpInfo.
        List tmpInfo = new ArrayList();
        List headInfo = new ArrayList();
        StringBuffer sb = new StringBuffer();
        CommParamInfo defaultInfo = null;

        String atrName = null;
        String branchMustGive_KeyStr = "child_mustgive";

        StringBuffer sBuf = new StringBuffer();
        while (true) {

            attriSet = MMLParamUtility.getAttribset(source, null, buffer, false);
            if (null == attriSet) {
                break;
            }

            // Sections with no attribute name containing common are neither written nor added to
            // failedMML.
            if (!isContainsCommonCFG(attriSet)) {
                continue;
            }

            mmlName = attriSet.getAttribSetName();
            sBuf.setLength(0);
            sBuf.append("begining verify CMD : [").append(mmlName).append(']');
            DebugTracer.trace(1, "CommParamDock", "doImportFromMacro()", sBuf.toString());

            mml = mmlSet.findCmmlByName(mmlName);
            if (null == mml) {
                failedMML.add(mmlName);
                sBuf.setLength(0);
                sBuf.append("failed to verify CMD : [").append(mmlName).append("] doesn't exist.");
                DebugTracer.trace(0, "CommParamDock", "doImportFromMacro()", sBuf
                        .toString());
                continue;
            }

            // Definition of the same command taken from the macro file; verifyBasicInfo uses its
            // parameter count instead of the para_num attribute.
            smml = sMMLSet.findCmmlByName(mmlName);

            if (!verifyBasicInfo(attriSet, mml, smml)) {
                failedMML.add(mmlName);
                continue;
            }

            // The lines written below come from these macro defaults; the attribute values read
            // here only decide whether a display line is produced.
            defaultInfo = smml.getDefaultCommParaInfo();

            tmpInfo.clear();
            tmpValue = attriSet.getAttribValue("display_common");
            // A display_common line is produced only when the section has that attribute. Its
            // entries come from the default display list, checked by index and name in both
            // command sets.
            if (null != tmpValue) {
                sb.setLength(0);
                sb.append("display_common = ");
                if (!compareParamIdxAndName(defaultInfo.getCommDisplay(), mml, smml, sb)) {
                    failedMML.add(mmlName);
                    sBuf.setLength(0);
                    sBuf.append("failed to verify CMD : [").append(mmlName).append(
                            "] display common parameters isn't consistent.");
                    DebugTracer.trace(0, "CommParamDock", "doImportFromMacro()", sBuf
                            .toString());
                    continue;
                }
                tmpInfo.add(sb.toString());
            }

            tmpValue = attriSet.getAttribValue("maindisplay_common");
            if (null != tmpValue) {
                sb.setLength(0);
                sb.append("maindisplay_common = ");
                if (!compareParamIdxAndName(defaultInfo.getCommDisplay(), mml, smml, sb)) {
                    failedMML.add(mmlName);
                    sBuf.setLength(0);
                    sBuf.append("failed to verify CMD : [").append(mmlName).append(
                            "] maindisplay common parameters isn't consistent.");
                    DebugTracer.trace(0, "CommParamDock", "doImportFromMacro()", sBuf
                            .toString());
                    continue;
                }
                sb.append(Global.NEW_LINE);
                tmpInfo.add(sb.toString());
            }

            sb.setLength(0);
            // Branch lines are appended to sb only when the defaults define branch keys, so an
            // empty sb adds nothing.
            if (!verifyBranch(defaultInfo, mml, smml, sb)) {
                failedMML.add(mmlName);
                sBuf.setLength(0);
                sBuf.append("failed to verify CMD : [").append(mmlName).append(
                        "] branch parameters isn't consistent.");
                DebugTracer.trace(0, "CommParamDock", "doImportFromMacro()", sBuf
                        .toString());
                continue;
            }
            if (sb.length() > 0) {
                tmpInfo.add(sb.toString());
            }

            sb.setLength(0);
            // Adds one paraN(name)_common line for each macro parameter that has default common
            // options.
            if (!verifyOptions(mml, smml, sb)) {
                failedMML.add(mmlName);
                sBuf.setLength(0);
                sBuf.append("failed to verify CMD : [").append(mmlName).append(
                        "] parameter or options isn't consistent.");
                DebugTracer.trace(0, "CommParamDock", "doImportFromMacro()", sBuf
                        .toString());
                continue;
            }

            if (sb.length() > 0) {
                tmpInfo.add(sb.toString());
            }

            sBuf.setLength(0);
            sBuf.append("successed to verify CMD : [").append(mmlName).append(']');
            DebugTracer.trace(1, "CommParamDock", "doImportFromMacro()", sBuf.toString());

            // header lines are written in front of the collected common settings
            headInfo.clear();
            // The Product line and a blank line precede only the first accepted section of the
            // file.
            if (!bProductInfo) {
                headInfo.add(new StringBuffer().append("Product").append(" = ").append(
                        paramHandler.getProductName()).append(Global.NEW_LINE).toString());
                headInfo.add(Global.NEW_LINE);
                bProductInfo = true;
            }
            headInfo.add(new StringBuffer().append('[').append(mmlName).append(']').append(
                    Global.NEW_LINE).toString());
            // macro_code and para_num are written from the current command definition, not copied
            // from the attributes.
            headInfo.add(new StringBuffer().append("macro_code").append(" = ").append(
                    mml.getmacro_code()).append(Global.NEW_LINE).toString());
            headInfo.add(new StringBuffer().append("para_num").append(" = ").append(
                    mml.getpara_num()).append(Global.NEW_LINE).toString());

            tmpValue = attriSet.getAttribValue("must_give");
            if (null != tmpValue) {
                headInfo.add(new StringBuffer().append("must_give").append(" = ").append(
                        attriSet.getAttribValue("must_give")).append(Global.NEW_LINE).toString());
            }

            tmpValue = attriSet.getAttribValue("maindisplay");
            if (null != tmpValue) {
                headInfo.add(new StringBuffer().append("maindisplay").append(" = ").append(tmpValue)
                        .append(Global.NEW_LINE).toString());
            }
            // Every attribute whose trimmed name starts with child_mustgive, ignoring case, is
            // copied into the header with its value.
            int count = attriSet.getAttribCount();
            for (int i = 0; i < count; i++) {

                atrName = attriSet.getAttribName(i).trim();
                if (null == atrName || (0 == atrName.length())) {
                    continue;
                }
                if (atrName.regionMatches(true, 0, branchMustGive_KeyStr, 0,
                        branchMustGive_KeyStr.length())) {
                    sb.setLength(0);
                    sb.append(atrName).append(" = ").append(attriSet.getAttribValue(i));
                    headInfo.add(sb.toString());
                    headInfo.add(Global.NEW_LINE);
                }
            }

            // Inserting at index 0 gives this order: [name], macro_code, para_num, must_give,
            // maindisplay and the child_mustgive lines, then the display, branch and option lines.
            tmpInfo.addAll(0, headInfo);

            Object obj = null;
            int size = tmpInfo.size();

            // Null entries are skipped; the newLine after the loop separates this section from the
            // next.
            for (int i = 0; i < size; i++) {
                obj = tmpInfo.get(i);
                if (obj != null) {
                    destination.write((String) obj);
                }
            }
            destination.newLine();
            successCount++;
        }
        destination.flush();
    }

    /**
     * Checks the section header against the current command. macro_code must be present and equal,
     * the parameter counts must match, and the must_give, maindisplay and child_mustgive lists
     * must hold the same members as the command's own lists. smml is null for plain configuration
     * files; the count then comes from the para_num attribute, and a missing attribute counts as
     * 0. Non-numeric macro_code or para_num values throw and are not caught here.
     */
    private boolean verifyBasicInfo(CAttribset attriSet, Cmml mml, Cmml smml) throws Exception {

        String tmpInfo = null;
        int[] tmpInt1 = null;
        int[] tmpInt2 = null;

        String mmlName = attriSet.getAttribSetName();

        tmpInfo = attriSet.getAttribValue("macro_code");
        // A missing macro_code fails the section; for example, an attribute of 1234 against a
        // command whose code is 1234 passes.
        if ((null == tmpInfo) || (mml.getmacro_code() != Integer.parseInt(tmpInfo))) {
            DebugTracer.trace(0, "CommParamDock", "verifyBasicInfo()", new StringBuffer()
                    .append("failed to verify CMD : [").append(mmlName).append(
                            "] macro code isn't consistent.").toString());
            return false;
        }

        tmpInfo = attriSet.getAttribValue("para_num");

        int param_num = 0;
        // Example: a macro parameter count of 5 against a current count of 6 fails even if the
        // section's para_num says 6.
        if (null != smml) {
            param_num = smml.getpara_num();
        } else {
            if (null != tmpInfo) {
                param_num = Integer.parseInt(tmpInfo);
            }
        }
        if (param_num != mml.getpara_num()) {
            DebugTracer.trace(0, "CommParamDock", "verifyBasicInfo()", new StringBuffer()
                    .append("failed to verify CMD : [").append(mmlName).append(
                            "] parameter number isn't consistent.").toString());
            return false;
        }

        tmpInfo = attriSet.getAttribValue("must_give");
        // The section's must_give list and the command's main must-give list, both as index
        // arrays, must have the same members for hasSameMember to pass.
        tmpInt1 = MMLParamUtility.sequenceToIntArray(tmpInfo);
        tmpInt2 = MMLParamUtility.getMainMustGive(mml);
        if (!MMLParamUtility.hasSameMember(tmpInt1, tmpInt2)) {
            DebugTracer.trace(0, "CommParamDock", "verifyBasicInfo()", new StringBuffer()
                    .append("failed to verify CMD : [").append(mmlName).append(
                            "] must give parameter isn't consistent.").toString());
            return false;
        }

        tmpInfo = attriSet.getAttribValue("maindisplay");
        tmpInt1 = MMLParamUtility.sequenceToIntArray(tmpInfo);
        tmpInt2 = mml.getmaindisplay();
        if (!MMLParamUtility.hasSameMember(tmpInt1, tmpInt2)) {
            DebugTracer.trace(0, "CommParamDock", "verifyBasicInfo()", new StringBuffer()
                    .append("failed to verify CMD : [").append(mmlName).append(
                            "] maindisplay parameters isn't consistent.").toString());
            return false;
        }

        if (!verifyBranchMustGive(attriSet, mml)) {
            DebugTracer.trace(0, "CommParamDock", "verifyBasicInfo()", new StringBuffer()
                    .append("failed to verify CMD : [").append(mmlName).append(
                            "] branch mustgive parameters isn't consistent.").toString());
            return false;
        }
        return true;
    }

    /**
     * Example: for the entry 2(NAME), the text before ( is parsed as index 2. The text between (
     * and the last character is NAME, which must equal, ignoring case, the name of the command's
     * parameter 2. A null or empty list passes. A non-numeric index throws NumberFormatException
     * to the caller.
     */
    private boolean compareParamIdxAndName(String tmpInfo, Cmml mml) {

        int paramIdx = 0;
        String paramName = null;
        CmmlParam param = null;

        // entries have the form "index(name)"
        String[] tmpStr = MMLParamUtility.convertToStrArray(tmpInfo);
        if (null == tmpStr || 0 == tmpStr.length) {
            return true;
        }

        for (int i = 0; i < tmpStr.length; i++) {
            paramIdx = tmpStr[i].indexOf("(");
            paramName = tmpStr[i].substring(paramIdx + 1, tmpStr[i].length() - 1);
            paramIdx = Integer.parseInt(tmpStr[i].substring(0, paramIdx));

            param = MMLParamUtility.findParam(mml, paramIdx);
            if ((null == param) || (!paramName.equalsIgnoreCase(param.getName()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each index in paramSeq, requires a parameter at that index in both command sets with
     * names that are equal ignoring case, and appends idx(name) plus a space, then one line break
     * at the end. For example, sequence {1, 3} writes 1(A) 3(B) followed by the break. A null or
     * empty sequence passes and appends nothing, not even the break. On failure, sb may already
     * hold the earlier entries.
     */
    private boolean compareParamIdxAndName(int[] paramSeq, Cmml mml, Cmml smml, StringBuffer sb) {

        int paramIdx = 0;

        CmmlParam sparam = null;
        CmmlParam param = null;

        if ((null == paramSeq) || (0 == paramSeq.length)) {
            return true;
        }

        for (int i = 0; i < paramSeq.length; i++) {
            paramIdx = paramSeq[i];

            sparam = MMLParamUtility.findParam(smml, paramIdx);
            param = MMLParamUtility.findParam(mml, paramIdx);
            if ((null == sparam) || (null == param)) {
                return false;
            }

            if (!sparam.getName().equalsIgnoreCase(param.getName())) {
                return false;
            }

            sb.append(paramIdx).append("(").append(param.getName()).append(") ");
        }
        sb.append(Global.NEW_LINE);
        return true;
    }

    /**
     * For each attribute whose trimmed name starts with child_common_, ignoring case, checks that
     * the branch parameter and every parameter in its value list exist with matching names. Any
     * exception, such as one from a malformed key, makes the check fail instead of propagating.
     */
    private boolean verifyBranch(CAttribset attriSet, Cmml mml) {

        String atrName = null;
        String keyStr = "child_common_";
        String branchName = null;
        String paramName = null;
        int paramIdx = 0;
        int idx1 = 0;
        int idx2 = 0;

        try {
            int count = attriSet.getAttribCount();
            for (int i = 0; i < count; i++) {

                atrName = attriSet.getAttribName(i).trim();
                if (null == atrName || (0 == atrName.length())) {
                    continue;
                }
                if (!atrName.regionMatches(true, 0, keyStr, 0, keyStr.length())) {
                    continue;
                }

                // branch key has the form "index(name)_value"
                branchName = atrName.substring(keyStr.length());
                idx1 = branchName.indexOf("(");
                idx2 = branchName.indexOf("_");

                // Example: the key child_common_3(NAME)_1 leaves 3(NAME)_1, where idx1 is 1 and
                // idx2 is 7. The index is 3, and the name is the text from position 2 up to 6,
                // NAME, without the closing parenthesis.
                paramIdx = Integer.parseInt(branchName.substring(0, idx1));
                paramName = branchName.substring(idx1 + 1, idx2 - 1);

                CmmlParam param = MMLParamUtility.findParam(mml, paramIdx);
                if ((null == param) || (!paramName.equalsIgnoreCase(param.getName()))) {
                    return false;
                }

                // Each parameter in the branch's value list is checked the same way as the display
                // lists.
                if (!compareParamIdxAndName(attriSet.getAttribValue(i), mml)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            DebugTracer.trace(4, "CommParamCfgDock", "verifyBranch",
                    "Verifying Branch common configuration data exception.");
            return false;
        }
    }

    /**
     * Validates the macro's default branch settings and writes them to sb in configuration-file
     * form. Null info or no branch keys means there is nothing to check, so nothing is written and
     * the check passes.
     */
    private boolean verifyBranch(CommParamInfo defaultInfo, Cmml mml, Cmml smml, StringBuffer sb) {

        if (null == defaultInfo) {
            return true;
        }

        String branchName = null;
        int paramIdx = 0;
        int idx1 = 0;
        int[] paramSeq = null;

        String[] keys = defaultInfo.getCommBranchKeys();
        if (null == keys) {
            return true;
        }

        CmmlParam sparam = null;
        CmmlParam param = null;

        for (int i = 0; i < keys.length; i++) {
            branchName = keys[i];

            idx1 = branchName.indexOf("_");
            // Keys have the form index_value; for example, 3_1 gives parameter index 3, which must
            // exist under the same name in both command sets.
            paramIdx = Integer.parseInt(branchName.substring(0, idx1));

            sparam = MMLParamUtility.findParam(smml, paramIdx);
            param = MMLParamUtility.findParam(mml, paramIdx);

            if ((null == param) || (null == sparam)) {
                return false;
            }

            if (!sparam.getName().equalsIgnoreCase(param.getName())) {
                return false;
            }

            paramSeq = defaultInfo.getCommBranchPara(branchName);
            // Inserts the parameter name before the first underscore, turning 3_1 into 3(NAME)_1,
            // the key form that the attribute-based verifyBranch parses when the file is read
            // back.
            branchName = branchName.replaceFirst("_", new StringBuffer().append('(').append(
                    param.getName()).append(")_").toString());

            // The branch's parameter list follows on the same line, and compareParamIdxAndName
            // adds the line break when that list is non-empty.
            sb.append("child_common_").append(branchName).append(" = ");
            if (!compareParamIdxAndName(paramSeq, mml, smml, sb)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares every attribute whose trimmed name starts with child_mustgive_, ignoring case, with
     * the must-give list MMLParamUtility derives for the rest of that name as the branch name. A
     * section with no such attributes passes; any exception fails the check.
     */
    private boolean verifyBranchMustGive(CAttribset attriSet, Cmml mml) {

        String atrName = null;
        String keyStr = "child_mustgive_";
        String branchName = null;
        int[] tmpInt1 = null;
        int[] tmpInt2 = null;

        try {
            int count = attriSet.getAttribCount();
            for (int i = 0; i < count; i++) {

                atrName = attriSet.getAttribName(i).trim();
                if (null == atrName || (0 == atrName.length())) {
                    continue;
                }
                if (!atrName.regionMatches(true, 0, keyStr, 0, keyStr.length())) {
                    continue;
                }

                branchName = atrName.substring(keyStr.length());
                tmpInt1 = MMLParamUtility.sequenceToIntArray(attriSet.getAttribValue(i));
                tmpInt2 = MMLParamUtility.getBranchMustGive(mml, branchName);
                if (!MMLParamUtility.hasSameMember(tmpInt1, tmpInt2)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            DebugTracer.trace(4, "CommParamCfgDock", "verfiyBranchMustGive()",
                    "failed to verify branch must give.");
            DebugTracer.trace(ex);
            return false;
        }
    }

    /**
     * Example: for para2(NAME)_common = A B, finds parameter 2 of the command, checks its name,
     * and requires every listed option to be one of that parameter's options. Option values are
     * compared only up to any (, so a stored option ON(enabled) matches ON. Exceptions, such as
     * one from a non-numeric index, fail the check.
     */
    private boolean verifyOptions(Cmml mml, CAttribset attriSet) {

        String PARA_KEY = "para";
        String POSTFIX_KEY = "_common";

        String value = null;
        CmmlParam param = null;
        String atrriName = null;
        String sparamName = null;

        String[] commonOpts = null;
        String[] opts = null;
        int idx = 0;
        int idx1 = 0;
        int paramIdx = 0;

        try {
            int count = attriSet.getAttribCount();
            for (int i = 0; i < count; i++) {

                // attribute names have the form "paraN(name)_common"
                atrriName = attriSet.getAttribName(i);
                if ((!atrriName.regionMatches(true, 0, PARA_KEY, 0, PARA_KEY.length()))
                        || (!atrriName.regionMatches(true, atrriName.length()
                                - POSTFIX_KEY.length(), POSTFIX_KEY, 0, PARA_KEY.length()))) {
                    continue;
                }

                value = attriSet.getAttribValue(atrriName);
                commonOpts = MMLParamUtility.convertToStrArray(value);

                idx = atrriName.indexOf("(");
                // The index is the text between the para prefix and the (, such as 2 in
                // para2(NAME)_common; the name is the text between ( and the first ).
                paramIdx = Integer.parseInt(atrriName.substring(PARA_KEY.length(), idx));

                idx1 = atrriName.indexOf(")");
                sparamName = atrriName.substring(idx + 1, idx1);

                param = MMLParamUtility.findParam(mml, paramIdx);
                if ((null == param) || (!sparamName.equalsIgnoreCase(param.getName()))) {
                    return false;
                }

                // opts holds the parameter's option values cut at (, and isSubset checks
                // commonOpts against it.
                opts = new String[param.getValues().length];
                for (int j = 0; j < opts.length; j++) {
                    opts[j] = (String) param.getValue(j);
                    idx = opts[j].indexOf("(");
                    if (-1 != idx) {
                        opts[j] = opts[j].substring(0, idx);
                    }
                }

                if (!MMLParamUtility.isSubset(commonOpts, opts)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            DebugTracer.trace(4, "CommParamCfgDock", "verfiyOptions()",
                    "failed to verify parametes options .");
            return false;
        }
    }

    /**
     * Walks the macro command's parameters by position and pairs each one that has default common
     * options with the current command's parameter at the same position. Names must match ignoring
     * case, and the defaults must be a subset of the current options. A paraN(name)_common line is
     * then appended, with N from the current parameter's getnIdx and the options separated by
     * spaces. Exceptions fail the check.
     */
    private boolean verifyOptions(Cmml mml, Cmml smml, StringBuffer sb) {

        Object[] values = smml.getValues();

        CmmlParam sparam = null;
        CmmlParam param = null;

        String[] commonOpts = null;
        String[] opts = null;

        int idx = 0;
        try {
            for (int i = 0; i < values.length; i++) {

                sparam = (CmmlParam) values[i];
                commonOpts = sparam.getDefaultCommOpt();
                if ((null == commonOpts) || (0 >= commonOpts.length)) {
                    continue;
                }
                // Pairing is by array position i, not by parameter index.
                param = (CmmlParam) mml.getValue(i);
                if (!sparam.getName().equalsIgnoreCase(param.getName())) {
                    return false;
                }

                opts = new String[param.getValues().length];
                for (int j = 0; j < opts.length; j++) {
                    opts[j] = (String) param.getValue(j);
                    idx = opts[j].indexOf("(");
                    if (-1 != idx) {
                        opts[j] = opts[j].substring(0, idx);
                    }
                }

                if (!MMLParamUtility.isSubset(commonOpts, opts)) {
                    return false;
                }

                sb.append("para").append(param.getnIdx()).append("(").append(param.getName()).append(
                        ")").append("_common").append(" = ");
                for (int j = 0; j < commonOpts.length; j++) {
                    sb.append(commonOpts[j]).append(" ");
                }
                sb.append(Global.NEW_LINE);
            }
            return true;
        } catch (Exception ex) {
            DebugTracer.trace(4, "CommParamCfgDock", "verfiyOptions()",
                    "failed to verify parametes options .");
            return false;
        }
    }

    /**
     * Returns the first existing source in this order: CommonParaConf.info in the configuration
     * path, then macro.ini if setIsCommParamConfigInMacro(true) was called, then
     * CommonParaConf_default.info. Returns null when none exists. guideImport uses a null result
     * to decide whether to offer an import, and exportCfg exports whatever this returns.
     */
    public File getCommParamDataSource() {
        String mmlPath = new StringBuffer().append(paramHandler.getCfgFilePath()).append(
                File.separator).toString();
        File cfgFile = new File(new StringBuffer().append(mmlPath).append("CommonParaConf").append(
                '.').append(INFO_EXT_NAME).toString());

        if (cfgFile.exists()) {
            return cfgFile;
        }

        if (isCommParamInMacro) {
            String macroFile = null;
            // Without an explicit macro path, the file is looked up in a subfolder named after the
            // default locale, such as <config path>/en_US/macro.ini.
            if (null == strMacorPath) {
                macroFile = new StringBuffer().append(mmlPath)
                        .append(Locale.getDefault().toString()).append(File.separator)
                        .append("macro.ini").toString();
            } else {
                macroFile = new StringBuffer().append(strMacorPath).append(File.separator).append(
                        "macro.ini").toString();
            }
            cfgFile = new File(macroFile);
            if (cfgFile.exists()) {
                return cfgFile;
            }
        }

        cfgFile = new File(new StringBuffer().append(mmlPath).append("CommonParaConf_default")
                .append('.').append(INFO_EXT_NAME).toString());
        if (cfgFile.exists()) {
            return cfgFile;
        }
        return null;
    }

    public void setIsCommParamConfigInMacro(boolean flg) {
        isCommParamInMacro = flg;
    }

    /**
     * True when any attribute name contains common, matched case-sensitively; a null set, no match
     * or an exception yields false.
     */
    private boolean isContainsCommonCFG(CAttribset attriSet) {
        if (null == attriSet) {
            return false;
        }
        String attriName = null;
        try {
            int count = attriSet.getAttribCount();
            for (int i = 0; i < count; i++) {

                attriName = attriSet.getAttribName(i);
                if (null != attriName && -1 != attriName.indexOf("common")) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            DebugTracer.trace(4, "CommparamCfgDock", "isContainCFGImMacro", ex
                    .getMessage());
            return false;
        }
    }

    /**
     * Optional; while it is null, importCfg and exportCfg skip their free-space checks.
     */
    public void setDiskHandler(DiskHandler diskHandler) {
        this.diskHandler = diskHandler;
    }

    /**
     * Prefix that getPathKey puts in front of the import dialog's path key.
     */
    public void setPathKeyPrefix(String pathKey) {
        strPathKeyPrefix = pathKey;
    }

    /**
     * Folder holding macro.ini; null means the locale folder under the configuration path.
     */
    public void setMacroPath(String path) {
        strMacorPath = path;
    }

    /**
     * Passed to the import dialog each time importCfg opens it.
     */
    public void setHelpHandler(HelpHandler helpHandler) {
        this.helpHandler = helpHandler;
    }

    private static final String INFO_EXT_NAME = "info";
    /**
     * Key given to MMLFacadeDataMgr.getPathKey to look up the export folder history; the import
     * dialog uses getPathKey instead.
     */
    private static final String HIS_KEY = "MML_COMMPARAM_EXPORT";
    /**
     * Supplies the configuration path, product name and default output path used throughout.
     */
    private CommParamHandler paramHandler = null;
    private DiskHandler diskHandler = null;
    private HelpHandler helpHandler = null;
    private String strPathKeyPrefix = null;
    private String strMacorPath = null;
    /**
     * Stays -1 until setMMLFaceId is called.
     */
    private long faceId = -1;

    /**
     * Builds a default export file name in the folder the history file records for strKey, or
     * returns null when no folder is recorded. The name is MML_CPCFG_, then the current time in
     * yyyy-MM-dd-HH-mm-ss form, then .info. A separator is added only when the folder lacks a
     * trailing one.
     */
    private String getHistoryOutputFile(String strKey, String historyFileId) {
        String strPath = HistoryFileManager.getHistoryFile(historyFileId).getFolderPath(strKey);

        if (strPath == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(strPath);
        if (!strPath.endsWith(File.separator)) {
            sb.append(File.separator);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dateStr = convertCalendarToStr(Calendar.getInstance(), format);
        sb.append("MML_CPCFG_").append(dateStr).append(".info");

        return sb.toString();
    }

    /**
     * Shows the save dialog and returns the chosen absolute path, or null when the user cancels or
     * a chooser is already open. Only info files are offered. The suggested file comes from the
     * export history or, failing that, the handler's default output path, and its parent folder is
     * created beforehand so the chooser can open in it.
     */
    private String selectSaveFile() {
        String selFile = null;
        SaveFileChooser chooser = new SaveFileChooser();
        if (0 == iDisplay) {
            iDisplay = 1;
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setFileHidingEnabled(false);
            FileChooserFilter txt_FileChooserFilter = new FileChooserFilter("info", res
                    .getString("Info Files"));
            chooser.addChoosableFileFilter(txt_FileChooserFilter);

            String pathKey = MMLFacadeDataMgr.getPathKey(faceId, HIS_KEY);
            String hisotryFileId = MMLFacadeDataMgr.getStrNeIp(faceId);
            String strDefaultFile = getHistoryOutputFile(pathKey, hisotryFileId);
            if (strDefaultFile == null) {
                strDefaultFile = getDefaultOutputFile();
            }
            
            File defaultFile = new File(strDefaultFile);
            File defaultPath = defaultFile.getParentFile();

            // mkdirs reports failure by returning false, so the catch only covers thrown
            // exceptions; the chooser is pointed at the folder either way.
            if (!defaultPath.exists()) {
                try {
                    defaultPath.mkdirs();
                } catch (Exception ex) {
                    DebugTracer.trace(4, "CommParamCfgDock", "selectSaveFile()",
                            new StringBuffer().append("Failed to create directory :").append(
                                    defaultPath).toString());
                }
            }
            
            chooser.setCurrentDirectory(defaultPath);
            chooser.setSelectedFile(defaultFile);

            FileChooserDecorator decorator = new FileChooserDecorator(chooser, pathKey, hisotryFileId);
            int returnVal = decorator.showSaveDialog(FrameworkUtilities.getMainFrame());

            // A return value of 0 is treated as approval; anything else leaves selFile null.
            if (returnVal == 0) {
                selFile = decorator.getSelectedFile().getAbsolutePath();
                // The suffix test ignores case, so out.INFO is kept as it is while out.txt becomes
                // out.txt.info.
                if (!selFile.toLowerCase().endsWith(".info")) {
                    selFile = new StringBuffer(selFile).append(".info").toString();
                }
            }
            // Clears the guard so the next export can open the chooser again.
            iDisplay = 0;
        }
        return selFile;
    }

    /**
     * Fallback when no history folder exists: the same MML_CPCFG_ timestamp naming, placed under
     * the handler's default output path.
     */
    private String getDefaultOutputFile() {
        StringBuffer sb = new StringBuffer();
        String strPath = paramHandler.getDefaultOutPutPath();

        sb.append(strPath);
        if (!strPath.endsWith(File.separator)) {
            sb.append(File.separator);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dateStr = convertCalendarToStr(Calendar.getInstance(), format);
        sb.append("MML_CPCFG_").append(dateStr).append(".info");

        return sb.toString();
    }

    /**
     * Formats calendar with dateFormat; a null calendar means now and a null format means
     * yyyy-MM-dd HH:mm:ss. The callers in this class pass a hyphen-only pattern so that the result
     * can be used in file names.
     */
    public final static String convertCalendarToStr(Calendar calendar, SimpleDateFormat dateFormat) {
        if (null == calendar)
            calendar = Calendar.getInstance();

        if (null == dateFormat)
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Concatenates the prefix and the key; for example, prefix A_ and key MML_COMMPARAM_IMPORT
     * give A_MML_COMMPARAM_IMPORT. Without a prefix the key is returned unchanged.
     */
    private String getPathKey(String strOriginKey) {
        if (null != strPathKeyPrefix) {
            return new StringBuffer().append(strPathKeyPrefix).append(strOriginKey).toString();
        }
        return strOriginKey;
    }
    
}
