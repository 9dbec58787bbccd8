/*
 * Static helpers for MML views: finding the internal frame that encloses a component, plus the
 * configuration key for macro file paths.
 */
package om.business.mml;

import com.huawei.iview.framework.windowmanagement.InternalFrame;

import java.awt.Component;
import java.awt.Container;

public final class MMLUtility {
	/**
	 * 获得当前Component对应的IntermalFrame
	 * 
	 * @param aComponent 
	 * @return 如果从界面树中找到对应的内部窗口则返回该窗口;否则返回null
	 */
	public static InternalFrame getIntermalFrameForComponent(Component aComponent) {
		if(null == aComponent)
		{
			return null;
		}
					
		// The search starts at the parent, so a component that is itself an InternalFrame is not
		// returned; null input, or no frame up the tree, gives null.
		Container parent = aComponent.getParent();
		while(null != parent)
		{		
			if((Object)parent instanceof InternalFrame)
			{
				return (InternalFrame)(Object)parent;
			}
			
			parent = parent.getParent();
						 
		}

		return null;
	}
	/**
	 * 禁止实例化
	 * 
	 */
	private MMLUtility()
	{
		// Throwing here also blocks instantiation through reflection.
		throw new Error("MMLUtility is just a container for static methods");
	}
	
	/**
	 * 命令的参数宏文件路径的KEY值
	 */
	public static final String MACRO_PATH_KEY = "ILMT_MACRO_FILE_PATH";
}
