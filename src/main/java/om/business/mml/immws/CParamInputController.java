/*
 * Builds a command line from the values in the parameter input components and decides which inputs
 * are shown in common mode and which only in "more" mode. updateParamUI, switchWorkMode and
 * updatePanel all end in showMML, which rebuilds the text with createMML and passes it to
 * mmlFeedBack. getCommDispSequence computes the common set from common-parameter info, must-give
 * parameters and the selected branches. repaintInputUI then uses that set to enable the more
 * button and to set visibility, so setMoreButton has to be called before those paths run.
 */
package om.business.mml.immws;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;

import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.CommParamInfo;
import om.business.macro.parse.MMLParamUtility;

public class CParamInputController extends CParamPaneController {
	/**
	 * Starting capacity of tempParamList.
	 */
	private static final int INITIAL_CAPACITY = 8; 
	  /**
	   * 是否支持常用参数选择标识
	   */
	  private boolean isSupportCommParam = false;
	  
	  /**
	   * Common/more switching needs both this flag and isSupportCommParam to be true; this one
	   * starts true and the other starts false.
	   */
	  private boolean isDlgSupportCommParam = true;

	  /**
	   * 临时参数列表
	   */
	  private ArrayList tempParamList = new ArrayList(INITIAL_CAPACITY);

	  /**
	   * 常用参数
	   */
	  private int[] commDisp = null;

	  /**
	   * 更多按钮 
	   */
	  private JButton moreButton = null;
	  
	  /**
	   * 构造函数
	   *@param p CParamPanel
	   */
	  public CParamInputController(CParamPanel p) {
	    super(p);		
	  }

	  
	  /**
		 * 获取第一个输入有误的参数界面对象
		 */
		public PrmInput getValidParameter()
		{
			// Scans from the last component to the first, so it returns the last invalid input in
			// component order, or null if none is invalid. Every child of InputJP is cast to
			// PrmInput.
			int i = 0;
			Component [] allParameter = InputJP.getComponents();
			PrmInput validParameter = null;
			if (0 < allParameter.length) {
				for(i = allParameter.length -1; 0 <= i;--i)
				{
					
					if ((false == ((PrmInput)allParameter[i]).isValidValue()))
					{
						validParameter = (PrmInput)allParameter[i];
						break;
					}
					
				}
			}
			return validParameter;
		}
		/**
		 * 获取为空的必须录入的参数界面对象
		 */
		public PrmInput getNullMustGiveParameter()
		{
			int i = 0;
			Component [] allParameter = InputJP.getComponents();
			PrmInput validParameter = null;
			if (0 < allParameter.length) {
				// Scans forward and returns the first required input whose value is null. Only
				// null counts as missing here, so an empty string passes.
				for(i = 0; i < allParameter.length;i++)
				{
					if((true == ((PrmInput) allParameter[i]).isMustGive()) &&( null == ((PrmInput) allParameter[i]).getParamValue()))
					{
						validParameter = (PrmInput) allParameter[i];
						break;
					}
				}
			}
			return validParameter;
		}
		/**
		 * 创建mml
		 */
		private String createMML()
		{
		  // With no command loaded there is nothing to build, so the result is empty.
		  if(null == paramPane.cm)
		  {
		    return "";
		  }
		  // Refilled on every build, so the list holds only the names of parameters that had a
		  // value in the latest text.
		  tempParamList.clear();
		  String smml = paramPane.cm.getName();
		  Component [] cs = InputJP.getComponents();
		  
		  PrmInput input = null;
		  String sprmv = null;
		  String substr = null;
		  String password = "";
		  int index = 0;
		  boolean isFirstValue = true;
		  
		  StringBuffer temp = new StringBuffer();

		  if (null != cs)
		  {
		  	int cslength = cs.length;
		  	// The loop bound comes from the panel's live component count, not from the array
		  	// length.
		  	cslength = this.InputJP.getComponentCount();
		  	for(int i = 0;i < cslength;i++)
		  	{
		  		
		  		input = (PrmInput)cs[i];
		  		sprmv = input.getParamValue();
			  	if (null != sprmv)
			       {
			  		tempParamList.add(input.getM_cmp().getName());
			  		// For input type 9 with a '%', only the part before '%' goes into the command.
			  		// The tail is collected into the password suffix only if it contains '='. For
			  		// example, "X%AA=BB" adds "X" and sets password to "PWDSYMBOL:AA=BB", and a
			  		// later "Y%CC=DD" makes it "PWDSYMBOL:AA=BB,CC=DD".
			  		index = sprmv.indexOf("%");
			  		// 9: 密码类型参数
			  		if(9 == ((PrmInput)cs[i]).m_cmp.getnInputType() && -1 != index)
					{
			  			substr = sprmv.substring(index + 1);
				        sprmv = sprmv.substring(0 , index);
						// 从GUI界面过来的密码为AA=BB这种结构
						index = substr.indexOf("=");
						if(-1 != index)
						{
							if (null != password && !"".equals(password))
							{
								temp.delete(0, temp.length());
								temp.append(password);
								temp.append(",");
								temp.append(substr);
								password = temp.toString();
							}
							else
							{
								password = "PWDSYMBOL:" + substr;
							}
						}
					}	
					
					if(true == isFirstValue)
					{
						temp.delete(0,temp.length());
						temp.append(smml);
						temp.append(": ");
						temp.append(sprmv);
						smml = temp.toString();
						isFirstValue = false;
					}
					else
					{
						temp.delete(0,temp.length());
						temp.append(smml);
						temp.append(", ");
						temp.append(sprmv);
						smml = temp.toString();
					}
				}			  	
		  	}
		  }	  
		  // When no input had a value, the command's own end string is added instead of ';'.
		  if(true == isFirstValue)
		  {
			  	temp.delete(0,temp.length());
				temp.append(smml);
				temp.append(paramPane.cm.getEndString());
				temp.append(password);
				smml = temp.toString();
		  }
		  else
		  {
				temp.delete(0,temp.length());
				temp.append(smml);
				temp.append(';');
			temp.append(password);
				smml = temp.toString();
		  }
		  return smml;
		}		

