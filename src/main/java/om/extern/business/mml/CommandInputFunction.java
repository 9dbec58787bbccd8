package om.extern.business.mml;

/**
 * Obtained from MMLFacade.getComandInputFunction. That returns null until a panel getter has
 * initialized the facade, and null again after clear().
 */
public interface CommandInputFunction
{
    /**
     * Focus IDs for setFocus. Values 3 to 5 pick a tab and 6 picks the input component, so they
     * must stay distinct.
     */
    public final static int COM_MAINTAIN_TAB_FOCUS_INDEX = 3;
    
    public final static int OP_RECODE_TAB_FOCUS_INDEX = 4;
    
    public final static int MML_HELP_TAB_FOCUS_INDEX = 5;
    
    public final static int INPUT_FOCUS_INDEX = 6;
    
    /**
     * Activate the command to implement a pre-
     */
    public void activePreExcute();
    
    /**
     * Activate the command to implement the next step
     */
    public void activeNextExcute();
    
    /**
     * Clear the input area and execute the results shown in the display area
     */
    public void clearReport();
    
    /**
     * Execute the command
     */
    public void runExcute();
    
    /**
     * Transfer focus to the specified input component
     *
     * @param lIndex int Need to transfer the focus of the input component ID
     */
    public void setFocus(int lIndex);
    
    /**
     * Show report information in the execution area (such as return information)
     *
     *
     * @param recMess MMLRecord Reporting Record
     */
    public void addMessage(MMLRecord recMess);
    
    /**
     * Trigger the command input panel execution send command before the closing event
     */
    public void close();
    
    /**
     * Detect the command input panel in your current closed, if still in the execution process, then closed
     *
     * @return the current state of the panel can allow closing command input, Return true if closed, the false
     */
    public boolean preClosed();
    
    /**
     * Update Input Component Data (registered)
     */
    public void updateInputComponentData();
    
}
