package om.extern.business.common;

/**
 * Common constant definition
 * 
 */
public interface BusinessCommConstant
{
    
    // Config item: Define get help callback interface
    public final static String CONFIG_HELPHANDLER = "CONFIG_HELPHANDLER";
    
    // Config item: Define the default output
    public final static String CONFIG_DEFULT_OUTPUT = "CONFIG_DEFULT_OUTPUT";
    
    // Config item: Defines the path to current version configuration file of the key prefix
    public final static String CONFIG_PATH_KEY_PREFIX = "CONFIG_PATH_KEY_PREFIX";
    
    // Config item: Callback interface used to save the disk file
    public final static String CONFIG_DISKHANDLER = "CONFIG_DISKHANDLER";
    
    // Config item: Operational environment definition
    public final static String CONFIG_RUN_ENV = "CONFIG_RUN_ENV";
    
    // Define the LMT operating environment
    public final static String DEFINE_LMT_ENV = "LMT";
    
    // Define EMS operating environment
    public final static String DEFINE_EMS_ENV = "EMS";
    
    // Define CGP operating environment
    public final static String DEFINE_CGP_ENV = "CGP";
    
    // Config item: Defines the configuration of the input mode options string
    public final static String CONFIG_ENTER_MODE = "CONFIG_ENTER_MODE";
    
    // Configure mode items: online input mode supported
    public final static String DEFINE_ONLINE_ENTER_MODE =
        "DEFINE_ONLINE_ENTER_MODE";
    
    // Configure mode items: supported offline input mode
    public final static String DEFINE_OFFLINE_ENTER_MODE =
        "DEFINE_OFFLINE_ENTER_MODE";
    
    // Config item: Need to review parameters must be the confirmed
    public final static String CONFIG_NEEDCHK_MUSTBECONFIRM =
        "CONFIG_NEEDCHK_MUSTBECONFIRM";
    
}
