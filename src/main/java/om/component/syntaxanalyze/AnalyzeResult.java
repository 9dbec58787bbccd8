/*
 * Carries the type and numeric code of one analysis finding, and builds a plain default reason
 * from them the first time it is asked for. The factories in ErrorResultUtilities override
 * getErrorReason with localized text and fall back to this default for unknown codes.
 */
package om.component.syntaxanalyze;

public class AnalyzeResult {
	/**
	 * 错误类型：错误、警告
	 */
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	
	private int errorType = 0;
	private int errorCode = 0;
	
	private String defaultErrorReason = null;
	
	public AnalyzeResult(int errorType,int errorCode)
	{
		this.errorType = errorType;
		this.errorCode = errorCode;
	}
	
	/**
	 * @param errorType Error Type Value
	 */
	public AnalyzeResult(int errorType)
	{
		this.errorType = errorType;
	}
	
	public int getErrorType()
	{
		return this.errorType;
	}
		
	public String getErrorReason()
	{
		if(this.defaultErrorReason != null)
		{
			return this.defaultErrorReason;
		}else
		{
			StringBuffer errorReason = new StringBuffer();
			// Any type other than ERROR reads as Warning. For example, type 1 with code 1000 gives
			// "Error Type:Error,Error Code:1000", and the one-argument constructor leaves the code
			// at 0.
			errorReason.append("Error Type:")
					   .append(this.errorType==ERROR?"Error,":"Warning,")
					   .append("Error Code:").append(String.valueOf(errorCode));
			this.defaultErrorReason = errorReason.toString();
			return this.defaultErrorReason;
	}	}
}
