package om.business.macro.parse;

import com.huawei.iview.util.DebugTracer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import om.business.macro.parse.serialize.MMLObjectStream;
import om.business.macro.parse.serialize.MMLProxy;

/**
 * Externalizable set of command nodes. While allCmml holds nodes, lookups scan that list. Once it
 * is empty, lookups go through mmlProxys and read each node from mmlObjectStream by its stored
 * position. Field order in writeExternal and readExternal must stay identical.
 */
public class Cmmlset implements Externalizable {
	private static final long serialVersionUID = 1000L;

	private static final int INITIAL_CAPACITY = 8;

	/**
	 * 无权限的局数据命令集属性
	 */
	public static final String NO_LMT_LOCALCMD_PROPERTY = "0";

	/**外局命令*/
	public static final int EXTERNAL_CMD = 0;

	/**内局进程命令*/
	public static final int INTERNAL_CMD = 1;

	/**系统命令*/
	public static final int SYSTEM_CMD = 2;

	/**扩展系统命令*/
	public static final int EXTEND_SYSTEM_CMD = 3;
	
	/**除了外线命令的其它命令*/
	public static final int EXCEPT_EXTERNAL_CMD = 9;

    /**
     * Confirm info of all commands, the key is the command code and the
     * value is the confirm tip.
     */
    private HashMap confirmInfo = new HashMap(INITIAL_CAPACITY);
    
    /** 新的适配信息 */
    private MacroAdaptorConfig macroAdaptorConfig = new MacroAdaptorConfig();

    /** 内部命令更新表 */
    private Map internalCmdMap = new HashMap();
    
    /** 系统命令更新表 */
    private Map systemCmdMap = new HashMap();

    /**
     * Non-local cmds of this cmmlset, the key is the command name and the
     * value is the command code.
     */
    private HashMap noLocalCMD = new HashMap(INITIAL_CAPACITY);

    /**
     * Version of this cmmlset, format is "XX.YY.ZZ"; Of which, XX is major
     * version, YY is minor version and ZZ is fix version.
     */
    private String version = "0.0.0";
    	
    /** Mml object stream */
    private MMLObjectStream mmlObjectStream;

    /** Cmml proxy array */
    private Collection mmlProxys = new ArrayList();

    /**
     * Buffer to store all cmml node in the version file. Before writing all
     * mml node into disk, store them to this buffer. After writing mml node
     * into disk, this buffer is emptied.
     */
    private List allCmml = new ArrayList(INITIAL_CAPACITY);

	/**
	 * 以方便命令的查询
	 */
	private Map allDefinedCmdMap = null;
	
	private List hideCMDs = null;
	
	private List hideParams = null;
	
	
    public Cmmlset() {
    }

    /**
     * This method is to find mml node of the specified mml code from this
     * set of mmls
     * 
     * @param smmlcode
     *            mml code to find mml node
     * @return mml node, if find it; null, otherwise
     */
    @SuppressWarnings("restriction")
	public Cmml findCmmlByCode(int smmlcode) {
    	// A non-empty buffer takes precedence, and a miss there returns null without consulting
    	// the proxies.
    	int size = allCmml.size();
    	if (size > 0) {
    		return findCmmlFromList(smmlcode);
    	}

		// Read errors, including a missing mmlObjectStream, are caught and logged here, and the
		// method returns null.
		try {
			MMLProxy mmlProxy = findMMLProxy(smmlcode);

			if (null != mmlProxy) {
				long pos = mmlProxy.getPos();
				Cmml mml = (Cmml)mmlObjectStream.readMMLByPos(pos);

				if (null == mml) {
                    DebugTracer.trace(0, "Cmmlset",
                            "findCmmlByCode",
                            "Failed to deserializse mml, code = " + smmlcode
                                    + ",pos=" + pos);

					return null;
				}

				return mml;
			}
			else {
				DebugTracer.trace(0, "Cmmlset", "findCmmlByCode",
						"node is null, code = " + smmlcode);
				return null;
			}
		} catch (Exception ex) {
			DebugTracer.trace(ex);
		}

		return null;
    }

