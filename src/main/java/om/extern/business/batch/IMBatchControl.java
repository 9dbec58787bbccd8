package om.extern.business.batch;

/**
 * IM批量任务控制<br>
 * 提供的功能：1.IM批量任务控制（开始，暂停，结束，继续）<br>
 * 2.IM批量内容自动保存相关内容
 * 
 */
public interface IMBatchControl {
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
     * 开始执行IM批量任务
     * 
     */
    public void startIMBatch();

    /**
     * 暂停正在执行的IM批量任务
     */
    public void pauseIMBatch();

    /**
     * 停止IM批量任务
     * 
     */
    public void stopIMBatch();

    /**
     * 继续执行已经暂停的Im批量任务
     * 
     */
    public void continueIMBatch();

    /**
     * 保存当前命令内容
     *
     */
    public void saveContent();

    /**
     * 设置批量关闭时是否需要自动保存界面内容
     * 
     * @param blSave 批量关闭时自动保存内容
     */
    public void needSaveContent(boolean blSave);

    /**
     * 判断命令界面内容是否已经保存
     * 
     * @return 已经保存，则返回true
     */
    public boolean isContentSaved();

    /**
     * 判断IM批量是否正在执行当中
     * 
     * @return boolean
     */
    public boolean isIMBatchRunning();

    /**
     * 在批量关闭之前调用的检查
     * 
     * @return 如果命令内容已经保存，同时批量任务已经结束，则返回true，否则返回false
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
