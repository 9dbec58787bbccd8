/*
 * Builds a tabbed container holding an IM batch panel, a time batch panel or both, chosen by the
 * tab type registered for the facade ID given to the constructor. Most public methods forward to
 * whichever child panel exists and return false or do nothing when it is absent. The getters at
 * the end look up per-facade handlers in BatchFacadeDataMgr, keyed by that same ID. Tab indexes
 * recorded during construction drive tab activation and the title updates on tab switches. The
 * title is the current file name, with a trailing asterisk while unsaved changes are flagged.
 */
package om.business.batch.ui;

import com.huawei.iview.util.DebugTracer;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.process.TimeBatch;
import om.extern.business.batch.BatchBusinessConstant;
import om.extern.business.batch.BatchCMDHandler;
import om.extern.business.batch.BatchTaskStateNotifyListener;
import om.extern.business.batch.BatchTittleNotifyListener;
import om.extern.business.batch.IMBatchSettingHandler;
import om.extern.business.batch.TimeBatchSettingHandler;
import om.extern.common.DiskHandler;
import om.extern.common.help.HelpHandler;

/**
 * Container panel of ImBatch panel and TimeBatch panel
 * 
 */
public class BatchCmdPanel extends JPanel
{
    // Action constants
    public static final int STOP_ACTION = 1;

    public static final int PAUSE_ACTION = 2;

    public static final int START_ACTION = 3;

    public static final int CONTINUE_ACTION = 4;

    /**
     * Supplies the tab titles under the keys "ImBatchCommand" and "TimeBatchCommand".
     */
    private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");

    private JTabbedPane batchCommandTabbedPane = null;

    private ImBatchCmdPanel imBatchCommandPanel = null;

    private TimeBatch timeBatch = null;

    /**
     * Holds the busy-state listeners; clear() sets it to null, so clear() must be the last call
     * made on this panel.
     */
    private transient EventListenerList listenerList = new EventListenerList();

    /**
     * Last non-empty name passed to setTitleFileName; a null or empty name leaves it unchanged, so
     * selecting the IM tab again restores the earlier title.
     */
    private String strCurentFileName = null;

    /**
     * When true, setTitleFileName shows the file name with a trailing '*'.
     */
    private boolean blNeedToSave = false;

    /**
     * Key for every BatchFacadeDataMgr lookup in this class, fixed at construction.
     */
    private final long lBatchFacadeID;

    private int imBatchTabIndex = -1; //ImBatch tab index, -1 if the tab is not shown

    private int tBatchTabIndex = -1; //TimeBatch tab index, -1 if the tab is not shown

    /**
     * Incremented before each tab is added, so the first tab gets index 0 and the second 1. For
     * example, the IM-and-time layout gives imBatchTabIndex 0 and tBatchTabIndex 1, while a
     * time-only layout gives tBatchTabIndex 0 and leaves imBatchTabIndex at -1.
     */
    private int currentTabIndex = -1; //index of the last added tab

    public BatchCmdPanel(long lFacadeID)
    {
        this.lBatchFacadeID = lFacadeID;

        // Builds the tabs before registering help, and both steps read facade data, so the facade
        // must already be set up in BatchFacadeDataMgr.
        initializeUI();
        
        BatchFacadeDataMgr.getHelpHandler(lFacadeID).setHelp(this, "iLMT.Common.BatchPanel");
    }

    /**
     * clear allocated resource.
     */
    public void clear()
    {
        try
        {
            // Any IM batch run is stopped first, and exceptions are only traced so the rest of the
            // teardown still runs.
            stopRunning();
        }
        catch (Exception exp)
        {
            DebugTracer.trace(4, "BatchCmdPanel", "clear()", "Exception："+exp);
        }

        // After this, fireBusyStateChanged traces and returns at once, and addBusyListener or
        // removeBusyListener must not be called.
        this.listenerList = null;

        if (null != imBatchCommandPanel)
        {
            imBatchCommandPanel.clear();
            imBatchCommandPanel = null;
        }

        clearTBInstance();
        batchCommandTabbedPane = null;
    }

    /**
     * clear TimeBatch panel.
     */
    public void clearTBInstance()
    {
        if (null != timeBatch)
        {
            timeBatch.clearInstance();
            timeBatch = null;
        }
    }

    /**
     * Returns true only when an IM panel exists and reports unsaved content, so a time-only layout
     * always answers false.
     */
    public boolean isNotHaveSaved()
    {
        if (imBatchCommandPanel != null)
        {
            return imBatchCommandPanel.isNeedSave();
        }
        return false;
    }

    public void setNeedSave(boolean _isNeedSave)
    {
        if (imBatchCommandPanel != null)
        {
            imBatchCommandPanel.setNeedSave(_isNeedSave);
        }
    }

    public void doSaveContent()
    {
        if (imBatchCommandPanel != null)
        {
            imBatchCommandPanel.doSaveContent();
        }
    }

    public void addBusyListener(IBusyListener _listener)
    {
        listenerList.add(IBusyListener.class, _listener);
    }

