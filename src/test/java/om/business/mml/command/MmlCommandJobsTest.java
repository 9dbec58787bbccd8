package om.business.mml.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.huawei.iview.framework.util.FrameworkUtilities;

import host.ExampleHost;
import host.UiTestSupport;
import om.business.mml.command.filterablecombobox.FilterableComboBox;
import om.business.mml.immws.PrmInput;
import om.business.mml.navigatetree.NavigateTabPane;
import om.business.mml.navigatetree.NavigateTree;
import om.business.mml.navigatetree.SearchPanel;
import om.business.mml.navigatetree.SearchTextField;
import om.extern.business.mml.MMLFacade;

/**
 * The MML command jobs, from the example host's start.
 */
public class MmlCommandJobsTest {
    private MMLFacade facade;

    private Frame frame;

    private CommandInputPanel input;

    private MaintainPanel maintain;

    @Before
    public void start() throws Exception {
        facade = UiTestSupport.onEdt(() -> new ExampleHost().start(UiTestSupport.copyMacroSet()));
        frame = FrameworkUtilities.getMainFrame();
        input = UiTestSupport.find(frame, CommandInputPanel.class);
        maintain = UiTestSupport.find(frame, MaintainPanel.class);
    }

    @After
    public void close() throws Exception {
        UiTestSupport.closeFrames();
    }

    @Test
    public void treeLoadsFoldersOnExpandShowsHelpAndOpensCommands() throws Exception {
        NavigateTree tree = UiTestSupport.find(frame, NavigateTabPane.class).getNavigatetTree();
        UiTestSupport.onEdt(() -> {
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
        assertTrue(UiTestSupport.waitFor(() -> null != help.getPage()
                && help.getPage().getPath().endsWith("ADD_DEV.htm")));
        UiTestSupport.onEdt(() -> {
            tree.doubleClick((DefaultMutableTreeNode) tree.getPathForRow(3).getLastPathComponent());
            return null;
        });
        assertEquals("ADD DEV:;", UiTestSupport.onEdt(() -> input.mmlTextArea.getText()));
        assertEquals(12, (int) UiTestSupport.onEdt(() -> UiTestSupport.count(input.paramPane, PrmInput.class)));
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
            key.setText("remove");
            return null;
        });
        assertEquals("Remove a device(RMV DEV)", UiTestSupport.onEdt(() -> String.valueOf(results.getModel()
                .getElementAt(0))));
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(search, "Parameter Name&ID").doClick();
            ((JCheckBox) UiTestSupport.findButton(search, "Command Name&Description")).doClick();
            key.setText("IPV6");
            return null;
        });
        assertEquals(1, (int) UiTestSupport.onEdt(() -> results.getModel().getSize()));
        UiTestSupport.onEdt(() -> {
            search.listConfirmAction();
            return null;
        });
        assertEquals("ADD DEV:;", UiTestSupport.onEdt(() -> input.mmlTextArea.getText()));
        assertEquals("IPV6", UiTestSupport.onEdt(() -> key.getItemAt(0)));
    }

    @Test
    public void commandInputFiltersOpensKnownCommandsAndRefusesUnknownOnes() throws Exception {
        FilterableComboBox names = UiTestSupport.find(input, FilterableComboBox.class);
        assertTrue(UiTestSupport.waitFor(() -> {
            names.getEditorDocument().remove(0, names.getEditorDocument().getLength());
            names.getEditorDocument().insertString(0, "LST", null);
            return 2 == names.getFilterPopupItemCount();
        }));
        UiTestSupport.onEdt(() -> {
            names.setTextOnly("LST DEV");
            input.enterButton.doClick();
            return null;
        });
        assertEquals("LST DEV:;", UiTestSupport.onEdt(() -> input.mmlTextArea.getText()));

        UiTestSupport.onEdt(() -> {
            names.setTextOnly("LST FOO");
            return null;
        });
        String message = UiTestSupport.answerDialog(() -> input.enterButton.doClick(), null);
        assertTrue(message, message.contains("Command Error"));
        assertEquals(0, (int) UiTestSupport.onEdt(() -> UiTestSupport.find(maintain.getHistoryPane(),
                JTable.class).getRowCount()));
    }
}
