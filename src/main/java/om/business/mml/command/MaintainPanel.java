/*
 * Shows command results in three tabs: a read-only report editor, an operation history and an HTML
 * help view. Each MMLRecord given to addMessage is appended to the report on the event dispatch
 * thread, capped at the manager's line limit, and may also reach the history tab. A right-click
 * popup menu carries the panel's actions. Switching redirection on opens and locks a timestamped
 * file and lets the user pick another. Reports are then appended there, rolling over to numbered
 * files at the size limit. The shared stream, lock and redirection name are released by the
 * toggle, releaseFile and clear.
 */
package om.business.mml.command;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.SaveFileChooser;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import om.business.batch.ui.FindDialog;
import om.business.mml.Constant;
import om.business.mml.MMLFacadeDataMgr;
import om.business.mml.MMLUtility;
import om.business.mml.immws.PrmInput;
import om.extern.business.mml.MMLRecord;
import om.extern.common.util.FileStateChecker;
import om.extern.common.util.MsgTool;
import om.extern.common.utilcomponent.HistoryFileManager;

import textComponent.buffer.ExtBuffer;
import textComponent.component.Editor;
import textComponent.component.ScrollPane;
import textComponent.painter.CharacterStyle;
import textComponent.search.EditorSearchImp;
import textComponent.util.SafeUtil;

/**
 * The maintain tab.
 */
public class MaintainPanel extends JTabbedPane implements Constant
{
    /**
     * Milliseconds stepped back when a timestamped default name is already taken; the name has
     * one-second resolution, so each step yields the previous second's name.
     */
    private static final long FILE_NAME_OFFSET = 1000L;
    private static final String MAINTAIN_SAVE_OPRERATION_KEY = "MML_CommonMaintain_SaveAndRedirect";
    public static final char LINE_CHAR = '\n';
    public static final int NORMAL_STATE = 0;
    public static final int GETMESSAGE_STATE = 0x0;

    private static final String _PARAM_ = "#param_";
    /**
     * Multiplier that turns the manager's maximum report size into bytes in checkFileSize, so a
     * setting of 512 becomes 524288.
     */
    private static final int K_BITE = 1024;

    public static final String COMPRESSED_MMLHELP = "MmlCompress";
    
    /** the command manager */
    protected CMDManager cmdManager = null;
    
    private FindDialog findDialog = null;

    //panel
    private OperationRecordPanel historyPane = null;

    protected HtmlPanel htmlPane = null;
    /**
     * Minimum reserved space, 10 × 1024 × 1024 = 10485760 bytes, that saveFile requires before
     * writing; below it the save is abandoned with the error dialog.
     */
    private static final long LEAST_FREE_DISK_10M = 10 * 1024 * 1024;

    /**
     * Its visibility is checked by the report pane's focus listener, so a selection made before a
     * right click survives while the menu is open.
     */
    private JPopupMenu popupMenu = null;

    private JMenuItem copyItem = null;
    private JMenuItem selectAllItem = null;
    private JMenuItem clearItem = null;
    private JMenuItem saveItem = null;
    private JCheckBoxMenuItem redirectionItem = null;
    private JCheckBoxMenuItem autoScrollItem = null;
    private JMenuItem settingItem = null;
    private JMenuItem findItem = null;

    /**
     * Stream and lock of the redirection file. They are opened by getDefaultFileName,
     * reBuildOutputStream or checkFileSize, and released together, lock first, by releaseFile, the
     * redirection toggle and clear.
     */
    private FileOutputStream fileOutputStream = null;
    private FileLock fileLock = null;
    private ActionListener clearAction = null;
    private KeyEventPostProcessor keyProcessor = null;
    /**
     * Byte limit recomputed from the manager on every rollover check, so a changed setting applies
     * from the next written report.
     */
    private int maxReportByteSize;

    /** the current redirection file size */
    private int currentRedirectFileSize = 0;

    /** the current redirection file name */
    private String currentRedirectionFileName = null;

    /** the current redirection file object */
    private File currentRedirectionFile = null;

    /**
     * Report text handed from addMessage to setBufferedWriter, which writes it to the redirection
     * file.
     */
    private String tmpstr = null;
    /**
     * Screen position of the last right click on the report pane, where the popup menu is shown.
     */
    transient Point firstPoint;
    /**
     * True while the redirection file still has its chosen name with no numeric suffix.
     * createNewFileAccordingToNum then derives names from the part before .txt instead of parsing
     * a _N suffix, and clears the flag once it has made a numbered name.
     */
    private boolean firstFlag = true;


    static final int MAINTAIN_TAB = 0;
    static final int HISTORY_TAB = 1;
    private static final int HELP_TAB = 2;

    private static final int PING_RETURN_CODE = 99999;
    /**
     * Marker searched for in the upper-cased report to find where a ping reply starts.
     */
    private static final String PING_MESSAGE_FORMAT = new StringBuffer(50).append("RETCODE = ").append(PING_RETURN_CODE).toString();
    /**
     * Two CR LF pairs; a ping reply's body sits between the first two occurrences after the
     * marker.
     */
    private static final String DOUBLE_LINE_SEPARATOR =
        new StringBuffer(4).append("\r").append("\n").append("\r").append("\n").toString();

    private static final String NEWLINE_SIGN = System.getProperty("line.separator");
    /**
     * Two platform line breaks put between successive messages in the report pane, giving one
     * blank line between them.
     */
    private static final String NEWLINE2 = new StringBuffer().append(NEWLINE_SIGN).append(NEWLINE_SIGN).toString();

    /**
     * Name last produced by getDefaultFileName; preSave and reBuildOutputStream release it when
     * the user cancels or picks another file.
     */
    private String strDefaultFileName = null;

    //simpletext buffer
    ExtBuffer buffer = null;

    //the textPane
    private Editor reportTextPane = null;
    /** the scrollpane of the textPane */
    protected ScrollPane reportScrollPane = null;

    //the style of the error text
    private CharacterStyle errorReportStyle = null;

    /**
     * Installed on the report pane in jbInit and asked to show hyperlinks after each red-styled
     * message is appended.
     */
    private HyperLinkProcessor hlProcessor = null;

    /**
     * Builds nothing, so every component and the manager stay null.
     */
    public MaintainPanel()
    {
    }

