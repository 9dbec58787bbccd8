/*
 * Callback that ProgressDialog calls with USER_EXIT_CMD and null on cancel.
 */
package om.business.batch.ui;

public interface IUserExitListener
{
    /**
     *   IUserExitListener
     */
    public void doExit(String exitType, Object value);
}
