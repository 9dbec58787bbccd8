/*
 * Holds the runtime state of one MML facade: a configuration map built from defaults plus caller
 * values, a run status, a list of status listeners and a set of optional handler interfaces.
 * setConfigMap rebuilds the map, and the facade-level getters read disk, help, run-environment and
 * entry-mode values from it through ConfigMapTool. The listener list is guarded by its own lock
 * and the run status by the instance lock. MMLFacadeDataMgr calls clean when the facade is
 * unregistered, which empties the map and the listener list and drops most handlers.
 */
package om.business.mml;

import com.huawei.iview.util.DebugTracer;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import om.business.common.StatusNotifyListener;
import om.extern.business.mml.CMDNotifyListener;
import om.extern.business.mml.CommParamHandler;
import om.extern.business.mml.MMLCMDHandler;
import om.extern.business.mml.MMLParaAssociateHandler;
import om.extern.business.mml.NavitreeNotifyListener;
import om.extern.common.DiskHandler;
import om.extern.common.help.HelpHandler;
import om.extern.common.util.AbstractHelpHandler;
import om.extern.common.util.ConfigMapTool;

/**
 * MML运行环境数据的持拥者
 * 
 * 
 */
public class MMLFacadeData
{
	/** 状态监听器集合 */
	private LinkedList statusListenerList = new LinkedList();
	/** 处理对象的Map */
	private Map configMap = new Hashtable();	
	/** 运行状态：表示MML界面的运行状态 */
	private int status = 1;
	/** 命令结果过滤器 */
	private CommParamHandler commParamHandler = null;
	/** 命令处理扩展接口 */
	private MMLCMDHandler mmlCmdHandler = null;
	/** 参数关联处理接口 */
	private MMLParaAssociateHandler mmlParaAssociateHandler = null;
	/** 命令树处理接口 */
	private NavitreeNotifyListener navitreeNotifylistener = null;
	/** 属性对话框通知接口 */
    private CMDNotifyListener cmdNotifyListener = null;
    /** 帮助处理接口 */
    private AbstractHelpHandler helpHandler = null;
	
	/**
	 * Reads the disk handler out of the current configuration map, so the result depends on what
	 * setConfigMap stored.
	 */
	public DiskHandler getDiskHandler()
	{
		return ConfigMapTool.getDefaultDiskHandler(configMap);
	}
	
	public HelpHandler getHelpHandler()
	{
		return ConfigMapTool.getDefaultHelpHandler(configMap);
	}	

	/**
	 * Read under the key CONFIG_RUN_ENV; MMLFacadeDataMgr compares this value with EMS, LMT and
	 * CGP.
	 */
	public String getRunEnv()
	{
		return ConfigMapTool.getStringValue(
				"CONFIG_RUN_ENV", configMap);
	}
	
	public String getEntryMode()
	{
		return ConfigMapTool.getStringValue("CONFIG_ENTER_MODE", configMap);
	}
	
	public Map getConfigMap()
	{
		return this.configMap;
	}
	
	public void setConfigMap(Map configMap)
	{
		// A null or empty map is ignored, which leaves the previous configuration in place,
		// including any earlier defaults.
		if((null == configMap)
			||(0 == configMap.size()))
		{
			return;
		}
		// The map is rebuilt from scratch: defaults first, then caller values overwrite them key
		// by key. Example: given {CONFIG_RUN_ENV=EMS, X=null}, the run environment becomes EMS, X
		// is skipped and every other default stays.
		this.configMap.clear();
		this.configMap.putAll(MMLFacadeHelper.getDefaultConfigMap());

		Iterator itr = configMap.keySet().iterator();
		Object key = null;
		Object value = null;
		while(itr.hasNext())
		{
			key = itr.next();
			
			value = configMap.get(key);
			// Null values are skipped because the backing Hashtable rejects them with a
			// NullPointerException.
			if(null != value)
			{
				this.configMap.put(key, value);
			}
						
		}
		DebugTracer.trace(0, 
							"MMLFacadeData", 
							"setConfigMap", 
							"configMap:"+this.configMap);				
	}	
	
