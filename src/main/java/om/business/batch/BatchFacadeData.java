/*
 * Holds the per-facade batch state: a configuration map, a list of status listeners, a run-status
 * integer and a set of handler and listener references supplied from outside. setConfigMap fills
 * the map by laying caller values over built-in defaults, and the getters then read typed values
 * from it through ConfigMapTool. The listener list is guarded by locking on the list object
 * itself, and the run status by locking on this instance, so the two use separate locks. clean
 * empties the map and listener list and drops most handler references, and BatchFacadeDataMgr
 * calls it when a facade is unregistered.
 */
package om.business.batch;

import com.huawei.iview.util.DebugTracer;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import om.business.common.StatusNotifyListener;
import om.extern.business.batch.BatchBusinessConstant;
import om.extern.business.batch.BatchCMDHandler;
import om.extern.business.batch.BatchTaskStateNotifyListener;
import om.extern.business.batch.BatchTittleNotifyListener;
import om.extern.business.batch.IMBatchSettingHandler;
import om.extern.business.batch.MacroHandler;
import om.extern.business.batch.SyntaxAnalyzeHandler;
import om.extern.business.batch.TimeBatchSettingHandler;
import om.extern.common.DiskHandler;
import om.extern.common.help.DefaultHelpHandler;
import om.extern.common.help.HelpHandler;
import om.extern.common.util.ConfigMapTool;

/**
 * 批处理Facade实例对应的数据对象
 */
public class BatchFacadeData {

    /**
     * 状态变化事件监听
     */
    private LinkedList statusListenerList = new LinkedList();
    /**
     * 宏框中宏替换对象
     */
    private MacroHandler macroHandler = null;

    /**
     * 命令框语法分析实现
     */
    private SyntaxAnalyzeHandler syntaxAnalyzeHandler = null;

    /**
     * 执行IM框和TIME框中命令的NE通信对象
     */
    private BatchCMDHandler batchCMDHandler = null;

    /**
     * 添加、删除标签事件监听
     */
    private BatchTaskStateNotifyListener batchTaskStateNotifylistener = null;

    /**
     * 性能中心任务状态改变的事件监听
     */
    private BatchTittleNotifyListener batchTittleNotifylistener = null;

    /**
     * IM框设置数据管理对象
     */
    private IMBatchSettingHandler imBatchSettingHandler = null;

    /**
     * TIME框设置数据管理对象
     */
    private TimeBatchSettingHandler timeBatchSettingHandler = null;

    /**
     * IM框和TIME框控件的配置数据
     */
    private Map configMap = new Hashtable();

    /**
     * 批处理界面的运行状态
     */
    private int status = 1;

    /**
     * 获得磁盘操作对象
     *
     * @return 磁盘操作对象
     */
    public DiskHandler getDiskHandler() {
        // Reads only from the map built by setConfigMap; until that has run the map is empty, so
        // the result then depends on how ConfigMapTool handles an absent entry, and the same holds
        // for getHelpHandler, getRunEnv and getEntryMode.
        return ConfigMapTool.getDefaultDiskHandler(configMap);
    }

    /**
     * 获得公共资料操作接口实现类
     *
     * @return 公共资料操作接口实现类
     */
    public HelpHandler getHelpHandler() {
        return ConfigMapTool.getDefaultHelpHandler(configMap);
    }

    /**
     * 获得环境变量值
     *
     * @return 环境变量值
     */
    public String getRunEnv() {
        return ConfigMapTool.getStringValue(
                "CONFIG_RUN_ENV", configMap);
    }

    /**
     * 获得批处理入口方式
     *
     * @return 返回批处理入口方式值
     */
    public String getEntryMode() {
        return ConfigMapTool.getStringValue(
                "CONFIG_ENTER_MODE", configMap);
    }

    /**
     * 获得保存任务时需要保留的磁盘空间大小
     *
     * @return 保存任务时需要保留的磁盘空间大小
     */
    public long getReservedDiskSpace() {
        // The default is passed explicitly so a value comes back even before setConfigMap has
        // installed the defaults, or if the caller's map had no such key.
        return ConfigMapTool.getLongValue(
                "CONFIG_RESERVEDDISKSPACE", configMap,
                BatchBusinessConstant.DEFINE_DEFAULT_RESERVEDDISKSPACE
                        .longValue());
    }

