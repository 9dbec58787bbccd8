/*
 * Wraps a plain text document so that every insert passes up to four checks before it reaches the
 * stored text. In restricted mode, inserts with forbidden characters or forbidden repeated
 * patterns are dropped silently. Then a length cap is checked, counted in chars or in bytes. Last,
 * a list of filter strings is checked against the full resulting text. A length or filter failure
 * beeps and drops the insert. The filter list is held in a field shared by accept and the add and
 * remove methods, and any of those methods can change it at any time.
 */
package om.business.mml.immws;

import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LengthLimitDocument extends PlainDocument
{
    /**
     * -1 means no length cap; the constructors only overwrite it with non-negative values, so a
     * negative argument leaves the document unlimited.
     */
    private int iMaxLength = -1;
    private static String invalidString = ",;='\"";
    /**
     * Built lazily from invalidString on the first restricted insert and reused for every later
     * one.
     */
    private char[] invalidChar = null;
    /**
     * Scratch holder: first the prospective text for the pattern check, then reset to the current
     * text for the size check.
     */
    private String sOld;
    private boolean limited = false;
    /**
     * True counts length in chars; false counts bytes in the platform default charset.
     */
    private boolean blUnicodeLength = false;

    public LengthLimitDocument( int _iMaxLength, boolean _limited )
    {
        if (0<=_iMaxLength)
        {
            iMaxLength = _iMaxLength;
        }
        limited = _limited;
    }


	/**
	 * <p>Constructor Of LengthLimitDocument .</p>
	 *
	 * @param int _iMaxLength
	 * @param boolean _limited
	 * @param boolean blUnicodeLength
	 */
	public LengthLimitDocument( int _iMaxLength, boolean _limited, boolean blUnicodeLength )
	    {
	    	if (0<=_iMaxLength)
	    	{
	    		iMaxLength = _iMaxLength;
	    	}
	    	limited = _limited;
	        this.blUnicodeLength = blUnicodeLength;
	    }
    
    
    public synchronized void insertString( int offset,
                                          String s,
                                          AttributeSet attributeSet )
                                          throws BadLocationException
    {
        if (limited)
        {
            if(null == invalidChar){
                invalidChar = invalidString.toCharArray();
            }
            // Any occurrence of one of these characters drops the whole insert with no beep.
            for(int i = 0; i < invalidChar.length; i++){
                if(-1 != s.indexOf(invalidChar[i])){
                    return;
                }
            }
            // Builds the text as it would look after the insert; an offset at or past the end
            // appends instead.
            if (getLength()>offset)
            {
                StringBuffer temp = new StringBuffer();
                temp.append(getText(0,getLength()));
                temp.insert(offset,s);
                sOld = temp.toString();
                temp = null;
            }
            else
            {
                sOld = new StringBuffer().append(getText( 0, getLength())).append(s).toString();
            }
            // Rejects text that would contain two spaces, two percent signs or three plus signs
            // anywhere, e.g. typing '+' after '++', again without a beep.
            if(-1 != sOld.indexOf("  ")||-1 != sOld.indexOf("%%")||-1 != sOld.indexOf("+++"))
            {
                return;
            }
        }

        // Resets sOld to the current text so the size below is existing length plus inserted
        // length.
        sOld = getText( 0, getLength());

        int tempSize = 0;
        if (blUnicodeLength)
        {
        	tempSize = sOld.length() + s.length();
        }
        else
        {
        	// The byte count uses the platform default charset, so one non-ASCII character may
        	// count as several. E.g. with limit 5 and existing 'abc', inserting 'de' gives 5 and
        	// passes, while 'def' gives 6 and beeps.
        	tempSize = sOld.getBytes().length + s.getBytes().length;
        }
        if ((-1<iMaxLength && tempSize > iMaxLength))
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        //accept用来执行一些特殊的逻辑判断
        if (!accept(new StringBuffer(sOld).insert(offset, s).toString()))
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString( offset,
                            s,
                         attributeSet);
    }
    //备用用来执行一些特殊的逻辑判断
    private Vector vLimitStrings = null;
    /**
     * 参数传入的文字是否可以插入
     * @param s String
     * @return boolean true 如果可以插入 false不能插入
     */
    public boolean accept( String s )
    {
        // With no filter list every text is accepted, and an empty candidate also passes;
        // otherwise a filter found anywhere in s returns false.
        if(null!=vLimitStrings)
        {
            Enumeration enumertation = vLimitStrings.elements();
            Object obj = null;
            String sObj = null;
            while (enumertation.hasMoreElements())
            {
                obj = enumertation.nextElement();
                sObj = obj.toString();
                if (null!=sObj&&!"".equals(s))
                {
                    if (0<=s.indexOf(sObj))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 添加过滤字符串列表
     * @param vLimitStri Vector
     */
    public synchronized void addFilterStringList(Vector vLimitStri)
    {
        // Stores the caller's Vector itself, replacing any earlier list, so later changes the
        // caller makes to that Vector affect filtering.
        vLimitStrings = vLimitStri;
    }

    /**
     * 添加过滤字符串
     * @param obj Object
     */
    public synchronized void addFilterString(Object obj)
    {
        // Null or empty-text filters are ignored; the list is created on first use with capacity
        // 10, and duplicates are kept.
        if(null==obj)
        {
            return;
        }
        if("".equals(obj.toString()))
        {
            return;
        }
        if (null==vLimitStrings)
        {
            vLimitStrings = new Vector(10);
        }
        vLimitStrings.add(obj);
    }

    /**
     * 删除全部过滤字符串
     */
    public synchronized void removeFilterString()
    {
        // Drops the whole list, after which accept passes every text.
        vLimitStrings = null;
    }

    /**
     * 删除某个过滤字符串
     * @param obj Object
     */
    public synchronized void removeFilterString(Object obj)
    {
        if(null==obj)
        {
            return;
        }
        if (null!=vLimitStrings)
        {
            // Vector.remove drops only the first equal element, so a filter added twice needs two
            // calls.
            vLimitStrings.remove(obj);
        }
    }

}
