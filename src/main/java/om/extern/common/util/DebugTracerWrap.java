package om.extern.common.util;

import com.huawei.iview.util.DebugTracer;

/**
 * 对DebugTracer进行封装。
 */
public class DebugTracerWrap
{
	/**
	 * @param debugLevel 日志级别
	 * @param e 异常
	 */
	public static void trace(int debugLevel ,Throwable e)
	{
		// Class and method are taken from the top stack frame of e, where it was created. A null e
		// logs empty names and an empty message.
		DebugTracer.trace(debugLevel,getClassName(e),
				new StringBuffer().append(getMethodName(e)).append("()").toString(),
				        null == e? "" :  new StringBuffer().append(e.toString()).append('(')
                        .append(getFileName(e)).append(':').append(getLineNumber(e))
                        .append(')').toString());
	}
	
	/**
	 * @param debugLevel 日志级别
	 * @param e 异常
	 * @param message 消息
	 */
	public static void trace(int debugLevel ,Throwable e, String message)
	{
		StringBuffer sb = new StringBuffer();
		// A null message or a null e is left out of the text.
		if(null != message)
		{
			sb.append(message).append(':');
		}
		if(null != e)
		{
			sb.append(e);
		}
		sb.append('(').append(getFileName(e)).append(':').append(getLineNumber(e)).append(")");
		DebugTracer.trace(debugLevel,getClassName(e),
				new StringBuffer().append(getMethodName(e)).append("()").toString(),
				        sb.toString());
	}
	
	/**
	 * @param e 异常
	 * @return 异常堆栈的第一个元素
	 */
	private static StackTraceElement getFirstStackElement(Throwable e)
	{
		if(null != e)
		{
			StackTraceElement[] stackTrace = e.getStackTrace();
			// The stack trace can be empty when the JVM omits it, so the first element may be
			// missing.
			if(null != stackTrace && 0 != stackTrace.length)
			{
				return stackTrace[0];
			}
			else
			{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * @param e 异常
	 * @return 方法名
	 */
	public static String getMethodName(Throwable e)
	{
		StackTraceElement stack = getFirstStackElement(e);
		// Gives an empty string when there is no frame, so callers can append it without a null
		// check.
		return null == stack ? "" : stack.getMethodName();
	}
	
	/**
	 * @param e 异常
	 * @return 类名
	 */
	public static String getClassName(Throwable e)
	{
		StackTraceElement stack = getFirstStackElement(e);
		return null == stack ? "" : stack.getClassName();
	}
	
	/**
	 * @param e 异常
	 * @return 文件名
	 */
	public static String getFileName(Throwable e)
	{
		StackTraceElement stack = getFirstStackElement(e);
		// StackTraceElement.getFileName can itself return null when the file is unknown.
		return null == stack ? "" : stack.getFileName();
	}
	
	/**
	 * @param e 异常
	 * @return 行号
	 */
	public static int getLineNumber(Throwable e)
	{
		StackTraceElement stack = getFirstStackElement(e);
		// Gives 0 when there is no frame. A frame may also report a negative number when the line
		// is unknown.
		return null == stack ? 0 :stack.getLineNumber();
	}
	
	/**
	 * @param e 异常
	 * @return 堆栈信息
	 */
	public static String getFirstStackInfo(Throwable e)
	{
		StackTraceElement stack = getFirstStackElement(e);
		return null == stack ? "" :stack.toString();
	}
}
