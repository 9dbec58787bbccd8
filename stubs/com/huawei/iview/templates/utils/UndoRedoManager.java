/*
 * Stand-in for the outside library's undo manager for a text component: keeps up to a limit of
 * edits and offers an undo Action, bound to a hot key on the component.
 */
package com.huawei.iview.templates.utils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class UndoRedoManager {
    public static final KeyStroke DEFAULT_UNDO_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);

    private final UndoManager manager = new UndoManager();

    private final JTextComponent text;

    private final Action undoAction = new AbstractAction("Undo") {
        public void actionPerformed(ActionEvent e) {
            if (manager.canUndo()) {
                manager.undo();
            }
        }
    };

    public UndoRedoManager(JTextComponent text, int limit, boolean b) {
        this.text = text;
        manager.setLimit(limit);
        text.getDocument().addUndoableEditListener(manager);
    }

    public void setUndoHotKey(KeyStroke key) {
        text.getInputMap(JComponent.WHEN_FOCUSED).put(key, "stub.undo");
        text.getActionMap().put("stub.undo", undoAction);
    }

    public Action getUndoAction() {
        return undoAction;
    }
}
