package om.business.macro.parse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * common struction of one mml report line's para
 * 
 */
public class ComBuffer implements Serializable {
   /**
    * Writes Name, Count, Values, the enum names and the numeric field data by default
    * serialization.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }
    // name
    private String Name;
    // para's count
    private int Count;
    // para's values;
    private Object[] Values;

    // this parameter is a enumerate type --value's name.
    // key--Integer; Value--String
    private Hashtable EnumerateValueNames;

    /**
     * findValue returns -1 for a null name and this value for a miss. Callers test only for a
     * negative result.
     */
    private static final int NOT_FOUND = -2;
    private int iNumberFieldCount;
	private HashMap numericalFieldMap = null;
	private static final int DEFAULT_MAP_SIZE = 3;
	private static final int SUCCESS = 1;
	private static final int FAIL = 1;

    public ComBuffer() {
        Count = 0;
        Name = new String();
    }

    public ComBuffer(String N) {
        Count = 0;
        Name = N;
    }

    public int getCount() {
        return Count;
    }

    public String getName() {
        return Name;
    }

    public void setName(String N) {
        Name = N;
    }

    /**
     * @param idx
     * @return Object
     * @Function:通过索引idx查找对应字段的值。
     * @Input:idx
     * @Output:Object
     */
    public Object getValue(int idx) throws Exception {
        // A negative idx is not checked here, so Java raises ArrayIndexOutOfBoundsException
        // instead of this Exception.
        if (idx < Count)
            return Values[idx];
        else
            throw new Exception("Index Error In getValue");
    }

    public Object getValue(String ValueName) {
        int i = findValue(ValueName);
        return 0 <= i ? Values[i] : null;
    }

    /**
     * @param ValueName
     * @return int
     * @Function:通过字段的名字查找对应字段的的索引值
     * @Input:字段中名字
     * @Output:字段对应的索引
     */
    public int findValue(String ValueName) {
        int i = 0;

        if (null == ValueName)
            return -1;
        for (i = 0; i < Count; i++) {
            // Matches on each value's toString, ignoring case; with duplicates the first index
            // wins.
            if (ValueName.equalsIgnoreCase(Values[i].toString())) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * @param Value
     * @Function:添加一个新字段到结构
     * @Input:要添加的字段
     */
    public void AddValue(Object Value) {
        // Each add copies into a new array one slot larger, so n adds cost O(n²). Arrays returned
        // earlier by getValues do not see the new value.
        Object[] tempABs = new Object[Count + 1];
        if (0 < Count)
            System.arraycopy(Values, 0, tempABs, 0, Count);
        tempABs[Count] = Value;
        Values = tempABs;
        ++Count;
    }

    /**
     * @param Value
     * @param idx
     * @return int
     * @Function:修改制定索引号的字段.
     * @Input:要修改的字段的内容和修改字段的索引.
     * @Output: 总是返回1.
     */
    public int modValue(Object Value, int idx) {
        // An out-of-range idx is ignored, and 1 is returned either way.
        if (0 <= idx && idx < Count) {
            Values[idx] = Value;
            return 1;
        } else {
            return 1;
        }
    }

    /**
     * @param Value
     * @param oldValueName
     * @return int
     * @Function:修改制定字段名的字段.
     * @Input:要修改的字段的内容和修改字段的名字.
     * @Output: 总是返回1.
     */
    public int modValue(Object Value, String oldValueName) {
        int idx = findValue(oldValueName);
        if (0 <= idx && idx < Count) {
            Values[idx] = Value;
            return 1;
        } else {
            return 1;
        }
    }

    /**
     * @param ValueName
     * @exception Exception 异常
     */
    public void delValue(String ValueName) throws Exception {
        int idx = findValue(ValueName);
        if (0 > idx) {
            throw new Exception("delAttrib: Name no fount");
        } else {
            delValue(idx);
        }
    }

    /**
     * @param idx
     * @exception Exception 异常
     */
    public void delValue(int idx) throws Exception {
        if ((idx >= Count) || (0 > idx)) {
            throw new Exception("delAttrib: Name no fount");
        } else {
            // With Count 4 and idx 1, slot 0 is copied, then slots 2..3 shift into 1..2 of a
            // 3-slot array.
            Object[] tempABs = new Object[Count - 1];
            System.arraycopy(Values, 0, tempABs, 0, idx);
            System.arraycopy(Values, idx + 1, tempABs, idx, Count - idx - 1);
            Values = tempABs;
            --Count;
        }
    }

    public void removeAllValue() throws Exception {
        Values = null;
        Count = 0;
    }

    /**
     * @return Object
     * @Function:返回数据中的数据.
     */
    public Object[] getValues() {
        return Values;
    }
    
    /**
     * The given array is kept as is, and Count follows its length; null gives 0.
     */
    public void setValues(Object[] objs){
    	Values = objs;
    	if(null != Values) {
    		Count = Values.length;
    	}
    	else {
    		Count = 0;
    	}
    }

    /**
     * The following method must be implemented at all children of ComBuffer.
     * Rules: in the constructor function, we should call
     * super.setEnumeValueNames(new Hashtable(Size, 1)); then call
     * EnumeValueNames.put(Integer(value), String(name)).
     * 
     * @param EnumeValueNames
     */
    public void setEnumeValueNames(Hashtable EnumeValueNames) {
        EnumerateValueNames = EnumeValueNames;
    }

    public Hashtable getEnumeValueNames() {
        return EnumerateValueNames;
    }

    public String toString() {
        return Name;
    }

    public void AddVectorValue(Vector Value, Object childValue) {
		if (null == numericalFieldMap) {
			numericalFieldMap = new HashMap(DEFAULT_MAP_SIZE);
		}
		// Vector keys hash by content. The counter grows even when a key is replaced, so
		// getSpecialCount can exceed the map size.
		numericalFieldMap.put(Value, childValue);
        iNumberFieldCount++;
    }

	public HashMap getNumericalMap() {
		return numericalFieldMap;
    }

    public int getSpecialCount() {
        return iNumberFieldCount;
    }

    public void clear() {
    	
    	// Slots are nulled in place, which also empties arrays callers got from getValues. Count
    	// is reset to 0 as well, as removeAllValue does.
    	if(null != Values) {
    		for(int i = 0; i < Values.length; i++) {
    			Values[i] = null;
    		}
    		
    		Values = null;
    		Count = 0;
    	}
    }
}
