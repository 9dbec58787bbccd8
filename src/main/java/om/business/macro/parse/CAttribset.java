/*
 * Holds an ordered list of name/value attribute pairs in an array whose length is kept equal to
 * AttribCount. Lookups scan names case-insensitively, either for the first equal name or for the
 * n-th name containing a key. Appending and deleting copy into a new array one element larger or
 * smaller. Serialization writes one extra null object after the default fields, and reading
 * consumes it.
 */
package om.business.macro.parse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>Description:属性集合类 </p>
 */
public class CAttribset implements Serializable {

  /** Used in Attribmap class*/
  private static final int NOT_FOUND = -2;
  /** Used in Attribmap class*/
  private static final int PARA_VOID = -3;

    /**
     * readObject must read exactly the one extra object written here; changing one side without
     * the other breaks the stream.
     */
    private void writeObject(ObjectOutputStream s) throws IOException{
      //这里新加m的序列化支持。
      s.defaultWriteObject();
      s.writeObject(null);
  }

  private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
    //这里新加m的序列化支持。
      s.defaultReadObject();
      s.readObject();
  }


  /**
    * 描述一个属性，一堆属性即属性集合类
    */
    protected class CAttrib implements Serializable{
      /**
       * Same extra-object pairing as the outer class.
       */
      private void writeObject(ObjectOutputStream s) throws IOException{
      //这里新加m的序列化支持。
          s.defaultWriteObject();
          s.writeObject(null);
      }
      private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        //这里新加m的序列化支持。
          s.defaultReadObject();
          s.readObject();
      }

        /** 属性名*/
        protected String Name;
        /** 属性值*/
        protected String Value;
    }

    /** 初始化属性索引数*/
    public CAttribset() {
           // Attribs stays null here, which findAttrib and findAttribmap report as -1 and
           // getAttribValues as null.
           AttribCount=0;
           AttribSetName=new String();
    }
    /** 初始化属性索引数*/
    public CAttribset(int AbCount) {
           // Every slot starts null while AttribCount already equals AbCount, so each slot must be
           // filled through the indexed AddAttrib before any name lookup or getAttribValues
           // dereferences it.
           AttribCount=AbCount;
           AttribSetName=new String();
           Attribs=new CAttrib[AbCount];
    }


    /** 属性索引数*/
    int AttribCount ;
    /** 属性集合名*/
    String AttribSetName;
    /** 属性集合*/
    protected CAttrib[] Attribs ;

  /** 获取属性集合的属性数*/
    public int getAttribCount() { return AttribCount;};
  /** 获取属性集合的名称*/
  public String getAttribSetName(){return AttribSetName;};
  
  public void setAttribSetName(String Name){AttribSetName=Name;};

  /** 从指定参数索引号开始，查找该属性名的map结构,"L1","3" L1产生的L1[3]...L[10]的值*/
  protected CAttribset.CAttrib getAttribmap(String keyS,int fromidx) throws Exception{
          // findAttribmap's negative codes fail the range check, so any miss returns null.
          int ABIndex = findAttribmap(keyS,fromidx);
          if(ABIndex < AttribCount && ABIndex >= 0)
          return Attribs[ABIndex];
          else
          return null;


  }
  /** 从指定参数索引号开始，查找该属性名的map结构,返回RO0=1的形式L1,3 -》L1[3]=名称*/
  protected String getAttribLes(String keyS,int fromidx) throws Exception{
        int ABIndex = findAttribmap(keyS,fromidx);
        if(ABIndex < AttribCount && ABIndex >= 0)
            {
                String S=getAttrib(ABIndex).Name;
                // Keeps the part of the name after the first case-insensitive occurrence of the
                // key: name "L1[3]" with key "l1" and value "5" gives "[3] = 5"; a null value
                // leaves nothing after the equals sign.
                S=S.substring(S.toUpperCase().indexOf(keyS.toUpperCase())+keyS.length());

                if (null != getAttrib(ABIndex).Value)
                  return S+ " = "+getAttrib(ABIndex).Value;
                else
                  return S+ " = ";
            }
        else
            return null;
  }

    /** 指定索引的属性值*/
    protected CAttrib getAttrib(int ABIndex) throws Exception{
        if(ABIndex < AttribCount && ABIndex >= 0)
        return Attribs[ABIndex];
        else
        throw new Exception("Index Error In getAttrib");
    }

  /**
   * 获取属性的所有值
   * @return 所有属性值
   */
  protected Object[] getAttribValues()
  {
    if (null == Attribs || 0 == Attribs.length)
    {
      return null;
    }
    // Values come out in array order, one per attribute.
    Object[] obj = new Object[Attribs.length];
    for (int i = 0; i < Attribs.length; i++)
    {
      obj[i] = Attribs[i].Value;
    }
    return obj;
  }

    /** 指定索引的属性值*/
    public String getAttribValue(int ABIndex) throws Exception{
        if(ABIndex < AttribCount && ABIndex >= 0)
        return Attribs[ABIndex].Value;
        else
        throw new Exception("Index Error In getAttrib");
    }
    /** 指定索引的属性名*/
    public String getAttribName(int ABIndex) throws Exception{
        if(ABIndex < AttribCount && ABIndex >= 0)
        return Attribs[ABIndex].Name;
        else
        throw new Exception("Index Error In getAttrib");
    }

    /** 指定属性名相同的属性值*/
    public String getAttribValue(java.lang.String sAttribName) throws Exception{
        int i=findAttrib(sAttribName);
        // -1 and NOT_FOUND are both negative, so either miss gives null.
        if(0>i) return null;
        return getAttrib(i).Value;
    }


    /** 返回找到的第一个和sAttribName相同的属性索引号*/
    private int findAttrib(java.lang.String sAttribName){
        int i=0;
        if(null==Attribs)
             return -1;
        for(i=0; i < AttribCount; i++){
          if(sAttribName.equalsIgnoreCase(Attribs[i].Name))
            return i;
        }
        return NOT_FOUND;
    }

  /** 从指定参数索引号开始，查找该属性名的map结构,"L1","3" L1产生的L1[3]...L[10]的值*/
  private int findAttribmap(String KeyS,int formidx){
    int i=0;
           if(null==Attribs)
                return -1;

    // fromidx is bounded by the total attribute count, not by the number of matching names.
    if(0 > formidx || formidx >= AttribCount){
                return PARA_VOID;
    }
    int idx=0;
    // Matches are counted from 1 and idx is incremented before the comparison: names L1, X, L1[2]
    // with key "l1" and fromidx 2 return index 2, and a fromidx of 0 can never match.
    for(i=0;i<AttribCount;i++){
      if( 0 <= Attribs[i].Name.toUpperCase().indexOf(KeyS.toUpperCase()) ){
        idx++;
        if(idx == formidx)//找到了该属性
          return i;
      }
    }
           return NOT_FOUND;
  }

    /** 在属性尾添加属性*/
    public void AddAttrib(String Name, String Value){
        CAttrib tempAB=new CAttrib();
        tempAB.Name=Name;
        tempAB.Value=Value;

        // Each append allocates a new array one longer and copies the old entries, keeping
        // Attribs.length equal to AttribCount.
        CAttrib[] tempABs=new CAttrib[AttribCount+1];
        if(0 < AttribCount)
          java.lang.System.arraycopy(Attribs,0,tempABs,0,AttribCount);
        tempABs[AttribCount]=tempAB;
        Attribs=tempABs;
        AttribCount++;
        return ;
    }

    /** 在属性的指定索引号添加该属性，并且替换Idx处的属性*/
    protected void AddAttrib(String Name, String Value,int idx) throws Exception{
        if(idx >= AttribCount || idx < 0)throw new Exception("AddAttrib: Insert idx is error: "+Integer.toString(idx));
        CAttrib tempAB=new CAttrib();
        tempAB.Name=Name;
        tempAB.Value=Value;
        // Despite its name this overwrites slot idx without growing the array.
        Attribs[idx]=tempAB;
        return ;
    }

  /** 修改与该属性名相同的第一个属性*/
    protected void modAttrib(String Name, String Value) throws Exception{
        int idx=findAttrib(Name);
        // A missing name gives a negative index, which the indexed overload rejects with an
        // exception.
        modAttrib(Name,  Value, idx);
    }

    /** 在属性的指定索引号修改该属性*/
    protected void modAttrib(String Name, String Value,int idx) throws Exception{
        if(idx >= AttribCount || idx < 0) throw new Exception("modAttrib: modify idx is error : "+Integer.toString(idx));
        Attribs[idx].Name=Name;
        Attribs[idx].Value=Value;
        return ;
    }

  /** 在属性的指定索引号修改该属性值*/
    protected void setAttribValue( String Value,int idx) throws Exception{
        if(idx >= AttribCount || idx < 0) throw new Exception("modAttrib: modify idx is error : "+Integer.toString(idx));
        Attribs[idx].Value=Value;
        return ;
    }

    /** 删除sAttribName属性的第一个对应属性*/
    protected void delAttrib(java.lang.String Name) throws Exception{
        int idx=findAttrib(Name);
        if(0 > idx) throw new Exception("delAttrib: Name no fount");
        delAttrib(idx);
        return;
    }

    /** 删除指定索引号的属性*/
    protected void delAttrib(int idx) throws Exception{
        if(idx >= AttribCount || idx < 0) throw new Exception("delAttrib: Name no fount");
        CAttrib[] tempABs=new CAttrib[AttribCount -1];
        // Two copies skip slot idx: with four attributes and idx 1, entry 0 is kept and entries 2
        // and 3 move to positions 1 and 2.
        java.lang.System.arraycopy(Attribs,0,tempABs,0,idx);
        java.lang.System.arraycopy(Attribs,idx+1,tempABs,idx,AttribCount-idx-1);
        Attribs=tempABs;
        AttribCount--;
        return;
    }



}
