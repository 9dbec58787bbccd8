/*
 * Password input that enforces a byte-length cap and the restricted-character rules of
 * LengthLimitDocument, plus a minimum length checked when focus leaves. Focus gain selects all
 * text. A permanent focus loss with non-blank text runs isValidValue, and on failure
 * showErrorMessage resets the text to the stored default or to empty. Cut and copy first blank the
 * system clipboard. The tooltip made by createToolTip is kept so that its position can be
 * computed.
 */
package om.business.mml.immws;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.OptionPane;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JPasswordField;
import javax.swing.JToolTip;

import om.business.mml.MMLUtility;
import om.extern.common.util.LmtFrameworkUtilities;

public class LengthLimitPasswordField extends JPasswordField implements InterfaceDefaultValue
{
	private boolean hasDefaultValue = false;
	private String defaultValue = null;
	private int minLength = 0;
	private ResourceBundle res = ResourceBundle.getBundle("om.business.mml.immws.Res");
	private MultiRowToolTip tip = null;
	
    public LengthLimitPasswordField(int iMaxField , int iMinField)
    {
        super();
        this.minLength = iMinField;
        // The two-argument document constructor turns restricted mode on and leaves length counted
        // in bytes.
        setDocument(new LengthLimitDocument(iMaxField, true));
        addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                selectAll();
            }
            public void focusLost(FocusEvent e){
                this_focusLost(e);
            }
        });
    }
    
    private void this_focusLost(FocusEvent event)
    {
        // Temporary losses, e.g. switching to another application window, leave the text
        // unchecked.
        if (event.isTemporary())
        {
            return;
        }
        
        // Blank or whitespace-only text is never reported, so an untouched field raises no error.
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
        // Empty is allowed; e.g. with minimum 6, 'abc' fails while '' and 'abcdef' pass.
        return getText().length() >= minLength || 0 == getText().length();
    }
    
    public void showErrorMessage()
    {
        // When this field's internal frame is not the active window the text is just cleared, with
        // no dialog.
        if (!FrameworkUtilities.getWindowManager()
		      .getActiveWindow().equals(
						MMLUtility.getIntermalFrameForComponent(this)))
		  {
		        setText("");
			return;
		  }
        
        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("VALUE_OUTOF_RANG"));
        // The reset runs after the dialog returns, then focus is pulled back so the user can
        // correct the value.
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
    
    public void setValue(String value) {
        setText(value);
    }

    public void setDefaultValue(String ss)
    {
		// Marks the field as having a default and shows that value at once.
		hasDefaultValue = true;
		defaultValue = ss;
		setText(ss);
    }

    public void setDefaultValue(int value)
    {
		hasDefaultValue = true;
		defaultValue = value + "";
        setText(value + "");
    }

    public void setDefaultValue(long value)
    {
    }
    
    public void setHasDefaultValue(boolean flg)
    {
		hasDefaultValue = flg;
    }

    public boolean getHasDefaultValue()
    {
		return hasDefaultValue;
    }
    
	public String getDefaultValue() {
		return defaultValue;
	}

     public LengthLimitDocument getLimitDocument()
    {
        // Throws ClassCastException if a different document was set after construction.
        return (LengthLimitDocument)getDocument();
    }
     
    public void cut() {
    	Toolkit toolkit = Toolkit.getDefaultToolkit();  //获取默认的工具包   
        Clipboard clipboard = toolkit.getSystemClipboard();  //获取系统剪贴板   
       //清空剪贴板内容
       StringSelection selection = new StringSelection("");  
       clipboard.setContents(selection, null);     	
    	
    	// JPasswordField gives error feedback instead of copying while an echo character is set,
    	// so blanking first keeps earlier clipboard content from lingering.
    	super.cut();
     }
    
    public void copy() {
    	
    	Toolkit toolkit = Toolkit.getDefaultToolkit();  //获取默认的工具包   
        Clipboard clipboard = toolkit.getSystemClipboard();  //获取系统剪贴板   
       //清空剪贴板内容
       StringSelection selection = new StringSelection("");  
       clipboard.setContents(selection, null);     	
    	
    	// Same clipboard blanking as cut, before the superclass handles the copy.
    	super.copy();
     }
    /* (non-Javadoc)
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		// Kept in a field so getToolTipLocation positions this exact tooltip.
		tip = new MultiRowToolTip();
		tip.setComponent(this);
		return tip;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#getToolTipLocation(java.awt.event.MouseEvent)
	 */
	public Point getToolTipLocation(MouseEvent event) {
	    // Location can be requested before any tooltip exists, so one is made on demand.
	    if (null == tip)
            createToolTip();

		return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
	}
}
