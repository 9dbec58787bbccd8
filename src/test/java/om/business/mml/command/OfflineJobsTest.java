/*
 * Tests offline mode, with the example host started with the offline start word. In this mode
 * commands are written to a file chosen by the user instead of being sent, and the maintain pane
 * has a single tab.
 */
package om.business.mml.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import host.UiTestSupport;

/**
 * Offline mode, from the example host started offline.
 */
public class OfflineJobsTest extends PanelsTestBase {
    /**
     * The offline start word makes execution write to a file.
     */
    protected String[] options() {
        return new String[] {"offline"};
    }

    @Test
    public void commandsAreSavedToTheOfflineFileInsteadOfSent() throws Exception {
        assertEquals(1, (int) UiTestSupport.onEdt(() -> maintain.getTabCount()));
        File file = new File(Files.createTempDirectory("offline").toFile(), "offline.txt");
        type(input.mmlTextArea, "ADD DEV:ID=1,NAME=\"a\";");
        // Queued so that this thread stays free to answer the file chooser and the
        // overwrite-or-append question that the run opens.
        javax.swing.SwingUtilities.invokeLater(() -> input.runExcute());
        UiTestSupport.chooseFile(file);
        assertEquals("The file already exists. Do you want to overwrite or append it?",
                UiTestSupport.answerDialog(() -> { }, "Append"));
        assertTrue(UiTestSupport.waitFor(() -> file.isFile()
                && new String(Files.readAllBytes(file.toPath())).contains("ADD DEV:ID=1,NAME=\"a\";")));
        type(input.mmlTextArea, "LST DEV:;");
        // The second run opens no chooser and appends LST DEV to the same file.
        UiTestSupport.onEdt(() -> {
            input.runExcute();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> new String(Files.readAllBytes(file.toPath())).contains("LST DEV:;")));
    }
}
