package om.business.mml.command;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 覆盖JComboBox的默认行,使JComboBox可以自动联想，即输入时与定义的元素中自动匹配，
 * 若存在则自动剩余部分补全，行为类似于option中的原搜索功能。
 * 这一类不是设计用于检查用户的手动输入是否可以匹配到其中一个已定义的元素，只是做一种
 * 自动补全的功能。
 */
public class AssociateCombox extends JComboBox {

	/**
	 * The default size of this AssociateComboxModel.
	 */
	public static final int INITIAL_CAPACITY			= 10;

	/**
	 * When true, the next insert is not associated (set before the completion text is written).
	 */
	static boolean isNotAssociate						= false;

	/**
	 * As will when the user selected the text and press ctrl+c,this combox is ignored
	 * the focusGained event,so AltComboBox.isCopy is what for to stand this combox
	 * focusGained not selectAll().
	 */
	transient boolean isCopy							= false;

	/**
	 * see AltComboBox.isCopy.
	 */
	transient boolean isPaste							= false;

	/**
	 * The comboField(editor component element of the combox)
	 */
	private JTextField comboField						= (JTextField) getEditor().getEditorComponent();

	/**
	 * The model of this AssociateCombox.
	 */
	private AssociateComboxModel model					= null;

	/**
	 * Used to Associate the item and Associate element(value,start,end)
	 */
	private Associate associate							= null;

	/**
	 * When true,documentListener (Associate or Not)
	 */
	private boolean isAssociateEnabled					= true;

	/**
	 * Temp store the selectedItem as it is added
	 */
	private String selItem								= "";

	/**
	 * Temp store the selectedItemLen as it is added（for the item may be changed in associate OP）
	 */
	private int startPos								= 0;

	/**
	 * Temp store the caret's Position when Associating
	 */
	private int caretPos								= 0;

	/**
	 * temp String store
	 */
	private String tempStr								= "";

	/**
	 * lock for synchronized
	 */
	private Object lock									= new Object();

	/**
	 * Number of pending associate operations
	 */
	private volatile int count							= 0;

	/**
	 * The default button.
	 */
	private JButton btn									= null;

	public static final int ONLY_ONE_ELEMENT			= 1;

	/**
	 * 指令输入框允许的最大长度
	 */
	private static final int MAX_CMD_INPUT_LENGTH		= 255;

	/**
	 * 输入转为大写，并限制最大长度
	 */
	private class AlphaDocument extends PlainDocument {
		
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
			synchronized (lock) {
				if (null != associate) { // 如果还有正在执行的associate,则停止
					// The completion queued by a running Associate checks this flag under the same
					// lock, so a completion computed for older text is dropped once the user types
					// again.
					associate.isContinue = false;
				}
				//判断输入内容是否已超出最大允许长度
				if (MAX_CMD_INPUT_LENGTH >= getText(0, getLength()).getBytes().length + text.getBytes().length) {	 
					// The length check counts bytes of the platform default charset, not
					// characters, so a multibyte character uses more than one of the 255.
					text = text.toUpperCase();
					super.insertString(offset, text, attributes);
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}
	}

	/**
	 * 监听combox文本域事件
	 */
	private DocumentListener documentListener = new DocumentListener() {
		public void changedUpdate(DocumentEvent evt) {
		}

		public void removeUpdate(DocumentEvent evt) {
		}

		public void insertUpdate(DocumentEvent evt) {
			selItem = comboField.getText(); // 作为联想判定的文本项：用户输入的文本
			startPos = selItem.length(); // 联想补全后，选中从startPos到末尾的部分
			caretPos = comboField.getCaretPosition(); // 记录显示光标所在的位置
			if (isAssociateEnabled) {
				if (isNotAssociate) {
					// The flag is consumed here. The completion's own setText inserts text, and
					// that insert must not start a new association. The field is static, so it is
					// shared by every instance.
					isNotAssociate = false;
				} else {
					if ((null != associate) && (associate.isAlive())) { // 如果上一个associate线程还没结束：
						associate.setStop(); // 则stop正在执行associate线程
					}
					count++;
					associate = new Associate(selItem, startPos, caretPos);
				}
			}
		}
	};
	
	/**
	 * 联想线程
	 */
	private class Associate extends Thread {
		private volatile boolean isContinue = true;
		private String selectedItem = "";
		private int startPosition = 0;
		private int caretPosition = 0;
		private String temp = "";

		Associate(String selectedItem, int startPosition, int caretPosition) {
			this.selectedItem = selectedItem;
			this.startPosition = startPosition;
			this.caretPosition = caretPosition;
			// The thread starts inside the constructor, after its fields are assigned.
			this.start();
		}

		/** 线程停止标识 */
		public void setStop() {
			isContinue = false;
		}

