/*
 * Produces the parsed macro command set and its index tree. It either parses the macro.ini script
 * and idx file and serializes the result, or reads back the serialized copy when MMLObjectStream
 * reports it is not outdated. The whole step runs under an exclusive file lock named after the
 * macro type, so concurrent processes do not parse or write the same serialized files at the same
 * time. getAddtionConfigProcess computes that type and puts it under CONFIG_MACRO_TYPE, the key
 * getMacroResult reads. Paths and the lock are kept in instance fields shared by the steps, and
 * readNode must run before serialize because it sets the idx path that serialize timestamps.
 */
package om.business.macro.parse;

import com.huawei.iview.util.DebugTracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import om.business.macro.MacroParseHandler;
import om.business.macro.MacroResult;
import om.business.macro.parse.serialize.MMLObjectStream;
import om.extern.common.util.ConfigMapTool;

public class DefaultMacroParseHandler implements MacroParseHandler
{
    /**
     * Lock state set by lock() and cleared by unlock(); lock() returns true early whenever
     * fileLock is already non-null, so unlock must reset it.
     */
    private FileChannel lockFileChannel = null;
    private FileLock fileLock = null;
    /**
     * Opened on each getMacroResult call for the ini file and macro type, and attached to the
     * returned set in both branches.
     */
    private MMLObjectStream mmlObjectStream = null;
    private File lockFile = null;

    /**
     * Paths built in getMacroResult, readCmmlset and readNode are kept here so later steps can
     * reuse them; each call overwrites them.
     */
    private String strMacroDir = null;
    private String strMacroIniFile = null;
    private String strMacroAdaptorIniFile = null;
    private String strMacroIdxFile = null;
    private String strMacroType = null;
    private String strSerializeDir = null;
    private String strDefaultCommParamCfgFile = null;
    private String strMMLHelpDir = null; // init by strMacroDir

    private List hideCMDList = null;
    private List hideParamList = null;

    /**
     * Scratch buffer for all path building; each use starts with setLength(0), so a previous path
     * never leaks into the next one.
     */
    private StringBuffer tempStringBuffer = new StringBuffer();

    /**
     * 连续尝试获取锁的最大次数
     */
    private static final int MAX_CHECK_LOCK_TIME = 1000;

    public DefaultMacroParseHandler()
    {
    }

    /**
     * Function: 从macro文件中读取MMLSet对象，解析期间持有文件锁。
     * 若文件解析过且未过期，则直接反序列化已序列化的MMLSet。若文件已经过期，或者该文件从没有解析过，
     * 则直接解析该文件，并将解析出来的MMLSet对象进行序列化。
     */
    public MacroResult getMacroResult(Map configMap)
    {
        // “macro.ini”路径
        strMacroDir = ConfigMapTool.getStringValue("CONFIG_MACRO_DIR", configMap );
        // Serialized files and the lock file live in <macro dir>/serialize. With macro type
        // "_commparam" the lock file is serialize/macro_commparam.lock, so each type has its own
        // lock.
        tempStringBuffer.setLength(0);
        tempStringBuffer.append(strMacroDir).append(File.separator).append("serialize");
        strSerializeDir = tempStringBuffer.toString();
        strMacroType = ConfigMapTool.getStringValue("CONFIG_MACRO_TYPE",configMap);
        tempStringBuffer.setLength(0);
        tempStringBuffer.append("macro").append(strMacroType).append(".lock");
        lockFile = new File(strSerializeDir, tempStringBuffer.toString());
        // 加锁
        if(!lock()){
            // The lock was not obtained within the retry limit: the caller gets null, and nothing
            // is parsed or read.
            return null;
        }
        // From here on, the finally block releases the lock on every exit, including exceptions
        // thrown by parsing or stream I/O.
        try
        {
        // 构造读取"macro.ini"所需的相关参数
        tempStringBuffer.setLength(0);
        tempStringBuffer.append(strMacroDir).append(File.separator).append(Global.MACROFILENAME);
        strMacroIniFile = tempStringBuffer.toString();
        tempStringBuffer.setLength(0);
        tempStringBuffer.append(strMacroDir).append(File.separator).append("macro_adaptor.ini");
        strMacroAdaptorIniFile = tempStringBuffer.toString();
        //反序列化“macro.ini”
        mmlObjectStream = new MMLObjectStream(strMacroIniFile
                , strMacroType);

        // Both branches fill realResult with the set and the tree; setProcessSerialize records
        // whether this call parsed and wrote the files (true) or read them back (false).
        Cmmlset cmmlSet = null;
        Node rootNode = null;
        MacroRealResult realResult = new MacroRealResult();
        //macro.ini已经过期，需解析“macro.ini”并序列化MMLSet到文件中
        if(mmlObjectStream.isOutdated())
        {
            // 解析“macro.ini” 生成MMLSet对象
            cmmlSet = readCmmlset(configMap);

            // 解析macro.idx文件
            rootNode = readNode(cmmlSet);

            //序列化cmmlSet 和 rootNode 到 目标文件
            serialize(cmmlSet, rootNode);
            realResult.setCmmlSet(cmmlSet);
            realResult.setRootNode(rootNode);
            realResult.setProcessSerialize(true);
        }
        else
        // macro.ini未过期，则直接获取已序列化的文件并反序列化
        {
            // The stream is attached to the read set just as serialize attaches it to a freshly
            // parsed one, so both branches return a set linked to the same stream.
            cmmlSet = (Cmmlset)mmlObjectStream.readMMLSet();
            cmmlSet.setMmlObjectStream(mmlObjectStream);
            realResult.setCmmlSet(cmmlSet);
            rootNode = (Node)mmlObjectStream.readTreeNode();
            realResult.setRootNode(rootNode);
            realResult.setProcessSerialize(false);
        }
        return realResult;
        }
        finally
        {
            //解锁
            unlock();
        }
    }

