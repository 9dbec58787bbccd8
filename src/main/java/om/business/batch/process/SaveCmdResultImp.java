/*
 * Writes batch command results to a report file, moving to numbered follow-on files once the
 * current one grows past 5 MB and stopping when free disk space runs low. The constructor opens
 * and tries to lock saveResultPath. After that, saveCmdResult reopens the stream when it is
 * missing, checks free space through DiskHandler before each write, spaces the report end markers
 * and rolls over through createNewFile. Two flags carry state between calls. Once
 * blEnoughSpaceWriteResult is false, saveCmdResult drops results until destroy or
 * setResultSavePath sets it back, and blRuntimeSaveReportError records a failure until
 * resetRuntimeSaveReportError clears it. releaseFile drops the lock and stream and deletes the
 * current file if it is empty.
 */
package om.business.batch.process;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import om.business.batch.ui.BatchCmdConstant;
import om.extern.common.DiskHandler;

/**
 *
 * <p>Title: SaveCmdResultImp </p>
 * <p>Description: 批量命令执行结果保存实现 </p>
 */
public class SaveCmdResultImp {
    private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");
    /* 表示批量命令输出保存的文件全名 */
    public String saveResultPath = null;
    /* 表示指定路径所在的硬盘的最小空间，小于300M，提示空间不足的消息 */
    private static final long LOWEST_DISK_SPACE = 300 * 1024 * 1024;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the size is checked before each write, so a file can end
     * up larger by the last result written before rollover.
     */
    private static final long MAX_FILE_SIZE = 5 * 1024 * 1024;
    private static final String TXT_SUFFIX = ".txt";
    /**
     * Cleared on low space or a write failure, which makes saveCmdResult return at once; only
     * destroy and setResultSavePath set it back to true.
     */
    private boolean blEnoughSpaceWriteResult = true;
    /* 同名文件序号 */
    private int ifileNo = 0;
    /* 当前打开的文件 */
    private File curFile;
    /**
     * False until destroy or setAppendSaveResult(true), so the first reopen in createOutputStream
     * truncates the file and later reopens append.
     */
    private boolean blAppend = false;
    /* 最后一次保存的文件名,可能是用户指定或最近的* _x.txt */
    private String strLastSaveFile = null;
    // 保存批量脚本执行结果的输出文件
    public FileOutputStream fileOutputStream = null;

    // 文件锁
    public FileLock fileLock = null;

    private boolean blRuntimeSaveReportError = false;
    /**
     * Report end marker, 10 characters long (three dashes, four spaces, END); that length drives
     * the offsets in saveCmdResult.
     */
    private static final String endString = "---    END";
    /**
     * Reused across calls, so it is emptied before each result is copied in.
     */
    private StringBuffer strBuffer = new StringBuffer();
    private DiskHandler diskHandler;

    /**
     * 构造函数，初始化保存路径
     * @param saveResultPath String
     */
    public SaveCmdResultImp(String saveResultPath, DiskHandler diskHandler) {
    	DebugTracer.trace(
                0, "SaveCmdResultImp", "SaveCmdResultImp()",
                "enter the mothod!");
        this.saveResultPath = saveResultPath;
        strLastSaveFile = saveResultPath;
        this.diskHandler = diskHandler;
        // curFile is set before the try, so releaseFile, called from the catch blocks, always has
        // a file to check.
        curFile = new File(strLastSaveFile);

        try
        {
            File file = new File(saveResultPath);
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            // This open always creates or truncates the file, whatever blAppend holds.
            fileOutputStream = new FileOutputStream(saveResultPath);
            // tryLock returns null when another program holds an overlapping lock; the stream is
            // then kept and used without a lock.
            fileLock = fileOutputStream.getChannel().tryLock();
             if(null == fileLock){
                 DebugTracer.trace(3,
                                    this.getClass().getName(),
                                    "SaveCmdResultImp constructor",
                                    new StringBuffer()
                                    .append("failed to lock the file: ")
                                    .append(saveResultPath)
                                    .toString());
             }
         }
         catch (FileNotFoundException e)
         {
             DebugTracer.trace(4,
                                    this.getClass().getName(),
                                    "SaveCmdResultImp constructor",
                                    e.toString()
                                    );
             // The stream is closed and the file deleted if empty, and fileOutputStream stays
             // null, so saveCmdResult later retries through createOutputStream.
             releaseFile();
         }
         catch(IOException | OverlappingFileLockException e)
         {
             DebugTracer.trace(4,
                                    this.getClass().getName(),
                                    "SaveCmdResultImp constructor",
                                    e.toString()
                                    );
             releaseFile();
         }
    }

