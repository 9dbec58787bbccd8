/*
 * Loads the sample macro set through MacroFactory and checks both what it parses and what the
 * syntax analyzer makes of it. A one-time setup copies the macro files into a fresh temporary
 * directory, and every test reads from that copy through the shared config map. The first test
 * depends on the copy being fresh: the first load has to parse and serialize, and the load after
 * MacroFactory.clear has to read that serialized form back.
 */
package om.business.macro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.Map;

import om.business.macro.parse.Cmml;
import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.MacroRealResult;
import om.component.syntaxanalyze.AnalyzeResult;
import om.component.syntaxanalyze.SyntaxAnalyzer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example host's macro set, loaded the way the panels load it.
 */
public class SampleMacroSetTest {
    /**
     * Holds only CONFIG_MACRO_DIR, pointing at the temporary copy, and is passed as-is to every
     * MacroFactory call.
     */
    private static Map config;

    @BeforeClass
    public static void copyMacroSet() throws Exception {
        Path dir = Files.createTempDirectory("macro");
        // Copies only macro.ini and macro.idx, so a serialized form left by an earlier run cannot
        // be present.
        for (String name : new String[] {"macro.ini", "macro.idx"}) {
            Files.copy(new File("example/macro", name).toPath(), dir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
        config = new Hashtable();
        // The directory value is stored with a trailing separator.
        config.put("CONFIG_MACRO_DIR", dir.toString() + File.separator);
    }

    @Test
    public void loadsCommandsAndTreeThenReadsThemBackFromTheSerializedForm() {
        // On a fresh directory the result must come from processing the files, so
        // isProcessSerialize is true.
        MacroRealResult parsed = (MacroRealResult) MacroFactory.generateMacroResult(config);
        assertTrue(parsed.isProcessSerialize());
        assertEquals(5, parsed.getCmmlSet().getAllCmml().length);
        assertEquals(2, parsed.getRootNode().getChildCount());

        // Drops the result held for this config, so the next call loads again and finds the
        // serialized form the first load wrote.
        MacroFactory.clear(config);
        MacroRealResult read = (MacroRealResult) MacroFactory.generateMacroResult(config);
        assertFalse(read.isProcessSerialize());
        Cmml add = read.getCmmlSet().findCmmlByCode(1002);
        assertEquals("ADD DEV", add.getName());
        assertEquals(13, add.getpara_num());
        assertEquals("Device Management", read.getRootNode().getChild(0).getTreeNodeName());
        // The command node sits three levels below the root, under a folder and a sub-folder.
        assertEquals("Add a device(ADD DEV)",
                read.getRootNode().getChild(0).getChild(0).getChild(0).getTreeNodeName());
    }

    @Test
    public void syntaxAnalyzerChecksMustGiveAndRange() {
        Cmmlset set = MacroFactory.generateMacroResult(config).getCmmlSet();
        SyntaxAnalyzer analyzer = new SyntaxAnalyzer(set, SyntaxAnalyzer.DEFALUT_CMML_CACHE_SIZE,
                SyntaxAnalyzer.RUN_TIME_ENV_SINGLE_NE);
        // A null result means the command passed; omitting the mandatory NAME gives a reason that
        // names it, and ID=1000 gives a non-null result, that is, a range error.
        assertNull(analyzer.seniorAnalyze("ADD DEV:ID=5,NAME=\"bts5\",TYPE=RNC;"));
        AnalyzeResult missing = analyzer.seniorAnalyze("ADD DEV:ID=5;");
        assertTrue(missing.getErrorReason(), missing.getErrorReason().contains("NAME"));
        assertNotNull(analyzer.seniorAnalyze("ADD DEV:ID=1000,NAME=\"x\";"));
    }
}
