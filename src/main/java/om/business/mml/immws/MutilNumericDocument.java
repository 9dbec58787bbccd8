/*
 * Restricts a Swing text document to numeric input by building what the text would look like after
 * each insertion and accepting the insertion only if that candidate text passes the checks.
 * Candidate text starting with h or o is treated as a hex or octal value written after an h' or o'
 * prefix. Any other text is decimal and may hold several values joined by &. Each value must match
 * a pattern for its radix and then fall within the ranges given through setRang: while typing it
 * is checked loosely against the overall minimum and maximum, otherwise against the individual
 * range rows. The compiled pattern and its matcher are cached in fields and reused between calls.
 */
package om.business.mml.immws;

import com.huawei.iview.util.DebugTracer;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/****************************************************************************
 ************************ Multiplestring Value Numeric Document *************
 ****************************************************************************/
public class MutilNumericDocument extends PlainDocument {
    /**
     * Column indexes into a range row; a row holding only the small value stands for a single
     * exact value.
     */
    protected static final int SMALL_VALUE_INDEX = 0;

    protected static final int BIG_VALUE_INDEX = 1;

    /**
     * Radix values passed straight to Long.parseLong and used to pick the pattern.
     */
    protected static final int ALGORISM_FORMAT = 10;

    protected static final int OCTAL_FORMAT = 8;

    protected static final int HEX_FORMAT = 16;
    /**
     * Each pattern allows an optional minus and zero or more digits of its radix, so "-" alone and
     * the empty string match; isValidStringValue handles a lone minus. The hex digits are
     * lowercase only, which is why insertString lowercases the candidate text.
     */
    private static final String OCTAL_VALUE_PATTERN = "[-]?[0-7]*";
    private static final String ALGORISM_VALUE_PATTERN = "[-]?[0-9]*";
    private static final String HEX_VALUE_PATTERN = "[-]?[0-9a-f]*";
    //the current format
    private int currentFormat = -1;
    //the temporary text buffer
    private StringBuffer tempStringBuffer = new StringBuffer();
    /**
     * Length of the h' or o' prefix; INVALID_LEHGTH, three, is the first length at which digits
     * follow the prefix and can be validated.
     */
    private static final int PREFIX_LENGTH = 2;
    private static final int INVALID_LEHGTH = PREFIX_LENGTH + 1;

    //the pre-defined value range
    private long[][] valueRange = {{Long.MIN_VALUE, Long.MAX_VALUE}};
    //the minimum value of all range
    private long minimumValue = Long.MIN_VALUE;
    //the maximum value of all range
    private long maximumValue = Long.MAX_VALUE;

    //the valuePattern
    private Pattern valuePattern = null;
    //the matcher for value check
    private Matcher valueMatcher = null;

    /**
     * Range defaults to the full long range until setRang is called.
     */
    MutilNumericDocument() {
    }

    /**
     * Inserts string.
     *
     * @param offset
     *            the offset
     * @param str
     *            the str
     * @param attributeSet
     *            the attribute set
     *
     * @throws BadLocationException the bad location exception
     */
    public void insertString(int offset, String str,
            AttributeSet attributeSet) throws BadLocationException {
        // Empty inserts and offsets outside the current text are silently ignored rather than
        // throwing.
        if (null == str || 0 == str.length()) {
            return;
        }

        //判断插入位置的合法性
        if ((offset < 0) || (offset > getLength())) {
            return;
        }

        // Candidate text is built in the shared buffer, cleared first so nothing from an earlier
        // insert remains; charAt(0) below is safe because str is non-empty.
        String tempString = getText(0, getLength());

        tempStringBuffer.delete(0, tempStringBuffer.length());
        tempStringBuffer.append(tempString);

        tempStringBuffer.insert(offset, str);

        // Lowercasing only affects the checks; the original str is what gets inserted.
        tempString = tempStringBuffer.toString().toLowerCase();

        //16进制值
        if ('h' == tempString.charAt(0)) {
            // The prefix letter is accepted only when typed at the start and the text holds no
            // other h and no o.
            if ("h".equalsIgnoreCase(str) && 0 == offset
                    && 0 == tempString.lastIndexOf("h") && -1 == tempString.indexOf("o")) {
                super.insertString(offset, str, attributeSet);

                return;
            }

            // The quote is accepted only straight after the prefix letter and only once.
            if ("'".equals(str) && 1 == offset
                    && 1 == tempString.lastIndexOf("'")) {
                super.insertString(offset, str, attributeSet);

                return;
            }

            // Once two characters exist they must form the h' prefix, so typing a digit straight
            // after h is refused.
            if (PREFIX_LENGTH <= tempString.length()
                    && !tempString.startsWith("h'")) {
                return;
            }

            // With digits after the prefix, only the part after the two prefix characters is
            // validated, as hex in insertion mode.
            if (INVALID_LEHGTH <= tempString.length()
                    && !isInputValid(HEX_FORMAT, tempString.substring(PREFIX_LENGTH), true)) {
                return;
            }
        }
        //8进制
        else if ('o' == tempString.charAt(0)) {
            if ("o".equalsIgnoreCase(str) && 0 == offset
                    && 0 == tempString.lastIndexOf("o") && -1 == tempString.indexOf("h")) {
                super.insertString(offset, str, attributeSet);

                return;
            }

            if ("'".equals(str) && 1 == offset
                    && 1 == tempString.lastIndexOf("'")) {
                super.insertString(offset, str, attributeSet);

                return;
            }

            if (PREFIX_LENGTH <= tempString.length()
                    && !tempString.startsWith("o'")) {
                return;
            }

            // Same as the hex branch but with octal digits, for example o'17 is checked as "17" in
            // radix 8.
            if (INVALID_LEHGTH <= tempString.length()
                    && !isInputValid(OCTAL_FORMAT, tempString.substring(PREFIX_LENGTH), true)) {
                return;
            }
        }
        //10进制（包括连续参数）
        else {
            // Decimal text is validated whole, so an & list such as 1&5 is allowed here but never
            // after an h' or o' prefix.
            if (!isInputValid(ALGORISM_FORMAT, tempString, true)) {
                return;
            }
        }

        // A failure from the underlying document is traced and swallowed, leaving the text
        // unchanged.
        try {
            super.insertString(offset, str, attributeSet);
        } catch (Exception exception) {
            DebugTracer.trace(0, "MutilNumericDocument",
                              "insertString", "insert string fault.");
        }
    }

