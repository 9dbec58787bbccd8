/*
 * Stand-in for the outside text editor library's gutter: a strip of mark icons and line numbers
 * beside an Editor, scrolled with it.
 */
package textComponent.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import textComponent.buffer.DefaultMarkManager;

public class MarkComponent extends JComponent {
    private static final int MARK_WIDTH = 14;

    private final DefaultMarkManager manager;

    private final Editor editor;

    private boolean markEnable = true;

    private boolean lineNumberEnable = true;

    public MarkComponent(DefaultMarkManager manager, Editor editor) {
        this.manager = manager;
        this.editor = editor;
        ChangeListener repainter = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                repaint();
            }
        };
        manager.addChangeListener(repainter);
        editor.addViewportChangeListener(repainter);
        editor.getBuffer().getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                revalidate();
                repaint();
            }

            public void removeUpdate(DocumentEvent e) {
                insertUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    public void setMarkEnable(boolean enable) {
        markEnable = enable;
        revalidate();
    }

    public void setLineNumberEnable(boolean enable) {
        lineNumberEnable = enable;
        revalidate();
    }

    public int getMarkAreaWidth() {
        return markEnable ? MARK_WIDTH : 0;
    }

    public int getVerticalOffset() {
        return editor.getVerticalOffset();
    }

    public int getLineHeight() {
        return editor.getLineHeight();
    }

    public Dimension getPreferredSize() {
        int digits = String.valueOf(Math.max(editor.getLineCount(), 99)).length();
        int numbers = lineNumberEnable ? getFontMetrics(editor.getTextPane().getFont()).charWidth('0') * digits + 6 : 0;
        return new Dimension(getMarkAreaWidth() + numbers, 10);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(new Color(236, 236, 236));
        g.fillRect(0, 0, getWidth(), getHeight());
        int h = getLineHeight();
        int first = getVerticalOffset() / h;
        g.setFont(editor.getTextPane().getFont());
        for (int line = first; line < editor.getLineCount() && line * h - getVerticalOffset() < getHeight(); line++) {
            int y = line * h - getVerticalOffset();
            short[] types = manager.getTypesOnLine(line);
            for (int i = 0; i < types.length && markEnable; i++) {
                g.setColor(colorOf(types[i]));
                if (2 == types[i]) {
                    g.fillOval(2, y + (h - 10) / 2, 10, 10);
                } else {
                    g.fillRect(2 + i, y + (h - 8) / 2, 10 - 2 * i, 8);
                }
            }
            if (lineNumberEnable) {
                g.setColor(Color.GRAY);
                g.drawString(String.valueOf(line + 1), getMarkAreaWidth() + 2, y + h - g.getFontMetrics().getDescent());
            }
        }
    }

    private static Color colorOf(short type) {
        switch (type) {
            case 1:
            case 8192:
                return Color.RED;
            case 2:
                return new Color(160, 0, 0);
            case 4096:
                return Color.GREEN.darker();
            case 16384:
                return Color.ORANGE;
            default:
                return Color.BLUE;
        }
    }
}
