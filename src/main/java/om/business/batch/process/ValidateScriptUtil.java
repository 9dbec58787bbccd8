/*
 * Checks a batch script one command at a time and returns the first error as a display message, or
 * null when there is none. Comment-free commands come from ValidateCommentUtil. syntaxAnalyze
 * gives each command its macro path and decides whether it needs analysis. One SyntaxAnalyzer per
 * macro path is built from the macro configuration and cached for the rest of the call. The
 * optional commands array receives the command count and line numbers, and the comment reader is
 * closed in every outcome.
 */
package om.business.batch.process;

import com.huawei.iview.util.DebugTracer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import om.business.macro.MacroFactory;
import om.business.macro.MacroResult;
import om.business.macro.parse.Cmmlset;
import om.component.syntaxanalyze.AnalyzeResult;
import om.component.syntaxanalyze.SyntaxAnalyzer;
import om.extern.business.batch.CommandLineInfo;
import om.extern.business.batch.ISyntaxAnalyze;
import om.extern.business.batch.MacroHandler;

/**
 * 对脚本进行语法分析。
 */
public class ValidateScriptUtil
{
	/**
	 * 国际化资源
	 */
	private static final ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");

	/**
	 * 语法分析
	 * @param reader 语法分析需要的文本输入器。
	 * @param syntaxAnalyze 需要进行语法分析的命令信息。
	 * @param macroHandler 获取宏的路径和配置信息。
	 * @param runTimeEnv 当前语法分析所需要的运行环境。
	 * @param commands 用于返回命令总数及行号信息的数组
	 * @return String 返回错误信息。
	 */
	public static String validateCommand(BatchScriptReader reader, ISyntaxAnalyze syntaxAnalyze, MacroHandler macroHandler, int runTimeEnv, int[] commands)
	{
		// 检查参数
		if (syntaxAnalyze == null || reader == null || macroHandler == null)
		{
			DebugTracer.trace(4, "ValidateScriptUtil", "validateCommand(BatchScriptReader,ISyntaxAnalyze,MacroHandler,int[])",
					new StringBuffer().append("Illegal parameters,syntaxAnalyze is ").append(syntaxAnalyze).append(",reader is ")
							.append(reader).append(",macroHandler is ").append(macroHandler).toString());
			return null;
		}

		// 注释工具类
		ValidateCommentUtil commentUtil = new ValidateCommentUtil(reader);
		// 当前分析命令的个数。
		int cmdCount = 0;
		// 命令字符串
		String cmdString = null;
		//cat号
		String macroFilePath = null;
		// 命令信息
		CommandLineInfo lineInfo = null;
		// 宏配置信息
		Map configMap = null;
		// 宏分析结果
		MacroResult macroResult = null;
		// mml语句集
		Cmmlset mmlset = null;
		// 语法分析器
		SyntaxAnalyzer syntaxAnalyzer = null;
		//保存宏分析器
		Map analyzerMap = new HashMap();
		// 语法分析结果
		AnalyzeResult analyzeResult = null;
		// 最后一条命令的行号。
		int lastCmdLineNumber = 0;
		try
		{
			// The shared analyzer is reset before any line of this script is passed to it.
			syntaxAnalyze.reset();
			// 依次读取脚本中的每条命令
			while (null != (cmdString = commentUtil.getNextCommand()))
			{
				cmdCount++;
				lastCmdLineNumber = reader.getCurrentLineNumber() - 1;
				// 去掉前后的空格
				cmdString = cmdString.trim();
				// 创建命令信息
				lineInfo = new CommandLineInfo(cmdString, commentUtil.getCurrentLineNumber() - 1);
				// 通过自身分析获得 cat号
				macroFilePath = syntaxAnalyze.getMacroFilePath(lineInfo);

				//如果cat号为空则控制台打印出相关信息并跳过本次循环
				if (macroFilePath == null || macroFilePath.length() == 0)
				{
					DebugTracer.trace(4, "ValidateScriptUtil", "validateCommand(BatchScriptReader,ISyntaxAnalyze,MacroHandler,int[])",
							new StringBuffer().append("macroFilePath is null,cmdString is ").append(cmdString).append(",line number is ").append(lineInfo.getLineNumber()).toString());
					// A command with no macro path still counts in cmdCount but is neither
					// analyzed nor stored.
					continue;
				}
				//如果容器中存在该cat号对应的宏分析器，则取出来使用
				else if (analyzerMap.containsKey(macroFilePath))
				{
					syntaxAnalyzer = (SyntaxAnalyzer) analyzerMap.get(macroFilePath);
				}
				else
				{
					// If the macro result or its statement set is null, the command is skipped and
					// nothing is cached, so the next command with the same path tries again.
					configMap = macroHandler.getMacroRelateCfg(macroFilePath);

					macroResult = MacroFactory.generateMacroResult(configMap);

					if (macroResult == null)
					{
						DebugTracer.trace(4, "ValidateScriptUtil", "validateCommand(BatchScriptReader,ISyntaxAnalyze,MacroHandler,int[])",
								"macroResult is null.");
						continue;
					}

					mmlset = macroResult.getCmmlSet();
					if (mmlset == null)
					{
						DebugTracer.trace(4, "ValidateScriptUtil", "validateCommand(BatchScriptReader,ISyntaxAnalyze,MacroHandler,int[])",
								"mmlset is null.");
						continue;
					}
					//根据宏分析结果重新生成宏分析器
					syntaxAnalyzer = new SyntaxAnalyzer(mmlset, 0x32, runTimeEnv);
					analyzerMap.put(macroFilePath, syntaxAnalyzer);

				}
				// 命令需要进行语法分析
				boolean isNeedAnalyze = syntaxAnalyze.isNeedAnalyze(lineInfo);
				if (isNeedAnalyze)
				{
					// 进行语法分析
					analyzeResult = syntaxAnalyzer.baseAnalyze(cmdString);
				}
				else if (lineInfo.getSyntaxAnalyzeResult() != 0)
				{
					// A preset result of 1 is wrapped so that getErrorReason returns the line's
					// own error info, and checking stops here. Other nonzero results let the loop
					// continue with no error.
					if (lineInfo.getSyntaxAnalyzeResult() == 1)
					{
						final String errorReason = lineInfo.getErrorInfo();
						analyzeResult = new AnalyzeResult(lineInfo.getSyntaxAnalyzeResult())
						{
							public String getErrorReason()
							{
								return errorReason;
							}
						};
						break;
					}
				}
				else
				{
					// A result of 0 with no analysis needed hands the line back to syntaxAnalyze.
					syntaxAnalyze.storeLine(lineInfo);
				}
				if (analyzeResult != null)
				{
					break;
				}
			}
			// At least three slots are needed. On an error only index 1 is set, to the failing
			// command's line; otherwise index 0 gets the count and index 2 the last command's
			// line.
			if (commands != null && commands.length > 2)
			{
				if (analyzeResult != null)
				{
					commands[1] = lastCmdLineNumber;
					return getDisplayErrorReason(analyzeResult.getErrorReason(), lastCmdLineNumber + 1);
				}
				commands[0] = cmdCount;
				commands[2] = lastCmdLineNumber;
				return null;
			}
			if (analyzeResult != null)
			{
				return getDisplayErrorReason(analyzeResult.getErrorReason(), lastCmdLineNumber + 1);
			}
			return null;
		}
		catch (IOException e)
		{
			DebugTracer.trace(e);
			return null;
		}
		finally
		{
			// Closing also closes the reader and clears any open quote or comment state.
			commentUtil.close();
		}
	}

	/**
	 * 将分析过程中出现的错误信息按照前台表现形式进行封装处理
	 *
	 *
	 * @param errorReason 错误原因
	 * @param lineNumber 出错的行号
	 * @return 错误处理后的错误信息
	 */
	private static String getDisplayErrorReason(String errorReason, int lineNumber)
	{
		StringBuffer buffer = new StringBuffer(errorReason);
		// The reason's last character is dropped before the localized comma, line label, colon,
		// number and full stop are added. A null reason fails in the StringBuffer constructor, and
		// an empty one fails in deleteCharAt.
		buffer.deleteCharAt(errorReason.length() - 1);
		String temp = res.getString("ResultTipComma");
		buffer.append(temp);
		temp = res.getString("ResultTipLine");
		buffer.append(temp);
		temp = res.getString("ResultTipColon");
		buffer.append(temp);

		buffer.append(lineNumber);

		temp = res.getString("fullStop");
		buffer.append(temp);
		return buffer.toString();
	}
}
