/*
 * Stand-in for the outside text editor library's scroll pane: holds an Editor (which scrolls
 * itself) and an optional gutter at its left.
 */
package textComponent.component;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ScrollPane extends JPanel {
    public ScrollPane(Editor editor) {
        super(new BorderLayout());
        add(editor, BorderLayout.CENTER);
    }

    public void addMarkComponent(MarkComponent gutter) {
        add(gutter, BorderLayout.WEST);
    }
}
