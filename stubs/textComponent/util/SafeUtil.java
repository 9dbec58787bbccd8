/*
 * Stand-in for the outside text editor library's safe editing helpers: clipboard, undo and redo,
 * and loading a file into an Editor; an out-of-memory error goes to the editor's error dialog.
 */
package textComponent.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import textComponent.component.Editor;
import textComponent.component.dialog.MessageDialog;

public class SafeUtil {
    public static void cut(Editor editor) {
        editor.getTextPane().cut();
    }

    public static void copy(Editor editor) {
        editor.getTextPane().copy();
    }

    public static void paste(Editor editor) {
        editor.getTextPane().paste();
    }

    public static void undo(Editor editor) {
        if (editor.canUndo()) {
            editor.getBuffer().getUndoManager().undo();
        }
    }

    public static void redo(Editor editor) {
        if (editor.canRedo()) {
            editor.getBuffer().getUndoManager().redo();
        }
    }

    public static int loadFile(Editor editor, Runnable afterLoad, String path) throws IOException {
        String text = new String(Files.readAllBytes(new File(path).toPath()));
        try {
            editor.setText(text.replace("\r\n", "\n").replace('\r', '\n'));
        } catch (OutOfMemoryError e) {
            editor.setStatusForOutOfMemory();
            MessageDialog dlg = editor.createErrorDialog();
            if (null != dlg) {
                setDlgMessage(dlg);
                dlg.showDialog();
            }
            return -1;
        }
        if (null != afterLoad) {
            afterLoad.run();
        }
        return text.length();
    }

    public static void setDlgMessage(MessageDialog dlg) {
        dlg.setTitle("Error");
        dlg.setCaption("Out of memory");
        dlg.setDetailMessage("There is not enough memory to finish the operation. Close some files and try again.");
    }
}
