package om.extern.common.util;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods for Msgs
 *
 * 	 
 */
public class MsgTool 
{
	/**
	 * Matches NEW, OLD, CFM or PWD as a whole word, then '=' and an opening quote, with spaces
	 * allowed around '='. Each match ends just after that quote.
	 */
	private static final String MML_PWD_REGEX = "\\bNEW\\s*=\\s*\"|\\bOLD\\s*=\\s*\"|\\bCFM\\s*=\\s*\"|\\bPWD\\s*=\\s*\"";
	private static Pattern pattern = null;												    
	private static final int WRAPWIDTH_DEFAULT = 300; 
	
	/**
	 * Processes the message frame wrapping, which works in the same way as the tooltip wrapping.	
	 * Pass the message text and the wrap width, and return an wrapped message text. 
	 */ 
	public static String wrapMsgWithWidth(String msg, int width)
	{
		if(null== msg)
		{
			DebugTracer.trace(1, "ResUtil", "wrapMsgWithWidth()", "The input para msg is null");
			return null;
		}
		Font font = null;
		Graphics2D standardGraphics = null;
		BufferedImage standardImage = null;
		// The small image exists only to obtain a Graphics2D whose default font is used to measure
		// the text.
		standardImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		standardGraphics = standardImage.createGraphics();
		font = standardGraphics.getFont();
		standardGraphics.dispose();
		String strSplitMsg = ScreenToolKit.getLineWrapString(msg, width, font);
       	if( null== strSplitMsg)
       	{
       		DebugTracer.trace(1, "ResUtil", "wrapMsgWithWidth()", "OptionPane.separateString() return null");
       		return msg;
       	}
       	return strSplitMsg;
	}
	
	/**
	 * Processes the message frame wrapping, calls wrapMsgWithWidth(String msg, int width)
	 * using WRAPWIDTH_DEFAULT as width. 
	 */
	public static String wrapMsg(String msg)
	{
		return wrapMsgWithWidth(msg, WRAPWIDTH_DEFAULT);
	}
	
	/**
	 * Hides passwords in a msg, which have been set in one of the following fields:
	 *
	 * NEW="newPassword"
	 * OLD="oldPassword"
	 * CFM="confirmPassword"
	 * PWD="password"
	 *
	 * where the quoted values will be hidden by changing them to *****.
	 */
	public static String hidePassword(String msg)
	{
		if (null == msg || "".equals(msg))
		{
			return msg;
		}
		
		Matcher matcher = MsgTool.getPattern().matcher(msg);
		StringBuffer sbf = null;
		int iLastEnd = 0;
		int iEnd = 0;
		int iValueIdx = 0;
		while (matcher.find())
		{
			if (null == sbf)
			{
				sbf = new StringBuffer(msg.length());
			}
			iEnd = matcher.end();
			sbf.append(msg.substring(iLastEnd, iEnd));
			// The value runs to the next quote and is replaced by *****. The closing quote is kept
			// because iLastEnd points at it, so PWD="abc" becomes PWD="*****". With no closing
			// quote, the text after the match is copied unchanged.
			iValueIdx = msg.indexOf('"', iEnd);
			if (0 <= iValueIdx)
			{
				sbf.append("*****");
				iLastEnd = iValueIdx;
			}
			else
			{
				iLastEnd = iEnd;
			}
		}
		
		// iLastEnd stays 0 only when nothing matched, and in that case sbf is still null.
		if (0 == iLastEnd)
		{
			return msg;
		}
		
		if (iLastEnd < msg.length())
		{
			sbf.append(msg.substring(iLastEnd));
		}
		
		return sbf.toString();
	}
	
	/**
	 * Replaces the first %s inside input String <code>str</code> with the parameter
	 * <code>sParam</code>
	 */
	public static String replace(String str, String sParam)
	{
        if (null != str)
        {
        	// Only the first %s is replaced. A null sParam is appended as "null".
        	int i = str.indexOf("%s");
        	if (0 <= i)
        	{
                str = new StringBuffer().append(str.substring(0, i)).append(
                    sParam).append(str.substring(i + 2, str.length()))
                    .toString();
        	}
        }
        return str;
    }
	
	private static Pattern getPattern()
    {
        if (null == pattern)
        {
            try
            {
                pattern = Pattern.compile(MML_PWD_REGEX, Pattern.CASE_INSENSITIVE);
            }
            catch (Exception ex)
            {
                DebugTracer.trace(4, "FrameworkUtil", "getPattern", ex.toString());
            }
        }
        return pattern;
    }
}
