/*
 * Implements HelpHandler without opening any help. Each of the three methods only builds a text
 * from its arguments and passes it to DebugTracer.trace at level 0, so a caller that gets this
 * handler as a fallback still runs without error.
 */
package om.extern.common.help;

import com.huawei.iview.util.DebugTracer;

import java.awt.Component;

/**
 * 默认在线帮助，只记录日志
 * 
 */
public class DefaultHelpHandler implements HelpHandler
{
	public void lauchHelp(String strHelpID)
	{
		DebugTracer.trace(0, "DefaultHelpHandler", "lauchHelp",
				new StringBuffer().append("HelpID:").append(strHelpID).toString());
	}

	public void lauchHelp(String strHelpID, String strAnchor)
	{
		DebugTracer.trace(0, "DefaultHelpHandler", "lauchHelp",
				new StringBuffer().append("HelpID:").append(strHelpID).append(" Anchor:").append(
						strAnchor).toString());
	}

	public void setHelp(Component component, String strHelpID)
	{
		DebugTracer.trace(0, "DefaultHelpHandler", "setHelp",
				new StringBuffer().append("Component:").append(component).append(" HelpID:").append(
						strHelpID).toString());
	}
}
