package om.extern.common.help;

import java.awt.Component;

/**
 * 启动在线帮助接口。
 * 
 */
public interface HelpHandler
{
	/**
	 * 给指定的控件设置帮助ID
	 * 
	 * @param component 需要设置帮助的控件
	 * @param strHelpID 帮助ID
	 */
	public void setHelp(Component component, String strHelpID);

	/**
	 * @param strHelpID 帮助ID
	 */
	public void lauchHelp(String strHelpID);

	/**
	 * @param strHelpID 帮助ID
	 * @param strAnchor 锚点
	 */
	public void lauchHelp(String strHelpID, String strAnchor);
}
