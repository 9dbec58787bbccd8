/*
 * Builds per-command common-parameter data as an INI-like text section, stores it in
 * CommonParaConf.info under a root path, and reads such sections back into Cmml objects and their
 * parameters. saveInfo calls createInfo, which gathers display, branch and option lines and puts a
 * header in front of them; updateInfo then either appends that section or copies the file to a
 * temp file with the command's old section replaced. The read paths parse one section, or every
 * section, through MMLParamUtility.getAttribset and feed it to the private readInfo, whose
 * isDefault flag picks between the current and the default fields. readAllDefaultInfo first
 * regenerates CommonParaConf_default.info through CommParamCfgDock and then reads it section by
 * section. The root path and product name given to the constructor are the only state the methods
 * share.
 */
package om.business.mml.command.commparam;

import com.huawei.iview.util.DebugTracer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import om.business.macro.parse.CAttribset;
import om.business.macro.parse.ChildSelectSet;
import om.business.macro.parse.Cmml;
import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.ComBuffer;
import om.business.macro.parse.CommParamInfo;
import om.business.macro.parse.Global;
import om.business.macro.parse.MMLParamUtility;
import om.extern.business.mml.CommParamHandler;

public class CommParamCfgSource
{
    /**
     * Directory holding CommonParaConf.info, CommonParaConf_default.info and the temp file; when
     * null, updateInfo and every read method return without touching any file.
     */
    private String strCommParamRootPath = null;
    /**
     * Written as the "Product = ..." first line when the info file is created; updateInfo refuses
     * to write while it is null.
     */
    private String strProductName = null;

    public CommParamCfgSource(String strCommParamRootPath,String strProductName)
    {
        this.strCommParamRootPath = strCommParamRootPath;
        this.strProductName = strProductName;
    }

    /**
     * create the common data information for the command and save it into the info file
     *
     * @param cm
     */
    public void saveInfo(Cmml cm)
    {
        // Any exception from building or writing the section, including a parse failure in
        // createBranchInfo, is only traced here and never reaches the caller.
        try
        {
            ArrayList info = createInfo(cm);
            if (this.updateInfo(cm, info))
            {
                // The flag is touched only when the file was written; an empty list (no common
                // data) records that the command has no section, and when the file is rewritten
                // that empty list also drops the command's old section.
                cm.setHasCommParaInfoCfgFile((info.size() != 0));                
            }
        }
        catch (Exception ex)
        {
            DebugTracer.trace(4, "CommParamCfgSource", "saveInfo","failed to save Common parameter info." );
        }
    }

    /**
     * create the common data information for the command from the input
     * parameter: Cmml,
     * @param cm
     * @return ArrayList
     */
    public ArrayList createInfo(Cmml cm)
    {
        ArrayList commParamInfo = new ArrayList();

        // Order fixes the line order in the section: display line, then branch lines, then option
        // lines.
        this.createMainInfo(commParamInfo, cm);
        this.createBranchInfo(commParamInfo, cm);
        this.createCommOptionInfo(commParamInfo, cm);

        // The header is added only when at least one data line exists, so a command without common
        // data yields an empty list.
        if (commParamInfo.size() > 0)
        {
            this.addHeadInfo(commParamInfo, cm);
        }

        return commParamInfo;
    }

    private void createMainInfo(ArrayList info, Cmml cm)
    {
        CommParamInfo cpi = cm.getCommParaInfo();

        if (null == cpi) return;

        CmmlParam param = null;
        ArrayList list = null;
        StringBuffer sb =new StringBuffer();
        // Each index becomes "idx(name)", with an empty name when findParam finds nothing; e.g.
        // [2,5] gives "display_common = 2(A) 5(B) " with a trailing space.
        int[] mainDisp = cpi.getCommDisplay();

        if (null != mainDisp)
        {
            list = new ArrayList();

            for (int i = 0; i < mainDisp.length; i++)
            {
                param = MMLParamUtility.findParam(cm, mainDisp[i]);
                sb.setLength(0);
                sb.append(mainDisp[i]).append("(").append(null == param ? "" : param.getName()).append(")");
                list.add(sb.toString());
            }

            sb.setLength(0);
            String cfgKeyword = "display_common = ";

            // Uses the same test readInfo uses to choose which key to read, so a command with a
            // main display writes and reads maindisplay_common, and other commands use
            // display_common.
            if (null != cm.getmaindisplay() && 0 < cm.getmaindisplay().length)
            {
                cfgKeyword = "maindisplay_common = ";
            }
            sb.append(cfgKeyword);
            int size = list.size();
            for(int i=0;i<size;i++)
            {
                sb.append(list.get(i)).append(" ");
            }
            info.add(sb.toString());
        }
    }

