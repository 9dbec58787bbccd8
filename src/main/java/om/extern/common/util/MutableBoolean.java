package om.extern.common.util;

/** 
 * MutableBoolean, wrapper for a Boolean 
 * 
 */ 
public class MutableBoolean
{ 
    /**
     * The value is stored as the text "true" or "false". Every setter clears it first, so it holds
     * exactly one of them.
     */
    private StringBuffer sb = new StringBuffer(); 

    /** 
     * Create an object MutableBoolean with input Boolean value. 
     * 
     * @param blValue boolean 
     */ 
    public MutableBoolean(boolean blValue) 
    { 
        reset(); 
        sb.append(blValue); 
    } 

    private void reset() 
    { 
        sb.setLength(0); 
    } 

    /** 
     * Set the boolean field to be true. 
     * 
     */ 
    public void setTrueValue() 
    { 
        reset(); 
        sb.append(true); 
    } 

    /** 
     * Set the boolean field to be false. 
     * 
     */ 
    public void setFalseValue() 
    { 
        reset(); 
        sb.append(false); 
    } 

    /** 
     * If the boolean field is true then return true,and if 
     * the boolean field is false then return false.
     * 
     * @return boolean 
     */ 
    public boolean toBoolean() 
    { 
        // Any casing of "true" reads as true; anything else reads as false.
        if ("true".equalsIgnoreCase(sb.toString())) 
        { 
            return true; 
        } 
        else 
        { 
            return false; 
        } 
    } 

    /** 
     * Judge the boolean field is equal to the Object field
     * or not. 
     * 
     * @param obj Object 
     * @return boolean 
     */ 
    public boolean equals(Object obj) 
    { 
        if (this == obj) 
        { 
            return true; 
        } 
        if (null != obj && obj instanceof MutableBoolean) 
        { 
            // Compares the stored text, the same string hashCode uses, so equal objects share a
            // hash code.
            return sb.toString() 
                .equalsIgnoreCase(((MutableBoolean)obj).toString()); 
        } 
        return false; 
    } 

    /** 
     * Return the hashcode 
     * 
     * @return int 
     */ 
    public int hashCode() 
    { 
        return sb.toString().hashCode(); 
    } 

    /** 
     * return String type of hte boolean field
     * 
     * @return String 
     */ 
    public String toString() 
    { 
        return sb.toString(); 
    } 
}
