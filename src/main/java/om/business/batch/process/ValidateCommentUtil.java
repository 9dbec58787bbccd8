package om.business.batch.process;

import java.io.IOException;

/**
 * Strips comments from script lines one line at a time. The mark state is kept in the instance, so
 * a block comment left open on one line still hides the start of the next line.
 */
public class ValidateCommentUtil
{

	//当前所处的标志状态（引号、多行注释或无）
	private byte type = NO_MARK;

	//读取脚本的阅读器
	private BatchScriptReader reader = null;

	//引号
	private static final byte QUOTATION_MARK = 0x01;

	//多行注释
	private static final byte MULTI_COMMENT_MARK = 0x02;

	//没有特殊意义的空标志
	private static final byte NO_MARK = 0x00;

	/**
	 * Holds the command pieces cut from one line around comments; addContent joins them into the
	 * first entry. Entries are overwritten on each call, not cleared.
	 */
	private String[] contents = new String[2];

	/**
	 * 构造方法
	 * @param reader
	 */
	public ValidateCommentUtil(BatchScriptReader reader)
	{
		this.reader = reader;
	}

	/**
	 * 去除命令字符串中的注释，返回其中的命令内容。
	 *
	 * 引号内的注释符号不作处理；多行注释未结束时，其状态保留到下一行。
	 * @param command 命令字符串
	 * @return 去除注释后的命令，没有命令内容时返回null
	 */
	private String getCommand(String command)
	{
		command = command.trim();
		int len = command.length();
		// 记录当前循环的位置
		int index = 0;

		//上次探测的注释的位置
		int last = 0;

		int mark = -1;
		int cIndex = 0;
		while (index < len)
		{
			switch (type)
			{
				//没有特殊意义的空标志
				case NO_MARK:
					switch (command.charAt(index))
					{
						case '\"':
							type = QUOTATION_MARK;
							index++;
							break;
						case '/':
							if (index + 1 < len)
							{
								// 发现单行注释的开始 跳出循环 取截取命令字符串
								if (command.charAt(index + 1) == '/')
								{
									if (last != index)
									{
										addContent(command.substring(last, index), cIndex);
										cIndex++;
									}
									// A line comment ends the scan. last moves to the end so
									// nothing after it is kept.
									index = len;
									last = index;
								}
								// 发现多行注释的开始 开启循环找出多行注释的结束
								else if (command.charAt(index + 1) == '*')
								{
									if (last != index)
									{
										addContent(command.substring(last, index), cIndex);
										cIndex++;
									}
									index += 2;
									last = index;
									type = MULTI_COMMENT_MARK;
								}
								else
								{
									index++;
								}
							}
							else
							{
								index++;
							}
							break;
						default:
							index++;
					}
					break;

				//引号
				case QUOTATION_MARK:

					mark = command.indexOf("\"", index);
					if (mark == -1)
					{
						// 未找到结束的引号，剩余内容都属于命令
						index = len;
						break;
					}
					// An odd number of backslashes before the quote escapes it, so the quote stays
					// open.
					if (isEvenTran(command, mark))
					{
						type = NO_MARK;
					}
					index = mark + 1;
					break;

				//多行注释
				case MULTI_COMMENT_MARK:
					// 从当前位置开始检索注释边界
					mark = command.indexOf("*/", index);

					// 注释的结束未找到
					if (mark == -1)
					{
						// 剩余内容都属于注释
						index = len;
						// An unclosed block comment swallows the rest of the line and leaves type
						// set, so the next line starts inside the comment.
						last = index;
						break;
					}
					else
					{
						// 注释找完了，上次探测的位置更新为当前注释的结束位置
						type = NO_MARK;
						// 更新当前循环到的位置
						index = mark + 2;
						last = index;
						break;
					}

				default:
					break;
			}
		}
		if (last != index)
		{
			addContent(command.substring(last, index), cIndex);
			cIndex++;
		}
		command = (0 == cIndex) ? null : contents[0];
		// Unlike a block comment, an open quote never carries over to the next line.
		if (type == QUOTATION_MARK)
		{
			type = NO_MARK;
		}
		return command;
	}

	/**
	 * 把一段命令内容接到本行已取出的内容之后，一行中可有任意多段。
	 */
	private void addContent(String part, int cIndex)
	{
		contents[0] = (0 == cIndex) ? part : contents[0].concat(part);
	}

	/**
	 * 获取下一条有效命令。
	 * @return 是否有下一条命令，则返回有效命令，没有下一条命令返回null。
	 * @throws IOException
	 */
	public String getNextCommand() throws IOException
	{
		// 当前处理的行内容
		String lineText = null;
		// 检索下面的行去寻找有效命令
		while (null != (lineText = reader.readLine()))
		{
			// 获得当前行去除注释和空格后的结果
			String re = getCommand(lineText);
			// 当前行为有效命令行
			if (null != re)
			{
				return re;
			}
		}
		// 下面再无有效命令
		return null;
	}

	/**
	 * 获取下一条有效命令信息。
	 * @return
	 * @throws IOException
	 */
	public CmdInfo getNextCommandInfo() throws IOException
	{
		String re = getNextCommand();
		if (null == re)
		{
			return null;
		}
		return new CmdInfo(getCurrentLineNumber(), re);
	}

	/**
	 * 获得当前处理的行号。
	 * @return 当前处理的行号。
	 */
	public int getCurrentLineNumber()
	{
		return reader.getCurrentLineNumber();
	}

	/**
	 * 关闭阅读器。
	 */
	public void close()
	{
		reader.close();
		type = NO_MARK;
	}

	/**
	 * 检查当前双引号之前的连续反斜杠个数是否为偶数
	 * @param expression 表达式
	 * @param post 当前双引号的位置
	 */
	private boolean isEvenTran(String expression, int post)
	{
		int numOfTran = 0;
		String tempStr = expression.substring(0, post);
		char tempChar = 0;
		for (int i = tempStr.length() - 1; i > 0; i--)
		{
			tempChar = tempStr.charAt(i);
			if ('\\' != tempChar)
			{
				break;
			}
			numOfTran++;
		}
		return 0 == numOfTran % 2;
	}
}
