/*
 * Extends the spinner so its numeric range shows as a tooltip on the spinner and on both arrow
 * buttons. Clicking either button, or pressing the up or down arrow in the text editor, focuses
 * the editor and selects all its text. The button factory methods store the buttons they build in
 * fields that setToolTipText reads later. Each button keeps its original action listeners, added
 * back after the new focus-and-select listener.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.templates.spinbox.NumericSpinnerModel;
import com.huawei.iview.templates.spinbox.Spinner;
import com.huawei.iview.templates.spinbox.SpinnerModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class iLMTSpinner extends Spinner {
    /**
     * Set by createIncreaseButton and null until then; setToolTipText checks for this before using
     * it.
     */
    private JButton IncreaseButton;
    private JButton DecreaseButton;
    private String strTooltip = "";

    public iLMTSpinner(int initValue, int iMinValue, int iMaxValue, int iStep) {
        this(new NumericSpinnerModel(initValue, iMinValue, iMaxValue, iStep));
        // Builds the range text once delegation returns, so min 0 and max 100 give "{0~100}"; the
        // text also goes to the buttons if they already exist.
        strTooltip = new StringBuffer().append("{").append(iMinValue).append("~").append(iMaxValue).append("}").
                toString();
        setToolTipText(strTooltip);
    }

    public iLMTSpinner(SpinnerModel model) {
        super(model);
    }

    public void setToolTipText(String strTooltip) {
        // Both buttons must exist before they are touched; until then the tooltip is set only on
        // the spinner itself.
        if ((null != IncreaseButton) && (null != DecreaseButton)) {
            IncreaseButton.setToolTipText(strTooltip);
            DecreaseButton.setToolTipText(strTooltip);
        }
        super.setToolTipText(strTooltip);
    }

    protected Component createIncreaseButton() {
        // Assumes the superclass returns a JButton, since the cast fails otherwise.
        IncreaseButton = (JButton) super.createIncreaseButton();
        // Copies the current listeners, removes them, adds the focus-and-select listener and then
        // adds the copies back, so the new listener comes first in registration order.
        ActionListener[] oldListeners = IncreaseButton.getActionListeners();
        int size = oldListeners.length;

        for (int i = 0; i < size; i++) {
            IncreaseButton.removeActionListener(oldListeners[i]);
        }
        // Assumes the editor is a JTextField and already exists when the button is built.
        final JTextField editor = (JTextField) super.getEditor();
        IncreaseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editor.requestFocus();
                editor.selectAll();
            }
        });

        // The restore loop adds back the same listeners in their old order.
        int count = oldListeners.length;
        size = count;

        for (int i = 0; i < size; i++) {
            IncreaseButton.addActionListener(oldListeners[i]);
        }
        return IncreaseButton;
    }

    protected java.awt.Component createDecreaseButton() {
        // Reorders listeners in the same way as createIncreaseButton, here for the decrease
        // button.
        DecreaseButton = (JButton) super.createDecreaseButton();
        ActionListener[] oldListeners = DecreaseButton.getActionListeners();
        int size = oldListeners.length;
        
        for (int i = 0; i < size; i++) {
            DecreaseButton.removeActionListener(oldListeners[i]);
        }
        final JTextField editor = (JTextField) super.getEditor();
        DecreaseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editor.requestFocus();
                editor.selectAll();
            }
        });
        
        //Replace listeners
        //count is only used for this purpose
        int count = oldListeners.length;
        size = count;
        
        for (int i = 0; i < size; i++) {
            DecreaseButton.addActionListener(oldListeners[i]);
        }
        return DecreaseButton;
    }

    protected JComponent createEditor(SpinnerModel model) {
        JTextField editor = (JTextField) super.createEditor(model);
        // Key codes 38 and 40 are VK_UP and VK_DOWN in java.awt.event.KeyEvent; condition 0 is
        // JComponent.WHEN_FOCUSED, so these bindings apply only while the editor has focus.
        KeyAction upAction = new KeyAction(38, editor);
        editor.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), "upAction");
        editor.getActionMap().put("upAction", upAction);
        
        KeyAction downAction = new KeyAction(40, editor);
        editor.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), "downAction");
        editor.getActionMap().put("downAction", downAction);
        return editor;
    }

    /**
     * Each instance is bound to one editor and one key code; with any other code, actionPerformed
     * does nothing.
     */
    private static class KeyAction extends AbstractAction {
        private static final int UP_KEY = 38;
        private static final int DOWN_KEY = 40;
        
        private int key;
        private JTextField editor;

        public KeyAction(int key, JTextField editor) {
            this.key = key;
            this.editor = editor;
        }

        public void actionPerformed(ActionEvent e) {
            // Only selects the editor's text and leaves the model's value as it is.
            if ((UP_KEY == key) || (DOWN_KEY == key)) {
                editor.selectAll();
            }
        }
    }
}
