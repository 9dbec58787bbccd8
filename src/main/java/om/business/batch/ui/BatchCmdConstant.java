package om.business.batch.ui;

import com.huawei.iview.framework.util.FrameworkUtilities;
import com.huawei.iview.util.DebugTracer;
import com.huawei.iview.util.OptionPane;

import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import om.extern.common.DiskHandler;
import om.extern.common.util.CommonUtil;
import om.extern.common.util.OperationException;

/**
 * BatchCmdPanel constant values class
 * 
 */
public class BatchCmdConstant
{
    // bytes per KB
    private static final int BYTE_SIZE = 1024;

    // Save the result of the Batch Command
    public static final String NOT_SAVE_RESULT = "-1"; // not need to save file

    public static final String SAVE_SUC_AND_FAILED = "0"; // save successfully and saved failed

    public static final String SAVE_SUCCESSFUL = "1"; // save successfully

    public static final String SAVE_FAILED = "2"; // save failed

    public static final int DEFAULT_CODE = -99;

    // IMBatch execute mode
    public static final int ALL_EXECUTE = 1;

    public static final int STEP_EXECUTE = 2;

    public static final int BREAK_EXECUTE = 3;

    public static final int RANGE_EXECUTE = 4;

    // IMBatch and Timer execute mode on Facade
    public static final int MANUAL_MODEL = 1;

    public static final int AUTO_MODEL = 2;

    // IMBatch execute asynchronous/synchronous
    public static final int ASYN_MODEL = 1;

    public static final int SYN_MODEL = 2;

    // the Command of action
    public final String CUT_ACTION_COMMAND = "CUT";

    public final String COPY_ACTION_COMMAND = "COPY";

    public final String PAST_ACTION_COMMAND = "PAST";

    public final String FIND_ACTION_COMMAND = "FIND";

    public final String REPLACE_ACTION_COMMAND = "REPLACE";

    public final String SELECTALL_ACTION_COMMAND = "SELECTALL";

    public final String SAVE_ACTION_COMMAND = "SAVE";

    public final String CLEARBREAKPOINT_ACTION_COMMAND = "CLEARBREAKPOINT";

    public static final String ANALYZE_ONE_LINE_COMMAND = "LINE_ANALYZE";

    public static final int UPFINDORIENTATION = 1;

    public static final int DOWNFINDORIENTATION = 2;

    public static final int ROTATIVE = 3;

    /**
     * to format a message, replace the %s by a special value, then return the new message.
     * 
     * @param template
     *                template message
     * @param sParam
     *                value to fill in
     * @return formatted message
     */
    public static String format(String template, String sParam)
    {
        // A null template is returned unchanged, as null.
        if (null != template)
        {
            int i = template.indexOf("%s");

            if (0 <= i)
            {
                // Only the first "%s" is replaced, so format("a %s b %s", "x") gives "a x b %s". A
                // null sParam is appended as the text "null".
                template = new StringBuffer().append(template.substring(0, i)).append(sParam)
                        .append(template.substring(i + 2, template.length())).toString();
            }
        }

        return template;
    }

    /**
     * format the first argument message and then call CommonUtil.showErrorMessage method.<br>
     * 
     * @param template
     *                pattern of message
     * @param para
     *                parameters to fill in the pattern
     */
    public static void showErrorMessage(String template, String para)
    {
        String result = BatchCmdConstant.format(template, para);

        CommonUtil.showErrorMessage(result);
    }

    /*
     * format template using para, then call OptionPane.showErrorDialog.
     */
    public static void showErrorMessage(final String pattern, final Object[] para)
    {
        // On the event thread the dialog is shown at once. From any other thread it is queued with
        // invokeLater, so the caller returns before the dialog appears.
        if (SwingUtilities.isEventDispatchThread())
        {
            String result = MessageFormat.format(pattern, para);
            StringBuffer message = OptionPane.separateStringWith(result, System.getProperty("line.separator"));

            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), message);
        }
        else
        {
            try
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        String result = MessageFormat.format(pattern, para);
                        StringBuffer message = OptionPane
                                .separateStringWith(result, System.getProperty("line.separator"));

                        OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), message);
                    }
                });
            }
            catch (Exception ex)
            {
                DebugTracer.trace(ex);
            }
        }
    }

    /**
     * show message of lack of disk space by xml
     */
    public static void showDiskSpaceLackByXmlMessage(final ResourceBundle res, final String fileName,
            final long lReservedDiskSpace)
    {
        BatchCmdConstant.showDiskSpaceLackMessage(res, fileName, lReservedDiskSpace);
    }

    /**
     * show message of lack of disk space
     */
    public static void showDiskSpaceLackMessage(ResourceBundle resourceBundle, String fileName, long lowestDiskSpace)
    {
        String template = resourceBundle.getString("diskSpaceLessThan");

        // The message arguments are {0}, the parent directory of the file, and {1}, the size in
        // MB. A name with no parent gives null for {0}.
        showErrorMessage(template, new Object[] {new File(fileName).getParent(), getShowFormat(lowestDiskSpace)});
    }

    /**
     * The unit of lowestDiskSpace is Byte, now it must be transported to MB;
     * 
     * @param lowestDiskSpace
     * @return
     */
    public static Long getShowFormat(long lowestDiskSpace)
    {
        // Integer division truncates both steps, so 3,145,727 bytes shows as 2 MB and anything
        // under 1,048,576 bytes shows as 0.
        return new Long(lowestDiskSpace / BYTE_SIZE / BYTE_SIZE);
    }

    /**
     * checking if the disk has enough space to save file.
     * 
     */
    public static void checkDiskSpace(String filePathStr, long reservedDiskSpace, ResourceBundle resourceBundle,
            JComponent outComponent, DiskHandler diskHandler) throws OperationException
    {
        // A null path skips the check entirely and raises no error.
        if (null == filePathStr)
        {
            return;
        }

        // Throws only when the required space is strictly greater than the space the handler
        // reports, so an exact match passes.
        if (reservedDiskSpace > diskHandler.getReservedDiskSpace(filePathStr))
        {
            // The space is not enough!
            DebugTracer.trace(0, "TimeTackDialog", "checkParameters",
                    new StringBuffer().append("The free space of the disk is less than ")
                    .append(BatchCmdConstant.getShowFormat(reservedDiskSpace)).append(" MB!").toString());

            // The message shows the required space in MB, truncated like the trace above.
            String msg = MessageFormat.format(resourceBundle.getString("LowSpaceToSaveCmd"), BatchCmdConstant
                    .getShowFormat(reservedDiskSpace));

            throw new OperationException(msg, outComponent);
        }
    }

    /*
     * check if the file exists and can be written.
     * 
     * @param strFilePath file path
     * @param resourceBundle resource of the error message
     * @param outComponent component on which the error will show
     * @throws OperationException if the file does not exist or is read only
     */
    public static void checkFileCanWrite(String strFilePath, ResourceBundle resourceBundle, JComponent outComponent)
            throws OperationException
    {
        DebugTracer.trace(0, "BatchCmdConstant", "checkFileCanWrite", new StringBuffer().append("strFilePath == ")
                .append(strFilePath).toString());

        File file = new File(strFilePath);

        // The file must already exist. A missing file fails here even if its directory is
        // writable.
        if (!((file != null) && file.exists() && file.canWrite()))
        {
            DebugTracer.trace(0, "BatchCmdConstant", "checkFileCanWrite", "The file or directory is read only");

            String strMsg = resourceBundle.getString("FileInvalid");

            throw new OperationException(strMsg, outComponent);
        }
    }

}