    /**
     * 获得配置数据Map的只读对象
     *
     * @return 配置数据Map的一只读对象
     */
    public Map getConfigMap() {
        // The result is a read-only view rather than a copy, so later setConfigMap or clean calls
        // show through it, and a caller trying to put into it gets UnsupportedOperationException.
        return Collections.unmodifiableMap(this.configMap);
    }

    /**
     * 初始化配置数据对象
     *
     * @param configMap 初始化的配置数据对象
     */
    public void setConfigMap(Map configMap) {
        // A null or empty argument returns at once and leaves the current contents untouched,
        // defaults included; it does not reset the map.
        if (null == configMap || 0 == configMap.size()) {
            return;
        } else {
            // Clearing first means keys from an earlier call that are absent from this one do not
            // survive: each one either reverts to its default or disappears.
            this.configMap.clear();
            this.configMap.putAll(getDefaultConfigMap()); // 先放入默认配置，未配置的项使用默认值

            Iterator itor = configMap.keySet().iterator();
            Object key = null;
            Object value = null;
            while (itor.hasNext()) {
                key = itor.next();
                value = configMap.get(key);
                // Hashtable rejects null values, so a null-valued entry is skipped and the default
                // stays; for example {CONFIG_RUN_ENV: "EMS", CONFIG_SEND_MODE: null} yields the
                // defaults with CONFIG_RUN_ENV replaced by "EMS" and no CONFIG_SEND_MODE key.
                if (null != value) {
                    this.configMap.put(key, value);
                }
            }
            DebugTracer.trace(0, "BatchFacadeData", "setConfigMap", "configMap:" + this.configMap);
        }
    }

    /**
     * 注册一个状态变化通知监听
     *
     * @param listener 状态变化通知监听
     */
    public void registerStatusNotifyListener(StatusNotifyListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (this.statusListenerList) {
            // contains uses equals, so registering the same listener twice keeps a single entry
            // and it is notified once.
            if (!this.statusListenerList.contains(listener)) {
                this.statusListenerList.add(listener);
            }
        }
    }

    /**
     * 注销一个状态变化通知监听
     *
     * @param listener 状态变化通知监听
     */
    public void unRegisterStatusNotifyListener(StatusNotifyListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (this.statusListenerList) {
            this.statusListenerList.remove(listener);
        }
    }

    /**
     * 获取支持状态变化事件的监听
     *
     * @return 状态变化通知监听
     */
    public List getStatusNotifyListener() {
        // The lock covers only the return, and the live list itself is handed out; register and
        // unregister lock this same list object, so a caller iterating the result coordinates with
        // them by synchronizing on it.
        synchronized (this.statusListenerList) {
            return this.statusListenerList;
        }
    }

    /**
     * 设置添加、删除标签事件监听
     *
     * @param taskStateNotifylistener 标签事件监听
     */
    public void setBatchTaskStateNotifyListener(
            BatchTaskStateNotifyListener taskStateNotifylistener) {
        this.batchTaskStateNotifylistener = taskStateNotifylistener;
    }

    /**
     * 获取添加、删除标签事件监听
     *
     * @return 添加、删除标签事件监听
     */
    public BatchTaskStateNotifyListener getBatchTaskStateNotifyListener() {
        return this.batchTaskStateNotifylistener;
    }

    /**
     * 设置性能中心任务状态改变的事件监听
     *
     * @param tabNotifylistener 任务状态改变的事件监听
     */
    public void setBatchTittleNotifyListener(BatchTittleNotifyListener tabNotifylistener) {
        this.batchTittleNotifylistener = tabNotifylistener;
    }

    /**
     * 获取性能中心任务状态改变的事件监听
     *
     * @return 任务状态改变的事件监听
     */
    public BatchTittleNotifyListener getBatchTittleNotifyListener() {
        return this.batchTittleNotifylistener;
    }

    /**
     * 设置IM框设置数据管理对象
     *
     * @param setting IM框设置数据管理对象
     */
    public void setIMBatchSettingHandler(IMBatchSettingHandler setting) {
        this.imBatchSettingHandler = setting;
    }

    /**
     * 获取IM框设置数据管理对象
     *
     * @return IM框设置数据管理对象
     */
    public IMBatchSettingHandler getIMBatchSettingHandler() {
        return this.imBatchSettingHandler;
    }

