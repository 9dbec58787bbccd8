package om.extern.business.mml;

import om.extern.business.common.BusinessCommConstant;

/**
 * Implements BusinessCommConstant so the common keys can also be reached through this class. Every
 * value equals its own name, so keys must stay unique across both.
 */
public final class MMLBusinessConstant implements BusinessCommConstant
{
    
    // Config item: is supports the loading version
    public final static String CONFIG_IS_CONFIG_SUPPORT =
        "CONFIG_IS_CONFIG_SUPPORT";
    
    // Configuration item:Is import and export is supported
    public final static String CONFIG_IS_IMPEXP_SUPPORT =
        "CONFIG_IS_IMPEXP_SUPPORT";
    
    // Configuration items: hiding public parameter function
    public static final String CONFIG_HIDE_COMMPARAM_FUNCTION =
        "CONFIG_HIDE_COMMPARAM_FUNCTION";
    
    // Configuration items: whether to support error code link
    public static final String CONFIG_ERRCODELINK_SUPPORT =
        "CONFIG_ERRCODELINK_SUPPORT";
    
    // Configuration item: does supports the online help
    public final static String CONFIG_MML_ONLINEHELP_SUPPORT =
        "CONFIG_MML_ONLINEHELP_SUPPORT";
    
    // Config item:phase handling interface
    public final static String CONFIG_CMDCODE_HELPHANDLER =
        "CONFIG_CMDCODE_HELPHANDLER";
    
    // Configuration item: command code online help compressed storage support
    public final static String CONFIG_MMLHELP_COMPRESS =
        "CONFIG_MMLHELP_COMPRESS";
    
    // Configuration item: try mode password
    public final static String CONFIG_COMM_PASSWORD = "CONFIG_COMM_PASSWORD";
    
    // Configuration item: offline mode saved to which path
    public final static String CONFIG_OFFLINE_SAVEFILE_PATH =
        "CONFIG_OFFLINE_SAVEFILE_PATH";
    
    // Configuration item: maintain the mml file path
    public final static String CONFIG_MMLMAINTAIN_CONFIGFILES =
        "CONFIG_MMLMAINTAIN_CONFIGFILES";
    
    // Config item: supports the Ping test
    public final static String CONFIG_PING_SUPPORT = "CONFIG_PING_SUPPORT";
    
    // Configuration items: sending orders must be confirmed
    public final static String CONFIG_MUSTBECONFIRM = "CONFIG_MUSTBECONFIRM";
    
    // Configuration item: the editor support to display results of
    public final static String CONFIG_IS_RESULTDESC_SUPPORT =
        "CONFIG_IS_RESULTDESC_SUPPORT";
    
}
