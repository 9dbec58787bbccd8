package om.extern.business.mml;

import om.extern.common.util.MutableBoolean;

/**
 * Installed once through MMLFacade.setNavitreeNotifyListener. Each callback returns whether it
 * handled the event. The double-click contract says a true return keeps the tree from getting the
 * event. searchResultDoubleAction reports trouble through its MutableBoolean argument.
 */
public abstract class NavitreeNotifyListener
{
    /**
     * Node processing the listener function: After the user clicks your mouse will call this function, the user here
     * And the input box of the command input parameter value. Actually called canInsert () method before triggered
     * The listening function, the listening can accumulate lists started the way, you can listen to the user's request to generate new events
     * ( before the terminal node canInsert () calls only triggered)
     *
     * @param treeNode selected node
     * @return whether there is an inherent ability processingthe event
     */
    public abstract boolean treeNodeAction(MMLTreeNode treeNode);
    
    /**
     * Node processing the listener functions: After the user double-clicks the mouse node calls the function, the user
     * Enter here and input box parameters of the command value, actually canInsert () method before triggered
     * The listener, if the processor returns true, your mouse in the tree node schedule, did not receive the event
     * (The end node before the canInsert () calls only triggered)
     *
     * @param treeNode selected node
     * @return whether there is an inherent ability in the processing of the event
     */
    public abstract boolean treeNodeDoubleAction(MMLTreeNode treeNode);
    
    /**
     * The search results are double-clicked listener functions: After the user double-clicks on the search results, call the function,
     * Here is where the user and input box parameters of the command value; CFileString must be merged with the search results File field
     * (File is the mml directory node id)
     *
     * @param CFileString search results
     */
    public abstract boolean searchResultDoubleAction(String CFileString,
        MutableBoolean error);
}
