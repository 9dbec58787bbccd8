/*
 * Builds one working host around the MML and batch panels. createConfig fills the option map the
 * facades read, and start creates the MML facade, attaches the common-parameter handler and one
 * ElementMMLHandler, then builds a separate batch facade whose handler shares that handler's
 * element. Both panels go into a tabbed internal frame on a desktop pane, and the run status is
 * raised to connected only after the command input function has been handed to the element.
 * Function keys F5 to F9 go through focus-manager dispatchers, and the window listener shuts
 * everything down only when every panel agrees to close.
 */
package host;

import java.awt.BorderLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.framework.windowmanagement.InternalFrame;

import element.ElementBatchHandler;
import element.ElementMMLHandler;
import element.NetworkElement;
import om.extern.business.batch.BatchFacade;
import om.extern.business.batch.BatchTaskStateNotifyListener;
import om.extern.business.batch.BatchTittleNotifyListener;
import om.extern.business.batch.CommandLineInfo;
import om.extern.business.batch.ExecuteInfo;
import om.extern.business.batch.IMBatchControl;
import om.extern.business.batch.ISyntaxAnalyze;
import om.extern.business.batch.MacroHandler;
import om.extern.business.batch.SyntaxAnalyzeHandler;
import om.extern.business.batch.TimeBatchControl;
import om.extern.business.mml.CommandInputFunction;
import om.extern.business.mml.MMLFacade;
import om.extern.common.DiskHandler;
import om.extern.common.help.DefaultHelpHandler;

/**
 * One short example of the host program that embeds the MML panels: it builds the configuration,
 * creates the facade with its handlers (the network element is a stand-in), places the panels in
 * its main window, binds the function keys the panels advertise and closes them on exit.
 */
public final class ExampleHost {
    /** Run status the panels know: 1 connected (Execute enabled), 3 disconnected. */
    private static final int STATUS_CONNECTED = 1;

    /**
     * Shared by start, which lays it out and disposes it on exit, and by bindKey, whose
     * dispatchers act only while this frame has focus.
     */
    private final JFrame frame = new JFrame("MML Commands");

    /**
     * Assigned in start; the window listener reads it again when clearing on exit.
     */
    private MMLFacade mmlFacade;

    private BatchFacade batchFacade;

