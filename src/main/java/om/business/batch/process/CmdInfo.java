/*
 * Immutable pair of one script command and the line it was read from; both values are fixed when
 * the object is constructed.
 */
package om.business.batch.process;

/**
 * 脚本中的一条命令及其所在行号
 */
public class CmdInfo {
    private final int lineNumber;

    private final String command;

    public CmdInfo(int lineNumber, String command) {
        this.lineNumber = lineNumber;
        this.command = command;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getCommand() {
        return command;
    }
}
