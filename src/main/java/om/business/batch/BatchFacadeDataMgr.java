/*
 * Serves as a static registry that maps each batch facade's numeric ID to its BatchFacadeData and
 * answers per-ID lookups from it. registerFacade stores the data under the ID converted to a
 * String, and every other method converts its long argument the same way before reading, so
 * registration must happen before any lookup returns anything. Handler and listener lookups return
 * null for an unknown ID, while a few typed settings fall back to fixed defaults or a sentinel.
 * unRegisterFacade and clean remove entries and call BatchFacadeData.clean on each, which also
 * empties any read-only config views already handed out.
 */
package om.business.batch;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import om.business.common.StatusNotifyListener;
import om.extern.business.batch.BatchBusinessConstant;
import om.extern.business.batch.BatchCMDHandler;
import om.extern.business.batch.BatchFacade;
import om.extern.business.batch.BatchTaskStateNotifyListener;
import om.extern.business.batch.BatchTittleNotifyListener;
import om.extern.business.batch.IMBatchSettingHandler;
import om.extern.business.batch.MacroHandler;
import om.extern.business.batch.SyntaxAnalyzeHandler;
import om.extern.business.batch.TimeBatchSettingHandler;
import om.extern.common.DiskHandler;
import om.extern.common.help.HelpHandler;
import om.extern.common.util.ConfigMapTool;

/**
 * 批处理Facade实现数据管理类
 */
public final class BatchFacadeDataMgr {

    /**
     * 存放多个批处理Facade实例，实现一个窗口对应多个BatchFacade实例
     */
    private final static Hashtable hashTableMap = new Hashtable();


    /**
     * 当前路径,以文件分隔符结尾
     */
    private static final String USER_DIR;

    static {
        // Computed once at class load from user.dir, so a later change to that property does not
        // affect it; the appended separator makes the fallback path ready for a file name to be
        // concatenated.
        USER_DIR = new StringBuffer().append(System.getProperty("user.dir")).append(
                File.separator).toString();
    }

    /**
     * 工具类，不允许实例化
     */
    private BatchFacadeDataMgr() {

    }

    /**
     * 注册批处理Facade实例
     *
     * @param facade 批处理Facade实例
     * @param data   批处理Facade实例对应的数据对象
     */
    public static void registerFacade(BatchFacade facade, BatchFacadeData data) {
        if (null == facade || null == data) {
            return;
        }
        // The key is the facade ID as a String; registering a second facade with the same ID
        // replaces the earlier data without calling clean on it.
        hashTableMap.put(String.valueOf(facade.getBatchFacadeID()), data);
    }

    /**
     * 注销批处理Facade实例
     *
     * @param facade 批处理Facade实例
     */
    public static void unRegisterFacade(BatchFacade facade) {
        if (null == facade) {
            return;
        }
        // remove hands back the old value, so only data that was actually registered gets cleaned,
        // and an unknown ID is a no-op.
        BatchFacadeData data = (BatchFacadeData) hashTableMap.remove(String.valueOf(facade.getBatchFacadeID()));
        if (null != data) {
            data.clean();
        }
    }

    /**
     * 根据ID获取批处理数据管理对象
     *
     * @param lFacadeID 批处理Facade实例的ID
     * @return 批处理数据管理对象
     */
    private static BatchFacadeData getBatchFacadeData(long lFacadeID) {
        // Uses the same String.valueOf conversion as registerFacade, so an ID of 42 finds the
        // entry stored under "42".
        return (BatchFacadeData) hashTableMap.get(String.valueOf(lFacadeID));
    }

