/*
 * Adapts an IPv6 text field to the default-value interface and adds helpers for address text.
 * Field document listeners are recorded as they are added, so setAddressMode can replay
 * changedUpdate to them, since changing the separator raises no document event. Tooltip text is
 * wrapped in html with newlines turned into line breaks and shown in a multi-row tooltip placed by
 * a shared utility. The static changeToBasicIPV6 expands the "::" shorthand into explicit zero
 * groups through toBasicIPV6, and getFormatIPAdrress returns the address in a chosen format.
 */
package om.business.mml.immws;

import com.huawei.iview.templates.textfield.ipaddress.IPv6Address;
import com.huawei.iview.templates.textfield.ipaddress.IPv6TextField;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JToolTip;
import javax.swing.event.DocumentListener;

import om.extern.common.util.LmtFrameworkUtilities;

/**
 * 
 * func: 扩展IPv6TextField<br>
 */
public class IPV6TextFieldEx extends IPv6TextField implements InterfaceDefaultValue{
    
    /** 是否存在缺省值的flg,true:存在,false:不存在 */
    private boolean hasDefaultValue = false;
    
    /** 缺省值,空串表示为空 */
    private String defaultValue = "";
    
    /** 
     * Tooltip 
     */
    private MultiRowToolTip tip = null;
    
    /** 
     * 文档监听容器 
     */
    private List docListener = new Vector(); 

    /*
     * Constructor.
     */
    public IPV6TextFieldEx(){
        super();
    }
    
    /*
     * constructor.
     * @param mode the address mode for this IPv6TextField
     *
     * @param containChangeModeBtn whether the field contains change addressing mode button or not
     *
     * @param supportedMode the supported addressing mode
     */
    public IPV6TextFieldEx(int mode, boolean containChangeModeBtn, int[] supportedMode){
        super(mode, containChangeModeBtn, supportedMode);
    }

    /*
     * Constructor.
     * @param address the IPv6 address
     */
    public IPV6TextFieldEx(IPv6Address address){
        super(address);
    }

    /*
     * Constructor.
     * @param address the IPv6 address string
     *
     * @param containChangeModeBtn whether the field contains change addressing mode button or not
     *
     * @param supportedMode the supported addressing mode
     */
    public IPV6TextFieldEx(String address, boolean containChangeModeBtn, int[] supportedMode){
        super(address, containChangeModeBtn, supportedMode);
    }

    /*
     * Constructor.
     * @param address the IPv6 address string
     */
    public IPV6TextFieldEx(String address){
        super(address);
    }

    /*
     * setValue.
     * @see om.business.mml.immws.InterfaceDefaultValue#setValue(java.lang.String)
     */
    public void setValue(String value){
        setText(value);
    }

    /*
     * setDefaultValue.
     * @see om.business.mml.immws.InterfaceDefaultValue#setDefaultValue(java.lang.String)
     */
    public void setDefaultValue(String ss){
        hasDefaultValue = true;
        defaultValue = ss;
        // Unlike the IPv4 field, no listener here recolours the field, so setting a default only
        // stores it and shows it.
        setText(ss);
    }
    
    /*
     * setAddressMode.
     * @see com.huawei.iview.templates.textfield.ipaddress.IPv6TextField#setAddressMode(int)
     */
    public void setAddressMode(int mode){
        // Each recorded listener receives changedUpdate with a null event, last added first, so
        // listeners added through this class must accept a null event.
        super.setAddressMode(mode);
        //改变输入框分隔符的时候,文档事件不会触发
        for(int i = docListener.size()-1; i >= 0; i--){
            ((DocumentListener)docListener.get(i)).changedUpdate(null);
        }
    }
    
    /*
     * addFieldDocumentListener.
     * @see com.huawei.iview.templates.textfield.ipaddress.IPv6TextField#addFieldDocumentListener(javax.swing.event.DocumentListener)
     */
    public void addFieldDocumentListener(DocumentListener listener){
        // A null listener is dropped before it reaches the superclass or the list.
        if(listener == null){
            return;
        }
        
        // The superclass receives every call, but the local list keeps one copy of each listener.
        // A listener added twice therefore gets a single replay from setAddressMode.
        super.addFieldDocumentListener(listener);
        if(!docListener.contains(listener)){
            docListener.add(listener); 
        }
    }

    /*
     * getDefaultValue.
     */
    public String getDefaultValue(){
        return defaultValue;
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
        hasDefaultValue = flg;
    }
    
    public boolean getHasDefaultValue(){
        return hasDefaultValue;
    }
    
