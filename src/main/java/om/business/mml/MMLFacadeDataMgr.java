/*
 * Keeps a static registry that maps each MML facade, keyed by its numeric ID turned into a string,
 * to the MMLFacadeData holding its runtime state. Callers register a facade with its data, then
 * look up handlers, configuration values, run environment and status by ID; unregistering removes
 * the entry and cleans the data. Every lookup goes through one private finder, and an unknown ID
 * gives null, false or -1 instead of an error. The class cannot be instantiated, and all its state
 * lives in one Hashtable.
 */
package om.business.mml;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import om.business.common.StatusNotifyListener;
import om.extern.business.mml.CMDNotifyListener;
import om.extern.business.mml.CommParamHandler;
import om.extern.business.mml.MMLCMDHandler;
import om.extern.business.mml.MMLFacade;
import om.extern.business.mml.MMLParaAssociateHandler;
import om.extern.business.mml.NavitreeNotifyListener;
import om.extern.common.DiskHandler;
import om.extern.common.help.HelpHandler;
import om.extern.common.util.AbstractHelpHandler;
import om.extern.common.util.ConfigMapTool;

/**
 * MML操作数据管理器
 * 
 */
public final class MMLFacadeDataMgr
{
	/**
	 * 散列表
	 */
	private static final Hashtable hashTableMap = new Hashtable();

	/**
	 * 隐藏默认构造函数
	 *
	 */
	private MMLFacadeDataMgr()
	{		
	}
	
	/**
	 * 注册MMLFacade数据
	 * @param mmlFacade MMLFacade对象
	 * @param mmlFacadeData MMLFacade数据
	 */
	public static void registerFacade(MMLFacade mmlFacade,
									MMLFacadeData mmlFacadeData)
	{
		// A null facade or null data is ignored; registering a second facade with the same ID
		// replaces the earlier data without cleaning it.
		if((null == mmlFacade)
				||(null == mmlFacadeData))
		{
			return;
		}
		// The long ID is converted with String.valueOf, so every lookup must use the same
		// conversion; for example, ID 42 is stored under "42".
		hashTableMap.put(String.valueOf(mmlFacade.getMMLFacadeID()), 
						mmlFacadeData);
	}
	
	/**
	 * 注销MMLFacade数据
	 * @param mmlFacade MMLFacade数据
	 */	
	public static void unRegisterFacade(MMLFacade mmlFacade)
	{
		if(null == mmlFacade)
		{
			return;
		}

        
		// 从散列表中删除
		MMLFacadeData mmlFacadeData = (MMLFacadeData)hashTableMap.remove(
							String.valueOf(mmlFacade.getMMLFacadeID()));

		// 清除数据，释放资源		
		if(null != mmlFacadeData)
		{
			// Cleaning runs only if an entry existed, so unregistering an unknown facade has no
			// effect.
			mmlFacadeData.clean();
		}
	}
	
	public static void clean()
	{
		// 清除数据，释放资源		
		MMLFacadeData mmlFacadeData = null;
		
		// Iterating a Hashtable's values view is not covered by its internal locking, so the whole
		// walk and the final clear hold the table's lock; every registered data object is cleaned
		// before the table is emptied.
		synchronized(hashTableMap)
		{
			Iterator itr = hashTableMap.values().iterator();
			
			while(itr.hasNext())
			{
				mmlFacadeData = (MMLFacadeData)itr.next();
				mmlFacadeData.clean();
			}
			
			hashTableMap.clear();
		}
		
	}
	/**
	 * 获得MMLFacade的运行环环境参数
	 * @param lFacadeID MMLFacadeID
	 * @return MMLFacade的运行环境参数
	 */
	private static MMLFacadeData getMMLFacadeData(long lFacadeID)
	{
		
		// Central lookup used by every public getter; it returns null for an ID that was never
		// registered or has been unregistered.
		return (MMLFacadeData)hashTableMap.get(String.valueOf(lFacadeID));
		
	}

	/**
	 * 获得处理文件的接口
	 * @param lFacadeID MMLFacadeID
	 * @return 文件处理接口
	 */
	public static DiskHandler getDiskHandler(long lFacadeID) 
	{
		MMLFacadeData mmlFacadeData = getMMLFacadeData(lFacadeID);
		
		if(null != mmlFacadeData)
		{
			return mmlFacadeData.getDiskHandler();
		}					
		
		return null;
	}

	/**
	 * 获得帮助处理接口
	 * @param lFacadeID MMLFacadeID
	 * @return 帮助处理接口
	 */
	public static HelpHandler getHelpHandler(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData = getMMLFacadeData(lFacadeID);
		
		if(null != mmlFacadeData)
		{
			return mmlFacadeData.getHelpHandler();
		}
		
		return null;
	}
	
