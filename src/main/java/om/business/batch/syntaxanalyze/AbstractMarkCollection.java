/*
 * Base for mark collections. Marks are kept in one list, while subclasses supply the type, icon,
 * height and the rules for adding, removing and shifting marks by line. Index access is
 * bounds-checked against getMarkCount. Null arguments to the setters are traced and ignored, so
 * the previous value stays.
 */
package om.business.batch.syntaxanalyze;

import com.huawei.iview.util.DebugTracer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * 该抽象类定义了MarkCollection所应有的属性和方法
 */
public abstract class AbstractMarkCollection implements IMarkCollection
{
    /**存储标识的容器*/
    List markList = null;

    /**该集合对应的图标，子类决定该图标的实际内容*/
    Icon icon = null;

    /**
     * 初始化实例变量
     */
    public AbstractMarkCollection()
    {
        markList = new ArrayList();
    }

    public abstract int getMarkType();

    public void setIcon(Icon icon)
    {
        // 检查参数合法性
        if (icon == null)
        {
            DebugTracer.trace(1, "AbstractMarkCollection", "setIcon(icon)", "The parameter icon is null.");
            return;
        }

        this.icon = icon;
    }

    public abstract Icon getIcon();

    public List getMarkList()
    {
        return markList;
    }

    public int getMarkCount()
    {
        // A null list is replaced by an empty one, so the count is 0 instead of failing.
        if (markList == null)
        {
            markList = new ArrayList();
        }

        return markList.size();
    }

    public Mark getMarkByIndex(int index)
    {
        // Valid indexes run from 0 to count minus one; with three marks, index 3 throws.
        if (index < 0 || index >= getMarkCount())
        {
            throw new IndexOutOfBoundsException("The parameter index is invalid.");
        }

        return (Mark) markList.get(index);
    }

    public void setMarkList(List list)
    {
        // 参数合法性检查
        if (list == null)
        {
            DebugTracer.trace(1, "AbstractMarkCollection", "setMarkList(list)", "The parameter list is null.");
            return;
        }
        // The list is stored by reference, so later changes the caller makes to it show up here.
        markList = list;
    }

    public abstract int getMarkHeight();

    public abstract void addMark(Mark mark);

    public abstract boolean insertLines(int line, int lineNum);

    public abstract boolean removeLines(int startLine, boolean startIncluded, int endLine, boolean endIncluded, int lines);

    public int getMarkIndexByLine(int line)
    {
        int maxIndexNum = markList.size() - 1;
        Mark mark = null;
        // Scans in list order and returns the index of the first mark on that line, or -1 when
        // none matches.
        for (int i = 0; i <= maxIndexNum; i++)
        {
            mark = (Mark) markList.get(i);
            if (line == mark.getLine())
            {
                return i;
            }
        }
        return -1;
    }

    public abstract boolean removeMark(int line);
}
