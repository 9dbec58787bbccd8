package om.extern.common.utilcomponent;

/**
 * 
 * History file operation abstract class.
 */
public interface IHistoryFile
{

	/**
	 * Set save to file for user data.
	 * 
	 * @param strKey
	 *            history data key word.
	 * @param b
	 *            is save to file.
	 */
	public void setIsSaveToFile(String strKey, boolean b);

	/**
	 * Add folder path to IHistoryFile object
	 * 
	 * @param strKey
	 *            key word.
	 * @param filePath
	 *            folder path value
	 */
	public void addFolderPath(String strKey, String filePath);

	/**
	 * Get folder path from IHistoryFile object
	 * 
	 * @param strKey
	 *            key word.
	 * @return path value
	 */
	public String getFolderPath(String strKey);

	/**
	 * Save file data to disk history file.
	 * 
	 */
	public void saveToFile();

	/**
	 * Remove folder path 
	 * @param strKey the keyword
	 */
	public void removeFolderPath(String strKey);
	
	/**
	 * get history identity
	 * @return identity
	 */
	public String getId();

}
