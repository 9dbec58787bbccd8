/*
 * Static helpers for reading MML configuration sections and for deriving parameter lists from a
 * Cmml command. getAttribset reads one bracketed section of key=value lines from a reader and can
 * hold back the next header for the following call. Index lists travel as space-separated strings
 * and are split into arrays, compared and merged. Branch must-give lookups match a value or a
 * range expression against flat min/max pair vectors built by analyzeFields. Values written as H'
 * or O' are turned into decimal first. Only constants are held, so calls share no state.
 */
package om.business.macro.parse;

import com.huawei.iview.util.DebugTracer;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public final class MMLParamUtility {

    public static final String  VERSIONCONF_MML_AREA_NAME  = "MML";
    /**
     * Default token delimiter; StringTokenizer treats each character of a delimiter string as a
     * separator.
     */
    private static final String SPACE_STR                  = " ";
    public static final String  DEFAULT_COMM_CFG_FILENAME  = "CommonParaConf_default.info";
    public static final String  COMM_CFG_FILENAME          = "CommonParaConf.info";
    
    private static final int _OCTAL = 8;
    private static final int _HEX = 16;
    /**
     * Parameter indices at or above this value are resolved to their source index before sorting
     * in sortChildSelect.
     */
    private static final int MIN_EXPARA_NUM = 401;
    
    private MMLParamUtility(){
        //do nothing.
    }

    /**
     * Scans for a "[name]" header, skipping other sections when Setname is non-null, then collects
     * the key=value lines under it until end of input or the next line starting with '['. That
     * header line is stored in buffer[0], which is read before the reader on the next call. Keys
     * "macro_count" and "number" (any case) are dropped. Returns null if input ends before a
     * matching header is found.
     */
    public static CAttribset getAttribset(BufferedReader tempRF,String Setname,String[] buffer,boolean isDecrypt)
    {
        CAttribset tempAS=null;
        String   LineString=null;
        boolean  FindFlag =true;
        String   tempAN   = null;
        String   tempAV   = null;

        while (FindFlag)
        {
            if ((null != buffer) && (null != buffer[0]))
            {
                LineString = buffer[0];
                buffer[0]  = null;
            }
            else
                LineString = Global.readLine(tempRF,isDecrypt);
            if (null == LineString)
                break;

            LineString=LineString.trim();
            // A header needs at least one character between the brackets, so "[]" is not taken as
            // a section.
            if ((2 < LineString.length()) && ('[' == LineString.charAt(0)) && (']' == LineString.charAt(LineString.length()-1)))
            {
                LineString = LineString.trim();
                String temps = LineString.substring(1, LineString.length() - 1);
                if ((null != Setname) && (!temps.equals(Setname)))
                    continue;
                tempAS = new CAttribset();
                tempAS.setAttribSetName(temps);

                while (true)
                {
                    LineString=Global.readLine(tempRF,isDecrypt);
                    if (null == LineString)  
                        return tempAS;

                    // Inner lines are not trimmed before this test, so a header with leading
                    // spaces is not seen as the end of the section.
                    if ((0 < LineString.length()) && ('[' ==LineString.charAt(0)))
                    {// start of the next section: keep the line for the next call
                        if (null != buffer)
                             buffer[0]=LineString;
                        return tempAS;
                    }
                    int tempidx = LineString.indexOf('=');
                    if (-1 != tempidx)
                    {
                        tempAN=LineString.substring(0,tempidx);
                        tempAV=LineString.substring(tempidx+1);
                        if(!"macro_count".equalsIgnoreCase(tempAN) && !"number".equalsIgnoreCase(tempAN)){		
                            tempAS.AddAttrib(tempAN.trim(), tempAV.trim());
                        }
                    }
                }
            }                      
        }

        return null;
    }

    public static int[] sequenceToIntArray(String tempS)
    {
        return sequenceToIntArray(tempS,SPACE_STR);
    }

    /**
     * Example: "3 5 7" gives {3,5,7}; a non-numeric token makes Integer.parseInt throw
     * NumberFormatException. Returns null for null or empty input.
     */
    public static int[] sequenceToIntArray(String tempS,String delim)
    {
        int   i		=	0,count=0;
        String  tmp = null;
        if((tempS==null)||(tempS.length()==0))
            return null;

        StringTokenizer st = new StringTokenizer(tempS.trim(), delim);
        count = st.countTokens();
        if (0 >= count)
            return null;

        int[] list = new int[count];

        while ( st.hasMoreTokens() )
        {
            tmp     = st.nextToken().trim();
            list[i] = Integer.parseInt(tmp);
            ++i;
        }

        return list;
    }

    public static String[] convertToStrArray(String tempS)
    {
        return convertToStrArray(tempS,SPACE_STR);
    }

    /**
     * Returns null when the input is null or blank; tokens are trimmed.
     */
    public static String[] convertToStrArray(String tempS,String delim)
    {
        int   i		=	0,count=0;
        String  tmp = null;
        if((null==tempS)||(0 == tempS.trim().length()))
            return null;

        StringTokenizer st = new StringTokenizer(tempS.trim(), delim);

        count = st.countTokens();
        if (0 >= count)
            return null;

        String[] list = new String[count];

        while ( st.hasMoreTokens() )
        {
            tmp                 = st.nextToken().trim();
            list[i]             = tmp;
                        ++i;
        }

        return list;
    }

    public static boolean isInArray(int para,int[] s)
    {
        if(null==s)
            return false;
        for(int i=0;i< s.length;i++)
        {
            if(para==s[i])
            return true;
        }
        return false;
    }

    /**
     * When s is non-null and non-empty, para must not be null, because equals is called on it.
     */
    public static boolean isInArray(String para,String[] s)
    {
        if(null==s)	
            return false;
        for(int i=0;i< s.length;i++)	
        {
            if(para.equals(s[i]))
            return true;
        }
        return false;
    }

    /**
     * When only one argument is non-null, that same array is returned and not a new one.
     */
    public static int[] combineIntArray(int[] arr1,int[] arr2)
    {
        int[] result=(int[])null;
        if(null==arr1&&null==arr2)
        {
            return result;
        }
        else if(null!=arr1&&null==arr2)
            return arr1;
        else if(null==arr1&&null!=arr2)
            return arr2;

        result=new int[arr1.length+arr2.length];
        System.arraycopy(arr1,0,result,0,arr1.length);
        System.arraycopy(arr2,0,result,arr1.length,arr2.length);
        return result;
    }

    /**
     * True when both are null, or when they have the same length and each element of arr1 occurs
     * somewhere in arr2. Repeats are not counted, so {1,1,2} against {1,2,2} gives true. Two empty
     * arrays give false, because the loop never sets BReturn.
     */
    public static boolean hasSameMember(int[] arr1,int[] arr2)
    {
        boolean BReturn=false;
        if(null==arr1&&null==arr2)
        {
            return true;
        }
        else if(null!=arr1&&null!=arr2)
        {
            if(arr1.length!=arr2.length)
                return false;
            for(int i=0;i< arr1.length;i++)
            {
                BReturn=false;
                for(int j=0;j<arr2.length;j++)
                {
                    if(arr1[i]==arr2[j])
                    {
                        BReturn=true;
                        break;
                    }
                }
                if(!BReturn)
                    return false;
            }
            return BReturn;
        }
        else
            return false;
    }

    /**
     * Same membership test as the int version, using equals; elements of arr1 must be non-null.
     */
    public static boolean hasSameMember(Object[] arr1,Object[] arr2)
    {
        boolean BReturn = false;
        if (null == arr1 && null == arr2)
            return true;
        if (null != arr1 && null != arr2)
        {
            if (arr1.length != arr2.length)
                return false;
            for (int i = 0; i < arr1.length; i++)
            {
                BReturn = false;
                for (int j = 0;j < arr2.length;j++)
                {
                    if (arr1[i].equals(arr2[j]))
                    {
                        BReturn = true;
                        break;
                    }
                }
                if (!BReturn)
                     return false;
            }
            return BReturn;
        }
        else return false;
    }

    /**
     * Uses the command's own main-display list when it is non-empty. Otherwise it builds one from
     * each parameter's nIdx in position order. If getValue throws, the entries not yet filled stay
     * 0.
     */
    public static int[] getMainDisp(Cmml mml)
    {
        int[] mainDisp=mml.getmaindisplay();
        if( null != mainDisp && 0 < mainDisp.length)
            return mainDisp;

        mainDisp=new int[mml.getpara_num()];
        CmmlParam param=null;
        int count=0;
        try{
            for(int i=0;i<mainDisp.length;i++)
            {
                param=(CmmlParam)mml.getValue(i);
                mainDisp[count]=param.getnIdx();
                count++;
            }
        }catch (Exception ex){
            DebugTracer.trace(4, "MMLParamUtility", "getMainDis()", "Cmml.getValue(index) Exception");
        }
        return mainDisp;
    }
    
    /**
     * Keeps those main-display indices whose parameter is marked must-give. It joins them into a
     * string and parses it back, so the result is null when none qualify.
     */
    public static int[] getMainMustGive(Cmml mml)
    {
        final int[] paramDisp=getMainDisp(mml);
        StringBuffer sb = new StringBuffer();
        CmmlParam param = null;
        for(int i = 0;i < paramDisp.length;i++){
            param=findParam(mml, paramDisp[i]);
            if(null != param && param.getbMustGive())
                sb.append(paramDisp[i]).append(SPACE_STR);
        }
        
        return MMLParamUtility.sequenceToIntArray(sb.toString().trim(), SPACE_STR);
    }

    /**
     * branchName must have the form "<paramIdx>_<value>", for example "12_3". Without '_',
     * substring(0,-1) throws. The child-select set named after the parameter index is searched
     * first for a must-give vector keyed by the value. Failing that, its field map, whose keys are
     * min/max pair vectors, is searched with isSameField. Returns null when no set or entry
     * matches.
     */
    public static int[] getBranchMustGive(Cmml mml,String branchName)
    {
        int[] paramDisp=null;
        final ComBuffer[] cb=mml.getchildsel();
        if (null == cb || 0 == cb.length)
            return null;
        ChildSelectSet chSet=null;
        final int idx = branchName.indexOf("_");
        final int paramIdx=Integer.parseInt(branchName.substring(0,idx));
        final String enumName =branchName.substring(idx+1);
        Vector vector=null;
        HashMap chdMustGiveMap = null;
        Iterator it = null;
        for (int i = 0;i < cb.length;i++){
            chSet = (ChildSelectSet)cb[i];
            if (paramIdx == (Integer.parseInt(chSet.getName()))){
                vector = chSet.getMustGiveVector(enumName);
                if (null != vector){
                    paramDisp = new int[vector.size()];
                    final int size = vector.size();
                    for (int j = 0;j < size;j++)
                        paramDisp[j] = (Integer.parseInt((String)vector.get(j)));
                    // Only the first child-select set whose name matches is used, whether or not
                    // an entry is found.
                    break;
                }else{
                    if (null != (chdMustGiveMap = chSet.getFieldChildMustGiveMap())){
                        it = chdMustGiveMap.keySet().iterator();
                        while (it.hasNext())
                        {
                            vector = (Vector)it.next();
                            if (null != vector && isSameField(vector,enumName)){
                                paramDisp = MMLParamUtility.sequenceToIntArray((String)chdMustGiveMap.get(vector));
                                return paramDisp;                                        
                            }
                            
                        }
                    }
                    break;
                }
            }
        }
        
        return paramDisp;
    }
    
    /**
     * A value without braces is converted to decimal and tested against each min/max pair in v.
     * For example, "H'A" becomes 10, which is outside the pairs [1,5] and [8,8]. A braced
     * expression is parsed into pairs and compared by size and by membership. Any exception is
     * logged and the result is false.
     */
    private static boolean isSameField(Vector v,String enumName){
        boolean ret = false;
        Vector v1 = null;
        Object[] a1 = null;
        Object[] a2 = null;
        int value = 0;
        try{
            if (-1 == enumName.indexOf("{") && (-1 == enumName.indexOf("}"))){
                enumName = convertDecimalValue(enumName);
                value = Integer.parseInt(enumName);
                return isContainSwitchValue(v,value);
            }else{
                v1 = analyzeFields(enumName);
                if(v.size()!=v1.size())
                    return false;
                
                a1 = v1.toArray();
                a2 = v.toArray();
                ret = hasSameMember(a1,a2);
            } 
        }catch (Exception ex){
            DebugTracer.trace(ex);
        }
        
        return ret;
    }
    
    /**
     * Removes the outer braces, splits on commas and adds each item as a min/max pair of decimal
     * strings. A single value is added twice. Example: "{{1~3},5}" gives ["1","3","5","5"]. On an
     * exception the pairs built so far are returned.
     */
    private static Vector analyzeFields(String field){
        Vector v = new Vector();
        try{
            field = field.substring(1,field.length()-1);
            
            String rect = null;
            String sub = null;
            String[] area = null;
            String tmpValue = null;
            StringTokenizer tokenizer = new StringTokenizer(field, ",");
            while(tokenizer.hasMoreTokens()){
                rect = tokenizer.nextToken().trim();
                if (-1 == rect.indexOf("{") && (-1 == rect.indexOf("}"))){
                    tmpValue = convertDecimalValue(rect);
                    v.add(tmpValue);
                    v.add(tmpValue);
                }else{
                    sub = rect.substring(1,rect.length()-1);
                    if (-1 != sub.indexOf("~")){
                        area = sub.split("~");
                        area[0] = convertDecimalValue(area[0]);
                        area[1] = convertDecimalValue(area[1]);
                        if (null != area[0] && null != area[1]){
                            v.add(area[0]);
                            v.add(area[1]);                                                
                        }
                    }else{
                        tmpValue = convertDecimalValue(sub);
                        if (null != tmpValue){
                            v.add(tmpValue);  
                            v.add(tmpValue);  
                        }
                    }   
                }
            }
        }catch (Exception ex){
            DebugTracer.trace(ex);
        }
        return v;
    }
    
    /**
     * v holds inclusive min/max pairs at even/odd positions; a trailing odd element is ignored.
     * Example: ["1","3","5","5"] contains 2 and 5 but not 4.
     */
    public static boolean isContainSwitchValue(Vector v,int value){
        int min = 0;
        int max = 0;
        int size = v.size()/2;
        for (int i = 0;i < size;i++){
            min = Integer.parseInt(v.get(i*2).toString());
            max = Integer.parseInt(v.get(i*2+1).toString());
            if (min <= value && value <= max)
                return true;
        }
        
        return false;
    }
    
    /**
     * Turns the pair vector back into text, so ["1","3","5","5"] gives "{{1~3},{5}}". An empty
     * vector gives "{}".
     */
    public static String createFiledExpression(Vector v){
        StringBuffer sb = new StringBuffer("{");
        int min = 0;
        int max = 0;
        int size = v.size()/2;
        for (int i = 0;i < size;i++){
            min = Integer.parseInt(v.get(i*2).toString());
            max = Integer.parseInt(v.get(i*2+1).toString());
            if (min == max)
                sb.append("{").append(min).append("}");
            else
                sb.append("{").append(min).append('~').append(max).append("}");

            if (i != size - 1)
                sb.append(',');
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * False if either array is null or arr1 is longer. An empty arr1 with non-null arr2 gives
     * true.
     */
    public static boolean isSubset(String[] arr1,String[] arr2)
    {
        boolean BReturn=false;
        if(null==arr1||null==arr2)
            return BReturn;
        if(arr1.length>arr2.length)
            return BReturn;
        for(int i=0;i< arr1.length;i++)
        {
            if(isInArray(arr1[i],arr2))
                continue;
            else
                return BReturn;
        }
        BReturn=true;
        return BReturn;
    }

    /**
     * Matches dValue, ignoring case, against either the text in parentheses or the part before '~'
     * or '('. For "ON(1)", both "1" and "on" match.
     */
    public static boolean isDefaultItem(String dValue,String item)
    {
        if(null==dValue||null==item)
            return false;

        String sTempItemValue=getValueInToenail(item);
        String sRealValue    =getRealValue(item);

        if((null!=sTempItemValue&&dValue.equalsIgnoreCase(sTempItemValue))
           ||
           (null!=sRealValue&&dValue.equalsIgnoreCase(sRealValue)))
            return true;
        else
            return false;
    }

    private static String getValueInToenail(String sItem)
    {
        if(null==sItem)
            return null;
        sItem=sItem.trim();
        if("".equals(sItem))
            return null;

        int idx1=sItem.indexOf("(");
        int idx2=sItem.lastIndexOf(")");

        // '(' at position 0 is not accepted, and at least one character must lie between the
        // parentheses.
        if(0 < idx1 && idx2 > idx1+1)
            return sItem.substring(idx1+1,idx2).trim();
        else
            return null;
    }

    public static String getRealValue(String sItem)
    {
        if(null==sItem)
            return null;
        sItem=sItem.trim();
        if("".equals(sItem))
            return null;

        // '~' is checked before '(', so "1~10(x)" gives "1". A separator at position 0 is ignored
        // and the whole trimmed item is returned.
        int idx1=sItem.indexOf("~");
        if(0 < idx1)
            return sItem.substring(0,idx1);

        idx1=sItem.indexOf("(");
        if(0 < idx1)
            return sItem.substring(0,idx1);
        else
            return sItem;
    }
    
    /**
     * "H'1F" becomes "31" and "O'17" becomes "15". If parsing fails, the error is logged and the
     * original string is returned. Strings without these prefixes, including null and empty, come
     * back unchanged.
     */
    public static String convertDecimalValue(String str){
        long lValue = 0L;
        if (null != str && 0 < str.length()){
            if (str.startsWith("H'") || str.startsWith("h'")){
                try{
                    lValue = Long.parseLong(str.substring(2),_HEX);  
                    return String.valueOf(lValue);
                }catch (NumberFormatException ex){
                    DebugTracer.trace(4, "MMLParamUtility", "convertDecimalValue", str+":Changed Error");
                }
            }
            else if (str.startsWith("O'") || str.startsWith("o'")){
                try{
                    lValue = Long.parseLong(str.substring(2),_OCTAL);  
                    return String.valueOf(lValue);
                }catch (NumberFormatException ex){
                    DebugTracer.trace(4, "MMLParamUtility", "convertDecimalValue", str+":Changed Error");
                }
            }
        }
        
        return str;
    }
    
    /**
     * Linear scan over the command's parameters by nIdx. Returns null when none matches or when
     * reading a parameter throws.
     */
    public static CmmlParam findParam(Cmml mml,int paramIdx){
    	CmmlParam param=null;
        try{
            final int count=mml.getCount();
            for(int i=0;i<count;i++){
                param = (CmmlParam)mml.getValue(i);
                if(paramIdx==param.getnIdx())
                    return param;
            }
        }catch(Exception ex){
            DebugTracer.trace(0, "MMLParamUtility", "findParam", "get param error.");
        }
        return null;
    }
    
    /**
     * Reorders a space-separated index list by sort key. Indices of MIN_EXPARA_NUM or more use
     * their parameter's source index as the key; the others use their own value. Example: "402 5
     * 3" where 402 has source index 4 gives keys 4,5,3 and the result "3 402 5". Invalid arguments
     * give "". A parse error, or an index of MIN_EXPARA_NUM or more with no parameter, returns the
     * input unchanged.
     */
    public static String sortChildSelect(String childSelect,Cmml CM){
        if (null == CM || null == childSelect || 0 >= childSelect.length()){
            DebugTracer.trace(0, "MMLParamUtility", "sortChildSelect", "childSelect or CM parameter is invalid.");
            return "";
        }
        
        // Splitting on a single space turns repeated spaces into empty tokens, which fail parseInt
        // and fall back to the input.
        final String[] arr = childSelect.trim().split(SPACE_STR);
        final int length = arr.length;
        final int[] key = new int[length];
        final int[] value = new int[length];
        try{
            int idx = 0;
            CmmlParam expCPM = null;
            CmmlParam tempcmp = null;
            for (int i = 0;i < length;i++){
                idx = Integer.parseInt(arr[i]);
                key[i] = idx;
                value[i] = idx;
                if (MIN_EXPARA_NUM <= idx){
                    expCPM = null;
                    for (int j = CM.getpara_num() - 1;j >= 0;j--){
                        tempcmp = (CmmlParam)CM.getValue(j);
                        if(tempcmp.getnIdx() == idx){
                            expCPM = tempcmp;
                            break;
                        }
                    }
                    value[i] = expCPM.getSrcIdx();
                }
            } 
        }catch (Exception e){
            DebugTracer.trace(4, "MMLParamUtility", "sortChildSelect", "there is an exception - " + e);
            return childSelect;
        }
        
        try{
            sortMap(key,value);
        }catch (Exception e){
            DebugTracer.trace(0, "MMLParamUtility", "sortChildSelect", "sort childSelect failed.");
            return childSelect;
        }

        final StringBuffer buffer = new StringBuffer();
        final int size = key.length;
        for (int i = 0;i < size;i++)
            buffer.append(key[i]).append(SPACE_STR);
        return buffer.toString().trim();
    }
    
    /**
     * Sorts value ascending in place and moves key along with it. For each position i, any later
     * value smaller than the current minimum is swapped into i. Example: values [4,5,3] with keys
     * [402,5,3] end as [3,4,5] with keys [3,402,5].
     */
    private static void sortMap(int[] key,int[] value) throws Exception{
        int size = key.length;
        int min = 0;
        int next = 0;
        int temp = 0;
        for (int i = 0;i < size - 1;i++){
            min = value[i];
            for(int j = i;j < size - 1;j++){
                next = value[j + 1];
                if (next < min){
                    temp = value[j + 1];
                    value[j + 1] = value[i];
                    value[i] = temp;
                    
                    temp = key[j + 1];
                    key[j + 1] = key[i];
                    key[i] = temp;         
                    
                    min = next;
                }
            }
        }
    }
    
}
