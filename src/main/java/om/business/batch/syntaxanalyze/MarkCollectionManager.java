/*
 * Holds an editor's mark collections, its line count and a list of update listeners. Line
 * insertions and deletions go to every collection, collections left empty are dropped, and
 * listeners then get MARKS_UPDATE with the current line count. A single mark is routed to a
 * collection of its type, and a collection is created when none exists. The line count limits
 * which lines accept marks and tip queries. A tooltip with summed error and warning counts is also
 * built here.
 */
package om.business.batch.syntaxanalyze;

import com.huawei.iview.util.DebugTracer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Mark管理器。
 */
public class MarkCollectionManager {
    /**
     * 编辑器行数的初始值,防止加入Mark被否定。
     */
    private static final int DEFAULT_TEXTAREA_LINE_COUNT = 1;
    /**
     * 事件:MARKS_UPDATE
     */
    public static final String MARKS_UPDATE = "MARKS_UPDATE";

    /**
     * 监听器列表。
     */
    private List marksChangeListener = null;
    /**
     * MarkCollection的集合
     */
    private List markCollection = null;
    /**
     * 编辑器行数。
     */
    private int textAreaLineCount = DEFAULT_TEXTAREA_LINE_COUNT;

    /**
     * 资源绑定器。
     */
    private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.syntaxanalyze.Res");
    /**
     * 统计图标描述。
     */
    private final String[] COUNTICON_DESCRIPTION = new String[]
            {res.getString("Error"), res.getString("Warning")};
    /**
     * 统计图标的类型和数量。类型，数量。
     */
    private int[][] countIcon_Types = new int[][]
            {{DefaultMarkCollection.ERROR_MARK, 0}, {DefaultMarkCollection.WARNING_MARK, 0}};
    /**
     * 统计图标的提示。
     */
    private StringBuffer strCountIconToolTip = new StringBuffer();

    /**
     * 构造器。
     */
    public MarkCollectionManager() {
        DebugTracer.trace(1, "MarkCollectionManager", "MarkCollectionManager()", "Enter the constructor");

        this.marksChangeListener = new ArrayList(2);
        this.markCollection = new ArrayList(2);
    }

    /**
     * 新增Mark集合。
     *
     * @param collection IMarkCollection Mark集合
     */
    public void addMarkCollection(IMarkCollection collection) {
        if (null == collection) {
            return;
        }

        int maxIndexNum = this.markCollection.size() - 1;
        IMarkCollection mc = null;
        boolean isAdd = false;

        // 非空集合优先合并到已有的同类型集合中
        if (collection.getMarkCount() > 0) {
            // A non-empty collection is merged into the first stored one of its type and re-sorted
            // by line, since that collection binary-searches its list. The passed collection is
            // then not stored, though its Mark objects now sit in the stored one.
            for (int i = 0; i <= maxIndexNum; i++) {
                mc = (IMarkCollection) this.markCollection.get(i);

                if (mc.getMarkType() == collection.getMarkType()) {
                    mc.getMarkList().addAll(collection.getMarkList());
                    Collections.sort(mc.getMarkList());
                    isAdd = true;
                    break;
                }
            }
        }

        // 未合并（包括空集合）时作为新集合加入
        if (!isAdd)
            this.markCollection.add(collection);
    }

    /**
     * 删除Mark集合。
     *
     * @param collection IMarkCollection Mark集合
     */
    public void removeMarkCollection(IMarkCollection collection) {
        if (null == collection) {
            return;
        }

        // A collection that is not stored itself is handled like one merged earlier: its marks are
        // removed from the first collection of its type. Mark defines no equals, so removeAll
        // matches the same Mark instances.
        if (false == this.markCollection.contains(collection)) {
            // 从同类型集合中删除其中的Mark
            if (collection.getMarkCount() > 0) {
                int maxIndexNum = this.markCollection.size() - 1;
                IMarkCollection mc = null;

                for (int i = 0; i <= maxIndexNum; i++) {
                    mc = (IMarkCollection) this.markCollection.get(i);

                    if (mc.getMarkType() == collection.getMarkType()) {
                        mc.getMarkList().removeAll(collection.getMarkList());
                        break;
                    }
                }
            }
        } else {
            // A stored collection is dropped whole, with its marks.
            this.markCollection.remove(collection);
        }
    }


    /**
     * 移除所有的Mark集合。
     *
     * @param updateView 布尔型 是否立即更新
     */
    public void removeAllMarkCollection(boolean updateView) {
        // Listeners hear of the clear only when updateView is true.
        this.markCollection.clear();

        if (updateView) {
            this.fireMarksChangedEvent();
        }
    }

