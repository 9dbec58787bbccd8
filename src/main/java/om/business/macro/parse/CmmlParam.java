/*
 * Holds the metadata of one command parameter on top of the value list inherited from ComBuffer:
 * its position and source position, display name, default value, data and input type codes, hint
 * text, plain and Unicode length bounds, option lists, and visibility and multi-value flags.
 * Nearly all members are plain accessors over these fields. Only setstrHint and getDateType do
 * more: hints build up line by line, and getDateType parses the built-up text.
 */
package om.business.macro.parse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CmmlParam extends ComBuffer {
    int nIdx;
	int srcIdx;
    boolean bMustGive;
    String strDispName;
    String strDefaultValue;
    int nDataType;
    int nInputType;
    String strHint;
    /**
     * Starts at -1 until setnLength is called; getnLength and setnLength are the only accessors
     * for this field.
     */
    int nMaxLength = -1;
    int nMinLength;
    private boolean isVisible = true;
    /**
     * Being transient, tmpCommOpt and commOpt are skipped by default serialization and come back
     * null after a read, while defaultCommOpt is written and restored.
     */
    private transient String[] tmpCommOpt = null;
    private transient String[] commOpt = null;
    private String[] defaultCommOpt = null;
    private boolean isMultiValue = false;
    private String[] strParaValueIndexes = null;
    
    private String definedHint = null;
    
    /** 参数的Unicode码的存储方式标识 */
    private boolean blUnicodeCountLength = false;
    /**
     * The Unicode bounds start at -1 for the minimum and 0 for the maximum, unlike the plain
     * bounds, which start at 0 and -1.
     */
    private int unicodeMinLength = -1;
    private int unicodeMaxLength = 0;

    public void setnIdx(int xid){
        nIdx = xid;
    }

    public int getnIdx(){
        return nIdx;
    }

	public void setSrcIdx(int xid) {
		srcIdx = xid;
	}

	public int getSrcIdx() {
		return srcIdx;
	}

    public void setdesc(String ds){
        strDispName = ds;
    }

    public String getdesc(){
        return strDispName;
    }

    /**
     * For input type 10, returns the text after the last ':' of the hint,
     * up to the following line break.
     */
    public String getDateType() {
		// The colon is searched across the whole built-up hint, so a colon in a later appended
		// line takes precedence over earlier ones.
		if((10) == (nInputType)) {
			int index = strHint.lastIndexOf(":");
			if(-1 == index) {
				return "";
			}
			// The newline search starts at the colon, so the value stops at the end of its own
			// line. For example, the hint "format:YYYY-MM-DD\nend" gives "YYYY-MM-DD", and
			// "format:HH" with no newline after the colon gives "HH".
			int iIndex = strHint.indexOf("\n",index);
			if(0 < iIndex) {
			return strHint.substring(index+1,iIndex);
			}
			else {
			return strHint.substring(index+1);
			}
			
		}
		else return "";
	}
    
    public void setnDataType(int nd){
        nDataType = nd;
    }

    public int getnDataType(){
        return nDataType;
    }

    public void setnInputType(int ni){
        nInputType = ni;
    }

    public int getnInputType(){
        return nInputType;
    }

    public void setstrDefaultValue(String sd){
        strDefaultValue = sd;
    }

    public String getstrDefaultValue(){
        return strDefaultValue;
    }

    public void setbMustGive(boolean bm){
        bMustGive = bm;
    }

    public boolean getbMustGive(){
        return bMustGive;
    }
    
    /**
     * @param visible
     *            Set Visible.
     */
    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    /**
     * @return Returns Visible.
     */
    public boolean isVisible() {
        return isVisible;
    }
    
    public void setDefinedHint(String hint){
    	definedHint = hint;
    }
    
    public String getDefinedHint(){
    	return definedHint;
    }
    
    public void setstrHint(String tipString){
    	// The first call stores the trimmed text. Each later call appends a newline and the new
    	// trimmed text, so calling with "a" and then " b " leaves "a\nb".
    	if(null == strHint) {
    		strHint = tipString.trim();
    	}
    	else {
    	    StringBuffer tempStrBuffer = new StringBuffer(strHint);
    		tempStrBuffer.append("\n");
    		tempStrBuffer.append(tipString.trim());
    		strHint = tempStrBuffer.toString();
    		tempStrBuffer = null;
    	}
    }

    private boolean IsCmdList;

    public void setIsCmdList(boolean sh) {
        IsCmdList = sh;
    }
    public boolean getIsCmdList() {
        return IsCmdList;
    }

    public String getstrHint(){
        return strHint;
    }

    private boolean hasChild;

    public void setHasChild(boolean flg) {
        hasChild = flg;
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public void setnLength(int nl){
        nMaxLength = nl;
    }

    public int getnLength(){
        return nMaxLength;
    }
    
    public void setnMinLength(int nl){
        nMinLength = nl;
    }
    
    public int getnMinLength(){
        return nMinLength;
    }

    /**
     * The option setters keep the array reference passed in, so later changes the caller makes to
     * that array show through the getters.
     */
    public void setCommOpt(String[] opts) {
        commOpt = opts;
    }
    
    public String[] getCommOpt() {
        return commOpt;
    }

    public void setDefaultCommOpt(String[] opts) {
        defaultCommOpt = opts;
    }
    
    public String[] getDefaultCommOpt() {
        return defaultCommOpt;
    }
    
    public void setTmpCommOpt(String[] opts) {
        tmpCommOpt = opts;
    }
    
    public String[] getTmpCommOpt() {
        return tmpCommOpt;
    }

	public final String[] getParaValueIndexes() {
		return strParaValueIndexes;
	}
	public final void setParaValueIndexes(String[] paraValueIndexes) {
		strParaValueIndexes = paraValueIndexes;
	}
    /**
     * Both hooks only delegate to default serialization of the non-transient fields; the inherited
     * ComBuffer state is handled by ComBuffer's own hooks.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
    }
	public boolean isMultiValueSupportable() {
		return isMultiValue;
	}
	public void setMultiValueSupportable(boolean isMultiValue) {
		this.isMultiValue = isMultiValue;
	}
	public boolean isBlUnicodeCountLength() {
		return blUnicodeCountLength;
	}
	public void setBlUnicodeCountLength(boolean blUnicodeCountLength) {
		this.blUnicodeCountLength = blUnicodeCountLength;
	}
	public int getUnicodeMinLength() {
		return unicodeMinLength;
	}
	public void setUnicodeMinLength(int minLengthArr) {
		this.unicodeMinLength = minLengthArr;
	}
	public int getUnicodeMaxLength() {
		return unicodeMaxLength;
	}
	public void setUnicodeMaxLength(int maxLengthArr) {
		this.unicodeMaxLength = maxLengthArr;
	}
}
