package om.business.mml;

import java.util.Vector;

import om.business.batch.process.PostReportInfo;
import om.extern.business.batch.ExecuteInfo;
import om.extern.business.batch.IBatchReportHandle;
import om.extern.business.mml.IMMLReportHandler;
import om.extern.business.mml.MMLRecord;

/**
 * 
 * MML命令接口类，所有执行MML命令的接口都由此描述
 *
 */
public interface IDataSource
{
	/**
	 * 
	 * @param parm         输入命令所需要的参数
	 * @param pstatusName  命令对应的状态名
	 * @param parmName     参数名
	 * @param reportHandler MML执行结果回调接口
	 * @return 各个实现都不同，可参看各个实现的说明
	 */
	public int[] sendCmd(Object[] parm, MMLRecord pstatusName,Vector parmName,IMMLReportHandler reportHandler);
	
	//mml or batch start
	/**
	 * 执行命令
	 * @param command:要执行的命令
	 * @param iStartIndex:起始索引
	 * @param pbiSynch:是否阻塞执行
	 * @param executeInfo:执行说明
	 * @return 执行结果
	 */
	public int sendCmd(String command, int iStartIndex, boolean pbiSynch,ExecuteInfo executeInfo);
	//mml or batch end
	
	// 停止后台发送
	public void stopPostBackReport();
	
	// 注册后台回调处理
	public void regPostHandle(IBatchReportHandle handle);
	
	// 发送命令前的预处理
	public int preSendCMD(String commandStr,int status,ExecuteInfo executeInfo, PostReportInfo postReportInfo);
 
}
