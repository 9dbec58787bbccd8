package om.business.batch.process;

/**
 * 脚本运行时拥有行信息的异常类。
 */
public class ValidateException extends Exception
{
    /**行号*/
    private int line;
    /**
     * 拥有行信息的异常类
     *
     * @param exceptionInfo 异常信息。
     * @param lineTail 行号后追加的内容。
     * @param line 发生异常的行号。
     */
    public ValidateException(String exceptionInfo, String lineTail, int line)
    {
        // The line is stored zero-based but shown one-based. With line 4 and info "Line ", the
        // message is "Line 5" followed by lineTail.
        super(new StringBuffer().append(exceptionInfo).append(line + 1).append(lineTail).toString());
        setLine(line);
    }

    /**
     * 无参。
     */
    public ValidateException()
    {}

    /**
     * 设置行号。
     * @param line 行号。
     */
    public void setLine(int line)
    {
        this.line = line;
    }

    /**
     * 获得行号。
     * @return 行号。
     */
    public int getLine()
    {
        return line;
    }
}
