/*
 * Ties a line number to an AnalyzeResult, which supplies the mark's type and tip. Marks are
 * ordered by line alone, so collections can sort and binary-search them.
 */
package om.business.batch.syntaxanalyze;

import com.huawei.iview.util.DebugTracer;

import om.component.syntaxanalyze.AnalyzeResult;

/**
 * Mark。
 */
public class Mark implements Comparable {
    /**
     * 行号。
     */
    private int line = 0;
    /**
     * 语法检测结果。
     */
    private AnalyzeResult result = null;

    /**
     * 构造器。
     *
     * @param result 语法检测结果
     * @param line   行号
     */
    public Mark(AnalyzeResult result, int line) {
        // A null result or negative line throws, so a built mark always has a result and a line of
        // zero or more.
        if (null == result || line < 0) {
            throw new IllegalArgumentException("The parameters(result, line) are invalid.");
        }

        this.result = result;
        this.line = line;
    }

    /**
     * 构造器。
     *
     * @param markType mark的类型
     * @param line     行号
     */
    public Mark(int markType, int line) {
        // Builds a mark from a type alone, as the line probes used by DefaultMarkCollection
        // lookups do.
        this(new AnalyzeResult(markType), line);
    }

    /**
     * 获取行号。
     *
     * @return 行号
     */
    public int getLine() {
        return line;
    }

    /**
     * 设置行号。
     *
     * @param line 行号
     */
    public void setLine(int line) {
        // A negative line is traced and ignored, so the old line is kept.
        if (line < 0) {
            DebugTracer.trace(1, "Mark", "setLine(int)",
                    "The parameter line(line < 0) is invalid.");
            return;
        }

        this.line = line;
    }

    /**
     * 取得鼠标在Mark上时的提示信息。
     *
     * @return 鼠标在Mark上时的提示信息。
     */
    public String getTip() {
        if (null == this.result) {
            DebugTracer.trace(1, "Mark", "getTip()", "result is null.");
            return null;
        }

        return this.result.getErrorReason();
    }

    /**
     * 依据插入或者删除的行数修改Mark的行数。
     *
     * @param numOfLine 行数
     */
    public void changeLine(int numOfLine) {

        this.line += numOfLine;

        if (line < 0) {
            this.setLine(0);
        }
    }

    /**
     * 获取mark的类型。
     *
     * @return Mark的类型
     */
    public int getMarkType() {
        if (null == this.result) {
            DebugTracer.trace(1, "Mark", "getMarkType()", "result is null.");
            return -1;
        }

        return this.result.getErrorType();
    }

    /**
     * 按行号比较。
     *
     * @param obj 另一个Mark
     * @return 比较结果
     */
    public int compareTo(Object obj) {
        // Compares only lines, so marks of any type on the same line rank equal. A non-Mark
        // argument throws ClassCastException.
        Mark mark = (Mark) obj;

        if (this.getLine() > mark.getLine()) {
            return 1;
        }
        if (this.getLine() < mark.getLine()) {
            return -1;
        }
        return 0;

    }
}
