/*
 * Typed readers for a raw configuration Map. Each getter checks that key and map are non-null,
 * fetches the value and casts it to the wanted type; when key or map is null it logs at level 1
 * and returns null. A key with no entry gives null without any log, because casting null never
 * throws. A value of another type makes the cast throw ClassCastException. Most getters catch it,
 * log it and return null, while getHelpHandler returns a new DefaultHelpHandler instead. The
 * primitive overloads with defaults and the getDefault methods build on these getters, the latter
 * with the fixed keys "CONFIG_DISKHANDLER" and "CONFIG_HELPHANDLER".
 */
package om.extern.common.util;

import com.huawei.iview.util.DebugTracer;

import java.util.List;
import java.util.Map;

import om.extern.common.DiskHandler;
import om.extern.common.help.CmdCodeHelpHandler;
import om.extern.common.help.DefaultHelpHandler;
import om.extern.common.help.HelpHandler;

/**
 * 配置Map的处理工具
 * 
 */
public class ConfigMapTool
{
	/**
	 * @param key
	 * @param configMap
	 * @param blDefautValue
	 * @return boolean Value
	 */
	public static boolean getbooleanValue(Object key, Map configMap, boolean blDefautValue)
	{
		// Null arguments, an absent key or a wrong type all lead to blDefautValue. For example,
		// the String "true" stored under key fails the Boolean cast, so the default comes back.
		Boolean blValue = getBooleanValue(key, configMap);
		if(null == blValue)
		{
			return blDefautValue;
		}
		else
		{
			return blValue.booleanValue();
		}
	}
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，失败时为null
	 */
	public static Boolean getBooleanValue(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			Boolean blRet = null;
			try
			{
				// Only a value of another type throws here. A missing entry casts cleanly to null.
				blRet = (Boolean) configMap.get(key);
			}
			catch (RuntimeException e)
			{
				DebugTracer.trace(1,"ConfigMapTool","getBooleanValue",new StringBuffer().append("convert key[ ")
						.append(key).append("] error!").append(e).toString());
			}

			return blRet;
		}

