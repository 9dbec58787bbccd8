/*
 * Builds a Cmmlset catalogue of MML commands from an INI-style macro file of bracketed sections of
 * key=value lines. makemmlset first loads per-command Unicode length rules from an XML file near
 * the macro file, then reads confirm_para hints from an optional adaptor file, then walks the
 * macro file one section at a time. Special sections (VERSION, MUST BE CONFIRM, DEFINED TYPE)
 * update shared reader state, and every other section becomes a Cmml through makemml, which builds
 * each CmmlParam with makemmlParam and then adds must-give, main-display, child-select and
 * common-parameter data. The fields cMS, hashMap, extConfMap and isHasDefaultCommOpt carry state
 * between these calls, so section order in the file matters. The setters must be called before
 * makemmlset, since parsing reads them as it goes.
 */
package om.business.macro.parse;

import com.huawei.iview.commstyle.commini.AreaDescContainer;
import com.huawei.iview.commstyle.commini.CommStyleInfo;
import com.huawei.iview.commstyle.commini.CommStyleManager;
import com.huawei.iview.commstyle.commini.DescContainer;
import com.huawei.iview.util.DebugTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import om.business.mml.command.commparam.CommParamCfgSource;

public class MMLReader
{
    /** 最大参数个数 */
    private static final int MAX_PARA_NUM = 350;

    /** 扩展参数的起始序号，序号从401开始 */
    private static final int MIN_EXPARA_NUM = 401;

    /** hastable,ArrayList初始容量 */
    private static final int INITIAL_CAPACITY = 8;

    /**
     * Version value that marks an old-format file. With it, makemml skips the command-name
     * character check and the MAX_PARA_NUM cap, and createChildsel looks up parameters numbered
     * 401 and above by position instead of by index.
     */
    public final static String OLDVERSION = "0.0.0";
    private static final int OCTAL = 8;
    private static final int HEX = 16;
    /**
     * Section header line that getAttribset read while collecting the previous section's
     * attributes. The next call starts from this stored line instead of reading a new one, so no
     * header is lost between calls.
     */
    private String hasReadStr = null;
    /**
     * Command set being built. makemmlset creates a new one for each run, and
     * saveConfirmInfoToMap, setParamTipInfo and makemml all write into it, so none of them may run
     * before it is assigned.
     */
    private Cmmlset cMS = null;
    /**
     * Paren-matching stack shared by calls to parseParamDefaultValue, which clears it first. The
     * other parsers use their own local stacks.
     */
    private Stack stack = new Stack();
    /**
     * DEFINED TYPE table mapping a type name to its definition text. makemmlParam looks "[NAME]"
     * references up here, so that section must come before the commands that use it. A second
     * DEFINED TYPE section replaces the whole table, and the field is set to null once the file is
     * read.
     */
    private HashMap hashMap;
    /**
     * Reusable buffer used by makemmlParam to join the default-value hint with the parainfo text.
     * It is reset to length 0 before each use.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Resource bundle that supplies the hint prefixes PARAMETER, DEFAULT_VALUE_STRING, TIP,
     * ALLOW_LENGTH_STRING and AREA_VALUE_STRING. ResourceBundle.getBundle throws
     * MissingResourceException while the reader is being constructed if the bundle cannot be
     * found.
     */
    private ResourceBundle rc = ResourceBundle
            .getBundle("om.business.macro.parse.Res");

    /** 是否区分大小写 */
    private boolean blCaseSensitive = false;

    /** 是否加密 */
    private boolean blEncrypt = false;

    /** 隐藏参数列表 */
    private List hideParaList = null;
    /**
     * Command names to hide. makemml compares each one case-insensitively with the upper-cased
     * section name and calls setVisible(false) on a match, which also keeps that command out of
     * the sorted name list in makemmlset.
     */
    private List hideCmdList = null;
    /**
     * Together with commParamConfigInMacro, this selects the common-parameter source. When both
     * are true, makeCommParamInfo and makeCommOptionInfo read it from the macro file. When only
     * this flag is true, makemmlset loads defaults through CommParamCfgSource after parsing.
     */
    private boolean commParamSupported = false;
    /**
     * Read only together with commParamSupported. See that field for how the two flags select the
     * source.
     */
    private boolean commParamConfigInMacro = false;
    /**
     * Created lazily by getCPSource. After that first creation, later changes to
     * strDefaultCfgFilePath or strProductName have no effect on it.
     */
    private CommParamCfgSource cpSource = null;
    /**
     * Per-command flag. makemml resets it to false, makeCommOptionInfo results set it to true when
     * any parameter gets default options, and makemml then folds it into setHasDefaultCommData.
     */
    private boolean isHasDefaultCommOpt = false;

    /**
     * Passed, with strProductName, to the CommParamCfgSource constructor when getCPSource first
     * runs.
     */
    private String strDefaultCfgFilePath = null;
    private String strProductName = null;

    /**
     * Adaptor file read by parseMacroAdaptorMMLConfig. A null value or a path that does not exist
     * skips that step without error.
     */
    private String strMacroAdaptorFile = null;
    private Map mocMap = null;

    //MML命令和MML命令配置
    private HashMap extConfMap = new HashMap();

    //MML配置参数定义
    private int[] paraX = null; //扩展参数索引
    /**
     * Scratch arrays that parseExtMMLConfig fills with one slot per index listed in paraX. A
     * missing or non-numeric length becomes -1. Fresh arrays are allocated for each config entry
     * before being handed to MMLExtConfig.
     */
    private int[] minLength = null;//扩展字段最小长度
    private int[] maxLength = null;//扩展字段最大长度
    /**
     * File name looked up in the directory two levels above the macro file. For a/b/macro.ini,
     * parseExtMMLConfig reads a/mml_ext_config.xml.
     */
    private static final String MMLCONFIGFILEPATH = "mml_ext_config.xml";
    /**
     * XML area name that holds one container per command; the container name is the command name.
     */
    private static final String XML_MMLEXTCONFIG = "mmlextconfig";
    private static final String XML_MMLBLUNICODE = "blUnicodeLength";
    /**
     * Item holding a comma-separated list of parameter indexes, for example "2,5".
     * parseExtMMLConfig then reads minLength_<n> and maxLength_<n> for each listed index.
     */
    private static final String XML_MMLPARAX = "paraX";

    /***************************************************************************
     * <p>
     * 功能描述：根据macroFile生成Cmmlset数据结构
     * </p>
     ***************************************************************************/
    public Cmmlset makemmlset(String macroFile) throws Exception
    {
        //macro.ini 当前文件目录：{...}/MML/adaptation/PRODUCT/VER/xxx/macro.ini
        //mml_ext_config.xml文件目录：{...}/MML/mml_ext_config.xml
        //获取mml_ext_config.xml文件目录
        File macFile = new File(macroFile);

        // 解析macro.ini之外的扩展配置参数
        parseExtMMLConfig(macroFile);

        // parseExtMMLConfig has already filled extConfMap by this point, so makemml and
        // makemmlParam can attach Unicode length rules. If the file cannot be opened, the method
        // logs and returns null instead of throwing.
        BufferedReader tempRF = null; // 宏命令文件
        try
        {
            String tempFilePath = macFile.getAbsolutePath();
            tempRF = new BufferedReader(new FileReader(tempFilePath));
            DebugTracer.trace(0, MMLReader.class.getSimpleName()
                    , "makemmlset", "macro.ini file : " + macroFile);
        }
        catch (final Exception e)
        {
            DebugTracer.trace(0, MMLReader.class.getSimpleName()
                    , "makemmlset", "read macro.ini file fault.");
            return null;
        }

        // The set must exist before parseMacroAdaptorMMLConfig runs, because setParamTipInfo
        // writes confirm_para values into cMS.
        cMS = new Cmmlset(); // 命令属性集合
        parseMacroAdaptorMMLConfig();

        CAttribset attributeSet = null; // 属性集，一条MML命令
        // The same one-element array goes to every MMLParamUtility.getAttribset call, so anything
        // the helper leaves in it carries over to the next call.
        String[] buffer = new String[1];

        try
        {
            // 读取命令参数组
            while (true)
            {
                // Each call returns the next bracketed section or null at the end of the file, and
                // blEncrypt is passed through so the helper can handle encrypted files.
                attributeSet = MMLParamUtility
                        .getAttribset(tempRF, null, buffer, this.blEncrypt);
                if (null == attributeSet)
                {
                    break;
                } // 没有更多的命令

                // 处理定义参数样式的宏命令组
                if ("DEFAULT COMMAND GROUP".equalsIgnoreCase(attributeSet
                        .getAttribSetName()))
                {
                    // DEFAULT COMMAND GROUP
                    continue;
                }

                // 处理必须输入确认的命令组
                if ("MUST BE CONFIRM".equalsIgnoreCase(attributeSet
                        .getAttribSetName()))
                {
                    // 保存必须输入确认的命令
                    saveConfirmInfoToMap(attributeSet);
                    // Each attribute of the MUST BE CONFIRM section is stored as a name-to-value
                    // pair in the confirm info. This is the same store that makemml fills from a
                    // command's own must_be_confirm value.
                    continue;
                }

                // 处理VERSION命令组
                if ("VERSION".equalsIgnoreCase(attributeSet.getAttribSetName()))
                {
                    // Sets the version that makemml compares with OLDVERSION. Only sections after
                    // this one are checked under the new version, so a VERSION section placed late
                    // leaves the earlier commands parsed as old format.
                    cMS.setVersion(attributeSet.getAttribValue("VERSION"));
                    continue;
                }

                // 处理ALL_MARCROS命令组
                if ("ALL_MACROS".equalsIgnoreCase(attributeSet
                        .getAttribSetName()))
                {
                    // 不让操作员输入，暂不实现
                    continue;
                }

                // Rebuilds the defined-type table from every attribute of this section. Parameters
                // that use "[NAME]" can resolve only against types defined earlier in the file.
                if ("DEFINED TYPE".equalsIgnoreCase(attributeSet
                        .getAttribSetName()))
                {
                    hashMap = new HashMap(INITIAL_CAPACITY);
                    int iAttribCount = attributeSet.getAttribCount();
                    for (int i = 0; i < iAttribCount; i++)
                    { // 可能有多个宏组合
                        hashMap.put(attributeSet.getAttrib(i).Name, attributeSet
                                .getAttrib(i).Value);
                    }
                    continue;
                }

                // makemml returns null only for a section name that has characters outside the
                // allowed set in a new-version file. Such sections are skipped without a trace.
                Cmml mml = makemml(attributeSet);
                if (null == mml)
                {
                    continue;
                }
                // A command with IsLocalCmd "0" is recorded only as its upper-cased name and code
                // through addNoLocalCmd. It is not added as a Cmml, so it does not appear in the
                // command-name list built below.
                if (null != mml.getLocalCmdProperty()
                        && "0".equals(mml.getLocalCmdProperty()))
                {
                    cMS.addNoLocalCmd(mml.getName().toUpperCase(), new Integer(
                            mml.getmacro_code()));
                    continue;
                }
                // Commands with IsNotShow "1" also go to the internal list, and commands with "2"
                // or "3" go to the system list. Any other value, including none, leaves the
                // command as an ordinary one.
                cMS.addOneCmml(mml);
                if ("1".equals(mml.getIsNotShow()))
                {
                    cMS.addInternalCmd(mml.getName().toUpperCase());
                }
                else if ("2".equals(mml.getIsNotShow())
                        || "3".equals(mml.getIsNotShow()))
                {
                    // “3”和“2”一样处理
                    cMS.addSystemCmd(mml.getName().toUpperCase());
                }
            }

        }
        catch (Exception e)
        {
            // Any exception while reading or building commands drops the whole result, and the
            // method returns null rather than a partly filled set.
            DebugTracer.trace(0, MMLReader.class.getSimpleName()
                    , "makemmlset", "make mmlset error.");
            return null;
        }
        finally
        {
            // close() runs in finally on both the success path and the error path. An IOException
            // from it propagates out of makemmlset.
            if (null != tempRF)
            {
                tempRF.close();
            }
        }

        // 析构部分对象
        if (null != hashMap)
        {
            // The defined-type table is needed only while commands are being parsed.
            hashMap = null;
        }

        // Second pass over the finished set: collects the names of visible ordinary commands and
        // gives that list as the choices of every command-list parameter.
        if (null != cMS)
        { // names of visible commands
            Vector allNameList = new Vector(INITIAL_CAPACITY);
            final Object[] values = cMS.getAllCmml();
            Cmml mml = null;
            for (int i = 0; i < values.length; i++)
            {
                mml = (Cmml) values[i];
                // A name is listed only when IsNotShow is not "1", "2" or "3" and the command was
                // not hidden through hideCmdList.
                if (!"1".equals(mml.getIsNotShow())
                        && !"2".equals(mml.getIsNotShow())
                        && !"3".equals(mml.getIsNotShow())
                        && (mml.isVisible() == true))
                {
                    allNameList.add(mml.getName());
                }
            }
            // Natural String order, so the list is case-sensitive and sorted character by
            // character, for example "ADD X" before "LST Y".
            Collections.sort(allNameList);

            // One shared array becomes the value list of every command-list parameter in every
            // command.
            final Object[] AllNames = allNameList.toArray();
            // 遍历命令
            final int cmmlCount = values.length;
            for (int i = 0; i < cmmlCount; i++)
            {
                mml = (Cmml) values[i];
                if (mml.getHasCmdListParam())
                {
                    int[] indexs;
                    indexs = mml.getCmdListParams();
                    // The recorded indexes are 1-based, so each is reduced by one to get the
                    // position in the command's parameter list. For example, index 3 reads
                    // getValue(2).
                    for (int j = indexs.length - 1; 0 <= j; j--)
                    {
                        ((CmmlParam) (mml.getValue(indexs[j] - 1)))
                                .setValues(AllNames);
                    }
                }
            }

            allNameList = null;
            mml = null;

            // load default common parameters
            if (this.commParamSupported && !(this.commParamConfigInMacro))
            {
                // Defaults from the separate configuration source are loaded only when common
                // parameters are supported but not configured inside the macro file.
                this.getCPSource().readAllDefaultInfo(cMS);
            }
            DebugTracer.trace("make mmlset OK,cmml count is " + cmmlCount);
        }

        return cMS;
    }

