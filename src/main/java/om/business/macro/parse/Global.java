/*
 * Gathers shared constants for the macro parser, namely layout sizes, data-type and input-type
 * codes, file names and parameter-count limits. It also provides two helpers: a replace that
 * changes every occurrence of a string, and a line reader that can decode each line and skips
 * blank and comment lines.
 */
package om.business.macro.parse;

import com.huawei.iview.util.DebugTracer;

import java.io.BufferedReader;
import java.io.IOException;

import om.extern.common.util.encrypt.DeafultMmlEncrypt;
import om.extern.common.util.encrypt.MmlEncryptInterface;

public class Global
{
    public static final int SINGLEPAM_WIDTH = 315;

    public static final int SINGLEPAM_INCR_WIDTH = 60 ;

    public static final int SINGLEPAM_HEIGHT = 65;

    public static final int LABLE_WIDTH = 140;

    public static final int LABLE_HEIGHT = 55;

    public static final int INPUTCP_WIDTH = 150;

    public static final int INPUTCP_IPV6_WIDTH = 300;

    public static final int INPUTCP_HEIGHT = 22;

    public static final int GRAP_WIDTH = 3;

    public static final int WHOLD_WIDTH = 303;

    public static final int WHOLD_IPV6_WIDTH= 615 ;

    /**
     * Derived as 615 + 60 = 675.
     */
    public static final int WHOLD_IPV6_INCR_WIDTH= WHOLD_IPV6_WIDTH + SINGLEPAM_INCR_WIDTH ;

    public static final int WHOLD_HEIGHT = 55;

    public static final int INPUTCP_Y_POS = 18;

    /**
     * Data-type codes are numbered separately from the INPUTTYPE codes below: an IPv6 field is 7
     * as a data type but 12 as an input type. The data-type values shown are 0, 1, 2, 4, 5, 6, 7,
     * 8 and 9.
     */
    public static final int DATATYPE_DAT = 0;

    public static final int DATATYPE_TEL = 1;

    public static final int DATATYPE_STR = 2;

    public static final int DATATYPE_ALL = 5;

    public static final int DATATYPE_CPX = 4;

    // 复杂类型
    public static final int DATATYPE_CPX_ELSE = 9;

    public static final int DATATYPE_IP = 6;

    public static final int DATATYPE_PWD = 8 ;

    public static final int DATATYPE_IPV6 = 7;//注意DATA_TYPE和INPUT_TYPE的区别

    public static final int INPUTTYPE_INT = 1;

    public static final int INPUTTYPE_STR = 2;

    public static final int INPUTTYPE_ERE = 11;

    public static final int INPUTTYPE_LST = 3;

    public static final int INPUTTYPE_MLS = 4;

    public static final int INPUTTYPE_ALL = 5;

    public static final int INPUTTYPE_BIT = 6;

    public static final int INPUTTYPE_BCD = 7;

    public static final int INPUTTYPE_IP = 8;

    public static final int INPUTTYPE_PWD = 9 ;

    public static final int INPUTTYPE_DATE = 10;

    // 复杂类型
    public static final int INPUTTYPE_COMPLEX_ELSE = 13;

    public static final int INPUTTYPE_IPV6 = 12;//注意DATA_TYPE和INPUT_TYPE的区别

    public static final int INPUTTYPE_ASSOCIATE = 14;//联动类型

    public static final int INPUTTYPE_IP_ASSOCIATE = 15;//联动类型--IP地址

    public static final String PWD_SYMBOL = "PWDSYMBOL:";

    public static final int INITIAL_CAPACITY = 10;

    /**
     * Read once from the system property when the class loads, so it follows the platform running
     * the code.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");

    public static final String MACROFILENAME = "macro.ini";

    //当参数超过7个时，可以带底座
    public static final int PARAM_LST_ENABLE_COMM_LIMIT = 7 ;

    //当参数超过5个时，可以带底座
    public static final int PARAM_MLS_ENABLE_COMM_LIMIT = 5 ;

    //当参数超过4个时，可以带底座
    public static final int PARAM_BIT_ENABLE_COMM_LIMIT = 4 ;

    /**
     * One decoder instance, shared by every readLine call that asks for decryption.
     */
    private static final MmlEncryptInterface encryptInterface = new DeafultMmlEncrypt(true);

    public static final boolean isdebug = false;

    /**
     * Replaces every occurrence of sFind, working left to right. Null arguments give null. An
     * empty sFind also gives null, since indexOf("") matches at every position and the loop would
     * never end.
     */
    public static String replace(String source, String sFind, String sReplace)
    {
        if (null == source || null == sFind || null == sReplace)
            return null;

        if("".equals(sFind))
            return null;

        int sFindidx = source.indexOf(sFind);
        while (0 <= sFindidx)
        {
            if (0 < sFindidx)
                source = source.substring(0, sFindidx) + sReplace
                        + source.substring(sFindidx + sFind.length());
            else
                source = sReplace
                        + source.substring(sFindidx + sFind.length());
            // The search resumes after the inserted text, so a replacement that contains sFind is
            // not replaced again. Example: replace("aXbX", "X", "YY") finds X at 1, giving
            // "aYYbX", resumes at 3, finds X at 4, giving "aYYbYY", then resumes at 6 and stops.
            sFindidx = source.indexOf(sFind, sFindidx + sReplace.length());
        }

        return (source);

    }

    /**
     * Prints only when isdebug is true; that constant is false, so calls produce no output.
     */
    public static void printDebug(String s)
    {
        if (isdebug)
        {
            System.out.println(s);
        }
    }
    /**
     * Returns the next line that, after optional decoding and trimming, is non-empty and does not
     * start with # or ;. End of stream gives null, and an IOException is traced and also gives
     * null, so callers see both cases the same way.
     */
    public static String readLine(BufferedReader tempRF,boolean isDecrypt)
    {
        String LineString = null;

        try
        {
            while(true)
                {
                    LineString = tempRF.readLine();

                    // Each raw line is decoded before it is trimmed and tested, so the comment
                    // markers are checked on the decoded text.
                    if(isDecrypt){
                        LineString = encryptInterface.decodeex(LineString);
                    }
                    if(null == LineString)
                        return null;
                    LineString = LineString.trim();
                    if(null == LineString || "".equalsIgnoreCase(LineString)
                       || '#' == LineString.charAt(0) || ';' == LineString.charAt(0)){
                        continue;
                    }
                    return LineString;
                }

        }
        catch (IOException ie)
        {
          DebugTracer.trace(ie);
        }

        return null ;
    }

}
