/*
 * Runs the editor's script one command at a time on a worker thread and backs the execute pane's
 * toolbar actions, which run on the event dispatch thread. startRunning validates the script and
 * the line range, then starts a thread that runs runCommands; for each command sendCommand hands
 * it to the host's BatchCMDHandler and blocks on the shared lock until postBatchReport delivers
 * the last part of its report. Pause, stop, the interval between commands and the report wait all
 * use that lock and the volatile flags, and every UI update from the worker goes through the event
 * queue. Failed commands are appended to a locked file, and reports are passed to
 * SaveCmdResultImp.
 */
package om.business.batch.process;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.syntaxanalyze.IResultDialogMouseListener;
import om.business.batch.syntaxanalyze.Mark;
import om.business.batch.syntaxanalyze.SyntaxAnalyzeResultDialog;
import om.business.batch.ui.BatchCmdConstant;
import om.business.batch.ui.BatchCmdPanel;
import om.business.batch.ui.CmdEditorPane;
import om.business.batch.ui.CmdExecSettingDlg;
import om.business.batch.ui.CmdExecutePane;
import om.business.common.StatusNotifyListener;
import om.business.macro.MacroFactory;
import om.business.macro.MacroResult;
import om.component.syntaxanalyze.AnalyzeResult;
import om.component.syntaxanalyze.SyntaxAnalyzer;
import om.extern.business.batch.BatchCMDHandler;
import om.extern.business.batch.CommandLineInfo;
import om.extern.business.batch.ExecuteInfo;
import om.extern.business.batch.IBatchReportHandle;
import om.extern.business.batch.ISyntaxAnalyze;
import om.extern.common.util.IndexGenerator;

import textComponent.buffer.DefaultMarkManager;
import textComponent.buffer.MarkInfo;

/**
 * 即时批处理的执行器：工具栏各按钮的动作（新建、打开、保存、语法分析、执行、暂停、停止、设置），
 * 通过宿主的 BatchCMDHandler 逐条发送脚本中的命令，并通过 IBatchReportHandle 接收命令的报告；
 * 同时管理失败命令文件与结果保存文件。
 */
public class CmdExcuteImp implements IBatchReportHandle
{
    private static final ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");

    /**
     * Each failed command is written followed by the platform line separator.
     */
    private static final String SYSTEM_SEPARATOR = System.getProperty("line.separator");

    /**
     * Passed to the panel's getPathKey to keep the result dialog's file chooser history apart from
     * other choosers.
     */
    private static final String ANALYZE_HISTORY_KEY = "syntax_analyze_result_dialog_file_chooser_im_batch";

    private static final int SECOND_TO_MILLISECOND = 1000;

    /** 断点标志类型 */
    private static final short BREAK_POINT_MARK = 2;

    private final CmdExecutePane executePane;

    private final CmdEditorPane editorPane;

    private final BatchCmdPanel batchCmdPanel;

    private final ImBatchScriptMgr scriptMgr;

    /**
     * Not final: changeResultSaveFile replaces it whenever the report save path changes.
     */
    private SaveCmdResultImp saveCmdResultImp;

    /**
     * Kept open between runs; null after an open or write failure, in which case failed commands
     * are not written.
     */
    private FileOutputStream failedCmdFileStream = null;

    private FileLock failedCmdFileLock = null;

    /**
     * Set when writing a failed command fails; stays true until resetRuntimeSaveFailCmdError is
     * called.
     */
    private boolean blRuntimeSaveFailCmdError = false;

    /** 批处理正在执行（含暂停中） */
    private volatile boolean blRunning = false;

    /**
     * Set by the pause action, by a breakpoint and by step mode; the worker checks it only before
     * a command, so a command already sent still completes.
     */
    private volatile boolean blPaused = false;

    /**
     * Reset only in startRunning; once set, each wait on the lock ends and the loop stops.
     */
    private volatile boolean blStopped = false;

    /** 等待报告与暂停共用的锁 */
    private final Object lock = new Object();

    /**
     * State of the command in flight, written by sendCommand and postBatchReport under the lock;
     * the 0-based line lets reports for any other line be dropped.
     */
    private int iCurrentLine = -1;

    private String strCurrentCommand = null;

    private final StringBuffer currentReport = new StringBuffer();

    private boolean blReportDone = false;

    private int iCurrentRetCode = -1;