	/**
     * 获得属性对话框通知接口
	 * @param lFacadeID MMLFacadeID
	 * @return 属性对话框通知接口
	 */
	public static CMDNotifyListener getCMDNotifyListener(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData = getMMLFacadeData(lFacadeID);
		
		if(null != mmlFacadeData)
		{
			return mmlFacadeData.getCMDNotifyListener();
		}
		
		return null;
	}
	/**
	 * 获得命令记录结果过滤接口
	 * @param lFacadeID
	 * @return 命令记录结果过滤接口
	 */
	public static CommParamHandler getCommParamHandler(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData = getMMLFacadeData(lFacadeID);
		
		if(null != mmlFacadeData)
		{
			return mmlFacadeData.getCommParamHandler();
		}
		
		return null;
	}	

	/**
	 * 获得配置对象
	 * @param sKey 配置的KEY
	 * @param lFacadeID MMLFacadeID
	 * @return 配置的对象[如果有利用给定的KEY找到相关的对象]
	 * 		null[未找到相关的对象，或者FacadeID错误]
	 */
	public static Object getConfigObject(String sKey,long lFacadeID)
	{
		MMLFacadeData mmlFacadeData = getMMLFacadeData(lFacadeID);
		
		if(null != mmlFacadeData)
		{
			// Reads the raw configuration entry, with no defaulting beyond what setConfigMap
			// loaded; a missing key and an unknown ID both give null.
			return mmlFacadeData.getConfigMap().get(sKey);
		}
		
		return null;
	}
	
	/**
	 * 获得命令处理扩展接口的数据
	 * @param lFacadeID
	 * @return 如果成功返回MML命令处理扩展接口;否则返回null
	 */
	public static MMLCMDHandler getMMLCMDHandler(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData = getMMLFacadeData(lFacadeID);
		
		if(null != mmlFacadeData)
		{
			return mmlFacadeData.getMMLCMDHandler();
		}
		
		return null;
	}
	
	/**
	 * 获得Mml的帮助处理接口
	 * 
	 * @param lFacadeID
	 * @return null方法调用错误的ID值[ID错误]
	 * 	非null Mml的帮助处理接口
	 */
	public static AbstractHelpHandler getMMLHelpHandler(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		
		if(null != mmlFacadeData)
		{
		    AbstractHelpHandler helpHandle = mmlFacadeData.getMMLHelpHandler();
			return helpHandle;
		}
		
		return null;
	}
	
	/**
	 * 获得Mml的关联操作处理接口
	 * 
	 * @param lFacadeID
	 * @return null方法调用错误的ID值[ID错误]
	 * 	非null Mml的关联操作处理接口
	 */
	public static MMLParaAssociateHandler getMMLParaAssociateHandler(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
		    MMLParaAssociateHandler paraAssociateHandler = mmlFacadeData.getMMLParaAssociateHandler();
			return paraAssociateHandler;
		}
		
