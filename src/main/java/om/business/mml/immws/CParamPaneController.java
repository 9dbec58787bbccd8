/*
 * Builds and refreshes the Swing parameter-entry area of a command panel from a parsed command
 * description (Cmml), keeping all of its working state in tables held on the shared CParamPanel.
 * createInputUI resets those tables and creates one PrmInput per visible parameter.
 * reCreateInputUI then adds the child-select parameters implied by each master parameter's current
 * value, and addComponentToParamPanel lays the inputs out in ascending parameter-number order and
 * chains keyboard focus. When a master value later changes, updateParamUI reruns the child-select
 * pass, which first removes the old children through clearCurrentChild and then adds the new ones.
 * Subclasses supply switchWorkMode, which createInputUI calls once layout is done.
 */
package om.business.mml.immws;

import com.huawei.iview.util.DebugTracer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import om.business.macro.parse.ChildSelectSet;
import om.business.macro.parse.Cmml;
import om.business.macro.parse.CmmlParam;
import om.business.macro.parse.ComBuffer;
import om.business.macro.parse.MMLParamUtility;
import om.business.mml.Constant;
import om.business.mml.command.commparam.CommParamCfgSource;
import om.extern.business.mml.MMLParaAssociateHandler;

/**
 * 命令参数录入面板控制器，用在构造函数中明显跟设计冲突，原设计就不是让用户直接继承CParamPanel
 * 的，原代码在很多处利用该意图，这样抽象类CParamPaneController就诞生了。
 * 这个类对属于命令组织面板的类发挥着重要作用，属于既可以重用，也可以把部分功能屏蔽掉的角色。
 * 最后，CParamPanel和CparamPaneController共同构成了现阶段的命令组织面板，在使用的时候，这2
 * 个类可以统一使用。
 */
public abstract class CParamPaneController implements Constant 
{
	/**
	 * 参数录入面板
	 */
	protected JPanel              InputJP     = null;

	/**
	 * 命令组织面板三大组件之命令参数显示面板
	 */
	protected CParamPanel         paramPane  = null;
	
	/**
	 * 初始化标志
	 */
	protected boolean             bInitialize = false;
	
	/**
	 * 实时配置数据源
	 */
	protected CommParamCfgSource  dataSource = null;
	
	//专门用来解耦于业务的
	private MMLParaAssociateHandler paraAssociatehandler = null;
	
	//比较器，参数重排序
	private MyComparator comparator = null;
	
	//参数标签包装器
	private TextWrapper wrapper = null;
	
	/**
	 * 构造函数
	 * @param pane
	 */
	public CParamPaneController(CParamPanel pane)
	{
		// The controller works directly on the panel's own InputJP container and tables, so every
		// add or remove here changes what the panel shows.
		this.paramPane = pane;
		this.InputJP = pane.InputJP;
		
		this.wrapper = new MMLParaLabelWrapper();
	}
	
	/**
	 * 生成命令录入面板
	 * @param pcm cmml结构
	 * @return boolean true成功 false失败
	 */
	public boolean createInputUI(Cmml pcm)
	{
		return createInputUI(pcm,null);
	}
	
