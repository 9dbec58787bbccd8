/*
 * Places a tooltip near the mouse, in the component's coordinates: 20 pixels below the pointer, or
 * above it with a 10 pixel gap when it would pass the bottom edge of the main frame. Returns null
 * if the component or tooltip is null, or if the tooltip is already showing.
 */
package om.extern.common.util;

import com.huawei.iview.framework.util.FrameworkUtilities;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolTip;

public class LmtFrameworkUtilities {
	public static final int STANDARD_OFFSET = 20;
	public static final int TOOLTIP_OFFSET = 10;
	
	/**
	 *	Returns the tooltip location relative to the component, placing it above
	 *	the mouse when it would otherwise extend below the main frame
	 */
	public static Point getToolTipLocation(JComponent component
    		,JToolTip toolTip, MouseEvent event) {
	
		if (null == component || null == toolTip) {
		    return null;
		}
		
		if (toolTip.isShowing()) {
			return null;
		}
		Point returnPoint = null;
		Point point = component.getLocationOnScreen();
		JFrame maiFrame = FrameworkUtilities.getMainFrame();
		Rectangle mainRec = maiFrame.getBounds();
		toolTip.setTipText(component.getToolTipText());
		Dimension size = toolTip.getPreferredSize();
		// The test is in screen coordinates. For example, component top 500, mouse y 30, tip
		// height 40 and frame bottom 580 give 590, which is past 580, so the tip goes to y -20.
		if (point.y + event.getY() + STANDARD_OFFSET + size.height > mainRec.y + mainRec.height) {
		    returnPoint = new Point(event.getX(),event.getY() - size.height - TOOLTIP_OFFSET);
		} else {
		    returnPoint = new Point(event.getX(),event.getY() + STANDARD_OFFSET);
		}
		return returnPoint;
    }
}
