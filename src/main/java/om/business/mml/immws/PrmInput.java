/*
 * Builds one row of an MML command parameter form: a wrapped description label, red when the
 * parameter is mandatory, followed by an input widget chosen from the parameter's input type code,
 * with a length-limited text field as the fallback. The constructor applies the parameter's
 * default, then any value found for it in a name-to-value table through setParamValue. It also
 * wires document, action and focus listeners that clear the widget's default-value flag and ask
 * the pane controller to refresh this row. getParamValue turns the widget state back into a
 * NAME=value fragment, returning null when the field is empty or still holds its default, and
 * quotes string-like data types. openConfigCells and closeConfigCells switch the row into and out
 * of a configuration layout, and updateAssocParaData refreshes association combo boxes from the
 * controller's handler.
 */
package om.business.mml.immws;

import com.huawei.iview.templates.textfield.ipaddress.IPv6TextField;
import com.huawei.iview.util.DebugTracer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import om.business.macro.parse.Cmml;
import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.MMLParamUtility;
import om.business.mml.Constant;
import om.extern.business.mml.MMLParaAssociateHandler;
import om.extern.business.mml.ParaAssociateUpdate;
import om.extern.common.help.HelpHandler;

public class PrmInput extends JPanel implements Constant {

    /**
     * One listener instance is shared by every text-based widget variant. Insert and remove events
     * clear the widget's default flag before refreshing, so a value the user types is emitted by
     * getParamValue.
     */
    private DocumentListenerAdapter doclistener = new DocumentListenerAdapter();

    /**
     * Parameter metadata this row edits. Its input type code selects the widget, and its data type
     * code decides how setParamValue and getParamValue handle quotes.
     */
    CmmlParam m_cmp;
    /**
     * Widget created by the constructor. It stays null when an association type finds no handler
     * or its setup throws before assignment; other methods cast it according to the input type
     * code.
     */
    JComponent inputObj;
    /**
     * Controller that receives updateParamUI calls from the listeners. It can be replaced later
     * through setController.
     */
    CParamPaneController paneCtl;
    JWrappingLabelAdvance JLabel1 = new JWrappingLabelAdvance();
    /**
     * Common-parameter checkbox. It is added only by openConfigCells, for optional parameters, and
     * isCommonPara reads it.
     */
    JCheckBox chBox = new JCheckBox();
    /**
     * Button that opens the common-option dialog. openConfigCells shows it only for long option
     * lists.
     */
    JButton commonOptButton = new JButton("...");
    private final static int SELECT_CLEAR_GRAY = 3;
    private final static int SELECT_CLEAR = 2;
    /**
     *  True while the constructor is building the component
     */
    private boolean initCreate = false;
    /**
     * Buffer reused by updateLabel. It is created on the first call and emptied on later calls.
     */
    private StringBuffer strBuffer = null;
    /**
     * The "(NAME)" suffix, built once by updateLabel and then reused to find and strip the suffix.
     */
    private String strParamID = null;
    private HelpHandler helpHandler = null;