	private Cmml findCmmlFromList(String cmdName) {
		int size = allCmml.size();
		for (int i = 0; i < size; i++) {
			Cmml cmml = (Cmml) allCmml.get(i);
			// Exact, case-sensitive name match, and the first match wins.
			if (cmdName.equals(cmml.getName())) {
				return cmml;
			}
		}
		DebugTracer.trace(0, "Cmmlset",
				"findCmmlFromList(String)", "find cmml which code is "
						+ cmdName + " failed.");
		return null;
	}

	private Cmml findCmmlFromList(int cmdCode) {
		int size = allCmml.size();
		for (int i = 0; i < size; i++) {
			Cmml cmml = (Cmml) allCmml.get(i);
			if (cmml.getmacro_code() == cmdCode) {
				return cmml;
			}
		}
		DebugTracer.trace(0, "Cmmlset",
				"findCmmlFromList(int)", "find cmml which code is " + cmdCode
						+ " failed.");
		return null;
	}

    /**
     * This method is to find mml node of the specified mml as name from this
     * set of mmls, mml name must be character uppercase without space.
     * 
     * @param mmlName
     *            mml name to find mml node
     * @return mml node, if find it; null, otherwise
     */
    @SuppressWarnings("restriction")
	public Cmml findCmmlByName(String mmlName) {
		// Null or empty names return null before any lookup. Unlike findCmmlByCode, this method
		// catches nothing, so exceptions from the stream reach the caller.
		if (null == mmlName || mmlName.length() == 0) {
			return null;
		}
		
        String name=mmlName;
		int size = allCmml.size();
		if (size > 0) {
			return findCmmlFromList(name);
		}

		MMLProxy mmlProxy = findMMLProxy(name);

		if (null != mmlProxy) {
			long pos = mmlProxy.getPos();
			Cmml mml = (Cmml)mmlObjectStream.readMMLByPos(pos);

			if (null == mml) {
				DebugTracer.trace(0, "Cmmlset",
						"findCmmlByCode",
                        "Failed to deserialize mml, name = " + name
                                + ",pos=" + pos);
                return null;
            }

            return mml;
        }
        else {
			DebugTracer.trace(0, "Cmmlset", "findCmmlByCode",
					"node is null, name = " + name);
			return null;
		}
    }

    /**
     * This method is to add mml instance into internal buffer. Buffer is a
     * set
     * 
     * @param cmml
     *            mml instance
     */
    public void addOneCmml(Cmml cmml) {
        allCmml.add(cmml);
    }

    /**
     * This method is to obtain all cmml nodes of this cmmlset
     * 
     * @return an array of mml nodes
     */
    @SuppressWarnings("restriction")
	public Cmml[] getAllCmml() {
    	Cmml[] cmmls = null;
		if (allCmml.size() > 0) {
			cmmls = new Cmml[allCmml.size()];
			allCmml.toArray(cmmls);
			return cmmls;
		}

		// Array order follows the proxy collection. A slot is null wherever readMMLByPos returns
		// null.
		cmmls = new Cmml[mmlProxys.size()];
		int index = 0;
        
		for (Iterator it = mmlProxys.iterator(); it.hasNext(); ) {
			Cmml temp = (Cmml) mmlObjectStream.readMMLByPos(((MMLProxy) it
					.next()).getPos());
			cmmls[index] = temp;
			index++;
		}

		return cmmls;
	}
    
    /**
     * clear all cmml node in the version file. This method should be called
     * after writing mml node into disk.
     */
    public void clearAllCmml() {
        // After this, lookups switch to mmlProxys. Those are rebuilt only by writeMMLProxys, so
        // the set must be written first or lookups find nothing.
        allCmml.clear();
    }

    /**
     * this method is to add a confirm info
     * 
     * @param mmlCode
     * @param tip
     */
    public void addConfirmInfo(String mmlCode, String tip) {
        confirmInfo.put(mmlCode, tip);
    }

    /**
     * find specify confirminfo by mmlcode
     * 
     * @param mmlCode
     * @return String confirm info from cmmlset,when not find it return null
     */
    public String getConfirmInfo(String mmlCode) {
        return (String) confirmInfo.get(mmlCode);
    }

