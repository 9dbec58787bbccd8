/*
 * Lets the user pick a common-parameter configuration file to import, either from a list of
 * version configurations that the CommParamHandler supplies for its product, or from a file chosen
 * on disk. showDialog returns the chosen file. When the version list is empty, the version option
 * is disabled and file selection is forced. OK resolves the chosen source to a File, checks it
 * with validate, and closes the dialog only if the check passes; Cancel and window closing clear
 * the file so the result is null. validate accepts any non-empty file named macro.ini, and for any
 * other file requires the first non-blank line to name the handler's product, followed by a
 * readable attribute set.
 */
package om.business.mml.command.commparam;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.OpenFileChooser;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import om.business.macro.parse.CAttribset;
import om.business.macro.parse.MMLParamUtility;
import om.business.mml.Constant;
import om.business.mml.MMLFacadeDataMgr;
import om.extern.business.mml.CommParamHandler;
import om.extern.common.help.HelpHandler;
import om.extern.common.utilcomponent.BaseDialog;
import om.extern.common.utilcomponent.FileChooserDecorator;
import om.extern.common.utilcomponent.HistoryFileManager;

public class CommParamCfgImportDlg extends BaseDialog implements Constant {

	private JList versionList = null;
	/**
	 * Dialog result: OK sets it, and Cancel, window closing and a failed showDialog clear it. When
	 * validation fails it holds the rejected file, but the dialog stays open.
	 */
	private File importFile = null; // 导入的配置文件

	private JRadioButton verRdBtn = null;
	private JRadioButton fileRdBtn = null;
	private JTextField fileTf = null;

	// 文件选择按钮
	private JButton fileButton = null;

	public final static String DEFAULT_HIS_KEY = "MML_COMMPARAM_IMPORT"; //$NON-NLS-1$
	public static final String HELPID = "iLMT.mmlcommand.ImportDlg"; //$NON-NLS-1$

	private CommParamHandler commParamHandler = null;

	/**
	 * Maps each version key shown in the list to a configuration file path; getVersionList fills
	 * it once, and OK looks up the selected key here.
	 */
	private Map verMaps = null;
    
	/**
	 * Key under which the file-history folder is remembered; setPathKey replaces it only with a
	 * non-null value.
	 */
	private String strPathKey = DEFAULT_HIS_KEY;
    
    /**
     * Stays -1 until setMMLFaceId is called; it is used to look up the network element address
     * that keys the file history.
     */
    private long faceId = -1;

	/**
	 * 构造函数
	 * @param title
	 * @param helpHandler
	 */
	public CommParamCfgImportDlg(String title, HelpHandler helpHandler,
			CommParamHandler commParamHandler) {
		super(FrameworkUtilities.getMainFrame(), title);
		// set help
		if (null != helpHandler) {
			helpHandler.setHelp(this.getRootPane(), HELPID);
		}
		this.commParamHandler = commParamHandler;
		initialize();
	}
    
    /**
     * 设置文件导入、导出的key来标识不同的业务类型
     * @param strPathKey
     */
    public void setPathKey(String strPathKey)
    {
        if(null != strPathKey)
        {
            this.strPathKey = strPathKey;
        }
    }
    
    /**
     * 设置MML界面ID
     * @param faceId
     */
    public void setMMLFaceId(long faceId)
    {
        this.faceId = faceId;
    }

