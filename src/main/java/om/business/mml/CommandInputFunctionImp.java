/*
 * Adapts the command input panel and the command manager to the external CommandInputFunction
 * interface, so outside callers can run commands, post messages, move focus, clear output and
 * close the view. The panel reference is taken once from the manager in the constructor, and most
 * methods do nothing, or return false, when it is null. close and updateInputComponentData also go
 * through the manager: close resets the report text, history, HTML view and find conditions before
 * closing the panel and its offline file.
 */
package om.business.mml;

import om.business.batch.ui.FindDialog;
import om.business.mml.command.CMDManager;
import om.business.mml.command.CommandInputPanel;
import om.business.mml.command.MaintainPanel;
import om.business.mml.navigatetree.NavigateTreeHelper;
import om.extern.business.mml.CommandInputFunction;
import om.extern.business.mml.MMLRecord;

/**
 * 提供给外部使用的命令输入功能封装
 */
public class CommandInputFunctionImp implements CommandInputFunction{

	/** 处理向上引用的CommandInputPanel */
	private CommandInputPanel cmdInputPanel = null;
	
	/**管理辅助MMLCMDInput的管理器*/
	private CMDManager cmdManager = null;
	/**
	 * 构造函数
	 * 
	 * @param pcmdManager
	 *            命令事件管理者
	 */
	public CommandInputFunctionImp(CMDManager pcmdManager) {
		// The panel is captured once here; if the manager later holds a different panel, this
		// object keeps using the one it had at construction.
		cmdInputPanel = pcmdManager.getCommandInputPanel();
		this.cmdManager = pcmdManager;
	}
	
	/**
	 * 激活面板中执行按钮的功能，开始执行面板中的命令
	 */
	public void activeNextExcute(){
		if(null != cmdInputPanel)
			cmdInputPanel.nextExcute();
	}
	
	/**
	 * 激活面板中执行按钮的功能，执行上一条命令
	 */
	public void activePreExcute(){
		if(null != cmdInputPanel)
			cmdInputPanel.preExcute();
	}
	
	/**
	 * 将状态信息放到状态数组中去
	 * 
	 * @param pstatusNameDesc
	 *            添加到面板中的状态
	 */
	public void addMessage(MMLRecord pstatusNameDesc){
		if(null != cmdInputPanel)
			cmdInputPanel.getMaintainPanel().addMessage(pstatusNameDesc);
	}
	
	/**清除结果显示界面内容*/
	public void clearReport(){
		if(null != cmdInputPanel)
			cmdInputPanel.getMaintainPanel().clearExcute();
	}
	
	/**
	 * 关闭时调用
	 * 清除执行结果面板的内容 和命令编辑面板里面存在的编辑内容，还有历史查询面板的内容
	 * 关闭离线指定的离线日志文件
	 * 
	 */
	public void close(){
		
		MaintainPanel maintainPanel = cmdManager.getMaintainPanel();
		
		if(null != maintainPanel.getReportPane()){
			maintainPanel.getReportPane().setText("");
		}
		
		if(null != maintainPanel.getHistoryPane()){
			maintainPanel.getHistoryPane().clear();
		}
		
		if(null != maintainPanel.getHtmlPanel()){
			maintainPanel.getHtmlPanel().reset();
		}
		
		FindDialog findDialog = maintainPanel.getFindDialog();
		if(null != findDialog){
			findDialog.clearFindCondition();
		}
		
		// The panel is closed only after the shared maintain-panel views are cleared; with no
		// panel, only those views are reset.
		if(null != cmdInputPanel){
			cmdInputPanel.closePanel();
			cmdInputPanel.closeOfflineFile();
		}
	}

	/**
	 * 是否需要保存
	 * @return true:需要进行保存
	 *        false:不需要进行保存
	 */
	public boolean isNeedSave(){
		if(null == cmdInputPanel){
			return false;
		}
		
		return cmdInputPanel.isNeedSave();
	}
	
	/**
	 * 当界面被关闭之前处理
	 * @return 可以关闭窗口，返回真：反之返回假
	 */
	public boolean preClosed(){
		if(null == cmdInputPanel){
			return false;
		}
		
		// Passes true to preClosePanel; with no panel this reports that the window cannot close.
		return cmdInputPanel.preClosePanel(true);
	}
	
	/**
	 * 激活面板中执行按钮的功能，执行面板中的命令
	 */
	public void runExcute(){
		if(null != cmdInputPanel)
			cmdInputPanel.runExcute();
	}
	
	/**
	 * 将光标定位到相应的位置
	 * @param iFocusIndex 光标标志
	 */
	public void setFocus(int iFocusIndex){
		
		if(null == cmdInputPanel) return;
		
		// Cases fall through: index 3 selects tab 3, then 5, then 4 and finally focuses the input
		// field, so tab 4 ends up selected; 5 selects 5 then 4; 4 selects only 4; 6 and any other
		// value only focus the input field.
		switch(iFocusIndex){
			case 3: 
				cmdInputPanel.getMaintainPanel().setTabIndex(3);
				// 注意：此处不能退出，增加下面代码的执行
			case 5: 
				cmdInputPanel.getMaintainPanel().setTabIndex(5);
				// 注意：此处不能退出，增加下面代码的执行
			case 4: 
				cmdInputPanel.getMaintainPanel().setTabIndex(4);
				// 注意：此处不能退出，增加下面代码的执行
			case 6: 
				cmdInputPanel.makeInputFieldGetFocus();
				break;
			default:
				cmdInputPanel.makeInputFieldGetFocus();
				break;
		}
	}
	
	/**
	 * 从设备中取出数据，更新面板
	 */
	public void updateInputComponentData(){
		// The helper is fetched through the manager's navigate tab pane and tree and handed to the
		// panel, which refreshes its data from the device.
		NavigateTreeHelper helper = cmdManager.getNavigateTabPane().getNavigatetTree().getNavigateTreeHelper();
		cmdInputPanel.updateDatas(helper);
	}

}
