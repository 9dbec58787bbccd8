/*
 * Keeps a target's enabled state in step with a text field. Each of the three document callbacks
 * re-reads the whole text of the ISetState's find field and passes true only when it is non-empty.
 */
package om.business.batch.process;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import om.business.batch.ui.ISetState;

/**
 * 查找框内容变化时，有内容才使能查找按钮
 */
public class DocumentListenerImp implements DocumentListener {
    private final ISetState setState;

    public DocumentListenerImp(ISetState setState) {
        this.setState = setState;
    }

    public void insertUpdate(DocumentEvent e) {
        processValueChange();
    }

    public void removeUpdate(DocumentEvent e) {
        processValueChange();
    }

    public void changedUpdate(DocumentEvent e) {
        processValueChange();
    }

    /**
     * The event is ignored and the field is read again, so the result is the same whichever
     * callback fired.
     */
    private void processValueChange() {
        setState.setState(setState.getFindTextFiled().getText().length() > 0);
    }
}
