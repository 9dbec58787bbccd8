/*
 * Tests the MML command jobs of the panels against the example host started through
 * PanelsTestBase: the navigation tree and its help page, the search tab, the command-name box, the
 * parameter panel, execution with confirmation and history, key handling, and lookups in the macro
 * set. Each test works through the frame, input and maintain panels and the facade that the base
 * class provides. Swing state is read and changed only inside UiTestSupport.onEdt. Results that
 * arrive later, such as history rows, report text and help pages, are polled with waitFor. Dialogs
 * are answered through answerDialog, which returns their message text.
 */
package om.business.mml.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;


import host.UiTestSupport;
import om.business.mml.command.filterablecombobox.FilterableComboBox;
import om.business.mml.immws.PrmInput;
import om.business.mml.navigatetree.NavigateTabPane;
import om.business.mml.navigatetree.NavigateTree;
import om.business.mml.navigatetree.SearchPanel;
import om.business.mml.navigatetree.SearchTextField;

/**
 * The MML command jobs, from the example host's start.
 */
public class MmlCommandJobsTest extends PanelsTestBase {
    @Test
    public void treeLoadsFoldersOnExpandShowsHelpAndOpensCommands() throws Exception {
        NavigateTree tree = UiTestSupport.find(frame, NavigateTabPane.class).getNavigatetTree();
        UiTestSupport.onEdt(() -> {
            // Expanding row 1 and then row 2 opens the folder and its sub-folder, which puts the
            // ADD DEV command at row 3.
            tree.expandRow(1);
            tree.expandRow(2);
            return null;
        });
        assertEquals("Add a device(ADD DEV)", UiTestSupport.onEdt(() -> tree.getPathForRow(3).getLastPathComponent()
                .toString()));
        UiTestSupport.onEdt(() -> {
            tree.setSelectionRow(3);
            return null;
        });
        JEditorPane help = UiTestSupport.find(UiTestSupport.find(maintain, HtmlPanel.class), JEditorPane.class);
        // Selecting the command loads its help page into the help panel's editor, and the test
        // waits until that page's path ends in ADD_DEV.htm.
        assertTrue(UiTestSupport.waitFor(() -> null != help.getPage()
                && help.getPage().getPath().endsWith("ADD_DEV.htm")));
        UiTestSupport.onEdt(() -> {
            tree.doubleClick((DefaultMutableTreeNode) tree.getPathForRow(3).getLastPathComponent());
            return null;
        });
        // Double-clicking the command node writes the bare command into the text area and builds
        // one PrmInput row for each of its 13 parameters.
        assertEquals("ADD DEV:;", UiTestSupport.onEdt(() -> input.mmlTextArea.getText()));
        assertEquals(13, (int) UiTestSupport.onEdt(() -> UiTestSupport.count(input.paramPane, PrmInput.class)));
    }