    /***************************************************************************
     * <p>
     * 功能描述：处理参数的取值；用于区分带枚举值的参数，将枚举值和枚举名称分开存放： get enume value/name
     * </p>
     * 
     * @return 参数的取值
     ***************************************************************************/
    private static String processStr(String tmpstr, Object[] EnemuValueName)
    {
        String value = null;
        // "~" separates the display text from the enum value, and a "(" after it starts a trailing
        // part that stays in the display text. For example, "ON~1(open)" gives the display
        // "ON(open)" with value "1" and name "ON".
        int index1 = tmpstr.indexOf("~");
        int index2 = tmpstr.indexOf("(");
        if (-1 != index1)
        {
            if (-1 != index2)
            {
                value = new StringBuffer().append(tmpstr.substring(0, index1))
                        .append(tmpstr.substring(index2).trim()).toString();
                EnemuValueName[0] = tmpstr.substring(index1 + 1, index2).trim();
                EnemuValueName[1] = tmpstr.substring(0, index1).trim();
            }
            else
            {
                // Without a paren, "OFF~0" gives the display "OFF", value "0" and name "OFF".
                value = tmpstr.substring(0, index1).trim();
                EnemuValueName[0] = tmpstr.substring(index1 + 1).trim();
                EnemuValueName[1] = tmpstr.substring(0, index1).trim();
            }

            {
                try
                {
                    // A numeric value is normalised through Integer, so "007" becomes "7". A
                    // non-numeric value keeps its text, and only a level-4 trace records it.
                    String EnemuValue = Integer.valueOf(
                            (String) EnemuValueName[0]).toString();
                    EnemuValueName[0] = EnemuValue;
                }
                catch (Exception e)
                {
                    DebugTracer.trace(4, MMLReader.class
                            .getSimpleName(),
                            "processStr(String,Object[])",
                            "EnemuValueName[0]'s value is illegle,it's "
                                    + EnemuValueName[0]);
                }
            }
        }
        else
        {
            // Without "~" the whole text is the display value, and the array is left unchanged, so
            // it still holds the pair from the previous call.
            value = tmpstr;
        }
        return value;
    }

