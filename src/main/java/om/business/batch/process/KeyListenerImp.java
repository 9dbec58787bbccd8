/*
 * Turns Ctrl shortcuts pressed in the command editor into actions, and keeps the editor's line
 * marks in step with script work. keyPressed tests the shortcuts in a fixed order. It hands find,
 * replace and single-line analysis to the pane's EditorProcessImp, while Ctrl+F2 and Ctrl+M act on
 * the pane's text area directly. The public mark methods add, remove or clear marks in the pane's
 * DefaultMarkManager, with a short type value choosing the kind of mark, and each remove or clear
 * uses the same value as its matching add.
 */
package om.business.batch.process;

import com.huawei.iview.util.DebugTracer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.BadLocationException;

import om.business.batch.ui.CmdEditorPane;
import om.business.batch.ui.CmdExecutePane;

import textComponent.buffer.DefaultMarkManager;
import textComponent.buffer.MarkInfo;
import textComponent.component.Editor;

/**
 *
 * <p>Title: KeyListenerImp </p>
 *
 * <p>Description: EditorPane键监听器实现 </p>
 */
public class KeyListenerImp implements KeyListener {
    //Batch Editor or Live Editor
    private CmdEditorPane commandEditorPane = null;
    /**
     * Fetched once in the constructor, so the pane must already hold its EditorProcessImp when
     * this listener is built; a later replacement on the pane is not seen here.
     */
    private EditorProcessImp editorPaneProcessImplment = null;
    private CmdExecutePane cmdExecutePane = null;

    /**
     * 构造函数，初始化面板和它的实现
     * @param _editorPane CmdEditorPane
     */
    public KeyListenerImp(CmdEditorPane _editorPane) {
        commandEditorPane = _editorPane;
        editorPaneProcessImplment = commandEditorPane.getEditorProcessImp();
    }

    /**
     * 屏蔽CTRL+退格键
     * @param e KeyEvent
     */
    public void keyTyped(KeyEvent e) {
        // The typed character is compared with VK_BACK_SPACE because both equal 8, the backspace
        // character, so Ctrl+Backspace is caught here in keyTyped.
        int keyChar = e.getKeyChar();
        if (e.isControlDown() && KeyEvent.VK_BACK_SPACE == keyChar) {
            e.consume();
            return;
        }
    }

    /**
     * 处理编辑器快捷键
     * @param _keyEvent KeyEvent
     */
    public void keyPressed(KeyEvent _keyEvent) {
        /* 处理CTRL+F消息 */
        if (_keyEvent.isControlDown() && (KeyEvent.VK_F == _keyEvent.getKeyCode())) {
            // Only the Ctrl state is tested, so Ctrl+Shift+F also opens the find dialog; the same
            // holds for Ctrl+H, Ctrl+F2 and Ctrl+T below.
            showFindDialog();
        }
        /* 处理CTRL+H消息 */
        else if (_keyEvent.isControlDown() && (KeyEvent.VK_H == _keyEvent.getKeyCode())) {
            showReplaceDialog();
        }
        /* 处理CTRL+F2消息 */
        else if (_keyEvent.isControlDown() && (KeyEvent.VK_F2 == _keyEvent.getKeyCode())) {
            setBreakPointMarker();
        }
        /* 处理CTRL+M消息（仅按下CTRL时），在光标所在行前插入空行 */
        else if (_keyEvent.isControlDown() && (KeyEvent.VK_M == _keyEvent.getKeyCode())
                && _keyEvent.getModifiers() == (_keyEvent.getModifiers() & KeyEvent.CTRL_MASK)) {
            // This branch runs only when Ctrl is the sole modifier: for Ctrl+Shift+M, masking CTRL
            // and SHIFT with CTRL_MASK leaves only CTRL, which differs from the full modifiers, so
            // nothing is inserted.
            Editor editor = commandEditorPane.getTextArea();
            try {
                // Inserting the platform line separator at the start offset of the caret's line
                // pushes that line down and leaves an empty line above it; a BadLocationException
                // is only traced.
                editor.insert(editor.getLineStartOffset(editor.getCaretLine()),
                              System.getProperty("line.separator"));
            }
            catch (BadLocationException e) {
                DebugTracer.trace(e);
            }
        }
        /* 处理CTRL+T消息 */
        else if (_keyEvent.isControlDown() && (KeyEvent.VK_T == _keyEvent.getKeyCode())) {
            analyzeLine();
        }
    }

    public void keyReleased(KeyEvent e) {

    }

    /**
     * 显示查找对话框
     */
    private void showFindDialog() {
        editorPaneProcessImplment.doFindAction();
    }

    private void showReplaceDialog() {
        editorPaneProcessImplment.doReplaceAction();
    }

    /**
     * 在光标所在行设置断点标记
     */
    private void setBreakPointMarker() {
        int lineNumber = commandEditorPane.getTextArea().getCaretLine();
        setBreakPointMarker(lineNumber);
    }

