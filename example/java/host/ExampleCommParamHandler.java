package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import om.business.macro.parse.MMLParamUtility;
import om.extern.business.mml.CommParamHandler;

/**
 * The example host's common-parameter settings: the configuration is kept under output/commparam,
 * where the shipped default configuration is installed,
 * and the configurations of earlier versions the host ships are the folders under
 * example/commparam, one .info file each.
 */
public class ExampleCommParamHandler extends CommParamHandler {
    public static final String PRODUCT = "EXAMPLE";

    private final File versionsDir;

    public ExampleCommParamHandler(File macroDir) {
        versionsDir = new File(macroDir.getAbsoluteFile().getParentFile(), "commparam");
        // The host's installation step: the shipped default goes where the panels look for it.
        File installed = new File(getCfgFilePath(), MMLParamUtility.DEFAULT_COMM_CFG_FILENAME);
        if (!installed.exists()) {
            try {
                Files.copy(new File(versionsDir.getParentFile(), installed.getName()).toPath(), installed.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Map getVerCfgInfo(String strOldVer) {
        Map versions = new TreeMap();
        File[] dirs = versionsDir.listFiles();
        for (int i = 0; null != dirs && i < dirs.length; i++) {
            File info = new File(dirs[i], "CommonParaConf.info");
            if (info.isFile()) {
                versions.put(dirs[i].getName(), info.getAbsolutePath());
            }
        }
        return versions;
    }

    public String getCfgFilePath() {
        File dir = new File("output/commparam");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getDefaultOutPutPath() {
        return new File("output").getAbsolutePath();
    }

    public String getProductName() {
        return PRODUCT;
    }
}