	/**
	 * 功能描述：生成命令录入面板
	 * @param Cmml cmml命令的cmml结构
	 * @param Hashtable v 参数的当前值
	 * @return boolean true成功 false失败
	 */
	public boolean createInputUI(Cmml pcm,Hashtable valueTable)
	{
		// While this flag is true, updateParamUI only rebuilds the child-select tables and skips
		// layout, because createInputUI lays everything out itself further down.
		bInitialize = true;    //生成录入面板
										
	
		// All state from a previous command is dropped before building, so no input or cached
		// master value can leak into the new command.
		InputJP.removeAll();

		paramPane.paramAndInputComponent.clear();
		paramPane.childSelValueTable.clear();    //Hashtable  键为参数序号,值为主参数数值
		paramPane.childSelValue = null;                   //主参数数值
		paramPane.cm = pcm;                               //cmml
		// Each PrmInput constructor below reads its initial value from this table, keyed by
		// parameter number.
		paramPane.valueTable = valueTable;                   //参数序号对应的的值		
	
		if ( null == paramPane.cm )
		{
			return false;
		}

		PrmInput prmInput = null;

		if (null != paraAssociatehandler)
		{
			// Handler updates registered for the previous command's inputs are released before the
			// new inputs are created.
			paraAssociatehandler.unRegisteParaAssociateUpdate();
		}
		
		//如果有主显参数，按主显参数顺序显示；否则按原顺序显示
		if ((null != paramPane.cm.getmaindisplay())&&(0<paramPane.cm.getmaindisplay().length))   //主显参数顺序
		{
			try
			{
				int[] maindisplay = paramPane.cm.getmaindisplay();
				CmmlParam cmmlPara = null;
	
				for( int i = 0; i < maindisplay.length; i++ )        // 主显参数顺序
				{
					cmmlPara = MMLParamUtility.findParam(paramPane.cm,maindisplay[i]);      //得到参数
					if (cmmlPara.isVisible())
					{
						prmInput = new PrmInput(cmmlPara, this, paramPane.valueTable ,wrapper,paramPane.getHelpHandler());    //得到一个自定义的组件
				
						// Keys are the 1-based parameter numbers as strings; reCreateInputUI looks
						// master inputs up by these same keys.
						paramPane.paramAndInputComponent.put(String.valueOf(maindisplay[i]), prmInput);    //索引加入参数与组件关系表中
					}
				}
			}	
			catch (Exception e) //主显参数不存在时记录异常
			{		
				// Any exception ends the loop, but the inputs already put in the table are kept
				// and still laid out below.
				DebugTracer.trace(4,"CParamPaneController","createInputUI","Maindisplay Parameter not exit!");	
				DebugTracer.trace(e);				
			}			
		}
		else    //原顺序显示
		{
			int icount = paramPane.cm.getCount();
			CmmlParam cmmlPara = null;
			
			try
			{
				for( int i = 0; i < icount; i++ )
				{
					// getValue is 0-based, which is why the key stored below is i+1, matching the
					// numbering used by maindisplay and the child-select names.
					cmmlPara = (CmmlParam)paramPane.cm.getValue( i);
					if (cmmlPara.isVisible())
					{
						prmInput = new PrmInput(cmmlPara, this, paramPane.valueTable ,wrapper,paramPane.getHelpHandler());    //得到一个自定义的组件
				
						paramPane.paramAndInputComponent.put(String.valueOf(i+1), prmInput);    //索引加入参数与组件关系表中
					}				
				}
			}
			catch (Exception e)
			{
				DebugTracer.trace(4,"CParamPaneController","createInputUI","create input ui fault in else block: "+e.toString());
			}
				
		}
		//存在子选集时根据主参数生成子选参数
		if ( (null != paramPane.cm.getchildsel()) && (0 != paramPane.cm.getchildsel().length) )
		{
			// Adds the child parameters chosen by each master's initial value to
			// paramAndInputComponent before anything is placed on the panel.
			reCreateInputUI();  //根据刚才生成的组件组织页面	
		}
	
		addComponentToParamPanel();
		
		// Runs after layout and before the value table is cleared, so a subclass can still read
		// the initial values.
		switchWorkMode();
		
		//生成新录入面板完成后，清空参数值表
		if(paramPane.valueTable != null )
			paramPane.valueTable.clear();
		
		bInitialize = false; //生成录入完毕
		return true;
	}
	
