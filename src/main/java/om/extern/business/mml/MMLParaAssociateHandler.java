package om.extern.business.mml;

/**
 * MML Parameter Association processing class
 */
public interface MMLParaAssociateHandler
{
    
    /**
     * The provision of data from EMS for the expression
     *
     *
     * @param strParaNames Parameter value array strings (parameter name must be English)
     * @return null: Failed to get
     */
    public String[] getParaValues(String[] strParaNames);
    
    /**
     * Add NE parameter correlation update listener
     *
     * @param refParaUpdateListener Want to register the listener into the public area
     */
    public void registerParaAssociateUpdate(
        ParaAssociateUpdate refParaUpdateListener);
    
    /**
     * Removed the parameter association update listener
     */
    public void unRegisteParaAssociateUpdate();
    
    /**
     * Empty association processor itself and objects containing the reference
     */
    public void clear();
    
    /**
     * The data preparation phase to determine if this parameter is associated with the processor has been ready (if this processor depends on help
     * Other deliverables, to make this judgment, if other business is a deliverable has no impact on the processing of that processor, you can return
     * True)
     *
     *
     * @return true:  the data is ready, not ready false:
     */
    public boolean isDataReady();
    
}
