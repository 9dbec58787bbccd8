package om.extern.business.mml;

import com.huawei.iview.util.DebugTracer;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

import om.business.common.StatusNotifyListener;
import om.business.mml.CommandInputFunctionImp;
import om.business.mml.MMLFacadeData;
import om.business.mml.MMLFacadeDataMgr;
import om.business.mml.MMLFacadeHelper;
import om.business.mml.command.CMDManager;
import om.business.mml.navigatetree.NavigateTabPane;
import om.extern.common.util.AbstractHelpHandler;
import om.extern.common.util.IndexGenerator;

/**
 * One MML panel set. Create it only through createMMLFacade, which registers its data with
 * MMLFacadeDataMgr. Panels are built lazily by the first getter, and clear() unregisters the
 * facade.
 */
public final class MMLFacade
{
    /**
     * Assigned once per instance. It is handed to NavigateTabPane and CMDManager so they can find
     * this facade's registered data.
     */
    private final long lFacadeID = IndexGenerator.getlongID();
    
    /**
     * Set to true only inside initialize(), under the instance lock. Once true, initialize()
     * returns at once.
     */
    private transient boolean blInit = Boolean.FALSE;
    
    private CMDManager commandmanager = null;
    
    private NavigateTabPane navigateTabPane = null;
    
    private JPanel navigatePanel = null;
    
    private JPanel cmdInputPanel = null;
    
    // MML Entity Compound Auxiliary Function Class
    private CommandInputFunctionImp inputFunImp = null;
    
    // Tree Structure MML Configuration Data Preservation
    private MMLFacadeData data = null;
    
    /**
     * @param configMap
     */
    private MMLFacade(Map configMap)
    {
        // Saved the TREE configuration data (data storage tree structure related, allows the user to modify)
        data = new MMLFacadeData();
        
        // Preservation of the definition of query Map Object
        data.setConfigMap(configMap);
    }
    
    /**
     * Inspection in order to save the facade data structure configuration
     *
     * @param configMap Map Constructor to pass in the parameters
     * @return the new facade, or null if the check failed
     */
    public static synchronized MMLFacade createMMLFacade(Map configMap)
    {
        // Parameter check passed
        if ((null == configMap) || (0 == configMap.size()))
        {
            // A null or empty map gives null instead of an exception, so callers must check the
            // result.
            DebugTracer.trace(1,
                              "MMLFacade",
                              "createMMLFacade",
                              " configMap is null or 0 size of configMap.");
            return null;
        }
        
        // Parameter configuration verification passed
        if (!MMLFacadeHelper.checkConfig(configMap))
        {
            // A failed check also returns null. Nothing has been registered at this point, so
            // there is nothing to undo.
            return null;
        }
        // To create a new MMLFacade
        MMLFacade facade = new MMLFacade(configMap);
        
        // And reference information in the global resource management area
        MMLFacadeDataMgr.registerFacade(facade, facade.data);
        
        // The newly created return MMLFacade
        return facade;
    }
    
    /**
     * Returns the unique identifier facade
     *
     * @return unique ID
     */
    public long getMMLFacadeID()
    {
        return lFacadeID;
    }
    
    /**
     * Remove leading command tree panel
     *
     * @return command tree panel
     */
    public JPanel getNavigatePanel()
    {
        // Initialization
        initialize();
        
        // Return navigation panel containing command tree
        return navigatePanel;
    }
    
