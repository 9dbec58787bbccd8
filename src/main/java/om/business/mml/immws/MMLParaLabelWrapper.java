package om.business.mml.immws;

import com.huawei.iview.util.DebugTracer;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ArrayList;

/**<p>This class is designed for separating a line of String into several lines,this is used to
 * wrap the parameter label for MML command's parameter.If the label is very long,will break
 * the long label into several Lines,The length of Line will be the max Extent of a Line</p><br>
 * 
 */

public class MMLParaLabelWrapper implements TextWrapper{

	/** <p>middle Non-Chinese-Character breakPoint separators</p> */
	private static final char [] PUNCTUATIONS =  {	 
													 0xFF0C,
		                                             0x3002,
													 0xFF1B,
													 0xFF1F,
													 0xFF01,
													 0xFF1A,
													 0x201D,
													 0xFF09,
													 0x300B,
													 0x2019,
											         0x002C,/*,*/
											         0x002E,/*.*/
											         0x003B,/*;*/
											         0x003F,/*?*/
											         0x0021,/*!*/
											         0x003A,/*:*/
											         0x0022,/*"*/
											         0x003E /*>*/
												 };
	/**<p>First element is the first Chinese charactor ,Second element is the last Chinese
	 * Charactor</p>
	 */
	private static final char [] CHINESE_CHAR_RANGE = {0x4e00,0x9fa5};
	