    private void createCommOptionInfo(ArrayList commParamInfo, Cmml cm)
    {
        Object[] values = cm.getValues();
        String[] commOpts = null;
        StringBuffer sb=new StringBuffer();
        CmmlParam param = null;

        for (int i = 0; i < values.length; i++)
        {
            param = (CmmlParam) values[i];

            // Only input types 3, 4 and 6 carry option lists; readInfo reads back only these
            // types, and only when the parameter has more than 7, 5 or 4 options respectively.
            if (3 == param.getnInputType()
                || 4 == param.getnInputType()
                || 6 == param.getnInputType())
            {
                commOpts = param.getTmpCommOpt();

                // Temporary options take precedence; the stored options are used only when no
                // temporary list is set.
                if (null == commOpts)
                {
                    commOpts = param.getCommOpt();
                }

                if (null != commOpts)
                {
                    sb.setLength(0);
                    // The key format "para<idx>(<name>)_common" must match the key readInfo
                    // builds, or the options are not found on reading.
                    sb.append("para")
                    .append(param.getnIdx())
                    .append("(")
                    .append(param.getName())
                    .append(")")
                    .append("_common = ");
                    for (int j = 0; j < commOpts.length; j++)
                    {
                        if (param.getIsCmdList())
                        {
                            // For command-list parameters the first space becomes "_" so that each
                            // option stays one space-separated token; readInfo turns every "_"
                            // back into a space.
                            sb.append(commOpts[j].replaceFirst(" ", "_")).append(" ");
                        }
                        else
                        {
                            sb.append(commOpts[j]).append(" ");
                        }
                    }

                    commParamInfo.add(sb.toString());
                }
            }
        }
    }

    private void createBranchInfo(ArrayList info, Cmml cm)
    {
        // Branch data is written only for commands that have child selects and a common-parameter
        // info with branch keys.
        if (null == cm.getchildsel() || 0 == cm.getchildsel().length)
        {
            return;
        }

        CommParamInfo cpi = cm.getCommParaInfo();
        if (null == cpi) return;

        String[] keys = cpi.getCommBranchKeys();

        if (null == keys || 0 == keys.length)
        {
            return;
        }

        int[] value = null;
        Object obj = null;
        String branchName = null;
        StringBuffer sb = new StringBuffer();
        int idx = 0;
        int paramIdx = 0;
        CmmlParam param = null;

        for (int i = 0; i < keys.length; i++)
        {
            // keys have the form paramIdx_branchName
            idx = keys[i].indexOf("_");
            // A key such as "3_ON" gives paramIdx 3 and branchName "ON"; keys without "_" are
            // skipped, and a non-numeric prefix throws NumberFormatException, which ends saveInfo.
            if (-1 != idx)
            {
                paramIdx = Integer.parseInt(keys[i].substring(0, idx));
                branchName = keys[i].substring(idx + 1);
                param = MMLParamUtility.findParam(cm, paramIdx);
                obj = cpi.getCommBranchPara(keys[i]);
                if (null != obj)
                {
                    sb.setLength(0);
                    // Produces e.g. "child_common_3(P)_ON = 4(X) 7(Y) "; readInfo removes "(P)" to
                    // get the key "3_ON" back.
                    sb.append("child_common_")
                    .append(paramIdx)
                    .append("(")
                    .append(null == param ? "" : param.getName())
                    .append(")_")
                    .append(branchName)
                    .append(" = ");
                    // The stored branch value is taken to be an int[] of parameter indices; any
                    // other type makes the cast throw.
                    value = (int[]) obj;
                    for (int j = 0; j < value.length; j++)
                    {
                        param = MMLParamUtility.findParam(cm, value[j]);
                        sb.append(value[j]).append("(")
                        .append(null == param ? "" : param.getName())
                        .append(")")
                        .append(" ");
                    }

                    info.add(sb.toString());
                }
            }
        }
    }

