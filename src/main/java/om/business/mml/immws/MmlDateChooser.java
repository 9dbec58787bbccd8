/*
 * A panel that pairs a check box with an InmDateChooser to edit a date or time parameter as
 * '&'-separated numbers. The type string is mapped to one of four codes (2, 3, 4, 6), and that
 * code picks both the output format in getValue and the token layout that setValue reads. The
 * chooser is enabled only while the check box is selected, and an unselected box makes getValue
 * return an empty string. A focus listener on the check box sets hasFocuse, which paint reads to
 * draw a border around the box.
 */
package om.business.mml.immws;

import com.huawei.imap12.util.dateChooser.InmDateChooser;
import com.huawei.iview.util.DebugTracer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

/**
 * 日期域格式
 */
public  class MmlDateChooser extends JPanel implements InterfaceDefaultValue {
    private static final String YMD = "YYYY&MM&DD";
    /**
     * The formats are static, so every instance shares them. '&' is the field separator in both
     * directions, and lowercase mm in the pattern means minutes even though the type strings use
     * NN for minutes.
     */
    private static SimpleDateFormat YMDformat = new SimpleDateFormat ("yyyy&MM&dd");
    private static final String YMDHMS = "YYYY&MM&DD&HH&NN&SS";
    private static SimpleDateFormat  YMDHMSformat = new SimpleDateFormat ("yyyy&MM&dd&HH&mm&ss");
    private static final String HMS = "HH&MM&SS";
    private static SimpleDateFormat  HMSformat = new SimpleDateFormat ("HH&mm&ss");
    private static final String HM = "HH&MM";
    private static SimpleDateFormat  HMformat = new SimpleDateFormat ("HH&mm");
    // 日期时间类型：2 年月日，3 年月日时分秒，4 时分秒，6 时分
    private byte iType = 2;
    private InmDateChooser dateChooser = null;
    private JCheckBox selectCheckBox = new JCheckBox();
    
    private boolean hasFocuse = false;//判断是否有Focuse以绘制焦点边框
    
    /**
     * Holds the last time taken from a valid calendar. getValue formats this value, so an invalid
     * entry reports the previous valid time instead.
     */
    private Date dateValue;
    	
	/**
	 * These are indices into the parsed token array for the full-date types, in year, month, day,
	 * hour, minute, second order.
	 */
	private static final int YEAR = 0;
	private static final int MONTH = YEAR + 1;
	private static final int DAY = MONTH + 1;
	private static final int HOUR = DAY + 1;
	private static final int MINUTE = HOUR + 1;
	private static final int SECOND = MINUTE + 1;

	/**
	 * The time-only types have no date tokens, so their hour starts at index 0.
	 */
	private static final int SHORT_STYLE_HOUR = 0;
	private static final int SHORT_STYLE_MINUTE = SHORT_STYLE_HOUR + 1;
	private static final int SHORT_STYLE_SECOND = SHORT_STYLE_MINUTE + 1;
	
	// MML命令域的Tip
	private static final ResourceBundle RES = ResourceBundle
			.getBundle("om.business.macro.parse.Res");
	private static final String STR_ENTER = "\n";
	private static final int LENGTH_STR_ENTER = STR_ENTER.length();
	
