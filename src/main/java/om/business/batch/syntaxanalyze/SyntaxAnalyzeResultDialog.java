/*
 * Shows the marks produced by a syntax analysis of a batch file as a sortable table inside a
 * BaseDialog, and can save that table as a padded text report. Every constructor first stores its
 * arguments in fields and then calls init, which sorts the mark list by line, builds one row per
 * mark, creates the table, wires the mouse handlers, adds the scroll pane, sets the buttons and
 * binds the keys, in that order. A double left-click on a row sends the row's Mark to each
 * registered IResultDialogMouseListener. Saving picks a directory and a timestamped default name,
 * then writes the file on a separate thread; closing through cancelButton_actionPerformed drops
 * all listeners.
 */
package om.business.batch.syntaxanalyze;

import com.huawei.iview.templates.extendedtable.ExtendedTable;
import com.huawei.iview.templates.extendedtable.SortableTableModel;
import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.FileChooserFilter;
import com.huawei.iview.util.OptionPane;
import com.huawei.iview.util.SaveFileChooser;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import om.business.batch.BatchFacadeDataMgr;
import om.extern.common.utilcomponent.BaseDialog;
import om.extern.common.utilcomponent.FileChooserDecorator;

/**
 * The dialog which shows the result of syntax analyzation.
 */
public class SyntaxAnalyzeResultDialog extends BaseDialog {
    /**
     * These strings serve as resource bundle keys; the localized LINE, ERRORTYPE and ERRORREASON
     * texts also become the column identifiers that configureTable looks up with getColumn, so the
     * three translations must differ from each other.
     */
    private static final String KEY_ERROR = "Error";
    private static final String KEY_WARNINIG = "Warning";
    private static final String LINE = "Line";
    private static final String ERRORTYPE = "Error Type";
    private static final String ERRORREASON = "Error Reason";
    /**
     * Used both between lines of the saved report and as the break inserted into long error
     * messages before they are shown.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Target width, counted in bytes of the platform default charset, that the Line and Error Type
     * cells are padded to in the saved report; for example "Line" is 4 bytes, so 6 spaces follow
     * it. Text of 10 bytes or more gets no padding.
     */
    private static final int COLUMN_WIDTH = 10;
    /**
     * Placed in front of the timestamp when the default save file name is built, giving prefix +
     * timestamp + ".txt".
     */
    private static final String DEFAULT_FILE_NAME_SUFFIX = "BatchMML_SyntaxAnalayzeResult_";

    //a table contains the error and warning information.
    private ExtendedTable errorInfoTable = null;
    /**
     * Kept as a field so bindKeyAction can bind Enter and Escape on its vertical scroll bar.
     */
    private JScrollPane scrollPane = null;
    //mark list
    private List markList = null;
    //the listener collection
    private List listeners = new ArrayList();

    //text resources
    private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.syntaxanalyze.Res");
    /**
     * When null or empty, the save dialog's FileChooserDecorator is created without a history key
     * or network element address.
     */
    private String fileChooserHistoryKey = null;
    private String defaultFileChooserPath;
    /**
     * Path written at the top of the saved report; null or empty writes the localized "None" text
     * instead.
     */
    private String batchFile = null;
    /**
     * Passed to BatchFacadeDataMgr.getStrNeIP when the save dialog's decorator is created; it
     * stays 0 for the constructors that take no faceId.
     */
    private long faceId = 0;

    //the dimension of this dialog.
    private static final int WIDTH = 480;
    /**
     * Initial size applied by init through setSize(WIDTH, HEIGHT).
     */
    private static final int HEIGHT = 300;

    //the dimensions of columns
    private static final int WIDTH_OF_LINE_COLUMN = 50;
    /**
     * The three preferred widths sum to 441; the hidden fourth column gets none.
     */
    private static final int WIDTH_OF_TYPE_COLUMN = 50;
    private static final int WIDTH_OF_REASON_COLUMN = 341;

    //the increment of dimensions when language environment is English. 
    private static final int EN_INCREAMENT_OF_LINE_COLUMN = 28;
    /**
     * Added only when the default locale's language is "en", giving 78 for the line column and 60
     * for the type column.
     */
    private static final int EN_INCREAMENT_OF_TYPE_COLUMN = 10;

