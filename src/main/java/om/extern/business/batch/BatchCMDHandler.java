package om.extern.business.batch;

import java.util.Vector;

import om.business.batch.process.PostReportInfo;
import om.extern.business.mml.IMMLReportHandler;

/**
 * 批量命令发送
 * 
 */
public interface BatchCMDHandler {
    /**
     * 发送单个命令
     * @param sCmdContent String 命令内容
     * @param securityType int 安全类型
     * @param blTbatch boolean true--定时批量 false--IM批量
     * @param executeInfo ExecuteInfo 执行信息
     * @return int 发送结果
     */
    int sendCmd(String sCmdContent, int securityType, boolean blTbatch, ExecuteInfo executeInfo);

    /**
     * 
     * 发送批量命令
     * @param sCmdContent String 批量发送命令
     * @param sCmdType Vector
     * @param mmlHandle IMMLReportHandler 用于接收后台的汇报信息
     * @return int[] 发送结果
     */
    int[] sendCmd(String sCmdContent, Vector sCmdType, IMMLReportHandler mmlHandle);

    /**
     * 预发送命令
     * @param cmd 命令
     * @param seqID
     * @param executeInfo
     * @param reportInfo
     * @return
     */
    int preSendCMD(String cmd, int seqID, ExecuteInfo executeInfo, PostReportInfo reportInfo);

    /**
     * 停止接收后台汇报信息
     *
     */
    public void stopPostBackReport();

    /**
     * 注册
     * @param batchReportHandle IBatchReportHandle
     */
    public void regPostHandle(IBatchReportHandle batchReportHandle);
}
