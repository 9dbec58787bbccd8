package om.extern.business.batch;

import com.huawei.iview.util.DebugTracer;

/**
 * 每条命令的包装类，用于向界面传递命令信息 主要包括：
 * 1. 命令行
 * 2. 行号
 * 3. 错误信息内容
 * 4. 语法分析结果
 * 
 */
public class CommandLineInfo {
    /** 命令语法检查------没有问题 */
    public static final int NO_ERROR = 0;

    /** 命令语法检查------基本错误 */
    public static final int BASE_ERROR = 1;

    /** 命令语法检查------高级错误 */
    public static final int SENIOR_ERROR = 2;

    // 命令行
    private String commandLine = null;

    // 命令号
    private int lineNumber = -1;

    // 错误信息内容 如果错误信息为null 则表明没有错误
    private String errorInfo = null;

    // 语法分析结果类型
    private int errorType = NO_ERROR;

    /**
     * 构造函数
     * 
     * @param commandLine String
     * @param line int
     */
    public CommandLineInfo(String commandLine, int line) {
        this.commandLine = commandLine;
        this.lineNumber = line;
    }

    /**
     * 返回命令行内容
     * 
     * @return String
     */
    public String getCommandLine() {
        return this.commandLine;
    }

    /**
     * 返回命令号
     * 
     * @return int
     */
    public int getLineNumber() {
        return this.lineNumber;
    }

    /**
     * 返回错误内容
     * 
     * @return String
     */
    public String getErrorInfo() {
        return this.errorInfo;
    }

    /**
     * 设置命令行错误内容
     * 
     * @param errorInfo String
     */
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getSyntaxAnalyzeResult() {
        return this.errorType;
    }

    public void setSyntaxAnalyzeResult(final int errorType) {
        // Values outside NO_ERROR..SENIOR_ERROR are logged and ignored, and the previous result
        // stays. Until a valid value is set, the result is NO_ERROR.
        if ((errorType >= NO_ERROR) && (errorType <= SENIOR_ERROR)) {
            this.errorType = errorType;
        } else {
            DebugTracer.trace(4, "CommandLineInfo", "setSyntaxAnalyzeResult(int)"
                    , "Illegal parameter, errorType is " + errorType);
        }
    }

}
