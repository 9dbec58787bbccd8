/*
 * Turns the numeric return code on a report's RETCODE line into a styled link in the MML report
 * editor, and opens help for that code when the link is activated. showHyperlink styles the digits
 * after the last RETCODE line appended after a given line. installHyperlinkHandler registers a
 * listener that reads the code from the link, walks up from the caret to the nearest "%%" command
 * line to get the command name, and hands both to a help handler. Both public entry points first
 * consult a support decision that is computed once from CMDManager settings and cached. Computing
 * it also loads the command-code help handler that the listener later prefers.
 */
package om.business.mml.command;

import com.huawei.iview.util.DebugTracer;

import java.awt.Color;
import java.awt.Cursor;

import om.extern.common.help.CmdCodeHelpHandler;
import om.extern.common.help.HelpHandler;

import textComponent.buffer.ExtBuffer;
import textComponent.component.Editor;
import textComponent.event.HyperlinkEvent;
import textComponent.event.HyperlinkListener;
import textComponent.painter.CharacterStyle;

/**
 * This class is reponsible for handling hyperlink in MML maintain panel.
 * 
 */

public class HyperLinkProcessor
{
    /**
     * Reference to CMDManager instance.
     */
    protected CMDManager cmdManager = null;

    /**
     * Style used to normally display URL mode.
     */
    private CharacterStyle hypelinkStyle = null;

    /**
     * Flag to indicate if the error code hyperlink supported.

     */
    private Boolean errCodeHyperlinkSupported = null;

    /**
     * Reference to CmdCodeHelpHandler instance.
     */
    private CmdCodeHelpHandler mmlHelpHandler = null;

    /**
     * Editor panel to display report.
     */
    private Editor reportTextPane = null;

    /**
     * The buffer for document.
     */
    ExtBuffer buffer = null;

    /**
     * Constructor.
     * @param cmdMgr CMDManager instance
     * @param reportTextPane an Editor instance defines the report panel
     */

    public HyperLinkProcessor(CMDManager cmdMgr, Editor reportTextPane)
    {
        cmdManager = cmdMgr;
        this.reportTextPane = reportTextPane;
        // The cast is needed because showHyperlink styles text through ExtBuffer's setStyle and
        // getLineStartOffset; an editor whose buffer is not an ExtBuffer fails here with a
        // ClassCastException.
        buffer = (ExtBuffer)reportTextPane.getBuffer();
        CharacterStyle defaultStyle = reportTextPane.getDefaultStyle();
        // Link text is drawn in blue with the default style's font and background, so only the
        // colour and the boolean flag differ from ordinary report text.
        hypelinkStyle = new CharacterStyle(Color.BLUE, true,
                defaultStyle.getFont(), defaultStyle.getBackground());
    }

   
    /**
	 * Judge if the error code hyperlink is supported by 
	 * current NE type.

     */
    private boolean isErrCodeHyperlinkSupported()
    {
        // The result is cached after the first call, so later configuration changes are not seen
        // and the help handler is looked up only once.
        if (null != errCodeHyperlinkSupported)
        {
            return errCodeHyperlinkSupported.booleanValue();
        }

        Boolean isSuportErrCodeLink = cmdManager
                .getBooleanValue("CONFIG_ERRCODELINK_SUPPORT");
        // A missing setting counts as false, here and for the online help flag below.
        boolean conf1 = (null == isSuportErrCodeLink) ? false
                : isSuportErrCodeLink.booleanValue();

        Boolean isMMLErrCodeInHelp = cmdManager
                .getBooleanValue("CONFIG_MML_ONLINEHELP_SUPPORT");
        boolean conf2 = (null == isMMLErrCodeInHelp) ? false
                : isMMLErrCodeInHelp.booleanValue();

        try
        {
            // Loading the handler here is a side effect the listener depends on: it uses
            // mmlHelpHandler first and falls back to the generic help handler only when this is
            // null. A failed lookup or a value of another type leaves it null.
            mmlHelpHandler = (CmdCodeHelpHandler)cmdManager
                    .getValueObject("CONFIG_CMDCODE_HELPHANDLER");
        }
        catch (Exception e)
        {
            mmlHelpHandler = null;
        }

        // Links are supported only when error-code links are enabled and either online MML help is
        // enabled or a command-code help handler exists; for example, enabled links with help
        // disabled and no handler give false, and disabled links always give false.
        errCodeHyperlinkSupported = ((conf1 && conf2)|| 
                                     ((conf1 && (null != mmlHelpHandler)))) ? 
                                            Boolean.TRUE : Boolean.FALSE;

        return errCodeHyperlinkSupported.booleanValue();

    }

