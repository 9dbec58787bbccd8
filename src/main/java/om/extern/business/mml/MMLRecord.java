package om.extern.business.mml;

/**
 * Holder for one command's result. The no-arg constructor leaves the strings null, both codes 0
 * and both flags false.
 */
public class MMLRecord {
    //Record command index
    private String strCMDIndex;

    //Record the command string
    private String strCMD;

    //Common return code
    private int iReturnCode;

    //MML return code
    private int iResultCode;

    //The strings contained in the report
    private String strReport;

    //Return message if there is more
    private boolean blHasMore;

    //Record used to identify whether this has been reported to the operation recording
    private boolean blToOperationRecord;

    /**
     * Not set by the full constructor. It stays null until setResultDesc is called.
     */
    private String strResultDesc;

    public MMLRecord() {
        super();
    }

    /**
     * Sets every field except strResultDesc.
     */
    public MMLRecord(String strCMDIndex, String strCMD, int iReturnCode, int iResultCode, String strReport, boolean blHasMore, boolean blToOperationRecord){
        this.strCMDIndex = strCMDIndex;
        this.strCMD = strCMD;
        this.iReturnCode = iReturnCode;
        this.iResultCode = iResultCode;
        this.strReport = strReport;
        this.blHasMore = blHasMore;
        this.blToOperationRecord = blToOperationRecord;
    }

    //Whether more returned information follows
    public boolean isHasMore() {
        return blHasMore;
    }

    public void setHasMore(boolean blHasMore) {
        this.blHasMore = blHasMore;
    }

    /**
     * The MML result code. It is kept separately from the common return code in getReturnCode.
     */
    public int getResultCode() {
        return iResultCode;
    }

    public void setResultCode(int resultCode) {
        iResultCode = resultCode;
    }


    //Return information code of which the message is from MML
    public int getReturnCode() {
        return iReturnCode;
    }

    public void setReturnCode(int returnCode) {
        iReturnCode = returnCode;
    }

    //Return information-related command
    public String getCMD() {
        return strCMD;
    }

    public void setCMD(String strCMD) {
        this.strCMD = strCMD;
    }

    //The index which is used for record the status
    public String getCMDIndex() {
        return strCMDIndex;
    }

    public void setCMDIndex(String strCMDIndex) {
        this.strCMDIndex = strCMDIndex;
    }


    //Return information contents
    public String getReport() {
        return strReport;
    }

    public void setReport(String strReport) {
        this.strReport = strReport;
    }
    public String getResultDesc()
    {
        return strResultDesc;
    }
    public void setResultDesc(String strResultDesc)
    {
        this.strResultDesc = strResultDesc;
    }
    //Used to indicate whether the content of this has been reported for the operational records
    public boolean isReportToOperationRecord() {
        return blToOperationRecord;
    }

    public void setReportToOperationRecord(boolean blToOperationRecord) {
        this.blToOperationRecord = blToOperationRecord;
    }
}
