/*
 * Stand-in for the host's connection to the network element: hands the MML commands the panels
 * send to the NetworkElement stand-in and returns its replies through
 * CommandInputFunction.addMessage, on a thread of its own; answers linked-parameter values from
 * the element.
 */
package element;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import om.extern.business.mml.CommandInputFunction;
import om.extern.business.mml.MMLCMDHandler;
import om.extern.business.mml.MMLParaAssociateHandler;
import om.extern.business.mml.MMLRecord;
import om.extern.business.mml.ParaAssociateUpdate;

public class ElementMMLHandler extends MMLCMDHandler implements MMLParaAssociateHandler {
    private final NetworkElement element;

    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "element");
            t.setDaemon(true);
            return t;
        }
    });

    private final List updates = new ArrayList();

    private CommandInputFunction input;

    public ElementMMLHandler(NetworkElement element) {
        this.element = element;
    }

    public NetworkElement getElement() {
        return element;
    }

    public void setCommandInputFunction(CommandInputFunction input) {
        this.input = input;
    }

    public boolean preSendCMDs(Vector cmdList, Vector cmdParaList) {
        cmdParaList.addAll(cmdList);
        return true;
    }

    public void executeCMDS(final Vector cmdList) {
        sender.execute(new Runnable() {
            public void run() {
                for (int i = 0; i < cmdList.size(); i++) {
                    MMLRecord sent = (MMLRecord) cmdList.get(i);
                    NetworkElement.Reply reply = element.execute(sent.getCMD());
                    input.addMessage(new MMLRecord(sent.getCMDIndex(), sent.getCMD(), 0, reply.retCode,
                            reply.report, false, sent.isReportToOperationRecord()));
                }
                notifyUpdates();
            }
        });
    }

    public int getRunMode() {
        return CMD_RUN_MODE_SERIAL;
    }

    public String[] getParaValues(String[] strParaNames) {
        List values = new ArrayList();
        for (int i = 0; null != strParaNames && i < strParaNames.length; i++) {
            String[] v = element.values(strParaNames[i]);
            for (int j = 0; j < v.length; j++) {
                values.add(v[j]);
            }
        }
        return (String[]) values.toArray(new String[0]);
    }

    public synchronized void registerParaAssociateUpdate(ParaAssociateUpdate refParaUpdateListener) {
        updates.add(refParaUpdateListener);
    }

    public synchronized void unRegisteParaAssociateUpdate() {
        updates.clear();
    }

    private synchronized void notifyUpdates() {
        for (int i = 0; i < updates.size(); i++) {
            ParaAssociateUpdate u = (ParaAssociateUpdate) updates.get(i);
            u.updateData(getParaValues(u.getIndexes()));
        }
    }

    public void clear() {
        unRegisteParaAssociateUpdate();
    }

    public boolean isDataReady() {
        return true;
    }
}
