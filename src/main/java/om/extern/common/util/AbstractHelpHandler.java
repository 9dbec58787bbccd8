package om.extern.common.util;

import java.io.InputStream;

/**
 * 功能简述:返回解码流
 *
 */

public abstract class AbstractHelpHandler
{
    /**
     * 功能简述: 返回解码流
     * @param is 加密的输入流
     * @return 解码后的输入流
     */
    public abstract InputStream decryptFile(InputStream is);
}
