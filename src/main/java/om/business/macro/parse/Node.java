/*
 * Represents one node of a command tree whose display name, help path, parameter IDs and parameter
 * names are either set directly or read on demand from a binary record in a RandomAccessFile at
 * offset pos. setRaf is needed only on the root, because any other node finds the file by walking
 * parentNode links up to the root and then keeps that reference. addChild, removeChild and
 * setParent keep the parent and child links in step, and they move a node out of its old parent
 * before adding it elsewhere. Externalization stores only each node's child count, position and
 * command name, recursively, so the other properties are read back from the file afterwards.
 */
package om.business.macro.parse;

import com.huawei.iview.util.DebugTracer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 树结点类。 该类实现了树结点的功能，同时按需从文件中依次读取树结点的数据。
 */
public final class Node implements Externalizable
{
    private static final long serialVersionUID = 1003L;

    /**
     * ".idx"文件中每个属性的前导字节数为2
     */
    private static final int ONE_PROPERTY_HEADERBYTES_LENGTH = 2;

    /**
     * 命令结点在".mml"文件中的起始位置
     */
    private int pos = -1;

    /**
     * 子节点数组
     */
    private List children = null;

    /**
     * 父节点
     */
    private Node parentNode = null;

    /**
     * 宏命令名称名称
     */
    private String macroName = "";

    /**
     * Macro .mac文件
     */
    private RandomAccessFile raf = null;

    /**
     * 宏命令ID集合，其中以特殊的字符(◎)分隔
     */
    private String paraIDs = "";

    /**
     * 宏命令参数名称集合，其中以特殊的字符(◎)分隔
     */
    private String paraNames = "";

    /**
     * 命令树节点显示的名称
     */
    private String treeNodeName = "";

    /**
     * Help文件路径
     */
    private String helpPath = null;

    /**
     * 构造函数。
     */
    public Node()
    {
    }

    /**
     * 含参数的构造函数。
     *
     * @param position 在文件中的位置指针
     * @param children 子结点
     */
    public Node(int position, Node[] children)
    {
        pos = position;
        // Arrays.asList returns a fixed-size list backed by the given array, so set writes through
        // to it, while adding or removing elements throws UnsupportedOperationException. The given
        // nodes' parentNode links are not set here, so getParent and getRaf on them do not reach
        // this node.
        this.children = Arrays.asList(children);
    }

    /**
     * 该函数通过树的结点显示的名称来获得子树。
     *
     * @param childName 树的结点的显示名称。
     * @return 返回所需要的子树。
     */
    public Node getChild(String childName)
    {
        // A null or empty name never matches, and a node without a child list has nothing to
        // search.
        if ((null == childName) || (0 == childName.length()) || (null == children))
        {
            return null;
        }

        Node node = null;
        int size = children.size();

        for (int i = 0; i < size; i++)
        {
            // The search runs in list order, so when display names are duplicated the first match
            // wins.
            node = (Node) children.get(i);
            // Compares through getTreeNodeName(), so a name still only in the file is read first.
            if (childName.equals(node.getTreeNodeName()))
            {
                return node;
            }
        }

        return null;
    }

    /**
     * 功能: 通过索引获取子节点
     *
     * @param index 子节点索引
     * @return 返回所需要的子树。
     */
    public Node getChild(int index)
    {
        // An index at or past getChildCount() is not checked here, so List.get throws
        // IndexOutOfBoundsException.
        if ((index < 0) || (null == children))
        {
            return null;
        }

        return (Node) children.get(index);
    }

    /**
     * 往树中设置节点
     *  <p>
     *  在原来树的基础上加此结点为叶子结点，使子树扩展。
     *
     * @param parent 树结点
     */
    public void setParent(Node parent)
    {
        // A null parent detaches this node from its current parent, if it has one, and does
        // nothing otherwise.
        if (null == parent)
        {
            if (this.parentNode != null)
            {
                parentNode.removeChild(this);
                parentNode = null;
            }
            return;
        }

        // If the node is already under this parent, nothing changes and the child keeps its
        // position in the list.
        if (parent.isExistChild(this))
        {
            return;
        }

        if (null != this.parentNode)
        {
            // removeChild also clears parentNode, so addChild below finds no old parent and only
            // appends.
            parentNode.removeChild(this);
        }

        /**
         * 添加子节点
         */
        parent.addChild(this);

        /**
         * 设置父节点
         */
        this.parentNode = parent;
    }