		DebugTracer.trace(1,"ConfigMapTool","getBooleanValue","key or configMap is null.");
         return null;
	}
	
	
	
	/**
	 * @param configMap
	 * @return 默认的DiskHandler
	 */
	public static DiskHandler getDefaultDiskHandler(Map configMap)
	{
		// The handler must be stored under exactly this key.
		return getDiskHandler("CONFIG_DISKHANDLER", configMap);
	}
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，失败时为null
	 */
	public static DiskHandler getDiskHandler(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			DiskHandler handlerRet = null;
			try
			{
				// A stored object that does not extend DiskHandler is logged and treated as
				// absent.
				handlerRet = (DiskHandler) configMap.get(key);
			}
			catch (RuntimeException e)
			{
				DebugTracer.trace(1,"ConfigMapTool","getDiskHandler",
				           new StringBuffer().append("convert key[ ").append(key)
						.append("] error!").append(e).toString());
				handlerRet = null;
			}

			return handlerRet;
		}

		DebugTracer.trace(1, "ConfigMapTool",
		           "getDiskHandler", "key or configMap is null.");

        return null;
	}
	/**
	 * @param configMap
	 * @return 默认的HelpHandler
	 */
	public static HelpHandler getDefaultHelpHandler(Map configMap)
	{
		// The handler must be stored under exactly this key.
		return getHelpHandler("CONFIG_HELPHANDLER", configMap);
	}
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，类型不符时为DefaultHelpHandler
	 */
	public static HelpHandler getHelpHandler(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			HelpHandler handlerRet = null;
			try
			{
				// An absent key still gives null here, not the default handler, since casting null
				// does not throw.
				handlerRet = (HelpHandler) configMap.get(key);
			}
            catch (Exception e)
            {
            	DebugTracer.trace(1,"ConfigMapTool","getHelpHandler",
            	                                  new StringBuffer().append("convert ").append(key).append(" error!, use default ")
						.append("DefaultHelpHandler").toString());
				// Only a value of the wrong type is replaced. A new DefaultHelpHandler is created
				// on every such call.
				handlerRet = new DefaultHelpHandler();
			}
			return handlerRet;
		}		
		DebugTracer.trace(1, "ConfigMapTool",
		           "getHelpHandler", "key or configMap is null.");
        return null;
	}
	
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，失败时为null
	 */
	public static Integer getIntegerValue(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			Integer intRet = null;
			try
			{
				// No number conversion takes place: a Long or a String stored under key fails the
				// cast and gives null.
				intRet = (Integer) configMap.get(key);
			}
			catch(RuntimeException e)
			{
				DebugTracer.trace(1, "ConfigMapTool",
				      "getIntegerValue",
				    new StringBuffer().append("convert key[ ").append(key).append("] error!").append(e).toString());
			}
			return intRet;
		}
		
		DebugTracer.trace(1, "ConfigMapTool",
		           "getIntegerValue", "key or configMap is null.");
        return null;
	}
	/**
	 * @param key
	 * @param confMap
	 * @param lDefaultVale
	 * @return 取到的值，失败时为lDefaultVale
	 */
	public static long getLongValue(Object key, Map confMap, long lDefaultVale)
	{
		long longRet = lDefaultVale;
		// Example: an Integer 5 stored under key fails the Long cast inside getLongValue, so
		// lDefaultVale is returned instead of 5.
		Long value = getLongValue(key,confMap);
		if(null != value)
		{
			longRet = value.longValue();
		}
		return longRet;
	}
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，失败时为null
	 */
	public static Long getLongValue(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			Long longRet = null;
			try
			{
				// Requires an actual Long, so Integer values are rejected.
				longRet = (Long) configMap.get(key);
			}
			catch(RuntimeException e)
			{
				DebugTracer.trace(1, "ConfigMapTool",
				    "getLongValue",
				  new StringBuffer().append("convert key[ ").append(key).append("] error!").append(e).toString());
			}
			return longRet;
		}
		
		DebugTracer.trace(1, "ConfigMapTool",
		           "getLongValue", "key or configMap is null.");
        return null;
	}
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，失败时为null
	 */
	public static String getStringValue(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			String strRet = null;
			try
			{	
				strRet = (String) configMap.get(key);
			}
			catch(RuntimeException e)
			{
				DebugTracer.trace(1, "ConfigMapTool",
				    "getStringValue",
				  new StringBuffer().append("convert key[ ").append(key).append("] error!").append(e).toString());
			}
			return strRet;
		}		
		DebugTracer.trace(1, "ConfigMapTool",
		           "getStringValue", "key or configMap is null.");
        return null;
	}
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，失败时为null
	 */
	public static String[] getStringsValue(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			String[] strRet = null;
			try
			{
				// The value must be a String[]; a List of strings does not pass the cast.
				strRet = (String[]) configMap.get(key);
			}
			catch(RuntimeException e)
			{
				DebugTracer.trace(1, "ConfigMapTool",
				        "getStringsValue",
				       new StringBuffer().append("convert key[ ").append(key).append("] error!").append(e).toString());
			}
			
			return strRet;
		}
		DebugTracer.trace(1, "ConfigMapTool",
		           "getStringsValue", "key or configMap is null.");
        return null;
	}
	
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，失败时为null
	 */
	public static List getListValue(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			List listRet = null;
			try
			{
				// Only the container type is checked; the elements of the list are not.
				listRet = (List) configMap.get(key);
			}
			catch(RuntimeException e)
			{
				DebugTracer.trace(1, "ConfigMapTool",
				        "getListValue",
				       new StringBuffer().append("convert key[ ").append(key).append("] error!").append(e).toString());
			}
			return listRet;
		}
		DebugTracer.trace(1, "ConfigMapTool",
		           "getListValue", "key or configMap is null.");
        return null;
	}
	
	/**
	 * 功能简述：从配置Map里提取数据的入口
	 * @param key Key
	 * @param configMap Map
	 * @return 取到的值，失败时为null
	 */
	public static Map getMapValue(Object key, Map configMap)
	{
		if((null != key) && (null != configMap))
		{
			Map mapRet = null;
			try
			{
				// Only the container type is checked; the entries of the nested map are not.
				mapRet = (Map) configMap.get(key);
			}
			catch(RuntimeException e)
			{
				DebugTracer.trace(1, "ConfigMapTool",
				        "getMapValue",
				       new StringBuffer().append("convert key[ ").append(key)
						.append("] error!").append(e).toString());
			}
			
			return mapRet;
		}
		DebugTracer.trace(1, "ConfigMapTool",
		           "getMapValue", "key or configMap is null.");
        return null;
	}
	
	
    /**
     * 获得 {@link CmdCodeHelpHandler}对象实例
     * @param key
     * @param configMap
     * @return {@link CmdCodeHelpHandler}对象实例
     */
    public static CmdCodeHelpHandler getCmdCodeHalpHandler(Object key, Map configMap)
    {
        if((null != key) && (null != configMap))
        {
            CmdCodeHelpHandler handlerRet = null;
            try
            {
                // A value that does not implement CmdCodeHelpHandler is logged and gives null, the
                // same as an absent key.
                handlerRet = (CmdCodeHelpHandler) configMap.get(key);
            }
            catch(RuntimeException e)
            {
                DebugTracer.trace(1,"ConfigMapTool","getCmdCodeHalpHandler",new StringBuffer().append("convert key[ ")
                        .append(key).append("] error!").append(e).toString());
            }

            return handlerRet;
        }

        DebugTracer
                .trace(1, "ConfigMapTool", "getCmdCodeHalpHandler", "key or configMap is null.");

        return null;
    }
}