		public void run() {
			AssociateComboxModel currentModel = model;
			int modelSize = currentModel.getSize();
			// The search stops at the first element whose upper-cased text starts with the input.
			// The input is already upper case from AlphaDocument.
			for (int i = 0; (isContinue) && (i < modelSize); i++) {
				temp = currentModel.getObejcts().elementAt(i).toString().toUpperCase();
				if (temp.startsWith(selectedItem)) {
					if (temp.equals(selectedItem)) {
						// Every path through run decrements count exactly once: here, in the
						// queued runnable, or after the loop.
						count--;
					} else { // 用户的输入与某个选项前一部分相等:在Swing事件线程中补全
						// The flag is set on the event thread right before setText, so only the
						// insert caused by that setText is skipped.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								synchronized (lock) {
									if (isContinue) {
										isNotAssociate = true;
										comboField.setText(temp);
										isNotAssociate = false;
										// The completed tail stays selected, so the next keystroke
										// replaces it. For example, input "AB" and element "ABCD"
										// give "ABCD" with "CD" selected.
										comboField.setSelectionStart(startPosition);
										comboField.setSelectionEnd(temp.length());
										count--;
									} else {
										count--;
									}
								}
							}
						});
					}
					return;
				}
			}
			count--;
		}
	}



	public AssociateCombox() {
		model = new AssociateComboxModel();
		setModel(model);
		initialize();
	}

	public AssociateCombox(Vector data) {
		model = new AssociateComboxModel(data);
		setModel(model);
		initialize();
	}

	public AssociateCombox(Object[] data) {
		model = new AssociateComboxModel(data);
		setModel(model);
		initialize();
	}

	/**
	 * This returns the first element that starts with the selected text, ignoring case; it does
	 * not require an equal element. Null or empty text returns -1.
	 */
	public int getSelectedIndex() {
		final Object sObject = this.getModel().getSelectedItem();
		if ((null == sObject) || (0 == sObject.toString().length())) {
			return -1;
		} else {
			int c = 0;
			Object obj = null;
			c = this.getModel().getSize();
			for (int i = 0; i < c; i++) {
				obj = this.getModel().getElementAt(i);
				if (null != obj) {
					if (obj.toString().toUpperCase().startsWith(sObject.toString().toUpperCase())) {
						return i;
					}
				}
			}
			return -1;
		}
	}
	
	public void setDatas(Object[] data) {
		AssociateComboxModel newModel = new AssociateComboxModel(data);
		setModel(newModel);
		model = newModel;
	}

	public void setDatas(Vector data) {
		AssociateComboxModel newModel = new AssociateComboxModel(data);
		setModel(newModel);
		model = newModel;
	}

	public void setText(String text) {
		comboField.setText(text.toUpperCase());
	}

	public String getText() {
		return comboField.getText();
	}

	/**
	 * 设置是否使用联想功能
	 * @param flag True为启用联想功能
	 */
	public void setAssociateEnabled(boolean flag) {
		isAssociateEnabled = flag;
	}

	/**
	 * 初始化ComboBox
	 */
	private void initialize() {
		isNotAssociate = false;
		setSelectedItem("");
		setEditable(true);
		comboField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter is consumed in the editor.
				if (KeyEvent.VK_ENTER == e.getKeyCode()) {
					e.consume();
				}
			}
		});
		// 将输入转为大写
		comboField.setDocument(new AlphaDocument());
		comboField.getDocument().addDocumentListener(documentListener);
		// 给Combox内置的Button添加Mouse Event
		((JButton) getComponent(0)).addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mouseEvent) {
				String selectedItem = comboField.getText();
				if (0 == selectedItem.length()) { // 如果用户输入长度为0
					setSelectedIndex(-1); // 清除选中项
					setSelectedItem(""); // 选中空项
				} else {
					String partEqualString = "";
					int modelSize = model.getSize();
					for (int i = 0; i < modelSize; i++) {
						tempStr = model.getObejcts().elementAt(i).toString().toUpperCase();
						// An equal element is taken at once. Otherwise the first partial match is
						// kept while the loop keeps looking for an equal element.
						if (tempStr.startsWith(selectedItem)) {
							if (tempStr.equals(selectedItem)) { // 若出现相等元素,接着选中,并且停止操作 
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										// Association is off around setText, so this programmatic
										// text starts no completion thread.
										setSelectedItem(tempStr);
										setAssociateEnabled(false);
										comboField.setText(tempStr);
										setAssociateEnabled(true);
										// The caret is placed at the end and the selection start
										// at 0, so the whole text ends up selected.
										comboField.setCaretPosition(tempStr.length());
										comboField.setSelectionStart(0);
									}
								});
								return; 
							} else { // 找到第一个部分相匹配的元素
								if (0 == partEqualString.length()) // 只要第一个部分相匹配的元素,后面继续找绝对相等元素
									partEqualString = tempStr;
							}
						}
					}
					if (0 != partEqualString.length()) {
						final String temp = partEqualString;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								setSelectedItem(temp);
								setAssociateEnabled(false);
								comboField.setText(temp);
								setAssociateEnabled(true);
								comboField.setCaretPosition(temp.length());
								comboField.setSelectionStart(0);
							}
						});
					}
				}
			}
		});
		// 获得焦点时全选文本（复制或粘贴后除外）；失去焦点时将选择起点移到文本末尾
		comboField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// After a copy with text selected, or after a paste, selectAll is skipped once and
				// the flag is reset.
				if ((null != comboField.getSelectedText()) && isCopy) {
					isCopy = false;
				} else if (isPaste) {
					isPaste = false;
				} else {
					comboField.selectAll();
				}
			}

			public void focusLost(FocusEvent e) {
				// Temporary focus loss keeps the selection. Otherwise the selection collapses to
				// the end of the text.
				if (!e.isTemporary()) {
					if (null != comboField.getText()) {
						comboField.setSelectionStart(comboField.getText().length());
					} else {
						comboField.setSelectionStart(0);
					}
				}
			}
		});
	}

	protected void setButton(JButton btn) {
		this.btn = btn;
	}

	protected void setIsCopy(boolean _isCopy) {
		isCopy = _isCopy;
	}

	protected void setIsPaste(boolean _isPaste) {
		isPaste = _isPaste;
	}
}
