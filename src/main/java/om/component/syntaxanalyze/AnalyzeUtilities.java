/*
 * Validates the text of a command and its parameter values against the command's definition.
 * checkBaseFormat checks the overall shape of the command. splitParamString breaks the parameter
 * part into a map of upper-cased names to raw values. checkParameters then checks that map against
 * a Cmml, either as a flat list or by walking branch trees from the main display list through
 * checkParamSequence, which removes each key it uses so that leftover keys can be reported.
 * checkParameter picks a private checker by input type; each checker returns an AnalyzeResult from
 * ErrorResultUtilities for the first fault, or null when it finds none. Most bad-argument cases
 * are only traced and also yield null, so callers cannot tell them apart from a pass.
 */
package om.component.syntaxanalyze;

import com.huawei.iview.util.DebugTracer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import om.business.macro.parse.ChildSelectSet;
import om.business.macro.parse.Cmml;
import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.Cmmlset;

/**
 * 语法分析器使用的工具类
 * 
 */
public final class AnalyzeUtilities
{
    /**
     * The private constructor blocks instantiation, since every member of the class is static.
     */
    private AnalyzeUtilities()
    {
    }
    
    /**
     * 校验参数赋值的正确性
     * 
     * @param mmlset Cmmlset - 命令集多语言的内容 
     * 
     * @param cmmlParam CmmlParam - 命令集多语种中的一个参数 
     * 
     * @param paramValue String - 客户端输入的参数值 
     * 
     * @return AnalyzeResult - 参数赋值错误的结果 
     */
    public static AnalyzeResult checkParameter(Cmmlset mmlset,
      CmmlParam cmmlParam, String paramValue)
    {
        // A null result means "no fault found" to every caller, so an empty or null value is
        // traced and then passes this check instead of raising an error.
        if(null == mmlset || null == cmmlParam || null == paramValue
          || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
              "AnalyzeUtities",
              "checkParameter(Cmmlset,CmmlParam,String)",
              "Illegal parameters," + "mmlset="
                  + mmlset + ",cmmlParam=" + cmmlParam + ",paramValue="
                  + paramValue);
            
            return null;
        }
        
        // The input type chosen in the parameter definition decides which private checker
        // validates the value in the switch below.
        int paramType = cmmlParam.getnInputType();
        
