package om.business.macro;

import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.Node;

/**
 * <p>Description:宏命令解析结果 </p>
 */
public interface MacroResult
{
	/**
	 * 获取命令字。
	 * @return Cmmlset
	 */
	public Cmmlset getCmmlSet();

	/**
	 * 获取根树节点。
	 * @return Node
	 */
	public Node getRootNode();

	/**
	 * 是处理用获取还是序列化用获取。
	 * @return boolean
	 */
	public boolean isProcessSerialize();
}
