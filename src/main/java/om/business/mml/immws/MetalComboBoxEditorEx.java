/*
 * Replaces the Metal editor's text field with the one built by BasicComboBoxEditorEx, keeping the
 * Metal field's border.
 */
package om.business.mml.immws;

import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * Metal 外观下的组合框编辑器，编辑框与 BasicComboBoxEditorEx 相同（多行提示），边框用 Metal 的
 */
public class MetalComboBoxEditorEx extends MetalComboBoxEditor {
    public MetalComboBoxEditorEx() {
        // The Metal field is kept only so its border can be copied onto the replacement.
        JTextField metalField = editor;
        editor = (JTextField) new BasicComboBoxEditorEx().getEditorComponent();
        editor.setBorder(metalField.getBorder());
    }
}