    /**
     * 创建Tooltip
     */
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
            // Creating the tooltip here means the location utility never receives a null tooltip.
            createToolTip();
        }
        return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
    }
    
    @Override
    public void setToolTipText(String text) {
        // 多行ToolTip:把换行符替换为<BR>
        if(text != null)
        {
            // Example: "a\nb" becomes "<html>a<BR>b</html>". A null text is passed on unchanged.
            StringBuffer sbText = new StringBuffer();

            sbText.append("<html>");
            sbText.append(text.replaceAll("\n", "<BR>"));
            sbText.append("</html>");
            text = sbText.toString();
        }

        super.setToolTipText(text);
    }
    
    /**
     * 带"::"缩写的IPv6地址根据基本格式进行替换.<br>
     * <br><b>注意:此处会去除IPV6地址首尾的空格</b>
     * @param srcIPAddress 要转换的IPv6地址,为null时返回"0:0:0:0:0:0:0:0"
     * @return 根据基本格式生成的IPv6地址.
     */
    public static String changeToBasicIPV6(String srcIPAddress)
    {
    	if(srcIPAddress == null){
    		// A null address becomes eight explicit zero groups.
    		return "0:0:0:0:0:0:0:0";
    	}
    	
        // 参数判断
        int index = srcIPAddress.indexOf("::");
        if (index == -1)
        {
            // An address without "::" is returned as given, without the trimming toBasicIPV6 would
            // apply.
            return srcIPAddress;
        }
        
        // 把IPv6地址进行扩展:令牌0后面的格式分两类:IPv6地址~内嵌IPv4地址("."); 相对于加":"的数目为7
        index = srcIPAddress.indexOf('.');
        // A '.' after the first character means an embedded IPv4 part, which fills the last two
        // groups. That leaves six colons to reach instead of seven. A '.' at position 0 takes the
        // seven-colon branch.
        if (index > 0)
        {
            srcIPAddress = toBasicIPV6(srcIPAddress, 6);
        }
        else
        {
            srcIPAddress = toBasicIPV6(srcIPAddress, 7);
        }
        
        return srcIPAddress;
    }
    
    /**
     * 把"::"缩写的IPv6地址进行扩展,有以下情况:<br>
     * <b>只有当给定字符串中已经存在"::"的情况下才会进行扩展<br>
     * 1.输入的srcIPAddress可以不带"/"+掩码和"."+掩码<br>
     * 2.替换字符串中所有的令牌:"::"为":0:"<br>
     * 3.处理IP为"::"的情况<br>
     * 4.处理第一个字符为":"<br>
     * 5.处理最后一个字符为":"的情况<br>
     * 6.处理IPv6地址带"/"+掩码的情况<br>
     * 7.处理内嵌IPv4地址的情况<br>
     * 8.不进行过多的错误和特殊情况的处理,输入须是正常有效的.<br>
     * @param str 要扩展的字符串,若str为null或者没有"::"缩写则直接返回本身<br>
     * <b>此处会去除str首尾的空格</b>
     * @param colonCount 要扩展的次数
     * @return 解析后的IP v6地址
     */
    private static String toBasicIPV6(String str, int colonCount)
    {
        if (str == null || str.indexOf("::") == -1 || colonCount <= 0)
        {
            DebugTracer.trace(2, "IPV6TextFieldEx", "toBasicIPV6()", "invalid parameters: str="+str+", colonCount="+colonCount);
            return str;
        }
        
        int iColon = 0;
        int index = 0;
        // 去除空格
        str = str.trim();
        
        // 计算出字符串中已经含有的冒号个数:
        while ((index = str.indexOf(':', index)) != -1)
        {
            // Counts every colon in the trimmed text, so "1::2" counts 2.
            iColon++;
            index++;
        }
        
        // 循环补全字符串,若原来字符串中没有扩展为0的"::",则一直扩充
        for (; iColon <= colonCount; iColon++)
        {
            // Each pass inserts one ":0" before the "::" and adds one colon. For "1::2" with
            // colonCount 7, the passes for iColon 2 to 7 give "1:0:0:0:0:0:0::2".
            str = str.replaceAll("::", ":0::");
        }
        // 加入最后一个0后进行先将str中的"::"换回为原来的":"(":0::"换为":0:")
        str = str.replaceAll("::", ":");

        // 第一个字符为":"
        if (str.charAt(0) == ':')
        {
            // A leading colon comes from "::" at the start. For "::", the steps so far give
            // ":0:0:0:0:0:0:", and this adds the leading 0.
            str = '0' + str;
        }
        
        // 最后一个字符为":"
        index = str.lastIndexOf(':');
        if (index == str.length() - 1)
        {
            // A trailing colon comes from "::" at the end. For "::" this adds the final 0, giving
            // "0:0:0:0:0:0:0:0".
            str = str + '0';
        }
        
        // 处理带有"/"的字符
        str = str.replaceAll(":/", ":0/");
        // In the same way, a colon directly before a '.' gets a zero group in front of the dot.
        str = str.replaceAll(":\\.", ":0\\.");
        
        return str;
    }
    
    /**
     * 根据参数要求返回格式化的IP地址
     * 
     * @param bTrimZero 是否去掉前导零,true:去掉 false:不去掉
     * @param bUseDoubleColon 对于IPv6地址，是否使用双冒号代替全零部分,true:使用 false:不使用
     * @return 返回地址格式化为大写字母的表达式地址
     */
    public String getFormatIPAdrress (boolean bTrimZero, boolean bUseDoubleColon ) {
        int mode = super.getAddressMode();
        // A mode value of 3 goes to getIPv4Address without upper-casing. Any other mode goes to
        // getTextFormat, whose result is upper-cased.
        if (mode  == 3)
            return super.getIPv4Address(bTrimZero, bUseDoubleColon);
        else
        return super.getTextFormat(mode, bTrimZero, bUseDoubleColon).toUpperCase();
    }
    
}
