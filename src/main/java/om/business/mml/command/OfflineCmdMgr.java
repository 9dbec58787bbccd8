/*
 * Writes MML command text to a text file during offline work. The first saveCmd call asks the user
 * for a file through a save dialog. The dialog suggests a time-stamped name, offers overwrite or
 * append for existing files and rejects locations with too little free space. Later calls append
 * bytes to the open stream and roll over to a numbered sibling file when the 4 MB limit would be
 * passed. The open stream, its file lock, the current size and the rollover number are state kept
 * between calls, and destroy resets the names so the next save prompts again.
 */
package om.business.mml.command;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.IFileStateChecker;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.SaveFileChooser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import om.extern.common.util.FileStateChecker;

/**
 *Class to save mml command to the file, used in offline mode
 */
public class OfflineCmdMgr
{
    /**
     * Success flag to save command.
     */
    public static final int SAVE_CMD_SUCCESS = 0;

    /**
     * Failure flag to save command.
     */
    public static final int SAVE_CMD_FAIL = 1;

    /**
     * Cancel flag to save command.
     */
    public static final int SAVE_CMD_CANCEL = 2;

    /**
     * MinDiskSpace to select FileChooser.
     */
    private static final long LOWEST_DISK_SPACE_SELECT = 500 * 1024 * 1024;
    
    /**
     * MinDiskSpace to save mml command.
     */
    private static final long LOWEST_DISK_SPACE_SAVE = 300 * 1024 * 1024;
    /**
     * MaxFileSize: 4MB
     */
    private static final long MAX_FILE_SIZE = 2*1024*1024 + 2*1024*1024;
    /**
     * Resource bundle.
     */
    ResourceBundle res = ResourceBundle
    .getBundle("om.business.mml.Res");
    /**
     * PageID
     */
    private static final String PAGE_ID = "MMLCMD";
    /**
     * BatchModName
     */    
    private static final String BATCH_MOD_NAME = "batch";
    /**
     * text suffix
     */
    private static final String TXT_SUFFIX = "txt";
    /**
     * Offset
     */
    private static final int FILE_NAME_OFFSET = 1000;
    

    /**
     * FileName for offline output.
     */
    private String strFileName = null;

    /**
     * Writer to write command string to the file.
     */
    private FileOutputStream fileOutputStream = null;

    /**
     * Current using file.
     */
    private File currentFile = null;

    /**
     * Current using file name.
     */
    private String strCurentFileName = null;

    /**
     * File no.
     */
    private int iFileNo = 0;

    /**
     * Flag if append save.
     */
    private boolean blAppendSave = false;
    
    /**
     * The lock is taken with tryLock on the open stream's channel; it is released before the
     * stream is replaced in openFileStream and in closeFile.
     */
    private FileLock fileLock;
    /**
     * File Size.
     */
    private long lFileCurrentSize = 0;

    /**
     * Reference to CMDManager instance.
     */
    private CMDManager cmdManager = null;
    
    /**
     * Folder used for the suggested file name when no file has been used yet; when it is null, the
     * command manager's default output path is used instead.
     */
    private String strDefaultSaveFilePath=null;
    

    /**
     * Constructor.
     * 
     * @param cmdManager
     *            CMDManager instance.
     */
    public OfflineCmdMgr(CMDManager cmdManager)
    {
        this.cmdManager = cmdManager;
    }

