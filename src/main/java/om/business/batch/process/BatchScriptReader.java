package om.business.batch.process;

import java.io.IOException;

/**
 * 批处理脚本按行读取接口
 */
public interface BatchScriptReader {
    /**
     * 读取下一行；没有更多行时返回null
     *
     * @return 行内容
     * @throws IOException IO异常
     */
    String readLine() throws IOException;

    /**
     * 关闭脚本
     */
    void close();

    /**
     * 当前行号
     *
     * @return 行号
     */
    int getCurrentLineNumber();
}
