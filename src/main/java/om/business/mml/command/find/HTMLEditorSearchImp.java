/*
 * Adapts a JEditorPane showing HTML to the search-and-replace TextComponent interface by copying
 * the pane document's full text into a separate Editor and Buffer when it is built. Line and text
 * queries and inserts and removals work on that copy, while caret and selection calls go to the
 * pane itself. Because the copy starts at offset 0 of the same document, pane offsets index the
 * copied text. Calls that touch the display are routed through callMethord so that they run on the
 * Swing event thread.
 */
package om.business.mml.command.find;

import com.huawei.iview.util.DebugTracer;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;

import textComponent.buffer.Buffer;
import textComponent.component.Editor;
import textComponent.search.TextComponent;

public class HTMLEditorSearchImp implements TextComponent
{
	private Editor editor = null;

	private Buffer buffer = null;

	private JEditorPane editorPane = null;

	/**
	 * The copy is taken once. Later changes to the pane's document are not seen. A document that
	 * cannot be read as an HTMLDocument leaves the copy empty.
	 */
	public HTMLEditorSearchImp( JEditorPane helpPane )
	{
		HTMLDocument hdoc = null;
		Editor htmlEditor = new Editor(new Buffer());	
		try 
		{
			hdoc = (HTMLDocument) helpPane.getDocument();
			htmlEditor.setText(hdoc.getText(0, hdoc.getLength()));		
		}catch (BadLocationException e)
		{
			htmlEditor.setText("");
			DebugTracer.trace(0,"HtmlPanel","findItem.addActionListener","editor.setText(hdoc.getText(0, hdoc.getLength())) fault");			
		}catch (ClassCastException e)
		{
			htmlEditor.setText("");
			DebugTracer.trace(4,"HTMLEditorSearchImp","HTMLEditorSearchImp(JEditorPane helpPane)","helpPane.getDocument() fault\uff1a "+e);
		}
		editor = htmlEditor;
		editorPane = helpPane;
		buffer = editor.getBuffer();
	}

	/**
	 * Runs at once when already on the event thread. Otherwise it queues the work and returns
	 * before that work has run, so a caller off the thread cannot read the new caret right after
	 * calling.
	 */
	private void callMethord( Runnable runnable )
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(runnable);
		}
		else
		{
			runnable.run();
		}
	}

	public int getCaretPosition()
	{
		return editorPane.getCaretPosition();
	}

	public int getLineCount()
	{
		return editor.getLineCount();
	}

	public int getLineEndOffset( int line ) throws BadLocationException
	{
		return editor.getLineEndOffset(line);
	}

	public int getLineOfOffset( int offset ) throws BadLocationException
	{
		return editor.getLineOfOffset(offset);
	}

	public int getLineStartOffset( int line ) throws BadLocationException
	{
		return editor.getLineStartOffset(line);
	}

	public String getLineText( int line ) throws BadLocationException
	{
		return editor.getLineText(line);
	}

	public String getSelectedText()
	{
		return editorPane.getSelectedText();
	}

	public int getSelectionEnd()
	{
		return editorPane.getSelectionEnd();
	}

	public int getSelectionStart()
	{
		return editorPane.getSelectionStart();
	}

	/**
	 * Reads from the copied text, not from the pane. An out-of-range offset or length raises
	 * StringIndexOutOfBoundsException from substring.
	 */
	public String getText( int offset, int len ) throws BadLocationException
	{
		return editor.getText().substring(offset, offset + len);
	}

	/**
	 * Edits change only the copied buffer, using the editor's default style. The pane's document
	 * is left untouched.
	 */
	public void insert( int offset, String str )
	{
		buffer.insert(offset, str, editor.getDefaultStyle());
	}

	public void moveCaretPosition( final int pos )
	{
		callMethord(new Runnable()
		{
			public void run()
			{
				editorPane.moveCaretPosition(pos);
			}
		});
	}

	public void remove( int offset, int len )
	{
		buffer.remove(offset, len);
	}

	public void repaint()
	{
		callMethord(new Runnable()
		{
			public void run()
			{
				// The editor's cache is invalidated before the repaint so that the whole view is
				// redrawn.
				editor.getCache().invalidAll();
				editor.repaint();
			}
		});
	}

	public void setCaretPosition( final int pos )
	{
		callMethord(new Runnable()
		{
			public void run()
			{
				editorPane.setCaretPosition(pos);
			}
		});
	}

	/**
	 * Must be paired with replaceEnd, which turns the buffer's ignore-edit mode back off.
	 */
	public void replaceBegin()
	{
		buffer.setIgnoreEdit(true);
	}

	public void replaceEnd()
	{
		buffer.setIgnoreEdit(false);
	}

	/**
	 * Must be paired with compoundEditEnd on the same buffer.
	 */
	public void compoundEditBegin()
	{
		editor.getBuffer().compoundEditBegin();
	}

	public void compoundEditEnd()
	{
		editor.getBuffer().compoundEditEnd();
	}

	public void setStatusForOutOfMemory()
	{
		callMethord(new Runnable()
		{
			public void run()
			{
				editor.setStatusForOutOfMemory();
			}
		});
	}

}