    /**
     * Runs only after any unsaved script is saved or discarded; clears the text, the undo history
     * and both kinds of marks, then names the script with the default new-file name.
     */
    public Action doNewFileAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            if (!confirmSave())
            {
                return;
            }
            editorPane.getTextArea().setText("");
            editorPane.getTextArea().clearUndo();
            editorPane.getMarkMgr().clearAllMarks();
            editorPane.clearRightMarks();
            executePane.setSelectFileName(executePane.getDefaultNewFileName());
            editorPane.setNeedSave(false);
        }
    };

    /**
     * Only a non-null name from the open dialog updates the selected file and clears the modified
     * flag.
     */
    public Action doOpenFileAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            if (!confirmSave())
            {
                return;
            }
            String fileName = editorPane.getEditorProcessImp().doOpenFile();
            if (null != fileName)
            {
                executePane.setSelectFileName(fileName);
                editorPane.setNeedSave(false);
            }
        }
    };

    public Action doSaveFileAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            saveFileAction();
        }
    };

    public Action doExecuteAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            // 暂停中的批处理继续执行
            if (blRunning)
            {
                resume();
                return;
            }
            startRunning();
        }
    };

    public Action doPauseAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            // Only raises the flag; the worker halts before its next command.
            if (blRunning)
            {
                blPaused = true;
                showPausedState();
            }
        }
    };

    public Action doStopPauseAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            stopRunning();
        }
    };

    public Action doSettingAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            CmdExecSettingDlg dialog = new CmdExecSettingDlg(CmdExcuteImp.this, executePane, batchCmdPanel);
            dialog.pack();
            ScreenToolKit.centerLocateToScreen(dialog);
            dialog.setVisible(true);
        }
    };

    public Action doAnalyzeEditorAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            analyzeAllLines();
        }
    };

    public CmdExcuteImp(CmdExecutePane executePane, CmdEditorPane editorPane, BatchCmdPanel batchCmdPanel)
    {
        this.executePane = executePane;
        this.editorPane = editorPane;
        this.batchCmdPanel = batchCmdPanel;
        // The reader works on the editor's text area, so a run executes the current editor
        // contents rather than a file on disk.
        scriptMgr = new ImBatchScriptMgr(new LmtEditReader(editorPane.getTextArea()), batchCmdPanel.getFacadeID());
        saveCmdResultImp = new SaveCmdResultImp(executePane.getReportSavePath(), batchCmdPanel.getDiskHandler());
        openOutputStream();
        // 网元连接状态变化时，空闲的执行按钮随之使能或禁用
        BatchFacadeDataMgr.registerStatusNotifyListener(batchCmdPanel.getFacadeID(), new StatusNotifyListener() {
            public void statusChanged(int status, Object context)
            {
                // The status value is ignored: any change re-enables Execute while no run is
                // active.
                if (!blRunning)
                {
                    executePane.setGoButtonEnable(true);
                }
            }
        });
    }

    public SaveCmdResultImp getSaveCmdResultImp()
    {
        return saveCmdResultImp;
    }

    public FileOutputStream getFailedCmdFileStream()
    {
        return failedCmdFileStream;
    }

    public boolean getRuntimeSaveFailCmdError()
    {
        return blRuntimeSaveFailCmdError;
    }

    public void resetRuntimeSaveFailCmdError()
    {
        blRuntimeSaveFailCmdError = false;
    }

    /**
     * 释放已打开的失败命令文件，打开当前的失败命令文件（追加）并加锁；是否写入由保存开关决定
     */
    public void openOutputStream()
    {
        releaseFile();
        File file = new File(executePane.getLogFileName());
        try
        {
            if (null != file.getParentFile())
            {
                file.getParentFile().mkdirs();
            }
            failedCmdFileStream = new FileOutputStream(file, true);
            // tryLock returns null when another program holds a lock on the file; the stream then
            // stays open and writes still go ahead. If this JVM already holds a lock on it,
            // OverlappingFileLockException closes everything again.
            failedCmdFileLock = failedCmdFileStream.getChannel().tryLock();
        }
        catch (IOException | OverlappingFileLockException e)
        {
            DebugTracer.trace(3, "CmdExcuteImp", "openOutputStream", "open " + file + " failed: " + e);
            releaseFile();
        }
    }

    /**
     * 释放失败命令文件
     */
    public void releaseFile()
    {
        try
        {
            if (null != failedCmdFileLock)
            {
                // The lock is released before its channel is closed, and both fields are cleared
                // even after an IOException.
                failedCmdFileLock.release();
            }
            if (null != failedCmdFileStream)
            {
                failedCmdFileStream.close();
            }
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);
        }
        failedCmdFileLock = null;
        failedCmdFileStream = null;
    }

    /**
     * 结果保存文件改变后，改为向新文件保存结果
     */
    public void changeResultSaveFile()
    {
        // The old saver is released before it is replaced, so its file is not left open.
        saveCmdResultImp.releaseFile();
        saveCmdResultImp = new SaveCmdResultImp(executePane.getReportSavePath(), batchCmdPanel.getDiskHandler());
    }

    /**
     * 保存脚本：已有文件名时直接保存，否则另存
     */
    public void saveFileAction()
    {
        String fileName = executePane.getSelectFileName();
        // A null name means the script has never been saved, so the Save As path is taken; a blank
        // name from that dialog is ignored.
        if (null != fileName)
        {
            editorPane.getEditorProcessImp().saveFile(fileName);
            return;
        }
        fileName = editorPane.getEditorProcessImp().doSaveAction();
        if (null != fileName && 0 < fileName.trim().length())
        {
            executePane.setSelectFileName(fileName);
            editorPane.setNeedSave(false);
        }
    }

    /**
     * 脚本已修改时询问是否保存；取消时返回false
     */
    private boolean confirmSave()
    {
        if (!editorPane.isNeedSave())
        {
            return true;
        }
        int ret = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(), res.getString("Save file"),
                res.getString("Confirm"), JOptionPane.YES_NO_CANCEL_OPTION);
        if (JOptionPane.YES_OPTION == ret)
        {
            // After a Yes, the caller continues only if the editor no longer reports unsaved
            // changes, for example when the Save As dialog was cancelled. No continues without
            // saving; Cancel or closing the dialog returns false.
            saveFileAction();
            return !editorPane.isNeedSave();
        }
        return JOptionPane.NO_OPTION == ret;
    }

    public boolean isRunning()
    {
        return blRunning;
    }

    public boolean isCmdExcuting()
    {
        return blRunning;
    }

    public void stopRunning()
    {
        if (!blRunning)
        {
            return;
        }
        // The flag is set before notifying, so whichever wait the worker is in, interval, pause or
        // report, ends at once and sees the stop; the handler is then asked to stop posting
        // reports.
        blStopped = true;
        synchronized (lock)
        {
            lock.notifyAll();
        }
        BatchCMDHandler handler = batchCmdPanel.getBatchCMDHandler();
        if (null != handler)
        {
            handler.stopPostBackReport();
        }
    }

    private void resume()
    {
        // Clearing the flag and notifying wakes waitWhilePaused; the notify also cuts short an
        // interval wait in progress.
        blPaused = false;
        synchronized (lock)
        {
            lock.notifyAll();
        }
        showRunningState(true);
    }

    /**
     * 校验脚本与执行范围，通过后在新线程中执行
     */
    private void startRunning()
    {
        // Checks run in order: empty script, script validation, at least one valid command, then
        // the line range for ranged runs; the first failure shows its message and nothing starts.
        if (0 == editorPane.getTextArea().getText().trim().length())
        {
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("Script is null"));
            return;
        }
        editorPane.getKeyListenerImplement().removeAllErrorMarkerLabel();
        String error = scriptMgr.validateCommand();
        if (null != error)
        {
            // A negative error line gets no marker; only the message is shown.
            if (0 <= scriptMgr.getErrorLineNumber())
            {
                editorPane.getKeyListenerImplement().setErrorMarkerLabel(scriptMgr.getErrorLineNumber());
            }
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), error);
            return;
        }
        if (!scriptMgr.isHaveValidateCommand())
        {
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("No valid command"));
            return;
        }
        // A full run uses 1 to Integer.MAX_VALUE, so every command passes the range checks in
        // runCommands.
        int from = 1;
        int to = Integer.MAX_VALUE;
        if (BatchCmdConstant.RANGE_EXECUTE == executePane.getExecuteType())
        {
            from = executePane.getFromLineNumber();
            to = executePane.getToLineNumber();
            String rangeError = checkRange(from, to);
            if (null != rangeError)
            {
                OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString(rangeError));
                executePane.setFromFocuse();
                return;
            }
        }
        final int fromLine = from;
        final int toLine = to;
        // The flags are set here on the event dispatch thread before the worker starts, so a
        // second Execute press during the run resumes instead of starting again.
        blRunning = true;
        blPaused = false;
        blStopped = false;
        showRunningState(true);
        new Thread("IMBatch") {
            public void run()
            {
                try
                {
                    runCommands(fromLine, toLine);
                }
                finally
                {
                    // Runs even if runCommands throws, so the buttons and flags always return to
                    // the idle state.
                    finishRunning();
                }
            }
        }.start();
    }

    /**
     * @return 范围错误的资源键；范围正确时返回null
     */
    private String checkRange(int from, int to)
    {
        // from and to are 1-based line numbers from the pane. A negative value other than -2 gives
        // "Range null", -2 in either gives "Range zero", from 5 to 3 gives "Range error", and a to
        // beyond the editor's line count gives "Range out scope".
        if (0 > from && -2 != from || 0 > to && -2 != to)
        {
            return "Range null";
        }
        if (-2 == from || -2 == to)
        {
            return "Range zero";
        }
        if (from > to)
        {
            return "Range error";
        }
        if (to > editorPane.getTextArea().getLineCount())
        {
            return "Range out scope";
        }
        if (to - 1 < firstCommandLine(from - 1) || from - 1 > scriptMgr.getLastCommandLine())
        {
            return "Range have no command";
        }
        return null;
    }

    /**
     * 从指定行起第一条命令所在的行
     */
    private int firstCommandLine(int fromLine)
    {
        // Scans the text from the start on each call and returns a 0-based line; Integer.MAX_VALUE
        // when none follows or reading fails, which makes checkRange report no command.
        ValidateCommentUtil util = new ValidateCommentUtil(new LmtEditReader(editorPane.getTextArea()));
        try
        {
            while (null != util.getNextCommand())
            {
                if (util.getCurrentLineNumber() - 1 >= fromLine)
                {
                    return util.getCurrentLineNumber() - 1;
                }
            }
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);
        }
        finally
        {
            util.close();
        }
        return Integer.MAX_VALUE;
    }

    private void runCommands(int fromLine, int toLine)
    {
        BatchCMDHandler handler = batchCmdPanel.getBatchCMDHandler();
        // Registered before the first send so that reports for this run reach postBatchReport.
        handler.regPostHandle(this);
        batchCmdPanel.fireBusyStateChanged(true);
        int executeType = executePane.getExecuteType();
        DefaultMarkManager markMgr = editorPane.getMarkMgr();
        // One ExecuteInfo with a fresh id is shared by every command of this run.
        ExecuteInfo executeInfo = new ExecuteInfo(IndexGenerator.getlongID(), true, false);
        long startTime = System.currentTimeMillis();
        int success = 0;
        int failure = 0;
        boolean blFirst = true;
        String command = null;
        while (!blStopped && scriptMgr.hasNextCommand() && null != (command = scriptMgr.getNextCommand()))
        {
            int line = scriptMgr.getCurrentLineNumber();
            if (line + 1 < fromLine)
            {
                continue;
            }
            if (line + 1 > toLine)
            {
                break;
            }
            // A breakpoint on this line pauses the run before the command is sent, not after.
            if (BatchCmdConstant.BREAK_EXECUTE == executeType
                    && markMgr.getMarkCollectionFromType(BREAK_POINT_MARK).isMarkExist(new MarkInfo(line, BREAK_POINT_MARK)))
            {
                blPaused = true;
                showPausedState();
            }
            // No interval is waited before the first command.
            if (!blFirst)
            {
                sleepInterval();
            }
            blFirst = false;
            waitWhilePaused();
            // Stop is checked again after a pause or interval, so a stop during either sends
            // nothing more.
            if (blStopped)
            {
                break;
            }
            setExecutingLine(line);
            boolean blSuccess = sendCommand(handler, command.trim(), line, executeInfo);
            if (blSuccess)
            {
                success++;
            }
            else
            {
                failure++;
                saveFailedCommand(command.trim());
                markErrorLine(line);
            }
            saveResult(blSuccess);
            showResult(line, blSuccess, success, failure, startTime);
            // In manual mode a failure asks whether to go on; after a stop no question is asked.
            if (!blSuccess && !blStopped && BatchCmdConstant.MANUAL_MODEL == executePane.getRunModel()
                    && !askContinue())
            {
                break;
            }
            // Step mode pauses after each command that has another one after it, so the last
            // command ends the run without a pause.
            if (BatchCmdConstant.STEP_EXECUTE == executeType && scriptMgr.hasNextCommand())
            {
                blPaused = true;
                showPausedState();
            }
        }
    }

    private void sleepInterval()
    {
        synchronized (lock)
        {
            try
            {
                if (!blStopped)
                {
                    // wait(0) would wait until notified, so 1 ms is added: an interval of 0 waits
                    // 1 ms, and an interval of 2 waits 2001 ms. Any notifyAll on the lock, from
                    // stop or resume, ends the wait early.
                    lock.wait((long) executePane.getInternalValue() * SECOND_TO_MILLISECOND + 1);
                }
            }
            catch (InterruptedException e)
            {
                DebugTracer.trace(e);
            }
        }
    }

    private void waitWhilePaused()
    {
        synchronized (lock)
        {
            // The loop re-checks the flags so that wake-ups for other reasons, such as a report
            // notify, do not end the pause.
            while (blPaused && !blStopped)
            {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                    DebugTracer.trace(e);
                }
            }
        }
    }

    /**
     * 发送一条命令并等待它的全部报告
     *
     * @return 命令执行成功时返回true
     */
    private boolean sendCommand(BatchCMDHandler handler, String command, int line, ExecuteInfo executeInfo)
    {
        synchronized (lock)
        {
            // Reset under the lock before sending, so a late report for the previous command no
            // longer matches the current line and is dropped.
            iCurrentLine = line;
            strCurrentCommand = command;
            currentReport.setLength(0);
            blReportDone = false;
            iCurrentRetCode = -1;
        }
        PostReportInfo preInfo = new PostReportInfo();
        int ret = -1;
        try
        {
            // A non-zero result from preSendCMD means the command is never sent; any report text
            // it supplied is kept for saving and the command counts as failed.
            ret = handler.preSendCMD(command, line, executeInfo, preInfo);
            if (0 == ret)
            {
                ret = handler.sendCmd(command, 0, false, executeInfo);
            }
            else if (null != preInfo.getStrReport())
            {
                currentReport.append(preInfo.getStrReport());
            }
        }
        catch (Exception e)
        {
            // If preSendCMD throws, ret stays -1 and the command fails; if it returned 0 and
            // sendCmd throws, ret is still 0, so the report is waited for as usual.
            DebugTracer.trace(3, "CmdExcuteImp", "sendCommand", "BatchCMDHandler exception:" + e);
        }
        if (0 != ret)
        {
            return false;
        }
        synchronized (lock)
        {
            // Ends only when the final report part arrives or the run is stopped; after a stop
            // without a final part the command counts as failed.
            while (!blReportDone && !blStopped)
            {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                    DebugTracer.trace(e);
                }
            }
            return blReportDone && 0 == iCurrentRetCode;
        }
    }

    /**
     * Called by the host's handler, on a thread other than the worker's. Reports for other lines
     * or after the final part are ignored; parts are appended in arrival order, and the part with
     * no more to follow records the return code and wakes sendCommand, where only code 0 counts as
     * success.
     */
    public void postBatchReport(PostReportInfo reportInfo)
    {
        synchronized (lock)
        {
            if (null == reportInfo || reportInfo.getLineNumber() != iCurrentLine || blReportDone)
            {
                return;
            }
            if (null != reportInfo.getStrReport())
            {
                currentReport.append(reportInfo.getStrReport());
            }
            if (!reportInfo.isHasMore())
            {
                iCurrentRetCode = reportInfo.getRetCode();
                blReportDone = true;
                lock.notifyAll();
            }
        }
    }

    public int getCurrentLineNumber()
    {
        return iCurrentLine;
    }

    public String getNextCommand()
    {
        return strCurrentCommand;
    }

    private void saveFailedCommand(String command)
    {
        // Skipped when saving failed commands is off or the file is not open; after a write error
        // the flag is set and the file released, so later failures are not written during this
        // session.
        if (!executePane.isSaveFailCmd() || null == failedCmdFileStream)
        {
            return;
        }
        try
        {
            failedCmdFileStream.write((command + SYSTEM_SEPARATOR).getBytes());
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);
            blRuntimeSaveFailCmdError = true;
            releaseFile();
        }
    }

    private void saveResult(boolean blSuccess)
    {
        // The success or failure switch decides whether anything is saved; a command with no
        // report text saves the command itself.
        if (blSuccess ? executePane.isSaveSuccessReport() : executePane.isSaveFailReport())
        {
            String report = currentReport.length() > 0 ? currentReport.toString() : strCurrentCommand;
            saveCmdResultImp.saveCmdResult(report);
        }
    }

    private void setExecutingLine(final int line)
    {
        // The worker thread runs this, so editor changes are queued on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                editorPane.getKeyListenerImplement().setLineExecutedLabel(line);
                editorPane.adjustLineInScreen(line);
            }
        });
    }

    private void markErrorLine(final int line)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                editorPane.getKeyListenerImplement().setErrorMarkerLabel(line);
            }
        });
    }

    private void showResult(final int line, final boolean blSuccess, final int success, final int failure,
            final long startTime)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                executePane.setTotalResult(res.getString("Total success") + success + res.getString("Total fail")
                        + failure);
                // The line is shown 1-based.
                executePane.setCurrentResult(res.getString("Line Position") + (line + 1) + ' '
                        + res.getString(blSuccess ? "Execute success" : "Execute failure"));
                // Elapsed time split into hours, minutes and seconds: 3725 seconds shows as
                // 01:02:05.
                long seconds = (System.currentTimeMillis() - startTime) / SECOND_TO_MILLISECOND;
                executePane.setUsedTimeText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
                        seconds % 60));
            }
        });
    }

    /**
     * 命令失败时询问是否继续
     */
    private boolean askContinue()
    {
        // invokeAndWait blocks the worker until the user answers. If the call throws, the array
        // keeps its initial 0, which equals YES_OPTION, so the run goes on.
        final int[] ret = new int[1];
        try
        {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    ret[0] = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(),
                            res.getString("Execute error message"), res.getString("Confirm"),
                            JOptionPane.YES_NO_OPTION);
                }
            });
        }
        catch (Exception e)
        {
            DebugTracer.trace(e);
        }
        return JOptionPane.YES_OPTION == ret[0];
    }

    private void finishRunning()
    {
        scriptMgr.clear();
        // blStopped is left as it is; startRunning clears it. The busy state is fired from the
        // worker before the queued UI reset runs.
        blRunning = false;
        blPaused = false;
        batchCmdPanel.fireBusyStateChanged(false);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                editorPane.getKeyListenerImplement().removeLineExecutedLabel();
                showRunningState(false);
            }
        });
    }

    private void showPausedState()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                executePane.setPauseButtonEnable(false);
                executePane.setGoButtonEnable(true);
                executePane.setGoButtonFocus();
            }
        });
    }

    /**
     * 执行中禁用编辑与文件操作，只留暂停和停止
     */
    private void showRunningState(final boolean blRun)
    {
        Runnable update = new Runnable() {
            public void run()
            {
                executePane.setGoButtonEnable(!blRun);
                executePane.setPauseButtonEnable(blRun);
                executePane.setStopButtionEnable(blRun);
                executePane.setNewFileButtonEnable(!blRun);
                executePane.setOpenFileButtonEnable(!blRun);
                executePane.setSaveFileButtonEnabled(!blRun);
                executePane.setAnalyzeButtonEnable(!blRun);
                executePane.setSetButtonEnable(!blRun);
                executePane.setExecuteTypeGroupEnable(!blRun);
                executePane.setErrorPromotChkboxEnable(!blRun);
                editorPane.getTextArea().setEditable(!blRun);
            }
        };
        // Runs at once when already on the event dispatch thread, so the buttons change before the
        // worker starts; otherwise it is queued.
        if (SwingUtilities.isEventDispatchThread())
        {
            update.run();
        }
        else
        {
            SwingUtilities.invokeLater(update);
        }
    }

    /**
     * 分析整个脚本：错误与告警行加上标志，并显示结果对话框；没有问题时给出提示
     */
    private void analyzeAllLines()
    {
        // Runs synchronously on the event dispatch thread with a fresh analyzer from the host's
        // handler, after clearing the previous check markers.
        long facadeID = batchCmdPanel.getFacadeID();
        ISyntaxAnalyze syntaxAnalyze = BatchFacadeDataMgr.getSyntaxAnalyzeHandler(facadeID).createSyntaxAnalyzer();
        syntaxAnalyze.reset();
        editorPane.getKeyListenerImplement().removeAllCheckMarkerLabel();
        editorPane.clearRightMarks();
        List marks = new ArrayList();
        // Keyed by macro file path and kept only for this call, so each command set is built once
        // per analysis.
        Map analyzers = new HashMap();
        ValidateCommentUtil commentUtil = new ValidateCommentUtil(new LmtEditReader(editorPane.getTextArea()));
        try
        {
            String lineText = null;
            while (null != (lineText = commentUtil.getNextCommand()))
            {
                // The reader counts lines from 1; marks use 0-based lines.
                int line = commentUtil.getCurrentLineNumber() - 1;
                AnalyzeResult result = analyzeLine(syntaxAnalyze, analyzers, new CommandLineInfo(lineText, line));
                if (null != result)
                {
                    Mark mark = new Mark(result, line);
                    marks.add(mark);
                    // Each result goes into both the right-hand collection and the left marker
                    // bar, with its error type converted for the left side.
                    editorPane.getCollectionMgr().addMark(mark, true);
                    editorPane.getMarkMgr().addMark(new MarkInfo(line,
                            AnalyzeUtil.getLeftMarkTypeFromRight(result.getErrorType())), true);
                }
            }
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);
        }
        finally
        {
            commentUtil.close();
        }
        if (marks.isEmpty())
        {
            OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), res.getString("Command Is Right"),
                    res.getString("Prompt Title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        SyntaxAnalyzeResultDialog resultDlg = new SyntaxAnalyzeResultDialog(FrameworkUtilities.getMainFrame(), marks,
                BatchFacadeDataMgr.getDefaultPath(facadeID), batchCmdPanel.getPathKey(ANALYZE_HISTORY_KEY),
                executePane.getSelectFileName(), facadeID);
        resultDlg.addMouseClickedOnLineListener(new IResultDialogMouseListener() {
            public void mouseClickedOnTableLine(Mark mark)
            {
                editorPane.setCaretPositionOfLine(mark.getLine());
            }
        });
        ScreenToolKit.centerLocateToScreen(resultDlg);
        resultDlg.setVisible(true);
    }

    /**
     * 分析一条命令；命令集按宏文件缓存分析器
     */
    private AnalyzeResult analyzeLine(ISyntaxAnalyze syntaxAnalyze, Map analyzers, CommandLineInfo lineInfo)
    {
        if (!syntaxAnalyze.isNeedAnalyze(lineInfo))
        {
            // The host decided this line itself: result 0 stores the line and gives no mark; any
            // other result becomes a mark carrying the host's error text.
            if (0 == lineInfo.getSyntaxAnalyzeResult())
            {
                syntaxAnalyze.storeLine(lineInfo);
                return null;
            }
            final String errorReason = lineInfo.getErrorInfo();
            return new AnalyzeResult(lineInfo.getSyntaxAnalyzeResult()) {
                public String getErrorReason()
                {
                    return errorReason;
                }
            };
        }
        String macroFilePath = syntaxAnalyze.getMacroFilePath(lineInfo);
        SyntaxAnalyzer analyzer = (SyntaxAnalyzer) analyzers.get(macroFilePath);
        if (null == analyzer)
        {
            Map config = BatchFacadeDataMgr.getMacroHandler(batchCmdPanel.getFacadeID())
                    .getMacroRelateCfg(macroFilePath);
            MacroResult macroResult = null == config ? null : MacroFactory.generateMacroResult(config);
            // With no configuration, macro result or command set, the line gets no mark, the same
            // as a line without problems.
            if (null == macroResult || null == macroResult.getCmmlSet())
            {
                return null;
            }
            // 2 when the facade's run environment equals the literal tested, otherwise 1; the
            // value is passed to the analyzer as it stands.
            int runTimeEnv = "EMS".equals(BatchFacadeDataMgr.getRunEnv(batchCmdPanel.getFacadeID())) ? 2 : 1;
            analyzer = new SyntaxAnalyzer(macroResult.getCmmlSet(), SyntaxAnalyzer.DEFALUT_CMML_CACHE_SIZE, runTimeEnv);
            analyzers.put(macroFilePath, analyzer);
        }
        return analyzer.seniorAnalyze(lineInfo.getCommandLine());
    }
}