    /**
     * insert the head lines (command name, macro code, parameter number and
     * must-give information) in front of the info
     *
     * @param info
     * @param cm
     */
    private void addHeadInfo(ArrayList info, Cmml cm)
    {
        ArrayList headInfo = new ArrayList();

        // The "[name]" line is the section header that updateInfo matches, ignoring case, when it
        // rewrites the file.
        headInfo.add(new StringBuffer().append('[').append(cm.getName()).append(']').toString());
        headInfo.add(new StringBuffer().append("macro_code = ").append(cm.getmacro_code()).toString());
        headInfo.add(new StringBuffer().append("para_num = ").append(cm.getpara_num()).toString());

        StringBuffer sb = new StringBuffer();
        CmmlParam param = null;
        int[] paramDisp = MMLParamUtility.getMainDisp(cm);

        // must_give lists, in getMainDisp order, the indices of the parameters flagged as
        // mandatory, e.g. "must_give = 1 4 "; the line is left out when none are mandatory.
        for (int i = 0; i < paramDisp.length; i++)
        {
            param = MMLParamUtility.findParam(cm, paramDisp[i]);

            if (null != param && param.getbMustGive())
            {
                sb.append(paramDisp[i]).append(" ");
            }
        }

        if (0 < sb.length()) headInfo.add(new StringBuffer().append("must_give = ").append(sb.toString()).toString());

        int[] mainDisp = cm.getmaindisplay();

        if (null != mainDisp && 0 < mainDisp.length)
        {
            sb.setLength(0);
            for (int i = 0; i < mainDisp.length; i++)
            {
                sb.append(mainDisp[i]).append(" ");
            }
            headInfo.add(new StringBuffer().append("maindisplay = ").append(sb.toString()).toString());
        }

        ComBuffer[] children = cm.getchildsel();

        if (null != children && 0 != children.length)
        {
            ChildSelectSet childSet = null;
            String branchSet = null;
            String enumName = null;
            Vector mustgiveVt=null;
            HashMap chdMustGiveMap=null;
            Vector fieldVector=null;
            Iterator it = null;
            Object obj = null;
            
            for (int i = 0; i < children.length; i++)
            {
                childSet = (ChildSelectSet) children[i];

                chdMustGiveMap=childSet.getFieldChildMustGiveMap();
                if(null!=chdMustGiveMap&&0<chdMustGiveMap.size())
                {
                    // Keys of this map are field Vectors rendered through createFiledExpression,
                    // and each map value is appended as it is; null keys are skipped.
                    it=chdMustGiveMap.keySet().iterator();
                    while(it.hasNext())
                    {
                        obj=it.next();
                        if(null==obj)continue;
                        fieldVector=(Vector)obj;
                        sb.setLength(0);
                        sb.append("child_mustgive_")
                        .append(childSet.getName())
                        .append("_")
                        .append(MMLParamUtility.createFiledExpression(fieldVector))
                        .append(" = ");
                        sb.append(chdMustGiveMap.get(fieldVector));
                        headInfo.add(sb.toString());
                    }
                }

                Object[] childStr = childSet.getValues();

                if (null != childStr && 0 < childStr.length)
                {
                    for (int j = 0; j < childStr.length; j++)
                    {
                        branchSet=(String)childStr[j];
                        // Each child value is expected to look like "ENUM = ...", and the trimmed
                        // text before "=" becomes the enum name; a value without "=" makes
                        // substring throw.
                        enumName = branchSet.substring(0, branchSet.indexOf("=")).trim();
                        mustgiveVt=childSet.getMustGiveVector(enumName);
                        // Enum branches with no must-give entries produce no line.
                        if(null==mustgiveVt||0>=mustgiveVt.size())continue;

                        sb.setLength(0);
                        sb.append("child_mustgive_")
                        .append(childSet.getName())
                        .append("_")
                        .append(enumName)
                        .append(" = ");
                        int size=mustgiveVt.size();
                        for(int k=0;k<size;k++)
                        {
                            sb.append(mustgiveVt.get(k));
                            if(size-1!=k)sb.append(" ");
                        }
                        headInfo.add(sb.toString());
                    }
                }
            }
            // Both branches insert the header at index 0, so it always comes before the data lines
            // built earlier.
            info.addAll(0, headInfo);
        }
        else
        {
            info.addAll(0, headInfo);
        }
    }