    @Test
    public void theNavigatePaneKeepsTwoTabsIgnoresEnterWithoutANodeAndEmptiesOnClear() throws Exception {
        NavigateTabPane tabs = UiTestSupport.find(frame, NavigateTabPane.class);
        UiTestSupport.onEdt(() -> {
            // Refreshing the pane must keep exactly two tabs and must not add key listeners on top
            // of those already there.
            int listeners = tabs.getKeyListeners().length;
            tabs.updateNavigatePane();
            assertEquals(2, tabs.getTabCount());
            assertEquals(listeners, tabs.getKeyListeners().length);
            // Enter is sent to each listener with no tree node selected; the test only requires
            // that nothing throws.
            for (java.awt.event.KeyListener l : tabs.getKeyListeners()) {
                KeyEvent enter = new KeyEvent(tabs, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
                l.keyPressed(enter);
                l.keyReleased(enter);
            }
            tabs.setSelectedIndex(tabs.indexOfTab("Search"));
            // After clear the pane holds no tabs.
            facade.clear();
            assertEquals(0, tabs.getTabCount());
            return null;
        });
    }

    @Test
    public void searchFindsCommandsByNameAndByParameterAndOpensThem() throws Exception {
        NavigateTabPane tabs = UiTestSupport.find(frame, NavigateTabPane.class);
        UiTestSupport.onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab("Search"));
            return null;
        });
        SearchPanel search = UiTestSupport.find(frame, SearchPanel.class);
        SearchTextField key = UiTestSupport.find(search, SearchTextField.class);
        JList results = UiTestSupport.find(search, JList.class);
        UiTestSupport.onEdt(() -> {
            // A name search for "remove" lists "Remove a device(RMV DEV)" first.
            key.setText("remove");
            return null;
        });
        assertEquals("Remove a device(RMV DEV)", UiTestSupport.onEdt(() -> String.valueOf(results.getModel()
                .getElementAt(0))));
        UiTestSupport.onEdt(() -> {
            // Switches the search to parameters by ticking "Parameter Name&ID" and unticking
            // "Command Name&Description"; "IPV6" then matches exactly one command.
            UiTestSupport.findButton(search, "Parameter Name&ID").doClick();
            ((JCheckBox) UiTestSupport.findButton(search, "Command Name&Description")).doClick();
            key.setText("IPV6");
            return null;
        });
        assertEquals(1, (int) UiTestSupport.onEdt(() -> results.getModel().getSize()));
        UiTestSupport.onEdt(() -> {
            // Confirming the result opens ADD DEV, and the key field keeps "IPV6" as its first
            // stored entry.
            search.listConfirmAction();
            return null;
        });
        assertEquals("ADD DEV:;", UiTestSupport.onEdt(() -> input.mmlTextArea.getText()));
        assertEquals("IPV6", UiTestSupport.onEdt(() -> key.getItemAt(0)));
    }

    @Test
    public void commandInputFiltersOpensKnownCommandsAndRefusesUnknownOnes() throws Exception {
        FilterableComboBox names = UiTestSupport.find(input, FilterableComboBox.class);
        // Retried by waitFor until "LST" in the editor filters the popup down to 2 items.
        assertTrue(UiTestSupport.waitFor(() -> {
            names.getEditorDocument().remove(0, names.getEditorDocument().getLength());
            names.getEditorDocument().insertString(0, "LST", null);
            return 2 == names.getFilterPopupItemCount();
        }));
        UiTestSupport.onEdt(() -> {
            // setTextOnly sets the text without choosing from the popup; Enter then opens the
            // command bare.
            names.setTextOnly("LST DEV");
            input.enterButton.doClick();
            return null;
        });
        assertEquals("LST DEV:;", UiTestSupport.onEdt(() -> input.mmlTextArea.getText()));

        UiTestSupport.onEdt(() -> {
            names.setTextOnly("LST FOO");
            return null;
        });
        // An unknown name brings up a "Command Error" message and adds no row to the history
        // table.
        String message = UiTestSupport.answerDialog(() -> input.enterButton.doClick(), null);
        assertTrue(message, message.contains("Command Error"));
        assertEquals(0, (int) UiTestSupport.onEdt(() -> UiTestSupport.find(maintain.getHistoryPane(),
                JTable.class).getRowCount()));
    }

    @Test
    public void parameterPanelFollowsInputAndChecksRangeAndMandatoryParameters() throws Exception {
        open("ADD DEV:;");
        type((javax.swing.text.JTextComponent) param("NAME"), "bts1");
        type((javax.swing.text.JTextComponent) param("IP"), "10.0.0.1");
        type((javax.swing.text.JTextComponent) param("TEL"), "12345");
        // Each value typed into a parameter row is written back into the command text; TEL is
        // written in the K'...' form and is not quoted.
        assertEquals("ADD DEV: NAME=\"bts1\", IP=\"10.0.0.1\", TEL=K'12345;", commandText());

        javax.swing.JTextField id = UiTestSupport.find((java.awt.Container) param("ID"), javax.swing.JTextField.class);
        type(id, "0");
        String message = UiTestSupport.answerDialog(() -> input.runExcute(), null);
        // ID=0 is out of range: running shows a range message and the ID field is emptied.
        assertTrue(message, message.contains("out of range"));
        assertEquals("", UiTestSupport.onEdt(() -> id.getText()));

        type((javax.swing.text.JTextComponent) param("NAME"), "");
        type(id, "5");
        message = UiTestSupport.answerDialog(() -> input.runExcute(), null);
        // With ID valid again and NAME emptied, the run is refused with a list of mandatory
        // parameters that starts with "Device name".
        assertTrue(message, message.startsWith("Please specify the mandatory parameters: Device name"));

        rightClick(input.paramPane.InputJP);
        UiTestSupport.clickPopupItem("Display Parameter ID");
        // After "Display Parameter ID", the second row's label, NAME's, includes the parameter ID.
        assertTrue(UiTestSupport.onEdt(() -> ((PrmInput) input.paramPane.InputJP.getComponent(1)).getLabelText())
                .contains("NAME"));
    }

    @Test
    public void aCheckListStillShowsItsValueAfterItsListOpensAndCloses() throws Exception {
        open("ADD DEV:SVC=VOICE&DATA;");
        javax.swing.JComboBox svc = (javax.swing.JComboBox) param("SVC");
        javax.swing.text.JTextComponent shown = (javax.swing.text.JTextComponent) svc.getEditor().getEditorComponent();
        assertEquals("VOICE&DATA", UiTestSupport.onEdt(() -> shown.getText()));
        UiTestSupport.onEdt(() -> {
            // Opening and closing the SVC list must not clear the value "VOICE&DATA" shown in its
            // editor.
            svc.showPopup();
            svc.hidePopup();
            return null;
        });
        assertEquals("VOICE&DATA", UiTestSupport.onEdt(() -> shown.getText()));
    }

    @Test
    public void aTypedCommandWithAPasswordToConfirmAsksAndIsSent() throws Exception {
        java.io.File macroDir = UiTestSupport.copyMacroSet();
        java.nio.file.Path ini = new java.io.File(macroDir, "macro.ini").toPath();
        // Adds confirm_para=8 under the [ADD DEV] section of a copied macro.ini; the host is then
        // restarted on that copy.
        java.nio.file.Files.write(ini, new String(java.nio.file.Files.readAllBytes(ini))
                .replace("[ADD DEV]", "[ADD DEV]\nconfirm_para=8").getBytes());
        close();
        Thread.sleep(1000);
        start(macroDir);
        type(input.mmlTextArea, "ADD DEV:ID=7,NAME=\"p\",PWD=\"secret\";");
        // Running ADD DEV with PWD now asks a confirmation that mentions the password, and
        // answering "Yes" sends it, giving one Completed row.
        String message = UiTestSupport.answerDialog(() -> input.runExcute(), "Yes");
        assertTrue(message, message.contains("Password"));
        JTable records = UiTestSupport.find(maintain.getHistoryPane(), JTable.class);
        assertTrue(UiTestSupport.waitFor(() -> 1 == records.getRowCount()
                && "Completed".equals(records.getModel().getValueAt(0, 2))));
    }

    @Test
    public void executeSendsSeveralCommandsAsksConfirmationAndKeepsHistory() throws Exception {
        // The three commands in one text are sent one after another, each giving its own history
        // row.
        type(input.mmlTextArea, "ADD DEV:ID=1,NAME=\"a\";ADD DEV:ID=2,NAME=\"b\";LST DEV:;");
        UiTestSupport.onEdt(() -> {
            input.runExcute();
            return null;
        });
        JTable records = UiTestSupport.find(maintain.getHistoryPane(), JTable.class);
        assertTrue(UiTestSupport.waitFor(() -> 3 == records.getRowCount()
                && "Completed".equals(records.getModel().getValueAt(2, 2))));
        // The report for LST DEV lists both devices added just before, so it shows 2 results.
        assertTrue(UiTestSupport.onEdt(() -> maintain.getReportPane().getText()).contains("(Number of results = 2)"));

        type(input.mmlTextArea, "RMV DEV:ID=1;");
        // RMV DEV asks for confirmation: "No" sends nothing, and "Yes" on ID=9 adds only a fourth
        // row, which fails with RETCODE = 4.
        UiTestSupport.answerDialog(() -> input.runExcute(), "No");
        type(input.mmlTextArea, "RMV DEV:ID=9;");
        UiTestSupport.answerDialog(() -> input.runExcute(), "Yes");
        assertTrue(UiTestSupport.waitFor(() -> 4 == records.getRowCount()
                && "Failure".equals(records.getModel().getValueAt(3, 3))));
        assertTrue(UiTestSupport.onEdt(() -> maintain.getReportPane().getText()).contains("RETCODE = 4"));

        UiTestSupport.onEdt(() -> {
            // activePreExcute puts the last command sent back into the text area.
            facade.getComandInputFunction().activePreExcute();
            return null;
        });
        assertEquals("RMV DEV:ID=9;", commandText());
        HistoryComboBox history = UiTestSupport.find(input, HistoryComboBox.class);
        // "Clear History Command" in the history box's popup empties its item list.
        rightClick(history.getEditor().getEditorComponent());
        UiTestSupport.clickPopupItem("Clear History Command");
        assertEquals(0, (int) UiTestSupport.onEdt(() -> history.getItemCount()));
    }

    @Test
    public void functionKeysReachTheInputWhereverFocusIs() throws Exception {
        runCommands("LST DEV:;", 1);
        runCommands("LST TIME:;", 2);
        UiTestSupport.onEdt(() -> input.mmlTextArea.requestFocusInWindow());
        assertTrue(UiTestSupport.waitFor(() -> input.mmlTextArea.isFocusOwner()));
        // Robot sends real key events, so they go through the window's focus handling and not
        // through any single component.
        java.awt.Robot robot = new java.awt.Robot();
        // After LST DEV and LST TIME have been run, this sequence of keys leaves "LST TIME:;" in
        // the text area and empties the report.
        for (int key : new int[] {KeyEvent.VK_F7, KeyEvent.VK_F7, KeyEvent.VK_F8, KeyEvent.VK_F6}) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        assertTrue(UiTestSupport.waitFor(() -> "LST TIME:;".equals(input.mmlTextArea.getText())
                && maintain.getReportPane().getText().isEmpty()));
    }

    @Test
    public void elementAnswersAnyIdItNormalisesAndRefusesABadOne() throws Exception {
        // The element matches ID=01 to device 1 and returns one result, while ID=abc gives a
        // Failure row.
        runCommands("ADD DEV:ID=1,NAME=\"a\";LST DEV:ID=01;", 2);
        assertTrue(UiTestSupport.onEdt(() -> maintain.getReportPane().getText()).contains("(Number of results = 1)"));
        type(input.mmlTextArea, "RMV DEV:ID=abc;");
        UiTestSupport.answerDialog(() -> input.runExcute(), "Yes");
        JTable records = UiTestSupport.find(maintain.getHistoryPane(), JTable.class);
        assertTrue(UiTestSupport.waitFor(() -> 3 == records.getRowCount()
                && "Failure".equals(records.getModel().getValueAt(2, 3))));
    }

    @Test
    public void typedCommandsBuildTheParameterPanelAndTheTextPopupEdits() throws Exception {
        type(input.mmlTextArea, "LST DEV:ID=3,TYPE=MSC;");
        UiTestSupport.onEdt(() -> {
            input.mmlTextArea.requestFocusInWindow();
            // Fires the action bound to Ctrl+D in the text area's input map, which builds the
            // parameter panel from the typed command, with one row each for ID and TYPE.
            javax.swing.KeyStroke ctrlD = javax.swing.KeyStroke.getKeyStroke("ctrl D");
            Object key = input.mmlTextArea.getInputMap().get(ctrlD);
            input.mmlTextArea.getActionMap().get(key).actionPerformed(null);
            return null;
        });
        assertEquals(2, (int) UiTestSupport.onEdt(() -> UiTestSupport.count(input.paramPane, PrmInput.class)));

        // Each popup item is chosen through a fresh right-click: select all and copy the text,
        // clear it, paste it back, then undo the paste.
        rightClick(input.mmlTextArea);
        UiTestSupport.clickPopupItem("Select All");
        rightClick(input.mmlTextArea);
        UiTestSupport.clickPopupItem("Copy");
        rightClick(input.mmlTextArea);
        UiTestSupport.clickPopupItem("Clear");
        assertEquals("", commandText());
        rightClick(input.mmlTextArea);
        UiTestSupport.clickPopupItem("Paste");
        assertTrue(commandText().startsWith("LST DEV:"));
        rightClick(input.mmlTextArea);
        UiTestSupport.clickPopupItem("Undo");
        assertEquals("", commandText());
    }

    @Test
    public void linkedParametersTakeTheValuesTheElementReports() throws Exception {
        // Adds device 4 first, so that the element has an ID to report.
        type(input.mmlTextArea, "ADD DEV:ID=4,NAME=\"d\";");
        UiTestSupport.onEdt(() -> {
            input.runExcute();
            return null;
        });
        JTable records = UiTestSupport.find(maintain.getHistoryPane(), JTable.class);
        assertTrue(UiTestSupport.waitFor(() -> 1 == records.getRowCount()
                && "Completed".equals(records.getModel().getValueAt(0, 2))));
        open("MOD DEV:;");
        rightClick(input.paramPane.InputJP);
        // "Update Predictive Parameter" fills MOD DEV's ID list from the element, which leaves the
        // single item "4".
        UiTestSupport.clickPopupItem("Update Predictive Parameter");
        javax.swing.JComboBox ids = (javax.swing.JComboBox) param("ID");
        assertTrue(UiTestSupport.waitFor(() -> 1 == ids.getItemCount() && "4".equals(ids.getItemAt(0))));
    }

    @Test
    public void hostCallsSwitchExecuteAndMacroLookupsAnswerFromTheMacroSet() throws Exception {
        type(input.mmlTextArea, "LST DEV:;");
        UiTestSupport.onEdt(() -> {
            // statusChanged with 3 disables the Run button and with 1 enables it again.
            facade.statusChanged(3, null);
            return null;
        });
        assertTrue(!UiTestSupport.onEdt(() -> input.runButton.isEnabled()));
        UiTestSupport.onEdt(() -> {
            facade.statusChanged(1, null);
            return null;
        });
        assertTrue(UiTestSupport.onEdt(() -> input.runButton.isEnabled()));

        // These MMLUtil lookups read the shipped macro.ini directly: 1004 for RMV DEV, -1 for an
        // unknown command, and TYPE's default of BTS for ADD DEV.
        String macroIni = new java.io.File("example/macro/macro.ini").getAbsolutePath();
        assertEquals(1004, om.extern.business.mml.MMLUtil.getMMLCmdCode("RMV DEV", macroIni));
        assertEquals(-1, om.extern.business.mml.MMLUtil.getMMLCmdCode("RMV FOO", macroIni));
        assertEquals("BTS", om.extern.business.mml.MMLUtil.getDefaultValueOfMML("ADD DEV", macroIni).get("TYPE"));
    }
}
