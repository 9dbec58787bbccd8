package om.business.mml.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

import org.junit.Test;

import host.UiTestSupport;
import om.extern.common.utilcomponent.InputPasswordDlg;

/**
 * The hidden configuration button, from the example host started with it hidden.
 */
public class HiddenConfigurationJobsTest extends PanelsTestBase {
    protected String[] options() {
        return new String[] {"hidecommparam"};
    }

    private InputPasswordDlg pressCtrlShiftF12() throws Exception {
        java.awt.Robot robot = new java.awt.Robot();
        robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(KeyEvent.VK_SHIFT);
        robot.keyPress(KeyEvent.VK_F12);
        robot.keyRelease(KeyEvent.VK_F12);
        robot.keyRelease(KeyEvent.VK_SHIFT);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        return UiTestSupport.waitForWindow(InputPasswordDlg.class);
    }

    private void answer(InputPasswordDlg dialog, String password) throws Exception {
        UiTestSupport.onEdt(() -> {
            UiTestSupport.find(dialog, JPasswordField.class).setText(password);
            return null;
        });
    }

    @Test
    public void ctrlShiftF12AsksThePasswordAndRefusesAWrongOne() throws Exception {
        open("ADD DEV:;");
        assertFalse(UiTestSupport.onEdt(() -> input.confButton.isVisible()));
        UiTestSupport.onEdt(() -> input.mmlTextArea.requestFocusInWindow());
        assertTrue(UiTestSupport.waitFor(() -> input.mmlTextArea.isFocusOwner()));

        InputPasswordDlg dialog = pressCtrlShiftF12();
        answer(dialog, "wrong");
        assertNotNull(UiTestSupport.answerDialog(() -> UiTestSupport.findButton(dialog, "   OK   ").doClick(), null));
        assertFalse(UiTestSupport.onEdt(() -> input.confButton.isVisible()));

        InputPasswordDlg again = pressCtrlShiftF12();
        answer(again, "example");
        UiTestSupport.onEdt(() -> {
            UiTestSupport.findButton(again, "   OK   ").doClick();
            return null;
        });
        assertTrue(UiTestSupport.waitFor(() -> input.confButton.isVisible()));
    }
}