    /**
     * update the common data information for the command into the info file
     *
     * @param cmml
     * @param commParamInfo
     * @return boolean
     */
    private boolean updateInfo(Cmml cmml, ArrayList commParamInfo)
    {
        DebugTracer.trace(1, "CommParamCfgSource", "updateInfo", "Enter mehord");

        if (null == cmml)
        {
            DebugTracer.trace(1, "CommParamCfgSource", "updateInfo", "input parameter: cmml is null");
            return false;
        }

        boolean ret = false;

        // Both the root path and the product name are needed, because a newly created file starts
        // with the product line.
        if (null == strCommParamRootPath || null == strProductName)
        {
            DebugTracer.trace(1, "CommParamCfgSource", "updateInfo", "paramHandler is null, can't handle the update.");
            return ret;
        }

        String cfgFile = strCommParamRootPath + File.separator + "CommonParaConf.info";
        String tmpCfgFile = strCommParamRootPath + File.separator + "CommonParaConf_tmp.info";
        String lineStr = null;
        String cmdName = null;
        boolean updateFlag = false;

        BufferedWriter cfgWriter = null;
        BufferedReader tempRF = null;
        File curFile = null;

        File cfg = null;
        boolean isCfgFileExist = false;

        try
        {
            cfg = new File(cfgFile);
            isCfgFileExist = cfg.exists();
            // A missing file means no command can have a section yet, so the flag is cleared and
            // the file is created with its product line; clearing the flag sends control to the
            // append branch below, which reuses this writer.
            if (!isCfgFileExist)
            {
                cmml.setHasCommParaInfoCfgFile(false);

                cfgWriter = openCfgWriter(cfgFile, false);
                cfgWriter.write(new StringBuffer().append("Product = ").append(strProductName).append(Global.NEW_LINE).toString());
            }
            //if info file exists and it contains the common data for this command, update to a tmp file first.
            if (cmml.isHasCommParaInfoInCfgFile())
            {
                // Rewrite mode copies the info file line by line into the temp file and puts the
                // new section where the command's old one was.
                tempRF = openCfgReader(cfgFile);
                cfgWriter = openCfgWriter(tmpCfgFile, false);

                while ((lineStr = tempRF.readLine()) != null)
                {
                    // Copied lines are written trimmed, so leading and trailing blanks in the file
                    // are not kept.
                    lineStr = lineStr.trim();
                    //find common data for this command
                    if (lineStr.length() > 2 && '[' == lineStr.charAt(0) && ']' == lineStr.charAt(lineStr.length() - 1))
                    {
                        //if find another common data item for this command, should not write to the tmp file, or write it directly
                        if (updateFlag)
                        {
                            // While updateFlag is set, the old section's lines are skipped; the
                            // next header ends the skip and is copied without its name being
                            // compared.
                            updateFlag = false;
                        }
                        else
                        {
                            cmdName = lineStr.substring(1, lineStr.length() - 1);

                            // Section names are compared ignoring case, so "[cmd]" and "[CMD]" are
                            // treated as the same command.
                            if (null != cmdName && cmdName.equalsIgnoreCase(cmml.getName()))
                            {
                                updateFlag = true;
                                writeInfo(commParamInfo, cfgWriter);
                            }
                        }
                    }

                    if (!updateFlag)
                    {
                        cfgWriter.write(new StringBuffer().append(lineStr).append(Global.NEW_LINE).toString());
                    }

                }
            }
            else
            {
                // When the file already exists and the command has no section in it, the file is
                // opened in append mode and a blank line goes before the new section.
                if (null == cfgWriter)
                {
                    cfgWriter = openCfgWriter(cfgFile, true);
                }
                cfgWriter.newLine();
                writeInfo(commParamInfo, cfgWriter);
            }

            // If either open failed the writer is null, and this or an earlier write throws; the
            // catch then leaves ret false, so no rename takes place.
            cfgWriter.flush();

            ret = true;
        }
        catch (Exception ex)
        {
            DebugTracer.trace(4, "CommParamCfgSource", "updateInfo","failed to update Common parameter info into file." );
        }
        finally
        {
            try
            {
                // Both streams are closed before the temp file replaces the original, so all its
                // content is on disk when it is renamed.
                if (null != tempRF)
                {
                    tempRF.close();
                }
                if (null != cfgWriter)
                {
                    cfgWriter.close();
                }

                //update the tmp file to the info file
                if (ret && cmml.isHasCommParaInfoInCfgFile())
                {
                    curFile = new File(cfgFile);
                    if (curFile.exists())
                    {
                        curFile.delete();
                    }

                    (new File(tmpCfgFile)).renameTo(curFile);

                }
            }
            catch (Exception ex)
            {
                DebugTracer.trace(4, "CommParamCfgSource", "updateInfo","close file error." );
            }
        }

        DebugTracer.trace(1, "CommParamCfgSource", "updateInfo", "Completed");
        return ret;
    }

