package om.component.syntaxanalyze;

import com.huawei.iview.util.DebugTracer;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class defines the utilitiy methods which can return various
 * AnalyzeResult objects according to specified error information.
 * 
 */
public class ErrorResultUtilities {
	
	/**
	 * Loaded once, for the default locale, when the class initialises. A zh_CN locale picks
	 * Res_zh_CN; other locales fall back to Res. getString throws MissingResourceException for a
	 * key that neither bundle defines.
	 */
	private static ResourceBundle res =   ResourceBundle.getBundle("om.component.syntaxanalyze.Res");
	
	/**
	 * Construct AnalyzeResult Object for syntax analysis,format analysis and
	 * semantic analysis.
	 * 
	 * @param errorCode  The error code of the AnalyzeResult which will be returned.
	 * 
	 * @return       AnalyzeResult Object whose reason is known for errorCode 1000..1004.
	 * 
	 */
	public static AnalyzeResult getBaseFormatAnalyzeResult(final int errorCode)
	{
		// The reason is rebuilt on every call and is not cached, unlike the base class. For
		// unknown codes, super.getErrorReason() still caches its generic text.
		return new AnalyzeResult(AnalyzeResult.ERROR,errorCode){
			public String getErrorReason() {
				String errorReason = null;
				switch(errorCode)
				{
					case 1000:
					{
						errorReason = res.getString("NotEndWithSemicolon");
						break;
					}
					case 1001:
					{
						errorReason = res.getString("NoCommandWord");
						break;
					}
					// Codes 1001 and 1002 produce the same message.
					case 1002:
					{
						errorReason = res.getString("NoCommandWord");
						break;
					}
					case 1003:
					{
						errorReason = res.getString("MutiSemicolon");
						break;
					}
					case 1004:
					{
						errorReason = res.getString("MutiColon");
						break;
					}
					// Unknown codes are logged and fall back to the generic "Error Type:...,Error
					// Code:..." text.
					default:
					{
						DebugTracer.trace(4,"ErrorResultUtilities","getBaseFormatAnalyzeResult(String)","Illegal ErrorCode "+errorCode);
						errorReason = super.getErrorReason();
					}
				}
				return errorReason;
			}
		};
	}
	
	/**
	 * Construct AnalyzeResult Object for CMDVisibilityCheck.
	 * 
	 * @param errorCode  The error code of the AnalyzeResult which will be returned.
	 * @param cmd		  The CMD which caused the visibility check error.
	 * 
	 * @return       AnalyzeResult Object whose reason is known for errorCode 1005..1007.
	 * @return		 null if the given cmd is null or its length is 0.
	 * 
	 * 
	 */
	public static AnalyzeResult getCmdVisiblityResult(final int errorCode,final String cmd)
	{
		// Returns null instead of a result, so callers must check for null before using it.
		if(cmd==null||cmd.length()==0)
		{
			DebugTracer.trace(4,"ErrorResultUtilities","getCmdVisiblityResult(String,String)","cmd is null or 0 size,cmd is "+cmd);
			return null;
		}
		return new AnalyzeResult(AnalyzeResult.ERROR,errorCode){
			public String getErrorReason() {
				StringBuffer reason = new StringBuffer();
				switch(errorCode)
				{
					case 1005:
					{
						// The command is upper-cased in every message, whatever case the user
						// typed.
						reason.append(res.getString("ErrorCommand"))
							  .append(cmd.toUpperCase())
							  .append(res.getString("Period"));
						break;
					}
					case 1006:
					{
						reason.append(cmd.toUpperCase())
							  .append(res.getString("SystemCommandError"));
						break;
					}
					case 1007:
					{
						reason.append(cmd.toUpperCase())
						  	  .append(res.getString("NoLocalCommandError"));
						break;
					}
					default:
					{
						DebugTracer.trace(4,"ErrorResultUtilities","getCmdVisiblityResult(String,String)","Illegal ErrorCode "+errorCode);
						reason = new StringBuffer(super.getErrorReason());
					}
				}
				return reason.toString();
			}
		};
	}
	