	/**
	 * 功能描述：在参数面板上加入参数
	 */
	protected void addComponentToParamPanel()
	{
		if ( (null != paramPane.paramAndInputComponent) && (0 != paramPane.paramAndInputComponent.size()) )    //如果参数组件关系Hashtable不空
		{
			// Inputs already on the panel are remembered so that only new ones are inserted below.
			Component[] components = InputJP.getComponents();    //acParamInputPanel上的组件
			ArrayList vets = new ArrayList(10);
			
			int size = components.length;
			for (int i=0;i<size;i++)
			{
				vets.add(components[i]);
			}						
				
			ArrayList keys = new ArrayList(10);    //键
			
        	Iterator iterator = paramPane.paramAndInputComponent.keySet().iterator();    //参数与组件的关系表中的参数的键
        	Object obj = null;
        	// expandMap_0 maps an expanded parameter number (above 400) to the 1-based position of
        	// the parameter with the same name, and expandMap_1 maps back. Keys are translated so
        	// an expanded input sorts at its base parameter's position. When the two maps differ
        	// in size, a set removes keys that translate to the same position.
        	if (paramPane.expandMap_0.size() == paramPane.expandMap_1.size())
        	{
	        	while (iterator.hasNext())    //遍历Hashtable
	        	{
	        		obj = iterator.next();
	        		if (null != paramPane.expandMap_0.get(obj))
	        		{
	        			keys.add(paramPane.expandMap_0.get(obj));              		
	        		}
	        		else
	        		{
	        			keys.add(obj);
	        		}        		
	        	}
        	}
        	else
        	{
        		Set tempSet = new HashSet(10);
	        	while (iterator.hasNext())    //遍历Hashtable
	        	{
	        		obj = iterator.next();
	        		if (null != paramPane.expandMap_0.get(obj))
	        		{
	        			tempSet.add(paramPane.expandMap_0.get(obj));               		
	        		}
	        		else
	        		{
	        			tempSet.add(obj);
	        		}
	        	}
	        	Iterator tempIterator = tempSet.iterator();
	        	while (tempIterator.hasNext())
	        	{
	        		keys.add(tempIterator.next());
	        	}
        	}
			
			
        	// Sorts numerically rather than as text, so "10" comes after "9".
        	Collections.sort(keys, getComparator() );    //按参数序号升序排列  
			     		
			PrmInput tempInput = null;
			size = keys.size();
			
			for (int i=0;i<size;i++)
        	{
				// Translates positions back to the real keys. Example: keys {"3","401","7"} with
				// expandMap_0 "401"->"5" become {"3","5","7"}, sort unchanged, then "5" maps back
				// to "401", and the inputs go in at indices 0, 1, 2.
				if (null != paramPane.expandMap_1.get(keys.get(i)))
				{
					keys.set(i, paramPane.expandMap_1.get(keys.get(i)));
				}
        	}
		
			for (int i=0;i<size;i++)    //按参数序号升序 
			{  
				tempInput = (PrmInput) paramPane.paramAndInputComponent.get(keys.get(i));    //取组件					
				if (null != tempInput)
				{
					if (!vets.contains(tempInput))
					{
						tempInput.setVisible(true);		
						// Inserting at index i makes the on-screen position match the sorted rank.
						InputJP.add(tempInput,i);    //录入面板上加入该参数组件
					}	       			       		
			    }		
				else
				{
				   	DebugTracer.trace(1,"CParamPaneController","addComponentToInputPanel","null == tempInput:"+keys.get(i));
				}

			}
			
			// Focus links are rebuilt after insertion because the component order has just
			// changed.
			setFocusOrder();//设定焦点迁移顺序
			
			//重新设置面板尺寸并显示面板
			paramPane.resetInputJPSize();
			this.paramPane.repaint();
		}
		else
		{
			// Even with no inputs, the panel is resized and repainted so that it reflects any
			// removals done by clearCurrentChild.
			setFocusOrder();//设定焦点迁移顺序
			
			//重新设置面板尺寸并显示面板
			paramPane.resetInputJPSize();
			this.paramPane.repaint();
		}
	}
	
	/**
	 * 重新设置焦点顺序
	 */
	public void setFocusOrder()
	{
		try
		{
			int compCount = InputJP.getComponentCount() ;
			// Links each component to the one after it, so Tab follows the on-screen order; the
			// last one gets no explicit successor.
			for(int i = 0; i < compCount - 1; i ++)
			{
				((JComponent)InputJP.getComponent(i)).setNextFocusableComponent(InputJP.getComponent(i+1));
			}
		}
		catch (Exception e)
		{
			// A non-JComponent child ends the loop, leaving the remaining links unset.
			DebugTracer.trace(0,"CParamPaneController","setFocusOrder","set component focus order fault.");
		}
	}
	
