package om.extern.business.common;

import om.business.macro.MacroFactory;

/**
 * Static holder. MacroFactory.clearAll is static, so the whole factory cache is emptied, not one
 * facade's share.
 */
public class ResourcMgr
{
    // Clear MML macro definition resources cache
    public static void clearAllMacroCache()
    {
        MacroFactory.clearAll();
    }
}
