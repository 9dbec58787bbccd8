/*
 * Holds one past command's text and work mode, both fixed at construction. toString returns the
 * text, which HistoryComboBox displays and uses to find duplicates.
 */
package om.business.mml.command;

/**
* <b>功能说明:</b></br>记录之前输入的历史命令，保存命令输入内容及其工作模式
* <br/><br/>
*/

public class HistoryItem{
    private String content = "";
    private int workMode = -1;
    
    public HistoryItem(String content, int workMode){
        this.content = content;
        this.workMode = workMode;
    }
    
    public String getContent(){
        return content;
    }
    
    public int getWorkMode(){
        return workMode;
    }
    
    public String toString(){
        return content;
	}
}