    /**
     * 解析macro脚本（可能经过加密），返回一个MMLSet对象
     *
     * @return Cmmlset RETURN
     */
    private Cmmlset readCmmlset(Map configMap)
    {
        // Every setting is pushed into the reader before makemmlset runs; boolean switches default
        // to false when they are absent from configMap. Any exception, whether from building the
        // settings or from parsing, is traced and the result becomes null.
        Cmmlset mmlset = null;
        try
        {
            MMLReader mmlReader=new MMLReader();

            boolean blCaseSensitive = ConfigMapTool.getbooleanValue("CONFIG_CASE_SENSITIVE"
                    , configMap,false);
            mmlReader.setCaseSensitive(blCaseSensitive);

            boolean blEncrypt = ConfigMapTool.getbooleanValue("CONFIG_MARCO_ENCRYPTED"
                    , configMap, false);
            mmlReader.setEncrypt(blEncrypt);

            boolean commParamConfigInMacro = ConfigMapTool.getbooleanValue("CONFIG_COMMPARAM_IN_MARCO"
                    , configMap,false);
            mmlReader.setCommParamConfigInMacro(commParamConfigInMacro);

            boolean commParamSupported = ConfigMapTool.getbooleanValue("CONFIG_COMMPARAM_SUPPORT"
                    , configMap,false);
            mmlReader.setCommParamSupported(commParamSupported);

            String strProductName= ConfigMapTool.getStringValue("CONFIG_PRODUCTNAME"
                    , configMap);
            mmlReader.setProductName(strProductName);

            Map mocMap = ConfigMapTool.getMapValue("CONFIG_MOC_CONFIG"
                    , configMap);
            mmlReader.setMocMap(mocMap);

            tempStringBuffer.setLength(0);
            // The default common-parameter config path is the parent of the macro directory plus a
            // separator: for macro dir /opt/om/macro it is /opt/om/.
            tempStringBuffer.append(new File(strMacroDir).getParentFile().getAbsolutePath())
                    .append(File.separator);
            strDefaultCommParamCfgFile = tempStringBuffer.toString();
            mmlReader.setDefaultCfgFilePath(strDefaultCommParamCfgFile);

            tempStringBuffer.setLength(0);
            // Same adaptor path that getMacroResult already stored in this field.
            tempStringBuffer.append(strMacroDir).append(File.separator).append("macro_adaptor.ini");
            strMacroAdaptorIniFile =  tempStringBuffer.toString();
            mmlReader.setMacroAdaptorFile(strMacroAdaptorIniFile);

            //获取机型配置的隐藏命令、参数信息
            hideCMDList = ConfigMapTool.getListValue("CONFIG_HIDECMDLIST"
                    , configMap);
            mmlReader.setHideCmdList(hideCMDList);

            hideParamList = ConfigMapTool.getListValue("CONFIG_HIDEPARALIST"
                    , configMap);
            mmlReader.setHideParaList(hideParamList);

            //解析macro.ini
            mmlset = mmlReader.makemmlset(strMacroIniFile);
            // The hidden lists are given both to the reader and to the resulting set.
            mmlset.setHideCMDs(hideCMDList);//隐藏命令
            mmlset.setHideParams(hideParamList);//隐藏参数

        }
        catch (Exception e)
        {
            mmlset = null;
            DebugTracer.trace(4, "DefaultMacroParseHandler", "readCmmlset", "make MMLSet fault.");
        }
        return mmlset;
    }

    private Node readNode(Cmmlset cmmlSet )
    {
        // Sets strMacroIdxFile, which serialize later passes to writeTimestamp, so this call must
        // come before serialize. The idx file is chosen from the parsed set's version, and the
        // help directory is the macro directory itself.
        strMacroIdxFile = NodeReader.getMacroIdxFile(strMacroDir, cmmlSet.getVersion());
        strMMLHelpDir =  strMacroDir;
        return NodeReader.parseIdx(strMacroIdxFile, strMMLHelpDir, cmmlSet);
    }

