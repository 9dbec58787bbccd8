package om.business.batch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import host.ExampleHost;
import host.UiTestSupport;
import om.business.batch.syntaxanalyze.SyntaxAnalyzeResultDialog;
import om.extern.business.batch.IMBatchControl;
import textComponent.component.Editor;

/**
 * The immediate batch jobs, from the example host's start.
 */
public class ImmediateBatchJobsTest {
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private CmdExecutePane execute;

    private CmdEditorPane editorPane;

    private Editor editor;

    private JTabbedPane hostTabs;

    private ExampleHost host;

    @Before
    public void start() throws Exception {
        // The result and failed-command files are named by the second; a host started in the
        // same second as the one before would find them locked.
        Thread.sleep(1000);
        host = new ExampleHost();
        UiTestSupport.onEdt(() -> host.start(UiTestSupport.copyMacroSet()));
        javax.swing.JPanel batch = host.getBatchFacade().getBatchPanel();
        hostTabs = (JTabbedPane) javax.swing.SwingUtilities.getAncestorOfClass(JTabbedPane.class, batch);
        UiTestSupport.onEdt(() -> {
            hostTabs.setSelectedIndex(1);
            return null;
        });
        execute = UiTestSupport.find(batch, CmdExecutePane.class);
        editorPane = UiTestSupport.find(batch, CmdEditorPane.class);
        editor = editorPane.getTextArea();
    }

    @After
    public void close() throws Exception {
        UiTestSupport.closeFrames();
    }

    private void script(String text) throws Exception {
        UiTestSupport.onEdt(() -> {
            editor.setText(text);
            return null;
        });
    }

