package om.extern.common.util;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.IFileStateChecker;
import com.huawei.iview.util.OptionPane;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ResourceBundle;

/**
 * Checks whether a file, or a numbered series of files, is locked by another process, and tells
 * the user through a dialog on comp. The constructor sets the mode: a File selects single-file
 * mode, and a name selects series mode.
 */
public class FileStateChecker implements IFileStateChecker
{
//	 the strings that will be used for inner use
    ResourceBundle res = ResourceBundle.getBundle("om.extern.common.util.Res");
	//the Componet parent who calls this
	private Component comp = null;
	// the spcified check mode
	private File file = null;

	// the file name  be set by Constructor used to construct FileStateChecker
	private String strSrcFileName = null;
	//the file name of the log file
	private String strLastFileName = null;

	/** the seperator used in a series of file name to construct one more File
	 * object to concat the file name*/
	private char chConcat = '_';

	/** the flag identify whether the function throw an exception*/
	private boolean blExceptionOccured = false;

	public FileStateChecker()
	{
	}
	/**
	 * to construct a FileStateChecker to check the state of a special File
	 * @param comp	the Component user to pop up dialog
	 * @param file	the specialized file to be checked
	 */
	public FileStateChecker(Component comp, File file)
	{
		this.comp = comp;
		this.file = file;
	}
	/**
	 * Constructor of FileStateChecker to check file's state
	 * the method checkFileState(String strFileName) will do its checking
     * according the parameter when constructor is called.
	 * @param comp	user to popup dialog
	 * @param file	specified file to be checked
	 * @param strLastFileName the log file name of file to be checked
	 */
	public FileStateChecker(Component comp, File file, String strLastFileName)
	{
		this.comp = comp;
		this.file = file;
		this.strLastFileName = strLastFileName;
	}
	/**
	 * Constructor of FileStateChecker to check file's state
	 * the method checkFileState(String strFileName) will do its checking
     * according the parameter when constructor is called.
	 * @param comp User for popup dialog
	 * @param strFileName File Name to be checked
	 * @param chConcat the seperator used to construct series of filename
	 */
	public FileStateChecker(Component comp, String strFileName, char chConcat)
	{
		this.comp = comp;
		strSrcFileName = strFileName;
		this.chConcat = chConcat;
	}
	/**
	 * Constructor of FileStateChecker to check file's state
	 * the method checkFileState(String strFileName) will do its checking
     * according the parameter when constructor is called.
	 * @param comp	user for popup dialog
	 * @param strFileName	the specialized series of files which relate this
	 * file to be checked
	 * can be null
	 * @param strLastFileName the log file name of file to be checked
	 * @param chConcat the seperator used to construct series of filename
	 */
	public FileStateChecker(Component comp, String strFileName, String strLastFileName, char chConcat)
	{
		this.comp = comp;
		strSrcFileName = strFileName;
		this.strLastFileName = strLastFileName;
		this.chConcat = chConcat;
	}

	/**
	 * used to check the given file's state,using object's fields with its
	 * checking file
     * the object is constructed by one of following four methods :
     *
     * FileStateChecker(Component comp, File file)
     * FileStateChecker(Component comp, File file, String strLastFileName)
     * FileStateChecker(Component comp, String strFileName, char chConcat)
     * FileStateChecker(Component comp, String strFileName, String
     * strLastFileName, char chConcat)
	 *
	 * @param strFileName the specialized series of files which relate this file
	 * to be checked
	 * @return possible result is:
	 * return 1
     * if the File is locked or the checker mode is unknown
	 * return 2
     * if the file is the source file or the log file
	 * return 0
     * if the file is neither locked nor a log file
	 */
	public int checkFileState(String strFileName)
	{
		// Returns 2 for the source or log file itself, 1 for a locked file or an unknown mode, and
		// 0 otherwise. The source and log files are never probed for a lock.
		File selectFile = new File(strFileName);
		File lastFile = null;
        int iReturn = 0;
		if (null != strLastFileName)
		{
			lastFile = new File(strLastFileName);
		}
		// Exactly one of file and strSrcFileName must be set. If both are set, or neither is, the
		// call falls into the unknown-mode branch and returns 1.
		if (null != file && null == strSrcFileName)	// single file
		{
        	// same as the checked file
            if (selectFile.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath()))
            {
                iReturn = 2;
            } // same as the log file
            else if (null != lastFile && lastFile.getAbsolutePath().equalsIgnoreCase(selectFile.getAbsolutePath()))
            {
                iReturn = 2;
            }
            else if (isFileLocked(comp, selectFile))
            {
                iReturn = 1;
            }
		}
		else if (null != strSrcFileName && null == file)	// series locker mode
		{

			File srcFile = new File(strSrcFileName);

			if (selectFile.getAbsolutePath().equalsIgnoreCase(srcFile.getAbsolutePath()))
			{
                iReturn = 2;
			}
			else if (null != lastFile && lastFile.getAbsolutePath().equalsIgnoreCase(selectFile.getAbsolutePath()))
			{
                iReturn = 2;
			}
			else
			{
                // This checks the series built from the selected name, not from strSrcFileName.
                if (isFileSeriesLocked(comp, strFileName, chConcat))
				{
                    iReturn = 1;
				}
			}
		}
		else	// unknown checker mode
		{
			DebugTracer.trace(3, this.getClass().getName(), "checkFileState(String strFileName)", "unknown cheker mode!");
			return 1;
		}

