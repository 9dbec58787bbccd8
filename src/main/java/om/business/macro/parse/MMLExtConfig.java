/*
 * Carries per-command length settings: a Unicode-length flag, the command name and three parallel
 * arrays that give, for each listed parameter index, a minimum and a maximum value length. The
 * lookup methods search paraX linearly and use the position they find to index the other arrays.
 */
package om.business.macro.parse;

import java.io.Serializable;

public class MMLExtConfig implements Serializable, Cloneable
{
    /**
     * 是否把参数值以unicode方式统计长度，该标记主要为多字节语言而设置的 <br>
     * 如果该值位false，则说明参数值仍然以ASCII方式编码统计，如果为true<br>
     * 则是以UNICODE方式统计判定<br>
     * 
     */
    private boolean blUnicodeCountLength = false;

    /**
     * 命令名称
     */
    private String macro_name = null;

    /***************************************************************************
     * 1：参数索引数组<br>
     * 2：存放每一位的参数值，没有参数值的参数列表的值标志为false ----------------------------------------
     * <br>
     * 0·· 0,1,2,3,7,8 <br>
     * value· false false true true false false <br>
     * 说明：0~3，7~8 ，有参数值，其他参数位没有参数值 <br>
     * 规定（int[]）：0 1 2 3 7 8 <--------------->其他如10、1000的参数--------->
     **************************************************************************/
    private int[] paraX = null;

    /**
     * 存放参数需要参数值治的最小长度
     */
    private int[] minLengthArr = null;

    /**
     * 存放参数的需要参数值治的最大长度
     */
    private int[] maxLengthArr = null;

    /**
     * All values go through the setters, which keep the given arrays rather than copies. The three
     * arrays are read in parallel: position i in each describes the same parameter.
     */
    public MMLExtConfig(String macro_name, boolean blUnicodeCountLength,
            int[] paraX, int[] minLengthArr, int[] maxLengthArr)
    {
        setMacro_name(macro_name);
        setBlUnicodeCountLength(blUnicodeCountLength);
        setParaX(paraX);
        setMinLengthArr(minLengthArr);
        setMaxLengthArr(maxLengthArr);

    }

    private static final long serialVersionUID = 10000L;

    public boolean isBlUnicodeCountLength()
    {
        return blUnicodeCountLength;
    }

    public void setBlUnicodeCountLength(boolean blUnicodeCountLength)
    {
        this.blUnicodeCountLength = blUnicodeCountLength;
    }

    public String getMacro_name()
    {
        return macro_name;
    }

    public void setMacro_name(String macro_name)
    {
        this.macro_name = macro_name;
    }

    public int[] getParaX()
    {
        return paraX;
    }

    public void setParaX(int[] paraX)
    {
        this.paraX = paraX;
    }

    public int[] getMinLengthArr()
    {
        return minLengthArr;
    }

    public void setMinLengthArr(int[] minLengthArr)
    {
        this.minLengthArr = minLengthArr;
    }

    public int[] getMaxLengthArr()
    {
        return maxLengthArr;
    }

    public void setMaxLengthArr(int[] maxLengthArr)
    {
        this.maxLengthArr = maxLengthArr;
    }

    /**
     * 返回参数索引为paraidx参数的最小长度，
     * 
     * @param paraidx
     *            int
     * @return int
     */
    public int getMinLength(int paraidx)
    {

        // The position of paraidx in paraX selects the entry in minLengthArr: with paraX
        // {0,1,2,3,7,8}, paraidx 7 is at position 4 and returns minLengthArr[4]. An index that is
        // not listed returns -1. paraX must be non-null.
        for (int i = 0; i < paraX.length; i++)
        {
            if (paraX[i] == paraidx) { return minLengthArr[i]; }
        }

        return -1;

    }

    /**
     * 返回参数索引为paraidx参数的最大长度，
     * 
     * @param paraidx
     *            int
     * @return int
     */
    public int getMaxLength(int paraidx)
    {

        // Same search as getMinLength, but reading maxLengthArr; returns -1 when paraidx is not
        // listed.
        for (int i = 0; i < paraX.length; i++)
        {
            if (paraX[i] == paraidx) { return maxLengthArr[i]; }
        }

        return -1;

    }

    public boolean isUnicodeCount(int paraidx)
    {

        // True exactly when paraidx appears in paraX; the result depends on that membership alone.
        for (int i = 0; i < paraX.length; i++)
        {
            if (paraX[i] == paraidx) { return true; }
        }

        return false;
    }

}
