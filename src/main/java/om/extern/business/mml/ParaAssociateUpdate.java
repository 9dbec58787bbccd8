package om.extern.business.mml;

/**
 * Instances are passed to MMLParaAssociateHandler.registerParaAssociateUpdate. getIndexes names
 * the parameters whose values updateData receives.
 */
public interface ParaAssociateUpdate
{
    /**
     * Get a flag if you need to update the MML Command
     *
     * @return need to be updated true
     */
    public boolean isNeedUpdate();
    
    /**
     * Settings need to update data flag
     *
     * @param blNeedUpdate true: update the data, otherwise not updated
     */
    public void setNeedUpdate(boolean blNeedUpdate);
    
    /**
     * Get all the parameters need to update the data index collection
     *
     * @return indexes of the parameters to update
     */
    public String[] getIndexes();
    
    /**
     * Update the data association parameters (resume after the data returned by the handler from NE new value)
     *
     *
     * @param values Value array of parameters associating
     */
    public void updateData(String[] values);
    
}
