package om.extern.business.batch;

/**
 * 批量任务状态改变通知listener
 * 
 */
public interface BatchTaskStateNotifyListener {

    // 任务开始
    public static final int STATE_START = 1;

    // 任务暂停
    public static final int STATE_PAUSE = 2;

    // 任务结束
    public static final int STATE_FINISH = 3;

    // 任务继续
    public static final int STATE_CONTINUE = 4;

    // 任务关闭
    public static final int STATE_CLOSE = 5;

    /**
     * 任务状态改变
     * 
     * @param toState int 状态值
     * @param executeInfo ExecuteInfo 执行信息
     */
    public void stateChange(int toState, ExecuteInfo executeInfo);

}
