/*
 * Stand-in for the outside text editor library's mark collection: the marked lines of one type,
 * moved along when lines are inserted or removed.
 */
package textComponent.buffer;

import java.util.Iterator;
import java.util.TreeSet;

public class MarkCollection {
    private TreeSet lines = new TreeSet();

    public boolean isMarkExist(MarkInfo info) {
        return lines.contains(Integer.valueOf(info.getLine()));
    }

    boolean add(int line) {
        return lines.add(Integer.valueOf(line));
    }

    boolean remove(int line) {
        return lines.remove(Integer.valueOf(line));
    }

    void clear() {
        lines.clear();
    }

    int size() {
        return lines.size();
    }

    Integer[] getLines() {
        return (Integer[]) lines.toArray(new Integer[0]);
    }

    public void contentInserted(int startLine, int numLines) {
        TreeSet moved = new TreeSet();
        for (Iterator it = lines.iterator(); it.hasNext();) {
            int line = ((Integer) it.next()).intValue();
            moved.add(Integer.valueOf(line > startLine ? line + numLines : line));
        }
        lines = moved;
    }

    public void contentRemoved(int startLine, int numLines, short mode) {
        int endLine = startLine + numLines;
        TreeSet moved = new TreeSet();
        for (Iterator it = lines.iterator(); it.hasNext();) {
            int line = ((Integer) it.next()).intValue();
            if (line < startLine || line > endLine) {
                moved.add(Integer.valueOf(line > endLine ? line - numLines : line));
            } else if (line == startLine && 0 == (mode & 1) || line == endLine && line != startLine && 0 == (mode & 2)) {
                moved.add(Integer.valueOf(startLine));
            }
        }
        lines = moved;
    }
}
