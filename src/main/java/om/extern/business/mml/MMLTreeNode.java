/*
 * Holds a navigation tree node's name, help path and command-node flag; the fields are set only by
 * the constructor and are exposed only through getters.
 */
package om.extern.business.mml;

public class MMLTreeNode
{
    private String treeNodeName = "";
    
    private String helpPath = "";
    
    private boolean isCMDNode = false;
    
    public MMLTreeNode(String treeNodeName, String helpPath, boolean isCMDNode)
    {
        this.treeNodeName = treeNodeName;
        this.helpPath = helpPath;
        this.isCMDNode = isCMDNode;
    }
    
    public String getHelpPath()
    {
        return helpPath;
    }
    
    public boolean isCMDNode()
    {
        return isCMDNode;
    }
    
    public String getTreeNodeName()
    {
        return treeNodeName;
    }
}
