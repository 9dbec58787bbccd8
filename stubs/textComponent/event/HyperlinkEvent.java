/*
 * Stand-in for the outside text editor library's hyperlink event: 0 = entered, 1 = exited,
 * 2 = activated; the url is the text of the link run.
 */
package textComponent.event;

import java.util.EventObject;

public class HyperlinkEvent extends EventObject {
    private final int eventType;

    private final String url;

    public HyperlinkEvent(Object source, int eventType, String url) {
        super(source);
        this.eventType = eventType;
        this.url = url;
    }

    public int getEventType() {
        return eventType;
    }

    public String getUrl() {
        return url;
    }
}
