package om.business.batch.syntaxanalyze;

/**
 * Receives the Mark of a double-clicked result table row.
 */
public interface IResultDialogMouseListener {
    /**
     * 功能――双击条目时要做的动作
     *
     * @param pos 双击行对应的Mark
     */
    void mouseClickedOnTableLine(Mark pos);

}
