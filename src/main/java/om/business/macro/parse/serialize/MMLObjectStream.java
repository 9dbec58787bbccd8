/*
 * Caches parsed macro data as Java-serialized files in a serialize directory next to the ini file.
 * There are files for the command set, the tree root, per-node text records, individually
 * addressable commands and a stamp record. The write methods fill the cache after a parse:
 * writeMML and writeNodeInfo store each record's offset on its command or node, and writeTimestamp
 * records the stamps that isOutdated later compares. Read methods return null on failure instead
 * of throwing, and write errors are only traced. readTreeNode gives the root an open handle on the
 * node-info file so node records can be read by offset.
 */
package om.business.macro.parse.serialize;

import com.huawei.iview.util.DebugTracer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

import om.business.macro.parse.Cmml;
import om.business.macro.parse.Node;

/**
 * 宏命令集的序列化文件：解析一次“macro.ini”后，命令、命令集、命令树及树节点信息写到
 * “serialize”目录下，在“macro.ini”与命令树文件未改变时从那里读回。
 * 文件名中带宏类型，如 macro_redundance.mml。
 */
public class MMLObjectStream {
    /**
     * Property key for the ini file's stamp. The index file's stamp uses KEY_IDX, and its path is
     * stored under KEY_IDX + ".path".
     */
    private static final String KEY_INI = "ini";

    private static final String KEY_IDX = "idx";

    private final File macroIniFile;

    private final File mmlFile;

    private final File mmlSetFile;

    private final File nodeInfoFile;

    private final File nodeFile;

    private final File timestampFile;

    /**
     * All five files share the base name "macro" plus macroType, with nothing added when it is
     * null, and live in a serialize subdirectory of the ini file's parent. For example, type
     * "_redundance" gives macro_redundance.mml, .set, .nodeinfo, .node and .time.
     */
    public MMLObjectStream(String macroIniPath, String macroType) {
        macroIniFile = new File(macroIniPath);
        File dir = new File(macroIniFile.getParentFile(), "serialize");
        String name = "macro" + (null == macroType ? "" : macroType);
        mmlFile = new File(dir, name + ".mml");
        mmlSetFile = new File(dir, name + ".set");
        nodeInfoFile = new File(dir, name + ".nodeinfo");
        nodeFile = new File(dir, name + ".node");
        timestampFile = new File(dir, name + ".time");
    }