    /**
     * 判断输入参数是否合法（包含连续输入参数）
     *
     * @param isInput
     *            为true时，表示在插入过程中判断
     * @param currentFormat
     *            当前值的格式
     * @param str
     *            带判断的字符串
     *
     * @return true表示合法；false表示非法
     */
    final boolean isInputValid(int currentFormat, String str, boolean isInput) {
        if (null == str) {
            return false;
        }
        if (0 == str.length()) {
            return false;
        }

        //不能以符号结尾
        if (!isInput &&
                (str.endsWith("&") || str.endsWith("-"))) {
            return false;
        }

        //如果包含&&&或&开头，说明该输入不可接受
        if (-1 != str.indexOf("&&&") || '&' == str.charAt(0)) {
            return false;
        }

        //如果包含&&，需要进行格式化
        str = str.replaceAll("&&", "&");

        //首先根据&解析被整理字符串的部分, 得到各个数值的字符串
        StringTokenizer tokenizer = new StringTokenizer(str, "&");

        //获取对应格式值的校验正则表达式
        initValueMatcher(currentFormat);

        //开始逐个校验
        while (tokenizer.hasMoreTokens()) {
            str = tokenizer.nextToken();

            //第一步进行正则表达式校验
            valueMatcher.reset(str);

            //符合表达式判断
            if (!valueMatcher.matches() || !isValidStringValue(currentFormat, isInput, str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置文档范围,不允许进行范围设置时的传入参数过于繁杂
     * @param valueRang
     */
    final void setRang(long[][] valueRang) {
        // Null or empty input leaves the previous range untouched.
        if (null == valueRang || 0 >= valueRang.length
                || null == valueRang[0] || 0 >= valueRang[0].length) {
            return;
        }

        //设置显示范围
        valueRange = valueRang;

        //最小值
        minimumValue = valueRang[0][SMALL_VALUE_INDEX];
        if (1 == valueRang[valueRang.length - 1].length) {
            maximumValue = valueRang[valueRang.length - 1][0];
        } else {
            maximumValue = valueRang[valueRang.length - 1][BIG_VALUE_INDEX];
        }
    }

    protected final void setRang(Object[] range) {
        // Takes bound pairs; an empty, null or odd-length array is ignored.
        if (null == range || 0 >= range.length || 0 != (range.length % 2)) {
            return;
        }

        long value = 0, tempValue = 0;
        long[] tempRange = null;
        long[][] valueRang = new long[range.length >> 1][2];
        for (int i = 0; i < range.length; i += 2) {
            // Bounds may be decimal or h'/o' prefixed, for example H'A and O'12 both give 10.
            value = getDecimalValue(range[i].toString());

            tempValue = getDecimalValue(range[i + 1].toString());

            // An equal pair becomes a one-element row, meaning an exact value in isValidLongValue.
            if (value == tempValue) {
                tempRange = new long[1];
                tempRange[0] = value;
            } else {
                tempRange = new long[2];
                tempRange[0] = value;
                tempRange[1] = tempValue;
            }

            valueRang[i >> 1] = tempRange;
        }

        setRang(valueRang);
    }

    /**
     * 获得文档范围
     * @return
     */
    protected final long[][] getRang() {
        return valueRange;
    }

    /**
     * 获得文档范围的最大值
     * @return
     */
    final long getMaximum() {
        return maximumValue;
    }

    /**
     * 获得文档范围的最小值
     * @return
     */
    final long getMinimum() {
        return minimumValue;
    }

    /**
     * Inits value matcher.
     *
     * @param currentFormat
     *            the current format
     */
    private void initValueMatcher(int currentFormat) {
        // The pattern is recompiled only when the requested format differs from the cached one;
        // any format other than 16 or 8 falls back to decimal.
        if (null == valuePattern
                || this.currentFormat != currentFormat) {
            //十六进制
            if (HEX_FORMAT == currentFormat) {
                valuePattern = Pattern.compile(HEX_VALUE_PATTERN);
            }
            //八进制
            else if (OCTAL_FORMAT == currentFormat) {
                valuePattern = Pattern.compile(OCTAL_VALUE_PATTERN);
            } else {
                valuePattern = Pattern.compile(ALGORISM_VALUE_PATTERN);
            }

            this.currentFormat = currentFormat;
            // Matcher is created once per pattern and reset with each token in isInputValid.
            valueMatcher = valuePattern.matcher("");
        }
    }

    /**
     * 判断字符串的值及与定义过滤器中的各个参数范围
     * @param isInput 判断目的是插入还是修改，true表示插入
     * @param valueStr 需要判断的值
     * @return true表示合法；false表示为非法
     */
    private boolean isValidStringValue(int currentFormat, boolean isInput, String valueStr) {
        try {
            if (null == valueStr || 0 == valueStr.length()) {
                return false;
            }
            long iCurrent = 0;

            // A lone minus is never a finished value, and while typing it is allowed only if
            // negative values are in range at all.
            if (!isInput && "-".equals(valueStr)) {
                return false;
            }

            //如果为负号输入，当最小值为正数时
            if (isInput && "-".equals(valueStr)) {
                return 0 > getMinimum();
            } else if ('-' == valueStr.charAt(0) && 0 <= getMinimum()) {
                return false;
            }

            //格式化形成数据
            iCurrent = Long.parseLong(valueStr, currentFormat);

            //用户输入判断
            return isInput ? isInputValidLongValue(iCurrent) :
                   isValidLongValue(iCurrent);
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * 判断所需要判断的数值是否属于范围内
     *
     * @param tempCurrent the temp current
     *
     * @return true, if checks if is valid long value
     */
    private boolean isValidLongValue(long tempCurrent) {
        //需要进行判断值的范围数值
        int size = valueRange.length;

        //临时参数范围值
        long[] tempRang = null;
        long small = 0, big = 0;
        // Example: rows {{1,5},{10}} accept 3 and 10 but reject 7.
        for (int i = 0; i < size; i++) {
            tempRang = valueRange[i];
            small = valueRange[i][SMALL_VALUE_INDEX];

            big = 0;
            // A one-element row has small equal to big, so only that exact value passes.
            if (1 < tempRang.length) {
                big = valueRange[i][BIG_VALUE_INDEX];
            } else {
                big = small;
            }
            if (tempCurrent >= small && tempCurrent <= big) {
                return true;
            }
        }

        return false;
    }

    /**
     * 用户输入时判断
     *
     * @param tempCurrent 需要判断的值
     *
     * @return true表示合法；false为非法
     */
    private boolean isInputValidLongValue(long tempCurrent) {
        //小数参数最小值为正值，则需判断最大参数值
        if (0 <= getMinimum()) {
            return 0 <= tempCurrent && tempCurrent <= getMaximum();
        }
        //参数值最大值为正值
        else if (0 <= getMaximum()) {
            // A range spanning zero is checked against both bounds directly.
            return tempCurrent >= getMinimum() && tempCurrent <= getMaximum();
        }

        // For an all-negative range any negative value down to the minimum passes, so -1 is
        // accepted while typing -75 when the range is -100 to -50.
        return 0 > tempCurrent && tempCurrent >= getMinimum();
    }

    /**
     * Gets the decimal value.
     *
     * @param valueStr the value str
     *
     * @return the decimal value
     */
    public long getDecimalValue(String valueStr) {
        long lValue = 0;
        // Prefix matching ignores case; digits that do not parse throw NumberFormatException to
        // the caller, including setRang(Object[]).
        if (null != valueStr && 0 < valueStr.length()) {
            //十六进制
            if (valueStr.toUpperCase().startsWith("H'")) {
                lValue = Long.parseLong(valueStr.substring(2), HEX_FORMAT);
            }
            //八进制(以O开头)
            else if (valueStr.toUpperCase().startsWith("O'")) {
                lValue = Long.parseLong(valueStr.substring(2), OCTAL_FORMAT);
            } else {
                lValue = Long.parseLong(valueStr);
            }
        } else {
            // Null or empty input yields Long.MIN_VALUE instead of throwing.
            return Long.MIN_VALUE;
        }

        return lValue;
    }
}