	/**
	 * initialize
	 */
	private void initialize() {
		JPanel contentPane = new JPanel();
		verRdBtn = new JRadioButton(res.getString("Select_version"));
		verRdBtn.setPreferredSize(new Dimension(100, 21));
		versionList = getVersionList();
		final JScrollPane scrollPane = new JScrollPane(versionList);
		scrollPane.setPreferredSize(new Dimension(350, 120));
		fileRdBtn = new JRadioButton(res.getString("Select_file"));
		fileRdBtn.setPreferredSize(new Dimension(100, 21));
		fileTf = new JTextField();
		fileTf.setEditable(false);
		fileTf.setFocusable(false);
		fileTf.setPreferredSize(new Dimension(100, 21));
		fileButton = new JButton("...");
		fileButton.setPreferredSize(new Dimension(20, 21));
		ButtonGroup bg = new ButtonGroup();
		bg.add(verRdBtn);
		bg.add(fileRdBtn);
		fileRdBtn.setSelected(true);
		GridBagLayout bagLayout = new GridBagLayout();
		contentPane.setLayout(bagLayout);
		contentPane.add(verRdBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the version list spans the rest of
		// its row.
		contentPane.add(scrollPane, new GridBagConstraints(0, 1, 0, 1, 0.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(12, 17, 0, 0), 0, 0));
		contentPane.add(fileRdBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(12, 0, 0, 0), 0, 0));
		contentPane.add(fileTf, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(12, 17, 0, 0), 0, 0));
		contentPane.add(fileButton, new GridBagConstraints(1, 3, 1, 1, 0.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(12, 0, 0, 0), 0, 0));
		this.addPanel(contentPane);
		// add listener
		this.addWindowListener(new WindowAdapter() {
			/**
			 * @see WindowAdapter#windowClosing(WindowEvent)
			 */
			public void windowClosing(WindowEvent e) {
				importFile = null;
				dispose();
			}
		});
		// The list and its scroll pane are enabled only while the version button is selected.
		verRdBtn.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				scrollPane.setEnabled(verRdBtn.isSelected());
				versionList.setEnabled(verRdBtn.isSelected());
				if (verRdBtn.isSelected()) {
					versionList.requestFocus();
				}
			}
		});
		fileRdBtn.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				fileTf.setEnabled(fileRdBtn.isSelected());
				fileButton.setEnabled(fileRdBtn.isSelected());
				if (fileRdBtn.isSelected()) {
					fileButton.requestFocus();
				}
			}
		});
		fileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This local variable shadows the field; picking a file only fills the text field,
				// and the field itself is assigned on OK.
				String importFile = doOpenFile();
				if (null != importFile) {
					fileTf.setText(importFile);
					fileTf.setToolTipText(importFile);
				}
			}
		});
		// With no versions, the version option is disabled and made unfocusable, and file
		// selection is the only choice.
		if (0 == versionList.getModel().getSize()) {
			versionList.setFocusable(false);
			verRdBtn.setFocusable(false);
			verRdBtn.setEnabled(false);
			versionList.setEnabled(false);
			fileRdBtn.setSelected(true);
			super.setFocusComponent(fileButton);
		} else {
			fileRdBtn.setSelected(false);
			// The listeners are already registered, so switching to the version button here also
			// disables the file field and its button.
			verRdBtn.setSelected(true);
			super.setFocusComponent(versionList);
		}
		this.pack();
		this.centerToScreen(this);
	}

	/**
	 * 获取产品版本配置文件信息列表
	 * @return JList
	 */
	private JList getVersionList() {
		// initialize is the only caller, so verMaps is filled from the handler's product exactly
		// once.
		if (null != versionList) {
			return versionList;
		}
		verMaps = commParamHandler.getVerCfgInfo(commParamHandler
				.getProductName());
		versionList = new JList();
		versionList.setListData(verMaps.keySet().toArray());
		versionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselects the first version; on an empty list JList ignores this.
		versionList.setSelectedIndex(0);
		return versionList;
	}

	/**
	 * OK按钮回调函数
	 * @param e ActionEvent
	 */
	public void okButton_actionPerformed(ActionEvent e) {
		if (verRdBtn.isSelected()) {
			Object selectedVersion = versionList.getSelectedValue();
			if (null == selectedVersion) {
				OptionPane
						.showMessageDialog(this, res
								.getString("not_select_Version"));
				versionList.requestFocusInWindow();
				return;
			}
			// The selected key is converted back to the file path it maps to.
			String strFile = (String) verMaps.get(selectedVersion);
			importFile = new File(strFile);
		}
		if (fileRdBtn.isSelected()) {
			if (0 == fileTf.getText().trim().length()) {
				OptionPane.showMessageDialog(this, res
						.getString("not_select_CFGFile"));
				fileButton.requestFocusInWindow();
				return;
			}
			importFile = new File(fileTf.getText().trim());

		}

		if (!validate(importFile)) {
			OptionPane.showMessageDialog(this, res
					.getString("Invaild_Cfg_File"));
			if (fileRdBtn.isSelected()) {
				fileButton.requestFocusInWindow();
			} else {
				versionList.requestFocusInWindow();
			}

			return;
		}
		this.dispose();
	}

	/**
	 * 校验导入的配置文件中的产品信息
	 * @param cfgFile
	 * @return boolean
	 */
	private boolean validate(File cfgFile) {
		// File.length returns 0 for a missing file as well as an empty one, so a nonexistent path
		// also fails here.
		if (0l == cfgFile.length()) {
			DebugTracer.trace(0,
					"CommParaCfgImportDlg", "validate()",
					" Empty import file.");
			return false;
		}
		// A file named macro.ini, in any letter case, is accepted without being read.
		if ("macro.ini".equalsIgnoreCase(cfgFile.getName())) {
			return true;
		}
		String[] buffer = new String[1];
		BufferedReader reader = null;
		String tmpLine = null;
		String productName = null;
		CAttribset attriSet = null;
		int idx = 0;
		boolean prodcutRight = false;
		String tempStr = null;
		String productKey = "Product";
		try {
			reader = new BufferedReader(new FileReader(cfgFile));
			// Blank lines are skipped, and the first non-blank line must be a key=value pair whose
			// key is "Product" and whose value equals the handler's product name, ignoring case
			// and surrounding spaces; for example "Product = ABC" matches product "abc". A line
			// without '=' or with any other key breaks out as invalid product info. After a match,
			// the next pass hands the reader to MMLParamUtility.getAttribset and accepts the file
			// only if that returns a set.
			while (true) {
				if (prodcutRight) {
					attriSet = MMLParamUtility.getAttribset(reader, null,
							buffer, false);
					if (null != attriSet) {
						return true;
					} else {
						DebugTracer
								.trace(
										0,
										"CommParaCfgImportDlg",
										"validate()",
										" Common Configuration data is empty.");
						return false;
					}
				}
				tmpLine = reader.readLine();
				if (null == tmpLine) {
					return false;
				}

				if (0 == tmpLine.trim().length()) {
					continue;
				}

				idx = tmpLine.indexOf("=");
				if (-1 == idx) {
					break;
				} else {
					tempStr = (tmpLine.substring(0, idx)).trim();
					productName = (tmpLine.substring(idx + 1)).trim();
					if (productKey.equalsIgnoreCase(tempStr)
							&& productName.equalsIgnoreCase(commParamHandler
									.getProductName())) {
						prodcutRight = true;
						continue;
					}
					break;
				}
			}
			DebugTracer.trace(0,
					"CommParaCfgImportDlg", "validate()",
					" invaild product info.");
			return false;
		} catch (Exception ex) {
			// A read error is traced and then falls through to the final return false.
			DebugTracer.trace(4,
					"CommParamCfgImportDlg", "validate", "read file error:"
							+ ex);
		} finally {
			// The finally block closes the reader on every path, including the early returns
			// inside the loop.
			try {
				if (null != reader) {
					reader.close();
				}

			} catch (Exception ex) {
				DebugTracer.trace(4,
						"CommParamCfgImportDlg", "validate",
						"failed to  close file");
			}
		}
		return false;

	}

	/**
	 * Cancel按钮回调函数
	 * @param e ActionEvent
	 */
	public void cancelButton_actionPerformed(ActionEvent e) {
		importFile = null;
		this.dispose();
	}

	/**
	 * 显示对话框,如果取消则返回为null
	 * @return File
	 */
	public File showDialog() {
		// On the event thread setVisible is called directly; otherwise invokeAndWait runs it on
		// the event thread and waits for that call to return. If that fails, the file is cleared
		// so null is returned.
		if (SwingUtilities.isEventDispatchThread()) {
			super.setVisible(true);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						CommParamCfgImportDlg.super.setVisible(true);
					}
				});
			} catch (Exception ex) {
				DebugTracer.trace(4,
						"VersionSelectorDlg", "showDialog()", ex.toString());
				importFile = null;
			}
		}
		return importFile;
	}

	/**
	 * get config file
	 * @return File
	 */
	public File getCfgFile() {
		return importFile;
	}

	/**
	 * 将窗口或者Component定位到屏幕中央
	 * 
	 * @param comp
	 *            Component
	 */

	private void centerToScreen(final Component comp) {
		if (SwingUtilities.isEventDispatchThread()) {
			ScreenToolKit.centerLocateToScreen(comp);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ScreenToolKit.centerLocateToScreen(comp);
				}
			});
		}

	}

	/**
	 * Offers only the "info" file filter and starts in the folder remembered for strPathKey under
	 * the current network element address, or in the working directory when none is remembered. It
	 * returns the chosen path only when the dialog is approved and the file exists; otherwise it
	 * returns null.
	 */
	private String doOpenFile() {
		OpenFileChooser fileChooser = null;
		fileChooser = new OpenFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		FileChooserFilter txt_FileChooserFilter = new FileChooserFilter("info",
				res.getString("Info Files")); //$NON-NLS-2$ //$NON-NLS-1$
		fileChooser.addChoosableFileFilter(txt_FileChooserFilter);

		String neip = MMLFacadeDataMgr.getStrNeIp(faceId);
		String defaultFolder = HistoryFileManager.getHistoryFile(neip)
				.getFolderPath(strPathKey);

		if (defaultFolder == null) {
			defaultFolder = System.getProperty("user.dir");
		}

		fileChooser.setCurrentDirectory(new File(defaultFolder));
		
		FileChooserDecorator decorator = new FileChooserDecorator(fileChooser,
				strPathKey, MMLFacadeDataMgr.getStrNeIp(faceId));
		int returnVal = decorator.showOpenDialog(FrameworkUtilities
				.getMainFrame());
		if (JFileChooser.APPROVE_OPTION != returnVal) {
			return null;
		}

		File file = decorator.getSelectedFile();
		if (null != file && file.exists()) {
			return file.getPath();
		}
		return null;
	}
}
