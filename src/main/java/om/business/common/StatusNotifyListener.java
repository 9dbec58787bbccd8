package om.business.common;

/**
 * 具有节点状态变化监听能力的类必须实现此接口。
 */
public interface StatusNotifyListener {

	/**
	 * 节点状态变更通知方法。
	 * @param status 状态值。
	 * @param body 相关信息。
	 */
	public void statusChanged(int status, Object body);
	
}
