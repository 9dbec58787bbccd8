package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import com.huawei.iview.framework.util.FrameworkUtilities;

import om.business.mml.command.CommandInputPanel;
import om.business.mml.command.MaintainPanel;
import om.extern.business.mml.MMLFacade;

public class ExampleHostTest {
    @After
    public void close() throws Exception {
        UiTestSupport.closeFrames();
    }

    @Test
    public void commandRunsAgainstTheElementAndItsReplyReachesReportAndRecord() throws Exception {
        final MMLFacade facade = UiTestSupport.onEdt(() -> new ExampleHost().start(UiTestSupport.copyMacroSet()));
        final Frame frame = FrameworkUtilities.getMainFrame();
        final MaintainPanel maintain = UiTestSupport.find(frame, MaintainPanel.class);
        final JTable records = UiTestSupport.find(maintain.getHistoryPane(), JTable.class);
        run(facade, frame, "ADD DEV:ID=1,NAME=\"bts1\";");
        assertTrue(UiTestSupport.waitFor(() -> maintain.getReportPane().getText().contains("RETCODE = 0")
                && "Completed".equals(records.getModel().getValueAt(0, 2))));

        run(facade, frame, "ADD DEV:ID=1,NAME=\"again\";");
        assertTrue(UiTestSupport.waitFor(() -> maintain.getReportPane().getText().contains("RETCODE = 3")));
        assertEquals(2, (int) UiTestSupport.onEdt(() -> records.getRowCount()));
    }

    private static void run(MMLFacade facade, Frame frame, String command) throws Exception {
        UiTestSupport.onEdt(() -> UiTestSupport.find(frame, CommandInputPanel.class).createCommandInputPanel(command,
                true));
        UiTestSupport.onEdt(() -> {
            facade.getComandInputFunction().runExcute();
            return null;
        });
    }
}
