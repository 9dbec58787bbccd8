package om.business.batch.syntaxanalyze;

import java.util.List;

import javax.swing.Icon;

/**
 * Mark集合接口。
 */
public interface IMarkCollection {
    /**
     * 获取该集合的更新高度。
     *
     * @return 更新高度
     */
    int getMarkHeight();

    /**
     * 获取Mark的个数。
     *
     * @return Mark个数
     */
    int getMarkCount();

    /**
     * 获取某行的Mark的提示。
     *
     * @param line 行数
     * @return 该行的Mark的提示
     */
    String getMarkTip(int line);

    /**
     * 获取某行的Mark在列表中的索引。
     *
     * @param line 行数
     * @return Mark在列表中的索引
     */
    int getMarkIndexByLine(int line);

    /**
     * 获取Mark列表中某个索引的Mark。
     *
     * @param index 索引
     * @return 该索引的Mark
     */
    Mark getMarkByIndex(int index);

    /**
     * 获取Mark的类型。
     *
     * @return Mark的类型
     */
    int getMarkType();

    /**
     * 新增加一个Mark到集合中。
     *
     * @param mark 待加入的Mark
     */
    void addMark(Mark mark);

    /**
     * 删除某行Mark。
     *
     * @param line 行数
     * @return 是否删除了Mark
     */
    boolean removeMark(int line);

    /**
     * 在某行处插入若干空行。
     *
     * @param startLine 行数
     * @param numOfLine 空行数
     * @return 是否有Mark被修改
     */
    boolean insertLines(int startLine, int numOfLine);

    /**
     * 删除若干行。
     *
     * @param startLine       删除的开始行
     * @param isStartDel      标记删除的开始行在删除的空行中是否全部被删除
     * @param endLine         删除的结束行
     * @param isEndDel        标记删除的结束行在删除的空行中是否全部被删除
     * @param numOfEmptyLines 删除的空行数
     */
    boolean removeLines(int startLine, boolean isStartDel, int endLine, boolean isEndDel,
                        int numOfEmptyLines);

    /**
     * 获取存储Mark的列表。
     *
     * @return Mark列表
     */
    List getMarkList();

    /**
     * 设置存储Mark的列表。
     */
    void setMarkList(List list);

    /**
     * 获取该位置的Icon。
     *
     * @return Icon
     */
    Icon getIcon();

    /**
     * 设置该位置的Icon。
     *
     * @param icon Icon
     */
    void setIcon(Icon icon);
}
