/*
 * Shows a modal progress dialog with a label, a percentage bar and a cancel button. Progress
 * setters clamp values on the calling thread and apply them to the bar through
 * SwingUtilities.invokeLater. The cancel button, the Esc key and the window close box all take the
 * same path: notify every IUserExitListener, drop the listeners, then dispose the dialog. clear
 * does nothing unless the dialog is visible, so repeated dispose requests are harmless.
 */
package om.business.batch.ui;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import om.extern.common.util.PanelBuilder;

public class ProgressDialog implements ActionListener
{
	public static final int MINIVALUE = 0;

	public static final int MAXVALUE = 100;

	/**
	 * The wait is in milliseconds, used by upDateToMaxValueAndDispose before disposing.
	 */
	public static final int DIALOG_DISPOSE_TIME = 50;

	public static final String USER_EXIT_CMD = "userExit";

	private static ResourceBundle res = ResourceBundle
			.getBundle("om.business.batch.Res");

	private static final String CANCEL_CMD = "cancel";

	private static final Dimension DIALOG_SIZE = new Dimension(320, 130);

	private static final Dimension PROGRESS_SIZE = new Dimension(290, 23);

	private JDialog progressDialog = null;

	private JLabel label = null;

	private JButton cancelButton = null;

	private JProgressBar progressBar = null;

	/**
	 * These copies of the bar bounds let updateProgressBar clamp values without touching the bar
	 * off the event thread.
	 */
	private int mininum = MINIVALUE;

	private int maxinum = MAXVALUE;

	private List userQuitListeners = new ArrayList(2);

