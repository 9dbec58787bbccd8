package om.business.macro;

import java.util.Map;

/**
 * <p>Description: 获取宏命令文件句柄</p>
 */

public interface MacroParseHandler
{
	/**
	 * 解析宏命令，获得MacroResult对应
	 * @param config Map
	 * @return MacroResult
	 */
	public MacroResult getMacroResult(Map config);

	/**
	 * 校验参数配置中的必备项
	 * @param config Map  配置项
	 * @return 0正常，其它值为错误显示码
	 */
	public int checkParamsCondition(Map config);

	/**
	 * 获取附加信息
	 * @param config Map  配置信息
	 * @return Map 附加配置信息
	 */
	public Map getAddtionConfigProcess(Map config);

}
