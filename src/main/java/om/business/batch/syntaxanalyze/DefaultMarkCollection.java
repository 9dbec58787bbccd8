/*
 * Keeps the marks of one type, error or warning, in a list sorted by ascending line, and keeps
 * that order as editor lines are inserted or deleted. Lookups and inserts go through indexOf,
 * which binary-searches the list and steps back to the first mark of a line, so every change must
 * leave the list sorted. Deleting lines first removes marks on the deleted lines, then shifts
 * later marks with changeMarksLine. The icon is loaded from an image chosen by the type on first
 * request, then cached.
 */
package om.business.batch.syntaxanalyze;

import com.huawei.iview.util.DebugTracer;

import java.util.Collections;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 默认Mark集合类。
 */
public class DefaultMarkCollection extends AbstractMarkCollection {
    /**
     * 错误
     */
    public static final int ERROR_MARK = 1;
    /**
     * 警告
     */
    public static final int WARNING_MARK = 2;

    /**
     * 默认的Mark更新高度。
     */
    private static final int DEFAULT_MARK_HEIGHT = 5;

    /**
     * Mark类型。
     */
    private int markType = -1;

    /**
     * 构造器。
     *
     * @param markType Mark类型
     */
    public DefaultMarkCollection(int markType) {
        // Only ERROR_MARK and WARNING_MARK are accepted, so markType never keeps its -1 default
        // once the object exists.
        if (false == this.isValidMarkType(markType)) {
            throw new IllegalArgumentException("The parameter markType is invalid.");
        }

        this.markType = markType;
    }