	/**
	 * 功能描述：根据参数值及其子选集刷新参数录入面板
	 * return boolean true则刷新成功  false失败
	 */
	public boolean reCreateInputUI()
	{
		try
		{
			// Child selection needs maindisplay to be non-empty; otherwise the method returns
			// false and no child inputs are created.
			if ( null == paramPane.cm ) return false;    //验证各参数项的合法性
			if ( null == paramPane.cm.getmaindisplay() ) return false;
			int iMainCount = paramPane.cm.getmaindisplay().length;    //得到主显参数个数
			if ( 0 >= iMainCount ) return false;
	     	if ( null == paramPane.paramAndInputComponent ) return false;

			ComBuffer[] sa = paramPane.cm.getchildsel();    //得到所有的子选集合
	
			PrmInput currentPrmInput = null;    //当前参数输入组件
			ChildSelectSet childSelectSet = null;      //子选集对应的参数索引键
			String currentChildName = null;                //子选集键,第一个参数的索引
			StringTokenizer st = null;
			PrmInput prmInput = null;
			String sValue = null;                       //当前主显参数值
			String childSelValue = null;               //param_component中取的值
			for ( int i = 0; i < sa.length; i++ )    //第一重循环,看是否有新的子选参数
			{
				childSelectSet = (ChildSelectSet)sa[i];
				currentChildName = childSelectSet.getName().trim();      //得到主参数序号组合
				// The child-select set's name is the master parameter's number, which is the same
				// key used in paramAndInputComponent.
				currentPrmInput = (PrmInput)paramPane.paramAndInputComponent.get(currentChildName);      //得到主参数的组件(注意这是个主显，非普通参数)
				if(null == currentPrmInput)    //如果设置的隐藏,或者没设置主显,都认为是主显没值
				{
					// A master with no input counts as having no value, so its previous children
					// and cached value are both dropped.
					clearCurrentChild(childSelectSet);
					//删除主显的Hashtable的key记录						
					if ( null != paramPane.childSelValueTable.get(currentChildName) )    //删除主参数值缓冲Hashtable的key  因为编号的不同会产生不同键值,先清除子选再清除主参数
					{
						paramPane.childSelValueTable.remove( currentChildName );
					}
				}
				else
				{				
					// The input reports "NAME=value", for example "uiSIGTYPE=1"; only the text
					// after the first '=' is kept.
					sValue = currentPrmInput.getParamValue();      //得到当前的子选值,例如: uiSIGTYPE=1为1     
					childSelValue = (String)paramPane.childSelValueTable.get(currentChildName);    //上次生成时的子选值
					if ( null != sValue )    //子选值不为空,意味着该子选有主显
					{
						sValue = sValue.substring(sValue.indexOf("=") + 1).trim();    //子选参数值
												
						//in the function getMultiValue,the string is convert into octal or hex 
						//there will be a prefix character 'o' (means octal) or 'h'(means hex)
						//before call the function setMultiValue,must convert the value to a decimal number over again, or a 
						//mistake of calculation will occur 
		                if(currentPrmInput.getParaComponent() instanceof MutilNumericSpinner || currentPrmInput.getParaComponent() instanceof JIntTextField)
		                {
		                	long temp = 0;	
		                    // Numeric values are normalised to plain decimal text so they can be
		                    // compared with the cached value and the child-select entries: "h'1F"
		                    // becomes "31", "o'17" becomes "15", and "007" becomes "7". A parse
		                    // failure yields an empty string, which matches no entry.
		                    if (sValue.toLowerCase().startsWith("h'") || sValue.toLowerCase().startsWith("o'"))
		                    {
			                    if (0 == sValue.toLowerCase().indexOf('h'))
			                    {
			                    	try
			                    	{
			                    		temp = Long.parseLong(sValue.substring(2), 16);
			                    		sValue = ""+temp;
			                    	}
			                    	catch (Exception e)
			                    	{
			                    		DebugTracer.trace(4,"CParamPaneController","reCreateInputUI","parse string to hex fault.");
			                    		sValue = "";
			                    	}
			                    }
			                    else if (0 == sValue.toLowerCase().indexOf('o'))
			                    {
			                    	try
			                    	{
				                    	temp = Long.parseLong(sValue.substring(2), 8);
			                    		sValue = ""+temp;
			                    	}
			                    	catch (Exception e)
			                    	{
			                    		DebugTracer.trace(4,"CParamPaneController","reCreateInputUI","parse string to octal fault.");
			                    		sValue = "";
			                    	}		                    	
			                    }
		                    }
		                    else
		                    {
		                    	try
		                    	{
		                    		temp = Long.parseLong(sValue);
		                    		sValue = ""+temp;
		                    	}	
		                    	catch (Exception e)
		                    	{
		                    		DebugTracer.trace(4,"CParamPaneController","reCreateInputUI","parse string to octal fault.");
		                    		sValue = "";
		                    	}
		                    }
		                }	
		                
						// An unchanged value keeps the existing children and their inputs; only a
						// change triggers a rebuild.
						if ( sValue.equals(childSelValue) )    //子选值没变过,什么都不用修改    比较参数值a=1,a的子选参数改变了1->2还得继续
						{   
							continue;
						 } //参数值没变,没必要修改
						else    //参数值变了 					
						{						
							paramPane.childSelValueTable.remove( currentChildName );				
							// The new value is cached before the old children are cleared, so the
							// next pass compares against it.
							paramPane.childSelValueTable.put( currentChildName, sValue );																																										 
							clearCurrentChild(childSelectSet);																			
						}
					}
					else    //该子选没有主显参数或主显参数为空 但本次没设置主显,需要把上一次的子选参数去掉
					{
						// No value now and none before means there is nothing to remove or add.
						if ((null == childSelValue))
						{
							continue;  //没选主显,也没有先前的子选,不用处理
						}
						else		//没选主显,但有先前的子选
						{
							paramPane.childSelValueTable.remove( currentChildName );
							// The old children are removed; getChilds then gets a null value and
							// returns null, so no new children are created.
							clearCurrentChild(childSelectSet);
						}						
					}

					//创建子选参数组件
					String sChilds = getChilds(childSelectSet, sValue);					  
	
					// sChilds is a space-separated list of parameter numbers, for example "58 59".
					if ( null != sChilds )    //这个主参数值有对应的子选参数    "1=58 59,2=60 61"
					{
				 		st = new StringTokenizer(sChilds," ");    //一个子选参数     "58 59" 
						Vector childMustGive = childSelectSet.getMustGiveVector(sValue);
						int cmpidx = 0;
						CmmlParam tempcmp = null;
						CmmlParam param = null;		
						int paraNum = 0;
												
						while ( st.hasMoreTokens() )    //一重循环,遍历子选集中的每一个参数
						{														
							cmpidx = Integer.parseInt(st.nextToken());    //"58 59" 的参数的序号索引,例如58 
							// Zero or negative numbers are ignored.
							if ( 0 < cmpidx )    //子选参数的序号有效
							{
								paraNum = paramPane.cm.getpara_num();										
								for ( int iidx = 0; iidx < paraNum; iidx++ )    //二重循环,遍历cmml的每一个参数,找到这个子选集参数
								{
									tempcmp = (CmmlParam) paramPane.cm.getValue(iidx);
									//cm中的参数序号是从0开始的,而cparam中的序号是从1开始的
									if ( tempcmp.getnIdx() == cmpidx )    //找到了该子选集参数
									{																											
										param = (CmmlParam) paramPane.cm.getValue(iidx);
										
										if(null != childMustGive)    //如果某个子选有必须给关键字则更新该子选的必须给属性
										{
											// When the set defines a must-give list for this
											// value, a child is mandatory exactly when its number
											// is in that list.
											param.setbMustGive(childMustGive.contains(String.valueOf(cmpidx)));
										}
										else    //但是onCHANGE可能影响必须给,就得修改必须给
										{
											Iterator childSpecialIterator = null;	
												
											Vector childSpecialVector = null;	
										
											HashMap childSpecialMustGiveMap = childSelectSet.getFieldChildMustGiveMap();

											if (null != childSpecialMustGiveMap)
											{
												childSpecialIterator = childSpecialMustGiveMap.keySet().iterator();	
											}

											if (null != childSpecialIterator)
											{
												boolean flag = false;
												int count = -1;
												while (childSpecialIterator.hasNext())
												{						
													// Each key is a vector of master values. The first
													// key containing the value selects the entry at the
													// same position in values(), which lines up because
													// a HashMap that is not modified iterates keySet and
													// values in the same order.
													childSpecialVector = (Vector) childSpecialIterator.next();
													flag = MMLParamUtility.isContainSwitchValue(childSpecialVector, Integer.parseInt(sValue));
													++count;
													if (flag)
													{
														break;
													}	
												}
												
												if (flag)
												{
													String strMustGiveChilds = childSpecialMustGiveMap.values().toArray()[count].toString();
													
													// An exact token match is used, so child 5 is not
													// treated as listed in "15 25".
													if (isContainChildValue(strMustGiveChilds, String.valueOf(cmpidx)))
													{													
														param.setbMustGive(true);	
													}
													else
													{
														param.setbMustGive(false);								
													}
												}
												else
												{
													// With no matching value range, or no range map at
													// all, the child is not mandatory.
													param.setbMustGive(false);								
												}
											}
											else
											{
												param.setbMustGive(false);								
											}	
										}																				
										
										prmInput = new PrmInput(param, this, paramPane.valueTable , wrapper,paramPane.getHelpHandler());
																												
										// If the key is already taken, the new input is parked in
										// the temporary table and replaces the old entry when the
										// tables are merged after the loop.
										if(paramPane.paramAndInputComponent.containsKey(String.valueOf(cmpidx)))
									    {
							                paramPane.tempParamAndInputComponent.put(String.valueOf(cmpidx), prmInput);    //新的子选集参数Hashtable
									    }
							            else
							            {
							            	paramPane.paramAndInputComponent.put(String.valueOf(cmpidx), prmInput);    //新的子选集参数Hashtable
							            }			

										CmmlParam mml_param = null;
										// Numbers above 400 are expanded copies. The first
										// parameter in cm with the same name gives the base
										// position. Example: 401 whose base is at position 5
										// records "401"->"5" in expandMap_0 and "5"->"401" in
										// expandMap_1.
										if (400 < cmpidx)
										{
											for (int j =0; j < paraNum; j++)
											{
												 mml_param = (CmmlParam)paramPane.cm.getValue(j);
												 if (mml_param.getName().equals(param.getName()))
												 {
													 // A key that is already mapped goes through the
													 // temporary maps, which overwrite the existing
													 // mapping at the merge below.
													 if(paramPane.expandMap_0.containsKey(String.valueOf(cmpidx)))
												     {
									                	 paramPane.temp_expandMap_0.put(String.valueOf(cmpidx), String.valueOf(j+1));
									                	 paramPane.temp_expandMap_1.put(String.valueOf(j+1), String.valueOf(cmpidx));
									                	 break;
												     }
									                 else
									                 {
									                	 paramPane.expandMap_0.put(String.valueOf(cmpidx), String.valueOf(j+1));
									                	 paramPane.expandMap_1.put(String.valueOf(j+1), String.valueOf(cmpidx));
									                 	 break;
									                 }
												 }
											}	 
										}	
										// Recorded so that clearCurrentChild can remove this child
										// when the master's value changes.
										childSelectSet.addCurrentChild(String.valueOf(cmpidx));
										
										// Only the first parameter with this number is used.
										break;    //到cmml中找到子选集后退出这2重循环
									 }
								}
							}
						}
					}
				}
			}
			
			if (0 != paramPane.tempParamAndInputComponent.size())
			{				
				// The merge happens after the loop so the tables being read by the loop are not
				// changed while they are used.
				paramPane.paramAndInputComponent.putAll(paramPane.tempParamAndInputComponent);
				paramPane.tempParamAndInputComponent.clear();
			}
			
			if (0 != paramPane.temp_expandMap_0.size())
			{			
				paramPane.expandMap_0.putAll(paramPane.temp_expandMap_0);
				paramPane.temp_expandMap_0.clear();
				paramPane.expandMap_1.putAll(paramPane.temp_expandMap_1);
				paramPane.temp_expandMap_1.clear();
			}
			
		return true;
		}
		catch(Exception e)
		{
			DebugTracer.trace(0,"CParamPaneController","reCreateInputUI","recreate input ui fault.");
			DebugTracer.trace(e);
			return false;
		}
	}

