package om.extern.common.help;

/**
 * 启动在线帮助接口,把所有带cmdcode的错误检查包装起来
 * 
 */
public interface CmdCodeHelpHandler
{

    /**
     * 启动mml 命令错误的、单独的帮助信息
     * 
     * @param cmdCode 命令码
     * @param errorCode 错误码
     */
    public void lauchMMLErrorHelp(String cmdCode, String errorCode);
}
