/*
 * Contract NavigateTree uses to get its model, attach listeners, find and expand command nodes,
 * map node names to commands, and search leaf commands; implementations release their data in
 * clear.
 */
package om.business.mml.navigatetree;

import java.util.Collection;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public interface NavigateTreeService {
	public DefaultTreeModel getTreeModel();

	public void installListeners(NavigateTree tree);

	public TreePath expandToMMLNode(NavigateTree tree,String macroName);

	public TreePath expandToMMLNode(NavigateTree tree,Object leafNode);
	
	public boolean isCmdOnTheTree(String mmlName);
	
	public String getCmdByTreeNodeName(String treeNodeName);

	public Collection getMatchedLeafNodeCmds(String toBeSearched, int searchMode);
	
	public void clear();
}