        switch(paramType)
        {
            // Types 1 and 11 share the range checker, which reads isMultiValueSupportable to
            // choose between a single number and an '&'-separated list of numbers and ranges.
            case 1:
            case 11:
                return checkArea(cmmlParam, paramValue);
                
            // Type 2 goes to the string checker with the parameter's own command-list flag, but
            // multi-select is never set for this type.
            case 2:
                return checkString(mmlset,
                  cmmlParam,
                  paramValue,
                  cmmlParam.getIsCmdList(),
                  false);
                    
            // Types 3 and 4 differ only in multi-select. When the parameter is flagged as a
            // command list they are checked as lists of quoted command names; otherwise they are
            // checked against the enum table.
            case 3:
                if(cmmlParam.getIsCmdList())
                {
                    return checkString(mmlset, cmmlParam, paramValue, true, false);
                }
                                                
                return checkEnum(cmmlParam, paramValue, false);
                
            // Same routing as type 3, but multi-select is on, so the value may hold several items
            // separated by '&'.
            case 4:
                if(cmmlParam.getIsCmdList())
                {
                    return checkString(mmlset, cmmlParam, paramValue, true, true);
                }
                
                return checkEnum(cmmlParam, paramValue, true);
                
            case 6:
                return checkByte(cmmlParam, paramValue);
                
            case 7:
                return checkBCD(cmmlParam, paramValue);
                
            case 8:
                return checkIPV4(cmmlParam, paramValue);
                
            // Type 9 forces the plain quoted-string path, even when the definition marks the
            // parameter as a command list.
            case 9:
                return checkString(mmlset, cmmlParam, paramValue, false, false);
                
            case 10:
            // Types 10 and 13 are composite values: '&'-separated sections, each validated against
            // its own sub-definition in checkComplex.
            case 13:
                return checkComplex(cmmlParam, paramValue);
                
            case 12:
                return checkIPV6(cmmlParam, paramValue);
                
            case 5:
                return checkArbitrariness(cmmlParam, paramValue);

            // An unknown type is traced and yields null, so the value passes unchecked.
            default:
                DebugTracer.trace(4,
                  "AnalyzeUtities",
                  "checkParameter(Cmmlset,CmmlParam,String)",
                  "Illegal paramType," + "it's value is" + paramType);
                
                return null;
        }
    }
    
    /**
     * 校验一个参数，并递归检查与该参数相关的所有参数值
     * 
     * @param mmlset Cmmlset - 命令集多语言的内容 
     * 
     * @param mml Cmml - 某个命令 
     * 
     * @param para CmmlParam - 命令中的一个参数 
     * 
     * @param paraMap Map - 客户端输入的参数键值对 
     * 
     * @return AnalyzeResult - 如果检查出错，返回相应的出错结果；如果检查正确，返回NULL
     */
    public static AnalyzeResult checkParamSequence(Cmmlset mmlset,
        Cmml mml, CmmlParam para, Map paraMap)
    {
        // Any null argument is traced and treated as "no error". checkParameters only calls this
        // method with non-null arguments.
        if(null == mml || null == para || null == mmlset || null == paraMap)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkParamSequence(Cmmset,Cmml,CmmlParam,Map)",
                "Illegle parameters ,"
                + "mmlset=" + mmlset + ",mml="
                + mml + ",para=" + para + ",paraMap=" + paraMap);
            
            return null;
        }
        
        // The key is removed, not just read, so each parameter is consumed once. checkParameters
        // reports every key still in the map after the walk as unreachable. Keys are upper-cased
        // to match how splitParamString stores them.
        String paraValue = (String)paraMap.remove(para.getName().toUpperCase());
        // A missing value is traced but not reported. Callers check containsKey or the value
        // before recursing, so this case is not expected.
        if(null == paraValue || 0 == paraValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkParamSequence(Cmmset,Cmml,CmmlParam,Map)",
                "paraMap should contains " + para.getName());
            
            return null;
        }
        
        // The parameter's own value is validated before its branches, so a bad value stops the
        // walk before any child parameter is looked at.
        AnalyzeResult result = checkParameter(mmlset, para, paraValue);
        if(result != null)
        {
            return result;
        }
        
        // The child-select set is found by this parameter's index. A parameter with no set has no
        // dependent parameters, and the walk ends here without error.
        ChildSelectSet css = getChildSelect(para.getnIdx(), mml);
        if(null == css)
        {
            return null;
        }
            
        // Works out which parameter indexes the entered value opens. For example, a branch "ON=3
        // 4" with value "on" yields [3,4]. An empty result means the value opens no branch.
        int[] branchs = getBranchIndexArray(css, para, paraValue);
        if(null == branchs || 0 == branchs.length)
        {
            return null;
        }
        
        // The list of indexes that are mandatory for this value is computed once, before the loop,
        // and may be null. isValueInArray treats null as "none mandatory".
        CmmlParam tempPram = null;
        //获取必须输入的附加参数
        int[] mustGiveParaIndexArray = getMustGiveIndexArray(paraValue, css, para);
        
        //检查每个分支下的附加参数       
        for(int i = 0; i < branchs.length; i++)
        {
            // Each branch index is resolved to its parameter definition. An index with no matching
            // parameter is traced in the else branch and skipped.
            tempPram = getParamByIndex(branchs[i], mml);
            if(null != tempPram)
            {
                // Only read here. The recursive call below removes the key, so the removal happens
                // once, in the same place as for top-level parameters.
                paraValue = (String)paraMap.get(tempPram.getName().toUpperCase());
                if(tempPram.isVisible())
                {
                    // A visible branch parameter that is mandatory for this value must be present.
                    // If it is missing, the method stops with 21004 naming it.
                    if(isValueInArray(tempPram.getnIdx(), mustGiveParaIndexArray))
                    {
                        if(null == paraValue || 0 == paraValue.length())
                        {
                            return ErrorResultUtilities.getSeniorParaFormatResult(
                                    21004,
                                    tempPram.getName());
                        }
                    }
                    else if(null == paraValue || 0 == paraValue.length())
                    {
                        // An optional branch parameter that was not entered is skipped; only
                        // entered ones are validated and walked further.
                        continue;
                    }
         
                    // Recursion goes down the branch tree, so a child's own branches are checked
                    // before this loop moves on to the next sibling. The first error anywhere ends
                    // the whole walk.
                    result = checkParamSequence(mmlset, mml, tempPram, paraMap);
                    
                    if(result != null)
                    {
                        return result;
                    }
                }
                else
                {
                    // For an invisible branch parameter only the presence of a non-empty value is
                    // tested. Its key is not removed here, so an empty value left in the map would
                    // still count as a leftover later.
                    if(null != paraValue && paraValue.length() > 0)
                    {
                        //附加参数定义为不可见，而paraMap中却包含这个参数的键值，说明paraMap中的键值不合法
                        return ErrorResultUtilities.getSeniorParaFormatResult(
                                21003,
                                tempPram.getName());
                    }                    
                }              
            }
            else
            {
                // A branch index that matches no parameter is only logged, and the remaining
                // branches are still checked.
                DebugTracer.trace(4,
                    "MMLParseUtilites",
                    "checkParamSequence(Cmml,CmmlParam,Map)",
                    "get CmmlParam by index failed!" +
                    "Cmml:" + mml.getName() + ",index:" + branchs[i]);
            }
        }
        
        return null;
    }
    
    /**
     * 校验参数是否正确
     * 
     * @param mmlset Cmmlset - 命令集多语言的内容 
     * 
     * @param mml Cmml - 某个命令 
     * 
     * @param paraMap Map - 参数键值对 
     * 
     * @return AnalyzeResult - 如果有错，返回相应的出错结果；如果没有错，返回NULL 
     */
    public static AnalyzeResult checkParameters(
        Cmmlset mmlset, Cmml mml, Map paraMap)
    {
        // A null map is treated as an empty one, so the must-give check below also covers a
        // command entered without parameters.
        int size = (paraMap == null) ? 0 : paraMap.size();
                    
        if(size <= 0)
        {
            // With no parameters at all, the command passes unless it has a visible mandatory
            // parameter. The first such parameter, in definition or main-display order, is named
            // in error 21004.
            String firstMustGivePara = getFirstMustGivePara(mml);
            if(firstMustGivePara.length() > 0)
            {
                return ErrorResultUtilities.getSeniorParaFormatResult(
                    21004,
                    firstMustGivePara);
            }
            
            return null;
        }
        else
        {
            //判断参数名称是否都在定义之内
            Set set = paraMap.keySet();
            // Every entered name must match a visible parameter of the command, ignoring case. The
            // first unknown name found in the map's iteration order is reported with 21003.
            Iterator iterator = set.iterator();
            String paramName = null;
            
            for(; iterator.hasNext();)
            {
                paramName = (String)iterator.next();
                
                if(!isDefinedPara(paramName, mml))
                {
                    return ErrorResultUtilities.getSeniorParaFormatResult(
                        21003,
                        paramName);
                }
            }
        }
        
        // A command with child-select sets is validated by walking branches from the main display
        // list. One without them is checked as a flat list of parameters below.
        Object[] childSelectArray = mml.getchildsel();
        AnalyzeResult result = null;
        CmmlParam para = null;
        String paraName = null;
        String paraValue = null;
        
        // Flat path: the map is only read, not consumed. No leftover check is needed because the
        // loop above has already matched every key to a visible parameter.
        if(childSelectArray == null || childSelectArray.length == 0)
        {
            //判断值和长度是否合法
            Object[] value = mml.getValues();
            if(null == value || value.length <= 0)
            {
                DebugTracer.trace(4,
                    "SyntaxAnalyzer",
                    "checkParameters(Map,Cmml)",
                    "get value from cmml which name is " + mml.getName()                    
                    + "returns null.");
                
                return null;
            }
            
            for(int i = 0; i < value.length; i++)
            {
                para = (CmmlParam)value[i];
                if(null == para)
                {
                    DebugTracer.trace(4,
                        "AnalyzeUtilities",
                        "checkParameters(Cmmlset,Cmml,Map)",
                        "para is null,i is " + i);
                    
                    continue;
                }
                    
                // Invisible parameters are neither required nor validated here. The name check
                // above has already rejected any value entered for one.
                if(!para.isVisible()) // 不可见参数
                {
                    continue;
                }
                
                paraName = para.getName();
                // A definition with an empty name cannot be matched to an entered key, so it is
                // traced and skipped.
                if(null == paraName || 0 == paraName.length())
                {
                    DebugTracer.trace(4,
                        "SyntaxAnalyzer",
                        "checkParameters(Cmmlset,Cmml,Map)",
                        "cmd which name is " + mml.getName()
                        + " has a 0 size name parameter which index is " 
                        + para.getnIdx());
                    
                    continue;
                }
                
                // Looked up by upper-cased name because splitParamString stores names in upper
                // case.
                paraValue = (String)paraMap.get(paraName.toUpperCase());
                if(para.getbMustGive())
                {
                    // A missing mandatory value stops validation at once with 21004, even if later
                    // parameters would also fail.
                    if(paraValue == null)
                    {
                        return ErrorResultUtilities.getSeniorParaFormatResult(
                            21004,
                            paraName);                       
                    }
                }
                else
                {
                    if(paraValue == null)
                    {
                        continue;
                    }
                }
                
                // The value's format and range are checked by input type; the first failing
                // parameter's result is returned.
                result = checkParameter(mmlset, para, paraValue);
                
                if(result != null)
                {
                    return result;
                }
            }
            
            return null;
        }
        
        /** 以下为有分支的情况下参数值的判断 **/
        
        int[] mainDisp = mml.getmaindisplay();
        // Branch path: the main display list holds the indexes of the top-level parameters, and
        // every other parameter can only be reached through their branches.
        if(null == mainDisp)
        {
            DebugTracer.trace(4,
                "SyntaxAnalyer",
                "checkParameters(Map,Cmml)",
                "maindisp is null");
            
            return null;
        }
        
        for(int i = 0; i < mainDisp.length; i++)
        {
            // Resolves an index from the main display list to its parameter. An index with no
            // match is traced and skipped.
            para = getParamByIndex(mainDisp[i], mml);
            
            if(null == para)
            {
                DebugTracer.trace(4,
                    "SyntaxAnalyer",
                    "checkParameters(Map,Cmml)",
                    "param which index is " + mainDisp[i]
                    + "should not be null in Cmml " + mml.getName());
                
                continue;
            }

            // A value entered for an invisible top-level parameter is rejected with 21003. Such
            // values are not consumed, so no later leftover check sees them.
            if(!para.isVisible())
            {
                // 在不能填的参数当中有值存在
                if(paraMap.containsKey(para.getName().toUpperCase()))
                {
                    return ErrorResultUtilities.getSeniorParaFormatResult(
                        21003,
                        para.getName());   
                }
            }
            else
            {
                // Absent top-level parameters are reported only when mandatory; optional ones are
                // skipped together with their whole branch subtree.
                if(!paraMap.containsKey(para.getName().toUpperCase()))
                {
                    //paraMap中没有该参数
                    if(para.getbMustGive())
                    {
                        return ErrorResultUtilities.getSeniorParaFormatResult(
                            21004,
                            para.getName());
                    }
                    
                    continue;
                }
                
                // Validates the value, consumes its key and walks the branches it opens,
                // recursively.
                result = checkParamSequence(mmlset, mml, para, paraMap);
                if(result != null)
                {
                    return result;
                }
            }
        }
        
        //判断参数是否还有剩余
        int remainedParaSize = paraMap.size();
        // Any key still in the map was defined but not reached through the main list or the
        // branches chosen by the entered values. Only the first such key, in the map's iteration
        // order, is reported with 21005.
        if(remainedParaSize != 0)
        {
            Iterator remainedIt = paraMap.keySet().iterator();
            // The result of hasNext is ignored because a size above zero guarantees that next
            // returns a key.
            remainedIt.hasNext();

            return ErrorResultUtilities.getSeniorParaFormatResult(
                21005,
                (String)remainedIt.next());   
        }
        
        return null;
    }
    
    /**
     * 判断命令参数是否已定义
     * 
     * @param paraName String - 命令参数的名称 
     * 
     * @param mml Cmml - 某个命令 
     * 
     * @return boolean - 如果已定义，返回true,否则返回false 
     */    
    public static boolean isDefinedPara(String paraName, Cmml mml)
    {
        // An invalid argument counts as "not defined", so checkParameters reports the name with
        // 21003.
        if(null == paraName || null == mml || 0 == paraName.length())
        {
            /* 该方法调用异常，记录debug日志 */
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "isDefinedPara(String，Cmml)",
                "Illegal param,"
                + "paraName=" + paraName + ",mml=" + mml);
            
            return false;
        }
        
        // A command with no parameter definitions has no defined names, so every entered name is
        // rejected.
        Object[] paras = mml.getValues();
        if(null == paras || 0 == paras.length)
        {
            return false;
        }
        else
        {
            CmmlParam para = null;
            for(int i = 0; i < paras.length; i++)
            {
                para = (CmmlParam)paras[i];
                // The first definition whose name matches, ignoring case, decides the result. A
                // matching but invisible parameter counts as undefined, which is why entering a
                // value for it fails the name check in checkParameters.
                if(para != null && paraName.equalsIgnoreCase(para.getName()))    
                {
                    return para.isVisible(); 
                }
            }
            
            return false;
        }
    }
    
    /**
     * 返回命令中第一个可见的必选参数名称，找不到则返回空串
     * 
     * @param mml Cmml - 某个命令
     * 
     * @return String - 第一个必选参数的名称
     */
    public static String getFirstMustGivePara(Cmml mml)
    {
        // A null command is traced and gives the empty string, which checkParameters reads as
        // "nothing mandatory".
        if(null == mml)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "getFirstMustGivePara(Cmml)",
                "mml is null.");
            
            return "";
        }
        
        // With a main display list, only top-level parameters are searched. Parameters inside
        // branches are not considered here.
        int[] mainDisp = mml.getmaindisplay();
        
        CmmlParam param = null;

        try
        {
            // cmml有branchs
            if(null != mainDisp)
            {
                for(int i = 0; i < mainDisp.length; i++)
                {
                    // getParam walks the definitions through getCount and getValue, where
                    // getParamByIndex uses getValues. Both return the first parameter whose index
                    // matches.
                    param = getParam(mml, mainDisp[i]);
                    
                    if(null == param)
                    {
                        DebugTracer.trace(4,
                            "AnalyzeUtilities",
                            "getFirstMustGivePara(Cmml)",
                            "param is null,i is " + i);
                        
                        continue;
                    }
                        
                    // Only parameters that are both visible and mandatory qualify; the first in
                    // main-display order is returned.
                    if(param.isVisible() && param.getbMustGive())
                    {
                        return param.getName();
                    }   
                }
            }
            else
            {
                // 不带分支判断
                Object[] parameters = mml.getValues();
                if(null != parameters && parameters.length > 0)
                {
                    for(int i = 0; i < parameters.length; i++)
                    {
                        param = (CmmlParam)parameters[i];
                        if(null == param)
                        {
                            DebugTracer.trace(4,
                                "AnalyzeUtilities",
                                "getFirstMustGivePara(Cmml)",
                                "param is null,i is " + i);
                            
                            continue;
                        }
                            
                        if(param.isVisible() && param.getbMustGive())
                        {
                            return param.getName();
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any runtime failure while walking the definitions is traced and the method falls
            // back to the empty string.
            DebugTracer.trace(e);
        }

        return "";
    }
    
    /**
     * 判断的指定的值是否存在于整数数组中
     * 
     * @param value int - 指定的值 
     * 
     * @param intArray int[] - 整数数组 
     * 
     * @return boolean - 存在，返回true;不存在，返回false 
     */
    public static boolean isValueInArray(int value, int[] intArray)
    {
        // A null array contains nothing. checkParamSequence relies on this when no mandatory
        // branch indexes could be computed.
        if(null == intArray)
        {
            return false;
        }
        
        for(int i = 0; i < intArray.length; i++)
        {
            if(intArray[i] == value)
            {
                return true;
            }
        }
        
        return false;
    }
        
    /**
     * 根据一个索引号和一个命令集多语言的实例，返回这个索引号所对应的二选一参数的对象。如果找不到对应的对象，则返回null
     * 
     * @param index int - 某个二选一参数的索引号 
     * 
     * @param mml Cmml - 某个命令集多语言实例
     * 
     * @return ChildSelectSet - 该索引号所对应的条件参数对象，找不到则返回null 
     */
    public static ChildSelectSet getChildSelect(int index, Cmml mml)
    {
        // Parameter indexes below 1 are rejected, so child-select sets are expected to be named
        // after indexes starting at 1.
        if(mml == null || index < 1)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "getChildSelect(int,Cmml)",
                "Invalid parameters,"
                + "index =" + index + ",mml = " + mml);
            
            return null;
        }
        
        // A command without child-select sets has no branches, and null tells the caller to stop
        // walking.
        Object[] cssArray = mml.getchildsel();
        
        if(null == cssArray || 0 == cssArray.length)
        {
            return null;
        }
        
        ChildSelectSet css = null;
        for(int i = 0; i < cssArray.length; i++)
        {
            css = (ChildSelectSet)cssArray[i];
            
            try
            {
                // A set's name is its parameter index written as decimal text: a set named "3"
                // belongs to the parameter whose index is 3. Names that do not parse are traced in
                // the catch and skipped.
                if(Integer.valueOf(css.getName()).intValue() == index)
                {
                    return css;
                }
            }
            catch(Exception e)
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "getChildSelect(int,Cmml)",
                    "i is " + i + ",name of css is " + css.getName());
            }
        }
        
        return null;
    }
    
    /**
     * 根据参数索引号，返回该参数的对象
     * 
     * @param index int - 参数的索引号 
     * 
     * @param mml Cmml - 某个命令 
     * 
     * @return CmmlParam - 返回的参数对象，如果没有找到则返回null 
     */
    public static CmmlParam getParamByIndex(int index, Cmml mml)
    {
        // Same lower bound on indexes as getChildSelect; an out-of-range index gives null and the
        // caller traces it.
        if(null == mml || index < 1)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "getParamByIndex(int,Cmml)",
                "Invalid parameters,"
                + "index =" + index + ",mml = " + mml);
            
            return null;
            
        }
        
        // Searches the full definition list, not only visible parameters, because branch children
        // may be invisible.
        Object[] paramArray = mml.getValues();
        
        CmmlParam param = null;
        if(null == paramArray || paramArray.length <= 0)
        {
            return null;
        }
        
        for(int i = 0; i < paramArray.length; i++)
        {
            param = (CmmlParam)paramArray[i];
            
            if(null == param)
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "getParamByIndex(int,Cmml)",
                    "param is null, i is " + i);
                
                continue;
            }
                
            // Linear search; the first definition with the given index wins if the definition
            // holds duplicates.
            if(index == param.getnIdx())
            {
                return param;
            }
        }
        
        return null;
    }
    
    /**
     * 判断二选一参数下的必选参数索引数组
     * 
     * @param inputValue String - 二选一参数的值 
     * 
     * @param css ChildSelectSet - 某个二选一参数实例 
     * 
     * @param para CmmlParam - 某个条件参数 
     * 
     * @return int[] - 必选参数的索引，参数非法时返回null
     */
    public static int[] getMustGiveIndexArray(String inputValue,
        ChildSelectSet css, CmmlParam para)
    {
        // Null is returned here, not an empty array. isValueInArray treats it as "no mandatory
        // branch parameters".
        if(null == inputValue || 0 == inputValue.length()
          || null == css || null == para)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "getMustGivePara(String,ChildSelectSet,CmmlParam)",
                "key=" + inputValue + ",css="
                + css + ",para=" + para);
            
            return null;
        }
        
        // Type 11 values are first normalised through Integer, so "007" becomes "7" and matches a
        // mandatory-list key written as "7". If parsing fails, the original text is kept.
        if(para.getnInputType() == 11)
        {
            try
            {
                inputValue = Integer.valueOf(inputValue.trim()).toString();
            }
            catch(Exception e)
            {
                DebugTracer.trace(e);
            }
            
            // An exact match on the value takes priority. Only when no list is stored for that
            // exact value are the numeric ranges searched.
            Vector mustGiveVector = css.getMustGiveVector(inputValue);
            if(null != mustGiveVector)
            {
                return convertAsIntArray(mustGiveVector);
            }
            else
            {
                HashMap map = css.getFieldChildMustGiveMap();
                //判断inputValue是否在某个条件参数设定的范围之内
                int index = Integer.valueOf(inputValue.trim());
                // Searches the range map: for example, a key with bounds "1","5" and value "3 4"
                // makes an input of 2 return [3,4].
                return getBranchIndexArray(map, index);
            }
        }
        else
        {
            // Other types look up the list by the raw entered text, without upper-casing or
            // numeric normalisation. A missing list becomes an empty array.
            return convertAsIntArray(css.getMustGiveVector(inputValue));
        }
        
    }
    
    /**
     * 根据输入字符串得到分支索引数组
     * 
     * @param css ChildSelectSet - 某个条件参数 
     * 
     * @param param CmmlParam - 某个条件参数 
     * 
     * @param value String - 字符串形式的输入值 
     * 
     * @return int[] - 返回条件参数或用户自定义参数下的所有分支索引 
     */
    public static int[] getBranchIndexArray(ChildSelectSet css, CmmlParam param,
        String value)
    {
        // Bad arguments give an empty array, not null; checkParamSequence treats both as "no
        // branch to walk".
        if(null == css || null == param || null == value || 0 == value.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "getBraches(ChildSelectSet,CmmlParam,String)",
                "Illegal parameters,"
                + "css=" + css + ",param=" + param + ",value=" + value);
            
            return new int[0];
        }
        
        // Type 3 branches are "value=indexes" strings, so the entered value is matched as text
        // against each branch's left side.
        if(param.getnInputType() == 3)
        {
            Object[] branchArray = css.getValues();
                        
            //参数为数字字符串形式的情况
            if(isDigitalString(value))
            {
                // A numeric entry is mapped to its enum name, so branches written with names still
                // match. For example, with the table {"2" → "ON"}, an input of "2" becomes "ON"
                // before matching. If no enum matches, the buffer stays empty and the digits are
                // used as given.
                StringBuffer enumNameBuffer = new StringBuffer();
                isEnumNameOrValue(param, value, enumNameBuffer);
                if(0 != enumNameBuffer.length())
                {
                    //将数字转换为枚举名称
                    value = enumNameBuffer.toString();
                }
            }
            
            return getBranchIndexArray(branchArray, value);
        }
        else if(param.getnInputType() == 11) // 自定义参数
        {
            // 将inputValue转换为整型或用数字表示的字符串
            int intValue = 0;
            try
            {
                // Type 11 branches are numeric. A value that is not a plain decimal int, such as
                // "H'1F", opens no branch.
                intValue = Integer.valueOf(value);    
            }
            catch (Exception e)
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "getBraches(ChildSelectSet,CmmlParam,String)",
                    "value cann't convert as an int type," +
                    "it's value is " + value);
                
                return new int[0];
            }
            
            
            // Numeric ranges are tried first, so a value that falls inside a range uses that
            // range's indexes, even if a literal "value=indexes" branch also exists.
            HashMap map = css.getNumericalMap();
            
            // 先按照数字处理
            int[] indexArray = getBranchIndexArray(map, intValue);
                                 
            if(null != indexArray && indexArray.length > 0)
            {
                // 可以进行匹配
                return indexArray; 
            }
            else 
            {
                //let Integer as String
                Object[] branchArray = css.getValues();
                
                // The fallback matches against literal branches using the canonical decimal text
                // of the number, so an entry of "05" matches a branch written as "5=...".
                return getBranchIndexArray(branchArray, String.valueOf(intValue));
            }
        }
        else
        {
            // Only types 3 and 11 can open branches; any other type returns no indexes.
            return new int[0];
        }
    } 
    
    /**
     * Accepts any mix of digits and hyphens, so "12", "-3" and even "--" count as digital. Text
     * that is not a real number then fails the enum value lookup and is left unchanged.
     */
    private static boolean isDigitalString(String value)
    {
        char tempChar = 0;
        int leng = value.length();
        for(int i = 0; i < leng; i++)
        {
            tempChar = value.charAt(i);
            if(tempChar < '0' || tempChar > '9')
            {
                if(tempChar != '-')
                {
                    return false;
                }
            }
        }
                
        return true;
    }
    
    /**
     * 对命令进行基本的格式检查
     * 
     * @param cmdString String - 命令的完整字符串 
     * 
     * @return int - 如果返回1000，表示命令没有以分号结尾;
     * 如果返回1001,表示命令语句中没有冒号;
     * 如果返回1002，表示命令语句以冒号开始;
     * 格式正确时返回冒号位置的相反数。
     */
    public static int checkBaseFormat(String cmdString)
    {
        // Unlike the other methods, this one throws on null or empty input instead of tracing and
        // returning.
        if(null == cmdString || 0 == cmdString.length())
        {
            throw new IllegalArgumentException("cmdString is " + cmdString);  
        }
        
        // The command must end with a semicolon. That final character is excluded from the scan
        // below.
        char tempChar = cmdString.charAt(cmdString.length() - 1);
        if(tempChar != ';')
        {
            return 1000;
        }

        // The first colon splits the command name from its parameters. A colon at position 0 means
        // there is no command name.
        int colPos = cmdString.indexOf(':');
        if(-1 == colPos)
        {
            return 1001;
        }
        else if(0 == colPos)
        {
            return 1002;
        }

        // The scan stops before the final semicolon, which has already been checked.
        int leng = cmdString.length() - 1;
        boolean isInDoubleQuot = false;
        for(int i = colPos + 1; i < leng; i++)
        {
            tempChar = cmdString.charAt(i);
            
            // Inside a quoted value, colons and semicolons are ordinary text; only an unescaped
            // quote ends the quoted part.
            if(isInDoubleQuot)
            {
                //未被转义的引号表示字符串结束
                if(tempChar == '\"' && isEvenTran(cmdString, i))
                {
                    isInDoubleQuot = false;
                }
                
                continue;
            }
            
            // Outside quotes, a second colon gives 1004 and an earlier semicolon gives 1003.
            // Neither code is listed in the javadoc above, but both are positive like the others.
            if(tempChar == '\"')
            {
                isInDoubleQuot = true;
            }
            else if(tempChar == ':')
            {
                return 1004;
            }
            else if(tempChar == ';')
            {
                return 1003;
            }
        }
        
        // Success is returned as the negated colon position, which is always negative because the
        // colon is never at index 0. For example, "LST X:A=1;" has its colon at 5 and returns -5,
        // so callers can tell it apart from the positive error codes.
        return 0 - colPos;
    }
    
    /**
     * 将参数串进行分割,并且放入指定的Map中
     * 
     * @param cmdString String - 需要进行分割的命令 
     * 
     * @param startPos int - 起始位置 
     * 
     * @param endPos int - 结束位置 
     * 
     * @param paraMap Map - 存放参数对的Map 
     * 
     * @return AnalyzeResult - 如果有错，返回相应的出错结果；如果没错，返回null
     */
    public static AnalyzeResult splitParamString(
        String cmdString, int startPos, int endPos, Map paraMap)
    {
        // Out-of-range arguments throw instead of returning a result; callers pass positions taken
        // from checkBaseFormat.
        if(startPos > endPos || startPos < 0 || null == cmdString
          || cmdString.length() < endPos)
        {
            DebugTracer.trace(4,
                "SyntaxAnalyzer",
                "partitionParameterString(String,int,end,Map)",
                "Illegal para,"
                + "cmdString = " + cmdString + ",startPos = "
                + startPos + ",endPos = " + endPos);
            
            throw new IllegalArgumentException();
        }
        
        // An empty parameter section holds no parameters and is not an error.
        if(startPos == endPos)
        {
            return null;
        }
        
        boolean isInDQuo = false;
        char tempChar = 0;
        String pName = null;
        String pValue = null;
        // A section runs from sectionStart to an unquoted comma or to endPos. equPos keeps the
        // last '=' seen and is never reset between sections, which is why the sectionStart <
        // equPos test below decides whether the current section has its own '='.
        int sectionStart = startPos;
        int sectionEnd = startPos;
        int equPos = -1;
        int errorCode = 0;
        
        // The loop walks character by character. Only a closing comma or the last character falls
        // through to the section-parsing code at the bottom; every other character continues.
        for(int i = startPos; i < endPos; i++)
        {
            tempChar = cmdString.charAt(i);
            
            // At the last character the section always closes. A trailing comma is left out of the
            // section, and a trailing '=' is recorded so that "A=" gives error 21001.
            if(i == endPos - 1)
            {
                // 最后一个字符，可能是=,comma等
                if(isInDQuo)
                {
                    // A quote still open at the end makes the rest of the text the value; no error
                    // for the unclosed quote is raised here.
                    sectionEnd = endPos;
                }
                else if(tempChar == '=')
                {
                    equPos = i;
                    sectionEnd = endPos;
                }
                else if(tempChar == ',')
                {
                    sectionEnd = i;
                }
                else
                {
                    sectionEnd = endPos;
                }
            }
            else if(tempChar == '\"')
            {
                // A quote preceded by an odd number of backslashes is escaped and does not switch
                // quote mode. For example, in a\"b the quote stays literal.
                if(isEvenTran(cmdString, i))
                {
                    isInDQuo = !isInDQuo;
                    
                    // 结束引号后必须紧跟逗号
                    if(!isInDQuo && ',' != cmdString.charAt(i + 1))
                    {
                        // The error is only recorded here and reported when the section is parsed,
                        // so its detail text is that whole section. Reading i + 1 is in range
                        // because the last character takes the first branch above.
                        errorCode = 21004;
                    }
                    
                }
                
                continue;
            }
            else if(isInDQuo)
            {
                // Commas and '=' inside quotes are part of the value and never split or assign.
                continue;
            }
            else if(tempChar == ',')
            {
                // An unquoted comma closes the section; the code below then parses it.
                sectionEnd = i;
            }
            else
            {
                if(tempChar == '=')
                {
                    // The last '=' in a section wins, so "A=B=C" gives the name "A=B" and the
                    // value "C".
                    equPos = i;
                }
                
                continue;
            }          
            
            // True only when this section contains its own '='. A stale equPos from an earlier
            // section is always before sectionStart.
            if(sectionStart < equPos)
            {
                // 参数定义
                pName = cmdString.substring(sectionStart, equPos);
                // Spaces around names are ignored, so "A = 1" gives the name A.
                pName = pName.trim();
                
                if(0 == pName.length())
                {
                    // The first error found, in the order empty name, missing value, blank value,
                    // is reported with the trimmed section text.
                    errorCode = 21000;
                }
                else if(equPos + 1 >= sectionEnd)
                {
                    errorCode = 21001;
                }
                else
                {
                   // The value is trimmed but keeps its quotes. The type checkers later expect
                   // quoted strings to begin and end with '"'.
                   pValue = cmdString.substring(equPos + 1, sectionEnd);
                   pValue = pValue.trim();
                   
                   if(0 == pValue.length())
                   {
                       errorCode = 21001;
                   }
                }
                
                if(0 != errorCode)
                {
                    return ErrorResultUtilities.getSeniorParaFormatResult(errorCode,
                      cmdString.substring(sectionStart, sectionEnd).trim());
                }
                
                // 参数名称转换为大写存放，防止大小写不一致的情况
                pName = pName.toUpperCase();

                // A null map checks syntax only; sections are parsed and errors reported but
                // nothing is stored.
                if(null != paraMap)
                {
	                // Because names are upper-cased first, "a=1,A=2" counts as a duplicate and
	                // gives 21006.
	                if(paraMap.containsKey(pName))
	                {
	                    return ErrorResultUtilities.getSeniorParaFormatResult(
	                    		21006, pName);
	                }
                
	                // Example: the text A=1,B="x,y" fills the map with A → 1 and B → "x,y"; the
	                // comma inside quotes does not split.
	                paraMap.put(pName, pValue);
                }
            }
            else
            {
                // 参数省略形式定义
                if(sectionStart == equPos)
                {
                    // A section starting with '=' has no name and gives 21000.
                    return ErrorResultUtilities.getSeniorParaFormatResult(
                    		21000,
                      cmdString.substring(sectionStart, sectionEnd).trim());
                }
                
                // A section with no '=' but some text, such as B in "A=1,B", gives 21002 naming
                // that text. The endsWith test only excludes a section that is exactly a comma.
                if(sectionStart < sectionEnd)
                {
                    // 参数省略形式时在不期望的地方出现=或者,
                    pName = cmdString.substring(sectionStart, sectionEnd).trim();
                    if(null != pName && pName.length() > 0 && !",".endsWith(pName))
                    {
                        return ErrorResultUtilities.getSeniorParaFormatResult(
                        		21002,
                          pName);
                    }
                }
            }
            
            // The next section starts after the comma; after the last character this moves past
            // endPos and the loop ends.
            sectionStart = i + 1;
        }
        
        return null;
    }
    
    /*
     * 检查是否是偶数个转义，认为pos前一个字符不能为转义字符
     */
    private static boolean isEvenTran(String str, int post)
    {
        // Counts the backslashes immediately before post, stopping at the first other character.
        // The loop does not look at index 0, so a backslash there is never counted.
        int numOfTran = 0;
        String tempStr = str.substring(0, post);
        char tempChar = 0;
        
        for(int i = tempStr.length() - 1; i > 0; i--)
        {
            tempChar = tempStr.charAt(i);
            
            if('\\' == tempChar)
            {
                numOfTran++;
            }
            else
            {
                break;
            }
        }
        
        // Even count means the character at post is not escaped. With two backslashes before a
        // quote, they escape each other and the quote is real.
        return 0 == numOfTran % 2;
    }

    /*
     * 将一个以空格分割的整型数字字符串转换为整数数组
     */
    private static int[] convertAsIntArray(String content)
    {
        // Null, empty or all-space text gives an empty array rather than null, so callers can test
        // the length alone.
        if(null == content || 0 == content.length()
          || 0 == (content = content.trim()).length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilties",
                "getIntArray(String)",
                "content is null or don't contain nonspace chars.");
            
            return new int[0];
        }
        
        // Runs of spaces are one separator: " 3  5 7" is trimmed and split into [3,5,7].
        String[] stringArray = content.split(" +");
        int[] intArray = new int[stringArray.length];
        
        try
        {
            for(int i = 0; i < stringArray.length; i++)
            {
                // One token that is not an integer discards the whole list, never a partial one.
                intArray[i] = Integer.valueOf(stringArray[i]);
            }  
        }
        catch (Exception e)
        {
            DebugTracer.trace(e);
            return new int[0];
        }
        
        return intArray;
    }

    /* 将存放表示整型的字符串的Vector转换为整型数组 */
    private static int[] convertAsIntArray(Vector contentVector)
    {
        // A null or empty vector gives an empty array, so getMustGiveIndexArray returns empty, not
        // null, when no list is stored.
        int size = 0;
        if(null == contentVector || (size = contentVector.size()) <= 0)
        {
            return new int[0];
        }
        
        int[] indexArray = new int[size];
        String item = null;
        
        try
        {
            for(int i = 0; i < size; i++)
            {
                // Each element must be a String holding an int. A wrong element type or bad text
                // is caught below and empties the whole result.
                item = (String)contentVector.get(i);
                indexArray[i] = Integer.valueOf(item);
            }
        }
        catch (Exception e)
        {
            DebugTracer.trace(e);
            return new int[0];
        }
            
        return indexArray;
    }

    /*
     * 根据一个数值在branchMap中查找分支索引。branchMap的键为Vector，
     * 其中依次成对存放范围的起始值和结束值；值在某个范围之内时，
     * 返回该键对应的以空格分隔的索引串转换成的数组
     */
    private static int[] getBranchIndexArray(Map branchMap, int branchValue)
    {
        // Bad input gives an empty array, which callers treat as "no range matched".
        if(null == branchMap || 0 == branchMap.size())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilties",
                "getBranchIndexArray(Map,int)",
                "Illegal parameters,"
                + "branchMap=" + branchMap
                + ",branchValue=" + branchValue);
            
            return new int[0];
        }
        
        Iterator it = branchMap.keySet().iterator();
        
        Vector keyVector = null;
        int start = 0, end = 0;
        int[] branchIntArray = null;
        
        try
        {
            while(it.hasNext())
            {
                // Each key is a Vector of bound strings in start/end pairs. A key with an odd or
                // zero number of entries is skipped.
                keyVector = (Vector)it.next();
                
                if(0 == keyVector.size() || keyVector.size() % 2 != 0)
                {
                    DebugTracer.trace(4,
                        "AnalyzeUtilties",
                        "getBranchIndexArray(Map,int)",
                        "keyVector's size is " + keyVector.size());
                    
                    continue;
                }
                
                // Bounds are inclusive. For a key ["1","5","10","20"] whose value is "4 6", an
                // input of 12 falls in the second pair and returns [4,6]. When ranges overlap, the
                // key met first in the map's iteration order wins.
                for(int i = 0, size = keyVector.size(); i < size; i+=2)
                {
                    start = Integer.valueOf((String)(keyVector.get(i)));
                    end = Integer.valueOf((String)(keyVector.get(i+1)));
                    
                    if(branchValue >= start && branchValue <= end)
                    {
                        branchIntArray = 
                        	convertAsIntArray((String)branchMap.get(keyVector));
                        
                        return branchIntArray;
                    }    
                }
            }
        }
        catch(Exception e)
        {
            // A bound that is not a number aborts the whole search, not just that key, and the
            // method returns empty.
            DebugTracer.trace(e);
        }
    
        return new int[0];
    }
    
    /*
     * 在branchArray中查找"值=索引列表"形式的分支定义，值与branchValue
     * 相同（忽略大小写）时返回以空格分隔的索引列表转换成的数组
     */
    private static int[] getBranchIndexArray(Object[] branchArray, String branchValue)
    {
        // Empty input gives an empty array, the same result as "no branch matched".
        if(null == branchArray || 0 == branchArray.length || null == branchValue
          || 0 == branchValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "getBranchIndexArray(String[],String)",
                "Illegal parameters,"
                + "value=" + branchValue + ",branchArary=" + branchArray);
            
            return new int[0];
        }
        
        String branchString = null;        
        int equIndex = -1;
        String temp = null;
        int[] indexArray = null;
        
        for(int i = 0; i < branchArray.length; i++)
        {
            // Branch entries are expected to be Strings of the form "value=index index ...".
            branchString = (String)branchArray[i];
            
            if(null == branchString)
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "getBraches(ChildSelectSet,CmmlParam,String)",
                    "branchString is null,i is " + i);
                
                continue;
            }
            
            equIndex = branchString.indexOf('=');
            
            // An entry with no '=' or with '=' first has no value part and is skipped.
            if(equIndex <= 0)
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "getBraches(ChildSelectSet,CmmlParam,String)",
                    "Illegal index value " + equIndex);
                
                continue;
            }
            else if(equIndex + 2 > branchString.length())
            {
                // An entry ending in '=' has no index list and is skipped.
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "getBraches(ChildSelectSet,CmmlParam,String)",
                    "Equal mark's postion is " + equIndex 
                    + ",and brach length is " + branchString.length());
                
                continue;
            }
            
            // The value part is trimmed and compared ignoring case, so "on" matches a branch
            // written "ON = 3".
            temp = branchString.substring(0, equIndex).trim();
            // 在branchString中找不到，继续搜索下一个可能相匹配的字符串
            if(!branchValue.equalsIgnoreCase(temp))
            {
                continue;
            }
            
            // The first matching entry decides; "ON=3 4" gives [3,4].
            temp = branchString.substring(equIndex + 1);
            indexArray = convertAsIntArray(temp);
            
            return indexArray;
        }
        
        return new int[0];
    }
    
    /**
     * 校验IPv4参数
     * 
     * @param cmmlParam CmmlParam - 命令集多语言中参数的内容 
     * 
     * @param paramValue String - 要校验的参数的值 
     * 
     * @return AnalyzeResult - 如果有检查错误，返回相应的出错结果；如果没有出错，返回null
     */
    private static AnalyzeResult checkIPV4(CmmlParam cmmlParam,
      String paramValue)
    {
        // Bad arguments are traced and pass, following the null-means-valid rule.
        if(null == cmmlParam || null == paramValue || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkIPV4(CmmlParam,String)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + ",paramValue=" + paramValue);
            
            return null;
        }
        
        int length = paramValue.length();
        
        if(length < 9 || length > 17)
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        // The address must be wrapped in double quotes, which are stripped before the dots are
        // split.
        if(paramValue.charAt(0) != '"' || paramValue.charAt(length - 1) != '"')
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        String iPString = paramValue.substring(1, length - 1);
        
        /* 每段最大不超过255，最小是0 */
        //保留空段，以便检查出空段
        String[] sections = iPString.split("\\.", -1);
        // Exactly four parts are required. The -1 limit keeps empty parts, so inputs like "1..2.3"
        // fail here or at the empty-part check.
        if(sections.length != 4)
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        String section = null;
        int index = 0;
        int intValue = 0;
        char tempChar = 0;
        for(int i = 0; i < sections.length; i++)
        {
            section = sections[i];
            // Each part has one to three characters.
            if(section.length() > 3)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            if(section.length() == 0)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());                
            }
            
            index = 0;
            // Digits only, so Integer.valueOf cannot fail and no sign can get in. Leading zeros
            // such as "010" are accepted and read as 10.
            for(int sectionLength =  section.length();
                    index < sectionLength;
                    index++)
            {
                tempChar = section.charAt(index);
                if(tempChar < '0' || tempChar > '9')
                {
                	return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName());
                }
            }
            
            intValue = Integer.valueOf(section);
            // Each part must be between 0 and 255; "256" is rejected here.
            if(intValue < 0 || intValue > 255)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
        }
        
        return null;
    }
    
    /**
     * 校验IPv6参数
     * 
     * @param cmmlParam CmmlParam - 命令集多语言中参数的内容 
     * 
     * @param paramValue String - 要校验的参数的值 
     * 
     * @return AnalyzeResult - 如果有检查错误，返回相应的出错结果；如果没有出错，返回null
     */
    private static AnalyzeResult checkIPV6(CmmlParam cmmlParam,
      String paramValue)
    {
        // Bad arguments are traced and pass, the same as for IPv4.
        if(null == cmmlParam || null == paramValue || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkIPV6(CmmlParam,String)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + ",paramValue=" + paramValue);
            
            return null;
        }
        
        int length = paramValue.length();
        
        // 4 is the quoted "::" and 41 is eight four-digit groups with seven colons (39 characters)
        // plus the two quotes.
        if(length < 4 || length > 41)
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        if(paramValue.charAt(0) != '"' || paramValue.charAt(length - 1) != '"')
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        // The length is recomputed after the quotes are stripped, because the "::" position tests
        // below use the inner text.
        String iPV6String = paramValue.substring(1, length - 1);
        
        length = iPV6String.length();
        
        // Only the first "::" is located; a second one is rejected just below.
        int doubleColonPos = iPV6String.indexOf("::");
        
        String[] sections = null;
        
        //出现“::”
        if(doubleColonPos > -1)
        {
            // "::" alone is the all-zero address and is accepted without further checks.
            if(iPV6String.length() == 2)
            {
                // 全0地址
                return null;
            }
            
            // Searching from the next character also finds overlapping runs, so ":::" is rejected
            // as well as two separate "::".
            if(iPV6String.indexOf("::", doubleColonPos + 1) > -1)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            // A leading "::" is dropped and the rest is split; for example "::1" gives the one
            // group "1".
            if(doubleColonPos == 0)
            {
                // "::"开头
                sections = iPV6String.substring(2).split(":", -1);
            }
            else if(doubleColonPos == length - 2)
            {
                // "::"结尾
                sections = iPV6String.substring(0, length - 2).split(":", -1);
            }
            else
            {
                // "::"出现在中间
                String preString = iPV6String.substring(0, doubleColonPos);
                // With "::" in the middle, the groups on each side are split separately and
                // joined, so "1:2::3" gives groups 1, 2 and 3.
                String sufString = iPV6String.substring(doubleColonPos + 2);
                
                String[] preSections = preString.split(":", -1);
                String[] sufSections = sufString.split(":", -1);
                
                sections = new String[preSections.length + sufSections.length];
                
                System.arraycopy(preSections, 0, sections, 0, preSections.length);
                System.arraycopy(sufSections, 0, sections, 
                        preSections.length, sufSections.length);
            }
            
            // With "::", at most six explicit groups are accepted, so the compressed run always
            // stands for at least two groups; "1:2:3:4:5:6::7" is rejected.
            if(sections.length > 6)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
        }
        else
        {
            // Without "::", exactly eight groups are required.
            sections = iPV6String.split(":");
            if(sections.length != 8)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
        }
        
        String section = null;
        int sectionLength = 0;
        char tempChar = 0;
        
        for(int i = 0; i < sections.length; i++)
        {
            section = sections[i];
            
            sectionLength = section.length();
            // Empty groups, such as those from ":1" at the start, are rejected.
            if(sectionLength == 0)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            // Each group holds one to four hex digits, in either case. Dots are not allowed, so an
            // embedded dotted IPv4 tail fails.
            if(sectionLength > 4)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            for(int j = 0; j < sectionLength; j++)
            {
                tempChar = section.charAt(j);
                if((tempChar < '0' || tempChar > '9') 
                && (tempChar < 'A' || tempChar > 'F') 
                && (tempChar < 'a' || tempChar > 'f'))
                {
                	return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName());
                }
            }
        }
        
        return null;
    }
    
    /**
     * 校验BCD参数
     * 
     * @param cmmlParam CmmlParam - 命令集多语言中参数的内容 
     * 
     * @param paramValue String - 要校验的参数的值 
     * 
     * @return AnalyzeResult - 如果有检查错误，返回相应的出错结果；如果没有出错，返回null
     */
    private static AnalyzeResult checkBCD(CmmlParam cmmlParam,
      String paramValue)
    {
        // Bad arguments are traced and pass, following the null-means-valid rule.
        if(null == cmmlParam || null == paramValue || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkBCD(CmmlParam,String)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + ",paramValue="
                + paramValue);
            
            return null;
        }
        
        // The value must start with K' in either case. No closing quote is expected.
        if(!paramValue.startsWith("K'") && !paramValue.startsWith("k'"))
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        // At least one character must follow the prefix.
        if(paramValue.length() < 3)
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        // 校验内容长度
        int contentLength = paramValue.length() - 2;
        // Length limits are applied only when positive, so zero or negative limits mean no bound.
        // Both limits are passed into either error so the message can show the allowed range.
        int minLength = cmmlParam.getnMinLength();
        int maxLength = cmmlParam.getnLength();
            
        // Example: "K'12AB" has a content length of 4; with a minimum of 6 it fails with 21007.
        if(minLength > 0 && contentLength < minLength)
        {
            return ErrorResultUtilities.getOutOfLengthResult(
                    21007,
                    maxLength,
                    minLength,
                    cmmlParam.getName());
        }
            
        if(maxLength > 0 && contentLength > maxLength)
        {
            return ErrorResultUtilities.getOutOfLengthResult(
                    21008,
                    maxLength,
                    minLength,
                    cmmlParam.getName());
        }
        
        char tempChar = 0;
        int length = paramValue.length();
        
        // Allowed content characters are 0–9, A–E in either case, '*' and '#'. Any other character
        // gives 21009.
        for(int i = 2; i < length; i++)
        {
            tempChar = paramValue.charAt(i);
            if(('0' <= tempChar && '9' >= tempChar)
            || ('A' <= tempChar && 'E' >= tempChar)
            || ('a' <= tempChar && 'e' >= tempChar)
            || '*' == tempChar 
            || '#' == tempChar)
            {
                continue;
            }
                
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }

        return null;
    }
    
    /**
     * 处理枚举参数，并检测枚举参数值的合法性
     * 
     * @param cmmlParam CmmlParam - 命令集多语言中参数的内容 
     * 
     * @param paramValue String - 要校验的参数的值 
     * 
     * @param isMultiSelect boolean - 是否为多选参数 
     * 
     * @return AnalyzeResult - 如果校验错误，则返回出错结果；如果检查正确，则返回null
     */
    private static AnalyzeResult checkEnum(CmmlParam cmmlParam,
      String paramValue, boolean isMultiSelect)
    {
        // Bad arguments are traced and pass, following the null-means-valid rule.
        if(null == cmmlParam || null == paramValue || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkEnum(CmmlParam,String)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + ",paramValue="
                + paramValue);
            
            return null;
        }
        
        // Multi-select values are items separated by '&', such as "A&B". Each item is trimmed,
        // upper-cased and checked for duplicates before any is looked up.
        if(isMultiSelect)
        {
            ArrayList enumList = new ArrayList();
            int enumStart = 0;            
            char tempChar = 0;
            String tempEnum = null;
            int length = paramValue.length();
                     
            for(int i = 0; i < length; i++)
            {
                tempChar = paramValue.charAt(i);
                
                if('&' == tempChar)
                {
                    // An '&' at the start, at the end, or straight after another '&' gives an
                    // empty item and is rejected.
                    if(enumStart == i || i == length - 1)
                    {
                        return ErrorResultUtilities.getInvalidParamValueResult(
                                21009,
                                cmmlParam.getName());
                    }
                    
                    tempEnum = paramValue.substring(enumStart, i);
                    tempEnum = tempEnum.trim();
                    if(0 == tempEnum.length())
                    {
                        return ErrorResultUtilities.getInvalidParamValueResult(
                                21009,
                                cmmlParam.getName());
                    }
                    
                    //名称都以大写的方式处理以后进行比较
                    tempEnum = tempEnum.toUpperCase();
                    
                    // Duplicates are detected by text only, so a name and its own numeric value in
                    // one input are not treated as the same item.
                    if(enumList.contains(tempEnum))
                    {
                        return ErrorResultUtilities.getDuplicateParamValueResult(
                                21010,
                                cmmlParam.getName(),
                                tempEnum);
                    }
                    
                    enumList.add(tempEnum);
                    enumStart = i + 1;
                }
            }
            
            // The text after the last '&', or the whole value when there is none, is the final
            // item and goes through the same checks.
            tempEnum = paramValue.substring(enumStart);
            tempEnum = tempEnum.trim();
            if(0 == tempEnum.length())
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            tempEnum = tempEnum.toUpperCase();
            
            if(enumList.contains(tempEnum))
            {
                return ErrorResultUtilities.getDuplicateParamValueResult(
                        21010,
                        cmmlParam.getName(),
                        tempEnum);
            }
            
            enumList.add(tempEnum);
                       
            for(int i = 0, size = enumList.size(); i < size; i++)
            {
                tempEnum = (String)enumList.get(i);
                // Each item may be an enum name or its numeric value; the first item that is
                // neither fails the whole value.
                if(!isEnumNameOrValue(cmmlParam, tempEnum))
                {
                    return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName());
                }
            }
            
            return null;
        }
        
        // A single value may likewise be a name or a numeric value, matched ignoring case.
        boolean isEnumNameOrValue = isEnumNameOrValue(cmmlParam, paramValue);
        
        if(!isEnumNameOrValue)
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
            
        return null;
    }
    
    /**
     * 处理位串参数，并检测位串参数值的合法性
     * 
     * @param cmmlParam CmmlParam - 命令集多语言中参数的内容 
     * 
     * @param paramValue String - 要校验的参数的值 
     * 
     * @return AnalyzeResult - 返回出错结果 
     */
    private static AnalyzeResult checkByte(CmmlParam cmmlParam,
      String paramValue)
    {
        // Bad arguments are traced and pass, following the null-means-valid rule.
        if(null == cmmlParam || null == paramValue || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkByte(CmmlParam,String)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + ",paramValue="
                + paramValue);
            
            return null;
        }
        
        int start = 0;
        int index = 0;
        String temp = null;
        
        List valueList = new ArrayList();
        // Splits on '&' into items such as "ALARM-1"; "A-1&B-0" gives ["A-1","B-0"].
        while(index != -1)
        {
            index = paramValue.indexOf('&', start);
            if(index > -1)
            {
                // An '&' at the start or two in a row leave an empty item, which is rejected.
                if(index == start)
                {
                    return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName());
                }
                else if(index == paramValue.length() - 1)
                {
                    // A trailing '&' is rejected before its empty tail would be added.
                    return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName());
                }
                
                valueList.add(paramValue.substring(start, index));
                start = index + 1;
            }
            else
            {
                valueList.add(paramValue.substring(start));
                break;
            }
        }
        
        Object[] byteArray = cmmlParam.getValues();
  
        // Without bit definitions nothing can be matched, so the value passes after a trace.
        if(null == byteArray || 0 == byteArray.length)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkByte(CmmlParam,String)",
                "byteArray is null or it's size is 0.");
            
            return null;
        }
            
        String name = null;
        String value = null;
        boolean hasFound = false;
        Map duplicateJudgeMap = new HashMap();
        
        int size = valueList.size();
        
        for(int i = 0; i < size; i++)
        {
            temp = (String)valueList.get(i);
            temp = temp.trim();
            
            // The shortest usable item is a one-character name, a hyphen and a one-digit bit, as
            // in "A-1".
            if(temp.length() < 3)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            // The last hyphen separates name from bit value, so names may contain hyphens: "X-Y-0"
            // gives the name "X-Y".
            index = temp.lastIndexOf('-');
            if(index <= 0 || index == temp.length() - 1)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            // The bit value must end in 0 or 1 with only zeros before it; see isValidByteValue.
            value = temp.substring(index + 1);
            if(!isValidByteValue(value))
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            name = temp.substring(0, index);
            temp = name.toUpperCase();
            
            // Names are compared upper-cased, so "a-1&A-0" names the same bit twice and gives
            // 21010.
            if(duplicateJudgeMap.containsKey(temp))
            {
                return ErrorResultUtilities.getDuplicateParamValueResult(
                        21010,
                        cmmlParam.getName(),
                        temp);  
            }
            
            duplicateJudgeMap.put(temp, null);
            
            hasFound = false; 
            // A name matches a definition when the two are equal ignoring case, or when the
            // definition starts with the name followed only by spaces or by '('. For example,
            // "ALARM" matches "ALARM (major)" and "ALARM(x)", but not "ALARMS".
            for(int j = 0; j < byteArray.length; j++)
            {
                temp = (String)byteArray[j];
                if(null == temp || temp.length() == 0)
                {
                    DebugTracer.trace(4,
                        "AnalyzeUtilities",
                        "checkByte(CmmlParam,String)",
                        "temp is null or it's length is 0,j is " + j);
                    
                    continue;
                }
                
                //名称完全相同
                if(temp.length() == name.length() 
                        && name.equalsIgnoreCase(temp))
                {
                    hasFound = true;
                    break;
                }
                
                //名称后只跟空格，或空格后跟左括号
                if(temp.length() > name.length() 
                        && name.equalsIgnoreCase(temp.substring(0, name.length())))
                {
                    int pos = firstNonSpaceCharIndex(temp, name.length());
                    if(pos < 0 || temp.charAt(pos) == '(')
                    {
                        hasFound = true;
                        break;
                    }
                }
            }
            
            // A name that matches no definition fails the whole value.
            if(!hasFound)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
        }
        
        return null;
    }
    
    /*
     * 从start开始找到第一个非空格字符，如果找不到返回-1
     */
    private static int firstNonSpaceCharIndex(String str, int start)
    {
        // Returns -1 when only spaces, or nothing, follow start. checkByte treats -1 as "name
        // followed only by spaces".
        int length = str.length();
        for(int i = start; i < length; i++)
        {
            if(str.charAt(i) != ' ')
            {
                return i;
            }
        }
        
        return -1;
    }
    
    /*
     * 有效的位值为：最后一位为0或1，前面各位均为0，如0,1,01,001,0001
     */
    private static boolean isValidByteValue(String byteValue)
    {
        if(null == byteValue || 0 == byteValue.length())
        {
            return false;
        }
        
        // The last character must be the bit itself, 0 or 1.
        char tempChar = byteValue.charAt(byteValue.length() - 1);
        if(tempChar != '0' && tempChar != '1')
        {
            return false;
        }
        
        int length = byteValue.length();
        if(length == 1)
        {
            return true;
        }
        
        // Every earlier character must be '0', so "001" is accepted and "10" is rejected.
        for(int i = length - 2; i >= 0; i--)
        {
            tempChar = byteValue.charAt(i);
            if(tempChar != '0')
            {
                return false;
            }
        }
        
        return true;
    }
       
    /**
     * 处理复合参数，并检测复合参数值的合法性
     * 
     * @param cmmlParam CmmlParam - 命令集多语言中参数的内容 
     * 
     * @param paramValue String - 要校验的参数的值 
     * 
     * @return AnalyzeResult - 如果校验错误，则返回出错结果；如果检查正确，则返回null
     */
    private static AnalyzeResult checkComplex(CmmlParam cmmlParam,
      String paramValue)
    {
        // Bad arguments are traced and pass, following the null-means-valid rule.
        if(null == cmmlParam || null == paramValue || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkDate(CmmlParam,String)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + "，"
                + "paramValue=" + paramValue);
            
            return null;
        }
        
        // The hint has the form "label:section&section...". The text after the first colon only
        // sets how many sections there are; the rules for each section come from the parameter's
        // values.
        String hint = cmmlParam.getDefinedHint();       
        int colonPos = -1;
        
        // A hint that is missing, has no colon or ends in a colon cannot describe sections, so the
        // value passes after a trace.
        if(null == hint || 0 == hint.length() 
        || -1 == (colonPos = hint.indexOf(':'))
        || colonPos == hint.length() - 1)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkDate(CmmlParam,String)",
                "Illegal parameters,"
                + "hint=" + hint + ",colonPos=" + colonPos);
            
            return null;
        }
        
        // A leading or trailing '&' would leave an empty section; it is rejected before splitting.
        if(paramValue.charAt(0) == '&' 
        || paramValue.charAt(paramValue.length() - 1) == '&')
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        // 对formatString的格式进行检查
        String formatString = hint.substring(colonPos + 1);
        
        formatString = formatString.trim();
        // A malformed format in the definition is logged and the value passes, so definition
        // errors are never shown as input errors.
        if(0 == formatString.length()
          || formatString.charAt(0) == '&'
          || formatString.charAt(formatString.length() - 1) == '&')
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkDate(CmmlParam,String)",
                "Illegal parameters" 
                + ",formatString=" + formatString);
            
            return null;
        }
        
        // Splitting "A&B&C" gives three defined sections; the input must then have exactly three.
        String[] definedSections = formatString.split("&");
        if(definedSections.length == 0)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkDate(CmmlParam,String)",
                "Illegal parameters" 
                + ",formatString=" + formatString);
            
            return null;
        }
            
        // 去掉各个定义子字串两端的空格并检查是否存在空子字串
        for(int i = 0; i < definedSections.length; i++)
        {
            // An empty defined section, from "&&" in the format, counts as a definition error and
            // the value passes.
            definedSections[i] = definedSections[i].trim();
            if(definedSections[i].length() == 0)
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "checkDate(CmmlParam,String)",
                    "Illegal parameters" 
                    + ",formatString=" + formatString);
                
                return null;
            }
        }
        
        // 去掉各个输入子字串两端的空格并检查是否存在空子字串             
        String[] inputSections = paramValue.split("&");
        // The number of sections must match. split drops trailing empty parts, but a trailing '&'
        // has already been rejected above.
        if(inputSections.length != definedSections.length)
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());  
        }
        
        for(int i = 0; i < inputSections.length; i++)
        {
            inputSections[i] = inputSections[i].trim();
            // Blank input sections, such as the middle one in "1& &2", are rejected.
            if(inputSections[i].length() == 0)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
        }
        
        // One sub-definition string is expected per section. A different count is treated as a
        // definition error and the value passes.
        Object[] parts = cmmlParam.getValues();
        if(null == parts || 0 == parts.length || parts.length != definedSections.length)
        {
            String log = (null == parts) 
                ? "parts is null" 
                    : "length of parts is " + parts.length 
                + ",the length of definedSections is " + definedSections.length;

            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkDate(CmmlParam,String)",
                "Illegal parameters,"
                + log);
            
            return null;
 
        }
            
        // One ComplexChildPart is reused for every section; setDefinedString resets it each time,
        // so no state carries over between sections.
        ComplexChildPart part = new ComplexChildPart();
        AnalyzeResult result = null;
        for(int i = 0; i < parts.length; i++)
        {
            // A section whose sub-definition cannot be parsed is skipped without checking its
            // input. Example: definitions for a range part and an enum part with input "5&ON"
            // check "5" against the ranges, then "ON" against the names.
            if(part.setDefinedString((String)parts[i]))
            {
                result = part.checkInputString(inputSections[i], cmmlParam);
                if(null != result)
                {
                    return result;
                }
            }
        }
                
        return null;
    }
    
    /**
     * 处理任意字符串参数
     * 
     * @param cmmlParam CmmlParam - 命令集多语言中参数的内容 
     * 
     * @param paramValue String - 要校验的参数的值 
     * 
     * @return AnalyzeResult - 如果校验错误，则返回出错结果；如果检查正确，则返回null
     */
    private static AnalyzeResult checkArbitrariness(CmmlParam cmmlParam,
      String paramValue)
    {
        // Bad arguments are traced and pass, following the null-means-valid rule.
        if(null == cmmlParam || null == paramValue || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkArbitrariness(CmmlParam,String)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + ",paramValue=" + paramValue);
            
            return null;
        }
        
        int length = paramValue.length();
        
        //去除字符串前后的双引号
        String content = length >= 2 ? paramValue.substring(1, length - 1) : "";

        // 对输入值进行校验
        if(!isValidAllStringTypeContent(content))
        {
             // The text between the first and last characters is checked against the list of
             // characters that are forbidden outright, before escapes are handled.
             return ErrorResultUtilities.getInvalidParamValueResult(
                         21009,
                         cmmlParam.getName());
        }

        // 去掉转义字符
        String realContent = "";
        // These characters are allowed only when escaped with a backslash.
        char[] invalidArray = Constant.INVALID_CHARS_OF_ALLSTRING_SPE_PARAM;
		char[] contentArray = content.toCharArray();

		int invalidLen = invalidArray.length;
		int specTotal = 0;
		boolean isBehindTrans = false;
		// The character after a backslash is never copied into realContent. When it is one of the
		// listed characters, the backslash is removed too and specTotal is increased. For a listed
		// character c, "a\cb" gives "ab" with specTotal 1.
		for (int i = 0; i < contentArray.length; i++) {
			if (isBehindTrans) {
				// 前一个字符为转义字符
				for (int j = 0; j < invalidLen; j++) {
					if (contentArray[i] == invalidArray[j]) {
						// 去掉前一个转义字符
						realContent = realContent.substring(0,
								realContent.length() - 1);
						specTotal++;
						break;
					}
				}
				isBehindTrans = false;
			} else {
				if ('\\' == contentArray[i]) {
					isBehindTrans = true;
				}
				realContent = realContent + contentArray[i];
			}
		}

		// Escaped listed characters were dropped above, so any listed character still present was
		// entered without a backslash and is rejected.
		for (int i = 0; i < invalidLen; i++) {
			if (-1 != realContent.indexOf(invalidArray[i])) {
				return ErrorResultUtilities.getInvalidParamValueResult(
						21009, cmmlParam
								.getName());
			}
		}

        //检查字符串前后是否有双引号
        if(length < 3 || paramValue.charAt(0) != '"' || paramValue.charAt(length - 1) != '"')
        {
            // The quote and minimum-length test comes after the escape scan, but any failure still
            // returns 21009.
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    cmmlParam.getName());
        }
        
        // Both lengths drop the two quotes and one backslash for each escape. byteLength uses the
        // platform's default charset, so a multi-byte character counts more than once there.
        int contentLength = length - 2 - specTotal;
        int byteLength = paramValue.getBytes().length - 2 - specTotal;
        int minLength = cmmlParam.getnMinLength();
        int maxLength = cmmlParam.getnLength();
        
        //参数有最大长度限制
        if(maxLength > 0)
        {
            // The maximum applies to both the character count and the byte count, so non-ASCII
            // text can exceed it by bytes alone.
            if(contentLength > maxLength || byteLength > maxLength)
            {
                return ErrorResultUtilities.getOutOfLengthResult(
                        21008,
                        maxLength,
                        minLength,
                        cmmlParam.getName());
            }
        }
                
        //命令集多语言中存在最小长度限制，只有当最小长度大于0时才进行判断
        if(minLength > 0)
        {
            //包含最小值
            if(byteLength < minLength)
            {
                // The minimum is compared with the byte count only.
                return ErrorResultUtilities.getOutOfLengthResult(
                        21007,
                        maxLength,
                        minLength,
                        cmmlParam.getName());
            }
        }
        
        return null;
    }

    /**
     * 处理字符串参数，并检测字符串参数值的合法性
     * 
     * @param mmlset Cmmlset - 命令集多语言的内容 
     * 
     * @param cmmlParam CmmlParam - 命令集多语言中参数的内容 
     * 
     * @param paramValue String - 要校验的参数的值 
     * 
     * @param isCmdList boolean - 输入值是否为命令列表的一部分 
     * 
     * @param isMultiSelect boolean - 是否为多选参数 
     * 
     * @return AnalyzeResult - 如果校验错误，则返回出错结果；如果检查正确，则返回null
     */
    private static AnalyzeResult checkString(Cmmlset mmlset, CmmlParam cmmlParam,
        String paramValue, boolean isCmdList, boolean isMultiSelect)
    {
        // Bad arguments are traced and pass, following the null-means-valid rule.
        if(null == paramValue || 0 == paramValue.length() || null == cmmlParam)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkString(Cmmlset,CmmlParam,String,boolean)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + ",paramValue="
                + paramValue + ",isCmdList=" + isCmdList);
            
            return null;
        }
                    
        if(isCmdList) // 是否命令列表
        {
            // Without the command set, names cannot be looked up, so the value passes after a
            // trace.
            if(null == mmlset)
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "checkString(Cmmlset,CmmlParam,String,boolean)",
                    "mmlset is null");
                
                return null;
            }
            
            int length = paramValue.length();
            
            // A command-list value must be quoted. Multi-select values also start and end with a
            // quote, as in "\"A\"&\"B\"".
            if(length < 3 || paramValue.charAt(0) != '\"' 
            || paramValue.charAt(length - 1) != '\"')
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            if(isMultiSelect) // 命令列表多选参数
            {
                int start = 0;
                boolean isInDoubleQuo = false;
                char tempChar = 0;
                String cmdString = null;
                List cmdsList = new ArrayList();        
                // Starts as true so the first quoted item needs no '&' before it. After each
                // closing quote it becomes false until an '&' is seen.
                boolean hasAndBeforeDoubleQuo = true;
                
                for(int i = 0; i < length; i++)
                {
                    tempChar = paramValue.charAt(i);
                    // The last character is a quote, checked above. Reaching it outside a quoted
                    // item means it would open a new item that never closes.
                    if(i == length - 1 && !isInDoubleQuo)
                    {
                        return ErrorResultUtilities.getInvalidParamValueResult(
                                21009,
                                cmmlParam.getName());
                    }
                    
                    if('\"' == tempChar)
                    {
                        if(isInDoubleQuo)
                        {
                            isInDoubleQuo = false;
                            
                            // A closing quote right after the opening one is an empty command and
                            // is rejected.
                            if(start == i - 1) //空命令
                            {
                                return ErrorResultUtilities.getInvalidParamValueResult(
                                        21009,
                                        cmmlParam.getName());
                            }
                            
                            // The item is stored with its quotes; they are stripped again before
                            // the command lookup.
                            cmdString = paramValue.substring(start, i + 1);
                            cmdsList.add(cmdString);
                            hasAndBeforeDoubleQuo = false;
                        }
                        else 
                        {
                            isInDoubleQuo = true;
                            start = i;
                            
                            // A new quoted item without an '&' since the previous item, as in
                            // "\"A\"\"B\"", is rejected.
                            if(!hasAndBeforeDoubleQuo) //“”的情况或没有&分隔
                            {
                                return ErrorResultUtilities.getInvalidParamValueResult(
                                        21009,
                                        cmmlParam.getName());
                            }
                        }
                            
                        continue;
                    }
                    else 
                    {
                        if(isInDoubleQuo)
                        {
                            continue;
                        }
                        else 
                        {
                            if('&' == tempChar)
                            {
                                if(i == paramValue.length() - 1)
                                {
                                    return ErrorResultUtilities.getInvalidParamValueResult(
                                            21009,
                                            cmmlParam.getName());
                                }
                                
                                // An '&' before the first item or two '&' in a row between items
                                // is rejected.
                                if(hasAndBeforeDoubleQuo)
                                {
                                    return ErrorResultUtilities.getInvalidParamValueResult(
                                            21009,
                                            cmmlParam.getName());
                                }
                                
                                hasAndBeforeDoubleQuo = true;
                            }
                            else if(tempChar != ' ')
                            {
                                // Only spaces may stand between a closing quote and the next '&'
                                // or opening quote.
                                return ErrorResultUtilities.getInvalidParamValueResult(
                                        21009,
                                        cmmlParam.getName());
                            }
                        }
                    }
                }
                
                int size = cmdsList.size();
                if(size == 0)
                {
                    return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName());
                }
                
                Map cmdMap = new HashMap();
                for(int i = 0; i < size; i++)
                {
                    cmdString = (String)cmdsList.get(i);
                    cmdString = cmdString.substring(1, cmdString.length() - 1);
                       
                    // Each command name is checked for characters forbidden in string values
                    // before it is looked up.
                    if(!isValidStringTypeContent(cmdString))
                    {
                         return ErrorResultUtilities.getInvalidParamValueResult(
                                     21009,
                                     cmmlParam.getName());
                    }
                        
                    cmdString = cmdString.trim();
                    
                    if(0 == cmdString.length())
                    {
                        //命令名称为空
                        return ErrorResultUtilities.getInvalidParamValueResult(
                                21009,
                                cmmlParam.getName());
                    }
                    
                    // 全部转换成大写来判断
                    cmdString = cmdString.toUpperCase();
                    
                    // Names are upper-cased and must be commands defined in the command set; an
                    // unknown name fails the whole value.
                    if(!mmlset.isDefinedCmd(cmdString, true))
                    {
                        // 输入的命令没有定义
                        return ErrorResultUtilities.getInvalidParamValueResult(
                                21009,
                                cmmlParam.getName());
                    }
                    
                    // Repeated names, compared upper-cased, such as "\"lst a\"&\"LST A\"", give
                    // 21010 naming the repeat.
                    if(cmdMap.containsKey(cmdString))
                    {
                        return ErrorResultUtilities.getDuplicateParamValueResult(
                                21010,
                                cmmlParam.getName(),
                                cmdString);
                    }
                    
                    cmdMap.put(cmdString, null);
                }
            }
            else // 命令列表但非多选参数
            {
                // A single command: the quotes are stripped, the text is checked for forbidden
                // characters, then trimmed, upper-cased and looked up.
                String cmdString = paramValue.substring(1, length - 1);
                
        		if(!isValidStringTypeContent(cmdString))
                {
                     return ErrorResultUtilities.getInvalidParamValueResult(
                                 21009,
                                 cmmlParam.getName());
                }
                
                cmdString = cmdString.trim();
                
                // 全部转换成大写来判断
                cmdString = cmdString.toUpperCase();
                
                if(!mmlset.isDefinedCmd(cmdString, true))
                {
                    // 输入的命令没有定义
                	return ErrorResultUtilities.getInvalidParamValueResult(
                			21009, cmmlParam.getName());
                }
            }
        }
        else // 非命令列表
        {
            //检查字符串前后是否有双引号
            int length = paramValue.length();
            
            // Plain strings must be quoted and hold at least one character.
            if(length < 3 || paramValue.charAt(0) != '"' 
            || paramValue.charAt(length - 1) != '"')
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
            
            int minLength = 0;
            int maxLength = 0;
            int byteLength = 0;
            
            // In Unicode-count mode the limit counts chars; otherwise it counts bytes in the
            // platform's default charset. For "\"abc\"" both modes give 3, but non-ASCII text
            // counts more in byte mode.
            if(cmmlParam.isBlUnicodeCountLength())
            {
                minLength = cmmlParam.getUnicodeMinLength();
                maxLength = cmmlParam.getUnicodeMaxLength();
                byteLength = paramValue.length() - 2;
            }
            else
            {
                minLength = cmmlParam.getnMinLength();
                maxLength = cmmlParam.getnLength();
                byteLength = paramValue.getBytes().length - 2;
            }
            
            // A maximum of zero or less means no upper bound.
            if(maxLength > 0 && byteLength > maxLength)
            {
                return ErrorResultUtilities.getOutOfLengthResult(
                        21008,
                        maxLength,
                        minLength,
                        cmmlParam.getName());
            }
            
            //命令集多语言中存在最小长度限制，只有当最小长度大于0时才进行判断
            if(minLength > 0)
            {
                //包含最小值
                if(byteLength < minLength)
                {
                    // Length errors are reported before content errors, so a value that is both
                    // too long and has forbidden characters gets the length error.
                    return ErrorResultUtilities.getOutOfLengthResult(
                            21007,
                            maxLength,
                            minLength,
                            cmmlParam.getName());
                }
            }
            
            //对输入值进行校验
            String content = paramValue.substring(1, paramValue.length() - 1);
            // Finally the unquoted content must not contain any of the forbidden substrings.
            if(!isValidStringTypeContent(content))
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName());
            }
        }
        
        return null;
    }
        
    /*
     * 检查字符串型参数的内容中是否存在非法字符
     */
    private static boolean isValidStringTypeContent(String content)
    {
        // Null content counts as valid; the callers here always pass a substring.
        if(null == content)
        {
            return true;
        }
    
        // These entries are Strings, matched as substrings, while checkArbitrariness uses a char
        // array.
        String[] invalidArray = Constant.INVALID_CHARS_OF_STRING_TYPE_PARAM;
                    
        //检查是否存在非法字符
        for(int i = 0; i < invalidArray.length; i++)
        {
            if(content.indexOf(invalidArray[i]) > -1)
            {
                //存在非法字符
                return false;
            }
        }
        
        return true;
    }
    
    /*
     * 检查完全字符串型参数的内容中是否存在非法字符
     */
    private static boolean isValidAllStringTypeContent(String content)
    {
		if (null == content) {
			return true;
		}

		String[] invalidArray = Constant.INVALID_CHARS_OF_ALLSTRING_TYPE_PARAM;

		// 检查是否存在非法字符
		for (int i = 0; i < invalidArray.length; i++) {
			if (content.indexOf(invalidArray[i]) > -1) {
                //存在非法字符
				return false;
			}
		}

		return true;
	}
    
    /*
     * 检查范围类型的参数值。多值时以&分隔单个值，以&&连接范围的起始值和结束值；
     * 输入范围的起止值顺序可任意，定义中的范围会按起始值自动排序
     */
    private static AnalyzeResult checkArea(CmmlParam cmmlParam, String paramValue)
    {
        // Bad arguments are traced and pass, following the null-means-valid rule.
        if(null == cmmlParam || null == paramValue || 0 == paramValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkArea(CmmlParam,String)",
                "Illegal parameters,"
                + "cmmlParam=" + cmmlParam + ",paramValue="
                + paramValue);
            
            return null;
        }
        
        // A multi-value parameter takes items separated by '&', where "&&" joins a range's start
        // and end; otherwise the whole value must be one number.
        boolean isMultiValue = cmmlParam.isMultiValueSupportable();
        
        // 区域参数类型，按照&分隔符对字符串处理，结果暂放入ArrayList中
        if(isMultiValue) // 多值区域参数
        {
            int startPos = 0;
            int endPos = 0;
            boolean isDouble = false;
            char tempChar = 0;
            String value = null;
            ArrayList rangeList = new ArrayList();
            // 单个数字的输入单独存放
            ArrayList singleValueList = new ArrayList();
            
            int charPos = 0;
            // Example "1&3&&5&7": "1" is a single value; "3" is followed by "&&", so it starts a
            // range; "5" ends that range; "7" is a single value. The result is singles [1,7] and
            // ranges [3,5].
            for(int length = paramValue.length(); charPos < length;)
            {
                tempChar = paramValue.charAt(charPos);
                
                if(tempChar == '&')
                {
                    // An '&' at the start, at the end, or straight after the previous separator
                    // leaves an empty item and is rejected.
                    if(startPos == charPos || charPos == length - 1)
                    {
                        // 输入类似'33&'或'&'的参数值
                        return ErrorResultUtilities.getInvalidParamValueResult(
                                21009,
                                cmmlParam.getName());
                    }
                    
                    endPos = charPos;
                    value = paramValue.substring(startPos, endPos); 
                    
                    // Looking one character ahead is safe because the last-character case was
                    // rejected just above.
                    tempChar = paramValue.charAt(charPos + 1);
                    if(tempChar == '&')
                    {
                        // "X&&" at the very end starts a range that has no end.
                        if(charPos == length - 2) // 输入参数为'XX&&'的情况
                        {
                            return ErrorResultUtilities.getInvalidParamValueResult(
                                    21009,
                                    cmmlParam.getName());
                        }
                        
                        // isDouble marks that the next item ends the range the current item
                        // starts.
                        isDouble = true;
                        charPos += 2;
                        
                        rangeList.add(value); // 范围输入存放于rangeList
                    }
                    else
                    {
                        charPos = charPos + 1;
                        
                        if(isDouble)
                        {
                            // The item after "&&" goes into the range list as the range end; the
                            // chain "1&&2&&3" produces three entries and fails the even-count test
                            // below.
                            rangeList.add(value);
                        }
                        else
                        {
                            // 单值存放于singleValueList
                            singleValueList.add(value);
                        }
                        
                        isDouble = false;
                    }
                            
                    startPos  = charPos;
                }
                else
                {
                    charPos++;
                }            
            }
            
            // The text after the last separator is a range end if "&&" came before it, otherwise a
            // single value.
            if(isDouble)
            {
                rangeList.add(paramValue.substring(startPos)); // 范围输入存放于rangeList
            }
            else
            {
                // 单值存放于singleValueList
                singleValueList.add(paramValue.substring(startPos));
            }
             
			// 获取命令集多语言中定义的范围，范围的起始值和结束值分别存放在两个
			// 相邻的下标中，所有的范围按照起始值的大小具有递增关系
            long[] definedRanges = getDefinedRanges(cmmlParam);
                        
            long[] rangeArray = null;
            int size = 0;
            long[] singleValueArray = null;// 存放单值
            // filledArray is an out-parameter for checkNumericString and doubles as swap storage
            // below.
            long[] filledArray = new long[1];   
            AnalyzeResult result = null;
            long startValue = 0;
            long endValue = 0;
            boolean isMatchedRangeFound = false;
            
            // 对范围进行判断
            size = rangeList.size();
            if(size > 0)
            {  
                // Range items must pair up into start and end; an odd count means a broken range
                // chain.
                if(size % 2 == 0)
                {
                    rangeArray = new long[size];
                    for(int i = 0; i < size; i++)
                    {
                        // 单个验证
                        result = checkNumericString((String)rangeList.get(i),
                                cmmlParam.getName(), filledArray);
                        if(null != result)
                        {
                            return result;
                        }
           
                        rangeArray[i] = filledArray[0];
                        
                        // 确保范围的起始值不大于结束值
                        if(((i % 2) != 0) && (rangeArray[i] < rangeArray[i-1]))
                        {
                            // A reversed range is swapped, so "9&&3" is checked as 3 to 9.
                            filledArray[0] = rangeArray[i];
                            rangeArray[i] = rangeArray[i-1];
                            rangeArray[i-1] = filledArray[0];
                        }
                    }
                }
                else 
                {
                    DebugTracer.trace(4,
                        "AnalyzeUtilities",
                        "checkArea(CmmlParam,String)",
                        "size is " + size);
                    
                    return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName());
                }
                
                // Without defined ranges, any well-formed number or range passes.
                if(null != definedRanges && definedRanges.length > 0)
                {
                    // 一次检查一个范围的值
                    for(int i = 0; i < rangeArray.length; i+=2)
                    {
                        startValue = rangeArray[i];
                        endValue = rangeArray[i + 1];
                        
                        //和命令集多语言中定义的有效范围进行比较
                        isMatchedRangeFound = false;
                        for(int j = 0; j < definedRanges.length; j+=2)
                        {
                            // A range must fit entirely inside one defined range. With definitions
                            // [0,10,20,30], "5&&25" fails even though both ends are allowed.
                            if(startValue >= definedRanges[j] 
                            && endValue <= definedRanges[j + 1]) 
                            {
                                // 单个范围值合法
                                isMatchedRangeFound = true;
                                break;
                            }
                        }
                        
                        if(!isMatchedRangeFound)
                        {
                            // With one defined range the error gives its two bounds (21011); with
                            // several, the whole sorted array is passed (21012).
                            if(definedRanges.length == 2)
                            {
                                return ErrorResultUtilities.getOutOfValueRangeResult(
                                        21011,
                                        cmmlParam.getName(),
                                        definedRanges[0],
                                        definedRanges[1]);
                            }
                            else
                            {
                                return ErrorResultUtilities.getOutOfValueRangeResult(
                                        21012,
                                        cmmlParam.getName(),
                                        definedRanges);
                            }
                        }
                    }
                }
            }            
            
            // Single values may be decimal, H' hexadecimal or O' octal, and may be negative.
            size = singleValueList.size();
            if(size > 0)
            { 
                singleValueArray = new long[size];
                for(int i = 0; i < size; i++)
                {
                    // 单个验证
                    result = checkNumericString((String)singleValueList.get(i),
                            cmmlParam.getName(), filledArray);
                    if(null != result)
                    {
                        return result;
                    }
                    
                    singleValueArray[i] = filledArray[0];
                }
                
                // 进行有效性范围检查
                if(null != definedRanges && definedRanges.length > 0)
                {
                    for(int i = 0; i < singleValueArray.length; i++)
                    {
                        isMatchedRangeFound = false;
                        
                        //和命令集多语言中定义的有效范围进行比较
                        for(int j = 0; j < definedRanges.length; j+=2)
                        {
                            // A single value must fall inside some defined range, bounds included.
                            if(singleValueArray[i] >= definedRanges[j] 
                            && singleValueArray[i] <= definedRanges[j + 1]) 
                            {
                                // 单个值合法
                                isMatchedRangeFound = true;
                                break;
                            }
                        }
                        
                        if(!isMatchedRangeFound)
                        {
                            if(definedRanges.length == 2)
                            {
                                return ErrorResultUtilities.getOutOfValueRangeResult(
                                        21011,
                                        cmmlParam.getName(),
                                        definedRanges[0],
                                        definedRanges[1]);
                            }
                            else
                            {
                                return ErrorResultUtilities.getOutOfValueRangeResult(
                                        21012,
                                        cmmlParam.getName(),
                                        definedRanges);
                            }
                        }
                    } 
                }
            }
        }
        else  // 单一区域参数
        {
            // Single-value path: the whole text must be one number, in any of the supported
            // radixes.
            long[] filledArray = new long[1];
            AnalyzeResult result = checkNumericString(paramValue, 
                    cmmlParam.getName(), filledArray);
            if(null != result)
            {
                return result;
            }
            
            long value = filledArray[0];
            long rangeStart = 0;
            long rangeEnd = 0;
            
            /* 获取命令集多语言中定义的范围 */
            long[] definedRanges = getDefinedRanges(cmmlParam);
            if(null != definedRanges && definedRanges.length > 0)
            {
                //和命令集多语言中定义的有效范围进行比较
                for(int i = 0; i < definedRanges.length; i+=2)
                {
                    rangeStart = definedRanges[i];
                    rangeEnd = definedRanges[i + 1];
                    
                    // The first defined range that contains the value accepts it; ranges are
                    // checked in sorted order.
                    if(value >= rangeStart && value <= rangeEnd) 
                    {
                        // 合法的有效值，直接返回
                        return null;
                    }
                }
                
                // 非法的有效值
                if(definedRanges.length == 2)
                {
                    return ErrorResultUtilities.getOutOfValueRangeResult(
                            21011,
                            cmmlParam.getName(),
                            definedRanges[0],
                            definedRanges[1]);
                }
                else
                {
                    return ErrorResultUtilities.getOutOfValueRangeResult(
                            21012,
                            cmmlParam.getName(),
                            definedRanges);
                }
            }
        }
            
        return null;
    }
    
    /*
     * 从参数定义中获取范围
     */
    private static long[] getDefinedRanges(CmmlParam cmmlParam)
    {
        // A null parameter gives no limits; checkArea then accepts any well-formed number.
        if(null == cmmlParam )
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkArea(CmmlParam,String)",
                "cmmlParam is " + (CmmlParam)null);
            
            return null;
        }
    
        // The definition stores range bounds as decimal strings in start/end pairs.
        Object[] rangeArray = cmmlParam.getValues();
        if(null == rangeArray || rangeArray.length <= 0)
        {
            return null;
        }
        
        // An odd number of bounds cannot form pairs, so it gives no limits rather than an error.
        if(rangeArray.length % 2 != 0)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkArea(CmmlParam,String)",
                "Illegal rangeArray length:" + rangeArray.length);
            
            return null;
        }
            
        long[] ranges = new long[rangeArray.length];
        long range = 0;
        
        try
        {
            for(int i = 0; i < rangeArray.length; i++)
            {
                // Any bound that is not a decimal long discards all limits through the catch
                // below.
                range = Long.valueOf((String)rangeArray[i]);
                ranges[i] = range;
            }
            // Sorting normalises each pair and orders them by start, which checkArea's error
            // messages rely on.
            sortRanges(ranges);
        }
        catch (Exception e)
        {
            DebugTracer.trace(e);
            return null;
        }
        
        return ranges;
    }
    
    /*
     * 将ranges中的范围按照起始值的大小升序排列
     */
    private static void sortRanges(long[] ranges)
    {
        // Invalid input is traced and the array is left unchanged.
        if(null == ranges || 0 == ranges.length || ranges.length % 2 != 0)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "sortRanges(long[])",
                "ranges is " + ranges);
            
            return;
        }
    
        //转换为数组
        long[][] rangeArray = new long[ranges.length / 2][];
        long start = -1;
        long end = -1;
        //将每个范围的起始值放在数组的0下标，结束值放在数组的1下标
        for(int i = 0; i < ranges.length; i+=2)
        {
            start = ranges[i];
            end = ranges[i + 1];
            
            /* 确保起始值放在0下标，结束值放在1下标 */
            if(start > end)
            {
                // Each pair is written back to the input array with start ≤ end before sorting.
                ranges[i] = end;
                ranges[i + 1] = start;
            }
            // Pairs are copied into two-element arrays so the sort moves each start together with
            // its end.
            rangeArray[i / 2] = new long[]{ ranges[i], ranges[i + 1] };
        }
        
        //按照起始值的大小升序排列
        Arrays.sort(rangeArray, new Comparator()
        {
            // Orders pairs by start value only; pairs with equal starts keep no guaranteed
            // relative order.
            public int compare(Object o1, Object o2)
            {
                // The difference is taken as a long so that large bounds cannot overflow before
                // the int range test.
                long cmpResult = ((long[])o1)[0] - ((long[])o2)[0];
                if (cmpResult < Integer.MIN_VALUE || cmpResult > Integer.MAX_VALUE)
                {
                    DebugTracer.trace(4,
                        "SyntaxAnalyer",
                        "sortRanges(long[] ranges)",
                        "cast error");
                    
                    //差值超出int范围时视为相等
                    return 0;
                }
                
                return (int)cmpResult;
            }
        });
        
        //重新设置ranges中各个值的排列顺序
        long[] area = null;
        // Sorted pairs are written back into the caller's array. Example: [20,30,5,1] is
        // normalised to [20,30,1,5] and sorted to [1,5,20,30].
        for(int i = 0; i < ranges.length; i+=2)
        {
            area = rangeArray[i / 2];
            ranges[i] = area[0];
            ranges[i + 1] = area[1];
        }
    }
    
    /*
     * 识别数值的进制（十进制、H'十六进制、O'八进制，十六进制可识别大小写字母），
     * 允许以-表示负数，转换后的值存放在filledArray[0]中
     */
    private static AnalyzeResult checkNumericString(String numericString,
            String paramName, long[] filledArray)
    {
        // An empty item gives error 21009 instead of the null pass used elsewhere, because
        // checkArea always needs a number.
        if(null == numericString || 0 == numericString.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "checkNumericString(String,String,long[])",
                "paramValue is null or empty.");
            
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    paramName);
        }
        
        int inputType = 10;
        int contentStartIndex = 0;
        boolean isNegative = false; 
        // The prefix may be H' for hexadecimal or O' for octal, in either case; anything else is
        // read as decimal from index 0.
        if(numericString.startsWith("H\'") || numericString.startsWith("h\'"))
        {
            inputType = 16;
            contentStartIndex = 2;
        }
        else if(numericString.startsWith("O\'") || numericString.startsWith("o\'"))
        {
            inputType = 8;
            contentStartIndex = 2;
        }
                
        if(numericString.length() > contentStartIndex)
        {
            // A minus sign may follow the prefix, as in "H'-1F" or "-12".
            if(numericString.charAt(contentStartIndex) == '-')
            {
                isNegative = true;
                contentStartIndex++;
            }
            
            // A prefix or sign with no digits after it, such as "H'" or "-", is rejected here or
            // in the length test above.
            if(numericString.length() == contentStartIndex)
            {
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        paramName);
            }
        }
        else 
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    paramName);
        }
        
        //检查是否存在非法字符
        int invalidCharPos = indexOfInvalidChar(numericString,
                                contentStartIndex, numericString.length(),
                                inputType);
        // Checking the characters first keeps stray signs, spaces and letters out of Long.valueOf.
        if(invalidCharPos >= 0)
        {
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    paramName);
        }
        
        long value = 0;
        
        try
        {
            String valueStr = numericString.substring(contentStartIndex);
            
            if(isNegative)
            {
                // The minus sign is put back before parsing, because the character scan skipped
                // it.
                valueStr = '-' + valueStr;
            }
            
            // Example: "H'1F" gives 31, "O'17" gives 15 and "-12" gives -12. A value beyond the
            // long range throws and is reported as 21009.
            value = Long.valueOf(valueStr, inputType);
        }
        catch (Exception e)
        {
            /* 该方法调用异常，记录debug日志 */
            DebugTracer.trace(e);
            
            return ErrorResultUtilities.getInvalidParamValueResult(
                    21009,
                    paramName);
        }
        
        //转换为Long型的有效值
        if(null != filledArray && filledArray.length > 0)
        {
            // The parsed value is returned through filledArray, because the return value carries
            // only the error.
            filledArray[0] = value;
        }
        
        return null;
    }
    
    /* 判断某个值中是否存在非法字符，存在返回非法字符所在的位置，否则返回-1 */
    private static int indexOfInvalidChar(String value, int start, int end, int contentType)
    {
        // Returns -1, meaning "no invalid character", on bad arguments; checkNumericString has
        // already rejected empty input.
        if(null == value || 0 == value.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "indexOfInvalidChar(String,int,int,int)",
                "value is null or empty.");
            
            return -1;
        }
        
        if(start > end || start < 0 || end < 0)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "indexOfInvalidChar(String,int,int,int)",
                "Invalid parameters,"
                + "value is " + value + ",start is " + start + ",end is " + end);
            
            return -1;
        }
        
        char tempChar = 0;
        // Decimal accepts only 0–9; the minus sign was skipped by the caller's start index.
        if(contentType == 10)
        {
            for(int i = start; i < end; i++)
            {
                tempChar = value.charAt(i);
                if(tempChar < '0' || tempChar > '9')
                {
                    return i;
                }
            }
            
            return -1;
        }
        else if(contentType == 16)
        {
            // Hexadecimal accepts 0–9 and a–f in either case.
            for(int i = start; i < end; i++)
            {
                tempChar = value.charAt(i);
                if((tempChar < '0' || tempChar > '9')
                && (tempChar < 'a' || tempChar > 'f')
                && (tempChar < 'A' || tempChar > 'F'))
                {
                    return i;
                }
            }
        }
        else if(contentType == 8)
        {
            // Octal accepts only 0–7.
            for(int i = start; i < end; i++)
            {
                tempChar = value.charAt(i);
                if(tempChar < '0' || tempChar > '7')
                {
                    return i;
                }
            }
        }
        else
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "indexOfInvalidChar(String,int,int,int)",
                "Invalid contentType " + contentType);
            
            return -1;
        }
        
        return -1;
    }
    
    /*
     * 判断enumString是否是某个枚举项的名称或该枚举项的实际值
     */
    private static boolean isEnumNameOrValue(CmmlParam cmmlParam, String enumString)
    {
        // Overload for callers that only need a yes or no, without the matched name.
        return isEnumNameOrValue(cmmlParam, enumString, null);
    }
    
    /*
     * 参数nameBuffer用来返回匹配到的真实枚举名称
     */
    private static boolean isEnumNameOrValue(CmmlParam cmmlParam, String enumString, StringBuffer nameBuffer)
    {
        // Bad arguments give false, which callers report as an invalid value.
        if(null == cmmlParam || null == enumString || 0 == enumString.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "isEnumNameOrValue(CmmlParam,String)",
                "Valid parameters,cmmlParam is"
                + cmmlParam + ",enumString is " + enumString);
            
            return false;
        }
        
        // In this table the keys are numeric values as text and the table values are the enum
        // names.
        Hashtable valueNamePairTable = cmmlParam.getEnumeValueNames();
        if(null == valueNamePairTable || 0 == valueNamePairTable.size())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "isEnumNameOrValue(CmmlParam,String)",
                "nameValuePairTable is null or size is 0.");
            
            return false;
        }
        
        // Names are tried first, ignoring case. The name is appended as stored, which
        // getBranchIndexArray uses to replace a number with its name.
        Collection enumNameCollection = valueNamePairTable.values();
        if(null != enumNameCollection)
        {
            Iterator nameIt = enumNameCollection.iterator();
            String enumName = null;
            while(nameIt.hasNext())
            {
            	enumName = (String)nameIt.next();
                if(enumString.equalsIgnoreCase(enumName))
                {
                    if(null != nameBuffer)
                    {
                        nameBuffer.append(enumName);
                    }
                    
                    return true;
                }
            }
        }
        else
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "isEnumNameOrValue(CmmlParam,String)",
                "There is no Enum value.");
            
            return false;
        }
            
        try
        {
            // The input is normalised through Integer, so "007" matches the key "7". Text that is
            // neither a name nor an int gives false.
            enumString = Integer.valueOf(enumString).toString();
        }
        catch (Exception e)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "isEnumNameOrValue(CmmlParam,String)",
                "enumString is " + enumString);
            
            return false;
        }
        
        Iterator valueIt = valueNamePairTable.keySet().iterator();
        String enumValue = null;
        
        while(valueIt.hasNext())
        {
            enumValue = (String)valueIt.next();
            // The first key equal to the normalised number matches; its name goes into the buffer
            // when one is given.
            if(enumString.equalsIgnoreCase(enumValue))
            {
				if (null != nameBuffer) {
					nameBuffer.append(valueNamePairTable.get(enumValue));
				}

				return true;
            }
        }
        
        return false;
    }
    
    /*
     * 解析枚举参数的信息，解析后结果放入nameValueMap中；
     * 括号中的内容不作为枚举项解析
     */
    private static void parseEnumContent(String enumContent, Map nameValueMap)
    {
    	// Splits text such as "ON~1(desc) OFF~0" into NAME~VALUE entries separated by spaces,
    	// skipping parenthesised text. enumStartPos marks where the current entry began.
    	int enumStartPos = 0;
        char tempChar = 0;
        int contentLength = enumContent.length();
        int leftBraCount = 0;
        //上一次完整的分段索引位置，用于程序最后的异常判断处理
        int lastSplitEndPos = -1;
        for(int i = 0, length = enumContent.length(); i < length; i++)
        {
            tempChar = enumContent.charAt(i);
            // A '(' at depth zero ends the current entry, which is parsed at once. lastSplitEndPos
            // records this so the space or end of text that follows does not parse the entry a
            // second time.
            if(tempChar ==  '(')
            {
                if(leftBraCount == 0)
                {
                    lastSplitEndPos = i;
                    parseEnumSection(enumContent, enumStartPos, i, nameValueMap);
                }
                
                leftBraCount++;
            }
            else if(tempChar == ')')
            {
                // An unmatched ')' is logged and ignored, so the depth never goes below zero.
                if(leftBraCount == 0) //出现")"，而其前面却没有"("
                {
                    DebugTracer.trace(4,
                        "AnalyzeUtilities",
                        "parseEnumContent(String,Map)",
                        "Char at " + i + " is \')\',"
                        + "but there is not \'(\' before, enumCotent is " + enumContent);
                    
                    continue;
                }
                
                leftBraCount--;
                continue;
            }
            else
            {
                // A space at depth zero ends an entry. In the example, the space after "(desc)" is
                // skipped because "ON~1" was already parsed at its '('.
                if(leftBraCount == 0 && ' ' == tempChar)
                {
                    if(lastSplitEndPos < enumStartPos && enumStartPos != i)
                    {
                        parseEnumSection(enumContent, enumStartPos, i, nameValueMap);
                    }
                    
                    // A trailing space does not move the start past the end, so the final test
                    // below can still see the last entry.
                    if(i != contentLength - 1)
                    {
                        enumStartPos = i + 1;
                    }
                }
                
                // The last character flushes the final entry, such as "OFF~0". If the text ends
                // with a space, the entry is parsed twice and the duplicate-name check in
                // parseEnumSection ignores the second parse.
                if(i == enumContent.length() - 1 && lastSplitEndPos < enumStartPos)
                {
                    parseEnumSection(enumContent, enumStartPos, enumContent.length(), nameValueMap);
                }
            }
        }
    }
    
    /*
     * 解析某个枚举参数条目，解析结果放入nameValueMap中
     */
    private static void parseEnumSection(String enumContent, int startPos,
        int endPos, Map nameValueMap)
    {
        // Anything shorter than three characters cannot hold a name, '~' and a value, so it is
        // dropped after a trace.
        if(null == enumContent || null == nameValueMap
          || endPos - startPos < 3 || startPos < 0
          || endPos > enumContent.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "parseEnumSection(String,int,int,Map)",
                "Illegal parameters,"
                + "enumContent is " + enumContent + ",startPos is " + startPos
                + ",endPos is " + endPos + ",nameValueMap is " + nameValueMap);
            
            return;
        }
        
        String enumDefine = enumContent.substring(startPos, endPos).trim();
        if(enumDefine.length() < 3)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "parseEnumSection(String,int,int,Map)",
                "The length of enumDefine is smaller than 3,"
                + "enumDefine is " + enumDefine);
            
            return;
        }
            
        // 找到~的分隔符位置
        int splitIndex = enumDefine.lastIndexOf('~');
        
        // 无效的设置方式
        if(splitIndex <= 0 || splitIndex == enumDefine.length() - 1)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "parseEnumSection(String,int,int,Map)",
                "EnumDefine is illegal,it's value is " + enumDefine);
            
            return;
        }
            
        // The last '~' splits the entry, so names may contain '~' while the value after it may
        // not.
        String[] nameValueArray = new String[2];
        nameValueArray[0] = enumDefine.substring(0, splitIndex);
        nameValueArray[1] = enumDefine.substring(splitIndex + 1);
        
        //枚举名称处理
        String enumName = null;
        enumName = nameValueArray[0].trim();
        
        if(0 == enumName.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "parseEnumSection(String,int,int,Map)",
                "The length of enumName is 0.");
            
            return;
        }
        
        //枚举值处理
        String enumValue = null;
        enumValue = nameValueArray[1].trim();
        if(0 == enumValue.length())
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "parseEnumSection(String,int,int,Map)",
                "The length of enumValue is 0.");
            
            return;
        }
            
        Long value = null;
        try
        {
            // Values must be decimal longs. An entry like "ON~H'1" is traced and dropped, not
            // stored.
            value = Long.valueOf(enumValue);
        }
        catch (Exception e)
        {
            DebugTracer.trace(e);
            return;
        }
        
        // Names are stored upper-cased because checkInputString upper-cases the input before
        // looking it up.
        enumName = enumName.toUpperCase();
        //忽略重复的枚举名称
        if(nameValueMap.containsKey(enumName))
        {
            // The first definition of a name wins; later duplicates are logged and ignored.
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "parseEnumSection(String,int,int,Map)",
                "nameValueMap has contains \'" + enumName
                + "\',which value is " + nameValueMap.get(enumName));
            
            return;
        }
        
        // The value is stored as a Long, so checkInputString's containsValue test needs a Long,
        // not a String.
        nameValueMap.put(enumName, value);
    }
    
    /*
     * 根据参数索引，返回该参数的对象
     */
    private static CmmlParam getParam(Cmml mml, int paramIndex)
    {
        // A null command is traced and gives null, which getFirstMustGivePara traces and skips.
        if(null == mml)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "getParam(Cmml,int)",
                "mml is " + mml
                + ",and paramIdx is " + paramIndex);
            
            return null;
        }

        CmmlParam param = null;
        
        try
        {
            // Walks the definitions by position; the first with the given index is returned. Any
            // runtime exception is traced and gives null.
            for(int i = 0, count = mml.getCount(); i < count; i++)
            {
                param = (CmmlParam)mml.getValue(i);
                if(null == param)
                {
                    DebugTracer.trace(4,
                        "AnalyzeUtilities",
                        "getParam(Cmml,int)",
                        "mml is " + mml
                        + ",and paramIdx is " + paramIndex);
                    
                    continue;
                }
                    
                if(paramIndex == param.getnIdx())
                {
                    return param;
                }
            }
        }
        catch (Exception e)
        {
            DebugTracer.trace(4,
                "AnalyzeUtilities",
                "getParam(Cmml,int)",
                "Exception occur when getParam.");
        }
        
        return null;
    }
    
    /**
     * Holds the parsed definition of one composite section: either a list of inclusive numeric
     * ranges or a table of enum names to values. At most one of the two flags is set after a
     * successful parse, and checkInputString uses whichever is set.
     */
    private static class ComplexChildPart
    {
        private boolean isArea = false;
        private boolean isEnum = false;
        /**
         * Maps upper-cased enum names to Long values. It is created on the first enum definition
         * and then cleared and reused, never replaced.
         */
        private Map nameValueMap = null;
        /**
         * Holds range bounds in start/end pairs, first as Strings while parsing and then as Longs.
         */
        private List areaList = new ArrayList();
            
        public ComplexChildPart()
        {
        }
        
        //根据定义字符串解析该子参数部分的定义
    	public boolean setDefinedString(String defineString)
        {  
            // Clears any state left from the previous section, because checkComplex reuses one
            // instance for every section.
            reset();
            
            if(null != defineString && defineString.length() > 0 
            && (defineString = defineString.trim()).length() > 0)
            {
                String content = null;

                // The definition starts with a name token followed by a space. A definition with
                // no space, or only a trailing one, has no content.
                int pos = defineString.indexOf(' ');
                if(pos < 0 || pos == defineString.length() - 1) 
                {
                    reset();
                    
                    DebugTracer.trace(4,
                        "ComplexChildPart",
                        "setDefinedString(String)",
                        "defineString is " + defineString); 
                    
                    return false;                                               
                }
                
                // Skips the spaces after the name; only spaces after it also mean there is no
                // content.
                if((pos = AnalyzeUtilities.firstNonSpaceCharIndex(defineString, pos + 1)) < 0)
                {
                    reset();
                        
                    DebugTracer.trace(4,
                        "ComplexChildPart",
                        "setDefinedString(String)",
                        "defineString is " + defineString 
                        + ",pos is " + pos); 
                    
                    return false;
                }
                
                // A parenthesised block after the name is skipped up to ") ", and some content
                // must follow it.
                if(defineString.charAt(pos) == '(')
                {
                	if((pos = defineString.indexOf(") ", pos)) < 0)
                    {
                        reset();
                        
                        DebugTracer.trace(4,
                            "ComplexChildPart",
                            "setDefinedString(String)",
                            "defineString is " + defineString 
                            + ",pos is " + pos); 
                        
                        return false;  
                    }

                	if(pos + 2 > defineString.length() - 1)
                	{
                		reset();
                		return false;
                	}
                	
                	pos = pos + 2;
                }
                
                content = defineString.substring(pos).trim();
                
                // A leading "default(...)" block is also skipped, so content starts after its ")
                // ".
                if(content.startsWith("default("))
                {
                	if((pos = content.indexOf(") ")) + 2 > content.length() - 1)
                	{
                		reset();
                		return false;
                	}
                	
                	content = content.substring(pos + 2).trim();
                }

                if(0 == content.length())
                {
                    reset();
                    
                    DebugTracer.trace(4,
                        "ComplexChildPart",
                        "setDefinedString(String)",
                        "defineString is " + defineString); 
                    
                    return false;
                }
                
                // Content starting with '{' is a range definition; anything else is read as an
                // enum list.
                if(content.charAt(0) == '{')
                {
                    isArea = true;
                }
                else
                {
                    isEnum = true;
                }
                    
                if(isArea)
                {
                    // 判断字符串是否符合区域范围的表示方式
                    if(content.length() < 3)
                    {
                        // The smallest range definition is three characters, such as "{5}".
                        reset();
                        
                        DebugTracer.trace(4,
                            "AnalyzeUtilities",
                            "setDefineString(String)",
                            "Illegal content length,Content is " + content); 
                        
                        return false;
                    }
                    
                    if(content.charAt(content.length() - 1) != '}')
                    {
                        reset();
                        
                        DebugTracer.trace(4,
                            "AnalyzeUtilities",
                            "setDefineString(String)",
                            "Content not end with '}',content is " + content); 
                        
                        return false;
                    }
                    
                    String[] areas = null;
                    
                    // The content ends with '}', so this search always finds a character. Another
                    // '{' means several ranges, as in "{{1~5},{7}}"; otherwise the content is one
                    // range such as "{1~5}".
                    int firstNonSpaceChar = 
                        AnalyzeUtilities.firstNonSpaceCharIndex(content, 1);
                    
                    if(content.charAt(firstNonSpaceChar) == '{') //多个范围定义情况
                    {
                        // The outer braces are dropped and the inner braces kept, so splitting on
                        // ',' yields pieces like "{1~5}".
                        content = content.substring(firstNonSpaceChar, content.length() - 1).trim();
                        areas = content.split(",");
                    }
                    else //单一范围定义
                    {
                        areas = new String[]{ content };
                    }
                                    
                    // 对各个范围表示法进行检查
                    if(null == areas || 0 == areas.length)
                    {
                        reset();

                        DebugTracer.trace(4,
                            "AnalyzeUtilities",
                            "setDefineString(String)",
                            "areas is null or 0 length.");
                        
                        return false;
                    }
                    
                    String areaStr = null;
                    int splitIndex = -1;
                    String min = null;
                    String max = null;
                    
                    for(int i = 0; i < areas.length; i++)
                    {
                        areaStr = areas[i].trim();
                        // A piece that is not a braced, non-empty item is skipped without failing
                        // the definition.
                        if(areaStr.length() < 3 || areaStr.charAt(0) != '{'
                        || areaStr.charAt(areaStr.length() - 1) != '}')
                        {
                            continue;
                        }
                        
                        areaStr = areaStr.substring(1, areaStr.length() - 1).trim();
                            
                        if(areaStr.length() != 0)
                        {
                            splitIndex = areaStr.indexOf('~');
                            if(splitIndex >= 0)
                            {
                                // "min~max" adds both bounds; a '~' at either end makes the piece
                                // unusable and it is skipped.
                                if(splitIndex != 0 && splitIndex != areaStr.length() - 1)
                                {
                                    min = areaStr.substring(0, splitIndex).trim();
                                    max = areaStr.substring(splitIndex + 1).trim();
                                    
                                    areaList.add(min);
                                    areaList.add(max);
                                }
                            }
                            else
                            {
                                // A bare number is stored as a range from that number to itself,
                                // so "{{1~5},{7}}" gives [1,5,7,7].
                                areaList.add(areaStr);
                                areaList.add(areaStr);
                            }                
                        }
                    }
                    
                    // A range definition with no usable piece is rejected, and checkComplex then
                    // skips the section.
                    if(0 == areaList.size())
                    {
                        return false;
                    }
                        
                    try
                    {
                        Long minValue = null;
                        Long maxValue = null;
                        // Bounds are turned into Longs in place. One non-numeric bound resets the
                        // part and rejects the whole definition.
                        for(int i = 0, size = areaList.size(); i < size; i+=2)
                        {
                            minValue = Long.valueOf((String)areaList.get(i));
                            maxValue = Long.valueOf((String)areaList.get(i + 1));
                            
                            areaList.set(i, minValue);
                            areaList.set(i + 1, maxValue);
                        }
                    }
                    catch (Exception e)
                    {
                        reset();
                        
                        DebugTracer.trace(e);
                        return false;
                    }
                    
                    isEnum = false;
                    
                    if(nameValueMap != null)
                    {
                        nameValueMap.clear();
                    }
                    
                    return true;
                }
                else
                { 
                    // The smallest enum entry is three characters, such as "A~1".
                    if(content.length() < 3)
                    {
                        reset();
                        
                        DebugTracer.trace(4,
                            "AnalyzeUtilities",
                            "setDefineString(String)",
                            "Illegal content length,Content is " + content); 
                        
                        return false;
                    }
                    
                    // The map is reused so that names from an earlier section never remain.
                    if(nameValueMap != null)
                    {
                        nameValueMap.clear();
                    }
                    else
                    {
                        nameValueMap = new HashMap();
                    }                      
                    
                    // Entries that cannot be parsed are dropped inside parseEnumContent, so
                    // success here does not mean every entry was stored.
                    parseEnumContent(content, nameValueMap);
                    
                    isArea = false;
                    return true;
                }
            }
            else
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "setDefineString(String)",
                    "Illegal parameter，defineString is " + defineString);
                
                return false;
            }
        }
    	/*
         * 判断是否区域类型的参数 
         */
        public boolean isArea()
        {
            return isArea;
        }

        /*
         * 判断是否枚举类型的参数 
         */
        public boolean isEnum()
        {
            return isEnum;
        }

        /*
         * 判断某个输入值是否合法 
         */
        public AnalyzeResult checkInputString(String inputPartString,
            CmmlParam cmmlParam)
        {
            // Bad arguments are traced and the section passes.
            if(null == inputPartString || 0 == inputPartString.length() 
            || null == cmmlParam)
            {
                DebugTracer.trace(4,
                    "AnalyzeUtilities",
                    "checkInputString(String,CmmlParam)",
                    "Illegal parameters,"
                    + "inputPartString is " + inputPartString + ",cmmlParam is " + cmmlParam);
                
                return null;
            }
                
            // Range sections take plain decimal longs only; H' and O' prefixes are not recognised
            // here.
            if(this.isArea)
            {
                long value = 0;
                try
                {
                    value = Long.valueOf(inputPartString);
                }
                catch (Exception e)
                {
                    DebugTracer.trace(e);
                    
                    // This error, like the out-of-range one below, names the parameter in lower
                    // case, while the enum errors keep the case as stored.
                    return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName().toLowerCase());
                }
                
                long minValue = -1;
                long maxValue = -1;
                // Bounds are inclusive and any stored range accepts the value. Pairs are not
                // sorted or normalised here, so a reversed pair accepts nothing.
                for(int i = 0, size = areaList.size(); i < size; i+=2)
                {
                    minValue = ((Long)areaList.get(i)).longValue();
                    maxValue = ((Long)areaList.get(i + 1)).longValue();
                 
                    if(value >= minValue && value <= maxValue)
                    {
                        return null;
                    }
                }
                
                return ErrorResultUtilities.getInvalidParamValueResult(
                        21009,
                        cmmlParam.getName().toLowerCase());         
            }
                
            if(this.isEnum)
            {
                // 对枚举名称比较大小写敏感问题的处理
                inputPartString = inputPartString.toUpperCase();
                
                if(null != nameValueMap)
                {
                    //比较枚举名字
                    if(nameValueMap.containsKey(inputPartString))
                    {
                        return null;   
                    }

                    Long enumValue = null;
                    try
                    {
                        // Input that is not a known name must be a decimal number equal to one of
                        // the stored values.
                        enumValue = Long.valueOf(inputPartString);
                    }
                    catch (Exception e)
                    {
                        DebugTracer.trace(4,
                            "ComplexPart",
                            "checkInputPart(String)",
                            "inputPartString is not a valid enum name or value,"
                            + "it's value is " + inputPartString);
                        
                        return ErrorResultUtilities.getInvalidParamValueResult(
                                21009,
                                cmmlParam.getName());
                    }
                    
                    //比较枚举值
                    if(!nameValueMap.containsValue(enumValue))
                    {
                        return ErrorResultUtilities.getInvalidParamValueResult(
                                21009,
                                cmmlParam.getName());
                    }
                }
                else
                {
                    DebugTracer.trace(4,
                        "ComplexPart",
                        "checkInputPart(String)",
                        "inameValueMap is null");
                    
                    return ErrorResultUtilities.getInvalidParamValueResult(
                            21009,
                            cmmlParam.getName());
                }
            }
            else
            {
                // When neither flag is set, the section is not checked and passes.
                DebugTracer.trace(4,
                    "ComplexPart",
                    "checkInputPart(String)",
                    "isArea and isEnum is false.");
                
                return null;
            }
                
            return null;
        }
        
        /*
         * 对对象属性进行初始化或重置操作
         */
        private void reset()
        {
            // Clears both flags and the stored ranges and names so the instance can take the next
            // definition.
            isArea = false;
            isEnum = false;
            areaList.clear();
            
            if(null != nameValueMap)
            {
                nameValueMap.clear();
            }
        }
    }
}
