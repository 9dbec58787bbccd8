/*
 * Builds the batch command view: a vertical split with a command editor on top and, below it, a
 * scrolled execution pane above a status bar. The status bar shows the total result, the current
 * result, the time used and the caret position. Most calls are passed on to the editor pane or the
 * execution pane, while file-title, save-state and facade-ID requests go up to the owning
 * BatchCmdPanel. Caret property changes in the editor keep the position label current.
 * closeWithOption decides whether the view may close, asking first about unsaved content and
 * otherwise about a running batch.
 */
package om.business.batch.ui;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.OptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import om.extern.common.util.PanelBuilder;

public class ImBatchCmdPanel extends JPanel
{
    /**
     * Placeholder text, so that the status labels have some content before the first real value
     * arrives.
     */
    private static final String SPACE_STRING = "      ";
    private JSplitPane splitPane = new JSplitPane();
    private CmdEditorPane commandEditorPane = null;
    private CmdExecutePane cmdExecutePane = null;
    private BatchCmdPanel batchCmdPanel = null;
    private ResourceBundle res = java.util.ResourceBundle.getBundle("om.business.batch.Res");
    private JLabel totalResultLabel = null;
    private JLabel timeUsedLabel = null;
    private JLabel curentReusultLabel = null;
    private JLabel posLabel = null;
    /**
     * This is the fraction of the height given to the editor. initDividerAbsLocationOnCenter also
     * uses it as a multiplier.
     */
    public static final double DIVIDER_LOCATION = 0.69;

    /**
     * constructor
     */
    public ImBatchCmdPanel(BatchCmdPanel _batchCmdPanel)
    {
        batchCmdPanel = _batchCmdPanel;
        initialize(_batchCmdPanel);
        initTextAreaListener();
        // A new view starts with the execution pane's default new-file name selected.
        cmdExecutePane.setSelectFileName(cmdExecutePane.getDefaultNewFileName());
    }

