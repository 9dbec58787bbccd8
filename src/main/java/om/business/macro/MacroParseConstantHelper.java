/*
 * Supplies the baseline parse settings and the mandatory-input check that MacroFactory runs before
 * a macro directory is parsed.
 */
package om.business.macro;

import com.huawei.iview.util.DebugTracer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import om.extern.common.util.ConfigMapTool;

/**
 * <p>Description: 宏命令解析处理</p>
 */
public final class MacroParseConstantHelper
{
	public MacroParseConstantHelper()
	{}

	/**
	 * 获取宏命令文件解析缺省设置
	 * @return Map
	 */
	public static Map getDefaultConfig()
	{
		// A new map on each call, so the caller may overwrite entries freely; the type defaults to
		// an empty string and the three flags to false.
		Map config = new HashMap();
		//文件默认类型
		config.put("CONFIG_MACRO_TYPE", "");
		//文件默认不加密
		config.put("CONFIG_MARCO_ENCRYPTED", Boolean.FALSE);
		//不区分大小写
		config.put("CONFIG_CASE_SENSITIVE", Boolean.FALSE);
		//不支持通用参数
		config.put("CONFIG_COMMPARAM_SUPPORT", Boolean.FALSE);

		return config;
	}

	/**
	 * 检查是否传入了必要的数据
	 * @param config Map
	 * @return boolean 是否所有数据均符合要求（true为符合）
	 */
	public static boolean checkMustGiveParam(Map config)
	{
		boolean blRet = true;
		//获取必要配置数据
		String strMacroDir =
				ConfigMapTool.getStringValue("CONFIG_MACRO_DIR", config);
		//检查必要配置项是否存在
		if (null == strMacroDir || 0 == strMacroDir.trim().length())
		{
			blRet = false;
			DebugTracer.trace(1, "MacroFactory", "checkMustGiveParam",
							  "config\uff1aCONFIG_MACRO_DIR error!");
			return blRet;
		}

		File macroIniFile = new File(strMacroDir, "macro.ini");
		if (!macroIniFile.exists())
		{
			DebugTracer.trace(1, "MacroFactory", "checkMustGiveParam",
							  "macro.ini file is not exist.");
			blRet = false;
		}

		return blRet;
	}
}