    /**
     * Initialization structure
     */
    private void initialize()
    {
        // Building happens under the instance lock so that concurrent getters create the panes
        // only once.
        synchronized (this)
        {
            if (blInit)
            {
                return;
            }
            
            // First create navigation panel
            if (null == navigateTabPane)
            {
                // The tab pane is created and filled first because CMDManager takes it in its
                // constructor.
                navigateTabPane = new NavigateTabPane(getMMLFacadeID());
                navigateTabPane.updateNavigatePane();
                
                // Also create navigation panel when the command manager class
                commandmanager = new CMDManager(navigateTabPane, getMMLFacadeID());
                
                // Navigation panel to get the associated CMD Manager
                navigateTabPane.setCMDManager(commandmanager);
                
                // Generate a navigation tree panel (the set tree as a top panel)
                navigatePanel = new JPanel();
                navigatePanel.setLayout(new BorderLayout());
                navigatePanel.add(navigateTabPane, BorderLayout.CENTER);
            }
            
            // Re Command Input Panel
            if (null == cmdInputPanel)
            {
                // Depends on commandmanager from the block above. The input panel comes from the
                // manager and is not built here.
                cmdInputPanel = commandmanager.getCommandPanel();
            }
            
            //Have AFTER the command manager initialization is complete, we established
            // An MML auxiliary function class
            if (null == inputFunImp)
            {
                // Built last because it wraps the finished command manager.
                inputFunImp = new CommandInputFunctionImp(commandmanager);
            }
            blInit = Boolean.TRUE;
        }
    }
    
    /**
     * Call this function after the loaded navigation panel to obtain the order collection (the collection is sort
     * Operation, so the different commands with the same name, only one will exist in this collection)
     *
     * @return the order Vector collection (element is a string)
     */
    public Vector getAllCmd()
    {
        // Initialization
        initialize();
        
        // Get all the name of the MML Commands
        return navigateTabPane.getAllMacroCommandNames();
    }
    
    /**
     * Fetch input area panel (command panel)
     *
     * @return GUI panel command input
     */
    public JPanel getCommandPanel()
    {
        // Initialization
        initialize();
        
        // Fetch panel is returned before the command input
        return cmdInputPanel;
    }
    
    /**
     * Command used to clear the number by removing all navigation panel input panels without the mapping relationship, to remove all of these items require
     * Resources, no longer cache resources, the facade can not understand its status to be undefined.  ( Clear the operation to remove all of the
     * MMLCMD Cache references and  MMLCMD Under the instance of an application for cancellation )  All the resources used by the re-start MMLFacade
     */
    public void clear()
    {
        // Call only after a panel getter has run, since navigateTabPane and commandmanager are
        // used without checks. Afterwards data is null, so status and setter methods must not be
        // called.
        synchronized (this)
        {
            // Highlight a refresh screen to the required panel
            navigateTabPane.clear(); // This time the created favorites tree node information worth preserving
            
            // Contributing panel method does not prohibit multiplexing
            // And the panel itself is an empty shell, a rule management framework is based, so we will use it to empty first, and then re
            // Create a panel based on the data structure
            cmdInputPanel = null;
            
            // Reset another class
            inputFunImp = null;
            
            // Delete all instances of MMLCMD Quoted
            commandmanager.clear();
            // The manager is cleared before the facade is unregistered, and data is dropped last.
            commandmanager = null;
            
            // From the global resource management, the cancellation facade involved all sorts of resources (archives), the clear the facade
            // I still hold its own, special note and registeredin MMLFacadeMgr field information
            MMLFacadeDataMgr.unRegisterFacade(this);
            
            // Facade data structure has been unregistered from MMLFacadeDataMgr, destroyed his own control
            data = null;
        }
    }
    
    /**
     * Request navigation panel, try to transfer the activation MML Command Number, if the abnormal activation of MML Number, is unable to complete
     * This request
     */
    public void activeNavigatePanel()
    {
        // Uses navigateTabPane unchecked, so a panel getter must have run first.
        navigateTabPane.activeNavigatePanel();
    }
    
    /**
     * Repair returns a MML input component function
     *
     * @return repair entity input function
     */
    public CommandInputFunction getComandInputFunction()
    {
        // Null before initialize() has run and again after clear().
        return inputFunImp;
    }
    
    /**
     * Set the initial run status without notifying the listeners
     *
     * @param runStatus initial status
     */
    public void initRunStatus(int runStatus)
    {
        // Save initial value
        data.setRunStatus(runStatus);
    }
    
    /**
     * Callback execution mode is different from the decoupling state (sequence container context)
     *
     * @param runStatus Status quo
     */
    public void statusChanged(int runStatus, Object context)
    {
        // Repeating the current status does nothing: no store and no notification. initRunStatus
        // sets the baseline silently, so the first call here notifies only if the value differs.
        if (runStatus == data.getRunStatus())
        {
            return;
        }
        
        // By setting the current state exception, MML can notify the client ON the new state
        data.setRunStatus(runStatus);
        
        // MML exception status notification
        notifyListeners(runStatus, context);
    }
    
