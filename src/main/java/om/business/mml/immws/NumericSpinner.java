/*
 * A Swing spinner for whole numbers: a text field with up and down arrow buttons, where the text
 * may be decimal, hexadecimal written as h'…, or octal written as o'…. IntegerDoc checks every
 * insertion into the field, by character position for typed single characters and by parsing the
 * whole result for longer inserts, and refuses values above the maximum. Each accepted insert and
 * each removal sends an ActionEvent to listeners added with addActionListener. The buttons and the
 * Up/Down keys call scrollUp and scrollDown, which parse the text in its radix, step by one, wrap
 * between minimum and maximum and keep the radix prefix. SpinnerLayout puts the editor beside the
 * two stacked buttons.
 */
package om.business.mml.immws;

import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import om.extern.common.util.LmtFrameworkUtilities;

public class NumericSpinner extends JPanel implements InterfaceDefaultValue {
  private static final int HEX = 16;
  private static final int OCT = 8;
  private static final int DEC = 10;
  private static final char CHARACTER_O = 'o';
  private static final char CHARACTER_H = 'h';
  private static final String STRING_O = "o";
  private static final String STRING_H = "h";
  private static final String SHORT_LINE = "-";
  private static final String STRING_ZERO = "0";
  /**
   * Every character a typed single-character insert may contain; any other character is dropped
   * before the position checks run.
   */
  private static String valibString = "0123456789abcdefABCDEFhHoO'-";
  /**
   * Sign, radix letter and quote characters; when one of these is typed, the maximum check
   * compares the minimum instead of parsing the text.
   */
  private static String specialString = "-hHoO'";
  private static String hString = "0123456789abcdefABCDEF";
  private static String tString = "0123456789";
  private static String oString = "01234567";
  /**
   * Characters allowed at offset 0: digits, a radix letter or a minus sign; the quote is absent
   * because it may only follow a radix letter.
   */
  private static String fString = "0123456789hHoO-";
  /**
   * When true, offset 0 refuses h and o, so only decimal text can be started.
   */
  private boolean isAlgorismOnly = false;
  private boolean hasDefaultValue = false;
  /**
   * Length of the "h'" or "o'" prefix that is cut off before parsing in radix 16 or 8.
   */
  private static final int PREFIX_LENGTH = 2;

