/*
 * Mutable holder pairing a line number and its text with a string that must be confirmed. The line
 * number starts at -1 and both strings start empty until the setters run.
 */
package om.component.syntaxanalyze;

public class CheckMustResult 
{
	private int lineNo = -1; 
    private String lineText = ""; 
    private String strMustBeConfirm = "";  
    
    public CheckMustResult()
    {
        
    }

    public int getLineNo() 
    {
        return lineNo;
    }

    public void setLineNo(int iLineNo) 
    {
        this.lineNo = iLineNo;
    }

    public String getLineText() 
    {
        return lineText;
    }

    public void setLineText(String lineText) 
    {
        this.lineText = lineText;
    }

    public String getStrMustBeConfirm() 
    {
        return strMustBeConfirm;
    }

    public void setStrMustBeConfirm(String strMustBeConfirm) 
    {
        this.strMustBeConfirm = strMustBeConfirm;
    }


}
