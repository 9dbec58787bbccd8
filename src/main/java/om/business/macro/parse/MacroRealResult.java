/*
 * Macro result holding the parsed command set, the command root node, and a flag for whether
 * command serialization in the macro script tool has been done. Each value is set and read only
 * through its accessors, and nothing here links the three.
 */
package om.business.macro.parse;

import om.business.macro.MacroResult;

public class MacroRealResult implements MacroResult {
    
    /** cmml的集合 */
    private Cmmlset cmmlSet = null;
    /** 命令的根节点 */
    private Node node = null;    
    /** 记录宏脚本工具中命令的序列化是否已经处理 */
    private boolean blProcessSerialize = false;
    
    public MacroRealResult() {
        
    }
    
    /**
     * @param cmmlSet The cmmlSet to set.
     */
    public void setCmmlSet(Cmmlset cmmlSet) {
        this.cmmlSet = cmmlSet;
    }

    /**
     * 
     * @return Returns the cmmlSet.
     */
    public Cmmlset getCmmlSet() {
        return cmmlSet;
    }

    public void setRootNode(Node node) {
        this.node = node;
    }
    
    public Node getRootNode() {
        return node;
    }

    public boolean isProcessSerialize() {
        return blProcessSerialize;
    }
    
    public void setProcessSerialize(boolean blProcessSerialize) {
        this.blProcessSerialize = blProcessSerialize; 
    }

}
