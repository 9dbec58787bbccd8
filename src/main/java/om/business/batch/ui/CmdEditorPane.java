/*
 * Builds a script editor panel: an Editor text area in a ScrollPane, with a MarkComponent gutter
 * showing line numbers and marks on the left and a MarkLabel column on the right that a
 * MarkCollectionManager drives. Clicking the gutter adds type 2 marks, and hovering over the
 * checked marks of types 8192 and 16384 shows tip text taken from the right-side collections. A
 * buffer listener marks the file unsaved in the containing ImBatchCmdPanel and shifts both mark
 * models when lines are inserted or removed. The popup menu is built on the first right click,
 * sends its commands to one EditorProcessImp, and has its items enabled again before each showing.
 * After clear() the panel drops its parts and must not be used again.
 */
package om.business.batch.ui;

import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.ScreenToolKit;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;

import om.business.batch.BatchFacadeDataMgr;
import om.business.batch.process.AnalyzeUtil;
import om.business.batch.process.EditorProcessImp;
import om.business.batch.process.KeyListenerImp;
import om.business.batch.syntaxanalyze.IMarkMouseListener;
import om.business.batch.syntaxanalyze.Mark;
import om.business.batch.syntaxanalyze.MarkCollectionManager;
import om.business.batch.syntaxanalyze.MarkLabel;

import textComponent.buffer.Buffer;
import textComponent.buffer.DefaultMarkManager;
import textComponent.buffer.MarkCollection;
import textComponent.buffer.MarkInfo;
import textComponent.component.Editor;
import textComponent.component.MarkComponent;
import textComponent.component.ScrollPane;
import textComponent.event.BufferListener;
import textComponent.util.SafeUtil;

/**
 * the panel of script editor
 *
 */
public class CmdEditorPane extends JPanel {

	//The listener to the keyboard events of editpane.
	KeyListenerImp keyListenerImplement = null;
	/**
	 * Supplies the menu labels and the status-bar prefixes; getString throws
	 * MissingResourceException for an absent key.
	 */
	private ResourceBundle res = ResourceBundle.getBundle("om.business.batch.Res");

	/**
	 * Created in initEntity and set to null by clear(); nearly every method reads it.
	 */
	private Editor textArea = null;

	// The mark panel is near the line number bar to mark the breakpoint
	private MarkComponent markPanel = null;

	/**
	 * Holds the left-gutter mark collections, keyed by short type: 2 for gutter clicks, 8192 and
	 * 16384 for the checked marks that the buffer listener shifts.
	 */
	private DefaultMarkManager markMgr = null;

	// The popup menu for Batch Cmd Editor
	private JPopupMenu popupMenu = null;

	/**
	 * These items stay null until initPopMenu runs on the first right click; setMenuItemEnable
	 * guards on popupMenu being null so it never touches them earlier.
	 */
	private JMenuItem cutMenuItem ;

	private JMenuItem coypMenuItem ;

	private JMenuItem pastMenuItem ;

	private JMenuItem FindMenuItem ;

	private JMenuItem replaceMenuItem ;

	private JMenuItem selectAllMenuItem ;

	private JMenuItem saveMenuItem;

	private JMenuItem clearBreakPointMenuItem ;

	/**
	 * Undo and redo are created eagerly because the constructor attaches their Actions; their text
	 * is set later in initPopMenu.
	 */
	private JMenuItem undoMenuItem = new JMenuItem();

	private JMenuItem redoMenuItem = new JMenuItem();

	/**
	 * initPopMenu replaces this instance with a new one, so anything bound to it before the menu
	 * is built is lost.
	 */
	private JMenuItem analyzeMenuItem = new JMenuItem();

	// The constants for the panel.
	private BatchCmdConstant panelConstants =null;

	// Flag of the file need to save.
	private boolean isNeedSave = false;

	// Flag of script is executed.
	private boolean isExecuteState = false;

	//The ICT batch script panel(contain this panel)
	private ImBatchCmdPanel imBatCmdPanel = null;

