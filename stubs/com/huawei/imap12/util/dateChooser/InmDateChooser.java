/*
 * Stand-in for the outside date chooser: a text field holding a date and/or time in one fixed
 * format per type (2 = date, 3 = date and time, 4 = time, 6 = hour and minute), starting at now.
 */
package com.huawei.imap12.util.dateChooser;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class InmDateChooser extends JPanel {
    private static final String[] FORMATS = {null, null, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "HH:mm:ss", null,
        "HH:mm"};

    private final JTextField textField = new JTextField(19);

    private final SimpleDateFormat format;

    private final int type;

    private Calendar calendar = Calendar.getInstance();

    private int minYear = 1;

    private int maxYear = 9999;

    public InmDateChooser() {
        this(3);
    }

    public InmDateChooser(int type) {
        super(new BorderLayout());
        this.type = (type >= 0 && type < FORMATS.length && null != FORMATS[type]) ? type : 3;
        format = new SimpleDateFormat(FORMATS[this.type]);
        format.setLenient(false);
        add(textField, BorderLayout.CENTER);
        showCalendar();
    }

    public JTextField getTextField() {
        return textField;
    }

    public String getText() {
        return textField.getText();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public Calendar getCalendar(boolean fromText) {
        Calendar parsed = parse();
        if (null != parsed) {
            calendar = parsed;
        }
        return calendar;
    }

    public boolean isCurCalendarValid() {
        return null != parse();
    }

    private Calendar parse() {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(textField.getText().trim()));
            if (4 == type || 6 == type) {
                Calendar day = (Calendar) calendar.clone();
                day.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                day.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                day.set(Calendar.SECOND, 6 == type ? 0 : c.get(Calendar.SECOND));
                c = day;
            }
            int year = c.get(Calendar.YEAR);
            return (year < minYear || year > maxYear) ? null : c;
        } catch (ParseException e) {
            return null;
        }
    }

    public void setCalendar(Calendar c) {
        calendar = (Calendar) c.clone();
        showCalendar();
    }

    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        showCalendar();
    }

    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
        showCalendar();
    }

    public void setSecond(int second) {
        calendar.set(Calendar.SECOND, second);
        showCalendar();
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    private void showCalendar() {
        textField.setText(format.format(calendar.getTime()));
    }
}
