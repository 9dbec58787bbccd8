/*
 * Keeps a process-wide table of history stores keyed by their getId value and hands out a shared
 * in-memory fallback when no id is given or none matches. Callers register stores with
 * addHistoryFile, look them up with getHistoryFile, and call save to have every registered store
 * write its changes. clear and removeElement only drop registrations and write nothing.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.util.DebugTracer;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * Manager History file class
 * 
 */
public final class HistoryFileManager
{
	/**
	 * Maps ids to registered stores; the fallback is never in this table.
	 */
	private static Hashtable hfData = new Hashtable(3);
	
	/**
	 * Made with the no-argument constructor, so saving is off and its data lives only in memory;
	 * save never reaches it.
	 */
	private static IHistoryFile hf = new HistoryFile();
	
	private HistoryFileManager()
	{
	}

	/**
	 * get IHistoryFile object.
	 * @param strNeIp key word.
	 * @return IHistoryFile
	 */
	public static IHistoryFile getHistoryFile(String strNeIp)
	{
		if (strNeIp == null || strNeIp.length() == 0)
		{
			DebugTracer.trace(0, "HistoryFileManager", "getHistoryFile",
                    "strNeIp is null. use default.");
			return hf;
		}

		// An unknown id silently falls back to the shared store, so paths written before
		// registration land there and are not seen later under the real id.
		if (!hfData.containsKey(strNeIp))
		{
			DebugTracer.trace(0, "HistoryFileManager",
                "getHistoryFile", new StringBuffer().append("the key[")
                    .append(strNeIp).append("] is not contained in hashtable.").toString());
			return hf;
		}

		DebugTracer.trace(0, "HistoryFileManager", "getHistoryFile",
            new StringBuffer().append("get IHistoryFile by key[").append(strNeIp)
                .append("] from hashtable.").toString());

		return (IHistoryFile) hfData.get(strNeIp);
	}

	/**
	 * Add IHistoryFile object into manager class.
	 * @param hf IHistoryFile object.
	 */
	public static void addHistoryFile(IHistoryFile hf)
	{
		if (hf == null || hf.getId() == null
				|| hf.getId().length() == 0)
		{
			DebugTracer.trace(0, "HistoryFileManager",
					"addHistoryFile",
					"the parameter hf is null or hf.getId() is null ");
			return;
		}

		// The first store registered for an id wins; later ones with the same id are ignored, not
		// swapped in.
		if (hfData.containsKey(hf.getId()))
		{
			DebugTracer.trace(0,
					"HistoryFileManager", "addHistoryFile", 
					new StringBuffer().append("or the hashtable already contains the keyWord[")
					    .append(hf.getId()).append("].").toString());

			return;
		}

		DebugTracer.trace(0, "HistoryFileManager", "addHistoryFile",
          new StringBuffer().append("put IHistoryFile by key[").append(hf.getId())
              .append("] into hashtable").toString());
		hfData.put(hf.getId(), hf);
	}

	/**
	 * save all data in the manager class.
	 */
	public static synchronized void save()
	{
		DebugTracer.trace(0, "HistoryFileManager",
				"save", "enter method.");

		// Each store's saveToFile only starts its own background write, so this returns before
		// files are written.
		Enumeration et = hfData.elements();

		while (et.hasMoreElements())
		{
			((IHistoryFile) et.nextElement()).saveToFile();
		}
	}

	
	/**
	 * remove all data in the manager class
	 */
	public static synchronized void clear()
	{
		DebugTracer.trace(0, "HistoryFileManager",
       "clear", "enter method.");

		// Registrations are dropped without saving, so pending changes in those stores are not
		// written by a later save.
		hfData.clear();
	}

	/**
	 * remove specified key data
	 * @param strNeIp key word
	 * @return IHistoryFile
	 */
	public static synchronized IHistoryFile removeElement(String strNeIp)
	{
		if (strNeIp == null || strNeIp.length() == 0)
		{
			DebugTracer
					.trace(0, "HistoryFileManager",
							"removeElement", "strNeIp is null");
			return null;
		}

		if (!hfData.containsKey(strNeIp))
		{
			DebugTracer
					.trace(
							0,
							"HistoryFileManager",
							"removeElement",
							new StringBuffer().append("the key[").append(strNeIp)
							    .append("] is not contained in hashtable.").toString());
			return null;
		}

		DebugTracer.trace(0, "HistoryFileManager", "removeElement",
              new StringBuffer().append("remove key[").append(strNeIp)
                  .append("] frome hashtable").toString());

		// Returns the removed store, so the caller can still save it.
		IHistoryFile hFile = (IHistoryFile) hfData.get(strNeIp);
		hfData.remove(strNeIp);
		return hFile;
	}
}