		/**
		 * Receiver of the built text; while it is null, showMML builds the text but nothing
		 * receives it.
		 */
		MmlFeedBack mmlFeedBack = null;
		public void setMmlFeedBack(MmlFeedBack mmlFeedBack)
		{
		  this.mmlFeedBack = mmlFeedBack;
		}

		//更新MML
		public void updateParamUI(PrmInput prmInput)
		{
		  super.updateParamUI(prmInput);
		  
		  // The visible set is recomputed only when both flags are set, the changed parameter has
		  // children, and the superclass is not initializing.
		  if(isSupportCommParam && isDlgSupportCommParam && 
		     prmInput.m_cmp.getHasChild() && !bInitialize)
		  {
		    commDisp = getCommDispSequence();

		    // false leaves main-display parameters untouched and resets only the others.
		    restoreInputUI(false); 

		    updateInputUI();
		  }
		  showMML();
		}

		final void showMML()
		{
		  String smml = this.createMML();
		  if(null != mmlFeedBack) mmlFeedBack.feedBack(smml);
		}

		public void switchWorkMode()
		{

		  if(isSupportCommParam && isDlgSupportCommParam)
		  {
		    // Re-reads the command info and resets every input before the common set is
		    // recomputed.
		    dataSource.readInfo(paramPane.cm);  
		    restoreInputUI(true);
		    commDisp = getCommDispSequence();

		    updateInputUI();
		  }
		  showMML();
		}


		public void updatePanel()
		{
		    // Unlike switchWorkMode, this runs whatever the flags are and always goes through
		    // repaintInputUI, which uses moreButton.
		    dataSource.readInfo(paramPane.cm);
		    restoreInputUI(true);
		    commDisp = getCommDispSequence();
		    repaintInputUI();

		  showMML();
		}

		private void repaintInputUI()
		{
		    //更新更多按钮可用状态
		    if(null != commDisp && commDisp.length < paramPane.paramAndInputComponent.size())
		    {
		      moreButton.setEnabled(true);
		    }
		    else
		    {
		      moreButton.setEnabled(false);
		    }
		    //更新输入面板的可见性
		    if(1 == paramPane.getWorkMode())
		    {
		      showCommParams(commDisp);
		    }
		    else
		    {
		      showMoreParams();
		    }
		    paramPane.CParamInputPanel1_componentResized();
		}

		private void restoreInputUI(boolean bInit)
		{
		  Object obj = null;
		  int paraIdx = 0;
		  PrmInput inputComp = null;
		  // Keys are parameter indices stored as strings, which are parsed back to int.
		  Iterator it = paramPane.paramAndInputComponent.keySet().iterator();
		  int [] mainDisp = paramPane.cm.getmaindisplay();
		  while(it.hasNext())
		  {
		    obj = it.next();
		    paraIdx = Integer.parseInt((String)obj);

		    if(!bInit && MMLParamUtility.isInArray(paraIdx , mainDisp)) continue;

		    obj = paramPane.paramAndInputComponent.get(obj);
		    if(null != obj)
		    {
		      inputComp = (PrmInput)obj;
		      inputComp.setController(this);
		      inputComp.closeConfigCells();
		    }
		  }
		  // Only the last input visited is invalidated.
		  if(null != inputComp) inputComp.invalidate();
		}

		public void updateInputUI()
		{
		  //判断该命令是否支持常用更多功能
		  if(isSupportCommParam && isDlgSupportCommParam)
		  {
		    //更新更多按钮可用状态
		    if(null != commDisp && commDisp.length < paramPane.paramAndInputComponent.size())
		    {
		      repaintInputUI();
		    }
		    else
		    {
		      moreButton.setEnabled(false);
		    }
		  }
		}