    public void removeBusyListener(IBusyListener _listener)
    {
        listenerList.remove(IBusyListener.class, _listener);
    }

    public void fireBusyStateChanged(boolean _busyState)
    {
        if (null == listenerList)
        {
            DebugTracer.trace(1, "BatchCmdPanel", "fireBusyStateChanged", "listenerList is NULL");

            return;
        }
        Object[] listeners = listenerList.getListenerList();

        // EventListenerList keeps class and listener pairs in one flat array. Stepping back by two
        // visits each pair from the last registered to the first, with the listener at i + 1.
        for (int i = listeners.length - 2; 0 <= i; i -= 2)
        {
            if (IBusyListener.class == listeners[i])
            {
                ((IBusyListener) listeners[(i + 1)]).isBusy(_busyState);
            }
        }
    }

    public void stopRunning()
    {

        if (imBatchCommandPanel != null)
        {
            imBatchCommandPanel.stopRunning();
        }
    }

    /**
     * can be called from client (Batch command panel.)
     */
    public boolean isRunning()
    {
        if (imBatchCommandPanel != null)
        {
            return imBatchCommandPanel.isRunning();
        }

        return false;
    }

    public void requestFocus()
    {
        if (imBatchCommandPanel != null)
        {
            imBatchCommandPanel.requestFocus();
        }

    }

    public boolean requestFocus(boolean b)
    {
        if (imBatchCommandPanel != null)
        {
            return imBatchCommandPanel.requestFocus(b);
        }
        return false;
    }

