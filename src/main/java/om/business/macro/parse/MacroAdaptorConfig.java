/*
 * Serializable holder for a confirm-parameter map. clear() sets the map to null, so getConfirmPara
 * returns null until a new map is set.
 */
package om.business.macro.parse;

import java.io.Serializable;
import java.util.HashMap;

public class MacroAdaptorConfig implements Serializable{
	private static final long serialVersionUID = 10000L;
	
	private static final int INITIAL_CAPACITY = 8;
	
    private HashMap confirmPara = new HashMap(INITIAL_CAPACITY);

    public void setConfirmPara(HashMap confirmPara){
        this.confirmPara = confirmPara;
    }

    public HashMap getConfirmPara(){
        return confirmPara;
    }

    /**
     * clear
     */
    public void clear(){
        confirmPara = null;
    }
}
