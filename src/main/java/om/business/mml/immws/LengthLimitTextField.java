/*
 * Text input with a length cap and optional restricted-character rules from LengthLimitDocument,
 * plus a minimum length checked on focus loss. Its background shows whether the text equals the
 * stored default. Both constructors go through init, which installs the document before adding
 * listeners so they observe that document. A permanent focus loss with non-blank text runs
 * isValidValue, and on failure showErrorMessage restores the default or clears the text.
 */
package om.business.mml.immws;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.OptionPane;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import om.business.mml.MMLUtility;
import om.extern.common.util.LmtFrameworkUtilities;

/**
 * <p>Title: LengthLimitTextField </p>
 * <p>Description: 限制长度的文本域</p>
 */

public class LengthLimitTextField extends JTextField implements InterfaceDefaultValue
{
	private boolean hasDefaultValue = false;
	private String defaultValue = null;
	private int minLength = 0;
	private ResourceBundle res = ResourceBundle.getBundle("om.business.mml.immws.Res");
	private MultiRowToolTip tip = null;
    
	public LengthLimitTextField(int iMaxField, int iMinField, boolean _limited)
	{
		// This form counts length in bytes.
		init(iMaxField, iMinField, _limited, false);
	}

	/** 
	 * <p>Constructor Of LengthLimitTextField .</p>  	
	 * @param iMaxField 
	 * @param iMinField 
	 * @param _limited 
	 * @param isUnicodeLength 
	 */
	public LengthLimitTextField(int iMaxField, int iMinField, boolean _limited, boolean isUnicodeLength)
	{
		init(iMaxField, iMinField, _limited, isUnicodeLength);
	}

	private void init(int iMaxField, int iMinField, boolean _limited, boolean isUnicodeLength)
	{
		setDocument(new LengthLimitDocument(iMaxField, _limited, isUnicodeLength));
		this.minLength = iMinField;
        addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                selectAll();
            }
            public void focusLost(FocusEvent e){
                this_focusLost(e);
            }
        });
		// The listener is bound to this document, so replacing the document later stops the
		// coloring.
		getDocument().addDocumentListener(new DocumentListener() { 
			public void insertUpdate(DocumentEvent e) {
				setEditorBg();
			}

			public void removeUpdate(DocumentEvent e) {
				setEditorBg();
			}

			// Attribute changes leave the text unchanged, so the color stays as it is.
			public void changedUpdate(DocumentEvent e) {
			}
		});
    }
	
    private void setEditorBg()
    {
    	String value = getText();
    	// A null default never equals the text, so the field stays light until a default is set.
    	if(value.equals(this.getDefaultValue())) {
    		// Gray marks text identical to the default; any edit switches to the lighter color,
    		// e.g. default '10' with text '100'.
    		setBackground(new Color(182,182,182));
    		setForeground(Color.black);
    	} else {
    		setBackground(new Color(227,232,233));
    		setForeground(Color.black);
    	}
    }
    
    public void setValue(String value) {
        setText(value);
    }
    
	public void setDefaultValue(String ss) {
		hasDefaultValue = true;
		// defaultValue is assigned before setText so the insert event fired by setText already
		// sees the default and paints gray.
		defaultValue = ss;
		setText(ss);
	}
	
	public void setDefaultValue(int value)
	{
		// String.valueOf turns 5 into '5', which is both stored and shown.
		defaultValue = String.valueOf(value);
		setText(defaultValue);
		hasDefaultValue = true;
	}

    public void setHasDefaultValue(boolean flg)
    {
		hasDefaultValue = flg;
    }

	public void setDefaultValue(long value)
	{
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean getHasDefaultValue() {
		return hasDefaultValue;
	}
	
	public void showErrorMessage() 
	{
		if (!FrameworkUtilities.getWindowManager()
		      .getActiveWindow().equals(
						MMLUtility.getIntermalFrameForComponent(this)))
		{
		    // Outside the active frame the value is cleared silently.
		    setText("");
			return;
		}
		
		OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("VALUE_OUTOF_RANG"));
		// Restoring the default here also turns the background gray through the document listener.
		if(null != getDefaultValue())
		{
            setText(getDefaultValue());
		}
		else
        {
            setText("");
		}
         this.requestFocus();
	}
	
	private void this_focusLost(FocusEvent event)
    {	
        if (event.isTemporary())
		{
			return;
		}

        // Whitespace-only text skips validation.
        if(0 == getText().trim().length())
        {
        	return;
        }

        if(!isValidValue())
        {
        	showErrorMessage();
        }
    }
    
    public boolean isValidValue()
    {
        // E.g. with minimum 3, 'ab' fails while '' and 'abc' pass.
        return getText().length() >= minLength || 0 == getText().length();
    }
    
    public LengthLimitDocument getLimitDocument()
    {
        // Throws ClassCastException if a different document was set after construction.
        return (LengthLimitDocument)getDocument();
    }
    
    /* (non-Javadoc)
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		tip = new MultiRowToolTip();
		tip.setComponent(this);
		return tip;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#getToolTipLocation(java.awt.event.MouseEvent)
	 */
	public Point getToolTipLocation(MouseEvent event) {
		// Creates the tooltip on demand when location is requested before one exists.
		if (null == tip)
		    createToolTip();
		return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
	}
}