	/**
	 * 当作为主参数变化时,清除mml中原来所有关联参数
	 * @param childSelectSet
	 */
	private void clearCurrentChild(ChildSelectSet childSelectSet)
	{
		// The children are removed from three places: the input table, the expand maps and the
		// panel. The list is walked from the end.
		Vector currentChildren = childSelectSet.getCurrentChild();
		Object childKey = null;
		Object removedInput = null;
		//从ParamAndInputComponent和ChildSelectSet中都要清除相应的记录
		for ( int j = currentChildren.size() - 1; 0 <= j; j-- )
		{
			childKey = (Object)currentChildren.get(j);
			//清除ParamAndInputComponent中对应的参数项
			removedInput = paramPane.paramAndInputComponent.remove(childKey);

		    int sequenceNum = 0;
			try
			{
				sequenceNum = Integer.parseInt(childKey.toString());
				if(400 < sequenceNum ) //横班参数
				{
					Object mappedKey = paramPane.expandMap_0.get(childKey);
					
					paramPane.expandMap_0.remove(childKey);  //从0表中清除自己
						
					// The reverse entry may already point to another expanded child that reused
					// the same base position, so it is removed only while it still points to this
					// key.
					if (paramPane.expandMap_1.get(mappedKey).equals(childKey))  //映射仍指向自己时才从1表中清除
					{
						paramPane.expandMap_1.remove(mappedKey);
					}												
				}		
				
			}
			catch (Exception ex)
			{
				// A failure here is logged for this child only; its input is still taken off the
				// panel below.
				DebugTracer.trace(ex);
				DebugTracer.trace(4,"CParamPaneController","clearCurrentChild","clear current child fault.");
			}														
	
			//从录入面板中删除翻译为参数项的InputComponent
			if(null != removedInput)
			{
			    InputJP.remove((Component)removedInput);
			}
		}
		
		//清除ChildSelectSet中的当前子集
		childSelectSet.clearCurrentChild();
	}
	
