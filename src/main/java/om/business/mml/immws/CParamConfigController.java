package om.business.mml.immws;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import om.business.macro.parse.ChildSelectSet;
import om.business.macro.parse.Cmml;
import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.ComBuffer;
import om.business.macro.parse.CommParamInfo;
import om.business.macro.parse.MMLParamUtility;
import om.business.mml.command.commparam.CommOptionCfgDlg;
import om.extern.common.help.HelpHandler;
import om.extern.common.utilcomponent.ChkMessageDlg;

public class CParamConfigController extends CParamPaneController
{
    /**
     * Starts as saved. setIsSaved keeps the save button enabled exactly while there are unsaved
     * changes.
     */
    private boolean bSaved = true; // Is or not save

    private boolean bSaveBeforeSwitchMode; // Whether don't prompt user to saving before switching mode, default is false.

    private boolean bSaveBeforeSwitchCMD; // Whether don't prompt user to saving before switching CMD(normal mode), default is false.

    private JButton saveButton = null; // Save button of parameter panel.

    private boolean hasDefaultCommCfg = false; // Whether config default common parameter.

    /**
     * Constructor of CParamConfigController
     *
     */
    public CParamConfigController(CParamPanel paramPanel)
    {

        super(paramPanel);

    }

    /**
     * Deal with saving operation before switching mode
     *
     * @return boolean,whether can continue to switching mode or not
     */
    public boolean processBeforeSwitchMode()
    {
        if (bSaved)
        {
            return true;
        }
        // Once the user has ticked the dialog's check box, later switches save without asking.
        if (bSaveBeforeSwitchMode)
        {
            saveConfiguration();
            return true;
        }
        ChkMessageDlg checkedMsgDlg = new ChkMessageDlg(res.getString("SAVE_CFM_INFO"),
                3, res.getString("SAVE_BEFORE_SWITCH_PANEL"), 'C');
        int ret = checkedMsgDlg.show(FrameworkUtilities.getMainFrame());

        // The check-box state is kept even when the user cancels.
        bSaveBeforeSwitchMode = checkedMsgDlg.isChecked();

        // Yes saves and No discards. Any other answer, such as cancel or closing the dialog,
        // vetoes the switch and leaves the changes pending.
        if (JOptionPane.YES_OPTION == ret)
        {
            saveConfiguration();
        } else if (JOptionPane.NO_OPTION != ret)
        {
            return false;
        }

        setIsSaved(true);

        return true;
    }

    /**
     * Deal with saving operation before switching CMD(normal mode)
     *
     */
    public void processBeforeSwitchCMD()
    {
        if (bSaved)
        {
            return;
        }

        if (bSaveBeforeSwitchCMD)
        {
            saveConfiguration();
            return;
        }

        ChkMessageDlg checkedMsgDlg = new ChkMessageDlg(res.getString("SAVE_CFM_INFO"),
                2, res.getString("SAVE_BEFORE_SWITCH_CMD"), 'C');
        int ret = checkedMsgDlg.show(FrameworkUtilities.getMainFrame());

        bSaveBeforeSwitchCMD = checkedMsgDlg.isChecked();

        // This switch cannot be vetoed: any answer other than Yes drops the changes by marking
        // them saved.
        if (JOptionPane.YES_OPTION == ret)
        {
            saveConfiguration();
        }

        //If yes do save operation, if no ,nothing.

        setIsSaved(true);
    }

    /**
     * Deal with saving operation before closing panel
     *
     * @param isMoudleClose boolean
     * @return boolean
     */
    public boolean processBeforeClosePanel(boolean isMoudleClose)
    {
        if (bSaved)
        {
            return true;
        }

        int ret = 0;

        // On module close only Yes/No is offered, and closing the dialog counts as No. Otherwise
        // Cancel or closing aborts the close.
        if (isMoudleClose)
        {
            ret = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(), res
                    .getString("SAVE_CFM_INFO"), res.getString("Confirm"), JOptionPane.YES_NO_OPTION);
        } else
        {
            ret = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(), res
                    .getString("SAVE_CFM_INFO"), res.getString("Confirm"), JOptionPane.YES_NO_CANCEL_OPTION);