    /**
     * 任一序列化文件缺失或不可读，或“macro.ini”、命令树文件自写时间戳后有变化，即为过期
     */
    public boolean isOutdated() {
        File[] files = {mmlFile, mmlSetFile, nodeInfoFile, nodeFile, timestampFile};
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isFile() || !files[i].canRead()) {
                return true;
            }
        }
        // The stamp file is the Properties file written by writeTimestamp; if it cannot be loaded,
        // the cache counts as outdated.
        Properties stamps = new Properties();
        try {
            FileInputStream in = new FileInputStream(timestampFile);
            try {
                stamps.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            DebugTracer.trace(e);
            return true;
        }
        // The stored index path is stamped again here. If the property is absent the path is
        // empty, which is not a regular file, so it stamps as "missing".
        String idx = stamps.getProperty(KEY_IDX + ".path", "");
        // Stamps are compared as strings, so an absent property reads as null, never matches, and
        // marks the cache outdated.
        return !stampOf(macroIniFile).equals(stamps.getProperty(KEY_INI))
                || !stampOf(new File(idx)).equals(stamps.getProperty(KEY_IDX));
    }

    /**
     * A stamp is modification time and length joined by a slash, for example "1000/2048", so a
     * change in size alone still changes it. A path that is not a regular file stamps as
     * "missing".
     */
    private static String stampOf(File file) {
        return file.isFile() ? file.lastModified() + "/" + file.length() : "missing";
    }

    public Object readMMLSet() {
        return readObject(mmlSetFile);
    }

    /**
     * The root's handle is opened read-only and stays open with the root. If opening fails, the
     * root is still returned without the handle.
     */
    public Object readTreeNode() {
        Node root = (Node) readObject(nodeFile);
        if (null != root) {
            try {
                root.setRaf(new RandomAccessFile(nodeInfoFile, "r"));
            } catch (IOException e) {
                DebugTracer.trace(e);
            }
        }
        return root;
    }

    /**
     * 按位置读出一个命令；失败时返回null
     */
    public synchronized Object readMMLByPos(long pos) {
        // pos must be an offset recorded by writeMML: it points at a 4-byte length that sizes the
        // buffer. A file opened per call and synchronized with writeMML on this instance means a
        // read does not overlap a rewrite through the same object.
        try {
            RandomAccessFile raf = new RandomAccessFile(mmlFile, "r");
            try {
                raf.seek(pos);
                byte[] bytes = new byte[raf.readInt()];
                raf.readFully(bytes);
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
                return in.readObject();
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            DebugTracer.trace(3, "MMLObjectStream", "readMMLByPos", "read mml at " + pos + " failed: " + e);
            return null;
        }
    }

    /**
     * 每个命令写为“长度 + 序列化字节”，并记下其位置
     */
    public synchronized void writeMML(Cmml[] cmmls) {
        try {
            mmlFile.getParentFile().mkdirs();
            RandomAccessFile raf = new RandomAccessFile(mmlFile, "rw");
            try {
                // Truncating first means no bytes from an earlier, longer write are left behind
                // the new records.
                raf.setLength(0);
                for (int i = 0; i < cmmls.length; i++) {
                    // The offset is taken before the length prefix because readMMLByPos seeks
                    // there. For example, a first record of 300 serialized bytes puts the second
                    // at offset 304.
                    cmmls[i].setPos(raf.getFilePointer());
                    // Each command gets its own ObjectOutputStream, so every record carries its
                    // own stream header and can be deserialized alone.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ObjectOutputStream out = new ObjectOutputStream(bytes);
                    out.writeObject(cmmls[i]);
                    out.close();
                    raf.writeInt(bytes.size());
                    raf.write(bytes.toByteArray());
                }
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            DebugTracer.trace(e);
        }
    }

    public void writeMMLSet(Object mmlSet) {
        writeObject(mmlSetFile, mmlSet);
    }

    /**
     * 每个节点一条记录：帮助、显示名称、参数ID、参数名称四个16位长度，再依次是它们的字节
     */
    public void writeNodeInfo(Node root) {
        try {
            nodeInfoFile.getParentFile().mkdirs();
            RandomAccessFile raf = new RandomAccessFile(nodeInfoFile, "rw");
            try {
                // Truncated for the same reason as the command file, so old records do not remain
                // past the new end.
                raf.setLength(0);
                writeNodeInfo(raf, root);
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            DebugTracer.trace(e);
        }
    }

    /**
     * Writes the tree in pre-order: a node's record comes before the records of all its children.
     */
    private static void writeNodeInfo(RandomAccessFile raf, Node node) throws IOException {
        byte[][] parts = {bytesOf(node.getHelpPath()), bytesOf(node.getTreeNodeName()), bytesOf(node.getParaIDs()),
            bytesOf(node.getParaNames())};
        // The offset is stored on the node as an int before anything is written, so it points at
        // the node's first length field.
        node.setPosition((int) raf.getFilePointer());
        for (int i = 0; i < parts.length; i++) {
            // writeShort keeps only the low 16 bits, so each part must be shorter than 65536
            // bytes. For example, parts of 10, 4, 0 and 6 bytes give an 8-byte header and 20 data
            // bytes, so the next node starts 28 bytes later.
            raf.writeShort(parts[i].length);
        }
        for (int i = 0; i < parts.length; i++) {
            raf.write(parts[i]);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            writeNodeInfo(raf, node.getChild(i));
        }
    }

    /**
     * Null becomes an empty part of length 0. Strings are encoded with the platform default
     * charset, so readers must decode with the same charset.
     */
    private static byte[] bytesOf(String s) {
        return null == s ? new byte[0] : s.getBytes();
    }

    public void writeNode(Node root) {
        writeObject(nodeFile, root);
    }

    /**
     * 记下“macro.ini”与命令树文件的修改时间和长度
     */
    public void writeTimestamp(String idxFile) {
        // The path is stored as given so that isOutdated can stamp the same path again. A null
        // path is recorded as empty and stamped "missing".
        Properties stamps = new Properties();
        stamps.setProperty(KEY_INI, stampOf(macroIniFile));
        stamps.setProperty(KEY_IDX + ".path", null == idxFile ? "" : idxFile);
        stamps.setProperty(KEY_IDX, stampOf(new File(null == idxFile ? "" : idxFile)));
        try {
            FileOutputStream out = new FileOutputStream(timestampFile);
            try {
                stamps.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            DebugTracer.trace(e);
        }
    }

    /**
     * Any exception, such as a missing file or a class that no longer matches, is traced and
     * turned into null.
     */
    private static Object readObject(File file) {
        try {
            FileInputStream fin = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fin);
                return in.readObject();
            } finally {
                fin.close();
            }
        } catch (Exception e) {
            DebugTracer.trace(3, "MMLObjectStream", "readObject", "read " + file + " failed: " + e);
            return null;
        }
    }

    /**
     * Creates the serialize directory when needed. The stream is closed in finally, and an
     * IOException is only traced.
     */
    private static void writeObject(File file, Object o) {
        try {
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(o);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            DebugTracer.trace(e);
        }
    }
}