    /**
     * 序列化cmmlSet 及 rootNode 到 文件中
     * @param mmlset Cmmlset
     * @param rootNode Node
     */
    private void serialize(Cmmlset mmlset, Node rootNode)
    {
        // The stream is attached first, as in the deserializing branch. The writes then go in this
        // order: commands, set, node info, node tree, idx timestamp. clearAllCmml runs only after
        // all of them.
        mmlset.setMmlObjectStream(mmlObjectStream);

        mmlObjectStream.writeMML(mmlset.getAllCmml());
        mmlObjectStream.writeMMLSet(mmlset);
        mmlObjectStream.writeNodeInfo(rootNode);
        mmlObjectStream.writeNode(rootNode);
        mmlObjectStream.writeTimestamp(strMacroIdxFile);

        mmlset.clearAllCmml();
    }

    /**
     * 获取脚本解析文件锁
     *
     * @return boolean
     */
    private boolean lock()
    {
        // Creates the serialize directory and the lock file when they are missing. Any exception,
        // such as an overlapping lock already held in this JVM, ends in unlock and false.
        try
        {
            if(!lockFile.exists()){
                lockFile.getParentFile().mkdirs();
                lockFile.createNewFile();
            }

            // Opening a FileOutputStream creates or truncates the file; only its channel is kept,
            // and unlock closes that channel.
            FileOutputStream fileOutput = new FileOutputStream(lockFile);
            lockFileChannel = fileOutput.getChannel();

            // Polls tryLock up to MAX_CHECK_LOCK_TIME times with a 100 ms sleep after each try,
            // about 100 seconds at most; tryLock returns null while another process holds the
            // lock.
            int iTryLockTime = 0;
            do
            {
                // Checked before tryLock, so a lock won in one pass is returned at the start of
                // the next pass, after one extra 100 ms sleep.
                if(null != fileLock)
                    return true;

                fileLock = lockFileChannel.tryLock();

                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    DebugTracer.trace(1,"DefaultMacroParseHandler","lock"
                                      ,"exceptin:" + e);
                }

            }while(MAX_CHECK_LOCK_TIME != ++iTryLockTime);

            DebugTracer.trace(1,"DefaultMacroParseHandler","lock","try  " +
                                MAX_CHECK_LOCK_TIME + " times to get lock file failed, return.");
            // Closes the channel opened above before reporting failure.
            unlock();
            return false;
        }
        catch (Exception e)
        {
            unlock();
            return false;
        }
    }

    /**
       * 释放解析锁文件
       */
      private void unlock()
      {
          // Releases the lock before closing its channel; nulling both fields lets the next lock()
          // start over instead of returning true on a stale lock.
          try
          {
              if(null != fileLock)
                  fileLock.release();
              if(null != lockFileChannel)
                  lockFileChannel.close();

              // The lock file is kept after release so every process locks the same file.

              lockFileChannel = null;
              fileLock = null;
          }
          catch (IOException e)
          {
              DebugTracer.trace(1,"DefaultMacroParseHandler"
                                ,"unlock","exception:" + e);
          }
    }

    /**
     * 返回值:0:无冲突
     *
     */
    public int checkParamsCondition(Map configMap)
    {
        // configMap is not read; every call reports no conflict.
        return 0;
    }

    /**
     * 根据隐藏命令、隐藏参数配置确定脚本类型
     *
     * @return Map
     */
    public Map getAddtionConfigProcess(Map configMap)
    {
        // Returns "_redundance" when any hidden command or hidden parameter is configured,
        // otherwise "", followed by "_commparam" when common parameters are supported (their
        // defaults are read only while parsing). The value goes under the key that getMacroResult
        // reads for the lock name and the stream.
        Map retMap = new HashMap();

        // A null list and an empty list are treated the same.
        List hideCMDs = ConfigMapTool.getListValue("CONFIG_HIDECMDLIST",configMap);
        List hideParams = ConfigMapTool.getListValue("CONFIG_HIDEPARALIST",configMap);

        String strType = null;
        if((null != hideCMDs && 0 < hideCMDs.size())
           || (null != hideParams && 0 < hideParams.size())){
            strType = "_redundance";
        }else{
            strType = "" ;
        }
        if (ConfigMapTool.getbooleanValue("CONFIG_COMMPARAM_SUPPORT", configMap, false)) {
            strType += "_commparam";
        }
        // Example: a non-empty hidden command list with common parameters supported gives
        // "_redundance_commparam", so getMacroResult locks
        // serialize/macro_redundance_commparam.lock; neither condition gives "" and the lock file
        // macro.lock.
        retMap.put("CONFIG_MACRO_TYPE", strType);

        return retMap;
    }
}
