/*
 * Caches parsed macro results per macro directory and type so repeated requests skip re-parsing.
 * generateMacroResult validates the config, merges the defaults, the caller's config and the
 * handler's additional config, and looks the result up through getResult. On a miss it asks the
 * handler to parse and stores the result through putResult. The cache map and the insertion-order
 * key list are shared static state that must stay in step, so the public methods are synchronized
 * on the class and the private helpers are only reached from inside them.
 */
package om.business.macro;

import com.huawei.iview.util.DebugTracer;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.DefaultMacroParseHandler;
import om.business.macro.parse.Node;
import om.extern.common.util.ConfigMapTool;

/**
 * <p>Description: 宏命令缓存功能</p>
 */
public final class MacroFactory
{
	/**
	 * Once the cache holds this many entries, the next insert first evicts the oldest key, so at
	 * most ten results stay cached.
	 */
	private static final int MAX_CACHE_NUM = 10;

	private static final Map cache = new HashMap(MAX_CACHE_NUM);

	/**
	 * Keys in insertion order, used only to pick the eviction victim; every key added to or
	 * removed from the cache must be added to or removed from this list too.
	 */
	private static final LinkedList fcfgList = new LinkedList();

	/**
	 * 根据解析好的config缓存解析好的宏命令信息。
	 * @param result MacroResult 宏命令信息
	 * @param config Map 解析后的config Map
	 */
	private static void putResult(MacroResult result, Map config)
	{
		// 如果缓存不足，删除最早缓存的数据
		if (MAX_CACHE_NUM <= cache.size())
		{
			// The head of the list is the oldest insert: with ten keys cached, storing an eleventh
			// drops the first one stored.
			String strDelKey =
					(String) fcfgList.removeFirst();
			DebugTracer.trace(1, "MacroFactory",
							  "putResult",
							  "reach max cache num,delete " + strDelKey +
							  " key Object.");
			cache.remove(strDelKey);
		}
		//获取文件所在目录, 并转换成绝对路径
		String strFileDir =
				ConfigMapTool.getStringValue("CONFIG_MACRO_DIR",
											 config);
		// The key is the uppercased absolute directory with the type appended directly after it;
		// uppercasing makes directories that differ only in letter case share one entry.
		strFileDir = new File(strFileDir).getAbsolutePath().toUpperCase();
		//获取宏命令类型
		String strType =
				ConfigMapTool.getStringValue("CONFIG_MACRO_TYPE",
											 config);
		if (null == strType)
		{
			DebugTracer.trace(1, "MacroFactory", "putResult",
							  "CONFIG_MACRO_TYPE is null,use default value DEFINE_MACRO_TYPE_NORMAL.");
			// A null type contributes nothing, so the key is just the directory; getResult and
			// clear apply the same rule so their keys match.
			strType = "";
		}
		//缓存MacroResult
		cache.put(strFileDir + strType, result);
		//保存cache对象键值到缓存，用来控制cache队列大小
		fcfgList.add(strFileDir + strType);
	}

	/**
	 * 从缓存中读取解析后的宏命令信息。
	 * @param config Map
	 * @return MacroResult 解析后返回的MacroResult
	 */
	private static MacroResult getResult(Map config)
	{
		//获取文件所在目录, 并转换成绝对路径
		String strFileDir =
				ConfigMapTool.getStringValue("CONFIG_MACRO_DIR",
											 config);
		strFileDir = new File(strFileDir).getAbsolutePath().toUpperCase();
		//获取宏命令类型,作为cache的key
		String strType =
				ConfigMapTool.getStringValue("CONFIG_MACRO_TYPE",
											 config);
		if (null == strType)
		{
			DebugTracer.trace(1, "MacroFactory", "putResult",
							  "CONFIG_MACRO_TYPE is null,use default value DEFINE_MACRO_TYPE_NORMAL.");
			strType = "";
		}
		// Returns null on a miss, which generateMacroResult treats as the signal to parse.
		return (MacroResult) cache.get(strFileDir + strType);
	}

	/**
	 * 宏解析生成MacroRealResult
	 * @param config Map，这个map是由用户需要配置的项构成
	 * @return MacroResult，如果解析失败，返回null
	 */
	public static synchronized MacroResult generateMacroResult(Map config)
	{
		return generateMacroResult(config, new DefaultMacroParseHandler());
	}