		return null;
	}
	
	public 	static	NavitreeNotifyListener getNavitreeNotifyListener(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
		    NavitreeNotifyListener navigateListener = mmlFacadeData.getNavitreeNotifyListener();
			return navigateListener;
		}
		
		return null;
	}
	
	/**
	 * 获得配置Map
	 * @param lFacadeID
	 * @return 配置Map[成功]
	 * 		  null[失败]
	 */
	public static Map 	getConfigMap(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
			// Returns the live configuration map, so changes a caller makes to it are seen by this
			// facade.
			return mmlFacadeData.getConfigMap();
		}
		return null;
		
	}

	
	/**
	 * 获得当前的配置模式
	 * @param lFacadeID 生成的MMLFacadeID
	 * @return 当前的配置模式
	 */
	private static String getRunEnv(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
			return (mmlFacadeData.getRunEnv());
		}

		return null;
	}	

	/**
	 * 获得当前的命令输入模式
	 * @param lFacadeID 生成的MMLFacadeID
	 * @return 当前的命令输入模式
	 */
	private static String getEntryMode(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
			return (mmlFacadeData.getEntryMode());
		}

		return null;
	}	
	
	public static boolean isEMSEnv(long lFacadeID)
	{
		// Each environment check returns false when the ID is unknown or no run environment is
		// stored; otherwise it compares the value exactly, case included.
		String strEnv = getRunEnv(lFacadeID);
		
		if(null == strEnv)
		{
			return false;
		}
		
		return "EMS".equals(strEnv);
		
	}
	
	public static boolean isLMTEnv(long lFacadeID)
	{
		String strEnv = getRunEnv(lFacadeID);
		
		if(null == strEnv)
		{
			return false;
		}
					
		return "LMT".equals(strEnv);
	}

	public static boolean isCGPEnv(long lFacadeID)
	{
		String strEnv = getRunEnv(lFacadeID);
		
		if(null == strEnv)
		{
			return false;
		}

		return "CGP".equals(strEnv);
	}
	
	public static boolean isOnlineEntry(long lFacadeID)
	{
		String strEntryMode = getEntryMode(lFacadeID);
		
		if(null == strEntryMode)
		{
			return false;
		}
						
		// With the defaults from MMLFacadeHelper the stored entry mode is
		// DEFINE_ONLINE_ENTER_MODE, which counts as online.
		return "DEFINE_ONLINE_ENTER_MODE".equals(strEntryMode);		
	}
	
	public static String getPathKey(long lFacadeID,String strMainKey)
	{
		
		// A null key yields null, even for a registered facade.
		if(null == strMainKey)
		{
			return null;
		}
		
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);		
		
		if(null != mmlFacadeData)
		{
			String strKeyPrefix = ConfigMapTool.getStringValue(
									"CONFIG_PATH_KEY_PREFIX", 
									mmlFacadeData.getConfigMap());
			
			// Prefix and key are joined directly: prefix "A_" with key "macro" gives "A_macro". If
			// no prefix can be read, or the ID is unknown, the key is returned unchanged.
			if(null != strKeyPrefix)
			{
				return new StringBuffer()
							.append(strKeyPrefix)
							.append(strMainKey).toString();
			}
		}
	
		return strMainKey;
	}
		
	public static String getMMLDefaultOutputDir(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
			
			// When setConfigMap has loaded the defaults, this entry is the working directory
			// followed by a separator.
			return ConfigMapTool.getStringValue(
					"CONFIG_DEFULT_OUTPUT",
					mmlFacadeData.getConfigMap());
		}				
		
		return null;
	}
	
	/**
	 * 获得当前的运行状态
	 * 
	 * @param lFacadeID 生成的MMLFacadeID
	 * @return 当前的运行状态
	 * 			-1[失败]
	 */
	public static int getRunStatus(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
			return (mmlFacadeData.getRunStatus());
		}

		// -1 marks an unknown ID; a registered facade whose status was never set reports 1.
		return -1;
	}		
	
	/**
	 * 注册MMLFacade状态变化触发接口
	 * 
	 * @param lFacadeID MMLFacadeID
	 * @param statusNotifyListener
	 */
	public static void registerStatusNotifyListener(long lFacadeID,
									StatusNotifyListener statusNotifyListener)
	{
		if(null == statusNotifyListener)
		{
			return;
		}
		// Null listeners and unknown IDs are ignored, and MMLFacadeData filters out duplicates.
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
			mmlFacadeData.registerStatusNotifyListener(statusNotifyListener);	
		}				
	}
	
	/**
	 * 注销MMLFacade状态变化触发接口
	 * 
	 * @param lFacadeID MMLFacadeID
	 * @param statusNotifyListener MMLFacade状态变化触发接口
	 */
	public static void unRegisterStatusNotifyListener(long lFacadeID,
									StatusNotifyListener statusNotifyListener)
	{
		if(null == statusNotifyListener)
		{
			return;
		}
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
			mmlFacadeData.unRegisterStatusNotifyListener(statusNotifyListener);	
		}		
		
	}	
	
	/**
	 * 获得MMLFacade状态变化触发接口
	 * @param lFacadeID MMLFacadeID
	 * @return MMLFacade状态变化触发接口[存在对应的MMLFacadeID]
	 * 			null[不存在对应的MMLFacadeID]
	 */
	public static List getStatusNotifyListener(long lFacadeID)
	{
		MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
		if(null != mmlFacadeData)
		{
			// The returned list is the facade's own listener list, not a copy.
			return mmlFacadeData.getStatusNotifyListener();
		}
		return null;
	}
	
	public static String getStrNeIp(long lFacadeID)
	{
	    MMLFacadeData mmlFacadeData	= getMMLFacadeData(lFacadeID);
	    if(null != mmlFacadeData)
	    {
	        // The value under CONFIG_LOGIN_STRIP is cast to String, so any other type stored there
	        // throws ClassCastException.
	        return (String)(mmlFacadeData.getConfigMap().get("CONFIG_LOGIN_STRIP"));
	    }
	    return null;
	}

}
