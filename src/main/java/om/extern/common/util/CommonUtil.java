/*
 * Static helpers for a Swing client with no mutable state, only constants. They cover slicing
 * strings by marker text, checking dotted IPv4 addresses, timestamps, digit tests, wrapping dialog
 * text, running work on the event dispatch thread, keeping a sorted table scrolled to its
 * selection, stripping or replacing characters not allowed in file names, and reading values from
 * a common-style XML file through CommStyleManager. The file-name helpers form a chain: the remove
 * and replace wrappers call replaceInvalidChar, which first asks isValidString whether any listed
 * character occurs at all. showErrorMessage goes through runInEventDispatchThread, so it may be
 * called from any thread.
 */
package om.extern.common.util;

import com.huawei.iview.commstyle.commini.AreaDescContainer;
import com.huawei.iview.commstyle.commini.CommStyleInfo;
import com.huawei.iview.commstyle.commini.CommStyleManager;
import com.huawei.iview.commstyle.commini.DescContainer;
import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.extendedtable.ExtendedTable;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 通用工具类
 */

public class CommonUtil
{
    /**
     * Width passed to OptionPane.separateString when separateDlgString splits dialog text into
     * pieces.
     */
    private static final int WIDTH_OF_DIALOG = 300;// 设置SeparateString中的参数width为300.

    private static final int IPADDRESS_MIN_LIMITED = 0;

    private static final int IPADDRESS_MAX_LIMITED = 255;

    private static final int FIRST_IP_SEGMENT_MIN_LIMITED = 1;

    private static final int FIRST_IP_SEGMENT_MAX_LIMITED = 223;

    /**
     * validateIP requires exactly this many dot-separated parts.
     */
    private static final int IP_SEGMENT_LENGTH = 4;

    /**
     * Platform line separator that separateDlgString puts between pieces.
     */
    private static final String LINE_SPARATOR = System.getProperty("line.separator");

    /**
     * The only table property change that the listener in scrollRectToVisible reacts to.
     */
    private static final String SORTENDED = "sortEnded";

    /**
     * 在in1与in2之间的字符串(只取第一对)
     * @param str 一个完整字符串
     * @param in1 前标识字符串
     * @param in2 后标识字符串
     * @return 在in1与in2之间的字符串
     */
    public static String substringBetween(String str, String in1, String in2)
    {
        // Null or empty input gives null, not an empty string. A missing marker also gives null.
        // The front marker is its first occurrence; the end marker is searched after it.
        if ( null == str || "".equals(str))
        {
            return null;
        }
        int iStart = str.indexOf(in1);
        int iEnd = str.indexOf(in2, iStart + in1.length());
        if (-1 == iStart || -1 == iEnd) // 找不到对应的字符串，直接返回null
        {
            return null;
        }
        // Example: with str "a[xy]b", in1 "[" and in2 "]", iStart is 1, the search for "]" starts
        // at 2 and finds it at 4, and the result is substring(2, 4) = "xy".
        return str.substring((iStart + in1.length()), iEnd);
    }

    /**
     * 取in1之前的部分
     * 
     * @param str 一个完整字符串
     * @param in1 前标识字符串
     * @return 在in1之前的部分
     */
    public static String substringBefore(String str, String in1)
    {
        if (null == str || "".equals(str))
        {
            return null;
        }
        // Only the first occurrence counts. With "key=val" and "=" the result is "key". If str
        // begins with in1, the result is an empty string rather than null.
        int idx = str.indexOf(in1);
        if (-1 == idx)
        {
            return null;
        }
        return str.substring(0, idx);
    }