    //convert millisecond time to second time.
    private static final int CONVERSION_OF_MILLISECOND_UNIT = 1000;

    //the formatter which is used to convert long type time to readable time string.
    private static final SimpleDateFormat FILE_NAME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    
    /**
     * Default constructor
     */
    public SyntaxAnalyzeResultDialog() {
        // No parent and no mark list are given, so init replaces the null list with an empty one
        // and the table starts with no rows.
        init();
    }


    /**
     * Constructor.
     * @param dialog parent components.
     * @param markList mark list.
     * @param fileChooserHistoryKeyString history key to retrieve history.
     * @param defaultFileChooserPath.
     * @param batchFile who's analyzed result is to be shown
     */
    public SyntaxAnalyzeResultDialog(Dialog dialog, List markList,
                                     String defaultFileChooserPath, 
                                     String fileChooserHistoryKeyString,
                                     String batchFile) {
        // The title is passed empty because init sets the localized title afterwards.
        super(dialog, "");
        this.markList = markList;
        this.defaultFileChooserPath = defaultFileChooserPath;
        fileChooserHistoryKey = fileChooserHistoryKeyString;
        this.batchFile = batchFile;
        // init must run after the fields are assigned, because it reads markList right away to
        // build the table.
        init();
    }


    /**
     * Constructor
     */
    public SyntaxAnalyzeResultDialog(Frame frame, List markList,
                                     String defaultFileChooserPath, 
                                     String fileChooserHistoryKeyString,
                                     String batchFile) {
        // Same setup as the Dialog constructor, with a Frame as parent.
        super(frame, "");
        this.defaultFileChooserPath = defaultFileChooserPath;
        fileChooserHistoryKey = fileChooserHistoryKeyString;
        this.markList = markList;
        this.batchFile = batchFile;
        init();
    }

    /**
     * Constructor
     * @param faceId id of network element.
     */
    public SyntaxAnalyzeResultDialog(Dialog dialog, List markList,
                                     String defaultFileChooserPath, 
                                     String fileChooserHistoryKeyString,
                                     String batchFile,
                                     long faceId) {
        // Dialog-parented variant that also records the network element id used when saving.
        super(dialog, "");
        this.markList = markList;
        this.defaultFileChooserPath = defaultFileChooserPath;
        fileChooserHistoryKey = fileChooserHistoryKeyString;
        this.batchFile = batchFile;
        // faceId only matters later, when okButton_actionPerformed builds the history decorator.
        this.faceId = faceId;
        init();
    }

    /**
     * Constructor
     * @param faceId id of network element.
     */
    public SyntaxAnalyzeResultDialog(Frame frame, List markList,
                                     String defaultFileChooserPath, 
                                     String fileChooserHistoryKeyString,
                                     String batchFile,
                                     long faceId) {
        // Frame-parented variant that also records the network element id.
        super(frame, "");
        this.defaultFileChooserPath = defaultFileChooserPath;
        fileChooserHistoryKey = fileChooserHistoryKeyString;
        this.markList = markList;
        this.batchFile = batchFile;
        this.faceId = faceId;
        init();
    }

    /**
     * Order matters: configureTable creates errorInfoTable, which configureListener and the scroll
     * pane need, and bindKeyAction runs last because it binds keys on the table, the scroll bar
     * and both buttons.
     */
    private void init() {
        // 1.set title
        this.setTitle(this.res.getString("Syntax analyze result"));

        // 2.update table info
        if (null == markList) {
            // The empty list is stored back in the field, so initTableData can call size and sort
            // without a null check.
            markList = new ArrayList();
        }
        // Each element is one row Vector of four cells: line, type text, reason and the Mark
        // itself.
        Vector tableData = new Vector();
        //initialize the table data according to the mark list.
        initTableData(tableData);

        // Builds errorInfoTable from the rows; the title vector created there also names the
        // columns.
        configureTable(tableData);

        //configure the action that respond to the mark show
        configureListener();

        // The table is wrapped so rows beyond the dialog height can be scrolled.
        scrollPane = new JScrollPane(errorInfoTable);
        // 3.add panel
        super.addPanel(scrollPane);

        // 4.set button
        super.setButtonText(1, res.getString("Save as"), new Character('S'));
        // Button 1 gets the localized "Save as" label with mnemonic S, button 2 the "Close" label;
        // focus then goes to the Close button.
        super.setButtonText(2, res.getString("Close"), null);
        // 5.set focus
        super.setFocusComponent(super.getButton(2));
 
        // Size is set after the panel and buttons are added.
        this.setSize(WIDTH, HEIGHT);
        
        // Needs errorInfoTable and scrollPane to exist, so it comes after they are created.
        this.bindKeyAction();
    }

