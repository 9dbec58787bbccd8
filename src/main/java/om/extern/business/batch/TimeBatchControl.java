package om.extern.business.batch;

/**
 * 定时批量任务控制<br>
 * 提供的功能：定时批量任务控制（暂停，结束，继续）<br>
 * 对于定时批量来说不存在”开始“
 * 
 */
public interface TimeBatchControl {
    /**
     * 返回标识，Options Dialog的菜单，选择”询问我“
     */
    public static final int CLOSE_WITH_YES_NO_CANCLE = 1;

    /**
     * 返回标识，Options Dialog的菜单，选择”关闭“
     */
    public static final int CLOSE_WITH_YES_NO = 2;

    /**
     * 返回标识，Options Dialog的菜单，选择”不询问我“
     */
    public static final int CLOSE_FORCE = 3;

    /**
     * 暂停正在执行的TB批量任务
     * 
     * @param taskID
     */
    public void pauseTimeBatch(long taskID);

    /**
     * 停止TB批量任务
     * 
     * @param taskID
     */
    public void stopTimeBatch(long taskID);

    /**
     * 继续执行已经暂停的TB批量任务
     * 
     * @param taskID
     */
    public void continueTimeBatch(long taskID);

    /**
     * 停止所有的TB批量任务
     * 
     */
    public void closeAllTimeBatch();

    /**
     * 是否有定时批量任务正在运行中
     * 
     * @return boolean
     */
    public boolean isAnyTimeBatchRunning();

    /**
     * 在批量关闭之前调用的检查(true 可以关闭, false不可关闭)
     * 
     * @return 如果所有批量任务已经结束，则返回true，否则返回false
     */
    public boolean preClose();

    /**
     * 批量关闭
     * 
     * @param iOption 关闭可选项
     * <li>--CLOSE_WITH_YES_NO_CANCLE 询问我
     * <li>--CLOSE_WITH_YES_NO 关闭
     * <li>--CLOSE_FORCE 不询问我
     * @return boolean 成功关闭返回true， false关闭失败
     */
    public boolean close(int iOption);

}
