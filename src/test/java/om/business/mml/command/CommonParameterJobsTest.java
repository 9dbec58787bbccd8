/*
 * Tests the common-parameter view of the command input panel, with the example host started with
 * the commparam option through PanelsTestBase. Counts of visible parameter rows show whether the
 * view is the common subset or all of a command's parameters. Some tests restart the host with
 * other options on a fresh macro copy, and some drive the hidden configuration mode through its
 * password dialog. The tests that save or import a configuration write
 * output/commparam/CommonParaConf.info and delete it in a finally block, so the other tests start
 * from the shipped default.
 */
package om.business.mml.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;

import org.junit.Test;

import host.UiTestSupport;
import om.business.mml.immws.PrmInput;

/**
 * The common-parameter jobs, from the example host started with common parameters on.
 */
public class CommonParameterJobsTest extends PanelsTestBase {
    /**
     * Start words passed to the host by PanelsTestBase; commparam turns common parameters on.
     */
    protected String[] options() {
        return new String[] {"commparam"};
    }

    private int visibleParameters() throws Exception {
        // Counts only the visible children of InputJP, read on the event thread; hidden rows are
        // the ones not in the common set.
        return UiTestSupport.onEdt(() -> {
            int n = 0;
            for (java.awt.Component c : input.paramPane.InputJP.getComponents()) {
                n += c.isVisible() ? 1 : 0;
            }
            return n;
        });
    }

    private PrmInput prmInput(String name) throws Exception {
        // A parameter's PrmInput row is the parent of the component that param returns.
        return (PrmInput) param(name).getParent();
    }

    @Test
    public void commonShowsTheCommonParametersAndMoreShowsAll() throws Exception {
        open("ADD DEV:;");
        // With ADD DEV open, the common view shows 4 rows, "More" shows all 13, and a second click
        // goes back to 4.
        assertEquals(4, visibleParameters());
        UiTestSupport.onEdt(() -> {
            input.moreButton.doClick();
            return null;
        });
        assertEquals(13, visibleParameters());
        UiTestSupport.onEdt(() -> {
            input.moreButton.doClick();
            return null;
        });
        assertEquals(4, visibleParameters());
    }

