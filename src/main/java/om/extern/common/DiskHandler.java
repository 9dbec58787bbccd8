package om.extern.common;

/**
 * 
 * 硬盘处理接口
 * 
 */
public abstract class DiskHandler
{
	/**
	 * 判断硬盘空间是否足够
	 *
	 * @param localFile 本地文件
	 * @param minispace 最小空间
	 * @return true 足够; false 不够
	 */
	public boolean isEnoughSpace(String localFile, long minispace)
	{
		// Default reports not enough space; subclasses override to check the disk.
		return false;
	}
	/**
	 * @param localFile 本地文件
	 * @return 预留的空间
	 */
	public long getReservedDiskSpace(String localFile)
	{
		return -1;
	}
}
