/*
 * Parses the configured macro definitions into a command set and a root Node, falling back to
 * empty ones when parsing fails. It wraps the root in a LazyLoadTreeService for NavigateTree. When
 * the parse result is marked for serialization, CONFIG_COMMPARAM_SUPPORT is true and a handler is
 * given, it also updates common parameter configuration from the command set.
 */
package om.business.mml.navigatetree;

import com.huawei.iview.util.DebugTracer;

import java.util.Map;

import om.business.macro.MacroFactory;
import om.business.macro.MacroResult;
import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.Node;
import om.business.mml.Constant;
import om.business.mml.command.commparam.CommParamCfgDock;
import om.extern.business.mml.CommParamHandler;
import om.extern.common.util.ConfigMapTool;

public class NavigateTreeHelper {
	private static final String ROOT_NODE_RESOURCE = 
				"MMLCOMMAND";
	
	private Node rootNode = null;
	private Cmmlset mmlset = null;

	private NavigateTreeService treeService = null;

	public NavigateTreeHelper(Map configMap,
			CommParamHandler handler) {
		initialize(configMap,
				handler);
	}
	
	public Cmmlset getMMLSet(){
		return mmlset;
	}

	private void initialize(final Map configMap,
			CommParamHandler handler) {
		
		MacroResult result = MacroFactory.generateMacroResult(configMap);
		if ( null != result) {
			mmlset = result.getCmmlSet();
			rootNode = result.getRootNode(); 
			
			if(result.isProcessSerialize()){
				boolean blSupport = 
						ConfigMapTool.getbooleanValue("CONFIG_COMMPARAM_SUPPORT", configMap, false);
				if(blSupport && null != handler){
					CommParamCfgDock dock = 
						new CommParamCfgDock(handler, mmlset);
					dock.updateCfg(false);
				}
			}			
		} 
		else { 
			DebugTracer.trace(1, "NavigateTreeHelper",
					"initialize", "macro parse failed.");
		}
		
		// These fallbacks ensure getMMLSet and the tree service never see a null set or root after
		// construction.
		if(null == rootNode)
			rootNode = new Node();
		if(null == mmlset)
			mmlset = new Cmmlset();
		
		// A root with an empty name gets the localized MMLCOMMAND resource text.
		if ("".equals(rootNode.getTreeNodeName()))
			rootNode.setTreeNodeName(Constant.res.getString(ROOT_NODE_RESOURCE));

		treeService = new LazyLoadTreeService(rootNode);
	}

	public NavigateTreeService getNavigateTreeService() {
		return treeService;
	}

	/**
	 * Drops the parsed data and clears the tree service.
	 */
	public void clear() {
		DebugTracer.trace(1, "NavigateTreeHelper",
				"clear", "clear...");
		
		if (null != mmlset) {
			mmlset = null;
		}
		if (null != rootNode) {
			rootNode = null;
		}
		treeService.clear();
	}

}