    /**
     * 应用被销毁时外部调用，可选执行
     */
    public static void clean() {
        // Hashtable methods lock on the table itself, so holding that lock keeps registerFacade
        // and unRegisterFacade from changing the table while its values are iterated.
        synchronized (hashTableMap) {
            BatchFacadeData batchFacade = null;
            for (Iterator iter = hashTableMap.values().iterator(); iter.hasNext();) {
                batchFacade = (BatchFacadeData) iter.next();
                batchFacade.clean();
            }
            hashTableMap.clear();
        }
    }
    /**
     * 注册一个状态变化通知监听
     *
     * @param lFacadeID 批处理FacadeID
     * @param listener  状态变化通知监听
     */
    public static void registerStatusNotifyListener(long lFacadeID,
                                                    StatusNotifyListener listener) {
        // An unknown ID is silently ignored; this lookup-then-delegate shape, returning null when
        // no data is registered, is shared by the handler and listener getters below.
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            data.registerStatusNotifyListener(listener);
        }
    }

    /**
     * 注销一个状态变化通知监听
     *
     * @param lFacadeID 批处理FacadeID
     * @param listener  状态变化通知监听
     */
    public static void unRegisterStatusNotifyListener(long lFacadeID,
                                                      StatusNotifyListener listener) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            data.unRegisterStatusNotifyListener(listener);
        }
    }

    /**
     * 获取支持状态变化事件的监听
     *
     * @param lFacadeID 批处理FacadeID
     * @return 状态变化通知监听
     */
    public static List getStatusNotifyListener(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            // The returned list is the data object's live listener list, not a copy.
            return data.getStatusNotifyListener();
        }
        return null;
    }

    /**
     * 获得宏替换对象
     *
     * @param lFacadeID 批处理FacadeID
     * @return 宏替换对象
     */
    public static MacroHandler getMacroHandler(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getMacroHandler();
        }
        return null;
    }

    /**
     * 获得批处理语法分析对象
     *
     * @param lFacadeID 批处理FacadeID
     * @return 批处理语法分析对象
     */
    public static SyntaxAnalyzeHandler getSyntaxAnalyzeHandler(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getSyntaxAnalyzeHandler();
        }
        return null;
    }

    /**
     * 根据FacadeID获取事件监听
     *
     * @param lFacadeID 批处理FacadeID
     * @return 添加、删除标签事件监听
     */
    public static BatchTaskStateNotifyListener getBatchTaskStateNotifyListener(
            long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getBatchTaskStateNotifyListener();
        }
        return null;
    }

    /**
     * 根据FacadeID获取事件监听
     *
     * @param lFacadeID 批处理FacadeID
     * @return 性能中心任务状态改变的事件监听
     */
    public static BatchTittleNotifyListener getBatchTittleNotifyListener(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getBatchTittleNotifyListener();
        }
        return null;
    }

    /**
     * 根据FacadeID获取IM批处理数据设置管理对象
     *
     * @param lFacadeID 批处理FacadeID
     * @return IM批处理数据设置管理对象
     */
    public static IMBatchSettingHandler getIMBatchSettingHandler(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getIMBatchSettingHandler();
        }
        return null;
    }

    /**
     * 根据FacadeID获取TIME批处理数据设置管理对象
     *
     * @param lFacadeID 批处理FacadeID
     * @return TIME批处理数据设置管理对象
     */
    public static TimeBatchSettingHandler getTimeBatchSettingHandler(
            long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getTimeBatchSettingHandler();
        }
        return null;
    }

    /**
     * 根据FacadeID获取执行命令的NE通信对象
     *
     * @param lFacadeID 批处理FacadeID
     * @return 执行命令的NE通信对象
     */
    public static BatchCMDHandler getBatchCMDHandler(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getBatchCMDHandler();
        }
        return null;
    }

    /**
     * 获取批处理界面采用的方式 IM设置界面Time设置界面
     *
     * @param lFacadeID 批处理FacadeID
     * @return IM设置界面、Time设置界面
     */
    public static Integer getBatchTabPanelType(long lFacadeID) {
        // An unregistered ID and a missing or null CONFIG_TABPANEL_TYPE both end up with this same
        // combined IM-and-TIME default.
        Integer defaultValue = BatchBusinessConstant.DEFINE_IM_AND_TIME_PANEL;
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            Integer IType = ConfigMapTool.getIntegerValue(
                    "CONFIG_TABPANEL_TYPE", data.getConfigMap());
            if (null == IType) {
                IType = defaultValue;
            }
            return IType;
        }
        return defaultValue;
    }

    /**
     * 根据FacadeID获取磁盘操作对象
     *
     * @param lFacadeID 批处理FacadeID
     * @return 磁盘操作对象
     */
    public static DiskHandler getDiskHandler(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getDiskHandler();
        }
        return null;
    }

    /**
     * 根据FacadeID获取公共资料操作接口实现类
     *
     * @param lFacadeID 批处理FacadeID
     * @return 公共资料操作接口实现类
     */
    public static HelpHandler getHelpHandler(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getHelpHandler();
        }
        return null;
    }

    /**
     * 根据FacadeID获取环境变量值
     *
     * @param lFacadeID 批处理FacadeID
     * @return 环境变量值
     */
    public static String getRunEnv(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getRunEnv();
        }
        return null;
    }

    /**
     * 根据FacadeID获取批处理入口方式值
     *
     * @param lFacadeID 批处理FacadeID
     * @return 批处理入口方式值
     */
    public static String getEntryMode(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getEntryMode();
        }
        return null;
    }

    /**
     * 是否是EMS环境
     *
     * @param lFacadeID 批处理FacadeID
     * @return true:是EMS环境
     */
    public static boolean isEMSEnv(long lFacadeID) {
        // An unregistered ID gives a null environment and therefore false; the comparison is
        // case-sensitive, so "ems" does not match, and isLMTEnv and isCGPEnv follow the same rule.
        String strEnv = getRunEnv(lFacadeID);
        if (null == strEnv) {
            return false;
        }

        return "EMS".equals(strEnv);
    }

    /**
     * 是否是LMT环境
     *
     * @param lFacadeID 批处理FacadeID
     * @return true:是LMT环境
     */
    public static boolean isLMTEnv(long lFacadeID) {
        String strEnv = getRunEnv(lFacadeID);
        if (null == strEnv) {
            return false;
        }

        return "LMT".equals(strEnv);
    }

    /**
     * 是否是CGP环境
     *
     * @param lFacadeID 批处理FacadeID
     * @return true:是CGP环境
     */
    public static boolean isCGPEnv(long lFacadeID) {
        String strEnv = getRunEnv(lFacadeID);
        if (null == strEnv) {
            return false;
        }

        return "CGP".equals(strEnv);
    }

    /**
     * 是否是联机入口
     *
     * @param lFacadeID 批处理FacadeID
     * @return true:联机入口
     */
    public static boolean isOnlineEntry(long lFacadeID) {
        String strEntryMode = getEntryMode(lFacadeID);
        if (null == strEntryMode) {
            return false;
        }

        // After setConfigMap with no CONFIG_ENTER_MODE supplied, the default makes this true; for
        // an unregistered ID it is false.
        return "DEFINE_ONLINE_ENTER_MODE".equals(strEntryMode);
    }

    /**
     * 根据FacadeID获取保存任务时需要保留的磁盘空间大小
     *
     * @param lFacadeID 批处理FacadeID
     * @return 保存任务时需要保留的磁盘空间大小
     */
    public static long getReservedDiskSpace(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getReservedDiskSpace();
        }
        // The constant is unboxed to long here, so an unregistered ID still yields the same
        // reserved size as an unconfigured one.
        return BatchBusinessConstant.DEFINE_DEFAULT_RESERVEDDISKSPACE;
    }

    /**
     * 获取加上配置前缀后的键值
     *
     * @param lFacadeID   批处理FacadeID
     * @param strMainKey  主键值
     * @return 加上前缀后的键值
     */
    public static String getPathKey(long lFacadeID, String strMainKey) {
        if (null == strMainKey) {
            return null;
        }

        // Without registered data, or when the prefix lookup yields null, the key comes back
        // unchanged; otherwise the prefix is prepended, so prefix "A_" and key "path" give
        // "A_path".
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            String strKeyPrefix = ConfigMapTool.getStringValue("CONFIG_PATH_KEY_PREFIX", data
                    .getConfigMap());
            if (null != strKeyPrefix) {
                return new StringBuffer().append(strKeyPrefix).append(strMainKey).toString();
            }
        }
        return strMainKey;
    }

    /**
     * 获取批处理默认输出路径，未配置时返回以文件分隔符结尾的当前路径
     *
     * @param lFacadeID   批处理FacadeID
     * @return 批处理默认输出路径
     */
    public static String getDefaultPath(long lFacadeID) {
        String strDefaultPath = null;
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            strDefaultPath = ConfigMapTool.getStringValue("CONFIG_DEFULT_OUTPUT", data.getConfigMap());
        }
        // Once setConfigMap has run, the defaults supply user.dir without a trailing separator, so
        // USER_DIR with its separator is returned only for an unregistered ID or when the lookup
        // yields null.
        return strDefaultPath == null ? USER_DIR : strDefaultPath;
    }

    /**
     * 根据FacadeID批处理界面的运行状态
     *
     * @param lFacadeID 批处理FacadeID
     * @return 当前：普通、定时
     */
    public static int getRunStatus(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            return data.getRunStatus();
        }
        // -1 marks an unregistered ID and differs from the initial status of 1 that every
        // BatchFacadeData starts with.
        return -1;
    }

    /**
     * 获取登录的LMT IP
     *
     * @param lFacadeID 批处理FacadeID
     * @return String
     */
    public static String getStrNeIP(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        if (null != data) {
            // This key has no default, so the result is null unless the caller's map supplied it;
            // a non-String value would fail the cast with ClassCastException.
            return (String) data.getConfigMap().get("CONFIG_LOGIN_STRIP");
        }
        return null;
    }

    /**
     * 获取是否发送批量开站   true 为发送  false为不发送
     *
     * @param lFacadeID 批处理FacadeID
     * @return boolean
     */
    public static boolean getBooSendMode(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        String bSendMode = "";
        if (null != data) {
            bSendMode = (String) data.getConfigMap().get("CONFIG_SEND_MODE");
        }
        // The comparison is null-safe and ignores case, so "TRUE" gives true, while "yes", a
        // missing key or an unregistered ID give false.
        return "true".equalsIgnoreCase(bSendMode);
    }

    /**
     * 获取是否发送检查必须确认项   true 为需要发送  false为不需要发送
     *
     * @param lFacadeID 批处理FacadeID
     * @return boolean
     */
    public static boolean getNeedChkMustBeConfirm(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        String needChkMustBeConfirm = "";
        if (null != data) {
            needChkMustBeConfirm = (String) data.getConfigMap().get(
                    "CONFIG_NEEDCHK_MUSTBECONFIRM");
        }
        // Same rule as getBooSendMode: only a String equal to "true" ignoring case enables the
        // check.
        return "true".equalsIgnoreCase(needChkMustBeConfirm);
    }

    /**
     * 获取批处理框的信息集
     *
     * @param lFacadeID 批处理FacadeID
     * @return Map
     */
    public static Map getCfgMap(long lFacadeID) {
        BatchFacadeData data = BatchFacadeDataMgr.getBatchFacadeData(lFacadeID);
        Map cfgMap = null;
        if (null != data) {
            // Returns the read-only live view from BatchFacadeData, or null when the ID is not
            // registered.
            cfgMap = data.getConfigMap();
        }
        return cfgMap;
    }

}
