/*
 * Manages one batch facade for each configuration; the facade owns the batch command panel and
 * gives callers control objects for IM batch and timed batch. createBatchFacade needs a
 * configuration map with a default disk handler, then registers the new facade and its
 * BatchFacadeData with BatchFacadeDataMgr; clear unregisters it and drops that data. The panel and
 * both control objects are built on the first call to getBatchPanel, getBatchTabPane,
 * getIMBatchControl or getTimeBatchControl. activeFocusTab and clear use the panel without
 * building it, so one of those getters must be called first. Each handler or listener can be set
 * only once, and status changes are stored in the data and then sent to its registered status
 * listeners.
 */
package om.extern.business.batch;

import com.huawei.iview.util.DebugTracer;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import om.business.batch.BatchFacadeData;
import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.ui.BatchCmdPanel;
import om.business.common.StatusNotifyListener;
import om.extern.common.util.ConfigMapTool;
import om.extern.common.util.IndexGenerator;

public final class BatchFacade {

    // init 标识
    private transient boolean blInit = false;

    // batch 面板（包括IM和TBATCH面板）
    private BatchCmdPanel batchCMDPanel = null;

    // 产品批量面板门面标识，整个产品内批量面板唯一，批量实例中和其界面一对一
    private final long lFacadeID = IndexGenerator.getlongID();

    // 数据
    private BatchFacadeData data = new BatchFacadeData();

    // IM批量控制接口
    private IMBatchControl imBatchControl = null;

    // Time批量控制接口
    private TimeBatchControl timeBatchControl = null;

    // 标签页焦点索引
    public static final int IMBATCH_TAB_FOCUS_INDEX = 0;

    /**
     * activeFocusTab accepts only these two indexes.
     */
    public static final int TBATCH_TAB_FOCUS_INDEX = 1;

    /**
     * The constructor is private, so facades come only from createBatchFacade, which also
     * registers them.
     */
    private BatchFacade(Map configMap) {
        data.setConfigMap(configMap);
    }

    /**
     * 根据配置信息创建门面
     * 
     * @param configMap
     * @return
     */
    public static synchronized BatchFacade createBatchFacade(Map configMap) {
        // A null or empty map is logged and returns null instead of a facade.
        if (null == configMap || 0 == configMap.size()) {
            DebugTracer.trace(1, "BatchFacade", "createBatchFacade", "null configMap or 0 size configMap.");
            return null;
        }

        if (!checkConfig(configMap)) {
            return null;
        }

        BatchFacade batchFacade = new BatchFacade(configMap);
        // The facade is registered together with its own data object so that it can be found by
        // that data.
        BatchFacadeDataMgr.registerFacade(batchFacade, batchFacade.data);

        return batchFacade;
    }

    /**
     * 检查配置中是否设置了DiskHandler
     * 
     * @param configMap
     * @return
     */
    private static boolean checkConfig(Map configMap) {
        // The only required entry is a default disk handler; without it no facade is created.
        if (null == ConfigMapTool.getDefaultDiskHandler(configMap)) {
            DebugTracer.trace(1, "BatchFacade", "checkConfig", "need DiskHandler not set.");
            return false;
        }
        return true;
    }

    /**
     * 返回批量标识
     * 
     * @return
     */
    public long getBatchFacadeID() {
        return this.lFacadeID;
    }

    /**
     * 初始化界面，仅在第一次调用时执行
     */
    private void init() {
        // This locks the same monitor as clear, so building and clearing the panel never overlap.
        synchronized (this) {
            // This guard makes initialisation happen once; later calls return the objects already
            // built.
            if (this.blInit) {
                return;
            }

            batchCMDPanel = new BatchCmdPanel(this.lFacadeID);
            // Both control objects are inner classes that act on batchCMDPanel, so they are
            // created after it.
            if (null == imBatchControl) {
                imBatchControl = new IMBatchControlImp();
            }

            if (null == timeBatchControl) {
                timeBatchControl = new TimeBatchControlImp();
            }

            // 标记已初始化，避免重复创建
            this.blInit = true;

        }
    }

    /**
     * 获取batch面板
     * 
     * @return
     */
    public JPanel getBatchPanel() {
        init();
        return this.batchCMDPanel;
    }