		return iReturn;
	}

	/**
	 * check if a File is locked!
	 *
	 * @param strFileName String
	 * @return boolean
	 */
	public boolean isFileLocked(String strFileName) throws IOException

	{
		// A missing name counts as not locked and does not touch blExceptionOccured.
		if ((null == strFileName) || (0 == strFileName.length()))
		{
			DebugTracer.trace(3, this.getClass().getName(), "isFileLocked(String strFileName)", "strFileName is null or length is 0.");
			return false;
		}
		File file = new File(strFileName);
		if (!file.exists())
		{
			DebugTracer.trace(1, this.getClass().getName(), "isFileLocked(String strFileName)", "file does not exists, return false.");
			return false;
		}

		FileOutputStream fileOutputStream = null;
		FileChannel fileChannel = null;

		try
		{
			// Append mode opens the file without truncating it. Write access is needed because the
			// probe takes an exclusive lock.
			fileOutputStream = new FileOutputStream(file, true);
		}
		catch (FileNotFoundException ex)
		{
			// In this overload, a file that cannot be opened for writing reaches the caller as an
			// IOException instead of counting as locked.
			throw new IOException(ex.getMessage());
		}

		try
		{
			fileChannel = fileOutputStream.getChannel();
			// tryLock returns null when another process holds the lock. A lock held by this same
			// JVM raises OverlappingFileLockException instead, which is not caught. A granted lock
			// is released at once, so the probe leaves nothing held.
			FileLock fileLock = fileChannel.tryLock();

			if (null == fileLock)
			{
				DebugTracer.trace(0, this.getClass().getName(), "isFileLocked(String strFileName)", "file locked: " + strFileName);
				return true;
			}
			else
			{
				fileLock.release();
				return false;
			}
		}
		catch (IOException e)
		{
			// Any I/O failure while locking is reported as locked.
			DebugTracer.trace(4, this.getClass().getName(), "isFileLocked(String strFileName)", e.toString());
			return true;
		}
		finally
		{
			try
			{
				if (null != fileOutputStream)
				{
					// Closing the stream also closes its channel.
					fileOutputStream.close();
				}
			}
			catch (IOException e)
			{
				DebugTracer.trace(4, this.getClass().getName(), "isFileLocked(String strFileName)",
						"exception occured while close fileChannel & fileOutputStream: " + e.toString());
			}
			file = null;
			fileChannel = null;
			fileOutputStream = null;
		}
	}

	/**
	 * check if a File is locked!
	 *
	 * @param file File
	 * @return boolean
	 */
	public boolean isFileLocked(File file)
	{
		// A null file sets the flag but returns false, so the Component overload shows no dialog.
		if (null == file)
		{
			DebugTracer.trace(3, this.getClass().getName(), "isFileLocked(File file)", "file is null");
			blExceptionOccured = true;
			return false;
		}
		if (!file.exists())
		{
			DebugTracer.trace(1, this.getClass().getName(), "isFileLocked(File file)", "file does not exists, return false.");
			return false;
		}

		FileOutputStream fileOutputStream = null;
		FileChannel fileChannel = null;

		try
		{
			// Unlike the String overload, failing to open the file here counts as locked and sets
			// blExceptionOccured. The dialog then shows the checking error instead of the locked
			// message.
			fileOutputStream = new FileOutputStream(file, true);
			fileChannel = fileOutputStream.getChannel();
			FileLock fileLock = fileChannel.tryLock();

			if (null == fileLock)
			{
				DebugTracer.trace(0, this.getClass().getName(), "isFileLocked(File file)", "file locked: " + file.getAbsolutePath());
				return true;
			}
			else
			{
				fileLock.release();
				return false;
			}
		}
		catch (FileNotFoundException e)
		{
			DebugTracer.trace(4, this.getClass().getName(), "isFileLocked(File file)", e.toString());
			blExceptionOccured = true;
			return true;
		}
		catch (IOException e)
		{
			DebugTracer.trace(4, this.getClass().getName(), "isFileLocked(File file)", e.toString());
			blExceptionOccured = true;
			return true;
		}
		finally
		{
			try
			{
				if (null != fileOutputStream)
				{
					fileOutputStream.close();
				}
			}
			catch (IOException e)
			{
				DebugTracer.trace(4, this.getClass().getName(), "isFileLocked(File file)",
						"exception occured while close fileChannel & fileOutputStream: " + e.toString());
			}
			fileChannel = null;
			fileOutputStream = null;
		}
	}

	/**
	 * check if a File is locked!
	 *
	 * @param comp Component
	 * @param file File
	 * @return boolean
	 */
	public boolean isFileLocked(Component comp, File file)
	{
		// The flag is reset first because the inner call only ever sets it; a stale true would
		// select the wrong dialog. A dialog appears only when the result is true.
		blExceptionOccured = false;

        if (isFileLocked(file))
		{
			if (blExceptionOccured)
			{
				OptionPane.showMessageDialog(comp, res.getString("checkingFileException"));
			}
			else
			{
                OptionPane.showMessageDialog(comp, res.getString("singalFileLocked"));
			}
			return true;
		}
		return false;
	}

	/**
	 * check if a series of File (which are related to this file) is locked!
	 *
	 * @param strFileName String
	 * @param chConcat char
	 * @return boolean
	 */
	public boolean isFileSeriesLocked(String strFileName, char chConcat)
	{
		// Starting at -1 makes the first pass (0) check strFileName itself; later passes check
		// body + chConcat + n + suffix. For "log.txt" with '_' this is log.txt, log_1.txt,
		// log_2.txt and so on. The loop stops at the first missing file (false) or the first
		// locked one (true).
		int iFileCount = -1;
		File file = null;
		String strFileNameBody = null;
		String strFileNameSuffix = null;

		// An empty name sets the flag but returns false, so no dialog follows.
		if ((null == strFileName) || ("".equals(strFileName)))
		{
			DebugTracer.trace(3, this.getClass().getName(),
					"isFileSeriesLocked (String strFileName, char chConcat)", "invalid strFileName: " + strFileName);
			blExceptionOccured = true;
			return false;
		}

		// A name without '.' uses the whole name as body and an empty suffix. The suffix keeps
		// the dot.
		int iDot = strFileName.lastIndexOf(".");
		strFileNameBody = (iDot < 0) ? strFileName : strFileName.substring(0, iDot);
		strFileNameSuffix = (iDot < 0) ? "" : strFileName.substring(iDot);

		// (char) 0 means no separator was given; the overloads without chConcat pass it to get
		// '_'.
		if ((char) 0 == chConcat)
		{
			DebugTracer.trace(1, this.getClass().getName(),
					"isFileSeriesLocked (String strFileName, char chConcat)", "invalid chConcat, use default \"_\"");
			chConcat = '_';
		}

		while (true)
		{
			if (0 < ++iFileCount)
			{
                file = new File(strFileNameBody + chConcat + iFileCount + strFileNameSuffix);

				if (!file.exists())
				{
					DebugTracer.trace(1, this.getClass().getName(),
							"isFileSeriesLocked (String strFileName, char chConcat)", "file does not exists, return false.");
				  return false;
				}

				if (isFileLocked(file))
				{
					return true;
				}
			}
			else
			{
				file = new File(strFileName);

				if (!file.exists())
				{
					DebugTracer.trace(1, this.getClass().getName(),
							"isFileSeriesLocked (String strFileName, char chConcat)", "file does not exists, return false: " + strFileName);
					return false;
				}

				if (isFileLocked(file))
				{
					return true;
				}
			} // if, if (0 < ++iFileCount)
		} // while, while (true)
	}

	/**
	 * check if a series of File (which are related to this file) is locked!
	 *
	 * @param strFileName String
	 * @return boolean
	 */
	public boolean isFileSeriesLocked(String strFileName)
	{
		return isFileSeriesLocked(strFileName, (char) 0);
	}

	/**
	 * check if a series of File (which are related to this file) is locked!
	 *
	 * @param comp Component
	 * @param strFileName String
	 * @param chConcat char
	 * @return boolean
	 */
	public boolean isFileSeriesLocked(Component comp, String strFileName, char chConcat)
	{
		blExceptionOccured = false;

        if (isFileSeriesLocked(strFileName, chConcat))
		{
			if (blExceptionOccured)
			{
				OptionPane.showMessageDialog(comp, res.getString("checkingFileException"));
			}
			else
			{
                OptionPane.showMessageDialog(comp, res.getString("fileSeriesLocked"));
			}
			return true;
		}
		return false;
	}

	/**
	 * check if a series of File (which are related to this file) is locked!
	 *
	 * @param comp Component
	 * @param strFileName String
	 * @return boolean
	 */
	public boolean isFileSeriesLocked(Component comp, String strFileName)
	{
		return isFileSeriesLocked(comp, strFileName, (char) 0);
	}
}
