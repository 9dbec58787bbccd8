/*
 * Stand-in for the outside spin box: a text field with up and down buttons over a SpinnerModel.
 * The constructor builds its parts through the overridable factories: editor first, then the buttons.
 */
package com.huawei.iview.templates.spinbox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Spinner extends JPanel {
    private final SpinnerModel model;

    private JComponent editor;

    public Spinner(SpinnerModel model) {
        super(new BorderLayout());
        this.model = model;
        editor = createEditor(model);
        JPanel buttons = new JPanel(new GridLayout(2, 1));
        buttons.add(createIncreaseButton());
        buttons.add(createDecreaseButton());
        add(editor, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    protected JComponent createEditor(SpinnerModel model) {
        final JTextField field = new JTextField(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (null != str && str.matches("-?[0-9]*")) {
                    super.insertString(offs, str, a);
                }
            }
        }, String.valueOf(model.getValue()), 5);
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "increment");
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "decrement");
        field.getActionMap().put("increment", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                step(true);
            }
        });
        field.getActionMap().put("decrement", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                step(false);
            }
        });
        return field;
    }

    protected Component createIncreaseButton() {
        return createButton(BasicArrowButton.NORTH, true);
    }

    protected Component createDecreaseButton() {
        return createButton(BasicArrowButton.SOUTH, false);
    }

    private JButton createButton(int direction, final boolean up) {
        JButton button = new BasicArrowButton(direction);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                step(up);
            }
        });
        return button;
    }

    private void step(boolean up) {
        model.setValue(getValue());
        model.setValue(up ? model.getNextValue() : model.getPreviousValue());
        ((JTextField) editor).setText(String.valueOf(model.getValue()));
    }

    public JComponent getEditor() {
        return editor;
    }

    /**
     * The typed number. An emptied field stays empty: its value reads as "" and counts as the
     * last value.
     */
    public Object getValue() {
        String text = ((JTextField) editor).getText().trim();
        if (text.isEmpty()) {
            return new EmptyValue((Number) model.getValue());
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            ((JTextField) editor).setText(String.valueOf(model.getValue()));
            return model.getValue();
        }
    }

    private static final class EmptyValue extends Number {
        private final Number last;

        EmptyValue(Number last) {
            this.last = last;
        }

        public int intValue() {
            return last.intValue();
        }

        public long longValue() {
            return last.longValue();
        }

        public float floatValue() {
            return last.floatValue();
        }

        public double doubleValue() {
            return last.doubleValue();
        }

        public String toString() {
            return "";
        }
    }

    public void setValue(Object value) {
        if (null != value) {
            model.setValue(value);
        }
        ((JTextField) editor).setText(String.valueOf(model.getValue()));
    }
}
