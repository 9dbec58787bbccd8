package om.extern.common.util;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * This is used when the GUI operation
 * goes wrong
 *
 */
public class OperationException extends Exception
{
    private String strErrDesc = "";
    private JComponent component = null;

    /**
     * Constructor
     * @param strErrorDesc String error description
     */
    public OperationException(String strErrorDesc)
    {
        super(strErrorDesc);
        this.strErrDesc = strErrorDesc;
    }
    
    public OperationException(String strErrorDesc,JComponent curComponent)
    {
        super(strErrorDesc);
        this.strErrDesc = strErrorDesc;
        this.component = curComponent;
    }
    
    /**
     * To display the error message as an information dialog
     * @param winComponent component
     */
    public void displayMessage(Component winComponent)
    {
    	// Type 1 shows an information dialog.
    	if (null == winComponent)
        {
            DebugTracer.trace(1, "OperationException",
                "displayMessage", "null == winComponent");
        }
    	
    	displayMessage(winComponent, 1);
    }
    
    /**
     * To display the error message
     * @param winComponent Component since when this method is invoked
     * @param iOpType int the message dialog type: 0 error, 1 information, 2 warning
     */
    public void displayMessage(final Component winComponent, final int iOpType)
    {
        // A null component is only traced; the dialog is still shown with a null parent.
        if (null == winComponent)
        {
            DebugTracer.trace(1, "OperationException", 
            		"displayMessage", "null == winComponent");
        }
        
        // Swing dialogs belong on the event dispatch thread. From any other thread the dialog is
        // queued with invokeLater, so this method returns before it appears.
        if(EventQueue.isDispatchThread())
        {	
            showMessageDialog(winComponent,iOpType);
        }
        else
        {
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    showMessageDialog(winComponent,iOpType);
                }
            });
        }
    }

    /**
     * To display the dialog of the given type with the error description
     *
     * @param winComponent
     * @param iOpType
     */
    private void showMessageDialog(Component winComponent,int iOpType)
    {
    	if (null == winComponent)
        {
            DebugTracer.trace(1, "OperationException",
                "showMessageDialog", "null == winComponent");
        }
    	
        // Unknown types fall back to an information dialog.
        switch (iOpType)
        {
            case 0:
                OptionPane.showErrorDialog(winComponent,strErrDesc);
                break;
            case 1:
                OptionPane.showMessageDialog(winComponent,strErrDesc);
                break;
            case 2:
                OptionPane.showWarningDialog(winComponent,strErrDesc);
                break;

            default:
                OptionPane.showMessageDialog(winComponent,strErrDesc);
                break;
        }
        // Runs after the dialog call so focus lands on the faulty field.
        handleError();
    }

    /**
     * Focuses the erroneous component and selects its text
     */
    public void handleError()
    {
        if(null != component)
        {
            component.grabFocus();
            JTextComponent editComponent = null;
            if(component instanceof JTextComponent)
            {
                editComponent = (JTextComponent)component;
            }
            else if(component instanceof JComboBox)
            {
                // The combo's editor component must be a JTextComponent; any other editor throws
                // ClassCastException here.
                editComponent = (JTextComponent)((JComboBox)component).getEditor().getEditorComponent();
            }
            if(null != editComponent)
            {
                component.grabFocus();
                editComponent.selectAll();
            }
        }
    }
}
