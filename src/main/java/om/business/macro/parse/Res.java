/*
 * Supplies English labels for parameter help text by key, and ResourceBundle uses it as the
 * default bundle for the base name Res.
 */
package om.business.macro.parse;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle
{
    private final static Object[][] contents =
    {   { "PARAMETER", "Parameter:" },
        { "DEFAULT_VALUE_STRING", "Default Value:" },
        { "TIP", "Tip:" },
        { "ALLOW_LENGTH_STRING", "Limited Length:" },
        { "AREA_VALUE_STRING", "Value Range:" }

    };

    public Object[][] getContents()
    {
        return contents;
    }
}
