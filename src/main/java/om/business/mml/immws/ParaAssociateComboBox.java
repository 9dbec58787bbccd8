/*
 * Editable filterable combo box for a parameter value whose choice list is replaced whenever new
 * values arrive through updateData. While the "need update" flag is set, opening the list shrinks
 * the real list to nothing and shows an "obtaining data" field in a popup placed below the box and
 * kept on screen. Typing goes through an editor whose LengthLimitTextField document rejects
 * forbidden characters, repeated patterns and too many bytes, and copies each accepted edit into
 * the combo's own editor document. Default values, validity and error messages all go to that text
 * field, so the editor must be installed in the constructor before any of them is called.
 */
package om.business.mml.immws;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.security.AccessController;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import om.business.mml.command.filterablecombobox.FilterableComboBox;
import om.extern.business.mml.ParaAssociateUpdate;

import sun.security.action.GetPropertyAction;

/**
 * 参数选择控件，该控件继承可过滤下拉框<br>
 * 控件复写updateData(String[] data)方法，在收到参数换值通知后，
 * 更新下拉列表<br>
 *
 * @see om.business.mml.command.filterablecombobox.FilterableComboBox
 *
 */
public class ParaAssociateComboBox extends FilterableComboBox
                                implements InterfaceDefaultValue, ParaAssociateUpdate {
  
	/** 索引条件 */
	private String[] strIndexes              = null;
	/** Text Field to check the max byte length. */
	private LengthLimitTextField limitTxtField              = null;
	/** 正在获取数据中的显示控件 */
	private JTextField obtainDataText             = null;
	/** 是否处于正在更新数据的状态 */
	private boolean blShowPrompt                  = false;
	/** 编辑框内控件 */
	private JTextField txtEditor                        = null;
	//comboBox数据更新时需要更换Model
	private DefaultComboBoxModel newModel = null;
	/**
	 * getBundle throws MissingResourceException if the bundle cannot be found, which makes
	 * construction fail.
	 */
	private ResourceBundle res = ResourceBundle.getBundle("om.business.mml.Res");
	/** 是否禁止修正Popup显示位置 */
	private static boolean popupPostionFixDisabled;

	static {
		popupPostionFixDisabled = false;
		// The fix is disabled only when the property is exactly "false". If the property is unset,
		// the empty default leaves the fix on.
		popupPostionFixDisabled = ((String) AccessController.doPrivileged(
				new GetPropertyAction("javax.swing.adjustPopupLocationToFit", ""))).equals("false");
	}

/**
 * ParaAssociateComboBox 构造子注解。
 * @param data java.lang.Object[]
 */
public ParaAssociateComboBox(String[] strIndexes,
			Object[] data,
			boolean blShowPrompt,
			int iMaxLength,
			int iMinLength) {
	super(3);
	this.strIndexes     = strIndexes;
	// This flag decides whether the next opening of the list shows the prompt popup instead of the
	// list.
	this.blShowPrompt   = blShowPrompt;
	// 设置Data至Model中
	setData(data);
	// 设置输入的最大字节数
	setMaxLength(iMaxLength);
	// This field is the prompt content. The size setters below keep it the same size as the box.
	obtainDataText = new JTextField(res.getString("obtaining_data"));
	obtainDataText.setEditable(false);
	obtainDataText.setBorder(BorderFactory.createLineBorder(Color.BLACK));
	// 重新组装编辑区域
	setEditor(new ParaAssocComboBoxEditor(iMaxLength, iMinLength));
	// 设置监听
	installListener();
	// ParaAssocComboBoxEditor makes limitTxtField its editor component, so the cast holds and
	// txtEditor and limitTxtField are the same object.
	this.txtEditor = (JTextField)getEditor().getEditorComponent();

	//添加Focus监听
	txtEditor.putClientProperty("doNotCancelPopup", null);
	// Selecting all on focus means the first keystroke replaces the value. The event is then
	// passed to processFocusEvent so the combo's own focus listeners still see it.
	txtEditor.addFocusListener(new FocusAdapter() {
  		public void focusGained(FocusEvent e) {
			// 全部选中
			txtEditor.selectAll();
			// 父类处理
			processFocusEvent(e);
  		}

  		public void focusLost(FocusEvent e) {
			txtEditorFocusLost(e);
			// 父类处理
			processFocusEvent(e);
  		}
	});
	addPopupMenuListener(new PopupMenuListener() {
  		ParaAssociateComboBox thisObj = ParaAssociateComboBox.this;
  		// Each time the list opens while the flag is set, a new prompt popup is created. It is
  		// hidden and dropped when the list closes.
  		private Popup promptPopup = null;
  		public void popupMenuCanceled(PopupMenuEvent e) {
  		}
  		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			// 隐藏提示信息
			if (null != promptPopup) { promptPopup.hide(); promptPopup = null; }
  		}
  		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			// The first JScrollPane in the popup is forced to zero size, so only the prompt popup
			// remains visible.
			if (thisObj.blShowPrompt) {
				// 处于正在装载数据中，显示提示信息
				BasicComboPopup comboPopup = (BasicComboPopup) thisObj.getUI().getAccessibleChild(thisObj, 0);
				Component[] comps = comboPopup.getComponents();
				for (int i = 0; i < comps.length; i++) {
					if (comps[i] instanceof JScrollPane) {
						//将显示列表的ScrollPane设置大小为0
						JScrollPane scroller = (JScrollPane) comps[i];
						scroller.setMaximumSize(new Dimension(0,0));
						scroller.setMinimumSize(new Dimension(0,0));
						scroller.setPreferredSize(new Dimension(0,0));
						break;
					}
				}

  				// 修改Tip显示在下拉列表上方
				int iLocationX = thisObj.getLocationOnScreen().x;
				// The prompt starts at the bottom-left corner of the box. For example, a box at
				// (100, 200) with preferred height 24 gives (100, 224) before the screen
				// adjustment.
				int iLocationY = thisObj.getLocationOnScreen().y + thisObj.getPreferredSize().height;
				
				//取得新的显示位置
				Point point = ParaAssociateComboBox.this.adjustPopupLocationToFitScreen(iLocationX, iLocationY);
				
				iLocationX = point.x;
				iLocationY = point.y;
				
				
  				// 获取显示Popup
  				promptPopup = PopupFactory.getSharedInstance().getPopup(thisObj,
  																					ParaAssociateComboBox.this.obtainDataText,
  																					iLocationX,
  																					iLocationY);
  				// The popup comes from the shared factory and stays shown until
  				// popupMenuWillBecomeInvisible hides it.
  				promptPopup.show();
			}
  		}
	});
}
/**
 * 参数填写设定
 * @param data java.lang.Object[]
 */
