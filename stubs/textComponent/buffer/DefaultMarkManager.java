/*
 * Stand-in for the outside text editor library's mark manager: one MarkCollection per mark type
 * for an Editor; the gutter listens to it for changes.
 */
package textComponent.buffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import textComponent.component.Editor;

public class DefaultMarkManager {
    private static final short EXECUTE_TYPE = 4096;

    private final Map collections = new TreeMap();

    private final List listeners = new ArrayList();

    public DefaultMarkManager(Editor editor) {
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    private void fireChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Adds the mark and keeps the other lines' marks; the executing line is one line, so its mark
     * moves there. updateView asks for the view to be updated, which this stand-in always does.
     */
    public void addMark(MarkInfo info, boolean updateView) {
        MarkCollection c = getMarkCollectionFromType(info.getType());
        if (EXECUTE_TYPE == info.getType()) {
            c.clear();
        }
        c.add(info.getLine());
        fireChanged();
    }

    public void removeMark(MarkInfo info) {
        if (getMarkCollectionFromType(info.getType()).remove(info.getLine())) {
            fireChanged();
        }
    }

    public void clearMarks(short type) {
        getMarkCollectionFromType(type).clear();
        fireChanged();
    }

    public void clearAllMarks() {
        collections.clear();
        fireChanged();
    }

    public int getMarkCount(short type) {
        return getMarkCollectionFromType(type).size();
    }

    public int getExcuteLine() {
        Integer[] lines = getMarkCollectionFromType(EXECUTE_TYPE).getLines();
        return 0 == lines.length ? -1 : lines[0].intValue();
    }

    public MarkCollection getMarkCollectionFromType(short type) {
        Short key = Short.valueOf(type);
        MarkCollection c = (MarkCollection) collections.get(key);
        if (null == c) {
            c = new MarkCollection();
            collections.put(key, c);
        }
        return c;
    }

    public short[] getTypesOnLine(int line) {
        List found = new ArrayList(collections.keySet());
        short[] types = new short[found.size()];
        int n = 0;
        for (int i = 0; i < found.size(); i++) {
            short type = ((Short) found.get(i)).shortValue();
            if (getMarkCollectionFromType(type).isMarkExist(new MarkInfo(line, type))) {
                types[n++] = type;
            }
        }
        short[] result = new short[n];
        System.arraycopy(types, 0, result, 0, n);
        return result;
    }

    public void fireMarkCollectionInserted(int startLine) {
        fireChanged();
    }

    public void fireMarkCollectionRemoved(int startLine) {
        fireChanged();
    }
}