	/**
	 * 获取录入面板上的第一个参数
	 * @return
	 */
	public PrmInput getFirstParameter()
	{
		Component[] allParameter = InputJP.getComponents();
		PrmInput validParameter = null;
		
		int iPara = 0;
		if(0 < allParameter.length)
		{
			// The first component in panel order is returned, or null when the panel is empty;
			// every component is assumed to be a PrmInput.
			validParameter = (PrmInput)allParameter[iPara];
		}		
		
		return validParameter;
	}
	
	/**
	 * 功能描述：在以空格分隔的字符串中查找是否含有指定的子参数值。
	 * @param childValues       以空格作为分隔符的字符串，可以认为
	 * 						  是一个整数的数组形式
	 * @param singleChildValue  要查找的值
	 * @return boolean          找到返回true，否则返回false
	 */
	public boolean isContainChildValue(String childValues,String singleChildValue)
	{		
		// Tokens must match exactly: "5" is found in "5 15" but not in "15 25".
		StringTokenizer stToken = new StringTokenizer(childValues, " ");
		
		while (stToken.hasMoreTokens())
		{
			if (singleChildValue.equals(stToken.nextToken()))
			{
				return true;	
			}
		}
		return false;		
	}
	  
	//按参数序号升序排列
	private final class MyComparator implements Comparator {
		public int compare(Object o1, Object o2) {
		    //无重复的key值不必判断相等，一定返回的是1或-1
		
	    	int result = 0;
	    	// Keys are compared as integers; a non-numeric pair, or any non-String argument,
	    	// compares as equal, and Collections.sort, being stable, keeps the order such keys
	    	// came in.
	    	if(o1 instanceof String && o2 instanceof String)
	    	{							    	
	    		try
	    		{
	    			int number1 = Integer.parseInt((String)o1);
	    			int number2 = Integer.parseInt((String)o2);
	    			
	    			if(number1 < number2)
	    			{
	    				result = -1;
	    			}
	    			else if (number1 > number2)
	    			{
	    				result =1;
	    			}
	    			else
	    			{
	    				result = 0;
	    			}    
	    			
	    		}
	    		catch (Exception ex)
	    		{
                    DebugTracer.trace(4,"CParamPaneController.MyComparator","compare","parseInt fault.");
	    		} 
	    		

	    		Properties p = new Properties();
	    		p.setProperty("target", "Add OP");

	    		return result;
	    	}
	    	return 0;
		}
    }
	
