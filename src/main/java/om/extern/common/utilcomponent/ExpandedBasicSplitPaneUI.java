package om.extern.common.utilcomponent;

import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * ExpandedSplitPane 安装的分割面板界面：Basic 外观，不随外观切换而变化
 */
public class ExpandedBasicSplitPaneUI extends BasicSplitPaneUI {
}
