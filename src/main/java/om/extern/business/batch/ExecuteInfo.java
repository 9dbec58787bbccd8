package om.extern.business.batch;

/**
 * 执行批量命令参数
 * 
 */
public final class ExecuteInfo {
    // 发送命令时的批量任务ID 默认为-1
    private long lTaskID = -1;

    // 为true发送tbatch命令 否则为IM批量命令
    private boolean blTBatchTask = false;

    // 是否显示错误信息
    private boolean blShowError = false;

    /**
     * 创建执行批量命令批量参数
     * 
     * @param lBatchTaskID 批量任务ID
     */
    public ExecuteInfo(long lBatchTaskID, boolean blShowError, boolean blTBatchTask) {
        // The only constructor always assigns the task ID, so the -1 field default never survives.
        // Callers supply their own value.
        this.lTaskID = lBatchTaskID;
        this.blShowError = blShowError;
        this.blTBatchTask = blTBatchTask;
    }

    /**
     * 返回执行批量正在执行的任务
     * 
     * @return long
     */

    public long getBatchTaskID() {
        return this.lTaskID;
    }

    /**
     * 判断是不是执行定时批量
     * 
     * @return boolean 执行定时批量，返回true，否则返回false
     */
    public boolean isTBatchTask() {
        return this.blTBatchTask;
    }

    /**
     * 
     * @return boolean 当前是否需要显示错误弹出框
     */
    public boolean isShowError() {
        return this.blShowError;
    }
}
