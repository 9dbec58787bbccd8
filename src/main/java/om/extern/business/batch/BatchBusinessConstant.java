/*
 * Holds batch business constants: Integer identifiers for which batch tab panels are shown, string
 * keys into the configuration map, and a default minimum reserved disk space. It also inherits the
 * constants of BusinessCommConstant through its interface.
 */
package om.extern.business.batch;

import om.extern.business.common.BusinessCommConstant;

final public class BatchBusinessConstant implements BusinessCommConstant {

    // IM批量和定时批量界面tab页面标识
    public static final Integer DEFINE_IM_AND_TIME_PANEL = new Integer(3);

    public static final Integer DEFINE_IMBATCH_PANEL = new Integer(1);

    public static final Integer DEFINE_TIMEBATCH_PANEL = new Integer(2);

    // 界面tab标识
    public static final String CONFIG_TABPANEL_TYPE = "CONFIG_TABPANEL_TYPE";

    // 保留磁盘空间的默认最小值
    public static final Long DEFINE_DEFAULT_RESERVEDDISKSPACE = new Long(200);

    // 业务保留磁盘空间的最小值
    public static final String CONFIG_RESERVEDDISKSPACE = "CONFIG_RESERVEDDISKSPACE";

    public static final String CONFIG_LOGIN_STRIP = "CONFIG_LOGIN_STRIP";

    // 批量发送模式
    public static final String CONFIG_SEND_MODE = "CONFIG_SEND_MODE";
}