    /**
     * Constructor
     *
     * @param cmdManager the command manager
     */
    public MaintainPanel(CMDManager cmdManager)
    {
        this.cmdManager = cmdManager;

        htmlPane = new HtmlPanel(cmdManager);
        historyPane = new OperationRecordPanel(this.cmdManager);

        buffer = new ExtBuffer();
        reportTextPane = new Editor(buffer);
        reportTextPane.setName("MML_CMD_RESULT");
        CharacterStyle defaultStyle = reportTextPane.getDefaultStyle();
        // Error text reuses the default style's underline, font and background and changes only
        // the foreground, to red.
        errorReportStyle = new CharacterStyle(
                Color.RED, defaultStyle.isUnderline(),
                defaultStyle.getFont(), defaultStyle.getBackground());

        reportScrollPane = new ScrollPane(reportTextPane);
        // A failure while building the tabs, menu and key handling is traced rather than thrown,
        // so the panel is still returned, possibly without some of them.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            DebugTracer.trace(4, "MaintainPanel", "MaintainPanel",
                              "construct fault." + e);
            DebugTracer.trace(e);
        }

    }

    private void jbInit() throws Exception
    {
        reportTextPane.setEditable(false);
        initPopupMenu();
        reportTextPane.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e) {
             TextPane_MousePressed(e);
            }
        });

        // When focus leaves while the popup is open, as after a right click, the selection is kept
        // so Copy can still use it.
        reportTextPane.addFocusListener(new FocusAdapter() {
           public void focusLost(FocusEvent e)
           {
               //if popupMenu is not visible, then cancel the selected text
               if (!popupMenu.isVisible())
               {
                  reportTextPane.setSelectionEnd(0);
               }
           }
       });
       addChangeListener(new ChangeListener()
       {
           public void stateChanged(ChangeEvent e)
           {
           }
       });

       // Must run after reportTextPane exists; hlProcessor is used later by addMessage for
       // error-styled text.
       hlProcessor = new HyperLinkProcessor(cmdManager, reportTextPane);
       hlProcessor.installHyperlinkHandler();

       // The order of adding fixes the tab indices 0, 1 and 2 that MAINTAIN_TAB, HISTORY_TAB,
       // HELP_TAB, the mnemonics, setTabIndex and setHelpSelect rely on.
       add(res.getString("maintenance"), reportScrollPane);
       add(res.getString("history Command"), historyPane);
       add(res.getString("help Information"), htmlPane);

       setTabPlacement(BOTTOM);
       setMnemonicAt(0, KeyEvent.VK_C);
       setMnemonicAt(1, KeyEvent.VK_R);
       setMnemonicAt(2, KeyEvent.VK_N);

       // A post-processor registered with the global KeyboardFocusManager sees key events for
       // every window, so it first checks that the focus owner lies in the same internal frame as
       // this panel. It stays registered until clear removes it.
       final KeyboardFocusManager fm = KeyboardFocusManager.
           getCurrentKeyboardFocusManager();
       keyProcessor = new KeyEventPostProcessor()
       {
           public boolean postProcessKeyEvent(KeyEvent e)
           {
               // Only a key release with Alt held, while focus is in this panel's internal frame,
               // is handled; anything else returns false and is left to other processors.
               if (!(MMLUtility.getIntermalFrameForComponent(MaintainPanel.this) ==
                               MMLUtility.getIntermalFrameForComponent(fm.getFocusOwner())
                               && e.isAltDown() && e.getID() == KeyEvent.KEY_RELEASED)
                  )
               {
                  return false;
               }
               // Alt+C, Alt+R and Alt+N select the report, history and help tabs; selecting the
               // tab already shown is skipped.
               if (e.getKeyCode() == KeyEvent.VK_C &&
                   getSelectedIndex() != 0)
               {
                   setSelectedIndex(0);
               }
               if (e.getKeyCode() == KeyEvent.VK_R &&
                   getSelectedIndex() != 1)
               {
                   setSelectedIndex(1);
               }
               if (e.getKeyCode() == KeyEvent.VK_N &&
                   getSelectedIndex() != 2)
               {
                   setSelectedIndex(2);
               }
               // Returning true marks the event as handled, so post-processors after this one are
               // not notified, even when the key matched no tab.
               return true;
           }
       };
       fm.addKeyEventPostProcessor(keyProcessor);
    }

    /**
     * Maps the codes 3, 4 and 5 onto the report, history and help tabs 0, 1 and 2. Any other value
     * is ignored, and the tab already shown is not selected again.
     */
    public void setTabIndex(int Index)
    {
       switch (Index)
       {
           case 3:
               if (getSelectedIndex() != 0)
               {
                   setSelectedIndex(0);
               }
               break;
           case 4:
               if (getSelectedIndex() != 1)
               {
                   setSelectedIndex(1);
               }
               break;
           case 5:
               if (getSelectedIndex() != 2)
               {
                   setSelectedIndex(2);
               }

               break;
           default:
               break;
       }
    }

    /**
     * Create the popMenu.
     */
    private void initPopupMenu()
    {
        // MyPopupMenu places itself at the given coordinates directly; see its show method.
        popupMenu = new MyPopupMenu();

        copyItem = new JMenuItem(res.getString("Copy"));
        copyItem.setMnemonic('C');
        copyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SafeUtil.copy(reportTextPane);
            }
        });
        popupMenu.add(copyItem);

        findItem = new JMenuItem(res.getString("FindMenuItem"));
        findItem.setMnemonic('F');
        FindAction findAction = new FindAction();
        findItem.addActionListener(findAction);
        popupMenu.add(findItem);
        // Ctrl+F works both as the menu item's accelerator and through the pane's focused input
        // map. Both run the same FindAction instance, so one dialog serves both.
        final KeyStroke findKey = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
        findItem.setAccelerator(findKey);
        reportTextPane.getInputMap(JComponent.WHEN_FOCUSED).
                put(findKey, "search");
        reportTextPane.getActionMap().put("search", findAction);

        selectAllItem = new JMenuItem(res.getString("Select_All"));
        selectAllItem.setMnemonic('A');
        selectAllItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reportTextPane.requestFocus();
                reportTextPane.selectAll();
                }
            });
        popupMenu.add(selectAllItem);

        clearItem = new JMenuItem(res.getString("ClearReport"));
        clearItem.setMnemonic('R');
        clearAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearExcute();
                }
            };
        clearItem.addActionListener(clearAction);
        popupMenu.add(clearItem);
        // The clear accelerator is F6 with no modifiers, fired on key release because the third
        // argument is true.
        KeyStroke tempStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, true);
        clearItem.setAccelerator(tempStroke);
        popupMenu.add(new JSeparator());

        saveItem = new JMenuItem(res.getString("Save"));
        saveItem.setMnemonic('V');
        saveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               saveFile(reportTextPane.getText());
            }
        });
        popupMenu.add(saveItem);

        redirectionItem = new JCheckBoxMenuItem(res.getString("Rediraction"));
        redirectionItem.setMnemonic('E');
        redirectionItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Switching on starts a new sequence: firstFlag is reset, getDefaultFileName opens
                // and locks a timestamped file, and preSave asks for the final name. A null or
                // empty answer, as on cancel, unchecks the item again.
                if(redirectionItem.isSelected())
                {
                   // recreate for the old history command file for preSave()
                   firstFlag = true;
                   currentRedirectionFileName = preSave(getDefaultFileName());

                   if (null == currentRedirectionFileName
                       || "".equals(currentRedirectionFileName)) {
                     redirectionItem.setSelected(false);
                     return;
                   }
                }
                else
                {
                    // Locks on the panel, the same monitor that guards setBufferedWriter, so a
                    // write cannot interleave with closing the stream.
                    synchronized (MaintainPanel.this)
                    {
                    // Switching off releases the lock, closes the stream, deletes the file if it
                    // is still empty and forgets this panel's name and File.
                    if (null != fileLock)
                    {
                        try
                        {
                            fileLock.release();
                        }
                        catch (IOException ioe)
                        {
                            DebugTracer.trace(4, getClass().getName(),
                                              "actionPerformed", ioe.toString());
                        }
                        fileLock = null;
                    }
                    if (null != fileOutputStream)
                    {
                        try
                        {
                            fileOutputStream.close();
                        }
                        catch (Exception ex)
                        {
                            DebugTracer.trace(4, getClass().getName(),
                                              "actionPerformed", ex.toString());
                        }
                        fileOutputStream = null;
                    }
                    if (null != currentRedirectionFileName)
                    {
                        File redirectFile = new File(currentRedirectionFileName);
                        //if the file is empty, then delete it, or save it, will be confused by the user.
                        if (0L == redirectFile.length())
                        {
                            redirectFile.delete();
                        }
                    }

                    if (null != currentRedirectionFileName)
                    {
                        currentRedirectionFileName = null;
                    }

                    if (null != currentRedirectionFile)
                    {
                        currentRedirectionFile = null;
                        currentRedirectFileSize = 0;
                    }
                    }
                }
            }
        });

        redirectionItem.setSelected(false);
        popupMenu.add(redirectionItem);
        popupMenu.add(new JSeparator());

        autoScrollItem = new JCheckBoxMenuItem(res.getString("autoscroll"));
        autoScrollItem.setMnemonic('T');
        autoScrollItem.addActionListener(new ActionListener()
                                         {
            public void actionPerformed(ActionEvent e)
            {
                // Pushes the new choice into cmdManager and calls writeBackFile; addMessage reads
                // getAutoScroll on every append, so the change applies from the next message.
                reportTextPane.requestFocus();
                cmdManager.setAutoScroll(autoScrollItem.isSelected());
                cmdManager.writeBackFile();
            }
        });
        // The initial check state comes from cmdManager, so cmdManager must be set before jbInit
        // runs.
        autoScrollItem.setSelected(cmdManager.getAutoScroll());
        popupMenu.add(autoScrollItem);

        settingItem = new JMenuItem(res.getString("ParamSetting"));
        settingItem.setMnemonic('S');
        settingItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                                    cmdManager.showSettingDialog();
                                }
            });
        popupMenu.add(settingItem);
    }

    /**
     * Only right clicks are handled. The click point is converted to screen coordinates. Copy is
     * enabled only with a non-empty selection, and Clear, Select All and Save only when the buffer
     * holds text.
     */
    private void TextPane_MousePressed(final MouseEvent e)
    {
       if (SwingUtilities.isRightMouseButton(e))
       {
           reportTextPane.requestFocus();

           firstPoint = e.getPoint();
           SwingUtilities.convertPointToScreen(firstPoint, e.getComponent());
           String strTemp = reportTextPane.getSelectedText();
           copyItem.setEnabled(null != strTemp && 0 < strTemp.length());

           int iSize = reportTextPane.getBuffer().getLength();
           clearItem.setEnabled(0 < iSize);
           selectAllItem.setEnabled(0 < iSize);
           saveItem.setEnabled(0 < iSize);

           // Showing is deferred to a later pass of the event queue, after events already queued,
           // such as the focus change requested above.
           SwingUtilities.invokeLater(new Runnable()
           {
              public void run()
              {
                  ScreenToolKit.showPopupMenu(popupMenu, e, firstPoint);
              }
           });
       }
   }

   public void setHelpSelect()
   {
       // Selects the help tab, index 2.
       setSelectedIndex(2);
   }

   public void setAutoScrollItem(boolean flg)
   {
       // Only updates the check mark; setSelected fires no ActionEvent, so cmdManager is not told
       // and writeBackFile is not called.
       if (null != autoScrollItem)
       {
           autoScrollItem.setSelected(flg);
       }
   }

   /**
    * Add a command message to the maintain tab panel.
    *
    * @param record the returned messaeg
    */
   public void addMessage(MMLRecord record)
   {
       // The record is changed in place: its command is replaced by the MsgTool.hidePassword
       // result before anything is displayed or stored in the history.
       record.setCMD(MsgTool.hidePassword(record.getCMD()));
       int retCode = record.getResultCode();
       String str = record.getReport();
       CharacterStyle style = null;
       // Only a record with return code 0 and a non-empty report is shown, and the result code
       // then picks the style. A result code of 0 gives the default style. The ping code 99999,
       // with ping support, gives the extracted body in the default style. Any other value gives
       // red text.
       if (0 == record.getReturnCode() && null != str && 0 < str.length())
       {

           str = str.trim();

           if (0 != retCode)
           {
              //RETCODE=99999时，表示发送PING时返回码
              if (PING_RETURN_CODE == retCode && null != cmdManager &&
                  cmdManager.isPingSupported())
              {
                  DebugTracer.trace(1, "MaintainPanel",
                                    "addMessage",
                                    new StringBuffer().
                                    append("start analyzing Ping Messages：").
                                    append(str).toString());
                  //抽取报文体，后面用于显示在命令维护窗口。
                  str = extractPingReportBody(str);
              }
              else
              {
                 style = errorReportStyle;
              }

           }
           // Queued for the event dispatch thread, so the text may appear after this method has
           // returned and after the history update below.
           showMessage(str, style);

           // When redirection is on with a non-blank file name, the same trimmed or extracted text
           // shown in the pane is written to the file.
           if (null != redirectionItem && redirectionItem.isSelected()
               && null != currentRedirectionFileName && !"".equals(currentRedirectionFileName.trim()))
            {
               tmpstr = str;

               try
               {
                   setBufferedWriter();
               }
               catch (Exception ex)
               {
                   // On a write failure redirection is switched off at once and the size counter
                   // reset. The error dialog, releasing the file and forgetting its name and File
                   // happen later on the event dispatch thread.
                   DebugTracer.trace(4, "MaintainPanel",
                                     "addMessage",
                                     "setBufferedWriter fault." + ex);

                   SwingUtilities.invokeLater(new Runnable(){
                       public void run()
                       {
                           showSaveErrorMessage(currentRedirectionFileName);
                           releaseFile(currentRedirectionFileName);
                           currentRedirectionFileName = null;
                           currentRedirectionFile = null;
                       }
                   });

                   currentRedirectFileSize = 0;
                   redirectionItem.setSelected(false);
               }
           }
       }
       // The history update does not depend on the display branch above, so records with a
       // non-zero return code or an empty report can still reach it; style is null unless the red
       // branch ran.
       if (record.isReportToOperationRecord())
       {
           historyPane.updateRecord(record, style);
       }
   }

   private void addMessage(String message, CharacterStyle style)
   {
       // Runs on the event dispatch thread through showMessage. Caret tracking follows the
       // auto-scroll setting while text is appended and is switched back on at both exits.
       reportTextPane.setViewportTrackCaretChange(cmdManager.getAutoScroll());
       if (reportTextPane.getBuffer().getLength() != 0)
       {
           // Messages after the first are preceded by NEWLINE2, separating each from the previous
           // one by a blank line.
           reportTextPane.append(NEWLINE2);
       }

       if (null != style)
       {
           // Index of the last line before appending, where the new styled text begins.
           // showHyperlink starts from there, and is called only for styled, that is red,
           // messages.
           int preLastLineNum = reportTextPane.getLineCount() - 1;

           reportTextPane.append(message, style);

           hlProcessor.showHyperlink(preLastLineNum);
       }
       else
       {
           reportTextPane.append(message);
       }

       int maxLine = cmdManager.getMaxOutputLine();
       int lineCnt = reportTextPane.getLineCount();

       if (maxLine < lineCnt)
       {
           reportTextPane.remove(0,
                     reportTextPane.getBuffer().getLineEndOffset(
                         lineCnt - maxLine - 1));
           if (!cmdManager.getAutoScroll())
           {
               // Without auto scroll the vertical offset is lowered by the height of the removed
               // lines, so the visible text stays in place; 5 lines of 16 pixels move it up by 80.
               // The method then returns without moving the caret.
               int adjust = reportTextPane.getLineHeight()*(lineCnt - maxLine);
               reportTextPane.setVerticalOffset(reportTextPane.getVerticalOffset() - adjust);

               reportTextPane.setViewportTrackCaretChange(true);
               return;
           }
       }

       // move the caret to the last line when auto scroll is on
       if (cmdManager.getAutoScroll())
       {
               // The caret goes to the start of the last line; when the buffer reports no lines,
               // offset 0 is used.
               int linecount = reportTextPane.getBuffer().getLineCount();
               int endLineStartOffset = 0;
               if (linecount > 0)
                   endLineStartOffset =
                   reportTextPane.getBuffer().getLineStartOffset(linecount - 1)
                   ;
               DebugTracer.trace(0, "Maintainpanel", "addMessage",
                                 "reset caretPosition. linecout=" + linecount);
               reportTextPane.setCaretPosition(endLineStartOffset);
       }
       reportTextPane.setViewportTrackCaretChange(true);
   }

   /**
    * 对ping指令的返回结果进行分析区报文体。
    *
    * @param strPingReport  ping路由指令返回的报文
    * @return -  Ping指令返回的报文中的报文体部分
    */
   private String extractPingReportBody(String strPingReport)
   {
       //校验是否包含RETCODE = 99999
       String intialMessage = strPingReport;

       // The marker is looked up in an upper-cased copy, so the reply's letter case does not
       // matter, while the cut is taken from the original text. The body is the text between the
       // first CR LF CR LF after the marker and the next one; 'RETCODE = 99999
       // x\r\n\r\nbody\r\n\r\nEND' gives 'body'. If the marker or either separator is missing, the
       // failure is traced and the original report is returned unchanged.
       int index = intialMessage.toUpperCase().indexOf(PING_MESSAGE_FORMAT);

       if (0 > index)
       {
           DebugTracer.trace(1, "MaintainPanel",
                             "extractPingReportBody",
                             new StringBuffer().
                             append("PingReportBody RETCODE Type Error! RETCODE Is Not ").
                             append(PING_RETURN_CODE).append(":").
                             append(System.getProperty("line.separator")).
                             append(strPingReport).toString());
       }
       else
       {
           intialMessage = intialMessage.substring(index);

           index = intialMessage.indexOf(DOUBLE_LINE_SEPARATOR);
           if (0 <= index)
           {
               intialMessage = intialMessage.substring(
                       index + DOUBLE_LINE_SEPARATOR.length());

               index = intialMessage.indexOf(DOUBLE_LINE_SEPARATOR);

               if (0 <= index)
               {
                   intialMessage = intialMessage.substring(0,
                                                           index);
                   return intialMessage;
               }
               else
               {
                   DebugTracer.trace(1, "MaintainPanel",
                                     "extractPingReportBody",
                                     new StringBuffer().
                                     append("PingReportBody Error! Don't End With \"").
                                     append("\\r\\n\\r\\n").append("\" :").
                                     append(System.getProperty("line.separator")).
                                     append(strPingReport).toString());
               }
           }
           else
           {
               DebugTracer.trace(1, "MaintainPanel",
                                 "extractPingReportBody",
                                 new StringBuffer().
                                 append("PingReportBody Error! Don't Start With \"").
                                 append("\\r\\n\\r\\n").append("\" :").
                                 append(System.getProperty("line.separator")).
                                 append(strPingReport).toString());
           }
       }

       return strPingReport;
   }

    private void showMessage(final String message, final CharacterStyle style)
    {
        // Defers the append to the event dispatch thread, so addMessage(String, CharacterStyle) is
        // reached only from there; a null message is dropped.
        SwingUtilities.invokeLater(new Runnable()
                                   {
            public void run()
            {
                if(message != null)
                {
                    addMessage(message, style);
                }
            }
        }
        );
    }

    private void showSaveErrorMessage(String fileName)
    {
        // Builds the text from the ErrorFile and ErrorHalt resources around the file name, splits
        // it at newlines and shows it as an error dialog over the main frame. It serves both
        // redirection failures and failed or refused saves.
        StringBuffer result = OptionPane.separateStringWith(new StringBuffer().
                append(res.getString("ErrorFile")).append(fileName).
                append(res.getString("ErrorHalt")).toString(), "\n");
        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), result);
        DebugTracer.trace(1, "MaintainPanel",
                          "showSaveErrorMessage", "setBufferedWriter fault.");
    }

    private synchronized void setBufferedWriter() throws IOException
    {
         // Synchronized on the panel, like the redirection toggle's off branch, and does nothing
         // while no redirection name is set. The File is created lazily and its size counter
         // restarted. Missing parent directories are created from the part of the name before the
         // last file separator.
         if (null == currentRedirectionFileName)
         {
             return;
         }
         if(null == currentRedirectionFile)
         {
            currentRedirectionFile = new File(currentRedirectionFileName);
            currentRedirectFileSize = 0;

            if(!currentRedirectionFile.exists())
            {
                //创建有可能不存在而创建不了的路径
                int lastSeparate = currentRedirectionFileName.lastIndexOf(System.getProperty("file.separator"));
                String dir = currentRedirectionFileName.substring(0,lastSeparate);
                File tempDir = new File(dir);
                tempDir.mkdirs();
                //重新取得文件对象
                currentRedirectionFile = new File(currentRedirectionFileName);
                //new a file
                currentRedirectFileSize = 0;
            }
         }
        //switch to a new file if the current one reached cmdManager.getMaxReportSize()
         checkFileSize(currentRedirectionFile);
         // Writes only when a stream is open; without one the report is skipped. Bytes use the
         // platform default charset, and each report is followed by two line separators.
         if(null!= fileOutputStream)
         {
          fileOutputStream.write(tmpstr.getBytes());
          fileOutputStream.write(System.getProperty("line.separator").getBytes());
          fileOutputStream.write(System.getProperty("line.separator").getBytes());

          //update the written size
          currentRedirectFileSize += tmpstr.getBytes().length;

          // The counter above grows by the report's bytes only, not the two separators, so a
          // 100-byte report adds exactly 100 toward the limit.
          fileOutputStream.flush();
         }
    }
    //compare the file size to the cmdManager.getMaxReportSize()
    private void checkFileSize(File file) throws IOException
    {
         // The limit is recomputed on each call: a setting of 512 gives 524288 bytes, and the file
         // rolls over once the counted size reaches it. The new name is chosen first. The old
         // stream is then closed under its old name, and releaseFile deletes that file only if it
         // is empty. Finally a stream is opened in append mode on the new File.
         maxReportByteSize = cmdManager.getMaxReportSize() * K_BITE;
         String tempFileName = null;

         if(currentRedirectFileSize >= maxReportByteSize)
         {
           tempFileName = file.getAbsolutePath();
           if(null != tempFileName)
           {
             // Sets currentRedirectionFileName and currentRedirectionFile to the next free
             // numbered name before the old stream is released.
             createNewFileAccordingToNum(firstFlag,tempFileName);
             //close the old file
             releaseFile(tempFileName);
             //a new file
             //new a FileOutputStream and a FileLock
             try
             {
                 fileOutputStream = new FileOutputStream(currentRedirectionFile,true);
                 // tryLock gives null when the lock is held elsewhere; that case is only traced
                 // below, and writing continues without a lock.
                 fileLock = fileOutputStream.getChannel().tryLock();
             }
             catch (Exception ex)
             {
                 // Failure uses the same teardown as addMessage: redirection is unchecked now, and
                 // the dialog and release follow later on the event dispatch thread.
                 DebugTracer.trace(4, "MaintainPanel",
                                   "checkFileSize(File file)",
                                   "new FileOutputStream fault." + ex);

                 SwingUtilities.invokeLater(new Runnable(){
                     public void run()
                     {
                         showSaveErrorMessage(currentRedirectionFileName);
                         releaseFile(currentRedirectionFileName);
                         currentRedirectionFileName = null;
                         currentRedirectionFile = null;
                     }
                 });

                 currentRedirectFileSize = 0;
                 redirectionItem.setSelected(false);
             }

             if(null == fileLock)
             {
                 DebugTracer.trace(3, "MaintainPanel",
                                   "checkFileSize()",
                                   "the fileLock is null");
             }
             //re-set file size
             currentRedirectFileSize = 0;
           }
       }
    }

    private void createNewFileAccordingToNum(boolean isFirst,String strFileName)
    {
        // For a first rollover the base is the name before the last .txt, found
        // case-insensitively, and numbering starts at 1: 'out/MML_x.txt' leads to
        // 'out/MML_x_1.txt'. Later rollovers split at the last underscore and continue from the
        // parsed number: 'out/MML_x_3.txt' leads to 'out/MML_x_4.txt'. The loop tries increasing
        // numbers until a name does not exist, stores it as the current name and File, and clears
        // firstFlag.
        File tempFile = null;
        StringBuffer strBuffer = new StringBuffer(0);
        long lSequence = 0L;
        String fileName = "";
        String strSeque = null;
        String fullFileName = null;
        if(isFirst)
        {
            fileName = strFileName.substring(0, strFileName.toLowerCase().lastIndexOf(".txt"));
        }
        else
        {
            fileName = strFileName.substring(0, strFileName.lastIndexOf("_"));
            strSeque = strFileName.substring(strFileName.lastIndexOf("_") + 1, strFileName.toLowerCase().lastIndexOf(".txt"));
            try
            {
                lSequence = Long.parseLong(strSeque);

            }
             catch (NumberFormatException NumForEx)
             {
                 // When the text after the last underscore is not a number, a new default file is
                 // opened and the save dialog shown through preSave. firstFlag is reset, and the
                 // method returns without setting the current name or File here.
                 DebugTracer.trace(4, "MaintainPanel",
                                   "createNewFileAccordingToNum",
                                   new StringBuffer().
                                   append("FileName:").
                                   append(strFileName).toString());
                 //if the para has no num then set this as first
                 strBuffer.append(preSave(getDefaultFileName()));
                 firstFlag = true;

                 return;
             }
        }

        while(true)
        {
            lSequence = lSequence + 1;
            strBuffer.append(fileName);
            strBuffer.append("_");
            strBuffer.append(String.valueOf(lSequence));
            strBuffer.append(".txt");
            fullFileName = strBuffer.toString();
            tempFile = new File(fullFileName);

            if(!tempFile.exists())
            {
                currentRedirectionFileName = fullFileName;
                currentRedirectionFile = tempFile;
                firstFlag = false;
                return;
            }

            // Emptied so the next attempt builds a fresh name.
            strBuffer.delete(0, strBuffer.length());
        }
    }

    /**
     * Add historycommand to historypan.OperationRecordPanel.
     *
     * @param hisRecords history records
     */
    public void addHistoryCommand(Vector hisRecords)
    {
       // Passes the whole vector to the history tab unchanged.
       historyPane.addRecords(hisRecords);
    }

    /**
     * Set help
     *
     * @param helpFile help file
     */
    public void setHelp(String helpFile)
    {
        try
        {
            // The Boolean config value CONFIG_MMLHELP_COMPRESS, with absent counting as false,
            // chooses between help packed in a jar and plain help files.
            boolean blCompressed = false;
            Boolean blHelpCompressed = cmdManager.getBooleanValue("CONFIG_MMLHELP_COMPRESS");
            if (null != blHelpCompressed)
            {
                blCompressed = blHelpCompressed;
            }

            if (blCompressed)
            {
                if (null != helpFile)
                {
                    DebugTracer.trace(0, "MaintainPanel",
                                      "setHelp(String)",
                                      "Path passed in is:" +helpFile);

                    // A path inside the working directory is shown as a plain file URL when the
                    // file exists; otherwise the default document is shown.
                    if (helpFile.startsWith(System.getProperty("user.dir")))
                    {
                        if (!new File(helpFile).exists())
                        {
                            DebugTracer.trace(4, "MaintainPanel",
                                              "setHelp(String)",
                                              new StringBuffer().
                                              append("Absolute file ").
                                              append(helpFile).append("isn't exist").toString());
                            htmlPane.showHTMLDocument();
                            return;
                        }

                        String url = new StringBuffer().append("file:///").
                                                        append(processBookmark(helpFile)).toString();
                        htmlPane.showHTMLDocument(new URL(url));
                    }
                    else
                    {
                        // Other paths become a jar URL. The first en_US folder, or zh_CN under a
                        // non-English default locale, found after the working directory's length
                        // marks where the jar sits. Adding 5 skips that folder name.
                        // 'C:/app/help/en_US/cmd/x.html' becomes
                        // 'jar:file:/C:/app/help/en_US/mmlhelp.jar!/cmd/x.html'.
                        StringBuffer urlBuffer = new StringBuffer(new File(helpFile).getCanonicalPath().replace('\\', '/'));
                        int index = -1;
                        if ("en".equals(Locale.getDefault().getLanguage()))
                        {
                            index = urlBuffer.indexOf("en_US", System.getProperty("user.dir").length());
                        }
                        else
                        {
                            index = urlBuffer.indexOf("zh_CN", System.getProperty("user.dir").length());
                        }

                        // A folder not found gives -1, and the default document is shown instead.
                        if (0 < index)
                        {
                            urlBuffer.insert(index + 5, "/" + "mmlhelp.jar!");
                            urlBuffer.insert(0, "jar:file:/");
                            DebugTracer.trace(0, "MaintainPanel",
                                              "setHelp(String)",
                                              new StringBuffer().append("URL pass to editorpane is:").
                                              append(urlBuffer.toString()).toString());

                            htmlPane.showHTMLDocument(new URL(processBookmark(urlBuffer.toString())));
                        }
                        else
                        {
                            DebugTracer.trace(4, "MaintainPanel",
                                              "setHelp(String)",
                                              new StringBuffer().
                                              append("Cann't find en_US(zh_CN) folder,para helpFile is:").
                                              append(helpFile).toString());
                            htmlPane.showHTMLDocument();
                        }
                    }
                }
                else
                {
                    DebugTracer.trace(4, "MaintainPanel",
                                      "setHelp(String)",
                                      "helpfile is null");

                    htmlPane.showHTMLDocument();
                }
            }
            else
            {
                // Without compression, a null helpFile makes new File throw NullPointerException,
                // which the last catch only traces, leaving the help pane as it was. A missing
                // file shows the default document.
                File file = new File(helpFile);
                if (file.exists() && file.isFile())
                {
                    String ss = "file:///";
                    helpFile = new StringBuffer().append(ss).append(file.getCanonicalPath()).toString();
                    helpFile = helpFile.replace('\\', '/');

                    // Backslashes have become slashes, and the bookmark of the focused parameter
                    // is appended before the URL is built.
                    URL url = new URL(processBookmark(helpFile));

                    htmlPane.showHTMLDocument(url);
                }
                else
                {
                    htmlPane.showHTMLDocument();
                }
            }
        }
        catch (MalformedURLException me)
        {
            // A malformed URL shows the default document; any other exception, such as an I/O
            // error from getCanonicalPath, is only traced.
            htmlPane.showHTMLDocument();
            DebugTracer.trace(4, "MaintainPanel", "setHelp()",
                              new StringBuffer().append(helpFile).append(me.toString()).toString());
        }
        catch(Exception e)
        {
            DebugTracer.trace(4, "MaintainPanel", "setHelp()",new StringBuffer().append(helpFile).append(e.toString()).toString());
        }
    }

    /**
    * Set bookmark according to the param
    *
    * @param helpFile help file
    */
   private String processBookmark(String helpFile)
   {
       // Starting from the focus owner's parent, so the owner itself is not tested, walks up to
       // the nearest PrmInput. If that input has a component with a name, '#param_' and the name
       // are appended: 'x.html' with a component named 'P1' gives 'x.html#param_P1'. With no focus
       // owner, no PrmInput ancestor, no component or a null name, the path is returned unchanged.
       Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().
                              getFocusOwner();
       if (null == focusOwner)
       {
           return helpFile;
       }

       Container parent = focusOwner.getParent();
       for(; ; )
       {
           if (null == parent || parent instanceof PrmInput)
           {
               break;
           }

           parent = parent.getParent();
       }

       String strPrm = null;
       if (null != parent)
       {
           PrmInput input = (PrmInput)parent;
           strPrm = (null == input.getM_cmp()) ? null :
                    input.getM_cmp().getName();
       }

       if (null == strPrm)
       {
           return helpFile;
       }
       else
       {
           return new StringBuffer(helpFile).append(_PARAM_).append(strPrm).toString();
       }
   }

   public void clear()
   {
       // Tears the panel down; afterwards cmdManager is null, so methods that read it without a
       // check, such as getDefaultFileName and saveFile, must no longer be called.
       cmdManager = null;
       hlProcessor = null;

       // The key post-processor is an inner class holding this panel and is registered globally.
       // It must be removed here, or it keeps handling Alt keys and keeps the panel reachable.
       if (null != keyProcessor)
       {
           KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(keyProcessor);
           keyProcessor = null;
       }

       if (null != historyPane)
       {
           historyPane.clear();
       }

       // The lock is released before its stream is closed. An empty redirection file is deleted,
       // both through the File and through the stored name, so a file holding no reports does not
       // remain.
       if (null != fileLock)
       {
           try
           {
               fileLock.release();
           }
           catch (IOException ioe)
           {
               DebugTracer.trace(4, getClass().getName(),
                                 "clear()", ioe.toString());
           }
           fileLock = null;
       }
       if (null != fileOutputStream)
       {
           try
           {
               fileOutputStream.close();
           }
           catch (IOException ioe)
           {
               DebugTracer.trace(4, getClass().getName(),
                                 "clear()", ioe.toString());
           }
           fileOutputStream = null;
       }

       if (null != currentRedirectionFile)
       {
           //if the file is empty, then delete it, or save it, will be confused by the user.
           if (0L == currentRedirectionFile.length())
           {
               currentRedirectionFile.delete();
           }
           currentRedirectFileSize = 0;
           currentRedirectionFile = null;
        }

       if (null != currentRedirectionFileName)
       {
           //if the file is empty, then delete it, or save it, will be confused by the user.
           File file = new File(currentRedirectionFileName);
           if (0L == file.length())
           {
               file.delete();
           }
           currentRedirectionFileName = null;
       }
   }

    private String getDefaultFileName()
    {
        // Builds '<folder>MML_<yyyy-MM-dd-HH-mm-ss>.txt' in the folder remembered for the
        // getStrNeIp address and path key, or in cmdManager.getSaveFileURL() when none is stored.
        // The folder string is concatenated directly, so it must end with a separator, as the
        // parent paths stored by preSave and saveFile do.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date currentDate = new Date();
        String strDate = format.format(currentDate);

        String strPath = HistoryFileManager.getHistoryFile(MMLFacadeDataMgr.getStrNeIp(cmdManager.getMMLFacadeID())).getFolderPath(cmdManager.
            getPathKey(MAINTAIN_SAVE_OPRERATION_KEY));
        if (strPath == null)
        {
            strPath = cmdManager.getSaveFileURL();
        }
        StringBuffer sb = new StringBuffer(strPath);
        sb.append("MML").append('_').append(strDate).append(".txt");
        strDefaultFileName = sb.toString();
        File file = new File(strDefaultFileName);
        // While the name exists, the timestamp steps back by FILE_NAME_OFFSET, one second, so a
        // taken name ending in -05.txt is retried as -04.txt.
        while (file.exists())
        {
           currentDate.setTime(currentDate.getTime() - FILE_NAME_OFFSET);
           strDate = format.format(currentDate);
           sb.setLength(0);
           sb.append(strPath);
           sb.append("MML").append('_').append(strDate).append(".txt");

           strDefaultFileName = sb.toString();

           file = new File(strDefaultFileName);
        }

        File parentFile = file.getParentFile();
        if(!parentFile.exists())
        {
            boolean isSucceed = parentFile.mkdirs();
            if(! isSucceed)
            {
                DebugTracer.trace(1, "MaintainPanel", "getDefaultFileName()", "make dirs fault.");
            }
        }

       // Side effect: the file is created empty and held open and locked in the shared stream
       // fields, so the caller must release it, as preSave does on cancel or when another name is
       // chosen. A null lock is only traced. On an I/O error whatever was opened is released and
       // the empty file deleted, but the name is still returned.
       try
       {
           fileOutputStream = new FileOutputStream(file);
           fileLock = null;
           fileLock = fileOutputStream.getChannel().tryLock();
           if (null == fileLock)
           {
               DebugTracer.trace(3, "MaintainPanel",
                                 "getDefaultFileName()",
                                 "failed to lock the file: " + strDefaultFileName);
           }
       }
       catch (FileNotFoundException e)
       {
           DebugTracer.trace(4, "MaintainPanel",
                             "getDefaultFileName()", e.toString());
           releaseFile(strDefaultFileName);
       }
       catch (IOException e)
       {
           DebugTracer.trace(4, "MaintainPanel",
                             "getDefaultFileName()", e.toString());
           releaseFile(strDefaultFileName);
       }

        return strDefaultFileName;
    }

    private String preSave(String defaultFileName)
    {
       // Shows a save dialog that accepts only text files, starts in the default file's folder and
       // preselects it. Cancel releases the default file, deleting it since it is still empty, and
       // returns an empty string, which the redirection toggle treats as failure.
       String fileName = "";
       File defaultFile = new File(defaultFileName);
       SaveFileChooser fileChooser = new SaveFileChooser(defaultFile.getParent(), true);

       fileChooser.setAcceptAllFileFilterUsed(false);
       fileChooser.addChoosableFileFilter(new FileChooserFilter("txt",
           res.getString("Text Files")));
       fileChooser.setSelectedFile(defaultFile);

       fileChooser.setFileStateChecker(new FileStateChecker(fileChooser, defaultFile));

       if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(FrameworkUtilities.getMainFrame()))
       {
            releaseFile(strDefaultFileName);
            return fileName;
        }

        fileName = fileChooser.getSelectedFile().getPath();

        // A missing extension is added from the selected filter's first extension, checked
        // case-insensitively, so 'log' becomes 'log.txt'. When the result differs from the default
        // path, ignoring case, the default file is released and the chosen one opened. Otherwise
        // the stream from getDefaultFileName is kept.
        if (null != fileName && 0 != fileName.length())
        {
            FileChooserFilter fileChooserFilter =
                            (FileChooserFilter) fileChooser.getFileFilter();
            String usedFilter = new StringBuffer().append('.').
                                  append((String)fileChooserFilter.getAllFilters().get(0)).
                                  toString();

            if (!fileName.toLowerCase().endsWith(usedFilter))
            {
                fileName = new StringBuffer(fileName ).append(usedFilter).toString();
            }

            if (!fileName.equalsIgnoreCase(defaultFile.getAbsolutePath()))
            {
              reBuildOutputStream(fileName);
            }
        }

        // Remembers the folder for the next dialog: the chosen path itself when it is a directory,
        // else its parent with a trailing separator.
        if (fileChooser.getSelectedFile().isDirectory())
        {
            HistoryFileManager.getHistoryFile(MMLFacadeDataMgr.getStrNeIp(cmdManager.getMMLFacadeID())).addFolderPath(cmdManager.getPathKey(MAINTAIN_SAVE_OPRERATION_KEY), fileName);
        }
        else
        {
            HistoryFileManager.getHistoryFile(MMLFacadeDataMgr.getStrNeIp(cmdManager.getMMLFacadeID())).addFolderPath(cmdManager.getPathKey(MAINTAIN_SAVE_OPRERATION_KEY), new StringBuffer().append(fileChooser.getSelectedFile().getParent()).append(File.separatorChar).toString());
        }
        return fileName;
    }

    private void releaseFile(String fileName)
    {
        // Releases the lock, then closes the stream, and clears both shared fields. The named file
        // is deleted only if it exists and is empty, so written reports are kept. An I/O error
        // from release or close is traced and skips the remaining steps.
        try
        {
            if (null != fileLock)
            {
                fileLock.release();
                fileLock = null;
            }
            if (null != fileOutputStream)
            {
                fileOutputStream.close();
                fileOutputStream = null;
            }
            if (null != fileName)
            {
               File file = new File(fileName);
               if (null != file && 0L == file.length() && file.exists())
               {
                    if(!file.delete())
                    {
                        DebugTracer.trace(1,
                                          getClass().getName(),
                                          "releaseFile(String fileName))",
                                          "delete the last file failed: " +
                                          fileName);
                    }
               }
            }
        }
        catch (IOException ioe)
        {
            DebugTracer.trace(4, getClass().getName(),
                              "releaseFile()", ioe.toString());
        }
    }

    private void reBuildOutputStream(String fileName)
    {
         // Moves the stream from the default file to fileName. The default is released first and
         // deleted if empty. fileName is then opened without append, so an existing file there is
         // truncated, and locked. On failure fileName is released the same way.
         try
         {
             releaseFile(strDefaultFileName);
             fileOutputStream = new FileOutputStream(fileName);
             fileLock = fileOutputStream.getChannel().tryLock();
             if (null == fileLock)
             {
                 DebugTracer.trace(3, getClass().getName(),
                                   "reBuildOutputStream()",
                                   "failed to lock the file: " + fileName);
             }
         }
         catch (FileNotFoundException e)
         {
             DebugTracer.trace(4, getClass().getName(),
                               "reBuildOutputStream()", e.toString());
             releaseFile(fileName);
         }
         catch (IOException e)
         {
             DebugTracer.trace(4, getClass().getName(),
                               "reBuildOutputStream()", e.toString());
             releaseFile(fileName);
         }
    }

    private String getSaveFileChooserURL()
    {
        // Falls back to the working directory when cmdManager is null, as it is after clear.
        if (null != cmdManager)
        {
            return cmdManager.getSaveFileURL();
        }
        else
        {
            return System.getProperty("user.dir");
        }
    }

    private void saveFile(String content)
    {
        // Writes the whole given text to a file the user chooses. The suggested name uses the same
        // folder rules and timestamp pattern as getDefaultFileName but is not checked against
        // existing files, and no stream is kept open afterwards.
        String strFileName = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date currentDate = new Date();
        String strDate = format.format(currentDate);

        String neIp = MMLFacadeDataMgr.getStrNeIp(cmdManager.getMMLFacadeID());
         String pathKey = cmdManager.
            getPathKey(MAINTAIN_SAVE_OPRERATION_KEY);
        String strPath = HistoryFileManager.getHistoryFile(neIp).getFolderPath(pathKey);
        if (strPath == null)
        {
            strPath = cmdManager.getSaveFileURL();
        }
        StringBuffer sb = new StringBuffer(strPath);
        sb.append("MML").append('_').append(strDate).append(".txt");
        strFileName = sb.toString();
        File selectedFile = new File(strFileName);
        File parentSaveAsFile = selectedFile.getParentFile();
        if (!parentSaveAsFile.exists())
        {
            boolean isSucceed = parentSaveAsFile.mkdirs();
            if (!isSucceed)
            {
                DebugTracer.trace(1, "MaintainPanel", "saveFile(String content)", "make dirs fault.");
            }
        }
        SaveFileChooser fileChooser = new SaveFileChooser(strPath, true);

        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new FileChooserFilter("txt",
            res.getString("Text Files")));

        fileChooser.setSelectedFile(selectedFile);

        if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(FrameworkUtilities.getMainFrame()))
        {
          return;
        }

        strFileName = fileChooser.getSelectedFile().getPath();
        // The selected filter's first extension is appended when missing, as in preSave.
        if (null != strFileName && 0 != strFileName.length())
        {
          FileChooserFilter fileChooserFilter =
                          (FileChooserFilter) fileChooser.getFileFilter();
          String usedFilter = new StringBuffer().append('.').append((String)fileChooserFilter.getAllFilters().get(0)).toString();

          if (!strFileName.toLowerCase().endsWith(usedFilter))
          {
            strFileName = new StringBuffer(strFileName).append(usedFilter).toString();
          }
        }

        // 保存前检查剩余空间，如小于10M给出提示
        long lDiskFreeSpc = cmdManager.getDiskHandler().getReservedDiskSpace(
                new StringBuffer(strFileName).toString());
        // getReservedDiskSpace is asked about the chosen path; below the limit only the generic
        // save error dialog is shown.
        if (lDiskFreeSpc < LEAST_FREE_DISK_10M)
        {
          showSaveErrorMessage(strFileName);
          return;
        }
        // The directory checked again is the parent of the suggested name, not of the chosen file.
        File parentFile = parentSaveAsFile;
        if (!parentFile.exists())
        {
            boolean isSucceed = parentFile.mkdirs();
            if (!isSucceed)
            {
                DebugTracer.trace(1, "MaintainPanel", "saveFile(String content)", "make dirs fault.");
            }
        }

        if (fileChooser.getSelectedFile().isDirectory())
        {
            HistoryFileManager.getHistoryFile(neIp).addFolderPath(pathKey, strFileName);
        }
        else
        {
            HistoryFileManager.getHistoryFile(neIp).addFolderPath(pathKey, new StringBuffer().append(fileChooser.getSelectedFile().getParent()).append(File.separatorChar).toString());
        }
        PrintWriter out = null;
        try
        {
            // FileWriter replaces any existing content and uses the platform default charset. If
            // it cannot be opened, out stays null, so the close in finally throws; that exception
            // is caught and traced there.
            out = new PrintWriter(new FileWriter(strFileName));
            out.print(content);

        }
        catch (IOException ex)
        {
            DebugTracer.trace(4, "MaintainPanel", "saveFile",
                              "saveFile exception:" + ex.toString());
            showSaveErrorMessage(strFileName);
        }
        finally
        {
            try
            {
                out.close();
                out = null;
            }
            catch (Exception ex)
            {
                DebugTracer.trace(4, "MaintainPanel", "saveFile()",
                                  "close PrintWriter fault: " + ex.toString());
            }
        }
    }

    /**
    * This class is used for the popupMenu which can not  pop out of the component.
    */
   private class MyPopupMenu extends JPopupMenu
   {
       transient Frame frame;
       transient Popup popup;

       public MyPopupMenu()
       {
       }

       public void show(Component invoker, int x, int y)
       {
           // Unlike JPopupMenu.show, x and y go to setLocation unchanged, which JPopupMenu treats
           // as screen coordinates, so callers must pass screen coordinates. The invoker's
           // enclosing Frame is remembered, and when it changes the menu is hidden first if popup
           // is set.
           setInvoker(invoker);

           Frame newFrame = getFrame(invoker);

           if (newFrame != frame && null!= newFrame)
           {
               frame = newFrame;
               if (null != popup)
               {
                   setVisible(false);
               }
           }

           setLocation(x, y);
           setVisible(true);
       }

    /**
     * Get the frame.
     *
     * @param c  the component
     * @return frame
     */
    private Frame getFrame(Component c)
    {
        // Walks up the parent chain and returns the first Frame, or null when the component is not
        // inside one.
        Component w = c;

        while (!(w instanceof Frame) && null != w)
        {
            w = w.getParent();
        }

        return (Frame) w;
    }
   }

   public Editor getReportPane()
   {
       return reportTextPane;
   }

   public OperationRecordPanel getHistoryPane()
   {
       return historyPane;
   }

    public HtmlPanel getHtmlPanel()
    {
        return htmlPane;
    }

    public void clearExcute()
    {
        // Used by the Clear item and its F6 accelerator. It hides the popup if still showing and
        // empties only the report pane, leaving the history and any redirection file untouched.
        if (popupMenu != null && popupMenu.isShowing())
        {
            popupMenu.setVisible(false);
        }

        if (null != reportTextPane)
        {
            reportTextPane.setText("");
        }
    }

    public FindDialog getFindDialog()
    {
        // Returns null until Find has been used once, since FindAction creates the dialog lazily.
        if (null != findDialog)
        {
            return findDialog;
        }
        return null;
    }

    private class FindAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Creates the dialog on first use, bound to the report pane through EditorSearchImp,
            // and shows the same instance on every later use.
            if (null == findDialog)
            {
                findDialog = new FindDialog(FrameworkUtilities.getMainFrame(),
                        true, new EditorSearchImp(reportTextPane));
            }
            findDialog.setVisible(true);
        }
    }
}
