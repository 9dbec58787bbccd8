package om.business.batch.ui;

import javax.swing.JTextField;

/**
 * Lets a holder toggle the find button and reach its field.
 */
public interface ISetState
{
    /**
     * set find button state
     * @param flag
     */
    public void setState(boolean flag);

    /**
     * get find text filed component
     */
    public JTextField getFindTextFiled();
}