	/**
	 * 增加一个无局数据命令
	 * 
	 * @param mmlName String 命令名
	 * @param mmlCode Integer 命令码
	 */
	public void addNoLocalCmd(String mmlName, Integer mmlCode) {
		noLocalCMD.put(mmlName, mmlCode);
	}

    /**
     * is specify macro doesn't support local data, true yes, false no
     * 
     * @param macroName
     * @return boolean
     */
    public boolean isNoLocalCmd(String macroName){
        return noLocalCMD.containsKey(macroName);
    }

    /**
     * is specify macrocode doesn't support local data, true yes, false no
     * 
     * @param macroCode
     * @return boolean
     */
    public boolean isNoLocalCmdCode(int macroCode){
        // containsValue scans every entry, so the cost grows with the number of non-local
        // commands.
        return noLocalCMD.containsValue(new Integer(macroCode));
    }
    
    /**
     * Get the version. The format is "xx.yy.zz".
     * 
     * @return version string of this cmmlset.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Get the macroAdaptorConfig.
     * 
     * @return Returns the macroAdaptorConfig.
     */
    public MacroAdaptorConfig getMacroAdaptorConfig() {
        return macroAdaptorConfig;
    }

    /**
     * Set the specify macroAdaptorConfig.
     * 
     * @param macroAdaptorConfig
     *            The macroAdaptorConfig to set.
     */
    public void setMacroAdaptorConfig(MacroAdaptorConfig macroAdaptorConfig) {
        this.macroAdaptorConfig = macroAdaptorConfig;
    }

    /**
     * Set the mmlObjectStream
     * 
     * @param mmlObjectStream
     */
    public void setMmlObjectStream(MMLObjectStream mmlObjectStream) {
        this.mmlObjectStream = mmlObjectStream;
    }

    /**
     * Get all the defined mml node valid names in the file, except internal
     * and system commands. These names are in the format they occur in the
     * mml node files.
     * 
     * @return Vector with the node's mmlnames in it.
     */
    @SuppressWarnings("restriction")
	public Vector getMMLNames() {
        Vector names = new Vector(INITIAL_CAPACITY);

		MMLProxy item = null;
		for (Iterator iter = mmlProxys.iterator(); iter.hasNext();) {
            item = (MMLProxy) iter.next();
            // The system check uses the uppercased name, while the name is added in its stored
            // case.
            if(!isSystemCommand(item.getName().toUpperCase(), Cmmlset.EXCEPT_EXTERNAL_CMD))
			names.add(item.getName());
        }

        return names;
    }

	/**
	 * 由于引入了无局数据命令，我们要用这一个集合来保存所有定义了的命令集，这样可方便提供isDefine的查询速度
	 * 只有名字有用
	 */
	@SuppressWarnings("restriction")
	public boolean isDefinedCmd(String upperCmdName, boolean isContainRedundence) {
		if (upperCmdName == null || upperCmdName.length() == 0) {
            DebugTracer.trace(4, "Cmmlset",
                    "isDefinedCmd(String,boolean)",
                    "upperCmdName is null or 0 size,upperCmdName is "
                            + upperCmdName);
        }
		
		// The map is built once, under the lock, from proxy names plus noLocalCMD keys; only the
		// keys matter. It is never rebuilt, so later changes to either source are not reflected,
		// including those made by readExternal.
		synchronized(this){
			if (allDefinedCmdMap == null) {
				allDefinedCmdMap = new HashMap();
				MMLProxy item = null;
				for (Iterator iter = mmlProxys.iterator(); iter.hasNext();) {
					item = (MMLProxy) iter.next();
					allDefinedCmdMap.put(item.getName(), null);
				}
				allDefinedCmdMap.putAll(noLocalCMD);
			}
		}
		// With isContainRedundence set, hidden commands still count as defined.
		if(isContainRedundence){
			return allDefinedCmdMap.containsKey(upperCmdName);
		}

		if(!allDefinedCmdMap.containsKey(upperCmdName)){
		    return false;
		}
		
		// The map lookup above is exact, but hidden commands match ignoring case.
		if(hideCMDs != null){
		    int size = hideCMDs.size();
		    for(int i=0;i < size;i++){
			String cmd = (String)hideCMDs.get(i);
			if(upperCmdName.equalsIgnoreCase(cmd)){
			    return false;
			}
                }
		    return true;
		}
		
		return true;
	}