    /**
     * 增加MarksChangeListener。
     *
     * @param listener IMarkUpdateListener
     */
    public void addMarksChangeListeners(IMarkUpdateListener listener) {
        if (null == listener) {
            return;
        }

        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (!this.marksChangeListener.contains(listener)) {
            this.marksChangeListener.add(listener);
        }
    }

    /**
     * 删除MarksChangeListener.
     *
     * @param listener IMarkUpdateListener
     */
    public void removeMarksChangeListeners(IMarkUpdateListener listener) {
        if (null == listener) {
            return;
        }

        this.marksChangeListener.remove(listener);
    }

    /**
     * 删除所有的MarksChangeListener。
     */
    public void removeAllMarksChangeListener() {
        this.marksChangeListener.clear();
    }

    /**
     * Margin变化后处理。
     */
    public void fireMarksChangedEvent() {
        DebugTracer
                .trace(1, "MarkCollectionManager", "fireMarkChangeEvent()", "Enter the method.");

        // Every listener gets the same boxed line count as the event parameter, the last-added
        // listener first.
        Integer lineCount = new Integer(this.textAreaLineCount);

        // 从后向前依次调用
        for (int i = (this.marksChangeListener.size() - 1); i >= 0; --i) {
            ((IMarkUpdateListener) this.marksChangeListener.get(i)).marksUpdate(MarkCollectionManager.MARKS_UPDATE,
                    lineCount);
        }
    }

    /**
     * 删除该行Mark。
     *
     * @param line 行数
     */
    public void removeMark(int line) {
        boolean isRemove = false;
        boolean isNeedToUpdate = false;
        IMarkCollection mc = null;

        // 从后向前依次调用
        for (int i = (this.markCollection.size() - 1); i >= 0; --i) {
            // Walking from the end lets remove(i) drop an emptied collection without shifting
            // entries not yet visited.
            mc = (IMarkCollection) this.markCollection.get(i);
            isRemove = mc.removeMark(line);

            if (isRemove) {
                isNeedToUpdate = true;

                if (mc.getMarkList().isEmpty()) {
                    this.markCollection.remove(i);
                }
            }
        }

        // Listeners are notified once, and only if some mark was removed.
        if (isNeedToUpdate) {
            this.fireMarksChangedEvent();
        }
    }

    /**
     * 在TextArea某位置处插入空行。
     *
     * @param startLine       插入的起始行数
     * @param numOfEmptyLines 空行数
     */
    public void insertLines(int startLine, int numOfEmptyLines) {
        // A count below one does nothing, not even a notification.
        if (numOfEmptyLines < 1) {
            return;
        }

        int maxIndexNum = this.markCollection.size() - 1;
        IMarkCollection mc = null;

        // 从前向后依次调用
        for (int index = 0; index <= maxIndexNum; ++index) {
            mc = (IMarkCollection) this.markCollection.get(index);
            // Each collection shifts marks at or after startLine. The result is not used, because
            // listeners are notified below in every case.
            mc.insertLines(startLine, numOfEmptyLines);
        }

        // 设置新的LineCount
        this.setTextAreaLineCount(this.textAreaLineCount + numOfEmptyLines);
        this.fireMarksChangedEvent();
    }

    /**
     * 删除若干行。
     *
     * @param startLine       删除的开始行
     * @param isStartDel      起始行是否需要删除全部内容
     * @param endLine         删除的结束行
     * @param isEndDel        结束行是否需要删除全部内容
     * @param numOfEmptyLines 删除的空行数
     */
    public void removeLines(int startLine, boolean isStartDel, int endLine, boolean isEndDel,
                            int numOfEmptyLines) {
        // When no whole line goes and neither end line is fully removed, nothing changes, so the
        // call returns without notifying.
        if (numOfEmptyLines == 0 && !isStartDel && !isEndDel) {
            return;
        }

        boolean isRemove = false;
        boolean isNeedToUpdate = false;
        IMarkCollection mc = null;

        // 从后向前依次调用
        for (int index = (this.markCollection.size() - 1); index >= 0; --index) {
            mc = (IMarkCollection) this.markCollection.get(index);
            // Walking from the end keeps indices valid when an emptied collection is dropped.
            // removeMarkCollection removes it whole, because it is stored in the list.
            isRemove = mc.removeLines(startLine, isStartDel, endLine, isEndDel, numOfEmptyLines);

            if (isRemove) {
                if (mc.getMarkList().isEmpty()) {

                    this.removeMarkCollection(mc);
                }

                isNeedToUpdate = true;
            }
        }

        // 设置新的LineCount
        this.setTextAreaLineCount(this.textAreaLineCount - numOfEmptyLines);

        // Listeners also hear of a lower line count even when no mark moved.
        if (isNeedToUpdate || numOfEmptyLines > 0) {

            this.fireMarksChangedEvent();

        }
    }

