/*
 * Base class for the MML panel UI tests. Before each test it starts ExampleHost with the macro
 * directory from UiTestSupport.copyMacroSet and the subclass's options(), then looks up the main
 * frame and the command input and maintain panels shown in it. After each test it closes the
 * frames. Subclasses drive the panels through helpers that open a command's parameter form, find a
 * parameter field by name, right-click or type into a component, read the command text, and run
 * typed commands until the operation record shows them completed.
 */
package om.business.mml.command;

import java.awt.Frame;

import org.junit.After;
import org.junit.Before;

import com.huawei.iview.framework.util.FrameworkUtilities;

import host.ExampleHost;
import host.UiTestSupport;
import om.business.mml.immws.PrmInput;
import om.extern.business.mml.MMLFacade;

/**
 * Starts the example host for each test and reaches the MML panels it shows.
 */
public abstract class PanelsTestBase {
    /**
     * A test that runs past 60 seconds fails, so a wait or dialog that never ends does not hang
     * the whole run.
     */
    @org.junit.Rule
    public org.junit.rules.Timeout timeout = org.junit.rules.Timeout.seconds(60);

    protected MMLFacade facade;

    protected Frame frame;

    protected CommandInputPanel input;

    protected MaintainPanel maintain;

    @Before
    public void start() throws Exception {
        // Each test starts the host again, so no frame or record carries over from the previous
        // test.
        start(UiTestSupport.copyMacroSet(), options());
    }

    protected void start(java.io.File macroDir, String... options) throws Exception {
        // The frame and panel lookups below need the started host, so they must come after this
        // call.
        facade = UiTestSupport.onEdt(() -> new ExampleHost().start(macroDir, options));
        frame = FrameworkUtilities.getMainFrame();
        input = UiTestSupport.find(frame, CommandInputPanel.class);
        maintain = UiTestSupport.find(frame, MaintainPanel.class);
    }

    /**
     * The example host's start options for the tests of a class.
     */
    protected String[] options() {
        // Empty by default; a subclass overrides this to start the host differently for all of its
        // tests.
        return new String[0];
    }

    @After
    public void close() throws Exception {
        UiTestSupport.closeFrames();
    }

    protected void open(String command) throws Exception {
        UiTestSupport.onEdt(() -> input.createCommandInputPanel(command, true));
    }

    protected java.awt.Component param(String name) throws Exception {
        return UiTestSupport.onEdt(() -> {
            // Each child of the parameter pane is assumed to be a PrmInput whose second child
            // (index 1) is the input field. Any other component here makes the cast throw
            // ClassCastException.
            for (java.awt.Component c : input.paramPane.InputJP.getComponents()) {
                java.awt.Component field = ((PrmInput) c).getComponent(1);
                if (name.equals(field.getName())) {
                    return field;
                }
            }
            // Gives null when no field has that name, so callers must check the result before
            // using it.
            return null;
        });
    }

    protected static void rightClick(java.awt.Component c) throws Exception {
        // Clicks 5 pixels right of and below the component's top-left corner, which lies inside
        // any component at least that large.
        rightClick(c, 5, 5);
    }

    protected static void rightClick(java.awt.Component c, int x, int y) throws Exception {
        UiTestSupport.onEdt(() -> {
            // Sends only a MOUSE_PRESSED event with the popup-trigger flag set (the true
            // argument), so listeners that open menus on press see a popup trigger. No release or
            // click event follows.
            c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true,
                    java.awt.event.MouseEvent.BUTTON3));
            return null;
        });
    }

    protected void type(javax.swing.text.JTextComponent field, String text) throws Exception {
        UiTestSupport.onEdt(() -> {
            // Replaces the whole text instead of sending keystrokes, so the field's key listeners
            // are not called.
            field.setText(text);
            return null;
        });
    }

    protected String commandText() throws Exception {
        return UiTestSupport.onEdt(() -> input.mmlTextArea.getText());
    }

    /**
     * Sends the typed commands and waits until the operation record holds the given number of
     * completed rows.
     */
    protected javax.swing.JTable runCommands(String text, int rows) throws Exception {
        type(input.mmlTextArea, text);
        UiTestSupport.onEdt(() -> {
            input.runExcute();
            return null;
        });
        javax.swing.JTable records = UiTestSupport.find(maintain.getHistoryPane(), javax.swing.JTable.class);
        // Both parts must hold at once: exactly rows rows, and "Completed" in column index 2 of
        // the last row. For example, runCommands("A;B;", 2) passes once row index 1 shows
        // Completed. If that never happens, waitFor's result makes the assertion fail.
        org.junit.Assert.assertTrue(UiTestSupport.waitFor(() -> rows == records.getRowCount()
                && "Completed".equals(records.getModel().getValueAt(rows - 1, 2))));
        return records;
    }
}
