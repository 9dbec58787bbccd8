/*
 * Keeps remembered folder paths per key in two property sets: values loaded from and written to
 * disk, and pending changes not yet merged. Lookups read pending changes first. The three-argument
 * constructor, when saving is on, builds a per-user file path and loads it on a background thread.
 * saveToFile waits for that load, drops keys marked as not to be saved, merges changed values, and
 * rewrites the whole file on another thread under a JVM-wide monitor and a file lock. The
 * no-argument constructor leaves saving off, so data then lives only in memory.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.util.DebugTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * 
 * History file operation class
 * 
 */
public class HistoryFile implements IHistoryFile
{
	/**
	 * Resolved once, from the working directory at class load: a working directory of "/opt/app"
	 * gives "/opt/app/style/usersettings/".
	 */
	private static final String HISTORYFOLDERPATH =  
		new StringBuffer()
		    .append(System.getProperty("user.dir"))
		    .append(File.separatorChar)
		    .append("style")
		    .append(File.separatorChar)
		    .append("usersettings")
		    .append(File.separatorChar).toString();
	private static final String HISTORYFILENAME = "historyPath.properties";
	
	/**
	 * Holds what was read from disk plus merged changes, and is the set written out. Pending
	 * changes live in currentChangeData until the next save, and keys registered through
	 * setIsSaveToFile(key, false) live in notSaveKeysData.
	 */
	private Properties filePathsData = new Properties(); // history file data
	                                                     // buffering
	
	private Properties currentChangeData = new Properties(); // Need to
	                                                         // preservation
	                                                         // data
	
	private Hashtable notSaveKeysData = new Hashtable(3);
	
	/**
	 * Becomes true only after initParams accepts a non-blank user name and id.
	 */
	private boolean isSaveByFile = false;
	
	private String userHistoryPath = null; // user histroy file path
	
	private String userName = null;
	
	private String strNeIp = null;

	/**
	 * Kept so that saveToFile can join the load before merging, and so that late-loaded values
	 * cannot overwrite a fresh merge.
	 */
	private Thread loadThread = null;

	/**
	 * Constructor
	 */
	public HistoryFile()
	{
	}

	/**
	 * Constructor 
	 * @param userName user name
	 * @param strNeIp IP
	 * @param isSaveByFile  is save by file
	 */
	public HistoryFile(String userName, String strNeIp, boolean isSaveByFile)
	{
		StringBuffer strSb = new StringBuffer();
        strSb.append("username=").append(userName)
            .append(",strNeIp=").append(strNeIp)
            .append(",isSaveByFile=").append(isSaveByFile);
        
        DebugTracer.trace(1, "HistoryFile","Constructor", strSb.toString());
		// check parameters
		if (!initParams(userName, strNeIp, isSaveByFile))
			return;

		strSb.setLength(0);
		// With user "admin" and id "ne1" this gives
		// "/opt/app/style/usersettings/ne1_admin/historyPath.properties".
		userHistoryPath = strSb.append(HISTORYFOLDERPATH)
		    .append(this.strNeIp)
		    .append('_').append(this.userName)
		    .append(File.separatorChar)
		    .append(HISTORYFILENAME).toString();
		
		strSb.setLength(0);
		strSb.append("isSaveByFile=")
		    .append(this.isSaveByFile)
		    .append(",filePath=").append(userHistoryPath);
        DebugTracer.trace(1, "HistoryFile", "Constructor", strSb.toString());
		
		// load saved data from file
		if (this.isSaveByFile)
		{
			loadFileData(new File(userHistoryPath));
		}
	}

	private boolean initParams(String userName, String strNeIp,
			boolean isSaveByFile)
	{
		// With saving off, the name and id fields stay null, so getId returns null and
		// HistoryFileManager.addHistoryFile will not register this instance.
		if (!isSaveByFile)
		{
			return true;
		}

		// Returning false here makes the constructor stop before the path is built, so saving
		// stays off.
		if (userName == null || userName.trim().length() == 0)
		{
			DebugTracer.trace(1, "HistoryFile",
					"checkParams", "userName is null.");
			return false;
		}

		if (strNeIp == null || strNeIp.trim().length() == 0)
		{
			DebugTracer.trace(1, "HistoryFile",
					"checkParams", "keyPrifix is null.");
			return false;
		}

		this.userName = userName.trim();
		this.strNeIp = strNeIp.trim();
		this.isSaveByFile = true;
		return true;
	}
	