    /**
     * 增加一个mark，如果不存在同类型的集合，则新生成一个集合。
     *
     * @param m          Mark对象
     * @param updateView 是否需要刷新视图
     */
    public void addMark(Mark m, boolean updateView) {
        if (null == m || m.getLine() < 0 || m.getLine() >= this.textAreaLineCount) {
            return;
        }

        // 查找同类型的集合，找到则直接加入
        boolean bAddMark = false;
        IMarkCollection mc = null;

        // Searching from the end means the last stored collection of the mark's type receives it.
        for (int index = (this.markCollection.size() - 1); index >= 0; --index) {
            mc = (IMarkCollection) this.markCollection.get(index);

            if (mc.getMarkType() == m.getMarkType()) {
                mc.addMark(m);
                bAddMark = true;
                break;
            }
        }

        if (!bAddMark) {
            // The constructor throws IllegalArgumentException for any type but error or warning.
            // Otherwise addMarkCollection appends the new collection, since none of that type
            // exists to merge into.
            IMarkCollection mCollection = new DefaultMarkCollection(m.getMarkType());
            mCollection.addMark(m);
            this.addMarkCollection(mCollection);
        }

        if (updateView) {
            this.fireMarksChangedEvent();
        }
    }

    /**
     * 获取mark集合列表。
     *
     * @return Mark集合列表
     */
    public List getMarkCollection() {
        // Returns the manager's own list, so changes by callers act on the stored collections.
        return this.markCollection;
    }

    /**
     * 功能――统计图标的提示。
     *
     * @return 字符串表示的统计图表的相关信息
     */
    public String getMarkCountToolTip() {
        IMarkCollection iMarkCollection = null;

        // Counts are reset on each call. Row i of countIcon_Types holds the type and running total
        // described by COUNTICON_DESCRIPTION[i].
        for (int i = 0; i < countIcon_Types.length; i++) {
            countIcon_Types[i][1] = 0;
        }

        for (int i = this.markCollection.size() - 1; i >= 0; --i) {
            iMarkCollection = (IMarkCollection) this.markCollection.get(i);

            for (int j = 0; j < countIcon_Types.length; j++) {
                if (iMarkCollection.getMarkType() == countIcon_Types[j][0]) {
                    // Several collections of one type add up. Collections of other types are not
                    // counted.
                    countIcon_Types[j][1] += iMarkCollection.getMarkCount();

                    break;
                }
            }
        }

        // The shared buffer is emptied so no earlier tooltip text remains.
        strCountIconToolTip.setLength(0);

        // Each type adds its description, the colon text and its count, with the comma text
        // between types. For example, 3 errors and 1 warning give the Error text, colon, 3, comma,
        // then the Warning text, colon, 1.
        for (int i = 0; i < COUNTICON_DESCRIPTION.length; ++i) {
            strCountIconToolTip.append(COUNTICON_DESCRIPTION[i]);
            strCountIconToolTip.append(res.getString("ResultTipColon"));
            strCountIconToolTip.append(countIcon_Types[i][1]);

            if (i < COUNTICON_DESCRIPTION.length - 1) {
                strCountIconToolTip.append(res.getString("ResultTipComma"));
            }
        }

        return strCountIconToolTip.toString();
    }

    /**
     * 设置编辑器行数。
     *
     * @param textAreaLineCount 编辑器行数
     */
    public void setTextAreaLineCount(int textAreaLineCount) {
        // Values below 1 become 1. For example, removing 5 lines from 3 gives -2, stored as 1.
        if (textAreaLineCount < 1) {
            this.textAreaLineCount = MarkCollectionManager.DEFAULT_TEXTAREA_LINE_COUNT;
        } else {
            this.textAreaLineCount = textAreaLineCount;
        }
    }

    /**
     * 获取某行Mark的提示。
     *
     * @param line     行号
     * @param markType Mark类型
     * @return 提示，没有时为null
     */
    public String getMarkTipByLine(int line, int markType) {
        // Lines outside 0 to textAreaLineCount - 1 are traced and answered with null.
        if (line < 0 || line >= this.textAreaLineCount) {
            DebugTracer.trace(1, "MarkCollectionManager", "getMarkTipByLine(int, int)",
                    "The parameter line is invalid.");
            return null;
        }

        IMarkCollection im = null;
        String retStr = null;

        // Only the last stored collection of the type is asked. retStr stays null, so null is
        // returned when no collection has that type.
        for (int i = this.markCollection.size() - 1; i >= 0; i--) {
            im = (IMarkCollection) this.markCollection.get(i);

            if (im.getMarkType() == markType) {
                return im.getMarkTip(line);
            }
        }

        return retStr;
    }
}