    /**
     * Status change notification statusChanged;
     * Callback interface notification exception
     */
    private void notifyListeners(int status, Object context)
    {
        List listeners = data.getStatusNotifyListener();
        
        // Iterates while holding the list's own lock. Code that adds or removes listeners should
        // lock the same list.
        synchronized (listeners)
        {
            // Then one in mmlFacade maintain a list of listening (maintenance need data synchronization from mmlFacade)
            int size = listeners.size();
            // The size is read once before the loop, so the list must not change length during
            // notification.
            StatusNotifyListener notifyListener = null;
            
            // MML exception status notification
            for (int i = 0; i < size; i++)
            {
                notifyListener = (StatusNotifyListener)listeners.get(i);
                // Listeners run in list order, on the caller's thread, while the list lock is
                // held.
                notifyListener.statusChanged(status, context);
            }
        }
    }
    
    /**
     * Some of the operands in the tree structure listener: all the nodes in the structure of the tree (the root node variable command)
     * Listening, Repair returns the listener class monitor name.
     * ( Note: This function has calls are not mandatory, in order to monitor the output parameters to meet the specific needs of simulation )
     *
     * @param refListener the monitored version of interface (ignored if null or already set)
     */
    public void setNavitreeNotifyListener(NavitreeNotifyListener refListener)
    {
        // The first non-null listener wins. Later calls, null included, are ignored, so this
        // method cannot replace a listener.
        if ((null != refListener) && (null == data.getNavitreeNotifyListener()))
        {
            data.setNavitreeNotifyListener(refListener);
        }
    }
    
    /**
     * Set the business callback listener interface (can be abandoned, optional)
     *
     * @param refListener business processing interface (ignored if null or already set)
     */
    public void setCMDNotifyListener(CMDNotifyListener refListener)
    {
        // Same set-once rule: null and repeat calls are ignored.
        if ((null != refListener) && (null == data.getCMDNotifyListener()))
        {
            data.setCMDNotifyListener(refListener);
        }
    }
    
    /**
     * Set business configuration information callback interface
     *
     * @param refCommParamHandler configuration information business interface
     */
    public void setCommParamHandler(CommParamHandler refCommParamHandler)
    {
        // Same set-once rule: null and repeat calls are ignored.
        if ((null != refCommParamHandler) && (null == data.getCommParamHandler()))
        {
            data.setCommParamHandler(refCommParamHandler);
        }
    }
    
    /**
     * (Optional) to set the parameter is associated with
     *
     * @param paraAssociateInstance MMLParaAssociateHandler parameter is associated with examples
     */
    public void setMMLParaAssociateHandler(MMLParaAssociateHandler paraAssociateInstance)
    {
        // Same set-once rule: null and repeat calls are ignored.
        if ((null != paraAssociateInstance) && (null == data.getMMLParaAssociateHandler()))
        {
            data.setMMLParaAssociateHandler(paraAssociateInstance);
        }
    }
    
    /**
     * (Optional) associated with the MML command set callback function
     *
     * @param cmdInstance MMLCMDHandler MML command callback instance
     */
    public void setMMLCMDHandle(MMLCMDHandler cmdInstance)
    {
        // Same set-once rule: null and repeat calls are ignored.
        if ((null != cmdInstance) && (null == data.getMMLCMDHandler()))
        {
            data.setMMLCMDHandler(cmdInstance);
        }
    }
    
    /**
     * (Optional) set MML Tab (online help) for the corresponding operation to achieve the instance
     *
     * @param helpInstance AbstractHelpHandler MMLTab achieve instances
     */
    public void setMMLHelpHandle(AbstractHelpHandler helpInstance)
    {
        // Same set-once rule: null and repeat calls are ignored.
        if ((null != helpInstance) && (null == data.getMMLHelpHandler()))
        {
            data.setMMLHelpHandle(helpInstance);
        }
    }
}
