/*
 * Holds, for one command, an int array set through setCommDisplay and a map from branch keys to
 * int arrays, and finds the array whose key matches a given parameter index and value. A key is a
 * parameter index, an underscore, then a value field: either a single number or a brace list of
 * numbers and {lo~hi} ranges. getCommBranchPara(int,int) goes through findBranchName, which scans
 * the keys for that index and tests the value with isInFields. clone copies the display array, the
 * map and each array value, so the copy shares no arrays with the source.
 */
package om.business.macro.parse;

import com.huawei.iview.util.DebugTracer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class CommParamInfo
    implements Serializable, Cloneable
{

    /**
     * Set and returned as the same array by setCommDisplay and getCommDisplay; only clone makes a
     * copy of it.
     */
    private int[] commDisplay = null;

    /**
     * Created lazily by addCommBranchPara with capacity INIT_SIZE, or replaced whole by
     * setAllCommBranchPara; null and empty both count as having no branches.
     */
    private HashMap hmCommBranchParam = null;

    private static final int INIT_SIZE = 10;

    private static final long serialVersionUID = 1L;

    // hmCommBranchParam所对应的分支名为: 参数索引_分支值({常量}、{区间}、或 常量以及 区间混合表达)

    // hmCommBranchParam所对应的值为:int[]

    public CommParamInfo()
    {

    }

    /**
     * Stores the caller's array itself, so later changes the caller makes to it show through
     * getCommDisplay.
     */
    public void setCommDisplay(int[] dispComm)
    {
        this.commDisplay = dispComm;
    }

    public int[] getCommDisplay()
    {
        return this.commDisplay;
    }

    public boolean hasCommBranchPara()
    {
        if (null == hmCommBranchParam || 0 == hmCommBranchParam.size())
            return false;
        return true;
    }

    /**
     * Exact-key lookup with no value matching, so the key must be given exactly as stored, e.g.
     * "2_{1~3}".
     */
    public int[] getCommBranchPara(String branchName)
    {
        if (null == branchName)
            return null;

        if (null == hmCommBranchParam)
            return null;

        Object obj = hmCommBranchParam.get(branchName);
        return null == obj ? null : (int[]) obj;
    }

    /**
     * The key is found by matching: findBranchName picks a key for paramIdx whose field contains
     * value, then that key is looked up. A negative index, no map, or no matching key all give
     * null.
     */
    public int[] getCommBranchPara(int paramIdx, int value)
    {
        if (0 > paramIdx)
            return null;

        if (null == hmCommBranchParam)
            return null;

        String key = findBranchName(paramIdx, value);
        Object obj = hmCommBranchParam.get(key);
        return null == obj ? null : (int[]) obj;
    }

    /**
     * A null name is ignored but still creates the map when it is absent. Adding a name that is
     * already present replaces its array.
     */
    public void addCommBranchPara(String branchName, int[] commPara)
    {
        if (null == hmCommBranchParam)
        {
            hmCommBranchParam = new HashMap(INIT_SIZE);
        }
        if (null != branchName)
            hmCommBranchParam.put(branchName, commPara);

    }

    public void rmvCommBranchPara(String branchName)
    {
        if (null != hmCommBranchParam)
            hmCommBranchParam.remove(branchName);
    }

    /**
     * Adopts the caller's map directly, so later add and remove calls change that same map; clone
     * casts each non-null value to int[], so the map must hold only int[] values.
     */
    public void setAllCommBranchPara(HashMap hm)
    {
        this.hmCommBranchParam = hm;
    }

    /**
     * Returns null rather than an empty array when there are no branches; key order follows
     * HashMap iteration and is not sorted.
     */
    public String[] getCommBranchKeys()
    {
        if (null == hmCommBranchParam || 0 == hmCommBranchParam.size())
            return null;

        String[] keys = new String[hmCommBranchParam.size()];
        Iterator it = hmCommBranchParam.keySet().iterator();
        int i = 0;
        while (it.hasNext())
        {
            keys[i] = (String) it.next();
            i++;
        }
        return keys;
    }

    /**
     * Returns the first key, in HashMap iteration order, whose index prefix equals paramIdx and
     * whose field contains value; if several fields overlap, which one is returned is not fixed.
     * Keys without an underscore are skipped. The text before the first underscore goes to
     * Integer.parseInt outside any try, so it must be a decimal int.
     */
    public String findBranchName(int paramIdx, int value)
    {
        if (null == hmCommBranchParam)
            return null;

        Iterator it = hmCommBranchParam.keySet().iterator();
        String key = null;
        String field = null;
        int idx = 0;
        while (it.hasNext())
        {
            key = (String) it.next();
            if (null == key)
                continue;

            idx = key.indexOf("_");
            if (-1 == idx)
                continue;

            if (paramIdx != Integer.parseInt(key.substring(0, idx)))
                continue;

            // The field is the text after the first underscore, trimmed: for "2_{0,{5~9}}" it is
            // "{0,{5~9}}".
            field = key.substring(idx + 1).trim();

            if (isInFields(value, field))
            {
                return key;
            }
        }
        return null;
    }

    /**
     * Any exception while converting or parsing, such as a field that is not a number, is traced
     * and the result is false.
     */
    private boolean isInFields(int value, String field)
    {
        boolean ret = false;
        String tmpValue = null;

        // 1.field is ethier a constant number without "{" and "}" or a range
        // number without "{" and "}"
        // 1.1rectangle form. e.g. {1~3}.
        try
        {
            // A field with no braces at all is a single number compared for equality.
            if (-1 == field.indexOf("{") && -1 == field.indexOf("}"))
            {
                tmpValue = MMLParamUtility.convertDecimalValue(field);
                if (value == Integer.parseInt(tmpValue))
                {
                    return true;
                }
            }
            else
            // 2.field contains a list-form number.e.g. {0,1~3,{6},7~9,{12}}
            {
                // other situation
                // remove the "{" and "}" in the field
                field = field.substring(1, field.length() - 1);
                String rect = null;
                String sub = null;
                String[] area = null;
                // The line above strips the outer braces, which assumes the field starts with {
                // and ends with }; the rest is split on commas, and a range is recognised only
                // inside its own braces. Example: value 6 with field {0,{5~9}} gives the tokens
                // "0" and "{5~9}"; 0 does not match, then 5 <= 6 <= 9 returns true.
                StringTokenizer tokenizer = new StringTokenizer(field, ",");

                while (tokenizer.hasMoreTokens())
                {
                    rect = tokenizer.nextToken().trim();
                    if (-1 == rect.indexOf("{") && -1 == rect.indexOf("}"))
                    {
                        tmpValue = MMLParamUtility.convertDecimalValue(rect);
                        if (value == Integer.parseInt(tmpValue))
                        {
                            return true;
                        }
                    }
                    else
                    {
                        // The token's own braces come off here: "{5~9}" becomes "5~9" and "{6}"
                        // becomes "6".
                        sub = rect.substring(1, rect.length() - 1);

                        if (-1 != sub.indexOf("~"))
                        {
                            // Both ends of the range are inclusive, and only the first two parts
                            // of the split are read.
                            area = sub.split("~");
                            area[0] = MMLParamUtility
                                    .convertDecimalValue(area[0]);
                            area[1] = MMLParamUtility
                                    .convertDecimalValue(area[1]);

                            if (null != area[0] && null != area[1])
                            {
                                if (Integer.parseInt(area[0]) <= value
                                        && Integer.parseInt(area[1]) >= value)
                                {
                                    return true;
                                }
                            }
                        }
                        else
                        {
                            tmpValue = MMLParamUtility
                                    .convertDecimalValue(sub);
                            // A null conversion skips just this token instead of ending the whole
                            // check.
                            if (null == tmpValue)
                            {
                                continue;
                            }
                            if (value == Integer.parseInt(tmpValue))
                            {
                                return true;
                            }
                        }

                    }
                }
            }
        }
        catch (Exception ex)
        {
            DebugTracer.trace(ex);
        }
        return ret;
    }

    /**
     * Deep copy: the display array and every non-null int[] value get new arrays, while the String
     * keys are shared. If super.clone throws, the error is traced and null is returned.
     */
    public Object clone()
    {
        CommParamInfo result = null;

        try
        {
            result = (CommParamInfo) super.clone();
            result.commDisplay = null;
            if (null != this.commDisplay)
            {
                result.commDisplay = (int[]) this.commDisplay.clone();
            }
            // The copy from super.clone starts out sharing both fields with this object, so each
            // field is reset before a private copy is attached.
            result.hmCommBranchParam = null;
            if (null != this.hmCommBranchParam)
            {
                result.hmCommBranchParam = new HashMap(this.hmCommBranchParam
                        .size());
                Iterator it = this.hmCommBranchParam.keySet().iterator();
                Object key = null;
                Object value = null;
                while (it.hasNext())
                {
                    key = it.next();
                    value = this.hmCommBranchParam.get(key);
                    if (null != value)
                    {
                        value = ((int[]) value).clone();
                    }
                    result.hmCommBranchParam.put(key, value);
                }
            }
        }
        catch (CloneNotSupportedException e)
        {
            DebugTracer.trace(4, "CommParamInfo", "clone()", e.toString());
        }
        return result;

    }
}
