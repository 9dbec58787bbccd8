package om.extern.business.mml;

/**
 * Each report arrives as its text paired with its numeric return code.
 */
public interface IMMLReportHandler
{
    /**
     * User can override the processing method, do the progress information presented
     *
     *
     * @param prompt report text
     * @param iReturnCode return code
     */
    public void postMMLReport(String prompt, int iReturnCode);
    
}