    /**
     * Method to save mml command to file.
     * 
     * @param strCmds
     *            mml command
     * @return command save result flag
     */
    public int saveCmd(String strCmds)
    {
        DebugTracer.trace(0, "OfflineCmdMgr", "saveCmd()",
                "");

        if (null == strCmds)
        {
            DebugTracer.trace(3, "OfflineCmdMgr",
                    "saveCmd()", "cmds is null.");
            return SAVE_CMD_FAIL;
        }

        // Size is measured in bytes of the platform default encoding, the same bytes that are
        // written.
        byte[] cmdBytes = strCmds.getBytes();
        long lCmdLength = cmdBytes.length;
        // A single command block larger than 4 MB (4,194,304 bytes) can never fit in one file, so
        // it is refused with a message and reported as a cancel rather than a failure.
        if (MAX_FILE_SIZE < lCmdLength)
        {
            DebugTracer.trace(3, "OfflineCmdMgr",
                    "saveCmd()", "cmds is too long.");
            showErrorMessage(res
                    .getString("CmdTooLong"));
            return SAVE_CMD_CANCEL;
        }

        boolean blSaveResult=true;

        // A null strFileName means no file has been chosen since construction or destroy, so the
        // user is asked now; a cancel or failure from the dialog is returned unchanged.
        if (null == strFileName)
        {
        	int iSelectResult = selectAndOpenFile();
            if (SAVE_CMD_SUCCESS != iSelectResult)
            {
                return iSelectResult;
            }
        }

        // Rollover happens before writing. For example, a file at 4,000,000 bytes receiving
        // 300,000 more would reach 4,300,000, which is above 4,194,304, so the command goes to the
        // next numbered file instead. An empty file never rolls over, since the single-command
        // limit was checked above.
        if (MAX_FILE_SIZE < (lFileCurrentSize + lCmdLength))
        {
            try
            {
                changeFile();
            }
            catch (IOException e)
            {
            	DebugTracer.trace(4, "OfflineCmdMgr",
                        "saveCmd()",new StringBuffer()
                        .append("changeFile faild:").append(e.getMessage()).toString());
            	// The stream is closed but strFileName remains set, so later calls do not reopen
            	// the file chooser.
            	closeFile();
                return SAVE_CMD_FAIL;
            }           
        }

        if (null != fileOutputStream)
        {
            {
            	// Before each write, the free space at the chosen path must exceed 300 MB
            	// (314,572,800 bytes); otherwise the user confirms and picks a file again.
            	if (!isFreeDiskSpaceEnough(strFileName, LOWEST_DISK_SPACE_SAVE))
            	{
            		DebugTracer.trace(1, "OfflineCmdMgr",
			                            "saveCmd()", new StringBuffer()
			                            	.append("DiskSpace of ").append(strFileName)
			                            	.append(" is not enough.").toString());
                     int iSelectedValue = OptionPane.showConfirmDialog(FrameworkUtilities
                            .getMainFrame(), res.getString("LowSpaceToSaveResult300M"),res.getString("ConfirmationTitle"),0);
                     // Any answer other than 0 abandons this save.
                     if (0 != iSelectedValue)
		             {
		                 return SAVE_CMD_CANCEL;
		             }

                 	//this will avoid appending save file name 
                 	int iSelectResult = selectAndOpenFile();                     
                 	// Re-selection suggests the current file name rather than a new time-stamped
                 	// one because strCurentFileName is already set; if the user cancels, the
                 	// existing stream stays open.
                 	if (SAVE_CMD_SUCCESS != iSelectResult)
                 	{
                     	return iSelectResult;
                 	}                 
                 	//In this branch, the max file serial no is no longer correct.
		        	//So directly set it to 0 so as not to change the file that next time.
		        	iFileNo = 0;
            	}


                try
                {
                    // Each command is written as is with no separator added, and the running size
                    // grows only after a successful write, so the rollover decision is based on
                    // bytes actually written.
                    fileOutputStream.write(cmdBytes);
                    lFileCurrentSize += lCmdLength;
                }
                catch (IOException e)
                {
                    DebugTracer.trace(4, "OfflineCmdMgr",
                            "saveCmd()",new StringBuffer().append(
                                    "write file faild:").append(e.getMessage())
                                    .toString());                    
                    blSaveResult=false;                    
                }
            }
        }
        else
        {
            // Reached when an earlier rollover or open left no stream.
            DebugTracer.trace(3, "OfflineCmdMgr",
                    "saveCmd()", "fileOutputStream is null.");
            blSaveResult=false;
        }

        return (blSaveResult) ? SAVE_CMD_SUCCESS : SAVE_CMD_FAIL;
    }

