/*
 * Stand-in for the outside text editor library's hyperlink listener.
 */
package textComponent.event;

public interface HyperlinkListener {
    void hyperlinkUpdate(HyperlinkEvent e);
}
