package om.extern.business.batch;

import om.business.batch.process.PostReportInfo;

/**
 * Callback for a running batch. It receives reports and supplies the current line number and the
 * next command.
 */
public interface IBatchReportHandle {

    /**
     * 汇报相关信息
     * 
     * @param reportInfo PostReportInfo
     */
    public void postBatchReport(PostReportInfo reportInfo);

    /**
     * 返回当前命令执行所在的行数
     * 
     * @return int
     */
    public int getCurrentLineNumber();

    /**
     * 返回批量命令任务下一条命令
     * 
     * @return String
     */
    public String getNextCommand();


}