    /**
     * 判断传入的markType是否有效。
     *
     * @param markType Mark类型
     * @return 是否为错误或警告类型
     */
    private boolean isValidMarkType(int markType) {
        boolean isValid = true;

        if (markType != DefaultMarkCollection.WARNING_MARK &&
                markType != DefaultMarkCollection.ERROR_MARK) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * 按行号顺序加入一个同类型的Mark。
     *
     * @param m 待加入的Mark
     */
    public void addMark(Mark m) {
        // A null mark or one of another type is traced and dropped, not thrown, so the caller gets
        // no sign that nothing was added.
        if (null == m || m.getMarkType() != this.markType) {
            DebugTracer.trace(1, "DefaultMarkCollection", "addMark(m)",
                    "The type of mark is invalid.");
            return;
        }

        int index = this.indexOf(m);

        if (index < 0) {
            index = Math.abs(index + 1);
        }

        this.markList.add(index, m);
    }

    /**
     * 通知组件更新的高度。
     *
     * @return 更新高度
     */
    public int getMarkHeight() {
        return DEFAULT_MARK_HEIGHT;
    }

    /**
     * 获取Mark类型。
     *
     * @return Mark类型
     */
    public int getMarkType() {
        return this.markType;
    }

    /**
     * 功能――在字符串中为对应行前插入相应的空行
     *
     * @param startLine 插入的起始行
     * @param numOfLine 需要插入的行数
     * @return 是否有Mark的行号被修改
     */
    public boolean insertLines(int startLine, int numOfLine) {
        if (startLine < 0 || numOfLine < 1) {
            DebugTracer.trace(1, "DefaultMarkCollection", "insertLines(int,int)",
                    "The parameters are invalid.");
            return false;
        }

        return this.changeMarksLine(startLine, numOfLine);
    }

    /**
     * 功能――删除多行字符和空行
     *
     * @param startLine       需要删除的起始行
     * @param isStartDel      起始行是否被全部删除的标识
     * @param endLine         需要删除的结束行
     * @param isEndDel        结束行是否被全部删除的标识
     * @param numOfEmptyLines 需要删除的空行数
     * @return 是否有Mark被删除或修改
     */
    public boolean removeLines(int startLine, boolean isStartDel, int endLine, boolean isEndDel,
                               int numOfEmptyLines) {
        if (startLine > endLine) {
            DebugTracer
                    .trace(1, "DefaultMarkCollection", "removeLines(...)",
                            "The parameters are invalid: startLine is larger than endLine.");
            return false;
        }

        boolean isChange = false;
        boolean bsucess = false;
        int needMoveIndex = 0;

        // When the end line is fully deleted, its marks go and the shift starts after it.
        // Otherwise the end line's marks survive and shift with the rest.
        if (true == isEndDel) {
            isChange = this.removeMark(endLine);
            needMoveIndex = endLine + 1;
        } else {
            needMoveIndex = endLine;
        }

        // Lines strictly between start and end are always wholly deleted. With startLine equal to
        // endLine this loop does nothing.
        for (int i = endLine - 1; i > startLine; --i) {
            bsucess = this.removeMark(i);
            isChange = isChange || bsucess;
        }

        if (true == isStartDel) {
            bsucess = this.removeMark(startLine);
            isChange = isChange || bsucess;
        }

        bsucess = this.changeMarksLine(needMoveIndex, -numOfEmptyLines);
        isChange = isChange || bsucess;

        return isChange;
    }

    /**
     * 删除该行的所有Mark。
     *
     * @param line 行号
     * @return 是否删除了Mark
     */
    public boolean removeMark(int line) {
        boolean isRemoved = false;
        // The index is the first mark of the line. After removing it, the line's remaining marks
        // slide to the same index and are removed until another line or the list's end.
        int index = this.getMarkIndexByLine(line);

        if (index >= 0) {
            this.markList.remove(index);
            Mark mark = null;

            while (index < this.markList.size()) {
                mark = (Mark) this.markList.get(index);

                if (mark.getLine() != line) {
                    break;
                }

                this.markList.remove(index);
            }

            isRemoved = true;
        }

        return isRemoved;
    }

    /**
     * 获取该行Mark的提示。
     *
     * @param line 行号
     * @return 提示，该行没有Mark时为null
     */
    public String getMarkTip(int line) {
        // With several marks on one line, only the first one's tip is returned.
        int index = this.getMarkIndexByLine(line);

        if (index >= 0) {
            return this.getMarkByIndex(index).getTip();
        } else {
            return null;
        }
    }

    /**
     * 获取该行mark在数组中的索引。
     *
     * @param line 行号
     * @return 索引，未找到时为负数
     */
    public int getMarkIndexByLine(int line) {
        // The probe carries this collection's type for indexOf's check. compareTo looks only at
        // its line.
        return this.indexOf(new Mark(this.markType, line));
    }

    /**
     * 二分查找Mark所在行的第一个Mark的索引。
     *
     * @param mark 待查找的Mark
     * @return 索引，未找到时为binarySearch返回的负数
     */
    private int indexOf(Mark mark) {
        // Unlike addMark, a null or foreign-type mark here throws.
        if (null == mark || mark.getMarkType() != this.markType) {
            DebugTracer.trace(1, "DefaultMarkCollection", "getMarkIndex(mark)",
                    "The parameter mark is invalid.");
            throw new IllegalArgumentException("The parameter mark is invalid.");
        }

        int index = Collections.binarySearch(this.markList, mark);

        // binarySearch may hit any of several equal lines, so this steps back to the first. For
        // example, lines [3,5,5,5,8] with a hit at 3 end at 1. A negative miss skips the loop
        // unchanged.
        for (; index > 0; --index) {
            Mark m = (Mark) this.markList.get(index - 1);

            if (mark.getLine() != m.getLine()) {
                break;
            }
        }

        return index;
    }

    /**
     * 依据插入或者删除的行数修改起始行及之后的Mark的行数。
     *
     * @param startLine 起始行
     * @param numOfLine 行数
     * @return 是否有Mark被修改
     */
    private boolean changeMarksLine(int startLine, int numOfLine) {
        if (numOfLine == 0) {
            return false;
        } else {
            boolean isChange = false;
            Mark mark = null;
            int maxIndexNum = this.markList.size() - 1;

            // Walks down from the highest line and stops at the first mark below startLine.
            // Because the list is ascending, no earlier mark needs checking. changeLine clamps
            // results below zero to 0.
            for (int i = maxIndexNum; i >= 0; --i) {
                mark = (Mark) this.markList.get(i);

                if (mark.getLine() < startLine) {
                    break;
                }

                mark.changeLine(numOfLine);
                isChange = true;
            }

            return isChange;
        }
    }

    /**
     * The first call loads the image for the type and stores it through setIcon, so later calls
     * return the cached icon. The else branch only traces and leaves the icon null.
     */
    public Icon getIcon() {
        if (null == icon) {
            if (ERROR_MARK == this.markType) {
                this.setIcon(new ImageIcon(getClass().getResource("images/error.gif")));
            } else if (WARNING_MARK == this.markType) {
                this.setIcon(new ImageIcon(getClass().getResource("images/warning.gif")));
            } else {
                DebugTracer.trace(1, "DefaultMarkCollection", "getIcon()",
                        "The type of mark is invalid and cann't get an icon");
            }
        }

        return this.icon;
    }
}
