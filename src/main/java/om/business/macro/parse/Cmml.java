package om.business.macro.parse;

import com.huawei.iview.util.DebugTracer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Description:命令集中的每一条命令 </p> <ul> <li>新增变量: <li>
 * int[] cmdListParams<br> 用于设置列表类型参数的索引号 ("ADR,2") <li>
 * boolean hasCmdListParam = false 用于区分是否有列表参数
 * <li> oExpandPara  多行参数的索引(用于拆多条命令)
 * <li> sumParaNum   命令所有参数的个数
 * </ul>
 */

public class Cmml extends ComBuffer {

    /**运行命令的宏命令*/
    private int macro_code;
    /**命令的中文描述，可以返回命令集的中文描述*/
    private String cmdDesc;
    /** 是否屏蔽该命令 0为不屏蔽（缺省）  1为屏蔽*/
	private String IsNotShow = "0";
    /**
    *：0 空，不限</br>
    *:1  正常命令</br>
    *:2  诊断命令</br>
    *:3  跟踪命令</br>
    *:4  告警命令</br>
    *:5  备份命令</br>
    *:6  信令命令</br>
    *:7  上电命令</br>
    *:8  下电命令</br>
    *与操作命令,每个操作命令一个属性
    */
    private String localCmdProperty;
    /** 命令所有的原始参数个数，包括多行的。*/
    private int para_num ;
    /** 命令中有显示的参数集，即从命令集的第一个开始*/
    private int[] maindisplay;
    /** 子节点第一个参数为P1的子串(参数名,匹配串名) . */
    private ComBuffer[] childsel ;
    /** 命令中的末尾分隔符，缺省为":;"*/
    private String endString = ":;";
    /** 是否具有列表类型参数的标志*/
    private boolean hasCmdListParam = false;
    /** 所有列表类型参数的索引号*/
    private int[] cmdListParams = new int[0];
    /** 命令参数名称多行的个数 (如：P1,P1,P1 P1多行个数为3)*/
    private int expendParaNum = 0;
    /** 命令所有参数的个数，即规范化后参数的个数*/
    private  int sumParaNum  ;
    /** 多行参数的索引*/
    private int[] oExpandPara ;

    /**该MML命令的初始位置*/
    private transient long pos;
    /**是否可见*/
    private boolean isVisible = true;
    /**命令参数描述信息，比如：取值范围等信息*/
    private transient CommParamInfo commParaInfo = null;
    //存放缺省值的对象.
    private CommParamInfo defaultCommParaInfo = null;
    /**
     * pos, commParaInfo and this flag are transient. After deserialization the flag is false, so
     * getActualCommParaInfo returns the default info.
     */
    private transient boolean hasCommParaInfoInCfgFile = false;
    private boolean hasDefaultCommData = false;
    //指定多值参数的索引号
    private int[] multiValues = null;
    //用于保存MMLEXT对应的实体类.
    private MMLExtConfig mmlConfig = null;

    /** 构造器。*/
    public  Cmml(){
      }


    /** 构造器。*/
    public  Cmml(String N){
        super(N);
    }

    /**设置命令的宏，判断该命令应该运行在哪种类型的宏上*/
    public void setmacro_code(String mc) {
    	 try {
             // A non-numeric code leaves the previous value in place; that is 0 if it was never
             // set.
             macro_code = Integer.parseInt(mc);
         } catch (Exception e) {
        	 DebugTracer.trace(0,"Cmml","setmacro_code","set macro code fault.");
         }
    }

    /**得到命令的宏，一般用于判断该命令应该运行在哪种类型的宏上*/
    public int getmacro_code(){
        return macro_code;
    }

    /**设置命令的中文描述*/
    public void setCmdDesc(String desc){
        cmdDesc=desc;
    }

    /**返回命令的中文描述*/
    public String getCmdDesc(){
        return cmdDesc;
    }

    /**  是否屏蔽该命令 0为不屏蔽（缺省）  1为屏蔽*/
    public void setIsNotShow(String isnotShow)
    {
    	// The argument must not be null.
    	IsNotShow = isnotShow.trim();
    }
    
    /**  是否屏蔽该命令 0为不屏蔽（缺省）  1为屏蔽*/
    public String getIsNotShow()
    {
    	return IsNotShow;
    }

