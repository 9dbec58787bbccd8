package om.extern.business.mml;

import java.util.Map;

/**
 * Installed through MMLFacade.setCommParamHandler with the same set-once rule. getVerCfgInfo takes
 * the previous version string and returns that version's configuration map.
 */
public abstract class CommParamHandler
{
    /**
     * MML business layer to obtain the public parameter configuration information
     *
     * @return Map configuration information
     */
    public abstract Map getVerCfgInfo(String strOldVer);

    /**
     * Returns the path to the configuration file (different MML command set using different configuration file path)
     *
     * @return current path
     */
    public abstract String getCfgFilePath();

    /**
     * Returns the default output directory.
     * @return out put directory
     */
    public abstract String getDefaultOutPutPath();

    /**
     * Config the product name.
     *
     * @return product name
     */
    public abstract String getProductName();

}