	/**
	 * Construct AnalyzeResult Object for Parameter Length Check.
	 * 
	 * @param errorCode  	The error code of the AnalyzeResult which will be returned.
	 * @param maxLength  	The maxLength which caused length check failed.
	 * @param minLength     The minLength which caused length check failed.When the minLength 
	 * 						   is set less than or equal 0,minLength will be omited. 
	 * @param paramName  	The parameter name which caused length check failed.
	 * 
	 * @return       AnalyzeResult Object if paramName is not null and paramName's length is above 0;
	 * 				   its reason is known for errorCode 21007..21008.
	 * @return		 null if the paramName is null or the size of paramName is 0.
	 * 
	 */
	public static AnalyzeResult getOutOfLengthResult(final int errorCode,
													 final int maxLength,
													 final int minLength,
													 final String paramName)
	{
		if(paramName==null||paramName.length()==0)
		{
			DebugTracer.trace(4,"ErrorResultUtilities","getOutOfLengthResult(int,int,int,int,String,String)","paramName is null or 0 size,paramName is "+paramName);
			return null;
		}
		
		// Length problems are reported as warnings, not errors.
		return new AnalyzeResult(AnalyzeResult.WARNING,errorCode){
			public String getErrorReason() {
				String reason = null;
				switch(errorCode)
				{
					// 21007 and 21008 currently produce identical text.
					case 21007:
					{
						reason = res.getString("OutOfLength");
						// With no positive minimum, only the maximum is shown. For example, "name"
						// with max 32 gives "...parameter NAME is incorrect. Limited length: 32."
						// With min 1 the limit becomes "1-32", or "{1~32}" in zh_CN.
						if(minLength<=0)
						{
							// Numbers are passed as strings so that MessageFormat does not apply
							// locale grouping. For example, 1000 stays "1000", not "1,000".
							reason = MessageFormat.format(reason,new String[]{paramName.toUpperCase(),String.valueOf(maxLength)});
						}else
						{
							String lengthArea = MessageFormat.format(res.getString("LengthArea"),new String[]{String.valueOf(minLength),String.valueOf(maxLength)});
							reason = MessageFormat.format(reason,new String[]{paramName.toUpperCase(),lengthArea});
						}
						break;
					}
					case 21008:
					{
						reason = res.getString("OutOfLength");
						if(minLength<=0)
						{
							reason = MessageFormat.format(reason,new String[]{paramName.toUpperCase(),String.valueOf(maxLength)});
						}else
						{
							String lengthArea = MessageFormat.format(res.getString("LengthArea"),new String[]{String.valueOf(minLength),String.valueOf(maxLength)});
							reason = MessageFormat.format(reason,new String[]{paramName.toUpperCase(),lengthArea});
						}
						break;
					}
					default:
					{
						DebugTracer.trace(4,"ErrorResultUtilities","getOutOfLengthResult(int,int,int,String)","Illegal ErrorCode "+errorCode);
						reason = super.getErrorReason();
					}
				}
				return reason;
			}
		};
	}
	
	
	/**
	 * Construct AnalyzeResult Object for Senior Parameters and E.M.Last Parameter.
	 * 
	 * @param errorCode The error code of the AnalyzeResult which will be returned.
	 * @param param The parameter which caused semantic check failed.
	 * 
	 * @return       AnalyzeResult Object if the parameter is not null and its length is above 0;
	 * 				   its reason is known for errorCode 21000..21006.
	 * @return		 null if the parameter is null or the size of the parameter is 0.
	 */
	public static AnalyzeResult getSeniorParaFormatResult(int errorCode ,final String param)
	{
		if(param==null||param.length()==0)
		{
			DebugTracer.trace(4,"ErrorResultUtilities","getSeniorParaFormatResult(int,String)","param is null or 0 size,param is "+param);
			return null;
		}
		
		return new AnalyzeResult(AnalyzeResult.WARNING,errorCode){
			public String getErrorReason() {
				StringBuffer reason = new StringBuffer();
				switch(errorCode)
				{
					// The three format codes share one message.
					case 21000:
					case 21001:
					case 21002:
					{
						reason.append(res.getString("ParamFormatError"))
							  .append(param.toUpperCase())
							  .append(res.getString("Period"));
						break;
					}
					case 21003:
					{
						reason.append(res.getString("ParameterError"))
							  .append(param.toUpperCase())
							  .append(res.getString("Period"));
						break;
					}
					case 21004:
					{
						reason.append(res.getString("MustGiveParamNotGiven"))
				  			  .append(param.toUpperCase())
				  			  .append(res.getString("Period"));
						break;
					}
					case 21005:
					{
						reason.append(res.getString("RedundantParameter"))
						  	  .append(param.toUpperCase())
						  	  .append(res.getString("Period"));
						break;
					}
					case 21006:
					{
						reason.append(res.getString("DuplicateParameter"))
				  			  .append(param.toUpperCase())
				  			  .append(res.getString("Period"));
						break;
					}
					default:
					{
						DebugTracer.trace(4,"ErrorResultUtilities","getSeniorParaFormatResult(int,String)","Illegal ErrorCode "+errorCode);
						reason = new StringBuffer(super.getErrorReason());
					}
				}
				return reason.toString();
			}
		};
	}
	