    private void click(String button) throws Exception {
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(execute, button).doClick();
            return null;
        });
    }

    private void promptOnError(boolean on) throws Exception {
        UiTestSupport.onEdt(() -> {
            ((AbstractButton) UiTestSupport.findButton(execute, " Prompt when Error Occurs")).setSelected(on);
            return null;
        });
    }

    private boolean finished(String total) throws Exception {
        return UiTestSupport.waitFor(() -> !execute.isCmdExcuting() && total.equals(execute.getTotalResult()));
    }

    @Test
    public void editorSavesOpensMarksBreakpointsAndShowsUnsavedInTheTitle() throws Exception {
        script("LST DEV:;\n");
        assertTrue(UiTestSupport.onEdt(() -> hostTabs.getTitleAt(1)).endsWith("*"));
        File saved = new File(Files.createTempDirectory("batch").toFile(), "script.txt");
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Save").doClick());
        UiTestSupport.chooseFile(saved);
        assertTrue(UiTestSupport.waitFor(() -> saved.isFile() && !hostTabs.getTitleAt(1).endsWith("*")));
        assertEquals("LST DEV:;", new String(Files.readAllBytes(saved.toPath())).trim());

        click("New");
        assertEquals("", UiTestSupport.onEdt(() -> editor.getText()));
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Open...").doClick());
        UiTestSupport.chooseFile(saved);
        assertTrue(UiTestSupport.waitFor(() -> editor.getText().startsWith("LST DEV:;")));

        UiTestSupport.onEdt(() -> {
            editorPane.getKeyListenerImplement().setBreakPointMarker(0);
            return null;
        });
        assertEquals(1, (int) UiTestSupport.onEdt(() -> editorPane.getMarkMgr().getMarkCount((short) 2)));
    }

    @Test
    public void editorUndoesInsertsLinesShowsThePositionFindsAndAnalyzesTheCaretLine() throws Exception {
        script("LST DEV:;\nADD DEV:ID=7000,NAME=\"x\";\n");
        UiTestSupport.onEdt(() -> {
            editor.insert(0, "RMV DEV:ID=1;\n");
            textComponent.util.SafeUtil.undo(editor);
            editor.setCaretPosition(3);
            editorPane.getKeyListenerImplement().keyPressed(new java.awt.event.KeyEvent(editor.getTextPane(),
                    java.awt.event.KeyEvent.KEY_PRESSED, 0L, java.awt.event.InputEvent.CTRL_MASK,
                    java.awt.event.KeyEvent.VK_M, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals("\nLST DEV:;\nADD DEV:ID=7000,NAME=\"x\";\n", UiTestSupport.onEdt(() -> editor.getText()));
        assertTrue(UiTestSupport.onEdt(() -> editorPane.getImBatCmdPanel().getPos()).startsWith("Line 2"));

        javax.swing.SwingUtilities.invokeLater(() -> editorPane.getEditorProcessImp().doFindAction());
        FindDialog find = UiTestSupport.waitForWindow(FindDialog.class);
        UiTestSupport.onEdt(() -> {
            editor.setCaretPosition(0);
            find.getFindTextFiled().setText("ID=7000");
            UiTestSupport.findButton(find, "Find Next").doClick();
            find.dispose();
            return null;
        });
        assertEquals("ID=7000", UiTestSupport.onEdt(() -> editor.getSelectedText()));

        UiTestSupport.onEdt(() -> {
            editorPane.getEditorProcessImp().doAnalyzeOneLine();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> 1 == editorPane.getMarkMgr().getMarkCount((short) 16384)
                + editorPane.getMarkMgr().getMarkCount((short) 8192)));
    }

    @Test
    public void replaceAllChangesEveryMatch() throws Exception {
        script("LST DEV:ID=1;\nLST DEV:ID=2;\n");
        javax.swing.SwingUtilities.invokeLater(() -> editorPane.getEditorProcessImp().doReplaceAction());
        ReplaceDialog replace = UiTestSupport.waitForWindow(ReplaceDialog.class);
        java.util.List<JTextField> fields = UiTestSupport.onEdt(() -> UiTestSupport.findAll(replace.getContentPane(),
                JTextField.class));
        String done = UiTestSupport.answerDialog(() -> {
            fields.get(0).setText("LST");
            fields.get(1).setText("DSP");
            UiTestSupport.findButton(replace, "Replace All").doClick();
        }, null);
        assertNotNull(done);
        UiTestSupport.onEdt(() -> {
            replace.dispose();
            return null;
        });
        assertEquals("DSP DEV:ID=1;\nDSP DEV:ID=2;\n", UiTestSupport.onEdt(() -> editor.getText()));
    }

    @Test
    public void analyzeMarksErrorsAndShowsTheResult() throws Exception {
        script("ADD DEV:ID=1,NAME=\"a\";\nADD DEV:ID=5000,NAME=\"b\";\n");
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Analyze Syntax").doClick());
        SyntaxAnalyzeResultDialog result = UiTestSupport.waitForWindow(SyntaxAnalyzeResultDialog.class);
        assertNotNull(result);
        UiTestSupport.onEdt(() -> {
            result.dispose();
            return null;
        });
        assertEquals(1, (int) UiTestSupport.onEdt(() -> editorPane.getMarkMgr().getMarkCount((short) 16384)
                + editorPane.getMarkMgr().getMarkCount((short) 8192)));
    }

    @Test
    public void goRunsEachModeAndRefusesEmptyScriptsAndBadRanges() throws Exception {
        String empty = UiTestSupport.answerDialog(() -> UiTestSupport.findButton(execute, "Go").doClick(), null);
        assertEquals("The command script is null.", empty);

        script("ADD DEV:ID=1,NAME=\"a\";\nRMV DEV:ID=9;\nLST DEV:;\n");
        promptOnError(false);
        click("Go");
        assertTrue(finished("success 2, failure 1"));
        assertTrue(new String(Files.readAllBytes(new File(execute.getLogFileName()).toPath())).contains("RMV DEV:ID=9;"));

        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(execute, "Step by Step").doClick();
            return null;
        });
        click("Go");
        assertTrue(UiTestSupport.waitFor(() -> "success 0, failure 1".equals(execute.getTotalResult())
                && UiTestSupport.findButton(execute, "Go").isEnabled()));
        click("Go");
        assertTrue(UiTestSupport.waitFor(() -> "success 0, failure 2".equals(execute.getTotalResult())));
        click("Stop");
        assertTrue(UiTestSupport.waitFor(() -> !execute.isCmdExcuting()));

        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(execute, "Range:").doClick();
            java.util.List<JTextField> range = UiTestSupport.findAll(execute, JTextField.class);
            range.get(0).setText("3");
            range.get(1).setText("2");
            return null;
        });
        String bad = UiTestSupport.answerDialog(() -> UiTestSupport.findButton(execute, "Go").doClick(), null);
        assertEquals("The start line number is greater than the end line number.", bad);
    }

    @Test
    public void settingsSaveSuccessfulResultsToTheResultFile() throws Exception {
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Set...").doClick());
        CmdExecSettingDlg settings = UiTestSupport.waitForWindow(CmdExecSettingDlg.class);
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(settings, "Save Successful Results").doClick();
            UiTestSupport.findButton(settings, "OK").doClick();
            return null;
        });
        assertTrue(UiTestSupport.onEdt(() -> execute.isSaveSuccessReport()));
        script("ADD DEV:ID=4,NAME=\"d\";\n");
        click("Go");
        assertTrue(finished("success 1, failure 0"));
        String results = new String(Files.readAllBytes(new File(execute.getReportSavePath()).toPath()));
        assertTrue(results, results.contains("RETCODE = 0"));
    }

    @Test
    public void promptOnErrorStopsWhenTheAnswerIsNo() throws Exception {
        script("RMV DEV:ID=9;\nLST DEV:;\n");
        String asked = UiTestSupport.answerDialog(() -> UiTestSupport.findButton(execute, "Go").doClick(), "No");
        assertEquals("Execution failed. Continue?", asked);
        assertTrue(finished("success 0, failure 1"));
    }

    @Test
    public void hostControlsStartContinueStopSaveAndClose() throws Exception {
        IMBatchControl control = host.getBatchFacade().getIMBatchControl();
        script("RMV DEV:ID=8;\nRMV DEV:ID=9;\nLST DEV:;\n");
        promptOnError(false);
        assertFalse(control.isContentSaved());
        assertFalse(control.preClose());
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(execute, "Step by Step").doClick();
            control.startIMBatch();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> "success 0, failure 1".equals(execute.getTotalResult())));
        assertTrue(control.isIMBatchRunning());
        UiTestSupport.onEdt(() -> {
            control.continueIMBatch();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> "success 0, failure 2".equals(execute.getTotalResult())));
        UiTestSupport.onEdt(() -> {
            control.stopIMBatch();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> !control.isIMBatchRunning()));

        File saved = new File(Files.createTempDirectory("batch").toFile(), "control.txt");
        javax.swing.SwingUtilities.invokeLater(() -> control.saveContent());
        UiTestSupport.chooseFile(saved);
        assertTrue(UiTestSupport.waitFor(() -> control.isContentSaved() && saved.isFile()));
        assertTrue(control.preClose());
        assertTrue(UiTestSupport.onEdt(() -> control.close(IMBatchControl.CLOSE_FORCE)));
    }
}
