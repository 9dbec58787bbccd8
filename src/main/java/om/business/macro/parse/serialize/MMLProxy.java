/*
 * Serializable handle to a command: it holds the command's macro code and name, plus a long offset
 * of the kind MMLObjectStream.readMMLByPos takes to load the full command.
 */
package om.business.macro.parse.serialize;

import java.io.Serializable;

/**
 * 命令代理：命令的宏代码、名称及其在序列化命令文件中的位置
 */
public class MMLProxy implements Serializable {
    private static final long serialVersionUID = 1L;

    private int macroCode;

    private String name;

    private long pos;

    public MMLProxy(int macroCode, String name, long pos) {
        this.macroCode = macroCode;
        this.name = name;
        this.pos = pos;
    }

    public int getMacroCode() {
        return macroCode;
    }

    public String getName() {
        return name;
    }

    public long getPos() {
        return pos;
    }
}
