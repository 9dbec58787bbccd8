/*
 * Checks MML command strings against a command set in two stages and returns null on success or
 * empty input, or an AnalyzeResult for errors and warnings. The private baseAnalyze checks the
 * header format, the command word, whether the command is defined, whether it may run in the
 * current runtime environment, and that it is not a system command. seniorAnalyze runs that check,
 * then looks up the command definition and checks its parameters; baseAnalyze passes it the
 * upper-cased command word and the parameter start through a two-slot array. Caching is fixed by
 * the constructor and can be switched later by setCacheEnable.
 */
package om.component.syntaxanalyze;

import com.huawei.iview.util.DebugTracer;

import java.util.HashMap;
import java.util.Map;

import om.business.macro.parse.Cmml;
import om.business.macro.parse.Cmmlset;

public final class SyntaxAnalyzer {
    /**
     * A cache size at or below this value turns caching off.
     */
    public static final int NO_CACHE = 0;

    /**
     * Used when the requested size exceeds MAX_CMML_CACHE_SIZE, and when setCacheEnable turns
     * caching on with no cache yet.
     */
    public static final int DEFALUT_CMML_CACHE_SIZE = 50;

    public static final int MAX_CMML_CACHE_SIZE = 500;

    
    /**
     * In this environment, commands that the command set marks as not local are rejected.
     */
    public static final int RUN_TIME_ENV_SINGLE_NE = 1;

    public static final int RUN_TIME_ENV_NE_MANAGER = 2;

    /**
     * Stays null when the constructor turns caching off, until setCacheEnable(true) creates it.
     */
    private MMLCache mmlCache = null;

    private Cmmlset mmlset = null;

    /**
     * Keeps 1 when the constructor gets a value outside 1..2.
     */
    private int runtimeEnv = 1;

    
    private boolean isCacheEnable = true;

    /** 
     * 构造语法分析器
     *
     * @param cmdset Cmmlset 用户命令集实例
     * @param cacheSize int 缓存的命令个数
     * @param runTimeEnv int 运行时环境
     */
    public SyntaxAnalyzer(Cmmlset cmdset, int cacheSize, int runTimeEnv) {
        // A null command set is replaced by an empty one so that later isDefinedCmd calls still
        // work.
        if (cmdset == null) {
            DebugTracer.trace(4, "SyntaxAnalyzer", "SyntaxAnalyzer", "cmdset is null.");
            this.mmlset = new Cmmlset();
        } else {
            this.mmlset = cmdset;
        }

        // 根据参数设置是否启用缓存功能
        DebugTracer.trace(1, "SyntaxAnalyzer", "SyntaxAnalyzer(Cmmlset,int,int)", "cacheSize is " + cacheSize);
        // For example, 100 builds a 100-entry cache, 800 falls back to 50, and 0 or a negative
        // size turns caching off and leaves mmlCache null.
        if ((SyntaxAnalyzer.NO_CACHE < cacheSize) && (cacheSize <= SyntaxAnalyzer.MAX_CMML_CACHE_SIZE)) {
            mmlCache = new MMLCache(cmdset, cacheSize);
        } else if (cacheSize > SyntaxAnalyzer.MAX_CMML_CACHE_SIZE) {
        	mmlCache = new MMLCache(cmdset, SyntaxAnalyzer.DEFALUT_CMML_CACHE_SIZE);
        } else {
            this.isCacheEnable = false;
        }

        // 设置当前运行环境
        DebugTracer.trace(1, "SyntaxAnalyzer", "SyntaxAnalyzer(Cmmlset,int,int)", "runTimeEnv is " + runTimeEnv);
        if ((SyntaxAnalyzer.RUN_TIME_ENV_SINGLE_NE <= runTimeEnv) && (runTimeEnv <= SyntaxAnalyzer.RUN_TIME_ENV_NE_MANAGER)) {
            this.runtimeEnv = runTimeEnv;
        }
    }

    /** 
     * 对命令字符串进行基本语法和语义检查。如果成功，返回null，如果错误或告警，返回分析结果数据对象
     *
     * @param cmdString String 
     * @return AnalyzeResult 分析结果数据对象
     */
    public AnalyzeResult baseAnalyze(String cmdString) {
        // Passes null because the public check does not need the command word or the parameter
        // start.
        return baseAnalyze(cmdString, null);
    }

    /** 
     * 对命令字符串进行基本语法和高级语法检查。如果成功，返回null，如果错误或告警，返回分析结果数据对象
     *
     * @param cmdString String 命令字符串
     * @return AnalyzeResult 分析结果数据对象
     */
    public AnalyzeResult seniorAnalyze(String cmdString) {
        if ((cmdString == null) || (cmdString.length() == 0)) {
            return null;
        }

        // baseAnalyze fills slot 0 with the upper-cased command word and slot 1 with the parameter
        // start as an Integer.
        Object[] filledData = new Object[2];
        AnalyzeResult result = null;
        
        // 对命令进行基本检查
        result = baseAnalyze(cmdString, filledData);
        if (result != null) {
            // 如果存在错误，返回
            return result;
        }
        
        // 如果命令不存在，返回
        String cmdWord = (String) filledData[0];
        // A command that passed baseAnalyze but has no definition here is only logged, and the
        // method reports success.
        Cmml mml = getCmml(cmdWord);
        if (mml == null) {
            DebugTracer.trace(4, "SyntaxAnalyzer", 
                    "seniorAnalyze(String)", "Cmml is not exist which name is "
                    + cmdWord);
            return null;
        }
        // 分割命令参数
        int paraStart = ((Integer) filledData[1]).intValue();
        Map paraMap = new HashMap();
        // The end bound passed is the index of the last character in the string.
        result = AnalyzeUtilities.splitParamString(cmdString, paraStart
                , cmdString.length()-1, paraMap);
        if (result != null) {
            // 如果存在错误，返回
            return result;
        }
        // 检查参数
        return AnalyzeUtilities.checkParameters(this.mmlset, mml, paraMap);
    }

