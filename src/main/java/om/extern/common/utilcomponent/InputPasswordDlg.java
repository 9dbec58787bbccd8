/*
 * Shows a small modal password prompt over the framework main frame, with an icon, a password
 * field and OK and Cancel buttons. Because the dialog is modal, the caller's setVisible(true)
 * blocks until Enter or OK calls enterKey, or Escape or Cancel closes it. The caller then reads
 * isConfirm and getPassword. Only enterKey sets the confirm flag and copies the typed text.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

/**
 * This class is a JDialog for inputing password.
 * 
 */
public class InputPasswordDlg extends JDialog
{
	private final JPanel dialogPanel = new JPanel();

	private final JPasswordField passwordTextField = new JPasswordField();

	private final JButton okButton = new JButton();

	private final JButton cancelButton = new JButton();

	private boolean blnConfirm = false;

	private String strPassword = "";

	private final JPanel buttonPanel = new JPanel();

	private final JLabel infoImageLabel = new JLabel();

	/**
	 * Loaded from info.gif next to this class on the classpath.
	 */
	private final Icon infoImage = new ImageIcon(InputPasswordDlg.class
			.getResource("info.gif"));

	/**
	 * Field initializers run after the super call and before the rest of the constructor, so the
	 * title below can already read this bundle.
	 */
	private final ResourceBundle res = ResourceBundle
			.getBundle("om.extern.common.utilcomponent.Res");

	// **************************************
	// Construction
	// **************************************

	/**
	 * Create password dialog.
	 * 
	 * 
	 */
	public InputPasswordDlg()
	{
		super(FrameworkUtilities.getMainFrame());
		this.setTitle(res.getString("InputPasswordDlg.tittle"));
		this.setModal(true);

		try
		{
			jbInit();
			// The listener field is also set by then, because field initializers run before this
			// body, so both buttons get a non-null listener.
			okButton.addActionListener(actionListener);
			cancelButton.addActionListener(actionListener);
		}
		catch (Exception ex)
		{
			// A failure while building is only traced, and the dialog is still returned partly set
			// up.
			DebugTracer.trace(4, "InputPasswordDlg",
					"InputPasswordDlg", ex.toString());
		}
	}

	private void jbInit()
	{
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(280, 130));
		this.setResizable(false);
		ScreenToolKit.centerLocateToScreen(this);
		okButton.setPreferredSize(new Dimension(80, 21));
		cancelButton.setPreferredSize(new Dimension(80, 21));
		passwordTextField.requestFocus(true);
		passwordTextField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (KeyEvent.VK_ENTER == e.getKeyCode())
				{
					enterKey();
				}

				// Escape takes the same path as Cancel: the flag is false and the dialog is hidden
				// and disposed, which ends the caller's modal wait.
				if (KeyEvent.VK_ESCAPE == e.getKeyCode())
				{
					blnConfirm = false;
					setVisible(false);
					dispose();
				}
			}
		});

		infoImageLabel.setIcon(infoImage);
		dialogPanel.setLayout(new GridBagLayout());
		okButton.setText(res.getString("InputPasswordDlg.Ok"));
		cancelButton.setText(res.getString("InputPasswordDlg.cancel"));
		this.getContentPane().add(dialogPanel, BorderLayout.CENTER);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// The field sits at column 1 and spans two columns; the extra 130 pixels of internal
		// padding widen it past its tiny preferred width.
		dialogPanel.add(passwordTextField, new GridBagConstraints(1, 0, 2, 1,
				0.0, 0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.NONE, new Insets(20, 40, 20, 35), 130, 0));
		dialogPanel.add(infoImageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	
	private ActionListener actionListener = new ActionListener()
	{

		public void actionPerformed(ActionEvent e)
		{
			doClick(e);
		}

	};

	/**
	 * button click
	 * 
	 * @param e click event
	 */
	public void doClick(ActionEvent e)
	{
		Object object = e.getSource();

		// Any source other than the OK button is treated as a cancel.
		if (object.equals(okButton))
		{
			enterKey();
		}
		else
		{
			blnConfirm = false;
			setVisible(false);
			dispose();
		}
	}

	/**
	 * press enter key
	 */
	public void enterKey()
	{
		// The typed characters are copied into a String only on confirm, so a cancelled dialog
		// keeps the earlier value.
		strPassword = new String(passwordTextField.getPassword());
		blnConfirm = true;
		setVisible(false);
		dispose();
	}

	
	public boolean isConfirm()
	{
		return blnConfirm;
	}

	
	public String getPassword()
	{
		// Returns "" when the dialog was never confirmed.
		return strPassword;
	}

}
