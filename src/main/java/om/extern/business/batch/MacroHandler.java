package om.extern.business.batch;

import java.util.Map;

/**
 * Supplies macro-related configuration keyed by a macro file's full path.
 */
public interface MacroHandler {

	
	/**
	 * 获得和宏相关的数据
	 * @param sMacroFilePath String 宏文件全路径名
	 * @return Map 宏相关的配置信息
	 */
	public Map getMacroRelateCfg(String sMacroFilePath);
	
}