	/**
	 * Construct AnalyzeResult Object when the parameters which is not the E.M.Last has invalid
	 * value(outside the defined value range).
	 * 
	 * @param errorCode  	The error code of the AnalyzeResult which will be returned.
	 * @param paramName   		 The parameter name which caused parameter value outside the defined value range.
	 * @param ranges  	The parameter value range which is defined, as pairs of start and end.
	 * 
	 * @return       AnalyzeResult Object if paramName is not null and ranges holds at least
	 * 				   two pairs; its reason is known for errorCode 21012.
	 * @return		 null if the paramName value is null or empty, or ranges is not valid.
	 * 
	 */
	public static AnalyzeResult getOutOfValueRangeResult(final int errorCode,final String paramName,
			final long[] ranges)
	{
		// At least two start/end pairs are required. A single range belongs to the min/max
		// overload. An odd length would leave a start without an end.
		if(paramName==null||paramName.length()==0||ranges==null||ranges.length<4||ranges.length%2!=0)
		{
			DebugTracer.trace(4,"ErrorResultUtilities","getOutOfValueRangeResult(int,String,int,int)","paramName is "+paramName+",ranges is "+ranges);
			return null;
		}

		return new AnalyzeResult(AnalyzeResult.WARNING,errorCode){
			public String getErrorReason()
			{
				switch(errorCode)
				{
					case 21012:
					{
						String temp = res.getString("OutOfValueRangePreffix");
						temp = MessageFormat.format(temp,new String[]{paramName.toUpperCase()});
						StringBuffer buffer  = new StringBuffer(temp);
						// "Start" is appended without formatting, so a brace in it stays literal.
						buffer.append(res.getString("Start"));
						long start = -1;
						long end = -1;
						// Builds a list from the pairs. A pair whose start equals its end prints
						// as one value. The last item is wrapped by "End". Example in English:
						// {0,0,5,10} gives "...Valid value range: 0, and 5-10." In zh_CN it gives
						// "...：{{0},{5~10}}。".
						for(int i=0;i<ranges.length;i=i+2)
						{
							start = ranges[i];
							end = ranges[i+1];
							if(start==end)
							{
								temp = res.getString("Value");
								temp = MessageFormat.format(temp,new String[]{String.valueOf(start)});
							}else
							{
								temp = res.getString("MinMax");
								temp = MessageFormat.format(temp,new String[]{String.valueOf(start),String.valueOf(end)});
							}
							
							if(i==(ranges.length-2))
							{
								temp = MessageFormat.format(res.getString("End"),new String[]{temp});
								buffer.append(temp);
							}else
							{
								buffer.append(temp)
									  .append(res.getString("Comma"));
							}
						}
						return buffer.toString();
					}
					default:
					{
						DebugTracer.trace(4,"ErrorResultUtilities","getOutOfValueRangeResult(int,String,long[])","Illegal ErrorCode "+errorCode);
						return super.getErrorReason(); 
					}
				}
			}
		};
	}

	
	/**
	 * Construct AnalyzeResult Object when the parameters which is not the E.M.Last has invalid
	 * value(outside the defined value range).
	 * 
	 * @param errorCode  	The error code of the AnalyzeResult which will be returned.
	 * @param paramName   		 The parameter name which caused parameter value outside the defined value range..
	 * @param minValue   		 The min value that the parameter can be set.
	 * @param maxValue   		 The max value that the parameter can be set.
	 * 
	 * @return       AnalyzeResult Object if paramName is not null; its reason is known
	 * 				   for errorCode 21011.
	 * @return		 null if the paramName value is null or empty.
	 * 
	 */
	public static AnalyzeResult getOutOfValueRangeResult(final int errorCode,final String paramName,
			final long minValue,final long maxValue)
	{
		if(paramName==null||paramName.length()==0)
		{
			DebugTracer.trace(4,"ErrorResultUtilities","getOutOfValueRangeResult(int,String,int,int)","paramName is null or 0 size.");
			return null;
		}

		return new AnalyzeResult(AnalyzeResult.WARNING,errorCode){
			public String getErrorReason()
			{
				switch(errorCode)
				{
					case 21011:
					{
						StringBuffer buffer  = new StringBuffer();
						// Prefix and suffix are joined and then formatted once: {0} is the name,
						// {1} is min and {2} is max. For example, P, 1, 100 gives "The value of
						// the parameter P is out of range. Valid value range: 1–100."
						buffer.append(res.getString("OutOfValueRangePreffix"))
							  .append(res.getString("OutOfValueRangeSuffix"));
						return MessageFormat.format(buffer.toString(),new String[]{paramName.toUpperCase(),String.valueOf(minValue),String.valueOf(maxValue)});
					}
					default:
					{
						DebugTracer.trace(4,"ErrorResultUtilities","getOutOfValueRangeResult(int,String,long,long)","Illegal ErrorCode "+errorCode);
						return super.getErrorReason(); 
					}
				}
			}
		};
	}
	
	
	/**
	 * Construct AnalyzeResult Object when the parameters which is not the E.M.Last has invalid
	 * value(invalid format,contain invalid char).
	 * 
	 * @param errorCode  	The error code of the AnalyzeResult which will be returned.
	 * @param paramName   		 The parameter name which caused parameter invalid.
	 * 
	 * @return       AnalyzeResult Object if paramName is not null; its reason is known
	 * 				   for errorCode 21009.
	 * @return		 null if the paramName value is null or empty.
	 * 
	 */
	public static AnalyzeResult getInvalidParamValueResult(final int errorCode,final String paramName)
	{
		if(paramName==null||paramName.length()==0)
		{
			DebugTracer.trace(4,"ErrorResultUtilities","getInvalidParamValueResult(int,String,String)","paramName is null or 0 size.");
			return null;
		}
		return new AnalyzeResult(AnalyzeResult.WARNING,errorCode){
			public String getErrorReason() {
				switch(errorCode)
				{
					case 21009:
					{
						return MessageFormat.format(res.getString("InvalidValue"),new String[]{paramName.toUpperCase()});
					}
					default:
					{
						DebugTracer.trace(4,"ErrorResultUtilities","getInvalidParamValueResult(int,String,String)","Illegal ErrorCode "+errorCode);
						return super.getErrorReason(); 
					}
				}
			}
		};
	}
	