    /**
     * 验证IP地址合法性
     * @param ip IP地址
     * @return true表示IP地址有效
     */
    public static boolean validateIP(String ip)
    {
        if (null == ip || "".equals(ip))
        {
            return false;
        }
        // 使用正则表达式不是很方便，而且不好设置范围，最后还是决定分开写
        String[] ipGroup = ip.split("\\.");// 匹配"."来拆分
        int iIP = -1;
        int iSize = ipGroup.length;
        // Example: "10.0.0" splits into 3 parts and is rejected here before any parsing.
        if (IP_SEGMENT_LENGTH != iSize)
        {
            DebugTracer.trace(1, "CommonUtil", "checkIPValid",
                new StringBuffer().append("IP is invalid.IP = ").append(ip).toString());
            return false;
        }
        try
        {
            for (int i = 0; i < iSize; i++)
            {
                iIP = Integer.parseInt(ipGroup[i]);
                if (0 == i)   // 为第一段
                {
                    if ((CommonUtil.FIRST_IP_SEGMENT_MIN_LIMITED > iIP)
                        || (CommonUtil.FIRST_IP_SEGMENT_MAX_LIMITED < iIP))
                    {
                        DebugTracer.trace(1, "CommonUtil", "checkIPValid",
                        new StringBuffer().append("IP's first segment must in [1,223]"
                            + " .IP = ").append(ip).toString());
                        return false;
                    }
                }               
                // Applies to every segment, including the first.
                if ((CommonUtil.IPADDRESS_MIN_LIMITED > iIP)
                    || (CommonUtil.IPADDRESS_MAX_LIMITED < iIP))
                {
                    DebugTracer.trace(1, "CommonUtil", "checkIPValid",
                        new StringBuffer().append("IP's other segment must in [0，255].")
                            .append("IP = ").append(ip).toString());
                    return false;
                }
            }
            return true;
        }
        catch (NumberFormatException e)
        {
            DebugTracer.trace(4, "CommonUtil", "checkIPValid",
                new StringBuffer().append(e.toString()).append("IP is not all number").toString());
            return false;
        }
    }

    /**
     * 取得系统时间（yyyy-MM-dd-HH-mm-ss格式）
     * @return 系统时间
     */
    public static String getRealTimeFormattedString()
    {
        // A new SimpleDateFormat is built on each call, because that class keeps internal state
        // while formatting and must not be shared between threads unguarded.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return format.format(new Date());
    }

