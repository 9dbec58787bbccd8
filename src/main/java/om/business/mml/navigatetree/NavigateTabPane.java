/*
 * Tabbed pane that puts a tree of MML commands at tab 0 and a search panel at tab 1, both tied to
 * one facade ID. updateNavigatePane builds the tree on its first call and only reloads its model
 * on later calls. The search tab starts as an empty placeholder and is swapped for a SearchPanel
 * the first time it is selected. Tree clicks, the Enter key and search hits all go through
 * DefaultTreeAction, which asks the facade's NavitreeNotifyListener, when there is one, whether
 * the CMDManager should then act. clear drops the tree, search panel and action, so the next
 * update builds from scratch.
 */
package om.business.mml.navigatetree;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.SyncCommand;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.Node;
import om.business.mml.Constant;
import om.business.mml.MMLFacadeDataMgr;
import om.business.mml.command.CMDManager;
import om.extern.business.mml.MMLTreeNode;
import om.extern.business.mml.NavitreeNotifyListener;
import om.extern.common.util.ConfigMapTool;
import om.extern.common.util.MutableBoolean;

public class NavigateTabPane extends JTabbedPane implements Constant{

	
	/**
	 * Command names read from CONFIG_HIDECMDLIST on the first build; getAllMacroCommandNames
	 * strips them from the list it returns.
	 */
	protected List hideCmdList = null;
	private JScrollPane treePanel = new JScrollPane();

	private NavigateTree navigateTree = null;

	private SearchPanel searchPanel = null;

	private ITreeAction treeAction = null;


	private final static int SEARCH_PANE_TAB_INDEX = 1;
	private final static int TREE_PANE_TAB_INDEX = 0;

	/**
	 * May stay null; tree actions then reach only the notify listener and nothing is shown through
	 * the command manager.
	 */
	private CMDManager	cmdManger = null;

	/**
	 * Key passed to MMLFacadeDataMgr to fetch the config map, the common parameter handler and the
	 * notify listener for this pane.
	 */
	private final long lMMLFacadeID;

	public NavigateTabPane(
		long lFacadeID) {
		super();

		lMMLFacadeID = lFacadeID;
	}

	public void setCMDManager(CMDManager manager) {
		cmdManger = manager;
	}

	/**
	 * Fetches the facade's config map again on every call, so config changes take effect on the
	 * next update.
	 */
	public void updateNavigatePane() {
		updateNavigatePane(
				MMLFacadeDataMgr.getConfigMap(lMMLFacadeID));
	}

