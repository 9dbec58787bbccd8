package om.component.syntaxanalyze;

/**
 * 语法错误代码定义类
 * 
 */
final class SyntaxErrorCode {
    // 语法分析成功
    public static final int SUCCESS = 0;

    // 错误分析=========================================
    private static final int ERROR_START = 1000;

    // 命令末尾没有以分号（;）终止
    public static final int ERROR_NOT_END_WITH_SEM = ERROR_START;

    // 命令行没有英文冒号（:）标志
    public static final int ERROR_NO_COL = ERROR_START + 1;

    // 命令行没有命令字
    public static final int ERROR_NO_CMD_WORD = ERROR_START + 2;

    // 多个英文分号
    public static final int ERROR_MULTI_SEM = ERROR_START + 3;

    // 多个英文冒号
    public static final int ERROR_MULTI_COL = ERROR_START + 4;

    // 命令不存在
    public static final int ERROR_ERROR_CMD = ERROR_START + 5;

    // 内部命令，不能执行
    public static final int ERROR_CANNT_EXCUTE_INTERNAL_CMD = ERROR_START + 6;

    // 命令不能在本机执行
    public static final int ERROR_CANNT_EXCUTE_NOLOCAL_CMD = ERROR_START + 7;

    // 告警========================
    private static final int WARNING_START = 21000;

    // 等号前无参数名
    public static final int WARNING_NO_NAME_BEFORE_EQU = WARNING_START;

    // 等号后无参数值
    public static final int WARNING_NO_VALUE_AFTER_EQU = WARNING_START + 1;

    // 命令带一个参数名，但无参数值
    public static final int WARNING_ONLY_PARA_NAME = WARNING_START + 2;

    // 错误参数
    public static final int WARNING_ERROR_PARA = WARNING_START + 3;

    // 未输入必须输入项
    public static final int WARNING_NOT_GIVEN_MUSTGIVE_PARA = WARNING_START + 4;

    // 多余参数
    public static final int WARNING_REDUNDANT_PARA = WARNING_START + 5;

    // 参数重复
    public static final int WARNING_DUPLICATE_PARA = WARNING_START + 6;

    // 参数小于最小长度
    public static final int WARNING_SHORTER_THAN_MIN_LENGTH = WARNING_START + 7;

    // 参数大于最大长度
    public static final int WARNING_LONGGER_THAN_MAX_LENGTH = WARNING_START + 8;

    // 错误取值
    public static final int WARNING_INVALID_VALUE = WARNING_START + 9;

    // 取值（一个或多个）重复
    public static final int WARNING_DUPLICATE_VALUE = WARNING_START + 10;

    // 取值单个值超出范围
    public static final int WARNING_OUT_OF_VALUE_RANGE_SINGLE = WARNING_START + 11;

    // 取值多个值超出范围
    public static final int WARNING_OUT_OF_VALUE_RANGE_MUTIL = WARNING_START + 12;
}
