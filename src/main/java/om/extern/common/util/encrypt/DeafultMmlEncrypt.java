/*
 * Fallback decoder that returns null for every line and traces a message for each non-null input;
 * the constructor argument is ignored.
 */
package om.extern.common.util.encrypt;

import com.huawei.iview.util.DebugTracer;

/**
 * 缺省解码器。加密宏文件的解码算法不在本工程中，所以此处不做解码：
 * 加密的行读为文件结束（null），并记录一条告警。
 */
public class DeafultMmlEncrypt implements MmlEncryptInterface {
    public DeafultMmlEncrypt(boolean ex) {
    }

    public String decodeex(String line) {
        if (null != line) {
            DebugTracer.trace(3, "DeafultMmlEncrypt", "decodeex",
                    "Encrypted macro files cannot be decoded here; the file is read as ended.");
        }
        return null;
    }
}