    /*
     * Initialize the table data according to the mark list.
     */
    private void initTableData(Vector tableData) {
        // Taken before sorting; sorting changes only the order, not the size, so the count stays
        // valid for the loop.
        int markCount = this.markList.size();
        // The sort below reorders the list given to the constructor in place, so the caller sees
        // its list sorted by line.
        Mark mark = null;
        Vector row = null;
        //1.order the mark by line.
        Collections.sort(markList, new Comparator() {
            //order the mark by line.
            public int compare(Object mark1, Object mark2) {
                // Elements that are not Marks, nulls included, compare as equal to anything and
                // are only traced, so they keep no defined position.
                if (mark1 instanceof Mark && mark2 instanceof Mark) {
                    int line1 = ((Mark)mark1).getLine();
                    int line2 = ((Mark)mark2).getLine();
                    if (line1 > line2) {
                        return 1;
                    } else if (line1 == line2) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    DebugTracer.trace(4,
                                      "SyntaxAnalyzeResultDialog",
                                      "init",
                                      new StringBuffer().append("mark1 is ")
                                      .append(mark1)
                                      .append(",mark2 is ")
                                      .append(mark2)
                                      .toString());
                    return 0;
                }
            }
        });
        //2.for each mark,set it's info to the table.
        for (int i = 0; i < markCount; ++i) {
            // Null entries are skipped and produce no row.
            mark = (Mark)this.markList.get(i);
            if (null != mark) {
                // A new Vector per mark, since each row must be its own object in the table model.
                row = new Vector();
                //line
                row.add(new Integer(mark.getLine() + 1));
                //error type: 1 is error, 2 is warning
                if (mark.getMarkType() == 1) {
                    row.add(this.res.getString(KEY_ERROR));
                } else if (mark.getMarkType() == 2) {
                    row.add(this.res.getString(KEY_WARNINIG));
                } else {
                    // Any other type is traced and the mark gets no row at all, so the table can
                    // hold fewer rows than the list has marks.
                    DebugTracer.trace(4,
                                      "SyntaxAnalyzeResultDialog",
                                      "init",
                                      new StringBuffer()
                                      .append("Illegal error type ")
                                      .append(mark.getMarkType())
                                      .toString());
                    continue;
                }
                //error reason
                row.add(mark.getTip());
                //mark
                row.add(mark);

                // Only completed rows are added; the continue above leaves a half-built row
                // behind.
                tableData.add(row);
            }
        }
    }