private void setData(Object[] data) {
	// 重新填入数据
	Vector vector = new Vector();
	// 赋予新的Model进来
	if(null != data && 0 < data.length){
		for(int i = 0; i < data.length; i++){
			// Null entries and entries whose text is empty are dropped. For example, {"a", null,
			// "", "b"} gives the list a, b.
			if(null != data[i] && 0 < data[i].toString().length())
				vector.add(data[i]);
		}
	}
	// A fresh model replaces the old one on every call. Clearing its selection stops the first
	// item from being picked automatically.
	newModel = new DefaultComboBoxModel(vector);
	// 清空选中项
	newModel.setSelectedItem(null);
	setModel(newModel);
}
/**
 * 是否是正在更新数据的状态
 * @return 正在更新标志
 */
public boolean isNeedUpdate() { return blShowPrompt; }
/**
 * 设置准备更新数据的通知
 * @param blShowPrompt 是否在更新中的标志
 */
public void setNeedUpdate(boolean blShowPrompt) {
	// Only the flag changes here. It takes effect the next time the list opens.
	this.blShowPrompt = blShowPrompt;
}
/**
 * Document处失去焦点时的处理
 * @param event Focus事件
 */
private void txtEditorFocusLost(FocusEvent event) {
	// 临时获得焦点
	if (event.isTemporary()) return;
	// 如果值为空则返回
	if (0 == txtEditor.getText().trim().length()) return;
	// Validation runs only on a permanent loss of focus with non-blank text. A temporary loss,
	// such as switching windows, does not trigger the error message.
	if (false == isValidValue()) showErrorMessage();
}
/**
 * 参数缺省值设定
 *
 */