	/**
	 * 宏解析生成MacroRealResult
	 * @param config Map，这个map是由用户需要配置的项构成
	 * @param handler MacroParseHandler。
	 * @return MacroResult，如果解析失败，返回null
	 */
	public static synchronized MacroResult generateMacroResult(Map config,
			MacroParseHandler handler)
	{
		//如果传入的config为空，返回null。
		if (null == config || 0 == config.size())
		{
			DebugTracer.trace(1, "MacroFactory", "generateMacroResult",
							  "config is null or 0 size.");
			return null;
		}

		if (null == handler)
		{
			DebugTracer.trace(1, "MacroFactory", "generateMacroResult",
							  "MacroParseHandler is null.");
			return null;
		}

		try
		{
			// 首先校验传入的config中的一些必要项是否已经生成.如果没有,直接返回null。
			if (!MacroParseConstantHelper.checkMustGiveParam(config))
			{
				DebugTracer.trace(3, "MacroFactory", "generateMacroResult",
								  "failed to pass checkMustGiveParam().");
				return null;
			}

			// 验证参数中的一些必须成立的项.
			if (0 != handler.checkParamsCondition(config))
			{
				DebugTracer.trace(3, "MacroFactory", "generateMacroResult",
								  "failed to pass throught checkParamsCondition().");
				return null;
			}

			Map addtionMapCfg = handler.getAddtionConfigProcess(config);
			// 获取缺省的config值.
			Map paraseMap = MacroParseConstantHelper.getDefaultConfig();

			DebugTracer.trace(0, "MacroFactory", "generateMacroResult",
							  "default config Map:" + paraseMap);

			// 将传入的config中的配置项重置default中相同的项.
			DebugTracer.trace(0, "MacroFactory", "generateMacroResult",
							  "request config Map:" + config);
			// Order matters: defaults first, then the caller's entries override them, then the
			// handler's additional entries override both; the merged map also decides the cache
			// key.
			paraseMap.putAll(config);

			DebugTracer.trace(0, "MacroFactory", "generateMacroResult",
							  " addtion config Map:" + addtionMapCfg);
			paraseMap.putAll(addtionMapCfg);

			// 获取缓存中的MacroRealResult
			MacroResult result = getResult(paraseMap);

			// 如果存在,直接返回.
			if (null != result)
			{
				// A hit returns the shared cached instance, so callers receive the same object for
				// the same directory and type.
				return result;
			}

			// 生成MacroRealResult
			result = handler.getMacroResult(paraseMap);

			if (null == result)
			{
				DebugTracer.trace(1, "MacroFactory", "generateMacroResult",
								  "getMacroResult() return null.");
				return null;
			}

			// 生成的MacroRealResult缓存
			putResult(result, paraseMap);

			return result;
		}
		catch (Exception e)
		{
			DebugTracer.trace(4, "MacroFactory", "generateMacroResult",
							  " exception:" + e);
			// Any exception from the checks, the handler or the merge is logged and turned into a
			// null result, matching the other failure paths.
			return null;
		}
	}

	/**
	 * 清除缓存的macroresult
	 */
	public static synchronized void clearAll()
	{
		String cacheKey = null;
		MacroResult macroResult = null;
		Cmmlset mmlset = null;
		Node rootNode = null;

		// Each cached result's command set and root node have clear called on them before the
		// entries are dropped, so the objects held by earlier callers are cleared as well.
		Iterator cacheIterator = cache.keySet().iterator();
		while (cacheIterator.hasNext())
		{
			cacheKey = (String) cacheIterator.next();
			macroResult = (MacroResult) cache.get(cacheKey);

			//如果结果不为空
			if (null != macroResult)
			{
				mmlset = macroResult.getCmmlSet();
				rootNode = macroResult.getRootNode();
				//将宏命令信息与树根清空
				if (null != mmlset)
				{
					mmlset.clear();
					mmlset = null;
				}
				if (null != rootNode)
				{
					rootNode.clear();
					rootNode = null;
				}
			}
		}
		//清除缓存中的宏解析信息
		cache.clear();
		fcfgList.clear();
	}

	/**
	 * 清除缓存中指定config Map对应的宏信息
	 * @param configMap Map
	 */
	public static synchronized void clear(Map configMap)
	{
		//如果传入配置为空，直接退出
		if (null == configMap || 0 == configMap.size())
		{
			return;
		}
		//获取文件存储路径，并根据路径生成键值
		String strFileDir =
				ConfigMapTool.getStringValue("CONFIG_MACRO_DIR",
											 configMap);
		strFileDir = new File(strFileDir).getAbsolutePath().toUpperCase();
		//获取宏命令类型
		String strType =
				ConfigMapTool.getStringValue("CONFIG_MACRO_TYPE",
											 configMap);
		if (null == strType)
		{
			DebugTracer.trace(1, "MacroFactory", "putResult",
							  "CONFIG_MACRO_TYPE is null,use default value DEFINE_MACRO_TYPE_NORMAL.");
			strType = "";
		}
		// The key is built from the map as given, without the defaults or additional config that
		// generateMacroResult merges, so the caller must supply the directory and type the entry
		// was keyed by.
		String strKey = strFileDir + strType;
		DebugTracer.trace(1, "MacroFactory", "clear", "clear " + strKey +
						  " from cache.");
		//清除指定信息
		cache.remove(strKey);
		fcfgList.remove(strKey);
	}
}
