/*
 * Callback telling a listener whether a busy state is on or off.
 */
package om.business.batch.ui;

import java.util.EventListener;

public interface IBusyListener extends EventListener
{
    /**
     *  set isBusy state
     */
    public void isBusy(boolean flag);
}
