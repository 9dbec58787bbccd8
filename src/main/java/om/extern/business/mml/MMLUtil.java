/*
 * Looks up one MML command in a macro definition file and returns either the default value of each
 * of its parameters or its macro code. Both public methods parse the file through MMLSetHelper on
 * every call, with nothing cached here, and then search the resulting set by command name. Load
 * and lookup failures are traced and become a null map or a code of -1 instead of an exception.
 */
package om.extern.business.mml;

import com.huawei.iview.util.DebugTracer;

import java.util.HashMap;
import java.util.Map;

import om.business.macro.parse.Cmml;
import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.Cmmlset;
import om.business.mml.immws.MMLSetHelper;

public class MMLUtil
{
    public static Map getDefaultValueOfMML(String strCMDName,
                                           String macroFilePath)
    {
        MMLSetHelper mMLSetHelper = new MMLSetHelper(null);
        Cmmlset cMMLSet = mMLSetHelper.initMMLSet(macroFilePath);
        if (null == cMMLSet)
        {
            DebugTracer.trace(1,
                              "MMLUtil",
                              "getDefaultValueOfMML",
                              "init mml set error.");
            return null;
        }
        Cmml cmml = cMMLSet.findCmmlByName(strCMDName);
        if (null == cmml)
        {
            DebugTracer.trace(1,
                              "MMLUtil",
                              "getDefaultValueOfMML",
                              new StringBuffer().append("find mml by name error:")
                              .append(strCMDName)
                              .append('.')
                              .toString());
            return null;
        }
        Object[] ocmmlparams = cmml.getValues();
        if (null != ocmmlparams)
        {
            int lenOfObjs = ocmmlparams.length;
            // Each non-null parameter is keyed by its toString form and mapped to its default
            // value string. Null array slots are skipped, so an array of three with one null slot
            // yields a two-entry map.
            Map defaultMap = new HashMap(lenOfObjs);
            for (int i = 0; i < lenOfObjs; i++)
            {
                CmmlParam cMMLParam = (CmmlParam)ocmmlparams[i];
                if (null != cMMLParam)
                {
                    defaultMap.put(cMMLParam.toString(),
                                   cMMLParam.getstrDefaultValue());
                }
            }
            // An empty parameter array reaches here and returns an empty map, not null.
            return defaultMap;
        }
        DebugTracer.trace(1,
                          "MMLUtil",
                          "getDefaultValueOfMML",
                          "objs is null.");
        return null;
    }
    
    public static int getMMLCmdCode(String cmd, String macroFilePath)
    {
        // Null arguments fail fast with both values in the message, so the assert in getCmml is
        // not the only guard.
        if (cmd == null || macroFilePath == null)
        {
            throw new IllegalArgumentException(new StringBuffer().append("Command: ")
                                               .append(cmd)
                                               .append(" macroFilePath: ")
                                               .append(macroFilePath)
                                               .toString());
        }
        Cmml cmml = getCmml(cmd, macroFilePath);
        if (null != cmml)
        {
            return cmml.getmacro_code();
        }
        // Covers both an unreadable macro file and an unknown command name.
        return -1;
    }
    
    private static Cmml getCmml(String cmd, String macroFilePath)
    {
        assert (cmd != null && macroFilePath != null);
        
        MMLSetHelper m = new MMLSetHelper(null);
        Cmmlset cmmlSet = m.initMMLSet(macroFilePath);
        if (null == cmmlSet)
        {
            DebugTracer.trace(1,
                              "MocBufferManager",
                              "getDefaultValueOfMML",
                              "init mml set error.");
            return null;
        }
        else
        {
            return cmmlSet.findCmmlByName(cmd);
        }
    }
    
}
