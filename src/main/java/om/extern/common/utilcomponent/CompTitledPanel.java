/*
 * Builds a panel whose title is a check box set above an etched content panel. The box's selection
 * drives both the panel's own enabled flag and, recursively, the enabled flag of every component
 * inside the content panel. setEnabled works the other way round: it selects the box, and the
 * box's item listener then applies the state. Components added directly to the content panel later
 * take the box's current state, and the constructor ends disabled, so content starts disabled
 * until the box is checked.
 */
package om.extern.common.utilcomponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 以复选框为标题的面板。面板的使能状态即复选框的勾选状态，内容面板所含组件随之使能。
 */
public class CompTitledPanel extends JPanel {
    private final JCheckBox titleBox;

    private final JPanel contentPane = new JPanel();

    public CompTitledPanel(String title) {
        super(new BorderLayout());
        titleBox = new JCheckBox(title);
        titleBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Calls JPanel's own setEnabled, so only this panel's flag changes and the call
                // does not go back through the override that selects the box.
                CompTitledPanel.super.setEnabled(titleBox.isSelected());
                setContentEnabled(contentPane, titleBox.isSelected());
            }
        });
        contentPane.setBorder(BorderFactory.createEtchedBorder());
        contentPane.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                // Fires only for direct children of contentPane; the new component and all its
                // descendants take the box's current state, so content added while the box is
                // unchecked arrives disabled.
                setContentEnabled(contentPane, titleBox.isSelected());
            }
        });
        add(titleBox, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        setEnabled(false);
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Selecting the box fires the item listener only when the selection actually changes; that
        // listener then enables or disables the content.
        titleBox.setSelected(enabled);
    }

    /**
     * Reports the box state, which setEnabled and user clicks both keep in step with the panel's
     * flag.
     */
    public boolean isEnabledState() {
        return titleBox.isSelected();
    }

    /**
     * Depth-first walk: every descendant gets the flag, not only direct children; an empty
     * container does nothing.
     */
    private static void setContentEnabled(Container container, boolean enabled) {
        for (Component c : container.getComponents()) {
            c.setEnabled(enabled);
            if (c instanceof Container) {
                setContentEnabled((Container) c, enabled);
            }
        }
    }

    /**
     * Lets callers react to the box being checked or unchecked, including changes made through
     * setEnabled.
     */
    public void addCheckBoxItemListener(ItemListener l) {
        titleBox.addItemListener(l);
    }
}