private void setEditorBg() {
 	// The document listener calls this after every insert or remove. Text equal to the default
 	// value gets the darker gray, and any other text gets the lighter one.
 	if (txtEditor.getText().equals(limitTxtField.getDefaultValue())){
		txtEditor.setBackground(new Color(182, 182, 182));
  		txtEditor.setForeground(Color.black);
 	}else {
		txtEditor.setBackground(new Color(227, 232, 233));
  		txtEditor.setForeground(Color.black);
 	}
}
/**
 * 设置大小
 * @param size
 */
public void setSize(Dimension size) {
	// The prompt field follows each size change, so the prompt popup matches the box. The three
	// setters below do the same.
	obtainDataText.setSize(size);
	super.setSize(size);
}
/**
 * 设置首选大小
 * @param preferredSize
 */
public void setPreferredSize(Dimension preferredSize) {
	obtainDataText.setPreferredSize(preferredSize);
	super.setPreferredSize(preferredSize);
}
/**
 * 设置最大大小
 * @param maximumSize
 */
public void setMaximumSize(Dimension maximumSize) {
	obtainDataText.setMaximumSize(maximumSize);
	super.setMaximumSize(maximumSize);
}
/**
 * 设置最小大小
 * @param minimumSize
 */
public void setMinimumSize(Dimension minimumSize) {
	obtainDataText.setMinimumSize(minimumSize);
	super.setMinimumSize(minimumSize);
}
/**
 * 取得Document
 * @return javax.swing.text.Document
 */
public Document getDocument() {
	// This is the filtered document of the text field, not the combo's mirrored editor document.
	return limitTxtField.getDocument();
}
/**
 * 是否有Default值
 * @return 是否有Default值
 */
public boolean getHasDefaultValue() {
	return limitTxtField.getHasDefaultValue();
}
/**
 * 输入值是否合法
 * @return 输入值是否合法
 */
public boolean isValidValue() {
	return limitTxtField.isValidValue();
}
/**
 * 设置Default值
 * @param value Default值
 */
public void setDefaultValue(String value) {
	// Filter-popup refresh is switched off only during the write and switched back on afterwards.
	// The other default setters and setValue use the same bracket.
	setNeedRefreshFilterPop(false);
	limitTxtField.setDefaultValue(value);
	setNeedRefreshFilterPop(true);
}
/**
 * 设置Default值
 * @param value Default值
 */
public void setDefaultValue(int value) {
	setNeedRefreshFilterPop(false);
	limitTxtField.setDefaultValue(value);
	setNeedRefreshFilterPop(true);
}
/**
 * 设置Default值
 * @param value Default值
 */
public void setDefaultValue(long value) {
	setNeedRefreshFilterPop(false);
	limitTxtField.setDefaultValue(value);
	setNeedRefreshFilterPop(true);
}
/**
 * 设置有无Default值标志
 * @param flg 有无Default值
 */
public void setHasDefaultValue(boolean flg) {
	// This only sets the flag. No text changes.
	limitTxtField.setHasDefaultValue(flg);
}
/**
 * 在editor区设定值
 */
public void setValue(String value) {
	setNeedRefreshFilterPop(false);
	limitTxtField.setValue(value);
	setNeedRefreshFilterPop(true);
}
/**
 * 显示错误消息
 *
 */