	/**
	 * Construct AnalyzeResult Object when the parameter value contains a duplicated value.
	 * 
	 * @param errorCode  	The error code of the AnalyzeResult which will be returned.
	 * @param paramName   		 The parameter name which caused parameter duplicated.
	 * @param duplicatedParamValue   The value which is duplicated.
	 * 
	 * @return       AnalyzeResult Object if paramName is not null; its reason is known
	 * 				   for errorCode 21010.
	 * @return		 null if the paramName value is null or empty.
	 * 
	 */
	public static AnalyzeResult getDuplicateParamValueResult(final int errorCode,final String paramName,
			final String duplicatedParamValue)
	{
		// Only paramName is checked here.
		if(paramName==null||paramName.length()==0)
		{
			DebugTracer.trace(4,"ErrorResultUtilities","getDuplicateParamValueResult(int,String,String)","paramName is null or 0 size.");
			return null;
		}
		
		return new AnalyzeResult(AnalyzeResult.WARNING,errorCode){
			public String getErrorReason() {
				switch(errorCode)
				{
					case 21010:
					{
						String tip = res.getString("DuplicateParamValue");
						// duplicatedParamValue must be non-null. It is dereferenced only when the
						// reason is requested, not when the result is created.
						return MessageFormat.format(tip, new String[]{paramName.toUpperCase(),duplicatedParamValue.toUpperCase()});
					}
					default:
					{
						DebugTracer.trace(4,"ErrorResultUtilities","getDuplicateParamValueResult(int,String,String)","Illegal ErrorCode "+errorCode);
						return super.getErrorReason();
					}
				}
			}
		};
	}
}
