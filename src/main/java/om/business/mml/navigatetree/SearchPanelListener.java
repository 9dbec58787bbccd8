package om.business.mml.navigatetree;

import java.util.Collection;

public interface SearchPanelListener
{
    /**
     * Returns the nodes matching the given text in the given search mode.
     * 
     * @param text
     * @param mode
     */
    public Collection getMatchNodes(String text, int mode);

    /**
     * Bit flags combined with OR into the mode passed to getMatchNodes: 0 none, 1 commands, 2
     * parameters, 3 both.
     */
    public static final int SEACH_NOTHING = 0;

    public static final int SEARCH_CMD = 1;
    public static final int SEARCH_PARA = 2;

    /**
     * Fire Command Item Selected.
     * 
     * @param selectedItem
     */
    public void fireItemSelected(Object selectedItem);

}