    /**
     * write the information for the command into the info file
     *
     * @param info
     * @param cfgWriter
     * @throws Exception
     */
    public void writeInfo(ArrayList info, BufferedWriter cfgWriter)
    throws Exception
    {
        // Null arguments write nothing, not even the blank separator line.
        if (null == info || null == cfgWriter)
        {
            return;
        }

        int size = info.size();

        for (int i = 0; i < size; i++)
        {
            cfgWriter.write(new StringBuffer().append(info.get(i)).append(Global.NEW_LINE).toString());
        }

        // The trailing blank line separates this section from the one that follows.
        cfgWriter.newLine();
    }

    /**
     * read the common data information from the config file for the command
     *
     * @param cmml
     */
    public void readInfo(Cmml cmml)
    {
        if (null == strCommParamRootPath)
        {
            return;
        }

        String cfgFile = strCommParamRootPath + File.separator + "CommonParaConf.info";
        CAttribset attributeSet = null;

        // openCfgReader returns null when the file is missing or cannot be opened.
        BufferedReader tempRF = openCfgReader(cfgFile);
        if (null == tempRF)
        {
            //clear the common data when the configuration file can't be opened
            clearCommInfo(cmml);
            return;
        }

        try
        {
            // The command's name is passed to getAttribset; a null result makes the private
            // readInfo return without changing the command.
            attributeSet = MMLParamUtility.getAttribset(tempRF, cmml.getName(), null, false);
            readInfo(cmml, attributeSet, false);
        }
        catch (Exception e)
        {
            DebugTracer.trace(4, "CommParamCfgSource", "readInfo",
            new StringBuffer().append(cmml.getName()).append(" : read Common parameter info error.").toString());
        }
        finally
        {
            if (null != tempRF) try
            {
                tempRF.close();
            }
            catch (Exception ex)
            {
                DebugTracer.trace(4, "CommParamCfgSource", "readInfo","close file error." );
            }
        }
    }

