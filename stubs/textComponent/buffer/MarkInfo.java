/*
 * Stand-in for the outside text editor library's mark: a line and a type (1 error, 2 breakpoint,
 * 4096 executing line, 8192 syntax error, 16384 syntax warning, -32768 waiting).
 */
package textComponent.buffer;

public class MarkInfo {
    private final int line;

    private final short type;

    public MarkInfo(int line, short type) {
        this.line = line;
        this.type = type;
    }

    public int getLine() {
        return line;
    }

    public short getType() {
        return type;
    }
}