    /**
     * @param args optional words: "commparam" turns common parameters on, "hidecommparam" also
     *            hides their configuration button behind Ctrl+Shift+F12 and a password, "offline"
     *            starts without a network element (commands are saved to a file)
     */
    public static void main(final String[] args) {
        // The Swing components are built on the event dispatch thread; the macro folder is
        // resolved against the working directory.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ExampleHost().start(new File("example/macro"), args);
            }
        });
    }

    /**
     * The host's configuration: a disk handler answering from the real disk and the macro set.
     */
    public static Map createConfig(File macroDir, String... options) {
        // Options are matched as exact, case-sensitive words, so "CommParam" has no effect. Each
        // call returns a new Hashtable, so a caller can add keys without touching another facade's
        // map.
        java.util.List words = java.util.Arrays.asList(options);
        Map config = new Hashtable();
        config.put("CONFIG_DISKHANDLER", new DiskHandler() {
            public boolean isEnoughSpace(String localFile, long minispace) {
                return getReservedDiskSpace(localFile) >= minispace;
            }

            // The file asked about may not exist yet, so this walks up to the nearest existing
            // ancestor and reports that folder's usable space. For "output/run/a.txt" with only
            // "output" present, the space of "output" is returned. With no existing ancestor it
            // returns -1, and isEnoughSpace is then false for any minimum of 0 or more.
            public long getReservedDiskSpace(String localFile) {
                File f = new File(localFile).getAbsoluteFile();
                while (null != f && !f.exists()) {
                    f = f.getParentFile();
                }
                return null == f ? -1 : f.getUsableSpace();
            }
        });
        // The macro folder is passed with a trailing separator.
        config.put("CONFIG_MACRO_DIR", macroDir.getAbsolutePath() + File.separator);
        config.put("CONFIG_ERRCODELINK_SUPPORT", Boolean.TRUE);
        config.put("CONFIG_MML_ONLINEHELP_SUPPORT", Boolean.TRUE);
        config.put("CONFIG_HELPHANDLER", new DefaultHelpHandler() {
            public void lauchHelp(String strHelpID, String strAnchor) {
                JOptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), "Help on " + strHelpID
                        + ", error code " + strAnchor);
            }
        });
        // Maps the command name "MOD DEV_ID" to a one-element array; the facade receives the whole
        // map under CONFIG_MOC_CONFIG.
        Map moc = new HashMap();
        moc.put("MOD DEV_ID", new String[] {"DEV.ID"});
        config.put("CONFIG_MOC_CONFIG", moc);
        // "hidecommparam" alone also switches common parameters on, because either word passes
        // this test.
        if (words.contains("commparam") || words.contains("hidecommparam")) {
            config.put("CONFIG_COMMPARAM_SUPPORT", Boolean.TRUE);
            config.put("CONFIG_PRODUCTNAME", ExampleCommParamHandler.PRODUCT);
        }
        if (words.contains("hidecommparam")) {
            config.put("CONFIG_HIDE_COMMPARAM_FUNCTION", Boolean.TRUE);
            config.put("CONFIG_COMM_PASSWORD", "example");
        }
        if (words.contains("offline")) {
            config.put("CONFIG_ENTER_MODE", "DEFINE_OFFLINE_ENTER_MODE");
            // In offline mode commands are saved under "output", again with a trailing separator.
            config.put("CONFIG_OFFLINE_SAVEFILE_PATH", new File("output").getAbsolutePath() + File.separator);
        }
        return config;
    }

    /**
     * Called on the event dispatch thread through main. Returns the MML facade; the batch facade
     * is reached through getBatchFacade. The facade is created before its handlers are set.
     */
    public MMLFacade start(File macroDir, String... options) {
        // The host's installation holds the folder the panels keep their settings and histories in.
        new File("style/defaultstyle/conf").mkdirs();
        frame.setSize(1200, 800);
        // Closing the window does nothing by itself; the listener added below decides whether to
        // dispose the frame and exit.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JDesktopPane desktop = new JDesktopPane();
        frame.getContentPane().add(desktop, BorderLayout.CENTER);
        frame.setVisible(true);

        mmlFacade = MMLFacade.createMMLFacade(createConfig(macroDir, options));
        // The handler's constructor copies the shipped default configuration into place if it is
        // missing; a failed copy is only printed.
        mmlFacade.setCommParamHandler(new ExampleCommParamHandler(macroDir));
        // One handler object serves both command sending and parameter association, and its
        // element is passed to the batch handler so both panels reach the same element.
        ElementMMLHandler element = new ElementMMLHandler(new NetworkElement());
        mmlFacade.setMMLCMDHandle(element);
        mmlFacade.setMMLParaAssociateHandler(element);

        batchFacade = createBatchFacade(macroDir, new ElementBatchHandler(element.getElement()));

        final InternalFrame mmlWindow = new InternalFrame("MML Command");
        final JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("MML Command", new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mmlFacade.getNavigatePanel(),
                mmlFacade.getCommandPanel()));
        // Index 1 is the batch tab added just below. A null or blank title restores the plain
        // label; any other title is trimmed and appended, so "  a.txt " gives "Batch Command -
        // a.txt".
        batchFacade.setBatchTittleNotifyListener(new BatchTittleNotifyListener() {
            public void tittleChange(String tittle) {
                tabs.setTitleAt(1, null == tittle || tittle.trim().isEmpty() ? "Batch Command"
                        : "Batch Command - " + tittle.trim());
            }
        });
        tabs.addTab("Batch Command", batchFacade.getBatchPanel());
        mmlWindow.getContentPane().add(tabs, BorderLayout.CENTER);
        desktop.add(mmlWindow);
        mmlWindow.setVisible(true);
        // Either call may be vetoed; the window then stays as it is and the exception is only
        // printed.
        try {
            mmlWindow.setMaximum(true);
            mmlWindow.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            e.printStackTrace();
        }

        final CommandInputFunction input = mmlFacade.getComandInputFunction();
        // The element receives the input function before the input data is refreshed and before
        // the status calls below.
        element.setCommandInputFunction(input);
        input.updateInputComponentData();
        // Both the initial run status and a change notification are sent, the latter with no
        // context object.
        mmlFacade.initRunStatus(STATUS_CONNECTED);
        mmlFacade.statusChanged(STATUS_CONNECTED, null);

        bindKey(KeyEvent.VK_F5, new Runnable() {
            public void run() {
                input.setFocus(CommandInputFunction.INPUT_FOCUS_INDEX);
            }
        });
        bindKey(KeyEvent.VK_F6, new Runnable() {
            public void run() {
                input.clearReport();
            }
        });
        bindKey(KeyEvent.VK_F7, new Runnable() {
            public void run() {
                input.activePreExcute();
            }
        });
        bindKey(KeyEvent.VK_F8, new Runnable() {
            public void run() {
                input.activeNextExcute();
            }
        });
        bindKey(KeyEvent.VK_F9, new Runnable() {
            public void run() {
                input.runExcute();
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The three checks run left to right and stop at the first false, so a cancel in
                // the MML input keeps both batch prompts from appearing. Only when all three
                // return true are the panels cleared, the frame disposed and the JVM ended with
                // status 0.
                if (input.preClosed() && batchFacade.getIMBatchControl().close(IMBatchControl.CLOSE_WITH_YES_NO_CANCLE)
                        && batchFacade.getTimeBatchControl().close(TimeBatchControl.CLOSE_WITH_YES_NO_CANCLE)) {
                    input.close();
                    mmlFacade.clear();
                    batchFacade.clear();
                    frame.dispose();
                    System.exit(0);
                }
            }
        });
        frame.validate();
        return mmlFacade;
    }

    /**
     * The batch panels: commands go to the element, scripts are checked against the macro set.
     */
    private static BatchFacade createBatchFacade(final File macroDir, ElementBatchHandler element) {
        // Built from createConfig with no options, so the batch panels never get the
        // common-parameter or offline keys, even when the MML panels do; the default output folder
        // is added on top.
        Map config = createConfig(macroDir);
        config.put("CONFIG_DEFULT_OUTPUT", new File("output").getAbsolutePath());
        BatchFacade facade = BatchFacade.createBatchFacade(config);
        facade.setCMDHandler(element);
        facade.setMacroHandler(new MacroHandler() {
            // Whatever macro path the batch side asks about becomes the macro folder of the
            // returned configuration.
            public Map getMacroRelateCfg(String sMacroFilePath) {
                Map macro = new Hashtable();
                macro.put("CONFIG_MACRO_DIR", sMacroFilePath);
                return macro;
            }
        });
        facade.setSyntaxAnalyzeHandler(new SyntaxAnalyzeHandler() {
            public ISyntaxAnalyze createSyntaxAnalyzer() {
                return new ISyntaxAnalyze() {
                    // Every line is analyzed, always against the same macro folder with a trailing
                    // separator; storeLine and reset keep no state.
                    public boolean isNeedAnalyze(CommandLineInfo cmdInfo) {
                        return true;
                    }

                    public String getMacroFilePath(CommandLineInfo cmdInfo) {
                        return macroDir.getAbsolutePath() + File.separator;
                    }

                    public void storeLine(CommandLineInfo cmdinfo) {
                    }

                    public void reset() {
                    }
                };
            }
        });
        facade.setBatchTaskStateNotifyListener(new BatchTaskStateNotifyListener() {
            public void stateChange(int toState, ExecuteInfo executeInfo) {
                // State changes are only printed to standard output.
                System.out.println("Batch task " + executeInfo.getBatchTaskID() + " state " + toState);
            }
        });
        facade.initRunStatus(STATUS_CONNECTED);
        return facade;
    }

    public BatchFacade getBatchFacade() {
        return batchFacade;
    }

    /**
     * The key reaches the action wherever focus is in the main window, before the focused
     * component's own bindings (the split panes bind F6 and F8 themselves).
     */
    private void bindKey(final int key, final Runnable action) {
        // Each call adds one more dispatcher to the current focus manager, and none is ever
        // removed. An event passes on (false) unless it carries this key with no modifiers while
        // the frame is focused; otherwise it is consumed whether it is a press, release or typed
        // event, and the action runs only on the press, so auto-repeat presses run it again.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) {
                if (key != e.getKeyCode() || 0 != e.getModifiersEx() || !frame.isFocused()) {
                    return false;
                }
                if (KeyEvent.KEY_PRESSED == e.getID()) {
                    action.run();
                }
                return true;
            }
        });
    }
}
