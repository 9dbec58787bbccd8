package om.business.mml.navigatetree;

import com.huawei.iview.util.DebugTracer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import om.business.macro.parse.Node;

/**
 * <p>This class is used to manipulate the navigate tree to reduce the client's memory and enhance the client's
 * responsiveness by lazy loading.</p>
 * 
 * <p>While expanding a node on the navigate tree, the system only paints the node's child node which is dependent on
 * the node, but not paints the whole descendants of the node. Therefore, the system can reduce the amount of memory
 * required while building up the navigate tree.</p>
 * @see DefaultMutableTreeNode#DefaultMutableTreeNode()
 * 
 * 
 */
public class LazyLoadTreeService implements NavigateTreeService
{
    /**
     * The flag to identify if the mouse-clicked action reprsents a double-click action.
     */
    private final static int DOUBLE_CLICK_MOUSE_COUNT = 2;

    /**
     * The shared placeholder node which stands for the not yet loaded children of a collapsed non-leaf node.
     */
    private DefaultMutableTreeNode sharedNode = new DefaultMutableTreeNode();

    /**
     * The node tree selection Listener.
     */
    private TreeSelectionListener treeSelectionListener = null;

    /**
     * The will tree expand Listener.
     */
    private TreeWillExpandListener treeWillExpandListener = null;

    /**
     * The tree model.
     */
    private DefaultTreeModel treeModel = null;

    /**
     * The data wrapper.
     */
    private DataWrapper dataWrapper = null;

    /**
     * Constructor.
     * 
     * @param rootNode the specified root node.
     */
    public LazyLoadTreeService(Node rootNode)
    {
        //Initialize the tree model by the specified root node
        DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(rootNode);
        // The model exists before the root's children are added, but no tree listens to it yet, so
        // no change event is needed.
        treeModel = new DefaultTreeModel(rootTreeNode);
        //add children nodes for the root node by using lazy loading
        addNodeToRootNode(rootNode, rootTreeNode);
        // The wrapper only keeps the root; its lookup tables are built on first use.
        dataWrapper = new DataWrapper(rootNode);
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#installListeners(om.business.mml.navigatetree.NavigateTree)
     */
    public void installListeners(final NavigateTree tree)
    {
        // A null tree leaves every listener uninstalled and the listener fields null.
        if (null == tree)
        {
            return;
        }

        // Construct and add a tree selection listener for the tree
        treeSelectionListener = new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                TreePath path = e.getPath();
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                // Selection changes, from mouse or keyboard, are reported as single clicks on the
                // newly selected node.
                tree.singleClick(treeNode);
            }
        };
        tree.addTreeSelectionListener(treeSelectionListener);