	private void updateNavigatePane(Map cfgHashMap) {
		// The tree, its default action and its tab are created only once; later calls keep the
		// same JTree and only rebuild its model.
		if (null == navigateTree) {
			hideCmdList = ConfigMapTool.getListValue(
					"CONFIG_HIDECMDLIST", cfgHashMap);

			navigateTree = new NavigateTree(cfgHashMap);
			treeAction = new DefaultTreeAction();
			navigateTree.setTreeAction(treeAction);

			navigateTree.initialize(
					MMLFacadeDataMgr.getCommParamHandler(lMMLFacadeID));
			treePanel.getViewport().add(navigateTree);

			// Added first, so the tree lands at index 0, which TREE_PANE_TAB_INDEX relies on.
			add(res.getString("NavigateTree"), treePanel);
		}
		else {
			navigateTree.updateTree(cfgHashMap,
					MMLFacadeDataMgr.getCommParamHandler(lMMLFacadeID));
		}

		// Empty placeholder so the search tab exists; initSearchPanel replaces it with
		// setComponentAt. The listeners are added with it, so a later update adds neither again.
		if (null == searchPanel && SEARCH_PANE_TAB_INDEX >= getTabCount()) {
			JPanel emptyPanel = new JPanel();
			emptyPanel.setLayout(new BorderLayout());
			add(res.getString("Search"), emptyPanel);
			// Every change of the selected tab goes through SearchPanelRequestFocus, which is
			// where the search panel is built on demand.
			addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					NavigateTabPane.this.SearchPanelRequestFocus();
				}
			});

			addKeyListener(new NavigateTreeKeyListener());
		}
	}
	
	/**
	 * Makes Enter on the pane act like a double click on the selected tree node.
	 */
	private class NavigateTreeKeyListener extends KeyAdapter{
		private boolean pressedFlag = false;
		public void keyPressed(KeyEvent e) {

			if(KeyEvent.VK_ENTER == e.getKeyCode()){
				pressedFlag = true;
			}
		}

		public void keyReleased(KeyEvent e) {

			// A release counts only if this listener saw the matching press, so Enter pressed in
			// another component and released here does nothing.
			if(!pressedFlag)
				return;
			pressedFlag = false;

			if(KeyEvent.VK_ENTER == e.getKeyCode() && null != navigateTree){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)navigateTree.getLastSelectedPathComponent();
				if (null != treeAction && null != node) {
					treeAction.doubleClick(node);
				}
			}
		}
	}

	/**
	 * Row 0 is the root, so an empty selection falls back to the root node.
	 */
	private void setTreeRootNodeSelect(){
		if (null != navigateTree && navigateTree.isSelectionEmpty()) {
			navigateTree.setSelectionRow(0);
		}
	}

	public void SearchPanelRequestFocus(){

		// The first visit to the search tab builds the panel before focusing its text field.
		if( SEARCH_PANE_TAB_INDEX == getSelectedIndex() ){
			if(null == searchPanel)
				initSearchPanel();
			searchPanel.TextFieldRequestFocuse();

		}
		else if( TREE_PANE_TAB_INDEX == getSelectedIndex() ){
			setTreeRootNodeSelect();
		}

	}

	/**
	 * Replaces the placeholder at index 1 with a real SearchPanel, then runs getMatchNodes with an
	 * empty string and mode 1 through SyncCommand.startCall and discards the result.
	 */
	private void initSearchPanel() {
		searchPanel = new SearchPanel();

		SearchPanelListener sl = new DefaultSearchPanelListener();

		searchPanel.setSearchPanelListener(sl);
		setComponentAt(SEARCH_PANE_TAB_INDEX, searchPanel);
		
		SyncCommand sc = new SyncCommand(){
			public Object call() throws Exception {
				navigateTree.getMatchNodes("", 1);
				return null;
			}
		};
		
		sc.startCall();
	}
	
	
	public JScrollPane getTreePanel() {
		return treePanel;
	}

	public NavigateTree getNavigatetTree() {
		return navigateTree;
	}

	/**
	 * Returns null until the tree has been built.
	 */
	public Vector getAllMacroCommandNames() {
		if(null == navigateTree)
			return null;

		Cmmlset mmlset = navigateTree.getNavigateTreeHelper().getMMLSet();
		// The clone keeps the removals below off the parsed command set's own list.
		Vector vector = (Vector) mmlset.getMMLNames().clone();

		if(null != hideCmdList){
			int hideCmdCount = hideCmdList.size();
			for(int i = 0; i < hideCmdCount; i++){
				// remove(Object) drops only the first equal entry; with names [A, B, C] and hidden
				// [B, X], the result is [A, C], and X is skipped because contains is false.
				if(vector.contains((String)hideCmdList.get(i))) {
					vector.remove((Object) hideCmdList.get(i));
				}
				
			}
		}

		return vector;
	}

	public SearchPanel getSearchPanel() {
		return searchPanel;
	}

	

	public void setTreeAction(ITreeAction _treeAction) {
		treeAction = _treeAction;
	}

	public ITreeAction getTreeAction() {
		return treeAction;
	}

	/**
	 * With navigateTree back to null, the next updateNavigatePane takes the first-build branch
	 * again.
	 */
	public void clear(){
		if(null != navigateTree){
			this.remove(treePanel);
			navigateTree.clear();
			navigateTree = null;
		}
		if(null != searchPanel){
			this.remove(searchPanel);
			searchPanel.clear();
			searchPanel = null;
		}
		
		treeAction = null;
		
		hideCmdList = null;
	}

	private class DefaultTreeAction implements ITreeAction {
		/**
		 * Copies command name, help path and command-node flag from the node's user object, which
		 * must be a Node or the cast throws ClassCastException.
		 */
		private MMLTreeNode createMMLTreeNode(Node nodeInfo){
			String strHelpPath = nodeInfo.getHelpPath();
			String strNodeName = nodeInfo.getCmdName();
			boolean blCMDNode = nodeInfo.isCmdNode();
			
			MMLTreeNode mmlTreeNode = new MMLTreeNode(strNodeName, strHelpPath, blCMDNode);
			return mmlTreeNode;
		}
		/**
		 * Single click: with no notify listener, the help file is shown at once; otherwise it is
		 * shown only if the listener returns true.
		 */
		public void doClick(DefaultMutableTreeNode node) {
			NavitreeNotifyListener listener =
					MMLFacadeDataMgr.getNavitreeNotifyListener(lMMLFacadeID);
			MMLTreeNode mmlTreeNode = createMMLTreeNode((Node) node
					.getUserObject());
			if(null == listener){
				if (null != cmdManger) {
					cmdManger.setHelpFile(mmlTreeNode.getHelpPath());
				}
			}
			else{
				boolean blContinue = false;
				try{
					blContinue = listener.treeNodeAction(mmlTreeNode);
				}
				catch(Exception e){
					// An exception from the listener is logged and leaves blContinue false, so
					// nothing further is shown.
					DebugTracer.trace(3,
						"NavigateTabPane", "doClick", " NavitreeNotifyListener.treeNodeAction exception:" + e);				}
				if(blContinue && null != cmdManger)
					cmdManger.setHelpFile(mmlTreeNode.getHelpPath());
			}
		}

		/**
		 * Double click opens the command panel by node name and help path, under the same listener
		 * rule as doClick.
		 */
		public void doubleClick(DefaultMutableTreeNode node) {
			NavitreeNotifyListener listener =
					MMLFacadeDataMgr.getNavitreeNotifyListener(lMMLFacadeID);
			MMLTreeNode mmlTreeNode = createMMLTreeNode((Node) node
					.getUserObject());
			
			if(null == listener){
				if (null != cmdManger) {
					cmdManger.updateCmdPanel(mmlTreeNode
							.getTreeNodeName(), mmlTreeNode.getHelpPath());
				}
			}
			else{
				boolean blContinue = false;
				try{
					blContinue = listener.treeNodeDoubleAction(mmlTreeNode);
				}
				catch(Exception e){
					DebugTracer.trace(3,
						"NavigateTabPane", "doubleClick", " NavitreeNotifyListener.treeNodeDoubleAction exception:" + e);
				}
				if(blContinue && null != cmdManger)
					cmdManger.updateCmdPanel(mmlTreeNode.getTreeNodeName(), mmlTreeNode.getHelpPath());
			}
		}
	}
	private class DefaultSearchPanelListener implements SearchPanelListener {
		/**
		 * Called for a chosen search result, which must be a Node.
		 */
		public void fireItemSelected(Object selectedItem) {

			NavitreeNotifyListener listener = 
				MMLFacadeDataMgr.getNavitreeNotifyListener(
							lMMLFacadeID);
			// With no listener, expanding with isSingleClicked false ends in a double click, so
			// the command panel opens.
			if(null == listener)
				navigateTree.expandToNode(selectedItem, false);
			else{
				Node nodeInfo = (Node)selectedItem;
				String strCMDS = nodeInfo.getCmdName();
				MutableBoolean blSwitch2MMLTab = new MutableBoolean(false);
				boolean blContinue = false;
				
				try{
					blContinue = 
						listener.searchResultDoubleAction(strCMDS, blSwitch2MMLTab);
				}
				catch(Exception e){
					DebugTracer.trace(3,
						"DefaultSearchPanelListener", "fireItemSelected", " NavitreeNotifyListener.searchResultDoubleAction exception:" + e);				
				}
				// Only when the listener agrees is the tree expanded; a flag it sets to true
				// selects index 1, otherwise the tree tab is selected.
				if(blContinue){
					navigateTree.expandToNode(selectedItem, false);
					if(blSwitch2MMLTab.toBoolean()){
						setSelectedIndex(TREE_PANE_TAB_INDEX + 1);
					}
					else{
						setSelectedIndex(TREE_PANE_TAB_INDEX);
					}
				}
			}
		}

		public Collection getMatchNodes(String toBeSearched, int searchMode) {
			// The search text is upper-cased first, so "dsp" and "DSP" give the same matches.
			return navigateTree.getMatchNodes(toBeSearched.toUpperCase(),
					searchMode);
		}
	}

	/**
	 * With a node already selected, replays a single click on it through the current tree action;
	 * otherwise selects the root row.
	 */
	public void activeNavigatePanel() {
		if (navigateTree.isSelectionEmpty()) {
			navigateTree.setSelectionRow(0);
		}
		else {
			TreePath treepath = navigateTree.getSelectionPath();
			DefaultMutableTreeNode selectnode 
				= (DefaultMutableTreeNode) treepath.getLastPathComponent();
			getTreeAction().doClick(selectnode);
		}
	}
}
