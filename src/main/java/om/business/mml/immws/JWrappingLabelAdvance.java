/*
 * Component that paints its text as several lines. A pluggable TextWrapper splits the text for the
 * current font and inner area. paintComponent then places the whole block by the vertical
 * alignment and each line by the horizontal alignment. Every setter repaints, and a text change
 * fires a vetoable event before it is applied and a bound event after.
 */
package om.business.mml.immws;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * 可折行的标签：文字按 TextWrapper 折成多行绘制，水平、垂直对齐取 SwingConstants 的值
 */
public class JWrappingLabelAdvance extends JComponent {
    /**
     * Never null, because setText maps null to the empty string.
     */
    private String text = "";

    private TextWrapper textWrapper;

    /**
     * Only CENTER and RIGHT change the position; any other value aligns lines to the left inset.
     */
    private int textXAlignment = SwingConstants.LEFT;

    /**
     * Only CENTER and BOTTOM are acted on; any other value places the block at the top inset.
     */
    private int textYAlignment = SwingConstants.TOP;

    public String getText() {
        return text;
    }

    /**
     * 设置文字；监听者可否决此修改
     */
    public void setText(String text) throws PropertyVetoException {
        String old = this.text;
        // The veto check runs before the field changes, so a PropertyVetoException leaves the old
        // text in place. Veto listeners see the raw argument, which may be null, while change
        // listeners see the value after null is mapped to the empty string.
        fireVetoableChange("text", old, text);
        this.text = null == text ? "" : text;
        firePropertyChange("text", old, this.text);
        repaint();
    }

    public void setTextWrapper(TextWrapper textWrapper) {
        this.textWrapper = textWrapper;
        repaint();
    }

    public void setTextXAlignment(int alignment) {
        textXAlignment = alignment;
        repaint();
    }

    public void setTextYAlignment(int alignment) {
        textYAlignment = alignment;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        Insets in = getInsets();
        Dimension area = new Dimension(getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
        FontMetrics fm = g.getFontMetrics(getFont());
        // With no wrapper, or when the wrapper returns null, the whole text is drawn as one line.
        String[] lines = null == textWrapper ? null : textWrapper.wrap(text, fm, area);
        if (null == lines) {
            lines = new String[] {text};
        }
        int height = lines.length * fm.getHeight();
        int y = in.top;
        if (SwingConstants.CENTER == textYAlignment) {
            // For example, an inner height of 100 and three 15-pixel lines give a 45-pixel block
            // starting 27 pixels below the top inset. A block taller than the area gets a negative
            // offset.
            y += (area.height - height) / 2;
        } else if (SwingConstants.BOTTOM == textYAlignment) {
            y += area.height - height;
        }
        g.setColor(getForeground());
        g.setFont(getFont());
        for (int i = 0; i < lines.length; i++) {
            int x = in.left;
            int width = fm.stringWidth(lines[i]);
            if (SwingConstants.CENTER == textXAlignment) {
                x += (area.width - width) / 2;
            } else if (SwingConstants.RIGHT == textXAlignment) {
                x += area.width - width;
            }
            // drawString takes the baseline, so each line is drawn one ascent below the top of its
            // row.
            g.drawString(lines[i], x, y + fm.getAscent() + i * fm.getHeight());
        }
    }
}