    /**
     * 功能：删除子子节点
     *
     * @param childNode 子节点
     */
    public void removeChild(Node childNode)
    {
        // parentNode is cleared only when the node was actually in this list, so passing another
        // parent's child leaves that child's link untouched.
        if ((null == childNode) || (null == children))
        {
            return;
        }

        /**
         * 删除子节点
         */
        if (this.children.remove(childNode))
        {
            /**
             * 设置父节点为空
             */
            childNode.parentNode = null;
        }
    }

    /**
     * 设置打开的文件。
     *
     * @param raf 文件
     */
    public void setRaf(RandomAccessFile raf)
    {
        this.raf = raf;
    }

    /**
     * 获得父节点
     *
     * @return 返回树的父节点。
     */
    public Node getParent()
    {
        return parentNode;
    }

    /**
     * 设置命令名称
     *
     * @param macroName 命令名称
     */
    public void setCmdName(String macroName)
    {
        this.macroName = macroName;
    }

    /**
     * 获取命令名称
     *
     * @return 返回命令名称
     */
    public String getCmdName()
    {
        return macroName;
    }

    /**
     * 设置位置指针。
     *
     * @param pos 位置指针。
     */
    public void setPosition(int pos)
    {
        this.pos = pos;
    }

    /**
     * 获得位置指针。
     *
     * @return 返回位置指针。
     */
    public int getPosition()
    {
        return pos;
    }

    /**
     * 设置树结点的子树。
     *
     * @param childIndex 子树索引
     * @param node 子结点
     */
    public void setChild(int childIndex, Node node)
    {
        // Indexes past the end are ignored, while a negative index reaches List.set and throws.
        // Unlike addChild, this does not update the new node's parentNode.
        if ((null == children) || ((children.size() - 1) < childIndex))
        {
            return;
        }

        children.set(childIndex, node);
    }

