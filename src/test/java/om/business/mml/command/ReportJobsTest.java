/*
 * Tests the maintain panel's report, operation record, help and setting functions end to end
 * through their context menus and dialogs. Each test runs on a host started anew by
 * PanelsTestBase. Each test runs commands against the copied macro set, then checks a visible
 * result: files written through a file chooser, text selected by a find dialog, clipboard
 * contents, the help page shown, or the stored setting value. Message dialogs raised along the way
 * are captured with UiTestSupport.answerDialog, and the text it returns is compared with the
 * expected wording.
 */
package om.business.mml.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Test;

import com.huawei.iview.templates.textfield.IntegerTextField;

import host.UiTestSupport;
import om.business.batch.ui.FindDialog;
import om.business.mml.command.find.LmtTableFindDlg;

/**
 * The report, operation record, help and setting jobs, from the example host's start.
 */
public class ReportJobsTest extends PanelsTestBase {
    /**
     * Decodes with the platform default charset, which is enough for the ASCII text these tests
     * search for.
     */
    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void reportPaneSavesFindsRedirectsClearsAndLinksErrorCodes() throws Exception {
        // The same ADD is run twice, and the report is expected to hold RETCODE = 3 afterwards,
        // which the later steps search for. Both rows must still reach Completed.
        runCommands("ADD DEV:ID=1,NAME=\"a\";ADD DEV:ID=1,NAME=\"a\";", 2);
        JTextPane report = maintain.getReportPane().getTextPane();
        File dir = Files.createTempDirectory("report").toFile();

        rightClick(report);
        UiTestSupport.clickPopupItem("Save As...");
        UiTestSupport.chooseFile(new File(dir, "saved"));
        // The chooser is given "saved" with no extension, and the test expects ".txt" to be added
        // to the name when the report is written.
        assertTrue(UiTestSupport.waitFor(() -> new File(dir, "saved.txt").isFile()));
        assertTrue(read(new File(dir, "saved.txt")).contains("RETCODE = 3"));

        UiTestSupport.onEdt(() -> {
            // Moving the caret to the start makes Find Next search from the top and select the
            // first RETCODE = 3.
            report.setCaretPosition(0);
            return null;
        });
        rightClick(report);
        UiTestSupport.clickPopupItem("Find...");
        FindDialog find = UiTestSupport.waitForWindow(FindDialog.class);
        UiTestSupport.onEdt(() -> {
            find.getFindTextFiled().setText("RETCODE = 3");
            UiTestSupport.findButton(find, "Find Next").doClick();
            find.dispose();
            return null;
        });
        assertEquals("RETCODE = 3", UiTestSupport.onEdt(() -> report.getSelectedText()));

        rightClick(report);
        UiTestSupport.clickPopupItem("Redirection...");
        UiTestSupport.chooseFile(new File(dir, "redirected.txt"));
        // After redirection, the next command's output must reach the file. With the two earlier
        // rows, this LST becomes row 3.
        runCommands("LST DEV:;", 3);
        assertTrue(UiTestSupport.waitFor(() -> read(new File(dir, "redirected.txt")).contains("Number of results = 1")));

        String text = UiTestSupport.onEdt(() -> report.getText());
        // Offset of the digit just after "RETCODE = ", which is 10 characters long. For example, a
        // match starting at 120 gives code 130.
        int code = text.indexOf("RETCODE = 3") + "RETCODE = ".length();
        Point at = UiTestSupport.onEdt(() -> {
            java.awt.geom.Rectangle2D r = report.modelToView2D(code);
            // The point lies 2 pixels right of the digit's centre, still over the code, where the
            // click is expected to open help for it.
            return new Point((int) r.getCenterX() + 2, (int) r.getCenterY());
        });
        String help = UiTestSupport.answerDialog(() -> {
            // The three events together imitate one complete left click, with the popup flag
            // false.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                report.dispatchEvent(new MouseEvent(report, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        at.x, at.y, 1, false, MouseEvent.BUTTON1));
            }
        }, null);
        assertEquals("Help on ADD DEV, error code 3", help);