    /**
     * read the common data information from the default config file for the command
     *
     * @param cmml
     */
    public void readDefaultInfo(Cmml cmml)
    {
        // Fills the default common data from the default file. If that file cannot be opened,
        // the default data is cleared and the current data is left as is.
        if (null == strCommParamRootPath)
        {
            return;
        }

        String cfgFile = strCommParamRootPath + File.separator + "CommonParaConf_default.info";
        CAttribset attributeSet = null;

        BufferedReader tempRF = openCfgReader(cfgFile);
        if (null == tempRF)
        {
            //clear the default common data when the default configuration file can't be opened
            if (null != cmml) cmml.setDefaultCommParaInfo(null);
            return;
        }

        try
        {
            // Same as readInfo but with the default file and isDefault set, so only the default
            // info and default options are replaced.
            attributeSet = MMLParamUtility.getAttribset(tempRF, cmml.getName(), null, false);
            readInfo(cmml, attributeSet, true);
        }
        catch (Exception e)
        {
            DebugTracer.trace(4, "CommParamCfgSource", "readDefaultInfo",
            new StringBuffer().append(cmml.getName()).append(" : read Common parameter info error.").toString());
        }
        finally
        {
            if (null != tempRF) try
            {
                tempRF.close();
            }
            catch (Exception ex)
            {
                DebugTracer.trace(4, "CommParamCfgSource", "readDefaultInfo","close file error." );
            }
        }
    }

    /**
     * regenerate the default config file and read its common data for all
     * commands of the set
     *
     * @param mmlset
     */
    public void readAllDefaultInfo(Cmmlset mmlset)
    {
        if(null==mmlset)return;

        if (null == strCommParamRootPath)
        {
            return;
        }

        String cfgFile = strCommParamRootPath + File.separator + "CommonParaConf_default.info";

        // The handler gives CommParamCfgDock this object's root path and product name, and returns
        // null for the default output path and the version info.
        CommParamHandler temp = new CommParamHandler()
        {
            @Override
            public String getCfgFilePath()
            {
                return strCommParamRootPath;
            }

            @Override
            public String getDefaultOutPutPath()
            {
                return null;
            }

            @Override
            public String getProductName()
            {
                return strProductName;
            }

            @Override
            public Map getVerCfgInfo(String strProductName)
            {
                return null;
            }

        };

        //the default configuration file is created again before its information is read
        CommParamCfgDock cfgDock = new CommParamCfgDock(temp, mmlset);

        // updateCfg(true) runs before the default file is opened, so the file read below is the
        // one it has just produced.
        cfgDock.updateCfg(true);

        BufferedReader tempRF = openCfgReader(cfgFile);
        if (null == tempRF)
        {
            DebugTracer.trace(1, "CommParamCfgSource", "readAllDefaultInfo",
                new StringBuffer().append(cfgFile).append(" doesn't exist or open error").toString());
            return;
        }

        Cmml mml=null;
        CAttribset attributeSet = null;
        String mmlName=null;
        // The same one-element buffer is passed to every getAttribset call in the loop below.
        String[] buffer=new String[1];
        try
        {
            // Each call returns the next section until it returns null; a section whose name is
            // not in the set gives a null command, which the private readInfo ignores.
            while((attributeSet = MMLParamUtility.getAttribset(tempRF,null,buffer,false))!=null)
            {
                mmlName=attributeSet.getAttribSetName();
                mml=mmlset.findCmmlByName(mmlName);
                readInfo(mml, attributeSet, true);
            }
        }
        catch (Exception e)
        {
            // An exception ends the loop, so the sections after the failing one are not read.
            DebugTracer.trace(4, "CommParamCfgSource", "readAllDefaultInfo",
            new StringBuffer().append(null == mml ? mmlName : mml.getName()).append(" : read Common parameter info error.").toString());
        }
        finally
        {
            if (null != tempRF) try
            {
                tempRF.close();
            }
            catch (Exception ex)
            {
                DebugTracer.trace(4, "CommParamCfgSource", "readAllDefaultInfo","close file error." );
            }
        }
        DebugTracer.trace(1, "CommParamCfgSource", "readAllDefaultInfo","Completed to reading common data for mmlset from default configuration file." );
    }