    /**
     * Method to select file.
     * 
     * @return command save result flag
     */
    private int selectAndOpenFile()
    {
        DebugTracer.trace(0, "OfflineCmdMgr",
                "selectAndOpenFile()", "");

        // Suggests the current file when there is one. Otherwise it builds a new time-stamped
        // name, creates that file and holds it open and locked so the chooser can preselect it.
        // That file is removed again if it ends up unused.
        String strDefaultFileName=strCurentFileName;

        if(null == strDefaultFileName)
        {
        	if (null != strDefaultSaveFilePath)
            {
                strDefaultFileName = strDefaultSaveFilePath;
            }
        	else
        	{
                strDefaultFileName = cmdManager.getDefaultOutputPath();
            }
        	// The folder is joined to the name with no separator added, so it must end in one for
        	// the file to be created inside it.
        	String strDefaultPath = strDefaultFileName;
        	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        	Date currentDate=new Date();
        	String strDate=format.format(currentDate);        

        	StringBuffer sb=new StringBuffer();        
        	// Names follow the form MMLCMD_<yyyy-MM-dd-HH-mm-ss>.txt.
        	sb.append(PAGE_ID).append('_').append(
                strDate).append('.').append(TXT_SUFFIX);
        	String strFileName=sb.toString();
        	strDefaultFileName = new StringBuffer().append(strDefaultPath).append(strFileName).toString();
        	File file = new File(strDefaultFileName);
        	// On a clash, the time stamp is moved back one second (FILE_NAME_OFFSET is 1000 ms)
        	// until a free name is found, so two suggestions in the same second still differ.
        	while(file.exists())
        	{
        		currentDate.setTime(currentDate.getTime()-FILE_NAME_OFFSET);
        		strDate=format.format(currentDate);
        		sb.setLength(0);
        		sb.append(PAGE_ID).append('_').append(strDate).append('.')
                .append(TXT_SUFFIX);
        		strDefaultFileName=new StringBuffer().append(strDefaultPath).append(sb).toString();
        		file = new File(strDefaultFileName);
        	}
            File parentFile = file.getParentFile();
            // A failure to create the folder is only traced; opening the stream below then fails
            // and is traced as well.
            if (!parentFile.exists())
            {
                boolean isSucceed = parentFile.mkdirs();
                if(!isSucceed)
                {
                   DebugTracer.trace(1,
                                      "[MML] OfflineCmdMgr",
                                      "selectAndOpenFile()",
                                      "make dirs failure.");
                }
            }
            try
            {
                // Opening the stream creates the empty suggested file; a null lock is only traced
                // here, since the lock that decides success is taken after the user's choice.
                fileOutputStream = new FileOutputStream(strDefaultFileName);
                fileLock = fileOutputStream.getChannel().tryLock();
                
                
                if (null == fileLock)
                {
                	DebugTracer.trace(3, "OfflineCmdMgr",
                          "selectAndOpenFile()", new StringBuffer()
                                  .append("failed to lock the file: ")
                                  .append(strDefaultFileName).toString());
                }               
            }
            catch (FileNotFoundException e)
            {
                DebugTracer.trace(4, "OfflineCmdMgr",
                        "selectAndOpenFile()", e.toString());
            }
            catch (IOException e)
            {
                DebugTracer.trace(4, "OfflineCmdMgr",
                        "selectAndOpenFile()", e.toString());
            }
        }

        /*
         * Directly return error when strDefaultFileName is null that never
         * should happen.
         */
        if (null == strDefaultFileName)
        {
            DebugTracer.trace(3, "OfflineCmdMgr",
                    "selectAndOpenFile()",
                    "getDefaultOutputPath() return null.");
            return SAVE_CMD_FAIL;
        }
                
        /*
         * Directly return error when defaultFile is null that never
         * should happen.
         */
        final File defaultSelectFile = new File(strDefaultFileName);
        if (null == defaultSelectFile)
        {
        	DebugTracer.trace(3, "OfflineCmdMgr",
                    "selectAndOpenFile()", new StringBuffer().append("create file ").append(strDefaultFileName).append(" error.").toString());
            return SAVE_CMD_FAIL;
        }
        
        // The chooser refuses a selection whose location has 500 MB (524,288,000 bytes) or less
        // free: it shows an error and skips super.approveSelection, so the dialog stays open.
        SaveFileChooser fileChooser = new SaveFileChooser(defaultSelectFile
                .getPath())
        {
            public void approveSelection()
            {
                String strSelectPath = getSelectedFile().getAbsolutePath();
                if (!isFreeDiskSpaceEnough(strSelectPath, LOWEST_DISK_SPACE_SELECT))
                {
                    showErrorMessage(res
                            .getString("LowSpaceToSaveResult500M"));
                    return;
                }
                super.approveSelection();
            }
        };
        
        // The checker compares against the suggested name and sets blAppendSave, which decides
        // below whether the chosen file is appended to or truncated.
        IFileStateChecker fileStateChecker=new AppendFileStateChecker(strDefaultFileName);
        fileChooser.setFileStateChecker(fileStateChecker);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new FileChooserFilter(TXT_SUFFIX,res
                .getString("Text Files")));
        fileChooser.setSelectedFile(defaultSelectFile);
        if (JFileChooser.APPROVE_OPTION == fileChooser
                .showSaveDialog(FrameworkUtilities.getMainFrame()))
        {
            this.strFileName = fileChooser.getSelectedFile().getPath();
            if ((null == strFileName) || (0 == strFileName.length()))
            {
                DebugTracer.trace(3, "OfflineCmdMgr",
                        "selectAndOpenFile()", "strFileName is null.");
                return SAVE_CMD_FAIL;
            }
            
            FileChooserFilter fileChooserFilter =(FileChooserFilter)fileChooser.getFileFilter();
            // The first extension of the active filter is enforced: with txt, "cmds" becomes
            // "cmds.txt", while "CMDS.TXT" is kept because the check ignores case.
            String usedFilter = new StringBuffer().append('.').append(
                    (String)(fileChooserFilter.getAllFilters()).get(0))
                    .toString();
            if(!(strFileName.toLowerCase().endsWith(usedFilter)))
            {
            	strCurentFileName = new StringBuffer().append(
            			strFileName).append(usedFilter).toString();
            	strFileName=strCurentFileName;
            }
            else
            	strCurentFileName=strFileName;            

                        

            currentFile = new File(strCurentFileName);
            try
            {
                // openFileStream first closes the suggested file's stream and lock, then reopens
                // the chosen file in append mode when blAppendSave is true. The size read
                // afterwards is the existing length when appending, and 0 after truncation.
                fileOutputStream = openFileStream(blAppendSave);
                lFileCurrentSize = currentFile.length();
            	
                // A suggested file left empty because the user picked another name is deleted; a
                // failed delete is only traced.
                if(!strFileName.equals(strDefaultFileName))
                {
                    long len=defaultSelectFile.length();
                    if(0 == len)
                    {
                        if (!defaultSelectFile.delete())
                        {
                            DebugTracer.trace(3, "OfflineCmdMgr",
                                    "selectAndOpenFile()", new StringBuffer().append("failed to delete default file: ").append(defaultSelectFile.getAbsolutePath()).toString());                            
                        }
                    }
                }
                
            }
            catch (IOException e)
            {
                DebugTracer.trace(4, "OfflineCmdMgr",
                        "selectAndOpenFile()", new StringBuffer().append(
                                "openFileStream error:").append(e.getMessage())
                                .toString());
                closeFile();
                return SAVE_CMD_FAIL;
            }

            if (null != fileOutputStream)
            {
            	try
            	{
            		// Success requires an exclusive lock on the chosen file; if another process
            		// holds it, tryLock gives null and the save fails.
            		fileLock = fileOutputStream.getChannel().tryLock();
            	}
            	catch (IOException e)
            	{
            		 DebugTracer.trace(4, "OfflineCmdMgr",
                             "selectAndOpenFile()", e.toString());
            	}
            	
            	if (null == fileLock)
            	{
            	       DebugTracer.trace(3,
	                               "OfflineCmdMgr",
	                               "selectAndOpenFile()",
	                               "fileOutputStream is null.");
	                       return SAVE_CMD_FAIL;
            	}
            	else
            	{
            		return SAVE_CMD_SUCCESS;
            	}
            }
            else
            {
                DebugTracer.trace(3, "OfflineCmdMgr",
                        "selectAndOpenFile()", "fileOutputStream is null.");
                return SAVE_CMD_FAIL;
            }
        }
        else
        {
            // On cancel before any file was chosen, the suggested file's lock and stream are
            // released and the file is deleted. When a file is already in use, nothing is closed
            // and writing continues to it.
            if (null == strFileName)
            {
                try
                {
                    if (null != fileLock)
                    {
                        fileLock.release();
                        fileLock = null;
                    }

                    if (null != fileOutputStream)
                    {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        fileOutputStream = null;
                    }
                }
                catch(IOException e)
                {
                    DebugTracer.trace(4, "OfflineCmdMgr",
                        "selectAndOpenFile()",
                        new StringBuffer().append("failed to close the file: ")
                        .append(e.toString()).toString());
                }
            }

            if ((null == strFileName) && (null != defaultSelectFile))
            {
                if(!defaultSelectFile.delete())
                {
                    DebugTracer.trace(3, "OfflineCmdMgr",
                        "selectAndOpenFile()",
                        new StringBuffer().append("failed to delete the file: ")
                        .append(defaultSelectFile.getAbsolutePath()).toString());
                }
            }

            return SAVE_CMD_CANCEL;
        }
    }

    /**
     * Method to open file stream.
     * 
     * @return FileOutputStream type object,used to write command to file
     */
    private FileOutputStream openFileStream(boolean blOverWrite)
            throws IOException
    {
        // Returns null when no current file is set, which the caller treats as failure.
        if (null == currentFile) // impossible
        {
            return null;
        }
                    
        try
        {
            // The previous lock and stream are released first so the same file can be reopened in
            // another mode; errors here are traced and do not stop the reopen.
            if (null != fileLock)
            {
                 fileLock.release();
                 fileLock = null;
            }

            if (null != fileOutputStream)
            {
                fileOutputStream.flush();
                fileOutputStream.close();                
                fileOutputStream = null;
            }
        }
        catch(IOException e)
        {
            DebugTracer.trace(3,
                              "OfflineCmdMgr",
                              "openFileStream()",
                              new StringBuffer().append(
                                 "release old file faild.")
                                 .append(e.toString()).toString());
        }
        
        
        // The flag is FileOutputStream's append argument: true keeps the existing content and
        // writes after it, false truncates the file.
        return new FileOutputStream(currentFile,blOverWrite);
    }

    /**
     * Method to change output file.
     */
    private void changeFile()throws IOException
    {
        // Numbered files are derived from the file the user chose, not the current one. For
        // "C:\out\cmds.txt" with iFileNo 0, the first rollover tries "C:\out\cmds_1.txt", then _2,
        // _3 and so on, skipping any that already exist.
        int idx = strFileName.lastIndexOf(".");
        if (0 > idx) //impossible
        {
            return;
        }
        
        // iFileNo persists across rollovers, so each search starts after the last number used.
        iFileNo++;

        StringBuffer fileName = new StringBuffer();
        String strTempFileName = strFileName.substring(0, idx);
        File tempFile = null;
        do
        {
            fileName.append(strTempFileName).append('_').append(iFileNo)
                    .append('.').append(TXT_SUFFIX);
            tempFile = new File(fileName.toString());
            if (!tempFile.exists())
            {
                break;
            }
            iFileNo++;
            fileName.setLength(0);
        }
        while (true);

        // The old stream is closed before the new file is opened; the new file did not exist a
        // moment earlier, so the size read below is normally 0.
        if (null != fileOutputStream)
        {
            fileOutputStream.flush();
            fileOutputStream.close();         
            fileOutputStream = null;
        }

        strCurentFileName = fileName.toString();
        currentFile = new File(strCurentFileName);
        fileOutputStream = new FileOutputStream(currentFile);

        if (null != fileOutputStream)
        {
            fileLock = fileOutputStream.getChannel().tryLock();
        }
        lFileCurrentSize = currentFile.length();
        return;
    }

    /**
     * Method to show the erro message to user.
     * 
     * @param strMsg
     *            String type object, which represents error message to be
     *            showed
     */
    private void showErrorMessage(final String strMsg)
    {
        // On the event dispatch thread the dialog is shown directly; from any other thread it is
        // queued with invokeLater, so the caller returns without waiting for the user.
        if (SwingUtilities.isEventDispatchThread())
        {
            OptionPane.showMessageDialog(FrameworkUtilities
                    .getMainFrame(), strMsg);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    OptionPane.showMessageDialog(FrameworkUtilities
                            .getMainFrame(), strMsg);
                }
            });
        }
    }

    /**
     * Method to clear the resources,and shold be call on logoff.
     */
    public void destroy()
    {
    	// After closing, the name fields are cleared so the next saveCmd prompts for a file, and
    	// the rollover number starts over; strDefaultSaveFilePath and blAppendSave keep their
    	// values.
    	closeFile();

        strFileName = null;
        currentFile = null;
        strCurentFileName = null;
        iFileNo = 0;
    }

    /**
     * Method to close the output stream.
     */
    private void closeFile()
    {
        // The lock is released before the stream is flushed and closed; any IOException is traced,
        // and the stream reference is dropped regardless.
        if (null != fileOutputStream)
        {
            try
            {
                if (null != fileLock)
                {
                    fileLock.release();
                }
                fileOutputStream.flush();                
                fileOutputStream.close();
            }
            catch (IOException e)
            {
                DebugTracer.trace(3, "OfflineCmdMgr",
                        "destroy()", new StringBuffer().append(
                                "close file error:").append(e.getMessage())
                                .toString());
            }
            fileOutputStream = null;
        }
    }

    /**
     * Decides, inside the save dialog, whether a chosen path may be used and whether it is
     * appended to, recording the choice in the outer blAppendSave.
     */
    private final class AppendFileStateChecker implements IFileStateChecker
    {
        private String strOriginalFileName = null;
        
        private AppendFileStateChecker(String strDefaultFileName)
        {
            strOriginalFileName =strDefaultFileName;
        }
        // returns 1 to cancel the save, 2 to accept it
        public int checkFileState(String strFilePath)
        {            
            // The shared FileStateChecker gets the first say; its result of 1 cancels without
            // further questions.
            FileStateChecker checker=new FileStateChecker(FrameworkUtilities.getMainFrame(),new File(strOriginalFileName));
            int iReturn=checker.checkFileState(strFilePath);
            if(1==iReturn)
            {
               return iReturn;
            }
            else if(strOriginalFileName.equals(strFilePath))
            {
                // Choosing the suggested path itself, either the new time-stamped file or the file
                // currently in use, always means append without asking.
                blAppendSave=true;
                return 2;
            }
            else
            {
                // For any other path the user picks overwrite, append or cancel; cancel is the
                // default button, and closing the dialog (a null value) also cancels.
                String strOverwrite=res.getString("OverWriteSave");
                String strAppend=res.getString("AppendSave");
                String StrCancel=res.getString("CancelSave");
                String[] strButtons={strOverwrite,strAppend,StrCancel};
                OptionPane optionPanel=new OptionPane(res.getString("OverwriteAppendSelect"),3,1,null,strButtons,strButtons[strButtons.length-1]);
                JDialog dialog=optionPanel.createDialog(FrameworkUtilities.getMainFrame(),res
                        .getString("ConfirmationTitle"));
                dialog.show();

                Object selectedValue = optionPanel
                    .getValue();
                if (null == selectedValue)
                {
                                return 1;
                }                        
                if (selectedValue.equals(strOverwrite))
                {
                    blAppendSave=false;
                    return 2;
                }
                else if(selectedValue.equals(strAppend))
                {
                    blAppendSave=true;
                    return 2;
                }
                else
                {
                    return 1;
                 }
            }
        }
         
    }
        
    /**
     * Method to check the bound of LowSpaceSelect.
     * 
     * @return boolean,true if the bound ok,or false
     */
    private boolean isFreeDiskSpaceEnough(String strFileNameToCheck, long lMinSize)
    {        
        // A null path counts as not enough space.
        if(null == strFileNameToCheck)
        {
        	DebugTracer.trace(3,
                    "SaveCmdResultImp",
                    "isFreeDiskSpaceEnough()",
                    "strFileNameToCheck is null");
            return false;
        }            

        long lDiskFreeSpc =
            cmdManager
            .getDiskHandler().getReservedDiskSpace(strFileNameToCheck);

        // The limit is strict: free space equal to lMinSize is treated as too little.
        return lMinSize < lDiskFreeSpc;
    }
    /**
     * Method to set default save file name.
    **/
    public void setDefaultSaveFilePath(String strPath)
    {
        // Takes effect at the next prompt that has no current file to suggest.
        this.strDefaultSaveFilePath = strPath;
    }
    }
