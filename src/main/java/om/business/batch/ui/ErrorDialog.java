/*
 * Adapts the MessageDialog interface onto a DetailMessageDlg. init builds the underlying dialog
 * with localized button texts, the setters forward caption, detail text and title to it, and
 * showDialog displays it. init has to run before any other method, because each of them
 * dereferences the dialog that init creates.
 */
package om.business.batch.ui;

import com.huawei.iview.framework.util.FrameworkUtilities;

import java.util.ResourceBundle;

import om.extern.common.utilcomponent.DetailMessageDlg;

import textComponent.component.dialog.MessageDialog;

public class ErrorDialog implements MessageDialog
{
	/**
	 * Stays null until init runs, and each init call replaces it with a new dialog.
	 */
	private DetailMessageDlg dlg;

	/* (non-Javadoc)
	 * @see textComponent.component.dialog.MessageDialog#setCaption(java.lang.String)
	 */
	public void setCaption(String caption)
	{
		// The caption is shown as the dialog's main message, not as its window title.
		dlg.setMessage(caption);
	}

	/* (non-Javadoc)
	 * @see textComponent.component.dialog.MessageDialog#setDetailMessage(java.lang.String)
	 */
	public void setDetailMessage(String message)
	{
		dlg.setDetailMessage(message);
	}

	/* (non-Javadoc)
	 * @see textComponent.component.dialog.MessageDialog#setTitle(java.lang.String)
	 */
	public void setTitle(String title)
	{
		dlg.setDlgTitle(title);
	}

	/* (non-Javadoc)
	 * @see textComponent.component.dialog.MessageDialog#showDialog()
	 */
	public void showDialog()
	{
		dlg.showMessageDlg();
	}

	/* (non-Javadoc)
	 * @see textComponent.component.dialog.MessageDialog#init()
	 */
	public void init()
	{
		 // The dialog is owned by the framework main frame. Its three texts start empty and are
		 // filled through the setters.
		 dlg = new DetailMessageDlg(FrameworkUtilities.getMainFrame(), "", "","");
	        dlg.setOptionType(0);

	        // Button texts
	        ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");
	        // The labels are read by key from om.business.batch.Res. A missing key makes getString
	        // throw MissingResourceException before the buttons are set.
	        String[] strBtnText =
	        {
	            res.getString("ok"), res.getString("DetailRight"),
	            res.getString("DetailLeft"),
	        };
	        dlg.setButtons(strBtnText);
	        dlg.setAutoLineWrap(true);
	}

}