	//	注册监听器
	public void registerStatusNotifyListener(StatusNotifyListener listener)
	{
		if(null == listener)
		{
			return;
		}
		synchronized(statusListenerList)
		{
			// Duplicate registrations are ignored, so a listener appears at most once.
			if(false == statusListenerList.contains(listener))
			{
				statusListenerList.add(listener);
			}			
		}
	}
	
	// 注销监听器
	public void unRegisterStatusNotifyListener(StatusNotifyListener listener)
	{
		if(null == listener)
		{
			return;
		}
		
		synchronized(statusListenerList)
		{
			statusListenerList.remove(listener);		
		}		
	}
	
	/**
	 * Returns the list itself rather than a copy; the lock here covers only reading the reference,
	 * so a caller iterating it can see later register and unregister calls.
	 */
	public List getStatusNotifyListener()
	{
		synchronized(statusListenerList)
		{
			return statusListenerList; 
		}	
	}

	public CommParamHandler getCommParamHandler()
    {
        return commParamHandler;
    }

    public void setCommParamHandler(CommParamHandler commParamHandler) {
        this.commParamHandler = commParamHandler;
    }
    
    public AbstractHelpHandler getMMLHelpHandler() {
        return helpHandler;
    }

    public MMLCMDHandler getMMLCMDHandler() {
        return mmlCmdHandler;
    }

    public void setMMLCMDHandler(MMLCMDHandler mmlCmdHandler) {
        this.mmlCmdHandler = mmlCmdHandler;
    }
    
    /**
	 * 设置帮助文件处理接口
	 * @param helpHandler 帮助文件处理者的引用
	 */
	public void setMMLHelpHandle(AbstractHelpHandler helpHandler)
	{
		this.helpHandler = helpHandler;
	}

    public MMLParaAssociateHandler getMMLParaAssociateHandler() {
        return mmlParaAssociateHandler;
    }

    public void setMMLParaAssociateHandler(
            MMLParaAssociateHandler mmlParaAssociateHandler) {
        this.mmlParaAssociateHandler = mmlParaAssociateHandler;
    }
    
    public NavitreeNotifyListener getNavitreeNotifyListener() {
        return navitreeNotifylistener;
    }

    public void setNavitreeNotifyListener(
            NavitreeNotifyListener navitreeNotifylistener) {
        this.navitreeNotifylistener = navitreeNotifylistener;
    }
    
    public CMDNotifyListener getCMDNotifyListener() {
        return cmdNotifyListener;
    }

    public void setCMDNotifyListener(
            CMDNotifyListener cmdNotifyListener) {
        this.cmdNotifyListener = cmdNotifyListener;
    }
    
    /**
     * Empties the configuration and the listener list and drops the filter, command, navigate-tree
     * and notify handlers; the parameter-association handler is cleared before it is dropped,
     * while the help handler and the run status keep their values.
     */
    public void clean()
	{
		this.configMap.clear();

		synchronized(statusListenerList)
		{
			this.statusListenerList.clear();			
		}		
		
		cmdNotifyListener = null;
		commParamHandler = null;
		mmlCmdHandler = null;
		
		if(null != mmlParaAssociateHandler)
		{
			mmlParaAssociateHandler.clear();
			mmlParaAssociateHandler = null;	
		}
		
		navitreeNotifylistener = null;
	}
	
	/**
	 * 设置运行状态
	 * @param status 运行状态
	 */
	public synchronized void setRunStatus(int status) 
	{
		// The run status is read and written under the instance lock; it starts at 1 until it is
		// first set.
		this.status = status;
	}

	/**
	 * 获得当前的运行状态
	 * @return 当前的运行状态
	 */
	public synchronized int getRunStatus() 
	{
		return status;
	}
}