    /**
     * clear the common data of the command and of its parameters
     *
     * @param mml
     */
    private void clearCommInfo(Cmml mml)
    {
        // Clears the current common info and every parameter's current options; the default fields
        // are not touched.
        if(null==mml)return;
        mml.setCommParaInfo(null);

        Object[] values = mml.getValues();
        if(null==values)return;

        CmmlParam param = null;
        for (int i = 0; i < values.length; i++)
        {
            param = (CmmlParam) values[i];
            param.setCommOpt(null);
        }
    }

    /**
     * read the common data information for the command from the attributeSet
     *
     * @param cmml
     * @param attributeSet
     * @param isDefault
     * @throws Exception
     */
    private void readInfo(Cmml cmml, CAttribset attributeSet, boolean isDefault)
    throws Exception
    {
        if (null == cmml)
        {
            return;
        }
        if (null == attributeSet)
        {
            return;
        }

        // The target info is reset first, so a section without usable keys leaves the command with
        // no common info and old data cannot remain.
        if(isDefault)
        {
            cmml.setDefaultCommParaInfo(null);
        }
        else
        {
            cmml.setCommParaInfo(null);
        }

        CommParamInfo cpInfo = new CommParamInfo();

        // Branch lines and the maindisplay_common key are read only for commands with a main
        // display, matching the key choice in createMainInfo; other commands read display_common
        // only.
        if (null != cmml.getmaindisplay() && 0 != cmml.getmaindisplay().length)
        {
            int[] list;
            String tempS = attributeSet.getAttribValue("maindisplay_common");
            if(null!=tempS)
            {
                list = convertToIntArray(tempS, " ");
                cpInfo.setCommDisplay(list);
            }

            String atrName = null;
            String keyStr = "child_common_";
            String branchName = null;
            int[] branchCommList = null;
            int idx1 = 0;
            int idx2 = 0;

            cpInfo.setAllCommBranchPara(null);

            int count = attributeSet.getAttribCount();

            //find common information for branch from the attributeSet
            for (int i = 0; i < count; i++)
            {
                atrName = attributeSet.getAttribName(i);

                if (null != atrName && 0 != atrName.trim().length() && atrName.regionMatches(true, 0, keyStr, 0, keyStr.length()))
                {
                    // paramIdx(paramName)_branch becomes paramIdx_branch
                    branchName = atrName.substring(keyStr.length());
                    idx1 = branchName.indexOf("(");
                    idx2 = branchName.indexOf("_");
                    branchName = new StringBuffer().append(branchName.substring(0, idx1))
                    .append(branchName.substring(idx2)).toString();
                    branchCommList = convertToIntArray(attributeSet.getAttribValue(i), " ");
                    cpInfo.addCommBranchPara(branchName, branchCommList);
                }
            }
        }
        else
        {
            String tempS = attributeSet.getAttribValue("display_common");
            if(null!=tempS)
            {
                int[] list = convertToIntArray(tempS, " ");
                cpInfo.setCommDisplay(list);
            }
        }

        // The info object is attached and the has-data flag set only when a display list or at
        // least one branch entry was found.
        if (null != cpInfo.getCommDisplay() || cpInfo.hasCommBranchPara())
        {
            if(isDefault)
            {
                cmml.setDefaultCommParaInfo(cpInfo);
                cmml.setHasDefaultCommData(true);
            }
            else
            {
                cmml.setCommParaInfo(cpInfo);
                cmml.setHasCommParaInfoCfgFile(true);
            }

        }

        Object[] values = cmml.getValues();

        CmmlParam param = null;
        String commStr = null;
        String[] commOpt = null;
        StringBuffer sb=new StringBuffer();

        for (int i = 0; i < values.length; i++)
        {
            param = (CmmlParam) values[i];
            // Only the options of the kind being read (default or current) are cleared here.
            if (isDefault)
            {
                param.setDefaultCommOpt(null);
            }
            else
            {
                param.setCommOpt(null);
            }

            int optCount = param.getCount();
            // Options are read only for input types 3, 4 and 6 whose option count is above 7, 5 or
            // 4 respectively; other parameters keep their cleared options.
            if ((3 == param.getnInputType() && optCount > 7)
                || (4 == param.getnInputType() && optCount > 5)
                || (6 == param.getnInputType() && optCount > 4))
            {
                sb.append("para")
                .append(param.getnIdx())
                .append("(")
                .append(param.getName())
                .append(")")
                .append("_common");
                commStr=sb.toString();
                // The buffer is emptied after each key so the next parameter's key starts from
                // nothing.
                sb.delete(0, sb.length());

                String tmpStr = attributeSet.getAttribValue(commStr);
                if (null != tmpStr)
                {
                    commOpt = MMLParamUtility.convertToStrArray(tmpStr, " ");

                    if (param.getIsCmdList())
                    {
                        for (int j = 0; j < commOpt.length; j++)
                        {
                            // Reverses the "_" encoding of createCommOptionInfo, but every "_"
                            // becomes a space, not just the first.
                            commOpt[j] = commOpt[j].replaceAll("_"," ");
                        }
                    }

                    if(isDefault)
                    {
                        param.setDefaultCommOpt(commOpt);
                        // Finding options also sets the has-data flag, even when no display or
                        // branch data was found.
                        if (!cmml.isHasDefaultCommData())
                            cmml.setHasDefaultCommData(true);
                    }
                    else
                    {
                        param.setCommOpt(commOpt);
                        if (!cmml.isHasCommParaInfoInCfgFile())
                            cmml.setHasCommParaInfoCfgFile(true);
                    }
                }
            }
        }

    }

