/*
 * Drives the immediate batch-command page of a freshly started example host. Each test starts the
 * host on a new copy of the macro set, selects the host's tab at index 1, works through the
 * execute pane's buttons, the editor and the dialogs they open, and then closes all frames.
 * Actions that open modal dialogs are started with invokeLater or answerDialog so the test thread
 * can answer them, while plain state changes go through onEdt. Results are checked through the
 * editor text, the tab title, the editor's mark counts, the execute pane's totals and the files
 * written to disk.
 */
package om.business.batch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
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
    /**
     * A dialog left unanswered fails the test after 60 seconds instead of hanging the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Buttons are located inside this pane by their exact text.
     */
    private CmdExecutePane execute;

    private CmdEditorPane editorPane;

    /**
     * Its text is the script that Go runs.
     */
    private Editor editor;

    /**
     * The title at index 1 ends with * while the script is unsaved.
     */
    private JTabbedPane hostTabs;

    private ExampleHost host;

    @Before
    public void start() throws Exception {
        // The result and failed-command files are named by the second; a host started in the
        // same second as the one before would find them locked.
        Thread.sleep(1000);
        host = new ExampleHost();
        // host.start runs on the event thread with a fresh copy of the macro folder, so no test
        // sees files another test changed.
        UiTestSupport.onEdt(() -> host.start(UiTestSupport.copyMacroSet()));
        javax.swing.JPanel batch = host.getBatchFacade().getBatchPanel();
        hostTabs = (JTabbedPane) javax.swing.SwingUtilities.getAncestorOfClass(JTabbedPane.class, batch);
        UiTestSupport.onEdt(() -> {
            // Shows the tab at index 1, the tab whose title the tests check for the unsaved mark.
            hostTabs.setSelectedIndex(1);
            return null;
        });
        execute = UiTestSupport.find(batch, CmdExecutePane.class);
        editorPane = UiTestSupport.find(batch, CmdEditorPane.class);
        editor = editorPane.getTextArea();
    }

    @After
    public void close() throws Exception {
        // Disposing all frames closes the host together with any dialog it owns that a test left
        // open.
        UiTestSupport.closeFrames();
    }

    /**
     * Replacing the editor text counts as an edit, which is what puts the * into the tab title.
     */
    private void script(String text) throws Exception {
        UiTestSupport.onEdt(() -> {
            editor.setText(text);
            return null;
        });
    }

    /**
     * The click runs synchronously inside onEdt, so this helper is used only for buttons that open
     * no modal dialog; doClick would otherwise block until the dialog closed.
     */
    private void click(String button) throws Exception {
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(execute, button).doClick();
            return null;
        });
    }

    /**
     * The label is matched exactly, leading space included.
     */
    private void promptOnError(boolean on) throws Exception {
        UiTestSupport.onEdt(() -> {
            ((AbstractButton) UiTestSupport.findButton(execute, " Prompt when Error Occurs")).setSelected(on);
            return null;
        });
    }

    /**
     * True once the run has stopped and its total text equals total, for example "success 2,
     * failure 1"; false after roughly ten seconds of polling.
     */
    private boolean finished(String total) throws Exception {
        return UiTestSupport.waitFor(() -> !execute.isCmdExcuting() && total.equals(execute.getTotalResult()));
    }

    @Test
    public void editorSavesOpensMarksBreakpointsAndShowsUnsavedInTheTitle() throws Exception {
        script("LST DEV:;\n");
        assertTrue(UiTestSupport.onEdt(() -> hostTabs.getTitleAt(1)).endsWith("*"));
        // A regular file is used as the parent folder, so saving to a path beneath it must fail.
        File notFolder = Files.createTempFile("batch", ".txt").toFile();
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Save").doClick());
        UiTestSupport.chooseFile(new File(notFolder, "script.txt"));
        // The failure message is answered with OK; the save chooser then shows again and is
        // cancelled, which leaves the title marked unsaved.
        assertTrue(UiTestSupport.answerDialog(() -> { }, "OK").startsWith("Failed to save the "));
        UiTestSupport.chooseFile(null);
        assertTrue(UiTestSupport.onEdt(() -> hostTabs.getTitleAt(1)).endsWith("*"));
        File saved = new File(Files.createTempDirectory("batch").toFile(), "script.txt");
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Save").doClick());
        UiTestSupport.chooseFile(saved);
        // After a successful save both the file exists and the * is gone.
        assertTrue(UiTestSupport.waitFor(() -> saved.isFile() && !hostTabs.getTitleAt(1).endsWith("*")));
        assertEquals("LST DEV:;", new String(Files.readAllBytes(saved.toPath())).trim());

        // click is synchronous, so New must open no question here; the script was just saved.
        click("New");
        assertEquals("", UiTestSupport.onEdt(() -> editor.getText()));
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Open...").doClick());
        UiTestSupport.chooseFile(saved);
        assertTrue(UiTestSupport.waitFor(() -> editor.getText().startsWith("LST DEV:;")));

        UiTestSupport.onEdt(() -> {
            // Sets a breakpoint marker at 0, after which exactly one mark of kind 2 must exist.
            editorPane.getKeyListenerImplement().setBreakPointMarker(0);
            return null;
        });
        assertEquals(1, (int) UiTestSupport.onEdt(() -> editorPane.getMarkMgr().getMarkCount((short) 2)));
    }

    /**
     * Keys are released in reverse order, so a modifier such as Ctrl stays down until the main key
     * has been released.
     */
    private static void press(java.awt.Robot robot, int... keys) {
        for (int key : keys) {
            robot.keyPress(key);
        }
        for (int i = keys.length - 1; i >= 0; i--) {
            robot.keyRelease(keys[i]);
        }
    }

    private String text() throws Exception {
        return UiTestSupport.onEdt(() -> editor.getText());
    }

    @Test
    public void editorKeysUndoRedoAndOpenReplaceWithoutDeleting() throws Exception {
        script("LST DEV:;");
        UiTestSupport.onEdt(() -> {
            // Position 9 lies just after the nine characters of "LST DEV:;", so the typed x lands
            // at the end.
            editor.setCaretPosition(9);
            return editor.getTextPane().requestFocusInWindow();
        });
        // Robot key presses go to the focus owner, so the test waits until the text pane really
        // holds focus.
        assertTrue(UiTestSupport.waitFor(() -> editor.getTextPane().isFocusOwner()));
        java.awt.Robot robot = new java.awt.Robot();
        press(robot, KeyEvent.VK_X);
        assertTrue(UiTestSupport.waitFor(() -> "LST DEV:;x".equals(editor.getText())));
        UiTestSupport.onEdt(() -> {
            // A synthetic right-button click at (5, 5), flagged as a popup trigger, opens the
            // context menu whose Undo item is clicked next.
            editor.getTextPane().dispatchEvent(new java.awt.event.MouseEvent(editor.getTextPane(),
                    java.awt.event.MouseEvent.MOUSE_CLICKED, 0L, java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1,
                    true, java.awt.event.MouseEvent.BUTTON3));
            return null;
        });
        UiTestSupport.clickPopupItem("Undo");
        assertEquals("LST DEV:;", text());
        // Focus is requested again because the Ctrl+Y and Ctrl+Z strokes that follow go to the
        // focus owner.
        UiTestSupport.onEdt(() -> editor.getTextPane().requestFocusInWindow());
        press(robot, KeyEvent.VK_CONTROL, KeyEvent.VK_Y);
        assertTrue(UiTestSupport.waitFor(() -> "LST DEV:;x".equals(editor.getText())));
        press(robot, KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
        assertTrue(UiTestSupport.waitFor(() -> "LST DEV:;".equals(editor.getText())));

        // Ctrl+H opens the replace dialog; cancelling it must leave the text as it was.
        press(robot, KeyEvent.VK_CONTROL, KeyEvent.VK_H);
        ReplaceDialog replace = UiTestSupport.waitForWindow(ReplaceDialog.class);
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(replace, "Cancel").doClick();
            return null;
        });
        // The empty onEdt call lets any work queued by the Cancel click finish before the text is
        // read.
        UiTestSupport.onEdt(() -> null);
        assertEquals("LST DEV:;", text());
    }

    @Test
    public void editorInsertsLinesShowsThePositionAndFinds() throws Exception {
        script("LST DEV:;\nADD DEV:ID=7000,NAME=\"x\";\n");
        UiTestSupport.onEdt(() -> {
            editor.setCaretPosition(3);
            // Ctrl+M, sent straight to the key listener with the caret at 3, inserts an empty line
            // above the current line rather than at the caret, as the expected text shows.
            editorPane.getKeyListenerImplement().keyPressed(new KeyEvent(editor.getTextPane(), KeyEvent.KEY_PRESSED,
                    0L, java.awt.event.InputEvent.CTRL_MASK, KeyEvent.VK_M, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals("\nLST DEV:;\nADD DEV:ID=7000,NAME=\"x\";\n", text());
        assertTrue(UiTestSupport.onEdt(() -> editorPane.getImBatCmdPanel().getPos()).startsWith("Line 2"));

        // Queued with invokeLater because the find dialog may block the event thread until it is
        // closed.
        javax.swing.SwingUtilities.invokeLater(() -> editorPane.getEditorProcessImp().doFindAction());
        FindDialog find = UiTestSupport.waitForWindow(FindDialog.class);
        UiTestSupport.onEdt(() -> {
            // The caret is reset to 0 so Find Next searches from the start of the text.
            editor.setCaretPosition(0);
            find.getFindTextFiled().setText("ID=7000");
            UiTestSupport.findButton(find, "Find Next").doClick();
            find.dispose();
            return null;
        });
        assertEquals("ID=7000", UiTestSupport.onEdt(() -> editor.getSelectedText()));
    }

    @Test
    public void replaceAllChangesEveryMatch() throws Exception {
        script("LST DEV:ID=1;\nLST DEV:ID=2;\n");
        javax.swing.SwingUtilities.invokeLater(() -> editorPane.getEditorProcessImp().doReplaceAction());
        ReplaceDialog replace = UiTestSupport.waitForWindow(ReplaceDialog.class);
        // The first text field findAll returns is filled with the find text and the second with
        // the replacement.
        java.util.List<JTextField> fields = UiTestSupport.onEdt(() -> UiTestSupport.findAll(replace.getContentPane(),
                JTextField.class));
        // The fields are filled and Replace All clicked inside the queued action, so the
        // completion message it shows can be caught and closed.
        String done = UiTestSupport.answerDialog(() -> {
            fields.get(0).setText("LST");
            fields.get(1).setText("DSP");
            UiTestSupport.findButton(replace, "Replace All").doClick();
        }, null);
        assertEquals("The replacement is completed.", done);
        UiTestSupport.onEdt(() -> {
            replace.dispose();
            return null;
        });
        assertEquals("DSP DEV:ID=1;\nDSP DEV:ID=2;\n", UiTestSupport.onEdt(() -> editor.getText()));
    }

    /**
     * Adds the counts of mark kinds 16384 and 8192, the marks checked after syntax analysis.
     */
    private int checkMarks() throws Exception {
        return UiTestSupport.onEdt(() -> editorPane.getMarkMgr().getMarkCount((short) 16384)
                + editorPane.getMarkMgr().getMarkCount((short) 8192));
    }

    @Test
    public void analyzeMarksErrorsLeadsToTheirLinesNamesTheScriptAndReanalyzesOneLine() throws Exception {
        File file = new File(Files.createTempDirectory("analyze").toFile(), "s3.txt");
        // Three-line script whose analysis must leave two such marks.
        Files.write(file.toPath(), "ADD DEV:ID=5000,NAME=\"b\";\nLST DEV:;\nADD DEV:ID=6000,NAME=\"c\";\n".getBytes());
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Open...").doClick());
        UiTestSupport.chooseFile(file);
        assertTrue(UiTestSupport.waitFor(() -> editor.getText().startsWith("ADD DEV:ID=5000")));
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Analyze Syntax").doClick());
        SyntaxAnalyzeResultDialog result = UiTestSupport.waitForWindow(SyntaxAnalyzeResultDialog.class);
        assertEquals(2, checkMarks());

        JTable rows = UiTestSupport.find(result, JTable.class);
        UiTestSupport.onEdt(() -> {
            java.awt.Rectangle cell = rows.getCellRect(1, 0, true);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                rows.dispatchEvent(new MouseEvent(rows, id, 0L, java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                        (int) cell.getCenterX(), (int) cell.getCenterY(), 2, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        assertEquals(2, (int) UiTestSupport.onEdt(() -> editor.getCaretLine()));
        assertFalse(UiTestSupport.onEdt(() -> rows.isEditing()));

        File saved = new File(file.getParentFile(), "analysis.txt");
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(result, "Save As...").doClick());
        UiTestSupport.chooseFile(saved);
        // The saved analysis must start with the script's canonical path.
        assertTrue(UiTestSupport.waitFor(() -> saved.isFile() && new String(Files.readAllBytes(saved.toPath()))
                .startsWith("Batch File: " + file.getCanonicalPath())));
        UiTestSupport.onEdt(() -> {
            result.dispose();
            // After Ctrl+T is sent straight to the key listener, the mark total must still be two.
            editorPane.getKeyListenerImplement().keyPressed(new KeyEvent(editor.getTextPane(), KeyEvent.KEY_PRESSED,
                    0L, java.awt.event.InputEvent.CTRL_MASK, KeyEvent.VK_T, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals(2, checkMarks());
    }

    @Test
    public void goRunsEachModeAndRefusesEmptyScriptsAndBadRanges() throws Exception {
        // With an empty editor, Go only shows the null-script message, which answerDialog closes.
        String empty = UiTestSupport.answerDialog(() -> UiTestSupport.findButton(execute, "Go").doClick(), null);
        assertEquals("The command script is null.", empty);

        // The RMV line is the one that fails: it is what the failed-command log holds afterwards.
        script("ADD DEV:ID=1,NAME=\"a\";\nRMV DEV:ID=9;\nLST DEV:;\n");
        // Prompting is turned off so the failure does not pause the run with a question.
        promptOnError(false);
        click("Go");
        assertTrue(finished("success 2, failure 1"));
        assertTrue(new String(Files.readAllBytes(new File(execute.getLogFileName()).toPath())).contains("RMV DEV:ID=9;"));

        UiTestSupport.onEdt(() -> {
            // In Range mode, the first two text fields found in the execute pane are set as start
            // 3 and end 2, a range that must be refused.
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
    public void settingsRefuseAnEmptyIntervalAndSaveToTheChosenFilesAfterSavingFailedCommandsWasOff()
            throws Exception {
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Set...").doClick());
        CmdExecSettingDlg off = UiTestSupport.waitForWindow(CmdExecSettingDlg.class);
        UiTestSupport.onEdt(() -> {
            // In a fresh dialog the option is on, so this click turns it off and disables the ...
            // button.
            UiTestSupport.findButton(off, "Save Failed Commands").doClick();
            assertFalse(UiTestSupport.findButton(off, "...").isEnabled());
            UiTestSupport.findButton(off, "OK").doClick();
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Set...").doClick());
        CmdExecSettingDlg settings = UiTestSupport.waitForWindow(CmdExecSettingDlg.class);
        UiTestSupport.onEdt(() -> {
            // Reopened with the option off, this click turns it back on for the rest of the check.
            UiTestSupport.findButton(settings, "Save Failed Commands").doClick();
            return null;
        });
        // The spinner's editor is cast to JTextField so the interval can be emptied directly.
        JTextField interval = (JTextField) UiTestSupport.find(settings,
                om.extern.common.utilcomponent.iLMTSpinner.class).getEditor();
        String refused = UiTestSupport.answerDialog(() -> {
            interval.setText("");
            UiTestSupport.findButton(settings, "OK").doClick();
        }, null);
        assertEquals("Sending Commands Interval cannot be null.", refused);

        File failed = new File(Files.createTempDirectory("failed").toFile(), "myfail.txt");
        // The ... button opens a chooser, so it is queued and answered through chooseFile.
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(settings, "...").doClick());
        UiTestSupport.chooseFile(failed);
        UiTestSupport.onEdt(() -> {
            // Interval 0 with result saving on, so the run writes both the results file and the
            // chosen failed-command file.
            interval.setText("0");
            UiTestSupport.findButton(settings, "Save Successful Results").doClick();
            UiTestSupport.findButton(settings, "OK").doClick();
            return null;
        });
        script("ADD DEV:ID=4,NAME=\"d\";\nRMV DEV:ID=998;\n");
        promptOnError(false);
        click("Go");
        assertTrue(finished("success 1, failure 1"));
        String results = new String(Files.readAllBytes(new File(execute.getReportSavePath()).toPath()));
        assertTrue(results, results.contains("RETCODE = 0"));
        assertEquals("RMV DEV:ID=998;", new String(Files.readAllBytes(failed.toPath())).trim());
    }

    @Test
    public void settingsCancelKeepsTheOpenResultAndFailedCommandFiles() throws Exception {
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(execute, "Set...").doClick());
        CmdExecSettingDlg settings = UiTestSupport.waitForWindow(CmdExecSettingDlg.class);
        UiTestSupport.onEdt(() -> {
            // Cancel must keep the files already in use, so the run below still writes the failed
            // command and a RETCODE = 4 result.
            UiTestSupport.findButton(settings, "Cancel").doClick();
            return null;
        });
        script("RMV DEV:ID=997;\n");
        promptOnError(false);
        click("Go");
        assertTrue(finished("success 0, failure 1"));
        assertEquals("RMV DEV:ID=997;", new String(Files.readAllBytes(new File(execute.getLogFileName()).toPath()))
                .trim());
        assertTrue(new String(Files.readAllBytes(new File(execute.getReportSavePath()).toPath()))
                .contains("RETCODE = 4"));
    }

    @Test
    public void promptOnErrorStopsWhenTheAnswerIsNo() throws Exception {
        script("RMV DEV:ID=9;\nLST DEV:;\n");
        // Prompting is left at its default here, so the failure asks whether to continue;
        // answering No stops the run after one command, and LST never runs.
        String asked = UiTestSupport.answerDialog(() -> UiTestSupport.findButton(execute, "Go").doClick(), "No");
        assertEquals("Execution failed. Continue?", asked);
        assertTrue(finished("success 0, failure 1"));
    }

    @Test
    public void hostControlsStartContinueStopSaveAndClose() throws Exception {
        IMBatchControl control = host.getBatchFacade().getIMBatchControl();
        script("RMV DEV:ID=8;\nRMV DEV:ID=9;\nLST DEV:;\n");
        promptOnError(false);
        // An unsaved script makes preClose return false.
        assertFalse(control.isContentSaved());
        assertFalse(control.preClose());
        UiTestSupport.onEdt(() -> {
            // In Step by Step mode startIMBatch runs one command, and each continueIMBatch runs
            // the next.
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
        // After the two failed steps, exactly one mark of kind 4096 must exist.
        assertEquals(1, (int) UiTestSupport.onEdt(() -> editorPane.getMarkMgr().getMarkCount((short) 4096)));
        UiTestSupport.onEdt(() -> {
            control.stopIMBatch();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> !control.isIMBatchRunning()));

        File saved = new File(Files.createTempDirectory("batch").toFile(), "control.txt");
        // saveContent opens a chooser, so it is queued with invokeLater.
        javax.swing.SwingUtilities.invokeLater(() -> control.saveContent());
        UiTestSupport.chooseFile(saved);
        assertTrue(UiTestSupport.waitFor(() -> control.isContentSaved() && saved.isFile()));
        assertTrue(control.preClose());
        script("LST DEV:;\n");
        // CLOSE_FORCE closes without saving the new text, so the file keeps the content saved
        // before.
        assertTrue(UiTestSupport.onEdt(() -> control.close(IMBatchControl.CLOSE_FORCE)));
        assertEquals("LST DEV:;", new String(Files.readAllBytes(saved.toPath())).trim());
    }
}
