package om.extern.business.batch;

/**
 * 批量标签页标题改变通知listener
 * 
 */
public interface BatchTittleNotifyListener {

	/**
	 * 标题变化
	 * @param tittle
	 */
	public void tittleChange(String tittle);
	
	
}
