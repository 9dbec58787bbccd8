package om.extern.common.util;

/** 
 * A generator of increasing long indexes
 *
 */
public final class IndexGenerator
{
	/** The current long type index <br>*/
	private volatile static  long currentlongIndex = 0l;

	/** 
	 * Get next long index <br>
	 * When the index has reached Long.MAX_VALUE, counting restarts and the value returned is 1
	 * 
	 * @return The current long index
	 */
	public synchronized static long getlongID()
	{
		// Wrapping before the increment keeps results in 1..Long.MAX_VALUE, never 0 or negative.
		if (Long.MAX_VALUE == currentlongIndex)
		{
			currentlongIndex = 0l;
		}
		return ++currentlongIndex;
	}

}
