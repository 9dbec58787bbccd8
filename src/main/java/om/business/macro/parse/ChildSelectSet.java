/*
 * Keeps per-name lists of must-give values parsed from text, a lazily built map from value vectors
 * to child entries, and a list of the current condition child IDs.
 */
package om.business.macro.parse;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public  class ChildSelectSet extends ComBuffer{

  /** 缺省容量 */
  private static final int INITIAL_CAPACITY =8;

  /** 必填的参数 */
  private Hashtable childMustGive = new Hashtable(INITIAL_CAPACITY);

  /**
   * Created on the first setFieldChildMustGiveMap call, so the getter returns null until then;
   * keys are Vectors, which hash by content, so a key vector must not be changed after it is
   * stored.
   */
  private HashMap fieldChildMustGiveMap = null;

  private Vector currentChild = new Vector(INITIAL_CAPACITY);

  public ChildSelectSet(String name){
    super(name);
  }
  /**
   * 添加当前的条件子节点
   * @param childID String
   */
  public void addCurrentChild(String childID)
  {
      if ((null == childID) || "".equals(childID))
      {
          return;
      }
      // Null and empty IDs are skipped; getCurrentChild returns this same live vector.
      currentChild.add(childID);
  }

  public Vector getCurrentChild()
  {
      return this.currentChild;
  }

  /**
   * 清除当前的条件子节点
   */
  public void clearCurrentChild()
  {
      this.currentChild.clear();
  }

  /**
   * 把一个必填参数加入到hashtable中
   */
  public void addChildMustGive(String giveStr){
    String key = null;
    String value = null;
    Vector v= new Vector(INITIAL_CAPACITY);
    int index = giveStr.indexOf("=");
    if(0 > index)
      return;
    // "p1 = a b  c" stores key P1 with the vector [a, b, c]; text without '=' is ignored and a
    // repeated key replaces the earlier vector.
    key = giveStr.substring(0, index).trim().toUpperCase();
    value = giveStr.substring(index + 1).trim();
    StringTokenizer st = new StringTokenizer(value, " ");
    while(st.hasMoreTokens())
      v.add(st.nextToken().trim());
    childMustGive.put(key, v);
  }

  /**
   * 根据key获得Vector
   */
  public Vector getMustGiveVector(String key){
    // Keys are uppercased on both store and lookup, so the match ignores case; a null key throws
    // NullPointerException.
    return (Vector)childMustGive.get(key.toUpperCase());
  }

  /**
   * 存入值和对应的子节点必填项.
   * @param value Vector 参数值
   * @param childValue Object 对应的子节点
   */
  public void setFieldChildMustGiveMap(Vector value,Object childValue)
  {
    if(null == fieldChildMustGiveMap)
    {
      this.fieldChildMustGiveMap = new HashMap(INITIAL_CAPACITY);
    }
    this.fieldChildMustGiveMap.put(value,childValue);

  }

  /**
   * 获取字段对应的子节点.
   */
  public HashMap getFieldChildMustGiveMap()
  {
    return this.fieldChildMustGiveMap;
  }
}