	/**
	 * 功能描述：根据子选集生成参数录入面板
	 */
	public void updateParamUI(PrmInput prmInput)
	{
		if ( null == paramPane.cm )    //如果cmml空 
		{
			return;
		}
		//刷新子选参数面板
		
		if ( !prmInput.m_cmp.getHasChild() )    //参数没有子选集则不刷新
		{
			return;
		}

        reCreateInputUI();  //根据刚才生成的组件组织页面
        
        // After the initial build, the layout is redone and the labels are refreshed with the
        // panel's current display mode so that the new child inputs match the others.
        if( !bInitialize) //生成录入面板完成后，才刷新整个面板，否则不需要刷新
        {
            //重新设置面板尺寸并显示面板
        	addComponentToParamPanel();   
        	updateParamLabel(paramPane.blDisplayParam);
        }   
	}
	
    /**
     * 从后往前查找第一个值无效的参数
     * @return
     */
    public PrmInput getValidParameter()
    {
    	Component[] allParameter = InputJP.getComponents();
    	PrmInput validParameter = null;
    	
    	if(0 < allParameter.length)
    	{
        	// Scans from the last input backwards and returns the first one whose isValidValue is
        	// false, or null when every value passes or the panel is empty.
        	for (int i = allParameter.length - 1; i >= 0; i--)
        	{
        		if(!((PrmInput)allParameter[i]).isValidValue())
        		{
        			validParameter = (PrmInput)allParameter[i];
        			break;
        		}
        	}
    	}
    	
    	return validParameter;
    }
    
    /**
     * 获取参数排序器
     * @return
     */
    protected MyComparator getComparator()
    {
    	if(null == comparator)
    	{
    		comparator = new MyComparator();
    	}
    	
    	return comparator;
    }
    
	/**
	 * 根据主参数和值查找子参数
	 * @param paraIdx
	 * @param value
	 * @return
	 */
	protected int[] getChildParams(String paraIdx, String value)
	{
		ComBuffer[] childSelectSetArray = paramPane.cm.getchildsel();    //选择子集数据集
		
		ChildSelectSet childSelectSet = null;
		String sChilds = null;
		try
		{		

			for (int i = 0;i < childSelectSetArray.length;i++) //遍历第一重循环,也就是选择当前的子集
			{
				childSelectSet = (ChildSelectSet) childSelectSetArray[i];
				// Finds the set whose name equals the master number exactly and converts its child
				// list for the given value into numbers; returns null when no set matches or on
				// any exception.
				if (paraIdx.equals(childSelectSet.getName()))
				{   
			    	sChilds = getChilds(childSelectSet, value);
			    	return MMLParamUtility.sequenceToIntArray(sChilds);
				}
			}		
		}
		catch(Exception ex)
		{
			DebugTracer.trace(0,"CParamPaneController","getChildParams","get Child params error.");
			return null;			
		}
		
		return null;
	}
	
