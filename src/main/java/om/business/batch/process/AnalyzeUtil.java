/*
 * Converts syntax-check mark types between the editor's marker bar and the analysis result
 * collection, and fixes the analyze button height at 21 while keeping its preferred width.
 */
package om.business.batch.process;

import java.awt.Dimension;
import java.awt.Insets;

import om.business.batch.syntaxanalyze.DefaultMarkCollection;

/**
 * 语法分析相关的公用方法：分析按钮的外观，以及左侧标志类型（编辑器标志栏）
 * 与右侧标志类型（语法分析结果：1错误，2告警）间的转换
 */
public final class AnalyzeUtil {
    public static final Insets ANALYZEBUTTON_INSETS = new Insets(2, 4, 2, 4);

    private static final short LEFT_ERROR_MARK = 8192;

    private static final short LEFT_WARNING_MARK = 16384;

    private static final int BUTTON_HEIGHT = 21;

    private AnalyzeUtil() {
    }

    public static Dimension getAnalyzeButtonSize(Dimension preferred) {
        return new Dimension(preferred.width, BUTTON_HEIGHT);
    }

    public static int getRightMarkTypeFromLeft(short leftType) {
        // Any type other than the left warning mark, unknown values included, becomes an error
        // mark; the reverse method below treats right types the same way.
        return LEFT_WARNING_MARK == leftType ? DefaultMarkCollection.WARNING_MARK : DefaultMarkCollection.ERROR_MARK;
    }

    public static short getLeftMarkTypeFromRight(int rightType) {
        return DefaultMarkCollection.WARNING_MARK == rightType ? LEFT_WARNING_MARK : LEFT_ERROR_MARK;
    }
}
