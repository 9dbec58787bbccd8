/*
 * Stand-in for the outside text editor library's extended buffer: restyles ranges, e.g. into links.
 */
package textComponent.buffer;

import textComponent.painter.CharacterStyle;

public class ExtBuffer extends Buffer {
    public void setStyle(int offset, int length, CharacterStyle style) {
        getDocument().setCharacterAttributes(offset, length, style.toAttributes(), true);
    }
}
