package om.extern.business.mml;

/**
 * Installed through MMLFacade.setCMDNotifyListener. The first non-null listener is kept and later
 * ones are ignored. Returning false stops command input from starting.
 */
public abstract class CMDNotifyListener
{
    /**
     * Each time before the MML command parameter settings and parameter related operations
     * User can do some work in this function.
     *
     *
     * @param strCmdName String current command
     * @param blIsReinit boolean false: for the first execution MML command
     * true: Restart, refresh to store the current command
     * @return boolean return false: then the business level will stop Start MML
     * True: business to continue Start MML command input register input components (Command Input>)
     *         MML Directory Listener
     */
    public abstract boolean preCMDParamGen(String strCmdName, boolean blIsReinit);
}