    /***************************************************************************
     * <p>
     * 功能描述：生成一个命令参数对象
     * </p>
     * 
     * @param Ab
     *            宏描述
     * @param ipnum
     *            参数序号
     * @return CmmlParam 命令参数对象
     ***************************************************************************/
    private CmmlParam makemmlParam(CAttribset Ab, int ipnum) throws Exception
    {
        // Holds the parameter's definition line "<name> (<desc)> default(<value>@<hint>) <type
        // definition>". Each step below cuts off the part it consumed, and null means nothing is
        // left.
        String tempS1 = null;
        String tempS2 = null; // 参数信息
        String tempS3 = null;
        String tempS4 = null;
        // Starts empty. It later receives the hint text after '@' in the default clause, and is
        // then reused for the para<j>_display_mode value.
        String tempS5 = ""; // 输入型：0指文本框；1指复选框
        String[] tempS6s = null;
        String[] tempS7s = null;

        int idx1 = 0;
        int idx2 = 0;
        CmmlParam CMP = null;
        int j = 0; // index
        j = ipnum;

        // set parameter index
        CMP = new CmmlParam(); // 命令参数
        // j is the 1-based attribute key of the parameter, which can be 401 or more for extended
        // parameters added through child_select.
        CMP.setnIdx(j); // 参数索引

        // 带有Unicode的参数的长度校验配置
        if(this.extConfMap.containsKey(Ab.getAttribSetName()) 
                && (this.extConfMap.get(Ab.getAttribSetName()) instanceof MMLExtConfig))
        {
            // The config is looked up by the section name exactly as written, whereas makemml uses
            // the upper-cased name.
            MMLExtConfig mmlConfig = (MMLExtConfig)(this.extConfMap.get(Ab.getAttribSetName()));
            CMP.setBlUnicodeCountLength(mmlConfig.isUnicodeCount(j));
            CMP.setUnicodeMinLength(mmlConfig.getMinLength(j));
            CMP.setUnicodeMaxLength(mmlConfig.getMaxLength(j));
        }

        // 是否区分大小写 case sensitive
        if (this.blCaseSensitive)
        {
            // With blCaseSensitive set, the whole definition line, description included, is
            // upper-cased before parsing.
            tempS1 = Ab.getAttribValue(Integer.toString(j)).toUpperCase();
        }
        else
        {
            tempS1 = Ab.getAttribValue(Integer.toString(j));
        }

        // get parameter name
        if (null != tempS1)
        {
            // A line with no space, or with a leading space, is taken whole as the name, and no
            // description, default or type is parsed from it.
            idx1 = tempS1.indexOf(" ");
            if (0 >= idx1)
            {
                if (null == tempS1)
                {
                    throw new Exception("get parameter name error");
                }
                else
                {
                    CMP.setName(tempS1); // 参数名称，参数名、描述在参数组第一个属性行
                    tempS1 = null;
                }
            }
            else
            {
                String sName = tempS1.substring(0, idx1).trim();
                // A leading all-digit token is skipped and the next token becomes the name. For
                // example, "3 PORT (Port) ..." gives "PORT", while "3 PORT" with nothing after the
                // name throws, which ends makemml's parameter loop for that command.
                if (sName.matches("[0-9]+"))
                {
                    // get parameter name
                    tempS1 = tempS1.substring(idx1).trim();
                    if (null != tempS1)
                    {
                        idx1 = tempS1.indexOf(" ");
                        if (0 >= idx1)
                        {
                            throw new Exception("get parameter name error");
                        }
                        else
                        {
                            sName = tempS1.substring(0, idx1).trim();
                        }
                    }
                }

                CMP.setName(sName); // 参数名称，参数名、描述在参数组第一个属性行

                // Hidden parameters are matched case-sensitively with equals(). They are still
                // built and added, but marked invisible.
                if (null != hideParaList)
                {
                    int hideParacount = hideParaList.size();
                    String hidePara = null;
                    for (int i = 0; i < hideParacount; i++)
                    {
                        hidePara = hideParaList.get(i).toString();
                        if (hidePara.equals(CMP.getName()))
                        {
                            CMP.setVisible(false);
                            break;
                        }
                    }
                }

                CMP.setstrHint(rc.getString("PARAMETER") + sName);
                // What remains is, for example, "(Port no) default(0) {0~65535}".
                tempS1 = tempS1.substring(idx1).trim();
            }
        }

        // get parameter description
        if (null != tempS1)
        {
            // Parens are counted so that nested ones stay in the description: "(Rate (kbps)) ..."
            // gives "Rate (kbps)". If no matching ')' is found, or the text is "()", idx2 stays at
            // most 1 and an exception is thrown.
            if ('(' == tempS1.charAt(0))
            {
                Stack stack = new Stack();
                idx2 = 0;
                final int tempS1Length = tempS1.length();
                char ch = 0;
                for (int i = 0; i < tempS1Length; i++)
                {
                    ch = tempS1.charAt(i);
                    if ('(' == ch)
                    {
                        stack.push("(");
                    }
                    else if (')' == ch)
                    {
                        stack.pop();
                        if (stack.empty())
                        {
                            idx2 = i;
                            break;
                        }
                    }
                }
                if (1 >= idx2)
                {
                    throw new Exception("get parameter description error");
                }
                else
                {
                    CMP.setdesc(tempS1.substring(1, idx2).trim());
                    // If ')' is the last character, no default or type text remains and tempS1
                    // becomes null.
                    if (idx2 < tempS1.length() - 1)
                    {
                        tempS1 = tempS1.substring(idx2 + 1).trim();
                    }
                    else if (idx2 == tempS1.length() - 1)
                    {
                        // 没有参数属性信息
                        tempS1 = null;
                    }
                }
            }
            else
            {
                // Without a leading '(' the description copies the name, and the text is kept for
                // the default and type steps.
                CMP.setdesc(CMP.getName());
            }
        }
        else
        {
            CMP.setdesc(CMP.getName());
        }

        // get parameter default & hint
        if (null != tempS1)
        {
            // A default clause is recognised only when the text starts with "default", in any
            // case.
            idx1 = tempS1.toLowerCase().indexOf("default");
            if (0 == idx1)
            {
                idx2 = tempS1.indexOf("(");
                // idx1 becomes the index of the ')' that closes the first '(', or 0 if none
                // closes.
                idx1 = parseParamDefaultValue(tempS1);
                // get default hint
                if (0 > idx2
                        || 0 > idx1
                        || !((idx1 + 1 < tempS1.length()) && (' ' == tempS1
                                .substring(idx1 + 1).charAt(0)) && "default"
                                .equalsIgnoreCase(tempS1.substring(0, idx2)))
                        && !"default"
                                .equalsIgnoreCase(new StringBuffer()
                                        .append(tempS1.substring(0, idx2))
                                        .append(tempS1.substring(idx1 + 1))
                                        .toString()))
                {
                    // has not default ,do nothing
                }
                else
                {
                    // The text inside the parens is split at the first '@'. For "default(5@1~10)
                    // {1~10}" the default is "5", the defined hint is "1~10", and "{1~10}" remains
                    // as the type. An empty value before '@' leaves the default unset.
                    tempS3 = tempS1.substring(idx2 + 1, idx1).trim();
                    if (-1 != tempS3.indexOf('@'))
                    {
                        tempS4 = tempS3.substring(0, tempS3.indexOf('@'))
                                .trim();
                        tempS5 = tempS3.substring(tempS3.indexOf('@') + 1)
                                .trim();
                    }
                    else
                    {
                        tempS4 = tempS3;
                        tempS5 = "";
                    }
                    CMP.setDefinedHint(tempS5);
                    if (0 < tempS4.length())
                    {
                        CMP.setstrDefaultValue(tempS4);
                        CMP.setstrHint(rc.getString("DEFAULT_VALUE_STRING")
                                + CMP.getstrDefaultValue());
                    }
                    tempS1 = tempS1.substring(idx1 + 1).trim();
                }
            }
        } // end of "if(null != tempS1)"

        // get parameter property
        tempS2 = Ab.getAttribValue(new StringBuffer().append("parainfo")
                .append(Integer.toString(j)).toString()); // 命令参数提示信息
        // The tip joins the defined hint and the para<j>_parainfo... line: hint "1~10" plus
        // parainfo "Port number" gives "1~10\nPort number". With both absent, tempS2 is empty and
        // no TIP hint is set.
        if (null == tempS2)
        {
            tempS2 = tempS5;
        }
        else
        {
            this.sb.setLength(0);
            tempS2 = this.sb.append(tempS5).append("\n").append(tempS2)
                    .toString();
        }
        if (0 < tempS2.length())
        {
            CMP.setstrHint(rc.getString("TIP") + tempS2);
        }

        // A missing para<j>_datatype means type 0. Non-numeric text throws NumberFormatException
        // out of this method. The type definition below can still override the value.
        tempS2 = Ab.getAttribValue(new StringBuffer().append("para")
                .append(Integer.toString(j)).append("_datatype").toString());

        if (null == tempS2)
        {
            CMP.setnDataType(0);
        }
        else
        {
            CMP.setnDataType(Integer.parseInt(tempS2));
        }

        // "[NAME]" is replaced by the DEFINED TYPE entry, so "[PORTTYPE]" becomes
        // hashMap.get("PORTTYPE"). An unknown name returns null, and callers then leave this
        // parameter out.
        if (null != tempS1)
        {
            if (0 < tempS1.length() && 0 == tempS1.indexOf('[')
                    && tempS1.endsWith("]"))
            {
                tempS1 = tempS1.substring(1, tempS1.length() - 1);
                tempS1 = (String) hashMap.get(tempS1);
                if (null == tempS1)
                {
                    // 定义参数的引用没有找到
                    return null;
                }
            }

            // "fieldarray" anywhere forces data type 0. "COMPLEX" forces type 4 when the default
            // hint contains "YYYY" or "HH", and type 9 otherwise.
            if (0 <= tempS1.toLowerCase().indexOf("fieldarray"))
            {
                CMP.setnDataType(0);
            }
            else if (0 <= tempS1.toUpperCase().indexOf("COMPLEX"))
            {
                // 默认值提示含日期时间格式的复合类型按Time类型处理
                if (null != tempS5
                        && (0 <= tempS5.indexOf("YYYY") || 0 <= tempS5
                                .indexOf("HH")))
                {
                    CMP.setnDataType(4);
                }
                else
                {
                    CMP.setnDataType(9);
                }
            }
        } // end of "if (null != tempS1)"

        // 作为查询命令参数组的参数
        // 内容是否是命令列表，0或其他：非命令列表参数；1：命令列表参数
        tempS3 = Ab.getAttribValue(new StringBuffer().append("para")
                .append(Integer.toString(j)).append("_IsCmdList").toString());

        // 参数数据长度
        tempS4 = Ab.getAttribValue(new StringBuffer().append("para")
                .append(Integer.toString(j)).append("_length").toString());

        // 输入框样式
        // 0或其他：文本框；1：下拉式列表
        tempS5 = Ab.getAttribValue(new StringBuffer().append("para")
                .append(Integer.toString(j)).append("_display_mode")
                .toString());

        // The range form is read by parseOneBrace, so it is expected in braces: "{4~16}" gives
        // minimum 4 and length 16. The plain form "32" gives minimum 0 and length 32.
        if (null != tempS4)
        {
            if (-1 != tempS4.indexOf('~'))
            {
                final Object[] temp = parseOneBrace(tempS4).toArray();
                CMP.setnMinLength(Integer.parseInt(temp[0].toString()));
                CMP.setnLength(Integer.parseInt(temp[1].toString())); // 参数数据长度，每个Byte1个字节
            }
            else
            {
                CMP.setnMinLength(0);
                CMP.setnLength(Integer.parseInt(tempS4)); // 参数数据长度，每个Byte1个字节
            }
            
            // With Unicode counting, a configured maximum of -1 falls back to the byte length. For
            // example, min 2, max -1 and length 32 give the hint "{2~32}". A minimum above the
            // maximum turns Unicode counting off and shows the raw length text.
            if(CMP.isBlUnicodeCountLength())
            {
                int minL = CMP.getUnicodeMinLength();
                int maxL = CMP.getUnicodeMaxLength();
                if(CMP.getUnicodeMaxLength() == -1)
                {
                    maxL = CMP.getnLength();
                    CMP.setUnicodeMaxLength(maxL);
                }
                if(minL > maxL)
                {
                    CMP.setBlUnicodeCountLength(false);
                    CMP.setstrHint(rc.getString("ALLOW_LENGTH_STRING")+tempS4);
                }
                else
                {
                    StringBuffer stringBuffer = new StringBuffer();
                    if(minL > -1)
                    {
                        stringBuffer.append("{" + minL);
                        stringBuffer.append('~');
                        stringBuffer.append(maxL + "}");
                    }
                    else
                    {
                        stringBuffer.append(maxL);
                    }
                    CMP.setstrHint(rc.getString("ALLOW_LENGTH_STRING")+stringBuffer.toString());
                }
            }
            else
            {
                CMP.setstrHint(rc.getString("ALLOW_LENGTH_STRING") + tempS4);
            }
        }

        // 初始化参数基本信息 end

        // 根据datatype和其定义，确认参数的InputType
        switch (CMP.getnDataType())
        {
            // Data type 0 picks the input type from the type text. Empty text gives 1, fieldarray
            // with bytenumber gives 6, any '{' gives 11, and anything else is an enum list giving
            // 3, or 4 when display_mode is "1", or 5 when no values are found.
            case 0:
                if (null == tempS1 || 0 == tempS1.length())
                { // 不带参数属性
                    CMP.setnInputType(1); // 输入类型
                }
                else if ((null != tempS1)
                        && (0 <= tempS1.toLowerCase().indexOf("fieldarray"))
                        && (0 <= tempS1.toLowerCase().indexOf("bytenumber")))
                {
                    // 处理字段数组
                    CMP.setnInputType(6);
                    // The number after "bytenumber~" is parsed, so non-numeric text throws, but
                    // the number is not kept. Text after the next space is the value list:
                    // "fieldarray bytenumber~4 A~0 B~1" gives the values ["A", "B"].
                    idx1 = tempS1.toLowerCase().indexOf("bytenumber");
                    idx1 = tempS1.indexOf("~", idx1);

                    idx2 = tempS1.indexOf(" ", idx1);
                    if ((0 < idx2) && (idx2 > idx1 + 1))
                    {
                        Integer.parseInt(tempS1.substring(idx1 + 1, idx2)
                                .trim());
                        tempS1 = tempS1.substring(idx2 + 1).trim();
                        // BasicType
                        final Vector temp = parseStr(tempS1, null);
                        CMP.setValues(temp.toArray());
                        // LMT add 如果参数值选取范围大于4个字符，增加平台级常用参数
                        if (CMP.getCount() > 4)
                        {
                            final boolean ret = makeCommOptionInfo(Ab, CMP);
                            if (!(this.isHasDefaultCommOpt) && ret)
                            {
                                this.isHasDefaultCommOpt = ret;
                            }
                        }
                    }
                }
                else if (0 <= tempS1.indexOf("{"))
                {
                    // "{0~255}" gives two bounds through parseOneBrace. "{{1~8},{9~16}}" gives
                    // four through parseBoubleBrace, and the raw text is appended to the hint.
                    CMP.setnInputType(11);
                    Vector values = null;
                    // 字段类型，用于命令参数粘合显示
                    if (-1 != tempS1.indexOf("{{"))
                    { // Boubles Field
                        values = parseBoubleBrace(tempS1);
                    }
                    else
                    {
                        values = parseOneBrace(tempS1);
                    }
                    CMP.setValues(values.toArray());
                    CMP.setstrHint(rc.getString("AREA_VALUE_STRING") + tempS1);
                }
                else
                {
                    if (null != tempS5 && "1".equalsIgnoreCase(tempS5))
                    {
                        // 含有枚举值、枚举名称
                        // LMT 宏命令支持枚举样式
                        CMP.setnInputType(4);
                    }
                    else
                    {
                        CMP.setnInputType(3);// 传统的带有枚举值的型
                    }

                    final Hashtable EnumeValues = new Hashtable(
                            INITIAL_CAPACITY);
                    // "ON~1 OFF~0" gives the values ["ON", "OFF"] and the enum map {"1"→"ON",
                    // "0"→"OFF"}, which createChildsel and createChildMustGive later use to
                    // translate values into names.
                    final Vector temp = parseStr(tempS1, EnumeValues);
                    CMP.setValues(temp.toArray());
                    CMP.setEnumeValueNames(EnumeValues);
                    if (0 == CMP.getCount())
                    {
                        // 枚举命令型无枚举值就算为普通框
                        CMP.setnInputType(5);
                    }
                    // LMT add
                    // 如果参数值选取范围大于7个字符，传统命令型增加平台级常用参数
                    // 如果参数值选取范围大于5个字符，枚举样式增加平台级常用参数
                    final int optCount = CMP.getCount();
                    // Common options are tried only for long lists: more than 7 values for input
                    // type 3, or more than 5 for input type 4.
                    if (((3 == CMP.getnInputType()) && (optCount > 7))
                            || ((4 == CMP.getnInputType()) && (optCount > 5)))
                    {
                        final boolean ret = makeCommOptionInfo(Ab, CMP);
                        if (!(this.isHasDefaultCommOpt) && ret)
                        {
                            this.isHasDefaultCommOpt = ret;
                        }
                    }
                }
                break;
            case 1:
                CMP.setnInputType(7); // 输入类型
                break;
            // The mocMap entry found by name takes precedence over the one found by index. A
            // RuntimeException, such as a value that is not a String[], is logged and clears the
            // name-keyed result.
            case 2:
                if (null != mocMap)
                {
                    try
                    {
                        tempS6s = (String[]) mocMap.get(new StringBuffer()
                                .append(Ab.getAttribSetName()).append('_')
                                .append(CMP.getName()).toString());
                        tempS7s = (String[]) mocMap.get(new StringBuffer()
                                .append(Ab.getAttribSetName()).append('_')
                                .append(CMP.getnIdx()).toString());
                    }
                    catch (RuntimeException e)
                    {
                        DebugTracer.trace(1, MMLReader.class
                                .getSimpleName(), "makemmlParam", " get "
                                + Ab.getAttribSetName() + '_' + CMP.getName()
                                + " ParaValueIndexes exception.");
                        tempS6s = null;
                    }
                }
                if ((null != tempS6s) && (0 != tempS6s.length))
                {
                    CMP.setParaValueIndexes(tempS6s);
                    CMP.setnInputType(14);
                }
                else if ((null != tempS7s) && (0 != tempS7s.length))
                {
                    CMP.setParaValueIndexes(tempS7s);
                    CMP.setnInputType(14);
                }
                else if ((null != tempS3)
                        && ("1".equalsIgnoreCase(tempS3)))
                {
                    // 命令列表参数
                    CMP.setIsCmdList(true);
                    if ((null != tempS5) && ("1".equalsIgnoreCase(tempS5)))
                    {
                        // 含有枚举值、枚举名称
                        CMP.setnInputType(4);
                    }
                    else
                    {
                        CMP.setnInputType(3);
                    }
                }
                else
                {
                    CMP.setnInputType(2);
                }
                break;
            case 8:
                CMP.setnInputType(9);
                break;
            case 5:
                CMP.setnInputType(5);
                break;
            // "childpart~N" declares N sub-parts read from the attributes "<j>.1" to "<j>.N". For
            // j=5, "childpart~3 ..." reads "5.1", "5.2" and "5.3". When '~' is the last character,
            // the break leaves the switch before the input type is set.
            case 4:
                if (null != tempS1)
                {
                    idx1 = tempS1.toLowerCase().indexOf("childpart");
                    idx1 = tempS1.indexOf("~", idx1);
                    idx2 = tempS1.indexOf(" ", idx1);
                    int cpxnum = 0;
                    if (0 >= idx2)
                    {
                        if (idx1 >= tempS1.length() - 1)
                        {
                            break;
                        }
                        cpxnum = Integer
                                .parseInt(tempS1.substring(idx1 + 1).trim());
                    }
                    else
                    {
                        cpxnum = Integer.parseInt(tempS1.substring(idx1 + 1,
                                idx2).trim());
                    }

                    for (int cpxidx = 1; cpxidx < cpxnum + 1; cpxidx++)
                    {
                        CMP.AddValue(Ab.getAttribValue(new StringBuffer()
                                .append(Integer.toString(j)).append('.')
                                .append(Integer.toString(cpxidx)).toString()));
                    }
                }
                CMP.setnInputType(10);
                break;
            // Same mocMap lookup as data type 2: a name-keyed or index-keyed hit gives input type
            // 15, and otherwise the type is 8.
            case 6:
                if (null != mocMap)
                {
                    try
                    {
                        tempS6s = (String[]) mocMap.get(new StringBuffer()
                                .append(Ab.getAttribSetName()).append('_')
                                .append(CMP.getName()).toString());
                        tempS7s = (String[]) mocMap.get(new StringBuffer()
                                .append(Ab.getAttribSetName()).append('_')
                                .append(CMP.getnIdx()).toString());
                    }
                    catch (RuntimeException e)
                    {
                        DebugTracer.trace(1, MMLReader.class
                                .getSimpleName(), "makemmlParam", " get "
                                + Ab.getAttribSetName() + '_' + CMP.getName()
                                + " ParaValueIndexes exception.");
                        tempS6s = null;
                    }
                }
                if ((null != tempS6s) && (0 != tempS6s.length))
                {
                    CMP.setParaValueIndexes(tempS6s);
                    CMP.setnInputType(15);
                    break;
                }
                if ((null != tempS7s) && (0 != tempS7s.length))
                {
                    CMP.setParaValueIndexes(tempS7s);
                    CMP.setnInputType(15);
                    break;
                }
                CMP.setnInputType(8);
                break;
            case 7:
                CMP.setnInputType(12);
                break;
            // The input type is set before the childpart parsing, so the early break below still
            // leaves type 13 in place.
            case 9:
                CMP.setnInputType(13);
                if ((null != tempS1))
                {
                    idx1 = tempS1.toLowerCase().indexOf("childpart");
                    idx1 = tempS1.indexOf("~", idx1);

                    idx2 = tempS1.indexOf(" ", idx1);
                    int cpxnum = 0;
                    if (0 >= idx2)
                    {
                        if (idx1 >= tempS1.length() - 1)
                        {
                            break;
                        }
                        cpxnum = Integer
                                .parseInt(tempS1.substring(idx1 + 1).trim());
                    }
                    else
                    {
                        cpxnum = Integer.parseInt(tempS1.substring(idx1 + 1,
                                idx2).trim());
                    }

                    for (int cpxidx = 1; cpxidx < cpxnum + 1; cpxidx++)
                    {
                        CMP.AddValue(Ab.getAttribValue(new StringBuffer()
                                .append(Integer.toString(j)).append('.')
                                .append(Integer.toString(cpxidx)).toString()));
                    }
                }
                break;
            default:
                CMP.setnInputType(5);
                break;
        } // end of switch

        // 命令参数已初始化
        return CMP;
    }

