/*
 * Provides an editable combo box for IPv4 addresses. Its editor is an IP address text field, and
 * its list keeps only dotted-quad entries, sorted numerically field by field. On each insertion
 * into the editor's document, the caret position picks the field being typed. getRegex and
 * adjustRegexByDomain then build an anchored regular expression from the four fields and pass it
 * to refreshList, while findMatchedItems applies such a pattern to the model items after
 * re-filtering and sorting them. When blShowPrompt is set, opening the popup collapses the list
 * and shows a read-only bundle text in a separate popup fitted to the screen. Value and
 * default-value calls go to the editor field with filter refreshing switched off around them, and
 * updateData swaps the model and restores the old text and popup state later on the event thread.
 */
package om.business.mml.immws;

import com.huawei.iview.util.DebugTracer;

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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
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
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import om.business.mml.command.filterablecombobox.FilterableComboBox;
import om.extern.business.mml.ParaAssociateUpdate;

import sun.security.action.GetPropertyAction;

/**
 * 
 * 决定是否显示IP结构类型的FilterableComboBox控件，该控件用输入提示功能进行改造；
 * 其实采用的是JComboBox
 *
 *
 */
public class IpAssocComboBox extends FilterableComboBox implements InterfaceDefaultValue,
		ParaAssociateUpdate
{

	/**
	 * Only stored here and handed out as a copy by getIndexes.
	 */
	private String[] strIndexes = null;

	/**
	 * Read-only field holding the "obtaining_data" bundle text; it is shown in its own popup
	 * instead of the item list while blShowPrompt is true, and the four size setters keep its size
	 * equal to the combo's.
	 */
	private JTextField obtainDataText = null;

	/**
	 * When true, popupMenuWillBecomeVisible hides the list and shows obtainDataText; the same flag
	 * is read and written through isNeedUpdate and setNeedUpdate.
	 */
	private boolean blShowPrompt = false;

	// 可编辑框
	private JTextField txtEditor = null;

	/**
	 * Model built by the latest setData call; each call replaces it with a new instance.
	 */
	private DefaultComboBoxModel newModel = null;

	// 控件编辑框的文档
	private Document document = null;

	// 记录IP字段的组
	private final int IP_DOMAIN_MAX_NUM = 4;

	// 记录各IP字段的最大值
	private final int IP_VALUE_MAX_NUM = 3;

	// 第一组字段
	private final int FIRST_DOMAIN = 0;

	// 第二组字段
	private final int SECOND_DOMAIN = 1;

	// 第三组字段
	private final int THIRD_DOMAIN = 2;

	// 第四组字段
	private final int FOURTH_DOMAIN = 3;

	// 第一组字段最大值
	private final int FINISH_FIRST_DOMAIN_OFFSET = 4;

	// 第二组字段最大值
	private final int FINISH_SECOND_DOMAIN_OFFSET = 8;

	// 第三组字段最大值
	private final int FINISH_THIRD_DOMAIN_OFFSET = 12;

	// 四组字段最大值
	private final int MAX_DOMAIN_OFFSET = 14;

	private ResourceBundle res = ResourceBundle
			.getBundle("om.business.mml.Res");

	/**
	 * True only when the system property javax.swing.adjustPopupLocationToFit is exactly "false";
	 * it is read once, when the class loads.
	 */
	private static boolean popupPostionFixDisabled = false;
	
	static
	{
		// The property is read inside doPrivileged, with "" as the default, so a missing property
		// leaves screen fitting enabled.
		popupPostionFixDisabled = AccessController
				.doPrivileged(new GetPropertyAction(
						"javax.swing.adjustPopupLocationToFit", ""))
				.equals("false");
	}

	/**
	 * Only entries that match the dotted-quad pattern reach the model; a null array or one with no
	 * valid entry gives an empty model.
	 */
	public IpAssocComboBox(String[] strIndexes, Object[] data,
			boolean blShowPrompt, int iMaxLength, int iMinLength)
	{
		super(3);
		this.strIndexes = strIndexes;
		this.blShowPrompt = blShowPrompt;

		List list = filterIpData(data);

		// IpDataComparator is an instance field initializer, so it is already assigned when the
		// constructor body runs, even though it is declared further down.
		if (null != list)
		{
			// 对数据进行排序
			Collections.sort(list, IpDataComparator);
			setData(list.toArray());
		}
		else
		{
			// setData with null still installs a fresh, empty model with no selection.
			setData(null);
		}

		obtainDataText = new JTextField(res.getString("obtaining_data"));
		obtainDataText.setEditable(false);
		obtainDataText.setBorder(BorderFactory
				.createLineBorder(Color.BLACK));
		// 设置该控件的编辑框为IPAddressTextFieldEx
		setEditor(new IpAssocComboBoxEditor());

		// 获取可编辑的TextField
		txtEditor = (JTextField) getEditor().getEditorComponent();

		// 获取该控件编辑框的文档
		document = txtEditor.getDocument();

		
		// Only insertions rebuild the filter pattern; removals and attribute changes are ignored.
		document.addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent arg0)
			{
			}

			public void insertUpdate(DocumentEvent event)
			{

				String str = "";
				try
				{
					// If reading the text fails, str stays "", which splits into one part, so
					// getRegex yields null.
					str = document.getText(0, document.getLength());
				}
				catch (BadLocationException e)
				{
					DebugTracer.trace(e);
				}

				// 获取当前关键字符串进行匹配
				int offset = txtEditor.getCaretPosition();

				// 记录匹配结果
				String regex = null;
				// The blank mask of four three-space fields counts as no input, so regex stays
				// null and refreshList receives null.
				if (!"   .   .   .   ".equals(str))
				{
					regex = getRegex(offset, str);
				}

				// 更新列表数据
				if (isNeedRefreshFilterPop())
				{
					// While setValue or setDefaultValue has refreshing switched off, programmatic
					// text changes leave the list untouched.
					refreshList(regex);
				}

			}

			public void removeUpdate(DocumentEvent arg0)
			{
			}
		});
		

		// 键盘事件集合，过滤通讯用控件不需要但编辑框却需要的键盘事件响应, 如Enter键
		installListener();

		txtEditor.putClientProperty("doNotCancelPopup", null);

		// 注册焦点时间
		txtEditor.addFocusListener(new FocusListener()
		{

			public void focusGained(FocusEvent e)
			{
				// Editor focus events are re-dispatched through the combo's own processFocusEvent,
				// so focus listeners registered on the combo also see them.
				processFocusEvent(e);
			}

			public void focusLost(FocusEvent e)
			{
				processFocusEvent(e);
			}
		});

		// 显示数据取不的时候，控件位置
		addPopupMenuListener(new PopupMenuListener()
		{
			IpAssocComboBox thisObj = IpAssocComboBox.this;

			// A new popup is created on every opening and is hidden when the combo popup closes;
			// only the most recent one is kept.
			private Popup promptPopup = null;

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				if (null != promptPopup)
				{
					promptPopup.hide();
				}
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				if (thisObj.blShowPrompt)
				{
					// The combo UI's first accessible child is cast to BasicComboPopup, and its
					// scroll pane is shrunk to zero so that the empty list takes no space while
					// the prompt text shows.
					BasicComboPopup comboPopup = (BasicComboPopup) thisObj
							.getUI().getAccessibleChild(thisObj, 0);
					Component comps[] = comboPopup.getComponents();
					for (int i = 0; i < comps.length; i++)
					{
						if (!(comps[i] instanceof JScrollPane))
							continue;
						JScrollPane scroller = (JScrollPane) comps[i];
						scroller.setMaximumSize(new Dimension(0, 0));
						scroller.setMinimumSize(new Dimension(0, 0));
						scroller.setPreferredSize(new Dimension(0, 0));

						break;
					}

					// The prompt is placed directly below the combo, at its screen x and its
					// screen y plus its preferred height, then moved to stay on screen.
					int iLocationX = thisObj.getLocationOnScreen().x;
					int iLocationY = thisObj.getLocationOnScreen().y
							+ thisObj.getPreferredSize().height;
					Point point = adjustPopupLocationToFitScreen(iLocationX,
							iLocationY);
					iLocationX = point.x;
					iLocationY = point.y;
					promptPopup = PopupFactory.getSharedInstance().getPopup(
							thisObj, obtainDataText, iLocationX, iLocationY);
					promptPopup.show();
					return;
				}
			}
		});
	}

	/**
	 * Turns the editor text and caret offset into a pattern such as "(^192.16\d*.\d+.\d+$)", or
	 * returns null when no pattern can be built.
	 */
	private String getRegex(int offset, String inputString)
	{
		// Caret offsets from 0 to 14 are accepted; any other offset logs a trace and returns null.
		if (0 > offset || MAX_DOMAIN_OFFSET < offset)
		{
			DebugTracer.trace(1, "IpAssocComboBox",
					"getRegex()", "offset is invalid ! ");
			return null;
		}

		if (null == inputString)
		{
			DebugTracer.trace(1, "IpAssocComboBox",
					"getRegex()", "inputString is null ! ");
			return null;
		}

		// 存放最后生成的正则表达式
		StringBuffer buffer = new StringBuffer();

		buffer.append("(");
		// 正则表达式由数据 + 点 + 数据 + 点 + 数据 + 点 + 数据构成，其中数据不能为空
		if (offset < FINISH_FIRST_DOMAIN_OFFSET)
		{
			// Each field takes three characters plus a dot, so offsets 0–3 select the first field,
			// 4–7 the second, 8–11 the third and 12 upward the fourth; for example, a caret at 6
			// in "192.16 .   .   " selects the second field.
			adjustRegexByDomain(inputString, buffer, FIRST_DOMAIN);
		}
		else if (offset >= FINISH_FIRST_DOMAIN_OFFSET
				&& offset < FINISH_SECOND_DOMAIN_OFFSET)
		{
			adjustRegexByDomain(inputString, buffer, SECOND_DOMAIN);
		}
		else if (offset >= FINISH_SECOND_DOMAIN_OFFSET
				&& offset < FINISH_THIRD_DOMAIN_OFFSET)
		{
			adjustRegexByDomain(inputString, buffer, THIRD_DOMAIN);
		}
		else
		{
			adjustRegexByDomain(inputString, buffer, FOURTH_DOMAIN);
		}
		buffer.append(")");

		// "()" means adjustRegexByDomain appended nothing because the text did not split into four
		// parts, for example "1.2".
		if ("()".equals(buffer.toString()))
		{
			return null;
		}
		else
		{
			return buffer.toString();
		}
	}

	/**
	 * 拼 正 则 表 达 式，若 某 组 为 空，用“\d+”来 替 代
	 * 
	 * @param inputString
	 * @param buffer
	 * @param whichDomain
	 *            需 要 匹 配 的 组
	 */
	private void adjustRegexByDomain(String inputString, StringBuffer buffer,
			int whichDomain)
	{

		String strDomainValue = null;
		final String SEPARATOR = "\\.";
		// Fields are split on literal dots, and the spaces of the mask stay inside each part until
		// trim.
		String[] domainValues = inputString.split(SEPARATOR);
		int domainNum = domainValues.length;
		// Anything other than exactly four parts leaves the buffer unchanged.
		if (IP_DOMAIN_MAX_NUM != domainNum)
		{
			return;
		}
		for (int i = 0; i < domainNum; i++)
		{
			strDomainValue = domainValues[i].trim();
			// An empty field becomes \d+, so it matches any number; the first and last fields also
			// get the ^ and $ anchors.
			if ("".equals(strDomainValue))
			{
				if (FIRST_DOMAIN == i)
				{
					buffer.append("^");
				}
				buffer.append("\\d+");
				if (FOURTH_DOMAIN == i)
				{
					buffer.append("$");
				}
			}
			else
			{
				if (FIRST_DOMAIN == i)
				{
					buffer.append("^");
				}

				// Only the field under the caret is treated as a prefix: with fewer than three
				// digits, \d* lets longer values match, so "16" accepts 16, 160 or 168; the other
				// fields must match exactly.
				if ((whichDomain == FIRST_DOMAIN && FIRST_DOMAIN == i)
						|| (whichDomain == SECOND_DOMAIN && SECOND_DOMAIN == i)
						|| (whichDomain == THIRD_DOMAIN && THIRD_DOMAIN == i)
						|| (whichDomain == FOURTH_DOMAIN && FOURTH_DOMAIN == i))
				{
					if (IP_VALUE_MAX_NUM > strDomainValue.length())
					{
						buffer.append(strDomainValue).append("\\d*");
					}
					else
					{
						buffer.append(strDomainValue);
					}
				}
				else
				{
					buffer.append(strDomainValue);
				}

				if (FOURTH_DOMAIN == i)
				{
					buffer.append("$");
				}
			}
			// A separator follows every field, and the one after the fourth is deleted below.
			buffer.append(".");
		}
		buffer.deleteCharAt(buffer.length() - 1);
	}

	/**
	 * 根据记录的正则表达式在对象ITEM_SET中找与正则表达式匹配的数据，并写入dataList中
	 */
	public void findMatchedItems(List dataList, String text)
	{

		// The text is compiled as a regular expression, so a null or empty pattern adds nothing to
		// dataList.
		String regex = text;

		if (null == regex || 0 == regex.length())
		{
			return;
		}

		// 排序后的数据
		List tmpDataList = obtainSortedData();
		if (null == tmpDataList)
		{
			return;
		}

		// find is used rather than matches, so anchoring comes only from the ^ and $ written into
		// the pattern.
		Pattern p = Pattern.compile(regex);
		Matcher m = null;

		String dataItem = null;
		int size = tmpDataList.size();
		for (int i = 0; i < size; i++)
		{
			dataItem = (String) tmpDataList.get(i);
			m = p.matcher(dataItem);
			if (m.find())
			{
				dataList.add(dataItem);
			}
		}
	}

	/**
	 * Re-reads the current model on each call, keeps only dotted-quad strings and sorts them; an
	 * empty model gives null, not an empty list.
	 */
	private List obtainSortedData()
	{
		// 排序前的数据
		ComboBoxModel model = getModel();
		if (null == model || 0 == model.getSize())
		{
			// 说明数据列表为空
			return null;
		}
		List dataList = new ArrayList();
		String oneItem = null;
		Matcher m = null;
		int size = model.getSize();
		String ipRegex= "(^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$)";
		Pattern p = Pattern.compile(ipRegex);
		for (int i = 0; i < size; i++)
		{
			oneItem = (String) model.getElementAt(i);
			m = p.matcher(oneItem);
			if (!m.find())
			{
				DebugTracer.trace(1, "FilterableComboBox",
						"obtainSortedData()", "IPAssocData - " + oneItem
								+ " is not IP data ! ");
			}
			else
			{
				dataList.add(oneItem);
			}
		}
		Collections.sort(dataList, IpDataComparator);
		return dataList;
	}

	private Comparator IpDataComparator = new Comparator()
	{
		public int compare(Object firstObject, Object secondObject)
		{
			String first = (String) firstObject;
			String second = (String) secondObject;

			StringTokenizer stringtokenizer = new StringTokenizer(first, ".");
			int firstIpItems[] = new int[IP_DOMAIN_MAX_NUM];
			int secondIpItems[] = new int[IP_DOMAIN_MAX_NUM];
			int integer = -1;
			int i = 0;
			while (stringtokenizer.hasMoreElements())
			{
				// Parsing succeeds for every item that passed the dotted-quad filter, because each
				// token is one to three digits.
				integer = Integer.valueOf(stringtokenizer.nextToken().trim())
						.intValue();
				firstIpItems[i] = integer;
				i++;
			}
			stringtokenizer = new StringTokenizer(second, ".");
			i = 0;
			while (stringtokenizer.hasMoreElements())
			{
				integer = Integer.valueOf(stringtokenizer.nextToken().trim())
						.intValue();
				secondIpItems[i] = integer;
				i++;
			}

			// Compare the ipdata
			int firstIpItem = -1;
			int secondIpItem = -1;
			// The first field that differs decides the result; equal addresses return 0.
			for (i = 0; i < firstIpItems.length; i++)
			{
				firstIpItem = firstIpItems[i];
				secondIpItem = secondIpItems[i];
				if (firstIpItem > secondIpItem)
					return 1;
				if (firstIpItem < secondIpItem)
					return -1;
			}
			return 0;
		}

	};

	/**
	 * Keeps data items that match the dotted-quad pattern in their original order and logs the
	 * others; it returns null when nothing is valid.
	 */
	private List filterIpData(Object[] data)
	{
		if (null == data || 0 > data.length)
		{
			return null;
		}
		String oneItem = null;
		Matcher m = null;
		List validList = new ArrayList();

		String ipRegex = "(^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$)";
		Pattern p = Pattern.compile(ipRegex);

		List tempList = Arrays.asList(data);
		int size = tempList.size();
		for (int i = 0; i < size; i++)
		{
			// Every element is cast to String, so data must hold only strings.
			oneItem = (String) tempList.get(i);
			m = p.matcher(oneItem);
			if (!m.find())
			{
				// IP结构的关联参数相应投入的数据必须都是符合IP结构的，如果有一个不是IP风格，则查询不响应
				// 只记录DEBUG信息
				DebugTracer.trace(1, "IpAssocComboBox",
						"filterIpData()", "IPAssocData - " + oneItem
								+ " is not IP data ! ");
			}
			else
			{
				validList.add(oneItem);
			}
		}
		// Null instead of an empty list lets the constructor tell "no valid data" apart from the
		// sorting path.
		return (0 < validList.size()) ? validList : null;

	}
	/**
	 * 根据所给的数据数组进行转换，后加入到对象ITEM_SET中
	 */
	private void setData(Object[] data)
	{
		Vector vector = new Vector();
		if (data != null && data.length > 0)
		{
			for (int i = 0; i < data.length; i++)
			{
				// Null elements and elements whose toString is empty are skipped.
				if (data[i] != null && data[i].toString().length() > 0)
				{
					vector.add(data[i]);
				}
			}
		}
		newModel = new DefaultComboBoxModel(vector);
		// Clearing the selection keeps the editor from showing the first item after the model is
		// replaced.
		newModel.setSelectedItem(null);
		setModel(newModel);
	}

	public boolean isNeedUpdate()
	{
		return blShowPrompt;
	}

	public void setNeedUpdate(boolean blShowPrompt)
	{
		this.blShowPrompt = blShowPrompt;
	}

	/**
	 * 
	 * <pre>
	 *      Description:对隐藏的字段数据取不成功的可编辑JcomboBox的宽度进行自适应
	 *      
	 * </pre>
	 * 
	 * @see javax.swing.JComboBox#setSize(java.awt.Dimension)
	 */
	public void setSize(Dimension size)
	{
		// The prompt field takes the same size as the combo, so the substitute popup lines up with
		// it.
		obtainDataText.setSize(size);
		super.setSize(size);
	}

	/**
	 * 
	 * <pre>
	 *      Description:对隐藏的字段数据取不成功的可编辑JcomboBox的PreferredSize进行自适应
	 *      
	 * </pre>
	 * 
	 * @see javax.swing.JComboBox#setPreferredSize(java.awt.Dimension)
	 */
	public void setPreferredSize(Dimension preferredSize)
	{
		obtainDataText.setPreferredSize(preferredSize);
		super.setPreferredSize(preferredSize);
	}

	/**
	 * 
	 * <pre>
	 *      Description:对隐藏的字段数据取不成功的可编辑JcomboBox的MaximumSize进行自适应
	 *      
	 * </pre>
	 * 
	 * @see javax.swing.JComponent#setMaximumSize(java.awt.Dimension)
	 */
	public void setMaximumSize(Dimension maximumSize)
	{
		obtainDataText.setMaximumSize(maximumSize);
		super.setMaximumSize(maximumSize);
	}

	/**
	 * 
	 * <pre>
	 *      Description:对隐藏的字段数据取不成功的可编辑JcomboBox的MinimumSize进行自适应
	 *      
	 * </pre>
	 * 
	 * @see javax.swing.JComponent#setMinimumSize(java.awt.Dimension)
	 */
	public void setMinimumSize(Dimension minimumSize)
	{
		obtainDataText.setMinimumSize(minimumSize);
		super.setMinimumSize(minimumSize);
	}

	/**
	 * 判断有无默认值
	 * 
	 * @return
	 */
	public boolean getHasDefaultValue()
	{
		// The cast holds because IpAssocComboBoxEditor installs an IPAddressTextFieldEx as the
		// editor component.
		IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor()
				.getEditorComponent();
		return iptf.getHasDefaultValue();
	}

	/**
	 * 判断内容是否合法
	 * 
	 * @return
	 */
	public boolean isValidValue()
	{
		IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor()
				.getEditorComponent();
		return iptf.isValidValue();
	}

	/**
	 * 设置1位默认值
	 * 
	 * @param value
	 */
	public void setDefaultValue(String value)
	{
		// 解决在AbstractImmTableModel设置参数默认值时出现的色彩问题
		this.setNeedRefreshFilterPop(false);

		// With refreshing off, the document insertions caused by the editor's own update do not
		// call refreshList.
		IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor()
				.getEditorComponent();
		iptf.setDefaultValue(value);

		this.setNeedRefreshFilterPop(true);
	}

	/**
	 * 设置整型默认值
	 * 
	 * @param value
	 */
	public void setDefaultValue(int value)
	{
		// 解决在AbstractImmTableModel设置参数默认值时出现的色彩问题
		this.setNeedRefreshFilterPop(false);

		IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor()
				.getEditorComponent();
		iptf.setDefaultValue(value);

		this.setNeedRefreshFilterPop(true);
	}

	/**
	 * 设置long型默认值
	 * 
	 * @param value
	 */
	public void setDefaultValue(long value)
	{
		// 解决在AbstractImmTableModel设置参数默认值时出现的色彩问题
		this.setNeedRefreshFilterPop(false);

		IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor()
				.getEditorComponent();
		iptf.setDefaultValue(value);

		this.setNeedRefreshFilterPop(true);
	}

	/**
	 * 设置默认值标志位
	 * 
	 * @param flg
	 */
	public void setHasDefaultValue(boolean flg)
	{
		IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor()
				.getEditorComponent();
		iptf.setHasDefaultValue(flg);
	}

	/**
	 * 设置参数值
	 * 
	 * @param value
	 */
	public void setValue(String value)
	{
		// 防止在设置默认值的过程中，设置Filterablecombobox颜色的问题；
		this.setNeedRefreshFilterPop(false);

		IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor()
				.getEditorComponent();
		iptf.setValue(value);

		this.setNeedRefreshFilterPop(true);
	}

	/**
	 * 弹出错误提示框
	 * 
	 */
	public void showErrorMessage()
	{
		IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor()
				.getEditorComponent();
		iptf.showErrorMessage();
		return;
	}

	/**
	 * Moves the point so that a box of this combo's preferred size fits inside the usable area of
	 * the screen that contains it; it is returned unchanged when fitting is disabled or the
	 * environment is headless.
	 */
	private Point adjustPopupLocationToFitScreen(int xposition, int yposition)
	{
		Point p = new Point(xposition, yposition);
		if (!popupPostionFixDisabled && !GraphicsEnvironment.isHeadless())
		{
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Rectangle screenBounds = null;
			Insets screenInsets = null;
			// Get screen dimension
			GraphicsConfiguration gc = null;
			GraphicsEnvironment ge = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			GraphicsDevice[] gd = ge.getScreenDevices();
			for (int i = 0; i < gd.length; i++)
			{
				// Only raster screens are checked; the first one whose bounds contain the point is
				// used.
				if (gd[i].getType() != GraphicsDevice.TYPE_RASTER_SCREEN)
				{
					continue;
				}
				GraphicsConfiguration dgc = gd[i].getDefaultConfiguration();
				if (dgc.getBounds().contains(p))
				{
					gc = dgc;
					break;
				}
			}

			// If no screen contains the point, the combo's own graphics configuration is used, and
			// if that is null, the full toolkit screen size with zero insets.
			if (null == gc)
			{
				gc = getGraphicsConfiguration();
			}

			if (null != gc)
			{
				screenInsets = toolkit.getScreenInsets(gc);
				screenBounds = gc.getBounds();
			}
			else
			{

				screenInsets = new Insets(0, 0, 0, 0);
				screenBounds = new Rectangle(toolkit.getScreenSize());
			}

			int scrWidth = screenBounds.width
					- Math.abs(screenInsets.left + screenInsets.right);
			int scrHeight = screenBounds.height
					- Math.abs(screenInsets.top + screenInsets.bottom);

			// Get size of the owner
			Dimension size = null;

			size = getPreferredSize();

			// Right and bottom overflow is clamped first; for example, with a 1920-wide screen at
			// x 0, no insets, x 1800 and width 200, x becomes 1720.
			if ((p.x + size.width) > screenBounds.x + scrWidth)
			{
				p.x = screenBounds.x + scrWidth - size.width;
			}
			if ((p.y + size.height) > screenBounds.y + scrHeight)
			{
				p.y = screenBounds.y + scrHeight - size.height;
			}

			// The left and top clamps run last, so they win when the box is larger than the
			// screen.
			if (p.x < screenBounds.x)
			{
				p.x = screenBounds.x;
			}
			if (p.y < screenBounds.y)
			{
				p.y = screenBounds.y;
			}
			return p;
		}
		return p;
	}

	private class IpAssocComboBoxEditor extends BasicComboBoxEditor
	{
		public IpAssocComboBoxEditor()
		{
			// Replaces the default editor field from BasicComboBoxEditor, so every
			// getEditorComponent call in this class returns this IP text field.
			JTextField TxtField = new IPAddressTextFieldEx();
			editor = TxtField;
		}
	}

	/**
	 * @return 返回 strIndexes。
	 */
	public String[] getIndexes()
	{
		// A copy is returned, so callers cannot change the stored indexes.
		return (String[]) strIndexes.clone();
	}

	/**
	 * <pre>
	 *      Description:更新常值定义参数的具体值
	 *      
	 * </pre>
	 * 
	 * @param data
	 * @see om.extern.business.mml.ParaAssociateUpdate#updateData(java.lang.String[])
	 */
	public void updateData(String[] data)
	{

		// 保存原输入值
		final String strOldValue = getText();

		// 保留以前编辑状态
		final boolean blPopupShow = isPopupVisible() || isFilterPopupVisible();

		// 更新参数
		setData(data);

		// 同步控件状态、还原原输入值
		SwingUtilities.invokeLater(new Runnable()
		{
			// This runs after the model change has been processed, so the text and popup state
			// captured before setData are restored on top of the new items.
			public void run()
			{
				// 设置为类对象引用
				IpAssocComboBox thisObj = IpAssocComboBox.this;

				// 显示事前有显示数据取不到，或者显示事前有输入过内容
				if (blPopupShow)
				{
					// Setting the old text fires insertUpdate, which may refresh the filter; the
					// normal popup is reopened only if the filter popup did not come up.
					if (null != strOldValue && !strOldValue.equals(""))
					{
						thisObj.setFilterPopupVisible(false);
						thisObj.setPopupVisible(false);
						txtEditor.setText(strOldValue);

						if (!thisObj.isFilterPopupVisible())
						{
							thisObj.setPopupVisible(true);
						}
					}
					else
					{
						thisObj.setFilterPopupVisible(false);
						thisObj.setPopupVisible(false);
						// Closing and reopening the popup makes it show the new model's items.
						thisObj.setPopupVisible(true);
					}

				}
				else
				{
					// When no popup was open, only the text is put back, and no popup is shown.
					thisObj.setTextOnly(strOldValue);
				}
			}
		});

	}
	
	/**
	 * The editor's IPAddressTextFieldEx supplies the value.
	 */
	public String getStrValue() {
	    IPAddressTextFieldEx iptf = (IPAddressTextFieldEx) getEditor().getEditorComponent();
        return iptf.getStrValue();
    }
}