    /*
     * Configure the table to show the should be showed.
     */
    private void configureTable(Vector tableData) {
        // Four titles for four cells per row; the empty fourth title belongs to the hidden Mark
        // column.
        Vector titleVector = new Vector();
        titleVector.add(this.res.getString(LINE));
        titleVector.add(this.res.getString(ERRORTYPE));
        titleVector.add(this.res.getString(ERRORREASON));
        titleVector.add("");
        SortableTableModel model = new SortableTableModel();
        // Rows and titles are given to the model together.
        model.setDataVector(tableData, titleVector);
        //create the table.
        this.errorInfoTable = new ExtendedTable(model) {
            //Override this method to make the tool tip to show multiple lines when 
            //it is need.
            public JToolTip createToolTip() {
                JToolTip tip = new MultiRowToolTip();
                tip.setComponent(errorInfoTable);
                return tip;
            }
        };
        // A single click on a header sorts by that column.
        this.errorInfoTable.setSortableClickCount(1);
        // Column moves are disabled because the double-click handler reads model column 3 and the
        // save loop treats view column 2 as the reason column; both rely on fixed positions.
        this.errorInfoTable.getTableHeader().setReorderingAllowed(false);
        // The fourth column, holding the Mark objects, is hidden from view.
        this.errorInfoTable.setColumnShowingEnable(new boolean[] {true, true, true, false});
        // Base widths in pixels for the three visible columns.
        int[] columnSize = new int[] {WIDTH_OF_LINE_COLUMN, 
                                      WIDTH_OF_TYPE_COLUMN, 
                                      WIDTH_OF_REASON_COLUMN};
    
        //if the language is English,adjust the dimension of columns.     
        if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            columnSize[0] += EN_INCREAMENT_OF_LINE_COLUMN;
            columnSize[1] += EN_INCREAMENT_OF_TYPE_COLUMN;
            
        }
        // Only the three visible columns are made sortable and sized; each is found by its
        // localized title.
        for (int i = 0; i < columnSize.length; i++) {
            this.errorInfoTable.setColumnSortable(i, true);
            this.errorInfoTable.getColumn(titleVector.get(i))
                .setPreferredWidth(columnSize[i]);
        }
    }

    /*
     * Config the listener
     */
    private void configureListener() {
    	// The model is needed to map a view row back to a model row, since header sorting changes
    	// the displayed order.
    	final SortableTableModel model 
    	    = this.errorInfoTable.getSortableTableModel();
        final ExtendedTable table = this.errorInfoTable;
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only double left-clicks act; single clicks just select.
                if (e.getClickCount() >= 2
                    && SwingUtilities.isLeftMouseButton(e)) {
                    int tabelRow 
                        = errorInfoTable.rowAtPoint(e.getPoint());
                    // rowAtPoint returns -1 when the click is below the last row, and such clicks
                    // are ignored.
                    if (tabelRow > -1) {
                        // Without this conversion a click on a sorted table would return the Mark
                        // of a different row.
                        int modelRow = model.convertRowIndexToModel(tabelRow);
                        // Reads model column 3, where initTableData stored the Mark.
                        Object mark = model.getTheValueAt(modelRow,
                                                      3);
                        if (mark instanceof Mark) {
                            // Listeners are called in the order they were added, each with the
                            // same Mark.
                            int size = listeners.size();
                            for (int i = 0; i < size; ++i) {
                                 ((IResultDialogMouseListener)listeners.get(i))
                                     .mouseClickedOnTableLine((Mark)mark);
                            }
                        } else {
                            DebugTracer.trace(4,
                                "SyntaxAnalyzeResultDialog",
                                "configureListener",
                                new StringBuffer().append("mark is ")
                                 .append(mark)
                                 .toString());
                        }
                   }
                }
            }
        });

        // On every mouse move the tooltip text is set to the text of the cell under the pointer,
        // so the full reason is readable even when the column cuts it off.
        table.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                int tableRow = errorInfoTable.rowAtPoint(p);
                int tableCol = errorInfoTable.columnAtPoint(p);
                Object tableCellValue = errorInfoTable.getValueAt(tableRow,
                                                                  tableCol);
                if (null != tableCellValue) {
                    errorInfoTable.setToolTipText(tableCellValue.toString());
                    JToolTip tip = errorInfoTable.createToolTip();
                    if (null != tip) {
                        tip.setVisible(true);
                    }
                }
            }
        });
    }
    /**
     * Add a listener that listens to the event when a line of the table
     * is double clicked with the left mouse button.
     * Note :The parameter must not be null.
     * @param listener the listener
     */
    public void addMouseClickedOnLineListener(IResultDialogMouseListener listener) {
        // Null is only traced, and a listener already registered is not added again, so each
        // listener is called once per double-click.
        if (null != listener) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        } else {
            DebugTracer.trace(4,
                              "SyntaxAnalyzeResultDialog",
                              "addMouseClickedOnLineListener(IResultDialogMouseListener)",
                              (listener == null) ? 
                              "listener is null." :
                              new StringBuffer().append("listener's type is ")
                              .append(listener.getClass()).toString());
        }
    }

    /**
     * Remove the listener.
     * @param listener the listener which should be removed.
     */
    public boolean removeMouseClickedOnLineListener(IResultDialogMouseListener listener) {
        // Returns true only when the listener was registered; removal matches by equals.
        return this.listeners.remove(listener);
    }

    /**
     * the call back function when the ok button is clicked.
     * @param e - ActionEvent
     */
    public void okButton_actionPerformed(ActionEvent e) {
    	// Directory choice runs in order: the given default path if it exists or can be created,
    	// otherwise the working directory from user.dir.
    	SaveFileChooser chooser = new SaveFileChooser();
    	boolean defaultDirSetted = false;
        if (this.defaultFileChooserPath != null 
        		&& this.defaultFileChooserPath.length() > 0) {
        	File defaultFileDir = new File(this.defaultFileChooserPath);
        	if(defaultFileDir.exists()) {
        		chooser.setCurrentDirectory(defaultFileDir);
        	    defaultDirSetted = true;
        	} else {
        		// mkdirs returns true only when it created the directories, which then become the
        		// chooser's starting directory.
        		defaultDirSetted = defaultFileDir.mkdirs();
        		if(defaultDirSetted) {
        			chooser.setCurrentDirectory(defaultFileDir);
        		} else {
        			DebugTracer.trace(4, "SyntaxAnalyzeResultDialog",
        					"okButton_actionPerformed(ActionEvent)", 
        					new StringBuffer().append
        					("Creating file failed,which path is").append
        					(this.defaultFileChooserPath).toString());
            		}
            }
        }
        // Reached when no default path was given or it could neither be found nor created.
        if (!defaultDirSetted) {
        	DebugTracer.trace(4, "SyntaxAnalyzeResultDialog",
            		"okButton_actionPerformed(ActionEvent)", 
            		"The default directory has not been setted.");
        	String userDir = System.getProperty("user.dir");
        	File userDirFile = null;
        	// If user.dir is also missing or absent on disk, the chooser keeps its own starting
        	// directory.
        	if(userDir != null && userDir.length() > 0) {
        		userDirFile = new File(userDir);
        		if(userDirFile.exists()) {
        			chooser.setCurrentDirectory(userDirFile);
        		} else {
        			DebugTracer.trace(4, "SyntaxAnalyzeResultDialog",
                    	"okButton_actionPerformed(ActionEvent)", 
                    	new StringBuffer().append("userDirFile does not exist,")
                    	.append("userDirFile path is").append(userDir).toString());
        		}
    		} else {
                	DebugTracer.trace(4, "SyntaxAnalyzeResultDialog",
                		"okButton_actionPerformed(ActionEvent)", 
                		"userDir is null or 0 length.");
            }
        }
        //a decorator to retrieve and save the history information.
        
        FileChooserDecorator decorator;
        // With a history key, the decorator is tied to that key and to the address that
        // BatchFacadeDataMgr returns for faceId.
        if (fileChooserHistoryKey != null 
            && fileChooserHistoryKey.length() != 0) {
            decorator 
                = new FileChooserDecorator(chooser, 
                                           fileChooserHistoryKey,
                                           BatchFacadeDataMgr.getStrNeIP(faceId));
        } else {
            DebugTracer.trace(4, 
                              "SyntaxAnalyzeResultDialog",
                              "okButton_actionPerformed(ActionEvent)",
                              "fileChooserHistoryKey is null or 0 length.");
            decorator 
                = new FileChooserDecorator(chooser, null);
        }
        // Only the text file filter remains, because the accept-all filter is removed right after.
        chooser.setFileFilter(new FileChooserFilter("txt",
                                                    this.res.getString("FileFilterTextFile")));
        chooser.removeChoosableFileFilter(chooser.getAcceptAllFileFilter());
        
        //set the selected file to default one,and booster its name by add current time.
        String defaultFileName = getFomattedTimeString(0);
        // An IOException from getCanonicalPath skips the rest of this block, and the chooser then
        // opens without a preselected file.
        try {
            String defaultFilePath = chooser.getCurrentDirectory()
            .getCanonicalPath();
            defaultFilePath 
                = new StringBuffer(defaultFilePath).append("/")
                .append(DEFAULT_FILE_NAME_SUFFIX)
                .append(defaultFileName)
                .append(".txt")
                .toString();
            File file = new File(defaultFilePath);
            //counter value
            int adjustCount = 1;
            //if the default file already exists,booster the file name.
            while (file.exists()) {
                defaultFileName = getFomattedTimeString(CONVERSION_OF_MILLISECOND_UNIT
                                                        * adjustCount);
                defaultFilePath 
                    = new StringBuffer(file.getParent()).append("/")
                                                       .append(DEFAULT_FILE_NAME_SUFFIX)
                                                       .append(defaultFileName)
                                                       .append(".txt")
                                                       .toString();
                file = new File(defaultFilePath);
                ++adjustCount;
            }
            //make sure the parent of the the file exists.
            File parent = file.getParentFile();
            // The parent directory is created if missing so the preselected file can be written; a
            // failure is only traced.
            if (!parent.exists()) {
                boolean result = parent.mkdirs();
                if (!result) {
                    DebugTracer.trace(4,
                                      "SyntaxAnalyzeResultDialog",
                                      "okButton_actionPerformed(ActionEvent)",
                                      new StringBuffer()
                                      .append("Make directory faild,which path is ")
                                      .append(parent.getCanonicalPath())
                                      .toString());
                }
            }    
            
            chooser.setSelectedFile(file);
        } catch (IOException ex) {
            DebugTracer.trace(ex);
        }
        // The decorator, not the bare chooser, shows the dialog so it can use the history set up
        // above.
        int iOption = decorator.showSaveDialog(this);
        //begin to save.
        if (JFileChooser.APPROVE_OPTION == iOption) {
            //Use a extra thread to write.
            Thread savaThread = new Thread() {
                public void run() {
                    //get selected file,which path is the user selected.
                    File file = decorator.getSelectedFile();
                    BufferedWriter writer = null;
                    try {
                        // FileWriter replaces any existing content of the chosen file.
                        writer = new BufferedWriter(new FileWriter(file));
                        StringBuffer buffer = new StringBuffer();
                        //append the name of batch file.
                        buffer.append(res.getString("BatchFile"));
                        //append the path of the batch file if there is one.
                        if(batchFile != null && batchFile.length() > 0) {
                        	File f = new File(batchFile);
                        	String batchFilePath = f.getCanonicalPath();
                        	buffer.append(batchFilePath);
                        } else {
                        //no batch file,append the text for none.
                        	buffer.append(res.getString("None"));	
                        }
                        buffer.append(LINE_SEPARATOR);
                        buffer.append(LINE_SEPARATOR);
                        String temp = null;
                        //append the table head to the string buffer.
                        temp = res.getString(LINE);
                        buffer.append(temp);
                        // Header cells are padded like data cells; localized titles that use
                        // multi-byte characters count by bytes, so they get fewer spaces than
                        // their character count suggests.
                        appendChar(buffer, ' ', COLUMN_WIDTH
                                               - temp.getBytes().length);
                        temp = res.getString(ERRORTYPE);
                        buffer.append(temp);
                        appendChar(buffer, ' ', COLUMN_WIDTH
                                                - temp.getBytes().length);
                        temp = res.getString(ERRORREASON);
                        buffer.append(temp);
                        appendChar(buffer, ' ', COLUMN_WIDTH
                                                - temp.getBytes().length);

                        buffer.append(LINE_SEPARATOR);
                        // The header is written first and the buffer is emptied so it can be
                        // reused for each row.
                        writer.write(buffer.toString());
                        buffer.delete(0, buffer.length());

                        //append table data to the string buffer.
                        int rowCount = errorInfoTable.getRowCount();
                        int columnCount = errorInfoTable.getColumnCount();
                        for (int i = 0; i < rowCount; ++i) {
                            for (int j = 0; j < columnCount; ++j) {
                                //get the content of each cell.
                                temp = errorInfoTable.getValueAt(i, j).toString();
                                buffer.append(temp);
                                //this condition is special to the error tip column
                                //because of this column does not have to extend to the right.
                                if (j != 2) {
                                    appendChar(buffer, ' ', COLUMN_WIDTH
                                               - temp.getBytes().length);
                                }

                            }
                            // Each row is ended, written and cleared one at a time rather than
                            // building the whole report in memory.
                            buffer.append(LINE_SEPARATOR);
                            //write each line to the file.
                            writer.write(buffer.toString());
                            //clear the buffer.
                            buffer.delete(0, buffer.length());
                        }

                        writer.flush();
                    } catch (IOException e) {
                        // Any write failure leads to an error dialog whose message comes from the
                        // "SaveFileFail" pattern, with the file path filled in.
                        DebugTracer.trace(e);
                        //get the IO error message 
                        String tip = res.getString("SaveFileFail");
                        //replace file holder in the message with the path of the file.
                        MessageFormat formatter = new MessageFormat(tip);
                        String filePath = null;
                        try {
                            filePath = file.getCanonicalPath();
                        } catch (IOException e1) {
                            DebugTracer.trace(e1);
                            // If even the canonical path cannot be found, an empty string is
                            // filled into the message.
                            filePath = "";
                        }
                        tip = formatter.format(new Object[] {filePath});
                        //avoid the long message out of the window.
                        tip = OptionPane.separateStringWith(tip, LINE_SEPARATOR).toString();
                        OptionPane.showErrorDialog(SyntaxAnalyzeResultDialog.this, 
                                                   tip);
                    } finally {
                        // The writer is closed on every path, and a failure to close is only
                        // traced.
                        if (null != writer) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                                DebugTracer.trace(e);
                            }
                        }
                    }
                }
            };
            savaThread.start();
        }
    }

    //appends the char to the string buffer for specific times.
    private static void appendChar(StringBuffer buffer, char appendedChar, 
                                   int appendTimes) {
        // Zero or negative counts append nothing, which is what happens for text that already
        // fills the column width.
        if (appendTimes <= 0) {
            return;
        }
        for (int i = 0; i < appendTimes; ++i) {
            buffer.append(appendedChar);
        }
    }

    /**
     * the call back function when the cancel button is clicked.
     * @param e - ActionEvent
     */
    public void cancelButton_actionPerformed(ActionEvent e) {
        // Listeners are cleared on close, so a listener must be added again to get clicks after
        // the dialog is closed.
        super.cancelButton_actionPerformed(e);
        this.listeners.clear();
    }

    /*
     * Get the time,which is formatted to readable string.
     */
    private static String getFomattedTimeString(long adjustTime) {
        // adjustTime is added in milliseconds to the current time; passing 1000 gives the time one
        // second from now.
        long currentTime = System.currentTimeMillis();
        Date currentDate = new Date();
        currentTime += adjustTime;
        currentDate.setTime(currentTime);
        String strDate = FILE_NAME_FORMATTER.format(currentDate);
        return strDate;
    }

    public boolean postProcessKeyEvent(KeyEvent e) {
        return false;
    }

    /*
     * Bind the key action to the components of this dialog.
     */
    private void bindKeyAction() {
        // Enter starts the save flow and Escape runs the close handler.
        Action enterKeyAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                okButton_actionPerformed(event);   
            }
        };
        Action cancelKeyAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                cancelButton_actionPerformed(event);   
            }
        };
        
        // Enter and Escape are bound on the table and on the vertical scroll bar, so they work
        // wherever focus sits inside the table area.
        putAction(this.errorInfoTable, KeyEvent.VK_ENTER, "enter action", enterKeyAction);
        putAction(this.errorInfoTable, KeyEvent.VK_ESCAPE, "cancel action", cancelKeyAction);
        
        putAction(this.scrollPane.getVerticalScrollBar(), KeyEvent.VK_ENTER, 
                  "enter action", enterKeyAction);
        putAction(this.scrollPane.getVerticalScrollBar(), KeyEvent.VK_ESCAPE, 
                  "cancel action", cancelKeyAction);

        // Only Escape is bound on the buttons, leaving Enter on a focused button to the button
        // itself.
        putAction(this.getButton(1), KeyEvent.VK_ESCAPE, 
                  "cancel action", cancelKeyAction);
        putAction(this.getButton(2), KeyEvent.VK_ESCAPE, 
                  "cancel action", cancelKeyAction);
    }
    
    /*
     * Helper method for binding the key action to the specific components.
     * @param component the component which the key action is bound to.
     * @param keyCode the key code of the key stroke.
     * @param key the key of the input map and the action map.
     * @param action the action which will be executed.
     */
    private void putAction(JComponent component, int keyCode, String key, Action action) {
        if (null == component || null == key || null == action) {
            DebugTracer.trace(0, 
                              "SyntaxAnalyzeReusltDialog", 
                              "putAction()", 
                              "null == component || null == key || null == action");
        }
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the key fire while the component or any of its
        // children has focus; the keystroke has no modifiers.
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                 .put(KeyStroke.getKeyStroke(keyCode, 0),
                      key);
        // The same key string links the input map entry to the action, so each binding needs its
        // own key string per component.
        component.getActionMap().put(key, 
                                     action);    
    }
}