	private KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
			0, false);

	public ProgressDialog()
	{
		JFrame parentFrame = FrameworkUtilities.getMainFrame();
		// The dialog is modal, so setVisible(true) blocks its caller until the dialog is disposed.
		// Progress updates must therefore come from another thread.
		progressDialog = new JDialog(parentFrame, true);
		progressDialog.setTitle(res.getString("ProgressTitle"));
		progressDialog.setResizable(false);
		progressDialog.setSize(DIALOG_SIZE);
		progressDialog.getContentPane().setLayout(new BorderLayout());
		// Closing the window counts as a user cancel.
		progressDialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				doUserExit();
				clear();
			}
		});
		progressDialog
				.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		progressBar = new JProgressBar(MINIVALUE, MAXVALUE);
		progressBar.setStringPainted(true);
		progressBar.setPreferredSize(PROGRESS_SIZE);
		label = new JLabel(res.getString("ProgressLable"));
		cancelButton = new JButton(res.getString("ProgressCancelBtn"));
		cancelButton.setPreferredSize(PanelBuilder.BUTTON_SIZE);
		cancelButton.setActionCommand(CANCEL_CMD);
		cancelButton.addActionListener(this);
		PanelBuilder pbd = new PanelBuilder();
		pbd.setGap(10, 10, new Insets(0, 10, 0, 10));
		pbd.addln(label);
		pbd.addHFill(progressBar);
		pbd.breakLine();
		// The button goes in grid row 2, centered, with weightx 1 and no fill, so it keeps its
		// preferred size below the bar.
		GridBagConstraints gc = new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10), 0, 0);
		pbd.add(cancelButton, gc);
		pbd.breakLine();
		progressDialog.getContentPane().add(pbd.doLayout(),
				BorderLayout.CENTER);
	}

	public void clear()
	{
		// This check makes clear idempotent. It returns early once the dialog is hidden or
		// disposed, and also before the dialog is first shown.
		if (! progressDialog.isVisible() )
		{
			DebugTracer.trace(1, "ProgressDialog", "clear()",
					"Dialog has disposed. Return and do nothing.");
			return ;
		}
		else
		{
			DebugTracer.trace(1, "ProgressDialog", "clear()",
					"Dialog dispose.");
			// Removes the Esc binding added in setVisible, so each show registers it afresh.
			progressDialog.getRootPane().unregisterKeyboardAction(
					escKeyStroke);
			progressDialog.dispose();
		}
	}

	private void doUserExit()
	{
		DebugTracer.trace(1, "ProgressDialog",
				"doUserExit()",
				"fire userExitEvents and remove userExitListeners.");
		fireUserExitEvents();
		// Removing the listeners after firing means each one is notified at most once, and a
		// second cancel fires nothing.
		removeUserExitListeners();
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (CANCEL_CMD.equals(cmd))
		{
			doUserExit();
			clear();
		}
	}

	/**
	 * @param maxinum
	 *            The maxinum to set.
	 */
	public void setMaxinum(final int maxinum)
	{
		this.maxinum = maxinum;
		// The field changes right away, while the bar's maximum is changed on the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				progressBar.setMaximum(maxinum);
			}
		});
	}

	/**
	 * @param mininum
	 *            The mininum to set.
	 */
	public void setMininum(final int mininum)
	{
		this.mininum = mininum;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				progressBar.setMinimum(mininum);
			}
		});
	}

	/**
	 * Update the progressBar.
	 * 
	 * @param currentValue
	 */
	public void updateProgressBar(int currentValue)
	{
		// Clamps to the current bounds. With 0..100, a value of 130 becomes 100 and -5 becomes 0.
		if (currentValue < mininum)
		{
			currentValue = mininum;
		}
		else if (currentValue > maxinum)
		{
			currentValue = maxinum;
		}
		updateProgressBarValue(currentValue);
	}

	private void updateProgressBarValue(final int value)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				progressBar.setValue(value);
			}
		});
	}

	/**
	 * Sets the progressBar to the max value, then sleeps DIALOG_DISPOSE_TIME
	 * (50ms) before disposing, so that the dialog is not disposed before the
	 * progressBar has reached the max value.
	 */
	public void upDateToMaxValueAndDispose()
	{
		// The value is queued on the event thread. The sleep gives that update a chance to be
		// painted before clear disposes the dialog.
		updateProgressBarValue(maxinum);
		try
		{
			Thread.sleep(DIALOG_DISPOSE_TIME);
		}
		catch (InterruptedException e)
		{
			DebugTracer.trace(e);
		}
		// The dialog is disposed even if the sleep is interrupted.
		clear();
	}

	/**
	 * @param bFlag
	 */
	public void setVisible(boolean bFlag)
	{
		if (bFlag)
		{
			DebugTracer
					.trace(1, "ProgressDialog",
							"setVisible(boolean[true])",
							"Show dialog.");
			ScreenToolKit.centerLocateToScreen(progressDialog);
			// Esc clicks the cancel button, so it goes through actionPerformed like a real click.
			progressDialog.getRootPane().registerKeyboardAction(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							cancelButton.doClick();
						}
					}, escKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			progressDialog.setVisible(true);
		}
		else
		{
			// Hiding means disposing through clear, which also drops the Esc binding.
			clear();
		}
	}

	public void addUserExitListeners(IUserExitListener listener)
	{
		if (listener != null)
		{
			// Null and equal listeners are ignored.
			if (!userQuitListeners.contains(listener))
			{
				userQuitListeners.add(listener);
			}
		}
	}

	public void removeUserExitListeners()
	{
		userQuitListeners.clear();
	}

	private void fireUserExitEvents()
	{
		// Listeners are notified in reverse order of registration.
		for (int i = userQuitListeners.size() - 1; i >= 0; i--)
		{
			((IUserExitListener) userQuitListeners.get(i)).doExit(
					USER_EXIT_CMD, null);
		}
	}

	public void addWindowListener(WindowListener wListener)
	{
		if (wListener == null)
		{
			return;
		}
		WindowListener listeners[] = progressDialog.getWindowListeners();

		// The constructor already adds one listener, so the usual path is the duplicate check that
		// follows.
		if ((listeners == null) || (listeners.length == 0))
		{
			progressDialog.addWindowListener(wListener);
		}
		else
		{
			for (int i = 0; i < listeners.length; i++)
			{
				if (wListener.equals(listeners[i]))
				{
					return;
				}
			}

			progressDialog.addWindowListener(wListener);
		}
	}
}