    private void initialize(BatchCmdPanel _batchCmdPanel)
    {
        batchCmdPanel = _batchCmdPanel;

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // JSplitPane applies a proportional location against its current size, so before the pane
        // is realized this may have no effect. setDividerLocation and
        // initDividerAbsLocationOnCenter let callers set the divider again later.
        splitPane.setDividerLocation(DIVIDER_LOCATION);

        /* commandEditorPane initialization */
        commandEditorPane = new CmdEditorPane(this);
        // The execution pane gets the editor, the outer panel and a back reference to this panel,
        // so each of them can reach the others.
        cmdExecutePane = new CmdExecutePane(commandEditorPane, _batchCmdPanel);
        cmdExecutePane.setImBatchCmdPanel(this);

        // Only the execution pane is scrolled. The editor is added to the split as it is.
        JScrollPane scrollPane = new JScrollPane(cmdExecutePane);
        splitPane.add(commandEditorPane, JSplitPane.TOP);

        totalResultLabel = new JLabel(SPACE_STRING);
        curentReusultLabel = new JLabel(SPACE_STRING);
        posLabel = new JLabel(SPACE_STRING);

        // One builder is reused for four panels in turn, and each run of add and addln calls is
        // closed by a doLayout call that yields one panel.
        PanelBuilder panelBuilder = new PanelBuilder();
        panelBuilder.setGap(0, 0, new Insets(0, 0, 0, 0));
        panelBuilder.add(res.getString("Total result"));
        totalResultLabel.setPreferredSize(new Dimension(170, 20));
        panelBuilder.add(totalResultLabel);
        panelBuilder.add(res.getString("Current result") +' ');
        curentReusultLabel.setPreferredSize(new Dimension(120, 21));
        panelBuilder.addln(curentReusultLabel);

        JPanel resultStatusPanel = panelBuilder.doLayout();

        posLabel.setPreferredSize(new Dimension(170, 20));
        panelBuilder.add(posLabel);
        panelBuilder.addlnHGlue();

        JPanel positionStatusPanel = panelBuilder.doLayout();

        // Both getBorderInsets overloads return zero insets, so the lowered bevel takes no layout
        // space. The same instance is set on three status panels.
        SoftBevelBorder softBorder = new SoftBevelBorder(BevelBorder.LOWERED)
        {
            public Insets getBorderInsets(Component c, Insets insets)
            {
                // The caller's Insets object is zeroed and returned rather than a new one being
                // allocated.
                insets.top = 0;
                insets.left = 0;
                insets.bottom = 0;
                insets.right = 0;

                return insets;
            }

            public Insets getBorderInsets(Component c)
            {
                return getBorderInsets(c, new Insets(0, 0, 0, 0));
            }
        };

        resultStatusPanel.setBorder(softBorder);
        positionStatusPanel.setBorder(softBorder);

        panelBuilder.add(res.getString("TimeUsed"));
        timeUsedLabel = new JLabel(SPACE_STRING);
        timeUsedLabel.setPreferredSize(new Dimension(50, 20));
        panelBuilder.addln(timeUsedLabel);

        JPanel timeUsedPanel = panelBuilder.doLayout();
        timeUsedPanel.setBorder(softBorder);
        panelBuilder.add(resultStatusPanel);
        panelBuilder.add(timeUsedPanel);
        panelBuilder.addln(positionStatusPanel, true);

        // The final status row holds the result panel, then the time panel, then the position
        // panel.
        JPanel statusPanel = panelBuilder.doLayout();
        BorderLayout borderLayout = new java.awt.BorderLayout();
        JPanel jContentPane = new JPanel();
        jContentPane.setLayout(borderLayout);
        jContentPane.add(statusPanel, java.awt.BorderLayout.SOUTH);
        jContentPane.add(scrollPane, java.awt.BorderLayout.CENTER);
        // The lower half of the split is the scrolled execution pane with the status bar docked
        // below it.
        splitPane.add(jContentPane, JSplitPane.BOTTOM);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    public void setDividerLocation(double value)
    {
        splitPane.setDividerLocation(value);
    }

    /**
     * Init the divider locate on center of the screen.
     */
    public void initDividerAbsLocationOnCenter()
    {
        // Uses an absolute pixel value so that it works before the split has a size. For example,
        // a 1080-pixel screen gives 1080 - 168 = 912, and 912 * 0.69 = 629.28, which is truncated
        // to 629.
        double dblSize = Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 168;
        dblSize *= ImBatchCmdPanel.DIVIDER_LOCATION;

        int iSize = 0;

        // An out-of-int-range or NaN result fails this check, so the divider goes to 0 instead of
        // a wrapped value.
        if ((Integer.MAX_VALUE > dblSize) && (Integer.MIN_VALUE < dblSize))
        {
            iSize = (int)dblSize;
        }

        splitPane.setDividerLocation(iSize);
    }

    /**
     * init editor listener : status bar listener
     */
    private void initTextAreaListener()
    {
        commandEditorPane.getTextArea().addPropertyChangeListener(new java.beans.PropertyChangeListener()
            {
                public void propertyChange(java.beans.PropertyChangeEvent evt)
                {
                    // Only the caret position and caret line properties refresh the status bar.
                    // Other property changes are ignored.
                    if (evt.getPropertyName().equals("caretPos") || evt.getPropertyName().equals("caretLine"))
                    {
                        // If the text area is disabled, no change to position
                        // label.
                        if (!commandEditorPane.getTextArea().isEnabled())
                        {
                            // A disabled editor keeps the last position shown.
                            return;
                        }

                        setCursorPosition();
                    }
                }
            });
    }

    /**
     * call sub component to set cursor position
     */
    public void setCursorPosition()
    {
        String cursorPostion = commandEditorPane.getCursorPostion();
        setPos(cursorPostion);
    }

    /**
     * After this call both pane fields are null, so no other method that goes through them may be
     * used.
     */
    public void clear()
    {
        commandEditorPane.clear();
        commandEditorPane = null;
        cmdExecutePane = null;
    }

    public boolean isNeedSave()
    {
        return commandEditorPane.isNeedSave();
    }

    public void setNeedSave(boolean _isNeedSave)
    {
        commandEditorPane.setNeedSave(_isNeedSave);
    }

    public void doSaveContent()
    {
        cmdExecutePane.needSaveContent();
    }

    /**
     * It reads the same editor flag as isNeedSave.
     */
    public boolean isNeedSaveContent()
    {
        return commandEditorPane.isNeedSave();
    }

    public String getSelectedFileName()
    {
        return cmdExecutePane.getSelectFileName();
    }

    void stopRunning()
    {
        cmdExecutePane.stopRunning();
    }

    final void doAction(int iAction)
    {
        cmdExecutePane.doAction(iAction);
    }

    boolean isRunning()
    {
        return cmdExecutePane.isRunning();
    }

    /**
     * Focus requests on this panel are redirected to the editor text area.
     */
    public void requestFocus()
    {
        commandEditorPane.getTextArea().requestFocus();
    }

    public boolean requestFocus(boolean b)
    {
        return commandEditorPane.getTextArea().requestFocus(b);
    }

    public CmdExecutePane getExcutePanel()
    {
        return cmdExecutePane;
    }

    /**
     * check if command has started to run
     * @return boolean
     */
    public boolean isCmdExcuting()
    {
        return cmdExecutePane.isCmdExcuting();
    }

    /**
     * Sets the  value of the save flag. Used by various actions in the
     * application notifying the save listeners of a change.
     */
    public void changeFileSaveState(boolean blNeedToSaved)
    {
        // The save flag is kept by the owning BatchCmdPanel, not by this panel.
        batchCmdPanel.changeFileSaveState(blNeedToSaved);
    }

    public void setTotalResult(String totalResult)
    {
        totalResultLabel.setText(totalResult);
    }

    public void setUsedTime(String usedTime)
    {
        timeUsedLabel.setText(usedTime);
    }

    public String getTotalResult()
    {
        return totalResultLabel.getText();
    }

    /**
     *   setFileName
     */
    public void setTitleFileName(String strFileName)
    {
        batchCmdPanel.setTitleFileName(strFileName);
    }

    /**
     *   setPos
     */
    public void setPos(String strPos)
    {
        posLabel.setText(strPos);
    }

    public String getPos()
    {
        return posLabel.getText();
    }

    public void setCurrentResult(String strCurentReusult)
    {
        curentReusultLabel.setText(strCurentReusult);
    }

    public String getCurentResult()
    {
        return curentReusultLabel.getText();
    }

    public long getFacadeID()
    {
        return batchCmdPanel.getFacadeID();
    }

    /**
    *  if form can closed
    */
    public boolean closeWithOption(int iOption)
    {
        // Returns true when the view may close. Unsaved content is checked first, and a running
        // batch is considered only when nothing needs saving. Option 1 asks Yes/No/Cancel, option
        // 2 asks Yes/No, and option 3 acts as Yes without asking. Any other option leaves
        // returnval at -1, which falls to the refusing branch. With nothing unsaved and nothing
        // running, the result stays true.
        boolean blResult = true;
        int returnval = -1;

        if (isNeedSave())
        {
            if (1 == iOption)
            {
                returnval = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(),
                        res.getString("Save file"), res.getString("Confirm"),
                        JOptionPane.YES_NO_CANCEL_OPTION);
            }
            else if (2 == iOption)
            {
                returnval = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(),
                        res.getString("Save file"), res.getString("Confirm"),
                        JOptionPane.YES_NO_OPTION);
            }
            else if (3 == iOption)
            {
                // Save without asking, as if the user had confirmed.
                returnval = JOptionPane.YES_OPTION;
            }

            if (JOptionPane.YES_OPTION == returnval)
            {
                doSaveContent();
                // Closing is allowed only if the save actually cleared the save flag.
                blResult = !isNeedSave();
            }
            else if (JOptionPane.NO_OPTION == returnval)
            {
                // Choosing No discards the changes by clearing the flag, so later checks do not
                // ask again.
                setNeedSave(false);
                blResult = true;
            }
            else
            {
                // Cancel, a closed confirm dialog or an unknown option all keep the view open.
                blResult = false;
            }
        }
        else if (isCmdExcuting())
        {
            if (1 == iOption)
            {
                returnval = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(),
                        res.getString("Batch_Is_Running"), res.getString("Confirm"),
                        JOptionPane.YES_NO_CANCEL_OPTION);
            }
            else if (2 == iOption)
            {
                returnval = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(),
                        res.getString("Batch_Is_Running"), res.getString("Confirm"),
                        JOptionPane.YES_NO_OPTION);
            }
            else if (3 == iOption)
            {
                // Stop without asking, as if the user had confirmed.
                returnval = JOptionPane.YES_OPTION;
            }

            if (JOptionPane.YES_OPTION == returnval)
            {
                // Choosing Yes stops the batch and lets the view close.
                stopRunning();
                blResult = true;
            }
            else if (JOptionPane.NO_OPTION == returnval)
            {
                // Choosing No leaves the batch running and refuses to close.
                blResult = false;
            }
            else
            {
                blResult = false;
            }
        }

        return blResult;
    }
}