    /**
     * 此方法用来分隔符 dlg String.<br>
     * 
     * @param s input string.
     * @return string 分割后的字符串.
     * @see OptionPane#separateString(String, int).
     */
    public static final String separateDlgString(String s)
    {
        if (null == s)
        {
            return null;
        }
        // The loop takes pieces from the front of the returned list, emptying it. It joins them
        // with LINE_SPARATOR and puts no separator after the last piece, so pieces "ab" and "cd"
        // become "ab" + separator + "cd".
        List l = OptionPane.separateString(s, WIDTH_OF_DIALOG);
        StringBuffer sb = new StringBuffer();
        while (!l.isEmpty())
        {
            sb.append((String)l.remove(0));
            if (!l.isEmpty())
            {
                sb.append(LINE_SPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * 是否数字
     * @param strValue 要判断的字符串
     * @return true表示参数为数字
     */
    public static boolean isNumeric(String strValue)
    {
        boolean blRet = false;
        // The value is trimmed first, so " 42 " passes. Only ASCII 0-9 count: "-1" and "4.2" give
        // false, and so do null, "" and all-space input.
        if (null != strValue && 0 < strValue.trim().length())
        {
            char[] arrays = strValue.trim().toCharArray();
            int i = 0;
            for (i = 0; i < arrays.length; i++)
            {
                if ((arrays[i] >= '0') && (arrays[i] <= '9'))
                {
                    continue;                    
                }
                break;
            }
            // i reaches the array length only when no character broke the loop.
            if (arrays.length == i)
            {
                blRet = true;
            }
        }
        return blRet;
    }

    /**
     * 在事件分发线程中执行.
     * 
     * @param runnable 需要执行的任务
     */
    public static void runInEventDispatchThread(Runnable runnable)
    {
        // On the event dispatch thread the task runs inline and is finished before this returns.
        // From any other thread it is queued with invokeLater and this returns at once.
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }
    
    /**
     * 显示错误消息
     * 
     * @param message 要显示的消息
     */
    public static void showErrorMessage(final String message)
    {
        // The message is final so the anonymous Runnable can capture it. The dialog is built on
        // the event dispatch thread whatever thread calls this.
        runInEventDispatchThread(new Runnable()
        {
            public void run()
            {
                StringBuffer result = OptionPane.separateStringWith(message, System
                        .getProperty("line.separator"));
                OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), result);
            }
        });
    }  
    
    /**
     * 表格排序结束后，自动滚动到选中行.
     * 
     * @param table 监听的对象
     */
    public static void scrollRectToVisible(final ExtendedTable table)
    {            
         // Each call registers another listener, so calling this twice for one table scrolls twice
         // after each sort.
         table.addPropertyChangeListener(new PropertyChangeListener()
         {

         public void propertyChange(PropertyChangeEvent evt)
         {
              // Every other property change on the table is ignored.
              if (SORTENDED.equals(evt.getPropertyName()))
              {
              //保持当前的水平滚动位置.         
              int x = table.getVisibleRect().x;
              
              // The cell in column 0 supplies the selected row's y and height. Its x is then
              // replaced so the view does not jump back to the first column.
              Rectangle rect = table.getCellRect(table.getSelectedRow(),0,false );
              
              //只在垂直方向滚动到选中行.       
              rect = new Rectangle(x,rect.y,rect.width,rect.height);

              table.scrollRectToVisible(rect);
              }
           }
         });                  
        }   

    // 特殊字符串 * ? | < > : / \ "无效
      public static final String DEFAULT_INVALID_STRING = "*?:\"/\\<>|";

    /**
     * Used in place of a null replacement string.
     */
    private static final String DEFAULT_REPALACEMENT_STR = "";

    /**
      * 功能简述：去除 *?:"/\<>|
      * 功能详细描述:将*?:"/\<>|这些特殊的文件夹字符去除
      * @param inputStr
      * @return 去除后的字符串
      */
      public static String removeInvalidCharInFileName(String inputStr)
      {
            return CommonUtil.removeInvalidChar(inputStr, DEFAULT_INVALID_STRING);
      }

      /**
       * 功能简述：去除特殊字符
       * 功能详细描述:将特殊的文件夹字符去除
       * @param inputStr
       * @param inValidString
       * @return 去除后的字符串
       */
      public static String removeInvalidChar(String inputStr, String inValidString)
      {
            // Removal is replacement with "", so each run of listed characters simply disappears.
            return CommonUtil.replaceInvalidChar(inputStr, inValidString,"");
      }

      /**
       * 功能简述：将*?:"/\<>|这些特殊的文件夹字符用replacementStr替换
       * @param inputStr
       * @param replacementStr
       * @return 替换后的字符串
       */
      public static String replaceInvalidCharInFileName(String inputStr, String replacementStr)
      {
            return CommonUtil.replaceInvalidChar(inputStr, DEFAULT_INVALID_STRING,replacementStr);
      }

      /**
       * 功能简述：将inValidString中的字符用replacementStr替换
       * @param inputStr
       * @param inValidString
       * @param replacementStr
       * @return 替换后的字符串
       */
      public static String replaceInvalidChar(String inputStr, String inValidString, String replacementStr)
      {
            // Null, empty or whitespace-only input returns "" rather than null.
            if((inputStr == null) || ("".equals(inputStr.trim())))
            {
                DebugTracer.trace(1, "CommonUtil",
                "replaceInvalidChar(str,str,str)",
                "inputStr is null or empty return string \"\".");
                return "";
            }
            // With no characters to look for, the input comes back unchanged.
            if((inValidString == null) || ("".equals(inValidString.trim())))
            {
				DebugTracer.trace(1, "CommonUtil",
						"replaceInvalidChar(str,str,str)",
						"inValidString is null or empty return inputStr.");
                return inputStr;
            }
            
            //字符串不含无效字符，无需更改
            if (isValidString(inputStr,inValidString))
            {
                return inputStr;
            }
            // A null replacement acts like removal.
            if (null == replacementStr)
            {
                DebugTracer.trace(1, "CommonUtil",
                           "replaceInvalidChar(str,str,str)",
                           "replacementStr is null use \"\" instead");
                replacementStr = CommonUtil.DEFAULT_REPALACEMENT_STR;
            }
            StringBuffer strbufTarget = new StringBuffer();
            int iInputStrLength = inputStr.length();
            char tmpChar = 0;
            // Stays true while inside a run of invalid characters and is reset by the next valid
            // one, so a run yields one replacement.
            boolean blDouble = false;
            for (int i = 0; i < iInputStrLength; i++)
            {
                tmpChar = inputStr.charAt(i);
                if (!(inValidString.indexOf(tmpChar) >= 0))
                {
                    strbufTarget.append(tmpChar);
                    blDouble = false;
                }
                else
                {
                    //连续两个特殊字符或以上只替换一次
                    if(!blDouble)
                    {
                        // Example: "a*?b/c" with replacement "_" becomes "a_b_c", because "*?" is
                        // one run and gives one "_".
                        strbufTarget.append(replacementStr);     		
                        blDouble = true;
                    }
                }
            }

            return strbufTarget.toString();
     }

      /**
      * 功能简述：判断是否是合法的文件名字符串。
      * @param inputStr
      * @return true表示合法
      */
      public static boolean isValidFileNameStr(String inputStr)
      {
        return isValidString(inputStr, CommonUtil.DEFAULT_INVALID_STRING);
      }

      /**
       * 功能简述：判断是否是合法字符串。
       * @param inputStr
       * @param invalidString
       * @return true表示合法
       */
      public static boolean isValidString(String inputStr, String invalidString)
      {
            // Blank input counts as invalid, so isValidFileNameStr("") and isValidFileNameStr("
            // ") are false.
            if((inputStr == null) || ("".equals(inputStr.trim())))
            {
                DebugTracer.trace(1, "CommonUtil",
                           "isValidString(str,str)",
                           "inputStr is null or empty.");
                    return false;
            }
            // A null or empty set of invalid characters lets any non-blank input pass.
            if((invalidString != null) && (invalidString.length() > 0))
            {
                int iInputStrLength = invalidString.length();
                
                for(int j = 0; j < iInputStrLength; j++)
                {
                    // Each listed character is searched for in the input, and the first hit
                    // returns false.
                    if(inputStr.indexOf(invalidString.charAt(j)) >= 0)
                    {
                        return false;
                    }
                }
            }

            return true;
    }


    
    /**
     * 从xml文件中读取指定数据项值。
     * 
     * @param adaptPath 存放xml文件的绝对路径
     * @param xmlFileName 指定xml文件名称
     * @param descContainer xml文件中指定descContainer层
     * @param strItem 指定descContainer层中数据项名称
     * @return 返回指定数据项值的数组
     */
    public static String[] getValueFromXML(String adaptPath,
                                           String xmlFileName,
                                           String descContainer,
                                           String[] strItem)
    {

        // Passes a null area name, so the first area is used, and a one-element container path.
        return CommonUtil.getValueFromXML(adaptPath,
                                    xmlFileName,
                                    null,
                                    new String[]
                                        {
                                            descContainer
                                        },
                                    strItem);
    }

    /**
     * 从xml文件中读取指定数据项值。
     * 
     * @param adaptPath 存放xml文件的绝对路径
     * @param xmlFileName 指定xml文件名称
     * @param areaName AreaName
     * @param containers descContainer数组
     * @param strItem 指定descContainer最深层description中数据项名称
     * @return 返回指定数据项值的数组
     */
    public static String[] getValueFromXML(String adaptPath,
                                           String xmlFileName,
                                           String areaName,
                                           String[] containers,
                                           String[] strItem)
    {
        // Missing arguments or an empty item list give null before any file is read.
        if (null == adaptPath || null == xmlFileName || null == containers || null == strItem
            || 0 == strItem.length)
        {
            return null;
        }

        try
        {
            CommStyleManager manager = CommStyleManager.getInstance();
            CommStyleInfo styleInfo = null;

            // 读取公共格式xml文件对象
            styleInfo = manager.getCommonStyleFileByPath(new StringBuffer().append(adaptPath)
                    .append(File.separator).append(xmlFileName).toString(), false);

            AreaDescContainer areaContainer = null;
            // A null or empty area name selects the area at index 0.
            if (areaName != null && !"".equals(areaName))
            {
                areaContainer = styleInfo.getAreaDescContainer(areaName);
            }
            else
            {
                areaContainer = styleInfo.getAreaDescContainer(0);
            }

            // The containers form a path: the first is looked up in the area and each next one
            // inside the previous one, so {"A","B"} reads items from B inside A. An empty array
            // makes containers[0] throw, which lands in the catch below.
            DescContainer container = areaContainer.getDescContainer(containers[0]);
            for (int i = 1; i < containers.length; i++)
            {
                container = container.getDescContainer(containers[i]);
            }
            // The results keep the length and order of strItem, and each entry is whatever
            // getParasItemValue returns for that name.
            String[] strValues = new String[strItem.length];
            for (int i = 0; i < strItem.length; i++)
            {
                strValues[i] = container.getParasItemValue(strItem[i]);
            }
            return strValues;
        }
        catch (Exception ex)
        {
            // Any exception ends here, including one raised when a lookup above returns null and
            // the next call is made on it; it is logged at level 2 and null is returned.
            DebugTracer
                    .trace(2,
                           "CommonUtil",
                           "getValueFromXML(String adaptPath,String xmlFileName, "
                                   + "String areaName, String[] containers, String[] strItem)",
                           new StringBuffer()
                                   .append("can't get specify value. xmlFileName=")
                                   .append(xmlFileName).toString());
            return null;
        }

    }
}