    public MmlDateChooser(String sType){
    	super();
		iType = getIntType(sType);
    	dateChooser = new InmDateChooser(iType);
    	// Seeding dateValue here gives getValue a value before any valid edit.
    	dateValue = dateChooser.getCalendar().getTime();
    	// The chooser stays disabled until the check box is selected. The listener below keeps the
    	// two in step.
    	dateChooser.setEnabled(false);
    	setLayout(new GridBagLayout());
		
    	add(selectCheckBox, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	
		// Only the chooser column has a horizontal weight, so it takes all the extra width.
		add(dateChooser, new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		selectCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dateChooser.setEnabled(isSelected());
			}
		});
		selectCheckBox.addFocusListener(new SymFocus());
    }

	/**
	 * 截取 tooltip 中 TIP 所在的一行；没有换行符时只保留 TIP 之前的部分.
	 * 
	 * @param text
	 *            tooltip 的原始字串
	 */
	public void mySetToolTipText(String text) {
		// For example, with a newline after the TIP resource string, the kept text runs from TIP
		// through that newline, then is trimmed. Without a newline, only the text before TIP is
		// kept. A null text is passed on unchanged.
		int index = text == null ? -1 : text.indexOf(RES.getString("TIP"));
		if (index >= 0) {
			int index2 = text.indexOf(STR_ENTER, index);
			if (index2 == -1) {
				text = text.substring(0, index).trim();
			} else {
				text = text.substring(index, index2 + LENGTH_STR_ENTER).trim();
			}
		}
		dateChooser.getTextField().setToolTipText(text);
	}

    /* 时间域获得焦点时在复选框周围绘制焦点边框
     *  */
    public void paint (Graphics g){
		super.paint(g);
		if (hasFocuse && null != dateChooser) {
			Color color = g.getColor();
			g.setColor(new Color(109, 106, 205));
			// The rectangle is inset one pixel inside the check box bounds, and the original color
			// is restored afterwards.
			g.drawRect(selectCheckBox.getX() + 1, selectCheckBox.getY() + 1,
					selectCheckBox.getWidth() - 3,
					selectCheckBox.getHeight() - 3);
			g.setColor(color);
		}
    }
    
	/**
	 * 设置缺省值，该方法尚不支持.
	 * 
	 * @param value
	 *            String
	 */
    public void setDefaultValue(String value) {
    }

	/**
	 * 设置缺省值，该方法尚不支持.
	 * 
	 * @param value
	 *            int
	 */
    public void setDefaultValue(int value) {
    }

	/**
	 * 设置缺省值，该方法尚不支持.
	 * 
	 * @param value
	 *            long
	 */
	public void setDefaultValue(long value) {
    }

	/**
	 * 设置是否有缺省值，该方法尚不支持.
	 * 
	 * @param flg
	 *            boolean
	 */
	public void setHasDefaultValue(boolean flg) {
	}

	/**
	 * 该方法尚不支持.
	 * 
	 * @return boolean
	 */
    public boolean getHasDefaultValue() {
        return false;
    }
    
    /**
	 * 校验设置的日期时间是否合法，总是返回 true
	 */
	public boolean isValidValue() {
		return true;
	}
	
	public void showErrorMessage(){
		
	}
	
	/**
	 * 返回 checkBox.
	 * 
	 * @return checkBox
	 */
	public JCheckBox getCheckBox() {
		return selectCheckBox;
	}
	
	/**
	 * 给时间类型参数的 CheckBox 加入ActionListener.
	 * 
	 * @param l 行为监听器
	 */
	public void addCheckBoxAction(ActionListener l) {
		selectCheckBox.addActionListener(l);
	}
	
	/**
	 * 给日期时间参数的文本框加入 DocumentListener.
	 * 
	 * @param l
	 */
	public void addDocumentAction(DocumentListener l) {
		dateChooser.getTextField().getDocument().addDocumentListener(l);
	}
	
	/** Getter for property checked.
	 * @return Value of property checked.
	 */
	public boolean isSelected() {
		return selectCheckBox.isSelected();
	}
	
	/** Getter for property value.
	 * @return Value of property value.
	 */
	public String getValue() {
		if (!selectCheckBox.isSelected()) {
			return "";
		}
		String sValue = dateChooser.getText().trim();
		// dateValue is refreshed only when the chooser reports a valid calendar. Example: for type
		// 6, hour 9 and minute 5 format as "09&05".
		if (dateChooser.isCurCalendarValid() && null != dateChooser.getCalendar()) {
			dateValue = dateChooser.getCalendar(true).getTime();
		}
		switch (iType) {
			case 2:
				sValue = YMDformat.format(dateValue);
				break;
			case 3:
				sValue = YMDHMSformat.format(dateValue);
				break;
			case 4:
				sValue = HMSformat.format(dateValue);
				break;
			case 6:
				sValue = HMformat.format(dateValue);
				break;
			default:
		}
	    return sValue;
    }
    
    /** Setter for property value.
     */
    public void setValue(String ss){
		// Parsing happens before the check box is touched, so a non-numeric token throws, is
		// logged below, and leaves the selection unchanged.
		StringTokenizer st = new StringTokenizer(ss, "&");
		int[] tempArray = new int[st.countTokens()];
		int index = -1;
		try {
			while (st.hasMoreTokens()) {
				tempArray[++index] = Integer.parseInt(st.nextToken().trim());
			}

			// An empty or separator-only string gives no tokens and returns without selecting
			// anything.
			if (1 > tempArray.length) {
				return;
			}
			selectCheckBox.setSelected(true);
			dateChooser.setEnabled(isSelected());
			Calendar calendar = Calendar.getInstance();
			switch (iType) {
			case 2:
				// Calendar months are zero-based, hence the minus one. With fewer than three
				// tokens the index access throws after the box is already selected, and the
				// exception is only logged.
				calendar.set(tempArray[YEAR], tempArray[MONTH] - 1,
						tempArray[DAY]);
				setCalendar(calendar);
				break;
			case 3:
				calendar.set(tempArray[YEAR], tempArray[MONTH] - 1,
						tempArray[DAY], tempArray[HOUR], tempArray[MINUTE],
						tempArray[SECOND]);
				setCalendar(calendar);
				break;
			case 4:
				// For the time types, missing trailing tokens are skipped by the length checks in
				// these setters rather than throwing.
				setHoure(tempArray, SHORT_STYLE_HOUR);
				setMinute(tempArray, SHORT_STYLE_MINUTE);
				setSecond(tempArray, SHORT_STYLE_SECOND);
				break;
			case 6:
				setHoure(tempArray, SHORT_STYLE_HOUR);
				setMinute(tempArray, SHORT_STYLE_MINUTE);
				break;
			default:
			}
		} catch (Exception ex) {
			DebugTracer.trace(ex);
		}
    }
    /**
	 * 把字串转换为int型，以方便使用swtich
	 * 
	 * @param sType
	 *            Date Time Type；
	 * @return byte
	 */
    private byte getIntType (String sType){
    	byte type = 2;
        // The match ignores case, so "yyyy&mm&dd" also maps to type 2.
        if(sType.equalsIgnoreCase(YMD)){
        	type = 2;
        }else if(sType.equalsIgnoreCase(YMDHMS)){
        	type = 3;
        }else if (sType.equalsIgnoreCase(HMS)){
        	type = 4;
        }else if (sType.equalsIgnoreCase(HM)){
        	type = 6;
        }
        return type;
    }
    
    /**
	 * 设置xx-xx-xx日期类型
	 * 
	 * @param calendar
	 *            时间日期
	 */
    private void setCalendar(Calendar calendar){
    	if (null != calendar) {
			dateChooser.setCalendar(calendar);
		}
    }
    /**
	 * 设置xx时
	 * 
	 * @param temp 传入参数的int数组
	 * @param index 传入时间的索引
	 */
    private void setHoure(int [] temp,int index) {
        if (temp.length > index) {        	
            dateChooser.setHour(temp[index]);
        }
    }
    /**
	 * 设置xx分
	 * 
	 * @param temp 传入参数的int数组
	 * @param index 传入时间的索引
	 */
    private void setMinute(int [] temp,int index) {
        if (temp.length > index) {
        	dateChooser.setMinute(temp[index]);
        }
    }
    /**
	 * 设置xx秒
	 * 
	 * @param temp 传入参数的int数组
	 * @param index 传入时间的索引
	 */
    private void setSecond(int [] temp,int index) {
        if (temp.length > index) {
        	dateChooser.setSecond(temp[index]);
        }
    }    
	/**
	 * DateTime Field单独设置年范围
	 * 
	 * @param minYear
	 *            最小值
	 * @param maxYear
	 *            最大值
	 */
    protected void setYearRange (int minYear, int maxYear){
    	dateChooser.setYearRange(minYear,maxYear);
    }
    
	/**
	 * 添加时间域对Focus处理的内部类
	 */
	private final class SymFocus extends FocusAdapter {
		/* 时间域失去焦点时把HAS Focuse状态赋FALSE 并重绘时间域*/
		public void focusLost(FocusEvent event) {
			// repaint makes paint drop the focus border drawn around the check box.
			hasFocuse = false;
			repaint();
		}

		/* 时间域获得焦点时把HAS Focuse状态赋TRUE 并重绘时间域*/
		public void focusGained(FocusEvent event) {
			// repaint makes paint draw the focus border now that hasFocuse is true.
			hasFocuse = true;
			repaint();
		}
	}
}