	/**
	 * Appends the platform separator when missing: "C:\\data" becomes "C:\\data\\"; null is
	 * returned as is.
	 */
	private String getSeparatorFilePath(String path)
	{
		if (path != null && !path.endsWith(File.separator))
		{
			path = new StringBuffer().append(path).append(File.separator).toString();
		}

		return path;
	}

	/**
	 * load file data to set filePathsData property
	 */
	private synchronized void loadFileData(final File file)
	{
		if (file == null)
		{
			DebugTracer.trace(1, "HistoryFile",
					"loadFileData(File)", "the parameter file is null.");
			return;
		}

		// A missing file is normal for a first use; the data stays empty and the folder is created
		// on the first real save.
		if (!(file.exists() && file.isFile()))
		{
			DebugTracer.trace(
					1,
					"HistoryFile",
					"loadFileData(File)",
					new StringBuffer().append("file[")
					    .append(file.getAbsolutePath()).append("]")
					    .append(" is invilid.").toString());
			return;
		}

		// The constructor returns before this thread has read anything, so getFolderPath may miss
		// stored values for a short time; only saveToFile waits for it.
		Thread td = new Thread("TH_HistoryFile_LoadFile")
		{
			public void run()
			{
				InputStream in = null;

				try
				{
					DebugTracer.trace(1,
							"HistoryFile",
							"readFile(File)", 
							new StringBuffer().append("load file[")
							    .append(file.getAbsolutePath()).append("]")
							    .toString());
					in = new FileInputStream(file);
					filePathsData.load(in);
					// Replaces the stored path with its absolute form, which is the path later
					// saves write to.
					userHistoryPath = file.getAbsolutePath();
					DebugTracer.trace(1,
							"HistoryFile", 
							"readFile(File)", 
							"successfully load file");
				}
				catch (IOException e)
				{
					DebugTracer.trace(e);
				}
				finally
				{
					if (in != null)
					{
						try
						{
							in.close();
						}
						catch (IOException e)
						{
							DebugTracer.trace(e);
						}

						in = null;
					}
				}
			}
		};

		loadThread = td;
		td.start();
	}

	
	public void setIsSaveToFile(String strKey, boolean b)
	{
		if (!b)
		{
			// Such keys are removed from both property sets at the next save that goes ahead, so
			// they disappear from memory too, not only from disk.
			this.notSaveKeysData.put(strKey, Boolean.FALSE);
		}
		else
		{
			if(this.notSaveKeysData.containsKey(strKey))
			{
				this.notSaveKeysData.remove(strKey);
			}
		}
	}

	
	public void addFolderPath(String strKey, String folderPath)
	{
		// Null or blank keys and paths are ignored, so nothing empty is ever stored.
		if (strKey == null || folderPath == null
				|| strKey.trim().length() == 0
				|| folderPath.trim().length() == 0)
		{
			DebugTracer.trace(1, "HistoryFile",
					"addFolderPath", "invalid parameters.");
			return;
		}

		DebugTracer.trace(1, "HistoryFile",
				"addFolderPath", 
				new StringBuffer().append("strKey=").append(strKey)
				    .append(", folderPath=").append(folderPath).toString());

		// The value is trimmed and given a trailing separator before being stored as a pending
		// change.
		folderPath = getSeparatorFilePath(folderPath.trim());
		currentChangeData.setProperty(strKey, folderPath);
	}

	
	public String getFolderPath(String strKey)
	{
		if (strKey == null || strKey.length() == 0)
		{
			DebugTracer.trace(0, "HistoryFile",
					"getUserFilePath", "key is null.");
			return null;
		}

		DebugTracer.trace(0, "HistoryFile",
				"getUserFilePath", new StringBuffer().append("key=")
				    .append(strKey).toString());

		// A pending change wins over the loaded value; either one comes back with a trailing
		// separator.
		String filePath = currentChangeData.getProperty(strKey);

		if (filePath != null)
		{
			return getSeparatorFilePath(filePath);
		}

		filePath = filePathsData.getProperty(strKey);

		if (filePath != null)
		{
			return getSeparatorFilePath(filePath);
		}

		return null;

	}

	
	public synchronized void saveToFile()
	{

		// Nothing happens without saving on or without pending changes; in that case keys marked
		// as not to be saved are not purged either.
		if (isSaveByFile && !currentChangeData.isEmpty())
		{
			if (userHistoryPath == null)
			{
				DebugTracer.trace(
						1,
						"HistoryFile",
						"saveToFile",
						"userHistoryPath is null. can't save to file.");
				return;
			}

			if (loadThread != null)
			{
				try
				{
					loadThread.join();
				}
				catch (InterruptedException e)
				{
					// The interrupt flag is restored, and the save is abandoned with pending
					// changes left in place.
					Thread.currentThread().interrupt();
					return;
				}
			}

			// delete no saving object
			if (!notSaveKeysData.isEmpty())
			{
				// Applied before the merge, so a key marked as not to be saved can never reach the
				// file even if it was just changed.
				Iterator it = notSaveKeysData.keySet().iterator();
				Object key = null;

				while (it.hasNext())
				{
					key = it.next();

					if (currentChangeData.containsKey(key))
					{
						currentChangeData.remove(key);
					}

					if (filePathsData.containsKey(key))
					{
						filePathsData.remove(key);
					}
				}
			}

			// check is save to file
			boolean isNeedSave = false;
			Iterator it = currentChangeData.keySet().iterator();
			String obj = null;
			String value = null;

			while (it.hasNext())
			{
				obj = (String) it.next();
				value = currentChangeData.getProperty(obj);

				// Only values that differ count: pending "/a/" over a stored "/a/" is not written,
				// while "/b/" over "/a/" updates the set and triggers a write.
				if (!value.equals(filePathsData.getProperty(obj)))
				{
					isNeedSave = true;
					filePathsData.setProperty(obj, value);
				}
			}

			// Pending changes are cleared even when no write follows, because they are now part of
			// filePathsData.
			currentChangeData.clear();

			if (!isNeedSave)
			{
				DebugTracer.trace(1, "HistoryFile",
						"saveToFile", "need not to save file.");
				return;
			}

			// The monitor on the class orders writes from all instances in this JVM, and the
			// channel lock guards against other processes writing the same file.
			Thread td = new Thread("TH_HistoryFile_SaveFile")
			{
				public void run()
				{
					synchronized (HistoryFile.class)
					{
					FileOutputStream out = null;
					FileLock lock = null;
					try
					{
						DebugTracer
								.trace(1, "HistoryFile",
										"saveToFile",
										new StringBuffer().append("filePath[")
										    .append(userHistoryPath)
										    .append("]").toString());

						File f = new File(userHistoryPath);

						if (!f.exists())
						{
							// Creates the folder named after the id and user on the first save.
							f.getParentFile().mkdirs();
							f.createNewFile();
						}

						// Append mode keeps the stream from emptying the file on open.
						out = new FileOutputStream(f, true);
						// lock waits until the file is free, and the file is emptied only once
						// locked. The whole property set is rewritten each time.
						lock = out.getChannel().lock();
						out.getChannel().truncate(0);
						filePathsData.store(out, null);
						lock.release();
						lock = null;
						out.close();
						out = null;

						DebugTracer.trace(1,
								"HistoryFile", "saveToFile",
								"successfully save to file.");
					}
					catch (FileNotFoundException fe)
					{
						DebugTracer.trace(fe);
					}
					catch (IOException e)
					{
						DebugTracer.trace(e);
					}
					finally
					{
						if (lock != null && lock.isValid())
						{
							try
							{
								lock.release();
							}
							catch (IOException e)
							{
								DebugTracer.trace(e);
							}
							lock = null;
						}

						if (out != null)
						{
							try
							{
								out.close();
							}
							catch (IOException e)
							{
								DebugTracer.trace(e);
							}
							out = null;
						}
					}
					}
				}
			};
			td.start();
		}
		else
		{
			DebugTracer.trace(1, "HistoryFile",
					"saveToFile", new StringBuffer().append("isSaveByFile=")
					    .append(isSaveByFile).append(", currentChangeData.size=")
					    .append(currentChangeData.size()).toString());
		}
	}

	public void removeFolderPath(String strKey)
	{
		if (strKey == null)
		{
			DebugTracer.trace(1, "HistoryFile",
					"removeFolderPath", "strKey is null.");
			return;
		}

		DebugTracer.trace(1, "HistoryFile",
				"removeFolderPath", 
				new StringBuffer().append("strKey=").append(strKey).toString());
		
		// Only a pending change is dropped; a value loaded from the file for the same key is still
		// returned by getFolderPath.
		currentChangeData.remove(strKey);
	}
	
	public String getId()
	{
		// The trimmed id doubles as the key under which HistoryFileManager registers this
		// instance.
		return strNeIp;
	}
}
