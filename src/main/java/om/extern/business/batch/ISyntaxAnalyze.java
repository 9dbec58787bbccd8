package om.extern.business.batch;

/**
 * 语法分析接口
 *
 */
public interface ISyntaxAnalyze {

	/**
	 * 判断命令是否需要进行语法分析 命令需要语法分析那么就返回true，否则返回false 
	 * @param cmdInfo CommandLineInfo 命令
	 * @return boolean
	 */
	public boolean isNeedAnalyze(CommandLineInfo cmdInfo);
	
	/**
	 * 语法分析返回需要解析的脚本的路径
	 * @param cmdInfo 命令
	 * @return
	 */
	public String getMacroFilePath(CommandLineInfo cmdInfo);
	
	/**
	 * 录入命令
	 * @param cmdinfo
	 */
	public void storeLine(CommandLineInfo cmdinfo);
	
    /**
     * 重置
     */
    public void reset();
}
