package om.business.mml.command;

import com.huawei.iview.util.DebugTracer;

import java.awt.Color;

import javax.swing.JTabbedPane;

/**
 *  Maintain panel used when not logged in; shows only the help page.
 */
public class NotLoginMaintainPanel extends MaintainPanel
{
	/**
	 * Constructor.
	 * @param cmdManager CMDManager instance
	 */
    public NotLoginMaintainPanel(CMDManager cmdManager)
    {
    	// cmdManager must be set before init(), because the help panel and the tab setup use it.
    	this.cmdManager = cmdManager;
    	htmlPane = new HtmlPanel(cmdManager);
        try 
        {
        	init();
        }
        catch (Exception e) 
        {
        	// A failed init is only logged, and the panel stays as far as it was built.
        	DebugTracer.trace(4, "NotLoginMaintainPanel", "NotLoginMaintainPanel", "initail fault:" + e);
        }
    }
    
	/**
	 * Initialization 
     * @throws Exception
     */
    private void init() throws Exception 
    {
	    add(res.getString("help_Information_offline"),htmlPane);
	    this.setTabPlacement(JTabbedPane.BOTTOM);
	    // No report area exists in this panel.
	    reportScrollPane=null;
    }
    /**
     * Messages are not displayed when not logged in.
     * 
     * @param str
     *            is the command echo string
     */
    public void addMessage(String str, Color color)
    {
        
    }
    /**
     * Command history is discarded while not logged in.
     */
    public void addHistoryCommand(String str)
    {
    	
    }

	/**
     * select help as the default 
     */
    public void setHelpSelect()
	{
	    // The help page is the only tab, so index 0 selects it.
	    setSelectedIndex(0);
	}    
}
