package om.extern.business.batch;

/**
 * 语法分析功能适配模块
 * 
 */
public interface SyntaxAnalyzeHandler {

	/**
	 * 返回对应的语法分析实现对象
	 * @return
	 */
	public ISyntaxAnalyze createSyntaxAnalyzer();

}
