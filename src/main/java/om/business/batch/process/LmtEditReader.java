package om.business.batch.process;

import textComponent.buffer.Buffer;
import textComponent.component.Editor;

/**
 *
 * <p>Title: LmtEditReader </p>
 *
 * <p>Description: Live Mode </p>
 */
public class LmtEditReader implements BatchScriptReader {
    private Buffer buffer = null;
    private int line;
    /**
     * The direction is the step added to the line index after each read: -1 reads upward and 1
     * reads downward.
     */
    public static final byte UP = -1;
    public static final byte DOWN = 1;
    private byte direction = DOWN;

    /**
     * 构造函数，根据脚本编辑器对象创建读取器
     * @param editor Editor
     */
    public LmtEditReader(Editor editor) {
        buffer = editor.getBuffer();
        line = 0;
    }

    /**
     * to get the read direction,such as UP, DOWN
     * @return byte returns the read direction
     */
    public byte getDirection() {
        return direction;
    }

    /**
     * 设置读取方向
     * @param direction byte
     */
    public void setDirection(byte direction) {
        // Only UP or DOWN is accepted. Any other step would skip lines.
        if (UP != direction && DOWN != direction) {
            throw new IllegalArgumentException("direction is inValid! " + //
                                               direction);
        }
        this.direction = direction;
    }

    /**
     * 关闭输入流
     */
    public void close() {
        // Only the position is reset. The buffer stays attached, so the reader can be reused from
        // line 0.
        line = 0;
    }

    /**
     * 设置当前行号
     * @param line int
     */
    public void setCurrentLineNumber(int line) {
        if (line < 0 || line >= buffer.getLineCount()) {
            throw new IllegalArgumentException("line is invalid " + line);
        }
        this.line = line;
    }

    /**
     * 读取一行文本,行号需在总行数范围内
     * @return String
     */
    public String readLine() {
        String str = null;
        // Once the index moves past either end, reads return null. The line count is read on every
        // call, so edits to the buffer between reads change where reading ends.
        if (0 > line || line >= buffer.getLineCount()) {
            return str;
        }
        str = buffer.getLineText(line);
        line += direction;
        return str;
    }

    /**
     * 返回当前行号
     * @return int
     */
    public int getCurrentLineNumber() {
        return line;
    }
}
