/*
 * Provides a Swing spinner for whole numbers: a text field plus up and down arrow buttons, placed
 * by a nested layout manager, whose allowed values are a list of ranges held in a
 * MutilNumericDocument. Text may be decimal or carry an h' (hex) or o' (octal) prefix in either
 * case. The arrow buttons and the Up/Down keys both go through scrollUpOrDown, which parses the
 * text, steps by increase, snaps into the nearest range when the step lands in a gap, and writes
 * the result back in the same notation. Losing focus checks the text and reports bad input in an
 * error dialog, and the field turns a darker gray whenever its text matches the stored default
 * value.
 */
package om.business.mml.immws;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicArrowButton;

import om.business.mml.MMLUtility;
import om.extern.common.util.LmtFrameworkUtilities;

public class MutilNumericSpinner extends JPanel implements
		InterfaceDefaultValue {

	private static final int HEX = 16;

	private static final int OCT = 8;

	private static final int DEC = 10;

	/**
	 * Last known value; minimum - 1 is used as a marker for an empty field by the constructor,
	 * setCurrent and textToLong.
	 */
	private long current = 0;

	/**
	 * Step added or subtracted on each scroll; changes pass through the vetoable listeners in
	 * setIncrease.
	 */
	private long increase = 1;

	private static ResourceBundle res = ResourceBundle
			.getBundle("om.business.mml.immws.Res");

	// 判断该输入框是否有默认值
	private boolean hasDefaultValue = false;

	/**
	 * Text form of the last value accepted by setValueText; setEditorBg compares the field text
	 * against it.
	 */
	private String defaultValue = null;

	/**
	 * Holds the ranges, their minimum and maximum, and the input checks that every parse and range
	 * test here relies on.
	 */
	private MutilNumericDocument document = new MutilNumericDocument();

	JButton btIncrease = new BasicArrowButton(BasicArrowButton.NORTH);

	JButton btDecrease = new BasicArrowButton(BasicArrowButton.SOUTH);

	/**
	 * Length of the "h'" and "o'" notation prefixes stripped before parsing.
	 */
	public static final int PREFIX_LENGTH = 2;

	public MutilNumericSpinner() {
		// Starts at the empty marker, taken from whatever minimum the document reports before any
		// setRang call.
		current = document.getMinimum() - 1;

		setLayout(new SpinnerLayout());
		// The constraint strings must match the names SpinnerLayout.addLayoutComponent recognises,
		// or the component is never positioned. tfValue is declared further down but, as a field
		// initializer, is already built when this body runs.
		add(tfValue, "Editor");
		// Must precede the document listener below, which is attached to tfValue.getDocument();
		// swapping the order would leave the listener on the replaced document.
		tfValue.setDocument(document);
		add(btIncrease, "Next");
		add(btDecrease, "Previous");

		SymAction lSymAction = new SymAction();
		btIncrease.addActionListener(lSymAction);
		btDecrease.addActionListener(lSymAction);

		tfValue.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				tfValue.selectAll();
			}

			public void focusLost(FocusEvent e) {
				tfValue_focusLost(e);
			}
		});

		tfValue.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (KeyEvent.VK_UP == e.getKeyCode()) {
					// Pressing the button model shows the arrow as held while the key is down;
					// keyReleased releases it. Consuming the key keeps the text field from
					// handling it as well.
					btIncrease.getModel().setPressed(true);
					scrollUp();
					e.consume();

				} else if (KeyEvent.VK_DOWN == e.getKeyCode()) {
					btDecrease.getModel().setPressed(true);
					scrollDown();
					e.consume();

				}
			}

			public void keyReleased(KeyEvent e) {
				if (KeyEvent.VK_UP == e.getKeyCode()) {
					btIncrease.getModel().setPressed(false);
					e.consume();

				} else if (KeyEvent.VK_DOWN == e.getKeyCode()) {
					btDecrease.getModel().setPressed(false);
					e.consume();

				}
			}
		});

		// Recolours after every text insert or removal; changedUpdate reports only attribute
		// changes, which leave the text unchanged.
		tfValue.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				setEditorBg();
			}

			public void removeUpdate(DocumentEvent e) {
				setEditorBg();
			}

			public void changedUpdate(DocumentEvent e) {

			}
		});
	}

	private void setEditorBg() {
		// The comparison ignores case, so "H'1F" matches a default of "h'1f"; a null default never
		// matches and keeps the lighter colour.
		if (tfValue.getText().equalsIgnoreCase(getDefaultValue())) {
			tfValue.setBackground(new Color(182, 182, 182));
			tfValue.setForeground(Color.black);
		} else {
			tfValue.setBackground(new Color(227, 232, 233));
			tfValue.setForeground(Color.black);
		}
	}

	public String getDefaultValue() {		
		return defaultValue;
	}

	/**
	 * An empty field counts as valid. A bare prefix such as "h'" is rejected before the document
	 * sees it; otherwise the digits after the prefix are checked in that radix, and lowercasing
	 * first lets "H'" and "O'" match too.
	 */
	public boolean isValidValue() {
		String inputValue = getText().toLowerCase();

		if (0 == inputValue.length())
			return true;

		if (inputValue.startsWith("h'")) {
			if (0 + PREFIX_LENGTH == inputValue.length())
				return false;
			return document.isInputValid(HEX, inputValue
					.substring(PREFIX_LENGTH), false);
		}

		if (inputValue.startsWith("o'")) {
			if (0 + PREFIX_LENGTH == inputValue.length())
				return false;
			return document.isInputValid(OCT, inputValue
					.substring(PREFIX_LENGTH), false);
		}

		return document.isInputValid(DEC, inputValue, false);
	}

	/**
	 * When the spinner's internal frame is not the active window, the text is cleared without a
	 * dialog. Otherwise the dialog is shown, the default (or empty text) is restored and focus
	 * returns to the field.
	 */
	public void showErrorMessage() {
		if (!FrameworkUtilities.getWindowManager().getActiveWindow().equals(
				MMLUtility.getIntermalFrameForComponent(this))) {
			tfValue.setText("");
			return;
		}

		OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res
				.getString("VALUE_OUTOF_RANG"));

		if (null != getDefaultValue())
			tfValue.setText(getDefaultValue());
		else
			tfValue.setText("");
		tfValue.requestFocus();
	}

	/**
	 * Goes through the same path as setDefaultValue, so an accepted value also replaces
	 * defaultValue.
	 */
	public void setValue(String value) {
		setValueText(value);
	}

	/**
	 * The int is widened and handled by the long overload of setValueText; the flag is set even
	 * when the value is rejected.
	 */
	public void setDefaultValue(int value) {
		hasDefaultValue = true;
		setValueText(value);
	}

	public void setDefaultValue(long value) {
		hasDefaultValue = true;
		setValueText(value);
	}

	public void setDefaultValue(String value) {
		hasDefaultValue = true;
		setValueText(value);
	}

	public void setHasDefaultValue(boolean flg) {
		this.hasDefaultValue = flg;
	}

	public boolean getHasDefaultValue() {
		return hasDefaultValue;
	}

	/**
	 * Field whose tooltips are multi-row; getToolTipLocation creates a tooltip first if none
	 * exists yet, so there is one to measure when placing it.
	 */
	JTextField tfValue = new JTextField() {

		JToolTip tip = null;

		public JToolTip createToolTip() {
			tip = new MultiRowToolTip();
			tip.setComponent(this);

			return tip;
		}

		public Point getToolTipLocation(MouseEvent event) {

			if (null == tip)
				this.createToolTip();

			return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
		}
	};

	public long getMinimum() {
		return document.getMinimum();
	}

	public long getMaximum() {
		return document.getMaximum();
	}

	public String getText() {
		return tfValue.getText();
	}

	public void setRang(long[][] rang) {
		document.setRang(rang);
	}
	
	public void setRang(Object[] rang) {
		document.setRang(rang);
	}

	/**
	 * Fires "current" only on a real change. The empty marker (minimum - 1) clears the field; any
	 * other value is shown in decimal, whatever notation was there before.
	 */
	public void setCurrent(long current) {
		if (this.current != current) {

			Long oldValue = new Long(this.current);
			Long newValue = new Long(current);

			this.current = current;

			if (this.current == (document.getMinimum() - 1))
				tfValue.setText("");
			else
				tfValue.setText(String.valueOf(this.current));

			changes.firePropertyChange("current", oldValue, newValue);
		}
	}

	/**
	 * Finds where a scroll that left every range should land. Outside the overall bounds it wraps:
	 * up gives the minimum, down the maximum. Inside, it looks for the gap between the end of
	 * range i and the start of range i+1, treating the ranges as sorted ascending. With
	 * {{1,5},{10},{20,30}}, 7 up gives 10, 7 down gives 5 and 15 down gives 10.
	 */
	private long getNextLong(long lValue, boolean flag) {
		long[][] valueRang = document.getRang();
		int size = valueRang.length;

		// 如果不在值域范围
		if (lValue < document.getMinimum()
				|| lValue > document.getMaximum()) {
			// 如果是上翻
			return flag ? document.getMinimum() : document.getMaximum();
		}

		long[] temp = null;
		long max = 0;
		long min = 0;
		// 如果在值域范围,并且为+号,则返回相邻的一个值域lValue往上的最小值
		for (int i = 0; i < size - 1; i++) {
			temp = valueRang[i];

			max = valueRang[i + 1][0];
			min = 0;
			if (1 < temp.length)
				min = valueRang[i][1];
			else
				min = valueRang[i][0];

			if (lValue > min && lValue < max) {
				return flag ? max : min;
			}
		}

		// 如果不在任何两段值域之间,则回绕到最小值或最大值
		return flag ? document.getMinimum() : document.getMaximum();
	}

	/**
	 * Parses the text on every call and caches the result in current; "h'1F" yields 31. An empty
	 * field returns the minimum rather than the empty marker, and text that fails to parse is
	 * logged while the previous current is returned.
	 */
	public long getCurrent() {
		try {
			String temp = tfValue.getText().trim().toLowerCase();

			if (null == temp || 0 == temp.length())
				return document.getMinimum();

			if (temp.startsWith("h'")) {
				current = Long.parseLong(temp.substring(PREFIX_LENGTH), HEX);
			} else if (temp.startsWith("o'")) {
				current = Long.parseLong(temp.substring(PREFIX_LENGTH), OCT);
			} else {
				current = Long.parseLong(temp);
			}

		} catch (NumberFormatException nfe) {
			DebugTracer.trace(nfe);
		}
		return current;
	}

	/**
	 * Vetoable listeners run before the assignment, so a PropertyVetoException leaves increase
	 * unchanged; no ordinary property change is fired.
	 */
	public void setIncrease(int increase) throws PropertyVetoException {
		if (this.increase != increase) {

			Long oldValue = new Long(this.increase);
			Long newValue = new Long(increase);

			veto.fireVetoableChange("increase", oldValue, newValue);

			this.increase = increase;
		}
	}

	public long getIncrease() {
		return increase;
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		changes.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		changes.removePropertyChangeListener(pcl);
	}

	public void addVetoableChangeListener(VetoableChangeListener vcl) {
		veto.addVetoableChangeListener(vcl);
	}

	public void removeVetoableChangeListener(VetoableChangeListener vcl) {
		veto.removeVetoableChangeListener(vcl);
	}

	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	private VetoableChangeSupport veto = new VetoableChangeSupport(this);

	protected ActionListener actionListener;

	/**
	 * Sends each button press to the matching scroll direction, chosen by event source.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object.equals(btIncrease))
				btIncrease_actionPerformed();
			else if (object.equals(btDecrease))
				btDecrease_actionPerformed();
		}
	}

	private void btIncrease_actionPerformed() {
		scrollUp();
	}

	private void btDecrease_actionPerformed() {
		scrollDown();
	}

	private void tfValue_focusLost(FocusEvent event) {
		// A temporary loss, such as focus moving to another window, skips validation; it runs
		// again on the next permanent loss.
		if (event.isTemporary()) {
			// 焦点只是临时失去
			return;
		}

		// 空值
		if (0 == tfValue.getText().trim().length()) {
			return;
		}

		// 非法值
		if (!isValidValue()) {
			showErrorMessage();
		}
	}

	/**
	 * True when value lies in any range, a one-element entry being a range of that single value.
	 * With {{1,5},{10}}, 10 passes and 7 fails.
	 */
	private boolean validValue(long value) {
		long[][] valueRang = document.getRang();
		int size = valueRang.length;

		long[] temp = null;
		long min, max;

		// 遍历值域数组
		for (int i = 0; i < size; i++) {
			temp = valueRang[i];

			min = valueRang[i][0];

			max = 0;
			if (1 < temp.length)
				max = valueRang[i][1];
			else
				max = min;

			// 如果在值域内
			if (value >= min && value <= max)
				return true;
		}
		return false;
	}

	private long textToLong(String sValue, boolean isUp) {
		// Uppercasing lets both "h'" and "H'" prefixes match the checks below.
		sValue = sValue.toUpperCase();
		long returnLong = 0;
		try {

			if ("".equals(sValue)) {
				// Empty text becomes minimum - 1, so one upward step of 1 lands on the minimum. A
				// downward step gives minimum - 2, which getNextLong then wraps to the maximum.
				returnLong = document.getMinimum() - 1;
			} else if (sValue.startsWith("H'")) {
				returnLong = Long.parseLong(sValue.substring(PREFIX_LENGTH),
						HEX);
			} else if (sValue.startsWith("O'")) {
				returnLong = Long.parseLong(sValue.substring(PREFIX_LENGTH),
						OCT);
			} else {
				returnLong = Long.parseLong(sValue);
			}
		} catch (NumberFormatException nfe) {
			// Unparseable text starts just outside the bounds on the side the scroll moves away
			// from, so with a step of 1 going up yields the minimum and going down the maximum.
			if (isUp)
				returnLong = document.getMinimum() - 1;
			else
				returnLong = document.getMaximum() + 1;
		}
		return returnLong;
	}

	/**
	 * type is the field's previous text; its prefix and case decide the new notation. 31 after
	 * "H'A" becomes "H'1F", after "h'a" becomes "h'1f", and after plain digits becomes "31".
	 */
	private String longToText(long lValue, String type) {
		String returnString = null;

		if (type.startsWith("O'")) {
			returnString = new StringBuffer().append("O'").append(
					Long.toString(lValue, OCT).toUpperCase()).toString();
		} else if (type.startsWith("o'")) {
			returnString = new StringBuffer().append("o'").append(
					Long.toString(lValue, OCT).toLowerCase()).toString();
		} else if (type.startsWith("H'")) {
			returnString = new StringBuffer().append("H'").append(
					Long.toString(lValue, HEX).toUpperCase()).toString();
		} else if (type.startsWith("h'")) {
			returnString = new StringBuffer().append("h'").append(
					Long.toString(lValue, HEX).toLowerCase()).toString();
		} else {
			returnString = Long.toString(lValue, DEC);
		}
		return returnString;
	}

	private void scrollUp() {
		scrollUpOrDown(true);
	}

	private void scrollDown() {
		scrollUpOrDown(false);
	}

	private void scrollUpOrDown(boolean flag) {
		String strValue = tfValue.getText().trim();

		// 含有"&"的组合值不滚动
		if (-1 != strValue.indexOf("&"))
			return;

		try {

			long lCurrent = textToLong(strValue, flag);

			if (flag)
				lCurrent += increase;// 普通滚动

			if (!flag)
				lCurrent -= increase;// 普通滚动

			// 如果为非法值,则取相邻值域的边界值
			if (!validValue(lCurrent))
				lCurrent = getNextLong(lCurrent, flag);

			strValue = longToText(lCurrent, strValue);

			tfValue.setText(strValue);
			// Assigned directly rather than through setCurrent, so no "current" property change is
			// fired for scrolls.
			this.current = lCurrent;
		} catch (NumberFormatException nfe) {
			// Falls back to showing the maximum in decimal.
			tfValue.setText(String.valueOf(document.getMaximum()));
		}
	}

	
	/**
	 * Forwards the focus target to the field and both buttons so focus leaves the spinner from any
	 * of them.
	 */
	public void setNextFocusableComponent(Component aComponent) {
		tfValue.setNextFocusableComponent(aComponent);
		btIncrease.setNextFocusableComponent(aComponent);
		btDecrease.setNextFocusableComponent(aComponent);
	}

	public synchronized void addActionListener(ActionListener l) {
		// AWTEventMulticaster chains listeners and accepts a null starting value, so the first add
		// needs no special case.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	protected void sourceActionEvent(String s) {
		if (null != actionListener) {
			actionListener.actionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, s));
		}
	}

	/**
	 * Checks only the overall minimum and maximum, not gaps between ranges. Out of range, both
	 * text and defaultValue become empty, so setEditorBg then sees "" equal to "" and shows the
	 * empty field in the darker default colour.
	 */
	public void setValueText(long lCurrent) {
		if (lCurrent >= document.getMinimum()
				&& lCurrent <= document.getMaximum()) {
			defaultValue = String.valueOf(lCurrent);
			tfValue.setText(defaultValue);
		} else {
			tfValue.setText("");
			defaultValue = "";
		}
	}

	public void setValueText(String strCurrent) {
		// The string keeps the caller's notation (for example "h'1f") when stored; only the
		// converted value is range-checked.
		long lCurrent = document.getDecimalValue(strCurrent);

		// 单一值域
		if (1 >= document.getRang().length) {
			if (lCurrent >= document.getMinimum()
					&& lCurrent <= document.getMaximum()) {
				defaultValue = strCurrent;
				tfValue.setText(defaultValue);
			} else {
				tfValue.setText("");
			}
		} else {
			long[] lTemp = null;
			
			int rangLength = document.getRang().length;
			for (int i = 0; i < rangLength; i++) {
				lTemp = document.getRang()[i];

				if (1 == lTemp.length) {
					if (lCurrent == lTemp[0]) {
						defaultValue = strCurrent;
						tfValue.setText(defaultValue);
						return;
					}
				} else {
					if (lCurrent >= lTemp[0] && lCurrent <= lTemp[1]) {
						defaultValue = strCurrent;
						tfValue.setText(defaultValue);
						return;
					}
				}
			}

			// 在任何值域上都没有满足的
			tfValue.setText("");
		}
	}

	public void setToolTipText(String sToolTipText) {
		tfValue.setToolTipText(sToolTipText);
	}

	//****************内建布局管理******************//

	private static final Dimension zeroSize = new Dimension(0, 0);

	/**
	 * A simple Spinner layout manager that takes care of laying out a Spinners editor and spinner buttons.
	 * 
	 * @see MutilNumericSpinner
	 */
	private static class SpinnerLayout implements LayoutManager {

		/**
		 * Components registered under the constraint names "Next", "Previous" and "Editor"; any
		 * may be null, and null components are then sized as zero and skipped when placed.
		 */
		private Component nextButton = null;

		private Component previousButton = null;

		private Component editor = null;

		public void addLayoutComponent(String name, Component c) {
			if ("Next".equals(name)) {
				nextButton = c;
			} else if ("Previous".equals(name)) {
				previousButton = c;
			} else if ("Editor".equals(name)) {
				editor = c;
			}
		}

		public void removeLayoutComponent(Component c) {
			if (null != c) {
				if (c.equals(nextButton)) {
					nextButton = null;
				} else if (c.equals(previousButton)) {
					previousButton = null;
				} else if (c.equals(editor)) {
					editor = null;
				}
			}
		}

		private Dimension preferredSize(Component c) {
			return (null == c) ? zeroSize : c.getPreferredSize();
		}

		public Dimension preferredLayoutSize(Container parent) {
			Dimension nextD = preferredSize(nextButton);
			Dimension previousD = preferredSize(previousButton);
			Dimension editorD = preferredSize(editor);

			/* The height of the editor component has to be an even 
			 * number for this layout to work.  
			 */
			editorD.height = ((editorD.height + 1) / 2) * 2;

			// Height comes from the editor alone, rounded up to even (21 becomes 22) so the two
			// buttons can share it; the buttons add only the width of the wider one.
			Dimension size = new Dimension(
					editorD.width,
					editorD.height);

			size.width += Math.max(nextD.width, previousD.width);
			Insets insets = parent.getInsets();
			size.width += insets.left + insets.right;
			size.height += insets.top + insets.bottom;
			return size;
		}

		/**
		 * No smaller size is offered, so the spinner is never laid out below its preferred size.
		 */
		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		private void setBounds(Component c, int x, int y, int width,
				int height) {
			if (null != c) {
				c.setBounds(x, y, width, height);
			}
		}

		/**
		 * The editor takes the full height and all width left by the buttons. The up button gets
		 * the upper half and the down button the rest, so an available height of 21 splits into 10
		 * and 11. In right-to-left orientation the buttons move to the left side.
		 */
		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			int availWidth = parent.getWidth() - (insets.left + insets.right);
			int availHeight = parent.getHeight() - (insets.top + insets.bottom);

			Dimension nextD = preferredSize(nextButton);
			Dimension previousD = preferredSize(previousButton);

			/* The buttonsWidth is the maximum of the next/previous button widths.
			 * nextHeight and previousHeight share the available height.
			 * If the available height is odd then the bottom button will be one pixel
			 * taller than the top one.
			 */
			int nextHeight = availHeight / 2;
			int previousHeight = availHeight - nextHeight;
			int buttonsWidth = Math.max(nextD.width, previousD.width);
			int editorWidth = availWidth - buttonsWidth;
			int editorX = 0;
			int buttonsX = 0;
			/* The arrow buttons are always vertically adjacent and they move to
			 * different sides of the spinner depending on its orientation.
			 */
			if (parent.getComponentOrientation().isLeftToRight()) {
				editorX = insets.left;
				buttonsX = editorX + editorWidth;
			} else {
				buttonsX = insets.left;
				editorX = buttonsX + buttonsWidth;
			}
			int previousY = insets.top + nextHeight;
			setBounds(editor, editorX, insets.top, editorWidth, availHeight);
			setBounds(nextButton,     buttonsX, insets.top, buttonsWidth, nextHeight);
			setBounds(previousButton, buttonsX, previousY,   buttonsWidth, previousHeight);
		}

	}
	
}