    /** 
     * 设置是否启用cmml缓存
     *
     * @param enable boolean
     */
    public void setCacheEnable(boolean enable) {
        // Returning early when nothing changes means repeated calls neither rebuild nor clear the
        // cache.
        if (this.isCacheEnable == enable) {
            // 值相同，不做处理
            return;
        }

        this.isCacheEnable = enable;

        if (this.isCacheEnable) {
            if (mmlCache == null) {
                // Built lazily when the constructor had turned caching off; it uses this.mmlset,
                // which is never null.
                mmlCache = new MMLCache(this.mmlset
                		, SyntaxAnalyzer.DEFALUT_CMML_CACHE_SIZE);
            }
        } else {
            // The cache object is kept but emptied, and getCmml reads the command set directly
            // while caching is off.
            mmlCache.clear();
        }
    }

    /** 
     * 清除当前语法分析器中的缓存
     *
     */
    public void clear() {
        // 未创建缓存时无需清除
        if (mmlCache != null) {
            mmlCache.clear();
        }
    }

    /** 
     * 基本的语法分析过程。
     *
     * 分析成功时，filledData的第一个元素为全大写的命令字，
     * 第二个元素为参数起始位置。
     * 
     * @param cmdString String 命令字符串
     *
     * @param filledData Object[] 分析结果，主要为后续分析使用，
     *            第一个元素为命令字（字符串） 第二个元素为参数开始位置（整数）
     * @return AnalyzeResult 如果分析成功，返回null，如果分析错误，返回错误信息
     */
    private AnalyzeResult baseAnalyze(String cmdString, Object[] filledData) {
        if ((cmdString == null) || (cmdString.length() == 0)) {
            // 命令头为空，直接返回
            return null;
        }

        // 检查命令头的语法正确性
        int result = AnalyzeUtilities.checkBaseFormat(cmdString);
        // A positive result is an error code; otherwise its negation is the end index of the
        // command word.
        if (result > 0) {
            // 命令格式错误
            return ErrorResultUtilities.getBaseFormatAnalyzeResult(result);
        }

        // 获得命令名
        String cmdWord = cmdString.substring(0, -result).trim();
        // This catches a header made only of blanks before the end of the command word.
        if (cmdWord.length() == 0) {
            // 命令行没有命令字
            return ErrorResultUtilities
                    .getBaseFormatAnalyzeResult(SyntaxErrorCode.ERROR_NO_CMD_WORD);
        }
        
        // 命令字统一转为大写
        cmdWord = cmdWord.toUpperCase();
        
        // 不区分是否程序可执行命令，根据命令集定义判断
        if (!this.mmlset.isDefinedCmd(cmdWord, false)) {
            // 命令不存在
            return ErrorResultUtilities.getCmdVisiblityResult(
                    SyntaxErrorCode.ERROR_ERROR_CMD, cmdWord);
        }
        
        // 根据运行环境，判断命令是否可执行
        if (this.runtimeEnv == SyntaxAnalyzer.RUN_TIME_ENV_SINGLE_NE) {
            // The not-local check applies only in the single-NE environment.
            if (this.mmlset.isNoLocalCmd(cmdWord)) {
                // 命令不能在本机执行
                return ErrorResultUtilities.getCmdVisiblityResult(
                        SyntaxErrorCode.ERROR_CANNT_EXCUTE_NOLOCAL_CMD,
                        cmdWord);
            }
        }

        // Commands in system categories 2 and 3 are rejected in both environments.
        if (this.mmlset.isSystemCommand(cmdWord, 2)
        		|| this.mmlset.isSystemCommand(cmdWord, 3)) {
            // 命令为系统命令
            return ErrorResultUtilities.getCmdVisiblityResult(
                    SyntaxErrorCode.ERROR_CANNT_EXCUTE_INTERNAL_CMD,
                    cmdWord);
        }

        // 保存命令字和参数起始位置
        if (filledData != null) {
            // An array of any other length is logged and left unfilled; seniorAnalyze always
            // passes length 2.
            if (filledData.length == 2) {
                filledData[0] = cmdWord;
                filledData[1] = new Integer(-result + 1); // 参数起始位置
            } else {
                DebugTracer.trace(4, "SyntaxAnalyer",
                        "baseAnalyze(String,Object[])",
                        "Illegal array length " + filledData.length);
            }
        }
        return null;
    }

    /** 
     * 获取指定cmml
     *
     * @param cmdName String
     * @return Cmml 指定cmml
     */

    private Cmml getCmml(String cmdName) {
        // The cache is used only when it exists and is enabled. The constructor makes mmlset
        // non-null, so the final null return is only a fallback.
        if (this.mmlCache != null && this.isCacheEnable) {
            // 如果启用缓存
            return this.mmlCache.getCmml(cmdName);
        } else if (this.mmlset != null) {
            return this.mmlset.findCmmlByName(cmdName);
        }
        return null;
    }

}
