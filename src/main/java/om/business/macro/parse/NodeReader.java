/*
 * Builds the command navigation tree from a text index file: getMacroIdxFile picks the path, and
 * parseIdx reads it line by line, passing each line to createNode along with the single root it
 * returns. Each line is a dot-separated path, optionally followed by '#' and a help path. A last
 * segment of only digits that fits an int is a command code looked up in the Cmmlset; other lines
 * describe folders. Missing folders on a path are created by createNodeOnThePath, and existing
 * nodes are found by display name and updated, so every line must share one root.
 */
package om.business.macro.parse;

import com.huawei.iview.util.DebugTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class NodeReader
{
    /**
     * 读取文件时缓存大小
     */
    private static final int FILE_BUFFER = 20480;

    /**
     * 功能: 获取命令树idx文件路径
     *  <p>
     *  如果是0.0.0版本，文件名称为macro.idx
     *  如果非0.0.0版本，优先使用cmdtree.idx，不存在时使用macro.idx
     *
     * @param strMacroDir 遍历指定的文件目录
     * @param version 客户端版本
     * @return 命令树idx文件路径
     */
    public static String getMacroIdxFile(String strMacroDir, String version){
        // strMacroDir is joined by plain concatenation, so it must end with a path separator. An
        // empty result means neither file was found.
        String idxFilePath = "";

        // For version 0.0.0, the macro.idx path is returned without checking that the file exists.
        if ("0.0.0".equals(version)){
            idxFilePath = strMacroDir + "macro.idx";
        }
        else{
            String filePath = strMacroDir + "cmdtree.idx";
            File file = new File(filePath);

            // When both files exist, cmdtree.idx takes precedence.
            if(file.exists()){
                idxFilePath = filePath;
            }
            else{
                filePath = strMacroDir + "macro.idx";
                file = new File(filePath);

                if(file.exists()){
                    idxFilePath = filePath;
                }
                else{
                    DebugTracer.trace(1,"NavigateTreeHelper",
                        "getMacroIdxFile","idx file not found !");
                }
            }
        }

        return idxFilePath;
    }

    /**
     * 功能: 解析文件流定义的对象
     *
     * @param macroIdxFile 命令树idx文件路径
     * @param helpPathDir Help路径根目录
     * @param mmlset 命令集合
     *
     * @return 根节点
     */
    public static Node parseIdx(String macroIdxFile, String helpPathDir, Cmmlset mmlset)
    {
        /**
         * 设置根目录
         */
        Node rootNode = new Node();

        BufferedReader reader = null;

        try
        {
            /**
             * 获取文件解析时间
             */
            long startParseTime = System.currentTimeMillis();

            /**
             * 文件读取流
             */
            reader = new BufferedReader(new FileReader(macroIdxFile),
                FILE_BUFFER);

            /**
             * 树节点定义
             */
            String line = null;

            // A null line from Global.readLine ends the loop. createNode's return value is not
            // used; each line changes the tree only through rootNode, and lines it rejects leave
            // the tree unchanged.
            while (true)
            {
                /**
                 * 读取文件
                 */
                line = Global.readLine(reader, false);

                /**
                 * 数据读取完毕
                 */
                if (line == null)
                {
                    break;
                }

                /**
                 * 创建树节点
                 */
                createNode(line, mmlset, rootNode, helpPathDir);
            }

            long endParseTime = System.currentTimeMillis();
            DebugTracer.traceDetail("Time of parse \".idx\" file costs " +
                (endParseTime - startParseTime));
        }
        catch (Exception e)
        {
            // Any exception stops the parse, including the missing-file error from the empty path
            // getMacroIdxFile gives when no file is found. The root is still returned with
            // whatever was built, so callers get a possibly empty tree and never null.
            DebugTracer.trace(e);
        }
        finally
        {
            try
            {
                if (null != reader)
                {
                    /**
                     * 关闭句柄
                     */
                    reader.close();
                }
            }
            catch (Exception e)
            {
                DebugTracer.trace(4,
                    "NavigateTreeModel",
                    "serailizeTreeNode",
                    "close BufferedReader failed");
            }
        }

        return rootNode;
    }

    /**
     * 解析idx文件
     * <p>
     *     idx文件中存放宏树节点结构
     * </p>
     *
     * @param line .idx文件每行读取的内容
     * @return 返回解析后结果
     */
    private static final Node createNode(String line, Cmmlset mmlset,
        Node rootNode, String helpPathDir)
    {
        /**
         * 序号辅助变量
         */
        int helpBeginIndex = line.indexOf("#");
        String helpPath = null;

        String temp = null;
        String codeString = null;
        String paraIDs = null;
        String paraNames = null;
        String cmdName = null;
        String treeNodeName = null;
        String parentName = null;

        // Everything after the first '#' is the help path, and everything before it is the tree
        // path. Example: "A.B.123#x.html" gives path "A.B.123" and help "x.html". A trailing '#'
        // gives empty help, which getCompleteHelpPath turns into null, the same as a line with no
        // '#'.
        if (-1 != helpBeginIndex)
        {
            temp = line.substring(0, helpBeginIndex);

            if (line.length() > (helpBeginIndex + 1))
            {
                helpPath = line.substring(helpBeginIndex + 1);
            }
            else
            {
                helpPath = "";
            }
        }
        else
        {
            temp = line;
        }

        int cmdCode = 0;
        int codebegin = 0;

        boolean isCmd = false;

        /**
         * 截取出编码
         */
        codebegin = temp.lastIndexOf(".");
        // With no '.', lastIndexOf returns -1 and the whole path becomes the code string, e.g.
        // "123". Such a command line is rejected later because it has no parent path.
        codeString = temp.substring(codebegin + 1, temp.length());

        /**
         * 确定是一个命令编码
         */
        if (isEveryCharDigital(codeString))
        {
            // Digits that do not fit an int, such as "99999999999", make valueOf throw. isCmd then
            // stays false, and the line is handled as a folder with that name.
            try
            {
                /**
                 * 命令编码
                 */
                cmdCode = Integer.valueOf(codeString);
                isCmd = true;
            }
            catch (Exception e)
            {
                DebugTracer.trace(e);
            }
        }

        if (isCmd) /**命令节点**/
        {
            try
            {
                /**
                 * 通过命令编码获取宏命令对象
                 */
                Cmml mml = mmlset.findCmmlByCode(cmdCode);

                /**
                 *命令不为空的情况
                 */
                if (mml != null)
                {
                    /**
                     * 是否为可见命令
                     */
                    boolean isVisible = mml.isVisible();

                    /**
                     * 是否不需要登陆到网元执行的命令
                     */
                    boolean isNoLocal = mmlset.isNoLocalCmd(mml.getName());

                    /**
                     * 如果是不可见或本地命令
                     */
                    if (!isVisible || isNoLocal)
                    {
                        // Invisible and no-local commands return before any parent folder is
                        // created, so such a line leaves the tree unchanged.
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("Command named ");
                        buffer.append(mml.getName());
                        buffer.append(",which visibility is ");
                        buffer.append(isVisible);
                        buffer.append("and 'isNoLocalCmd' property is ");
                        buffer.append(isNoLocal);
                        DebugTracer.trace(buffer.toString());
                        return null;
                    }

                    /**
                     * 设置参数IDs，参数名称
                     */
                    paraIDs = createParaIDs(mml);
                    // Both strings are built in the same parameter order, so the n-th ID matches
                    // the n-th name.
                    paraNames = createParaNames(mml);

                    /**
                     * 设置宏命令名称
                     */
                    cmdName = mml.getName();

                    // The display name is the command description followed by the name in
                    // parentheses, e.g. "desc(NAME)", and getChild lookups compare against this
                    // text.
                    treeNodeName = getTreeNodeString(mml);
                }
                else
                {
                    /**
                     * 如果命令编码属于不需要登陆到网元执行的命令
                     */
                    if (mmlset.isNoLocalCmdCode(cmdCode))
                    {
                        DebugTracer.trace(1,
                            "NavigateTreeUtilities",
                            "createNode",
                            codeString + " is NoLocalCmd.");
                        return null;
                    }
                    else
                    {
                        // An unknown code that is not marked no-local still gets a node named by
                        // the raw code. Its cmdName stays null, so isCmdNode is false for it and
                        // its parameter strings end up empty.
                        treeNodeName = codeString;
                        DebugTracer.trace(1,
                            "NavigateTreeUtilities",
                            "createNode",
                            "The 'Cmml' object is not exist,which cmdCode is " +
                            cmdCode);
                    }
                }

                // codebegin is -1 only when the path had no '.', and then the command cannot be
                // placed under any folder.
                if (-1 < codebegin)
                {
                    /**
                     * 父节点名
                     */
                    parentName = temp.substring(0, codebegin);

                    /**
                     * 父节点路径
                     */
                    String[] parentSequence = parentName.split("\\.");
                    // Example: "A.B.123" gives the parent path [A, B], and A and B are found or
                    // created under the root.
                    Node parentNode = createNodeOnThePath(parentSequence,
                            rootNode);

                    /**
                     * 子节点
                     */
                    Node tempNode = parentNode.getChild(treeNodeName);

                    /**
                     *通过名称查找不存在子节点
                     */
                    if (null == tempNode)
                    {
                        // A line that repeats an existing display name under the same parent
                        // updates that node instead of adding a second one.
                        tempNode = new Node();
                        tempNode.setParent(parentNode);
                    }

                    tempNode.setTreeNodeName(treeNodeName);
                    // Properties are overwritten even when the node already existed, so the last
                    // line for a node wins, including a null help path.
                    tempNode.setHelpPath(getCompleteHelpPath(helpPathDir,
                            helpPath));
                    tempNode.setCmdName(cmdName);
                    tempNode.setParaIDs(paraIDs);
                    tempNode.setParaNames(paraNames);

                    return tempNode;
                }
                else
                {
                    DebugTracer.trace(new Exception("The 'codebegin' is " +
                            codebegin));

                    return null;
                }
            }
            catch (Exception e)
            {
                // A failure from the command set or from building the display name, such as a
                // command whose description is null, drops the line.
                DebugTracer.trace(e);
                return null;
            }
        }
        else /**非命令节点**/
        {
            /**
             * 根节点
             */
            if (".".equals(temp)) /**根目录**/
            {
                // A path of exactly "." describes the root itself and only sets the root's help
                // path.
                parentName = null;
                rootNode.setHelpPath(getCompleteHelpPath(helpPathDir, helpPath));
                rootNode.setParent(null);

                return rootNode;
            }

            // Folder line, e.g. "A.B": the name "B" goes under folder "A", which is created first
            // if it is missing.
            int namebegin = temp.lastIndexOf(".");
            treeNodeName = temp.substring(namebegin + 1, temp.length());

            if (-1 < namebegin) /**非根目录**/
            {
                /**
                 * 父节点名
                 */
                parentName = temp.substring(0, namebegin);

                String[] parentSequence = parentName.split("\\.");
                Node parentNode = createNodeOnThePath(parentSequence, rootNode);

                Node tempNode = parentNode.getChild(treeNodeName);

                /**
                 *子节点，采用先检索后新建的方式
                 */
                if (null == tempNode)
                {
                    tempNode = new Node();
                    tempNode.setParent(parentNode);
                }

                tempNode.setHelpPath(getCompleteHelpPath(helpPathDir, helpPath));
                tempNode.setTreeNodeName(treeNodeName);

                return tempNode;
            }
            else /**一级菜单**/
            {
                // With no '.' in the path, the line is a folder directly under the root.
                treeNodeName = temp;

                Node tempNode = rootNode.getChild(treeNodeName);

                if (null == tempNode)
                {
                    tempNode = new Node();
                    tempNode.setParent(rootNode);
                }

                tempNode.setTreeNodeName(treeNodeName);
                tempNode.setHelpPath(getCompleteHelpPath(helpPathDir, helpPath));

                return tempNode;
            }
        }
    }

    /**
     * 功能: 创建指定路径上的节点
     *
     * @param nodeNamePath 节点路径
     * @param rootNode 根节点
     *
     * @return 末端节点
     */
    private static Node createNodeOnThePath(String[] nodeNamePath,
        Node rootNode)
    {
        // Walks the path from the root one segment at a time, reusing a child with a matching
        // display name and otherwise creating a folder with that name. For [A, B] with only A
        // present, A is reused and B is created under it.
        Node parentNode = rootNode;

        /**
         * 指定路径上的任意一个节点
         */
        Node tempNode = null;

        /**
         * 依次处理指定路径上的节点
         */
        for (int i = 0; i < nodeNamePath.length; i++)
        {
            /**
             * 查找指定路径上节点
             */
            tempNode = parentNode.getChild(nodeNamePath[i]);

            if (null == tempNode)
            {
                tempNode = new Node();
                // The name is set before linking, so the node can be found by name as soon as it
                // joins the parent.
                tempNode.setTreeNodeName(nodeNamePath[i]);
                tempNode.setParent(parentNode);
            }

            parentNode = tempNode;
        }

        return parentNode;
    }

    /**
     * 功能: 从根目录读出Help路径，然后拼起完整的Help路径
     *
     * @param helpPathDir 存放Help路径根目录
     * @param path 读出的Help路径
     *
     * @return 返回完整的Help路径。
     */
    private static String getCompleteHelpPath(String helpPathDir, String path)
    {
        /**
         * Help文件路径
         */
        String strAbsolutePath = null;

        // Null or empty help text gives null, so the node's getter later falls back to its file or
        // returns empty.
        if ((null == path) || (0 == path.length()))
        {
            return null;
        }
        else
        {
            /**
             * 取得完整的HTML文件路径
             */
            strAbsolutePath = helpPathDir + path;
        }

        return strAbsolutePath;
    }

    /**
     * 功能: 检测命令编码
     *
     * @param codeString 命令编码
     *
     * @return 是否合法
     */
    private static boolean isEveryCharDigital(String codeString)
    {
        /**
         * 没有有效数据可检测
         */
        if ((null == codeString) || (0 >= codeString.length()))
        {
            return false;
        }

        /**
         * 从后往前检测是否每位都是数字
         */
        char oneChar = '\0';

        // Only ASCII '0' to '9' count, so a sign, a space or another Unicode digit fails. Leading
        // zeros pass, so "007" later becomes code 7.
        for (int i = (codeString.length() - 1); i > -1; i--)
        {
            oneChar = codeString.charAt(i);

            if ((oneChar < '0') || (oneChar > '9'))
            {
                return false;
            }
        }

        /**
         * 全部通过检测
         */
        return true;
    }

    /**
     * 获得命令的参数名称集
     *
     * @param mml 命令
     * @return 以'◎'分隔的参数名称集
     */
    private static String createParaNames(Cmml mml)
    {
        try
        {
            int paraNum = mml.getpara_num();

            if (paraNum <= 0)
            {
                return "";
            }

            StringBuffer buff = new StringBuffer();
            CmmlParam param = null;

            // Each name is preceded by '◎', so the result also starts with one: descriptions D1
            // and D2 give "◎D1◎D2".
            for (int i = 0; i < paraNum; i++)
            {
                param = (CmmlParam) mml.getValue(i);
                buff.append('◎');
                buff.append(param.getdesc());
            }

            return buff.toString();
        }
        catch (Exception ex)
        {
            // Any failure, such as an element that is not a CmmlParam, discards the whole list and
            // returns empty.
            DebugTracer.trace(ex);

            return "";
        }
    }

    /**
     * 获得命令的参数ID集
     *
     * @param mml 命令
     * @return 以'◎'分隔的参数ID集
     */
    private static String createParaIDs(Cmml mml)
    {
        try
        {
            int paraNum = mml.getpara_num();

            if (paraNum <= 0)
            {
                return "";
            }

            StringBuffer buff = new StringBuffer();
            CmmlParam param = null;

            // Each ID is preceded by '◎', so parameters P1 and P2 give "◎P1◎P2", with an empty
            // first field when split.
            for (int i = 0; i < paraNum; i++)
            {
                param = (CmmlParam) mml.getValue(i);
                buff.append('◎');
                buff.append(param.getName());
            }

            return buff.toString();
        }
        catch (Exception ex)
        {
            // Any failure discards all IDs, and the result is empty.
            DebugTracer.trace(ex);

            return "";
        }
    }

    /**
     * 功能：获得命令节点字符串
     *  <p>
     *  在命令描述后按照"()"扩出命令名称
     *
     * @param mml 具备名称和描述信息的命令
     * @return 树节点字符串
     */
    private static String getTreeNodeString(Cmml mml)
    {
        if (null != mml)
        {
            // A null description makes the StringBuffer constructor throw, and createNode catches
            // that and drops the line.
            StringBuffer buffer = new StringBuffer(mml.getCmdDesc());
            buffer.append('(').append(mml.getName()).append(')');
            return buffer.toString();
        }

        return "";
    }
}