    /**
     * 清除门面相关信息
     */
    public synchronized void clear() {
        // 清除容器中的任务
        batchCMDPanel.clear();

        // 注销门面
        BatchFacadeDataMgr.unRegisterFacade(this);

        // After this, calls that read data, such as getRunStatus, statusChanged and the setters,
        // would dereference null, so the facade must not be used again.
        data = null;
    }

    /**
     * 获取界面tab panel
     * 
     * @return
     */
    public JTabbedPane getBatchTabPane() {
        init();
        return batchCMDPanel.getBatchCommandTabbedPane();
    }

    /**
     * 将界面tab控制焦点切换到指定标签
     * 
     * @return boolean 是否切换成功
     */
    public boolean activeFocusTab(int iTabFocusIndex) {
        // For example, 0 selects the IM tab, 1 selects the timed tab, and 2 is logged and returns
        // false.
        if (IMBATCH_TAB_FOCUS_INDEX == iTabFocusIndex) {
            return batchCMDPanel.activeIMBatchTabIndex();
        } else if (TBATCH_TAB_FOCUS_INDEX == iTabFocusIndex) {
            return batchCMDPanel.activeTimeBatchTabIndex();
        }
        DebugTracer.trace(1, "BatchFacade", "activeFocusTab", "iTabFocusIndex is not support.value:" + iTabFocusIndex);
        return false;
    }

    /**
     * 获取IM批量接口
     * 
     * @return
     */
    public IMBatchControl getIMBatchControl() {
        init();
        return this.imBatchControl;
    }

    /**
     * 获取Tbatch 接口
     * 
     * @return
     */
    public TimeBatchControl getTimeBatchControl() {
        init();
        return this.timeBatchControl;
    }

    public void setMacroHandler(MacroHandler macroHandler) {
        // Only the first non-null handler is stored; later ones are ignored, and so is null. The
        // other setters below follow the same rule.
        if (null != macroHandler && null == data.getMacroHandler()) {
            data.setMacroHandler(macroHandler);
        }
    }

    public void setBatchTaskStateNotifyListener(BatchTaskStateNotifyListener stateNotifylistener) {
        if (null != stateNotifylistener && null == data.getBatchTaskStateNotifyListener()) {
            data.setBatchTaskStateNotifyListener(stateNotifylistener);
        }
    }

    public void setBatchTittleNotifyListener(BatchTittleNotifyListener tabNotifylistener) {
        if (null != tabNotifylistener && null == data.getBatchTittleNotifyListener()) {
            data.setBatchTittleNotifyListener(tabNotifylistener);
        }
    }

    public void setIMBatchSettingHandler(IMBatchSettingHandler setting) {
        if (null != setting && null == data.getIMBatchSettingHandler()) {
            data.setIMBatchSettingHandler(setting);
        }
    }

    public void setTBatchSettingHandler(TimeBatchSettingHandler setting) {
        if (null != setting && null == data.getTimeBatchSettingHandler()) {
            data.setTimeBatchSettingHandler(setting);
        }
    }

    public void setCMDHandler(BatchCMDHandler cmdHandler) {
        if (null != cmdHandler && null == data.getBatchCMDHandler()) {
            data.setCMDHandler(cmdHandler);
        }
    }

    public void setSyntaxAnalyzeHandler(SyntaxAnalyzeHandler handler) {
        if (null != handler && null == data.getSyntaxAnalyzeHandler()) {
            data.setSyntaxAnalyzeHandler(handler);
        }
    }

    /**
     * 该方法只能在创建门面内部初始化门面状态时使用
     * 
     * @param status
     */
    public void initRunStatus(int status) {
        // Unlike statusChanged, this stores the status without notifying listeners.
        this.data.setRunStatus(status);
    }

    /**
     * 返回批量门面状态
     * 
     * @return 批量门面状态，如：初始化完成。
     */
    public int getRunStatus() {
        return data.getRunStatus();
    }