    /**
     * initialize user interface.
     */
    private void initializeUI()
    {
        batchCommandTabbedPane = new JTabbedPane();

        // Every tab switch refreshes the container title through doStateChanged.
        batchCommandTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
                doStateChanged();
            }
        });
        // The tab type decides which panels are created. A type matching none of the three
        // constants gives an empty tabbed pane and leaves both child references null, so every
        // delegating method becomes a no-op.
        Integer IType = BatchFacadeDataMgr.getBatchTabPanelType(this.lBatchFacadeID);

        if (BatchBusinessConstant.DEFINE_IM_AND_TIME_PANEL.equals(IType) //IM&TIME TAB 
                || BatchBusinessConstant.DEFINE_IMBATCH_PANEL.equals(IType))
        {//ONLY IMBATCH PANEL
            imBatchCommandPanel = new ImBatchCmdPanel(this);
            imBatchCommandPanel.initDividerAbsLocationOnCenter();
            imBatchCommandPanel.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent event)
                {
                    Object object = event.getSource();

                    if (object.equals(imBatchCommandPanel))
                    {
                        // Resets the divider to 69% of the panel on every resize, so the split
                        // keeps its proportion as the panel grows or shrinks.
                        imBatchCommandPanel.setDividerLocation(0.69);
                        imBatchCommandPanel.revalidate();
                        imBatchCommandPanel.repaint();
                    }
                }
            });
            // Index bookkeeping must happen before add so the tab is inserted at the index
            // recorded here.
            this.currentTabIndex ++; 
            this.imBatchTabIndex = this.currentTabIndex;
            batchCommandTabbedPane.add(imBatchCommandPanel, res.getString("ImBatchCommand"), this.imBatchTabIndex);
        }

        if (BatchBusinessConstant.DEFINE_IM_AND_TIME_PANEL.equals(IType) //IM&TIME TAB 
                || BatchBusinessConstant.DEFINE_TIMEBATCH_PANEL.equals(IType))
        {//ONLY TIMEBATCH PANEL
            timeBatch = new TimeBatch(this);
            this.currentTabIndex ++; 
            this.tBatchTabIndex = this.currentTabIndex;
            batchCommandTabbedPane.add(timeBatch, res.getString("TimeBatchCommand"), this.tBatchTabIndex);
        }
        
        setLayout(new BorderLayout());
        add(batchCommandTabbedPane, BorderLayout.CENTER);
    }

    /**
     * listener for tab change event.
     */
    private void doStateChanged()
    {
        // Only the IM tab shows a file name. Selecting the time tab or anything else passes null,
        // which makes setTitleFileName send an empty title.
        if (imBatchTabIndex == this.batchCommandTabbedPane.getSelectedIndex())
        {
            setTitleFileName(strCurentFileName); //show the current file name in the title
        }
        else if (tBatchTabIndex == this.batchCommandTabbedPane.getSelectedIndex())
        {
            setTitleFileName(null);
        }
        else
        {
            setTitleFileName(null);
        }
    }

    /**
     * active the tab to focus.
     * @return
     */    
    private boolean activeTab(int iTabIndex)
    {
        // -1 marks a tab that was never added, so the call reports false instead of changing the
        // selection.
        if (iTabIndex == -1)
        {
            return false;
        }
        else
        {
            batchCommandTabbedPane.setSelectedIndex(iTabIndex);
            return true;
        }
    }
    
    public boolean activeIMBatchTabIndex()
    {
        return activeTab(this.imBatchTabIndex);
    }    
    
    public boolean activeTimeBatchTabIndex()
    {
        return activeTab(this.tBatchTabIndex);
    }
    
    /**
     * Stores the flag and redraws the title right away, so the '*' appears or disappears without
     * waiting for a tab switch; with no stored file name the title stays empty.
     */
    public void changeFileSaveState(boolean blNeedSave)
    {
        this.blNeedToSave = blNeedSave;
        setTitleFileName(strCurentFileName);
    }

    /**
     * get tab panel.
     * @return
     */
    public JTabbedPane getBatchCommandTabbedPane()
    {
        return batchCommandTabbedPane;
    }

    /**
     * get ImBatch command panel.
     * @return
     */
    public ImBatchCmdPanel getImBatchCmdPanel()
    {
        return imBatchCommandPanel;
    }

    /**
     * get TimeBatch panel.
     * @return
     */
    public TimeBatch getTimeBatch()
    {
        return timeBatch;
    }

    public boolean isCmdExcuting()
    {
        if (imBatchCommandPanel != null)
        {
            return imBatchCommandPanel.isCmdExcuting();
        }

        return false;
    }

    public boolean isAnyTaskRunning()
    {
        if (timeBatch != null)
        {
            return timeBatch.isAnyTaskRunning();
        }

        return false;
    }

    /**
     * process actions sent by container.
     * @param iAction
     */
    public void doIMAction(int iAction)
    {
        if (imBatchCommandPanel != null)
        {
            imBatchCommandPanel.doAction(iAction);
        }
    }

    public void doTimeAction(long lTaskID, int iAction)
    {
        if (timeBatch != null)
        {
            timeBatch.taskAction(lTaskID, iAction);
        }
    }

    /**
     * get title information from Batch and display on container's title bar.
     * @param strTitleFileName
     */
    public void setTitleFileName(String strTitleFileName)
    {
        // Stays empty for a null or empty argument, so the listener receives "" and the stored
        // name is kept.
        String strTempFileName = "";

        if (null != strTitleFileName && 0 < strTitleFileName.length())
        {
            this.strCurentFileName = strTitleFileName;
            if (this.blNeedToSave)
            {
                // For example, "cmd.txt" with unsaved changes is shown as "cmd.txt*".
                strTempFileName = new StringBuffer().append(this.strCurentFileName).append('*').toString();
            }else
            {
                strTempFileName = this.strCurentFileName;
            }
        }

        // The listener is fetched fresh on each call, and a missing listener means the title is
        // silently not shown.
        BatchTittleNotifyListener tittleNotifyListener = BatchFacadeDataMgr.getBatchTittleNotifyListener(lBatchFacadeID);

        if (null != tittleNotifyListener)
        {
            // A listener failure is traced at level 1 and not passed on, so callers such as
            // doStateChanged are never interrupted by it.
            try
            {
                tittleNotifyListener.tittleChange(strTempFileName);
            }
            catch (Exception e)
            {
                DebugTracer.trace(1, "BatchCmdPanel", "setTitleFileName", new StringBuffer()
                        .append("BatchTittleNotifyListener.tittleChange exception:").append(e).toString());
            }
        }
    }

    /**
     * Returns what BatchFacadeDataMgr resolves for this facade and the given main key.
     */
    public String getPathKey(String strMainKey)
    {
        return BatchFacadeDataMgr.getPathKey(this.lBatchFacadeID,strMainKey); 
    }


    public String getDefaultOutPutPath()
    {
        return BatchFacadeDataMgr.getDefaultPath(this.lBatchFacadeID);
    }

    public long getFacadeID()
    {
        return this.lBatchFacadeID;
    }
    
    public long getReservedDiskSpace()
    {
       return BatchFacadeDataMgr.getReservedDiskSpace(this.lBatchFacadeID);
    }   
    
    /**
     * get diskhandler interface on current host
     * @return
     */
    public DiskHandler getDiskHandler()
    {
       return BatchFacadeDataMgr.getDiskHandler(this.lBatchFacadeID);
    } 

    public HelpHandler getHelpHandler()
    {
       return BatchFacadeDataMgr.getHelpHandler(this.lBatchFacadeID);
    } 
    public BatchTaskStateNotifyListener getBatchTaskStateNotifyListener()
    {
        return BatchFacadeDataMgr.getBatchTaskStateNotifyListener(this.lBatchFacadeID);
    }

    public TimeBatchSettingHandler getTimeBatchSettingHandler()
    {
        return BatchFacadeDataMgr.getTimeBatchSettingHandler(this.lBatchFacadeID);
    }

    public BatchCMDHandler getBatchCMDHandler()
    {
        return BatchFacadeDataMgr.getBatchCMDHandler(this.lBatchFacadeID);
    }

    public IMBatchSettingHandler getIMBatchSettingHandler()
    {
        return BatchFacadeDataMgr.getIMBatchSettingHandler(this.lBatchFacadeID);
    }

}