            if (JOptionPane.NO_OPTION != ret && JOptionPane.YES_OPTION != ret)
            {
                return false;
            }
        }

        if (JOptionPane.YES_OPTION == ret)
        {
            saveConfiguration();
        }

        setIsSaved(true);

        return true;
    }

    /**
     * Save current modification
     *
     */
    public void saveConfiguration()
    {
        // The order matters: main and branch selections go into the CommParamInfo before it is
        // written, and temporary options are promoted only after the write.
        if (bSaved)
        {
            return;
        }

        // Store common parameter of main command.
        storeMainCommPara();

        // Store common parameter of branch command.
        storeBranchCommPara();

        // Save common parameter into configuration file.
        dataSource.saveInfo(paramPane.cm);

        // Update common option after saving into configuration file.
        updateCommOpt();

        setIsSaved(true);
    }

    /**
     * Update common option after saving the configuration to file.
     */
    private void updateCommOpt()
    {
        Object[] values = paramPane.cm.getValues();
        CmmlParam param = null;
        if (null == values || 0 == values.length)
        {
            return;
        }

        for (int j = 0; j < values.length; j++)
        {
            param = (CmmlParam) values[j];

            // Only these input types carry common options. A null temporary option keeps the
            // committed one.
            if ((3 == param.getnInputType() || 4 == param.getnInputType() || 6 == param
                    .getnInputType())
                    && null != param.getTmpCommOpt())
            {
                param.setCommOpt(param.getTmpCommOpt());
            }
        }
    }

    /**
     * Restore parameter data to default data after parameter panel has been closed or clicking restore button.
     *
     */
    public void restoreToDefault()
    {
        Cmml mml = paramPane.cm;

        // Restore main command parameter data to default data.
        CommParamInfo defaultCPI = mml.getDefaultCommParaInfo();

        if (null == defaultCPI)
        {
            mml.setCommParaInfo(new CommParamInfo());
        } else
        {
            // Works on a clone so later edits cannot alter the stored default.
            mml.setCommParaInfo((CommParamInfo) defaultCPI.clone());
        }

        // Restore common option to default data.

        Object[] values = mml.getValues();

        // With no parameters nothing is refreshed and the saved flag is left as it was.
        if (null != values && 0 != values.length)
        {
            CmmlParam param = null;
            for (int j = 0; j < values.length; j++)
            {
                param = (CmmlParam) values[j];

                if ((3 == param.getnInputType() || 4 == param.getnInputType() || 6 == param
                        .getnInputType())
                        && null != param.getDefaultCommOpt())
                {
                    // Defaults go to the temporary option only and are committed by the next save.
                    param.setTmpCommOpt(param.getDefaultCommOpt());
                }
            }

            createConfigUI(true); // Refresh UI

            setIsSaved(false);

            return;
        }
    }

    /**
     * Override base class method, config common parameter when paramete UI is updated.
     *
     * @param prmInput
     */
    public void updateParamUI(PrmInput prmInput)
    {
        // Whether be initialized when entering this panel.
        if (prmInput.m_cmp.getHasChild() && !prmInput.isInitCreate()) // it's only used for branch command.
        {
            // Records the current branch's common-parameter choices before the base update
            // rebuilds the branch components. This is skipped while the panel is first being
            // built.
            storeBranchCommPara();
        }

        super.updateParamUI(prmInput);

        if (prmInput.m_cmp.getHasChild()) // it's only used for branch command.
        {
            createConfigUI(false);
        }
    }

    /**
     * Get saved flag
     *
     * @return boolean,true means current configuration has been saved
     */
    public boolean isSaved()
    {
        return bSaved;
    }

    /**
     * Set saved flag and update save button enabling
     *
     * @param isSaved boolean
     */
    public void setIsSaved(boolean isSaved)
    {
        bSaved = isSaved;
        
        if (SwingUtilities.isEventDispatchThread())
        {
            // Swing components are touched only on the event thread. The posted task reads bSaved
            // when it runs, so the latest value wins. saveButton must be set before the first
            // call.
            saveButton.setEnabled(!bSaved);
        }
        else {
            SwingUtilities.invokeLater(new Runnable()
                    {
                public void run()
                {
                    saveButton.setEnabled(!bSaved);
                }
            });
        }
    }

    /**
     * Override base class method, initialize data when switching work mode
     *
     */
    public void switchWorkMode()
    {
        initCommParamData();

        createConfigUI(true);

        setIsSaved(true);
    }

    /**
     * Initialize common parameter data
     *
     */
    private void initCommParamData()
    {
        Cmml cm = paramPane.cm;

        if (!cm.isHasCommParaInfoInCfgFile() && cm.isHasDefaultCommData())
        {
            // The default applies only when the configuration file holds no common-parameter info
            // for this command. A clone, as in restoreToDefault, so saving leaves the default intact.
            cm.setCommParaInfo((CommParamInfo) cm.getDefaultCommParaInfo().clone());
        }

        if (null == cm.getCommParaInfo())
        {
            cm.setCommParaInfo(new CommParamInfo());
        }

        Object[] values = cm.getValues();

        CmmlParam param = null;

        for (int i = 0; i < values.length; i++)
        {
            param = (CmmlParam) values[i];

            // Clears pending option edits when the mode changes. Assumes getValues() is non-null
            // here.
            param.setTmpCommOpt(null);
        }
    }

    /**
     * Create configuration UI according to common parameter sequence and parameter display sequence.
     *
     * @param bInit boolean
     */
    private void createConfigUI(boolean bInit)
    {
        Object key = null;

        Object obj = null;

        int paraIdx = 0;

        PrmInput configComp = null;

        int[] commDisp = getCommParamSequence();

        int[] mainDisp = paramPane.cm.getmaindisplay();

        for (Iterator iterator = paramPane.paramAndInputComponent.keySet().iterator(); iterator.hasNext();)
        {
            key = iterator.next();

            paraIdx = Integer.parseInt((String) key);

            // Keys are parameter indexes as strings. On refresh (bInit false) only branch
            // components are reconfigured.
            if (!bInit && MMLParamUtility.isInArray(paraIdx, mainDisp)) // Main parameters are configured only on initialization.
                continue;

            obj = paramPane.paramAndInputComponent.get(key);

            configComp = (PrmInput) obj;

            configComp.setController(this);

            // Config cells are opened exactly for parameters in the current common sequence. A
            // null sequence opens none.
            configComp.openConfigCells(MMLParamUtility.isInArray(paraIdx, commDisp));

            if (!configComp.isVisible()) // Make invisible parameter visible.
            {
                configComp.setVisible(true);
            }

        }

        if (null != configComp)
        {
            // Invalidating one component marks its container for layout before the explicit
            // re-arrangement below.
            configComp.invalidate();
        }

        paramPane.CParamInputPanel1_componentResized(); // Re-arrange components.
    }

    /**
     * Store common parameter of main command.
     *
     */
    private void storeMainCommPara()
    {
        int[] mainDisp = MMLParamUtility.getMainDisp(paramPane.cm);

        // May be null, or an empty array when a mandatory parameter exists but none is common.
        int[] commParas = findCommParas(mainDisp);

        CommParamInfo cpi = paramPane.cm.getCommParaInfo();

        if (null == cpi)
        {
            cpi = new CommParamInfo();
        }

        cpi.setCommDisplay(commParas);
    }

    /**
     * Store common parameter of branch command.
     *
     */
    private void storeBranchCommPara()
    {
        DebugTracer.trace(1, "CParamConfigContoller", "storeBranchCommPara()", "enter methord");

        if (null == paramPane.childSelValueTable)
            return;

        CommParamInfo cpi = paramPane.cm.getCommParaInfo();

        if (null == cpi)
        {
            cpi = new CommParamInfo();
        }

        Object obj = null;

        int paraIdx = 0;

        String value = null;

        String key = null;

        int[] childParams = null;

        int[] commParams = null;

        CmmlParam cParam = null;

        StringBuffer sb = new StringBuffer();

        for (Iterator it = paramPane.childSelValueTable.keySet().iterator(); it.hasNext();)
        {
            obj = it.next();
            if (null == obj)
                continue;

            paraIdx = Integer.parseInt((String) obj);

            value = (String) paramPane.childSelValueTable.get(obj);

            if (null == value)
                continue;

            //Get child parameters.
            childParams = getChildParams(String.valueOf(paraIdx), value);

            if (null == childParams)
                continue;

            //Get common parameters.
            commParams = findCommParas(childParams);

            //Get parameter object.
            cParam = MMLParamUtility.findParam(paramPane.cm, paraIdx);

            // Type 11 keys come from getFieldExpression and may be null, in which case the entry
            // is skipped. Other types use "index_value", e.g. index 5 with value "2" gives "5_2".
            if (11 == cParam.getnInputType())
            {
                key = getFieldExpression(paraIdx, value);
            } else
            {
                sb.setLength(0);

                key = sb.append(paraIdx).append('_').append(value).toString();
            }

            if (null != key)
            {
                cpi.addCommBranchPara(key, commParams);
            }
        }
    }

    /**
     * Get field expression.
     *
     * @param paraIdx
     * @param value
     * @return
     */
    private String getFieldExpression(int paraIdx, String value)
    {
        CommParamInfo cpi = paramPane.cm.getCommParaInfo();

        // value must be a decimal integer. A parse failure here is not caught.
        String exp = cpi.findBranchName(paraIdx, Integer.parseInt(value));

        if (null != exp)
        {
            return exp;
        }

        ComBuffer[] children = paramPane.cm.getchildsel();
        if (null == children || 0 == children.length)
        {
            return null;
        }

        ChildSelectSet chdSet = null;

        for (int i = 0; i < children.length; i++)
        {
            chdSet = (ChildSelectSet) children[i];

            if (paraIdx == Integer.parseInt(chdSet.getName()))
            {
                break;
            }
        }
        if (null == chdSet)
        {
            return null;
        }

        String temps1 = null;
        int IdxOfEqu = 0;
        String temps2 = null;
        StringBuffer sb = new StringBuffer();

        try
        {
            int count = chdSet.getCount();

            // Each value has the form "name=..."; the text before '=' is compared
            // case-insensitively. A value without '=' throws, is logged, and the lookup moves on
            // to the numeric ranges.
            for (int j = 0; j < count; j++) // first check character value
            {
                temps1 = (String) chdSet.getValue(j);

                IdxOfEqu = temps1.indexOf("=");

                temps2 = temps1.substring(0, IdxOfEqu).trim();

                if (temps2.equalsIgnoreCase(value)) // If value is verified, return immediately.
                {
                    exp = sb.append(paraIdx).append('_').append(value).toString();

                    return exp;
                }
            }
        } catch (Exception ex)
        {
            DebugTracer.trace(4, "CParamConfigContoller", "getFieldExpression()", ex.toString());
        }
        // Verify field expression.

        HashMap hashMap = chdSet.getNumericalMap();
        Iterator iterator = hashMap.keySet().iterator();
        Vector v = null;
        while (iterator.hasNext())
        {
            // The numeric map's keys are Vectors of switch values. The first one containing the
            // value builds the key, e.g. "5_" plus its field expression.
            v = (Vector) iterator.next();

            if (MMLParamUtility.isContainSwitchValue(v, Integer.parseInt(value)))
            {
                exp = sb.append(paraIdx).append('_').append(MMLParamUtility.createFiledExpression(v)).toString();

                return exp;
            }
        }

        return null;
    }

    /**
     * Get common parameters of passed parameters.
     *
     * @param paramDisp
     * @return
     */
    private int[] findCommParas(int[] paramDisp)
    {
        // Returns null when there is nothing to check. Every index must resolve through findParam.
        if (null == paramDisp || 0 == paramDisp.length)
        {
            return null;
        }

        Cmml mml = paramPane.cm;
        CmmlParam param = null;

        Object key = null;
        Object obj = null;

        PrmInput inputComp = null;

        StringBuffer sb = new StringBuffer();

        boolean hasMustGive = false;

        for (int i = 0; i < paramDisp.length; i++)
        {
            param = MMLParamUtility.findParam(mml, paramDisp[i]);

            if (!hasMustGive && param.getbMustGive())
            {
                hasMustGive = true;
            }

            key = String.valueOf(paramDisp[i]);

            obj = paramPane.paramAndInputComponent.get(key);

            if (null != obj)
            {
                inputComp = (PrmInput) obj;

                if (inputComp.isCommonPara())
                {
                    // Builds a space-separated sequence. E.g. indexes {3, 5, 7} with 3 and 7
                    // common give "3 7 ", which becomes {3, 7}.
                    sb.append(new StringBuffer().append(key).append(" ").toString());
                }
            }
        }

        int[] commParas = MMLParamUtility.sequenceToIntArray(sb.toString());

        // Null means no common and no mandatory parameter. The empty array is kept distinct so a
        // mandatory parameter still yields a stored, empty selection.
        if (null == commParas && hasMustGive) // No common parameter selected but a mandatory one exists: use an empty sequence.
        {
            commParas = new int[0];
        }

        return commParas;
    }

    /**
     * Set save button
     *
     * @param saveButton JButton
     */
    public void setSaveButton(JButton saveButton)
    {

        this.saveButton = saveButton;

    }

    /**
     * Set flag of default common configuration.
     *
     * @param flg boolean
     */
    public void setHasDefaultCommCfg(boolean flg)
    {

        hasDefaultCommCfg = flg;

    }

    /**
     * Config common option
     *
     * @param helpHandler HelpHandler
     * @param param CmmlParam
     */
    public void configCommOption(HelpHandler helpHandler, CmmlParam param)
    {

        CommOptionCfgDlg dlg = new CommOptionCfgDlg(helpHandler, param, hasDefaultCommCfg);

        dlg.show();

        boolean ret = dlg.getResult();

        // A true dialog result marks the panel unsaved. A false one leaves the flag unchanged.
        setIsSaved(bSaved && !ret);
    }

    /**
     * Get common parameter sequence.
     *
     * @return int[]
     */
    protected int[] getCommParamSequence()
    {
        CommParamInfo cpi = paramPane.cm.getCommParaInfo();

        if (null == cpi)
        {
            return null;
        }

        int[] commDisp = null;

        int[] tmp1 = null;

        commDisp = cpi.getCommDisplay();

        // Without child selections the main sequence alone is used.
        if (null == paramPane.cm.getchildsel() || 0 == paramPane.cm.getchildsel().length)
        {
            return commDisp;
        }

        List keyList = new ArrayList(paramPane.childSelValueTable.keySet());
        // Keys are sorted so branch sequences are appended in a stable order.
        Collections.sort(keyList, getComparator());


        int size = keyList.size();

        int paraIdx = 0;
        String key = null;
        String value = null;
        Object obj = null;
        CmmlParam cParam = null;
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < size; i++)
        {
            obj = keyList.get(i);

            if (null != obj)
            {
                paraIdx = Integer.parseInt((String) obj);
                value = (String) paramPane.childSelValueTable.get(obj);

                sb.setLength(0);
                key = sb.append(paraIdx).append('_').append(value).toString();

                cParam = MMLParamUtility.findParam(paramPane.cm, paraIdx);

                // Type 11 branches are looked up by their integer value, and the others by the
                // "index_value" key used when storing.
                if (11 == cParam.getnInputType())
                {
                    tmp1 = cpi.getCommBranchPara(paraIdx, Integer.parseInt(value));
                } else
                {
                    tmp1 = cpi.getCommBranchPara(key);
                }

                commDisp = MMLParamUtility.combineIntArray(commDisp, tmp1);
            }
        }

        return commDisp;
    }
}
