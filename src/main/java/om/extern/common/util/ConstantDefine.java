/*
 * Shared constants: a -1 sentinel for an invalid model ID and for line state, the line states 0
 * unselected, 1 selected and 2 original, report timings, literal string pieces, report row and
 * column type codes, and year bounds for a time control.
 */
package om.extern.common.util;

/**
 * 常量定义
 * 
 */
public class ConstantDefine
{

	/**
	 * INVALID_ID and INVALID_STATE share -1, which lies outside the state codes 0 to 2 below.
	 */
	public static final int INVALID_ID = -1; //模型ID.

	public static final int INVALID_STATE = -1; //line状态

	public static final int STATE_UNSELECT = 0; //line状态

    public static final int STATE_SELECTED = 1; //line状态

    public static final int STATE_ORIGINAL = 2; //line状态          

	
	/**
	 * 报表界面初始化时多久以后再进行内容填充，单位是毫秒
	 */
	public static final int INIT_DELAY_TIME = 0;

	/**
	 * 报表提示框消息显示的时间，单位是毫秒
	 */
	public static final int DISMISS_DELAY_TIME = 1000 * 10;

    public static final String STR_EMPTY = "";
	
	public static final String STR_SPACE = " ";

	public static final String STR_DOUBLE_QUOTATION_MARKS = "\"";
    
	public static final String STR_CONNECT = "-";
    
	public static final String STR_POINT = "."; 

	public static final String STR_AND = "&";

	public static final String STR_H = "H'";
    
	public static final String STR_K = "K'";

    public static final int REPORT_ROW_TYPE = 2;
    
    public static final int REPORT_COL_TYPE = 1;    
    
    /**
     * 报表空字符串
     */
    public static final String STR_REPORT_NULL = "<NULL>";
    
    /**
     * 任务时间方向控件显示范围开始年份
     */
    public static final int LIMIT_START_YEAR = 1980;
    
    /**
     * 任务时间方向控件显示范围结束年份
     */
    public static final int LIMIT_END_YEAR = 2037;
}