  /**
   * The constraint names "Editor", "Next" and "Previous" are what SpinnerLayout uses to assign
   * roles. Replacing the document makes both typing and setText pass through IntegerDoc.
   */
  public NumericSpinner() {
    setLayout(new SpinnerLayout());
    add(tfValue, "Editor");
    tfValue.setDocument(new IntegerDoc(tfValue));

    add(btIncrease, "Next");
    add(btDecrease, "Previous");

    SymAction lSymAction = new SymAction();
    btIncrease.addActionListener(lSymAction);
    btDecrease.addActionListener(lSymAction);

    // Selecting everything on focus lets the first keystroke replace the whole value.
    tfValue.addFocusListener(new FocusAdapter() {
       public void focusGained(FocusEvent e) {
         tfValue.selectAll();
       }
    });
    
    tfValue.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Up/Down show the matching arrow as pressed and step the value; consuming the event keeps
        // the field from handling the key as well.
        if (KeyEvent.VK_UP == e.getKeyCode()) {
          btIncrease.getModel().setPressed(true);
          scrollUp();
          e.consume();
        } else if (KeyEvent.VK_DOWN == e.getKeyCode()) {
          btDecrease.getModel().setPressed(true);
          scrollDown();
          e.consume();
        }
      }
      // Releasing the key clears the pressed look set in keyPressed.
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
  }

  public void setAlgorism(boolean isAlgorism) {
    isAlgorismOnly = isAlgorism;
  }

  public void setValue(String value) {

  }

  /**
   * Marks a default as present and shows index only if it lies in [minimum, maximum]; otherwise
   * the field is cleared.
   */
  public void setDefaultValue(int index) {
    hasDefaultValue = true;
    setValueText(index);
  }

  public void setDefaultValue(String value) {

  }

  public void setDefaultValue(long value) {

  }
  
  public void setHasDefaultValue(boolean flg) {
    hasDefaultValue = flg;
  }
  
  public boolean getHasDefaultValue() {
    return hasDefaultValue;
  }

  public boolean isValidValue() {
    return true;
  }

  public void showErrorMessage() {

  }

  /**
   * Only the three child components change; super.setEnabled is not called, so the panel's own
   * enabled state stays as it was.
   */
  public void setEnabled(boolean enabled) {
    tfValue.setEnabled(enabled);
    btIncrease.setEnabled(enabled);
    btDecrease.setEnabled(enabled);
  }

  /**
   * Tooltips for the field use a MultiRowToolTip, and the location comes from
   * LmtFrameworkUtilities.
   */
  JTextField tfValue = new JTextField() {
    JToolTip tip = null;

    public JToolTip createToolTip() {
      tip = new MultiRowToolTip();
      tip.setComponent(this);
      return tip;
    }
    public Point getToolTipLocation(MouseEvent event) {
      // The location helper needs the tooltip instance, so one is created if the mouse event
      // arrives before createToolTip has run.
      if (null == tip) {
        createToolTip();
      }
      return LmtFrameworkUtilities.getToolTipLocation(this, tip, event);
    }
  };

  JButton btIncrease = new BasicArrowButton(BasicArrowButton.NORTH);
  JButton btDecrease = new BasicArrowButton(BasicArrowButton.SOUTH);

  /**
   * A text field document that inserts a string only if the text that results could still be a
   * valid value. Only the maximum is checked against the parsed value; the minimum affects only
   * whether a leading minus or zero is allowed.
   */
  private final class IntegerDoc extends PlainDocument {
    private JTextComponent textComponent;
    private StringBuffer tempStringBuffer = new StringBuffer();

    public IntegerDoc(JTextComponent textComponent) {
      this.textComponent = textComponent;
    }

    /**
     * Example: the text is "h'1", the maximum is 10 and "f" is typed at offset 3. Case 3 accepts
     * "f" because it is a hex digit and offset 2 holds "1", not "0". The value check then parses
     * "1f" in radix 16 to 31, and because 31 > 10 the insert is dropped.
     */
    public void insertString(int offset,
                             String s,
                             AttributeSet attributeSet) throws BadLocationException {
      try {

        // Length 1 means a typed character. Any other length, such as a paste or setText, takes
        // the whole-text branch below.
        if (1 == s.length()) {
          // validate characters
          if (-1 == valibString.indexOf(s)) {
              return;
          }

          // validate character by position
          switch(offset) {
          // The first character may be a digit, h/o or minus. A minus is refused unless the
          // minimum is negative, and a leading zero is refused when the minimum is positive.
          case 0:
            if (-1 == fString.indexOf(s)) {
              return;
            }
            if (isAlgorismOnly && (STRING_O.equals(s.toLowerCase())
                                   || STRING_H.equals(s.toLowerCase()))) {
              return;
            }
            if ((0 <= getMinimum()) && "-".equals(s)) { // starts with "-"
              return;
            }
            if ((0 < getMinimum()) && STRING_ZERO.equals(s)) { // starts with "0"
              return;
            }
            break;
          // After h or o only the quote is allowed. After a digit or minus only another decimal
          // digit is allowed, never one after a leading "0", and never "0" after "-", so "-0…"
          // cannot be typed.
          case 1:
            if (STRING_H.equals(getText(0, 1).toLowerCase())
                || STRING_O.equals(getText(0, 1).toLowerCase())) { // "H" or "O'
              if (!"'".equals(s)) {
                return;
              }
            } else if ((-1 != tString.indexOf(s))
                       && !STRING_ZERO.equals(getText(0, 1))) { // decimal digit
              if (STRING_ZERO.equals(s) && "-".equals(getText(0, 1))) {
                return;
              }
            } else {
              return;
            }
            break;
          // The first digit after the prefix must belong to the radix, or be a minus when the
          // minimum is negative. For decimal text any decimal digit is accepted.
          case 2:
            if (STRING_H.equals(getText(0, 1).toLowerCase())) {
              if ((-1 == hString.indexOf(s))
                  && !"-".equals(s)) {
                return;
              }
              if ((0 <= getMinimum()) && "-".equals(s)) { // starts with "-"
                return;
              }
            } else if (STRING_O.equals(getText(0, 1).toLowerCase())) {
              if ((-1 == oString.indexOf(s))
                  && !"-".equals(s)) {
                return;
              }
              if ((0 <= getMinimum()) && "-".equals(s)) { // starts with "-"
                return;
              }
            } else {
              if (-1 == tString.indexOf(s)) {
                return;
              }
            }
            break;
          // The second position after the prefix refuses a digit after a "0", so there are no
          // leading zeros such as h'05, and refuses "0" after "-".
          case 3:
            if (STRING_H.equals(getText(0, 1).toLowerCase())) { // "H" for Hex
              if ((-1 != hString.indexOf(s))
                  && !STRING_ZERO.equals(getText(2, 1))) {
                if (STRING_ZERO.equals(s) && "-".equals(getText(2, 1))) {
                  return;
                }
              } else {
                return;
              }
            } else if (STRING_O.equals(getText(0, 1).toLowerCase())) { // "o" for Oct
              if ((-1 != oString.indexOf(s))
                  && !STRING_ZERO.equals(getText(2, 1))) {
                if (STRING_ZERO.equals(s) && "-".equals(getText(2, 1))) {
                  return;
                }
              } else {
                return;
              }
            } else { // Dec
              if (-1 == tString.indexOf(s)) {
                return;
              }
            }
            break;
          // From offset 4 on, only digits of the radix chosen by the first character are accepted.
          default:
            if (STRING_H.equals(getText(0, 1).toLowerCase())) { // "H" for Hex
              if (-1 == hString.indexOf(s)) {
                return;
              }
            } else if (STRING_O.equals(getText(0, 1).toLowerCase())) { // "o" for Oct
              if (-1 == oString.indexOf(s)) {
                return;
              }
            } else {
              if (-1 == tString.indexOf(s)) {
                return;
              }
            }
            break;
          }

          //check value
          if (0 <= getMaximum()) {
            String tempString = getText(0, getLength());
            tempStringBuffer.delete(0, tempStringBuffer.length());
            tempStringBuffer.append(tempString);
            tempStringBuffer.insert(offset, s);
            tempString = tempStringBuffer.toString();

            long tempLong = 0L;

            // Prefixed text with the quote at index 1: the digits after the prefix are parsed in
            // the prefix's radix, sign included, so "h'-1f" gives -31. A bare "h'-" has no digits
            // yet and counts as 0.
            if((2 <= offset)
                && (1 == tempString.indexOf("'"))) {
              if (2 == tempString.indexOf("-")) {
                if (STRING_H.equals(tempString.substring(0, 1).toLowerCase())) {
                  if (0 < tempString.substring(3).length()) {
                    tempLong = Long.parseLong(tempString.substring(PREFIX_LENGTH), HEX);
                  }
                } else {
                  if (0 < tempString.substring(3).length()) {
                    tempLong = Long.parseLong(tempString.substring(PREFIX_LENGTH), OCT);
                  }
                }
              } else { // insert positive value
                if (STRING_H.equals(tempString.substring(0, 1).toLowerCase())) {
                  tempLong = Long.parseLong(tempString.substring(PREFIX_LENGTH), HEX);
                } else {
                  tempLong = Long.parseLong(tempString.substring(PREFIX_LENGTH), OCT);
                }
              }
            } else if (0 <= specialString.indexOf(s)) {
              tempLong = getMinimum();
            } else {
              // Plain decimal. If a digit lands before an existing prefix, as in "3h'5", the parse
              // throws and the catch drops the insert.
              if (0 < tempString.substring(0).length()) {
                tempLong = Long.parseLong(tempString);
              }
            }

            if (tempLong > getMaximum()) {
              return;
            }
          }
        } else {
          String tempString = getText(0, offset);
          long tempLong = 0L;

          tempStringBuffer.delete(0, tempStringBuffer.length());
          tempStringBuffer.append(tempString);
          tempStringBuffer.insert(offset, s);
          tempStringBuffer.append(getText(offset, getLength() - offset));
          tempString = tempStringBuffer.toString().toLowerCase();
          if ((0 == tempString.indexOf('0'))
              || ((tempString.startsWith("-0")))) {
            return;
          }

          if (tempString.startsWith("h'")) {
            if (2 == tempString.indexOf("-")) {
              if (0 < tempString.substring(3).length()) {
                tempLong = Long.parseLong(tempString.substring(PREFIX_LENGTH), HEX);
              }
            } else {
              if (0 < tempString.substring(PREFIX_LENGTH).length()) {
                tempLong = Long.parseLong(tempString.substring(PREFIX_LENGTH), HEX);
              }
            }
          } else if (tempString.startsWith("o'")) { // Oct
            if (2 == tempString.indexOf("-")) {
              if (0 < tempString.substring(3).length()) {
                tempLong = Long.parseLong(tempString.substring(PREFIX_LENGTH), OCT);
              }
            } else {
              if (0 < tempString.substring(PREFIX_LENGTH).length()) {
                tempLong = Long.parseLong(tempString.substring(PREFIX_LENGTH), OCT);
              }
            }
          } else { // Dec
            // Anything without an h'/o' prefix must parse as a decimal long; "-" alone or stray
            // letters throw and are dropped.
            tempLong = Long.parseLong(tempString, DEC);
          }

          if (tempLong > getMaximum()) {
            return;
          }
        }
        // The event's command string "IntegerDoc" tells listeners that text was inserted.
        super.insertString(offset, s, attributeSet);
        sourceActionEvent("IntegerDoc");
      } catch (Exception e) {
        return;
      }
    }

    /**
      * Remove the content requested.
      * @param offs the starting offset >= 0
      * @param len the number of characters to remove >= 0
      * @exception BadLocationException  the given remove position is not a valid position within the
      * document
      */
    public void remove(int offs, int len)
        throws BadLocationException {
      // Deletions are not checked, so text such as "h'" or "-" can remain; getCurrent and the
      // scroll methods must cope with it.
      super.remove(offs, len);
      sourceActionEvent("remove");
    }
  }

  /**
   * Vetoable listeners can throw PropertyVetoException before the field is assigned, which leaves
   * the old minimum in place; an equal value fires nothing.
   */
  public void setMinimum(int minimum) throws PropertyVetoException {
    if (this.minimum != minimum) {
      Long oldValue = new Long(this.minimum);
      Long newValue = new Long(minimum);
      veto.fireVetoableChange("minimum", oldValue, newValue);
      this.minimum = minimum;
    }
  }

  public long getMinimum() {
    return this.minimum;
  }

  public void setMaximum(int maximum) throws PropertyVetoException {
    if (this.maximum != maximum) {
      Long oldValue = new Long(this.maximum);
      Long newValue = new Long(maximum);
      veto.fireVetoableChange("maximum", oldValue, newValue);
      this.maximum = maximum;
    }
  }

  public long getMaximum() {
    return this.maximum;
  }

  /**
   * One below the minimum means "no value" and clears the field. Any other value is written in
   * decimal through IntegerDoc, which removes the old text and then may refuse the new text (for
   * example above the maximum), leaving the field empty while current still changes.
   */
  public void setCurrent(int current) {
    if (this.current != current) {
      Long oldValue = new Long(this.current);
      Long newValue = new Long(current);
      this.current = current;
      if (current == minimum-1) {
        tfValue.setText("");
      } else {
        tfValue.setText(String.valueOf(this.current));
      }
      changes.firePropertyChange("current", oldValue, newValue);
    }
  }

  public String getText() {
    return tfValue.getText();
  }

  /**
   * Parses the text by its first letter, for example "o'17" gives 15, and stores the result in
   * current. Empty text returns the minimum without changing current. A NumberFormatException,
   * such as for "h'", is traced and the previous current is returned.
   */
  public long getCurrent() {
    try {
      String temp = tfValue.getText().trim().toLowerCase();

      if ((null == temp)
          || (0 == temp.length())) {
        return minimum;
      }

      if (0 == temp.indexOf(CHARACTER_H)) { // check Hex
        current = Long.parseLong(temp.substring(PREFIX_LENGTH), HEX);
      } else if (0 == temp.indexOf(CHARACTER_O)) { // check Oct
        current = Long.parseLong(temp.substring(PREFIX_LENGTH), OCT);
      } else { // check Dec
        current = Long.parseLong(temp);
      }
    } catch (NumberFormatException nfe) {
      DebugTracer.trace(nfe);
    }

    return current;
  }

  /**
   * Stored and vetoable, but scrollUp and scrollDown always step by 1 and do not read this value.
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
    return this.increase;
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

  /**
   * Fires "current" only from setCurrent; scrollUp and scrollDown assign current directly without
   * an event.
   */
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);
  protected long minimum = 0;
  /**
   * Starts one below the minimum, the value setCurrent shows as an empty field.
   */
  protected long current = minimum - 1;
  protected long maximum = 10;
  protected long increase = 1;
  private VetoableChangeSupport veto = new VetoableChangeSupport(this);

  /**
   * AWTEventMulticaster chain built by addActionListener; null until a listener is added.
   */
  protected ActionListener actionListener;

  /**
   * Sends a button click to the matching scroll method according to the event source.
   */
  private final class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object.equals(btIncrease)) {
        btIncrease_actionPerformed();
      } else if (object.equals(btDecrease)) {
        btDecrease_actionPerformed();
      }
    }
  }

  final void btIncrease_actionPerformed() {
    scrollUp();
  }

  final void btDecrease_actionPerformed() {
    scrollDown();
  }

  /**
   * Empty text starts from minimum - 1, so the first step lands on the minimum. Stepping past the
   * maximum wraps to the minimum. Example: "h'a" with maximum 10 becomes 11, wraps to 0 and is
   * shown as "h'0".
   */
  protected void scrollUp() {
    String sValue = tfValue.getText().trim().toLowerCase();

    try {
      long iCurrent = 0;
      //: 空は返さない（移動）
      if ("".equals(sValue)) {
        iCurrent = minimum - 1;
      } else if (0 == sValue.indexOf(CHARACTER_H)) {
        iCurrent = Long.parseLong(sValue.substring(PREFIX_LENGTH), HEX);
      } else if (0 == sValue.indexOf(CHARACTER_O)) {
        iCurrent = Long.parseLong(sValue.substring(PREFIX_LENGTH), OCT);
      } else {
        iCurrent = Long.parseLong(sValue);
      }
      iCurrent += 1;
      if (iCurrent < minimum) {
        iCurrent = maximum;
      } else if (iCurrent > maximum) {
        iCurrent = minimum;
      }
      if (0 == sValue.indexOf(CHARACTER_H)) {
        sValue = sValue.substring(0, PREFIX_LENGTH) + Long.toString(iCurrent, HEX);
      } else if (0 == sValue.indexOf(CHARACTER_O)) {
        sValue = sValue.substring(0, PREFIX_LENGTH) + Long.toString(iCurrent, OCT);
      } else {
        sValue = Long.toString(iCurrent);
      }
      tfValue.setText(sValue);
      current = iCurrent;
    }
    catch (NumberFormatException nfe) {
      // Text that cannot be parsed, such as "-" or "h'", is replaced by the maximum in decimal.
      tfValue.setText(String.valueOf(maximum));
    }
  }

  /**
   * Mirrors scrollUp. Empty text starts from maximum + 1, so the first step lands on the maximum,
   * and stepping below the minimum wraps to the maximum.
   */
  final void scrollDown() {
    String sValue = tfValue.getText().trim().toLowerCase();

    try {
      long iCurrent =0;
      //: 空からも移動するように
      if ("".equals(sValue)) {
        iCurrent = maximum + 1;
      } else if (0 == sValue.indexOf(CHARACTER_H)) {
        iCurrent = Long.parseLong(sValue.substring(PREFIX_LENGTH), HEX);
      } else if (0 == sValue.indexOf(CHARACTER_O)) {
        iCurrent = Long.parseLong(sValue.substring(PREFIX_LENGTH), OCT);
      } else {
        iCurrent = Long.parseLong(sValue);
      }
      iCurrent -= 1;
      if (iCurrent < minimum) {
        iCurrent = maximum;
      } else if (iCurrent > maximum) {
        iCurrent = minimum;
      }
      if (0 == sValue.indexOf(CHARACTER_H)) {
        sValue = sValue.substring(0, PREFIX_LENGTH) + Long.toString(iCurrent, HEX);
      } else if (0 == sValue.indexOf(CHARACTER_O)) {
        sValue = sValue.substring(0, PREFIX_LENGTH) + Long.toString(iCurrent, OCT);
      } else {
        sValue = Long.toString(iCurrent);
      }
      tfValue.setText(sValue);
      current = iCurrent;
    }
    catch (NumberFormatException nfe) {
      tfValue.setText(String.valueOf(maximum));
    }
  }

  /**
    * Sets the next focusable component, overriding the default focus
    * traversal order.
    * @deprecated
    */
  public void setNextFocusableComponent(Component aComponent) {
    // Set on all three children so that focus moves on from whichever part of the spinner holds
    // it.
    tfValue.setNextFocusableComponent(aComponent);
    btIncrease.setNextFocusableComponent(aComponent);
    btDecrease.setNextFocusableComponent(aComponent);
  }

  /**
   * Adds the specified action listener to receive action events from
   * this spinner. If l is null, no exception is thrown and no
   * action is performed.
   * @param l the action listener.
   */
  public synchronized void addActionListener(ActionListener l) {
    // Thread-safe through synchronized; the multicaster returns the same chain when l is null.
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  /**
   * The panel is the source, and s names the origin, "IntegerDoc" or "remove".
   */
  protected void sourceActionEvent(String s) {
    if (null != actionListener) {
      actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, s));
    }
  }

  /**
  * @param iCurrent value to show; the field is cleared if it is out of range
  */
  public void setValueText(long iCurrent) {
    // The value is written in decimal, so any h'/o' form shown before is lost.
    if ((iCurrent >= minimum) && (iCurrent <= maximum)) {
      tfValue.setText(String.valueOf(iCurrent));
    } else {
      tfValue.setText("");
    }
  }

  public void setToolTipText(String sToolTipText) {
    // Only the text field gets the tooltip; the buttons and panel margins show none.
    tfValue.setToolTipText(sToolTipText);
  }

  public void requestFocus() {
    tfValue.requestFocus();
  }

  /**
   * Main method
   * @param args command-line arguments
   */
  public static void main(String[] args) {
    // Demo frame with range -9999..9999 and starting value 10, placed above a standard JSpinner
    // for comparison.
    final JFrame DriverFrame = new JFrame();
    DriverFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        DriverFrame.dispose();
        System.exit(0);
      }
    });
    DriverFrame.getContentPane().setLayout(new BorderLayout());
    DriverFrame.setSize(400, 300);
    
    NumericSpinner comp = new NumericSpinner();
    try {
      comp.setMinimum(-9999);
      comp.setMaximum(9999);
      comp.setDefaultValue(10);
      comp.setToolTipText("aaa\nbbbb\nccc");
    } catch (Exception e) {
      DebugTracer.trace(4, "NumericSpinner", "main", e.toString());
    }
    DriverFrame.getContentPane().add(comp, BorderLayout.NORTH);
    
      DriverFrame.getContentPane().add(new JSpinner());
    DriverFrame.setVisible(true);
  }
  /**
   * Size reported for a role that has no component.
   */
  private static final Dimension zeroSize = new Dimension(0, 0);

  /**
   * Places the editor and the two buttons by the roles given in addLayoutComponent; components
   * added under other names are ignored.
   */
  private static class SpinnerLayout implements LayoutManager {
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
      if (c == nextButton) {
        nextButton = null;
      } else if (c == previousButton) {
        previousButton = null;
      } else if (c == editor) {
        editor = null;
      }
    }

    private Dimension preferredSize(Component c) {
      return (null == c) ? zeroSize : c.getPreferredSize();
    }

    /**
     * Width is the editor plus the wider button; height comes from the editor alone, rounded up to
     * an even number so the buttons can split it evenly, for example 21 becomes 22.
     */
    public Dimension preferredLayoutSize(Container parent) {
      Dimension nextD = preferredSize(nextButton);
      Dimension previousD = preferredSize(previousButton);
      Dimension editorD = preferredSize(editor);

      /* Force the editors height to be a multiple of 2
      */
      editorD.height = ((editorD.height + 1) / 2) * 2;
      Dimension size = new Dimension(editorD.width, editorD.height);
      size.width += Math.max(nextD.width, previousD.width);
      Insets insets = parent.getInsets();
      size.width += insets.left + insets.right;
      size.height += insets.top + insets.bottom;
      return size;
    }

    /**
     * The spinner never asks for less than its preferred size.
     */
    public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
    }

    private void setBounds(Component c, int x, int y, int width, int height) {
      if (null != c) {
        c.setBounds(x, y, width, height);
      }
    }

    /**
     * Buttons take the width of the wider one and split the height, with next getting the floor
     * half: for 21 pixels, next gets 10 and previous 11. The editor fills the remaining width at
     * full height.
     */
    public void layoutContainer(Container parent) {
      Insets insets = parent.getInsets();
      int availWidth = parent.getWidth() - (insets.left + insets.right);
      int availHeight = parent.getHeight() - (insets.top + insets.bottom);
     
      Dimension nextD = preferredSize(nextButton);
      Dimension previousD = preferredSize(previousButton);

      int nextHeight = availHeight / 2;
      int previousHeight = availHeight - nextHeight;
      int buttonsWidth = Math.max(nextD.width, previousD.width);
      int editorWidth = availWidth - buttonsWidth;

      /* Arrange for the "next" and "previous" buttons to be on the
       * left or on the right. If we're arranging them on the right
       * then start by laying out the editor.
       */
      int editorX = 0;
      int buttonsX = 0;

      // Left-to-right puts the buttons after the editor; otherwise they come first and the editor
      // follows them.
      if (parent.getComponentOrientation().isLeftToRight()) {
        editorX = insets.left;
        buttonsX = editorX + editorWidth;
      } else {
        buttonsX = insets.left;
        editorX = buttonsX + buttonsWidth;
      }

      int previousY = insets.top + nextHeight;
      setBounds(editor, editorX, insets.top, editorWidth, availHeight);
      setBounds(nextButton, buttonsX, insets.top, buttonsWidth, nextHeight);
      setBounds(previousButton, buttonsX, previousY, buttonsWidth, previousHeight);
    }
  }
}