	/**
	 * Each entry in the set is "value=children", for example "1=58 59". The text before '=' is
	 * matched case-insensitively against sValue, giving "58 59" for the value 1.
	 */
	private String getChilds(ChildSelectSet childSelectSet, String sValue) throws Exception
	{
        String sChilds = null;
		int childSelectSetCount = childSelectSet.getCount();    //某个主参数各个选择值
		String temps1 = null;
		int IdxOfEqu = 0;
		String temps2 = null;
		
		for (int j = 0; j < childSelectSetCount; j++)    //第二重循环,如果和上面选择Combox的参数值一致
		{			
			temps1 = (String) childSelectSet.getValue(j); //各个值及对应的子选参数
			IdxOfEqu = temps1.indexOf("=");				
			temps2 = temps1.substring(0, IdxOfEqu).trim();

			if(temps2.equalsIgnoreCase(sValue))    //“子参数名”=1 38 39 分别或对就子选  
			{   	
				sChilds = ((String) childSelectSet.getValue(j)).substring(IdxOfEqu+ 1).trim();						
				break;
			}			
		}

		// With no exact entry, a set with special ranges (such as "*=38 39") is searched. The
		// first range containing the numeric value gives the children at the same map position.
		if(null == sChilds && 0 <childSelectSet.getSpecialCount() && null != sValue && 0 < sValue.length())
		{
			//如果为空，并且有“*=38 39 40 41 42”的特殊设置，就在这里处理
			HashMap hashMap = childSelectSet.getNumericalMap();
			Iterator iterator = hashMap.keySet().iterator();
			Vector v = null;
			boolean flag = false;
			int seque_num = -1;
			while (iterator.hasNext())
			{						
				v = (Vector) iterator.next();
				flag = MMLParamUtility.isContainSwitchValue(v, Integer.parseInt(sValue));					
				++seque_num;
				if (flag)
				{
					break;
				}	
			}

			if (flag)
			{
				sChilds = hashMap.values().toArray()[seque_num].toString();
			}
		}		
		
		return sChilds;
	}
	
	/**
	 * 从当前参数序列库中判断是否存在必须给的参数，如果存在，就要求仍然显示高级参数
	 * @param paramSeq
	 * @return
	 */
	protected boolean hasMustGive(int[] paramSeq)
	{
		// A null or empty list gives false. Numbers that match no parameter are skipped.
		if(null == paramSeq || 0 == paramSeq.length)
		{
			return false;
		}
	
		CmmlParam param = null;
		
		for (int i = 0; i < paramSeq.length; i++)
		{
			param = MMLParamUtility.findParam(paramPane.cm,paramSeq[i]);
			if(null != param && param.getbMustGive())
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 获取当前存储的表，以便获取参数的具体值
	 * @return
	 */
	public Hashtable getVauletable()
	{
		// createInputUI clears this table when it finishes, so afterwards it holds only what has
		// been put into it since then.
		return paramPane.valueTable;
	}
	
	/**
	 * 获取当前工作模式
	 * @return
	 */
	public int getWorkMode()
	{
		return paramPane.getWorkMode();
	}
	
	/**
	 * 设置开通MML命令时的参数配置数据源，该数据源针对的是组网器单公示这种业务特性量身定制，由于其参数值是实时配置的，
	 * 而不是缺省配置的，在开通时不仅仅需要MML命令的参数作为一个配置模板，还需要一些实时配置数据作为程序自拼MML命令
	 * 的配置源，相关参数的数据传递由该源提供。该源的构成有实时资源配置表和MML命令参数配置文件组成。
	 * @param source
	 */
	public void setDataSource(CommParamCfgSource source)
	{
		// The source is only stored here; the fields are protected so that subclasses can read it.
		this.dataSource = source;
	}

	/**
	 * 该函数用来设置在参数名左侧的标签的值得现实方式
	 * @param blDisplayParam 参数标签现实切换的具体方式
	 */
	public void updateParamLabel(boolean blDisplayParam)
	{
		// The mode is stored on the panel so that updateParamUI can apply it again to inputs it
		// creates later.
		paramPane.blDisplayParam = blDisplayParam;
		
		PrmInput tempPrmInput = null;
		// Every input in the table is updated, whether or not it is on the panel at the moment.
		Enumeration e = paramPane.paramAndInputComponent.elements();
		while (e.hasMoreElements())
		{
			tempPrmInput = (PrmInput)e.nextElement();
			tempPrmInput.updateLabel(blDisplayParam);
		}
	}
	
	public CParamPanel getParampane() {
		return paramPane;
	}
	
	/**
	 * 由于现阶段的问题，在接口中把该函数留给了用户，必须有某个类去启用皮肤或者，这个里面也可以不用，只是要继承该类而已
	 */
	public abstract void switchWorkMode();

	/**
	 * 设置参数联动更新的句柄
	 * @param paraAssociateHander
	 */
	public void setParaAssociateHander(MMLParaAssociateHandler paraAssociateHander)
	{
		// The handler's updates are unregistered at the start of each createInputUI.
		this.paraAssociatehandler = paraAssociateHander;
	}
	
	/**
	 * 获取参数联动注册更新的句柄
	 * @return
	 */
	public MMLParaAssociateHandler getParaAssociateHander()
	{
		return paraAssociatehandler;
	}
	
}