    /**
     * 是否为叶子节点
     *
     * @return 是否为叶子节点
     */
    public boolean isLeafNode()
    {
        // A null or empty child list counts as a leaf, so a folder created without children is
        // also a leaf.
        if ((null != children) && (children.size() > 0))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 是否为命令叶子节点
     *
     * @return 是否为命令叶子节点
     */
    public boolean isCmdNode()
    {
        if (!isLeafNode())
        {
            return false;
        }

        // A command node is a leaf with a non-empty command name. A leaf whose command name is
        // null or empty is not one.
        if ((null != macroName) && (macroName.length() > 0))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 获得子节点数目
     *
     * @return 返回命令树中子树的数目。
     */
    public int getChildCount()
    {
        return (null == children) ? 0 : children.size();
    }

    /**
     * 末尾追加子节点
     *
     * @param child 子节点
     */
    public void addChild(Node child)
    {
        if (null == child)
        {
            return;
        }

        /**
         * 子节点列表可能尚未创建，故使用前判断
         */
        if (null == children)
        {
            // The child list is created lazily when the first child is added.
            children = new ArrayList();
        }

        /**
         * 若原父节点不为空，先从原父节点中删除
         */
        if (null != child.parentNode)
        {
            // Detaching the child from its previous parent first keeps it in only one child list,
            // even when it is re-added to the same parent.
            child.parentNode.removeChild(child);
        }

        /**
         * 添加子节点
         */
        children.add(child);

        /**
         * 设置父节点
         */
        child.parentNode = this;
    }

    /**
     * 功能: 设置命令树中节点显示名称
     *
     * @param treeNodeName 节点显示名称
     */
    public void setTreeNodeName(String treeNodeName)
    {
        this.treeNodeName = treeNodeName;
    }

    /**
     * 功能: 获取节点显示名称
     *
     * @return 显示名称
     */
    public String getTreeNodeName()
    {
        // A non-empty stored name is returned directly. Otherwise the name is read from the file
        // and stored, so later calls skip the file; an empty result makes the next call read the
        // file again.
        if ((null != treeNodeName) && (treeNodeName.length() > 0))
        {
            return treeNodeName;
        }

        RandomAccessFile raf = getRaf();

        // When no file is reachable through the root, the name stays empty.
        if (null == raf)
        {
            return "";
        }
        try
        {
            /**
             * 按照"*.idx"文件中存放规则读取
             */
            raf.seek(pos);
            // The record at pos starts with four 2-byte signed lengths, for help, display name,
            // parameter IDs and parameter names. The four byte strings follow in the same order.
            short helpByteLength = raf.readShort();
            short treeNodeNamelength = raf.readShort();

            /**
             * 读掉其余前导字节及HELP内容
             */
            raf.skipBytes((ONE_PROPERTY_HEADERBYTES_LENGTH * 2) + helpByteLength);
            // Example: with a help length of 10 and a name length of 6, the reader is at pos + 4
            // after the two shorts, skips 4 + 10 bytes, and reads the 6 name bytes from pos + 18.
            treeNodeName = Node.getEncodedString(raf, treeNodeNamelength);

            return treeNodeName;
        }
        catch (IOException e)
        {
            // A failed read, including a seek to the default pos of -1, is traced and gives an
            // empty name without storing anything.
            DebugTracer.trace(e);
            return "";
        }
    }

    /**
     * 功能: 设置宏命令参数名称集合，其中以特殊的字符(◎)分隔
     *
     * @param paraNames 命令参数名称集合
     */
    public void setParaNames(String paraNames)
    {
        // Null is stored as empty, which the getter treats as not set, so it reads from the file
        // instead.
        this.paraNames = (null == paraNames) ? "" : paraNames;
    }

    /**
     * 功能: 获取宏命令参数名称集合，其中以特殊的字符(◎)分隔
     *
     * @return 命令参数名称集合
     */
    public String getParaNames()
    {
        if ((null != paraNames) && (paraNames.length() > 0))
        {
            return paraNames;
        }

        /**
         * 只对宏命令节点才获取参数名称集合
         */
        if (!isCmdNode())
        {
            // Only command nodes carry parameter names, so folders return empty without touching
            // the file.
            return "";
        }

        RandomAccessFile raf = getRaf();

        if (null == raf)
        {
            return "";
        }
        try
        {
            /**
             * 按照"*.idx"文件中存放规则读取
             */
            raf.seek(pos);
            short helpStringByteLength = raf.readShort();
            short treeNodeStringByteLength = raf.readShort();
            short paraIDsByteLength = raf.readShort();
            short parasNamesByteLength = raf.readShort();

            /**
             * 读掉HELP，树节点显示名称，命令ID集合内容
             */
            raf.skipBytes(helpStringByteLength +
                    treeNodeStringByteLength + paraIDsByteLength);

            // After all four lengths, the reader sits right after the 8-byte header, so skipping
            // the help, name and ID bytes lands on the names. The result is not stored in
            // paraNames, so each call with an empty field reads the file again.
            return Node.getEncodedString(raf, parasNamesByteLength);
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);

            return "";
        }
    }

    /**
     * 功能: 设置宏命令ID集合，其中以特殊的字符(◎)分隔
     *
     * @param paraIDs 命令参数ID集合
     */
    public void setParaIDs(String paraIDs)
    {
        this.paraIDs = (null == paraIDs) ? "" : paraIDs;
    }

    /**
     * 功能: 获取宏命令ID集合，其中以特殊的字符(◎)分隔
     *
     * @return 命令参数ID集合
     */
    public String getParaIDs()
    {
        if ((null != paraIDs) && (paraIDs.length() > 0))
        {
            return paraIDs;
        }

        /**
         * 只对宏命令节点才获取ID集合
         */
        if (!isCmdNode())
        {
            return "";
        }

        RandomAccessFile raf = getRaf();

        if (null == raf)
        {
            return "";
        }
        try
        {
            /**
             * 按照"*.idx"文件中存放规则读取
             */
            raf.seek(pos);
            short helpStringByteLength = raf.readShort();
            short treeNodeStringByteLength = raf.readShort();
            // Only three lengths are read, so one more 2-byte header is skipped along with the
            // help and name bytes. This reaches the ID bytes at pos + 8 + help + name.
            short paraIDsByteLength = raf.readShort();

            /**
             * 读掉剩余前导字节，HELP及树节点显示名称内容
             */
            raf.skipBytes(ONE_PROPERTY_HEADERBYTES_LENGTH + helpStringByteLength +
                    treeNodeStringByteLength);

            // This result is not cached either, so each call seeks and reads again.
            return Node.getEncodedString(raf, paraIDsByteLength);
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);

            return "";
        }
    }

    /**
     * 功能: 设置帮助路径
     *
     * @param helpPath 帮助路径
     */
    public void setHelpPath(String helpPath)
    {
        this.helpPath = helpPath;
    }