    /** : 
     * 0 空，不限</br>
     * 1  正常命令</br>
     * 2  诊断命令</br>
     * 3  跟踪命令</br>
     * 4  告警命令</br>
     * 5  备份命令</br>
     * 6  信令命令</br>
     * 7  上电命令</br>
     * 8  下电命令</br>
     * @param localCmdProperty 
     */
    public void setLocalCmdProperty(String localCmdProperty) {
        this.localCmdProperty = localCmdProperty;
    }
    /** 
     * : 
     * 0 空，不限</br>
     * 1  正常命令</br>
     * 2  诊断命令</br>
     * 3  跟踪命令</br>
     * 4  告警命令</br>
     * 5  备份命令</br>
     * 6  信令命令</br>
     * 7  上电命令</br>
     * 8  下电命令</br>
     *@return String
     */
    public String getLocalCmdProperty() {
        return localCmdProperty;
    }

    /**
     * 设置是否可见
     * @param visible boolean
     */
    public void setVisible(boolean visible)
    {
      this.isVisible = visible;
    }

    /**
     * 对象是否可见
     * @return boolean
     */
    public boolean isVisible()
    {
      return isVisible;
    }

    /**设置该命令所有的参数个数，包括多行的*/
    public void setpara_num(int pn){
        para_num = pn;
    }
    /**返回该命令所有的参数个数，包括多行的*/
    public int getpara_num(){
        return para_num;
    }

    /** 设置命令中有显示的参数集，即从命令集的第一个开始*/
    public void setmaindisplay(int[] md){
        maindisplay=md;
    }
    /** 返回命令中有显示的参数集，即从命令集的第一个开始*/
    public int[] getmaindisplay(){
        return maindisplay;
    }

    /** 子节点第一个参数为P1的子串(参数名,匹配串名) */
    public void setchildsel(ComBuffer[] cs){
        childsel=cs;
    }
    /** 子节点第一个参数为P1的子串(参数名,匹配串名) */
    public ComBuffer[] getchildsel(){
        return childsel;
    }
    /**
     * 设置命令中是否有列表类型参数的标志
    */
    public void  setHasCmdListParam(boolean flg){
        hasCmdListParam=flg;
    }

    /**
     * 判断命令中是否有列表类型参数的标志
     */
    public boolean  getHasCmdListParam(){
        return hasCmdListParam;
    }

   /**
    * 添加一条命令列表类型参数的在命令中的索引
    */
    public void addCmdListParam( int paramindex){
        int count = cmdListParams.length;
        // Grows by one per call, keeps insertion order and does not check for duplicates.
        int[] tmp = new int[count+1];
        System.arraycopy(cmdListParams,0,tmp,0,count);
        tmp[count]=paramindex;
        cmdListParams = tmp;
    }

   /**
    * 返回所有列表类型参数的索引号
    * @return int[]
    */
    public int[] getCmdListParams(){
        return cmdListParams;
    }

   /**
    * 设置命令的结束分隔字符
    * @param endstr
    */
    public void setEndString(String endstr){
        endString=endstr;
    }

   /**
    * 得到命令的结束分隔字符
    * @return String
    */
    public String getEndString(){
        return endString;
    }

    /**
     * 设置命令参数名称多行的个数
     * @param exParaNum int
     */
    public void setExpendParaNum(int exParaNum){
        expendParaNum = exParaNum;
    }

    /**
     * 获取命令参数名称多行的个数
     * @return int
     */
    public int getExpendParaNum(){
        return expendParaNum;
    }

    /**
     * 设置命令参数全个数
     * @param sumPara int
     */
    public void setSumParaNum(int sumPara)
    {
        sumParaNum = sumPara;
    }
    /**
     * 得到命令参数全个数
     * @return int
     */
    public int getSumParaNum()
    {
        return sumParaNum;
    }

    /**
     * 添加一个多行参数的索引
     * @param expandPara
     */
    public void addExpandPara(int expandPara){
        // Relies on expendParaNum being the current length of oExpandPara, which is null while the
        // count is 0.
        int[] tempABs=new int[expendParaNum+1];
        if(0 < expendParaNum)
            java.lang.System.arraycopy(oExpandPara,0,tempABs,0,expendParaNum);
        tempABs[expendParaNum] = expandPara;
        oExpandPara = tempABs;
        expendParaNum++;
    }
    /**
     * 获取多行参数的索引
     * @return int[]
     */
    public int[] getExpandPara(){
        return oExpandPara;
    }

    /**
     * Default serialization only; transient fields come back as 0, null or false.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException{
      oos.defaultWriteObject();
    }
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException,IOException{
      ois.defaultReadObject();
    }


    /**
     * 获取命令初始位置
     * @return long
     */
    public long getPos(){
      return this.pos;
    }


    /**
     * 设置命令初始位置
     * @param pos long
     */
    public void setPos(long pos){
      this.pos = pos;
    }