public void showErrorMessage() {
	limitTxtField.showErrorMessage();
}
/**
 * 计算Popup位置
 * @param xposition X 坐标
 * @param yposition Y 坐标
 * @return 修正后的位置
 */
private Point adjustPopupLocationToFitScreen(int xposition, int yposition) {
	Point p = new Point(xposition, yposition);

// The point is returned unchanged when the fix is disabled or there is no display.
if (popupPostionFixDisabled == true || GraphicsEnvironment.isHeadless()) {
return p;
}
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Rectangle screenBounds = null;
	Insets screenInsets = null;

	GraphicsConfiguration gc = null;
	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	GraphicsDevice[] gd = ge.getScreenDevices();
	// The first raster screen whose bounds contain the point is used. If none does, the code falls
	// back to this component's configuration, then to the toolkit screen size with zero insets.
	for (int i = 0; i < gd.length; i++)
	{
		if (gd[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
		{
			GraphicsConfiguration dgc =gd[i].getDefaultConfiguration();
			if (
			dgc.getBounds().contains( p )
			)
			{
				gc = dgc;
				break;
			}
		}        
	}
	if ( null== gc )
	{
		gc = getGraphicsConfiguration();
	}

	if (null != gc ){
		screenInsets = toolkit.getScreenInsets(gc);
		screenBounds = gc.getBounds();
	}
	else {
		screenInsets = new Insets(0, 0, 0, 0);
		screenBounds = new Rectangle(toolkit.getScreenSize());
	}
	// Usable size is the screen bounds minus the insets. For example, a 1920x1080 screen with a
	// 40-pixel bottom taskbar gives 1920x1040.
	int scrWidth = screenBounds.width - Math.abs(screenInsets.left + screenInsets.right);
	int scrHeight = screenBounds.height - Math.abs(screenInsets.top + screenInsets.bottom);

	Dimension size = null;
	size = getPreferredSize();
	// The combo's preferred size is used for fitting. For example, on a screen at x 0 with usable
	// width 1920, a point at x 1800 with width 200 is moved to 1720.
	if (p.x + size.width > screenBounds.x + scrWidth) {
		p.x = screenBounds.x + scrWidth
		- size.width;
	}
	if (p.y + size.height > screenBounds.y + scrHeight) {
		p.y = screenBounds.y + scrHeight
		- size.height;
	}
	// The left and top clamps run last, so they win when the box is larger than the screen.
	if (p.x < screenBounds.x) {
		p.x = screenBounds.x;
	}
	if (p.y < screenBounds.y) {
		p.y = screenBounds.y;
	}

	return p;
}
/**
 * 限定长度的TextField
 *
 */
private class ParaAssocComboBoxEditor extends BasicComboBoxEditor {
	/**
	 * An insert containing any of these characters is dropped whole, with no beep.
	 */
	private final static String invalidString = ",;='\""; 
	/**
	 * This array is filled from invalidString on the first insert.
	 */
	private char invalidChar[] = null;
	/**
	 * This holds the would-be text during the pattern check, then the current text during the byte
	 * check.
	 */
	private String sOld;
	/**
	 * A value of -1 means no byte limit.
	 */
	private int iMaxLength=-1;
	/**
	 * This is the combo's own editor document. It receives a copy of every accepted insert and
	 * remove.
	 */
	PlainDocument document;
	public ParaAssocComboBoxEditor(int maxLength, int minLength) {
		iMaxLength = maxLength;
		document = ParaAssociateComboBox.this.getEditorDocument();
		// 创建限定长度的LengthLimitTextField
		ParaAssociateComboBox.this.limitTxtField = new LengthLimitTextField(maxLength, minLength, true);
		// 限制参数值中不能有 " '" "," ";" 等的字符
		// 限定输入长度
		ParaAssociateComboBox.this.limitTxtField.setDocument( new PlainDocument() {
			public void insertString(
				int offs, String str, AttributeSet a) throws BadLocationException {
					// 格式化Invalid的字符
					if (null == invalidChar) {
						invalidChar = invalidString.toCharArray();
					}
					for (int i=0;i<invalidChar.length; i++) {
						if (-1 != str.indexOf(invalidChar[i])) {
							return;
						}
					}
				// The would-be text is built by inserting at the offset, or by appending when the
				// offset is at or past the end.
				if (getLength() > offs) {
					StringBuffer temp = new StringBuffer();
					temp.append(getText(0, getLength()));
					temp.insert(offs,str);
					sOld = temp.toString();
					temp = null;
				}else {
					sOld = new StringBuffer().append(getText(0, getLength())).append(str).toString();
				}
				// An insert is rejected if the result would contain two spaces, "%%" or "+++". For
				// example, typing a space after "a " is refused.
				if (-1 != sOld.indexOf("  ") ||
					-1 != sOld.indexOf("%%") ||
					-1 != sOld.indexOf("+++")) {
					return;
				}
				sOld = getText(0, getLength());
				// Length is counted in bytes of the platform default charset. For example, with a
				// limit of 8, "abcdef" plus "xyz" is 9 bytes, so the insert beeps and is refused.
				int tempSize = sOld.getBytes().length + str.getBytes().length;
				if (-1<iMaxLength && tempSize > iMaxLength) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				// The mirror document is updated before this one. If it throws, this document
				// stays unchanged.
				document.insertString(offs,str,a);
				super.insertString(offs, str,a);
			}
			public void remove(int offs, int len) throws BadLocationException {
				// A removal goes the other way: this document first, then the mirror.
				super.remove(offs,len);
				document.remove(offs,len);
			}
		});
		// 文本变化时更新背景色
		ParaAssociateComboBox.this.limitTxtField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// 更新背景色
				setEditorBg();
			}
			public void removeUpdate(DocumentEvent e) {
				// 更新背景色
				setEditorBg();
			}
			// Attribute changes do not affect the background.
			public void changedUpdate(DocumentEvent e) {
	 	}
		});
		// Replacing the inherited editor field makes getEditorComponent return limitTxtField.
		editor = ParaAssociateComboBox.this.limitTxtField;
	}
}
/* (non-Javadoc)
 * @see om.extern.business.mml.ParaAssociateUpdate#getIndexes()
 */