        UiTestSupport.onEdt(() -> {
            // Clearing goes through the facade's command input function instead of the context
            // menu.
            facade.getComandInputFunction().clearReport();
            return null;
        });
        assertEquals("", UiTestSupport.onEdt(() -> report.getText()));
    }

    @Test
    public void rightClickMenusOpenAtThePointer() throws Exception {
        runCommands("LST DEV:;", 1);
        JTextPane report = maintain.getReportPane().getTextPane();
        JTable records = UiTestSupport.find(maintain.getHistoryPane(), JTable.class);
        for (java.awt.Component c : new java.awt.Component[] {report, records}) {
            UiTestSupport.onEdt(() -> {
                // The tab holding the component (0 for the report, 1 for the record) is selected
                // first so the component is showing; getLocationOnScreen throws on a component
                // that is not showing.
                maintain.setSelectedIndex(c == report ? 0 : 1);
                return null;
            });
            rightClick(c, 40, 30);
            javax.swing.JPopupMenu menu = UiTestSupport.showingPopup("Find...");
            // The menu's top-left corner must equal the component's screen origin moved by the
            // click offset (40, 30), so the menu opens exactly at the pointer.
            assertEquals(UiTestSupport.onEdt(() -> {
                Point p = c.getLocationOnScreen();
                p.translate(40, 30);
                return p;
            }), UiTestSupport.onEdt(() -> menu.getLocationOnScreen()));
            UiTestSupport.onEdt(() -> {
                // Hides this menu before the next component's menu is looked for.
                menu.setVisible(false);
                return null;
            });
        }
    }

    @Test
    public void operationRecordShowsRebuildsSavesCopiesFindsAndClears() throws Exception {
        // Row 0 holds the ADD and row 1 the LST; the selection, copy and find steps below depend
        // on that order.
        JTable records = runCommands("ADD DEV:ID=2,NAME=\"b\";LST DEV:ID=2;", 2);
        OperationRecordPanel panel = maintain.getHistoryPane();
        UiTestSupport.onEdt(() -> {
            maintain.setSelectedComponent(panel);
            return null;
        });
        JTextPane shown = UiTestSupport.find(panel, JTextPane.class);
        UiTestSupport.onEdt(() -> {
            // Selecting row 1 (the LST) is expected to show that command's result, which includes
            // NAME = b, in the panel's text pane.
            records.setRowSelectionInterval(1, 1);
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> shown.getText().contains("NAME = b")));

        File saved = new File(Files.createTempDirectory("records").toFile(), "all.txt");
        rightClick(records);
        UiTestSupport.clickPopupItem("Save All Commands...");
        UiTestSupport.chooseFile(saved);
        assertTrue(UiTestSupport.waitFor(() -> saved.isFile() && read(saved).contains("LST DEV:ID=2;")));

        rightClick(records);
        UiTestSupport.clickPopupItem("Copy Selected Commands");
        // Only the selected row, still row 1, is copied. The text is trimmed so a trailing line
        // break does not matter.
        assertEquals("LST DEV:ID=2;", String.valueOf(Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(DataFlavor.stringFlavor)).trim());

        rightClick(records);
        UiTestSupport.clickPopupItem("Find...");
        LmtTableFindDlg find = UiTestSupport.waitForWindow(LmtTableFindDlg.class);
        UiTestSupport.onEdt(() -> {
            UiTestSupport.find(find, JTextField.class).setText("ADD DEV");
            return null;
        });
        // No record contains RMV, so Find Next raises a message, and answerDialog returns its
        // text.
        String notFound = UiTestSupport.answerDialog(() -> {
            UiTestSupport.find(find, JTextField.class).setText("RMV");
            UiTestSupport.findButton(find, "Find Next").doClick();
        }, null);
        assertEquals("\"RMV\" is not found.", notFound);
        UiTestSupport.onEdt(() -> {
            UiTestSupport.find(find, JTextField.class).setText("ADD DEV");
            UiTestSupport.findButton(find, "Find Next").doClick();
            find.dispose();
            return null;
        });
        // Searching for ADD DEV moves the selection from row 1 to row 0, the only ADD record.
        assertEquals(0, (int) UiTestSupport.onEdt(() -> records.getSelectedRow()));

        rightClick(records);
        UiTestSupport.clickPopupItem("Clear");
        assertEquals(0, (int) UiTestSupport.onEdt(() -> records.getRowCount()));
    }

    @Test
    public void helpTabShowsPagesFollowsLinksAndGoesBack() throws Exception {
        UiTestSupport.onEdt(() -> {
            maintain.setHelpSelect();
            // The relative path is resolved against the working directory.
            maintain.setHelp(new File("example/macro/help/ADD_DEV.htm").getAbsolutePath());
            return null;
        });
        JEditorPane page = UiTestSupport.find(UiTestSupport.find(maintain, HtmlPanel.class), JEditorPane.class);
        assertTrue(UiTestSupport.waitFor(() -> null != page.getPage() && page.getPage().getPath().endsWith("ADD_DEV.htm")));
        UiTestSupport.onEdt(() -> {
            // Fires an ACTIVATED hyperlink event directly, with RMV_DEV.htm resolved relative to
            // the current page's URL, instead of clicking a link in the page.
            page.fireHyperlinkUpdate(new javax.swing.event.HyperlinkEvent(page,
                    javax.swing.event.HyperlinkEvent.EventType.ACTIVATED, new java.net.URL(page.getPage(), "RMV_DEV.htm")));
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> page.getPage().getPath().endsWith("RMV_DEV.htm")));
        rightClick(page);
        // The history now holds two pages, ADD_DEV then RMV_DEV, so Back returns to the first page
        // and Forward moves to the second again.
        UiTestSupport.clickPopupItem("Back");
        assertTrue(UiTestSupport.waitFor(() -> page.getPage().getPath().endsWith("ADD_DEV.htm")));
        rightClick(page);
        UiTestSupport.clickPopupItem("Forward");
        assertTrue(UiTestSupport.waitFor(() -> page.getPage().getPath().endsWith("RMV_DEV.htm")));
        rightClick(page);
        UiTestSupport.clickPopupItem("Select All");
        assertTrue(UiTestSupport.onEdt(() -> page.getSelectedText()).contains("RMV DEV"));
    }

    @Test
    public void settingDialogAppliesStoresAndRefusesValuesOutOfRange() throws Exception {
        File style = new File("style/usersettings/global/mmlCommonMaintainceConf.xml");
        // The stored setting file is deleted first so the last check sees only what this test
        // writes. delete's result is ignored, so a missing file is fine.
        style.delete();
        rightClick(maintain.getReportPane().getTextPane());
        UiTestSupport.clickPopupItem("Parameter Setting...");
        ClientSetting dialog = UiTestSupport.waitForWindow(ClientSetting.class);
        // The second IntegerTextField (index 1) in the dialog is taken to be the report's line
        // limit.
        IntegerTextField lines = UiTestSupport.onEdt(() -> UiTestSupport.findAll(dialog.getContentPane(),
                IntegerTextField.class).get(1));
        String refused = UiTestSupport.answerDialog(() -> {
            // 5 is below the allowed range of 100 to 10000, so OK raises a refusal message instead
            // of applying the value.
            lines.setText("5");
            UiTestSupport.findButton(dialog, "OK").doClick();
        }, null);
        assertEquals("The value must be an integer from 100 to 10000.", refused);
        UiTestSupport.onEdt(() -> {
            lines.setText("100");
            UiTestSupport.findButton(dialog, "OK").doClick();
            return null;
        });
        // Twenty LST commands each add their result to the report, pushing it past the 100-line
        // limit just set. The report must then be trimmed to at most 100 lines.
        runCommands("LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;"
                + "LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;LST DEV:;", 20);
        assertTrue(UiTestSupport.waitFor(() -> maintain.getReportPane().getLineCount() <= 100));
        // The accepted limit must have been written to the style file deleted at the start, as
        // value="100".
        assertTrue(read(style).contains("value=\"100\""));
    }
}
