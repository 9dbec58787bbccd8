/*
 * JTree that shows the command tree built from a config map, with icons by leaf and expansion
 * state and a tooltip naming the node under the pointer. initialize sets the renderer and builds
 * the first model; treeService stays null until then, so search and lookup calls need it first.
 * updateTree creates a NavigateTreeHelper, takes its NavigateTreeService, and installs the
 * service's model and listeners on the event thread, notifying ModelChangedListeners. Clicks go to
 * an ITreeAction set by the owner, and expandToNode lets search code select a node and run that
 * action directly.
 */
package om.business.mml.navigatetree;

import com.huawei.iview.util.DebugTracer;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EventListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import om.business.mml.Constant;
import om.extern.business.mml.CommParamHandler;

public class NavigateTree extends JTree implements Constant {
	private Icon directoryIcon = new ImageIcon(NavigateTree.class.getResource("directory.gif"));
	private Icon treeopenIcon = new ImageIcon(NavigateTree.class.getResource("treeopen.gif"));
	private Icon leafSelectIcon = new ImageIcon(NavigateTree.class.getResource("open.gif"));
	private Icon leafUnSelectIcon = new ImageIcon(NavigateTree.class.getResource("leaf.gif"));

	private NavigateTreeHelper treeHelper;

	private Map cftHashMap = null;

	private NavigateTreeService treeService = null;

	private ITreeAction treeAction = null;

	public NavigateTree(Map conHashMap) {
		super();
		cftHashMap = conHashMap;
	}
	
	/**
	 * Ignored while no tree action is set.
	 */
	public void doubleClick(DefaultMutableTreeNode treeNode) {
		if (null != getTreeAction()) {
			getTreeAction().doubleClick(treeNode);
		}
	}

	public void singleClick(DefaultMutableTreeNode treeNode) {
		if (null != getTreeAction()) {
			getTreeAction().doClick(treeNode);
		}
	}
	
	public NavigateTreeHelper getNavigateTreeHelper(){
		return treeHelper;
	}

	public Collection getMatchNodes(String toBeSearched, int searchMode) {
		return treeService.getMatchedLeafNodeCmds(toBeSearched, searchMode); 
	}

	public boolean isCmdOnTheTree(String mmlName){
		return treeService.isCmdOnTheTree(mmlName);
	}
	
	public String getCmdNameByTreeNodeName(String treeNodeName){
		return treeService.getCmdByTreeNodeName(treeNodeName);
	}
	
	/**
	 * The service expands the tree and returns the path; a null path means the node was not found,
	 * and makePathSelected then returns at once.
	 */
	public void expandToNode(Object leafNode, boolean isSingleClicked) {
		final TreePath selectionPath = treeService.expandToMMLNode(this,leafNode);
		scrollPathToVisible(selectionPath);
		makePathSelected(isSingleClicked, selectionPath);
	}

	public void expandToNode(String macroName, boolean isSingleClicked) {
		final TreePath selectionPath = treeService.expandToMMLNode(this,macroName);
		scrollPathToVisible(selectionPath);
		makePathSelected(isSingleClicked, selectionPath);
	}

	private void makePathSelected(boolean isSingleClicked,
			final TreePath selectionPath) {
		if (selectionPath == null) {
			return;
		}
		
		// Selection listeners are detached while the path is set, so setSelectionPath fires none
		// of them and the requested click is the only action run; they are re-added afterwards in
		// the same order.
		final TreeSelectionListener[] listeners = getTreeSelectionListeners();
		for (int i = 0; i < listeners.length; i++) {
			removeTreeSelectionListener(listeners[i]);
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath
				.getLastPathComponent();
		setSelectionPath(selectionPath);

		if (isSingleClicked) {
			singleClick(node);
		} else {
			doubleClick(node);
		}

		for (int i = 0; i < listeners.length; i++) {
			addTreeSelectionListener(listeners[i]);
		}
	}

	/**
	 * Builds a fresh helper and service on each call. The model is built on the calling thread,
	 * while setModel and the rest run on the event thread. Exceptions while building are logged
	 * and the tree keeps its previous model.
	 */
	public void updateTree(Map cftHashMap,CommParamHandler handler) {
		treeHelper = new NavigateTreeHelper(cftHashMap,
				handler);
		treeService = treeHelper.getNavigateTreeService();

		try {
			final DefaultTreeModel model = treeService.getTreeModel();
			if (SwingUtilities.isEventDispatchThread())
				configureTree(model);
			else
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						configureTree(model);
					}
				});
		} catch (Exception ex) {
			DebugTracer.trace(ex);
		}
	}

	protected void fireModelChangedEvent(DefaultTreeModel model) {
		// EventListenerList stores pairs of class and listener, so a listener sits at i + 1 after
		// its class entry.
		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i++) {
			if (ModelChangedListener.class == listeners[i]) {
				((ModelChangedListener) listeners[i + 1])
						.modelChanged(model);
			}
		}
	}

	public void addModelChangeListener(ModelChangedListener modelChangeListener) {
		if (null != modelChangeListener) {
			listenerList.add(ModelChangedListener.class, modelChangeListener);
		}
	}

	public void removeModelChangeListener(
			ModelChangedListener modelChangeListener) {
		listenerList.remove(ModelChangedListener.class, modelChangeListener);
	}

	/**
	 * Returns the text of the node under the pointer, or null over empty space so no tooltip
	 * shows.
	 */
	public String getToolTipText(MouseEvent ev) {
		if (null == ev)
			return null;
		TreePath path = getPathForLocation(ev.getX(), ev.getY());
		if (null != path)
			return (path.getLastPathComponent()).toString();
		return null;
	}

	/**
	 * Removes only ModelChangedListeners; selection and other listeners stay attached.
	 */
	public void clear() {
		if (null != treeHelper) {
			treeHelper.clear();
			treeHelper = null;
		}
		EventListener[] listener = listenerList
				.getListeners(ModelChangedListener.class);
		for (int i = 0; i < listener.length; i++) {
			listenerList.remove(ModelChangedListener.class,
					(ModelChangedListener) listener[i]);
		}
	}

	protected void initialize(CommParamHandler handler) {
		DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean blIsSelected, boolean blExpanded,
					boolean blLeaf, int iRow, boolean blHasFocus) {
				super.getTreeCellRendererComponent(tree, value, blIsSelected,
						blExpanded, blLeaf, iRow, blHasFocus);

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

				Icon icon = null;
				// Leaves switch icon by selection and branches switch icon by expansion.
				if (node.isLeaf()) {
					if (blIsSelected) {
						icon = leafSelectIcon;
					}
					else {
						icon = leafUnSelectIcon;
					}
				}
				else {
					if (blExpanded) {
						icon = treeopenIcon;
					} else {
						icon = directoryIcon;
					}
				}

				setIcon(icon);

				return this;
			}
		};


		setCellRenderer(cellRenderer);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Without this registration Swing never asks getToolTipText for this tree.
		ToolTipManager.sharedInstance().registerComponent(this);
		// The first model comes from the map given to the constructor.
		updateTree(cftHashMap,
				handler);
	}

	private void configureTree(final DefaultTreeModel model) {

		// The root row is expanded so the first level shows, and the service's listeners are
		// installed only after the new model is set, before listeners are told of it.
		setModel(model);
		expandRow(0);
		revalidate();
		treeService.installListeners(this);
		fireModelChangedEvent(model);

	}


	public void setTreeAction(ITreeAction _treeAction) {
		treeAction = _treeAction;
	}

	public ITreeAction getTreeAction() {
		return treeAction;
	}

}
