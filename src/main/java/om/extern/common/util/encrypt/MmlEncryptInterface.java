package om.extern.common.util.encrypt;

/**
 * 加密宏文件的解码接口
 */
public interface MmlEncryptInterface {
    /**
     * 解码加密宏文件中的一行
     *
     * @param line 加密的行
     * @return 解码后的行；无法解码时返回null
     */
    String decodeex(String line);
}
