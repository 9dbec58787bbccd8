package om.business.batch.process;

/**
 *
 * <p>Title: PostReportInfo </p>
 *
 * <p>Description: 报告信息接口 </p>
 */

public class PostReportInfo {
    /**
     * The return code and line number stay -1 until a setter is called. Callers can treat -1 as
     * "not set".
     */
    private int retCode = -1; // 命令执行结果
    private int lineNumber = -1; // 命令处于的批量编辑版的行号
    /**
     * The command and report strings stay null until set, so their getters may return null.
     */
    private String strCommand = null; // 命令文本
    private String strReport = null; // 批量编辑版中对应的命令输出
    /**
     * This flag is only stored and returned here. Its meaning is fixed by the code that sets it.
     */
    private boolean hasMore = false; //是否为report的最后一条记录

    /**
     * 判断report是否为最后一条记录
     * @return boolean
     */
    public boolean isHasMore() {
        return hasMore;
    }
    /**
     * @param hasMore whether this is the last report
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
    /**
     * All fields are filled through setters after construction.
     */
    public PostReportInfo() {
    }

    /**
     * 获得该命令在批量脚本中的行号
     * @return 批量脚本中行号
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * 设置该命令在批量脚本中的行号
     * @param lineNumber 批量脚本中行号
     */
    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    /**
     * 获得设备返回的报告
     * @return 报告
     */
    public String getStrReport() {
        return strReport;
    }

    /**
     * 设置设备返回的命令执行结果报告
     * @param strReport 报告
     */
    public void setStrReport(String strReport) {
        this.strReport = strReport;
    }

    public int getRetCode() {
        return retCode;
    }

    /**
     * 设置命令执行的返回值
     * @param retCode 命令返回值
     */
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * 获得执行的命令
     * @return 命令文本
     */
    public String getStrCommand() {
        return strCommand;
    }

    /**
     * 设置执行的命令
     * @param strCommand 命令
     */
    public void setStrCommand(String strCommand) {
        this.strCommand = strCommand;
    }
}