    /**
     * 保存一条命令的执行结果。每一条命令直接保存到文件名，不作缓存
     * @param retValue String
     */
    public void saveCmdResult(String retValue) {
    	// 判断是否需要保存文件
        if (!blEnoughSpaceWriteResult)
        {
            return;
        }

        // 建立结果文件的输出流
        if (null == fileOutputStream)
        {
            // Space is checked before opening, so a full disk stops writing without creating or
            // truncating a file.
            boolean isSpeceLack = !hasEnoughFreeDiskSpace();
            if(isSpeceLack){
                blEnoughSpaceWriteResult = false;
				blRuntimeSaveReportError = true;
                showSaveErrorMessage();
                return;
            }

            // If opening fails, the stream stays null and this result is dropped without a
            // message.
            createOutputStream();
        }

        /* 保存msg到文件 */
        if (null != fileOutputStream)
        {
            // Space is checked again before every write, not only when the stream is opened.
            boolean isSpeceLack = !hasEnoughFreeDiskSpace();
            if(isSpeceLack){
                blEnoughSpaceWriteResult = false;
                blRuntimeSaveReportError = true;
                showSaveErrorMessage();
                return;
            }

            if (null != retValue)
            {
            	try
                {
            		// Reformatting happens only when the result holds two or more end markers, so
            		// that first and last positions differ; with one marker or none, retValue is
            		// written as it is.
            		int iFirstIndex = retValue.indexOf(endString);
                	int iLastIndex = retValue.lastIndexOf(endString);
                	if( (-1 != iFirstIndex)
                			&&(-1 != iLastIndex)
                			&&(iFirstIndex != iLastIndex) ){
                		if( 0 < strBuffer.length() ){
                			strBuffer.delete(0, strBuffer.length());
                		}

                		strBuffer.append( retValue );
                		int iLength = endString.length();
                		int index = -1;
                		// 每个报告结束标记后补两个换行
                		for(int iSearchIndex = 0; -1 != (index = strBuffer.indexOf(endString, iSearchIndex) ); iSearchIndex = (index+iLength+4)){
                			if(index+iLength < strBuffer.length()
                					&& ('\n' == strBuffer.charAt(index+iLength)
                					|| '\r' == strBuffer.charAt(index+iLength)) ){
                				strBuffer.deleteCharAt(index+iLength);
                			}

                			strBuffer.insert(index+iLength, System.getProperty("line.separator"));
                			strBuffer.insert(index+iLength, System.getProperty("line.separator"));
                		}

                		retValue = strBuffer.toString();
                	}

                	// 保存文件大于5M的话，新建文件
                	if (MAX_FILE_SIZE < curFile.length())
                	{
                		// createNewFile returns without switching when the file name has no '.', and
                		// writing then continues in the current file.
                		createNewFile();
                	}

                	// getBytes() uses the platform default charset, and each result is followed by
                	// one line separator.
                	fileOutputStream.write(retValue.getBytes());
                	fileOutputStream.write(System.getProperty("line.separator")
                	                   .getBytes());

                }
                catch (IOException e)
                {
                    // 弹出对话框，告知用户无法重入文件，程序将终止运行
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // The error dialog is queued onto the Swing event thread rather than
                            // shown from the calling thread.
                            StringBuffer result = OptionPane
                                                  .separateStringWith(
                                    new StringBuffer().
                                    append(res.
                                           getString(
                                                   "ErrorFile")).
                                    append(strLastSaveFile).
                                    append(res.
                                           getString("ErrorHalt")).toString(),
                                    String.valueOf('\n'));
                            OptionPane.showErrorDialog(FrameworkUtilities.
                                    getMainFrame(),
                                                       result);
                        }
                    });
                    // Both flags are set so later calls skip writing and getRuntimeSaveReportError
                    // reports the failure.
                    blRuntimeSaveReportError = true;
                    this.blEnoughSpaceWriteResult = false;
                    releaseFile();
                    DebugTracer.
                                    trace(4, this.getClass().getName(),
                                          "saveCmdResult", e.toString());
                }
            }
        }

    }

    /**
     * 保存批量任务统计结果文件
     * @param StatInfo String
     */
    public void saveBatchTaskStatInfo(String StatInfo){

    	// Reopens strLastSaveFile in append mode, without a lock or a disk space check, so
    	// statistics land after the results that file holds, even after saveCmdResult has stopped
    	// writing.
    	if (null == fileOutputStream && null != saveResultPath){

    		try
    		{
    			curFile = new File(strLastSaveFile);
    			if (!curFile.getParentFile().exists())
                {
                    curFile.getParentFile().mkdirs();
                }
    			fileOutputStream = new FileOutputStream(curFile, true);
    		}
    		catch (IOException e)
    		{
    			if (null != fileOutputStream)
    			{
    			      try {
    			        fileOutputStream.close();
    			      } catch (IOException ioe) {
    			        DebugTracer.trace(4, "SaveCmdResultImp",
    			                          "saveBatchTaskStatInfo()",
    			                          ioe.getMessage());
    			      }
    			}
    			fileOutputStream = null;
    			DebugTracer.trace(4, "SaveCmdResultImp",
                        "saveBatchTaskStatInfo()",
                        e.getMessage());
    			return;
    		}
    	}

    	if ( null != StatInfo ){
    		try {
    			fileOutputStream.write(new StringBuffer()
                            .append(StatInfo)
                            .append(System.
                                    getProperty("line.separator"))
                            .toString()
                            .getBytes());
    		}
    		catch(IOException e){
    			DebugTracer.trace(3,
                        "SaveCmdResultImp",
                        "saveBatchTaskStatInfo",
                        e.toString());
    			// A failed statistics write only traces and shows the dialog; unlike
    			// saveCmdResult, the flags and the open stream are left as they are.
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() {
    					StringBuffer result = OptionPane.separateStringWith(

                                 new StringBuffer().
                                 append(res.
                                        getString(
                                                "ErrorFile")).
                                 append(strLastSaveFile).
                                 append(res.
                                        getString("ErrorHalt")).toString(),
                                 String.valueOf('\n'));
    					OptionPane.showErrorDialog(FrameworkUtilities.
                                getMainFrame(),
                                               result);
    				}
    			});
    		}
    	}
    }

    /**
     * 批量规则执行结束后，调用该方法，恢复追加保存和空间状态
     */
    public void destroy() {
    	DebugTracer.trace(
                0, "SaveCmdResultImp", "destroy()",
                "enter the mothod!");
        // The file is not closed here; the next createOutputStream call will append, and
        // saveCmdResult may write again.
        this.blAppend = true;
        blEnoughSpaceWriteResult = true;
    }

    /**
     * 判断硬盘是否还有足够的剩余空间
     * @return boolean
     */
    public boolean isHaveEnoughSpaceWriteResult() {
        return blEnoughSpaceWriteResult;
    }

    /**
     * 创建文件的输出流
     */
    private void createOutputStream() {
    	DebugTracer.trace(
                0, "SaveCmdResultImp", "createOutputStream()",
                "enter the mothod!");
    	if (null != strLastSaveFile)
        {
            try
            {
            	curFile = new File(strLastSaveFile);
                if (!curFile.getParentFile().exists())
                {
                    curFile.getParentFile().mkdirs();
                }
            	fileOutputStream = new FileOutputStream(curFile, blAppend);
            	// As in the constructor, a null lock is only traced and writing continues without
            	// it.
            	fileLock = fileOutputStream.getChannel().tryLock();
            	if(null == fileLock){
                     DebugTracer.trace(3,
                                       "SaveCmdResultImp", "CreateOutputStream()",
                                       new StringBuffer()
                                       .append("failed to save the file: ")
                                       .append(curFile.getAbsolutePath())
                                       .toString());
                }
            }
            catch (IOException e)
            {
                if (null != fileOutputStream)
                {
                      try {
                        fileOutputStream.close();
                      } catch (IOException e1) {
                        DebugTracer.trace(4, "SaveCmdResultImp",
                                          "CreateOutputStream()",
                                          e1.getMessage());
                      }
                }
                // With the stream null, saveCmdResult skips this result and tries to open the file
                // again on its next call.
                fileOutputStream = null;
                DebugTracer.trace(4, "SaveCmdResultImp",
                          "CreateOutputStream()", e.getMessage());
            }
        }
    }

    /**
     * 显示保存文件失败的消息
     */
    private void showSaveErrorMessage() {
        // The message names the directory of the current file, whose disk the space check
        // concerns.
        String para = curFile.getParent();
        String template = res.getString("Failed To Save Cmd Result");
        BatchCmdConstant.
                showErrorMessage(template, para);
        DebugTracer.
                trace(0, "SaveCmdResultImp",
                      "showSaveErrorMessage", "diskspace low!");
    }

    /**
     * 判断靠保存文件的磁盘是否有足够的空间
     * @return boolean
     */
    private boolean hasEnoughFreeDiskSpace() {
        // The limit is 300 * 1024 * 1024 = 314,572,800 bytes: a reported 314,572,799 returns
        // false, exactly 314,572,800 returns true. Rollover files share saveResultPath's
        // directory, so checking that path covers them.
        long lDiskFreeSpc = diskHandler.
                getReservedDiskSpace(saveResultPath);
        /** 磁盘剩余空间需保留300M */
        if (LOWEST_DISK_SPACE > lDiskFreeSpc) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * 当文件大小大于5M时，重新创建一个文件来保存命令的执行结果
     * @throws IOException IO异常
     */
    private void createNewFile() throws IOException {
    	DebugTracer.trace(
                0, "SaveCmdResultImp", "createNewFile",
                "enter the mothod!");
        // idx is the extension dot. A dot before the last '/' or platform separator belongs to a
        // directory name: "/a.b/report" has idx 2 but its last '/' at 4, so there is no rollover.
        int idx = saveResultPath.lastIndexOf(".");
        /* 路径中没有扩展名时不创建新文件 */
        if (0 > idx || idx < Math.max(saveResultPath.lastIndexOf(File.separatorChar),
                saveResultPath.lastIndexOf('/')))
        {
            return;
        }

        // 创建一个新文件，不断查找同名的文件是否存在，然后创建输出流
        StringBuffer strFileNameBuffer = new StringBuffer(0);
        // For "/out/res.log" with ifileNo 0, this tries "/out/res_1.txt", then "/out/res_2.txt"
        // while each exists; the suffix is always .txt. ifileNo is reset only by
        // setResultSavePath, so numbering keeps rising across rollovers.
        do
        {
            strFileNameBuffer.setLength(0);
            ifileNo++;
            strFileNameBuffer.append(saveResultPath.substring(0, idx));
            strFileNameBuffer.append('_').append(ifileNo).append(TXT_SUFFIX);
            curFile = new File(strFileNameBuffer.toString());
        }
        while (curFile.exists());

        // 关闭原来的文件输出流
        releaseFile();
        // The old stream and lock were released just above, so a failure here leaves no stream
        // open while curFile already names the new file.
        try
        {
            fileOutputStream = new FileOutputStream(curFile);
            fileLock = fileOutputStream.getChannel().tryLock();
            if(null == fileLock){
                throw new IOException(new StringBuffer()
                                   .append("failed to lock the file: ")
                                   .append(curFile.getAbsolutePath())
                                   .toString());
            }
            // strLastSaveFile changes only after the new file is opened and locked, so error
            // messages and later reopens keep the old name until then.
            strLastSaveFile = strFileNameBuffer.toString();
        }
        catch (IOException e)
        {
            DebugTracer.trace(4, "SaveCmdResultImp",
                              "createNewFile()",
                              e.getMessage());
            // Rethrown so saveCmdResult's handler shows the error, sets both flags and releases
            // the file.
            throw e;
        }

    }

    /**
     * 释放所有资源
     */
    public void releaseFile()
    {
        try
        {
        	// The lock is released before its stream closes; FileLock.release throws
        	// ClosedChannelException once the channel is closed.
        	if(null != fileLock){
                fileLock.release();
                fileLock = null;
            }
            if(null != fileOutputStream){
                fileOutputStream.close();
                fileOutputStream = null;
            }
        }
        catch (IOException ioe)
        {
            DebugTracer.trace(4, "SaveCmdResultImp",
                              "releaseFile()",
                              ioe.getMessage());
        }

        // File.length() is also 0 for a missing file, whose delete just returns false; an existing
        // file is removed only when nothing was written to it.
        if( 0 == curFile.length() ){
            curFile.delete();
        }
    }

    /**
     * Takes effect at the next createOutputStream call; an already open stream keeps its mode.
     */
    public void setAppendSaveResult(boolean blAppend) {
        this.blAppend = blAppend;
    }

    /**
     * 设置批量命令结果的保存全路径，文件名为用户输入
     * @param strPath 批量命令结果的保存全路径
     */
    public void setResultSavePath(String strPath) {
        if (null != strPath) {
            this.saveResultPath = strPath;
            this.strLastSaveFile = strPath;
            this.blEnoughSpaceWriteResult = true;
            // Resetting ifileNo restarts rollover names at _1 for the new path.
            this.ifileNo = 0;

            // The old file is released first, so its lock is dropped before createOutputStream
            // opens the new path.
            releaseFile();
            createOutputStream();

        }
        else {
            DebugTracer.trace(3, "SaveCmdResultImp",
                              "setResultSavePath()",
                              "path is null!");
        }
    }

    /**
     * setLastSaveFile
     *
     * @param strLastSaveFile String
     */
    public final void setLastSaveFile(String strLastSaveFile) {
        // Changes only the name used for reopening and for messages; the open stream and curFile
        // stay as they are.
        this.strLastSaveFile = strLastSaveFile;
    }

    /**
     * @param curFile
     *            the curFile to set
     */
    public final void setCurrentFile(File curFile) {
        this.curFile = curFile;
    }

    public boolean getRuntimeSaveReportError(){
        return this.blRuntimeSaveReportError;
    }

    public void resetRuntimeSaveReportError(){
        this.blRuntimeSaveReportError = false;
    }
}
