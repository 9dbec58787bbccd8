package om.business.mml.immws;

import java.awt.Dimension;
import java.awt.FontMetrics;

/**
 * <p>This interface defines a text wrapper which splits a specified string into lines.</p>
 *
 */
public interface TextWrapper
{
   /**
    * Wraps the specified string with the specified parameters.
    * 
    * @param text the specified string to be wrapped.
    * @param metrics the font metrics with which the string is wrapped.
    * @param size the size of the text area.
    * @return the text split into lines.
    */
   public String[] wrap(String text, FontMetrics metrics, Dimension size);
}
