package om.extern.business.macro;

/**
 * Macro parse constant definition
 *
 */
public final class MacroParseConstant {
    //Config item: macro types
    public final static String CONFIG_MACRO_TYPE = "CONFIG_MACRO_TYPE";

    //Definition: the average type
    public final static String DEFINE_MACRO_TYPE_NORMAL = "";

    //Definition: redundant type
    public final static String DEFINE_MACRO_TYPE_REDUNDANCE = "_redundance";

    //Configuration settings: macro definition file directory
    public final static String CONFIG_MACRO_DIR = "CONFIG_MACRO_DIR";

    //Key: version directory
    public final static String STR_VERSION_DIR = "STR_VERSION_DIR";

    //Config item: macro definition of encrypted files
    public final static String CONFIG_MARCO_ENCRYPTED = "CONFIG_MARCO_ENCRYPTED";

    //Configuration options: switch case sensitive, character case sensitivity
    public final static String CONFIG_CASE_SENSITIVE = "CONFIG_CASE_SENSITIVE";

    //Configuration options: support the public parameter macro
    public final static String CONFIG_COMMPARAM_SUPPORT = "CONFIG_COMMPARAM_SUPPORT";

    //Config item: macro in public parameters
    public final static String CONFIG_COMMPARAM_IN_MARCO = "CONFIG_COMMPARAM_IN_MARCO";

    //Config item: No hidden parameter list specified flag
    public final static String CONFIG_HIDEPARALIST = "CONFIG_HIDEPARALIST";

    //Config item: hide the order list flag
    public final static String CONFIG_HIDECMDLIST = "CONFIG_HIDECMDLIST";

    //Config item: specifies the product name
    public final static String CONFIG_PRODUCTNAME = "CONFIG_PRODUCTNAME";

    //Config item: Mocconfig.xml read path
    public final static String CONFIG_MOC_CONFIG = "CONFIG_MOC_CONFIG";

}
