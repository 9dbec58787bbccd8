/*
 * Stand-in for the outside text editor library's buffer listener: told of insertions and removals
 * (before and after), with the first line, the offset, the number of line breaks and the length.
 */
package textComponent.event;

public interface BufferListener {
    void contentInserted(int startLine, int offset, int numLines, int length);

    void preContentRemoved(int startLine, int offset, int numLines, int length);

    void contentRemoved(int startLine, int offset, int numLines, int length);
}
