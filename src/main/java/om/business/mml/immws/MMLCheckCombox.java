/*
 * Adds default-value tracking to the checkcombox it extends, passing the item array and flag
 * straight to its constructor. The index form of setDefaultValue marks a default and selects that
 * index.
 */
package om.business.mml.immws;

public class MMLCheckCombox extends checkcombox implements InterfaceDefaultValue
{
    private boolean blDefaultValue = false;

    public MMLCheckCombox(Object[] sArrays, boolean blMS) 
    {
        super(sArrays, blMS);
    }
    
    public void setDefaultValue(int iIndex)
    {
        blDefaultValue = true;
        setSelectedIndex(iIndex);
    }
    
    public void setDefaultValue(String strValue)
    {
        
    }

    public void setDefaultValue(long lValue)
    {
        
    }
    
    public void setHasDefaultValue(boolean blFlg)
    {
        this.blDefaultValue = blFlg;
    }
    
    public boolean getHasDefaultValue()
    {
        return blDefaultValue;
    }
    
    public boolean isValidValue()
    {
        // Every selection counts as valid, so validation never calls showErrorMessage.
        return true;
    }
    
    public void showErrorMessage()
    {
        
    }
}