	/**
	 * One listener serves every item that has an action command; it tells the items apart by the
	 * command strings set in initPopMenu.
	 */
	EditorProcessImp menuActionListener = null;

	 /**
	  * Passed to Editor.setUndoLimit to bound the undo history.
	  */
	 private static final int UNDO_LIMIT = 100;
	 /**
	  * Right-hand column of marks; clicking a mark there selects its line in the editor.
	  */
	 private MarkLabel markLabel = null;

    /**
     * Row model behind markLabel; it is shifted with line inserts and removals and supplies the
     * gutter tooltip text.
     */
    private MarkCollectionManager collectionMgr = null;

	 /**
	 *
	 * @return ImBatchCmdPanel
	 */
	public ImBatchCmdPanel getImBatCmdPanel() {
		return imBatCmdPanel;
	}

	/**
	 * Constructor of CmdEditorPane.
	 *
	 * @param _frame ImBatchCmdPanel
	 */
	public CmdEditorPane(ImBatchCmdPanel _frame) {

		// initEntity must run first, because the listener and key setup attach to textArea,
		// markPanel and markLabel, which it creates.
		this.imBatCmdPanel = _frame;
		initEntity();
		initTextAreaListener();
		initKeyListener();

		// create undo / redo menu actions.
		undoMenuItem.setAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				 SafeUtil.undo(textArea);
			}
		});
		redoMenuItem.setAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				SafeUtil.redo(textArea);
			}
		});
	}

	private void initEntity() {
		// Create the text area of the panel
		textArea = new Editor(new Buffer());
		textArea.registerErrorDialog( ErrorDialog.class.getName());
		textArea.setUndoLimit(UNDO_LIMIT);

		this.panelConstants = new BatchCmdConstant();

		// Create the menu listener of popup menu
		menuActionListener = new EditorProcessImp(this);

		// Create the scroll pane of text area.
		ScrollPane scrollPanel = new ScrollPane(this.textArea);

		// The manager is bound to the editor before the gutter is built, since MarkComponent takes
		// it as an argument.
		markMgr = new DefaultMarkManager(textArea);

        // createToolTip is overridden to return a MultiRowToolTip so multi-line tip text is shown;
        // it reads the markPanel field, which is already assigned when Swing asks for a tip later.
        markPanel = new MarkComponent(markMgr, textArea) {
            public JToolTip createToolTip()
            {
            JToolTip tip = new MultiRowToolTip();
            tip.setComponent(CmdEditorPane.this.markPanel);
            return(tip);
            }
        };

        markPanel.setMarkEnable(true);
        markPanel.setLineNumberEnable(true);
		scrollPanel.addMarkComponent(markPanel);

		// Set layout of this panel......
		GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0);
		// The scroll pane has weights 1.0 in cell (0,0), so it takes all extra space.
		this.setLayout(new GridBagLayout());
		this.add(scrollPanel,gc);

		collectionMgr = new MarkCollectionManager();
		markLabel = new MarkLabel(collectionMgr);

		// Column 1 with gridwidth 0 (REMAINDER) and weightx 0 keeps markLabel at a fixed width,
		// which ipadx widens by 16 pixels; fill BOTH stretches it to full height.
		gc = new GridBagConstraints(1, 0, 0, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 16, 0);
		this.add(markLabel,gc);
	}

	/**
	 * Called once, from displayPopupMenu, when popupMenu is still null.
	 */
	private void initPopMenu() {
		// initial pop menu
		cutMenuItem = new JMenuItem(res.getString("CutMenuItem"));
		coypMenuItem = new JMenuItem(res.getString("CopyMenuItem"));
		pastMenuItem = new JMenuItem(res.getString("PastMenuItem"));
		FindMenuItem = new JMenuItem(res.getString("FindMenuItem"));
		replaceMenuItem = new JMenuItem(res.getString("ReplaceMenuItem"));
		selectAllMenuItem = new JMenuItem(res.getString("SelectAllMenuItem"));
		saveMenuItem = new JMenuItem(res.getString("SaveAsMenuItem"));
		clearBreakPointMenuItem = new JMenuItem(res.getString("ClearBreakPointMenuItem"));
		undoMenuItem.setText(res.getString("UndoMenuItem"));
		redoMenuItem.setText(res.getString("RedoMenuItem"));
		analyzeMenuItem = new JMenuItem(res.getString("AnalyzeLine"));

		// The pop up menu
		popupMenu = new JPopupMenu(); // create a pop up menu

		// Add actions to menu Items;
		this.cutMenuItem.setActionCommand("CUT");
		// These strings are what EditorProcessImp receives; undo and redo get none because their
		// own Actions handle them.
		this.coypMenuItem.setActionCommand("COPY");
		this.pastMenuItem.setActionCommand("PAST");
		this.FindMenuItem.setActionCommand("FIND");
		this.replaceMenuItem.setActionCommand("REPLACE");
		this.selectAllMenuItem.setActionCommand("SELECTALL");
		this.saveMenuItem.setActionCommand("SAVE");
		this.clearBreakPointMenuItem.setActionCommand("CLEARBREAKPOINT");
		this.analyzeMenuItem.setActionCommand("LINE_ANALYZE");


		// add action listener to menu items.
		cutMenuItem.addActionListener(this.menuActionListener);
		coypMenuItem.addActionListener(this.menuActionListener);
		pastMenuItem.addActionListener(this.menuActionListener);
		FindMenuItem.addActionListener(this.menuActionListener);
		replaceMenuItem.addActionListener(this.menuActionListener);
		selectAllMenuItem.addActionListener(this.menuActionListener);
		saveMenuItem.addActionListener(this.menuActionListener);
		clearBreakPointMenuItem.addActionListener(this.menuActionListener);
		this.analyzeMenuItem.addActionListener(this.menuActionListener);

		// add menu items to popup menu
		this.popupMenu.add(this.undoMenuItem);
		this.popupMenu.add(this.redoMenuItem);
		this.popupMenu.addSeparator();
		this.popupMenu.add(cutMenuItem);
		this.popupMenu.add(coypMenuItem);
		this.popupMenu.add(pastMenuItem);
		this.popupMenu.addSeparator();
		this.popupMenu.add(FindMenuItem);
		this.popupMenu.add(replaceMenuItem);
		this.popupMenu.add(selectAllMenuItem);
		this.popupMenu.addSeparator();
		this.popupMenu.add(saveMenuItem);
		this.popupMenu.add(clearBreakPointMenuItem);
		this.popupMenu.addSeparator();
		this.popupMenu.add(this.analyzeMenuItem);

		// initial menu items with accelerators.
		initAccelerator();

		//initial menu items with mnemonic.
		initMnemonic();
	}

	/**
	 * Set the accelearator of the menu items.
	 */
	private void initAccelerator() {

		// KeyStroke.getKeyStroke(String) parses these; an unparsable string would give null and no
		// accelerator.
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl X"));
		coypMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl C"));
		pastMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl V"));
		FindMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl F"));
		replaceMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl H"));
		selectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl A"));
		this.undoMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl Z"));
		this.redoMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl Y"));
		this.analyzeMenuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl T"));
	}

	/**
	 * set the mnemonic of the menu items.
	 */
	private void initMnemonic() {
		// Cut uses T, replace uses E and analyze uses N, so the letters of all eleven items stay
		// distinct.
		cutMenuItem.setMnemonic(KeyEvent.VK_T);
		coypMenuItem.setMnemonic(KeyEvent.VK_C);
		pastMenuItem.setMnemonic(KeyEvent.VK_P);
		FindMenuItem.setMnemonic(KeyEvent.VK_F);
		replaceMenuItem.setMnemonic(KeyEvent.VK_E);
		selectAllMenuItem.setMnemonic(KeyEvent.VK_A);
		saveMenuItem.setMnemonic(KeyEvent.VK_S);
		clearBreakPointMenuItem.setMnemonic(KeyEvent.VK_B);
		this.undoMenuItem.setMnemonic(KeyEvent.VK_U);
		this.redoMenuItem.setMnemonic(KeyEvent.VK_R);
		this.analyzeMenuItem.setMnemonic(KeyEvent.VK_N);
	}

	/**
	 * The Panel add some listeners here
	 */
	private void initTextAreaListener() {
		//Listen to mark list mouse click event.
		markPanel.addMouseListener(new MouseAdapter() {
			// Presses outside the gutter or below the last line are ignored; otherwise a type 2
			// mark is added on the line under the pointer.
			public void mousePressed(MouseEvent e) {
				int iLine = getLine(e.getX(), e.getY());
				if (iLine < 0 || iLine >= textArea.getLineCount()) {
					return;
				}
				markMgr.addMark(new MarkInfo(iLine, (short) 2), true);
			}
		});

        //Listen to mark list mouse moved event
        markPanel.addMouseMotionListener(new MouseMotionAdapter()
        {
            // State kept across moves: mc is overwritten by each showCheckedTip call, and
            // isShowTip records whether a tip is showing now.
            MarkCollection mc = null;
            final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
            final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

            boolean isShowTip = false;

            public void mouseMoved(MouseEvent e)
            {
                // Right of the mark area the tip is cleared only once, when one was showing, so
                // the cursor is not reset on every move.
                if( e.getX() >= markPanel.getMarkAreaWidth())
                {
                    if( isShowTip )
                    {
                        markPanel.setCursor( DEFAULT_CURSOR );
                        markPanel.setToolTipText( null );
                        isShowTip = false;
                    }
                    return;
                }
                int iLine = getLine(e.getX(), e.getY());

                isShowTip = false;

                if (iLine >= 0 && iLine < textArea.getLineCount())
                {
                    // The || short-circuits, so 16384 is checked only when no 8192 tip was shown
                    // for the line.
                    isShowTip = showCheckedTip( iLine, (short) 8192) ||
                                showCheckedTip( iLine, (short) 16384);
                }

                if( !isShowTip )
                {
                    markPanel.setCursor( DEFAULT_CURSOR );
                    markPanel.setToolTipText( null );
                }
            }

            // Shows a tip only when the left collection of this type has a mark on the line and
            // the right-side model has non-null text for the mapped type; an exception while
            // fetching is traced and gives false.
            private boolean showCheckedTip( int line, short markType)
            {
                mc = markMgr.getMarkCollectionFromType( markType );
                if( mc != null )
                {
                    MarkInfo info = new MarkInfo( line, markType );
                    boolean bMarkExist = mc.isMarkExist( info );
                    if( bMarkExist )
                    {
                        String tipStr = null;
                        try
                        {
                            tipStr = getCollectionMgr().getMarkTipByLine( line,  AnalyzeUtil.getRightMarkTypeFromLeft(info.getType()));
                        }
                        catch( Exception e)
                        {
                            DebugTracer.trace(e);
                            return false;
                        }
                        if( tipStr != null )
                        {
                            markPanel.setCursor( HAND_CURSOR );
                            markPanel.setToolTipText( tipStr );
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Listen to text area mouse click event.
		this.textArea.addMouseListener(new MouseAdapter(){

			// Only used to open the popup menu on a right click.
			public void mouseClicked(MouseEvent _event){

				mouseClickedInTextArea(_event);
			}
		});

		// Marks are moved in preContentRemoved because isLineDel reads line offsets that must
		// still include the text about to go; contentRemoved only flags the file as unsaved.
		textArea.getBuffer().addBufferListener(new BufferListener()
		{

			public void contentInserted(int startLine, int offset, int numLines, int length)
			{
				setNeedSave( true );
				moveMarksByInsertContent( startLine, numLines );
			}

			public void contentRemoved(int startLine, int offset, int numLines, int length)
			{
				setNeedSave( true );
			}

			public void preContentRemoved(int startLine, int offset, int numLines, int length)
			{
				moveMarksByRemoveContent( startLine, offset, numLines, length );
			}
		});

		// Refreshes the status-bar position whenever the editor gains focus.
		textArea.addFocusListener(new FocusAdapter(){

			/**
			 * When the editor component gets focus, show the cursor position.
			 *
			 * @param e FocusEvent
			 */
			public void focusGained(FocusEvent e) {
				imBatCmdPanel.setPos(getCursorPostion());
			}
		});

		markLabel.addMarkMouseListener(new IMarkMouseListener()
		{
			public void mouseClicked(MouseEvent e, Mark m)
			{
				// Null marks or lines out of range are traced and ignored.
				if( null == m || m.getLine() < 0 || m.getLine() >= textArea.getLineCount() )
				{
					DebugTracer.trace(1, "CmdEditorPane", "markLabel.mouseClicked", "Invalid input parameters.");
					return;
				}
				int lineStartOffset = textArea.getBuffer().getLineStartOffset( m.getLine());
				int lineEndOffset = textArea.getBuffer().getLineEndOffset( m.getLine());
				textArea.requestFocus();
				// Setting the caret at the character before the line end offset and then moving it
				// to the line start selects the line with the caret at its start; for offsets 10
				// and 21 the selection is 10 to 20.
				textArea.setCaretPosition( lineEndOffset - 1);
	    		textArea.moveCaretPosition( lineStartOffset );
			}
		});

	}

	// adjust the mark position according to inserting content
	private void moveMarksByInsertContent( int startLine, int numLines)
	{
		// An insert inside one line (numLines 0) leaves all marks where they are.
		if( numLines <= 0 )
		{
			return;
		}
		markMgr.getMarkCollectionFromType( (short) 8192).contentInserted( startLine, numLines);
		markMgr.getMarkCollectionFromType( (short) 16384).contentInserted( startLine, numLines);
		markMgr.fireMarkCollectionInserted( startLine );

		 //insert lines into row manager
        collectionMgr.insertLines( startLine + 1, numLines );
	}

	//adjust the mark position according to removing content
	private void moveMarksByRemoveContent(int startLine, int offset, int numLines, int length)
	{
		 // A negative count is ignored; zero still runs, since the removal may cover a single line
		 // completely.
		 if( numLines < 0 )
		 {
			 return;
		 }
		 // The last line the removal reaches.
		 int endLine = startLine + numLines;

		int mode = 0;
		boolean bStartLineDel = false;
		boolean bEndLineDel = false;
		if( numLines == 0 && isLineDel( startLine, offset, length) )
		{
			mode = 1;
			bStartLineDel = true;
			bEndLineDel = false;
		}
		else if( numLines > 0 )
		{
			bStartLineDel = isLineDel( startLine, offset, length);
			bEndLineDel = isLineDel( endLine, offset, length);
			if( bStartLineDel )
			{
				mode |= 1;
			}
			if( bEndLineDel )
			{
				mode |= 2;
			}
			if( !bStartLineDel && !bEndLineDel )
			{
				// If neither boundary line is wholly covered but the start line carries a checked
				// mark, the removal is handled as mode 2 with the end line counted as deleted.
				if( isLeftCheckedMarkExist( startLine))
				{
					mode = 2;
					bEndLineDel = true;
				}
			}
		}

		// The same line range and flags then go to the right-side row model, so both mark models
		// shift alike.
		removeLeftMarks( startLine, numLines, (short)mode );
		// First, we should streamline the row mark model .

		collectionMgr.removeLines( startLine, bStartLineDel, endLine, bEndLineDel, numLines);

	}

	/**
	 * Returns whether either checked collection has a mark on the line; lines out of range are
	 * traced and give false.
	 */
	private boolean isLeftCheckedMarkExist( int line)
	{
		if( line < 0 || line >= textArea.getLineCount() )
		{
			DebugTracer.trace( 1, "CmdEditorPane", "isLeftCheckedMarkExist",
					"The parameter line[line=" + line + "] is invalid.");
			return false;
		}
		short error = 8192 ;
		short warning = 16384;
		boolean bRet = markMgr.getMarkCollectionFromType(error).isMarkExist(new MarkInfo(line,error))
		                       || markMgr.getMarkCollectionFromType(warning).isMarkExist(new MarkInfo(line,warning));
		return bRet;
	}

	/**
	 * Applies the removal to both checked collections with the computed mode, then notifies mark
	 * listeners from startLine.
	 */
	private void removeLeftMarks( int startLine, int numLines, short mode)
	{
		markMgr.getMarkCollectionFromType( (short) 8192).contentRemoved( startLine, numLines, mode);
		markMgr.getMarkCollectionFromType( (short) 16384).contentRemoved( startLine, numLines, mode);
		markMgr.fireMarkCollectionRemoved( startLine );
	}

	/**
	 * Set the state of whether the file need to save.
	 * @param _isNeedSave Boolean
	 */
	 public void setNeedSave( boolean _isNeedSave )
	 {
		 // Runs on every buffer edit; the containing panel is told at once so its save state stays
		 // in step.
		 isNeedSave = _isNeedSave;
		 imBatCmdPanel.changeFileSaveState( _isNeedSave );
	 }

	/**
	 * Get the state of whether the file need to save.
	 *
	 * @return boolean
	 */
	public boolean isNeedSave() {
		return isNeedSave;
	}

	/**
	 * add key listener to the text area
	 */
	private void initKeyListener() {
		// The listener gets this panel so it can reach the editor and its state.
		this.keyListenerImplement = new KeyListenerImp(this);
		this.textArea.addKeyListener(this.keyListenerImplement);
	}

	/**
	 * mouse clicked in area
	 *
	 * @param _event MouseEvent
	 */
	private void mouseClickedInTextArea(MouseEvent _event) {

		//Mouse right button clicked.
		if (0 == (_event.getModifiers() & MouseEvent.BUTTON3_MASK)) {
			// Only clicks that include the right button go on to the popup.
			return;
		}

		this.textArea.requestFocus();
		displayPopupMenu(_event);
	}

	/**
	 * show pop up menu
	 *
	 * @param _event MouseEvent
	 */
	private void displayPopupMenu(MouseEvent _event) {

		// The pop up menu has not been initialized.
		if (null == this.popupMenu) {
			 // The menu is built on first use.
			 initPopMenu();
		}

		// Initialize menuItem status.
		setMenuItemEnable();
		// Items are enabled again just before each showing, so they reflect the current selection,
		// clipboard and state.
		ScreenToolKit.showPopupMenu(popupMenu, _event);
	}

	/**
	 * set cut ,copy, paste, find ,replace ,selectAll, save menuItem enable
	 */
	public void setMenuItemEnable() {

		if (null == this.popupMenu) {
			return;
		}
		int selectStart = this.textArea.getSelectionStart();
		int selectEnd = this.textArea.getSelectionEnd();
		// A selection exists whenever start and end differ.
		boolean blHaveSelectText = (selectStart > selectEnd || selectStart < selectEnd);

		// Have selectText  enable the cut menuItem
		if (blHaveSelectText && !this.isExecuteState) {
			// Cut needs a selection and is off while a script executes; copy below needs only a
			// selection.
			this.cutMenuItem.setEnabled(true);
		} else {
			this.cutMenuItem.setEnabled(false);
		}

		// Have selectText enable the coyp menuItem
		if (blHaveSelectText) {
			this.coypMenuItem.setEnabled(true);
		} else {
			this.coypMenuItem.setEnabled(false);
		}

		// Get the system copy buffer content
		Toolkit toolKit = Toolkit.getDefaultToolkit();
		Clipboard clipboard = toolKit.getSystemClipboard();
		// Paste is enabled only when the clipboard yields non-null string data; an unsupported
		// flavor or read error leaves pastString null and disables it.
		Transferable transferable = clipboard.getContents(this);

		String pastString = null;

		if (null != transferable) {

			try {
				pastString = (String) transferable
						.getTransferData(DataFlavor.stringFlavor);

			} catch (Exception exp) {
				DebugTracer.trace(4, "CmdEditorPane", "setMenuItemEnable",
								"Maybe unsupported Data Flavor occur .");
			}

			if (null == pastString) {

				this.pastMenuItem.setEnabled(false);
			} else {

				this.pastMenuItem.setEnabled(true);
			}

		} else {
			this.pastMenuItem.setEnabled(false);
		}


		// set the remaining menuItems according to the execute state
		if (this.isExecuteState) {

			// While executing, editing, search, history and analysis are all off; otherwise undo
			// and redo follow the editor's own history.
			this.replaceMenuItem.setEnabled(false);
			this.selectAllMenuItem.setEnabled(false);
			this.FindMenuItem.setEnabled(false);
			this.undoMenuItem.setEnabled(false);
			this.redoMenuItem.setEnabled(false);
			this.analyzeMenuItem.setEnabled(false);

		} else {

			this.replaceMenuItem.setEnabled(true);
			this.selectAllMenuItem.setEnabled(true);
			this.FindMenuItem.setEnabled(true);
			this.undoMenuItem.setEnabled(textArea.canUndo());
			this.redoMenuItem.setEnabled(textArea.canRedo());
			this.analyzeMenuItem.setEnabled(true);
		}

		//no text is in the document,disabled selectall
		if (0 == this.textArea.getBuffer().getLength()) {
			// An empty buffer disables select-all in either state.
			this.selectAllMenuItem.setEnabled(false);
		}

		// Save is always enabled.
		this.saveMenuItem.setEnabled(true);
		//Clear all break point
		if (this.markMgr.getMarkCount((short) 2) == 0) {
			// Clear breakpoints is on only while at least one type 2 mark exists.
			this.clearBreakPointMenuItem.setEnabled(false);
		} else {
			this.clearBreakPointMenuItem.setEnabled(true);
		}

	}

	/**
	 * get textarea component
	 */
	public Editor getTextArea() {
		return this.textArea;
	}

	/**release the occupied resource of panel.*/
	public void clear(){
		// Marks, collections and listeners are released before the fields are nulled, since those
		// calls need the objects still in place.
		markMgr.clearAllMarks();
		collectionMgr.removeAllMarkCollection( false );
		collectionMgr.removeAllMarksChangeListener();
        markLabel.removeAllMarkMouseListener();

		textArea=null;
		markPanel = null;
		panelConstants=null;
		menuActionListener = null;
		markLabel = null;
		markMgr = null;
		collectionMgr = null;
	}

	/**
	 *
	 * @return EditorProcessImp
	 */
	public EditorProcessImp getEditorProcessImp(){

		return this.menuActionListener;
	}

	/**
	 *
	 * @return KeyListenerImp
	 */
	public KeyListenerImp getKeyListenerImplement() {
		return keyListenerImplement;
	}

	public DefaultMarkManager getMarkMgr() {
		return this.markMgr;
	}
	public MarkComponent getMarkPanel() {
		return this.markPanel;
	}

	/**
	 * Returns -1 for points outside the gutter; otherwise the zero-based line is (y + vertical
	 * offset) / line height, e.g. y 30, offset 40, height 16 gives 70/16 = 4. Callers still check
	 * it against the line count.
	 */
	private int getLine(int x, int y) {
		int line = -1;
		if(x < 0 || x >= markPanel.getWidth() || y < 0 || y >= markPanel.getHeight()) {
			return line;
		}
		line = (y + markPanel.getVerticalOffset()) / markPanel.getLineHeight();
		return line;
	}

	/**
	 * Get the cursor position text shown at the status bar.
	 *
	 * @return String
	 */
	public String getCursorPostion() {
		StringBuffer result = new StringBuffer();
		int lineNumber = this.textArea.getCaretLine();

	   	int column = 0;
	   	try {
	   		column = this.textArea.getCaretPosition() - this.textArea.getLineStartOffset(lineNumber);
	   	}
	   	catch (BadLocationException e) {
	   		DebugTracer.trace(e);
	   	}
		result.append(this.res.getString("Line Position"));
		result.append(lineNumber + 1);
		result.append(this.res.getString("Column position"));
		result.append(column + 1);
		return result.toString();
	}

	/**
	 * Set the caret position to parameter of int.
	 *
	 * @param pos int
	 */
	public void setCaretPosition(int pos) {
		// Moving the caret here also refreshes the status-bar position.
		this.textArea.setCaretPosition(pos);
		this.imBatCmdPanel.setPos(getCursorPostion());
	}

	/**
	 * Set the caret position to the position of specified line number.
	 *
	 * @param _lineNumber int
	 */
	public void setCaretPositionOfLine(int _lineNumber) {
		// A bad line number is traced and the caret is left unchanged.
		try {
			//Get the position in document(include all the text
			//based on offset(index))
			int offset = this.textArea.getLineStartOffset(_lineNumber);
			//Set the caret position to the start position of the specified line;
			this.setCaretPosition(offset);
		} catch (Exception exp) {
			DebugTracer.trace(4, "CmdEditorPane", "setCaretPositionOfLine()", "BadLocationException thrown : lineNumber = " + _lineNumber
			+ " document line count = " + this.textArea.getLineCount() + exp);

		}
	}

    public void adjustLineInScreen( int line )
    {
        if( line < 0 || line >= textArea.getLineCount() )
        {
            return;
        }
        int lineHeight = textArea.getLineHeight();
        int lineStt = line * lineHeight;
        if( lineStt < textArea.getVerticalOffset())
        {
            textArea.setVerticalOffset( lineStt );
        }
        else if( lineStt  + lineHeight > textArea.getVerticalOffset() + textArea.getHeight())
        {
            textArea.setVerticalOffset( lineHeight + lineStt - textArea.getHeight() );
        }
    }

	/**
	 * Zero-based column read through the buffer, unlike the one-based text from getCursorPostion.
	 */
	public int getCurrentColumnNumber() {
		int pos = this.textArea.getCaretPosition()
		- this.textArea.getBuffer().getLineStartOffset(this.textArea.getCaretLine());
		return pos;
	}

    public MarkCollectionManager getCollectionMgr()
    {
        return collectionMgr;
    }

    /**
     * Removes only the right-side collections; gutter marks stay.
     */
    public void clearRightMarks()
    {
        collectionMgr.removeAllMarkCollection( true );
    }
   /**
    *
    * @return String
    */
   public String getDefaultScriptFilePath()
   {
   	  // Uses the facade's configured script directory; if the lookup throws or returns null, it
   	  // falls back to BatchFacadeDataMgr.getDefaultPath.
   	  String strPath = null;
   	  try
   	  {
   	  	 strPath = BatchFacadeDataMgr.getIMBatchSettingHandler(imBatCmdPanel.getFacadeID()).getDefaultScriptFileDir();
   	  }
   	  catch(Exception e)
   	  {
    	  DebugTracer.trace(0, "CmdEditorPane", "getDefaultScriptFilePath","getDefaultScriptFileDir exception:" + e);
   	  }
   	  if( null == strPath )
   	  {
   	  	strPath = BatchFacadeDataMgr.getDefaultPath(imBatCmdPanel.getFacadeID());
   	  }
   	  return strPath;
   }

    /**
     * A line counts as deleted when the removal covers its start through the character before its
     * end offset; for a line at 10 with end offset 21, offset 10 and length 10 gives 20 <= 20
     * true, length 9 gives false.
     */
    private boolean isLineDel( int line, int offset, int len)
    {
        int stt = textArea.getBuffer().getLineStartOffset( line);
        int end = textArea.getBuffer().getLineEndOffset( line) - 1;
        if( stt >= offset && end <= offset + len)
        {
            return true;
        }
        return false;
    }
}
