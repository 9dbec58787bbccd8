/*
 * Stand-in for the host's batch connection to the network element: runs each batch command on
 * the NetworkElement stand-in. The immediate batch gets its reports back through the registered
 * IBatchReportHandle on a thread of its own; a timed batch command is answered before sendCmd returns.
 */
package element;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import om.business.batch.process.PostReportInfo;
import om.extern.business.batch.BatchCMDHandler;
import om.extern.business.batch.ExecuteInfo;
import om.extern.business.batch.IBatchReportHandle;
import om.extern.business.mml.IMMLReportHandler;

public class ElementBatchHandler implements BatchCMDHandler {
    private final NetworkElement element;

    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "element-batch");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile IBatchReportHandle handle;

    public ElementBatchHandler(NetworkElement element) {
        this.element = element;
    }

    public int preSendCMD(String cmd, int seqID, ExecuteInfo executeInfo, PostReportInfo reportInfo) {
        return 0;
    }

    public int sendCmd(final String sCmdContent, int securityType, boolean blTbatch, ExecuteInfo executeInfo) {
        final IBatchReportHandle to = handle;
        if (null == to) {
            return -1;
        }
        final int line = to.getCurrentLineNumber();
        sender.execute(new Runnable() {
            public void run() {
                NetworkElement.Reply reply = element.execute(sCmdContent);
                PostReportInfo info = new PostReportInfo();
                info.setLineNumber(line);
                info.setStrCommand(sCmdContent);
                info.setStrReport(reply.report);
                info.setRetCode(reply.retCode);
                info.setHasMore(false);
                if (to == handle) {
                    to.postBatchReport(info);
                }
            }
        });
        return 0;
    }

    public int[] sendCmd(String sCmdContent, Vector sCmdType, IMMLReportHandler mmlHandle) {
        NetworkElement.Reply reply = element.execute(sCmdContent);
        mmlHandle.postMMLReport(reply.report, reply.retCode);
        return new int[] {reply.retCode};
    }

    public void stopPostBackReport() {
        handle = null;
    }

    public void regPostHandle(IBatchReportHandle batchReportHandle) {
        handle = batchReportHandle;
    }
}