public String[] getIndexes() { return (String[]) strIndexes.clone(); }
/* (non-Javadoc)
 * @see om.extern.business.mml.ParaAssociateUpdate#updateData(java.lang.String[])
 */
public void updateData(final String[] data) {
	// The work is queued on the Swing event thread, so callers on other threads never touch the
	// components directly.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			// 保存老值
			String strOldValue = getText();
			// 是否弹出下拉式列表
			boolean blPopupShow = isPopupVisible() || isFilterPopupVisible();
			// 设置换值
			setData(data);
			// If either popup was open, it is closed and reopened so the new model is shown.
			// Otherwise only the old text is put back, through setTextOnly.
			if (blPopupShow) {
				// 正在显示中
				if (null != strOldValue && !"".equals(strOldValue)) {
					// 原来有值，设置原值
					setFilterPopupVisible(false);
					setPopupVisible(false);
					txtEditor.setText(strOldValue);
					// The list is reopened only if restoring the text did not already bring up the
					// filter popup.
					if (!isFilterPopupVisible()) setPopupVisible(true);
				}else {
					// 原来无值显示整个列表
					setFilterPopupVisible(false);
					setPopupVisible(false);
					// With no old text, the popup is hidden and shown again so the full new list
					// is displayed.
					setPopupVisible(true);
				}
			}else {
				// 没有正在显示中，正常处理
				setTextOnly(strOldValue);
			}
		}
	});
}
}