        //Add key listener for the tree
        KeyAdapter keyAdapter = new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                //While pressing ENTER key, then execute the double-clicked action
                if ('\n' == e.getKeyChar())
                {
                    TreePath path = tree.getSelectionPath();
                    // '\n' is the key character of ENTER; with no selection the key does nothing.
                    if (null == path)
                    {
                        return;
                    }
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                    tree.doubleClick(node);
                }
            }
        };
        tree.addKeyListener(keyAdapter);

        // Construct and add a tree expand Listener for the tree
        treeWillExpandListener = new TreeWillExpandListener()
        {
            public void treeWillCollapse(TreeExpansionEvent event)
            {
                TreePath path = event.getPath();
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                // Children are dropped on collapse only when none of them holds loaded children of
                // its own, so the expanded state of deeper levels survives; otherwise the shared
                // placeholder takes their place and the next expansion reloads them.
                if (isNeedRemoveChildren(treeNode))
                {
                    treeNode.removeAllChildren();
                    // Only the parent link is cleared: add() would otherwise remove sharedNode
                    // from the child list of another collapsed node still showing it as its
                    // placeholder. The same instance may therefore sit in several child lists, and
                    // its getParent() names only the latest one.
                    sharedNode.setParent(null);
                    treeNode.add(sharedNode);
                }
            }

            public void treeWillExpand(TreeExpansionEvent event)
            {
                try
                {
                    TreePath path = event.getPath();
                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                    // Loading runs before the expansion is carried out, so the tree already sees
                    // the new children.
                    addChildNodes(treeNode);
                    // Expanding the root also selects it, which fires the selection listener.
                    if (treeNode == (DefaultMutableTreeNode) tree.getModel().getRoot())
                    {
                        tree.setSelectionPath(path);
                    }
                }
                catch (Exception ex)
                {
                    // A failure is traced and the expansion still goes ahead with whatever
                    // children exist.
                    DebugTracer.trace(ex);
                }
            }
        };
        tree.addTreeWillExpandListener(treeWillExpandListener);

        // Construct and add a mouse Listener for the tree
        MouseListener mouseListener = new MouseAdapter()
        {
            public void mousePressed(MouseEvent event)
            {
                TreePath path = tree.getPathForLocation(event.getX(), event.getY());
                if (null == path)
                {
                    return;
                }
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                // Only the left button acts; a click count of two or more, so a triple click too,
                // counts as a double click.
                if (SwingUtilities.isLeftMouseButton(event))
                {
                    //If two time mouse-clicked events occured, then execute the double-clicked action
                    if (DOUBLE_CLICK_MOUSE_COUNT <= event.getClickCount())
                    {
                        tree.doubleClick(node);
                    }
                    else
                    {
                        tree.singleClick(node);
                    }
                }
            }
        };
        tree.addMouseListener(mouseListener);
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#expandToMMLNode(om.business.mml.navigatetree.NavigateTree,
     * java.lang.Object)
     */
    public TreePath expandToMMLNode(NavigateTree tree, Object leafNode)
    {
        // An unknown command name reaches here as null and yields null without touching the
        // listeners.
        if (null == leafNode || !(leafNode instanceof Node))
        {
            return null;
        }
        //The tree selection and will expand listener should be removed while expanding to the specified node
        tree.removeTreeSelectionListener(treeSelectionListener);
        // Without them the final setSelectionPath would report a single click, and expanding each
        // ancestor would rerun loading and, at the root, reselect the root.
        tree.removeTreeWillExpandListener(treeWillExpandListener);

        //get the node path from the root node down to the specified node
        Node[] path = getNodeTreePath((Node) leafNode);

        //get the root node and it's child count
        DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
        DefaultMutableTreeNode tempChildNode = null;
        int sonCount = 0;
        // path[0] is the root itself; it is never found among the root's children, so the first
        // pass only loads those children and matching starts at path[1].
        for (int i = 0; i < path.length; i++)
        {
            sonCount = ((Node) currentTreeNode.getUserObject()).getChildCount();
            tempChildNode = null;

            /*
             * If the node's children are not loaded yet or the children're not built correctly,
             * Then build up the children nodes for it
             */
            if (sonCount != currentTreeNode.getChildCount()
                    || currentTreeNode.getChildAt(0) == sharedNode)
            {
                try
                {
                    addChildNodes(currentTreeNode);
                }
                catch (Exception e)
                {
                    DebugTracer.trace(e);
                }
            }

            //loop to find the next descendant node of the node path
            for (int j = 0; j < sonCount; j++)
            {
                // Children are matched by equality of their data nodes; when none matches, the
                // walk stays on the deepest node matched so far and the selection ends there.
                tempChildNode = (DefaultMutableTreeNode) currentTreeNode.getChildAt(j);
                if (tempChildNode.getUserObject().equals(path[i]))
                {
                    currentTreeNode = tempChildNode;
                    break;
                }
            }
        }

        //generate the tree path which is the expaned node's path while tree expanded
        TreePath selectionPath = new TreePath(currentTreeNode.getPath());
        // By default JTree expands the ancestors of a selected path, which opens the tree down to
        // the target.
        tree.setSelectionPath(selectionPath);
        //re-add the tree selection and will expand listener automatically
        tree.addTreeWillExpandListener(treeWillExpandListener);
        tree.addTreeSelectionListener(treeSelectionListener);

        return selectionPath;
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#expandToMMLNode(om.business.mml.navigatetree.NavigateTree,
     * java.lang.String)
     */
    public TreePath expandToMMLNode(NavigateTree tree, String macroName)
    {
        Node leafNode = dataWrapper.getNodeByCmd(macroName);
        return expandToMMLNode(tree, leafNode);
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#getTreeModel()
     */
    public DefaultTreeModel getTreeModel()
    {
        return treeModel;
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#isCmdOnTheTree(java.lang.String)
     */
    public boolean isCmdOnTheTree(String mmlName)
    {
        return dataWrapper.isLeaf(mmlName);
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#getCmdsOnTheTree()
     */
    public List getCmdsOnTheTree()
    {
        return dataWrapper.getAllCmds();
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#getCmdByTreeNodeName(java.lang.String)
     */
    public String getCmdByTreeNodeName(String treeNodeName)
    {
        return dataWrapper.getCmdByTreeNodeName(treeNodeName);
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#getMatchedLeafNodeCmds(String, int)
     */
    public Collection getMatchedLeafNodeCmds(String toBeMatchedString, int searchMode)
    {
        return dataWrapper.getMatchedNodes(toBeMatchedString, searchMode);
    }

    /**
     * @see
     * om.business.mml.navigatetree.NavigateTreeService#clear()
     */
    public void clear()
    {
        // The wrapper stays marked as initialized, so lookups after this return empty results
        // instead of rebuilding.
        dataWrapper.clear();
        // The placeholder's parent link is cleared along with the data.
        sharedNode.setParent(null);
    }

    /**
     * Generate node's path using dynamic array.
     * @param node
     * @return node array tree path.
     */
    private Node[] getNodeTreePath(Node node)
    {
        //dinamic list
        ArrayList nodes = new ArrayList();
        //add the leaf node to the list
        nodes.add(node);

        //add the node's ancestors in front until reaching the root node.
        while (node.getParent() != null)
        {
            // Ancestors go in front, so the array runs root first, e.g. [root, A, cmd] for a
            // command under group A.
            node = node.getParent();
            nodes.add(0, node);
        }

        Node[] nodeArray = new Node[nodes.size()];
        nodes.toArray(nodeArray);
        return nodeArray;
    }

    /**
     * Judge if the specified node should be set up collapsed.
     * @param treeNode the specified node.
     * @return <code>true</code> if the specified node should be collapsed and its children should be removed
     *         thereafter, <code>false</code> otherwise.
     */
    private boolean isNeedRemoveChildren(DefaultMutableTreeNode treeNode)
    {
        int childCount = treeNode.getChildCount();
        DefaultMutableTreeNode childNode = null;

        for (int i = 0; i < childCount; i++)
        {
            //fetch child node 
            childNode = (DefaultMutableTreeNode) treeNode.getChildAt(i);
            // A loaded child is a non-leaf whose first child is a real node rather than the
            // placeholder; a non-leaf with no children yet, or with only the placeholder, does not
            // block the removal.
            if (!childNode.isLeaf() && childNode.getChildCount() != 0)
            {
                //If a child already has loaded children, then the children should be kept
                try
                {
                    childNode = (DefaultMutableTreeNode) childNode.getChildAt(0);
                    if (null != childNode && sharedNode != childNode)
                    {
                        return false;
                    }
                }
                catch (Exception e)
                {
                    DebugTracer.trace(e);
                }
            }
        }
        // Also true when the node has no children at all.
        return true;
    }

    /**
     * Add child nodes for the specified tree node by using lazy loading.
     * 
     * @param treeNode the specified tree node.
     */
    private void addChildNodes(DefaultMutableTreeNode treeNode)
    {
        int childCount = treeNode.getChildCount();
        /*
         * The children are only loaded while the node has no child or its only child is the shared node.
         */
        if (1 < childCount || (1 == childCount && sharedNode != treeNode.getChildAt(0)))
        {
            // Zero children or the single placeholder means not yet loaded; anything else is
            // already loaded and kept, so repeated calls change nothing.
            return;
        }

        //clear the child nodes
        treeNode.removeAllChildren();

        //get the data node which is corresponding to the specified tree node
        Node node = (Node) treeNode.getUserObject();

        //get the child count
        int sonCount = node.getChildCount();
        Node tempNode = null;

        //Loop and traverse the specified node, then add its descendant nodes
        for (int i = 0; i < sonCount; i++)
        {
            tempNode = (Node) node.getChild(i);

            //If the data node is a leaf node in the tree
            if (((Node) node.getChild(i)).isLeafNode())
            {
                treeNode.add(new DefaultMutableTreeNode(tempNode));
            }
            //else, it represents the node exists children
            else
            {
                // Non-leaf data nodes get no placeholder here; overriding isLeaf keeps their
                // expand handle visible while they have no children, and expanding them loads
                // through the zero-children case.
                treeNode.add(new DefaultMutableTreeNode(tempNode)
                {
                    public boolean isLeaf()
                    {
                        return false;
                    }
                });
            }
        }

        //notify the tree model of changed
        treeModel.nodeStructureChanged(treeNode);
    }

    /**
     * Add Nodes to the root node in the tree to use lazy loading.
     * <br><br>
     *
     * @param rootNode the root data node of the tree.
     * @param rootTreeNode the root tree node of the tree.
     */
    private void addNodeToRootNode(Node rootNode, DefaultMutableTreeNode rootTreeNode)
    {
        //prepare for temporary operation objects
        DefaultMutableTreeNode tempTreeNode = null;
        Node tempNode = null;

        //get the root node's child count
        int childCount = rootNode.getChildCount();

        /*
         * loop to add child node for the root node,
         * in succession, add the tempNode is an object of class Node
         */
        for (int i = 0; i < childCount; i++)
        {
            tempNode = (Node) rootNode.getChild(i);

            //While tempNode is a leaf node, it can not own a child
            if (!tempNode.isLeafNode())
            {
                // Same node kinds as addChildNodes builds, without a change event because the
                // model has no listeners yet.
                tempTreeNode = new DefaultMutableTreeNode()
                {
                    public boolean isLeaf()
                    {
                        return false;
                    }
                };
            }
            else
            {
                tempTreeNode = new DefaultMutableTreeNode();
            }
            tempTreeNode.setUserObject(tempNode);

            //add tempTreeNode into the tree
            rootTreeNode.add(tempTreeNode);
        }
    }

    /**
     * This class used to wrap the whole original data for the tree nodes which need to be used for some other
     * functions, and fetches them when they need to be used.
     */
    private class DataWrapper
    {
        /**
         * The original root node which is a user object of the root tree node.
         */
        private Node rootNode = null;

        /**
         * A collection of the whole leaf nodes of the tree nodes.
         */
        private Vector allCmdNodes = new Vector();

        /**
         * A map of mml and their corresponding leaf nodes.
         */
        private Map cmdAndNodeMap = new HashMap();

        /**
         * A map of tree nodes for their text information and their corresponding user objects.
         * While a tree node's text is determined, then the tree node can be decided uniquely
         * which also represents its user object is unique.
         */
        private Map treeNodeAndNodeMap = new HashMap();

        /**
         * A flag of if the params are initialized. The parameters represent all the leaf nodes,
         * all mml and their corresponding leaf nodes and a map of tree nodes for their text information
         * and their corresponding user objects
         */
        private boolean initialized = false;

        /**
         * A flag of if the cmd nodes are sorted according to their alphabet sequence.
         */
        private boolean leafNodesSorted = false;

        /**
         * Constructor.
         * 
         * @param rootNode the original root node (user object) the root tree node.
         */
        public DataWrapper(Node rootNode)
        {
            this.rootNode = rootNode;
        }

        /**
         * Get all mml for leaf nodes on the tree.
         * 
         * @return a list of mml for all tree leaf nodes.
         */
        public List getAllCmds()
        {
            // A new list on each call; its order follows the HashMap keys and is not sorted.
            List allCmdsList = new ArrayList();
            Map cmdsMap = this.getCmdAndNodeMap();
            Iterator it = cmdsMap.keySet().iterator();
            while (it.hasNext())
            {
                allCmdsList.add(it.next());
            }
            return allCmdsList;
        }

        /**
         * Judge if the specified mml string is a leaf node on the tree.
         * 
         * @param cmdName the specified mml string.
         * 
         * @return <code>true</code> if the specified mml is on the tree as a leaf node,
         *         <code>false</code> otherwise.
         */
        public boolean isLeaf(String cmdName)
        {
            return this.getCmdAndNodeMap().containsKey(cmdName);
        }

        /**
         * Get the command name of the node registered under the specified tree node name.
         * 
         * @param treeNodeName the specified tree node name.
         * @return the node's command name, or an empty string if no such node exists.
         */
        public String getCmdByTreeNodeName(String treeNodeName)
        {
            // On a hit the result is the command name of the node registered under the
            // argument; otherwise it is empty.
            Node node = (Node) this.getTreeNodeAndNodeMap().get(treeNodeName);
            if (null != node)
            {
                return node.getCmdName();
            }
            return "";
        }

        /**
         * get whole data node according to the specified mml string.
         * 
         * @param cmd the specified mml name string.
         * @return Node the corresponding data node.
         */
        public Node getNodeByCmd(String cmd)
        {
            return (Node) this.getCmdAndNodeMap().get(cmd);
        }

        /**
         * Get the matched leaf nodes according to the specified search text and the specified search modes.
         * 
         * Mode bit 1 is used to search the mml node on the tree according to node name.
         * Mode bit 2 is used to search the mml node on the tree according to the parameter names and IDs.
         * 
         * If both two modes are specified, then execute search by name first, search by parameters second.
         * 
         * @param toBeMatchedString the search string.
         * @param searchMode the bit set of search modes.
         * @return a collection of matched leaf nodes.
         */
        public Collection getMatchedNodes(String toBeMatchedString, int searchMode)
        {
            List allCmdNodes = this.getAllCmdNodes();

            //sort all leaf nodes according to their alphabet sequence
            if (!leafNodesSorted)
            {
                // Sorted once in place, by toString under the default locale's collator; this runs
                // before the empty-string check, so even an empty search sorts the list.
                Collections.sort(allCmdNodes, new Comparator()
                {
                    //Create the collator according to the default locale

                    private Collator collator = Collator.getInstance();

                    public int compare(Object o1, Object o2)
                    {
                        int result = this.collator.compare(o1.toString(), o2.toString());
                        return result;
                    }
                });
                leafNodesSorted = true;
            }

            //new created a collection of matched leaf nodes
            ArrayList matchedNodes = new ArrayList();
            //if the search string is null or empty, then just return empty matchedNodes
            if (null == toBeMatchedString || 0 == toBeMatchedString.length())
            {
                return matchedNodes;
            }

            String tempString = null;
            Node tempNode = null;
            //loop to find which one of the leaf matched the specified toBeMatchedString
            int size = allCmdNodes.size();
            for (int i = 0; i < size; i++)
            {
                // Each node is tested by name, then by parameter names, then by parameter IDs; the
                // first hit adds it, so it appears at most once and results keep the sorted order.
                // A searchMode with neither bit 1 nor bit 2 matches nothing.
                tempNode = (Node) allCmdNodes.get(i);
                //while name search is specified and the leaf node's name matches
                if (1 == (searchMode & 1)
                        && (tempString = tempNode.getTreeNodeName().toUpperCase()).indexOf(toBeMatchedString) > -1)
                {
                    //a matched mml leaf node text information is found
                    matchedNodes.add(tempNode);
                }
                //else while parameter search is specified
                else if (2 == (searchMode & 2))
                {

                    //get leaf node's parameter names
                    tempString = tempNode.getParaNames().toUpperCase();
                    if (tempString.indexOf(toBeMatchedString) > -1)
                    {
                        //a matched mml leaf node text information is found
                        matchedNodes.add(tempNode);
                    }
                    else
                    {
                        tempString = tempNode.getParaIDs().toUpperCase();
                        if (tempString.indexOf(toBeMatchedString) > -1)
                        {
                            //a matched mml leaf node text information is found
                            matchedNodes.add(tempNode);
                        }
                    }
                }
            }
            return matchedNodes;
        }

        /**
         * Clear all data stored in the DataWrapper.
         */
        public void clear()
        {
            allCmdNodes.clear();
            cmdAndNodeMap.clear();
            treeNodeAndNodeMap.clear();
        }

        /**
         * Get all tree leaf nodes.
         * 
         * @return if the params are not initialized then initialize the params,
         * then a vector of allCmdNodes will be returned.
         */
        private List getAllCmdNodes()
        {
            // The three getters share one lazy build, run by whichever is called first.
            if (!this.initialized)
            {
                this.initParams(rootNode);
            }
            return allCmdNodes;
        }

        /**
         * Get map contains the tree node names and their corresponding nodes.
         * 
         * @return if the params are not initialized then initialize the params,
         * then the map treeNodeAndNodeMap will be returned.
         */
        private Map getTreeNodeAndNodeMap()
        {
            if (!this.initialized)
            {
                this.initParams(rootNode);
            }
            return treeNodeAndNodeMap;
        }

        /**
         * Get map contains the all mml string and their corresponding node information which has been wrapped into Node.
         * 
         * @return if the params are not initialized then initialize the params,
         * then the map cmdAndNodeMap will be returned.
         */
        private Map getCmdAndNodeMap()
        {
            if (!this.initialized)
            {
                this.initParams(rootNode);
            }
            return cmdAndNodeMap;
        }

        /**
         * Initialize the pramas: 
         * allCmdNodes stores all the leaf nodes in the tree; 
         * cmdAndNodeMap stores all the mml leaf node information and their corresponding node information;
         * treeNodeAndNodeMap stores map of tree node text information and their corresponding node information.
         * 
         * <br><br>
         *
         * @param rootNode the root user object of the tree 
         */
        private void initParams(Node rootNode)
        {
            //If this node is the leaf node of the tree, then add it to the corresponding params
            if (rootNode.isCmdNode())
            {
                // Duplicate command or tree node names overwrite earlier map entries, while
                // allCmdNodes keeps every node.
                allCmdNodes.add(rootNode);
                cmdAndNodeMap.put(rootNode.getCmdName(), rootNode);
                treeNodeAndNodeMap.put(rootNode.getTreeNodeName(), rootNode);
                return;
            }
            //else iterate the non-leaf nodes, then add the leaf node to the corresponding params
            else
            {
                // initialized is set when any non-command node finishes its children; the
                // outermost call still completes the whole walk before the getter returns.
                int childCount = rootNode.getChildCount();
                for (int i = 0; i < childCount; i++)
                {
                    this.initParams(rootNode.getChild(i));
                }
                //Now the params are initialized and can be seen as a tree cache 
                this.initialized = true;
            }
        }
    }
}
