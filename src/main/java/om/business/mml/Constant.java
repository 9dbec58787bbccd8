/*
 * Shared constants for the MML package: the resource bundle, a common lock object and the default
 * history limit of 50.
 */
package om.business.mml;

import java.util.ResourceBundle;

public interface Constant {
	//国际化资源
	public static final ResourceBundle res = ResourceBundle
			.getBundle("om.business.mml.Res");

	//公共同步锁对象
	public static final java.lang.Object lock = new java.lang.Object();

    /** 缺省的执行结果记录的数目 */ 
	public final static int DEFAULT_MAX_HISTORY = 50;

}
