package om.component.syntaxanalyze;

import com.huawei.iview.util.DebugTracer;

import java.util.ArrayList;
import java.util.HashMap;

import om.business.macro.parse.Cmml;
import om.business.macro.parse.Cmmlset;

/**
 * Fixed-size cache of Cmml objects keyed by command name, evicting in insertion order. A hit does
 * not move an entry, so the oldest-added command is dropped first. A size of 0 disables caching.
 */
final class MMLCache {
	private int cacheSize = 0;
	private HashMap mmlMap = null;
	private ArrayList cmdNameQueue = null;
	
	private Cmmlset mmlset = null;
	
	/**
	 * @param mmlset The command set to look commands up in; an empty set is used when null.
	 * @param size   The cache size; ignored when not positive.
	 */
	MMLCache(Cmmlset mmlset,int size)
	{
		if(mmlset != null)
		{
			this.mmlset = mmlset;
		}else
		{
			this.mmlset = new Cmmlset();
		}
		if(size>0)
		{
			this.cacheSize = size;
		}
	}
	
	public Cmml getCmml(String cmd)
	{
		Cmml cmml = (Cmml)getCacheMap().get(cmd);
		if(cmml!=null)
		{
			return cmml;
		}else
		{
			// Lookups that find nothing are not cached, so each repeated miss searches the set
			// again.
			cmml = this.mmlset.findCmmlByName(cmd);
			if(cmml!=null)
			{
				pushCmd(cmml);
				
				return cmml;
			}else
			{
				return null;
			}
		}
	}
	
	public synchronized int getCacheSize()
	{
		return this.cacheSize;
	}
	
	public synchronized void setCacheSize(int size)
	{
		// Negative sizes are ignored. Shrinking drops the oldest entries first: with 5 cached and
		// a new size of 3, the two oldest are removed.
		if(size<0)
		{
			DebugTracer.trace(4,"MMLCache","setCacheSize(int)","Illegal size value "+size);
			return;
		}else if(this.cacheSize>size)
		{
			int currentCacheSize = getCacheList().size();
			if(currentCacheSize>size)
			{
				int willDeletedCmmlCount = currentCacheSize-size;
				String tempCmd = null;
				for(int i=0;i<willDeletedCmmlCount;i++)
				{
					tempCmd = (String)getCacheList().get(0);
					getCacheList().remove(0);
					getCacheMap().remove(tempCmd);
				}
			}
		}
		this.cacheSize = size;
	}
	
	public synchronized void clear()
	{
		getCacheList().clear();
		getCacheMap().clear();
	}
	
	private synchronized void pushCmd(Cmml mml)
	{
		// When the cache size is zero, nothing can be pushed to the cache.
		if(this.cacheSize==0)
		{
			return;
		}
		
		String temp = null;
		// Equality is enough because shrinking trims the list to the new size and the list never
		// grows past cacheSize.
		if(getCacheList().size()==this.cacheSize)
		{
			// Cache is full: keep it as is when the cmd is already cached, otherwise drop the oldest cmd.
			if(this.getCacheMap().containsKey(mml.getName()))
			{
				return;
			}else
			{
				temp = (String)getCacheList().remove(0);
				getCacheMap().remove(temp);
			}
		}
		
		temp = mml.getName();
		getCacheList().add(temp);
		getCacheMap().put(temp,mml);
	}
	
	private synchronized HashMap getCacheMap()
	{
		if(mmlMap==null)
		{
			mmlMap = new HashMap();
		}
		return mmlMap;
	}
	
	/**
	 * Only called from synchronized methods, which hold this object's lock.
	 */
	private ArrayList getCacheList()
	{
		if(cmdNameQueue==null)
		{
			cmdNameQueue = new ArrayList();
		}
		return cmdNameQueue;
	}
}
