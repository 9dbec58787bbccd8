package om.business.mml.navigatetree;

import java.util.EventListener;

import javax.swing.tree.DefaultTreeModel;

/**
 * 模型改变监听器接口
 *
 */
public interface ModelChangedListener extends EventListener
{
    /**
     * Invoked when the tree model has changed.<br>
     * 
     * @param model 发生改变的model
     */
    public void modelChanged(DefaultTreeModel model);
}
