package om.extern.common.utilcomponent.optimizedtable;

import com.huawei.iview.util.DebugTracer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * <p>
 * Relate Document: TextOptimizeLabel: A label displaying a cell’s text. For
 * caching
 * </p>
 * <p>
 * Notes: TextOptimizeLabel: A label displaying a cell’s text. For caching
 * </p>
 */
public class TextOptimizeLabel
{

    /**
     * BLANK_STR blank str to be filled
     */
    public static final String BLANK_STR = "";

    /**
     * text the showing text.
     */
    private String text = null;

    /**
     * textColor the text color.
     */
    private Color textColor = Color.black;

    /**
     * backgroundColor
     */
    private Color backgroundColor = Color.white;

    /**
     * sEtchType the border type
     */
    private short sEtchType = NOBORDER;

    /**
     * RAISED the border type is raised(高亮)
     */
    public static final short RAISED = 0;

    /**
     * LOWERED the border type is lowered(阴影)
     */
    public static final short LOWERED = 1;

    /**
     * NOBORDER the border type is none.
     */
    public static final short NOBORDER = 2;

    /**
     * highlight
     */
    public static final Color highlight = new Color(184, 175, 182);
    /**
     * Border colors used by paintBorder. LOWERED draws shadow over highlight, and any other drawn
     * type draws highlight over shadow.
     */
    public static final Color shadow = new Color(128, 128, 128);

    /**
     * Get the text.
     * 
     * @return String the text to be shown.
     */
    public String getText()
    {
        return text;
    }

    /**
     * Set the text to be shown.
     * 
     * @param text
     *            String
     */
    public void setText(String text)
    {
        // A null text is only traced and then stored anyway, so getText can return null.
        if (null == text)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeLabel",
                    "public void setText(String text)",
                    "The parameter text is null!");
        }

        this.text = text;
    }

    /**
     * Get the text color.
     * 
     * @return Color text color
     */
    public Color getTextColor()
    {
        return textColor;
    }

    /**
     * Set the text color to be shown.
     * 
     * @param textColor
     *            Color text color
     */
    public void setTextColor(Color textColor)
    {
        // As with setText, a null color is traced and still stored.
        if (null == textColor)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeLabel",
                    "public void setTextColor(Color textColor)",
                    "The parameter textColor is null!");
        }
        this.textColor = textColor;
    }

    /**
     * Get the background color.
     * 
     * @return Color background color
     */
    public Color getBackground()
    {
        return backgroundColor;
    }

    /**
     * Set the background color.
     * 
     * @param backGroundColor
     *            Color background color
     */
    public void setBackground(Color backGroundColor)
    {
        if (null == backGroundColor)
        {
            DebugTracer.trace(1, "[Common]-- "
                    + "TextOptimizeLabel",
                    "public void setBackground(Color backGroundColor)",
                    "The parameter backGroundColor is null!");
        }
        this.backgroundColor = backGroundColor;
    }

    /**
     * Paints the top border lines according to the border type.
     * 
     * @param g
     *            the graphics to paint with
     * @param x
     *            left position
     * @param y
     *            top position
     * @param iWidth
     *            border width
     * @param iHeight
     *            border height
     */
    public void paintBorder(Graphics g, int x, int y, int iWidth, int iHeight)
    {
        // NOBORDER draws nothing and leaves the color of g unchanged.
        if (NOBORDER != sEtchType)
        {
            Color borderColor = (sEtchType == LOWERED) ? shadow : highlight;
            g.setColor(borderColor);
            // The end point is inclusive, so subtracting 1 keeps the line within the width: x=10
            // and iWidth=50 draw columns 10 to 59.
            g.drawLine(x, y, (x + iWidth) - 1, y);
            // The second line takes the opposite color, which gives the etched two-tone edge.
            borderColor = (sEtchType == LOWERED) ? highlight : shadow;

            g.setColor(borderColor);
            // Drawn one pixel lower and starting one pixel further right. Only the top edge is
            // painted, never the sides or bottom.
            g.drawLine(x + 1, y + 1, (x + iWidth) - 1, y + 1);
        }
    }

    /**
     * Sets the border type; unknown values mean no border.
     * 
     * @param sType
     *            RAISED, LOWERED or NOBORDER
     */
    public void setBorderType(short sType)
    {
        // The literals 0 and 1 match RAISED and LOWERED. Every other value, NOBORDER included,
        // falls to the default.
        switch (sType)
        {
        case 0:
            sEtchType = RAISED;
            break;
        case 1:
            sEtchType = LOWERED;
            break;
        default:
            sEtchType = NOBORDER;
            break;
        }
    }

    /**
     * Gets the border type.
     * 
     * @return the border type
     */
    public short getBorderType()
    {
        return sEtchType;
    }
}