    /**
     * 增加一个内部命令
     * 
     * @param cmdName String 命令名
     */
    public void addInternalCmd(String cmdName) {
        internalCmdMap.put(cmdName, null);
    }

    /**
     * 增加一个系统命令
     * 
     * @param cmdName String 命令名
     */
    public void addSystemCmd(String cmdName) {
        systemCmdMap.put(cmdName, null);
    }

    /**
     * 查询是否是系统命令 isNotShow 是否将内部命令,系统命令,扩展系统命令显示到命令树上
     * 
     * 0:外局命令 1:内局进程命令 2:系统命令 3:扩展系统命令 9:除外局命令外的其它命令
     * 
     * @param macroName String 命令的名字
     * @return boolean true则是系统命令，需要过滤掉,false系统显示出来
     */
    public boolean isSystemCommand(String macroName, int isNotShowValue) {
    	boolean isSystemCommand = false;

        // EXTERNAL_CMD and any value not listed leave the result false. SYSTEM_CMD and
        // EXTEND_SYSTEM_CMD both check only systemCmdMap.
        switch(isNotShowValue){
            case INTERNAL_CMD:      //内局命令
            	isSystemCommand = internalCmdMap.containsKey(macroName);
            	break;
            case SYSTEM_CMD:        //全系统命令
            case EXTEND_SYSTEM_CMD: //扩展系统命令
            	isSystemCommand = systemCmdMap.containsKey(macroName);
            	break;
            case EXCEPT_EXTERNAL_CMD://除外局命令外的其它命令
            	isSystemCommand = (internalCmdMap.containsKey(macroName)
            			|| systemCmdMap.containsKey(macroName));
            	break;
        }

        return isSystemCommand;
    }
    
    /**
     * Write a set of mml's data into a cmml file. The data must consist of
     * string,number,bool,vector.
     * 
     * @param out ObjectOutput
     * @exception IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The proxy list is rebuilt from allCmml. Writing while allCmml is empty therefore writes,
        // and keeps, an empty proxy list.
        writeMMLProxys(out);

        out.writeObject(confirmInfo);
        out.writeObject(internalCmdMap);
        out.writeObject(systemCmdMap);
        out.writeObject(noLocalCMD);
        out.writeObject(hideCMDs);
        out.writeObject(hideParams);

        out.writeObject(macroAdaptorConfig);
    }

    /**
     * Read a set of mml node's data out of a cmml file. The data must consist
     * of string,number,bool,vector. This method is called when we deseriliize
     * a mml file.
     * 
     * @param in ObjectInput
     * @exception IOException
     * @exception ClassNotFoundException
     */
    @SuppressWarnings("restriction")
	public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // Fields are read in the exact order writeExternal wrote them.
        mmlProxys = (Collection) in.readObject();
        confirmInfo = (HashMap) in.readObject();
        internalCmdMap = (Map) in.readObject();
        systemCmdMap = (Map) in.readObject();
        noLocalCMD = (HashMap) in.readObject();
        hideCMDs = (List) in.readObject();
        hideParams = (List) in.readObject();
        