    /**
     * Does what Ctrl+Shift+F12 does in a start that hides the configuration button, and types the
     * password into the dialog it opens.
     */
    private om.extern.common.utilcomponent.InputPasswordDlg askPassword(String password) throws Exception {
        // showCommParamCfgFun is private, so it is reached by reflection.
        java.lang.reflect.Method toggle = CommandInputPanel.class.getDeclaredMethod("showCommParamCfgFun");
        toggle.setAccessible(true);
        // Queued with invokeLater rather than run through onEdt, so this thread can go on to wait
        // for the password dialog instead of blocking on the call that opens it.
        javax.swing.SwingUtilities.invokeLater(() -> {
            try {
                toggle.invoke(input);
            } catch (ReflectiveOperationException e) {
                // A Runnable cannot throw a checked exception, so a reflection failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        om.extern.common.utilcomponent.InputPasswordDlg dialog = UiTestSupport.waitForWindow(
                om.extern.common.utilcomponent.InputPasswordDlg.class);
        UiTestSupport.onEdt(() -> {
            UiTestSupport.find(dialog, javax.swing.JPasswordField.class).setText(password);
            return null;
        });
        return dialog;
    }

    @Test
    public void theHiddenConfigurationButtonShowsOnlyForTheExactPassword() throws Exception {
        close();
        Thread.sleep(1000);
        // Restarts on a fresh macro copy with hidecommparam, the start in which the configuration
        // button is hidden.
        start(UiTestSupport.copyMacroSet(), "hidecommparam");
        om.extern.common.utilcomponent.InputPasswordDlg dialog = askPassword("EXAMPLE");
        // The password differing only in case is refused with "Wrong password." and leaves the
        // button hidden; the lower-case one makes it appear.
        assertEquals("Wrong password.", UiTestSupport.answerDialog(() -> dialog.enterKey(), null));
        assertFalse(UiTestSupport.onEdt(() -> input.confButton.isVisible()));
        om.extern.common.utilcomponent.InputPasswordDlg again = askPassword("example");
        UiTestSupport.onEdt(() -> {
            again.enterKey();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> input.confButton.isVisible()));
    }

    @Test
    public void aStartAfterAPlainStartOnTheSameMacroSetShowsTheShippedDefault() throws Exception {
        File macroDir = UiTestSupport.copyMacroSet();
        // Starts twice on the same macro directory, first with no start words and then with
        // commparam, before checking that ADD DEV still shows the shipped 4 common rows.
        for (String[] words : new String[][] {{}, options()}) {
            close();
            Thread.sleep(1000);
            start(macroDir, words);
        }
        open("ADD DEV:;");
        assertEquals(4, visibleParameters());
    }

    @Test
    public void configurationModeSavesTheChosenParametersAndDefaultStillRestoresTheShippedOnes() throws Exception {
        open("ADD DEV:;");
        UiTestSupport.onEdt(() -> {
            input.confButton.doClick();
            return null;
        });
        // Ticking IP's check box in configuration mode and saving adds IP to the common set.
        JCheckBox common = UiTestSupport.find(prmInput("IP"), JCheckBox.class);
        UiTestSupport.onEdt(() -> {
            common.doClick();
            input.saveButton.doClick();
            return null;
        });
        File saved = new File("output/commparam/CommonParaConf.info");
        try {
            // The save is checked by waiting until the file exists and its text contains "6(IP)".
            assertTrue(UiTestSupport.waitFor(() -> saved.isFile()
                    && new String(Files.readAllBytes(saved.toPath())).contains("6(IP)")));
            UiTestSupport.onEdt(() -> {
                input.confButton.doClick();
                return null;
            });
            // Back in the normal view, ADD DEV shows 5 rows, the shipped 4 plus IP.
            assertEquals(5, visibleParameters());
            PrmInput ip = prmInput("IP");
            assertTrue(UiTestSupport.onEdt(() -> ip.isVisible()));
            UiTestSupport.onEdt(() -> {
                input.confButton.doClick();
                // Enters configuration mode again and presses Default, which has to clear IP's
                // tick.
                input.defaultButton.doClick();
                return null;
            });
            PrmInput restored = prmInput("IP");
            assertFalse(UiTestSupport.onEdt(() -> UiTestSupport.find(restored, JCheckBox.class).isSelected()));
        } finally {
            saved.delete();
        }
    }

    @Test
    public void defaultRestoresTheShippedDefaultConfiguration() throws Exception {
        open("ADD DEV:;");
        UiTestSupport.onEdt(() -> {
            input.confButton.doClick();
            return null;
        });
        JCheckBox type = UiTestSupport.find(prmInput("TYPE"), JCheckBox.class);
        // TYPE is ticked in the shipped default, and Default must be showing and enabled while in
        // configuration mode.
        assertTrue(UiTestSupport.onEdt(() -> type.isSelected() && input.defaultButton.isShowing()
                && input.defaultButton.isEnabled()));
        UiTestSupport.onEdt(() -> {
            // Unticks TYPE and then presses Default, which has to tick it again.
            type.doClick();
            input.defaultButton.doClick();
            return null;
        });
        PrmInput restored = prmInput("TYPE");
        assertTrue(UiTestSupport.onEdt(() -> UiTestSupport.find(restored, JCheckBox.class).isSelected()));
    }

    @Test
    public void importTakesAShippedVersionAndExportWritesTheConfiguration() throws Exception {
        File saved = new File("output/commparam/CommonParaConf.info");
        try {
            rightClick(input.paramPane.InputJP);
            UiTestSupport.clickPopupItem("Import Common Parameter Configuration...");
            om.business.mml.command.commparam.CommParamCfgImportDlg dialog = UiTestSupport.waitForWindow(
                    om.business.mml.command.commparam.CommParamCfgImportDlg.class);
            // Presses OK in the import dialog and takes the text of the message dialog that
            // follows.
            String report = UiTestSupport.answerDialog(() -> UiTestSupport.findButton(dialog, "OK").doClick(), null);
            assertEquals("Succeeded to import configuration data.", report);
            open("ADD DEV:;");
            // After the shipped version is imported, ADD DEV shows 3 common rows, not the default
            // 4.
            assertEquals(3, visibleParameters());

            File exported = new File(Files.createTempDirectory("export").toFile(), "exported.info");
            rightClick(input.paramPane.InputJP);
            UiTestSupport.clickPopupItem("Export Common Parameter Configuration...");
            // Export opens a file chooser, which is answered with a file in a fresh temporary
            // directory; the export must contain "6(IP)".
            UiTestSupport.chooseFile(exported);
            assertTrue(UiTestSupport.waitFor(() -> exported.isFile()
                    && new String(Files.readAllBytes(exported.toPath())).contains("6(IP)")));
        } finally {
            saved.delete();
        }
    }
}