    /***************************************************************************
     * <p>
     * 功能描述：保存必须输入确认的命令信息
     * </p>
     ***************************************************************************/
    private void saveConfirmInfoToMap(CAttribset Ab) throws Exception
    {
        // Reads the attribute array directly, so every stored attribute of the section is copied,
        // in file order.
        for (int i = 0; i < Ab.Attribs.length; i++)
        {
            CAttribset.CAttrib attr = Ab.getAttrib(i);
            cMS.addConfirmInfo(attr.Name, attr.Value);
        }
    }

    /***************************************************************************
     * <p>
     * 功能描述：生成一个命令定义，每个命令对应一个对象
     * </p>
     * 
     * @param Ab
     *            宏描述
     * @return Cmml 命令定义
     ***************************************************************************/
    private Cmml makemml(CAttribset Ab) throws Exception
    {
        if (null == Ab)
        {
            return null;
        }
        // The flag is per command, so it is cleared before any of this command's parameters can
        // set it.
        this.isHasDefaultCommOpt = false;
        // The upper-cased name is used as the Cmml name, the extConfMap key and the value compared
        // with hideCmdList.
        final String AttribSetName = Ab.getAttribSetName()
                .toUpperCase(); // 获取命令属性集名称
        // New-version files reject names with characters other than letters, digits, '_', '/',
        // '-', '+' and space. For example, "LST.ABC" returns null.
        if (!OLDVERSION.equals(this.cMS.getVersion()))
        {
            final int tempsLength = AttribSetName.length();
            char cTemp = '\0';
            for (int i = 0; i < tempsLength; i++)
            {
                cTemp = AttribSetName.charAt(i);
                if ((('A' > cTemp || 'Z' < cTemp)
                        && ('a' > cTemp || 'z' < cTemp)
                        && ('0' > cTemp || '9' < cTemp) && '_' != cTemp
                        && '/' != cTemp && '-' != cTemp && '+' != cTemp && ' ' != cTemp))
                {
                    return null;
                }
            }
        }

        Cmml CM = new Cmml(AttribSetName); // 创建一个命令定义对象

        // 带有Unicode的参数的长度校验配置
        if((extConfMap != null) && extConfMap.containsKey(AttribSetName) 
                && (extConfMap.get(AttribSetName) instanceof MMLExtConfig))
        {
            CM.setMmlConfig((MMLExtConfig)(extConfMap.get(AttribSetName)));
        }

        String tempS = null;
        try
        {

            // 获取命令码, 将以0开头的命令码当成整数处理
            tempS = Ab.getAttribValue("macro_code");
            if (null != tempS)
            {
                CM.setmacro_code(tempS); // 设置命令码
            }

            // 命令描述
            tempS = Ab.getAttribValue("macro_name"); // 命令描述
            if (null != tempS)
            {
                CM.setCmdDesc(tempS); // 命令描述
            }

            // 隐藏命令（内部命令）
            // 0或其他： 操作员命令；1：内部命令；2：系统命令
            tempS = Ab.getAttribValue("IsNotShow");
            if (null != tempS)
            {
                CM.setIsNotShow(tempS);
            }

            // 是否为本地命令
            tempS = Ab.getAttribValue("IsLocalCmd");
            if (null != tempS)
            {
                CM.setLocalCmdProperty(tempS.trim());
            }

            // 必须输入确认命令
            tempS = Ab.getAttribValue("must_be_confirm");
            if (null != tempS)
            {
                // Stored under the command code, so macro_code must already be read, which it is
                // above.
                cMS.addConfirmInfo(String.valueOf(CM.getmacro_code()), tempS);
            }

            // LMT
            setParamTipInfo(Ab);
            // iview config 将该命令隐藏
            // get parameter hide info
            if (null != hideCmdList)
            {
                int hideCmdcount = hideCmdList.size();
                String hideCmd = null;
                for (int i = 0; i < hideCmdcount; i++)
                {
                    hideCmd = (String) hideCmdList.get(i);
                    if (hideCmd.equalsIgnoreCase(AttribSetName))
                    {
                        CM.setVisible(false);
                        break;
                    }
                }
            }
            // 可以多值选择
            tempS = Ab.getAttribValue("multi_value");
            if (tempS != null)
            {
                // Read before the parameter loop because isMultiValueParam consults it for each
                // parameter built there.
                CM.setMultiValue(tempS);
            }

            // 参数个数
            tempS = Ab.getAttribValue("para_num");
            // New-version files cap the count at 350, so "400" becomes 350. Old-version files take
            // the value as written, and a missing or non-numeric value gives 0, which builds no
            // parameters.
            if (null != tempS)
            {
                try
                {
                    // 新版本参数个数不超过MAX_PARA_NUM
                    if (OLDVERSION.equals(this.cMS.getVersion())
                            || MAX_PARA_NUM >= Integer.parseInt(tempS))
                    {
                        CM.setpara_num(Integer.parseInt(tempS));
                    }
                    else
                    {
                        CM.setpara_num(MAX_PARA_NUM);
                    }
                }
                catch (Exception e)
                {
                    CM.setpara_num(0);
                }
            }
            else
            {
                CM.setpara_num(0);
            }
            final int CMPCount = CM.getpara_num(); // 由命令参数定义个数确认命令参数个数
            CmmlParam CMP = null; // 临时变量,命令参数对象
            // 获取多选项命令属性
            Vector childSlelctVector = null;
            // For example, "3 401" gives the tokens ["3", "401"]. Tokens that match regular
            // parameters are removed in the loop below.
            tempS = Ab.getAttribValue("child_select");
            if (null != tempS)
            {
                // 初始化
                childSlelctVector = new Vector(INITIAL_CAPACITY);
                // 无序排列
                final StringTokenizer stoken = new StringTokenizer(tempS
                        .trim(), " ");
                while (stoken.hasMoreTokens())
                {
                    childSlelctVector.add(stoken.nextToken().trim());
                }
            }

            // 参数创建循环
            // 生成并加入当前命令的所有参数（使用makemmlParam函数）到当前命令的参数数组中(cm.AddValue)
            for (int j = 1; j < CMPCount + 1; j++)
            {
                // A null result, from an unresolved "[NAME]" type, is not added. An exception from
                // makemmlParam jumps to the outer catch, and the command keeps only the parameters
                // built so far.
                CMP = makemmlParam(Ab, j); // 生成命令参数
                if (null != CMP)
                {
                    // 是否支持多值参数选取
                    if (CM.isMultiValueParam(CMP.getnIdx()))
                    {
                        CMP.setMultiValueSupportable(true);
                    }

                    // 是否为命令列表参数
                    if (CMP.getIsCmdList())
                    {
                        CM.setHasCmdListParam(true);
                        // 索引从1开始
                        CM.addCmdListParam(j);
                    }

                    // Removing the matched token leaves only indexes beyond para_num for the
                    // extended pass below.
                    CM.AddValue(CMP); // 把建立的参数放入参数数组中

                    // 存在多选项的参数
                    if (null != childSlelctVector
                            && childSlelctVector.contains(String.valueOf(j)))
                    {
                        CMP.setHasChild(true);
                        childSlelctVector.remove(String.valueOf(j));
                    }
                }
                continue;
            }

            // 支持多选项扩展
            if (null != childSlelctVector && !childSlelctVector.isEmpty())
            {
                // Remaining child_select indexes are built as extra parameters. For child_select
                // "3 401" with para_num 5, parameter 3 is flagged in the loop, and 401 is built
                // here, raising para_num to 6 and recording 401 through addExpandPara. Non-numeric
                // tokens are skipped.
                int exParaIndex = 0;
                String strTemp = null;
                ListIterator tempIterator = childSlelctVector
                        .listIterator();
                while (tempIterator.hasNext())
                {
                    strTemp = tempIterator.next().toString().trim();
                    try
                    {
                        exParaIndex = Integer.parseInt(strTemp);
                    }
                    catch (Exception ex)
                    {
                        // do nothing
                        continue;
                    }

                    CMP = makemmlParam(Ab, exParaIndex); // 生成命令参数
                    if (null != CMP)
                    {
                        // 是否为命令列表参数
                        if (CMP.getIsCmdList())
                        {
                            CM.setHasCmdListParam(true);
                            CM.addCmdListParam(exParaIndex); // 索引从1开始
                        }

                        CM.setpara_num(CM.getpara_num() + 1);
                        CM.AddValue(CMP); // 把建立的参数放入参数数组中

                        // 支持选择链
                        CMP.setHasChild(true);
                        CM.addExpandPara(exParaIndex);
                        // Looks for a parameter with the same name and, when one is found, records
                        // its index as the source of this extended copy.
                        final CmmlParam srcCMP = (CmmlParam) CM.getValue(CMP
                                .getName());
                        if (null != srcCMP)
                        {
                            CMP.setSrcIdx(srcCMP.getnIdx());
                        }
                    } // end of if (null != CMP)
                } // end of while (tempIterator.hasNext()) {

                tempIterator = null;
                childSlelctVector = null;
            } // end of if (null != childSlelctVector && !childSlelctVector.isEmpty())

            // 必有参数
            try
            {
                // Each positive token marks the parameter whose index equals it. "3 6 7" is
                // handled as 3, then "6 7", then 7. A non-numeric token throws, which is logged
                // and stops the remaining tokens, while the rest of makemml continues.
                tempS = Ab.getAttribValue("must_give"); // 例如 "3 6 7"
                while (null != tempS)
                {
                    tempS = tempS.trim();
                    if (true == "".equalsIgnoreCase(tempS))
                    {
                        break;
                    }
                    // 考虑多个的情况
                    int spaceidx = tempS.indexOf(" ");
                    int cmpidx = 0;
                    if (0 < spaceidx)
                    { // 有多个
                        cmpidx = Integer
                                .parseInt(tempS.substring(0, spaceidx).trim()); // 参数索引
                        if (0 < cmpidx)
                        {
                            int paraNum = CM.getpara_num();
                            CmmlParam tempcmp = null;
                            for (int iidx = 0; iidx < paraNum; iidx++)
                            {
                                tempcmp = (CmmlParam) (CM.getValue(iidx));
                                if (tempcmp.getnIdx() == cmpidx)
                                {
                                    tempcmp.setbMustGive(true);
                                    break;
                                }
                            }
                        }
                        tempS = tempS.substring(spaceidx);
                    }
                    else
                    {
                        if (0 < tempS.length())
                        { // 后面还有字符
                            cmpidx = Integer.parseInt(tempS); // 参数索引
                            if (0 < cmpidx)
                            {
                                int paraNum = CM.getpara_num();
                                CmmlParam tempcmp = null;
                                for (int iidx = 0; iidx < paraNum; iidx++)
                                {
                                    tempcmp = (CmmlParam) (CM.getValue(iidx));
                                    if (tempcmp.getnIdx() == cmpidx)
                                    {
                                        tempcmp.setbMustGive(true);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                } // end of while(true)
            } // end of "try"
            catch (Exception e)
            {
                DebugTracer.trace("make mml error. " + CM.getName() + " : "
                        + tempS);
            }

            // Indexes above 400 are dropped. For example, "1 2 401 3" becomes [1, 2, 3]. A
            // non-numeric token throws to the outer catch, which skips child_select and the
            // common-parameter steps.
            tempS = Ab.getAttribValue("maindisplay");

            if (null != tempS)
            {
                // 无序排列
                final StringTokenizer st = new StringTokenizer(tempS.trim(), " ");
                final int count = st.countTokens();
                final int md[] = new int[count];
                int i = 0;
                // 大于400的认为扩展参数，要去除
                int invalidCount = 0;
                while (st.hasMoreTokens())
                {
                    final int iMainDisplay = Integer.parseInt(st.nextToken());
                    if (iMainDisplay <= 400)
                    {
                        md[i] = iMainDisplay;
                    }
                    else
                    {
                        md[i] = -1;
                        invalidCount++;
                    }
                    i++;
                    continue;
                } // end of while (st.hasMoreTokens()) {
                if (invalidCount > 0)
                {
                    final int array[] = new int[count - invalidCount];
                    int k = 0;
                    for (int j = 0; j < count; j++)
                    {
                        final int iMainDisplay = md[j];
                        if (iMainDisplay == -1)
                        {
                            continue;
                        }
                        array[k] = iMainDisplay;
                        k++;
                    } // end of for (int j =0;j< count ;j++) {
                    CM.setmaindisplay(array);
                } // end of for if (invalidCount > 0)
                else
                {
                    CM.setmaindisplay(md);
                }
            }

            // The tokens are sorted by MMLParamUtility.sortChildSelect. A single token reads
            // attributes with the plain prefix "child_sel_". Several tokens use "child_sel_<n>_",
            // so "3 6" reads child_sel_3_ and child_sel_6_. The must-give prefix always includes
            // the number.
            tempS = Ab.getAttribValue("child_select");
            if (null != tempS)
            {
                // 按升序排序
                tempS = MMLParamUtility.sortChildSelect(tempS, CM);

                StringTokenizer chilsd_Selsect_ST = new StringTokenizer(
                        tempS.trim(), " ");
                final int count = chilsd_Selsect_ST.countTokens();
                ComBuffer[] chds = new ComBuffer[count]; // group of child_select
                String sparamno = null; // 参数
                if (1 == count)
                {
                    // 只有一个参数的时候
                    sparamno = chilsd_Selsect_ST.nextToken().trim();
                    chds[0] = createChildsel(Ab, CM, sparamno, // 参数名
                            "child_sel_"); // 主参数共有值
                    createChildMustGive(Ab, CM, sparamno, (ChildSelectSet) chds[0],
                            new StringBuffer().append("child_mustgive_").append(sparamno)
                                    .append('_').toString());
                }
                else
                {
                    int i = 0;
                    while (chilsd_Selsect_ST.hasMoreTokens())
                    {
                        sparamno = chilsd_Selsect_ST.nextToken().trim();
                        chds[i] = createChildsel(Ab, CM, // 指向当前命令的对象
                                sparamno, // chds=child_sel_3
                                new StringBuffer().append("child_sel_")
                                        .append(sparamno).append('_')
                                        .toString());
                        createChildMustGive(Ab, CM, sparamno, (ChildSelectSet) chds[i],
                                new StringBuffer().append("child_mustgive_")
                                        .append(sparamno).append('_').toString());
                        i++;
                    }
                }
                CM.setchildsel(chds);

                chilsd_Selsect_ST = null;
                chds = null;
            } // end of if (null != tempS)

            makeCommParamInfo(Ab, CM);

            CM.setHasDefaultCommData(((null != CM.getDefaultCommParaInfo())
                    || this.isHasDefaultCommOpt));
        } // end of try
        catch (Exception e)
        {
            // Any exception still returns the partly built command, which makemmlset then adds to
            // the set.
            DebugTracer.trace("make mml error. " + CM.getName());
        }
        return CM;
    }

    /**
     * Reads the entries Ab.getAttribLes(indexStr, k) for k = 1, 2, ... until null. For each
     * "value=children" entry, the value is translated to its enum name when the parameter has one,
     * handed to analyzeMultiField for input type 11, or else stored raw as a child must-give. Any
     * exception, such as a non-numeric paramNum or an entry without '=', is logged and ends the
     * loop.
     */
    private static void createChildMustGive(CAttribset Ab, Cmml CM,
            String paramNum, ChildSelectSet chds, String indexStr)
    {
        /********************************************************************
         * 1.根据条件取出childValue childValue=
         * 6=100,6_enme=5=33,6=6=12,child_select=6 2.分解得到EnemuValue
         * EnemuValue=6_enme,6,6 3.找到第EnemuValue个参数CMP 4.查找CMP的EnemuValues, 找到对应的枚举名（和childValue配对）
         * 5.往chds里添加数据
         ********************************************************************/
        int abidx = 1;
        String childMustGive = null;

        try
        {
            int param = Integer.parseInt(paramNum);
            int index = 0;
            String EnemuValue = null;

            while (true)
            {
                // childValue=6=100 6_enme=5=33 6=6=12
            	childMustGive = Ab.getAttribLes(indexStr, abidx); // chds_3_sel
                if (null == childMustGive)
                {
                    break;
                }
                else
                {
                    index = childMustGive.indexOf('='); // 找到第一个符号"="的位置
                    EnemuValue = childMustGive.substring(0, index).trim(); // 6_enme,6,6

                    CmmlParam CMP = null;
                    // Extended parameters are found through their position in the expand list
                    // counted back from para_num. With para_num 6 and the expand list [401],
                    // parameter 401 sits at position 6 - 0 - 1 = 5.
                    if (MIN_EXPARA_NUM <= param)
                    {
                        // 400以上参数
                        int iExpandPosition = 0;
                        int length = 0;
                        final int[] exPara = CM.getExpandPara();
                        length = exPara.length;
                        for (int i = 0; i < length; i++)
                        {
                            if (exPara[i] == param)
                            {
                                iExpandPosition = i;
                                break;
                            }
                        } // end of for

                        // 倒序
                        iExpandPosition = CM.getpara_num()
                                - iExpandPosition - 1;
                        CMP = (CmmlParam) (CM.getValue(iExpandPosition));
                    }
                    else
                    {
                        CMP = (CmmlParam) (CM.getValue(param - 1));
                    }

                    // With the enum map {"1"→"ON"}, the entry "1=4 5" is stored as "ON=4 5",
                    // keeping the '=' and the child list.
                    if (null != CMP.getEnumeValueNames() && CMP.getEnumeValueNames().containsKey(EnemuValue))
                    {
                    	chds.addChildMustGive(new StringBuffer().append(
                                CMP.getEnumeValueNames().get(EnemuValue)).append(
                        		childMustGive.substring(index)).toString());
                    }
                    // 针对参数选多以选取时，命令设备函数定义做特殊处理
                    else if (11 == CMP.getnInputType())
                    {
                        analyzeMultiField(chds, EnemuValue, childMustGive, true);
                    }
                    else
                    {
                        chds.addChildMustGive(childMustGive);
                    }
                }
                abidx++;
            }
        }
        catch (Exception ex)
        {
            DebugTracer.trace(0, MMLReader.class.getSimpleName()
                    , "createChildMustGive", "create child must give fault.");
        }
    }

    // ComBuffer v =
    // {----------------------- child_sel_3
    //
    // parameter:3 (0)
    // EnemuValue= value:100 ()
    //
    // parameter:6 (1)
    // EnemuValue=6_enme value:33 (6)
    // EnemuValue=6 value:6 (6)
    // EnemuValue=6 value:12 ()
    //
    //
    // }

    // get child_sel from sl_set,creat ComBuffer
    private ComBuffer createChildsel(CAttribset Ab, Cmml CM, String name,
            String indexStr)
    {
        // The set is named after the parameter number, and its entries come from
        // Ab.getAttribLes(indexStr, k) for k = 1, 2, ... until null.
        final ChildSelectSet chds = new ChildSelectSet(name); // name=3,
        // indexStr=chds_3_sel
        CmmlParam CMP = null;
        String scv = null; // get select value from sl_set,scv=100,scv=33
        int abidx = 1;
        try
        {
            while (true)
            {
                // scv=ab.getAttribLes(chds_3_sel,1) or
                // scv=ab.getAttribLes(chds_3_sel,2) when the 1's Attrib of
                // attribset is 100, scv=100; when the 2nd Attrib is 33, scv=33
                scv = Ab.getAttribLes(indexStr, abidx); // chds_3_sel
                if (null == scv)
                {
                    break;
                }
                else
                {
                    scv = scv.trim();
                    // An entry may repeat the parameter number as a prefix, which is stripped:
                    // "3_1=4 5" becomes "1=4 5". An entry without '=' throws, which ends the loop
                    // and returns the entries read so far.
                    if (scv.startsWith(new StringBuffer().append(name)
                            .append('_').toString()))
                    {
                        scv = scv.substring(name.length() + 1);
                    }
                    final String EnemuValue = scv.substring(0, scv.indexOf('=')) // EnemuValue
                            .trim(); // =6_enme

                    // 重新计算参数索引。对于400以后的参数索引异常。
                    if ((MIN_EXPARA_NUM <= Integer.parseInt(name))
                            && !(this.cMS.getVersion().equals("0.0.0")))
                    {
                        CmmlParam tempcmp = null;
                        final int paraNum = CM.getpara_num();
                        for (int iidx = 0; iidx < paraNum; iidx++)
                        {
                            tempcmp = (CmmlParam) (CM.getValue(iidx));
                            if (tempcmp.getnIdx() == Integer.parseInt(name))
                            {
                                CMP = (CmmlParam) (CM.getValue(iidx));
                            }
                        }
                    }
                    else
                    {
                        // 通过参数名称得到枚举值和枚举名称对
                        CMP = (CmmlParam) (CM.getValue(Integer
                                .parseInt(name) - 1)); // get the
                        // name'st
                        // param
                    }
                    // As in createChildMustGive, a value with an enum name is stored as
                    // "<name>=<children>". For example, "1=4 5" becomes "ON=4 5".
                    if (null != CMP.getEnumeValueNames()
                            && CMP.getEnumeValueNames().containsKey(
                                    EnemuValue))
                    {
                        // add the param select
                        chds.AddValue(new StringBuffer().append(
                                CMP.getEnumeValueNames().get(EnemuValue))
                                .append(scv.substring(scv.indexOf('='))) // the
                                // enume
                                // value
                                .toString());
                    }
                    // 针对参数选多以选取时，命令设备函数定义做特殊处理
                    else if (11 == CMP.getnInputType())
                    {
                        analyzeMultiField(chds, EnemuValue, scv, false);
                    }
                    else
                    {
                        chds.AddValue(scv);
                    }

                    // The text after '=' lists child parameter indexes. Any index not yet in the
                    // command is built with makemmlParam and appended, raising para_num. For "1=4
                    // 405" with para_num 5, only 405 is created, and para_num becomes 6.
                    final int IdxOfEqu = scv.indexOf("=");
                    if (0 <= IdxOfEqu && IdxOfEqu != scv.length() - 1)
                    {
                        String sChilds = scv.substring(IdxOfEqu + 1).trim();
                        while (true)
                        {
                            // The literal text "null", or nothing after '=', means the value has
                            // no children.
                            if (null == sChilds || "null".equals(sChilds)
                                    || "".equals(sChilds))
                            {
                                break;
                            }
                            else
                            {
                                final int spaceidx = sChilds.indexOf(" ");
                                int cmpidx = 0;
                                boolean FoundFlag = false;
                                if (0 < spaceidx)
                                {
                                    try
                                    {
                                        cmpidx = Integer.parseInt(sChilds
                                                .substring(0, spaceidx).trim()); // 参数索引
                                    }
                                    catch (Exception e)
                                    {
                                        DebugTracer.trace(
                                                0, MMLReader.class.getSimpleName(),
                                                "createChildsel",
                                                "create child set fault in if block.");
                                        // A non-numeric child token is logged and ends this
                                        // entry's child list, and the outer loop then moves on to
                                        // the next entry.
                                        break;
                                    }

                                    if (0 < cmpidx)
                                    {
                                        final int paraNum = CM
                                                .getpara_num();
                                        CmmlParam tempcmp = null;
                                        for (int iidx = 0; iidx < paraNum; iidx++)
                                        {
                                            tempcmp = (CmmlParam) (CM
                                                    .getValue(iidx));
                                            if (tempcmp.getnIdx() == cmpidx)
                                            {
                                                FoundFlag = true;
                                                break;
                                            }
                                        }
                                        if (false == FoundFlag)
                                        {
                                            // 生成命令参数
                                            CMP = makemmlParam(Ab, cmpidx);
                                            if (null != CMP)
                                            {
                                                CM.setpara_num(CM
                                                        .getpara_num() + 1);
                                                CM.AddValue(CMP); // 把建立的参数放入参数数组中
                                            } // end of if (null != CMP) {
                                        } // end of if (false ==
                                        // FoundFlag) {
                                    }
                                    // Moves past the token just handled; the last token is handled
                                    // in the branch below, which then ends the loop.
                                    sChilds = sChilds.substring(spaceidx)
                                            .trim();
                                } // end of if (0 < spaceidx) {
                                else
                                {
                                    if (0 < sChilds.length())
                                    { // 后面还有字符
                                        try
                                        {
                                            cmpidx = Integer
                                                    .parseInt(sChilds);
                                        }
                                        catch (Exception e)
                                        {
                                            DebugTracer
                                                    .trace(
                                                            0,
                                                            MMLReader.class.getSimpleName(), "createChildsel",
                                                            "create child set fault in else block.");
                                            break;
                                        }
                                        if (0 < cmpidx)
                                        {
                                            final int paraNum = CM
                                                    .getpara_num();
                                            CmmlParam tempcmp = null;
                                            for (int iidx = 0; iidx < paraNum; iidx++)
                                            {
                                                tempcmp = (CmmlParam) (CM
                                                        .getValue(iidx));
                                                if (tempcmp.getnIdx() == cmpidx)
                                                {
                                                    FoundFlag = true;
                                                    break;
                                                }
                                            }
                                            if (false == FoundFlag)
                                            {
                                                CMP = makemmlParam(Ab,
                                                        cmpidx); // 生成命令参数
                                                if (null != CMP)
                                                {
                                                    CM
                                                            .setpara_num(CM
                                                                    .getpara_num() + 1);
                                                    CM.AddValue(CMP); // 把建立的参数放入参数数组中
                                                } // end of if (null != CMP) {
                                            } // end of if (false ==
                                            // FoundFlag) {
                                        } // end of if (0 < cmpidx) {
                                    } // end of if
                                    // (0<choselect.length()){
                                    break;
                                }
                            } // end of while
                        } // end of while
                        // Both branches advance the entry number, so an entry whose '=' ends the
                        // text is stored without children.
                        abidx++;
                    } // end of if (0 < choselect.indexOf("=")) {
                    else
                    {
                        abidx++;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            DebugTracer.trace(0, MMLReader.class.getSimpleName()
                    , "createChildsel", "create child set fault.");
        }
        return chds;
    }

    /***************************************************************************
     * <p>
     * 功能描述：从缓冲区BufferedReader中读取一个命令属性集，
     * 参考函数MMLParamUtility.getAttribset(BufferedReader tempRF, String Setname)
     * </p>
     * 
     * @return 命令属性集
     ***************************************************************************/
    public CAttribset getAttribset(BufferedReader tempRF, String Setname)
    {

        // Scans for a "[name]" header. When Setname is null, or the header matches it, the section
        // collects "key=value" lines until the next line starting with '[' or the end of the file.
        // Lines under non-matching headers are read and ignored. The result is null when the file
        // ends without a match.
        CAttribset tempAS = null;
        String LineString = null; // 临时字符串
        String temps = null; // 属性集临时名称
        boolean FindFlag = true; // 是否找到，默认为true
        while (FindFlag)
        { // 开始找命令属性区
            if (null != hasReadStr)
            {
                LineString = hasReadStr;
                hasReadStr = null;
            }
            else
            {
                LineString = Global.readLine(tempRF, true);
            }

            if (null == LineString)
            {
                // no more lines, break;
                break;
            }
            else
            {
                LineString.trim();
                // A header needs at least one character between the brackets, so "[]" is not one,
                // while "[A]" is.
                if (2 < (LineString.length()) && '[' == LineString.charAt(0)
                        && ']' == LineString.charAt(LineString.length() - 1))
                {
                    LineString = LineString.trim();
                    int tempidx = LineString.length();
                    temps = LineString.substring(1, tempidx - 1);
                    if (true == (null == Setname || temps.equals(Setname)))
                    {
                        tempAS = new CAttribset();
                        tempAS.setAttribSetName(temps);
                        while (true)
                        {
                            LineString = Global.readLine(tempRF, true);
                            if (null == LineString)
                            {
                                break;
                            }
                            else
                            {
                                // The next header is kept in hasReadStr so the following call
                                // starts from it instead of skipping a section.
                                if ('[' == LineString.charAt(0))
                                {
                                    this.hasReadStr = LineString;
                                    break;
                                }
                                else
                                {
                                    String tempAN = null;
                                    String tempAV = null;
                                    tempidx = 0;
                                    // Only the first '=' splits, so "child_sel_3_1=1=4 5" gives
                                    // the name "child_sel_3_1" and the value "1=4 5". Lines
                                    // without '=' are dropped.
                                    tempidx = LineString.indexOf('=');
                                    if (-1 != tempidx)
                                    {
                                        tempAN = LineString.substring(0,
                                                tempidx);
                                        tempAV = LineString
                                                .substring(tempidx + 1);

                                        // macro_count和number属性不保存
                                        if (!("macro_count"
                                                .equalsIgnoreCase(tempAN)
                                                || "number"
                                                        .equalsIgnoreCase(tempAN)))
                                        {
                                            tempAS.AddAttrib(tempAN.trim(), // name
                                                    tempAV.trim()); // value
                                        }
                                    } // end of if (-1 != tempidx) {
                                }
                            }
                        }
                        FindFlag = false;
                    }
                    else
                    {
                        tempAS = null;
                        FindFlag = true;
                    }
                }
            }
        }

        return tempAS;
    }

    /***************************************************************************
     * <p>
     * 功能描述：parse one brace {x~y} -> {x firsttime,y lasttime]
     * </p>
     * 
     * @return 字符串形式的数组
     ***************************************************************************/
    private static Vector parseOneBrace(String inputString)
    {
        // Returns two bounds from the first '{', '~' and '}', each upper-cased and passed through
        // MMLParamUtility.convertDecimalValue. For example, "{0~255}" gives two entries, and "{5}"
        // with no '~' gives the same converted value twice.
        final Vector returnString = new Vector(INITIAL_CAPACITY);
        String strTemp = null;
        int index1 = 0;
        int index2 = 0;
        // 大括号中有範围：DateTime
        if (-1 != inputString.indexOf('~'))
        {
            index1 = inputString.indexOf("{");
            index2 = inputString.indexOf("~");
            strTemp = inputString.substring(index1 + 1, index2).trim()
                    .toUpperCase();
            returnString.add(MMLParamUtility
                    .convertDecimalValue(strTemp));
            index1 = inputString.indexOf("}");
            strTemp = inputString.substring(index2 + 1, index1).trim()
                    .toUpperCase();
            returnString.add(MMLParamUtility
                    .convertDecimalValue(strTemp));
        }
        else
        {
            index1 = inputString.indexOf('{');
            index2 = inputString.indexOf('}');
            strTemp = inputString.substring(index1 + 1, index2).trim()
                    .toUpperCase();
            returnString.add(MMLParamUtility
                    .convertDecimalValue(strTemp));
            returnString.add(MMLParamUtility
                    .convertDecimalValue(strTemp));
        }
        return returnString;
    }

    /***************************************************************************
     * <p>
     * 功能描述：parse boubles braces {{x firsttime,y lasttime},{x firsttime,y lasttime}...}
     * </p>
     * 
     * @return 字符串形式的数组
     ***************************************************************************/
    private static Vector parseBoubleBrace(String inputString)
    {
        // Strips the outermost braces and parses each comma-separated piece as a single brace. For
        // example, "{{1~8},{9~16}}" gives four entries, from 1, 8, 9 and 16, and a comma inside a
        // piece would split it.
        final String sub = inputString.substring(inputString.indexOf('{') + 1,
                inputString.lastIndexOf('}'));

        final Vector returnString = new Vector(INITIAL_CAPACITY);
        Vector temp = null;
        final StringTokenizer tokenizer = new StringTokenizer(sub, ",");
        while (tokenizer.hasMoreTokens())
        {
            temp = parseOneBrace(tokenizer.nextToken());
            returnString.addAll(temp);
        }
        return returnString;
    }

    /***************************************************************************
     * <p>
     * 功能描述 parse basic type string (code&NAME&LABLE)
     * </p>
     * 
     * @return 字符串形式的数组
     ***************************************************************************/
    private static Vector parseStr(String input, Hashtable EnumeNameValues)
    {
        // Splits at spaces outside parens and runs each piece through processStr, storing the enum
        // value-to-name pair when a table is given. For example, "A~1(x y) B~2" gives "A(x y)" and
        // "B"; the space inside the parens does not split.
        final Stack stack = new Stack();

        int idx1 = 0;
        char ch = 0;
        final Object[] EnumeNameValue = new Object[2];
        String displayStr = null;
        final Vector returnString = new Vector(INITIAL_CAPACITY);
        while (true)
        {
            idx1 = 0;
            int inputLength = input.length();
            int i = 0;
            for (i = 0; i < inputLength; i++)
            {
                ch = input.charAt(i);
                if ('(' == ch)
                {
                    stack.push("(");
                    continue;
                }
                else if (')' == ch)
                {
                    stack.pop();
                }

                if (stack.empty() && (' ' == ch))
                {
                    idx1 = i;
                    displayStr = processStr(input.substring(0, idx1).trim(),
                            EnumeNameValue);
                    returnString.add(displayStr);
                    if (null != EnumeNameValues)
                    {
                        EnumeNameValues.put(EnumeNameValue[0],
                                EnumeNameValue[1]);
                    }
                    break;
                }
                else if (stack.empty() && (i == input.length() - 1))
                {
                    idx1 = i;
                    displayStr = processStr(input.trim(), EnumeNameValue);
                    returnString.add(displayStr);
                    if (null != EnumeNameValues)
                    {
                        EnumeNameValues.put(EnumeNameValue[0],
                                EnumeNameValue[1]);
                    }
                    break;
                }
            }

            // The loop ends once the piece just taken reaches the last character. For "B~2", idx1
            // is 2, which is not below 2.
            if (idx1 < input.length() - 1)
            {
                input = input.substring(idx1 + 1).trim();
            }
            else
            {
                break;
            }
        }
        return returnString;
    }

    /***************************************************************************
     * <p>
     * 功能描述：parse parameter default value,返回默认值右括号的位置。 :
     * PARAM_NAME(desc) (default_value@value)
     * </p>
     * 
     * @return int: default value end index
     **************************************************************************/
    private int parseParamDefaultValue(String input)
    {
        // Returns the index of the ')' that closes the first '(', or 0 if none closes. The input
        // must contain '(' because the scan starts at that index.
        stack.removeAllElements();
        int index = 0;
        final int deginIndex = input.indexOf('(');

        char ch = 0;
        final int inputLength = input.length();
        for (int i = deginIndex; i < inputLength; i++)
        {
            ch = input.charAt(i);
            if ('(' == ch)
            {
                stack.push("(");
            }
            else if (')' == ch)
            {
                stack.pop();
                if (stack.empty())
                {
                    index = i;
                    break;
                }
            }
        } // end of for
        return index;
    }

    /***************************************************************************
     * <p>
     * 功能描述 Field IE 需要特殊处理
     * </p>
     * 
     * @param childSet
     *            ChildSelectSet
     * @param value
     *            String
     * @param valueAndChildParas
     *            String
     ***************************************************************************/
    private static void analyzeMultiField(ChildSelectSet childSet,
            String value, String valueAndChildParas, boolean isMustGiveChild)
    {
        // 获得所有子参数
        final String childValue = valueAndChildParas.substring(
                valueAndChildParas.indexOf('=') + 1).trim();

        // The text before '=' in the entry is the field value, and the text after it is the child
        // list.
        String strTemp = null;
        final int index = value.indexOf('{');
        if (0 > index)
        {
            // 打印时，用的是简化描述。如选多，打印为1，端子_局发号码链
            strTemp = MMLParamUtility
                    .convertDecimalValue(value);

            // Without braces the value goes through MMLParamUtility.convertDecimalValue. If the
            // conversion changes nothing the entry is copied as it is, and otherwise it is rebuilt
            // as "<converted>=<children>".
            if (true == strTemp.equals(value))
            {
                // 此时copy原有的值
                if (isMustGiveChild)
                {
                    childSet.addChildMustGive(valueAndChildParas);
                }
                else
                {
                    childSet.AddValue(valueAndChildParas);
                }
            }
            else
            {
                valueAndChildParas = new StringBuffer().append(strTemp)
                        .append('=').append(childValue).toString();
                if (isMustGiveChild)
                {
                    childSet.addChildMustGive(valueAndChildParas);
                }
                else
                {
                    childSet.AddValue(valueAndChildParas);
                }
            }
        }
        else
        {
            // With braces, a double-brace value such as "{{1~8},{9~16}}" is detected by a second
            // '{' right after the first, and its bounds are stored together with the child list.
            Vector valuesVector = null;
            // parse one brace e.g.: {1~8}
            // parse bouble braces like e.g.:{{1~8},{9~16}}
            if (0 == value.substring(index + 1).trim().indexOf('{'))
            { // Boubles
                // Field
                valuesVector = parseBoubleBrace(value);

            }
            else
            {// One Field
                valuesVector = parseOneBrace(value);
            }
            if (isMustGiveChild)
            {
                childSet.setFieldChildMustGiveMap(valuesVector, childValue);
            }
            else
            {
                childSet.AddVectorValue(valuesVector, childValue);
            }
        }
    }

    /**
     * 获取common_param相关信息
     * 
     * @param Ab
     *            命令属性集
     * @param cm
     *            命令定义
     * @throws Exception
     *             解析异常
     */
    private void makeCommParamInfo(CAttribset Ab, Cmml cm) throws Exception
    {

        // Runs only when common parameters are configured in the macro file.
        if (!(this.commParamSupported && this.commParamConfigInMacro))
        {
            return;
        }
        CommParamInfo cpInfo = new CommParamInfo();
        int[] tmpInt = null;
        String tempS = null;

        tempS = Ab.getAttribValue("display_common");

        if (null != tempS)
        {
            tmpInt = MMLParamUtility.sequenceToIntArray(tempS);
            cpInfo.setCommDisplay(tmpInt);
        }
        // maindisplay_common goes through the same setCommDisplay as display_common and is applied
        // second.
        tempS = Ab.getAttribValue("maindisplay_common");

        if (null != tempS)
        {
            tmpInt = MMLParamUtility.sequenceToIntArray(tempS);
            cpInfo.setCommDisplay(tmpInt);
        }
        String atrName = null;
        final String keyStr = "child_common_";
        String branchName = null;
        int[] branchCommList = null;
        final int count = Ab.getAttribCount();
        for (int i = 0; i < count; i++)
        {
            atrName = Ab.getAttribName(i);
            if (null == atrName || 0 == atrName.trim().length())
            {
                continue;
            }
            // Every attribute whose name starts with "child_common_", in any case, becomes a
            // branch. For example, "child_common_3_1" gives the branch "3_1" with the value as an
            // int list.
            if (atrName.regionMatches(true, 0, keyStr, 0, keyStr.length()))
            {
                branchName = atrName.substring(keyStr.length());
                branchCommList = MMLParamUtility
                        .sequenceToIntArray(Ab.getAttribValue(i));
                cpInfo.addCommBranchPara(branchName, branchCommList);
            }
        }
        // The info is attached only when a display list or at least one branch was found, so
        // makemml sees null otherwise.
        if (null != cpInfo.getCommDisplay() || cpInfo.hasCommBranchPara())
        {
            cm.setDefaultCommParaInfo(cpInfo);
        }
    }

    /**
     * 功能描述：当参数选择范围较大时，LMT支持自设定常用参数
     * 
     */
    private boolean makeCommOptionInfo(CAttribset Ab, CmmlParam param)
            throws Exception
    {

        // Returns true only when common parameters are configured in the macro file and
        // para<n>_common converts to a non-null array.
        if (!(this.commParamSupported && this.commParamConfigInMacro))
        {
            return false;
        }

        final String commStr = new StringBuffer().append("para")
                .append(param.getnIdx()).append("_common").toString();

        final String tmpStr = Ab.getAttribValue(commStr);
        if (null == tmpStr)
        {
            return false;
        }
        final String[] commOpt = MMLParamUtility.convertToStrArray(tmpStr);
        if (null == commOpt)
        {
            return false;
        }
        // 将枚举名称还原
        if (param.getIsCmdList())
        {
            // Command-list options use '_' for spaces, so "ADD_X" becomes "ADD X" to match command
            // names.
            for (int i = 0; i < commOpt.length; i++)
            {
                commOpt[i] = commOpt[i].replaceAll("_", " ");
            }
        }
        param.setDefaultCommOpt(commOpt);
        return true;
    }

    /**
     * 设置宏命令适配文件路径
     * 
     * @param strMacroAdaptorFile
     */
    public void setMacroAdaptorFile(String strMacroAdaptorFile)
    {
        // Must be set before makemmlset, which reads this path through parseMacroAdaptorMMLConfig.
        this.strMacroAdaptorFile = strMacroAdaptorFile;
    }

    /**
     * 获取CommParamCfgSource对象，采用lazy模式初始化。
     * 
     * @return CommParamCfgSource对象
     */
    private CommParamCfgSource getCPSource()
    {
        // Built on first use from the current default config path and product name.
        if (null == this.cpSource)
        {
            this.cpSource = new CommParamCfgSource(this.strDefaultCfgFilePath,
                    this.strProductName);
        }
        return this.cpSource;
    }

    /**
     * 获取是否区分大小写
     * 
     * @return true区分,false不区分
     */
    public boolean isCaseSensitive()
    {
        return blCaseSensitive;
    }

    /**
     * 设置是否区分大小写
     * 
     * @param blCaseSensitive
     *            是否区分,true区分,false不区分
     */
    public void setCaseSensitive(boolean blCaseSensitive)
    {
        // Read by makemmlParam, which upper-cases each parameter definition line while this is
        // true.
        this.blCaseSensitive = blCaseSensitive;
    }

    /**
     * 获取是否加密
     * 
     * @return true加密,false未加密
     */
    public boolean isEncrypt()
    {
        return blEncrypt;
    }

    /**
     * 设置是否加密
     * 
     * @param blEncrypt
     *            是否加密,true加密,false未加密
     */
    public void setEncrypt(boolean blEncrypt)
    {
        // Passed to MMLParamUtility.getAttribset for both the macro file and the adaptor file.
        this.blEncrypt = blEncrypt;
    }

    public void setCommParamSupported(boolean blSupported)
    {
        this.commParamSupported = blSupported;
    }

    public boolean isCommParamSupported()
    {
        return commParamSupported;
    }

    public void setCommParamConfigInMacro(boolean blInMacro)
    {
        this.commParamConfigInMacro = blInMacro;
    }

    public boolean isCommParamConfigInMacro()
    {
        return commParamConfigInMacro;
    }

    public boolean isHasDefaultCommOpt()
    {
        return isHasDefaultCommOpt;
    }

    public void setHasDefaultCommOpt(boolean isHasDefaultCommOpt)
    {
        // makemml resets this flag for each command, so a value set here does not survive the next
        // command being parsed.
        this.isHasDefaultCommOpt = isHasDefaultCommOpt;
    }

    public String getDefaultCfgFilePath()
    {
        return strDefaultCfgFilePath;
    }

    public void setDefaultCfgFilePath(String strDefaultCfgFilePath)
    {
        // Takes effect only if set before getCPSource first creates the source.
        this.strDefaultCfgFilePath = strDefaultCfgFilePath;
    }

    public String getProductName()
    {
        return strProductName;
    }

    public void setProductName(String strProductName)
    {
        this.strProductName = strProductName;
    }

    public void setHideCmdList(List hideCmdList)
    {
        this.hideCmdList = hideCmdList;
    }

    public List getHideCmdList()
    {
        return hideCmdList;
    }

    public void setHideParaList(List hideParaList)
    {
        // Entries are compared with equals() against each parameter name after toString().
        this.hideParaList = hideParaList;
    }

    public List getHideParaList()
    {
        return hideParaList;
    }

    public Map getMocMap()
    {
        return mocMap;
    }

    public void setMocMap(Map mocMap)
    {
        // Values are expected to be String[]. A value of another type is caught as a
        // RuntimeException in makemmlParam and ignored.
        this.mocMap = mocMap;
    }

    private void parseMacroAdaptorMMLConfig() throws Exception
    {
        // Reads every section of the adaptor file but keeps only confirm_para values. A failure
        // while reading is logged and ends the step without affecting the macro file parse.
        if (null == strMacroAdaptorFile)
        {
            DebugTracer.trace(0,
                MMLReader.class.getSimpleName(), "parseMacroAdaptorMMLConfig",
                "strMacroAdaptorFile is null");
            return;
        }
        File macAdaptorFile = new File(strMacroAdaptorFile);
        if (!macAdaptorFile.exists())
        {
            DebugTracer.trace(0,
                MMLReader.class.getSimpleName(), "parseMacroAdaptorMMLConfig",
                "file : " + macAdaptorFile + "is not exists");
            return;
        }
        BufferedReader tempRF = null; // 宏命令文件
        try
        {
            String tempFilePath = macAdaptorFile.getAbsolutePath();
            tempRF = new BufferedReader(new FileReader(tempFilePath));
            DebugTracer.trace(0,
                MMLReader.class.getSimpleName(), "parseMacroAdaptorMMLConfig",
                "read file : " + macAdaptorFile);
        }
        catch (Exception e)
        {
            DebugTracer.trace(0,
                MMLReader.class.getSimpleName(), "parseMacroAdaptorMMLConfig",
                "read file " + macAdaptorFile + " fault.");
            return;
        }

        CAttribset attributeSet = null; // 属性集，一条MML命令
        String[] buffer = new String[1];

        try
        {
            // 读取命令参数组
            while (true)
            {
                attributeSet = MMLParamUtility.getAttribset(tempRF, null,
                    buffer, this.blEncrypt);
                if (null == attributeSet)
                {
                    break;
                } // 没有更多的命令
                setParamTipInfo(attributeSet);
            }
        }
        catch (Exception e)
        {
            DebugTracer.trace(0,
                MMLReader.class.getSimpleName(), "parseMacroAdaptorMMLConfig",
                "parse MacroAdaptorMMLConfig error.");
            return;
        }
        finally
        {
            if (null != tempRF)
            {
                tempRF.close();
            }
        }
    }

    private void setParamTipInfo(CAttribset attributeSet) throws Exception
    {
        // 确认参数作提示时用
        String tempS = null;
        // Stored under the upper-cased section name. makemml calls this for each command after the
        // adaptor file has been read, so both sources write under the same key.
        tempS = attributeSet
                .getAttribValue("confirm_para");
        if (tempS != null)
        {
            cMS
                    .getMacroAdaptorConfig()
                    .getConfirmPara()
                    .put(attributeSet.getAttribSetName().toUpperCase(), tempS);
        }
    }

    /**
     * 解析MML扩展配置文件
     */
    private void parseExtMMLConfig(String macroFile)
    {
        // getAbsoluteFile never returns null, so the check depends on the file and its parent
        // directory existing.
        File macFile = new File(macroFile).getAbsoluteFile();
        if (macFile == null || !(macFile.exists() && macFile.getParentFile().exists()))
        {
            return;
        }

        // The grandparent directory of the macro file. For a/b/macro.ini this is a, where
        // mml_ext_config.xml is looked for.
        File mmlPath = macFile.getParentFile().getParentFile();

        if (mmlPath == null || !mmlPath.exists())
        {
            return;
        }

        File extConfFile = new File(mmlPath, MMLCONFIGFILEPATH);

        if (extConfFile != null && !extConfFile.exists())
        {
            return;
        }

        String extConfFilePath = extConfFile.getAbsolutePath();

        DescContainer[] descContainer = getDescContainer(extConfFilePath, XML_MMLEXTCONFIG); // 获得mmlextconfig节点

        if (descContainer == null)
        {
            return;
        }

        MMLExtConfig configer = null;
        String macroName = null;
        boolean isParseSuccess = true;
        for (int i = 0; i < descContainer.length; i++)
        {
            isParseSuccess = true;
            macroName = descContainer[i].getDescName();
            String blUnicodeLengthStr = getValueFromXML(extConfFilePath,
                    XML_MMLEXTCONFIG, macroName, XML_MMLBLUNICODE);
            // Only entries whose blUnicodeLength is exactly "Y" are used.
            if ("Y".equals(blUnicodeLengthStr))
            {
                String macIdxStr = getValueFromXML(extConfFilePath,
                        XML_MMLEXTCONFIG, macroName, XML_MMLPARAX);
                if (macIdxStr != null)
                {
                    // The split does not trim, so "2, 5" fails on " 5" and the whole entry is
                    // dropped. With "2,5", minLength_2 "1" and no maxLength_2, slot 0 gets the
                    // minimum 1 and the maximum -1.
                    String[] macIdxStrArr = macIdxStr.split(",");
                    paraX = new int[macIdxStrArr.length];
                    minLength = new int[macIdxStrArr.length];
                    maxLength = new int[macIdxStrArr.length];
                    for (int j = 0; j < macIdxStrArr.length; j++)
                    {
                        try
                        {
                            paraX[j] = Integer.parseInt(macIdxStrArr[j]);
                        }
                        catch (Exception e)
                        {
                            isParseSuccess = false;
                            break;
                        }
                        String minLengthStr = getValueFromXML(extConfFilePath, XML_MMLEXTCONFIG,
                                macroName, "minLength_" + paraX[j]);
                        try
                        {
                            minLength[j] = Integer.parseInt(minLengthStr);
                        }
                        catch (Exception e)
                        {
                            minLength[j] = -1;
                        }
                        String maxLengthStr = getValueFromXML(extConfFilePath, XML_MMLEXTCONFIG,
                                macroName, "maxLength_" + paraX[j]);
                        try
                        {
                            maxLength[j] = Integer.parseInt(maxLengthStr);
                        }
                        catch (Exception e)
                        {
                            maxLength[j] = -1;
                        }
                    }
                    if (isParseSuccess)
                    {
                        configer = new MMLExtConfig(macroName, true, paraX, minLength, maxLength);
                        extConfMap.put(macroName, configer);
                    }
                }
            }
        }
    }

    /**
     * DESCRIPTION 从通用样式文件中，获得specify值
     * xmlFileName - xml文件或路径
     * areaName - 区域
     * container - container的路径
     * strItem - Item名称
     *
     * @return the return result is a String array
     */
    private String[] getValueFromXML(String xmlFileName, String areaName, String[] containers,
            String[] strItem)
    {
        // Walks the named area, or the first area when areaName is null, then the path of nested
        // containers, and returns one value per requested item. Any exception along the way, such
        // as a missing nested container, is logged at level 2 and gives null.
        if (null == xmlFileName || null == containers || null == strItem || 0 == strItem.length)
        {
            return null;
        }

        try
        {
            CommStyleManager manager = CommStyleManager.getInstance();

            CommStyleInfo styleInfo = manager.getCommonStyleFileByPath(xmlFileName, false);

            AreaDescContainer areaContainer = null;
            if (areaName == null)
            {
                areaContainer = styleInfo.getAreaDescContainer(0);
            }
            else
            {
                areaContainer = styleInfo.getAreaDescContainer(areaName);
            }
            DescContainer container = areaContainer.getDescContainer(containers[0]);
            if (null == container)
            {
                return null;
            }
            for (int i = 1; i < containers.length; i++)
            {
                container = container.getDescContainer(containers[i]);
            }
            String[] strValues = new String[strItem.length];
            for (int i = 0; i < strItem.length; i++)
            {
                strValues[i] = container.getParasItemValue(strItem[i]);
            }
            return strValues;
        }
        catch (Exception ex)
        {
            DebugTracer.trace(2, MMLReader.class.getSimpleName(),
                    "getValueFromXML(String adaptPath,String xmlFileName, String areaName, String[] containers, String[] strItem)",
                    "can't get specify value. xmlFileName=" + xmlFileName);
        }
        return null;
    }

    /**
     * DESCRIPTION 取文件中指定节点下某一项的值
     * container为宏命令名称
     * 
     * @return the return result is a String
     */
    private String getValueFromXML(String xmlFileName, String areaName, String container,
            String strItem)
    {
        // Wraps the single container and item in arrays and returns the first value.
        return getValueFromXML(xmlFileName, areaName, new String[] { container },
                new String[] { strItem })[0];
    }

    /**
     * DESCRIPTION 从通用样式文件中，获得DescContainer数组
     *
     * @return the return result is a DescContainer array
     */
    private DescContainer[] getDescContainer(String xmlFileName, String areaName)
    {
        // Returns all containers of the named area, or of the first area when areaName is null. A
        // missing area returns null, and an exception is logged at level 2 and also gives null.
        if (null == xmlFileName)
        {
            return null;
        }

        try
        {
            CommStyleManager manager = CommStyleManager.getInstance();
            CommStyleInfo styleInfo = manager.getCommonStyleFileByPath(xmlFileName, false);

            AreaDescContainer areaContainer = null;
            if (areaName == null)
            {
                areaContainer = styleInfo.getAreaDescContainer(0);
            }
            else
            {
                areaContainer = styleInfo.getAreaDescContainer(areaName);
            }
            if (areaContainer == null)
            {
                return null;
            }

            return areaContainer.getDescContainer();

        }
        catch (Exception e)
        {
            DebugTracer.trace(2, MMLReader.class.getSimpleName(),
                    "getDescContainer(String xmlFileName, String areaName)",
                    "can't get specify value. xmlFileName=" + xmlFileName);
        }
        return null;
    }

}
