package om.extern.business.batch;

/**
 * 定时批量设置handler
 * 
 */
public abstract class TimeBatchSettingHandler extends IMBatchSettingHandler {

	/**
	 * 返回命令的延迟发送时间
	 * @return
	 */
	public abstract long getExeDelayTime();
	
}
