package om.business.batch.process;

import com.huawei.iview.util.DebugTracer;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import om.business.batch.BatchFacadeDataMgr;
import om.extern.business.batch.ISyntaxAnalyze;
import om.extern.business.batch.MacroHandler;

/**
 * TimeBatchScriptMgr
 *
 * 定时批量脚本的校验与逐条命令读取
 */
public class TimeBatchScriptMgr {

	private ValidateCommentUtil commentUtil = null;

	private TimeBatchReader reader;

	private String fileName;

	private long facadeID = 0;
	/**
	 * 构造函数
	 */

	public TimeBatchScriptMgr(long facaceID) {
		this.facadeID = facaceID;
	}

	/**
	 * 创建线程内部脚本读取器
	 *
	 * @throws FileNotFoundException
	 *             批量脚本文件指定的路径错误          文件不存在
	 */
	private void createReader() throws FileNotFoundException {
		// FileReader decodes the script with the platform default charset.
		reader = new TimeBatchReader(new LineNumberReader(new FileReader(
				fileName)));

		// Each call replaces both the reader and the helper that wraps it, so they always share
		// one stream.
		commentUtil = new ValidateCommentUtil(reader);

	}

	/**
	 * Validate the given file. Afterwards the file is reopened for further
	 * processing. Returns null if everything is fine, otherwise an error
	 * string
	 *
	 * @param fileName
	 *            批量脚本文件的路径
	 * @return 如果文件有效，则返回null，反之，返回错误信息
	 * @exception Exception
	 *                所有的异常（调用了其它方法）
	 */
	public String validateCommand(String fileName) throws Exception {
		String ret = null;

		try {

			this.fileName = fileName;

			if (null != reader) {
				reader.close();
			}
			createReader();

			// The validator fills this array, and only index 0, the command total, is used here.
			int[] commands = new int[3];
			MacroHandler macroHandler = BatchFacadeDataMgr
					.getMacroHandler(this.facadeID);
			int runTime = 0;
			// Run environment "EMS" maps to 2; any other value maps to 1.
			if ("EMS".equals(BatchFacadeDataMgr
					.getRunEnv(this.facadeID))) { // environment variable about
				// runtime environment EMS
				runTime = 2;
			} else {
				runTime = 1;
			}

			ISyntaxAnalyze syntaxAnalyze = BatchFacadeDataMgr.getSyntaxAnalyzeHandler
							(this.facadeID).createSyntaxAnalyzer();
			ret = ValidateScriptUtil.validateCommand(reader, syntaxAnalyze,
					macroHandler, runTime, commands);
			// 没有错误时记录命令总数
			if (null == ret) {
				// The total is updated only when validation passes. On error the previous value
				// remains.
				this.totalCommand = commands[0];

			}
		} catch (Exception ex) {
			DebugTracer.trace(ex);

			throw ex;
		} finally {
			// The finally block reopens the file from the start, so after validation
			// getNextCommandInfo reads from the first line even when validation failed. If
			// reopening throws, that exception replaces the original one.
			if (null != reader) {
				reader.close();
			}
			createReader();
		}
		return ret;
	}

	/**
	 * 获取下一条命令信息.
	 *
	 *
	 * @exception IOException
	 *                IO异常
	 * @return CmdInfo 命令信息结构
	 */
	public CmdInfo getNextCommandInfo() throws IOException {
		// Only non-null results are counted. hasNextCommand compares this count with the validated
		// total.
		CmdInfo info = commentUtil.getNextCommandInfo();
		if (info != null) {
			this.curCommand++;
		}
		return info;
	}

	/**
	 * 清除当前脚本
	 */
	public void reset() {

		// The helper is closed but kept. validateCommand must run again before the next read.
		if (null != commentUtil) {
			commentUtil.close();
		}

		curCommand = 0;
		totalCommand = 0;
	}

	/**
	 * 是否还有下一条要执行的命令
	 *
	 * @return boolean 还有命令要执行时返回true
	 */
	public boolean hasNextCommand() {
		return curCommand < totalCommand;
	}

	/**
	 * 获取批量脚本的整体命令数
	 *
	 * @return int
	 */
	public int getNumberOfCommands() {
		return totalCommand;
	}

	/**
	 * 用于线程内部脚本读取
	 */
	private final class TimeBatchReader implements BatchScriptReader {
		private LineNumberReader reader;

		public TimeBatchReader(LineNumberReader reader) {
			this.reader = reader;
		}

		/**
		 * 关闭脚本
		 */
		public void close() {
			try {
				reader.close();
			} catch (IOException e) {
				DebugTracer.trace(e);
			}
		}

		/**
		 * 读取脚本当前行
		 *
		 * @exception IOException
		 *                IO异常
		 * @return String 当前行的命令
		 */
		public String readLine() throws IOException {
			return reader.readLine();
		}

		public int getCurrentLineNumber() {
			// LineNumberReader counts the lines read so far, so after the first readLine this
			// returns 1.
			return reader.getLineNumber();
		}

	}

	/**
	 * 提供给执行脚本方法在循环执行脚本的过程中使用的信息
	 */

	private int curCommand = 0;
	private int totalCommand = 0;
}
