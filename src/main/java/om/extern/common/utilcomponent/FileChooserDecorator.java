/*
 * Wraps a Swing JFileChooser so that each dialog opens in the folder last remembered under a
 * history key, and records the folder of each approved choice under that key. The constructor
 * hands the key and file id to a HistorySupport, which looks up the stored path through
 * HistoryFileManager and moves the chooser there. After showOpenDialog or showSaveDialog returns
 * approval, the folder of the selection, ending with a separator, is handed back to
 * HistorySupport. getSelectedFile can also append a suffix taken from the active
 * FileChooserFilter.
 */
package om.extern.common.utilcomponent;

import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 文件选择器装饰类
 * 
 */
public class FileChooserDecorator
{
    
    /**
     * Every dialog call and selection read goes through getChooser, so setChooser swaps the
     * chooser for later calls but does not move the new one to the remembered folder.
     */
    private JFileChooser chooser = null;
    
    /**
     * Field initializers run before any constructor body, so this helper already exists when
     * usageHistoryPath runs; this decorator is passed as its source.
     */
    private HistorySupport historySupport = new HistorySupport(this);
    
    /**
     * 
     * @param chooser chooser
     */
    public FileChooserDecorator(JFileChooser chooser)
    {
        this(chooser, null);
    }
    
    /**
     * 
     * @param chooser chooser
     * @param historyKey historyKey
     */
    public FileChooserDecorator(JFileChooser chooser, String historyKey)
    {
        this(chooser, historyKey, null);
    }
    
    /**
     * 
     * @param chooser chooser
     * @param historyKey historyKey
     * @param historyFileId historyFileId
     */
    public FileChooserDecorator(JFileChooser chooser, String historyKey,
        String historyFileId)
    {
        // A missing chooser or key is only traced, and construction continues with whatever was
        // passed.
        if (null == chooser || null == historyKey)
        {
            DebugTracer.trace(1,
                "FileChooserDecorator", "FileChooserDecorator",
                "chooser or historyKey is null.");
        }
        this.chooser = chooser;
        
        usageHistoryPath(historyKey, historyFileId);
    }
    
    /**
     * 
     * @param key key
     * @param historyFileId historyFileId
     */
    private void usageHistoryPath(String key, String historyFileId)
    {
        // Without a key nothing is read here and nothing is stored later, because storeHistoryPath
        // finds no usage key.
        if (null == key)
        {
            return;
        }
        
        getHistorySupport().setUsageHistoryKey(key, historyFileId);
        
        String path = getHistorySupport().getPath(key);
        
        if (path == null)
        {
            path = getHistorySupport().getPath(key);
        }
        
        // Only a remembered path moves the chooser; otherwise it keeps its own starting directory.
        if (null != path)
        {
            getChooser().setCurrentDirectory(new File(path));
        }
    }
    
    private void storeHistoryPath(String path)
    {
        String hisKey = getHistorySupport().getUsageHistoryKey();
        
        /* 能够获取到key才能进行存储操作 */
        if (null != hisKey)
        {
            getHistorySupport().addPath(hisKey, path);
        }
    }
    
    /**
     * 
     * @return 历史支持类
     */
    public HistorySupport getHistorySupport()
    {
        return historySupport;
    }
    
    /**
     * 
     * @param c c
     * @return int
     * @throws HeadlessException HeadlessException
     */
    public int showOpenDialog(Component c) throws HeadlessException
    {
        if (null == c)
        {
            DebugTracer.trace(0,
                "FileChooserDecorator", "showOpenDialog", "null == c");
        }
        
        int oper = getChooser().showOpenDialog(c);
        
		// 0 is JFileChooser.APPROVE_OPTION, so cancel and error results leave the history
		// unchanged and are returned as they are.
		if (0 == oper)
		{
			File file = getChooser().getSelectedFile();
			if (null == file)
			{
				return oper;
			}
			String path = "";
			// A chosen folder is remembered itself and a chosen file by its parent, so
			// "/home/u/docs/a.txt" stores "/home/u/docs/"; a root such as "/" already ends with
			// the separator and is kept unchanged.
			if (file.isDirectory())
			{
				if (file.getPath().endsWith(File.separator))
				{
					path = file.getPath();
				}
				else
				{
					path = new StringBuffer().append(file.getPath())
							.append(File.separator).toString();
				}
			}
			else
			{
				if (file.getParent().endsWith(File.separator))
				{
					path = file.getParent();
				}
				else
				{
					path = new StringBuffer().append(file.getParent())
							.append(File.separator).toString();
				}
			}
			
			storeHistoryPath(path);
		}
        
        return oper;
    }
    
    /**
     * 
     * @param c c
     * @return int
     * @throws HeadlessException HeadlessException
     */
    public int showSaveDialog(Component c) throws HeadlessException
    {
        if (null == c)
        {
            DebugTracer.trace(0,
                "FileChooserDecorator", "showSaveDialog", "null == c");
        }
        
        int oper = getChooser().showSaveDialog(c);
        
		if (0 == oper)
		{
			File file = getChooser().getSelectedFile();
			if (null == file)
			{
				return oper;
			}
			String path = "";
			// Same folder rule as in showOpenDialog, so saving to "/tmp/out/r.xml" remembers
			// "/tmp/out/".
			if (file.isDirectory())
			{
				if (file.getPath().endsWith(File.separator))
				{
					path = file.getPath();
				}
				else
				{
					path = new StringBuffer().append(file.getPath())
							.append(File.separator).toString();
				}
			}
			else
			{
				if (file.getParent().endsWith(File.separator))
				{
					path = file.getParent();
				}
				else
				{
					path = new StringBuffer().append(file.getParent())
							.append(File.separator).toString();
				}
			}
			
			storeHistoryPath(path);
		}
        
        return oper;
    }
    
    /**
     * 获取文件
     * @return File
     */
    public File getSelectedFile()
    {
        // Returns null when nothing is selected.
        if (null == getChooser().getSelectedFile())
        {
            DebugTracer.trace(1,
                "FileChooserDecorator", "getSelectedFile",
                "chooser.getSelectedFile()返回null");
            return null;
        }
        
        String selectPath = getChooser().getSelectedFile().getAbsolutePath();
        FileFilter filter = getChooser().getFileFilter();
        
        // The suffix is the first entry of the filter's getAllFilters list with a dot in front, so
        // with entry "xml" a typed "/tmp/report" becomes "/tmp/report.xml".
        if (filter instanceof FileChooserFilter)
        {
            
            /* 判断输入的文件名是否带后缀名，如果没有则自动添加后缀名 */
            FileChooserFilter fter = (FileChooserFilter) filter;
            String extion = new StringBuffer().append('.').append(
                fter.getAllFilters().get(0).toString()).toString();
            // The check ignores case, so "/tmp/REPORT.XML" is not given a second ".xml".
            if (null != selectPath && null != extion
                && !selectPath.toLowerCase().endsWith(extion.toLowerCase()))
            {
                selectPath = new StringBuffer().append(selectPath)
                    .append(extion).toString();
            }
        }
        
        return new File(selectPath);
    }
    
    /**
     * 
     * @param chooser chooser
     */
    public void setChooser(JFileChooser chooser)
    {
        this.chooser = chooser;
    }
    
    /**
     * 
     * @return 选择器
     */
    private JFileChooser getChooser()
    {
        return this.chooser;
    }
}
