package om.extern.business.mml;

import java.util.Vector;

/**
 * Installed once through MMLFacade.setMMLCMDHandle. getRunMode must return CMD_RUN_MODE_SERIAL (0)
 * or CMD_RUN_MODE_PARALLEL (1). A false return from preSendCMDs means the commands cannot be sent.
 */
public abstract class MMLCMDHandler
{
    /**
     * The order of the implementation of the serial (using a single channel for sending)
     */
    public final static int CMD_RUN_MODE_SERIAL = 0;
    
    /**
     * The order of implementation in parallel (multi-channel to send simultaneously)
     */
    public final static int CMD_RUN_MODE_PARALLEL = 1;
    
    /**
     * Before transmitting the command string is called. Strings are MML string, command parameter string [AbstractRun]
     *
     * @param Vector cmdList all of the command to be executed MMLCmd
     * @param Vector cmdParaList parameter form string array
     * @return true: configuration information sent, false: cannot be transmitted
     */
    public abstract boolean preSendCMDs(Vector cmdList, Vector cmdParaList);
    
    /**
     * Send command
     *
     * @param Vector cmdList all of the command to be executed MMLCmd
     *
     */
    public abstract void executeCMDS(Vector cmdList);
    
    /**
     * Acquisition command transmission mode (single serial transmission parallel transmission)
     *
     * @return runMode CMD_RUN_MODE_SERIAL or CMD_RUN_MODE_PARALLEL
     */
    public abstract int getRunMode();
}
