/*
 * Stand-in for the outside text editor library's paint cache of an Editor.
 */
package textComponent.component;

public class EditorCache {
    private final Editor editor;

    EditorCache(Editor editor) {
        this.editor = editor;
    }

    public void invalidAll() {
        editor.getTextPane().revalidate();
    }
}
