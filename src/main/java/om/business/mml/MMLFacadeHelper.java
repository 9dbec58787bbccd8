/*
 * Helps set up MML facade configuration: it validates a caller's map and builds the default map
 * that MMLFacadeData.setConfigMap lays under caller values.
 */
package om.business.mml;

import com.huawei.iview.util.DebugTracer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import om.extern.common.DiskHandler;
import om.extern.common.help.DefaultHelpHandler;
import om.extern.common.util.ConfigMapTool;

/**
 * MMLFacade 辅助操作类
 *  
 */
public class MMLFacadeHelper
{
	/**
	 * 检查相关的配置
	 * @param configMap 配置Map
	 * @return true[检查正确]
	 * 			false[某些配置错误]
	 */
	public  static boolean checkConfig(Map configMap)
	{
		// Validation stops at the first failure and logs it at trace level 3: first the disk
		// handler must be obtainable, then the macro directory must be readable as a string.
		DiskHandler diskHandler = ConfigMapTool.getDefaultDiskHandler(configMap);

		if(null == diskHandler)
		{
			DebugTracer.trace(3,
								"MMLFacadeHelper",
								"checkConfig", "diskHandler error!");
			return false;
		}
		
		String strMacroDir = ConfigMapTool.getStringValue(
				"CONFIG_MACRO_DIR", configMap);
		
		if(null == strMacroDir)
		{		
			DebugTracer.trace(3,
					"MMLFacadeHelper",
					"checkConfig", "macro dir error!");			
			return false;
		}
		
		
		return true;
		
	}
	
	/**
	 * 获得缺省的配置文件
	 * @return 缺省的配置文件
	 */
	static final Map getDefaultConfigMap()
	{
		// A new map and a new DefaultHelpHandler are built on each call, so callers never share
		// default instances.
		Map defaultMap = new HashMap();
		String userDir =System.getProperty("user.dir");
		
		// 设置默认的帮助处理类
		defaultMap.put("CONFIG_HELPHANDLER",
                new DefaultHelpHandler());
		
		// 设置默认输出地址
		defaultMap.put("CONFIG_DEFULT_OUTPUT", userDir + File.separator);
		// The output path and the offline save path are both the working directory with a trailing
		// separator, for example /opt/app/ when user.dir is /opt/app.
		defaultMap.put("CONFIG_OFFLINE_SAVEFILE_PATH", userDir + File.separator);
		defaultMap.put("CONFIG_PATH_KEY_PREFIX","");
		defaultMap.put("CONFIG_RUN_ENV","LMT");
		defaultMap.put("CONFIG_ENTER_MODE",
				"DEFINE_ONLINE_ENTER_MODE");
		String path0 =System.getProperty("user.dir");
		// This path uses forward slashes regardless of File.separator and is stored as a
		// one-element array.
		String file0 = path0 + "/style/usersettings/global/mmlCommonMaintainceConf.xml";
		String files[] = new String[]{ file0 };
		defaultMap.put("CONFIG_MMLMAINTAIN_CONFIGFILES", files);
		return defaultMap;
	}
}
