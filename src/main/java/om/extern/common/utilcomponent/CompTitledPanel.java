package om.extern.common.utilcomponent;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 以复选框为标题的面板。面板的使能状态即复选框的勾选状态。
 */
public class CompTitledPanel extends JPanel {
    private final JCheckBox titleBox;

    private final JPanel contentPane = new JPanel();

    public CompTitledPanel(String title) {
        super(new BorderLayout());
        titleBox = new JCheckBox(title);
        titleBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                CompTitledPanel.super.setEnabled(titleBox.isSelected());
            }
        });
        contentPane.setBorder(BorderFactory.createEtchedBorder());
        add(titleBox, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        setEnabled(false);
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleBox.setSelected(enabled);
    }

    public boolean isEnabledState() {
        return titleBox.isSelected();
    }

    public void addCheckBoxItemListener(ItemListener l) {
        titleBox.addItemListener(l);
    }
}
