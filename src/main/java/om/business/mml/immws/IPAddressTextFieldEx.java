/*
 * Adapts an IP address text field to the default-value interface. It remembers a default string
 * and recolours the field on every insert or remove: grey when the text matches the default
 * ignoring case, and a light shade otherwise. On gaining focus it selects the first three
 * characters unless the text begins with a space. It also supplies a multi-row tooltip whose
 * position is computed by a shared utility.
 */
package om.business.mml.immws;

import com.huawei.iview.templates.textfield.ipaddress.IPAddressTextField;
import com.huawei.iview.templates.utils.MultiRowToolTip;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import om.extern.common.util.LmtFrameworkUtilities;

/**
 * 
 * func:IPAddressTextField扩展<br>
 */
public class IPAddressTextFieldEx extends IPAddressTextField implements InterfaceDefaultValue {

    /** 是否存在缺省值的flg,true:存在,false:不存在 */
    private boolean hasDefaultValue = false;

    /** 缺省值,空串表示为空 */
    private String defaultValue = "";
    
    /**
     * tooltip
     */
    private MultiRowToolTip tip = null;
    
    /**
     * The default constructor.<br>
     */
    public IPAddressTextFieldEx(){

        /**
         * 最大长度的判断方式<br>
         * false：根据传入数据带的条件来判断；<br>
         * true：固定长度xxx.xxx.xxx.xxx的方式<br>
         */
        setIgnoreMaxValue(false);

        addFocusListener(new FocusAdapter(){

            /*
             * focusGained.
             * @see java.awt.event.FocusAdapter#focusGained(java.awt.event.FocusEvent)
             */
            public void focusGained(FocusEvent e){
                if (0 >= getText().length() || 0 != getText().indexOf(' ')){
                    IPAddressTextFieldEx.this.select(0, 3);
                }
            }
            
        });
        
        /**
         * 如果输入框内容发生变化，则根据是否为缺省值设置背景色<br>
         */
        getDocument().addDocumentListener(new DocumentListener(){

            /*
             * insertUpdate.
             * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
             */
            public void insertUpdate(DocumentEvent e){
                // Every insert or delete, including those caused by setValue and setDefaultValue,
                // re-evaluates the background colour.
                setEditorBg();
            }

            /*
             * removeUpdate.
             * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
             */
            public void removeUpdate(DocumentEvent e){
                setEditorBg();
            }

            /*
             * changedUpdate.
             * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
             */
            public void changedUpdate(DocumentEvent e){
            }
        });
    }

    /*
     * setValue.
     * @see om.business.mml.immws.InterfaceDefaultValue#setValue(java.lang.String)
     */
    public void setValue(String value){
        // setText fires the document listener, so the background colour follows the new value.
        setText(value);
    }

    /*
     * setDefaultValue.
     * @see om.business.mml.immws.InterfaceDefaultValue#setDefaultValue(java.lang.String)
     */
    public void setDefaultValue(String ss){
        // defaultValue must be stored before setText, because the listener that setText fires
        // compares against it. That makes a freshly set default show grey.
        hasDefaultValue = true;
        defaultValue = ss;
        setText(ss);
    }
    
    public String getDefaultValue(){
        return defaultValue;
    }

    /**
     * 如果输入框内容值是默认值，设置输入框的背景色为灰色;否则，设置成淡色<br>
     */
    private void setEditorBg(){
        // hasDefaultValue is not consulted here. With the initial empty default, an empty field
        // also shows grey.
        if (getText().equalsIgnoreCase(getDefaultValue())){
            setBackground(new Color(182, 182, 182)); //gray
            setForeground(Color.black);
        }else{
            setBackground(new Color(227, 232, 233)); //淡色
            setForeground(Color.black);
        }
    }

    /*
     * setDefaultValue.
     * @see om.business.mml.immws.InterfaceDefaultValue#setDefaultValue(int)
     */
    public void setDefaultValue(int value){
    }

    /*
     * setDefaultValue.
     * @see om.business.mml.immws.InterfaceDefaultValue#setDefaultValue(long)
     */
    public void setDefaultValue(long value){
    }

    /*
     * isValidValue.
     * @see om.business.mml.immws.InterfaceDefaultValue#isValidValue()
     */
    public boolean isValidValue(){
        return true;
    }

    /*
     * showErrorMessage.
     * @see om.business.mml.immws.InterfaceDefaultValue#showErrorMessage()
     */
    public void showErrorMessage(){
    }

    /*
     * setHasDefaultValue.
     * @see om.business.mml.immws.InterfaceDefaultValue#setHasDefaultValue(boolean)
     */
    public void setHasDefaultValue(boolean flg){
        // Only the flag changes. The stored default and the current colour stay as they are.
        hasDefaultValue = flg;
    }
    
    public boolean getHasDefaultValue(){
        return hasDefaultValue;
    }
    
    @Override
    public JToolTip createToolTip() {
        // The tooltip is kept in a field so getToolTipLocation can position this same instance.
        tip = new MultiRowToolTip();
        //使用多行ToolTip
        tip.setComponent(this);
        return tip;
    }
    
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        //自定义ToolTip显示位置
        if(null == tip)
        {
            // Creating the tooltip here means the location utility always receives a tooltip, even
            // before Swing has asked for one.
            createToolTip();
        }
        return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
    }
}