		private void showCommParams(int [] commDisp)
		{
		  // A null set leaves visibility unchanged.
		  if(null == commDisp) return;

		  Object obj = null;
		  Iterator iterator = paramPane.paramAndInputComponent.keySet().iterator();
		  PrmInput inputJP = null;
		  Object value = null;

		  while (iterator.hasNext())
		  {
		    obj = iterator.next();
		    if(null ==  obj) continue;

		    value = paramPane.paramAndInputComponent.get(obj);
		    if(null != value)
		    {
		      String indexStr = (String) obj;
		      int para = Integer.parseInt(indexStr);
		      inputJP = (PrmInput) value;
		      if(MMLParamUtility.isInArray(para , commDisp))
		      {
		        inputJP.setVisible(true);
		      }
		      else
		      {
		        inputJP.setVisible(false);
		        // Hidden inputs get their label reset to black so a later showMoreParams can mark
		        // them again.
		        inputJP.JLabel1.setForeground(Color.BLACK);
		      }
		    }
		  }
		}

		private void showMoreParams()
		{
		  Enumeration elements = paramPane.paramAndInputComponent.elements();
		  PrmInput inputJP = null;
		  Object obj = null;
		  while(elements.hasMoreElements())
		  {
		    obj = elements.nextElement();
		    if(null == obj) continue;
		    inputJP = (PrmInput)obj;
		    // Only inputs hidden by common mode are changed, and the blue label marks them as
		    // extra parameters.
		    if(!inputJP.isVisible())
		    {
		      inputJP.setVisible(true);
		      inputJP.JLabel1.setForeground(Color.BLUE);
		    }
		  }
		}

		public void setIsSupportCommParam(boolean flg)
		{
		  isSupportCommParam = flg;
		}

		public void setIsDlgSupportCommParam(boolean flg)
		{
		  isDlgSupportCommParam = flg;
		}

		public ArrayList getTempParamList()
		{
		  // Returns the live list that createMML clears and refills.
		  return tempParamList;
		}
		
		public void setMoreButton(JButton moreButton)
		{
		  this.moreButton = moreButton;
		}

		/**
		 *把常用参数和子句表达式参数合并算出全部显示参数
		 */
		protected int[] getCommDispSequence()
		{
		  CommParamInfo cpi = paramPane.cm.getActualCommParaInfo();
		  if(null == cpi)
		  {
		    return null;
		  }
		  CmmlParam cParam = null;
		  int paraIdx = 0;
		  String key = null;
		  String value = null;
		  int[] commDisp = null;
		  int[] branchDisp = null;
		  int[] mustGiveDisp = null;
		  //获取常用参数
		  commDisp = cpi.getCommDisplay();

		  //如果来自mrn文件中的常用参数没有定义则使用definemml体定义的主参数
		  if(null == commDisp)
		  {
		    // Without a common list from the info, the command's main display parameters are used
		    // as they are. Otherwise the main must-give parameters are merged in.
		    commDisp = MMLParamUtility.getMainDisp(paramPane.cm);
		  }
		  else
		  {
		    //获取定义在definemml独立参数段参数
		    mustGiveDisp = MMLParamUtility.getMainMustGive(paramPane.cm);
		    //合并两个集合
		    commDisp = MMLParamUtility.combineIntArray(commDisp , mustGiveDisp);
		  }

		  Object obj = null;
		  String branchKey = "";
		  StringBuffer sb = new StringBuffer();

		  // Without child selectors there are no branches to merge.
		  if(null == paramPane.cm.getchildsel() ||
		    0 == paramPane.cm.getchildsel().length)
		  {
		    return commDisp;
		  }

		  List keyList = new ArrayList(paramPane.childSelValueTable.keySet());
		  Collections.sort(keyList , getComparator());

		  int size = keyList.size();
		  for(int itr = 0; itr < size; itr++)
		  {
		    obj = keyList.get(itr);
		    if(null != obj)
		    {
		      key = (String)obj;
		      paraIdx = Integer.parseInt(key);

		      value = (String)paramPane.childSelValueTable.get(obj);
		      sb.setLength(0);
		      // For example, selector index 3 with value "A" gives key "3_A".
		      branchKey = sb.append(paraIdx).append('_').append(value).toString();
		      cParam = MMLParamUtility.findParam(paramPane.cm , paraIdx);
		      // 11: 按数值取分支参数的输入类型
		      if(11 == cParam.getnInputType())
		      {
		      	branchDisp = cpi.getCommBranchPara(paraIdx , Integer.parseInt(value));
		      }else{
		      	branchDisp = cpi.getCommBranchPara(branchKey);
		      }


		      // A branch is merged only when its selector is required or already in the common
		      // set.
		      if(cParam.getbMustGive() || MMLParamUtility.isInArray(paraIdx , commDisp))
		      {
		        if(null == branchDisp)
		        {
		          // With no common branch definition, the branch's child parameters are taken from
		          // getChildParams instead.
		          branchDisp = getChildParams(String.valueOf(paraIdx) , value);
		        }
		        else
		        {
		          mustGiveDisp = MMLParamUtility.getBranchMustGive(paramPane.cm,branchKey);
		          branchDisp = MMLParamUtility.combineIntArray(branchDisp ,mustGiveDisp);
		        }
		        commDisp = MMLParamUtility.combineIntArray(commDisp , branchDisp);
		      }
		    }
		  }

		  return commDisp;
		}
}
