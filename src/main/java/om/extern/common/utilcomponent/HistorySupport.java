/*
 * Remembers one usage key and one history file id, and forwards path reads, writes and removals to
 * the store HistoryFileManager gives for that id. The store is looked up again on each call, so
 * one registered after setUsageHistoryKey is still found, and a null or unknown id uses the
 * manager's shared in-memory store.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.util.DebugTracer;

/**
 * 历史记录支持类 可以用于私有文件的历史路径保存， 用户需要指定要保存路径的目录的get表达式，即key
 * 
 */

public class HistorySupport
{
	private Object source = null;

	private String currentKey = null;
	
	private String currentNeIp = null;
	
	
	/**
	 * 
	 * @param source
	 *            source
	 */
	public HistorySupport(Object source)
	{
		if (null == source)
		{
			DebugTracer
					.trace(0,
							"HistorySupport",
							"HistorySupport",
							"null == source");
		}
		this.source = source;
	}

	/**
	 * 添加一条路径信息
	 * 
	 * @param path
	 *            path
	 * @param key
	 *            key
	 */
	public void addPath(String key, String path)
	{
		if (null == key || null == path)
		{
			DebugTracer.trace(0, "HistorySupport",
					"HistorySupport", "null == key || null == path");
		}

		
		// A null key or path is only traced here; HistoryFile.addFolderPath then ignores it.
		HistoryFileManager.getHistoryFile(currentNeIp).addFolderPath(key, path);
	}

	/**
	 * 删除一条路径信息
	 * 
	 * @param key
	 *            key
	 */
	public void removePath(String key)
	{
		if (null == key)
		{
			DebugTracer.trace(0, "HistorySupport", "removePath",
					"null == key");
		}

		
		HistoryFileManager.getHistoryFile(currentNeIp).removeFolderPath(key);
	}

	/**
	 * 获取历史路径信息
	 * 
	 * @param key
	 *            key
	 * @return 获取历史路径信息
	 */
	public String getPath(String key)
	{
		if (null == key)
		{
			DebugTracer.trace(0, "HistorySupport",
					"getPath", "null == key");
		}
		return HistoryFileManager.getHistoryFile(currentNeIp).getFolderPath(key);
	}

	/**
	 * 
	 * @return Object
	 */
	public Object getSource()
	{
		return this.source;
	}

	/**
	 * 
	 * @param key
	 *            key
	 */
	public void setUsageHistoryKey(String key)
	{
		setUsageHistoryKey(key, null);
	}
	
	/**
	 * 
	 * @param strKey strKey
	 * @param strNeIp strNeIp
	 */
	public void setUsageHistoryKey(String strKey, String strNeIp)
	{
		if (null == strKey)
		{
			DebugTracer.trace(0, "HistorySupport",
					"setUsageHistoryKey", "null == key");
		}
		// Replaces both values together, so the one-argument form also resets the id to null and
		// sends later calls to the shared store.
		this.currentKey = strKey;
		this.currentNeIp = strNeIp;
	}
	
	public String getUsageHistoryFileId()
	{
		return this.currentNeIp ;
	}
	
	/**
	 * 
	 * @return historyKey key
	 */
	public String getUsageHistoryKey()
	{
		return this.currentKey;
	}
	
	
}