    /** PrmInput Constructor
     * @param cmp It is an instance of the CmmlParam store the parammeter information such as name,length,type,default value,decsription and so on.
     * @param CPI It is an instance of the CParamPaneController invoking PrmInput,which is a controler.
     * @param valuetable a map storing the parammeter's name to the parammeter's value
     * @param wrapper text wrapper used by the description label
     * @param helpHandler help handler passed on to the common option configuration
     */
    public PrmInput(CmmlParam cmp, CParamPaneController CPI, Hashtable valuetable, TextWrapper wrapper, HelpHandler helpHandler) {

        // Kept so the common-options button can hand it to the controller's configuration dialog.
        this.helpHandler = helpHandler;
        if (null == cmp) {
            DebugTracer.trace(1, "PrmInput", "PrmInput", "null == cmp");
        }

        // Marks construction in progress. The listeners attached below can fire while defaults and
        // table values load, and isInitCreate reports this flag until the constructor ends.
        initCreate = true;

        m_cmp = cmp;
        paneCtl = CPI;

        setOpaque(false);
        // Left-aligned flow with 4-pixel gaps, so the label, the widget and any configuration
        // cells sit on one line in that order.
        setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));

        String sDesc = cmp.getdesc();
        try {
            JLabel1.setText(sDesc);
            JLabel1.setTextWrapper(wrapper);
            JLabel1.setTextXAlignment(4);
            JLabel1.setTextYAlignment(0);
        } catch (PropertyVetoException e) {
            DebugTracer.trace(4, "PrmInput", "PrmInput", "construct PrmInput instance fault.");
        }

        if (cmp.getbMustGive()) {
            JLabel1.setForeground(Color.red);
        } else {
            JLabel1.setForeground(Color.black);
        }
        // Fixed 140x55 label, so all rows align no matter how long the description is.
        JLabel1.setPreferredSize(new Dimension(140, 55));
        add(JLabel1);
        
        // Dispatch on the input type code. Each case creates the widget, applies the default, sets
        // the hint tooltip and attaches listeners. Codes without a case, such as 13, get the plain
        // text field from the default branch.
        switch (cmp.getnInputType()) {
        case 1:		// Integer Input
        {
        	inputObj = new JIntTextField();
        	
        	// The default is applied before the document listener is attached. Loading it
        	// therefore neither clears the default flag nor triggers a refresh, and getParamValue
        	// keeps omitting it until the user edits.
        	if(null != cmp.getstrDefaultValue())
            {
            	((JIntTextField)inputObj).setDefaultValue(cmp.getstrDefaultValue());
            }
        	((JIntTextField)inputObj).setToolTipText(cmp.getstrHint());
        	((JIntTextField)inputObj).getDocument().addDocumentListener(doclistener);
        	((JIntTextField)inputObj).addActionListener(new SymAction());
        	((JIntTextField)inputObj).addFocusListener(new SymFocus());
        	break;
        }
        case 2:	/// String Type, Input Only
        {
        	// When the parameter counts length in Unicode, the field uses the Unicode max and min
        	// lengths and receives the counting flag. Otherwise it uses the plain length limits.
        	if(cmp.isBlUnicodeCountLength())
        	{
        		inputObj = new LengthLimitTextField(cmp.getUnicodeMaxLength(), cmp.getUnicodeMinLength(), true, cmp.isBlUnicodeCountLength());
        	}
        	else
            {
            	inputObj = new LengthLimitTextField(cmp.getnLength(), cmp.getnMinLength(), true);
            }
            
            if(null != cmp.getstrDefaultValue())
            {
            	((LengthLimitTextField)inputObj).setDefaultValue(cmp.getstrDefaultValue());
            }
        	((JTextField)inputObj).getDocument().addDocumentListener(doclistener);
        	
            ((JTextField)inputObj).setToolTipText(cmp.getstrHint());
	        ((JTextField)inputObj).addActionListener(new SymAction());
			((JTextField)inputObj).addFocusListener(new SymFocus());
            break;
        }
        case 3:	// One Item Combobox
        {
	    	Object[] tempos1 = cmp.getValues();
	    	int Count = cmp.getCount();
	    	// An optional parameter with at least one option gets an extra empty first item, so
	    	// the user can leave it blank. For example, options A, B, C with Count 3 become "", A,
	    	// B, C, and only Count entries are copied from the values array.
	    	if(!cmp.getbMustGive() && (null != tempos1) && (0 < Count))
	    	{
	    		Object[] tempos2 = new Object[Count + 1];
		    	System.arraycopy(tempos1, 0, tempos2, 1, Count);
		    	tempos2[0] = "";
				tempos1 = tempos2;
	    	}
	    	

	    	inputObj = new stepComboBox(tempos1,PrmInput.this);
			int selectidx = -1;

			// Without child parameters, the default is selected now and flagged as the default.
			// With children, the selection starts empty and the default is applied only after the
			// listeners below are attached, without setting the flag.
			if((null != cmp.getstrDefaultValue()) && (false == cmp.getHasChild())) // 判断参数是否有子参数
			{
				selectidx = getLstValueIdx(cmp.getstrDefaultValue(),(JComboBox)inputObj);
				((stepComboBox)inputObj).setHasDefaultValue(true);
				((stepComboBox)inputObj).setDefaultValue(selectidx);
			}
			else
			{
			    ((stepComboBox)inputObj).setSelectedIndex(-1);
			}
			// The editor is cast to JTextField and made read-only. If the cast or the tooltip call
			// throws, the failure is only traced and the combo is still wired below.
			try
			{
				((JTextField)((stepComboBox)inputObj).getEditor().getEditorComponent()).setEditable(false);
				((stepComboBox)inputObj).setToolTipText(cmp.getstrHint());
		    }
			catch(Exception e)
			{
				DebugTracer.trace(4, "PrmInput", "PrmInput", "construct stepComboBox instance fault.");
			}
			
			((stepComboBox)inputObj).addActionListener(new SymAction());
			((stepComboBox)inputObj).addFocusListener(new SymFocus());
            ((JTextField)(((stepComboBox)inputObj).getEditor().getEditorComponent())).addFocusListener(new SymFocus());
            
            //添加子参数以后，设置默认值
            if ((null != cmp.getstrDefaultValue()) && (true == cmp.getHasChild())) {
                // getLstValueIdx returns -1 when the default matches no item, and that index is
                // passed on unchanged.
                selectidx = getLstValueIdx(cmp.getstrDefaultValue(), (JComboBox)inputObj);
                ((stepComboBox)inputObj).setDefaultValue(selectidx);
            }
            break;
        }
        case 4:// Multy Item Combobox     N"(x)"
        {
        	// Multi-select check combo. setParamValue and getParamValue represent its value as the
        	// selected items joined with '&'.
        	inputObj = new MMLCheckCombox(cmp.getValues(), false);
	        
        	if( null != cmp.getstrDefaultValue() )
			{
			    int selectidx = -1;
				// The index is -1 when the default text matches none of the items.
				selectidx = getLstValueIdx(cmp.getstrDefaultValue(), (JComboBox)inputObj);
				((MMLCheckCombox)inputObj).setDefaultValue(selectidx);
			}
			else
			{
			    ((MMLCheckCombox)inputObj).setSelectedIndex(-1);
			}
			((MMLCheckCombox)inputObj).addActionListener(new SymAction());
			// Read-only editor with the tooltip and focus listener. Unlike case 6, no document
			// listener is attached to this editor.
			try
			{
				((JTextField)(((MMLCheckCombox)inputObj).getEditor().getEditorComponent())).setEditable(false);
				((JTextField)(((MMLCheckCombox)inputObj).getEditor().getEditorComponent())).setToolTipText(cmp.getstrHint());
				((JTextField)(((MMLCheckCombox)inputObj).getEditor().getEditorComponent())).addFocusListener(new SymFocus());
		    }
			catch(Exception e)
			{
				DebugTracer.trace(4, "PrmInput", "PrmInput", "construct MMLCheckCombox instance fault in case Global.INPUTTYPE_MLS.");
			}
            break;
        }
        case 5:// Input Only
        {
        	// Text field whose output from getParamValue is escaped by getSperateStr; the other
        	// text cases are not escaped that way.
        	inputObj = new LengthLimitTextField(cmp.getnLength(), cmp.getnMinLength(), false);
    		
            if(null != cmp.getstrDefaultValue())
            {
            	((LengthLimitTextField)inputObj).setDefaultValue(cmp.getstrDefaultValue());
            }
        	((JTextField)inputObj).getDocument().addDocumentListener(doclistener);
        	
            ((JTextField)inputObj).setToolTipText(cmp.getstrHint());
	        ((JTextField)inputObj).addActionListener(new SymAction());
			((JTextField)inputObj).addFocusListener(new SymFocus());
	        
            break;
        }
        case 6:// Multy Item Combobox     K"(X)"
        {

        	// Check combo whose items carry both enabled and selected state. setParamValue and
        	// getParamValue encode that state as an item followed by -1 (checked) or -0
        	// (unchecked).
        	inputObj = new MMLCheckCombox(cmp.getValues(), true);
        	
        	if( null != cmp.getstrDefaultValue() )
			{
			    int selectidx = -1;
				selectidx = getLstValueIdx(cmp.getstrDefaultValue(), (JComboBox)inputObj);
				((MMLCheckCombox)inputObj).setDefaultValue(selectidx);
			}
			else
			{
			    ((MMLCheckCombox)inputObj).setSelectedIndex(-1);
			}
        	((MMLCheckCombox)inputObj).addActionListener(new SymAction());
        	
        	((JTextField)(((MMLCheckCombox)inputObj).getEditor().getEditorComponent())).getDocument().addDocumentListener(doclistener);
        	try 
			{
        		((JTextField)(((MMLCheckCombox)inputObj).getEditor().getEditorComponent())).setEditable(false);
				((MMLCheckCombox)inputObj).setToolTipText(cmp.getstrHint());
				((JTextField)(((MMLCheckCombox)inputObj).getEditor().getEditorComponent())).addFocusListener(new SymFocus());
			}
			catch(Exception e)
			{
				DebugTracer.trace(4, "PrmInput", "PrmInput", "construct MMLCheckCombox instance fault in case Global.INPUTTYPE_BIT.");
			}
			
        	break;
        }
        case 7: 		//////  Telephone Number Input ////////
        {
        	// Telephone field. getParamValue prefixes its text with K', and setParamValue strips
        	// that prefix.
        	inputObj = new TelNumberTextField(cmp.getnLength(), cmp.getnMinLength());
        
        	if(null != cmp.getstrDefaultValue())
	        {
	           	((TelNumberTextField)inputObj).setDefaultValue(cmp.getstrDefaultValue());
	        }
        	((JTextField)inputObj).setToolTipText(cmp.getstrHint());
	        ((TelNumberTextField)inputObj).getDocument().addDocumentListener(doclistener);
	        ((JTextField)inputObj).addActionListener(new SymAction());
	        ((JTextField)inputObj).addFocusListener(new SymFocus());
        	break;
        }
        case 8: 			//////  IP ADDRESS INPUT   ////////
        {
        	
        	inputObj = new IPAddressTextFieldEx();
        	if(null != cmp.getstrDefaultValue())
	        {
	           	((IPAddressTextFieldEx)inputObj).setDefaultValue(cmp.getstrDefaultValue());
	        }
        	((JTextField)inputObj).setToolTipText(cmp.getstrHint());
        	((IPAddressTextFieldEx)inputObj).getDocument().addDocumentListener(doclistener);

	        ((JTextField)inputObj).addActionListener(new SymAction());
	        ((JTextField)inputObj).addFocusListener(new SymFocus());
        	
        	break;
        }
        case 9:	/// String Type, Input Only
        {
        	// Password field. No default is applied, and setParamValue leaves it empty because its
        	// case does nothing.
        	inputObj = new LengthLimitPasswordField(cmp.getnLength(), cmp.getnMinLength());
	        
            ((JPasswordField)inputObj).setToolTipText(cmp.getstrHint());
            ((JPasswordField)inputObj).getDocument().addDocumentListener(doclistener);
	        ((JPasswordField)inputObj).addActionListener(new SymAction());
			((JPasswordField)inputObj).addFocusListener(new SymFocus());
            break;
        }
        case 10:	// Date Input
            // Date chooser configured by the parameter's date type. Its year range may be narrowed
            // from the option strings below.
            inputObj = new MmlDateChooser(cmp.getDateType());

            Object[] values = cmp.getValues();
            String value = null;
            int indexOne = 0;
            int indexSecond = 0;
            int minYear = 0;
            int mxaYear =0;
            if (null!=values)
            {
                try
                {
                    // Each option string starting with the year prefix carries a range, for
                    // example year{1990~2037} sets 1990 to 2037. A later match overrides an
                    // earlier one, and a malformed entry throws, ending the scan with earlier
                    // ranges kept.
                    for ( int i = 0; i< values.length; i++ )
                    {                       
                        value = values[i].toString();
                        
                        // The year prefix is matched case-insensitively; the other prefix literal
                        // is compared exactly.
                        if ( value.toLowerCase().startsWith("year") || value.startsWith("\u5e74"))
                        {
                            indexOne = value.indexOf("{");
                            indexSecond = value.indexOf("~");
                            minYear = Integer.parseInt(value.substring(indexOne+1,indexSecond));
                            indexOne = value.indexOf("}");
                            mxaYear = Integer.parseInt(value.substring(indexSecond+1,indexOne));
                            ((MmlDateChooser)inputObj).setYearRange(minYear,mxaYear);
                        }
                    }  
                }
                catch(Exception e)
                {
                    DebugTracer.trace(4, "PrmInput", "PrmInput", "construct MmlDateChooser instance fault.");
                }
            }
            
            ((MmlDateChooser) inputObj).addDocumentAction(doclistener);
            ((MmlDateChooser) inputObj).addCheckBoxAction(new SymAction());
            ((MmlDateChooser) inputObj).mySetToolTipText(cmp.getstrHint());
            ((MmlDateChooser) inputObj).getCheckBox().addFocusListener(new SymFocus());

            break;
        case 11:	// Numeric Spinner

    		inputObj = new MutilNumericSpinner();
    		try
    		{
    			((MutilNumericSpinner)inputObj).setToolTipText(cmp.getstrHint());
    			((MutilNumericSpinner)inputObj).setRang(cmp.getValues());
    			// flg decides whether the default is applied. It is true for an H' or O' prefix in
    			// any case, or for text that parses as a long, so h'1F and -12 are accepted while
    			// 12.5, abc or a null default are not.
    			boolean flg = true;
    			if(null != cmp.getstrDefaultValue())
    			{
    				if(cmp.getstrDefaultValue().toUpperCase().startsWith("H'")
    						|| (cmp.getstrDefaultValue().toUpperCase().startsWith("O'")))
    				{
    					flg = true;
    				}
    				else
    				{
    					try
    					{
    						Long.parseLong(cmp.getstrDefaultValue());
    						flg = true;
    					}
    					catch (Exception e)
    					{
    						flg = false;
    					}
    				}

    			}
    			else
    			{
    				flg = false;
    			}
    			((MutilNumericSpinner)inputObj).tfValue.getDocument().addDocumentListener(doclistener);
    			((MutilNumericSpinner)inputObj).addActionListener(new SymAction());
    			((MutilNumericSpinner)inputObj).tfValue.addFocusListener(new SymFocus());
    			if(flg)
    			{
    				((MutilNumericSpinner)inputObj).setDefaultValue(cmp.getstrDefaultValue());
    				// With child parameters, the default is shown but flagged as not being the
    				// default, so getParamValue still emits it.
    				if(cmp.getHasChild())
    				{
    				    // 当该参数有子参数时，设置不为默认值属性
    					((MutilNumericSpinner)inputObj).setHasDefaultValue(false);
    				}
    				else
    				{
    				    //设置为默认值属性
    					((MutilNumericSpinner)inputObj).setHasDefaultValue(true);
    				}

    			}
    		} catch (Exception e) {
    			DebugTracer.trace(4, "PrmInput", "PrmInput", "construct MutilNumericSpinner instance fault.");
    		}
        	break;
        case 12:	// IPv6 Address Input
        {
            inputObj = new IPV6TextFieldEx(0, false, new int[]{0});
            if (null != cmp.getstrDefaultValue()) 
            {
                ((IPV6TextFieldEx)inputObj).setDefaultValue(cmp.getstrDefaultValue());
            }
            
	    	((IPV6TextFieldEx)inputObj).setToolTipText(cmp.getstrHint());
	    	((IPV6TextFieldEx)inputObj).addFieldDocumentListener(doclistener);
        	((IPV6TextFieldEx)inputObj).addFocusListener(new SymFocus());
            break;
        }
        case 14:	/// "parameter associate"
        {
            
            // Association handler from the controller. If it is null, the case breaks with no
            // widget, the row shows only its label, and setParamValue and getParamValue return
            // early.
            MMLParaAssociateHandler assocMgr = paneCtl.getParaAssociateHander();
            if ( null == assocMgr )
            {
                DebugTracer.trace(3, "PrmInput", "PrmInput", "Global.INPUTTYPE_ASSOCIATE type cant't get handler.");
                break;
            }
            try
            {
                // The prompt flag passed to the combo is true only while the handler's data is not
                // yet ready.
                boolean blShowPrompt = true;
                if (assocMgr.isDataReady())
                {
                    // 当前关联数据已经准备好，不显示
                    blShowPrompt = false;
                }
                String[] indexes = cmp.getParaValueIndexes();
                // The current values for the configured indexes seed the combo's item list.
                Object[] paraValues = assocMgr.getParaValues(indexes);
                ParaAssociateComboBox paraComboBox = new ParaAssociateComboBox(indexes, paraValues, blShowPrompt,
                        cmp.getnLength(), cmp.getnMinLength());
                
                inputObj = paraComboBox;
                //将paraComboBox注册到handler中，数据更新时对关联组合框进行更新
                assocMgr.registerParaAssociateUpdate((ParaAssociateUpdate)paraComboBox);
                
                if ( null != cmp.getstrDefaultValue() )
                {
                    // The default is applied after registration but before the document listener,
                    // so it does not clear the default flag.
                    paraComboBox.setDefaultValue(cmp.getstrDefaultValue());
                }
                paraComboBox.getDocument().addDocumentListener(doclistener);
                paraComboBox.setToolTipText(cmp.getstrHint());
                paraComboBox.addActionListener(new SymAction());
                paraComboBox.addFocusListener(new SymFocus());
            }
            catch (Exception e)
            {
                DebugTracer.trace(3, "PrmInput", "PrmInput", " Global.INPUTTYPE_ASSOCIATE  exception:" + e);
            }
            
            break;
        }
        case 15:/// "IP parameter associate"
        {
            // Same setup as case 14 for the IP association combo, except that the document
            // listener is attached to its editor's text field.
            MMLParaAssociateHandler assocMgr = paneCtl.getParaAssociateHander();
            if ( null == assocMgr )
            {
                DebugTracer.trace(3, "PrmInput", "PrmInput", "Global.INPUTTYPE_IP_ASSOCIATE type cant't get handler.");
                break;
            }
            try
            {
                boolean blShowPrompt = true;
                if ( assocMgr.isDataReady())
                {
                    // 当前关联数据已经准备好，不显示
                    blShowPrompt = false;
                }
                String[] indexes = cmp.getParaValueIndexes();
                Object[] paraValues = assocMgr.getParaValues(indexes);
                IpAssocComboBox ipAssocComboBox = new IpAssocComboBox(indexes, paraValues, blShowPrompt, cmp.getnLength(), cmp
                        .getnMinLength());
                 
                inputObj = ipAssocComboBox;
                //将ipAssocComboBox注册到handler中，数据更新时对关联组合框进行更新
                assocMgr.registerParaAssociateUpdate((ParaAssociateUpdate)ipAssocComboBox);
                
                if ( null != cmp.getstrDefaultValue() )
                {
                    ipAssocComboBox.setDefaultValue(cmp.getstrDefaultValue());
                }
                ((JTextField)ipAssocComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(doclistener);
                ipAssocComboBox.setToolTipText(cmp.getstrHint());
                ipAssocComboBox.addActionListener(new SymAction());
                ipAssocComboBox.addFocusListener(new SymFocus());
            }
            catch (Exception e)
            {
                DebugTracer.trace(3, "PrmInput", "PrmInput", " Global.INPUTTYPE_IP_ASSOCIATE  exception:" + e);
            }
            break;
        }
        default:
        	// Fallback for unlisted input type codes: a length-limited text field, read and
        	// written like case 5 except for escaping.
        	inputObj = new LengthLimitTextField(cmp.getnLength(), cmp.getnMinLength(), false);
    		
            if(null != cmp.getstrDefaultValue())
            {
            	((LengthLimitTextField)inputObj).setDefaultValue(cmp.getstrDefaultValue());
            }
        	((JTextField)inputObj).getDocument().addDocumentListener(doclistener);
        	
            ((JTextField)inputObj).setToolTipText(cmp.getstrHint());
	        ((JTextField)inputObj).addActionListener(new SymAction());
			((JTextField)inputObj).addFocusListener(new SymFocus());
	        
            break;
        }

        // Base sizes are a 150-wide widget in a 303-wide row. An IPv6 widget doubles these to 300
        // and 615, and work mode 2 adds 60 further down.
        int inputObj_width = 150;
        int width = 303;
        if (isIPV6Component()) {
            inputObj_width = 300;
            width = 615;
        }
        
        // Sizing and adding are skipped when no widget was created, which happens only in the
        // association cases.
        if (null != inputObj) {
            inputObj.setMinimumSize(new Dimension(inputObj_width, 22));
            inputObj.setPreferredSize(new Dimension(inputObj_width, 22));
            inputObj.setSize(new Dimension(inputObj_width, 22));
            
            if(null != cmp.getName())
            {
            	inputObj.setName(cmp.getName());
            }
            add(inputObj);
            inputObj.setVisible(true);
        }
        
        // extra room for the configuration cells
        if (2 == paneCtl.getWorkMode()) {
            width += 60;
        }
        setMinimumSize(new Dimension(width, 55));
        setPreferredSize(new Dimension(width, 55));
        // Table values override defaults. For text-based widgets the document listener fires here
        // and clears the default flag, so a loaded value is emitted by getParamValue.
        setParamValue(valuetable);

        //为chBox 注册
        chBox.addActionListener(new ActionListener() {
            // Toggling the checkbox marks the configuration unsaved. The cast assumes the
            // controller is a CParamConfigController.
            public void actionPerformed(ActionEvent e) {
                ((CParamConfigController)paneCtl).setIsSaved(false);
            }

        });
        commonOptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((CParamConfigController)paneCtl).configCommOption(PrmInput.this.helpHandler,m_cmp);
            }

        });
        // Construction is finished, so isInitCreate returns false from here on.
        initCreate = false;
    }



    /**
     * Action events mean the user changed a selection. The event source is checked rather than
     * inputObj because, for the date chooser, the source is its checkbox.
     */
    private final class SymAction implements java.awt.event.ActionListener
    {
    	public void actionPerformed(java.awt.event.ActionEvent event)
    	{
			// The default flag is cleared on the source only when it supports
			// InterfaceDefaultValue; the refresh happens in every case.
			Object obj = event.getSource();
			if(obj instanceof InterfaceDefaultValue)
			{
				((InterfaceDefaultValue)obj).setHasDefaultValue(false);
			}
    		paneCtl.updateParamUI(PrmInput.this);
    	}
    }

    /**
     * Delegates to the widget's InterfaceDefaultValue setter. A failure, including a widget of
     * another type, is only traced together with the widget's class name.
     */
    public void setValue(String value) {
        try {
            ((InterfaceDefaultValue)inputObj).setValue(value);
        } catch (Exception ex) {
            DebugTracer.trace(4, "PrmInput", "setValue()",
                              inputObj.getClass().getName() + " unsupoort set null value");

        }
    }


	/**
	 * Writes the table entry for this parameter into the widget. Nothing changes when the
	 * metadata, the widget or the table is missing, or when the table has no non-empty value for
	 * this parameter.
	 */
	public void setParamValue(Hashtable valuetable)
	{
	    if((null == m_cmp) || (null == inputObj) || (null == valuetable) || (0 == valuetable.size()))
		{
			return;
		}

	    // The key is the upper-cased parameter name, so a parameter named port is read from key
	    // PORT.
	    String pvalue = (String)valuetable.get(m_cmp.getName().toUpperCase());


	    if((null == pvalue) || ("".equals(pvalue)))
		{
			return;
		}
        
	    int DATA_TYPE = m_cmp.getnDataType();

	    // string-like values must be quoted; the quotes are stripped before display
	    if((2 == DATA_TYPE) || (14 == DATA_TYPE) || (15 == DATA_TYPE)
	            || (6 == DATA_TYPE) || (7 == DATA_TYPE))
	    {
	        // Only a quoted value is accepted, with the quotes stripped. For example "abc" becomes
	        // abc, while an unquoted abc is ignored and the widget keeps its current content.
	        if(pvalue.startsWith("\"") && pvalue.endsWith("\""))
	        {
	            pvalue = pvalue.substring(1, (pvalue.length()-1));
	        }
	        else
	        {
	            return;
	        }
	    }
     	else if (5 == m_cmp.getnDataType())
        {
     		// Data type 5 follows the same quoted-only rule as the string-like types above.
     		if(pvalue.startsWith("\"") && pvalue.endsWith("\""))
	        {
	            pvalue = pvalue.substring(1, (pvalue.length()-1));
	        }
	        else
	        {
	            return;
	        }
        }
        
        // Dispatch on the input type code, matching the widget the constructor created.
        switch (m_cmp.getnInputType()) {
	        case 1:
	        {	       
	            ((JIntTextField) inputObj).setText(pvalue);
	            break;
	        }
            case 2:
            {
                ((JTextField)inputObj).setText(pvalue);
                break;
            }
            case 3:
            {
            	// Selects the matching item. A value matching none of the items gives index -1,
            	// which clears the selection.
            	int idx = getLstValueIdx(pvalue, (stepComboBox)inputObj);
            	((stepComboBox)inputObj).setSelectedIndex(idx);
                break;
            }
            case 4:
            {
            	// The value "A&B" yields the tokens A and B, each trimmed. For command-list
            	// parameters the quotes are removed, so "A"&"B" also matches items A and B.
            	// Unmatched tokens are skipped, and boxes that were already checked stay checked.
            	StringTokenizer st = new StringTokenizer(pvalue,"&");
            	MMLCheckCombox tempccb =  (MMLCheckCombox)inputObj;
            	int selectidx = -1;
            	String ss = null;
	        	while(st.hasMoreTokens())
	        	{
	        		ss  =st.nextToken().trim();
                    if (m_cmp.getIsCmdList()) {
                        ss = ss.replaceAll("\"", "");
                    }
	        		selectidx = getLstValueIdx(ss,tempccb);
		        	if(-1 != selectidx)
		        	{
		        		((checkcombox.CheckableItem)tempccb.getItemAt(selectidx)).setSelected(true);
		        	}
	        	}

	        	((JTextField)tempccb.getEditor().getEditorComponent()).setText(pvalue);
            }
       	    break;
            case 5:
            {
                ((JTextField)inputObj).setText(pvalue);
                break;
            }
            case 6:// Multy Item CheckBox
            {
            	StringTokenizer st = new StringTokenizer(pvalue,"&");
            	MMLCheckCombox tempccb =  (MMLCheckCombox)inputObj;
            	int selectidx = -1;
            	String tempstr1 = null;
            	String tempstr2 = null;
            	checkcombox.CheckableItem item = null;
            	while(st.hasMoreTokens())
            	{
            		tempstr1 = st.nextToken();
            		// The last two characters of each token are the state suffix, and the rest is
            		// the item text. For example, A-1 enables and checks A, B-0 enables and
            		// unchecks B, and any other suffix disables the item but leaves it checked.
            		tempstr2 = tempstr1.substring(tempstr1.length()-2);
            		selectidx = getLstValueIdx(tempstr1.substring(0,tempstr1.length()-2),tempccb);
            		if(0 > selectidx)
            		{
            			continue;
            		}
            		item = (checkcombox.CheckableItem)tempccb.getItemAt(selectidx);
            		if("-1".equals(tempstr2))
            		{
            			item.setEnable(true);
            			item.setSelected(true);
            		}
            		else if("-0".equals(tempstr2))
            		{
            			item.setEnable(true);
            			item.setSelected(false);
            		}
            		else
            		{
            			item.setEnable(false);
            			item.setSelected(true);
            		}
            	}
            	((JTextField)tempccb.getEditor().getEditorComponent()).setText(pvalue);
                break;
            }
            case 7: 		//////  Telephone Number Input ////////
            {
            	// Removes every K' occurrence, for example K'123 becomes 123, matching the prefix
            	// that getParamValue adds.
            	pvalue = pvalue.replaceAll("K'","");
            	((TelNumberTextField)inputObj).setText(pvalue);
            	break;
            }
            case 8: 			//////  IP ADDRESS INPUT   ////////
            {
                ((IPAddressTextFieldEx)inputObj).setText(pvalue);
                break;
            }
            case 9:	/// String Type, Input Only
            {
                // The password field is never prefilled from the table.
                break;
            }
            case 10:
                ((MmlDateChooser) inputObj).setValue(pvalue);
                break;
            case 11:
                try {
                	((MutilNumericSpinner)inputObj).tfValue.setText(pvalue);
                } catch (Exception ex) {
                	DebugTracer.trace(4,
                    "PrmInput", "setParamValue", "set MutilNumericSpinner instance value fault.");
                }
                break;
            case 12:
                // The address is converted to its basic IPv6 form before it is handed to the
                // field.
                pvalue = IPV6TextFieldEx.changeToBasicIPV6(pvalue);
                ((IPV6TextFieldEx)inputObj).setValue(pvalue);
                break;
            case 14:
                ((ParaAssociateComboBox) inputObj).setValue(pvalue);
                break;
            case 15:
                ((IpAssocComboBox) inputObj).setValue(pvalue);
                break;
            default:
            {
                ((JTextField)inputObj).setText(pvalue);
                break;
            }
        }
        return;
    }


	public boolean isMustGive()
	{
		return m_cmp.getbMustGive();
	}

	/**
	 * Composite widgets receive focus on their inner part: the checkbox for the date chooser and
	 * the text field for the spinner. All other widgets are focused directly.
	 */
	public void setFocust()
	{
    	switch(m_cmp.getnInputType())
    	{
	    	case 10:
    		{
		    	((MmlDateChooser)inputObj).getCheckBox().requestFocus(true);
    			break;
    		}
	    	case 11:
    		{
		    	((MutilNumericSpinner)inputObj).tfValue.requestFocus(true);
    			break;
    		}
		    default:
		    {
		    	inputObj.requestFocus(true);
		    	break;
		    }
    	}
    }
		
	/**
	 * The three characters escaped by getSperateStr: backslash, double quote and semicolon.
	 */
	private final String STR_SEPACIAL = "\\\";";
	/**
	 * Puts a backslash before each special character, for example a"b;c becomes a\"b\;c and a\b
	 * becomes a\\b. The backslash is handled first, so the backslashes added for quote and
	 * semicolon are not doubled again. Null or empty input is returned as is.
	 */
	private String getSperateStr(String str)
	{
    	if((null == str) || ("".equals(str)))
    	{
    		return str;
    	}
    	
    	String reStr = str;
    	int intSpeLen = STR_SEPACIAL.length();
    	
    	for(int i = 0; i < intSpeLen; i++)
    	{
    		String tempStr = STR_SEPACIAL.substring(i, (i+1));
    		// The presence check uses the original string. This is enough because the earlier
    		// passes only add backslashes, and backslashes have already been processed by then.
    		int j = str.indexOf(tempStr);
    		if(-1 != j)
    		{
    			// Both characters are regex-escaped in the pattern. The replacement text produces
    			// a literal backslash before the character, so one backslash becomes two and a
    			// quote becomes backslash-quote.
    			if(("\\".equals(tempStr)) || ("\"".equals(tempStr)))
    			{
			    	reStr = reStr.replaceAll("\\"+tempStr, "\\\\\\"+tempStr);
    			}
    			else
    			{
			    	reStr = reStr.replaceAll(tempStr, "\\\\"+tempStr);
    			}
    		}
    	}
    	
        return reStr;
    }

    /**
     * Returns NAME=value for the widget's current content, or null when there is no metadata or
     * widget, when the field is empty, or, for most input types, when it still holds its default.
     */
    public String getParamValue() {
    	if(null == m_cmp)
    	{
    		return null;
    	}
	    if(null == inputObj)
		{
			return null;
		}
		String sv = null;
		String sResult = null;


		switch (m_cmp.getnInputType()) 
		{
            case 1:
            {
            	sv = ((JIntTextField)inputObj).getText();
            	// For example, a parameter PORT with text 80 gives PORT=80. Untouched default text
            	// gives null, so the parameter is left out.
            	if (null != sv && !"".equals(sv) && (!((JIntTextField)inputObj).getHasDefaultValue()))
            	{
            		sResult = m_cmp.getName() + '=' + sv;
            	}
                break;
            }
            case 2:
            {
            	sv = ((JTextField)inputObj).getText();
            	if ((null != sv) && !("".equals(sv)) && (!((LengthLimitTextField)inputObj).getHasDefaultValue())) 
            	{
            		sResult = m_cmp.getName() + '=' + sv;
            	}
                break;
            }
            case 3:
            {
				try
				{
					// Takes the editor's displayed item and reduces it to its real value with
					// MMLParamUtility.getRealValue.
					sv = ((stepComboBox)inputObj).getEditor().getItem().toString();
		    		sv = MMLParamUtility.getRealValue(sv);
		    	

                    if ((null != sv) && !("".equals(sv)) && (!((stepComboBox)inputObj).getHasDefaultValue())) {
                        sResult = m_cmp.getName() + '=' + sv;
                    }
				}
				catch(Exception e)
				{
					// Any failure, such as an empty editor item, yields null and leaves the
					// parameter out.
					sResult = null;
				}
                break;
            }
            case 4:
            {
				try
				{
					MMLCheckCombox tempccb =  (MMLCheckCombox)inputObj;
	            	int itemcount = tempccb.getItemCount();
	            	String stempV = null;
	            	String stempResult = null;
	            	StringBuffer tempStrBuffet =  new StringBuffer();
	            	checkcombox.CheckableItem cbt = null;
	                // Only items from index 2 onward are read. Selected items are joined with '&',
	                // so checked A and B give A&B, and for a command-list parameter "A"&"B".
	                for(int i = 2; i < itemcount; i++)
	            	{
	            		cbt= (checkcombox.CheckableItem)tempccb.getItemAt(i);
	            		if(cbt.isSelected())
	            		{
	            			stempV = MMLParamUtility.getRealValue(cbt.toString());
	            			if(null != stempV)
	            			{
				                if (m_cmp.getIsCmdList())
			                    {
		                			tempStrBuffet.delete(0,tempStrBuffet.length());
		                			tempStrBuffet.append('"');
		                			tempStrBuffet.append(stempV);
		                			tempStrBuffet.append('"');
				            		stempV = tempStrBuffet.toString();
	        	    			}
			                    
	            				if(null != stempResult)
	            				{
	            					tempStrBuffet.delete(0, tempStrBuffet.length());
	            					tempStrBuffet.append(stempResult);
	            					tempStrBuffet.append('&');
	            					tempStrBuffet.append(stempV);
	            					stempResult = tempStrBuffet.toString();
	            				}
	            				else
	            				{
	            					stempResult = stempV;
		            			}
	            			}
	            		}
	            	}
	            	
	            	// The result is suppressed while the default flag is set, but the editor text
	            	// below is rewritten with the joined value, or cleared, in every case.
	            	if((null != stempResult) && !(((MMLCheckCombox)inputObj).getHasDefaultValue()))
	            	{
	            		sResult = m_cmp.getName() + '=' + stempResult;
	            	}

				
	    			try
	    			{
	    				if (null != stempResult) 
	    				{
	                        ((MMLCheckCombox)inputObj).getEditor().setItem(stempResult);
	    				}
	    				else
	    				{
	    					((MMLCheckCombox)inputObj).getEditor().setItem("");
	    				}
	    			} 
	    			catch (Exception e) 
	    			{
	    				DebugTracer.trace(4,
	                    "PrmInput", "getParamValue", "setItem fault in case Global.INPUTTYPE_MLS.");
	    			}
				}
				catch(Exception e)
				{
					sResult = null;
					DebugTracer.trace(4,
                    "PrmInput", "getParamValue", "get MMLCheckCombox instance value fault in case Global.INPUTTYPE_MLS.");
				}
                break;
            }
            case 5:
            {
            	sv = ((JTextField)inputObj).getText();
            	
            	if ((null != sv) && !("".equals(sv)) && (!((LengthLimitTextField)inputObj).getHasDefaultValue()))
            	{
            	    // Only this input type escapes its text through getSperateStr before the final
            	    // quoting.
            	    sResult = m_cmp.getName() + '=' + getSperateStr(sv);
            	}
            	
                break;
            }
            case 6:
            {
				try
				{
					MMLCheckCombox tempccb =  (MMLCheckCombox)inputObj;
	            	int itemcount = tempccb.getItemCount();
	            	String stempV = null;
	            	String stempResult = null;
	            	StringBuffer tempStrBuffet =  new StringBuffer();
	            	checkcombox.CheckableItem cbt = null;
                    // Items are read from index 3 onward, and disabled items are skipped. Checked
                    // A and unchecked B give A-1&B-0, the same format setParamValue parses.
                    for(int i = 3; i < itemcount; i++)
	            	{
	            		cbt= (checkcombox.CheckableItem)tempccb.getItemAt(i);
	            		if(cbt.isEnable())
	            		{
	            			stempV = MMLParamUtility.getRealValue(cbt.toString());
	            			if(null != stempV)
	            			{
	            				if(cbt.isSelected())
	            				{
		            				tempStrBuffet.delete(0,tempStrBuffet.length());
		            				tempStrBuffet.append(stempV);
		            				tempStrBuffet.append("-1");
		            				stempV = tempStrBuffet.toString();
	            				}
	            				else
	            				{
		            				tempStrBuffet.delete(0,tempStrBuffet.length());
		            				tempStrBuffet.append(stempV);
		            				tempStrBuffet.append("-0");
		            				stempV = tempStrBuffet.toString();
		            			}
	            				if(null != stempResult)
	            				{
	            					tempStrBuffet.delete(0,tempStrBuffet.length());
	            					tempStrBuffet.append(stempResult);
	            					tempStrBuffet.append('&');
	            					tempStrBuffet.append(stempV);
	            					stempResult = tempStrBuffet.toString();
	            				}
	            				else
	            				{
	            					stempResult = stempV;
	            				}
	            			}
	            		}
	            	}

	            	if((null != stempResult)&& !(((MMLCheckCombox)inputObj).getHasDefaultValue()))
	            	{
	            		sResult = m_cmp.getName() + '=' + stempResult;
	            	}

		    		try
		    		{
		    			if (null != stempResult) 
		    			{
	                        ((MMLCheckCombox)inputObj).getEditor().setItem(stempResult);
		    			}
		    			else
		    			{
		    				((MMLCheckCombox)inputObj).getEditor().setItem("");
		    			}
					} 
		    		catch (Exception e) 
		    		{
		    			DebugTracer.trace(4,
	                    "PrmInput", "getParamValue", "setItem fault in case Global.INPUTTYPE_BIT.");
					}
				}
				catch(Exception e)
				{
					sResult = null;
					DebugTracer.trace(4,
                    "PrmInput", "getParamValue", "get MMLCheckCombox instance value fault in case Global.INPUTTYPE_BIT.");
				}

                break;
            }
            case 7:
                sv = ((TelNumberTextField) inputObj).getText();
                if (null != sv && !"".equals(sv) && (!((TelNumberTextField)inputObj).getHasDefaultValue())) {
                    // Adds the K' prefix, for example 123 becomes NAME=K'123, which setParamValue
                    // strips again when reading.
                    sResult = m_cmp.getName() + "=K'" + sv;//该 针对 "K"类型和([0-9]|[a-f]|[A-F])+类型的综合体 的参数 的处理。
                }
    
                break;

            case 8:   			//////  IP ADDRESS INPUT   ////////
            {
                sv = ((IPAddressTextFieldEx)inputObj).getStrValue();
                // The blank dotted pattern is treated as empty. Otherwise spaces are stripped, so
                // 192.168.  1.  1 becomes 192.168.1.1.
                if((null != sv)&&(!"".equals(sv))&&(!"   .   .   .   ".equals(sv))&&
                    !(((IPAddressTextFieldEx)inputObj).getHasDefaultValue()))
                {
                    sv = sv.replaceAll(" ", "");
                    sResult = m_cmp.getName()+'='+sv;
                }
                
                break;
            }

            case 9:	/// String Type, Input Only
            {
                char[] passwd = ((JPasswordField)inputObj).getPassword();

                if(null == passwd)
                {
                    // An empty password returns null directly, skipping the final quoting step.
                    return null;
                }
                if(0 == passwd.length)
                {
                    return null;
                }
                
                // The mask has one asterisk per password character.
                char[] echo = new char[passwd.length];
                for(int i = 0; i < echo.length; i++)
                {
                	echo[i] = '*';
                }                    

                // Joins the masked and real forms with '%'. For example, parameter PWD with
                // password ab gives PWD="**"%PWD="ab". This case does not consult the default
                // flag.
                sResult = m_cmp.getName() + "=\"" + (new String(echo))
                		  + '\"' +'%' + m_cmp.getName() + "=\"" + (new String(passwd)) + '\"';
                
                break;
            }
            case 10: {
                sv = ((MmlDateChooser) inputObj).getValue();

                // The date case emits any non-empty value and ignores the default flag.
                if (null != sv && !"".equals(sv)) {
                    sResult = m_cmp.getName() + '=' + sv;
                }
                break;
            }
            case 11: {
                sv = ((MutilNumericSpinner) inputObj).getText();

                if ((null != sv) && (!"".equals(sv))&&(!((MutilNumericSpinner)inputObj).getHasDefaultValue())) {
                    sResult = m_cmp.getName() + '=' + sv;
                }
                break;
            }
            case 12:
            {
                // Formats the address only when the field is neither untouched nor empty;
                // otherwise the result stays null.
                if (!((IPV6TextFieldEx)inputObj).getHasDefaultValue() && !((IPV6TextFieldEx)inputObj).isEmpty()) {
                    sv = ((IPV6TextFieldEx)inputObj).getFormatIPAdrress(true,true);
                    sResult = m_cmp.getName() + '=' + sv;
                }
            	break;
            }
            case 14:
            {
                sv = ((ParaAssociateComboBox)inputObj).getText();
                
                // The association combo emits any non-empty text without checking the default
                // flag.
                if(null != sv && !"".equals(sv))
                {
                    sResult = m_cmp.getName()+ '=' + sv;
                }
                
                break;
            }
            case 15:
            {
                sv = ((IpAssocComboBox) inputObj).getStrValue();

                if ((null != sv) && !"".equals(sv) && !"   .   .   .   ".equals(sv)
                        && (!((IpAssocComboBox)inputObj).getHasDefaultValue())) {
                    sv = sv.replaceAll(" ", "");
                    sResult = m_cmp.getName() + '=' + sv;
                }
                
                break;
            }
			default:
			{
		    	sv = ((JTextField)inputObj).getText();
		    	if((null != sv)&&!("".equals(sv)) && (!((LengthLimitTextField)inputObj).getHasDefaultValue()))
		    	{
		    		sResult = m_cmp.getName() + '=' + sv;
		    	}
		    	break;
			}
		}

        // wrap the value of string-like parameters in quotes
        if (null != sResult && 4 != m_cmp.getnInputType()
                && ((2 == m_cmp.getnDataType()) || (6 == m_cmp.getnDataType()) ||
                (5 == m_cmp.getnDataType()) || (7 == m_cmp.getnDataType())) ) 
        {
            String temp;
            // Inserts quotes after the first '=', so NAME=ab c becomes NAME="ab c". Input type 4
            // is excluded because it builds its own quoting for command lists, and data types 14
            // and 15 are not quoted here even though setParamValue strips quotes for them.
            int index = sResult.indexOf("=");
            temp = sResult.substring(0, index + 1) + '"' +
                sResult.substring(index + 1, sResult.length()) + '"';
            sResult = temp;
        }

		return sResult;
	}
	public void showErrorMessage()
	{
		// Requires the widget to implement InterfaceDefaultValue; the cast fails for any other
		// widget.
		InterfaceDefaultValue validParameter=(InterfaceDefaultValue)inputObj;
		validParameter.showErrorMessage();
	}
	public boolean isValidValue() {
        InterfaceDefaultValue validParameter = (InterfaceDefaultValue) inputObj;
        return validParameter.isValidValue();
    }
    /**
     * Returns the first item index that MMLParamUtility.isDefaultItem pairs with the value. It
     * returns -1 for a null or empty value, a null or empty combo, or no match.
     */
    public final int getLstValueIdx(String sValue,JComboBox myComboBox)
    {
        //对于输入的数据，查验在下拉框中的序号
    	
    	int result = -1;
    	if((null == myComboBox)||(0 >= myComboBox.getItemCount()))
    	{
    		return result;
    	}
    	if((null == sValue)||("".equals(sValue)))
    	{
    		return result;
    	}
    	
    	int itemCount = myComboBox.getItemCount();
    	String sTempItem = null;

    	for(int i=0; i<itemCount; i++)
    	{
    	    
    		sTempItem = myComboBox.getItemAt(i).toString();
    		
    		if(MMLParamUtility.isDefaultItem(sValue, sTempItem))
    		{
    			return i;
    		}
    	}
    	return result;
    }
	/**
	 * getParaComponent
	 * 获得改输入组件控件
	 * @return JComponent
	 */
	public JComponent getParaComponent()
	{
		return inputObj;
	}
	/**
	 * getLabelText
     * 获得lable 的提示信息
	 * @return String
	 */
	public String getLabelText()
	{
		return JLabel1.getText();
		
	}
	/**
	 * updateLabel 
     * 更新Label,在Label上显示参数名名
	 * @param blDisplayParam -- true 显示，否则不显示参数名
	 */
	public void updateLabel(boolean blDisplayParam)
	{
	    // Adds or strips the "(NAME)" suffix on the label. Repeated calls do not stack the suffix
	    // because it is searched for before being appended.
	    String strDesc = JLabel1.getText();
	    
	    if(null == strParamID)
	    {
	        StringBuffer buffer = new StringBuffer();
	        buffer.append('(');
	        buffer.append(m_cmp.getName());
	        buffer.append(')');
	        strParamID = buffer.toString();
	    }
	    
	    if(null == strBuffer)
	    {
	        strBuffer = new StringBuffer();
	    }
	    else
	    {
	        strBuffer.delete(0, strBuffer.length());
	    }

	    // For example, description Port with parameter name P becomes Port(P) when shown and Port
	    // again when hidden.
	    int index = strDesc.indexOf(strParamID);
	    if(blDisplayParam)
        {
            if(-1 == index)
            {
                strBuffer.append(strDesc);
                strBuffer.append(strParamID);
                try
                {
                    JLabel1.setText(strBuffer.toString());
                }
                catch (PropertyVetoException e)
                {
                    e.printStackTrace();
                }
            }
        }
	    else
	    {
	        if(-1 != index)
	        {
	            try
	            {
	                // Hiding truncates at the suffix's position, so any text that followed the
	                // suffix is dropped as well.
	                JLabel1.setText(strDesc.substring(0, index));
	            }
	            catch (PropertyVetoException e)
	            {
	                DebugTracer.trace(4,
	                        "PrmInput", "updateLabel", "JLabel set text failed.");
	            }
	        }
	    }
	}

	/**
	 * <p>Description:控件获得焦点时，滚动面板使输入控件可见</p>
	 */
	private final class SymFocus extends FocusAdapter
	{
    	/**
    	 * The widget's bounds are in this panel's coordinates because the widget is a direct
    	 * child. Scrolling a copy of that rectangle brings the focused input into view inside a
    	 * scrolling ancestor.
    	 */
    	public void focusGained(FocusEvent event)
    	{
    		Rectangle r = inputObj.getBounds();
    		Rectangle newR = new Rectangle(r.x,r.y,(int)r.getWidth(),(int)r.getHeight());
			PrmInput.this.scrollRectToVisible(newR);
    	}
    }
    
    /**
     * Shared document listener. Content edits clear the default flag so getParamValue emits the
     * edited value, and every kind of change asks the controller to refresh this row.
     */
    private class DocumentListenerAdapter implements DocumentListener 
    {
    	public void insertUpdate(DocumentEvent e) 
    	{
            //when Documentation changed, clear the default flag.
        	if(inputObj instanceof InterfaceDefaultValue)
        	{
        		((InterfaceDefaultValue)inputObj).setHasDefaultValue(false);
        	}
            paneCtl.updateParamUI(PrmInput.this);
        }

        public void removeUpdate(DocumentEvent e) 
        {
            //when Documentation changed, clear the default flag.
        	if(inputObj instanceof InterfaceDefaultValue)
        	{
        		((InterfaceDefaultValue)inputObj).setHasDefaultValue(false);
        	}
        	paneCtl.updateParamUI(PrmInput.this);
        }

        /**
         * Attribute-only changes trigger a refresh but keep the default flag.
         */
        public void changedUpdate(DocumentEvent e) 
        {
        	paneCtl.updateParamUI(PrmInput.this);
        }
    }
    public CmmlParam getM_cmp() {
        return m_cmp;
    }
    /**
     * Replaces the controller used by the listeners and by the configuration methods.
     */
    public void setController(CParamPaneController controller) {
        this.paneCtl = controller;
    }

    /**
     * Switches the row into configuration layout: the row widens by 60, the widget is disabled
     * unless the parameter has children, and a type 3 combo with children is made non-collapsible.
     */
    public void openConfigCells(boolean bCommPara) {
        int width = 303;
        if (isIPV6Component()) {
            width = 615;
        }
        width += 60;
        setMinimumSize(new Dimension(width, 55));
        setPreferredSize(new Dimension(width, 55));
        if(!m_cmp.getHasChild())
        {
            setCompEnable(false);
        } 
        else if (3 == m_cmp.getnInputType())
        {
            ((stepComboBox)inputObj).setCollapsible(false);
        } 
        // An optional parameter gets a black label and the common-parameter checkbox, preset from
        // bCommPara.
        if (!m_cmp.getbMustGive()) 
        {
            JLabel1.setForeground(Color.BLACK);
            chBox.setPreferredSize(new Dimension(20, 22));
            chBox.setSelected(bCommPara);
            add(chBox);
        }
        int optCount = m_cmp.getCount();
        // Each clause pairs an input type with an option-count threshold, because && binds tighter
        // than ||. The button appears when a type 3 parameter has more than 7 options, type 4 more
        // than 5, or type 6 more than 4.
        if (3 == m_cmp.getnInputType() && optCount > 7
                || 4 == m_cmp.getnInputType() && optCount > 5
                || 6  == m_cmp.getnInputType() && optCount > 4) {
            commonOptButton.setToolTipText(res.getString("ComOptionCfg"));
            commonOptButton.setPreferredSize(new Dimension(20, 16));
            // Temporary common options are initialised only once, from the configuration file's
            // list when the command has one, otherwise from the defaults, which are also stored as
            // the parameter's common options.
            if (null == m_cmp.getTmpCommOpt()) {
                String[] commOpt;
                Cmml mml = paneCtl.getParampane().cm;
                if (mml.isHasCommParaInfoInCfgFile()) {
                    commOpt = m_cmp.getCommOpt();                    
                } else {
                    commOpt = m_cmp.getDefaultCommOpt();
                    m_cmp.setCommOpt(commOpt);
                }
                m_cmp.setTmpCommOpt(commOpt);
            }
            add(commonOptButton);
        }
    }

    /**
     * Restores the normal width and enables the widget. It then gives option combos their common
     * items, making them collapsible only when there are any, and removes both configuration
     * cells.
     */
    public void closeConfigCells() {
        int width = 303;
        if (isIPV6Component()) {
            width = 615;
        }
        setMinimumSize(new Dimension(width, 55));
        setPreferredSize(new Dimension(width, 55));
        setCompEnable(true);      
        String[] commOpt = getCommItems();
        if (3 == m_cmp.getnInputType()) {
            ((stepComboBox)inputObj).setCommonItems(commOpt);
            ((stepComboBox)inputObj).setCollapsible(null != commOpt);
        }
        if (4 == m_cmp.getnInputType()
                || 6  == m_cmp.getnInputType()) {
            ((MMLCheckCombox)inputObj).setCommonItems(commOpt);
            ((MMLCheckCombox)inputObj).setCollapsible(null != commOpt);
        }
        if (null != chBox) {
            remove(chBox);
        }
        if (null != commonOptButton) {
            remove(commonOptButton);
        }
    }
    
    /**
     * Enables or disables the widget and its direct child components; deeper descendants are not
     * visited.
     */
    private void setCompEnable(boolean b) {
        inputObj.setEnabled(b);
        Component[] c = inputObj.getComponents();
        if (null != c && 0 != c.length) {
            for (int i = 0; i < c.length; i++) {
                c[i].setEnabled(b);
            }
        }
    }

    public boolean isCommonPara() {
       return chBox.isSelected();
    }
    
    /**
     * Maps each common option name to its full item text, then makes sure the default item is
     * included. It returns null when no common options are configured.
     */
    private String[] getCommItems() {
        String[] commOpt = null;
        Cmml mml = paneCtl.getParampane().cm;
        if (mml.isHasCommParaInfoInCfgFile()) {
            commOpt = m_cmp.getCommOpt();
        } else {
            commOpt = m_cmp.getDefaultCommOpt();
        }
        if (null == commOpt || 0 == commOpt.length) {
            return null;
        }
        String[] commItems = new String[commOpt.length];
        String  opt = null;
        int idx = 0;
        try {
            for (int i = 0; i < commOpt.length; i++) {
                int count = m_cmp.getCount();
                for (int j = 0; j < count; j++) {
                    opt = (String)m_cmp.getValue(j);
                    idx =  opt.indexOf("(");
                    // An option matches either on the text before its first '(' or on its whole
                    // text. With items A(alpha) and B and common option A, the slot becomes
                    // A(alpha); a name that matches no item leaves its slot null.
                    if (-1 != idx && commOpt[i].equals(opt.substring(0, idx))) {
                        commItems[i] = opt;
                        break;
                    } else if (opt.equals(commOpt[i])) {
                        commItems[i] = opt;
                        break;
                    }
                }
            }
        } catch (Exception ex ) {DebugTracer.trace(0, 
                "PrmInput", "getCommItems", ex.toString());}
        
        // make sure the default option item is part of the common items
        String dOpt = m_cmp.getstrDefaultValue();
        if (null == dOpt) {
            return commItems;
        }
        try {
            int count = m_cmp.getCount();
            for (int i = 0; i < count; i++) {
                opt = (String)m_cmp.getValue(i);
                // The default value is replaced by the full item text it matches, so it compares
                // equal to entries collected above.
                if (MMLParamUtility.isDefaultItem(dOpt, opt)) {
                    dOpt = opt;
                    break;
                }
            }
        } catch (Exception ex ) {DebugTracer.trace(0, 
                "PrmInput", "getCommItems", ex.toString());}
           
        // When the default is missing, it is appended. For example, common items [A(alpha)] with
        // default B become [A(alpha), B].
        if (!MMLParamUtility.isInArray(dOpt, commItems)) {
            String[] tmp = new String[commItems.length + 1];
            System.arraycopy(commItems, 0, tmp, 0, commItems.length) ;
            tmp[tmp.length - 1] = dOpt;
            commItems = tmp;
        }
        return commItems;
    }
    /**
     *  Return true while the constructor is still building the component,
     *  false afterwards.
     */
    public boolean isInitCreate()
    {          
    	// Returns the construction flag set by the constructor.
    	return this.initCreate;
    }
    
	/**
	 * 
     * update the paramter associate component data
	 */
	public void updateAssocParaData()
	{
		// Only association combo widgets are refreshed. The current values for their indexes are
		// fetched from the controller's handler and pushed in, and a missing handler or a failure
		// leaves the combo unchanged.
		if ((inputObj instanceof IpAssocComboBox) ||
				(inputObj instanceof ParaAssociateComboBox))
		{
			ParaAssociateUpdate update = null;
			if (inputObj instanceof IpAssocComboBox)
			{
				update = (IpAssocComboBox)inputObj;
			}
			else if (inputObj instanceof ParaAssociateComboBox)
			{
				update = (ParaAssociateComboBox)inputObj;
			}
			
			if (null == update)
			{
				return;
			}
			
			MMLParaAssociateHandler paraAssocMgr = paneCtl.getParaAssociateHander();
			if (null == paraAssocMgr)
			{
				return;
			}
			
			try
			{
				// The combo supplies its own indexes, so the handler returns values for exactly
				// the entries this widget shows.
				String[] data = paraAssocMgr.getParaValues(update.getIndexes());
				update.updateData(data);
			}
			catch(Exception e)
			{
				DebugTracer.trace(1,
						"PrmInput", "updateAssocParaData", 
						" exception:" + e);
			}
			
			
		}
	}
    /**
     *  
     *  It is true when the component is a Assoc component.
     */
    public boolean isAssocComponent() {
        return inputObj instanceof ParaAssociateComboBox || inputObj instanceof IpAssocComboBox;
    }
    
    /**
     *  
     *  It is true when the component is a IPV6 component.
     */
    public boolean isIPV6Component() {
        // True for IPv6 fields; the constructor, openConfigCells and closeConfigCells use it to
        // pick the wider layout.
        return inputObj instanceof IPv6TextField;
    }
}