    /**
     * 批量门面状态变化处理，状态改变时通知所有监听者
     * 
     * @param status 批量门面状态
     * @param exInfo 扩展信息
     * @see om.business.common.StatusNotifyListener#statusChanged(int, Object)
     */
    public void statusChanged(int status, Object exInfo) {

        // If the status has not changed, nothing is stored and no listener is notified.
        if (status == this.data.getRunStatus()) {
            return;
        }

        this.data.setRunStatus(status);

        notifyListeners(status, exInfo);
    }

    /**
     * notify listeners of the statue changed event.
     * 
     * @param status 批量门面状态
     * @param exInfo 扩展信息
     */
    private void notifyListeners(int status, Object exInfo) {
        // inform all the registered listener
        List listeners = data.getStatusNotifyListener();
        // The list's own lock is held for the whole loop, so every listener callback runs while
        // the lock is held.
        synchronized (listeners) {
            int size = listeners.size();
            StatusNotifyListener listener = null;
            for (int i = 0; i < size; i++) {
                listener = (StatusNotifyListener) listeners.get(i);
                listener.statusChanged(status, exInfo);
            }
        }

    }

    /**
     * 将控制权提供给外部，供外层控制IM批量
     */
    private class IMBatchControlImp implements IMBatchControl {

        public void continueIMBatch() {
            // The same action codes (1 stop, 2 pause, 4 continue) are also passed to doTimeAction
            // for timed batch; start (3) exists only for IM batch.
            batchCMDPanel.doIMAction(4);
        }

        public void pauseIMBatch() {
            batchCMDPanel.doIMAction(2);
        }

        public void startIMBatch() {
            batchCMDPanel.doIMAction(3);
        }

        public void stopIMBatch() {
            batchCMDPanel.doIMAction(1);
        }

        public boolean close(int iOption) {
            // Closing fails unless the IM panel exists and its tab can be activated; the tab
            // receives focus before the close option is applied.
            if (null == batchCMDPanel.getImBatchCmdPanel() || !batchCMDPanel.activeIMBatchTabIndex()) {
                return false;
            }

            return batchCMDPanel.getImBatchCmdPanel().closeWithOption(iOption);
        }

        public boolean preClose() {
            // Closing is allowed only when the content is saved and no command is running.
            if (!batchCMDPanel.isNotHaveSaved() && !batchCMDPanel.isCmdExcuting()) {
                return true;
            }
            return false;
        }

        public boolean isContentSaved() {
            return !batchCMDPanel.isNotHaveSaved();
        }

        public boolean isIMBatchRunning() {
            return batchCMDPanel.isCmdExcuting();
        }

        /**
         * batch save content
         */
        public void saveContent() {
            // When there is no IM panel, saving and the save flag are quietly skipped.
            if (null != batchCMDPanel.getImBatchCmdPanel()) {
                batchCMDPanel.getImBatchCmdPanel().doSaveContent();
            }

        }

        public void needSaveContent(boolean blSave) {
            if (null != batchCMDPanel.getImBatchCmdPanel()) {
                batchCMDPanel.getImBatchCmdPanel().setNeedSave(blSave);
            }
        }
    }

    /**
     * 将控制权提供给外部，供外层控制Tbatch
     */
    private class TimeBatchControlImp implements TimeBatchControl {

        public void continueTimeBatch(long lTaskID) {
            batchCMDPanel.doTimeAction(lTaskID, 4);
        }

        public void pauseTimeBatch(long lTaskID) {
            batchCMDPanel.doTimeAction(lTaskID, 2);
        }

        public void stopTimeBatch(long lTaskID) {
            batchCMDPanel.doTimeAction(lTaskID, 1);
        }

        public boolean close(int iOption) {
            // Same rule as IM close: the timed panel must exist and its tab must be activated
            // first.
            if (null == batchCMDPanel.getTimeBatch() || !batchCMDPanel.activeTimeBatchTabIndex()) {
                return false;
            }
            return batchCMDPanel.getTimeBatch().closeWithOption(iOption);
        }

        public boolean preClose() {
            // Closing is allowed only when no timed task is running.
            return !batchCMDPanel.isAnyTaskRunning();
        }

        public void closeAllTimeBatch() {
            batchCMDPanel.clearTBInstance();
        }

        public boolean isAnyTimeBatchRunning() {
            return batchCMDPanel.isAnyTaskRunning();
        }

    }

}