    /**
     * 分析光标所在的行
     */
    private void analyzeLine() {
        editorPaneProcessImplment.doAnalyzeOneLine();
    }

    /**
     * 根据指定的行数设置断点标记
     * @param _lineNumber int
     */
    public void setBreakPointMarker(int _lineNumber) {
        // 指定断点标记图标
        commandEditorPane.getMarkMgr()
                         .addMark(new MarkInfo(_lineNumber,
                                               (short) 2),
                                  true);
    }

    /**
     * 设置脚本命令执行编辑版
     * @param _cmdExecutePane CmdExecutePane
     */
    public void setCmdExecutePane(CmdExecutePane _cmdExecutePane) {
        this.cmdExecutePane = _cmdExecutePane;
    }

    /**
     * 根据指定的当前行数，设置正执行的标签
     * @param _lineNumber int
     */
    public void setLineExecutedLabel(int _lineNumber) {
        // Adds the 4096-type mark that removeLineExecutedLabel later removes, then moves the caret
        // onto that line.
        commandEditorPane.getMarkMgr().addMark(new MarkInfo(_lineNumber,
                (short) 4096), false);
        commandEditorPane.setCaretPositionOfLine(_lineNumber);
    }

    /**
     * 清除正在执行的标签
     */
    public void removeLineExecutedLabel() {
        if (null != commandEditorPane && null != commandEditorPane.getMarkMgr()) {
            DefaultMarkManager mgr = commandEditorPane.getMarkMgr();
            // The line is read back from the mark manager, so the caller need not remember which
            // line was last marked as executing.
            int line = mgr.getExcuteLine();
            mgr.removeMark(new MarkInfo(line,
                                        (short) 4096));
        }
    }

    /**
     * 在指定的行，设置一个标签
     * @param _lineNumber int
     */
    public void setErrorMarkerLabel(int _lineNumber) {
        commandEditorPane.getMarkMgr().
                addMark(new MarkInfo(_lineNumber,
                                     (short) 1), true);
    }

    /**
     * 删除在EditorPane的所有标签
     */
    public void removeAllErrorMarkerLabel() {
        // Clears every type-1 mark, the type set by setErrorMarkerLabel and removed singly by
        // removeMarketLabel.
        commandEditorPane.getMarkMgr().clearMarks((short) 1);
    }

    /**
     * 清除所有语法检查的标签
     */
    public void removeAllCheckMarkerLabel() {
        // Both check-mark types, 8192 and 16384, are cleared together; removeCheckMarkerLabel
        // removes the same pair for one line.
        commandEditorPane.getMarkMgr().
                clearMarks((short) 8192);
        commandEditorPane.getMarkMgr().
                clearMarks((short) 16384);
    }

    /**
     * 清除行的所有语法检查标签
     * @param line int 从0开始
     */
    public void removeCheckMarkerLabel(int line) {
        // Lines count from 0, so valid values run from 0 to getLineCount() minus 1; anything else
        // is traced at level 1 and never reaches the mark manager.
        if (line < 0 || line >= commandEditorPane.getTextArea().getLineCount()) {
            DebugTracer.trace(1, "KeyListenerImp",
                              "removeCheckMarkerLable(line)",
                              "The parameter line is invalid.");
            return;
        }
        commandEditorPane.getMarkMgr().removeMark(new MarkInfo(line,
                (short) 8192));
        commandEditorPane.getMarkMgr().removeMark(new MarkInfo(line,
                (short) 16384));
    }

    /**
     * 在指定的行，删除一个标签
     * @param _lineNumber int
     */
    public void removeMarketLabel(int _lineNumber) {
        commandEditorPane.getMarkMgr().
                removeMark(new MarkInfo(_lineNumber,
                                        (short) 1));
    }

    /**
     * 设置等待连接标签
     * @param _lineNumber int
     */
    public void setWaitRunningMarker(int _lineNumber) {
        // Adds the wait mark that removeWaitRunningMarker removes for one line and
        // removeAllWaitMarkerLabel clears on all lines.
        commandEditorPane.getMarkMgr()
                .addMark(new MarkInfo(_lineNumber,
                                      (short) -32768), true);
    }

    /**
     * 去除等待连接标记
     * @param _lineNumber int
     */
    public void removeWaitRunningMarker(int _lineNumber) {
        // Unlike the add methods, this tolerates a null pane or mark manager and then does
        // nothing.
        if (null != commandEditorPane && null != commandEditorPane.getMarkMgr()) {
            DefaultMarkManager mgr = commandEditorPane.getMarkMgr();
            mgr.removeMark(new MarkInfo(_lineNumber,
                                        (short) -32768));
        }
    }

    /**
     * 去除所有等待连接标记
     */
    public void removeAllWaitMarkerLabel() {
        commandEditorPane.getMarkMgr().
                clearMarks((short) -32768);
    }

}
