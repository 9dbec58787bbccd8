package host;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.framework.windowmanagement.InternalFrame;

import element.ElementMMLHandler;
import element.NetworkElement;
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

    private final JFrame frame = new JFrame("MML Commands");

    private MMLFacade mmlFacade;

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ExampleHost().start(new File("example/macro"));
            }
        });
    }

    /**
     * The host's configuration: a disk handler answering from the real disk and the macro set.
     */
    public static Map createConfig(File macroDir) {
        Map config = new Hashtable();
        config.put("CONFIG_DISKHANDLER", new DiskHandler() {
            public boolean isEnoughSpace(String localFile, long minispace) {
                return getReservedDiskSpace(localFile) >= minispace;
            }

            public long getReservedDiskSpace(String localFile) {
                File f = new File(localFile).getAbsoluteFile();
                while (null != f && !f.exists()) {
                    f = f.getParentFile();
                }
                return null == f ? -1 : f.getUsableSpace();
            }
        });
        config.put("CONFIG_MACRO_DIR", macroDir.getAbsolutePath() + File.separator);
        config.put("CONFIG_ERRCODELINK_SUPPORT", Boolean.TRUE);
        config.put("CONFIG_MML_ONLINEHELP_SUPPORT", Boolean.TRUE);
        config.put("CONFIG_HELPHANDLER", new DefaultHelpHandler() {
            public void lauchHelp(String strHelpID, String strAnchor) {
                JOptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), "Help on " + strHelpID
                        + ", error code " + strAnchor);
            }
        });
        Map moc = new HashMap();
        moc.put("MOD DEV_ID", new String[] {"DEV.ID"});
        config.put("CONFIG_MOC_CONFIG", moc);
        return config;
    }

    public MMLFacade start(File macroDir) {
        // The host's installation holds the folder the panels keep their settings and histories in.
        new File("style/defaultstyle/conf").mkdirs();
        frame.setSize(1200, 800);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JDesktopPane desktop = new JDesktopPane();
        frame.getContentPane().add(desktop, BorderLayout.CENTER);
        frame.setVisible(true);

        mmlFacade = MMLFacade.createMMLFacade(createConfig(macroDir));
        ElementMMLHandler element = new ElementMMLHandler(new NetworkElement());
        mmlFacade.setMMLCMDHandle(element);
        mmlFacade.setMMLParaAssociateHandler(element);

        InternalFrame mmlWindow = new InternalFrame("MML Command");
        mmlWindow.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mmlFacade.getNavigatePanel(),
                mmlFacade.getCommandPanel()), BorderLayout.CENTER);
        desktop.add(mmlWindow);
        mmlWindow.setVisible(true);
        try {
            mmlWindow.setMaximum(true);
            mmlWindow.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            e.printStackTrace();
        }

        final CommandInputFunction input = mmlFacade.getComandInputFunction();
        element.setCommandInputFunction(input);
        input.updateInputComponentData();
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
                if (input.preClosed()) {
                    input.close();
                    mmlFacade.clear();
                    frame.dispose();
                    System.exit(0);
                }
            }
        });
        frame.validate();
        return mmlFacade;
    }

    private void bindKey(int key, final Runnable action) {
        String name = "host.key." + key;
        frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), name);
        frame.getRootPane().getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }
}