		/** 适配信息读取失败时保留原有的值 */
		try {
			// On any failure the config already held, a fresh instance by default, is kept and the
			// error is only logged.
			macroAdaptorConfig = (MacroAdaptorConfig) in.readObject();
		} catch (Exception e) {
			DebugTracer.trace(1, "Cmmlset",
					"readExternal first update ilmt", e.toString());
		}
    }

    /**
     * This method should be implemented optional. It is called before this
     * cmmlset instance is recycled. We can do some clean work here.
     */
    public void clear() {
        // allCmml and allDefinedCmdMap are not touched. macroAdaptorConfig ends up null, so
        // getMacroAdaptorConfig returns null afterwards and a second clear() throws.
        confirmInfo.clear();
        internalCmdMap.clear();
        systemCmdMap.clear();
        noLocalCMD.clear();
        mmlProxys.clear();
        if (null != hideCMDs) {
            hideCMDs.clear();
        }

        if (null != hideParams) {
            hideParams.clear();
        }
        
        macroAdaptorConfig.clear();
        macroAdaptorConfig = null;
    }

    /**
     * Set the specified version to this cmmlset. The version numbers are
     * taken from the text after the last 'V' and stored as "xx.yy.zz".
     * 
     * @param _version version string
     */
    public void setVersion(String _version) {
		// Only an uppercase 'V' is matched; with none, the whole string is parsed. "R1 V2.05.x.9"
		// gives "2.5.0": leading zeros are dropped, non-numbers become 0, and parts past the third
		// are ignored. "V1" gives "1.0.0", and a string ending in 'V' gives "0.0.0".
		int index = _version.lastIndexOf('V');
		int vLength = _version.length();

		if (index + 1 >= vLength) {
			version = "0.0.0";
			return;
		}

		String seq = _version.substring(index + 1, vLength).trim();

		String[] paras = seq.split("\\.");
		String[] versions = new String[] { "0", "0", "0" };

		int length = paras.length >= 3 ? 3 : paras.length;
		int integer = 0;
		for (int i = 0; i < length; i++) {
			try {
				integer = Integer.parseInt(paras[i]);
			} catch (Exception e) {
				DebugTracer.trace(1, "Cmmlset",
						"setVersion(String _version)", e.toString());
                integer = 0;
            }

            versions[i] = String.valueOf(integer);
			integer = 0;
		}

        StringBuffer verbuffer = new StringBuffer();
        verbuffer.append(versions[VERSION_PARAS_X]);
        verbuffer.append('.');
        verbuffer.append(versions[VERSION_PARAS_Y]);
        verbuffer.append('.');
        verbuffer.append(versions[VERSION_PARAS_Z]);
        version = verbuffer.toString();
	}

	/**
	 * Write all cmml proxys into object stream.
	 */
	private void writeMMLProxys(ObjectOutput out) throws IOException {
		// Positions come from each node's getPos, so they must be set before writing.
		mmlProxys = new ArrayList(INITIAL_CAPACITY);
		Cmml mml = null;
        int size = allCmml.size();
        for (int i = 0; i < size; i++) {
            mml = (Cmml) allCmml.get(i);
            mmlProxys.add(new MMLProxy(mml.getmacro_code(), mml.getName(), mml
                    .getPos()));
        }

        out.writeObject(mmlProxys);
    }

    /**
     * Find mml proxy by specified macro code.
     * 
     * @param macroCode
     * @return MMLProxy
     */
    @SuppressWarnings("restriction")
	private MMLProxy findMMLProxy(int macroCode) {
        MMLProxy item = null;
		for (Iterator iter = mmlProxys.iterator(); iter.hasNext();) {
            item = (MMLProxy) iter.next();
            if (macroCode == item.getMacroCode()) {
				return item;
            }
        }

        return null;
    }

    /**
     * find cmml proxy by mml name.
     * 
     * @param macroName
     * @return MMLProxy
     */
    @SuppressWarnings("restriction")
	private MMLProxy findMMLProxy(String macroName) {
		// A null name returns null instead of matching a proxy.
		if (null == macroName) {
			return null;
		}

		MMLProxy item = null;
		for (Iterator iter = mmlProxys.iterator(); iter.hasNext();) {
            item = (MMLProxy) iter.next();
            if (macroName.equals(item.getName())) {
				return item;
            }
        }

        return null;
    }
    
	public List getHideCMDs() {
		return hideCMDs;
	}

	public void setHideCMDs(List hideCMDs) {
		this.hideCMDs = hideCMDs;
	}

	public List getHideParams() {
		return hideParams;
	}

	public void setHideParams(List hideParams) {
		this.hideParams = hideParams;
	}
	private static final int VERSION_PARAS_LENGTH = 3;
	private static final int VERSION_PARAS_X = 0;
	private static final int VERSION_PARAS_Y = 1;
	private static final int VERSION_PARAS_Z = 2;
}