	/** <p>Constant that is used to indicate the space<p> */
	private static final char EMPTY_CHAR = 0x20;
	/**<p>Try to Wrap the String <code>text</code> according to the <code> fm</code>
	 * to make sure the Wrapped String's with <code>fm</code> is less then the
	 * <code>displaySize</code>.</p><br>
	 * @param text The Wrapped String
	 * @param fm Caculate the width of the String with this font
	 * @param displaySize The max dispaly width for the text to be display.
	 * @return the wrapped String array,if the <code>text</code>could be wrapped into several
	 * Lines,the String Array should be more then one element,the String array length should be
	 * less then <code>displaySize</code>'s height/<code>text</code>'s Font's height</p><br>
	 */
	public String[] wrap(String text,FontMetrics fm,Dimension displaySize){
		if(null == text || 0 == text.length() || null == fm || null == displaySize || 0 >= displaySize.width){
			DebugTracer.trace(4,"MMLParaLabelWrapper","wrap(String, FontMetrics, Dimension)","Illegal parameters,text=" + text + ",fm=" + fm + ",displaySize=" + displaySize);
			return null;
		}
		if(fm.stringWidth(text) <= displaySize.width){
			return new String [] {text};
		}
		ArrayList lineList = new ArrayList();
		// Char Position to handle the string
		int pos = 0;			
		int searchBracketPos = 0;
		int strWidth = 0; 	
		int boundIdx = 0;
		int optimalWrapIdx = 0;
		int [] bracket = null;
		int [] tmpBracket = null;
		String tmpStr = null;
		// At most this many lines are produced, and text left after the last row is dropped. A
		// display shorter than one font height gives 0 rows and an empty array.
		int maxRows = displaySize.height / fm.getHeight();
		for(int i = 0;i < maxRows;i ++){
			tmpStr = text.substring(pos);
			
			strWidth = fm.stringWidth(tmpStr);
			if(strWidth <= displaySize.width){
				lineList.add(tmpStr);
				break;
			}else{
				int length = text.length();
				// boundIdx becomes the first index whose prefix from pos is wider than the
				// display. It always exists because the remainder was just measured too wide.
				for(int j = pos;j < length;j ++){
					tmpStr = text.substring(pos,j + 1);
					strWidth = fm.stringWidth(tmpStr);
					if(strWidth > displaySize.width){
						// first char that no longer fits into the display width
					    boundIdx = j;
						break;
					}
				}
				// bracket keeps its value across rows, so a bracket found while filling one line
				// still steers the cut of the next.
				searchBracketPos = pos;
				while(true){
					if(null != bracket && bracket[1] > searchBracketPos){
						// the bracket found before still closes behind the search position
						if(bracket[1] + 1 == boundIdx){
							optimalWrapIdx = boundIdx;
							lineList.add(text.substring(pos,optimalWrapIdx));
							pos = optimalWrapIdx;
							break;
						}else if(bracket[1] == boundIdx){
							// ensure to display the ')'/']'
							optimalWrapIdx = findNonEmptyChar(boundIdx - 1,pos,text);
							if(-1 == optimalWrapIdx){
								optimalWrapIdx = boundIdx;
							}
							lineList.add(text.substring(pos,optimalWrapIdx));
							pos = optimalWrapIdx;
							break;
						}else if(bracket[1] < boundIdx){
							// A bracket that ended before the bound no longer matters, so the
							// bracket search resumes from its close.
							searchBracketPos = bracket[1];
						}
					}
					tmpBracket = findbracket(searchBracketPos,text);
					// No bracket opens before the bound. Cut at a separator between the search
					// start and boundIdx, or at boundIdx itself if none is found.
					if(null == tmpBracket || boundIdx <= tmpBracket[0]){
						// there is not more '(','[' found,try to find a optimalWrapIdx
						optimalWrapIdx = findSeparatorPosition(boundIdx,searchBracketPos,text);
						if(-1 == optimalWrapIdx){
							optimalWrapIdx = boundIdx;
						}
						lineList.add(text.substring(pos,optimalWrapIdx));
						pos = optimalWrapIdx;
						break;
					}
					bracket = tmpBracket;
					if(boundIdx > bracket[1]){
						// line wrap,just wrap the label according to the bracket range
						if(boundIdx - 1 == bracket[1]){
							// The bracket ends on the last fitting char, so cutting at boundIdx
							// keeps it whole.
							lineList.add(text.substring(pos,boundIdx));
							pos = boundIdx;
							break;
						}else{
							// Skip the complete bracket and look for the next one after it.
							searchBracketPos = bracket[1] + 1;
							continue;
						}
						
					}else if(boundIdx <= bracket[1]){
						// the wrap position is at the bracket,just seperate to two line previous
						// the '(','['
						tmpStr = text.substring(bracket[0],bracket[1] + 1);
						strWidth = fm.stringWidth(tmpStr);
						// If the whole bracket fits on one line, the next line starts at its
						// opening char.
						if(strWidth <= displaySize.width){
							// if Bracket can be wrapped,just return the bracket out to new Line
							optimalWrapIdx = bracket[0];
						}else if(boundIdx - 1 == bracket[0]){
							// The bound is right after the opening char, and moving that char down
							// keeps it from being left alone at the line end.
							optimalWrapIdx = bracket[0];
						}else if(boundIdx == bracket[1]){
							// ensure to display the ')'/']'
							optimalWrapIdx = findNonEmptyChar(boundIdx - 1,bracket[0] + 1,text);
						}else{
							// here break the string inside the bracket,
							// need to find a good breaking position
							optimalWrapIdx = findSeparatorPosition(boundIdx,bracket[0] + 1,text);
						}
						// When a helper finds no position, the line is cut hard at boundIdx.
						if(-1 == optimalWrapIdx){
							optimalWrapIdx = boundIdx;
						}
						lineList.add(text.substring(pos,optimalWrapIdx));
						pos = optimalWrapIdx;
						break;
					}
				}
			}
		}
		int size = lineList.size();
		String [] retStr = (String[])lineList.toArray(new String[size]);
		return retStr;
	}
	/** 
	 * <p>Try to find the bracket in between sPos and the end of the string and the minimum
	 * ones are returned.</p><br>
	 * @param sPos The Postion begin to find the bracket.
	 * @param txt The Text to find the bracket
	 * @return an Integer array,if there is a bracket's Yes,the first element will be the 
	 * first bracket's open position,the second element will be the last one's position.NULL
	 * if or bracket's open position NULL
	 * */ 
	private int [] findbracket(int sPos,String txt){
		// The opening char found first among the three kinds wins. Nesting is not tracked, so
		// "(a(b)c)" yields {0, 4}.
		int [] bracket1 = findBracket(sPos,txt,new char[]{'(',')'});
		int [] bracket2 = findBracket(sPos,txt,new char[]{'[',']'});
		int [] bracket3 = findBracket(sPos,txt,new char[]{'{','}'});
		int [] minBra = minBracket(bracket1,bracket2);
		minBra = minBracket(minBra,bracket3);
		return minBra;
	}
	/** <p>Get the Mininmum Content brackets</p><br>
	 * @param bra1 Array with 2 elements The first is the open Position,last
	 * one is the closePosition
	 * @param bra2 Array with 2 elements The first is the open Position,last
	 * one is the closePosition
	 * @return one which has the min open position.
	 */
	private int [] minBracket(int [] bra1,int [] bra2){
		if(null == bra1 && null == bra2){
			return null;
		}else if(null == bra1 && null != bra2){
			return bra2;
		}else if(null != bra1 && null == bra2){
			return bra1;
		}else{
			// Indices from findBracket are never negative. On equal open positions bra1 wins.
			int min = Math.min(bra1[0],bra2[0]);
			if(min >= 0){
				if(bra1[0] == min){
					return bra1;
				}else{
					return bra2;
				}
			}else{
				if(bra1[0] >= 0){
					return bra1;
				}
				if(bra2[0] >= 0){
					return bra2;
				}
				return bra1;
			}
		}
	}
	/** 
	 * <p>Try to find a certain bracket in between sPos and the end of the string</p><br>
	 * @param sPos The Postion begin to find the bracket.
	 * @param txt The Text to find the bracket
	 * @param bracket The bracket to find
	 * @return an Integer array,with 2 elements, the first element will be the 
	 * bracket's open position,the second element will be the last one's position.NULL
	 * if or bracket open position NULL
	 * */ 
	private int [] findBracket(int sPos,String txt,char [] bracket){
		int leftBracket = txt.indexOf(bracket[0],sPos);
		if(-1 == leftBracket){
			return null;
		}
		// The close is searched from the open position onward, so a close before the open is
		// ignored and the first close after it is taken.
		int rightBracket = txt.indexOf(bracket[1],leftBracket);
		if(-1 == rightBracket){
			return null;
		}
		return new int [] {leftBracket,rightBracket};
	}
	/**
	 * <p>This method is used to try to find a non-empty char position in between ePos and sPos .the
	 * first non-empty char from the end is returned.</p><br>
	 * @param sPos The Postion begin to find the chart
	 * @param ePos The Postion to stop finding the char
	 * @param txt The Text to find the bracket
	 * @return the mininum position a non-empty char in the String,or -1 if all char between sPos
	 * and ePos are all empty char
	 */
	private int findNonEmptyChar(int sPos,int ePos,String txt){
		// Scans backward from sPos down to ePos inclusive. A negative or inverted range gives -1.
		if(0 > sPos || 0 > ePos || sPos < ePos || null == txt || 0 == txt.length()){
			return -1;
		}
		int ret = -1;
		for(int i = sPos;i >= ePos;i --){
			if(EMPTY_CHAR != txt.charAt(i)){
				return i;
			}
		}
		return ret;
	}
	/** <p>This method is used to try to find a good seprator position in between ePos and sPos</p><br>
	 * all seperator candidates should be run across,and the seperator founded firstly from the end 
	 * is returned.</p> <br>
	 * @param sPos The Postion begin to find the duration
	 * @param ePos The Postion to stop finding the duration
	 * @param txt The Text to find the bracket
	 * @return the seprator position,-1 if no seprator found
	 */
	private int findSeparatorPosition(int sPos,int ePos,String txt){
		// Returns the index the new line starts at, or -1 when no cut point lies between ePos and
		// sPos.
		if(0 > sPos || 0 > ePos || sPos < ePos || null == txt || 0 == txt.length()){
			return -1;
		}
		// Firstly,Check if the two Char are Chinese Char
		if(isChineseChar(txt.charAt(sPos)) && isChineseChar(txt.charAt(sPos - 1))){
			return sPos;
		}
		int ret = -1;
		String charStr1 = null;
		String charStr2 = null;
		char character = 0;
		// Secondly,try to find a lowest position to search the noEmpty char 
		for(int i = ePos;i < sPos;i++){
			character = txt.charAt(i);
			if(EMPTY_CHAR != character){
				ePos = i;
				break;
			}
		}
		for(int i = sPos;i >= ePos;i --){
			character = txt.charAt(i);
			// A space ends the line after it, so the next line starts with the following word.
			if(EMPTY_CHAR == character){
				// Just wrap to the next line
				ret = i + 1;
				break;
			}
			// A separator at sPos itself would overflow, so only earlier ones count. The cut goes
			// after the separator so that it ends the line.
			if(i != sPos && isSeparator(character)){
				ret = i + 1;
				break;
			}
			if(i < sPos){
				charStr1 = String.valueOf(character);
				charStr2 = String.valueOf(txt.charAt(i + 1));
				// Byte lengths use the platform default charset. Under a multibyte charset, a
				// change from a Latin letter to a Chinese char marks a cut point.
				if(charStr1.getBytes().length != charStr2.getBytes().length){
					// the two chars are belong to different char area,just return the separator
					ret = i + 1;
					break;
				}
			}
		}
		// A space at sPos gives sPos + 1. Clamp so the overflowing char is not kept on this line.
		if(ret > sPos){
			return sPos;
		}
		return ret;
	}
	/**
	 * <p>This method is check if the char is one of the separators in <code>PUNCTUATIONS</code></p><br>
	 * @param c The char to test if it's a seperator.
	 * @return TRUE the <code> c </code> is seperator false else
	 * */
	private boolean isSeparator(char c){
		for(int i = 0;i < PUNCTUATIONS.length;i ++){
			if(PUNCTUATIONS[i] == c){
				return true;
			}
		}
		return false;
	}
	/**
	 * <p>Only Chinese Char can be wrapped directly.</p> <br>
	 * @param c The char to test if it's a Chinese char
	 * @return TRUE if the <code> c </code> is Chinese char FALSE <code> c </code> is a Non Chinese
	 */
	private boolean isChineseChar(char c){
		if(CHINESE_CHAR_RANGE[0] <= c && CHINESE_CHAR_RANGE[1] >= c){
			return true;
		}
		return false;
	}
}
