/*
 * Stand-in for the outside text editor library's character style: colour, underline (the mark of a
 * hyperlink run), font and background of a run of text.
 */
package textComponent.painter;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class CharacterStyle {
    private final Color foreground;

    private final boolean underline;

    private final Font font;

    private final Color background;

    public CharacterStyle(Color foreground, boolean underline, Font font, Color background) {
        this.foreground = foreground;
        this.underline = underline;
        this.font = font;
        this.background = background;
    }

    public boolean isUnderline() {
        return underline;
    }

    public Font getFont() {
        return font;
    }

    public Color getBackground() {
        return background;
    }

    public AttributeSet toAttributes() {
        SimpleAttributeSet a = new SimpleAttributeSet();
        if (null != foreground) {
            StyleConstants.setForeground(a, foreground);
        }
        if (null != background) {
            StyleConstants.setBackground(a, background);
        }
        if (null != font) {
            StyleConstants.setFontFamily(a, font.getFamily());
            StyleConstants.setFontSize(a, font.getSize());
            StyleConstants.setBold(a, font.isBold());
            StyleConstants.setItalic(a, font.isItalic());
        }
        StyleConstants.setUnderline(a, underline);
        return a;
    }
}