    /**
     * Create a IntArray through the input parameter: tempS
     *
     * @param tempS
     * @param delim
     * @return int[]
     */
    private int[] convertToIntArray(String tempS, String delim)
    {
        // Only tokens that contain "(" are parsed, yet the array is sized by the total token
        // count, so skipped tokens leave zeros at the end: "2(A) 5(B)" gives [2,5], while "2(A) x"
        // gives [2,0].
        StringTokenizer st = new StringTokenizer(tempS.trim(), delim);

        int count = st.countTokens();
        int[] list = new int[count];
        int i = 0;
        int ps=0;
        String tmp=null;
        while (st.hasMoreTokens())
        {
            tmp = (st.nextToken().trim());
            //only tokens of the form idx(name) are taken, the index before "(" is parsed
            ps=tmp.indexOf("(");
            if (-1 != ps)
            {
                tmp=tmp.substring(0, ps);
                // A non-numeric prefix such as "x(A)" throws NumberFormatException to the caller.
                list[i] = Integer.parseInt(tmp);
                i++;
            }
        }
        return list;
    }

    /**
     * open the information file for reading
     *
     * @return BufferedReader
     */
    private BufferedReader openCfgReader(String cfgFile)
    {
        BufferedReader cfgReader = null;
        try
        {
            // Failure, for example a missing file, is traced and reported by returning null, which
            // every caller checks.
            cfgReader = new BufferedReader(new FileReader(cfgFile));
        }
        catch (Exception e)
        {
            DebugTracer.trace(0, "CommParamCfgSource", "openCfgReader","create BufferedReader exception."+e.toString() );
        }

        return cfgReader;
    }

    /**
     * open the information file for writing
     *
     * @return BufferedWriter
     */
    private BufferedWriter openCfgWriter(String cfgFile, boolean append)
    {
        BufferedWriter cfgWriter = null;
        try
        {
            // append false truncates the file, which is used when creating the info file and when
            // writing the temp file; append true adds to the end of an existing file.
            cfgWriter = new BufferedWriter(new FileWriter(cfgFile, append));
        }
        catch (Exception e)
        {
            DebugTracer.trace(0, "CommParamCfgSource", "openCfgWriter","create BufferedWriter exception." );
        }
        // Returns null on failure; updateInfo then fails on the first write and returns false.
        return cfgWriter;
    }
}