    /**
     * 设置命令参数信息
     * @param cpInfo CommParamInfo
     */
    public void setCommParaInfo(CommParamInfo cpInfo){
      this.commParaInfo = cpInfo;
    }

    /**
     * 获取命令参数信息
     * @return CommParamInfo
     */
    public CommParamInfo getCommParaInfo(){
      return this.commParaInfo;
    }

  /**
   * 设置缺省的命令参数
   * @param dCPInfo CommParamInfo
   */
    public void setDefaultCommParaInfo(CommParamInfo dCPInfo){
        this.defaultCommParaInfo = dCPInfo;
    }

    /**
     * 返回缺省值的命令参数
     * @return CommParamInfo
     */
    public CommParamInfo getDefaultCommParaInfo(){
        return this.defaultCommParaInfo;
    }

    /**
     * 验证命令是否存在命令参数描述信息
     * @return boolean
     */
    public boolean isHasCommParaInfoInCfgFile(){
      return this.hasCommParaInfoInCfgFile;
    }

    /**
     * 设置当前命令是否存在命令参数描述信息
     * @param flag boolean
     */
    public void setHasCommParaInfoCfgFile(boolean flag){
      this.hasCommParaInfoInCfgFile = flag;
    }


    /**
     * 是否存在缺省的命令参数
     * @return boolean
     */
    public boolean isHasDefaultCommData() {
        return hasDefaultCommData;
    }

    /**
     * 设置是否存在缺省值
     * @param flag boolean
     */
    public void setHasDefaultCommData(boolean flag){
        this.hasDefaultCommData=flag;
    }


    /**
     * 获取当前命令实际使用的命令参数对象。如果在cfg配置文件中该命令存在命令
     * 参数配置，则返回该参数，否则返回命令的缺省值参数。
     * @return CommParamInfo
     */
    public CommParamInfo getActualCommParaInfo(){
        CommParamInfo cpi = null;
        // Uses the file-configured info only when the flag is set, and falls back to the default
        // info otherwise.
        if(isHasCommParaInfoInCfgFile()){
            cpi = getCommParaInfo();
        }else{
            cpi = getDefaultCommParaInfo();
        }
        return cpi;
    }

    /**
     * 设置指定多值参数的索引信息
     * @param mutilValueString String
     */
    public void setMultiValue(String mutilValueString)
    {
        // Null or blank input means no multi-value parameters.
        if(mutilValueString==null )
        {
            multiValues = null;
            return;
        }
        mutilValueString=mutilValueString.trim();
        if(mutilValueString.length()==0)
       {
           multiValues = null;
           return;
       }
        // Splits on runs of spaces, so "2 5  7" gives [2, 5, 7]. The trim above prevents an empty
        // first token.
        String[] indexArray = mutilValueString.split(" +");
        //多值参数的索引
        if(indexArray.length>0)
        {
            try{
                multiValues = new int[indexArray.length];
                for(int i=0;i<indexArray.length;i++)
                    multiValues[i] = Integer.valueOf(indexArray[i]).intValue();
            }catch(Exception ex){
                DebugTracer.trace(ex);
                // One bad token leaves an empty array rather than null, so no parameter counts as
                // multi-valued.
                multiValues= new int[0];
            }
        }else
        {
            DebugTracer.trace(4,"Cmml","setMultiValue(String)","The length of indexArray is 0.");
        }
    }

    /**
     * 获得多值参数的索引信息
     * @return int[]
     */
    public int[] getMultiValueArray()
    {
        return multiValues;
    }

    /**
     * 指定索引号是否为多值参数。注意无论是单值参数还是多值参数
     * 在命令的参数列表中，参数从1开始编号。
     * @param paramIndex int
     * @return boolean
     */
    public boolean isMultiValueParam(int paramIndex)
    {
        if(multiValues==null) return false;
        // Parameter indices start at 1, so 0 and negatives are never multi-valued.
        if (paramIndex <= 0) return false;
        try{
            for (int i = 0; i < multiValues.length; i++)
            {
                if(multiValues[i]==paramIndex)
                    return true;
            }
        }catch(Exception ex){
            DebugTracer.trace(ex);
            return false;
        }
        return false;
    }
    /**
     * 获取命令中有关MMLEXT的相关配置信息。如果有，则返回对应的对象信息。
     * 如果没有，则返回null
     * @return MMLExtConfig
     */
    public MMLExtConfig getMmlConfig()
    {
        return mmlConfig;
    }

    /**
     * 设置MMLEXT配置信息。
     * @param mmlConfig MMLExtConfig
     */
    public void setMmlConfig(MMLExtConfig mmlConfig)
    {
        this.mmlConfig = mmlConfig;
    }
}
