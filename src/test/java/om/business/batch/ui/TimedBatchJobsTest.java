/*
 * Drives the timed batch page of a freshly started example host. Each test adds a task through the
 * task dialog, giving it a script file and a start time measured from the current clock, then
 * follows the task's row in the task table as it waits, runs, pauses or is deleted. Dialogs are
 * opened with invokeLater so the test thread can answer them, and a row's cells are read as one
 * joined string to check its status text.
 */
package om.business.batch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.huawei.imap12.util.dateChooser.InmDateChooser;

import host.ExampleHost;
import host.UiTestSupport;
import om.business.batch.process.TimeBatch;
import om.extern.business.batch.TimeBatchControl;

/**
 * The timed batch jobs, from the example host's start.
 */
public class TimedBatchJobsTest {
    /**
     * 90 seconds, because tasks are scheduled several seconds ahead and then run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(90);

    private ExampleHost host;

    private TimeBatch timeBatch;

    private JTable tasks;

    private File script;

    @Before
    public void start() throws Exception {
        // Waits a second between host starts, for the same reason the immediate-job tests give:
        // files named by the second.
        Thread.sleep(1000);
        host = new ExampleHost();
        UiTestSupport.onEdt(() -> host.start(UiTestSupport.copyMacroSet()));
        JPanel batch = host.getBatchFacade().getBatchPanel();
        // Tab 1 is activated through the facade; the TimeBatch component and its first JTable are
        // then found inside the batch panel.
        UiTestSupport.onEdt(() -> host.getBatchFacade().activeFocusTab(1));
        timeBatch = UiTestSupport.find(batch, TimeBatch.class);
        tasks = UiTestSupport.find(timeBatch, JTable.class);
        script = new File(Files.createTempDirectory("timed").toFile(), "timed.txt");
        // Three commands, of which two succeed and the RMV fails, as the first test checks.
        Files.write(script.toPath(), "ADD DEV:ID=3,NAME=\"c\";\nRMV DEV:ID=9;\nLST DEV:;\n".getBytes());
    }

    @After
    public void close() throws Exception {
        UiTestSupport.closeFrames();
    }

    private TimeTaskDialog openAddDialog() throws Exception {
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(timeBatch, "Add...").doClick());
        return UiTestSupport.waitForWindow(TimeTaskDialog.class);
    }

    private void chooseScript(TimeTaskDialog dialog, File file) throws Exception {
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(dialog, "...").doClick());
        UiTestSupport.chooseFile(file);
    }

    private void setTime(TimeTaskDialog dialog, long at) throws Exception {
        UiTestSupport.onEdt(() -> {
            // Writes the time into the date chooser's text field as yyyy-MM-dd HH:mm:ss, in the
            // local time zone and to the second.
            UiTestSupport.find(dialog, InmDateChooser.class).getTextField()
                    .setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
            return null;
        });
    }

    /**
     * The cells of a task row; called on the event thread.
     */
    private String status(int row) {
        // Joins every column's value with '|', so a status text can be found in any column; a null
        // cell appears as "null".
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < tasks.getColumnCount(); c++) {
            sb.append(tasks.getValueAt(row, c)).append('|');
        }
        return sb.toString();
    }

    @Test
    public void addedTaskWaitsKeepsItsFilesAfterModifyCancelRunsAtItsTimeAndReportsItsResult() throws Exception {
        // The main frame's tab pane must show the batch page's title at index 1.
        assertEquals("Batch Command", UiTestSupport.onEdt(() -> UiTestSupport.find(
                com.huawei.iview.framework.util.FrameworkUtilities.getMainFrame(), javax.swing.JTabbedPane.class)
                .getTitleAt(1)));
        TimeTaskDialog dialog = openAddDialog();
        chooseScript(dialog, script);
        // Eight seconds ahead leaves time to open and cancel Modify while the task is still
        // waiting.
        setTime(dialog, System.currentTimeMillis() + 8000);
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(dialog, "OK").doClick());
        assertTrue(UiTestSupport.waitFor(() -> 1 == tasks.getRowCount() && status(0).contains("Waiting")));
        UiTestSupport.onEdt(() -> {
            tasks.setRowSelectionInterval(0, 0);
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(timeBatch, "Modify...").doClick());
        TimeTaskDialog modify = UiTestSupport.waitForWindow(TimeTaskDialog.class);
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(modify, "Cancel").doClick();
            return null;
        });
        // Waits for the run itself; the status must report 2 successes and 1 failure.
        assertTrue(UiTestSupport.waitFor(() -> status(0).contains("(2 command(s) succeeded and 1 failed)")));
        // Column 3 of the view holds the failed-command file path; column 7 is read from the model
        // rather than from the view.
        File failed = new File(UiTestSupport.onEdt(() -> String.valueOf(tasks.getValueAt(0, 3))));
        assertTrue(new String(Files.readAllBytes(failed.toPath())).contains("RMV DEV:ID=9;"));
        File results = new File(UiTestSupport.onEdt(() -> String.valueOf(tasks.getModel().getValueAt(0, 7))));
        assertTrue(new String(Files.readAllBytes(results.toPath())).contains("RETCODE = 4"));
        TimeBatchControl control = host.getBatchFacade().getTimeBatchControl();
        assertTrue(!control.isAnyTimeBatchRunning() && control.preClose());
    }

    @Test
    public void waitingTaskIsDeletedAfterConfirmationAndButtonsFollowTheHostStatus() throws Exception {
        TimeTaskDialog dialog = openAddDialog();
        chooseScript(dialog, script);
        // Ten minutes ahead, so the task is still waiting when it is deleted.
        setTime(dialog, System.currentTimeMillis() + 600000);
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(dialog, "OK").doClick());
        assertTrue(UiTestSupport.waitFor(() -> 1 == tasks.getRowCount() && status(0).contains("Waiting")));

        UiTestSupport.onEdt(() -> {
            tasks.setRowSelectionInterval(0, 0);
            return null;
        });
        String asked = UiTestSupport.answerDialog(() -> UiTestSupport.findButton(timeBatch, "Delete").doClick(), "Yes");
        assertEquals("Are you sure to delete the selected task?", asked);
        assertTrue(UiTestSupport.waitFor(() -> 0 == tasks.getRowCount()));

        UiTestSupport.onEdt(() -> {
            // Host status 3 must disable Add..., and status 1 must enable it again.
            host.getBatchFacade().statusChanged(3, null);
            return null;
        });
        assertTrue(!UiTestSupport.onEdt(() -> UiTestSupport.findButton(timeBatch, "Add...").isEnabled()));
        UiTestSupport.onEdt(() -> {
            host.getBatchFacade().statusChanged(1, null);
            return null;
        });
        assertTrue(UiTestSupport.onEdt(() -> UiTestSupport.findButton(timeBatch, "Add...").isEnabled()));
    }

    @Test
    public void pastTimeIsRefused() throws Exception {
        TimeTaskDialog dialog = openAddDialog();
        chooseScript(dialog, script);
        // A minute in the past; OK must refuse it and add no row.
        setTime(dialog, System.currentTimeMillis() - 60000);
        String refused = UiTestSupport.answerDialog(() -> UiTestSupport.findButton(dialog, "OK").doClick(), null);
        assertEquals("Please specify proper time to execute the batch command file.", refused);
        assertEquals(0, (int) UiTestSupport.onEdt(() -> tasks.getRowCount()));
    }

    @Test
    public void runningTaskPausesContinuesAndStops() throws Exception {
        // Four LST commands with the spinner set to 2 keep the task running long enough to pause,
        // continue and stop it.
        Files.write(script.toPath(), "LST DEV:;\nLST DEV:;\nLST DEV:;\nLST DEV:;\n".getBytes());
        TimeTaskDialog dialog = openAddDialog();
        chooseScript(dialog, script);
        setTime(dialog, System.currentTimeMillis() + 6000);
        UiTestSupport.onEdt(() -> {
            UiTestSupport.find(dialog, om.extern.common.utilcomponent.iLMTSpinner.class).setValue(Integer.valueOf(2));
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(() -> UiTestSupport.findButton(dialog, "OK").doClick());
        assertTrue(UiTestSupport.waitFor(() -> 1 == tasks.getRowCount() && status(0).contains("Running")));
        UiTestSupport.onEdt(() -> {
            tasks.setRowSelectionInterval(0, 0);
            UiTestSupport.findButton(timeBatch, "Pause").doClick();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> status(0).contains("Pause")));
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(timeBatch, "Continue").doClick();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> status(0).contains("Running")));
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(timeBatch, "Stop").doClick();
            return null;
        });
        // Stopping must leave the row marked Interrupted.
        assertTrue(UiTestSupport.waitFor(() -> status(0).contains("Interrupted")));
    }
}
