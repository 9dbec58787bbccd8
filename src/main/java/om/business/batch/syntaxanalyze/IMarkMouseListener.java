package om.business.batch.syntaxanalyze;

import java.awt.event.MouseEvent;

/**
 * 鼠标事件监听器(Mark的)。
 */
public interface IMarkMouseListener {
    /**
     * 鼠标点击在Mark的Icon上时要调用的方法。在此方法中，可以获取在Mark的Icon上点击的鼠标事件，Mark。
     *
     * @param e 鼠标在Mark的Icon上的点击事件
     * @param m 被点击的Mark
     */
    void mouseClicked(MouseEvent e, Mark m);
}
