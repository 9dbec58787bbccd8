package om.business.mml.navigatetree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>Encapsulates click and double-clicked actions on a navigate tree.</p>
 *
 */
public interface ITreeAction
{
   /**
    * Performs a single-click action on the specified tree node.
    * @param node the specified tree node.
    */
   public void doClick(DefaultMutableTreeNode node);

   /**
    * Performs a double-clicked action on the specified tree node.
    * @param node the specified tree node.
    */
   public void doubleClick(DefaultMutableTreeNode node);
}
