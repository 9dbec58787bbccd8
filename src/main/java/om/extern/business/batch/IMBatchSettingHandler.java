/*
 * Supplies default IM batch settings for subclasses to override: saving failed commands and
 * exporting failed results are on, exporting successful results is off, and the command interval
 * is 0. All three default directories come from the JVM working directory.
 */
package om.extern.business.batch;

/**
 * IM批量设置实现handler，提供默认值
 * 
 */
public abstract class IMBatchSettingHandler {

	/**
     * 是否默认自动保存失败命令
     * @return
     */
	public boolean isDefaultSaveFailedCMDs(){
		return true;
	}
	
	/**
	 * 是否导出成功命令结果
	 * @return
	 */
	public boolean isDefaultSuccessCMDResults(){
		return false;
	}
	
	/**
	 * 是否导出失败命令结果
	 * @return
	 */
	public boolean isDefaultFailedCMDResults(){
		return true;
	}

	/**
	 * 命令执行间隔时间
	 * @return
	 */
	public int getDefaultCMDInteverl(){
		return 0;
	}	
	
	/**
	 * 脚本文件默认目录
	 * @return
	 */
	public String getDefaultScriptFileDir(){
		return getDefaultFileDir();
	}
	
    /**
     * 运行结果默认目录
     * @return
     */
	public String getDefaultCMDResultFileDir(){
		return getDefaultFileDir();
	}

    /**
     * 失败命令默认目录
     * @return
     */
	public String getDefaultFailedCMDFileDir(){
		return getDefaultFileDir();
	}
	
	/**
	 * 默认文件目录为当前工作目录
	 * @return
	 */
	private String getDefaultFileDir() {
		// This is private, so subclasses change a directory by overriding the public getters;
		// user.dir is the working directory when the JVM starts.
		return System.getProperty("user.dir");
	}
}