    /**
     * 功能: 获取帮助路径
     *
     * @return 帮助路径
     */
    public String getHelpPath()
    {
        // Any node, not only command nodes, may fall back to the file for its help path.
        if ((null != helpPath) && (helpPath.length() > 0))
        {
            return helpPath;
        }

        RandomAccessFile raf = getRaf();

        if (null == raf)
        {
            return "";
        }
        try
        {
            /**
             * 按照"*.idx"文件中存放规则读取
             */
            raf.seek(pos);
            short helpStringByteLength = raf.readShort();

            /**
             * 读掉其余三个属性的前导字节
             */
            raf.skipBytes((ONE_PROPERTY_HEADERBYTES_LENGTH * 3));

            // The help bytes start right after the 8-byte header: 2 bytes for the short just read
            // plus the 6 bytes skipped.
            return Node.getEncodedString(raf, helpStringByteLength);
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);

            return "";
        }
    }

    /**
     * 功能: 查找在父节点中的位置
     *  <p>
     *  在当前节点的父节点下子节点列表中检索自己所处的位置
     *
     * @return 位置
     */
    public int getIndexAtParent()
    {
        // Returns -1 when there is no parent. indexOf uses equals, which Node does not override,
        // so the match is by identity.
        return ((null != parentNode) && (null != parentNode.children))
        ? parentNode.children.indexOf(this) : -1;
    }

    public String toString()
    {
        // This uses the lazily loaded display name, so printing a node can read the file.
        return this.getTreeNodeName();
    }

    /**
     * 功能：清空
     */
    public void clear()
    {
        try
        {
            // Every node that called getRaf holds the root's file reference, so closing it here
            // ends file reads for all of them.
            RandomAccessFile raf = getRaf();

            if (null != raf)
            {
                raf.close();
            }
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);
        }
    }

    /**
     * 功能: 向指定流中写数据
     *
     * @param outStream 流
     *
     * @throws IOException
     */
    public void writeExternal(ObjectOutput outStream)
                       throws IOException
    {
        // Writes in preorder, depth first: each node writes a short child count, its int position
        // and its command name (null becomes empty), then its children. Display names, help paths
        // and parameter strings are not written; after reading, they come from the file at pos.
        int childCount = (children == null) ? 0 : children.size();
        // writeShort keeps only the low 16 bits, so a count above 32767 reads back negative, and
        // readExternal then treats the node as having no children.
        outStream.writeShort(childCount);
        outStream.writeInt(pos);
        outStream.writeUTF((macroName == null) ? "" : macroName);

        if (childCount == 0)
        {
            return;
        }

        for (int i = 0; i < childCount; i++)
        {
            ((Node) children.get(i)).writeExternal(outStream);
        }
    }

    /**
     * 功能：从指定流中读取数据
     *
     * @param in 流
     *
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput in)
                      throws IOException, ClassNotFoundException
    {
        int childCount = (int) in.readShort();
        pos = in.readInt();
        macroName = in.readUTF();

        if (childCount <= 0)
        {
            return;
        }

        // Children are created, added and read in the same preorder they were written, and each is
        // linked to this node after its own subtree is read.
        children = new ArrayList(childCount);

        Node oneChild = null;
        for (int i = 0; i < childCount; i++)
        {
            oneChild = new Node();
            children.add(oneChild);
            oneChild.readExternal(in);
            oneChild.parentNode = this;
        }
    }

    /**
     * 功能: 获取raf
     *
     * @return raf
     */
    private RandomAccessFile getRaf()
    {
        // The first call walks to the root and keeps the root's file in this node. If the root has
        // no file yet, nothing is kept and the walk repeats on the next call.
        if (null == raf)
        {
            Node rootNode = this;
            while (null != rootNode.parentNode)
            {
                rootNode = rootNode.parentNode;
            }

            raf = rootNode.raf;
        }

        return raf;
    }

    /**
     * 子节点是否已经存在
     *
     * @param child 子节点
     *
     * @return 是否已存在
     */
    private boolean isExistChild(Node child)
    {
        // contains compares by identity, because Node does not override equals.
        return (children == null) ? false : children.contains(child);
    }


    /**
     * 功能：从文件当前位置读出指定字节长度的字符串
     *
     * @param raf 文件
     * @param stringByteLength 字符串长度
     *
     * @return 读出的字符串
     */
    public static String getEncodedString(RandomAccessFile raf,
        int stringByteLength)
    {
        // A zero or negative length returns empty without reading. A length header read as a
        // signed short becomes negative for stored values above 32767.
        if (0 >= stringByteLength)
        {
            return "";
        }

        byte[] stringBytes = new byte[stringByteLength];

        try
        {
            // read may fill fewer bytes than requested near the end of the file; the unfilled
            // bytes stay zero and are still decoded.
            raf.read(stringBytes);
        }
        catch (IOException e)
        {
            DebugTracer.trace(e);
        }

        // The bytes are decoded with the platform default charset, so the file's text must be in
        // that encoding.
        return new String(stringBytes);
    }
}
