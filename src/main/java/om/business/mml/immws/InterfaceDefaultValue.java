package om.business.mml.immws;

/**
 * 
 *func: 具有缺省值功能的输入组件<br>
 */
public interface InterfaceDefaultValue {
    
    /**
     * 设置组件的当前值值
     */
    public void setValue(String ss);
    
    /**
     * 设置组件的缺省值
     */
    public void setDefaultValue(String ss);
    
    /**
     * 设置组件的缺省值
     */
    public void setDefaultValue(int value);
    
    /**
     * 设置组件的缺省值
     */
    public void setDefaultValue(long value);
    
    /**
     * 设置组件是否有缺省值的定义的flag,true:有缺省值的定义,false:没有缺省值的定义
     */
    public void setHasDefaultValue(boolean flg);
    
    /**
     * 获取组件是否有缺省值的定义的flag,true:有缺省值的定义,false:没有缺省值的定义
     */
    public boolean getHasDefaultValue();
    
    /**
     * 有效性校验,true:有效,false:无效
     */
    public boolean isValidValue();
    
    /**
     * 提示出错误信息(用Tooltip)
     */
    public void showErrorMessage();

}