    /**
     * 设置TIME框的设置对象
     *
     * @param setting TIME框的设置对象
     */
    public void setTimeBatchSettingHandler(TimeBatchSettingHandler setting) {
        this.timeBatchSettingHandler = setting;
    }

    /**
     * 获得TIME框的设置对象
     *
     * @return TIME框的设置对象
     */
    public TimeBatchSettingHandler getTimeBatchSettingHandler() {
        return this.timeBatchSettingHandler;
    }

    /**
     * 设置执行命令的NE通信对象
     *
     * @param cmdHandler 执行命令的NE通信对象
     */
    public void setCMDHandler(BatchCMDHandler cmdHandler) {
        this.batchCMDHandler = cmdHandler;
    }

    /**
     * 获得执行命令的NE通信对象
     *
     * @return 执行命令的NE通信对象
     */
    public BatchCMDHandler getBatchCMDHandler() {
        return this.batchCMDHandler;
    }

    /**
     * 设置宏框中宏替换对象
     *
     * @param handler 宏框中宏替换对象
     */
    public void setMacroHandler(MacroHandler handler) {
        this.macroHandler = handler;
    }

    /**
     * 获得宏框中宏替换对象
     *
     * @return 宏框中宏替换对象
     */
    public MacroHandler getMacroHandler() {
        return this.macroHandler;
    }

    /**
     * 设置命令语法分析对象
     *
     * @param handler 命令语法分析对象
     */
    public void setSyntaxAnalyzeHandler(SyntaxAnalyzeHandler handler) {
        this.syntaxAnalyzeHandler = handler;
    }

    /**
     * 获得命令语法分析对象
     *
     * @return 命令语法分析对象
     */
    public SyntaxAnalyzeHandler getSyntaxAnalyzeHandler() {
        return this.syntaxAnalyzeHandler;
    }

    /**
     * 应用被销毁时外部调用，可选执行
     */
    public void clean() {
        // Clears the map in place, so read-only views already handed out by getConfigMap become
        // empty as well; the run status is not reset.
        this.configMap.clear();
        synchronized (this.statusListenerList) {
            this.statusListenerList.clear();
        }
        this.batchCMDHandler = null;
        this.batchTaskStateNotifylistener = null;
        this.batchTittleNotifylistener = null;
        this.imBatchSettingHandler = null;
        this.macroHandler = null;
        this.timeBatchSettingHandler = null;
    }

    /**
     * 设置批处理界面的运行状态
     *
     * @param status 当前：普通、定时
     */
    public synchronized void setRunStatus(int status) {
        // Both status accessors lock on this instance, which is separate from the listener-list
        // lock.
        this.status = status;
    }

    /**
     * 获取批处理界面的运行状态
     *
     * @return 当前：普通、定时
     */
    public synchronized int getRunStatus() {
        return this.status;
    }

    /**
     * 获得IM框和TIME框的默认配置数据
     *
     * @return 默认配置数据Map对象
     */
    private static Map getDefaultConfigMap() {
        // Built fresh on each call, so every setConfigMap that does not supply CONFIG_HELPHANDLER
        // gets a new DefaultHelpHandler instance.
        final Map defaultMap = new Hashtable();
        defaultMap.put("CONFIG_TABPANEL_TYPE",
                BatchBusinessConstant.DEFINE_IM_AND_TIME_PANEL);
        defaultMap.put("CONFIG_RESERVEDDISKSPACE",
                BatchBusinessConstant.DEFINE_DEFAULT_RESERVEDDISKSPACE);
        defaultMap.put("CONFIG_HELPHANDLER",
                new DefaultHelpHandler());
        // The working directory is stored without a trailing separator, unlike
        // BatchFacadeDataMgr.USER_DIR, which ends with one.
        defaultMap.put("CONFIG_DEFULT_OUTPUT", System
                .getProperty("user.dir"));
        defaultMap.put("CONFIG_PATH_KEY_PREFIX", ""); //$NON-NLS-1$
        // With these defaults, after setConfigMap a facade counts as the LMT environment and as
        // online entry unless the caller overrides the two keys.
        defaultMap.put("CONFIG_RUN_ENV", "LMT");
        defaultMap.put("CONFIG_ENTER_MODE",
                "DEFINE_ONLINE_ENTER_MODE");
        return defaultMap;
    }
}
