/*
 * Callback for a double-clicked table row, passing that row's CheckMustResult.
 */
package om.business.batch.syntaxanalyze;

import om.component.syntaxanalyze.CheckMustResult;

public interface IMustConfirmDialogListener {
    /**
     * 双击条目时要做的动作
     *
     * @param pos 双击行对应的检查结果
     */
    void mouseClickedOnTableLine(CheckMustResult pos);

}