    /**
     * Method to install hyperlink handler.
     */
    public void installHyperlinkHandler()
    {
        
        // When unsupported, no listener is added; showHyperlink styles nothing in that case
        // either.
        if (!isErrCodeHyperlinkSupported())
        {
            return;
        }

        reportTextPane.addHyperlinkListener(new HyperlinkListener()
        {

            /**
             * Identifier of MML Name.
             */
            private static final String MMLSign = "%%";

            /**
             * Identifier of ":".
             */
            private static final String COLON = ":";

            /**
             * Method to handle hyperlink.
             * 
             * @param e a hyperlink event of type <tt>HyperlinkEvent</tt>
             */
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // event type 0: pointer entered the link
                if (0 == e.getEventType())
                {
                    reportTextPane.setCursor(Cursor
                            .getPredefinedCursor(Cursor.HAND_CURSOR));

                }
                // event type 1: pointer left the link
                else if (1 == e.getEventType())
                {

                    reportTextPane.setCursor(Cursor
                            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                // event type 2: link activated
                else if (2 == e.getEventType())
                {
                	
                    // The link's URL carries the error code text, while the command name is
                    // recovered separately from the report text above the caret.
                    String errCode = e.getUrl();
                    String mmlName = findMMLName();
                    DebugTracer.trace(1,
                    		"HyperLinkProcessor",
                            "hyperlinkUpdate()",
                            "Active hypelink Event,MML = " + mmlName +" errCode = " + errCode );
                    
                    // If MMLHelpHandler is set then call it
                    if (null != mmlHelpHandler){                    	
                    	// A command-code help handler takes precedence and receives the name
                    	// exactly as found, without upper-casing.
                    	mmlHelpHandler.lauchMMLErrorHelp(mmlName, errCode);
                    	return;
                    }
                    
                                       
                    String targetID = null;                   
                    String anchor = null;
                                                                      
                    // Uppercase MML name before disposal it.                   
                    if (null != mmlName)
                    {
                    	// Upper-casing applies only on the generic help path; a null name stays
                    	// null and is passed on as the target.
                    	mmlName = mmlName.toUpperCase();
                    }                    
                    targetID = mmlName;                    
                    anchor = errCode;
                    
                    // Lets call the help handler to launch the help
                    HelpHandler helpHandler =  cmdManager.getHelpHandler();                    
                    // The command name is the help target and the error code is the anchor within
                    // it.
                    helpHandler.lauchHelp(targetID, anchor);
                }
            }

            /**
             * This method is responsible for finding MML name.
             * @return String type variable, which represents MML name. If MML
             *         name not found, return null.
             */
            private String findMMLName()
            {
                // The search starts at the caret's line and moves upward, so the nearest command
                // header at or above the caret wins.
                int curLineNum = reportTextPane.getCaretLine();
                
                int idx = 0;
                String lineContent = null;
                String mmlName = null;
                try
                {
                    for (int i = curLineNum; i >= 0; i--)
                    {
                        lineContent = reportTextPane.getLineText(i);
                        if ((null != lineContent)
                                && (0 != lineContent.length()))
                        {
                            lineContent = lineContent.trim();
                            // Header lines are those that start with "%%" after trimming; for
                            // example, "%%LST ALM:ALMTYPE=X;" yields "LST ALM", the trimmed text
                            // between "%%" and the first colon.
                            if (lineContent.startsWith(MMLSign)) // found
                            {
                                idx = lineContent.indexOf(COLON);
                                // A header with no colon ends the search with null rather than
                                // looking at earlier headers.
                                if (-1 == idx) // errors occur
                                {
                                    return null;
                                }

                                mmlName = lineContent.substring(MMLSign
                                        .length(), idx).trim();
                                return mmlName;

                            }
                        }
                    }
                    // Reached when no line from the caret up to the first line starts with "%%".
                    return null;
                }
                catch (Exception ex)
                {
                    // Any failure while reading lines is traced and treated as name not found.
                    DebugTracer.trace(4, "HyperLinkProcessor",
                            "findMMLName()", ex.toString());
                    return null;
                }
            }
        });
    }

    /**
     * Method to show the hyperlink, searching all lines of the report.
     */
    public void showHyperlink()
    {   
    	// Passing 0 scans every line except the first, since the loop stops above preLastLineNum.
    	showHyperlink(0);
    }

    /**
     * Method to show the hyperlink.
     * @param preLastLineNum the line number of the last line before displaying 
     * the report
     */
    public void showHyperlink(int preLastLineNum)
    {
    	
    	if (!isErrCodeHyperlinkSupported())
        {
            return;
        }
    	
        int lineNum = reportTextPane.getLineCount() - 1;
        String lineContent = null;        

        String tmpStr = null;
        int idx = 0;
        int len = 0;
        int errCodeBeginPos = 0;
        int errCOdeEndPos = 0;

        try
        {
            // Lines are scanned from the bottom up, and only the last RETCODE line in the range is
            // styled because the loop breaks after it.
            for (int i = lineNum; i > preLastLineNum; i--)
            {
                lineContent = reportTextPane.getLineText(i);
                if ((null == lineContent) || (0 == lineContent.trim().length()))
                {
                    continue;
                }

                if (lineContent.trim().startsWith("RETCODE"))
                {
                    // When the line has no "=", indexOf gives -1 and idx becomes 0, so the digit
                    // search starts at the line's beginning.
                    idx = lineContent.indexOf("=");
                    idx++;

                    tmpStr = lineContent.substring(idx);
                    len = tmpStr.length();
                    // Finds the first digit after the "="; for example, in "RETCODE = 0  Operation
                    // succeeded." the "=" is at 8, idx is 9, the digit is at j=1, so
                    // errCodeBeginPos is 10.
                    for (int j = 0; j < len; j++)
                    {
                        if (Character.isDigit(tmpStr.charAt(j)))
                        {
                            errCodeBeginPos = idx + j;
                            break;
                        }
                    }

                    tmpStr = lineContent.substring(errCodeBeginPos);
                    len = tmpStr.length();
                    // Extends over the run of digits: each digit moves errCOdeEndPos one past
                    // itself, so in the example the single "0" gives an end of 11.
                    for (int j = 0; j < len; j++)
                    {
                        if (!Character.isDigit(tmpStr.charAt(j)))
                        {
                            break;
                        }
                        errCOdeEndPos = errCodeBeginPos + j + 1;
                    }
                  
                    // Offsets are converted from line-relative to document-relative; the example
                    // styles 1 character starting 10 past the line start.
                    buffer.setStyle(buffer.getLineStartOffset(i)
                            + errCodeBeginPos,
                            (errCOdeEndPos - errCodeBeginPos), hypelinkStyle);                    
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // Failures are traced with the line range that was scanned, and the method returns
            // without further work.
            DebugTracer
                    .trace(
                            4,
                            "HyperLinkProcessor",
                            "showHyperlink()",
                            new StringBuffer()
                                    .append("failed to find errCode position from line:")
                                    .append(preLastLineNum).append(" to ")
                                    .append(lineNum).toString());
            DebugTracer.trace(ex);
            return;
        }
    }
}
